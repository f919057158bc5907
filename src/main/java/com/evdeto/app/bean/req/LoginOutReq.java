/*
 * Logs out, sending only the parameters BaseReq supplies, such as inType.
 */
package com.evdeto.app.bean.req;

/**
 * 退出登录
 */
public class LoginOutReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "mobile/logout";
	}

}
