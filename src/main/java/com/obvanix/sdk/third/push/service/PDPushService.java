/*
 * Background service that polls stored items every 30 s on a Timer thread. handleNotify posts
 * items within 60 s either side of now. handleAwake arms a wake-up alarm one minute before the
 * next item, which broadcasts "com.obvanix.wake.gray" to the receiver registered in PDPushWithFCM.
 * onStartCommand also moves the service to the foreground, through GrayInnerService from API 18,
 * returns START_STICKY and re-arms the alarm.
 */
package com.obvanix.sdk.third.push.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PDPushService extends Service {
    /**
     * Shared with Contents.addNotify; the differing intent actions keep the two PendingIntents
     * separate.
     */
    public static final int WAKE_REQUEST_CODE = 180531;
    /**
     * The same foreground notification id is used by this service and by GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = -19900810;
    /**
     * One Timer per service instance, cancelled in onDestroy; a service the system recreates
     * builds a new one.
     */
    private final Timer timer = new Timer();
    /**
     * Poll period. The ±60 s window in handleNotify is 120 s wide, so a stored item lies inside it
     * for up to four consecutive polls unless it is deleted first.
     */
    private static final int PUSH_CHECKTIME_INTERVAL = 30000;
    private static final int ALARM_INTERVAL = 300000;
    /**
     * Alarm lead time. Waking 60 s early puts the item inside the ±60 s window of the polls that
     * follow.
     */
    private static final int NEED_PUSH_BEFORE_TIME = 60000;

    private Context mContext;
    PDPushResolverHelper mContentResolver;

    /**
     * Runs on the Timer's own background thread, not the main thread; handleAwake is also called
     * on the main thread from onStartCommand.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            PushLog.d("Runnable handle push ->start");
            handleNotify();
            handleAwake();
            PushLog.d("Runnable handle push ->end");


        }
    };


    public PDPushService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.d("PDPushService -> onCreate");
        mContext = this;
        mContentResolver = new PDPushResolverHelper(mContext);
        if (mContentResolver == null) {
            PushLog.e("数据库还没有创建,请查看问题");
        }

        PushLog.d("PDpush serivce timer  -> start");
        // A delay of 0 makes the first poll run as soon as the service is created.
        timer.schedule(task, 0, PUSH_CHECKTIME_INTERVAL);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.d("PDPushService->onStartCommand");
        //小于4.3的使用的这个方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            startService(new Intent(this, GrayInnerService.class));
        }

        // Each start command re-arms the alarm for the next stored item.
        handleAwake();

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PushLog.e("PDPushService onDestroy ->start");
        // Stops further polls; a Timer cannot be rescheduled after cancel.
        timer.cancel();
        super.onDestroy();
        PushLog.e("PDPushService onDestroy ->end");
    }


    //handle点时间到了的推送消息
    private void handleNotify() {
        long curtime = System.currentTimeMillis();
        // Example: now = 1,000,000 ms gives a query from 940,000 to 1,060,000.
        long mintime = curtime - Contents.NEED_PUSH_TIME;
        long maxtime = curtime + Contents.NEED_PUSH_TIME;
        List<PDPushDAO> list = mContentResolver.queryNeedPushNotify(mintime, maxtime);


        for (int i = 0; i < list.size(); i++) {
            PDPushDAO myPushDAO = list.get(i);
            PushLog.d(String.format("handleNotify 找到推送的消息[%s],内容为[%s]", PushHelper.getTimeToString(myPushDAO.getTime()), myPushDAO.getTitle()));
            //定时执行到点的时候移除,要不就不在了
            if (i == 0) {
                PushLog.d(String.format("删除的时间点消息[%s],内容为[%s]", PushHelper.getTimeToString(myPushDAO.getTime()), myPushDAO.getTitle()));
                // Only the first item's time is passed to deleteOutTimeNotify, and each listed
                // item is also deleted afterwards inside Contents.addNotify.
                mContentResolver.deleteOutTimeNotify(myPushDAO.getTime());
            }
            Contents.addNotify(mContext, myPushDAO, mContentResolver);
        }


    }

    private void handleAwake() {
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent();
        //与receiver对应
        intent.setAction("com.obvanix.wake.gray");
        // Same request code, action and FLAG_UPDATE_CURRENT on every call, so AlarmManager
        // replaces the earlier alarm and only one wake alarm is pending.
        PendingIntent operation = PendingIntent.getBroadcast(mContext, WAKE_REQUEST_CODE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long localtime = System.currentTimeMillis();

        // Passes the current time; a null result means there is nothing to wake for, and no alarm
        // is set.
        PDPushDAO pdPushDAO = mContentResolver.getNextPushNotify(localtime);

        if (pdPushDAO == null) {
            PushLog.d("handleAwake find 没有添加过本地推送，不会唤醒");
        } else {
            try {
                //如果大于4.4 使用精确的唤醒,提前一分钟进行
                PushLog.d("找到需要推送的消息，推送時間為[" + PushHelper.getTimeToString(pdPushDAO.getTime()) + "]");
                // From API 19 plain set() is inexact, so setExact keeps the one-minute lead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Example: an item at 10:00:00 arms the alarm for 09:59:00; if that moment has
                    // already passed, AlarmManager fires at once.
                    alarm.setExact(AlarmManager.RTC_WAKEUP, pdPushDAO.getTime() - NEED_PUSH_BEFORE_TIME, operation);
                } else {
                    alarm.set(AlarmManager.RTC_WAKEUP, pdPushDAO.getTime() - NEED_PUSH_BEFORE_TIME, operation);
                }

            } catch (Exception e) {
                e.printStackTrace();
                PushLog.e("handleAwake error");
                PushLog.e(e);
            }
        }
    }

    // 灰色保活手段
    public static class GrayInnerService extends Service {

        @Override
        public void onCreate() {
            PushLog.d("InnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {


            PushLog.d(" InnerService -> onStartCommand");
            // Uses the outer service's notification id, then stops itself right away.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopSelf();



            // The super implementation decides the restart mode for this inner service.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            //这里的内部服务不需要和外部交流
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            PushLog.d("InnerService -> onDestroy");
            super.onDestroy();
        }
    }


}
