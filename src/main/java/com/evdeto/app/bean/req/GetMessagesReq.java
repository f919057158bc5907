/*
 * Fetches user message notifications using only the parameters BaseReq supplies.
 */
package com.evdeto.app.bean.req;

/**
 * 获取消息通知
 */
public class GetMessagesReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "mobile/user/getUserMessages";
	}

}
