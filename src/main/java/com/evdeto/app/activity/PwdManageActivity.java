/*
 * Entry point for password settings. The login row always opens ModifyLoginPwdActivity, while the
 * pay row's label and target depend on whether the user already has a trade password.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.UserSession;

/**
 * 密码管理
 * 
 */
public class PwdManageActivity extends BaseActivity {

	private View loginView;

	private View payView;

	private TextView payTv;

	private boolean hasPayPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_manage);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		loginView = findViewById(R.id.login_view);
		payView = findViewById(R.id.pay_view);
		payTv = (TextView) findViewById(R.id.pay_tv);

		titleView.setText("密码管理");

		// Read once when the activity is created and reused by onClick, so the label and the
		// screen opened stay consistent. For example, false shows the set label and opens
		// AddPayPwdActivity.
		hasPayPwd = UserSession.hasPayPwd(activity);
		if (hasPayPwd) {
			payTv.setText("管理交易密码");
		} else {
			payTv.setText("设置交易密码");
		}

		loginView.setOnClickListener(this);
		payView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == loginView.getId()) {
			Navigator.startActivity(activity, ModifyLoginPwdActivity.class);
		} else if (v.getId() == payView.getId()) {
			if (hasPayPwd) {
				Navigator.startActivity(activity, PayPwdManageActivity.class);
			} else {
				Navigator.startActivity(activity, AddPayPwdActivity.class);
			}
		}
	}

}
