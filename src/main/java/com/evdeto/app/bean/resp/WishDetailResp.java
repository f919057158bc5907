/*
 * Details of one wish: sender and current user names, counts, prize data and image paths, all as
 * Strings.
 */
package com.evdeto.app.bean.resp;

/**
 * 心愿详情
 * 
 */
public class WishDetailResp extends BaseResp {
	
	public String wishid;
	public String quota;
	public String sendUserName;
	public String sendUserNickName;
	public String curUserName;
	public String curUserNickName;
	/**
	 * allNum and curNum arrive as text and must be parsed before they can be compared.
	 */
	public String allNum;
	public String curNum;
	public String sign;
	public String iconurl;
	public String topPath;
	public String modecode;
	public String modecodeUrl;
	public String marketName;
	public String content;
	public String prizecode;
	public String prizename;
}
