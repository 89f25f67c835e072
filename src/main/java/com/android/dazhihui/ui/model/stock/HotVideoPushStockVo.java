/*
 * Public fields named after the JSON keys; absent keys stay null.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 热门直播推送中的一项：标题、封面图、跳转地址和相关股票。
 */
public class HotVideoPushStockVo {
	public String title;
	public String imgUrl;
	public String url;
	public String code;
	public String name;
}
