/*
 * A dialog with a text field and OK and cancel buttons. OK dismisses it and passes the field's
 * current text to the listener; cancel only dismisses. setInputListener returns the dialog for
 * chaining and must be called before OK is pressed.
 */
package com.evdeto.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.evdeto.app.R;

/**
 * 输入支付密码的对话框,确定后把输入交给监听器
 * 
 */
public class InputDialog extends Dialog {
	private EditText inputEdit;
	private InputListener inputListener;

	public InputDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input);
		inputEdit = (EditText) findViewById(R.id.input_et);
		findViewById(R.id.input_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				inputListener.onInput(inputEdit.getText().toString());
			}
		});
		findViewById(R.id.input_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public InputDialog setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
		return this;
	}

	/** 输入完成回调 */
	public interface InputListener {
		void onInput(String input);
	}
}
