/*
 * Response model for the detail of one bill record, with every field held as a String.
 */
package com.evdeto.app.bean.resp;

public class BillRecodeDetailResp extends BaseResp {

    public String id;
    public String method;
    public String indecr;
    public String tradeno;
    public String orderid;
    public String serialno;
    /**
     * amount, prebalance and afterbalance are Strings; parse them before any arithmetic.
     */
    public String amount;
    public String prebalance;
    public String afterbalance;
    public String channel;
    public String locked;
    public String confirmed;
    public String packets;
    public String ipaddr;
    public String billret;
    public String billchannel;
    public String createtime;
    public String expiretime;
    public String modifytime;
    public String salt;
    public String billtime;
    public String marketid;
    public String userid;
}
