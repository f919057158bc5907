/*
 * Holds one page of withdrawal records with paging counters, all values as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 提现记录
 * 
 */
public class WithdrawRecodeResp extends BaseResp {
	
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<WithdrawRecodeItem> list;
	
	/**
	 * Items carry both prebalance and afterbalance, plus tradeNo, processtime and audittime.
	 * Unlike the detail type, they have no bank card fields.
	 */
	public class WithdrawRecodeItem {
		
		public String id;
		public String userid;
		public String tradeNo;
		public String orderid;
		public String status;
		public String source;
		public String amount;
		public String prebalance;
		public String afterbalance;
		public String createtime;
		public String processtime;
		public String bankid;
		public String wxserverid;
		public String remark;
		public String serialNo;
		public String audittime;
		public String operator;
		public String deleteFlag;
	}
}
