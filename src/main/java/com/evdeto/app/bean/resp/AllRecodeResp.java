/*
 * Response model for a paged record list. Paging counters are kept as Strings alongside a list of
 * AllListItem records, and each record can carry its own informationList of InformationList
 * entries. Both nested types are non-static inner classes.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class AllRecodeResp extends BaseResp {

    /**
     * All six paging values are Strings; parse them before comparing pages or computing offsets.
     */
    public String endRow;
    public String pages;
    public String total;
    public String pageNum;
    public String startRow;
    public String pageSize;

    public List<AllListItem> list;

    /**
     * Each record's fields are all Strings, including amount, prebalance and afterbalance, so
     * parse those values before any arithmetic.
     */
    public class AllListItem {
        public String id;
        public String balanceid;
        public String method;
        public String indecr;
        public String tradeno;
        public String orderid;
        public String serialno;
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
        public String subject;
        public String marketid;
        public String userid;
        public String userLotteryId;

        /**
         * This field is null until it is assigned, so check it before iterating.
         */
        public List<InformationList> informationList;
    }

    /**
     * Shares its simple name with BillRecodeResp.InformationList but has different fields, so
     * import through the right outer class.
     */
    public class InformationList {
        public String sign;
        public String notify_data;
        public String service;
        public String v;
        public String sec_id;
    }
}
