/*
 * Lists the user's charge transactions in pages of twenty and opens a detail screen for a tapped
 * row. After initViews sets the list to refreshing, the inherited list logic calls loadData with a
 * page number and a page action. The callback keeps that action and hands it back to onDataLoaded
 * with the rows and the server's total, or with null and zero on error. getItemView reuses row
 * views through a holder kept in each row's tag.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.RecordDetailActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.ChargeRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.ChargeRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

/**
 * 充值交易记录
 */
public final class ChargeRecordFragment extends BaseListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_record, container, false);
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);
		// The first page is not requested directly here; the list is put into its refreshing state
		// once the inherited setup has bound listView.
		listView.setRefreshing();
	}

	@Override
	protected void loadData(int pageNo, int pageAction) {
		ChargeRecodeReq req = new ChargeRecodeReq();
		req.initToken(activity);
		req.page = String.valueOf(pageNo);
		req.rows = String.valueOf(20);
		// Page and row count are sent as strings, and the page action travels in the callback
		// rather than in the request.
		new ChargeRecordCallback(pageAction).executeSilently(activity, req);
	}

	@Override
	protected View getItemView(int position, View convertView) {
		ChargeHolder holder;
		if (convertView == null) {
			holder = new ChargeHolder();
		} else {
			// A recycled row is assumed to carry a ChargeHolder in its tag, because every row this
			// class builds stores its holder there.
			holder = (ChargeHolder) convertView.getTag();
		}
		holder.bind(position);
		return holder.itemView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChargeRecodeResp.ChargeRecodeItem item = (ChargeRecodeResp.ChargeRecodeItem) items
				.get(position - 1);
		Bundle extras = new Bundle();
		extras.putString("itemId", item.id);
		// The detail screen receives the record id together with the record kind, which is fixed
		// to charge here.
		extras.putString("recordType", "charge");
		Navigator.startActivityWithExtras(activity, RecordDetailActivity.class,
				extras);
	}

	final class ChargeRecordCallback extends NetworkTask {
		private int loadMode;

		public ChargeRecordCallback(int loadMode) {
			this.loadMode = loadMode;
		}

		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			ChargeRecodeResp recodeResp = (ChargeRecodeResp) response;
			// total arrives as a string and is parsed as a decimal int before it is passed on with
			// the page's rows.
			onDataLoaded(loadMode, recodeResp.list,
					Integer.parseInt(recodeResp.total));
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
			// Failures go down the same path with no rows and a total of zero, still under the
			// action that started the load.
			onDataLoaded(loadMode, null, 0);
		}
	}

	final class ChargeHolder {
		public View itemView;
		public TextView typeView;
		public TextView moneyView;
		public TextView timeView;
		public TextView stateView;

		public ChargeHolder() {
			itemView = View.inflate(activity, R.layout.listview_record_item,
					null);
			typeView = (TextView) itemView.findViewById(R.id.type_tv);
			moneyView = (TextView) itemView.findViewById(R.id.money_tv);
			timeView = (TextView) itemView.findViewById(R.id.time_tv);
			stateView = (TextView) itemView.findViewById(R.id.state_tv);
			itemView.setTag(this);
		}

		public void bind(int position) {
			ChargeRecodeResp.ChargeRecodeItem item = (ChargeRecodeResp.ChargeRecodeItem) items
					.get(position);
			typeView.setText("充值");
			timeView.setText(item.createtime);
			// Every row is labelled as a charge and its amount gets a plus sign; for example,
			// money 50 shows as +50.
			moneyView.setText("+" + item.money);
			stateView.setText(item.status);
		}
	}
}
