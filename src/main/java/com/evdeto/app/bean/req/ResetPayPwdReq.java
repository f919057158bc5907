/*
 * Changes the pay password by sending payPwd, newPayPwd1 and newPayPwd2; this class does not
 * compare the two new values.
 */
package com.evdeto.app.bean.req;

/**
 * 重设支付密码
 */
public class ResetPayPwdReq extends BaseReq
{

	public String payPwd;
	public String newPayPwd1;
	public String newPayPwd2;

	@Override
	public void initReq()
	{
		paramsMap.put("payPwd", payPwd);
		paramsMap.put("newPayPwd1", newPayPwd1);
		paramsMap.put("newPayPwd2", newPayPwd2);
	}

	@Override
	public String uri()
	{
		return "mobile/user/modifyPersonPayScrit";
	}

}
