/*
 * Response with result and message plus a captcha field.
 */
package com.evdeto.app.bean.resp;

public class GetCodeResp extends BaseResp {

    public String result;
    public String message;
    public String captcha;
}
