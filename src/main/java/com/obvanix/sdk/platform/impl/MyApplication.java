/*
 * Application class that enables MultiDex on attach, then in onCreate starts the crash plugin with
 * debug on only when the "debug_mode" common property equals "1".
 */
package com.obvanix.sdk.platform.impl;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.obvanix.pd.ZlSDKApplication;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class MyApplication extends ZlSDKApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		PDCrashServicePlugin.init(this,
				PropertiesUtil.getCommPro(this,"debug_mode").equals("1"));
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
		// files can be loaded by the time onCreate runs.
		MultiDex.install(base);
	}
}
