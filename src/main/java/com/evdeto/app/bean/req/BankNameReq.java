/*
 * Fetches the bank list from the dictionary path, adding no parameters of its own.
 */
package com.evdeto.app.bean.req;

/**
 * 银行汇总
 */
public class BankNameReq extends BaseReq
{

	@Override
	public void initReq()
	{

	}

	@Override
	public String uri()
	{
		return "dictionary/bankList";
	}

}
