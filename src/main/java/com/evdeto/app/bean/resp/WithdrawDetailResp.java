/*
 * One withdrawal record together with bank card details such as bankname, cardno and accountname,
 * with every field a String.
 */
package com.evdeto.app.bean.resp;

/**
 * 提现详情
 * 
 */
public class WithdrawDetailResp extends BaseResp {
	
	public String id;
	public String userid;
	public String orderid;
	public String status;
	public String source;
	public String amount;
	/**
	 * afterbalance is the only balance field here, since this type has no prebalance.
	 */
	public String afterbalance;
	public String createtime;
	public String bankid;
	public String remark;
	public String serialNo;
	public String deleteFlag;
	public String bankname;
	public String abbreviation;
	public String cardno;
	public String cardtype;
	public String accountname;
	public String operator;
}
