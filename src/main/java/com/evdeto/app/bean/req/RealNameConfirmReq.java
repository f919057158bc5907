/*
 * Submits real-name verification: initReq copies realName, cardNo and pwd into paramsMap for the
 * update identify path.
 */
package com.evdeto.app.bean.req;

/**
 * 实名
 */
public class RealNameConfirmReq extends BaseReq
{

	public String realName;
	public String cardNo;
	public String pwd;

	@Override
	public void initReq()
	{
		paramsMap.put("realName", realName);
		paramsMap.put("cardNo", cardNo);
		paramsMap.put("pwd", pwd);
	}

	@Override
	public String uri()
	{
		return "/mobile/user/updateIdentify";
	}

}
