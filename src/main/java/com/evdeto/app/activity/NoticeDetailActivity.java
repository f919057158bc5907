/*
 * Fetches one notice by its id and shows its title, time and HTML body. initView reads the id,
 * binds the three text views and calls loadData. loadData sends a request through
 * NoticeDetailCallback, which fills the views on success or shows a load-failure toast on error.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.NoticeDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.NoticeDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ToastHelper;

/**
 * 消息通知详情
 * 
 */
public class NoticeDetailActivity extends BaseActivity {

	private String messageId;

	private TextView msgTitleTv;

	private TextView msgTimeTv;

	private TextView msgContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key initView reads, so a recreated activity fetches the same
		// notice.
		outState.putString("messageId", messageId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		messageId = AndroidUtils.getStringParam(activity, savedInstanceState, "messageId");
		msgTitleTv = (TextView) findViewById(R.id.msg_title_tv);
		msgTimeTv = (TextView) findViewById(R.id.msg_time_tv);
		msgContentTv = (TextView) findViewById(R.id.msg_content_tv);

		titleView.setText("消息");

		loadData();
	}

	@Override
	protected final void loadData() {
		super.loadData();

		NoticeDetailReq req = new NoticeDetailReq();
		req.initToken(activity);
		req.id = messageId;

		// The task runs with this activity as context; its callbacks write to the views bound in
		// initView, so those must be set before loadData runs.
		new NoticeDetailCallback().execute(activity, req);
	}

	final class NoticeDetailCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);

			NoticeDetailResp res = (NoticeDetailResp) response;
			msgTitleTv.setText(res.title);
			msgTimeTv.setText(res.createtime);
			// The content field is parsed as HTML, so tags from the server render as formatting
			// rather than as literal text.
			msgContentTv.setText(Html.fromHtml(res.content));
		}

		@Override
		protected final void onError(int errorCode) {
			super.onError(errorCode);

			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}

}
