package com.obvanix.sdk.third.push.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushHelper {
    /**
     * The format of a local notification's Date, Hour and Min, joined with a space and a colon.
     */
    public static final String PUSH_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The manifest's application icon resource id. PushTest checks that posted notifications use
     * it as their small icon.
     */
    public static int getApplicationIconId(Context ctx) {
        return ctx.getApplicationInfo().icon;
    }

    public static String getTimeToString(long time) {
        // Locale.US keeps the digits ASCII whatever the device locale. A new format each call
        // avoids sharing one SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * The local time of date ("yyyy-MM-dd"), hour and minute, in milliseconds; 0 when they do not
     * parse.
     */
    public static long StringTimeToLocalTime(String date, String hour, String min) {
        SimpleDateFormat format = new SimpleDateFormat(PUSH_TIME_FORMAT, Locale.US);
        // Non-lenient, so hour "25" or a date like "31/12/2099" fails instead of rolling over into
        // another day.
        format.setLenient(false);
        try {
            // The parsed text reads like "2099-12-31 10:00".
            return format.parse(date + " " + hour + ":" + min).getTime();
        } catch (Exception e) {
            PushLog.e("push time parse error: " + e);
            // Callers treat 0 as unparsed. PushTest shows that such an item is not stored.
            return 0;
        }
    }
}
