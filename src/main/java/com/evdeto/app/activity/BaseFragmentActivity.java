/*
 * FragmentActivity counterpart of BaseActivity: initView stores the activity reference, registers
 * it with AppApplication and wires the optional back, title and right views. Unlike BaseActivity
 * it reports only session resume and pause to MobclickAgent, with no page name. initView must run
 * before onResume, since activity stays null until then.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.AppApplication;
import com.evdeto.app.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	protected FragmentActivity activity;

	protected Button backButton;
	protected TextView titleView;
	protected Button rightButton;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}

	/**
	 * init view
	 */
	protected void initView(Bundle savedInstanceState) {
		activity = this;
		((AppApplication) getApplication()).addActivity(activity);

		backButton = (Button) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title_tv);
		rightButton = (Button) findViewById(R.id.right_btn);

		// findViewById returns null when the layout has no such view, so each listener is set only
		// when the view exists.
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
		if (v.getId() == R.id.back_btn) {
			activity.finish();
		}
	}

}
