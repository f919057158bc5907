/*
 * Reply to setting the pay password, with a result string and message only.
 */
package com.evdeto.app.bean.resp;

/**
 * 设置支付密码
 * 
 */
public class SetPayPwdResp extends BaseResp {
	
	public String result;
	public String message;
}
