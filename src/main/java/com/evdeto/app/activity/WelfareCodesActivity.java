/*
 * Shows an image-based prize: a column of images for the market id, plus a rule text and share
 * link for the draw id, with both ids passed in as extras. loadData sends two independent requests
 * at once, so either response may arrive first. ImageCallback rebuilds the image column, and
 * DetailCallback fills the rule and shareUrl. Sharing does nothing until the detail response has
 * set shareUrl.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.CodeDetailReq;
import com.evdeto.app.bean.req.CodeImageReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.CodeDetailResp;
import com.evdeto.app.bean.resp.CodeImageResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.ShareHelper;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class WelfareCodesActivity extends BaseActivity {

	/**
	 * Replaced by the response list in ImageCallback; the empty list made in initView only covers
	 * the time before that.
	 */
	private List<CodeImageResp.MarketImgs> marketImgs;
	private LinearLayout imageContainer;
	private Button shareBtn;
	private View ruleView;
	private TextView ruleTv;
	private String marketId;
	private String welfareId;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_codes);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both ids are saved so a recreated page can send the same two requests again.
		outState.putString("marketId", marketId);
		outState.putString("welfareId", welfareId);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		marketImgs = new ArrayList<CodeImageResp.MarketImgs>();
		marketId = AndroidUtils.getStringParam(activity, savedInstanceState, "marketId");
		welfareId = AndroidUtils.getStringParam(activity, savedInstanceState, "welfareId");
		imageContainer = (LinearLayout) findViewById(R.id.image_ll);
		ruleView = findViewById(R.id.rule_view);
		ruleTv = (TextView) findViewById(R.id.rule_tv);
		shareBtn = (Button) findViewById(R.id.share_btn);
		
		titleView.setText("福利详情");
		shareBtn.setOnClickListener(this);

		loadData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The null check makes a click before the detail response, or after a failed one, do
		// nothing.
		if (v.getId() == this.shareBtn.getId() && shareUrl != null) {
			ShareHelper.shareToPlatforms(activity, R.drawable.logo, "分享", "福利分享", shareUrl);
		}
	}

	@Override
	protected final void loadData() {
		super.loadData();
		CodeImageReq codeReq = new CodeImageReq();
		codeReq.marketId = marketId;
		new ImageCallback().execute(activity, codeReq);

		CodeDetailReq detailReq = new CodeDetailReq();
		detailReq.drawid = welfareId;
		new DetailCallback().execute(activity, detailReq);
	}

	/**
	 * Sets shareUrl and shows or hides the rule block. It has no onError override, so only
	 * NetworkTask handles a failed detail request.
	 */
	final class DetailCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			CodeDetailResp detailResp = (CodeDetailResp) resp;
			shareUrl = detailResp.shareUrl;
			String rule = detailResp.marketplan.remark;
			if (StringUtils.isEmpty(rule)) {
				ruleView.setVisibility(View.GONE);
			} else {
				ruleView.setVisibility(View.VISIBLE);
				ruleTv.setText(rule);
			}
		}
	}

	final class ImageCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			CodeImageResp imageResp = (CodeImageResp) resp;
			marketImgs = imageResp.marketImgs;
			// A null image list leaves the container as it was.
			if (marketImgs == null) {
				return;
			}

			if (imageContainer != null) {
				// Old children are removed so a repeated response does not stack a second set of
				// images.
				imageContainer.removeAllViews();
			}
			for (int i = 0; i < marketImgs.size(); i++) {
				LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Example: each image spans the width less 20 dp on each side and sits 10 dp below
				// the one before, with dpToPx converting these to pixels for this screen.
				lp.leftMargin = AndroidUtils.dpToPx(activity, 20);
				lp.rightMargin = AndroidUtils.dpToPx(activity, 20);
				lp.topMargin = AndroidUtils.dpToPx(activity, 10);
				String imgUrl = marketImgs.get(i).url;
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageContainer.addView(imageView);
				// The view is added before its image loads, so the column keeps the order of
				// marketImgs no matter when each load finishes.
				ImageLoaderUtils.displayImageWithoutPlaceholder(imgUrl, imageView);
			}
		}

		@Override
		protected final void onError(int status) {
			super.onError(status);
			ToastHelper.showToast(activity, R.string.load_fail);
		}
	}
}
