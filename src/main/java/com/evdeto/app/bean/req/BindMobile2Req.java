/*
 * Second step of binding a new phone: sends the mobile number and its captcha to the
 * update-binding path.
 */
package com.evdeto.app.bean.req;

/**
 * 绑定新手机的第二步
 * 
 */
public class BindMobile2Req extends BaseReq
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
		return "mobile/user/updateBindMobile";
	}

}
