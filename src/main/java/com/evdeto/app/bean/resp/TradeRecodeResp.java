/*
 * Holds a single trade record's fields as Strings, including balances before and after, billing
 * details and timestamps.
 */
package com.evdeto.app.bean.resp;

/**
 * 交易记录
 * 
 */
public class TradeRecodeResp extends BaseResp {
	
	public String id;
	public String userid;
	public String marketid;
	public String channel;
	public String method;
	public String orderid;
	public String amount;
	public String indecr;
	public String packets;
	/**
	 * prebalance and afterbalance are stored independently, and nothing here checks that they
	 * differ by amount.
	 */
	public String prebalance;
	public String afterbalance;
	public String locked;
	public String confirmed;
	public String salt;
	public String billchannel;
	public String billret;
	public String serialno;
	public String billtime;
	public String createtime;
	public String modifytime;
	public String expiretime;
	public String ipaddr;
}
