/*
 * Pages through the receive records of one market plan, sending page and rows along with marketId,
 * all read when initReq runs.
 */
package com.evdeto.app.bean.req;

/**
 * 抽奖领取详情
 */
public class LotteryReceiveDetailReq extends BaseReq
{
	/**
	 * id
	 */
	public String marketId;

	public String page;
	public String rows;

	@Override
	public void initReq()
	{
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
		paramsMap.put("marketId", marketId);
	}

	@Override
	public String uri()
	{
		return "mobile/marketplan/getVisitWishInfo";
	}

}
