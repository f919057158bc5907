/*
 * Paged list request carrying page, rows, sort and type. initReq copies each into paramsMap, and
 * uri gives the list path.
 */
package com.evdeto.app.bean.req;

public class WishTitleReq extends BaseReq {
    public String page;          //请求第几页
    public String rows;          //每页行数
    public String sort;          //排序字段
    public String type;          //类型
    /**
     * No default sort or page is set here; each value must come from the caller before this runs.
     */
    @Override
    public void initReq() {
        paramsMap.put("page", page);
        paramsMap.put("rows", rows);
        paramsMap.put("sort", sort);
        paramsMap.put("type", type);
    }

    @Override
    public String uri() {
        return "mobile/blesstemp/list";
    }
}
