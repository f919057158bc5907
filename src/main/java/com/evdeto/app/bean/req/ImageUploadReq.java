/*
 * Targets the file upload path and adds no parameters of its own.
 */
package com.evdeto.app.bean.req;

/**
 * 上传头像
 */
public class ImageUploadReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "fileupload/uploadRu";
	}

}
