/*
 * Submits a payment for a market plan. For each of balance, Alipay and UnionPay it sends a flag
 * string and a value string side by side, plus the pay password. initReq copies all eight fields,
 * and no totals or flag checks happen here.
 */
package com.evdeto.app.bean.req;

/**
 * 报价提交
 */
public class SavePaymentReq extends BaseReq
{

	public String marketplanId;
	public String ifBalance;
	public String balance;
	public String ifAlipay;
	public String alipay;
	public String ifunionpay;
	public String unionpay;
	public String payPwd;

	@Override
	public void initReq()
	{
		paramsMap.put("marketplanId", marketplanId);
		paramsMap.put("ifBalance", ifBalance);
		paramsMap.put("balance", balance);
		paramsMap.put("ifAlipay", ifAlipay);
		paramsMap.put("alipay", alipay);
		paramsMap.put("ifunionpay", ifunionpay);
		paramsMap.put("unionpay", unionpay);
		paramsMap.put("payPwd", payPwd);
	}

	@Override
	public String uri()
	{
		return "mobile/payment/savePayment";
	}

}
