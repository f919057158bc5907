/*
 * Pay password reset reply, holding only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 重置支付密码
 * 
 */
public class ResetPayPwdResp extends BaseResp {
	
	public String result;
	public String message;
}
