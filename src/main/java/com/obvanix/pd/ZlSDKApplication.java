package com.obvanix.pd;

import android.app.Application;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * The base SDK application: sets up the app context that the SDK reads.
 */
public class ZlSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service, so they all find the SDK
        // context set.
        MBIServiceManager.init(this);
    }
}
