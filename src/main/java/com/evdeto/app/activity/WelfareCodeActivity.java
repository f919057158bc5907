/*
 * Shows the details of one code-type prize for the draw id passed in as "welfareId". initView
 * binds the views and calls loadData, which sends a CodeDetailReq. CodeDetailCallback fills in the
 * amount, prize name, code, time, validity and rule, stores the share and button addresses, and
 * only then makes the welfare block visible. The share button passes shareUrl to ShareHelper, and
 * the get-code button opens WebViewActivity with footUrl under "welfareurl".
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.CodeDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.CodeDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.ShareHelper;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;

public class WelfareCodeActivity extends BaseActivity {

	/**
	 * shareUrl and footUrl get their values only in CodeDetailCallback.onSuccess. The two buttons
	 * read whatever these fields hold at click time.
	 */
	private String drawId, shareUrl, footUrl;
	private TextView prizeNameTv, moneyTv, codeTv, timeTv, validTv, ruleTv;
	private View welfareView, ruleView;
	private Button getCodeBtn, shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_code);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("welfareId", drawId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		drawId = AndroidUtils.getStringParam(activity, savedInstanceState, "welfareId");

		prizeNameTv = (TextView) findViewById(R.id.prizename_tv);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		welfareView = findViewById(R.id.welfare_view);
		codeTv = (TextView) findViewById(R.id.code_tv);
		timeTv = (TextView) findViewById(R.id.time_tv);
		validTv = (TextView) findViewById(R.id.valid_tv);
		ruleView = findViewById(R.id.rule_view);
		ruleTv = (TextView) findViewById(R.id.rule_tv);
		getCodeBtn = (Button) findViewById(R.id.getcode_btn);
		shareBtn = (Button) findViewById(R.id.share_btn);
		
		getCodeBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);

		titleView.setText("福利详情");
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first for every click, then the view id picks the action.
		if (v.getId() == this.shareBtn.getId()) {
			ShareHelper.shareToPlatforms(activity, R.drawable.logo, "分享", "优惠码分享", shareUrl);
		} else if (v.getId() == this.getCodeBtn.getId()) {
			Bundle extras = new Bundle();
			extras.putString("welfareurl", footUrl);
			Navigator.startActivityWithExtras(activity, WebViewActivity.class, extras);
		}
	}

	@Override
	protected final void loadData() {
		super.loadData();
		CodeDetailReq req = new CodeDetailReq();
		req.drawid = drawId;
		new CodeDetailCallback().execute(activity, req);
	}

	final class CodeDetailCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			CodeDetailResp detailResp = (CodeDetailResp) resp;

			moneyTv.setText(detailResp.marketPrize.quota);
			prizeNameTv.setText(detailResp.customPrize.prizename);
			codeTv.setText(detailResp.customPrize.excode);
			timeTv.setText(detailResp.userLuckdraw.createtime);
			String time = detailResp.marketplan.thanks;
			// An empty thanks field is shown as the fixed text "永久有效" (permanently valid) instead
			// of a blank.
			validTv.setText(StringUtils.isEmpty(time) ? "永久有效" : time);

			shareUrl = detailResp.shareUrl;
			
			footUrl = detailResp.marketplan.footbtnUrl;

			String rule = detailResp.marketplan.remark;
			// The rule block is hidden when the remark is empty, so an empty rule area is never
			// shown.
			if (StringUtils.isEmpty(rule)) {
				ruleView.setVisibility(View.GONE);
			} else {
				ruleView.setVisibility(View.VISIBLE);
				ruleTv.setText(rule);
			}
			// Made visible last, so the block appears only once every field is filled. On error
			// this code never shows it, and a toast reports the failure instead.
			welfareView.setVisibility(View.VISIBLE);
		}

		@Override
		protected final void onError(int status) {
			super.onError(status);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
