/*
 * Submits feedback: initReq copies marketid, type, title, content, reply and createtime into
 * paramsMap, each under its own field name, for the opinion create path. Every field must be set
 * before initReq, since it reads them only then.
 */
package com.evdeto.app.bean.req;

/**
 * 反馈
 */
public class FeedBackReq extends BaseReq
{
	/**
	 * marketid
	 */
	public String marketid;
	/**
	 * title
	 */
	public String title;
	/**
	 * content
	 */
	public String content;
	/**
	 * reply
	 */
	public String reply;
	/**
	 * 发布时间
	 */
	public String createtime;
	/**
	 * type
	 */
	public String type;

	@Override
	public void initReq()
	{
		paramsMap.put("marketid", marketid);
		paramsMap.put("type", type);
		paramsMap.put("title", title);
		paramsMap.put("content", content);
		paramsMap.put("reply", reply);
		paramsMap.put("createtime", createtime);
	}

	@Override
	public String uri()
	{
		return "mobile/opinion/create";
	}

}
