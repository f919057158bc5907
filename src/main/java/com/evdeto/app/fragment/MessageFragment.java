/*
 * Lists the user's messages in pages of twenty and opens a message's detail screen when its row is
 * tapped. Setting the list to refreshing in initViews starts the flow. loadData then sends a
 * request carrying the user token, and its callback hands the rows and the parsed total, or null
 * and zero on failure, to onDataLoaded together with the page action it was created with. Rows
 * reuse a MessageHolder kept in each view's tag.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.InboxDetailActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.MessageReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.MessageResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.Navigator;

/**
 * 我的消息
 */
public final class MessageFragment extends BaseListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_refresh, container,
				false);
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);
		listView.setRefreshing();
	}

	@Override
	protected void loadData(int pageNo, int pageAction) {
		MessageReq req = new MessageReq();
		req.initToken(activity);
		req.page = String.valueOf(pageNo);
		req.rows = String.valueOf(20);
		// The page action is carried by the callback rather than the request, so each response is
		// applied under the action that asked for it.
		new MessageCallback(pageAction).executeSilently(activity, req);
	}

	@Override
	protected View getItemView(int position, View convertView) {
		MessageHolder holder;
		if (convertView == null) {
			holder = new MessageHolder();
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		holder.bind(position);
		return holder.itemView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageResp.MessageItem item = (MessageResp.MessageItem) items
				.get(position - 1);
		Bundle extras = new Bundle();
		// Only the message id is passed on to the detail activity.
		extras.putString("messageId", item.id);
		Navigator.startActivityWithExtras(activity,
				InboxDetailActivity.class, extras);
	}

	final class MessageCallback extends NetworkTask {
		private int loadMode;

		public MessageCallback(int loadMode) {
			this.loadMode = loadMode;
		}

		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			MessageResp messageResp = (MessageResp) response;
			// total arrives as a string and is parsed as a decimal int.
			onDataLoaded(loadMode, messageResp.list,
					Integer.parseInt(messageResp.total));
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
			// Failures still call onDataLoaded, with no rows and a total of zero, under the same
			// action.
			onDataLoaded(loadMode, null, 0);
		}
	}

	final class MessageHolder {
		public View itemView;
		public TextView titleView;
		public TextView timeView;

		public MessageHolder() {
			itemView = View
					.inflate(activity, R.layout.listview_message_item, null);
			titleView = (TextView) itemView.findViewById(R.id.title_tv);
			timeView = (TextView) itemView.findViewById(R.id.time_tv);
			itemView.setTag(this);
		}

		public void bind(int position) {
			MessageResp.MessageItem item = (MessageResp.MessageItem) items
					.get(position);
			titleView.setText(item.title);
			// Only the date part of createtime is shown, as extracted by DateUtils.getDatePart.
			timeView.setText(DateUtils.getDatePart(item.createtime));
		}
	}
}
