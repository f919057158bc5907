/*
 * Runs a paged pull-to-refresh list for subclasses, which supply loadData to request a page and
 * getItemView to build rows. Pull-down resets to page 1 and loads with loadMode 1, while pull-up
 * loads the current pageIndex with loadMode 2. The subclass's callback returns each reply to
 * onDataLoaded. That method advances pageIndex only when a full page suggests more remain,
 * switches pull-up on or off, and updates the shared items list through ListAdapter.
 */
package com.evdeto.app.fragment;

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

public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected PullToRefreshListView listView;
    protected ListAdapter adapter;
    protected TextView emptyView;
    protected List items;
    /**
     * Subclasses set adapterSet true before calling initViews when they attach the adapter
     * themselves, and set emptyEnabled false to never show the empty text.
     */
    protected boolean adapterSet = false;
    protected boolean emptyEnabled = true;
    /**
     * The next page to load; after a full page it already points at the following one.
     */
    protected int pageIndex = 1;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_lv);
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AndroidUtils.dpToPx(activity, 10);
        emptyView.setPadding(0, padding, 0, padding);
        emptyView.setTextColor(activity.getResources().getColor(R.color.grey_font));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.textsize_16));
        emptyView.setText("没有查询到数据");

        items = new ArrayList();
        adapter = new ListAdapter();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (!adapterSet) {
            listView.setAdapter(adapter);
        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    protected final void onDataLoaded(int loadMode, List newItems, int totalCount) {
        boolean more = true;
        int count = newItems == null ? 0 : newItems.size();
        // Pages hold 20 items. More remain only when a full page has not yet reached totalCount.
        // With total 45, page 1 returns 20 and 1*20 is not 45, so pageIndex becomes 2. With total
        // 40, page 2 returns 20 and 2*20 equals 40, so paging stops.
        if (newItems == null || (count < 20)
                || (count == 20 && pageIndex * 20 == totalCount)) {
            more = false;
        } else {
            pageIndex++;
        }

        listView.onRefreshComplete();
        listView.setMode(more ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        if (newItems == null) {
            ToastHelper.showToast(activity, R.string.load_fail);
        }
        // loadMode 1 replaces the items and 2 appends them; a null list changes nothing.
        if (loadMode == 1) {
            adapter.updateItems(newItems, false);
        } else if (loadMode == 2) {
            adapter.updateItems(newItems, true);
        }
        // The empty text is attached only when a successful load returned no items and a total of
        // zero.
        if (emptyEnabled && newItems != null && newItems.size() == 0 && totalCount == 0) {
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onPullDownToRefresh() {
        pageIndex = 1;
        loadData(pageIndex, 1);
    }

    @Override
    public final void onPullUpToRefresh() {
        loadData(pageIndex, 2);
    }

    protected abstract View getItemView(int position, View convertView);

    protected abstract void loadData(int pageIndex, int loadMode);

    final class ListAdapter extends BaseAdapter {

        public final void updateItems(List newItems, boolean append) {
            if (newItems != null) {
                if (append) {
                    items.addAll(newItems);
                } else {
                    // Replacing makes items the given list itself, so later appends add to that
                    // same list.
                    items = newItems;
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView);
        }

    }

}
