/*
 * Pages through bills with optional channel, result, time-range and sort filters, each copied
 * unchanged into paramsMap by initReq. The path is shared with AllRecodeReq, which sends only
 * paging.
 */
package com.evdeto.app.bean.req;

/**
 * 账单列表查询
 */
public class BillRecodeReq extends BaseReq
{
	/**
	 * 页码
	 */
	public String page;
	/**
	 * 每页条数
	 */
	public String rows;

	public String billchannel;
	public String billret;
	public String sBillTimesBillTime;
	public String eBillTime;
	public String sort;

	@Override
	public void initReq()
	{
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
		paramsMap.put("billchannel", billchannel);
		paramsMap.put("billret", billret);
		paramsMap.put("sBillTimesBillTime", sBillTimesBillTime);
		paramsMap.put("eBillTime", eBillTime);
		paramsMap.put("sort", sort);

	}

	@Override
	public String uri()
	{
		return "mobile/bill/billList";
	}

}
