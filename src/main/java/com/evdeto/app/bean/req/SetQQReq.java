/*
 * Updates only the qq field, through the shared user update path.
 */
package com.evdeto.app.bean.req;

/**
 * 设置QQ
 */
public class SetQQReq extends BaseReq
{

	public String qq;

	@Override
	public void initReq()
	{
		paramsMap.put("qq", qq);
	}

	@Override
	public String uri()
	{
		return "mobile/user/updateUserInfo";
	}

}
