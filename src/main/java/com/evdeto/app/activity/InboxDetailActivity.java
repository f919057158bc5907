/*
 * Shows one inbox message. The message id is read from the launch parameters or the saved state.
 * loadData sends an InboxDetailReq for that id. DetailCallback then fills the title, the send time
 * and the content.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.InboxDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.InboxDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ToastHelper;

public class InboxDetailActivity extends BaseActivity {

	private TextView titleTv;
	private TextView timeTv;
	private TextView contentTv;
	
	private String messageId;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_message_detail);
		initView(bundle);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that initView reads with getStringParam, so the id is available
		// again if the activity is recreated.
		outState.putString("messageId", messageId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
		// Must be read before loadData runs at the end of initView, because the request uses this
		// id.
		messageId = AndroidUtils.getStringParam(activity, bundle, "messageId");
		titleTv = (TextView) findViewById(R.id.msg_title_tv);
		timeTv = (TextView) findViewById(R.id.msg_time_tv);
		contentTv = (TextView) findViewById(R.id.msg_content_tv);
		
		titleView.setText("消息");
		
		loadData();
	}
	
	@Override
	protected final void loadData() {
		super.loadData();
		InboxDetailReq req = new InboxDetailReq();
		req.initToken(activity);
		req.id = messageId;
		// The text views are filled only when this request succeeds; on error they keep their
		// layout defaults and a load-failure toast appears.
		new DetailCallback().execute(activity, req);
	}
	
	final class DetailCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			InboxDetailResp res = (InboxDetailResp) resp;
			titleTv.setText(res.title);
			timeTv.setText(res.sendtime);
			// The content is parsed as HTML, so markup in the message body renders as styled text.
			contentTv.setText(Html.fromHtml(res.content));
		}

		@Override
		protected final void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
