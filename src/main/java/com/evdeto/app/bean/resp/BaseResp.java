/*
 * Abstract parent of the response beans, holding the respCode and respMsg that each subclass
 * inherits.
 */
package com.evdeto.app.bean.resp;

public abstract class BaseResp {
    public String respCode;    //返回码
    public String respMsg;     //错误信息
}
