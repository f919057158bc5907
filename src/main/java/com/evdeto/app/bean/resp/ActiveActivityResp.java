/*
 * Response model for a paged activity list. Paging counters sit beside marketPlanList, each item
 * describes one plan, and respCode and respMsg come from BaseResp.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class ActiveActivityResp extends BaseResp {

    public String start;

    public List<MarketPlanListItem> marketPlanList;
    /**
     * The paging values are Strings, so parse them before any page arithmetic.
     */
    public String pageNum;
    public String startRow;
    public String pageSize;
    public String endRow;
    public String pages;
    public String total;

    /**
     * Static nested class, so an instance can be created without an enclosing ActiveActivityResp.
     */
    public static class MarketPlanListItem {
        public String image;
        public String name;
        public String partnum;
        public String description;
        public String createTime;
        public String endTime;
        public String startTime;
        public String id;
        public String marketType;
        public String frequency;
    }
}
