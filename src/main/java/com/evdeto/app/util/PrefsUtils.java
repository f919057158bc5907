/*
 * Wraps FirstRunPrefs. Reading returns a fresh instance, and saving builds a new instance, changes
 * only firstOpen and calls sync.
 */
package com.evdeto.app.util;

import android.content.Context;

import com.evdeto.app.session.FirstRunPrefs;

/**
 * 首次运行标识的读写
 */
public class PrefsUtils {

	/**
	 * 读取首次运行标识
	 */
	public static FirstRunPrefs getFirstRunPrefs(Context context) {
		return new FirstRunPrefs(context);
	}

	/**
	 * 保存「重开后第一次进入」标识
	 */
	public static void saveFirstOpen(Context context, boolean firstOpen) {
		FirstRunPrefs prefs = new FirstRunPrefs(context);
		prefs.firstOpen = firstOpen;
		prefs.sync();
	}
}
