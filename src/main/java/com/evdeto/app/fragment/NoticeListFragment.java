/*
 * Shows notice messages in a pull-to-refresh list and opens a tapped notice by its id. Each page
 * request carries the token, the page number and 20 rows. The callback hands the list and parsed
 * total to onDataLoaded, or null and zero after an error, together with the mode it was created
 * with. Row views keep a holder in their tag, so recycled rows are rebound instead of inflated
 * again. Each row shows a title and only the date part of the creation time.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.NoticeDetailActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.NoticeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.NoticeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.Navigator;

public final class NoticeListFragment extends BaseListFragment {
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
	protected final void loadData(int pageIndex, int loadMode) {
		NoticeReq req = new NoticeReq();
		req.initToken(activity);
		// The page number is handed in by the caller, sent as a string.
		req.page = String.valueOf(pageIndex);
		req.rows = String.valueOf(20);
		// The load mode is kept by the callback and passed back to onDataLoaded, not sent to the
		// server.
		new NoticeListCallback(loadMode).executeSilently(activity, req);
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has one header row before the items
		NoticeResp.NoticeItem item = (NoticeResp.NoticeItem) items.get(position - 1);
		Bundle bundle = new Bundle();
		// Only the message id is passed to the detail screen.
		bundle.putString("messageId", item.id);
		Navigator.startActivityWithExtras(activity, NoticeDetailActivity.class, bundle);
	}
	@Override
	protected final View getItemView(int position, View convertView) {
		NoticeItemHolder holder;
		if (convertView == null) {
			holder = new NoticeItemHolder();
		} else {
			// A recycled row must carry the NoticeItemHolder tag that the constructor sets; any
			// other tag type would fail this cast.
			holder = (NoticeItemHolder) convertView.getTag();
		}
		holder.bind(position);
		return holder.root;
	}

	final class NoticeListCallback extends NetworkTask {
		private int loadMode;
		public NoticeListCallback(int loadMode) {
			this.loadMode = loadMode;
		}
		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			NoticeResp response = (NoticeResp) resp;
			// The total arrives as a string and is parsed here; a null or non-numeric value throws
			// NumberFormatException.
			onDataLoaded(loadMode, response.list, Integer.parseInt(response.total));
		}
		@Override
		protected final void onError(int errorStatus) {
			super.onError(errorStatus);
			// On error the list gets null and 0, still with the original load mode.
			onDataLoaded(loadMode, null, 0);
		}
	}

	final class NoticeItemHolder {
		public View root;
		public TextView titleView;
		public TextView timeView;

		public NoticeItemHolder() {
			root = View.inflate(activity, R.layout.listview_message_item, null);
			titleView = (TextView) root.findViewById(R.id.title_tv);
			timeView = (TextView) root.findViewById(R.id.time_tv);
			root.setTag(this);
		}

		public final void bind(int position) {
			// No header offset here, because position already counts only the items.
			NoticeResp.NoticeItem item = (NoticeResp.NoticeItem) items.get(position);
			titleView.setText(item.title);
			// DateUtils.getDatePart trims the timestamp to its date part before it is shown.
			timeView.setText(DateUtils.getDatePart(item.createtime));
		}
	}
}
