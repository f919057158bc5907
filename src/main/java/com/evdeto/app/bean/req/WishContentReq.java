/*
 * Carries tempid and type into paramsMap for the random blessing lookup at the path uri returns;
 * set both fields before initReq runs.
 */
package com.evdeto.app.bean.req;

public class WishContentReq extends BaseReq {
    public String tempid;
    public String type;
    @Override
    public void initReq() {
        paramsMap.put("tempid", tempid);
        paramsMap.put("type",type);
    }

    @Override
    public String uri() {
        return "mobile/blesstemp/randomBless";
    }
}
