/*
 * News entry whose nine fields are all set by the constructor and exposed only through getters. It
 * is Serializable, so lists of items can travel wherever Java serialization is used. StockNewsVo
 * builds one per JSON news object, filling missing strings with empty text and a missing type with
 * 1.
 */
package com.android.dazhihui.ui.model.stock;

import java.io.Serializable;

/**
 * 个股资讯列表中的一条：id、标题、摘要、图片、时间、类型（1 新闻、2 公告、3 研报）、来源和地址。
 */
public class StockNewItem implements Serializable {
	private String id;
	private String title;
	private String summary;
	private String img;
	private String otime;
	private int type;
	private String source;
	private String url;
	private String advTypeShare;

	public StockNewItem(String id, String title, String summary, String img, String otime, int type, String source,
			String url, String advTypeShare) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.img = img;
		this.otime = otime;
		this.type = type;
		this.source = source;
		this.url = url;
		this.advTypeShare = advTypeShare;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImg() {
		return img;
	}

	public String getOtime() {
		return otime;
	}

	public int getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getAdvTypeShare() {
		return advTypeShare;
	}
}
