/*
 * Response holding result and message for a mobile code request.
 */
package com.evdeto.app.bean.resp;

public class MobileCodeResp extends BaseResp {

    public String result;
    public String message;
}
