/*
 * Fetches one subscription notice's content by id from the subscribe content path.
 */
package com.evdeto.app.bean.req;

/**
 * 通知详情
 */
public class NoticeDetailReq extends BaseReq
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
		return "mobile/subscribe/subscribeContent";
	}

}
