/*
 * Response model for a paged charge list. Paging counters are Strings beside a list of
 * ChargeRecodeItem entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class ChargeRecodeResp extends BaseResp {

    /**
     * The paging values are Strings; parse them before any page arithmetic.
     */
    public String endRow;
    public String pages;
    public String total;
    public String pageNum;
    public String startRow;
    public String pageSize;

    public List<ChargeRecodeItem> list;

    /**
     * Has every field of ChargeRecodeDetailResp plus balance, so an item can be mapped onto a
     * detail view without losing fields.
     */
    public class ChargeRecodeItem {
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
        /**
         * balance appears only in this list item, not in ChargeRecodeDetailResp.
         */
        public String balance;
        public String actualMoney;
    }
}
