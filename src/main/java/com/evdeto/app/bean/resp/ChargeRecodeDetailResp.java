/*
 * Response model for one charge record. All fields are Strings, including the money fields.
 */
package com.evdeto.app.bean.resp;

public class ChargeRecodeDetailResp extends BaseResp {

    public String confirmed;
    public String fixedtime;
    public String methodExt;
    public String status;
    public String id;
    public String salt;
    public String marketid;
    public String deleteFlag;
    public String tradeno;
    public String modifytime;
    public String createtime;
    /**
     * money, rate, fee, prebalance and actualMoney are Strings, so parse them before computing
     * with them.
     */
    public String money;
    public String rate;
    public String prebalance;
    public String information;
    public String fee;
    public String orderid;
    public String method;
    public String userid;
    public String remark;
    public String ipaddr;
    public String expiretime;
    public String subject;
    public String actualMoney;

}
