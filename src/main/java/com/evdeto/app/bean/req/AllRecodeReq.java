/*
 * Pages through all bills: initReq sends only page and rows, to the same bill list path that
 * BillRecodeReq uses.
 */
package com.evdeto.app.bean.req;

/**
 * 全部账单查询
 */
public class AllRecodeReq extends BaseReq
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
		return "mobile/bill/billList";
	}

}
