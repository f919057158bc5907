/*
 * Request bean for a paged search of prize records. The caller fills the public String fields,
 * then initReq copies each one into the inherited paramsMap under a literal key. uri supplies the
 * endpoint path for the search.
 */
package com.evdeto.app.bean.req;

public class WelfareReq extends BaseReq {
    public String page;  //页码
    public String rows; //每页多少行
    public String assetstype; //订单类型
    public String isprize; //订单状态
    public String marketName; //活动
    public String startTime; //起始时间
    public String endTime; //结束时间
    public String status;
    /**
     * initReq reads the fields at the moment it runs, so set them first. Because Strings are
     * immutable, reassigning a field after the call does not change the value already put in the
     * map.
     */
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
        paramsMap.put("assetstype", assetstype);
        paramsMap.put("isprize",isprize);
        paramsMap.put("marketName",marketName);
        paramsMap.put("startTime",startTime);
        paramsMap.put("endTime",endTime);
        paramsMap.put("status",status);
    }

    @Override
    public String uri() {
        return "mobile/userLuckdraw/searchMarketPrizePage";
    }
}
