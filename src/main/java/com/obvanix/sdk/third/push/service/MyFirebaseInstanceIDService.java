/*
 * Firebase token refresh callback. It reads the new instance-id token, logs it and passes it to
 * sendRegistrationToServer, whose body is empty. If reading the token throws, the empty string is
 * logged and passed on.
 */
package com.obvanix.sdk.third.push.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obvanix.sdk.third.push.utils.PushLog;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    public MyFirebaseInstanceIDService() {

    }

    @Override
    public void onTokenRefresh() {

        String refreshedToken = "";
        try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            PushLog.d(TAG, "get refreshed token error");
        }
        PushLog.d(TAG, "Refreshed token: " + refreshedToken);


        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
