/*
 * Response holding result and message for a login password request.
 */
package com.evdeto.app.bean.resp;

public class FindLoginPwdResp extends BaseResp {

    public String result;
    public String message;
}
