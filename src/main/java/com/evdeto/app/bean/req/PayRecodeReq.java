/*
 * Pages through payment records; page and rows are strings that initReq copies into paramsMap.
 */
package com.evdeto.app.bean.req;

/**
 * 付款账单
 */
public class PayRecodeReq extends BaseReq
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
		return "mobile/payment/paymentList";
	}

}
