/*
 * Lists the user's cash-back records page by page and opens the detail screen for a tapped one.
 * The base list calls loadData with a page and a load mode. The request goes out with the session
 * token and a page size of 20. The callback hands the returned list and total back through
 * onDataLoaded with the same mode, or a null list and zero after an error. Rows are drawn by a
 * holder that is created once per row view and reused through the view's tag.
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
import com.evdeto.app.bean.req.CashBackRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.CashBackRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

public final class CashBackRecordFragment extends BaseListFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_record, container, false);
		initViews(rootView, state);
		return rootView;
	}
	@Override
	protected final void initViews(View rootView, Bundle state) {
		super.initViews(rootView, state);
		listView.setRefreshing();
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has one header row before the items
		CashBackRecodeResp.CashBackItem item = (CashBackRecodeResp.CashBackItem) items.get(position - 1);
		Bundle bundle = new Bundle();
		// "return" marks this as a cash-back record; PayRecordFragment sends "pay" under the same
		// key to the same activity.
		bundle.putString("itemId", item.id);
		bundle.putString("recordType", "return");
		Navigator.startActivityWithExtras(activity, RecordDetailActivity.class, bundle);
	}
	@Override
	protected final void loadData(int pageIndex, int loadMode) {
		CashBackRecodeReq req = new CashBackRecodeReq();
		req.initToken(activity);
		req.page = String.valueOf(pageIndex);
		// The page size is fixed at 20 rows.
		req.rows = String.valueOf(20);
		new CashBackRecordCallback(loadMode).executeSilently(activity, req);
	}
	@Override
	protected final View getItemView(int position, View convertView) {
		CashBackRecordHolder holder;
		// A null convertView means there is no recycled row, so a new holder inflates one;
		// otherwise the holder stored in the row's tag is reused.
		if (convertView == null) {
			holder = new CashBackRecordHolder();
		} else {
			holder = (CashBackRecordHolder) convertView.getTag();
		}
		// Here position is the adapter index, with no header offset, unlike in onItemClick.
		holder.bind(position);
		return holder.root;
	}

	final class CashBackRecordCallback extends NetworkTask {
		private int loadMode;
		public CashBackRecordCallback(int loadMode) {
			this.loadMode = loadMode;
		}
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			CashBackRecodeResp response = (CashBackRecodeResp) resp;
			// total must be a decimal integer string; null or any other text makes
			// Integer.parseInt throw NumberFormatException.
			onDataLoaded(loadMode, response.list, Integer.parseInt(response.total));
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			// A failed load is reported with the same load mode, a null list and a total of 0.
			onDataLoaded(loadMode, null, 0);
		}
	}
	final class CashBackRecordHolder {
		public View root;
		public TextView typeView;
		public TextView moneyView;
		public TextView timeView;
		public TextView stateView;

		public CashBackRecordHolder() {
			root = View.inflate(activity, R.layout.listview_record_item, null);
			typeView = (TextView) root.findViewById(R.id.type_tv);
			moneyView = (TextView) root.findViewById(R.id.money_tv);
			timeView = (TextView) root.findViewById(R.id.time_tv);
			stateView = (TextView) root.findViewById(R.id.state_tv);
			// Tagging the row with its holder lets getItemView get the holder back when the row is
			// recycled.
			root.setTag(this);
		}
		public final void bind(int position) {
			CashBackRecodeResp.CashBackItem item = (CashBackRecodeResp.CashBackItem) items.get(position);
			typeView.setText("返款");
			timeView.setText(item.createtime);
			// Cash-back amounts get a leading plus; for example refundMoney "5" becomes "+5".
			moneyView.setText("+" + item.refundMoney);
			stateView.setText(item.status);
		}
	}
}
