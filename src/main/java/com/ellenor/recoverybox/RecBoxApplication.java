/*
 * At process start, stores the application context for static access through getAppContext, sets
 * log debugging from BuildConfig.DEBUG and initializes JPush.
 */
package com.ellenor.recoverybox;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.cyrotro.util.LogUtil;

public class RecBoxApplication extends Application {
	private static Context applicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		LogUtil.setDEBUG(BuildConfig.DEBUG);
		JPushInterface.init(this);
	}

	public static Context getAppContext() {
		return applicationContext;
	}
}
