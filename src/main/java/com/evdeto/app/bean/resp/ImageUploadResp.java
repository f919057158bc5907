/*
 * Upload outcome. success is a String, not a boolean, so compare it as text.
 */
package com.evdeto.app.bean.resp;

public class ImageUploadResp extends BaseResp {

    public String msg;
    public String success;
}
