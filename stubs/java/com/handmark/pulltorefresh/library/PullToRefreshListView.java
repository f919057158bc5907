// Stands in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshListView:
// a ListView under PullToRefreshBase. Its refresh indicator is the list's first header row, so item
// click positions are one past the adapter's (the callers take one off).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        // 包一层 FrameLayout, 提示隐藏时行高为 0
        FrameLayout header = new FrameLayout(context);
        header.addView(headerView);
        getRefreshableView().addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerView);
        getRefreshableView().addFooterView(footer, null, false);
    }

    public final void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * 第一行或最后一行数据完整显示: 高为 0 的提示行在列表边上时不会被排进来, 只看 canScrollVertically
     * 会以为还能滚动.
     */
    @Override
    protected boolean isReadyForPull(int direction) {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        if (direction < 0) {
            return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return list.getLastVisiblePosition() >= list.getCount() - 2
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** 列表为空时显示 emptyView, 放在列表下方 */
    public final void setEmptyView(View emptyView) {
        // A view that already has a parent stays there in this stub; the library moves it into a
        // frame over the list.
        if (emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
