/*
 * Lists the wishes the user has received, page by page; each row shows the prize name, the time
 * and the quota with a yuan sign. Tapping a row opens ReceiveDetailActivity for that row's market
 * id. The base list drives loadData with a page and a load mode, and the request carries the
 * token, the page and 20 rows. The callback hands the list and parsed total to onDataLoaded with
 * the same mode, or null and zero after an error. Row views are created once by a holder kept in
 * their tag and rebound when reused.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.ReceiveDetailActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishReceiveHistoryReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishReceiveHistoryResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

public final class WishReceiveHistoryFragment extends BaseListFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_refresh, container, false);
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
		WishReceiveHistoryResp.ReceiveItem item = (WishReceiveHistoryResp.ReceiveItem) items.get(position - 1);
		Bundle bundle = new Bundle();
		// The detail screen is keyed by the item's marketid, not by an item id.
		bundle.putString("wishMarketId", item.marketid);
		Navigator.startActivityWithExtras(activity, ReceiveDetailActivity.class, bundle);
	}

	@Override
	protected final void loadData(int pageIndex, int loadMode) {
		WishReceiveHistoryReq req = new WishReceiveHistoryReq();
		req.initToken(activity);
		req.page = String.valueOf(pageIndex);
		// The page size is fixed at 20.
		req.rows = String.valueOf(20);
		// The load mode goes to the callback and comes back through onDataLoaded.
		new ReceiveHistoryCallback(loadMode).executeSilently(activity, req);
	}
	@Override
	protected final View getItemView(int position, View convertView) {
		ReceiveItemHolder holder;
		// A new holder inflates a row only when no recycled view is given; a recycled view must
		// carry a ReceiveItemHolder tag.
		if (convertView == null) {
			holder = new ReceiveItemHolder();
		} else {
			holder = (ReceiveItemHolder) convertView.getTag();
		}
		// position is the adapter index and needs no header offset.
		holder.bind(position);
		return holder.root;
	}

	final class ReceiveItemHolder {
		public View root;
		public TextView titleView;
		public TextView timeView;
		public TextView moneyView;

		public ReceiveItemHolder() {
			root = View.inflate(activity, R.layout.listview_receive_item, null);
			titleView = (TextView) root.findViewById(R.id.title_tv);
			timeView = (TextView) root.findViewById(R.id.time_tv);
			moneyView = (TextView) root.findViewById(R.id.money_tv);
			// getItemView reads this tag back when the row is reused.
			root.setTag(this);
		}

		public final void bind(int position) {
			WishReceiveHistoryResp.ReceiveItem item = (WishReceiveHistoryResp.ReceiveItem) items.get(position);
			titleView.setText(item.prizename);
			timeView.setText(item.createtime);
			// quota gets a yuan sign in front; for example "8" becomes "￥8".
			moneyView.setText("￥" + item.quota);
		}
	}
	final class ReceiveHistoryCallback extends NetworkTask {
		private int loadMode;
		public ReceiveHistoryCallback(int loadMode) {
			this.loadMode = loadMode;
		}
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			WishReceiveHistoryResp response = (WishReceiveHistoryResp) resp;
			// total is parsed with Integer.parseInt; null or non-integer text throws
			// NumberFormatException.
			onDataLoaded(loadMode, response.list, Integer.parseInt(response.total));
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			// Errors reach onDataLoaded as a null list and a total of 0, with the original load
			// mode.
			onDataLoaded(loadMode, null, 0);
		}
	}
}
