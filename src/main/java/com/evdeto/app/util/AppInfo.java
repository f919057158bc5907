/*
 * Returns the package name, which requests send as the app id.
 */
package com.evdeto.app.util;

import android.content.Context;

/**
 * 应用信息
 */
public class AppInfo {

	/**
	 * 请求中的appid：应用的包名
	 */
	public static String getAppId(Context context) {
		return context.getPackageName();
	}
}
