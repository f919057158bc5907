/*
 * Login outcome: result and message, plus the token and userid values.
 */
package com.evdeto.app.bean.resp;

public class LoginResp extends BaseResp {

    public String result;
    public String token;
    public String userid;
    public String message;
}
