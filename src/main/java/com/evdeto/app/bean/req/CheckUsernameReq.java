/*
 * Asks the registration check path whether the given username exists, sending only that name.
 */
package com.evdeto.app.bean.req;

/**
 * 检查用户名是否存在
 */
public class CheckUsernameReq extends BaseReq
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
		return "register/check/username";
	}

}
