/*
 * Logs in by sending username and password to the authorize path; initReq copies both into
 * paramsMap.
 */
package com.evdeto.app.bean.req;

/**
 * 登录请求参数
 */
public class LoginReq extends BaseReq
{

	public String username;
	public String password;

	@Override
	public void initReq()
	{
		paramsMap.put("username", username);
		paramsMap.put("password", password);
	}

	@Override
	public String uri()
	{
		return "mobile/authorize";
	}

}
