/*
 * Response model for one lottery detail. All fields are Strings, including money and the prize
 * fields.
 */
package com.evdeto.app.bean.resp;

public class LotteryDetailResp extends BaseResp {

    public String image;
    /**
     * money is a String; parse it before any arithmetic.
     */
    public String money;
    public String shareUrl;
    public String isprize;
    public String createtime;
    public String prizeball;
    public String sucessFlag;
    public String issueNo;
    public String orderid;
    public String prize;
    public String ball;
    public String prizetime;
}
