/*
 * Requests a password-recovery captcha for username; GetCodeReq builds an identical request.
 */
package com.evdeto.app.bean.req;

/**
 * 找回密码获取验证码
 */
public class FindPwdCaptchaReq extends BaseReq
{

	/**
	 * 用户名
	 */
	public String username;

	@Override
	public void initReq()
	{
		paramsMap.put("username", username);
	}

	@Override
	public String uri()
	{
		return "register/findPwdCaptcha";
	}

}
