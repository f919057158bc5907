/*
 * Response holding result and message for a pay password request.
 */
package com.evdeto.app.bean.resp;

public class FindPayPwdResp extends BaseResp {

    public String result;
    public String message;
}
