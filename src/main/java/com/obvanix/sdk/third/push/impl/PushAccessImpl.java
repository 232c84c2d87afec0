/*
 * Static entry layer for push. PDPushInit builds FirebaseOptions from properties keys and
 * initializes FirebaseApp, then starts the local notification machinery, guarded by a process-wide
 * flag so this happens once. Adding and clearing local notifications are passed on to
 * PDPushWithFCM, and token reads go to FirebaseInstanceId. The remaining lifecycle hooks have
 * empty bodies.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PushAccessImpl {
    /**
     * Static, so it lasts for the whole process; it is set only at the end of the first
     * PDPushInit, after which later calls just log.
     */
    private static boolean isPsuhInited = false;

    public static void PDPushInit(Context ctx, int isDebug) {
        if (isPsuhInited) {
            PlatformLog.d("fcm 推送已经初始化,不用再初始化了");
        } else {

            // A Firebase setup failure is caught and printed here, so local notification setup
            // below still runs without Firebase.
            try {
                PushLog.e("init firebase start!");
                FirebaseOptions.Builder builder = new FirebaseOptions.Builder();

                builder.setApiKey(PropertiesUtil.getCommPro(ctx, "current_key"));
                builder.setApplicationId(PropertiesUtil.getCommPro(ctx, "mobilesdk_app_id"));
                builder.setDatabaseUrl(PropertiesUtil.getCommPro(ctx, "firebase_url"));
                builder.setGcmSenderId(PropertiesUtil.getCommPro(ctx, "project_number"));
                builder.setStorageBucket(PropertiesUtil.getCommPro(ctx, "storage_bucket"));
                builder.setProjectId(PropertiesUtil.getCommPro(ctx, "project_id"));

                FirebaseOptions options = builder.build();
                // This creates the default FirebaseApp; if a default app already exists, the
                // IllegalStateException lands in the catch above.
                FirebaseApp.initializeApp(ctx, options);
            } catch (Exception e) {
                e.printStackTrace();
            }

            PushLog.e("init local service start!");
            PDPushWithFCM.init(ctx);

            // Set even when Firebase initialization threw, so later PDPushInit calls make no
            // retry.
            isPsuhInited = true;
        }

    }

    public static void PDPushResume(Activity act) {
    }

    public static void PDPushPause(Activity act) {
    }

    public static void PDPushStop(Activity act) {
    }

    public static void PDPushDestroy(Activity act) {
    }

    public static void PDPushActivityResult(Activity act, int requestCode, int resultCode,
                                            Intent data) {
    }

    public static void PDPushGameStarted(Activity act, ChannelGameInfo gameInfo) {
        PlatformLog.d("PDPushGameStarted 获取推送token start");
        // The token is fetched only so it gets logged; the returned string is discarded.
        PDPushGetPushToken(act);
        PlatformLog.d("PDPushGameStarted 获取推送token end");
    }

    public static void PDPushRestart(Activity act) {
    }

    public static void PDPushLogin(Activity act, boolean auto) {
    }

    public static void PDPushLogout(Activity act) {
    }

    public static void PDPushExit(Activity act) {
    }

    public static void PDPushAddLocalNotification(Activity act, Bundle bundle) {
        try {
            // Expects the keys Title, Content, Date, Hour and Min. Missing keys pass null on, and
            // any exception, including one from a null bundle, is swallowed without logging.
            PDPushWithFCM.doAddLocalPush(act, bundle.getString("Title"), bundle.getString("Content"), bundle.getString("Date"), bundle.getString("Hour"), bundle.getString("Min"));
        }catch (Exception e){

        }

    }

    public static void PDPushClearLocalNotifications(Activity act) {
        PDPushWithFCM.cancelAllAlarmTimer(act);
    }

    /**
     * Returns "" on failure, also while Firebase has no token yet; otherwise "#GPDP#" and the token.
     */
    public static String PDPushGetPushToken(Activity act) {

        String token = "";
        try {
            // The instance-id getToken returns null until Firebase has generated a token.
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            PlatformLog.e("FCM PUSH token get error");
        }
        // isEmpty covers both null and "", so both results normalize to "".
        if (TextUtils.isEmpty(token)) {
            PushLog.e("FCM PUSH token is null");
            token = "";
        } else {
            // For example, a raw token "abc" is returned as "#GPDP#abc".
            token = "#GPDP#" + token;
            PlatformLog.i("FCM TOKEN :" + token);
        }

        return token;
    }
}
