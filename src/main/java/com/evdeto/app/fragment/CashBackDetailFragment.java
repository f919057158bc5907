/*
 * Shows one cash-back record. Once the four detail labels are found, a single request for the
 * record's id is sent, and the reply fills both the header views inherited from RecordFragment and
 * this screen's labels. On failure only a load-failure toast appears, and the views stay as
 * inflated.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.CashBackDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.CashBackDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ToastHelper;

public final class CashBackDetailFragment extends RecordFragment {
	private TextView nameView;
	private TextView typeView;
	private TextView stateView;
	private TextView timeView;
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_return_detail, container, false);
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
		// The request goes out only after the four labels are assigned, so the callback always
		// finds them set.
		initData();
	}
	@Override
	protected final void initData() {
		super.initData();
		CashBackDetailReq req = new CashBackDetailReq();
		req.initToken(activity);
		// The inherited itemId is the only key sent besides the token.
		req.id = itemId;
		new CashBackDetailCallback().execute(activity, req);
	}

	final class CashBackDetailCallback extends NetworkTask {
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			CashBackDetailResp response = (CashBackDetailResp) resp;
			logoIv.setImageResource(R.drawable.return_logo);
			recordTitleTv.setText("返款金额:");
			// createTime fills both the header time and the time label below it.
			recordTimeTv.setText(response.createTime);
			// The amount is shown as the server sent it, with a yuan sign in front; for example
			// "12.00" becomes "￥12.00".
			recordMoneyTv.setText("￥" + response.refundMoney);
			nameView.setText(response.marketName);
			typeView.setText(response.method);
			stateView.setText(response.status);
			timeView.setText(response.createTime);
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
