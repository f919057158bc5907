/*
 * Reply to setting gender, holding only a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 设置性别
 * 
 */
public class SetSexResp extends BaseResp {
	
	public String result;
	public String message;
}
