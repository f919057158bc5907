/*
 * Response holding a single result field beside the inherited code and message.
 */
package com.evdeto.app.bean.resp;

public class CheckUsernameResp extends BaseResp {

    public String result;
}
