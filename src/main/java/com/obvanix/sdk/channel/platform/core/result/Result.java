package com.obvanix.sdk.channel.platform.core.result;

/**
 * Outcome of a platform request, as reported to the game.
 */
public enum Result {
    /**
     * The only two outcomes the game receives through OnGameHandleCallback.
     */
    SUCCESS,
    FAILED
}
