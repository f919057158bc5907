/*
 * Response model describing an app version, with download fields and update text.
 */
package com.evdeto.app.bean.resp;

public class CheckVersionResp extends BaseResp {

    public String result;
    public String createTime;
    public String appUrl;
    public String appName;
    public String appSize;
    public String forceUpdate;
    public String versionName;
    /**
     * versionCode is the only int field, so it can be compared numerically without parsing;
     * versionName is a String.
     */
    public int versionCode;
    public String message;
    public String updateDesc;


}
