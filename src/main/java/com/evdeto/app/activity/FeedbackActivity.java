/*
 * Sends the text typed by the user as feedback. onClick checks the text, builds a FeedBackReq with
 * the session token, a fixed type and a creation time, and runs SubmitFeedbackTask with a progress
 * text. On a passing result code the task shows a confirmation dialog; a failing code or a network
 * error shows a failure toast.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.FeedBackReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.FeedBackResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;

import java.util.Date;

public class FeedbackActivity extends BaseActivity {

	private EditText feedbackEdit;
	private Button submitButton;

	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		feedbackEdit = (EditText) findViewById(R.id.feedback_et);
		submitButton = (Button) findViewById(R.id.submit_btn);

		titleView.setText("反馈");
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == submitButton.getId()) {
			content = feedbackEdit.getText().toString();
			String errorText = null;
			// Two checks give two messages: an empty field gets the empty message, while text of
			// only whitespace passes this check and fails the trim check.
			if (StringUtils.isEmpty(content)) {
				errorText = activity.getString(R.string.validate_feedback_empty);
			} else if (content.trim().length() == 0) {
				errorText = activity.getString(R.string.validate_feedback_error);
			}
			if (errorText != null) {
				ToastHelper.showToast(activity, errorText);
			} else {
				FeedBackReq req = new FeedBackReq();
				req.initToken(activity);
				req.type="0";
				req.content = content;
				// The creation time is the device's current local time, formatted as
				// year-month-day hour:minute:second.
				req.createtime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
				new SubmitFeedbackTask().executeWithText(activity, req, activity.getString(R.string.submiting));
			}
		}
	}

	final class SubmitFeedbackTask extends NetworkTask {

		@Override
		protected void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);

			FeedBackResp retResp = (FeedBackResp) resp;
			// A reply without a network error can still carry a failing result code; that case
			// shows the same toast as onError.
			if (!RespCode.checkCode(retResp.result)) {
				ToastHelper.showToast(activity, R.string.submit_fail);
			} else {
				DialogHelper.showFeedbackDialog(activity);
			}
		}

		@Override
		protected void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, R.string.submit_fail);
		}

	}

}
