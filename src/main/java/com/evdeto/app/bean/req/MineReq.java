/*
 * Fetches the balance message, adding no parameters beyond BaseReq's own.
 */
package com.evdeto.app.bean.req;

/**
 * 我的 --> 余额信息
 */
public class MineReq extends BaseReq
{

	@Override
	public void initReq()
	{
	}

	@Override
	public String uri()
	{
		return "mobile/user/balanceMessage";
	}

}
