// Stands in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshBase
// (the served apklib never calls the listener from setRefreshing()): a vertical layout holding one
// refreshable view. A pull down at its top refreshes, a pull up at its bottom loads the next page
// when the mode allows it, and setRefreshing() refreshes from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Follows drags and shows plain text indicators itself, and takes the refreshable view through its
 * constructor, where the library builds it in an abstract createRefreshableView(Context,
 * AttributeSet) and asks isReadyForPullStart() and isReadyForPullEnd() instead of one
 * isReadyForPull(int).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可拉的方向: 只能下拉, 或上下都能拉 */
    public enum Mode {
        /**
         * Only two modes exist here; the library's enum also has PULL_FROM_END, DISABLED and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, BOTH
    }

    /** 刷新监听: onPullDownToRefresh() 下拉刷新, onPullUpToRefresh() 上拉加载下一页 */
    public interface OnRefreshListener2<V extends View> {
        /**
         * Both callbacks take no argument here, where the library passes the PullToRefreshBase to
         * each of them.
         */
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    protected final TextView headerView;
    protected final TextView footerView;
    private final T refreshableView;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    // 1 下拉中, -1 上拉中, 0 没有在拉
    private int pulling;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
        headerView = createIndicator(context, "正在刷新...");
        footerView = createIndicator(context, "正在加载...");
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView createIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        view.setVisibility(GONE);
        return view;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** 代码触发下拉刷新, 正在刷新时不重复 */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /** 一次刷新或加载结束, 收起提示 */
    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerView : footerView).setVisibility(VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh();
            } else {
                listener.onPullUpToRefresh();
            }
        }
    }

    /** 已到顶(direction -1, 可以下拉)或到底(1, 可以上拉) */
    protected boolean isReadyForPull(int direction) {
        return !refreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    /**
     * 手指移过 touchSlop 时, 在顶部向下或在底部向上(模式为 BOTH)就接管这次拖动; 松手时拉过
     * pullDistance 才刷新或加载下一页.
     */
    private boolean trackPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling == 0 && !refreshing) {
                if (dy > touchSlop && isReadyForPull(-1)) {
                    pulling = 1;
                } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPull(1)) {
                    pulling = -1;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pulling != 0 && pulling * dy > pullDistance) {
                startRefresh(pulling > 0);
            }
            pulling = 0;
            break;
        case MotionEvent.ACTION_CANCEL:
            pulling = 0;
            break;
        }
        return pulling != 0;
    }
}
