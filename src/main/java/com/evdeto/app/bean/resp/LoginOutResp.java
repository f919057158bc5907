/*
 * Response holding result and message for a logout request.
 */
package com.evdeto.app.bean.resp;

public class LoginOutResp extends BaseResp {

    public String result;
    public String message;
}
