/*
 * Fetches the media images of one market plan, identified by marketId.
 */
package com.evdeto.app.bean.req;

/**
 * 获取媒介图
 */
public class CodeImageReq extends BaseReq
{

	public String marketId;

	@Override
	public String uri()
	{
		return "/mobile/marketImg/getMarketImgs";
	}

	@Override
	public void initReq()
	{
		paramsMap.put("marketId", marketId);
	}

}
