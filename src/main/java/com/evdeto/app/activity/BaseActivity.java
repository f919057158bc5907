/*
 * Base for the app's screens: initView stores the activity reference, derives a page name for
 * analytics, registers the activity with AppApplication and wires the optional back, title and
 * right views from the layout. Subclasses must call initView, usually in onCreate after
 * setContentView, before onResume runs, because the MobclickAgent calls there use pageName and
 * activity.
 */
package com.evdeto.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.AppApplication;
import com.evdeto.app.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected Activity activity;

	protected String pageName;
	protected Button backButton;
	protected TextView titleView;
	protected Button rightButton;

	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(activity);
	}

	/**
	 * init view
	 */
	protected void initView(Bundle savedInstanceState) {
		activity = this;
		String className = getClass().getName();
		// Uses the simple class name. For example, "com.evdeto.app.activity.ChargeActivity" gives
		// "ChargeActivity".
		pageName = className.substring(className.lastIndexOf(".") + 1,
				className.length());
		((AppApplication) getApplication()).addActivity(activity);

		backButton = (Button) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title_tv);
		rightButton = (Button) findViewById(R.id.right_btn);

		// These views are optional; findViewById returns null when a layout lacks one, and then no
		// listener is set.
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(this);
		}
	}

	/**
	 * load data
	 */
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; subclasses call super.onClick first and then check
		// their own ids.
		if (v.getId() == R.id.back_btn) {
			activity.finish();
		}
	}

}
