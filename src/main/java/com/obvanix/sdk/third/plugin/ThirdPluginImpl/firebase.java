/*
 * Analytics plugin that turns platform callbacks into Firebase Analytics events. init stores the
 * Activity, gets the FirebaseAnalytics instance, loads a JSON config mapping game event IDs to
 * Firebase event names plus a list of levels worth reporting, and starts two online timers.
 * gameStarted logs a login and the day-2, 3 and 7 retention events, and pay logs an order
 * creation. onCallAnysis logs the first purchase, doSetExtData logs configured level-ups and
 * onPrintAdGameEvent forwards mapped game events. One-off events are guarded by flags in
 * PlatformPropertySP, and every send goes through printFirebaseEvent, which drops events until
 * init has run.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class firebase implements ThirdPluginlAccessible, AnalysisAccessible {


    /**
     * Firebase event names; FB_ONLINE and FB_LEVEL_UP are prefixes completed with a minute count
     * or a level.
     */
    public static final String FB_CREATE_ORDER = "create_order";
    public static final String FB_FIRST_PURCHASE = "first_purchase";
    public static final String FB_ONLINE = "online_minute_";
    public static final String FB_LOGIN = "login";
    public static final String FB_LEVEL_UP = "level_up_";
    public static final String FB_REMAIN_2 = "remain_2";
    public static final String FB_REMAIN_3 = "remain_3";
    public static final String FB_REMAIN_7 = "remain_7";


    /**
     * Keys in PlatformPropertySP. Only the presence of a key is checked, so any stored value marks
     * its event as already sent.
     */
    public static final String REMAIN_2 = "pd_firebase_remain_2";
    public static final String REMAIN_3 = "pd_firebase_remain_3";
    public static final String REMAIN_7 = "pd_firebase_remain_7";
    public static final String FIRSTLOGINTIMEKEY = "pd_firebase_first_time";
    public static final String FIRSTPAYKEY = "pd_firebase_first_pay_flag";

    /**
     * Set in init and used by the timers and onCallAnysis; it is null until init runs.
     */
    private Activity mActivity;
    /**
     * Timer delays in milliseconds: 5 * 60 * 1000 = 300000 and 30 * 60 * 1000 = 1800000.
     */
    private static final Long FIVE_MIN = 5 * 60 * 1000L;
    private static final Long THIRTY_MIN = 30 * 60 * 1000L;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so shared by every instance of the class; init clears and refills both collections.
     */
    private static HashMap<String, String> mFirebaseGameEventMap = new HashMap<>();
    /**
     * Levels are stored as trimmed strings and compared with the trimmed RoleLevel text in
     * doSetExtData.
     */
    private static ArrayList<String> mFirebaseLevelList = new ArrayList<>();


    /**
     * Only src 0 is handled, as a purchase, and data is ignored. The first such call logs
     * first_purchase and stores FIRSTPAYKEY, so later calls only log that it was already sent.
     */
    @Override
    public void onCallAnysis(int src, Object data) {

        PlatformLog.d("firebase onCallAnysis!");
        if (src == 0) {
            if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTPAYKEY)) {
                PlatformLog.d("第一次支付需要打点");
                printFirebaseEvent(FB_FIRST_PURCHASE, new Bundle());
                PlatformPropertySP.SetValueFormSP(mActivity, FIRSTPAYKEY, "1");
            } else {
                PlatformLog.d("已经上传过了,不再上传打点");
            }
        }
    }

    /**
     * Parses the fb_eventpoint channel parameter. For example, {"event":{"g1":"f1"},"level":"10,
     * 20"} gives the map g1 to f1 and the level list [10, 20].
     */
    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("firebase init ->start");
        mActivity = activity;
        // Until this line runs, mFirebaseAnalytics is null and printFirebaseEvent only logs an
        // error.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Clearing first makes a second init replace the previous config instead of adding to it.
        mFirebaseGameEventMap.clear();
        mFirebaseLevelList.clear();
        String firebasecfg = PlatformConfig.getChannelParam("fb_eventpoint");

        // With no config the timers are never started, so no online_minute event is sent.
        if (TextUtils.isEmpty(firebasecfg)) {
            PlatformLog.d("firebase 打点信息没有配置");
        } else {
            // "event" maps game event IDs to firebase event names, "level" is a comma-separated level list
            try {
                JSONObject jsonObject = new JSONObject(firebasecfg);
                JSONObject gamevents = jsonObject.getJSONObject("event");
                Iterator<String> eventKeys = gamevents.keys();
                while (eventKeys.hasNext()) {
                    String gameEvent = eventKeys.next();
                    String firebaseEvent = gamevents.getString(gameEvent);
                    PlatformLog.d("firebase 列表 gameevent:" + gameEvent + "--firebaseevnet :" + firebaseEvent);
                    mFirebaseGameEventMap.put(gameEvent, firebaseEvent);
                }
                // A missing "level" key throws after the event map is filled. Mapped game events
                // then still work, but the level list stays empty.
                String[] levels = jsonObject.getString("level").split(",");
                for (String level : levels) {
                    mFirebaseLevelList.add(level.trim());
                }
            } catch (Exception e) {
                PlatformLog.e("firebase 打点信息解析出错");
                // Returning here skips startOnlineLoginTimer, so any parse error also disables the
                // online events.
                return;
            }

            startOnlineLoginTimer();
            PlatformLog.d("firebase init ->end");
        }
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

    /**
     * Runs on every gameStarted call: login is logged each time, while the retention events depend
     * on stored flags.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        PlatformLog.d("firebse gameStarted ->start");
        printFirebaseEvent(FB_LOGIN, new Bundle());
        checkForRemain(activity);
    }

    private void checkForRemain(Activity activity) {
        // The first-login time is stored on the first gameStarted only and never overwritten.
        if (!PlatformPropertySP.HasKeyFormSP(activity, FIRSTLOGINTIMEKEY)) {

            Long localtime = System.currentTimeMillis();
            PlatformLog.d("firebase set firstlogin time :" + localtime);
            PlatformPropertySP.SetValueFormSP(activity, FIRSTLOGINTIMEKEY, localtime);
        }

        // Read back as a Long, with 0L as the default if the key is absent.
        Long firstlgointime = (Long) PlatformPropertySP.GetValueFormSP(activity, FIRSTLOGINTIMEKEY, 0L);


        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();
        Calendar cal7 = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        // start of tomorrow
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 00);
        now.set(Calendar.SECOND, 00);
        now.add(Calendar.DATE, 1);


        // Each threshold is the first-login instant plus 1, 2 or 7 days, keeping its time of day.
        cal2.setTimeInMillis(firstlgointime);
        cal3.setTimeInMillis(firstlgointime);
        cal7.setTimeInMillis(firstlgointime);

        cal2.add(Calendar.DATE, 1);
        cal3.add(Calendar.DATE, 2);
        cal7.add(Calendar.DATE, 7);


        // Example: a first login on day D at 10:00 gives cal2 = D+1 10:00. On day D, now is D+1
        // 00:00, which is not after cal2. From day D+1 on, now is D+2 00:00, so remain_2 fires. In
        // the same way remain_3 fires from day D+2 and remain_7 from day D+7.
        if (now.after(cal2)) {
            PlatformLog.d("满足次留的打点要求");
            if (!PlatformPropertySP.HasKeyFormSP(activity, REMAIN_2)) {
                printFirebaseEvent(FB_REMAIN_2, new Bundle());
                PlatformLog.d("set firebase remain_2 flag");
                PlatformPropertySP.SetValueFormSP(mActivity, REMAIN_2, "1");
            } else {
                PlatformLog.d("firebase remain_2 already upload");
            }
        }

        if (now.after(cal3)) {
            PlatformLog.d("满足三留的打点要求");
            if (!PlatformPropertySP.HasKeyFormSP(activity, REMAIN_3)) {
                printFirebaseEvent(FB_REMAIN_3, new Bundle());
                PlatformLog.d("set firebase remain_3 flag");
                PlatformPropertySP.SetValueFormSP(mActivity, REMAIN_3, "1");
            } else {
                PlatformLog.d("firebase remain_3 already upload");
            }
        }
        // The three checks are independent, so a first gameStarted on day D+7 or later sends
        // remain_2, remain_3 and remain_7 together.
        if (now.after(cal7)) {
            PlatformLog.d("满足七留的打点要求");
            if (!PlatformPropertySP.HasKeyFormSP(activity, REMAIN_7)) {
                printFirebaseEvent(FB_REMAIN_7, new Bundle());
                PlatformLog.d("set firebase REMAIN_7 flag");
                PlatformPropertySP.SetValueFormSP(mActivity, REMAIN_7, "1");
            } else {
                PlatformLog.d("firebase remain_7 already upload");
            }
        }
    }

    /**
     * Schedules two one-shot checks on the main looper, 5 and 30 minutes after init. Each sends
     * its event only if the app is in the foreground at that moment and is not retried. Each
     * successful init schedules a new pair.
     */
    private void startOnlineLoginTimer() {

        PlatformLog.d("start Online check");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.isAppOnForeground(mActivity)) {
                    // Sends the event "online_minute_5"; the 30-minute check below sends
                    // "online_minute_30".
                    printFirebaseEvent(FB_ONLINE + "5", new Bundle());
                }
            }
        }, FIVE_MIN);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.isAppOnForeground(mActivity)) {
                    printFirebaseEvent(FB_ONLINE + "30", new Bundle());
                }

            }
        }, THIRTY_MIN);

    }

    /**
     * Every pay call logs create_order with an empty bundle; orderId and goods are not sent.
     */
    @Override
    public void pay(Activity activity, String orderId, GoodsItem goods) {
        //充值-发起充值请求
        PlatformLog.d("firebase pay start");
        printFirebaseEvent(FB_CREATE_ORDER, new Bundle());
        PlatformLog.d("firebase pay end");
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
     * Only a default branch, so every apiCode is reported as unavailable.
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
     * Only execCode "RoleLevelUp" is handled. For example, extData {"RoleLevel":" 20 "} trims to
     * "20", and if "20" is in the configured list, level_up_20 is logged. Returns "" when extData
     * cannot be parsed or lacks RoleLevel, and null in every other case.
     */
    @Override
    public String doSetExtData(Activity activity, String extData, String execCode) {
        PlatformLog.d("firebase doSetExtData start data:" + extData + "type :" + execCode);


        if (execCode.equals("RoleLevelUp")) {
            PlatformLog.d("check update for level list");
            try {
                JSONObject jsonObject = new JSONObject(extData);
                String level = jsonObject.getString("RoleLevel").trim();
                if (mFirebaseLevelList.contains(level)) {
                    PlatformLog.d("find firbase upload level ,do upload");
                    printFirebaseEvent(FB_LEVEL_UP + level, new Bundle());
                } else {
                    PlatformLog.d("level dont need upload");
                }

            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("firebase 解析levelup 数据失败");
                return "";
            }
        }


        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * gameEventID is looked up in the map built by init. remark is ignored, and unmapped IDs send
     * nothing.
     */
    @Override
    public void onPrintAdGameEvent(Activity activity, String gameEventID, String remark) {
        PlatformLog.d("firebase onPrintAdGameEvent start evenid: " + gameEventID);
        if (mFirebaseGameEventMap.containsKey(gameEventID)) {
            PlatformLog.d("找到对应的eventID：" + gameEventID);
            printFirebaseEvent(mFirebaseGameEventMap.get(gameEventID), new Bundle());
        } else {
            PlatformLog.d("对应ID不需要上传firebase");
        }
    }

    /**
     * Single send path for the class; every caller here passes a new empty Bundle, so events carry
     * no parameters.
     */
    private void printFirebaseEvent(String EventID, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            PlatformLog.d("firebase printevent ：" + EventID);
            mFirebaseAnalytics.logEvent(EventID, bundle);
        } else {
            PlatformLog.e("mFirebaseAnalytics is null ,check");
        }
    }

}
