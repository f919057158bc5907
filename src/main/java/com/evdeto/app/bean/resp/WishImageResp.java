/*
 * Holds the wish cover images as a String array, which stays null until assigned.
 */
package com.evdeto.app.bean.resp;

/**
 * 心愿封面图片
 * 
 */
public class WishImageResp extends BaseResp {
	
	public String[] imgs;
}
