/*
 * Declares the operations a platform service offers the game: Activity lifecycle forwarding,
 * account actions, purchases, permission checks, local notifications, web pages, sharing and the
 * PGV-prefixed recording calls. Only init receives an OnGameHandleCallback. login and logout take
 * a callbackId string instead, and the query methods return String or boxed Boolean values
 * directly.
 */
package com.obvanix.sdk.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

public interface PdPlatformServiceInterface {

    /**
     * orientation is a plain boolean flag, not an orientation constant.
     */
    void init(Activity activity, boolean orientation, OnGameHandleCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode,
                          Intent data);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onRestart(Activity activity);

    /**
     * Takes a String callbackId rather than a callback object, unlike init.
     */
    void login(String callbackId);

    void logout(String callbackId);

    void exit();

    void userCenter();

    void printGameEventLog(String gameEvent, String remark);

    void pay(String orderId, String productName, int quantity, String zoneId,
             String roleId, double amount, String extra);

    /**
     * Carries the same order fields as pay plus an Activity and an int limit, but in a different
     * order: productName follows amount, so argument lists cannot be copied from pay unchanged.
     */
    void payWithLimit(Activity activity, int limit, String orderId, int quantity, String zoneId,
                      String roleId, double amount, String productName, String extra);

    void callCustomerService(Activity activity);

    String UserLoginType(Activity activity);

    String getChannelID(Activity activity);

    String getPushToken();

    String GetDeviceID();

    String getECID(Activity activity);

    void reSetGuest(Activity activity);

    String doSetExtData(String extData, String actionCode);

    void doOpenFBFanPage(Activity activity);

    void doOpenRequestReview(Activity activity);

    void getProductsList();

    void payGiftCard(Activity activity, String userId, String parValue);

    void doBindGuest(Activity activity, String telNo);

    void doUnbindGuest(Activity activity);

    /**
     * Every argument, including fireDateString and repeat, is a String, so callers pass dates and
     * repeat settings as text.
     */
    void addLocalNotification(String title, String message,
                              String fireDateString, String repeat, String soundName);

    void clearLocalNotifications();

    void doQQVIP(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);

    /**
     * These three return boxed Boolean rather than boolean.
     */
    Boolean checkPermission(Activity ac, String permission, String dialogInfo);

    Boolean requestPermission(Activity ac, String permission, String dialogInfo);

    Boolean getApiAvailable(Activity activity, int apiCode);

    /**
     * balance and partyRoleId are int, roleCTime is a boxed Long, and roleLevel, vip and the ids
     * are Strings.
     */
    void gameStarted(String roleId, String roleName, String roleLevel,
                     String zoneId, String zoneName, String partyName, int balance, String vip,
                     int partyRoleId, String partyRoleName, Long roleCTime);

    void doShare(String text);

    void doStartQRLogin(String gameQRcode);

    void callCustomerServiceWeb(Activity activity);

    void WebInvestigation();

    /**
     * pos and textAlign are ints, and removeUrls arrives as one String.
     */
    void callWebView(Activity activity, String target, int pos, int textAlign,
                     String pageName, String removeUrls);
    
	/**
	 * None of the PGV methods takes an Activity. Only PGVPlayServerRecordedFile carries data (a
	 * record id and a path), and PGVSetMode takes an int mode.
	 */
	void PGVStartRecording();

	void PGVStopRecording();

	void PGVCancelRecording();

	void PGVPlayServerRecordedFile(String recordID,String recordPath);

	void PGVStopPlayRecordedFile();

	void PGVSetMode(int mode);

	void PGVLoop();

    /**
     * The image arrives as a Base64 String rather than bytes or a file path.
     */
    void doSaveImageToPhotoLibrary(Activity activity,String base64ImageString);
}
