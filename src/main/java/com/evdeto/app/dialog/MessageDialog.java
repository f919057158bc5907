/*
 * A message dialog whose layout is built in init, not in the constructor. init must run before
 * setConfirmListener or showCancelButton, because it looks up the buttons they use. Until a
 * confirm listener is set, both buttons just dismiss the dialog.
 */
package com.evdeto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.R;

/**
 * 提示对话框:标题、内容、确定按钮,可选取消按钮
 * 
 */
public class MessageDialog extends Dialog {
	private String title;
	private String message;
	private Button confirmButton;
	private Button cancelButton;

	public MessageDialog(Context context, String title, String message) {
		super(context);
		this.title = title;
		this.message = message;
	}

	/** 加载布局并填入标题和内容,默认点确定关闭 */
	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		TextView titleView = (TextView) findViewById(R.id.message_title_tv);
		// A null title hides the title view entirely; an empty string still shows it.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) findViewById(R.id.message_tv)).setText(message);
		confirmButton = (Button) findViewById(R.id.message_ok_btn);
		cancelButton = (Button) findViewById(R.id.message_cancel_btn);
		// One listener serves both buttons. setConfirmListener later replaces it on the confirm
		// button only, so a custom confirm listener must dismiss the dialog itself.
		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		confirmButton.setOnClickListener(dismissListener);
		cancelButton.setOnClickListener(dismissListener);
	}

	/** 确定按钮的点击事件,在init之后调用 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/** 显示取消按钮,点击即关闭 */
	public void showCancelButton() {
		cancelButton.setVisibility(View.VISIBLE);
	}
}
