/*
 * Sends one marketid, copied into paramsMap by initReq, to fetch a single plan's details from the
 * uri path.
 */
package com.evdeto.app.bean.req;

public class WishSendDetailReq extends BaseReq {
    public String marketid;
    @Override
    public void initReq() {
        paramsMap.put("marketid", marketid);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/getMoneyGiftPlanInfo";
    }
}
