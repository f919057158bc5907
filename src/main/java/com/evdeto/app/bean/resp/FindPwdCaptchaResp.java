/*
 * Response holding result and message for a captcha request.
 */
package com.evdeto.app.bean.resp;

public class FindPwdCaptchaResp extends BaseResp {

    public String result;
    public String message;
}
