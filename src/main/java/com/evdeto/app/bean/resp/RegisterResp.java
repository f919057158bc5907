/*
 * Registration reply with the outcome and message, plus the new userid and token.
 */
package com.evdeto.app.bean.resp;

/**
 * 注册
 * 
 */
public class RegisterResp extends BaseResp {
	
	public String result;
	public String message;
	public String userid;
	public String token;
}
