/*
 * Profile update reply, holding only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 修改个人信息
 * 
 */
public class UpdateUserInfoResp extends BaseResp {
	
	public String result;
	public String message;
}
