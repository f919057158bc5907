/*
 * Paged, time-bounded history request. initReq copies page, rows, startTime, endTime and payFlag
 * into paramsMap, and uri names the sent-list endpoint.
 */
package com.evdeto.app.bean.req;

public class WishSendHistoryReq extends BaseReq {
    public String page;  //页码
    public String rows; //每页多少行
    public String startTime; //红包买单时间
    public String endTime; //结束时间
    public String payFlag; //消费完成
    /**
     * payFlag is sent under its own key, like the other fields, so leaving it unset still adds a
     * null entry to the put calls.
     */
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
        paramsMap.put("startTime",startTime);
        paramsMap.put("endTime",endTime);
        paramsMap.put("payFlag", payFlag);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/sendMoneyGiftPlanList";
    }
}
