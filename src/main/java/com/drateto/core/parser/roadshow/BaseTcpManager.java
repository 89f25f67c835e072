/*
 * Builds road show responses from server strings. parseRoadShow reads a JSON object holding a
 * count and a roadshows array and copies each object in the array into a RoadShowItem, while
 * buildDetailResponse only stores its argument. Both methods are static and share no state.
 */
package com.drateto.core.parser.roadshow;

import android.text.TextUtils;

import com.drateto.core.bean.roadshow.RoadShowItem;
import com.drateto.core.response.Response;
import com.drateto.core.response.roadshow.RoadShowDetailResponse;
import com.drateto.core.response.roadshow.RoadShowResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTcpManager {

    public static RoadShowResponse parseRoadShow(String data) {
        RoadShowResponse roadShowResponse = new RoadShowResponse();

        if (!TextUtils.isEmpty(data)) {
            // Text not wrapped in braces never reaches the JSON parser, and the response comes
            // back with nothing set.
            if (data.startsWith("{") && data.endsWith("}")) {
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    // Here and for every item field, a missing key becomes null through the null
                    // fallback instead of an empty string.
                    roadShowResponse.count = jSONObject.optString("count", null);

                    JSONArray jSONArray = jSONObject.optJSONArray("roadshows");

                    // Without a roadshows array the response keeps count, but its item list is
                    // never created.
                    if (jSONArray == null) {
                        return roadShowResponse;
                    } else {
                        roadShowResponse.roadShowItems = new ArrayList<>();

                        int len = jSONArray.length();

                        JSONObject item;
                        RoadShowItem roadShowItem;

                        for (int i = 0; i < len; i++) {
                            item = jSONArray.optJSONObject(i);

                            if (item == null) {
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array; an array of three entries with one
                                // plain number yields two items.
                                continue;
                            } else {
                                roadShowItem = new RoadShowItem();
                                roadShowItem.uname = item.optString("uname", null);
                                roadShowItem.logo_image = item.optString("logo_image", null);
                                roadShowItem.title = item.optString("title", null);
                                roadShowItem.roadshowType = item.optString("roadshowType", null);
                                roadShowItem.home_image = item.optString("home_image", null);
                                roadShowItem.title_image = item.optString("title_image", null);
                                roadShowItem.startTime = item.optString("startTime", null);
                                roadShowItem.detailUrl = item.optString("detailUrl", null);
                                roadShowItem.endTime = item.optString("endTime", null);
                                roadShowItem.id = item.optString("id", null);
                                roadShowItem.stock_code = item.optString("stock_code", null);
                                roadShowItem.startDate = item.optString("startDate", null);
                                roadShowItem.status = item.optString("status", null);
                                roadShowResponse.roadShowItems.add(roadShowItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

        }

        // Also reached when the JSONObject constructor throws on a malformed body; the exception
        // is swallowed and the response is returned with nothing set.
        return roadShowResponse;
    }

    // Wraps the given detail URL in a detail response.
    public static Response buildDetailResponse(String data) {
        RoadShowDetailResponse response = new RoadShowDetailResponse();
        // The string is stored unchanged, with no parsing or check.
        response.detailurl = data;
        return response;
    }
}
