/*
 * Holds one page of notice items with paging counters, all kept as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 消息中心
 * 
 */
public class NoticeResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<NoticeItem> list;
	
	/**
	 * A non-static inner class, so each item is tied to an enclosing NoticeResp instance.
	 */
	public class NoticeItem {
		
		public String id;
		public String channel;
		public String title;
		public String content;
		public String author;
		public String createtime;
		public String isRead;
	}
}
