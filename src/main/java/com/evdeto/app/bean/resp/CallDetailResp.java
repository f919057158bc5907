/*
 * Response model for a single detail record. Every field, including quantity, money and unitprice,
 * is a String.
 */
package com.evdeto.app.bean.resp;

public class CallDetailResp extends BaseResp {

    public String assetname;
    public String modifytime;
    public String excode;
    public String userid;
    public String createtime;
    public String unit;
    public String drawid;
    public String quantity;
    /**
     * money, quantity and unitprice must be parsed before any arithmetic, since nothing here
     * converts them.
     */
    public String money;
    public String orderid;
    public String prizeid;
    public String remark;
    public String assetcode;
    public String scanip;
    public String source;
    public String id;
    public String unitprice;
    public String marketid;
    public String status;
    public String image;
}
