/*
 * Fetches the account detail, adding no parameters beyond BaseReq's own.
 */
package com.evdeto.app.bean.req;

/**
 * 我的 --> 账户明细
 */
public class MineAccountReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "mobile/user/getUserAccountDetail";
	}

}
