/*
 * Response model for a paged cash-back list: paging counters as Strings and a list of CashBackItem
 * entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class CashBackRecodeResp extends BaseResp {

    public String endRow;
    public String pages;
    public String total;
    public String pageNum;
    public String startRow;
    public String pageSize;

    public List<CashBackItem> list;

    /**
     * Non-static inner class holding the same fields as CashBackDetailResp, except that the time
     * field is spelled createtime.
     */
    public class CashBackItem {
        public String refundMoney;
        public String marketName;
        public String userid;
        public String createtime;
        public String id;
        public String marketid;
        public String method;
        public String status;
    }
}
