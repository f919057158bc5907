/*
 * Withdrawal request reply, holding only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 申请提现
 * 
 */
public class WithdrawResp extends BaseResp {
	
	public String result;
	public String message;
}
