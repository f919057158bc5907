/*
 * Holds three int counters, which default to 0 rather than null, so an unset counter reads as 0.
 */
package com.evdeto.app.bean.resp;

public class GetMessagesResp extends BaseResp {

    public int articles;
    public int emails;
    public int messages;
}
