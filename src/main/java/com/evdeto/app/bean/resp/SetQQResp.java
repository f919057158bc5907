/*
 * Reply to updating the qq field, holding a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 设置QQ
 * 
 */
public class SetQQResp extends BaseResp {
	
	public String result;
	public String message;
}
