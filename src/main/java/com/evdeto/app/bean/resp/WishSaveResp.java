/*
 * Save wish reply carrying a result, a message and a marketid string.
 */
package com.evdeto.app.bean.resp;

/**
 * 保存心愿
 * 
 */
public class WishSaveResp extends BaseResp {
	
	public String result;
	public String message;
	public String marketid;
}
