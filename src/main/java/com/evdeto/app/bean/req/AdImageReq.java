/*
 * Requests the home carousel adverts and adds no parameters beyond those BaseReq supplies.
 */
package com.evdeto.app.bean.req;

/**
 * 首页图片轮播
 */
public class AdImageReq extends BaseReq
{

	@Override
	public void initReq()
	{

	}

	@Override
	public String uri()
	{
		return "mobile/advertisement/list";
	}

}
