/*
 * Response model for a paged lottery list. Paging counters are Strings, and marketPlanList holds
 * MarketPlanListAdItem entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class GetLotteryAdResp extends BaseResp {

    /**
     * The paging values are Strings, so parse them before any page arithmetic.
     */
    public String endRow;
    public String pages;
    public String start;
    public String pageNum;
    public String startRow;
    public String pageSize;
    public String total;

    public List<MarketPlanListAdItem> marketPlanList;

    /**
     * Has the same fields as GetLotteryListResp.MarketPlanListItem plus topPath, and is a
     * non-static inner class.
     */
    public class MarketPlanListAdItem {
        public String frequency;
        public String endTime;
        public String createTime;
        public String name;
        public String description;
        public String image;
        public String id;
        public String marketType;
        public String title;
        public String topPath;
        public String status;
        public String prizecodes;
        public String partnum;
        public String startTime;
        public String totalPrice;
    }
}
