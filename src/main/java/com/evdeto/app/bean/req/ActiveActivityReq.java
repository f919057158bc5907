/*
 * Builds the query for the home-page activity list: the caller fills the paging, filter and region
 * fields, then initReq copies each one into paramsMap under its own name for the marketplan list
 * path.
 */
package com.evdeto.app.bean.req;

/**
 * 首页活动
 */
public class ActiveActivityReq extends BaseReq
{
	/**
	 * 页码
	 */
	public String page;
	/**
	 * 每页条数
	 */
	public String rows;

	public String name;
	public String marketType;
	public String scene;
	public String prizecodes;

	public String property;
	/**
	 * 省级code
	 */
	public String pMenuId;

	/**
	 * 地市code
	 */
	public String menuId;

	@Override
	public void initReq()
	{
		paramsMap.put("page", page);
		paramsMap.put("rows", rows);
		// status comes from a fixed value, not a field, so every request of this type sends the
		// same one.
		paramsMap.put("status", "5");
		paramsMap.put("name", name);
		paramsMap.put("marketType", marketType);
		paramsMap.put("scene", scene);
		paramsMap.put("prizecodes", prizecodes);
		paramsMap.put("property", property);
		paramsMap.put("pMenuId", pMenuId);
		paramsMap.put("menuId", menuId);
	}

	@Override
	public String uri()
	{
		return "mobile/marketplan/list";
	}

}
