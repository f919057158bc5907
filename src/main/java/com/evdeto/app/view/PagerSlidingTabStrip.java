/*
 * Fills a horizontal scroll view with one text tab per page of a ViewPager's adapter. Tapping a
 * tab selects that page, and each page change recolours the tabs and scrolls the selected one
 * toward the middle. setViewPager reads the adapter, so the pager must have one first. Each call
 * rebuilds the tabs from scratch, so a changed page count needs another call.
 */
package com.evdeto.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏:每页一个标签,点击切页,选中标签随页面切换高亮
 * 
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#ff6600");
	// 标签容器
	private LinearLayout tabsLayout;
	private ViewPager viewPager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The LinearLayout is the scroll view's single child, as a HorizontalScrollView allows
		// only one.
		addView(tabsLayout);
	}

	/** 按适配器的页标题建标签,并跟随页面切换 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Old tabs are removed so a repeated call does not append a second set.
		tabsLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// This is 12 dp converted to pixels; at a density of 2.0 the side padding is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The index is copied into a final local so each click listener keeps its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// setOnPageChangeListener holds a single listener, so a listener set on the pager later by
		// other code would replace this one and stop the tab updates.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The current page is highlighted once now, because onPageSelected fires only on later
		// changes.
		selectTab(pager.getCurrentItem());
	}

	/** 高亮选中标签并滚动到可见 */
	private void selectTab(int position) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// getChildAt returns null for an index outside the tabs, so nothing scrolls then.
		View tab = tabsLayout.getChildAt(position);
		if (tab != null) {
			// Centering example: a 100 px tab at left 300 in a 500 px strip scrolls to 300 - (500
			// - 100) / 2 = 100.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
