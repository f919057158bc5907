/*
 * Paged withdrawal-list request. initReq copies only page and rows into paramsMap, and uri gives
 * the list endpoint.
 */
package com.evdeto.app.bean.req;

public class WithdrawRecodeReq extends BaseReq {
    public String page;  //页码
    public String rows; //每页多少行
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
    }

    @Override
    public String uri() {
        return "mobile/withdraw/withdrawList";
    }
}
