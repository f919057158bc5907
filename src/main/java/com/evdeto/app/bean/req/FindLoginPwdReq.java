/*
 * Recovers a login password by sending the username together with a captcha.
 */
package com.evdeto.app.bean.req;

/**
 * 找回登陆密码
 */
public class FindLoginPwdReq extends BaseReq
{

	public String username;
	public String captcha;

	@Override
	public void initReq()
	{
		paramsMap.put("username", username);
		paramsMap.put("captcha", captcha);
	}

	@Override
	public String uri()
	{
		return "register/findPwd";
	}

}
