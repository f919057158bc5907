/*
 * Holds one page of received-wish items with paging counters, all kept as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 领取心愿历史
 * 
 */
public class WishReceiveHistoryResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<ReceiveItem> list;
	
	/**
	 * Items carry drawid, prize data, quota, totalPrice and a startTime to endTime window as text.
	 */
	public class ReceiveItem {
		
		public String drawid;
		public String prizeid;
		public String prizecode;
		public String prizename;
		public String quota;
		public String marketid;
		public String totalPrice;
		public String marketTitle;
		public String status;
		public String startTime;
		public String endTime;
		public String createtime;
	}
}
