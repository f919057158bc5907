/*
 * Null-tolerant string helpers for emptiness checks, null-to-empty conversion, and masking or
 * spacing of card and mobile numbers. Input outside the expected length comes back unchanged, with
 * null returned as an empty string.
 */
package com.evdeto.app.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或长度为0
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null转为空字符串
	 */
	public static String normalize(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 银行卡号：只显示前4位和后4位，如 "6222 **** **** 1234"
	 */
	public static String formatCardNo(String cardNo) {
		// With eight or fewer characters there is nothing between the kept ends to hide, so the
		// input is returned as is. A 19-digit number also shows only 4 + 4 digits, with the same
		// fixed mask in between.
		if (isEmpty(cardNo) || cardNo.length() <= 8) {
			return normalize(cardNo);
		}
		return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * 手机号按3-4-4分段，如 "138 1234 5678"
	 */
	public static String formatMobile(String mobile) {
		// Only exactly 11 characters are split, and digits are not checked, so "abcdefghijk"
		// becomes "abc defg hijk".
		if (isEmpty(mobile) || mobile.length() != 11) {
			return normalize(mobile);
		}
		return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
	}

	/**
	 * 手机号隐去中间4位，如 "138****5678"
	 */
	public static String maskMobile(String mobile) {
		if (isEmpty(mobile) || mobile.length() != 11) {
			return normalize(mobile);
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
