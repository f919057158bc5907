/*
 * Persists five flags marking whether the app and its activity, wish and mine screens are being
 * entered for the first time, in a preferences file named after the class.
 */
package com.evdeto.app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeto.app.storage.session.BasePrefs;

public class FirstRunPrefs extends BasePrefs {
	
	public boolean firstInstall;	// 安装后，第一次进入应用
	public boolean firstOpen;		// 重开后，第一次进入应用
	public boolean firstActive;		// 跳转到活动界面时，第一次进入
	public boolean firstWish;		// 跳转到许愿界面时，第一次进入
	public boolean firstMine;		// 跳转到我界面时，第一次进入

	public FirstRunPrefs(Context context) {
		super(context);
	}

	@Override
	public final void save(SharedPreferences prefs) {
		// Field names drop the is prefix used in the keys.
		prefs.edit()
			.putBoolean("isFirstInstall", firstInstall)
			.putBoolean("isFirstOpen", firstOpen)
			.putBoolean("isFirstActive", firstActive)
			.putBoolean("isFirstWish", firstWish)
			.putBoolean("isFirstMine", firstMine)
			.commit();
	}

	@Override
	public final void load(SharedPreferences prefs) {
		// Every flag defaults to true, so a fresh install or a cleared file reads as first-time
		// everywhere; setting a flag false and calling sync records the visit.
		firstInstall = prefs.getBoolean("isFirstInstall", true);
		firstOpen = prefs.getBoolean("isFirstOpen", true);
		firstActive = prefs.getBoolean("isFirstActive", true);
		firstWish = prefs.getBoolean("isFirstWish", true);
		firstMine = prefs.getBoolean("isFirstMine", true);
	}

	@Override
	public final void clearPrefs(SharedPreferences prefs) {
		prefs.edit()
			.remove("isFirstInstall")
			.remove("isFirstOpen")
			.remove("isFirstActive")
			.remove("isFirstWish")
			.remove("isFirstMine")
			.commit();
	}

	@Override
	public final String getPrefsName() {
		return FirstRunPrefs.class.getName();
	}
}
