/*
 * Checks form input one field at a time. An empty value returns a prompt to enter it, a value
 * breaking the pattern or length rule returns a message, and a valid value returns null. The int
 * argument only changes the field name or wording inside the message.
 */
package com.evdeto.app.util;

import android.content.Context;

/**
 * 输入校验：通过返回null，否则返回提示语；int参数选择所在页面的说法
 */
public class Validator {

	/**
	 * 用户名：4-16位字母、数字或下划线；type 1登录 2注册 3找回密码
	 */
	public static String validateUsername(Context context, String username, int type) {
		if (StringUtils.isEmpty(username)) {
			// Only type 3 gets the find-password wording; 1, 2 and any other value get the plain
			// prompt.
			return type == 3 ? "请输入要找回密码的用户名" : "请输入用户名";
		}
		// \w in a Java regex means letters, digits and underscore, so Chinese characters or a
		// hyphen fail. "ab1" is too short and a 17-character name is too long.
		if (!username.matches("\\w{4,16}")) {
			// Only type 2 spells out the rule; the other types get the generic message.
			return type == 2 ? "用户名为4-16位字母、数字或下划线" : "用户名格式不正确";
		}
		return null;
	}

	/**
	 * 登录密码：6-16位；type 1登录 2实名认证 3注册 4原密码 5新密码
	 */
	public static String validatePassword(Context context, String password, int type) {
		String name;
		// Types 1 and 3, and any unknown type, fall through to the plain name.
		switch (type) {
			case 2:
				name = "登录密码";
				break;
			case 4:
				name = "原密码";
				break;
			case 5:
				name = "新密码";
				break;
			default:
				name = "密码";
				break;
		}
		if (StringUtils.isEmpty(password)) {
			return "请输入" + name;
		}
		// Length is counted in chars, with no check on which characters are used.
		if (password.length() < 6 || password.length() > 16) {
			return name + "长度为6-16位";
		}
		return null;
	}

	/**
	 * 交易密码：6位数字；type 1支付 2设置 3原密码 4新密码
	 */
	public static String validatePayPassword(Context context, String payPwd, int type) {
		// Types 1 and 2, and any other value, use the plain name.
		String name = type == 3 ? "原交易密码" : type == 4 ? "新交易密码" : "交易密码";
		if (StringUtils.isEmpty(payPwd)) {
			return "请输入" + name;
		}
		if (!payPwd.matches("\\d{6}")) {
			return name + "为6位数字";
		}
		return null;
	}

	/**
	 * 确认密码（登录密码和交易密码共用）
	 */
	public static String validatePasswordConfirm(Context context, String password, String confirm) {
		if (StringUtils.isEmpty(confirm)) {
			return "请再次输入密码";
		}
		// equals is called on confirm, so a null password simply fails to match a non-empty
		// confirm instead of throwing.
		if (!confirm.equals(password)) {
			return "两次输入的密码不一致";
		}
		return null;
	}

	/**
	 * 金额：大于0，最多两位小数；type 1红包 2充值 3提现
	 */
	public static String validateMoney(Context context, String money, int type) {
		// Type 3 and any unknown type use the withdrawal name.
		String name = type == 1 ? "红包金额" : type == 2 ? "充值金额" : "提现金额";
		if (StringUtils.isEmpty(money)) {
			return "请输入" + name;
		}
		// The pattern needs digits before the point and allows leading zeros: "0.01" and "007"
		// pass, while ".5", "1." and "1.234" fail.
		if (!money.matches("\\d+(\\.\\d{1,2})?")) {
			return name + "格式不正确，最多两位小数";
		}
		// "0" and "0.00" pass the pattern, so zero is caught here. parseDouble cannot throw
		// because the pattern lets through only digits and one point.
		if (Double.parseDouble(money) <= 0) {
			return name + "必须大于0";
		}
		return null;
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static String validateMobile(Context context, String mobile) {
		if (StringUtils.isEmpty(mobile)) {
			return "请输入手机号码";
		}
		// Only the leading 1 and the total of 11 digits are checked.
		if (!mobile.matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		return null;
	}

	/**
	 * 短信验证码：6位数字
	 */
	public static String validateVerifyCode(Context context, String code) {
		if (StringUtils.isEmpty(code)) {
			return "请输入验证码";
		}
		if (!code.matches("\\d{6}")) {
			return "验证码为6位数字";
		}
		return null;
	}

	/**
	 * 银行卡号：16-19位数字
	 */
	public static String validateBankCard(Context context, String cardNo) {
		if (StringUtils.isEmpty(cardNo)) {
			return "请输入银行卡号";
		}
		if (!cardNo.matches("\\d{16,19}")) {
			return "银行卡号为16-19位数字";
		}
		return null;
	}

	/**
	 * 身份证号：17位数字加1位数字或X
	 */
	public static String validateIdCard(Context context, String idCard) {
		if (StringUtils.isEmpty(idCard)) {
			return "请输入身份证号码";
		}
		// The last character may be a digit, X or x; no checksum is computed.
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return "身份证号码格式不正确";
		}
		return null;
	}

	/**
	 * 昵称：1-16个字符
	 */
	public static String validateNickname(Context context, String nickname) {
		if (StringUtils.isEmpty(nickname)) {
			return "请输入昵称";
		}
		// Length is in UTF-16 chars, so a character outside the basic plane counts as two.
		if (nickname.length() > 16) {
			return "昵称最多16个字符";
		}
		return null;
	}

	/**
	 * QQ号：5-11位数字
	 */
	public static String validateQq(Context context, String qq) {
		if (StringUtils.isEmpty(qq)) {
			return "请输入QQ号码";
		}
		if (!qq.matches("\\d{5,11}")) {
			return "QQ号码为5-11位数字";
		}
		return null;
	}

	/**
	 * 真实姓名：2-10个字符
	 */
	public static String validateRealName(Context context, String realName) {
		if (StringUtils.isEmpty(realName)) {
			return "请输入真实姓名";
		}
		// Both limits are inclusive: a 2-char or 10-char name passes.
		if (realName.length() < 2 || realName.length() > 10) {
			return "真实姓名为2-10个字符";
		}
		return null;
	}

	/**
	 * 红包署名：不为空，最多10个字符
	 */
	public static String validateSignName(Context context, String signName) {
		if (StringUtils.isEmpty(signName)) {
			return "请输入署名";
		}
		if (signName.length() > 10) {
			return "署名最多10个字符";
		}
		return null;
	}
}
