/*
 * Carries one payment record's fields as Strings, so amounts, rates and times need parsing before
 * any arithmetic or comparison.
 */
package com.evdeto.app.bean.resp;

/**
 * 充值记录详情
 * 
 */
public class PayRecodeDetailResp extends BaseResp {
	
	public String id;
	public String marketid;
	public String userid;
	public String method;
	public String methodExt;
	public String orderid;
	public String tradeno;
	/**
	 * amount, fee and actualAmount are separate fields, and the class derives none of them from
	 * the others.
	 */
	public String amount;
	public String rate;
	public String fee;
	public String actualAmount;
	public String subject;
	public String information;
	public String ipaddr;
	public String prebalance;
	public String balance;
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
