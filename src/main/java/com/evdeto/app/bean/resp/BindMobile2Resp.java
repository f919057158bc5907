/*
 * Response with result and message, with the same field set as BindMobileResp.
 */
package com.evdeto.app.bean.resp;

public class BindMobile2Resp extends BaseResp {

    public String result;
    public String message;
}
