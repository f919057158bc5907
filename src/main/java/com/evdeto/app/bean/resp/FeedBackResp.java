/*
 * Response for a feedback submission: result, message and an id.
 */
package com.evdeto.app.bean.resp;

public class FeedBackResp extends BaseResp {

    public String result;
    public String message;
    public String id;
}
