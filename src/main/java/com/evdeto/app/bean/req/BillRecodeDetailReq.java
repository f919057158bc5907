/*
 * Fetches one bill's detail by id; TradeRecodeReq sends the same parameter to the same path.
 */
package com.evdeto.app.bean.req;

/**
 * 账单详情
 */
public class BillRecodeDetailReq extends BaseReq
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
