/*
 * Shows one item's image, a claimed/total count and a list of claimers, loaded from the first page
 * of 20 rows. marketId and name come from saved state or the starting Intent. onSaveInstanceState
 * stores them again, so a recreated screen reloads the same item. initView calls loadData, and
 * DetailCallback fills the image, the count and the shared receivers list. ReceiverAdapter renders
 * that list through ReceiverViewHolder rows that are stored on their views as tags.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.LotteryReceiveDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.LotteryReceiveDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情：活动图片、领取数量和领取人（第一页20条）
 */
public class ActiveDetailActivity extends BaseActivity {

	private String marketId;
	private String name;

	private ImageView imageIv;
	private TextView countTv;
	private ListView receiverListView;
	private List<LotteryReceiveDetailResp.LotteryReceiveItem> receivers;
	private ReceiverAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_detail);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving both keys lets getStringParam in initView find them in the Bundle after
		// recreation, ahead of the Intent extras.
		outState.putString("marketId", marketId);
		outState.putString("name", name);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Saved state wins over the Intent; a key found in neither yields null.
		marketId = AndroidUtils.getStringParam(activity, savedInstanceState, "marketId");
		name = AndroidUtils.getStringParam(activity, savedInstanceState, "name");
		imageIv = (ImageView) findViewById(R.id.image_iv);
		countTv = (TextView) findViewById(R.id.count_tv);
		receiverListView = (ListView) findViewById(R.id.receiver_lv);
		titleView.setText(name);

		// The list is created once and is only cleared and refilled afterwards, so the adapter
		// always reads the same instance.
		receivers = new ArrayList<LotteryReceiveDetailResp.LotteryReceiveItem>();
		adapter = new ReceiverAdapter();
		receiverListView.setAdapter(adapter);
		loadData();
	}

	@Override
	protected final void loadData() {
		super.loadData();
		LotteryReceiveDetailReq req = new LotteryReceiveDetailReq();
		req.initToken(activity);
		req.marketId = marketId;
		// Page and row count are sent as strings. Only page 1 with 20 rows is ever requested, so
		// claimers beyond the first 20 are not listed.
		req.page = "1";
		req.rows = "20";
		new DetailCallback().execute(activity, req);
	}

	final class DetailCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			LotteryReceiveDetailResp res = (LotteryReceiveDetailResp) response;
			ImageLoaderUtils.displayImage(res.imageUrl, imageIv);
			// 已领取数 / 总数
			countTv.setText("已领取 " + res.curNum + "/" + res.allNum);
			// Clearing first replaces the old rows instead of appending to them; a null list from
			// the server leaves the list empty.
			receivers.clear();
			if (res.list != null) {
				receivers.addAll(res.list);
			}
			// Runs after the list is refilled, so the ListView asks getCount again and redraws
			// with the new rows.
			adapter.notifyDataSetChanged();
		}

		@Override
		protected final void onError(int errorCode) {
			super.onError(errorCode);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}

	final class ReceiverAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return receivers.size();
		}

		@Override
		public Object getItem(int position) {
			return receivers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder inflates its own row and tags it. A recycled view hands back the holder
			// stored in its tag, so the child lookups are not repeated.
			ReceiverViewHolder holder;
			if (convertView == null) {
				holder = new ReceiverViewHolder();
			} else {
				holder = (ReceiverViewHolder) convertView.getTag();
			}
			LotteryReceiveDetailResp.LotteryReceiveItem item = receivers.get(position);
			holder.usernameText.setText(item.username);
			holder.timeText.setText(item.createtime);
			// Returns the holder's root, which is the recycled view itself when one was passed in.
			return holder.rootView;
		}
	}

	/**
	 * 一行领取人，holder 挂在根视图上以便复用
	 */
	final class ReceiverViewHolder {

		public View rootView;
		public TextView usernameText;
		public TextView timeText;

		public ReceiverViewHolder() {
			rootView = View.inflate(activity, R.layout.item_active_receiver, null);
			usernameText = (TextView) rootView.findViewById(R.id.username_tv);
			timeText = (TextView) rootView.findViewById(R.id.time_tv);
			// This tag is what getView reads back when the row is reused.
			rootView.setTag(this);
		}
	}
}
