/*
 * Keeps a weak reference to each activity passed to addActivity, so exit can finish every one
 * still alive and then empty the list, while finished activities can still be garbage-collected
 * meanwhile.
 */
package com.evdeto.app;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记下打开过的Activity，退出时一并关闭
 */
public class AppApplication extends Application {

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	/**
	 * 记下Activity（BaseActivity、BaseFragmentActivity初始化时调用）
	 */
	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有记下的Activity
	 */
	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Skips activities already collected or already finishing, so finish is never called
			// on them twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
