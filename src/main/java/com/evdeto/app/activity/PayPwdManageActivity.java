/*
 * Offers two actions for an existing trade password. Tapping modifyView opens ModifyPayPwdActivity
 * and tapping resetView opens FindPayPwdActivity; onClick tells them apart by view id after
 * initView registers both.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;

/**
 * 交易密码管理
 * 
 */
public class PayPwdManageActivity extends BaseActivity {

	private View modifyView;

	private View resetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd_manage);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		modifyView = findViewById(R.id.modify_view);
		resetView = findViewById(R.id.reset_view);

		titleView.setText("管理交易密码");

		modifyView.setOnClickListener(this);
		resetView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only these two views are registered with this listener here; any other id leads to no
		// navigation in this method.
		if (v.getId() == modifyView.getId()) {
			Navigator.startActivity(activity, ModifyPayPwdActivity.class);
		} else if (v.getId() == resetView.getId()) {
			Navigator.startActivity(activity, FindPayPwdActivity.class);
		}
	}

}
