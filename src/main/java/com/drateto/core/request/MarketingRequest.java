/*
 * Loads marketing chart entries from /service/marketing on the "pb" site and flattens them into
 * one list of MarketingItem. The body is read as a "marketing" array of groups, each holding an
 * "items" array. Every item's type, image, title and click are read with empty-string defaults. A
 * null or empty body still calls back, with the list left null. Any exception while parsing
 * becomes a parse error.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.MarketingItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketingResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行销图表功能
 */
public class MarketingRequest extends Request {
	/**
	 * 行销图表功能
	 * @param param 附加在"00663_"之后的参数，为null时只发送"00663"
	 * @param callback 获取行销图表功能回调
	 */
	public void send(String param, final IResponseCallback callback) {
		IRequestInfoCallback cb = new IRequestInfoCallback() {

			public void callback(HttpData httpData) {
				MarketingResponse response = new MarketingResponse();
				try {
					if (httpData.data != null && httpData.data.length() > 0) {
						JSONObject json = new JSONObject(httpData.data);
						// optJSONArray returns null when the key is absent. The loop then throws,
						// and the catch below turns that into a parse error.
						JSONArray marketing = json.optJSONArray("marketing");
						for (int i = 0; i < marketing.length(); i++) {
							JSONObject obj = marketing.getJSONObject(i);
							obj.optString("loc", "");
							JSONArray items = obj.getJSONArray("items");
							// The list is created once, sized by the first group's item count.
							// Later groups append to the same list.
							if (response.list == null) response.list = new ArrayList<MarketingItem>(items.length());
							for (int j = 0; j < items.length(); j++) {
								// obj is reused for each item. A non-object entry yields null,
								// which throws into the parse-error path.
								obj = items.optJSONObject(j);
								MarketingItem item = new MarketingItem();
								item.type = obj.optString("type", "");
								item.image = obj.optString("image", "");
								item.title = obj.optString("title", "");
								item.click = obj.optString("click", "");
								// Keeps the text after the last slash, so "a/b/c.png" gives
								// "c.png". With no slash the whole image string is kept.
								item.imageName = item.image.substring(item.image.lastIndexOf("/") + 1);
								response.list.add(item);
							}
						}
					}
					callback.callback(response);
				} catch (Exception e) {
					L.printStackTrace(e);
					handleParseError(callback, httpData);
				}
			}

			public void exception(ErrorInfo errorInfo) {
				dispatchError(callback, errorInfo);
			}
		};
		String[][] params = null;
		
		// A null param sends "00663". Any other value, even an empty one, is appended after
		// "00663_": "x" gives "00663_x" and "" gives "00663_".
		if (param == null){
			params = new String[][] { { "Token", AppInfo.token }, { "Param", "00663"} };
		} else {
			params = new String[][] { { "Token", AppInfo.token }, { "Param", "00663_"+param } };
		}
		
		get("pb", "/service/marketing", params, cb);
	}
}
