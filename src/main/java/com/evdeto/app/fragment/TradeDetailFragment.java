/*
 * Shows one account transaction. Once the channel, balance, order and time labels are found, the
 * record id is sent in one request, and the reply fills the inherited header views and these
 * labels. The header logo depends on the channel text. A failed request shows only a load-failure
 * toast.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.TradeRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.TradeRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ToastHelper;

public final class TradeDetailFragment extends RecordFragment {
	private TextView channelView;
	private TextView balanceView;
	private TextView orderView;
	private TextView timeView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_total_detail, container, false);
		initViews(rootView, state);
		return rootView;
	}
	@Override
	protected final void initViews(View rootView, Bundle state) {
		super.initViews(rootView, state);
		channelView = (TextView) rootView.findViewById(R.id.channel_tv);
		balanceView = (TextView) rootView.findViewById(R.id.balance_tv);
		orderView = (TextView) rootView.findViewById(R.id.order_tv);
		timeView = (TextView) rootView.findViewById(R.id.time_tv);
		// initData comes after the lookups, so the labels are set before any reply is handled.
		initData();
	}
	@Override
	protected final void initData() {
		super.initData();
		TradeRecodeReq req = new TradeRecodeReq();
		req.initToken(activity);
		// The inherited itemId picks the transaction to fetch.
		req.id = itemId;
		new TradeDetailCallback().execute(activity, req);
	}

	final class TradeDetailCallback extends NetworkTask {
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			TradeRecodeResp response = (TradeRecodeResp) resp;
			// pay_logo is set first as the default; a channel that matches none of the four texts
			// below, null included, keeps it.
			logoIv.setImageResource(R.drawable.pay_logo);
			recordTitleTv.setText("交易金额:");
			recordTimeTv.setText(response.createtime);
			recordMoneyTv.setText("￥" + response.amount);
			String channel = response.channel;
			// Comparing from the literal side means a null channel simply fails each test instead
			// of throwing. For example, channel "提现" ends with withdraw_logo on screen, and "返款"
			// with return_logo.
			if ("充值".equals(channel)) {
				logoIv.setImageResource(R.drawable.charge_logo);
			} else if ("支付".equals(channel)) {
				logoIv.setImageResource(R.drawable.pay_logo);
			} else if ("提现".equals(channel)) {
				logoIv.setImageResource(R.drawable.withdraw_logo);
			} else if ("返款".equals(channel)) {
				logoIv.setImageResource(R.drawable.return_logo);
			}
			channelView.setText(channel);
			// afterbalance is shown as sent, with no currency sign.
			balanceView.setText(response.afterbalance);
			orderView.setText(response.orderid);
			timeView.setText(response.createtime);
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
