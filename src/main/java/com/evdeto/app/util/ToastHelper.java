/*
 * Shows a short toast from either a string or a string resource id; each overload builds it with
 * Toast.makeText and shows it at once.
 */
package com.evdeto.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastHelper {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
