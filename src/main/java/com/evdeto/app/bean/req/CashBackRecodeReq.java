/*
 * Pages through cash-back records; initReq copies page and rows, which are sent as the strings
 * given.
 */
package com.evdeto.app.bean.req;

/**
 * 返现列表
 */
public class CashBackRecodeReq extends BaseReq
{
	/**
	 * 页码
	 */
	public String page;
	/**
	 * 每页条数
	 */
	public String rows;

	@Override
	public void initReq()
	{
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
	}

	@Override
	public String uri()
	{
		return "mobile/refund/refundList";
	}

}
