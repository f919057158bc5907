/*
 * Updates only the gender field, through the shared user update path.
 */
package com.evdeto.app.bean.req;

/**
 * 设置性别
 */
public class SetSexReq extends BaseReq
{

	public String gender;

	@Override
	public void initReq()
	{
		paramsMap.put("gender", gender);
	}

	@Override
	public String uri()
	{
		return "mobile/user/updateUserInfo";
	}

}
