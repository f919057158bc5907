/*
 * Fetches one payment record's detail by id from the payment detail path.
 */
package com.evdeto.app.bean.req;

/**
 * 付款账单详情
 */
public class PayRecodeDetailReq extends BaseReq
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
		return "mobile/payment/paymentDetail";
	}

}
