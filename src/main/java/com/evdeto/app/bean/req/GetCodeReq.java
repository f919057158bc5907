/*
 * Uses the same path and the single username parameter of FindPwdCaptchaReq, so the two requests
 * are identical.
 */
package com.evdeto.app.bean.req;

/**
 * 找回密码获取验证码
 */
public class GetCodeReq extends BaseReq
{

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
