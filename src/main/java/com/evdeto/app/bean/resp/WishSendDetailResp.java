/*
 * Details of one dispatched wish, covering prize, quota, totalPrice, the time window, balance,
 * shareUrl and nickname, each as a String.
 */
package com.evdeto.app.bean.resp;

/**
 * 派发心愿详情
 * 
 */
public class WishSendDetailResp extends BaseResp {
	
	public String wishid;
	public String userId;
	public String marketid;
	public String prizeid;
	public String prizecode;
	public String prizename;
	public String quota;
	public String content;
	public String marketTitle;
	public String totalPrice;
	public String startTime;
	public String endTime;
	public String balance;
	public String shareUrl;
	public String nickname;
}
