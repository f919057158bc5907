/*
 * Static helpers shared by screens: dp-to-pixel conversion, focusing a field with the soft
 * keyboard, and reading launch parameters with saved state taking precedence over the Intent. The
 * others inflate layouts, swap the fragment in R.id.fragment_view, and check a button without
 * notifying its listener.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evdeto.app.R;

/**
 * Android常用操作
 */
public class AndroidUtils {

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 输入框获得焦点并弹出软键盘
	 */
	public static void focusEditText(EditText editText) {
		// Both focusable flags are set so requestFocus succeeds even if the layout made the field
		// unfocusable.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 读取字符串参数：先取保存的状态，没有再取启动的Intent
	 */
	public static String getStringParam(Activity activity, Bundle savedInstanceState, String key) {
		// containsKey, not a null check, picks the source, so a key saved with a null value still
		// wins over the Intent.
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			return savedInstanceState.getString(key);
		}
		return activity.getIntent().getStringExtra(key);
	}

	/**
	 * 读取布尔参数：先取保存的状态，没有再取启动的Intent，都没有时为默认值
	 */
	public static boolean getBooleanParam(Activity activity, Bundle savedInstanceState, String key,
			boolean defaultValue) {
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			// defaultValue only matters here if the saved value is not a boolean.
			return savedInstanceState.getBoolean(key, defaultValue);
		}
		return activity.getIntent().getBooleanExtra(key, defaultValue);
	}

	/**
	 * 加载布局
	 */
	public static View inflateLayout(Context context, int layoutId) {
		// With a null root, the layout's root LayoutParams are not applied until the view is added
		// to a parent.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	/**
	 * 把Fragment放进R.id.fragment_view，替换原有的
	 */
	public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
		// commitAllowingStateLoss lets the swap happen even after state has been saved; the cost
		// is that the change may be lost if the activity is restored.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_view, fragment).commitAllowingStateLoss();
	}

	/**
	 * 选中按钮，不触发监听；之后照常监听
	 */
	public static void setCheckedSilently(CompoundButton button,
			CompoundButton.OnCheckedChangeListener listener) {
		// Detaching the listener first keeps setChecked(true) from firing it. The passed listener
		// is attached afterwards, replacing any earlier one.
		button.setOnCheckedChangeListener(null);
		button.setChecked(true);
		button.setOnCheckedChangeListener(listener);
	}
}
