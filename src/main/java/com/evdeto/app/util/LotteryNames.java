/*
 * Turns a prize code into its display label by comparing it with fixed codes. Both coupon-code
 * values share one label, and a null code becomes an empty string.
 */
package com.evdeto.app.util;

import android.content.Context;

/**
 * 福利类型编码对应的名称
 */
public class LotteryNames {

	/**
	 * 编码（WelfareResp.prizecode）对应的名称；不认识的编码原样返回
	 */
	public static String getLotteryName(Context context, String code) {
		if ("SSQ".equals(code)) {
			return "双色球";
		} else if ("DLT".equals(code)) {
			return "大乐透";
		} else if ("CODEHAS".equals(code) || "CODEFREE".equals(code)) {
			return "优惠码";
		} else if ("CODEIMG".equals(code)) {
			return "优惠券";
		}
		return code == null ? "" : code;
	}
}
