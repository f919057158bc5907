/*
 * Holds one page of voucher items with paging counters, all values as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 福利券
 * 
 */
public class WelfareResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<WelfareItem> list;
	
	/**
	 * Each item carries a validity window as startTime and endTime text, plus image and posterPath
	 * strings.
	 */
	public class WelfareItem {
		
		public String startTime;
		public String endTime;
		public String drawid;
		public String prizeid;
		public String marketid;
		public String prizename;
		public String prizecode;
		public String money;
		public String image;
		public String marketName;
        public String posterPath;
	}
}
