/*
 * Response model for a profile summary: String fields for the name, avatar and amounts.
 */
package com.evdeto.app.bean.resp;

public class MineResp extends BaseResp {

    public String percents;
    public String avatar;
    public String amount;
    public String totalPrice;
    public String userName;
}
