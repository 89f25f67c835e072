/*
 * Parses a news column or an advert list from JSON into NewsVo items. decodeHome sets the column's
 * fields and rebuilds its data and head lists from the "data" and "head" arrays. decodeAdvertising
 * instead appends advert items, sorted by pcode, to lists the caller passes in. The getters return
 * the live lists, so a caller holding one sees later decodes.
 */
package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯栏目（精品资讯）或广告位的数据：栏目名、排序、显示样式和资讯列表。
 * <p>
 * 栏目 JSON（以栏目 key 为键）：{"name", "datatype", "showver", "sort", "moreurl",
 * "data":[资讯...], "head":[头图资讯...]}；资讯项见 {@link NewsVo#decode(JSONObject)}。
 * 广告 JSON：{"data":[{"pcode":"201"|"202", ...资讯字段}]}，201 为首页广告，202 为资讯页广告。
 */
public class JpNewsVo {
	private String key;
	private String columnName;
	private int dataType;
	private int showVer;
	private int sort;
	/**
	 * Only the first decode takes moreurl; after that, a value already set, including one from
	 * setCurrentUrl, is kept through later decodes.
	 */
	private String currentUrl;
	private final List<NewsVo> dataList = new ArrayList<NewsVo>();
	private final List<NewsVo> headList = new ArrayList<NewsVo>();

	public void decodeHome(JSONObject obj, String key) throws JSONException {
		this.key = key;
		columnName = obj.optString("name", "");
		dataType = obj.optInt("datatype", 0);
		// An absent showver defaults to 1, while datatype and sort default to 0.
		showVer = obj.optInt("showver", 1);
		sort = obj.optInt("sort", 0);
		if (currentUrl == null) {
			currentUrl = obj.optString("moreurl", "");
		}
		// Both lists are cleared before refilling, so a decode replaces rather than adds; a
		// missing array leaves its list empty.
		dataList.clear();
		headList.clear();
		fill(obj.optJSONArray("data"), dataList);
		fill(obj.optJSONArray("head"), headList);
	}

	/**
	 * Splits an advert list between the home page (pcode 201) and the news page (pcode 202)
	 * lists. A body that does not parse leaves both lists as they are.
	 */
	public void decodeAdvertising(String json, List<NewsVo> homeList, List<NewsVo> infoList) {
		if (json == null) {
			return;
		}
		try {
			// A body starting with "[" is read as an array and only its first object is used. An
			// empty array or unparsable text throws JSONException and adds nothing.
			JSONObject root = json.trim().startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
			JSONArray data = root.optJSONArray("data");
			if (data == null) {
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				if (item == null) {
					continue;
				}
				String pcode = item.optString("pcode", "");
				// Items with any other or a missing pcode are skipped, and items meant for a null
				// list are dropped.
				if ("201".equals(pcode) && homeList != null) {
					homeList.add(NewsVo.decode(item));
				} else if ("202".equals(pcode) && infoList != null) {
					infoList.add(NewsVo.decode(item));
				}
			}
		} catch (JSONException e) {
			// keep what was there
		}
	}

	private static void fill(JSONArray array, List<NewsVo> list) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			// Entries that are not JSON objects are skipped.
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(NewsVo.decode(item));
			}
		}
	}

	public void clear() {
		dataList.clear();
		headList.clear();
	}

	public String getKey() {
		return key;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getDataType() {
		return dataType;
	}

	public int getShowVer() {
		return showVer;
	}

	public int getSort() {
		return sort;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public List<NewsVo> getDataList() {
		return dataList;
	}

	public List<NewsVo> getHeadList() {
		return headList;
	}
}
