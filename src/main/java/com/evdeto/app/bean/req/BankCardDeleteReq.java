/*
 * Deletes a bank card by id; initReq sends the id together with the pay password.
 */
package com.evdeto.app.bean.req;

/**
 * 删除银行卡
 * 
 */
public class BankCardDeleteReq extends BaseReq
{

	public String paypwd;
	public String id;

	@Override
	public void initReq()
	{
		paramsMap.put("id", id);
		paramsMap.put("paypwd", paypwd);
	}

	@Override
	public String uri()
	{
		return "mobile/bank/delete";
	}

}
