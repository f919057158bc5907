/*
 * Fetches an activity's prize detail by drawid and code, with the same path and keys as
 * LotteryDetailReq.
 */
package com.evdeto.app.bean.req;

/**
 * 活动详情
 */
public class CallDetailReq extends BaseReq
{
	/**
	 * id
	 */
	public String drawid;

	public String code;

	@Override
	public void initReq()
	{
		paramsMap.put("drawid", drawid);
		paramsMap.put("code", code);
	}

	@Override
	public String uri()
	{
		return "mobile/userLuckdraw/searchMarketPrizeDetail";
	}

}
