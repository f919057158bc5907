/*
 * Pages through lottery activities by page, rows and sort, which are copied into paramsMap when
 * initReq runs.
 */
package com.evdeto.app.bean.req;

/**
 * 获取百宝箱抽奖
 */
public class GetLotteryListReq extends BaseReq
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
		return "mobile/marketplan/lotteryList";
	}

}
