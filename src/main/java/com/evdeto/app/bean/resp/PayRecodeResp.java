/*
 * Holds one page of payment-record items with paging counters, all as Strings.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

/**
 * 充值记录
 * 
 */
public class PayRecodeResp extends BaseResp {
	
	/**
	 * Paging counters such as total, pageNum and pages arrive as text, and nothing here checks
	 * them against the size of list.
	 */
	public String total;
	public String pageSize;
	public String startRow;
	public String endRow;
	public String pageNum;
	public String pages;
	public List<PayRecodeItem> list;
	
	/**
	 * Items match the detail record's fields, except that they have prebalance but no balance
	 * field.
	 */
	public class PayRecodeItem {
		
		public String id;
		public String marketid;
		public String userid;
		public String method;
		public String methodExt;
		public String orderid;
		public String tradeno;
		public String amount;
		public String rate;
		public String fee;
		public String actualAmount;
		public String subject;
		public String information;
		public String ipaddr;
		public String prebalance;
		public String status;
		public String confirmed;
		public String salt;
		public String deleteFlag;
		public String createtime;
		public String expiretime;
		public String modifytime;
		public String fixedtime;
		public String remark;
	}
}
