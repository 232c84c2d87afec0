package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * Implemented by the game: receives the platform's results.
 */
public interface OnGameHandleCallback {
    /**
     * The outcome of a permission request, with the game's permission name and custom params.
     */
    void callBackRequestPermission(Result result, String permission, String customParams);
}
