/*
 * Shows one payment record. Once the labels are found, the record id is sent in a single request.
 * The reply fills the inherited header views (logo, title, time, amount) and this screen's
 * subject, method, status and time labels. A failed request shows a load-failure toast and leaves
 * the views unfilled.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.PayRecodeDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.PayRecodeDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ToastHelper;

public final class PayDetailFragment extends RecordFragment {
	private TextView nameView;
	private TextView typeView;
	private TextView stateView;
	private TextView timeView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_pay_detail, container, false);
		initViews(rootView, state);
		return rootView;
	}
	@Override
	protected final void initViews(View rootView, Bundle state) {
		super.initViews(rootView, state);
		nameView = (TextView) rootView.findViewById(R.id.name_tv);
		typeView = (TextView) rootView.findViewById(R.id.type_tv);
		stateView = (TextView) rootView.findViewById(R.id.state_tv);
		timeView = (TextView) rootView.findViewById(R.id.time_tv);
		// initData runs last, so the four labels are assigned before the request's callback can
		// write to them.
		initData();
	}
	@Override
	protected final void initData() {
		super.initData();
		PayRecodeDetailReq req = new PayRecodeDetailReq();
		req.initToken(activity);
		// The inherited itemId selects which payment record is fetched.
		req.id = itemId;
		new PayDetailCallback().execute(activity, req);
	}

	final class PayDetailCallback extends NetworkTask {
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			PayRecodeDetailResp response = (PayRecodeDetailResp) resp;
			// The pay logo is fixed for this screen, whereas TradeDetailFragment picks its logo by
			// channel.
			logoIv.setImageResource(R.drawable.pay_logo);
			recordTitleTv.setText("支付金额:");
			recordTimeTv.setText(response.createtime);
			// The amount is shown as sent, with a yuan sign in front; for example "30" becomes
			// "￥30".
			recordMoneyTv.setText("￥" + response.amount);
			nameView.setText(response.subject);
			typeView.setText(response.method);
			stateView.setText(response.status);
			timeView.setText(response.createtime);
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
