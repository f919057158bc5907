/*
 * Fetches one deposit record's detail by id from the deposit detail path.
 */
package com.evdeto.app.bean.req;

/**
 * 充值记录详情
 */
public class ChargeRecodeDetailReq extends BaseReq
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
		return "mobile/deposit/depositDetail";
	}

}
