package com.evdeto.app.bean.req;

/**
 * 通知列表
 */
public class NoticeReq extends BaseReq
{
	/**
	 * 页码
	 */
	public String page;
	/**
	 * 每页条数
	 */
	public String rows;

	/**
	 * Paged notices; the caller adds the token.
	 */
	@Override
	public void initReq()
	{
		// Values are sent as strings, e.g. page "1" and rows "20".
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
	}

	@Override
	public String uri()
	{
		return "mobile/subscribe/list";
	}

}
