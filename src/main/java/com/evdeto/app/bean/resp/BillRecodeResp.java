/*
 * Response model for a paged bill list. Paging counters are Strings, and each BillListItem can
 * nest an informationList. Its InformationList type is different from the one of the same name in
 * AllRecodeResp.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class BillRecodeResp extends BaseResp {

    /**
     * The paging values are Strings, so parse them before any page arithmetic.
     */
    public String endRow;
    public String pages;
    public String total;
    public String pageNum;
    public String startRow;
    public String pageSize;

    public List<BillListItem> list;

    /**
     * Has the same field names as AllRecodeResp.AllListItem, in a different order. Its
     * informationList, however, holds this file's InformationList type, so the two item types
     * cannot be used in place of each other.
     */
    public class BillListItem {
        public String balanceid;
        public String method;
        public String indecr;
        public String tradeno;
        public String orderid;
        public String afterbalance;
        public String createtime;
        public String id;
        public String channel;
        public String modifytime;
        public String salt;
        public String subject;
        public String serialno;
        public String amount;
        public String prebalance;
        public String ipaddr;
        public String expiretime;
        public String marketid;
        public String billtime;
        public String userid;
        public String userLotteryId;
        public String locked;
        public String confirmed;
        public String packets;
        public String billchannel;
        public String billret;

        /**
         * This field is null until it is assigned, so check it before iterating.
         */
        public List<InformationList> informationList;
    }


    /**
     * Unlike AllRecodeResp.InformationList, which holds sign, service and related fields, this
     * type holds plan and lottery fields such as marketName, lotteryName, payFlag and totalPrice.
     */
    public class InformationList {
        public String createTime;
        public String frequency;
        public String endTime;
        public String lotteryName;
        public String id;
        public String userId;
        public String marketName;
        public String payFlag;
        public String lotteryType;
        public String otherReward;
        public String totalPrice;
        public String marketType;
        public String modifyTime;
        public String status;
        public String unitPrice;
        public String auditFlag;
        public String startTime;
        public String marketDesc;
    }


}
