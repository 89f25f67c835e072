/*
 * Target for parsing the news column JSON; config stays null when absent.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 资讯页栏目配置（JSON）：{"config":{"newsTitleList":[栏目...]}}。
 */
public class NewsListJson {
	public NewsTitleVo config;
}
