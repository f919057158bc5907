/*
 * Response model for a paged message list. Paging counters are Strings beside a list of
 * MessageItem entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class MessageResp extends BaseResp {

    public String endRow;
    public String pages;
    public String total;
    public String pageNum;
    public String startRow;
    public String pageSize;

    public List<MessageItem> list;

    /**
     * Non-static inner class. Each item carries both an id and a mailid as separate fields.
     */
    public class MessageItem {
        public String createtime;
        public String flag;
        public String title;
        public String mailid;
        public String content;
        public String sender;
        public String id;
    }
}
