/*
 * Holds one page of dispatched-wish items with paging counters, all as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 派发心愿历史
 * 
 */
public class WishSendHistoryResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<SendItem> list;
	
	/**
	 * Unlike ReceiveItem, each item here has payFlag, payName and balance but no drawid. Its
	 * createTime is capitalised, while ReceiveItem uses createtime.
	 */
	public class SendItem {
		
		public String prizeid;
		public String prizecode;
		public String prizename;
		public String quota;
		public String marketid;
		public String totalPrice;
		public String marketTitle;
		public String status;
		public String payFlag;
		public String startTime;
		public String endTime;
		public String balance;
		public String createTime;
		public String payName;
	}
}
