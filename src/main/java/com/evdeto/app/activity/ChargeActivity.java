/*
 * Collects a top-up amount and a payment method, then hands both to PayActivity. Clicks on the two
 * method rows toggle their check icons and set payMethod; the charge button validates the amount
 * and, only if it passes, starts PayActivity with "payMoney" and "payMethod" extras and closes
 * this screen.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

public class ChargeActivity extends BaseActivity {

	private EditText moneyEdit;
	private View alipayView;
	private View unionView;
	private ImageView alipayIcon;
	private ImageView unionIcon;
	private Button chargeButton;

	private String money;
	private String payMethod = "0";// 1为银联支付，0为支付宝

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		moneyEdit = (EditText) findViewById(R.id.money_et);
		alipayView = findViewById(R.id.alipay_view);
		unionView = findViewById(R.id.union_view);
		alipayIcon = (ImageView) findViewById(R.id.alipay_iv);
		unionIcon = (ImageView) findViewById(R.id.union_iv);
		chargeButton = (Button) findViewById(R.id.charge_btn);

		titleView.setText("充值");
		alipayView.setOnClickListener(this);
		unionView.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the back button; the id checks below cover this screen's own
		// views.
		super.onClick(v);
		if (v.getId() == chargeButton.getId()) {
			money = moneyEdit.getText().toString();
			// The validator returns null for an acceptable amount and a message otherwise, which
			// is shown as a toast.
			String msg = Validator.validateMoney(activity, money, 2);
			if (msg != null) {
				ToastHelper.showToast(activity, msg);
			} else {
				Bundle extras = new Bundle();
				extras.putString("payMoney", money);
				extras.putString("payMethod", payMethod);
				Navigator.startActivityWithExtras(activity, PayActivity.class, extras);
				// Finishing here means leaving PayActivity does not return to this form.
				activity.finish();
			}
		} else if (v.getId() == alipayView.getId()) {
			// Showing one icon and hiding the other keeps the visible check in step with
			// payMethod.
			alipayIcon.setVisibility(View.VISIBLE);
			unionIcon.setVisibility(View.GONE);
			payMethod = "0";
		} else if (v.getId() == unionView.getId()) {
			unionIcon.setVisibility(View.VISIBLE);
			alipayIcon.setVisibility(View.GONE);
			payMethod = "1";
		}
	}

}
