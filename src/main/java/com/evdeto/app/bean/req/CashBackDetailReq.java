/*
 * Fetches one cash-back record's detail by its id from the refund detail path.
 */
package com.evdeto.app.bean.req;

/**
 * 返现详情
 */
public class CashBackDetailReq extends BaseReq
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
		return "mobile/refund/refundDetail";
	}

}
