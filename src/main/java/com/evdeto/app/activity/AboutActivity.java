/*
 * Shows the about screen with two rows: introduction and help. initView binds both rows and sets
 * the title. onClick compares the clicked view's id with each row's id and opens the matching
 * screen through Navigator.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;

/**
 * 关于：功能介绍和帮助
 */
public class AboutActivity extends BaseActivity {

	private View introduceView;
	private View helpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		introduceView = findViewById(R.id.introduce_view);
		helpView = findViewById(R.id.help_view);
		titleView.setText("关于");
		introduceView.setOnClickListener(this);
		helpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs first for every click, before the row checks.
		super.onClick(v);
		if (v.getId() == introduceView.getId()) {
			Navigator.startActivity(activity, IntroduceActivity.class);
		} else if (v.getId() == helpView.getId()) {
			Navigator.startActivity(activity, HelpActivity.class);
		}
	}
}
