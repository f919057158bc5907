/*
 * Fetches a trade's detail by id and builds the same request as BillRecodeDetailReq.
 */
package com.evdeto.app.bean.req;

/**
 * 账户交易明细
 */
public class TradeRecodeReq extends BaseReq
{
	/**
	 * id
	 */
	public String id;

	@Override
	public void initReq()
	{
		paramsMap.put("id", id);
	}

	@Override
	public String uri()
	{
		return "mobile/bill/billDetail";
	}

}
