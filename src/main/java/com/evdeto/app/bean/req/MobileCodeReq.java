/*
 * Requests an SMS captcha for mobile; type is chosen by the caller and passed through unchanged.
 */
package com.evdeto.app.bean.req;

/**
 * 获取验证码
 * 
 */
public class MobileCodeReq extends BaseReq
{

	public String type;
	public String mobile;

	@Override
	public void initReq()
	{
		paramsMap.put("type", type);
		paramsMap.put("mobile", mobile);
	}

	@Override
	public String uri()
	{
		return "captcha/sms";
	}

}
