/*
 * Holds the signed-in user's token, identity, profile and account flags as strings in one
 * preferences file named after the class. NetworkTask clears it when the server rejects the token,
 * and each field maps to a key that save, load and clearPrefs must all spell the same way.
 */
package com.evdeto.app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeto.app.storage.session.BasePrefs;

public class UserInfoPrefs extends BasePrefs {

	public String token;			// 用户token
	public String userId;			// 用户id
	public String avatar;			// 用户头像url
	public String username;			// 登陆账号
	public String realName;			// 真实姓名
	public String cardNo;			// 身份证号码
	public String nickname;			// 昵称
	public String gender; 			// 性别
	public String qq;				// QQ号码
	public String province;			// 省
	public String city;				// 市
	public String area;				// 区/县
	public String mobile;			// 手机号码
	public String authFlags;		// 是否认证标识符
	public String bindBankFlag;		// 是否绑定银行卡
	public String bindMobileFlag;	// 是否绑定手机
	public String payPwd;			// 是否设置支付密码
	public String userImagePath;	// 用户头像的文件路径
	
	public UserInfoPrefs(Context context) {
		super(context);
	}

	/**
	 * Keys differ from field names in two places, userid and authflags; renaming a key in only one
	 * of the three methods would lose that value.
	 */
	@Override
	public final void save(SharedPreferences prefs) {
		prefs.edit()
			.putString("token", token)
			.putString("userid", userId)
			.putString("avatar", avatar)
			.putString("userImagePath", userImagePath)
			.putString("username", username)
			.putString("realName", realName)
			.putString("cardNo", cardNo)
			.putString("nickname", nickname)
			.putString("gender", gender)
			.putString("qq", qq)
			.putString("province", province)
			.putString("city", city)
			.putString("area", area)
			.putString("mobile", mobile)
			.putString("authflags", authFlags)
			.putString("bindBankFlag", bindBankFlag)
			.putString("bindMobileFlag", bindMobileFlag)
			.putString("payPwd", payPwd)
			.commit();
	}

	@Override
	public final void load(SharedPreferences prefs) {
		// Missing keys load as empty strings.
		token = prefs.getString("token", "");
		userId = prefs.getString("userid", "");
		// avatar and username fall back to their current field values instead of an empty string;
		// on the load run by the constructor those fields are still null, so a missing key leaves
		// them null.
		avatar = prefs.getString("avatar", avatar);
		userImagePath = prefs.getString("userImagePath", "");
		username = prefs.getString("username", username);
		realName = prefs.getString("realName", "");
		cardNo = prefs.getString("cardNo", "");
		nickname = prefs.getString("nickname", "");
		gender = prefs.getString("gender", "");
		qq = prefs.getString("qq", "");
		province = prefs.getString("province", "");
		city = prefs.getString("city", "");
		area = prefs.getString("area", "");
		mobile = prefs.getString("mobile", "");
		authFlags = prefs.getString("authflags", "");
		bindBankFlag = prefs.getString("bindBankFlag", "");
		bindMobileFlag = prefs.getString("bindMobileFlag", "");
		payPwd = prefs.getString("payPwd", "");
	}

	@Override
	public final void clearPrefs(SharedPreferences prefs) {
		// Only the eighteen listed keys are removed; a field added to save must also be added here
		// or clear will keep it.
		prefs.edit()
			.remove("token")
			.remove("userid")
			.remove("avatar")
			.remove("userImagePath")
			.remove("username")
			.remove("realName")
			.remove("cardNo")
			.remove("nickname")
			.remove("gender")
			.remove("qq")
			.remove("province")
			.remove("city")
			.remove("area")
			.remove("mobile")
			.remove("authflags")
			.remove("bindBankFlag")
			.remove("bindMobileFlag")
			.remove("payPwd")
			.commit();
	}

	@Override
	public final String getPrefsName() {
		return UserInfoPrefs.class.getName();
	}
}
