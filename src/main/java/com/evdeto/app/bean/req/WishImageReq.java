/*
 * Sends one type value, which initReq copies into paramsMap; uri names the wish image list
 * endpoint.
 */
package com.evdeto.app.bean.req;

public class WishImageReq extends BaseReq {
    public String type; //背景模板类型
    @Override
    public void initReq() {
        paramsMap.put("type", type);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/getWishImgList";
    }
}
