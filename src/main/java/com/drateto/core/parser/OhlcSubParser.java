/*
 * Parses two JSON payloads used for price adjustment. parseSubResponse reads an fq array of
 * objects into OHLCSubR entries, the a to e values that OhlcFqCalculator consumes, and keeps the s
 * string. parseFqGbResponse reads an fq array of coded rows, merging rows that share a date into
 * one FQItem. It also reads a gb array of date and capital pairs and sorts them newest first.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OhlcSubParser {
    /**
     * Null or empty input returns a response whose fq was never assigned, and an empty JSON object
     * returns an empty fq list. A missing s or fq key throws JSONException, which is logged, and
     * fq then holds whatever entries were read before the failure.
     */
    public static OHLCSubResponse parseSubResponse(String responseContent) {
        OHLCSubResponse response = new OHLCSubResponse();
        if (TextUtils.isEmpty(responseContent))
            return response;

        CopyOnWriteArrayList<OHLCSubR> subRList = new CopyOnWriteArrayList<>();
        try {
            JSONObject root = new JSONObject(responseContent);

            if (root.length() == 0) {
                response.fq = subRList;
                return response;
            }

            response.s = root.getString("s");
            JSONArray fq = root.getJSONArray("fq");
            for (int i = 0; i < fq.length(); i++) {
                OHLCSubR subR = new OHLCSubR();
                JSONObject temp = fq.getJSONObject(i);
                // Each missing key defaults to the text "0" rather than empty text.
                subR.a = temp.optString("a", "0");
                subR.b = temp.optString("b", "0");
                subR.c = temp.optString("c", "0");
                subR.d = temp.optString("d", "0");
                subR.e = temp.optString("e", "0");
                subRList.add(subR);
            }
        } catch (JSONException e) {
            L.printStackTrace(e);
        }


        response.fq = subRList;

        return response;
    }

    /**
     * Any failure while parsing the fq section is caught and logged. If the text itself does not
     * parse, root stays null, gb is skipped and an empty gb list is returned. An empty JSON object
     * returns early with only fq set, leaving gb unassigned.
     */
    public static OHLCSubResponseV2 parseFqGbResponse(String responseContent) {

        OHLCSubResponseV2 response = new OHLCSubResponseV2();
        CopyOnWriteArrayList<FQItem> fqList = new CopyOnWriteArrayList<>();
        JSONObject root = null;
        try {
            root = new JSONObject(responseContent);
            if (root.length() == 0) {
                response.fq = fqList;
                return response;
            }

            response.stockCode = root.optString("s", null);

            JSONArray fqArray = root.optJSONArray("fq");

            if (fqArray != null && fqArray.length() > 0) {
                HashMap<String, FQItem> hashMap = new HashMap<>();

                for (int i = 0; i < fqArray.length(); i++) {
                    // Each row is laid out as [date, value, volume, code]. The code in column 3
                    // decides which FQItem fields receive value and volume, and an unknown code
                    // still yields an item that carries only the date.
                    JSONArray tempArray = fqArray.getJSONArray(i);
                    String dateTime = StringUtil.handleFqDateTime(tempArray.optString(0));
                    String priceOrProportion = tempArray.optString(3);
                    String value = tempArray.optString(1);
                    String volume = tempArray.optString(2);
                    // Rows with the same normalized date merge into one FQItem, so a date with a
                    // 05 row and a 03 row gives one item with bonusAmount, increasePrice and
                    // increaseVolume set. fqList keeps first-seen order, because an item is added
                    // only when it is first created.
                    FQItem fqItem = hashMap.get(dateTime);
                    if (fqItem == null) {
                        fqItem = new FQItem();
                        fqList.add(fqItem);
                    }
                    fqItem.dateTime = dateTime;
                    if (priceOrProportion.equals("05")) {  // 分紅金額
                        fqItem.bonusAmount = value;
                    } else if (priceOrProportion.equals("04")) { // 配股單價／配股比例
                        fqItem.allotmentPrice = value;
                        fqItem.allotmentProportion = volume;
                    } else if (priceOrProportion.equals("03")) { // 增資單價／增資張數
                        fqItem.increasePrice = value;
                        fqItem.increaseVolume = volume;
                    } else if (priceOrProportion.equals("01")) { // 送股比例
                        fqItem.bonusProportion = volume;
                    } else if (priceOrProportion.equals("02")) {  // 增資比例
                        fqItem.increaseProportion = volume;
                    }

                    hashMap.put(fqItem.dateTime, fqItem);
                }

            }

        } catch (Exception e) {
            L.printStackTrace(e);
        }
        response.fq = fqList;

        // 解析股本
        JSONArray gb = null;

        if (root != null) {
            gb = root.optJSONArray("gb");
        }

        ArrayList<GBItem> gbList = new ArrayList<>();
        try {
            if (gb != null && gb.length() > 0) {
                for (int i = 0; i < gb.length(); i++) {
                    JSONArray tempArray = gb.getJSONArray(i);
                    String dateTime = StringUtil.handleFqDateTime(tempArray.optString(0));
                    String capital = tempArray.optString(1);
                    gbList.add(new GBItem(dateTime, capital));
                }

                // Sorts newest first: the comparator returns rhs minus lhs, so a date number of 20
                // comes before 10.
                Collections.sort(gbList, new Comparator<GBItem>() {
                    @Override
                    public int compare(GBItem lhs, GBItem rhs) {
                        long lhsDatetime = FormatUtility.formatStringToLong(lhs.date);
                        long rhsDatetime = FormatUtility.formatStringToLong(rhs.date);
                        if (lhsDatetime == rhsDatetime) {
                            return 0;
                        } else {
                            return (int) (rhsDatetime - lhsDatetime);
                        }
                    }
                });
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        response.gb = gbList;
        return response;
    }
}
