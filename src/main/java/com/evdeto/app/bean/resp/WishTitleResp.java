/*
 * Holds one page of wish type and title entries with paging counters, all as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 心愿类型与标题
 * 
 */
public class WishTitleResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<TitleItem> list;
	
	/**
	 * Each entry also has iconurl, status and heat, all stored as text.
	 */
	public class TitleItem {
		
		public String id;
		public String title;
		public String remark;
		public String type;
		public String iconurl;
		public String createtime;
		public String modifytime;
		public String status;
		public String heat;
	}
}
