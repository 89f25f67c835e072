/*
 * Models one news entry built by decode from a JSON object. After decode every string field is
 * non-null, while stock is set only when the JSON has a "stock" array. The private fields are
 * written only by decode; the getters just read them.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.model.stock.KxNewsVo.NewsStock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一条资讯（首页资讯栏目、广告位中的一项）。
 */
public class NewsVo {
	private String id;
	private String title;
	private String url;
	private String imgUrl;
	private String time;
	private String summary;
	private String content;
	private String origins;
	private String resType;
	private String views;
	public ArrayList<NewsStock> stock;

	public NewsVo() {
	}

	/**
	 * Fills the item from one JSON object of a news list. Missing keys leave empty strings; the
	 * related stocks come from the "stock" array of {name, code} objects.
	 */
	public static NewsVo decode(JSONObject obj) {
		NewsVo vo = new NewsVo();
		vo.id = obj.optString("id", "");
		vo.title = obj.optString("title", "");
		vo.url = obj.optString("url", "");
		// "img" wins and "imgurl" is only the fallback, so {"imgurl":"a.png"} gives "a.png" and
		// neither key gives "".
		vo.imgUrl = obj.optString("img", obj.optString("imgurl", ""));
		// Same fallback order for the time: "otime" first, then "time".
		vo.time = obj.optString("otime", obj.optString("time", ""));
		vo.summary = obj.optString("summary", "");
		// With no "content" key the summary read just above stands in, which is why summary must
		// be set first.
		vo.content = obj.optString("content", vo.summary);
		vo.origins = obj.optString("source", "");
		vo.resType = obj.optString("resType", "");
		vo.views = obj.optString("views", "");
		JSONArray stocks = obj.optJSONArray("stock");
		// stock stays null, not an empty list, when the key is missing or is not an array, so
		// callers must check it.
		if (stocks != null) {
			vo.stock = new ArrayList<NewsStock>();
			for (int i = 0; i < stocks.length(); i++) {
				JSONObject s = stocks.optJSONObject(i);
				// Array entries that are not objects are skipped, so the list can be shorter than
				// the array.
				if (s == null) {
					continue;
				}
				NewsStock ns = new NewsStock();
				ns.name = s.optString("name", "");
				ns.code = s.optString("code", "");
				vo.stock.add(ns);
			}
		}
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTime() {
		return time;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	public String getOrigins() {
		return origins;
	}

	public String getResType() {
		return resType;
	}

	public String getViews() {
		return views;
	}
}
