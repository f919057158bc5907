/*
 * Fetches the info for a coded activity, sending only drawid to the welfare detail path.
 */
package com.evdeto.app.bean.req;

/**
 * 有码活动详情
 */
public class CodeDetailReq extends BaseReq
{
	/**
	 * 输码转码后的ID
	 */
	public String drawid;

	@Override
	public String uri()
	{
		return "/mActivity/welfareDetail/getCodeInfo";
	}

	@Override
	public void initReq()
	{
		paramsMap.put("drawid", drawid);
	}

}
