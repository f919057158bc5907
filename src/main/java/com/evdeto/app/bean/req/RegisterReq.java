/*
 * Registers an account: initReq copies username, both password fields, mobile and captcha into
 * paramsMap. Nothing in this class compares password1 with password2.
 */
package com.evdeto.app.bean.req;

/**
 * 注册
 */
public class RegisterReq extends BaseReq
{

	public String username;
	public String password1;
	public String password2;
	public String mobile;
	public String captcha;

	@Override
	public void initReq()
	{
		paramsMap.put("username", username);
		paramsMap.put("password1", password1);
		paramsMap.put("password2", password2);
		paramsMap.put("mobile", mobile);
		paramsMap.put("captcha", captcha);
	}

	@Override
	public String uri()
	{
		return "register";
	}

}
