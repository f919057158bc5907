/*
 * Lists the wishes the user has sent, filtered by a radio group placed in a list header. The
 * selected filter is held in payFlag and sent with every page request. Changing the radio choice
 * sets the flag, resets the inherited pageIndex to 1 and reloads with load mode 1. The callback
 * returns the list and parsed total to onDataLoaded with its mode, or null and zero after an
 * error. With pay_rb checked, a tap opens the row's send details; with unpay_rb checked, it opens
 * WishPayActivity with the wish's total price.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.SendDetailActivity;
import com.evdeto.app.activity.WishPayActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishSendHistoryReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishSendHistoryResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;

public final class WishSendHistoryFragment extends BaseListFragment implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup payRadioGroup;
	/**
	 * "1" is the flag for pay_rb and "0" the flag for unpay_rb; it starts at "1".
	 */
	private String payFlag = "1";

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		rootView = inflater.inflate(R.layout.fragment_refresh, container, false);
		initViews(rootView, state);
		return rootView;
	}
	@Override
	protected final void initViews(View rootView, Bundle state) {
		// Both fields are assigned before super.initViews, so the base setup already sees these
		// values.
		adapterSet = true;
		emptyEnabled = false;
		super.initViews(rootView, state);
		View header = AndroidUtils.inflateLayout(activity, R.layout.listview_send_header);
		payRadioGroup = (RadioGroup) header.findViewById(R.id.pay_rg);
		payRadioGroup.setOnCheckedChangeListener(this);
		// The header is added before setAdapter, which older Android ListView versions require;
		// adding it afterwards throws there.
		listView.getRefreshableView().addHeaderView(header);
		listView.setAdapter(adapter);
		listView.setRefreshing();
	}
	@Override
	protected final void loadData(int pageIndex, int loadMode) {
		WishSendHistoryReq req = new WishSendHistoryReq();
		req.initToken(activity);
		// The current filter goes with every page request, so paging stays within the chosen tab.
		req.payFlag = payFlag;
		req.page = String.valueOf(pageIndex);
		req.rows = String.valueOf(20);
		new WishSendCallback(loadMode).executeSilently(activity, req);
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// two header rows precede the items: the list's own and the pay filter header
		WishSendHistoryResp.SendItem item = (WishSendHistoryResp.SendItem) items.get(position - 2);
		// The branch follows whichever radio button is checked at tap time; if neither is checked,
		// nothing opens.
		if (payRadioGroup.getCheckedRadioButtonId() == R.id.pay_rb) {
			Bundle bundle = new Bundle();
			bundle.putString("wishMarketId", item.marketid);
			Navigator.startActivityWithExtras(activity, SendDetailActivity.class, bundle);
		} else if (payRadioGroup.getCheckedRadioButtonId() == R.id.unpay_rb) {
			Bundle bundle = new Bundle();
			// totalPrice must parse as a double, so "12.50" gives 12.5; null throws
			// NullPointerException and other text throws NumberFormatException.
			bundle.putDouble("wishTotalMoney", Double.parseDouble(item.totalPrice));
			bundle.putString("marketid", item.marketid);
			Navigator.startActivityWithExtras(activity, WishPayActivity.class, bundle);
		}
	}
	@Override
	protected final View getItemView(int position, View convertView) {
		WishSendHolder holder;
		if (convertView == null) {
			holder = new WishSendHolder();
		} else {
			holder = (WishSendHolder) convertView.getTag();
		}
		holder.bind(position);
		return holder.root;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch resets pageIndex to 1, so the new filter starts from its first page; a
		// checkedId that matches neither button changes nothing.
		if (checkedId == R.id.pay_rb) {
			payFlag = "1";
			pageIndex = 1;
			// The load mode of 1 is what every filter change passes on to onDataLoaded.
			loadData(pageIndex, 1);
		} else if (checkedId == R.id.unpay_rb) {
			payFlag = "0";
			pageIndex = 1;
			loadData(pageIndex, 1);
		}
	}

	final class WishSendHolder {
		public View root;
		public TextView titleView;
		public TextView timeView;
		public TextView moneyView;
		public TextView leftView;

		public WishSendHolder() {
			root = View.inflate(activity, R.layout.listview_send_item, null);
			titleView = (TextView) root.findViewById(R.id.title_tv);
			timeView = (TextView) root.findViewById(R.id.time_tv);
			moneyView = (TextView) root.findViewById(R.id.money_tv);
			leftView = (TextView) root.findViewById(R.id.left_tv);
			root.setTag(this);
		}
		public final void bind(int position) {
			// The adapter position is used directly here; the two-row offset applies only in
			// onItemClick.
			WishSendHistoryResp.SendItem item = (WishSendHistoryResp.SendItem) items.get(position);
			titleView.setText(item.prizename);
			timeView.setText(item.createTime);
			moneyView.setText("￥" + item.totalPrice);
			// When StringUtils.isEmpty reports the balance as empty, the fixed text "已领完" is shown
			// in place of an amount. Otherwise the balance is shown with the prefix, so balance
			// "3.00" gives "剩余 ￥3.00".
			if (StringUtils.isEmpty(item.balance)) {
				leftView.setText("已领完");
			} else {
				leftView.setText("剩余 ￥" + item.balance);
			}
		}
	}

	final class WishSendCallback extends NetworkTask {
		private int loadMode;
		public WishSendCallback(int loadMode) {
			this.loadMode = loadMode;
		}
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			WishSendHistoryResp response = (WishSendHistoryResp) resp;
			// total must be an integer string; null or other text makes Integer.parseInt throw
			// NumberFormatException.
			onDataLoaded(loadMode, response.list, Integer.parseInt(response.total));
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			// A failed load is passed on as a null list and a total of 0, keeping the load mode
			// the callback was built with.
			onDataLoaded(loadMode, null, 0);
		}
	}
}
