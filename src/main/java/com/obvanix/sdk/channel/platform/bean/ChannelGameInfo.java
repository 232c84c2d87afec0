package com.obvanix.sdk.channel.platform.bean;

/**
 * The game's role and zone, passed to the plugins when the game starts.
 */
public class ChannelGameInfo {
}
