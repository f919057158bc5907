/*
 * Lists the user's welfare records in pages and opens a detail page chosen by each record's prize
 * code. BasePageActivity drives the paging. loadPage sends a WelfareReq for a page of 20 rows, and
 * WelfareCallback hands the list and total back through onPageLoaded with the same load type.
 * getItemView binds each row from the shared items list. A click sends lottery codes, code-type
 * prizes and image-code prizes to three different detail activities, each with the ids it reads.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WelfareReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WelfareResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.LotteryNames;
import com.evdeto.app.util.Navigator;

public class WelfareActivity extends BasePageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		titleView.setText("福利记录");
		// setRefreshing() starts the first page load, which leads to loadPage.
		listView.setRefreshing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position runs one ahead of the item index, so position 1 maps to items.get(0).
		WelfareResp.WelfareItem welfareItem = (WelfareResp.WelfareItem) items.get(position - 1);
		String pcode = welfareItem.prizecode;
		// "SSQ" or "DLT" goes to WelfareLotteryActivity with the draw id and code. "CODEHAS" or
		// "CODEFREE" goes to WelfareCodeActivity with the draw id. "CODEIMG" goes to
		// WelfareCodesActivity with the draw and market ids. Any other code does nothing.
		if (isLotteryCode(pcode)) {
			Bundle bundle = new Bundle();
			bundle.putString("welfareId", welfareItem.drawid);
			bundle.putString("welfareCode", welfareItem.prizecode);
			Navigator.startActivityWithExtras(activity, WelfareLotteryActivity.class, bundle);
		}else if ("CODEHAS".equals(pcode) || "CODEFREE".equals(pcode)) {
			Bundle bundle = new Bundle();
			bundle.putString("welfareId", welfareItem.drawid);
			Navigator.startActivityWithExtras(activity, WelfareCodeActivity.class, bundle);
		}else if ("CODEIMG".equals(pcode)) {
			Bundle bundle = new Bundle();
			bundle.putString("welfareId", welfareItem.drawid);
			bundle.putString("marketId", welfareItem.marketid);
			Navigator.startActivityWithExtras(activity, WelfareCodesActivity.class, bundle);
		}
	}

	@Override
	protected final void loadPage(int pageNo, int loadType) {
		WelfareReq req = new WelfareReq();
		req.initToken(activity);
		req.page = String.valueOf(pageNo);
		req.rows = String.valueOf(20);
		new WelfareCallback(loadType).execute(activity, req);
	}

	@Override
	protected final View getItemView(int position, View convertView) {
		WelfareViewHolder holder;
		if (convertView == null) {
			holder = new WelfareViewHolder();
			convertView = holder.itemView;
		} else {
			// A recycled row carries its holder as the tag set in the WelfareViewHolder
			// constructor.
			holder = (WelfareViewHolder) convertView.getTag();
		}
		// 绑定数据
		holder.bindData(position);
		return convertView;
	}
	
	private static boolean isLotteryCode(String code) {
		return ("SSQ".equals(code) || "DLT".equals(code));
	}

	final class WelfareViewHolder {
		public View itemView;
		public ImageView imageIv;
		public TextView nameTv;
		public TextView descTv;
		public TextView typeTv;

		public WelfareViewHolder() {
			itemView = View.inflate(activity, R.layout.listview_welfare_item, null);
			imageIv = (ImageView) itemView.findViewById(R.id.image_iv);
			nameTv = (TextView) itemView.findViewById(R.id.name_tv);
			descTv = (TextView) itemView.findViewById(R.id.desc_tv);
			typeTv = (TextView) itemView.findViewById(R.id.type_tv);

			itemView.setTag(this);
		}

		public final void bindData(int position) {
			WelfareResp.WelfareItem welfareItem = (WelfareResp.WelfareItem) items.get(position);
			String pcode = welfareItem.prizecode;
			// Lottery records show a logo bundled with the app. Every other record loads its
			// posterPath image through ImageLoaderUtils.
			if (isLotteryCode(pcode)) {
				int imgId = "SSQ".equals(pcode) ? R.drawable.ssq_logo : "DLT".equals(pcode) ? R.drawable.dlt_logo
						: R.drawable.default_img_loading;
				imageIv.setImageDrawable(activity.getResources().getDrawable(imgId));
			} else {
				ImageLoaderUtils.displayImage(welfareItem.posterPath, imageIv);
			}
			nameTv.setText(welfareItem.marketName);
			// The description is the start and end dates joined by a dash, each formatted by
			// DateUtils.formatDateSlash.
			descTv.setText(DateUtils.formatDateSlash(welfareItem.startTime) + "-"
					+ DateUtils.formatDateSlash(welfareItem.endTime));
			String typeName = LotteryNames.getLotteryName(activity, pcode);
			typeTv.setText(typeName);
		}
	}

	/**
	 * The constructor argument is the load type from loadPage, not the page number, and it is passed
	 * on to onPageLoaded as is.
	 */
	final class WelfareCallback extends NetworkTask {

		private int loadType;

		public WelfareCallback(int loadType) {
			this.loadType = loadType;
		}

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			WelfareResp welfareResp = (WelfareResp) resp;
			// total arrives as a string and is parsed to an int before being handed on with the
			// list.
			onPageLoaded(loadType, welfareResp.list, Integer.parseInt(welfareResp.total));
		}

		@Override
		protected final void onError(int status) {
			super.onError(status);
			// On failure the page layer is still called back, with a null list and a total of 0,
			// so it learns the load has ended.
			onPageLoaded(loadType, null, 0);
		}
	}
}
