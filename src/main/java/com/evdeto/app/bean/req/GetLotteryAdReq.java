/*
 * Pages through all lottery activities with a sort key; GetLotteryListReq sends the same three
 * parameters to another path.
 */
package com.evdeto.app.bean.req;

/**
 * 获取百宝箱抽奖活动列表
 */
public class GetLotteryAdReq extends BaseReq
{

	public String page;
	public String rows;
	public String sort;

	@Override
	public void initReq()
	{
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
		paramsMap.put("sort", sort);
	}

	@Override
	public String uri()
	{
		return "mobile/marketplan/lotteryAllList";
	}
}
