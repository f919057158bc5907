/*
 * Sets the avatar value through the shared user update path; ImageUploadReq targets the file
 * upload path instead.
 */
package com.evdeto.app.bean.req;

/**
 * 上传头像
 */
public class UploadImageReq extends BaseReq
{

	public String avatar;

	@Override
	public void initReq()
	{
		paramsMap.put("avatar", avatar);
	}

	@Override
	public String uri()
	{
		return "mobile/user/updateUserInfo";
	}

}
