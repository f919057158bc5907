/*
 * Shows two popup windows inflated from layouts: a dropdown grid of category names under an anchor
 * view, and a full-screen guide overlay whose text depends on a step number. Both are created
 * focusable, and each dismisses itself on a tap. The category popup reports the tapped grid
 * position through the listener; that position matches the index into the menus list because the
 * names are collected in the same order.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.resp.ChildMenuResp.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出浮层:分类选择、新手引导
 * 
 */
public class PopupHelper {

	/** 分类选择回调 */
	public interface CategorySelectListener {
		/**
		 * position is the index of the tapped entry in the menus list passed to showCategoryPopup.
		 */
		void onItemSelected(int position);
	}

	/** 在anchor下方列出分类名,当前项高亮,点击后回调并关闭 */
	public static void showCategoryPopup(Activity activity, String title, View anchor, List<Menu> menus,
			final int current, final CategorySelectListener listener) {
		View contentView = View.inflate(activity, R.layout.popup_category, null);
		// The final true makes the popup focusable, so it takes touch and back-key input while
		// shown.
		final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景后点击外部可关闭
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		((TextView) contentView.findViewById(R.id.category_title_tv)).setText(title);
		List<String> names = new ArrayList<String>();
		for (Menu menu : menus) {
			names.add(menu.name);
		}
		GridView gridView = (GridView) contentView.findViewById(R.id.category_gv);
		gridView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position, convertView, parent);
				textView.setGravity(Gravity.CENTER);
				// The highlight follows whatever index the caller passes as current; a value
				// outside the list highlights no item.
				textView.setTextColor(activity.getResources().getColor(position == current ? R.color.orange_font : R.color.record_font));
				return textView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the listener runs, so the callback starts with
				// this popup already gone.
				popup.dismiss();
				listener.onItemSelected(position);
			}
		});
		popup.showAsDropDown(anchor);
	}

	/** 新手引导浮层:1活动、2心愿、3我的,点击任意处关闭 */
	public static void showGuidePopup(Activity activity, View anchor, int step) {
		View contentView = View.inflate(activity, R.layout.popup_guide, null);
		final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView guideView = (TextView) contentView.findViewById(R.id.guide_tv);
		// Any step other than 1 or 2, including 0 or a negative number, shows the third text.
		if (step == 1) {
			guideView.setText(R.string.guide_active);
		} else if (step == 2) {
			guideView.setText(R.string.guide_wish);
		} else {
			guideView.setText(R.string.guide_mine);
		}
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// NO_GRAVITY at 0,0 puts the full-size popup at the window's top left; the anchor is only
		// used for its window.
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
	}
}
