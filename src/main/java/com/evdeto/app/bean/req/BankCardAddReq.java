/*
 * Adds a bank card: initReq copies the five card and pay-password fields into paramsMap unchanged,
 * so they must be assigned before it runs.
 */
package com.evdeto.app.bean.req;

/**
 * 添加银行卡
 * 
 */
public class BankCardAddReq extends BaseReq
{

	public String bankname;
	public String abbreviation;
	public String paypwd;
	public String cardno;
	public String cardtype;

	@Override
	public void initReq()
	{
		paramsMap.put("bankname", bankname);
		paramsMap.put("abbreviation", abbreviation);
		paramsMap.put("paypwd", paypwd);
		paramsMap.put("cardno", cardno);
		paramsMap.put("cardtype", cardtype);
	}

	@Override
	public String uri()
	{
		return "mobile/bank/create";
	}

}
