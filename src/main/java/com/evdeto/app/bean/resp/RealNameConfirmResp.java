/*
 * Carries the real-name check reply as a result string and message.
 */
package com.evdeto.app.bean.resp;

/**
 * 实名验证
 * 
 */
public class RealNameConfirmResp extends BaseResp {
	
	public String result;
	public String message;
}
