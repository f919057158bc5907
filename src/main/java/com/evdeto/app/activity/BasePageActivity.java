/*
 * Shared pull-to-refresh paging for list screens. Subclasses supply loadPage, which fetches a
 * page, and getItemView, which builds a row, and pass each result back to onPageLoaded. That
 * method advances pageNo, decides whether pulling up is allowed, and replaces or appends the items
 * through PageAdapter. Pulling down restarts at page 1; pulling up asks for the current pageNo.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Next page to request; starts at 1, is reset to 1 on pull-down and is incremented by
	 * onPageLoaded only when another page may exist.
	 */
	protected int pageNo;

	protected List items;
	protected PageAdapter adapter;
	protected PullToRefreshListView listView;
	protected TextView emptyView;

	public BasePageActivity() {
		pageNo = 1;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		listView = (PullToRefreshListView) findViewById(R.id.pull_lv);
		emptyView = new TextView(activity);
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		int paddingV = AndroidUtils.dpToPx(activity, 10);
		emptyView.setPadding(0, paddingV, 0, paddingV);
		emptyView.setTextColor(activity.getResources().getColor(R.color.grey_font));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.textsize_16));
		emptyView.setText("没有查询到数据");

		// PageAdapter reads this field directly, so when updateItems replaces it the adapter sees
		// the new list at once.
		items = new ArrayList();
		adapter = new PageAdapter();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	final class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position, convertView);
		}

		public void updateItems(List list, boolean append) {
			// A null list, as after a failed load, leaves the current items and the adapter
			// untouched.
			if (list != null) {
				if (append) {
					items.addAll(list);
				} else {
					items = list;
				}
				notifyDataSetChanged();
			}
		}

	}

	// loadType 1 replaces the items, 2 appends the next page
	protected final void onPageLoaded(int type, List list, int recordCount) {
		boolean isFinishLoad = false;
		int size = (list == null) ? 0 : list.size();
		// Pages hold 20 rows. Example: pageNo 1, 20 rows and recordCount 45 give pageNo 2 with
		// pull-up on; with recordCount 20 the load counts as finished; a page under 20 rows, or
		// null, also finishes it.
		if (list != null && size >= 20) {
			if (size == 20 && pageNo * 20 == recordCount) {
				isFinishLoad = true;
			} else {
				pageNo++;
			}
		} else {
			isFinishLoad = true;
		}

		listView.onRefreshComplete();
		// BOTH allows pulling up for the next page; PULL_FROM_START leaves only the pull-down
		// refresh.
		listView.setMode(isFinishLoad ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		if (list == null) {
			ToastHelper.showToast(activity, R.string.load_fail);
		}
		if (type == 1) {
			adapter.updateItems(list, false);
		} else if (type == 2) {
			adapter.updateItems(list, true);
		}
		// The empty text is attached only when the server reports no records at all, not after a
		// failed load.
		if (list != null && list.size() == 0 && recordCount == 0) {
			listView.setEmptyView(emptyView);
		}
	}

	protected abstract void loadPage(int pageNo, int loadType);

	protected abstract View getItemView(int position, View convertView);

	@Override
	public final void onPullDownToRefresh() {
		pageNo = 1;
		loadPage(pageNo, 1);
	}

	@Override
	public final void onPullUpToRefresh() {
		// pageNo was already advanced by onPageLoaded, so this requests the page after the last
		// one shown.
		loadPage(pageNo, 2);
	}

}
