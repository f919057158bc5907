/*
 * One reply type for all image uploads, with a result and a message.
 */
package com.evdeto.app.bean.resp;

/**
 * 实名认证，上传证件反面,上传证件正面,上传头像
 * 
 */
public class UploadImageResp extends BaseResp {
	
	public String result;
	public String message;
}
