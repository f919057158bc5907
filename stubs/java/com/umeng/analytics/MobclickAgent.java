// Stands in for the analytics SDK's com.umeng.analytics.MobclickAgent (no such package is served):
// page and session events are only written to the local log, nothing leaves the process.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** 页面开始 */
    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    /** 页面结束 */
    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    /** 会话开始 */
    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** 会话暂停 */
    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
