/*
 * Checks a phone binding with mobile and captcha; BindMobile2Req sends the same pair to another
 * path.
 */
package com.evdeto.app.bean.req;

/**
 * 检验绑定手机
 */
public class BindMobileReq extends BaseReq
{

	public String mobile;
	public String captcha;

	@Override
	public void initReq()
	{
		paramsMap.put("mobile", mobile);
		paramsMap.put("captcha", captcha);
	}

	@Override
	public String uri()
	{
		return "mobile/user/checkBindMobile";
	}

}
