/*
 * Fetches the user's profile, adding no parameters of its own.
 */
package com.evdeto.app.bean.req;

/**
 * 获取个人信息
 */
public class PersonInfoReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "mobile/user/getUserInfo";
	}

}
