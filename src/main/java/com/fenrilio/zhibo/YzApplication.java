package com.fenrilio.zhibo;

import android.app.Application;
import android.content.Context;

/**
 * The start: Android creates it from the manifest, and the helpers read the context it keeps.
 */
public class YzApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
