/*
 * Paged request for the receivers of one plan. initReq copies page, rows and marketid into
 * paramsMap, and uri gives the receivers endpoint.
 */
package com.evdeto.app.bean.req;

public class WishSendDetailListReq extends BaseReq {
    public String page;  //页码
    public String rows; //每页多少行
    public String marketid; //活动id
    /**
     * No defaults are set, so any field left unset is still passed to put, as null.
     */
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
        paramsMap.put("marketid", marketid);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/getMoneyGiftReceivers";
    }
}
