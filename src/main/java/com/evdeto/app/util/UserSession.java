/*
 * Reads and writes the current user's stored fields through UserInfoPrefs, creating a new instance
 * on every call. The flag queries treat the exact string "1" as yes. Login state and the
 * pay-password check rest only on whether a string is non-empty.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.content.Context;

import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.session.UserInfoPrefs;

/**
 * 当前用户：读写UserInfoPrefs；标识为 "1" 表示是
 */
public class UserSession {

	public static String getToken(Context context) {
		return new UserInfoPrefs(context).token;
	}

	public static String getUserId(Context context) {
		return new UserInfoPrefs(context).userId;
	}

	/**
	 * 有token即已登录
	 */
	public static boolean isLoggedIn(Context context) {
		// Only the token is checked; the user id and other fields play no part.
		return !StringUtils.isEmpty(getToken(context));
	}

	/**
	 * 是否已实名认证
	 */
	public static boolean isAuthed(Context context) {
		// Any value other than exactly "1", such as "0", "true" or null, counts as not
		// authenticated.
		return "1".equals(new UserInfoPrefs(context).authFlags);
	}

	/**
	 * 是否已设置交易密码
	 */
	public static boolean hasPayPwd(Context context) {
		// Here any non-empty payPwd counts, not a "1" flag.
		return !StringUtils.isEmpty(new UserInfoPrefs(context).payPwd);
	}

	/**
	 * 是否已绑定手机
	 */
	public static boolean isBindMobile(Context context) {
		return "1".equals(new UserInfoPrefs(context).bindMobileFlag);
	}

	/**
	 * 保存是否绑定银行卡
	 */
	public static void setBindBankFlag(Context context, boolean bind) {
		UserInfoPrefs prefs = new UserInfoPrefs(context);
		// Stored as the string "1" or "0", the same form that isAuthed and isBindMobile compare
		// against.
		prefs.bindBankFlag = bind ? "1" : "0";
		prefs.sync();
	}

	/**
	 * 打开登录页
	 */
	public static void openLoginActivity(Activity activity) {
		Navigator.startActivity(activity, LoginActivity.class);
	}

	/**
	 * 保存个人信息；token、用户id和头像文件路径保持不变
	 */
	public static void saveUserInfo(Context context, PersonInfoResp resp) {
		UserInfoPrefs prefs = new UserInfoPrefs(context);
		prefs.avatar = resp.avatar;
		prefs.username = resp.username;
		prefs.realName = resp.realName;
		prefs.cardNo = resp.cardNo;
		prefs.nickname = resp.nickname;
		prefs.gender = resp.gender;
		prefs.qq = resp.qq;
		// The response's provinceName, cityName and areaName go into the shorter province, city
		// and area fields.
		prefs.province = resp.provinceName;
		prefs.city = resp.cityName;
		prefs.area = resp.areaName;
		prefs.mobile = resp.mobile;
		// The response's authflags lands in authFlags, the field that isAuthed reads.
		prefs.authFlags = resp.authflags;
		prefs.bindBankFlag = resp.bindBankFlag;
		prefs.bindMobileFlag = resp.bindMobileFlag;
		prefs.payPwd = resp.payPwd;
		prefs.sync();
	}
}
