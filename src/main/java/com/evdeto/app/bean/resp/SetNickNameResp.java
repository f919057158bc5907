/*
 * Nickname update reply, carrying only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 设置昵称
 * 
 */
public class SetNickNameResp extends BaseResp {
	
	public String result;
	public String message;
}
