/*
 * Builds explicit intents for app screens and starts them from the given activity. The main-screen
 * and activity-list helpers put their arguments under fixed string keys, so a key spelled
 * differently by the receiving screen would not be found.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdeto.app.activity.ActiveListActivity;
import com.evdeto.app.activity.MainActivity;

/**
 * 页面跳转
 */
public class Navigator {

	/**
	 * 打开页面
	 */
	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 带参数打开页面
	 */
	public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	/**
	 * 回到首页并切到指定Tab（null为默认Tab），关闭首页之上的页面
	 */
	public static void openMainTab(Activity activity, String tab) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("mainTab", tab);
		// CLEAR_TOP finishes every activity above an existing MainActivity in the task. SINGLE_TOP
		// then hands this intent to that instance instead of creating a new one, so the tab extra
		// arrives as a new intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 活动列表：按父菜单id显示子菜单
	 */
	public static void openActiveListByParent(Activity activity, String type, String parentId) {
		Intent intent = new Intent(activity, ActiveListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("parentId", parentId);
		// Unlike openActiveListWithPrizes, this path sets needMenu and passes no scene or prize
		// codes.
		intent.putExtra("needMenu", true);
		activity.startActivity(intent);
	}

	/**
	 * 活动列表：按场景和奖品类型筛选，不显示菜单
	 */
	public static void openActiveListWithPrizes(Activity activity, String type, String scene,
			String prizeCodes) {
		Intent intent = new Intent(activity, ActiveListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("scene", scene);
		// The extra key is the all-lowercase "prizecodes", not the camel-case spelling of the
		// parameter.
		intent.putExtra("prizecodes", prizeCodes);
		activity.startActivity(intent);
	}
}
