/*
 * Base for every client request: each subclass names its path in uri and fills the shared
 * paramsMap in initReq. The constructor seeds inType, and initToken adds the session and app
 * identity.
 */
package com.evdeto.app.bean.req;

import android.content.Context;

import com.evdeto.app.util.AppInfo;
import com.evdeto.app.util.NullSafeMap;
import com.evdeto.app.util.UserSession;

/**
 * 所有的客户端请求
 */
public abstract class BaseReq
{
	/**
	 * 请求的uri
	 */
	public abstract String uri();

	/**
	 * 请求参数
	 */
	public NullSafeMap<String, String> paramsMap = new NullSafeMap<String, String>();

	/**
	 * 初始化请求参数
	 */
	public abstract void initReq();

	/**
	 * 客户端类型，写死android
	 */
	public String inType = "android";

	/**
	 * 构造方法
	 */
	public BaseReq()
	{
		// Field initializers have already run, so inType holds its value; reassigning inType later
		// does not change what is stored here.
		paramsMap.put("inType", inType);
	}

	/**
	 * 添加token、用户id和appid
	 */
	public void initToken(Context context)
	{
		// Token, user id and app id are read when this is called, not when the request is built.
		paramsMap.put("token", UserSession.getToken(context));
		paramsMap.put("userid", UserSession.getUserId(context));
		paramsMap.put("appid", AppInfo.getAppId(context));
	}
}
