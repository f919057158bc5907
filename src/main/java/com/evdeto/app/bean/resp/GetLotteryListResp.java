/*
 * Response model for a paged lottery list. Paging counters are Strings beside marketPlanList
 * entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class GetLotteryListResp extends BaseResp {

    /**
     * The paging values are Strings; parse them before computing offsets or comparing pages.
     */
    public String endRow;
    public String pages;
    public String start;
    public String pageNum;
    public String startRow;
    public String pageSize;
    public String total;

    public List<MarketPlanListItem> marketPlanList;

    /**
     * Non-static inner class with the same fields as GetLotteryAdResp.MarketPlanListAdItem, minus
     * topPath.
     */
    public class MarketPlanListItem {
        public String frequency;
        public String endTime;
        public String createTime;
        public String name;
        public String description;
        public String image;
        public String id;
        public String marketType;
        public String title;
        public String status;
        public String prizecodes;
        public String partnum;
        public String startTime;
        public String totalPrice;
    }
}
