/*
 * Attribution plugin for the platform's third-party plugin contract, in which init is the only
 * method that does work. It reads the key from the channel parameters, turns on the library's
 * debug log, and registers a conversion listener whose four callbacks only write to PlatformLog.
 * It then initialises the library and starts tracking on the Application. Every other hook is
 * empty or returns a fixed false or null, so the plugin neither reacts to lifecycle events nor
 * reports logins, payments or game events.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.Map;

public class appsflyer implements ThirdPluginlAccessible {
    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("appsflyer init ->start" );
        // The key comes from the static channel parameters, not from the config argument, which
        // init never reads. The lookup name must match the configured parameter name character for
        // character.
        String key=PlatformConfig.getChannelParam("pd_appslfyer_key");
        // Debug logging is switched on unconditionally, not tied to any debug flag.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Conversion and attribution results are only logged; nothing is stored or passed back to
        // the game.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                PlatformLog.d("appsflyer onInstallConversionDataLoaded here");
            }

            @Override
            public void onInstallConversionFailure(String s) {
                PlatformLog.d("appsflyer onInstallConversionFailure " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                PlatformLog.d("appsflyer onInstallConversionFailure " );
            }

            @Override
            public void onAttributionFailure(String s) {
                PlatformLog.d("appsflyer onAttributionFailure ");
            }
        };
        // The key and listener are handed to the library here, before startTracking below.
        AppsFlyerLib.getInstance().init(key, conversionListener, activity);
        // Tracking is started with the Application obtained from the Activity, not with the
        // Activity itself.
        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        PlatformLog.d("appsflyer init ->end" );
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login(Activity activity, boolean autologin) {
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
    }

    @Override
    public void pay(Activity activity, String orderId, GoodsItem item) {
    }

    /**
     * Always reports that no payment history is available.
     */
    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void switchUser(Activity activity) {
    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void floatWindow(Activity activity, boolean isShow, int positionX, int positionY) {
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    /**
     * The switch has only a default branch, so every apiCode is reported as unavailable.
     */
    @Override
    public boolean apiAvailable(int apiCode) {
        switch (apiCode) {

            default:
                return false;
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    /**
     * Returns null for any extData and execCode, so callers get no result from this plugin.
     */
    @Override
    public String doSetExtData(Activity activity, String extData, String execCode) {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    /**
     * Game events are not forwarded to the attribution library.
     */
    @Override
    public void onPrintAdGameEvent(Activity activity, String gameEventID, String remark) {
    }
}
