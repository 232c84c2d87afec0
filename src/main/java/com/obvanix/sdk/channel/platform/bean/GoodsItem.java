package com.obvanix.sdk.channel.platform.bean;

/**
 * The goods of a payment, passed to the plugins.
 */
public class GoodsItem {
}
