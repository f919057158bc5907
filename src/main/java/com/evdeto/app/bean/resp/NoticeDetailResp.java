/*
 * Response model for one notice: title, content and createtime, all Strings.
 */
package com.evdeto.app.bean.resp;

public class NoticeDetailResp extends BaseResp {

    public String createtime;
    public String content;
    public String title;
}
