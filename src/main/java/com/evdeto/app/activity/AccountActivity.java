/*
 * Shows the user's balance and total assets, with one text row per asset, plus buttons to the
 * charge and withdraw screens. onResume calls loadData on every return, which sends a
 * MineAccountReq. AccountCallback writes the response into the views on success and shows a toast
 * on error. initView runs in onCreate before the first onResume, so the views the callback and
 * click handler use are already bound.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.MineAccountReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.MineAccountResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.ToastHelper;

/**
 * 我的账户：余额、资产，充值和提现入口
 */
public class AccountActivity extends BaseActivity {

	private TextView amountTv;
	private TextView assetsTotalTv;
	private LinearLayout assetsLayout;
	private Button chargeBtn;
	private Button withdrawBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initView(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新加载，充值或提现后显示新的余额
		loadData();
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		amountTv = (TextView) findViewById(R.id.amount_tv);
		assetsTotalTv = (TextView) findViewById(R.id.assets_total_tv);
		assetsLayout = (LinearLayout) findViewById(R.id.assets_ll);
		chargeBtn = (Button) findViewById(R.id.charge_btn);
		withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
		titleView.setText("我的账户");
		chargeBtn.setOnClickListener(this);
		withdrawBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == chargeBtn.getId()) {
			Navigator.startActivity(activity, ChargeActivity.class);
		} else if (v.getId() == withdrawBtn.getId()) {
			Navigator.startActivity(activity, WithdrawActivity.class);
		}
	}

	@Override
	protected final void loadData() {
		super.loadData();
		MineAccountReq req = new MineAccountReq();
		req.initToken(activity);
		// The request runs through NetworkTask. Its outcome arrives in AccountCallback's onSuccess
		// or onError, not as a return value here.
		new AccountCallback().execute(activity, req);
	}

	final class AccountCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			MineAccountResp res = (MineAccountResp) response;
			amountTv.setText(res.amount);
			assetsTotalTv.setText(res.assetsTotal);
			// 每项资产一行：名称和金额
			assetsLayout.removeAllViews();
			// A null asset list leaves the layout empty, because the old rows were removed just
			// before.
			if (res.assets != null) {
				for (MineAccountResp.AssetsItem item : res.assets) {
					TextView itemTv = new TextView(activity);
					itemTv.setText(item.name + "：" + item.money + "元");
					assetsLayout.addView(itemTv);
				}
			}
		}

		@Override
		protected final void onError(int errorCode) {
			super.onError(errorCode);
			// On failure the values from the last successful load stay on screen; only a
			// load-failure toast appears.
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
