/*
 * Turns chart-server JSON into response beans for line charts, tick trades and OHLC bars. The JSON
 * is column-oriented: each level has a "head" array of column names and a "data" array of rows
 * whose cells line up with head by index, and a cell can itself be a nested head/data table.
 * parseRespData unwraps the envelope, and the public parse methods walk the top-level head and
 * hand nested tables to fillOhlcItems or fillTickItems, which format prices and volumes with the
 * xsw and cjldw response headers. parseChart also merges its result with the chart held in the
 * CacheChartModel singleton and writes it back through finishChartResponse.
 */
package com.drateto.core.parser.chart;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.BaseTickItem;
import com.drateto.core.bean.TickItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.TickResponse;
import com.drateto.core.util.ChartCalculationUtil;
import com.drateto.core.util.ChartFormatUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so each call works only on its arguments. The only state that outlives
 * a call is what parseChart and finishChartResponse read from and write to the CacheChartModel
 * singleton.
 */
public class ChartDataParser {

    public ChartDataParser() {
    }

    /**
     * Treats the cell at currentIndex of a row as a nested head/data table and turns its rows into
     * OHLC items through fillOhlcItems. It returns null, not an empty list, when the cell is not
     * an object or its data or head array is missing or empty, so callers test for both null and
     * empty. pointNumber is the time pattern handed to TimeFormatUtil, and preCloce becomes each
     * item's starting reference price.
     */
    private CopyOnWriteArrayList<OHLCItem> parseOhlcList(String pointNumber, String preCloce, JSONArray jsonArray, int currentIndex, HttpData result) {
        JSONObject jsObj = jsonArray.optJSONObject(currentIndex);
        if (jsObj == null) {
            return null;
        } else {
            JSONArray data = jsObj.optJSONArray("data");
            if (data == null || data.length() == 0) {
                return null;
            }
            JSONArray head = jsObj.optJSONArray("head");
            if (head == null || head.length() == 0) {
                return null;
            }
            CopyOnWriteArrayList<OHLCItem> list = new CopyOnWriteArrayList();
            fillOhlcItems(preCloce,list,data,head,pointNumber,result);
            return list;
        }
    }

    /**
     * Unwraps the envelope {"RespData": [[ {...} ]]} down to its first inner object. Empty text, a
     * missing or empty RespData, or an empty first inner array all yield null, which callers treat
     * as "no data". Text that is not valid JSON makes the JSONObject constructor throw
     * JSONException instead. optJSONObject also yields null when the first element is not an
     * object.
     */
    private JSONObject parseRespData(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        } else {
            JSONObject resultObj = new JSONObject(response);
            // 2.RespData
            JSONArray respDatas = resultObj.optJSONArray("RespData");
            if (respDatas == null || respDatas.length() == 0) {
                return null;
            }
            JSONArray respDatas2 = respDatas.optJSONArray(0);
            if (respDatas2 == null || respDatas2.length() == 0) {
                return null;
            }
            JSONObject respObj = respDatas2.optJSONObject(0);
            return respObj;
        }
    }

    /**
     * Reads the history block (LiShiFenShi), a nested table in which each row describes one
     * trading day: its date, previous close, trading sessions and minute rows. Rows that are
     * missing or empty are skipped. Nothing is written when the cell has no head or data array.
     */
    private void parseChartBlock(ChartResponse chartResponse, JSONArray data, int currentIndex, HttpData result) {
        JSONObject jsObj = data.optJSONObject(currentIndex);
        if (jsObj == null) {
            return;
        }
        JSONArray headList = jsObj.optJSONArray("head");
        if (headList == null) {
            return;
        }
        JSONArray dataList = jsObj.optJSONArray("data");
        if (dataList == null) {
            return;
        }
        // Index of the last column; both passes below walk the columns from right to left.
        int length = headList.length() - 1;
        // The xsw response header is passed unchanged to every price format call in this method
        // and in fillOhlcItems.
        String limitPrice = result.headers.get("xsw");
        for (int i = 0; i < dataList.length(); i++) {
            JSONArray jsaData = dataList.optJSONArray(i);
            if (jsaData == null || jsaData.length() == 0) {
                continue;
            }
            // These defaults apply when a row lacks RiQi or ZuoShou: that day's entries are then
            // keyed by the empty string and its price stays empty.
            String yearTime = "";
            String iReferencePrice = "";
            // The first pass picks up only the date and previous close, because Rows and
            // JiaoYiShiJianDuan need both and the column order in head is not fixed. In a single
            // right-to-left pass, minute rows in a column to the right of RiQi would be bound to
            // the previous row's date.
            for (int j = length; j >= 0; j--) {
                String key = headList.optString(j);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                switch (key) {
                    case "RiQi": {
                        yearTime = jsaData.optString(j);
                        // Each row appends its date, so dayList follows row order and can hold a
                        // date more than once if rows repeat it.
                        chartResponse.dayList.add(yearTime);
                        break;
                    }
                    case "ZuoShou": {
                        String referencePrice = jsaData.optString(j);
                        referencePrice = FormatUtility.formatExchangePrice(referencePrice, limitPrice);
                        iReferencePrice = referencePrice;
                        break;
                    }
                }
            }
            // One entry per day; a later row with the same date replaces the earlier price.
            chartResponse.referencePrice.put(yearTime, iReferencePrice);
            // Second pass: yearTime and iReferencePrice are now set for this row, so the nested
            // tables can be parsed with them.
            for (int j = length; j >= 0; j--) {
                String key = headList.optString(j);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                switch (key) {
                    case "Rows": {
                        // This day's minute rows get this day's previous close as their reference
                        // price. They are appended after the items of earlier rows, so
                        // historyItems keeps the row order of the block.
                        CopyOnWriteArrayList<OHLCItem> list = parseOhlcList("yyyyMMddHHmm", iReferencePrice, jsaData, j, result);
                        if (list != null && !list.isEmpty()) {
                            chartResponse.historyItems.addAll(list);
                        }
                        break;
                    }
                    case "JiaoYiShiJianDuan": {
                        parseTradingTime(chartResponse, jsaData, yearTime, j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the list of trading sessions from the nested table at currentIndex, one TimeZone per
     * non-empty row, with start date, end date, start time and end time taken from the matching
     * columns. The list is stored under yearTime and replaces any list already there for that key.
     * A missing or empty head or data array leaves tradingTime untouched, and a session whose row
     * lacks a column keeps that field unset.
     */
    private void parseTradingTime(ChartResponse chartResponse, JSONArray data, String yearTime, int currentIndex) {
        JSONObject jsObj = data.optJSONObject(currentIndex);
        if (jsObj == null) {
            return;
        }
        JSONArray headList = jsObj.optJSONArray("head");
        if (headList == null || headList.length() == 0) {
            return;
        }
        JSONArray dataList = jsObj.optJSONArray("data");
        if (dataList == null || dataList.length() == 0) {
            return;
        }
        List<TimeZone> timeZones = new ArrayList<>();
        for (int i = 0; i < dataList.length(); i++) {
            JSONArray jsaData = dataList.optJSONArray(i);
            if (jsaData == null || jsaData.length() == 0) {
                continue;
            }
            TimeZone timeZone = new TimeZone();
            for (int j = 0; j < headList.length(); j++) {
                String key = headList.optString(j);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = jsaData.optString(j);
                switch (key) {
                    case "KaiShiRiQi": {
                        timeZone.setOpenTime(value);
                        break;
                    }
                    case "JieShuRiQi": {
                        timeZone.setCloseTime(value);
                        break;
                    }
                    case "KaiShiShiJian": {
                        timeZone.setOpenHhMm(value);
                        break;
                    }
                    case "JieShuShiJian": {
                        timeZone.setCloseHhMm(value);
                        break;
                    }
                }
            }
            timeZones.add(timeZone);
        }
        chartResponse.tradingTime.put(yearTime, timeZones);
    }

    /**
     * Final step of parseChart: it sets the float base price, the price and volume extremes and
     * the plotted points, and only then caches the result, so the cache receives the fully
     * computed response. For codes ending in dce or czce the previous settlement price is used as
     * the base instead of the previous close.
     */
    private void finishChartResponse(String params, String chartType, ChartResponse chartResponse, String preCloceFloat) {
        if (!TextUtils.isEmpty(params) && (params.endsWith("dce") || params.endsWith("czce"))) {
            chartResponse.preCloceFloat = FormatUtility.formatStringToFloat(chartResponse.preSettlement);
        } else {
            chartResponse.preCloceFloat = FormatUtility.formatStringToFloat(preCloceFloat);
        }

        // Extremes are computed only when a previous-close string was found. From the array
        // ChartCalculationUtil returns, slots 0, 1 and 3 are read as max close, min close and max
        // volume; slot 2 is not used here.
        if (chartResponse.historyItems != null && !TextUtils.isEmpty(preCloceFloat)) {
            float[] stockValues = ChartCalculationUtil.caculateMaxMin(chartResponse.historyItems, chartResponse.preCloceFloat);
            chartResponse.maxClosePrice = stockValues[0];
            chartResponse.minClosePrice = stockValues[1];
            chartResponse.maxVolume = stockValues[3];
        }

        ChartFormatUtil.calculationPoints(chartResponse, chartType);
        // The response is cached under the stock id passed as params and the chart type, the same
        // pair parseChart uses to look the chart up.
        CacheChartModel.getInstance().putChart(params, chartResponse, chartType);
    }

    /**
     * Converts each non-empty row of a nested OHLC table into one OHLCItem, matching cells to
     * columns by their index in headList. Prices are formatted with the xsw header, and volume and
     * open interest with the cjldw header. Columns whose names are not handled below are read but
     * ignored.
     */
    private void fillOhlcItems(String tmpPreCloce, CopyOnWriteArrayList<OHLCItem> list, JSONArray data, JSONArray headList, String pointNumber, HttpData result) {
        JSONArray jsaData;
        OHLCItem item;

        String priceLimit = result.headers.get("xsw");
        String volumeLimit = result.headers.get("cjldw");

        String key;
        for (int k = 0; k < data.length(); k++) {
            jsaData = data.optJSONArray(k);
            if (jsaData == null || jsaData.length() == 0) {
                continue;
            }
            item = new OHLCItem();
            // Preset so every item has a reference price even when the row has no JieSuanJia
            // column or the api check below does not match.
            item.reference_price = tmpPreCloce;
            for (int j = 0; j < headList.length(); j++) {
                key = headList.optString(j);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value;
                // 成交量、成交额按 long 读取
                if (key.contains("ChengJiaoE") || key.contains("ChengJiaoLiang")) {
                    // optLong returns 0 when the cell is missing or not numeric, so an empty
                    // volume becomes "0" and any fractional part is dropped. The test uses
                    // contains, so every column whose name includes either word is read this way.
                    value = "" + jsaData.optLong(j);
                } else {
                    value = jsaData.optString(j);
                }

                switch (key) {

                    case "KaiPanJia": {
                        item.openPrice = FormatUtility.formatExchangePrice(value, priceLimit);
                        break;
                    }
                    // Both column names feed closePrice. If a row has both, the one further right
                    // in head wins because it is written last.
                    case "ShouPanJia":
                    case "ChengJiaoJia": {
                        item.closePrice = FormatUtility.formatExchangePrice(value, priceLimit);
                        break;
                    }
                    case "ZuiGaoJia": {
                        item.highPrice = FormatUtility.formatExchangePrice(value, priceLimit);
                        break;
                    }
                    case "ZuiDiJia": {
                        item.lowPrice = FormatUtility.formatExchangePrice(value, priceLimit);
                        break;
                    }
                    case "ChengJiaoLiang": {
                        item.tradeVolume = FormatUtility.formatExchangeVolume(value, volumeLimit);
                        break;
                    }
                    case "ChiCang": {
                        item.openInterest = FormatUtility.formatExchangeVolume(value, volumeLimit);
                        break;
                    }
                    case "JunJia": {
                        item.averagePrice = FormatUtility.formatExchangePrice(value, priceLimit);
                        break;
                    }
                    case "JieSuanJia": {
                        // Only rows from the /giservice/line endpoint replace the preset reference
                        // price with the settlement price; for other endpoints this column is
                        // ignored.
                        if (result.api.equals("/giservice/line")) {
                            item.reference_price = FormatUtility.formatExchangePrice(value, priceLimit);
                        }
                        break;
                    }
                    case "ShiJian": {
                        String dateTimePair = TimeFormatUtil.formatTime(value, pointNumber);

                        // The formatted time is split only when it is longer than 12 characters:
                        // the first 8 characters go to datetime and the rest to time. For example,
                        // a 14-character result gives 8 characters of datetime and 6 of time. A
                        // result of 12 characters or fewer goes whole into datetime and leaves
                        // time unset.
                        if (dateTimePair.length() > 12) {
                            item.time = dateTimePair.substring(8, dateTimePair.length());
                            item.datetime = dateTimePair.substring(0, 8);
                        } else {
                            item.datetime = dateTimePair;
                        }
                        break;
                    }
                    case "ChengJiaoE":{
                        // Stored as the text built from optLong above, without any formatting.
                        item.transaction_price=value;
                        break;
                    }
                }

            }
            list.add(item);
        }
    }

    /**
     * Converts each non-empty row of a nested tick table into a TickItem. Rows are read from last
     * to first, so the list ends up in the reverse of the server order. parseTick depends on this
     * order when it builds headerParams from the first and last items.
     */
    private void fillTickItems(List<TickItem> list, JSONArray data, JSONArray headList, HttpData result) {
        JSONArray jsaData;
        String key;
        BaseTickItem item;
        String volumeLimit = result.headers.get("cjldw");
        String priceLimit = result.headers.get("xsw");

        for (int k = data.length() - 1; k >= 0; k--) {
            jsaData = data.optJSONArray(k);
            if (jsaData == null || jsaData.length() == 0) {
                continue;
            }
            item = new TickItem();
            for (int j = 0; j < headList.length(); j++) {
                key = headList.optString(j);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = jsaData.optString(j);
                switch (key) {
                    case "ChengJiaoJia": {
                        item.setTransactionPrice(FormatUtility.formatExchangePrice(value, priceLimit));
                        break;
                    }
                    case "DanCiChengJiaoLiang": {
                        item.setSingleVolume(FormatUtility.formatExchangeVolume(value, volumeLimit));
                        break;
                    }
                    case "MaiMaiFangXiang": {
                        // An empty direction skips to the next column, leaving the status unset
                        // while the item is still added. Otherwise "0" maps to S and every other
                        // value, including unexpected ones, maps to B.
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        item.setTransactionStatus("0".equals(value) ? "S" : "B");
                        break;
                    }
                    case "ShiJian": {
                        // The raw value is kept as the timestamp used for headerParams, and an
                        // HHmmss form is kept as the transaction time.
                        item.setTimeStamp(value);
                        item.setTransactionTime(TimeFormatUtil.formatTime(value, "HHmmss"));
                        break;
                    }
                }
            }
            list.add((TickItem) item);
        }
    }

    /**
     * Builds the line chart for result.stockid and the given chart type. It walks the top-level
     * head once to collect the date, previous close, sessions, point count, previous settlement
     * and the multi-day history block. It then walks head a second time, right to left, to find
     * the Data column holding the current minute rows, and merges those rows with the cached chart
     * for the same stock and type. The method never returns null: it returns a fresh response, the
     * cached one, or a half-filled one after an exception.
     */
    public ChartResponse parseChart(HttpData result, String type) {
        ChartResponse chartResponse = new ChartResponse();
        try {
            JSONObject respObj = parseRespData(result.data);
            // When the body has no usable content, any cached chart is returned unchanged, so an
            // empty or failed fetch keeps showing the last chart.
            if (respObj == null) {
                ChartResponse cached = CacheChartModel.getInstance().getChart(result.stockid, type);
                if (cached != null) {
                    chartResponse = cached;
                }
                return chartResponse;
            }
            // 1.data ____ [[]]
            JSONArray dataList = respObj.optJSONArray("data");
            if (dataList == null || dataList.length() == 0) {
                ChartResponse cached = CacheChartModel.getInstance().getChart(result.stockid, type);
                if (cached != null) {
                    chartResponse = cached;
                }
                return chartResponse;
            }
            // 1 head
            JSONArray headList = respObj.optJSONArray("head");
            if (headList == null || headList.length() == 0) {
                ChartResponse cached = CacheChartModel.getInstance().getChart(result.stockid, type);
                if (cached != null) {
                    chartResponse = cached;
                }
                return chartResponse;
            }
            // 2 data
            JSONArray dataList2 = dataList.optJSONArray(0);
            if (dataList2 == null || dataList2.length() == 0) {
                ChartResponse cached = CacheChartModel.getInstance().getChart(result.stockid, type);
                if (cached != null) {
                    chartResponse = cached;
                }
                return chartResponse;
            }
            // 价格格式化参数
            String limitPrice = result.headers.get("xsw");

            // These collections must exist before the header loop, because parseChartBlock and
            // parseTradingTime write into them. The early returns above hand back the cached
            // response, or without a cache a response without them.
            chartResponse.referencePrice = new ConcurrentHashMap<>();
            chartResponse.dayList = new ArrayList<>();
            chartResponse.tradingTime = new HashMap<>();
            chartResponse.historyItems = new CopyOnWriteArrayList<>();

            String yearTime = "";
            String preCloceFloat = null;
            String key;
            // First pass. Each key is turned into a code and then acted on; a key that matches
            // none keeps -1 and falls through both switches.
            for (int i = 0; i < headList.length(); i++) {
                key = headList.optString(i);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int completeCode = -1;
                switch (key) {
                    case "RiQi": {
                        completeCode = 0;
                        break;
                    }
                    case "ZuoShou": {
                        completeCode = 1;
                        break;
                    }
                    case "JiHeJingJiaDianShu": {
                        completeCode = 3;
                        break;
                    }
                    case "JiaoYiShiJianDuan": {
                        completeCode = 2;
                        break;
                    }
                    case "LiShiFenShi": {
                        completeCode = 5;
                        break;
                    }
                    case "ZuoRiJieSuanJia": {
                        completeCode = 4;
                        break;
                    }
                }

                switch (completeCode) {
                    case 0: {
                        // yearTime is known only from this column on. A JiaoYiShiJianDuan column
                        // placed before RiQi in head therefore stores its sessions under the empty
                        // string rather than the current day. The history block is not affected
                        // because it reads its own dates.
                        yearTime = dataList2.optString(i);
                        break;
                    }
                    case 1: {
                        String preclose = dataList2.optString(i);
                        preCloceFloat = FormatUtility.formatExchangePrice(preclose, limitPrice);
                        break;
                    }
                    case 2: {
                        parseTradingTime(chartResponse, dataList2, yearTime, i);
                        break;
                    }
                    case 3: {
                        chartResponse.pointNumber = dataList2.optString(i);
                        break;
                    }
                    case 4: {
                        String tmpPreSettlement = dataList2.optString(i);
                        // The raw value is assigned first and then overwritten, so only the
                        // formatted value remains.
                        chartResponse.preSettlement = tmpPreSettlement;
                        chartResponse.preSettlement = FormatUtility.formatExchangePrice(tmpPreSettlement, limitPrice);
                        break;
                    }
                    case 5: {
                        // The history block may add earlier days to dayList, referencePrice,
                        // tradingTime and historyItems before the current day is handled below.
                        parseChartBlock(chartResponse, dataList2, i, result);
                        break;
                    }
                }
            }

            String code = result.stockid;
            // Codes ending in czce or dce use the previous settlement price as the base, matching
            // what finishChartResponse does for the float base.
            if (!TextUtils.isEmpty(code) && (code.endsWith("czce") || code.endsWith("dce"))) {
                preCloceFloat = chartResponse.preSettlement;
            }
            // Stores the current day's base price next to any earlier days added by the history
            // block.
            chartResponse.referencePrice.put(yearTime, preCloceFloat);

            int j;
            // Second pass, right to left, looking only for the Data column; Obj is recognised but
            // does nothing.
            for (int k = headList.length() - 1; k >= 0; k--) {
                key = headList.optString(k);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int completeCode = -1;
                switch (key) {

                    case "Obj": {
                        completeCode = 0;
                        break;
                    }
                    case "Data": {
                        completeCode = 1;
                        break;
                    }
                }

                switch (completeCode) {
                    case 0: {
                        // obj
                        break;
                    }
                    case 1: {
                        // data
                        CopyOnWriteArrayList<OHLCItem> list = parseOhlcList("yyyyMMddHHmm", preCloceFloat, dataList2, k, result);
                        // The cached chart is read before any merge so its history and days can be
                        // reused. What happens next depends on whether a cache exists and whether
                        // its last day equals the last day just parsed.
                        ChartResponse cache = CacheChartModel.getInstance().getChart(result.stockid, type);
                        // With no new rows, a cached chart replaces the whole response and drops
                        // the dates and sessions parsed above. Without a cache, the response keeps
                        // what the first pass filled.
                        if (list != null && !list.isEmpty()) {
                            try {
                                if (cache == null) {
                                    // With no cache, the new rows are simply appended to the
                                    // history-block rows.
                                    chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                } else {
                                    if (cache.dayList != null && !cache.dayList.isEmpty()) {
                                        if (chartResponse.dayList != null && !chartResponse.dayList.isEmpty()) {
                                            String cacheDatetime = cache.dayList.get(cache.dayList.size() - 1);
                                            String chartDatetime = chartResponse.dayList.get(chartResponse.dayList.size() - 1);
                                            // If both last days match, the new rows are merged
                                            // onto the cached rows (falling back to the fresh
                                            // history), so repeated fetches of one day extend the
                                            // cached chart. For example, a cached last day D and a
                                            // fresh last day D come here, while a fresh last day E
                                            // against a cached D goes to the else branch.
                                            if (cacheDatetime.equals(chartDatetime)) {
                                                if (cache.historyItems == null) {
                                                    chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                                } else {
                                                    chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(cache.historyItems, list);
                                                }

                                                // Only the five-day chart carries sessions and days
                                                // across fetches. putAll lets cached sessions
                                                // overwrite fresh ones with the same date key, and
                                                // cached days missing from the fresh list are
                                                // appended after the fresh ones.
                                                switch (type) {
                                                    case "ChartTypeFiveDay": {
                                                        if (chartResponse.tradingTime == null) {
                                                            chartResponse.tradingTime = cache.tradingTime;
                                                        } else if (cache.tradingTime != null) {
                                                            chartResponse.tradingTime.putAll(cache.tradingTime);
                                                        }

                                                        for (j = 0; j < cache.dayList.size(); j++) {
                                                            String itemKey = cache.dayList.get(j);
                                                            if (!chartResponse.dayList.contains(itemKey)) {
                                                                chartResponse.dayList.add(itemKey);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // A different last day means the cached chart
                                                // belongs to an earlier day, so it is removed from
                                                // the cache and only the freshly parsed rows are
                                                // used. Both branches of this switch do the same
                                                // thing.
                                                switch (type) {
                                                    case "ChartTypeFiveDay": {
                                                        // A new day invalidates the five-day cache.
                                                        CacheChartModel.getInstance().removeChart(result.stockid, type);
                                                        chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                                        break;
                                                    }
                                                    default: {
                                                        CacheChartModel.getInstance().removeChart(result.stockid, type);
                                                        chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                                        break;
                                                    }
                                                }

                                            }
                                        } else {
                                            // The fresh response has no days (no RiQi and no day
                                            // rows in the history block), so the cached rows are
                                            // extended and the cached day list is taken over.
                                            if (cache.historyItems == null) {
                                                chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                            } else {
                                                chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(cache.historyItems, list);
                                            }

                                            switch (type) {
                                                case "ChartTypeFiveDay": {
                                                    if (chartResponse.tradingTime == null) {
                                                        chartResponse.tradingTime = cache.tradingTime;
                                                    } else if (cache.tradingTime != null) {
                                                        chartResponse.tradingTime.putAll(cache.tradingTime);
                                                    }
                                                    break;
                                                }
                                            }
                                            // The fresh response now shares the day-list object
                                            // held by the response getChart returned, so the date
                                            // appended at the end of this method goes into that
                                            // same list.
                                            chartResponse.dayList = cache.dayList;
                                        }

                                    } else {
                                        // The cache has no days, so the rows are merged as above
                                        // while the fresh day list is kept.
                                        if (cache.historyItems == null) {
                                            chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(chartResponse.historyItems, list);
                                        } else {
                                            chartResponse.historyItems = ChartCalculationUtil.addHistoryItems(cache.historyItems, list);
                                        }
                                        switch (type) {
                                            case "ChartTypeFiveDay": {
                                                if (chartResponse.tradingTime == null) {
                                                    chartResponse.tradingTime = cache.tradingTime;
                                                } else if (cache.tradingTime != null) {
                                                    chartResponse.tradingTime.putAll(cache.tradingTime);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while merging is logged, and the method continues with
                                // whatever historyItems holds at that point.
                                L.printStackTrace(e);
                            }
                            list.clear();
                        } else if (cache != null) {
                            chartResponse = cache;
                        }
                        break;
                    }
                }
            }
            // Makes sure the current day is listed even when no row of the history block carried
            // it.
            if (!chartResponse.dayList.contains(yearTime)) {
                chartResponse.dayList.add(yearTime);
            }
            // Computes the extremes and points and writes the response back to the cache. On the
            // early-return and exception paths this step does not run, so nothing is cached.
            finishChartResponse(result.stockid, type, chartResponse, preCloceFloat);
        } catch (Exception e2) {
            L.printStackTrace(e2);
        } finally {
            // Returning from finally makes every path hand back chartResponse as it stands at that
            // moment. That includes a thrown exception, so the response may be half filled or may
            // be the cached response.
            return chartResponse;
        }
    }

    /**
     * Parses the tick list for result.stockid from the nested table in the top-level Data column.
     * It returns null whenever the envelope, the first data row or the nested table is missing or
     * empty. If parsing throws partway, it still returns a response holding whatever tick items
     * were added.
     */
    public TickResponse parseTick(HttpData result) {
        TickResponse tickResponse = new TickResponse();
        try {
            JSONObject respObj = parseRespData(result.data);
            if (respObj == null) {
                return null;
            }
            // 1.data ____ [[]]
            JSONArray dataList = respObj.optJSONArray("data");
            if (dataList == null || dataList.length() == 0) {
                return null;
            }
            // 1 head
            JSONArray headList = respObj.optJSONArray("head");
            if (headList == null || headList.length() == 0) {
                return null;
            }
            // 2 data
            JSONArray dataList2 = dataList.optJSONArray(0);
            if (dataList2 == null || dataList2.length() == 0) {
                return null;
            }
            String key;
            JSONArray headList2;
            JSONArray dataList3;
            // Scanned right to left. If head names Data more than once, each match replaces
            // tickItems, so the leftmost one is kept.
            for (int z = headList.length() - 1; z >= 0; z--) {
                key = headList.optString(z);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int completeCode = -1;
                switch (key) {
                    case "Data": {
                        completeCode = 0;
                        break;
                    }
                }

                switch (completeCode) {
                    case 0: {
                        // data
                        JSONObject dataListObj = dataList2.optJSONObject(z);
                        if (dataListObj == null) {
                            return null;
                        }
                        dataList3 = dataListObj.optJSONArray("data");
                        if (dataList3 == null || dataList3.length() == 0) {
                            return null;
                        }
                        headList2 = dataListObj.optJSONArray("head");
                        if (headList2 == null || headList2.length() == 0) {
                            return null;
                        }
                        tickResponse.tickItems = new ArrayList<>();
                        fillTickItems(tickResponse.tickItems, dataList3, headList2, result);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        // headerParams becomes the first and last timestamps of the list, joined by a comma.
        // Because fillTickItems reverses the rows, server rows with timestamps t1, t2, t3 produce
        // the list t3, t2, t1, and headerParams is "t3,t1".
        if (tickResponse.tickItems != null && !tickResponse.tickItems.isEmpty()) {
            // Tick时间戳
            String continueStamp = "";
            BaseTickItem firstItem = tickResponse.tickItems.get(0);
            if (firstItem != null) {
                continueStamp = firstItem.getTimeStamp();
            }
            continueStamp = continueStamp + ",";
            BaseTickItem lastItem = tickResponse.tickItems.get(tickResponse.tickItems.size() - 1);
            if (lastItem != null) {
                continueStamp = continueStamp + lastItem.getTimeStamp();
            }
            tickResponse.headerParams = continueStamp;
        }
        // Set even when no tick item was parsed, so an empty response still names its stock.
        tickResponse.code = result.stockid;

        return tickResponse;
    }

    /**
     * Parses OHLC bars from the nested table in the top-level Data column, formatting each row's
     * time with the pointNumber pattern. Gaps in the envelope return null. A Data cell that is not
     * a usable table leaves historyItems null in an otherwise empty response. Items carry a null
     * reference price unless JieSuanJia sets one.
     */
    public OHLCResponse parseOhlc(HttpData result, String pointNumber) {
        OHLCResponse ohlcResponse = new OHLCResponse();
        try {
            JSONObject respObj = parseRespData(result.data);
            if (respObj == null) {
                return null;
            }
            // 1.data ____ [[]]
            JSONArray dataList = respObj.optJSONArray("data");
            if (dataList == null || dataList.length() == 0) {
                return null;
            }
            // 1 head
            JSONArray headList = respObj.optJSONArray("head");
            if (headList == null || headList.length() == 0) {
                return null;
            }
            // 2 data
            JSONArray dataList2 = dataList.optJSONArray(0);
            if (dataList2 == null || dataList2.length() == 0) {
                return null;
            }
            String key;
            // Scanned right to left as in parseTick, so a second Data column further left would
            // replace historyItems.
            for (int i = headList.length() - 1; i >= 0; i--) {
                key = headList.optString(i);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int completeCode = -1;
                switch (key) {
                    case "Data": {
                        completeCode = 1;
                        break;
                    }
                    case "Obj": {
                        completeCode = 0;
                        break;
                    }
                }

                switch (completeCode) {
                    case 0: {
                        // obj
                        break;
                    }
                    case 1: {
                        // data
                        ohlcResponse.historyItems = parseOhlcList(pointNumber, null, dataList2, i, result);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return ohlcResponse;
    }
}
