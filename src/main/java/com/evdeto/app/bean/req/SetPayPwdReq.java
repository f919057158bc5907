/*
 * Sets a pay password by sending payPwd1, payPwd2 and a captcha; this class does not compare the
 * two values.
 */
package com.evdeto.app.bean.req;

/**
 * 设置支付密码
 */
public class SetPayPwdReq extends BaseReq
{

	public String payPwd1;
	public String payPwd2;
	public String captcha;

	@Override
	public void initReq()
	{
		paramsMap.put("payPwd1", payPwd1);
		paramsMap.put("payPwd2", payPwd2);
		paramsMap.put("captcha", captcha);
	}

	@Override
	public String uri()
	{
		return "mobile/user/designMobilePayPwd";
	}

}
