/*
 * Fetches the bank card list, adding no parameters beyond BaseReq's own.
 */
package com.evdeto.app.bean.req;

/**
 * 获取银行卡
 */
public class BankCardManageReq extends BaseReq
{

	@Override
	public void initReq()
	{

	}

	@Override
	public String uri()
	{
		return "mobile/bank/list";
	}

}
