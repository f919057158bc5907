/*
 * Fetches the child menu entries under parentid and also sends myMenu and its own userid field, a
 * key that initToken writes as well.
 */
package com.evdeto.app.bean.req;

/**
 * 城市列表
 */
public class ChildMenuReq extends BaseReq
{

	// 父级目录编码
	public String parentid;
	public String userid;
	public String myMenu;

	@Override
	public String uri()
	{
		return "/marketMenu/getChildMenu";
	}

	@Override
	public void initReq()
	{
		paramsMap.put("parentid", parentid);
		paramsMap.put("userid", userid);
		paramsMap.put("myMenu", myMenu);
	}

}
