/*
 * Sends a single marketId, which initReq copies into paramsMap under the same key; uri names the
 * wish info endpoint.
 */
package com.evdeto.app.bean.req;

public class WishDetailReq extends BaseReq {
    public String marketId;
    @Override
    public void initReq() {
        paramsMap.put("marketId", marketId);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/getWishInfo";
    }
}
