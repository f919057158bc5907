/*
 * Response model for one cash-back record, with the same fields as a CashBackItem.
 */
package com.evdeto.app.bean.resp;

public class CashBackDetailResp extends BaseResp {

    public String refundMoney;
    public String marketName;
    public String userid;
    /**
     * This field is createTime here but createtime in CashBackRecodeResp.CashBackItem; the two
     * spellings are distinct names.
     */
    public String createTime;
    public String id;
    public String marketid;
    public String method;
    public String status;
}
