/*
 * Fetches a lottery's prize detail by drawid and code; CallDetailReq builds the identical request.
 */
package com.evdeto.app.bean.req;

/**
 * 抽奖详情
 */
public class LotteryDetailReq extends BaseReq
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
