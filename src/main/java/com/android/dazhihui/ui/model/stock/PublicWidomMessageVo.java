/*
 * Holds one pushed message; title and type can be read back, while the time and both addresses
 * have only setters.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 推送的智慧消息：标题、时间、详情页与列表页地址和类型（1 为已读）。
 */
public class PublicWidomMessageVo {
	private String newsTime;
	private String title;
	private String url_page;
	private String url_list;
	/**
	 * Stays 0 until setType is called.
	 */
	private int type;

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl_page(String url_page) {
		this.url_page = url_page;
	}

	public void setUrl_list(String url_list) {
		this.url_list = url_list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
