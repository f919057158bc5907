/*
 * Shows the detail of one charge record: once the view is built, it sends a request carrying the
 * user token for the record named by the inherited itemId. The success callback fills both the
 * record header views inherited from the parent class and this fragment's own four fields. A
 * failed request only shows a load-failure toast and leaves the views as inflated.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.ChargeRecodeDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.ChargeRecodeDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ToastHelper;

/**
 * 充值详情
 */
public final class ChargeDetailFragment extends RecordFragment {
	private TextView nameView;
	private TextView typeView;
	private TextView stateView; // 交易状态
	private TextView timeView; // 交易时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_charge_detail, container,
				false);
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);
		nameView = (TextView) rootView.findViewById(R.id.name_tv);
		typeView = (TextView) rootView.findViewById(R.id.type_tv);
		stateView = (TextView) rootView.findViewById(R.id.state_tv);
		timeView = (TextView) rootView.findViewById(R.id.time_tv);
		// The request is sent only after the four lookups above, so these fields are already set
		// by the time the callback writes to them.
		initData();
	}

	@Override
	protected void initData() {
		super.initData();
		ChargeRecodeDetailReq req = new ChargeRecodeDetailReq();
		// The token must be attached before execute; the record id is the inherited itemId as it
		// stands.
		req.initToken(activity);
		req.id = itemId;
		new ChargeDetailCallback().execute(activity, req);
	}

	final class ChargeDetailCallback extends NetworkTask {
		@Override
		protected void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			ChargeRecodeDetailResp chargeDetailResp = (ChargeRecodeDetailResp) resp;
			logoIv.setImageResource(R.drawable.charge_logo);
			recordTitleTv.setText("充值金额:");
			recordTimeTv.setText(chargeDetailResp.createtime);
			// The header amount gets the escaped character prepended to it, and both the header
			// and the detail rows show the same createtime.
			recordMoneyTv.setText("\uffe5" + chargeDetailResp.money);

			nameView.setText(chargeDetailResp.subject);
			typeView.setText(chargeDetailResp.method);
			stateView.setText(chargeDetailResp.status);
			timeView.setText(chargeDetailResp.createtime);
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
