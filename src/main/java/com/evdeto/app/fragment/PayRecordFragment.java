/*
 * Lists payment records page by page and opens RecordDetailActivity for a tapped one, passing its
 * id and the type "pay". loadData sends the token, the page and a page size of 20. The callback
 * keeps the load mode and hands the list and parsed total back to onDataLoaded, or null and zero
 * after an error. Each row view is built once by a holder stored in its tag and rebound when
 * reused. The amount is shown as a negative figure in the record font color.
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
import com.evdeto.app.bean.req.PayRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.PayRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

public final class PayRecordFragment extends BaseListFragment {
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
		PayRecodeResp.PayRecodeItem item = (PayRecodeResp.PayRecodeItem) items.get(position - 1);
		Bundle bundle = new Bundle();
		bundle.putString("itemId", item.id);
		// "pay" tells the shared detail activity which record type the id belongs to;
		// CashBackRecordFragment passes "return" under the same key.
		bundle.putString("recordType", "pay");
		Navigator.startActivityWithExtras(activity, RecordDetailActivity.class, bundle);
	}
	@Override
	protected final void loadData(int pageIndex, int loadMode) {
		PayRecodeReq req = new PayRecodeReq();
		req.initToken(activity);
		req.page = String.valueOf(pageIndex);
		// The page size is fixed at 20.
		req.rows = String.valueOf(20);
		// The load mode goes to the callback and comes back through onDataLoaded.
		new PayRecordCallback(loadMode).executeSilently(activity, req);
	}
	@Override
	protected final View getItemView(int position, View convertView) {
		PayRecordHolder holder;
		// With no recycled view, a new holder inflates a row; with one, the holder is taken back
		// from its tag.
		if (convertView == null) {
			holder = new PayRecordHolder();
		} else {
			holder = (PayRecordHolder) convertView.getTag();
		}
		// bind uses the adapter position directly, with no header offset.
		holder.bind(position);
		return holder.root;
	}

	final class PayRecordCallback extends NetworkTask {
		private int loadMode;
		public PayRecordCallback(int loadMode) {
			this.loadMode = loadMode;
		}
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			PayRecodeResp response = (PayRecodeResp) resp;
			// parseInt needs total to be a plain integer string; null or other text throws
			// NumberFormatException.
			onDataLoaded(loadMode, response.list, Integer.parseInt(response.total));
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			// An error is reported as a null list with total 0, using the same load mode.
			onDataLoaded(loadMode, null, 0);
		}
	}

	final class PayRecordHolder {
		public View root;
		public TextView typeView;
		public TextView moneyView;
		public TextView timeView;
		public TextView stateView;

		public PayRecordHolder() {
			root = View.inflate(activity, R.layout.listview_record_item, null);
			typeView = (TextView) root.findViewById(R.id.type_tv);
			moneyView = (TextView) root.findViewById(R.id.money_tv);
			timeView = (TextView) root.findViewById(R.id.time_tv);
			stateView = (TextView) root.findViewById(R.id.state_tv);
			// The tag links the row to its holder so getItemView can reuse it.
			root.setTag(this);
		}

		public final void bind(int position) {
			PayRecodeResp.PayRecodeItem item = (PayRecodeResp.PayRecodeItem) items.get(position);
			typeView.setText("支付");
			timeView.setText(item.createtime);
			// Payments get a leading minus; for example amount "30" becomes "-30".
			moneyView.setText("-" + item.amount);
			// The color is set on every bind, so a reused row also gets the record font color.
			moneyView.setTextColor(activity.getResources().getColor(R.color.record_font));
			stateView.setText(item.status);
		}
	}
}
