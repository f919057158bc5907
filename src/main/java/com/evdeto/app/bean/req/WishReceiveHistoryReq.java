/*
 * Paged, time-bounded list request. initReq copies page, rows, startTime and endTime into
 * paramsMap, and uri gives the received-list endpoint.
 */
package com.evdeto.app.bean.req;

public class WishReceiveHistoryReq extends BaseReq {
    public String page;  //页码
    public String rows; //每页多少行
    public String startTime; //起始时间
    public String endTime; //结束时间
    /**
     * Values are read only when this runs, so update page before calling it again to fetch another
     * page.
     */
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime",endTime);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/receiveMoneyGiftPlanList";
    }
}
