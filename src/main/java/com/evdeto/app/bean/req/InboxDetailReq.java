/*
 * Fetches one inbox message's content by id from the mail content path.
 */
package com.evdeto.app.bean.req;

/**
 * 消息通知详情
 */
public class InboxDetailReq extends BaseReq
{
	/**
	 * id
	 */
	public String id;

	@Override
	public void initReq()
	{
		paramsMap.put("id", id);
	}

	@Override
	public String uri()
	{
		return "mobile/userInbox/mailContent";
	}

}
