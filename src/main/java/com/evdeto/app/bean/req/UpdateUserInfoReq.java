/*
 * Updates the whole profile at once: initReq puts all eight fields into paramsMap, whether set or
 * not. It uses the same path that SetNickNameReq, SetQQReq, SetSexReq and UploadImageReq each use
 * for a single field.
 */
package com.evdeto.app.bean.req;

/**
 * 更新个人信息请求参数
 */
public class UpdateUserInfoReq extends BaseReq
{

	public String avatar;
	public String nickname;
	public String gender;
	public String qq;
	public String province;
	public String city;
	public String area;
	public String mobile;

	@Override
	public void initReq()
	{
		paramsMap.put("avatar", avatar);
		paramsMap.put("nickname", nickname);
		paramsMap.put("gender", gender);
		paramsMap.put("qq", qq);
		paramsMap.put("province", province);
		paramsMap.put("city", city);
		paramsMap.put("area", area);
		paramsMap.put("mobile", mobile);
	}

	@Override
	public String uri()
	{
		return "mobile/user/updateUserInfo";
	}

}
