/*
 * Request bean for saving a money-gift plan. The caller fills eleven String fields, and initReq
 * copies each into paramsMap under a key with the same spelling. uri names the save endpoint.
 */
package com.evdeto.app.bean.req;

public class WishSaveReq extends BaseReq {
    public String title;
    public String startTime;
    public String endTime;
    public String sign; //祝福语签名
    public String quota;  //金额
    public String totalPrice;
    public String prizenum; //分配份数
    public String unit; //红包金额

    /**
     * Here the key is the all-lower-case marketid, while other beans use marketId or marketplanId,
     * so keep the spelling shown.
     */
    public String marketid;
    public String content;
    public String prizecode;
    /**
     * quota, totalPrice, unit and prizenum are passed exactly as given; nothing here parses,
     * checks or formats them.
     */
    @Override
    public void initReq() {
        paramsMap.put("title", title);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        paramsMap.put("sign",sign);
        paramsMap.put("quota",quota);
        paramsMap.put("totalPrice",totalPrice);
        paramsMap.put("prizenum", prizenum);
        paramsMap.put("unit",unit);

        paramsMap.put("marketid",marketid);
        paramsMap.put("content", content);
        paramsMap.put("prizecode", prizecode);
    }

    @Override
    public String uri() {
        return "mobile/marketplan/saveMoneyGiftPlan";
    }
}
