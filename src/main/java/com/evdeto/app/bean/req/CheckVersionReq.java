/*
 * Asks for the newest app version, sending type, which stays android unless it is reassigned
 * before initReq.
 */
package com.evdeto.app.bean.req;

/**
 * 检查最新版本
 */
public class CheckVersionReq extends BaseReq
{

	public String type = "android";

	@Override
	public void initReq()
	{
		paramsMap.put("type", type);
	}

	@Override
	public String uri()
	{
		return "app/newest/version";
	}

}
