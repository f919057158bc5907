/*
 * Starts a login-password recovery by username and SMS code. Both buttons first run checkInput,
 * which reads and validates the username into the username field. The code button then sends an
 * SMS code for it, and the submit button also validates the entered code before sending
 * FindLoginPwdReq through FindPwdTask. The server's message is shown in a finish dialog on
 * success, or as a toast on a failing result code.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.FindLoginPwdReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.FindLoginPwdResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

public class FindLoginPwdActivity extends BaseActivity {

	private EditText usernameEdit;
	private Button codeButton;
	private EditText codeEdit;
	private Button submitButton;

	private String username;
	private String captcha;
	/**
	 * Holds the latest validation message; each check overwrites it.
	 */
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_login_pwd);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		titleView.setText("找回登录密码");
		usernameEdit = (EditText) findViewById(R.id.username_et);
		codeEdit = (EditText) findViewById(R.id.code_et);
		codeButton = (Button) findViewById(R.id.code_btn);
		submitButton = (Button) findViewById(R.id.submit_btn);

		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == codeButton.getId()) {
			if (checkInput()) {
				// The code is sent for the username just validated by checkInput; focus then moves
				// to the code field.
				SmsCodeSender.create().sendCode(activity, username, codeButton);
				AndroidUtils.focusEditText(codeEdit);
			}
		} else if (v.getId() == submitButton.getId()) {
			// The username is read again here, so edits made after requesting the code are what
			// get submitted.
			if (checkInput()) {
				captcha = codeEdit.getText().toString();
				errorMessage = Validator.validateVerifyCode(activity, captcha);
				if (errorMessage != null) {
					ToastHelper.showToast(activity, errorMessage);
					return;
				}

				FindLoginPwdReq req = new FindLoginPwdReq();
				req.username = username;
				req.captcha = captcha;

				new FindPwdTask().executeWithText(activity, req, activity.getString(R.string.submiting));
			}
		}
	}

	final class FindPwdTask extends NetworkTask {

		@Override
		protected void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);

			FindLoginPwdResp retResp = (FindLoginPwdResp) resp;
			if (!RespCode.checkCode(retResp.result)) {
				ToastHelper.showToast(activity, retResp.message);
			} else {
				DialogHelper.showFinishDialog(activity, retResp.message);
			}
		}

		@Override
		protected void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, R.string.submit_fail);
		}

	}

	/**
	 * Returns false and shows a toast when the username is invalid; otherwise the username field
	 * holds the raw text for the caller to use.
	 */
	private boolean checkInput() {
		username = usernameEdit.getText().toString();
		errorMessage = Validator.validateUsername(activity, username, 3);
		if (errorMessage != null) {
			ToastHelper.showToast(activity, errorMessage);
			return false;
		}
		return true;
	}

}
