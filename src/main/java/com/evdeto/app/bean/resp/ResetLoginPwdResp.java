/*
 * Login password reset reply, holding only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 重置登录密码
 * 
 */
public class ResetLoginPwdResp extends BaseResp {
	
	public String result;
	public String message;
}
