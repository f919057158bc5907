/*
 * Response model for one inbox entry: title, content, sender and status fields, all Strings.
 */
package com.evdeto.app.bean.resp;

public class InboxDetailResp extends BaseResp {

    public String sendtime;
    public String company;
    public String createtime;
    public String content;
    public String sender;
    public String flag;
    public String title;
    public String status;
}
