package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    /**
     * The platform's own flags and values, kept in one SharedPreferences file. Values are Strings
     * or Longs.
     */
    public static class PlatformPropertySP {
        private static final String SP_NAME = "pd_platform_property";

        private static SharedPreferences sp(Context ctx) {
            return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        public static boolean HasKeyFormSP(Context ctx, String key) {
            return sp(ctx).contains(key);
        }

        public static void SetValueFormSP(Context ctx, String key, Object value) {
            SharedPreferences.Editor editor = sp(ctx).edit();
            // Longs are stored as long and anything else as String.valueOf, so Integer 5 becomes
            // "5" and null becomes "null".
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
            // apply writes to disk later, but reads in this process see the value at once.
            editor.apply();
        }

        /**
         * The stored value, read with the type of defValue (a Long or a String).
         */
        public static Object GetValueFormSP(Context ctx, String key, Object defValue) {
            // Read with the type it was stored with; getLong on a key holding a String throws
            // ClassCastException.
            if (defValue instanceof Long) {
                return sp(ctx).getLong(key, (Long) defValue);
            }
            return sp(ctx).getString(key, (String) defValue);
        }
    }
}
