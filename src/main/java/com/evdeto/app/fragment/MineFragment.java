/*
 * Drives the profile tab: each time the tab becomes visible, it rereads cached user info.
 * Depending on login state, it then either fills balance, nickname, avatar and the unread-message
 * marker from the server, or shows logged-out placeholders. The first visible show fetches full
 * person info, whose callback saves it and refreshes the cache; later shows go through initData,
 * which uses the cached nickname and fetches only the balance. The avatar comes from a cached file
 * when one exists; otherwise it is downloaded on a worker thread, saved, and shown through
 * avatarHandler.
 */
package com.evdeto.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.AccountActivity;
import com.evdeto.app.activity.MessageActivity;
import com.evdeto.app.activity.RecordActivity;
import com.evdeto.app.activity.SettingActivity;
import com.evdeto.app.activity.WelfareActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.GetMessagesReq;
import com.evdeto.app.bean.req.MineReq;
import com.evdeto.app.bean.req.PersonInfoReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.GetMessagesResp;
import com.evdeto.app.bean.resp.MineResp;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.BitmapUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.UserSession;

import java.io.File;

/**
 * 我的Tab
 */
public final class MineFragment extends BaseFragment {
	private Button settingBtn;
	private Button msgBtn;
	private ImageView promptImage;
	private ImageView avatarImage;
	private View cashView;
	private View integralView;
	private TextView usernameView;
	private TextView cashTextView;
	private TextView integralTextView;
	private View accountView;
	private View welfareView;
	private View recordView;

	/**
	 * The download thread sets this before it messages avatarHandler, and the handler decodes the
	 * file at this path.
	 */
	private String avatarPath;
	private UserInfoPrefs userCache;
	private boolean firstShow = true; // 第一次显示时请求个人信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mine, container, false);
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);
		settingBtn = (Button) rootView.findViewById(R.id.setting_btn);
		msgBtn = (Button) rootView.findViewById(R.id.msg_btn);
		promptImage = (ImageView) rootView.findViewById(R.id.prompt_iv);
		avatarImage = (ImageView) rootView.findViewById(R.id.pic_iv);
		cashView = rootView.findViewById(R.id.cash_view);
		integralView = rootView.findViewById(R.id.integral_view);
		usernameView = (TextView) rootView.findViewById(R.id.username_tv);
		cashTextView = (TextView) rootView.findViewById(R.id.cash_tv);
		integralTextView = (TextView) rootView.findViewById(R.id.integral_tv);
		accountView = rootView.findViewById(R.id.account_view);
		welfareView = rootView.findViewById(R.id.welfare_view);
		recordView = rootView.findViewById(R.id.record_view);

		cashView.setOnClickListener(this);
		integralView.setOnClickListener(this);

		settingBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);
		accountView.setOnClickListener(this);
		welfareView.setOnClickListener(this);
		recordView.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The cache is rebuilt on every show, so values saved since the last show are read
			// before any request goes out.
			userCache = new UserInfoPrefs(activity);

			if (firstShow) {
				if (UserSession.isLoggedIn(activity)) {
					loadAvatar();
					PersonInfoReq req = new PersonInfoReq();
					req.initToken(activity);
					new PersonInfoCallback().executeSilently(activity, req);
					GetMessagesReq messagesReq = new GetMessagesReq();
					messagesReq.initToken(activity);
					new MessagesCallback().executeSilently(activity,
							messagesReq);
				} else {
					showLoggedOut();
				}
				// firstShow is cleared even when the user is logged out, so a later login is
				// served by initData rather than the person-info request.
				firstShow = false;
			} else {
				if (UserSession.isLoggedIn(activity)) {
					initData();
				} else {
					showLoggedOut();
				}
			}
		}
	}

	/**
	 * 加载或下载头像
	 */
	private void loadAvatar() {
		// Nothing is loaded when the cached avatar URL is empty, and the current image stays.
		if (!StringUtils.isEmpty(userCache.avatar)) {
			// The cached file is used only if its path is set and the file still exists; otherwise
			// the avatar is downloaded again.
			if (!StringUtils.isEmpty(userCache.userImagePath)
					&& new File(userCache.userImagePath).exists()) {
				avatarImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory
						.decodeFile(userCache.userImagePath)));
			} else {
				new Thread() {
					@Override
					public void run() {
						// The file is named after the user id; for example, user 42 becomes
						// 42.png.
						String fileNameString = userCache.userId + ".png";
						Bitmap bm = BitmapUtils
								.downloadBitmap(userCache.avatar);
						// A failed download returns null, in which case no path is saved and the
						// handler is not signalled.
						if (bm != null) {
							// save bitmap file
							avatarPath = BitmapUtils.saveBitmapToSdCard(bm,
									"lingcaibao", fileNameString);
							userCache.userImagePath = avatarPath;
							// persist cached user info
							userCache.sync();
							// Views are not touched on this thread; the handler decodes and shows
							// the saved file.
							avatarHandler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler avatarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			avatarImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory
					.decodeFile(avatarPath)));
		}
	};

	@Override
	public void onClick(View v) {
		// Login is checked before the view id, so every button needs a logged-in user.
		if (!UserSession.isLoggedIn(activity)) {
			UserSession.openLoginActivity(activity);
			return;
		}
		// Views are matched by id, and both the cash view and the account view open
		// AccountActivity.
		if (v.getId() == settingBtn.getId()) {
			// 设置
			Navigator.startActivity(activity, SettingActivity.class);
		} else if (v.getId() == msgBtn.getId()) {
			// 消息
			Navigator.startActivity(activity, MessageActivity.class);
		} else if (v.getId() == cashView.getId()) {
			// 现金账户
			Navigator.startActivity(activity, AccountActivity.class);
		} else if (v.getId() == integralView.getId()) {
			// 积分账户：无操作
		} else if (v.getId() == accountView.getId()) {
			// 我的账户
			Navigator.startActivity(activity, AccountActivity.class);
		} else if (v.getId() == welfareView.getId()) {
			// 福利中心
			Navigator.startActivity(activity, WelfareActivity.class);
		} else if (v.getId() == recordView.getId()) {
			// 交易记录
			Navigator.startActivity(activity, RecordActivity.class);
		}
	}

	@Override
	protected void initData() {
		// Unlike the first show, the nickname comes straight from the cache and the balance from
		// MineReq rather than from person info.
		usernameView.setText(userCache.nickname);
		loadAvatar();
		MineReq req = new MineReq();
		req.initToken(activity);
		new MineCallback().executeSilently(activity, req);
		GetMessagesReq messagesReq = new GetMessagesReq();
		messagesReq.initToken(activity);
		new MessagesCallback().executeSilently(activity, messagesReq);
	}

	/**
	 * 显示未登录
	 */
	private void showLoggedOut() {
		cashTextView.setText("_");
		integralTextView.setText("_");
		usernameView.setText("未登录");
		avatarImage.setImageResource(R.drawable.default_logo);
		promptImage.setVisibility(View.INVISIBLE);
	}

	final class MineCallback extends NetworkTask {
		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			MineResp mineResp = (MineResp) response;
			cashTextView.setText(mineResp.amount);
			// The points value is always set to 0 and is not read from the response.
			integralTextView.setText("0");
		}

		@Override
		protected void onError(int errorCode) {
			// Errors leave the values already on screen unchanged.
			super.onError(errorCode);
		}
	}

	final class PersonInfoCallback extends NetworkTask {
		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			PersonInfoResp personInfoResp = (PersonInfoResp) response;
			// The response is saved before userCache is rebuilt, so the nickname shown is the one
			// just stored.
			UserSession.saveUserInfo(activity, personInfoResp);
			userCache = new UserInfoPrefs(activity);

			usernameView.setText(userCache.nickname);
			cashTextView.setText(personInfoResp.amount);
			integralTextView.setText("0");
		}
	}

	final class MessagesCallback extends NetworkTask {
		@Override
		protected void onSuccess(BaseReq request, BaseResp response) {
			super.onSuccess(request, response);
			GetMessagesResp messagesResp = (GetMessagesResp) response;
			// The marker is shown for any non-zero message count and hidden for zero.
			promptImage
					.setVisibility(messagesResp.messages == 0 ? View.INVISIBLE
							: View.VISIBLE);
		}

		@Override
		protected void onError(int errorCode) {
			super.onError(errorCode);
		}
	}
}
