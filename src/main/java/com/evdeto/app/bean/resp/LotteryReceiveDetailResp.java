/*
 * Response model for a paged receive list. It pages with page, rows, allNum and curNum rather than
 * the pageNum style used elsewhere.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class LotteryReceiveDetailResp extends BaseResp {

    public String sort;
    public String imageUrl;
    public String rows;
    public String page;
    public String allNum;
    public String curNum;

    /**
     * Each LotteryReceiveItem is a non-static inner class with String fields only.
     */
    public List<LotteryReceiveItem> list;

    public class LotteryReceiveItem {
        public String createtime;
        public String drawid;
        public String isprize;
        public String username;
        public String marketid;
        public String prizecode;
    }
}
