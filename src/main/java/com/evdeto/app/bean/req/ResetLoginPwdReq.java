/*
 * Changes the login password by sending pwd, newPwd1 and newPwd2; this class does not compare the
 * two new values.
 */
package com.evdeto.app.bean.req;

/**
 * 重置登录密码
 */
public class ResetLoginPwdReq extends BaseReq
{

	public String pwd;
	public String newPwd1;
	public String newPwd2;

	@Override
	public void initReq()
	{
		paramsMap.put("pwd", pwd);
		paramsMap.put("newPwd1", newPwd1);
		paramsMap.put("newPwd2", newPwd2);
	}

	@Override
	public String uri()
	{
		return "mobile/user/modifyMobileScrit";
	}

}
