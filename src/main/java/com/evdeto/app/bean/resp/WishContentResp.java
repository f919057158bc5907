/*
 * One wish content entry with ids, title, content, type and timestamps, all as Strings.
 */
package com.evdeto.app.bean.resp;

/**
 * 心愿信息
 * 
 */
public class WishContentResp extends BaseResp {
	
	public String id;
	public String tempid;
	public String title;
	public String content;
	public String remark;
	public String type;
	public String createtime;
	public String modifytime;
}
