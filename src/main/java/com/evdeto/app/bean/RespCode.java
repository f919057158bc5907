package com.evdeto.app.bean;

/**
 * 自定义错误码
 */
public class RespCode
{
	/**
	 * 参数为空
	 */
	public static final String PARAM_EMPTY = "001";

	/**
	 * access_token错误
	 */
	public static final String ACCESS_TOKEN_ERROR = "003";

	/**
	 * 判断是否成功
	 * 
	 * @param success
	 *            success字段
	 * @return 是否成功
	 */
	public static boolean checkCode(String success)
	{
		// Only the exact lowercase string "true" counts as success; null, "TRUE" or "1" return
		// false.
		if ("true".equals(success))
			return true;
		return false;
	}
}
