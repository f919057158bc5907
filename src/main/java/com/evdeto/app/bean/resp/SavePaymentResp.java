/*
 * Order reply with outcome, message, orderid, ifOther, method and money, all as Strings.
 */
package com.evdeto.app.bean.resp;

/**
 * 生成订单信息,获取支付是否成功
 * 
 */
public class SavePaymentResp extends BaseResp {
	
	public String result;
	public String message;
	public String orderid;
	public String ifOther;
	public String method;
	public String money;
}
