/*
 * Response with result and message, with the same field set as BindMobile2Resp.
 */
package com.evdeto.app.bean.resp;

public class BindMobileResp extends BaseResp {

    public String result;
    public String message;
}
