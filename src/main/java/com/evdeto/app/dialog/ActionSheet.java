/*
 * Builds a full-width dialog menu anchored to the bottom of the screen. The constructor creates a
 * dialog that neither Back nor an outside touch can close. Chained calls can enable those, reveal
 * the cancel row and append items before show. Each item is a white 48dp text row; clicking it
 * dismisses the menu and then calls that item's listener.
 */
package com.evdeto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeto.app.R;

/**
 * 底部弹出的操作菜单,每项一个按钮,可带取消按钮
 * 
 */
public class ActionSheet {
	private Context context;
	private Dialog dialog;
	// 菜单项容器
	private LinearLayout itemsLayout;
	private TextView cancelView;

	public ActionSheet(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_action_sheet);
		// Both ways of closing start switched off; setCancelable and setCanceledOnTouchOutside can
		// only switch them on.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		itemsLayout = (LinearLayout) dialog.findViewById(R.id.sheet_items_layout);
		cancelView = (TextView) dialog.findViewById(R.id.sheet_cancel_tv);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 贴底部,占满宽度
		Window window = dialog.getWindow();
		// A transparent window background removes the default dialog frame, leaving only the
		// layout's own rows visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 返回键可关闭 */
	public ActionSheet setCancelable() {
		dialog.setCancelable(true);
		return this;
	}

	/** 点击外部可关闭 */
	public ActionSheet setCanceledOnTouchOutside() {
		dialog.setCanceledOnTouchOutside(true);
		return this;
	}

	/** 显示取消按钮 */
	public ActionSheet addCancelButton() {
		cancelView.setVisibility(View.VISIBLE);
		return this;
	}

	/** 添加一项,点击后关闭菜单并回调 */
	public ActionSheet addSheetItem(String text, ActionSheetColor color, final ActionSheetItemListener listener) {
		// Density converts the 48dp row height to pixels: at density 2.0 each row is 96 px tall.
		float density = context.getResources().getDisplayMetrics().density;
		TextView itemView = new TextView(context);
		itemView.setGravity(Gravity.CENTER);
		itemView.setTextSize(17);
		itemView.setBackgroundColor(Color.WHITE);
		itemView.setText(text);
		// Color.parseColor turns the enum's hex string into a color int.
		itemView.setTextColor(Color.parseColor(color.colorText));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every item closes the menu before its callback runs, so listeners need not
				// dismiss it themselves.
				dialog.dismiss();
				listener.onClick();
			}
		});
		// 项之间留1px分隔线
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
		// The first row gets no gap. Each later row is pushed down 1 px, leaving a one-pixel line
		// between rows.
		params.topMargin = itemsLayout.getChildCount() == 0 ? 0 : 1;
		itemsLayout.addView(itemView, params);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/** 菜单项文字颜色 */
	public enum ActionSheetColor {
		Blue("#037BFF");

		private final String colorText;

		ActionSheetColor(String colorText) {
			this.colorText = colorText;
		}
	}

	/** 菜单项点击回调 */
	public interface ActionSheetItemListener {
		void onClick();
	}
}
