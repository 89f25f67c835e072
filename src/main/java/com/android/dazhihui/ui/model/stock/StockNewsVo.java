/*
 * Accumulates pages of stock news parsed from JSON text. decode reads the header's error code and
 * page links, replaces the type tabs when a list of them is present, and then either appends to or
 * replaces the item list. The caller sets curPage to the address of the page being loaded before
 * calling decode, because the append choice compares it with the next-page link kept from the
 * previous decode.
 */
package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个股资讯的一页（JSON）：
 * {"header":{"error":0,"next":"下一页地址","last":"最后一页地址"},
 *  "data":{"types":["新闻","公告",...],"news":[{"id","title","summary","img","otime","type","source","url","advTypeShare"}]}}。
 * 当前页地址由调用者记下；当前页为上一页给出的下一页时追加在已有条目之后，否则替换。
 */
public class StockNewsVo implements Serializable {
	private int error = -1;
	private String curPage;
	private String nextPage;
	private String lastPage;
	private final ArrayList<String> types = new ArrayList<String>();
	private final ArrayList<StockNewItem> news = new ArrayList<StockNewItem>();

	/**
	 * Parses one page. A page that does not parse sets error to -1 and keeps the items.
	 */
	public void decode(String text) {
		// Worked out before the header is read, so it compares against the previous page's next
		// link. If page 1 gave next "p2" and the caller then sets curPage to "p2", page 2's items
		// are appended after page 1's.
		boolean append = curPage != null && curPage.equals(nextPage);
		try {
			// A reply wrapped in a JSON array uses its first object as the root.
			JSONObject root = text.trim().startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
			JSONObject header = root.optJSONObject("header");
			// A missing header counts as success; a non-zero error returns at once with the old
			// links and items kept.
			error = header == null ? 0 : header.optInt("error", 0);
			if (error != 0) {
				return;
			}
			if (header != null) {
				nextPage = header.optString("next", null);
				lastPage = header.optString("last", null);
			}
			JSONObject data = root.optJSONObject("data");
			if (data == null) {
				return;
			}
			JSONArray t = data.optJSONArray("types");
			if (t != null) {
				types.clear();
				for (int i = 0; i < t.length(); i++) {
					types.add(t.optString(i, ""));
				}
			}
			JSONArray list = data.optJSONArray("news");
			// Cleared even when the news array is absent, so a fresh first page with no news
			// empties the list.
			if (!append) {
				news.clear();
			}
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.optJSONObject(i);
					if (o == null) {
						continue;
					}
					news.add(new StockNewItem(o.optString("id", ""), o.optString("title", ""), o.optString("summary", ""),
							o.optString("img", ""), o.optString("otime", ""), o.optInt("type", 1),
							o.optString("source", ""), o.optString("url", ""), o.optString("advTypeShare", "")));
				}
			}
		} catch (Exception e) {
			// Any JSON or runtime failure is reported as -1; what had been added before the
			// failure stays in the lists.
			error = -1;
		}
	}

	public int getError() {
		return error;
	}

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	public ArrayList<StockNewItem> getNews() {
		return news;
	}
}
