/*
 * Same startup as the other application class: MultiDex is installed when the base context is
 * attached, and the crash plugin's debug flag is true only for a "debug_mode" value of "1".
 */
package com.obvanix.sdk.platform.impl;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.obvanix.pd.ZlSDKApplication;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class PDOvApplication extends ZlSDKApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		PDCrashServicePlugin.init(this,
				PropertiesUtil.getCommPro(this,"debug_mode").equals("1"));
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing here, after super.attachBaseContext and before onCreate, makes secondary dex
		// classes loadable for the plugin start-up.
		MultiDex.install(base);
	}
}
