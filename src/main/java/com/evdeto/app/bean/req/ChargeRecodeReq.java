/*
 * Pages through deposit records; page and rows are read when initReq runs, not when they are
 * assigned.
 */
package com.evdeto.app.bean.req;

/**
 * 充值记录查询
 */
public class ChargeRecodeReq extends BaseReq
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
		return "mobile/deposit/depositList";
	}

}
