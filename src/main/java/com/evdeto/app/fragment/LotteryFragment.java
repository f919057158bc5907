/*
 * Shows a single list that mixes advertised market plans with ordinary plans. The first time the
 * fragment becomes visible, it requests up to twenty ads. If the ad response is empty, it sets
 * adEmpty and asks for the first page of plans instead, so later action-1 loads go straight to the
 * plan list. Ads and plans share the inherited items list; getItemView and onItemClick tell them
 * apart by type, and each kind has its own row holder. Opening a plan needs a logged-in user and
 * passes the plan's id and name to the detail activity.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.ActiveDetailActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.GetLotteryAdReq;
import com.evdeto.app.bean.req.GetLotteryListReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.GetLotteryAdResp;
import com.evdeto.app.bean.resp.GetLotteryListResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.UserSession;

import java.util.List;

/**
 * 全民领彩
 */
public final class LotteryFragment extends BaseListFragment {
	private Button backBtn;
	private TextView titleView;

	private boolean firstShow = true; // 第一次显示，加载广告
	private boolean adEmpty = false; // 没有广告
	/**
	 * Holds the ad total from the last non-empty ad response, and AdHolder compares row positions
	 * against it. Plan-list responses never update it.
	 */
	private int totalCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lottery, container, false);
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);
		backBtn = (Button) rootView.findViewById(R.id.back_btn);
		titleView = (TextView) rootView.findViewById(R.id.title_tv);
		// The back button keeps its space in the layout but is hidden.
		backBtn.setVisibility(View.INVISIBLE);
		titleView.setText("全民领彩");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Ads are requested only on the first change to visible, and firstShow is cleared after
		// that call.
		if (!hidden && firstShow) {
			loadAd();
			firstShow = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A logged-out user is sent to login on any row tap, ad or plan.
		if (!UserSession.isLoggedIn(activity)) {
			UserSession.openLoginActivity(activity);
		} else if (!(items.get(position - 1) instanceof GetLotteryAdResp.MarketPlanListAdItem)) {
			// 广告项不响应整行点击
			GetLotteryListResp.MarketPlanListItem item = (GetLotteryListResp.MarketPlanListItem) items
					.get(position - 1);
			// Only ordinary plan rows reach here. position - 1 maps the click position onto items,
			// which is one ahead of the index getItemView receives.
			Bundle extras = new Bundle();
			extras.putString("marketId", item.id);
			extras.putString("name", item.name);
			Navigator.startActivityWithExtras(activity,
					ActiveDetailActivity.class, extras);
		}
	}

	private void loadAd() {
		GetLotteryAdReq req = new GetLotteryAdReq();
		// The ad request always asks for page 1 with 20 rows and carries no page action.
		req.page = "1";
		req.rows = String.valueOf(20);
		new LotteryAdCallback().executeSilently(activity, req);
	}

	@Override
	protected void loadData(int pageNo, int pageAction) {
		// Action 1 requests ads until an empty ad response sets adEmpty; after that, and for any
		// other action, the plan list for pageNo is requested. For example, tapping the last ad's
		// arrow calls loadData(1, 2), which loads plan page 1.
		if (pageAction == 1 && !adEmpty) {
			loadAd();
		} else {
			GetLotteryListReq req = new GetLotteryListReq();
			req.page = String.valueOf(pageNo);
			req.rows = String.valueOf(20);
			new LotteryListCallback(pageAction).executeSilently(activity, req);
		}
	}

	@Override
	protected View getItemView(int position, View convertView) {
		final boolean isAd = items.get(position) instanceof GetLotteryAdResp.MarketPlanListAdItem;
		// A recycled row of the wrong kind is dropped so that a fresh holder is built. For
		// example, an ad position handed an ActiveHolder row gets a new AdHolder.
		if (convertView != null) {
			if (isAd && convertView.getTag() instanceof ActiveHolder) {
				convertView = null;
			}
			if (!isAd && convertView.getTag() instanceof AdHolder) {
				convertView = null;
			}
		}

		AdHolder adHolder = null;
		ActiveHolder activeHolder = null;
		if (convertView == null) {
			if (isAd) {
				adHolder = new AdHolder();
			} else {
				activeHolder = new ActiveHolder();
			}
		} else {
			if (isAd) {
				adHolder = (AdHolder) convertView.getTag();
			} else {
				activeHolder = (ActiveHolder) convertView.getTag();
			}
		}

		if (isAd) {
			adHolder.bind(position);
			return adHolder.itemView;
		} else {
			activeHolder.bind(position);
			return activeHolder.itemView;
		}
	}

	final class LotteryAdCallback extends NetworkTask {
		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			GetLotteryAdResp lotteryAdResp = (GetLotteryAdResp) response;
			List<GetLotteryAdResp.MarketPlanListAdItem> list = lotteryAdResp.marketPlanList;
			if (list == null || list.size() == 0) {
				adEmpty = true;
				// This retries as action 1. With adEmpty now true, it requests plan page 1 instead
				// of going back to ads.
				loadData(1, 1);
			} else {
				totalCount = Integer.parseInt(lotteryAdResp.total);
				// Ads are always reported as action 1, whatever action started the load.
				onDataLoaded(1, list, totalCount);
			}
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
			// An ad failure is reported with no rows and a zero total under action 1. adEmpty
			// stays false, so the next action-1 load tries ads again.
			onDataLoaded(1, null, 0);
		}
	}

	final class LotteryListCallback extends NetworkTask {
		private int loadMode;

		public LotteryListCallback(int loadMode) {
			this.loadMode = loadMode;
		}

		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			GetLotteryListResp lotteryListResp = (GetLotteryListResp) response;
			onDataLoaded(loadMode, lotteryListResp.marketPlanList,
					Integer.parseInt(lotteryListResp.total));
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
			onDataLoaded(loadMode, null, 0);
		}
	}

	final class AdHolder {
		public View itemView;
		public View lotteryView;
		public ImageView lotteryImage;
		public Button receiveBtn;
		public ImageView downImage;

		public AdHolder() {
			itemView = View.inflate(activity, R.layout.listview_lottery_item,
					null);
			// The ad row is made at least lineOffset tall, a value read by casting the host
			// activity to MainActivity.
			itemView.setMinimumHeight(((MainActivity) activity).lineOffset);
			lotteryView = itemView.findViewById(R.id.lottery_view);
			lotteryImage = (ImageView) itemView.findViewById(R.id.lottery_iv);
			receiveBtn = (Button) itemView.findViewById(R.id.receive_btn);
			downImage = (ImageView) itemView.findViewById(R.id.down_iv);
			itemView.setTag(this);
		}

		public void bind(final int position) {
			final GetLotteryAdResp.MarketPlanListAdItem item = (GetLotteryAdResp.MarketPlanListAdItem) items
					.get(position);
			ImageLoaderUtils.loadBackground(item.topPath, lotteryView);
			ImageLoaderUtils.displayImageWithoutPlaceholder(item.image,
					lotteryImage);
			// The listener is replaced on each bind and looks up items by position again at click
			// time, instead of using the item read at bind.
			receiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!UserSession.isLoggedIn(activity)) {
						UserSession.openLoginActivity(activity);
					} else {
						GetLotteryAdResp.MarketPlanListAdItem item = (GetLotteryAdResp.MarketPlanListAdItem) items
								.get(position);
						Bundle extras = new Bundle();
						extras.putString("marketId", item.id);
						extras.putString("name", item.name);
						Navigator.startActivityWithExtras(activity,
								ActiveDetailActivity.class, extras);
					}
				}
			});
			// The down arrow appears only on the ad at index totalCount - 1. With a total of 3,
			// position 2 shows it, and a press loads plan page 1 as action 2.
			if (position + 1 == totalCount) {
				downImage.setVisibility(View.VISIBLE);
				downImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData(1, 2);
					}
				});
			} else {
				downImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	final class ActiveHolder {
		public View itemView;
		public ImageView imageView;
		public TextView nameView;
		public TextView descView;
		public TextView numberView;

		public ActiveHolder() {
			itemView = View
					.inflate(activity, R.layout.listview_active_item, null);
			imageView = (ImageView) itemView.findViewById(R.id.image_iv);
			nameView = (TextView) itemView.findViewById(R.id.name_tv);
			descView = (TextView) itemView.findViewById(R.id.desc_tv);
			numberView = (TextView) itemView.findViewById(R.id.number_tv);
			itemView.setTag(this);
		}

		public void bind(int position) {
			GetLotteryListResp.MarketPlanListItem item = (GetLotteryListResp.MarketPlanListItem) items
					.get(position);
			ImageLoaderUtils.displayImage(item.image, imageView);
			nameView.setText(item.name);
			descView.setText(item.description);
			// An empty partnum is shown as 0.
			numberView.setText(StringUtils.isEmpty(item.partnum) ? "0"
					: item.partnum);
		}
	}
}
