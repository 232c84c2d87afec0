/*
 * Bridges Java callers to native routines in the "pdplatform" library, which is loaded when the
 * class is first used. initManger stores a context that getFile and getActivityInfo pass to native
 * code, then Base64-encode the returned bytes. getDecrpt turns native output into a string, and
 * callBack logs a trace event through the MBI managers.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class FWLUtil {
  /**
   * Set only by initManger; until then getFile and getActivityInfo return "".
   */
  private static Context mContext;
  public static native String stringFromJNI();
  public static native boolean isKeySet();
  public static native void getHttpKey(String time, String uuid, String sdkVersion, String gameCode,char keysource);
  public static native byte[] getDecrptString(byte[] infobyte);
  public static native byte[] getEncrptCodeString(String  key);
  public static native byte[] getActivity(Context mcontext, String platform);
  public static native int startNativeThread();
  public static native byte[] getKey(Context mcontext, String platform);
  private static String TAG = "JNI_manger";

  public static void initManger(Context context) {
    // A null argument leaves any earlier context in place.
    if (context != null) {
      mContext = context;
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static String getFile(String platform) {
    String appKey = "";
    if (mContext == null) {
      Log.d(TAG, "mcontext is null");
    } else {
      // Base64.DEFAULT inserts line breaks into long output, and they are kept here.
      appKey = Base64.encodeToString(getKey(mContext, platform), Base64.DEFAULT);
    }
    return appKey;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static String getDecrpt(byte[] contentbyye) {
    byte[] decrptBytes = getDecrptString(contentbyye);
    String decrpt = "";
    try {
      // Uses the default charset; if the native call returns null, the exception is caught and ""
      // is returned.
      decrpt = new String(decrptBytes);
    } catch (Exception e) {
      e.printStackTrace();
      Log.d(TAG, "getDecrpt byte to string error!");
    }
    return decrpt;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static String getActivityInfo(String platform){
    String activity = "";
    if (mContext == null) {
      Log.d(TAG, "mcontext is null");
    } else {
      // The character class removes whitespace and '*' characters, so the result is a single
      // unbroken line.
      activity = Base64.encodeToString(getActivity(mContext, platform), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
    }
    return activity;
  }

  static {
    System.loadLibrary("pdplatform");
  }

  // Reports a trace detection as game event "10".
  public static void callBack(){
    Log.d(TAG, "find been traced ,just report");
    // Uses MBIServiceManager's context rather than mContext.
    MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"10", "");
  }
}
