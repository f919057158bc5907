/*
 * Sets the nickname through the shared user update path, sending only that one field.
 */
package com.evdeto.app.bean.req;

/**
 * 设置昵称
 */
public class SetNickNameReq extends BaseReq
{

	public String nickname;

	@Override
	public void initReq()
	{
		paramsMap.put("nickname", nickname);
	}

	@Override
	public String uri()
	{
		return "mobile/user/updateUserInfo";
	}

}
