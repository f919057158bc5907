/*
 * Shows one received red packet, identified by its market id. initView restores that id, binds the
 * views and calls loadData, which sends a WishSendDetailReq through ReceiveDetailCallback. On
 * success the nickname, amount, prize name and message fill the views, and on error a load-failure
 * toast appears. The wish button jumps to the main screen's wish tab.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishSendDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishSendDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.ToastHelper;

/**
 * 收到的红包详情
 * 
 */
public class ReceiveDetailActivity extends BaseActivity {

	private String wishMarketId;

	private TextView nameTv;

	private TextView moneyTv;

	private TextView typeTv;

	private TextView wishTv;

	private Button wishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_detail);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the key initView reads back, so recreation reloads the same packet.
		outState.putString("wishMarketId", wishMarketId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		wishMarketId = AndroidUtils.getStringParam(activity, savedInstanceState, "wishMarketId");

		nameTv = (TextView) findViewById(R.id.name_tv);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		typeTv = (TextView) findViewById(R.id.type_tv);
		wishTv = (TextView) findViewById(R.id.wish_tv);
		wishBtn = (Button) findViewById(R.id.wish_btn);

		titleView.setText("红包详情");

		wishBtn.setOnClickListener(this);
		loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == wishBtn.getId()) {
			// Navigator.openMainTab receives the tab as this string key.
			Navigator.openMainTab(activity, "wish_tab");
		}
	}

	@Override
	protected final void loadData() {
		super.loadData();

		WishSendDetailReq req = new WishSendDetailReq();
		req.initToken(activity);
		req.marketid = wishMarketId;

		new ReceiveDetailCallback().execute(activity, req);
	}

	final class ReceiveDetailCallback extends NetworkTask {

		@Override
		protected final void onError(int errorCode) {
			super.onError(errorCode);

			ToastHelper.showToast(activity, R.string.load_fail);
		}

		@Override
		protected final void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);

			WishSendDetailResp res = (WishSendDetailResp) response;
			// quota goes to the amount view and prizename to the type view; each response field is
			// set as text without formatting.
			moneyTv.setText(res.quota);
			typeTv.setText(res.prizename);
			wishTv.setText(res.content);

			nameTv.setText(res.nickname);
		}

	}

}
