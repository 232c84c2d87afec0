/*
 * The contract the platform core calls on each third-party plugin. It covers init with a
 * PlatformConfig, activity lifecycle and result callbacks, account calls, payment, UI entry
 * points, an extension hook and game events. Nothing in the interface enforces an order of calls.
 * The run calls init, gameStarted, pay, doSetExtData and onPrintAdGameEvent.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

/**
 * A third-party plugin that the platform core loads and forwards the game's calls to.
 */
public interface ThirdPluginlAccessible {
    void init(Activity activity, PlatformConfig config);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void login(Activity activity, boolean autologin);

    void gameStarted(Activity activity, ChannelGameInfo gameInfo);

    void pay(Activity activity, String orderId, GoodsItem item);

    boolean payHistory(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void switchUser(Activity activity);

    void userCenter(Activity activity);

    void serviceCenter(Activity activity);

    void zdcCenter(Activity activity);

    /**
     * Shows or hides a floating window at the given x and y positions.
     */
    void floatWindow(Activity activity, boolean isShow, int positionX, int positionY);

    void extCommonAPI(Activity activity, Bundle bundle);

    /**
     * Reports whether the plugin supports the API with this code.
     */
    boolean apiAvailable(int apiCode);

    void onRestart(Activity activity);

    void resourceClear(Activity activity);

    /**
     * In the run, extData is a JSON string such as {"RoleLevel":"10"} and execCode names the
     * event, such as "RoleLevelUp".
     */
    String doSetExtData(Activity activity, String extData, String execCode);

    void onNewIntent(Intent intent);

    void onStart(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    /**
     * The event id is a string such as "1001"; the run passes an empty remark.
     */
    void onPrintAdGameEvent(Activity activity, String gameEventID, String remark);
}
