/*
 * Holds one page of receiver entries for a wish, with paging counters as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 心愿详情用户信息
 * 
 */
public class WishSendDetailListResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<ReceiverItem> list;
	
	/**
	 * Each entry holds a receiver's userid, mobile and prize fields as text.
	 */
	public class ReceiverItem {
		
		public String drawid;
		public String prizeid;
		public String prizecode;
		public String prizename;
		public String quota;
		public String createtime;
		public String mobile;
		public String userid;
	}
}
