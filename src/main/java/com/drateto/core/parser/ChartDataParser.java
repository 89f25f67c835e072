/*
 * Turns chart payloads from the server into ChartResponse, BidChartResponse and ChartSubResponse
 * objects, then shapes the one-day and five-day minute series for drawing. A parse method
 * (parseChart, parseFormattedChart or parseChartWithAfterHours) splits the body into sections,
 * records and fields, decodes numbers with Base93, and merges per-date previous closes and
 * previous IOPV values into maps held by the CacheChartModel singleton. processChartResponse then
 * runs on that response. It merges the response with the cached history, builds the day list and
 * trading sessions, and calls fillOneDayChart or fillFiveDayChart. Those methods pad missing
 * minutes from the market's two sessions in MarketInfo and compute the price range and volume
 * ratio. Cache entries are keyed by chart type and stock code, so the parse step stores what the
 * process step reads back.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.chart.BidChartResponse;
import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.ChartCalculationUtil;
import com.drateto.core.util.CommonUtils;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.util.Base93;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 走势资料解析类，用于将服务端回传的json或文字格式的资料转成Java物件
 */
public class ChartDataParser
{

    /**
     * Pattern for the minute part of record datetimes. Records are stamped as a yyyyMMdd date
     * followed by this HHmm time with no colon, so formatted minutes can be appended to a date
     * prefix and compared to them.
     */
    private static final String FORMAT_HHMM = "HHmm";

    /**
     * Separates the column names passed to parseChartSubResponse; separators inside chart and bid
     * payloads come from ChartSeparators instead.
     */
    private static final String FIELD_SEPARATOR = ",";

    /**
     * Chart type used as a CacheChartModel key; it also selects one day slot in buildDayList and
     * the one-day padding path in processChartResponse.
     */
    private static final String CHART_TYPE_ONE_DAY = "ChartTypeOneDay";

    /**
     * Chart type for the five-day chart; it selects five day slots, trimming to five dates after a
     * merge, and the day-by-day padding in fillFiveDayChart.
     */
    private static final String CHART_TYPE_FIVE_DAY = "ChartTypeFiveDay";

    // 走势资料各栏位
    private static final String FIELD_CLOSE_PRICE = "closePrice";

    private static final String FIELD_TRADE_VOLUME = "tradeVolume";

    private static final String FIELD_DATETIME = "datetime";

    private static final String FIELD_AVERAGE_PRICE = "averagePrice";

    /**
     * Key for a record's previous close. Values for this key and for iopvPre reach the setters
     * already decoded, so the setters skip Base93 decoding for these two keys.
     */
    private static final String FIELD_REFERENCE_PRICE = "reference_price";

    private static final String FIELD_IOPV = "iopv";

    private static final String FIELD_PRE_IOPV = "iopvPre";

    private static final String FIELD_BUY_NUM = "buyNum";

    private static final String FIELD_SELL_NUM = "sellNum";

    // 揭示資料欄位
    private static final String FIELD_REFERENCE_PRTCE = "referencePrice"; // bid

    private static final String FIELD_TIME = "time";// bid

    private static final String FIELD_BUY2 = "buy2";// bid

    private static final String FIELD_BUY1 = "buy1";// bid

    private static final String FIELD_SELL1 = "sell1";// bid

    private static final String FIELD_SELL2 = "sell2";// bid

    /**
     * A key's position is its field index within a chart record: 0 closePrice, 1 tradeVolume, 2
     * datetime, 3 averagePrice, 4 previous close, 5 iopv, 6 previous IOPV, 7 buyNum, 8 sellNum.
     * The parsers read indexes 4 and 6 through item.datetime, so datetime at index 2 must stay
     * ahead of them.
     */
    private static final String[] chartFieldKeys = new String[] { FIELD_CLOSE_PRICE, FIELD_TRADE_VOLUME, FIELD_DATETIME, FIELD_AVERAGE_PRICE, FIELD_REFERENCE_PRICE, FIELD_IOPV, FIELD_PRE_IOPV,
            FIELD_BUY_NUM, FIELD_SELL_NUM };

    /**
     * Field order of one bid record: closePrice, referencePrice, time, buy2, buy1, sell1, sell2.
     * parseBidChart assigns a record's fields to these keys by position.
     */
    private static final String[] bidFieldKeys = new String[] { FIELD_CLOSE_PRICE, FIELD_REFERENCE_PRTCE, FIELD_TIME, FIELD_BUY2, FIELD_BUY1, FIELD_SELL1, FIELD_SELL2 };

    /**
     * 取得該市場開盤時間
     *
     * @param market 市場別
     * @param subtype 市場子類
     * @return 該市場開盤時間（HH:mm 解析後的毫秒數）
     */
    private static long getOpenTimeMillis(String market, String subtype)
    {
        // Sessions are looked up under market plus subtype first, and under the bare market when
        // that entry is missing or has no timezone. timezone[0][0] is the first session's opening
        // time as an HHmm string.
        MarketInfoItem item = MarketInfo.get(market + subtype);
        if (item == null || item.timezone == null)
        {
            item = MarketInfo.get(market);
        }
        String openTime = item.timezone[0][0];
        // insertAt turns an HHmm string such as 0930 into 09:30, so the HH:mm formatter accepts
        // it.
        openTime = insertAt(openTime, ":", 2);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date time = null;
        try
        {
            time = sdf.parse(openTime);
        }
        catch (ParseException e)
        {
            L.printStackTrace(e);
        }
        // Parsing only hours and minutes gives milliseconds from the formatter's epoch day.
        // isBeforeTime parses record times on the same basis, so the two values compare directly.
        return time.getTime();
    }

    /**
     * 解析chart端回傳的資料轉成java的物件
     *
     * @param request 请求的数据
     * @param id 股票代碼。
     * @param chartType 走勢圖的型別
     * @param market 市场别
     * @param subtype 子类型
     * @return chart端回傳的資料所转成的java物件
     */
    public static ChartResponse parseChart(HttpData request, String id, String chartType, String market, String subtype)
    {
        ChartResponse response = new ChartResponse();
        // The it header carries the Base93-encoded server time. Its first eight characters serve
        // as the date key whenever a reference record has no time of its own.
        String serverTimeStr = request.headers.get("it");
        serverTimeStr = Base93.getDecodeNumber(serverTimeStr);
        response.mainTime = serverTimeStr;
        String data = request.data;
        // An empty body returns a response that holds only mainTime, with historyItems and both
        // reference maps left null.
        if (TextUtils.isEmpty(data))
        {
            return response;
        }
        // Section 0 holds the minute records. Section 1, when present, holds the previous-close
        // records. Each section splits into records, and each record into fields, with the
        // ChartSeparators constants.
        String[] sections = data.split(ChartSeparators.SECTION);
        if (sections == null || sections.length == 0)
        {
            return response;
        }
        // Starting from the cached map for this chart type and code lets dates seen in earlier
        // responses keep their previous close. New entries are merged into this map, and the map
        // is saved back at the end.
        ConcurrentHashMap<String, String> referencePriceMap = CacheChartModel.getInstance().getReferencePriceMap(chartType, id);
        if (null == referencePriceMap)
        {
            referencePriceMap = new ConcurrentHashMap();
        }
        if (sections.length > 1 && !TextUtils.isEmpty(sections[1]))
        {
            String referencePriceStr = sections[1];
            String[] referencePriceArray = null;
            if (referencePriceStr != null)
            {
                referencePriceArray = referencePriceStr.split(ChartSeparators.RECORD);
            }
            if (referencePriceArray != null && referencePriceArray.length > 0)
            {
                for (String referencePrice : referencePriceArray)
                {
                    // A reference record is time, previous close and an optional volume. A record
                    // with fewer than two fields is skipped.
                    String[] volumeStrDecoded = referencePrice.split(ChartSeparators.FIELD);

                    if (volumeStrDecoded != null && volumeStrDecoded.length > 1)
                    {
                        // A third field is divided by the market's volume unit and saved as the
                        // average volume that calculateVolumeRatio later divides by. For example,
                        // 120000 with a unit of 100 stores 1200.
                        if (volumeStrDecoded.length > 2)
                        {
                            double mainVolume = FormatUtility.formatStringToDouble(volumeStrDecoded[2]);
                            double prefixUnit = FormatUtility.getVolumeUnit(market, subtype);
                            CacheChartModel.getInstance().saveAverageVolume(chartType, id, mainVolume / prefixUnit);
                        }
                        String timeStr = volumeStrDecoded[0];
                        timeStr = Base93.getDecodeNumber(timeStr);
                        // 如果time这个栏位为空，改用服务端时间
                        if (TextUtils.isEmpty(timeStr))
                        {
                            timeStr = response.mainTime;
                        }
                        // Only the first eight characters of the decoded time, or of mainTime when
                        // the time is empty, key the map.
                        String dateStr = timeStr.substring(0, 8);

                        String referencePriceStrDecode = volumeStrDecoded[1];
                        referencePriceStrDecode = Base93.getDecodeNumber(referencePriceStrDecode);

                        // An empty decoded price adds nothing, so any value already cached for
                        // that date stays in place.
                        if (!TextUtils.isEmpty(referencePriceStrDecode))
                        {
                            CommonUtils.putInMap(referencePriceMap, dateStr, referencePriceStrDecode);
                        }
                    }
                }

            }
        }
        // Previous-IOPV values are cached per date in the same way. The first value seen for a
        // date is stored and reused for every later record of that date.
        ConcurrentHashMap<String, String> referenceIOPVPriceMap = CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, id);
        if (null == referenceIOPVPriceMap)
        {
            referenceIOPVPriceMap = new ConcurrentHashMap();
        }

        if (!TextUtils.isEmpty(sections[0]))
        {
            String chartLine = sections[0];
            String[] chartLineList = null;
            if (!TextUtils.isEmpty(chartLine))
            {
                chartLineList = chartLine.split(ChartSeparators.RECORD);
            }
            // 开始解析 line資料
            if (chartLineList != null && chartLineList.length > 0)
            {
                // historyItems is created only when section 0 has records. Otherwise it stays
                // null, which processChartResponse reads as no new data.
                response.historyItems = new CopyOnWriteArrayList();
                for (String s : chartLineList)
                {
                    OHLCItem item = new OHLCItem();
                    String[] items = s.split(ChartSeparators.FIELD);
                    // Loops over all nine keys rather than the record's own length. Index 4 is
                    // therefore filled from the map even for short records, while the other
                    // indexes are set only when the record has that field.
                    for (int j = 0; j < chartFieldKeys.length; j++)
                    {
                        if (j == 4)// 作为昨收字段
                        {
                            // For the bj market the record's own field overwrites the date's entry
                            // in the map before the lookup. For other markets the cached entry
                            // wins, and the field is only a fallback for dates with no entry.
                            if (market.equals("bj"))
                            {
                                if (items.length >= 5)
                                {
                                    CommonUtils.putInMap(referencePriceMap, item.datetime.substring(0, 8), Base93.getDecodeNumber(items[j]));
                                }
                            }
                            // The date key comes from the datetime already set at index 2 of this
                            // same record.
                            String referencePrice = referencePriceMap.get(item.datetime.substring(0, 8)) == null ? "" : referencePriceMap.get(item.datetime.substring(0, 8));
                            if (TextUtils.isEmpty(referencePrice) && items.length >= 5)
                            {
                                referencePrice = Base93.getDecodeNumber(items[j]);
                            }
                            setItemFieldFormatted(chartFieldKeys[j], item, referencePrice, market, subtype);
                        }
                        else if (j < items.length)
                        {
                            // Index 6 is the previous IOPV. Once a date has a value in the map,
                            // later records of that date take the cached value instead of their
                            // own field.
                            if (j == 6)// IOPV字段
                            {
                                String iopvPrice = referenceIOPVPriceMap.get(item.datetime.substring(0, 8));
                                if (TextUtils.isEmpty(iopvPrice))
                                {
                                    iopvPrice = Base93.getDecodeNumber(items[j]);
                                    setItemFieldFormatted(chartFieldKeys[j], item, iopvPrice, market, subtype);
                                    CommonUtils.putInMap(referenceIOPVPriceMap, item.datetime.substring(0, 8), iopvPrice);
                                }
                                else
                                {
                                    setItemFieldFormatted(chartFieldKeys[j], item, iopvPrice, market, subtype);
                                }
                            }
                            else
                            {
                                setItemFieldFormatted(chartFieldKeys[j], item, items[j], market, subtype);
                            }
                        }
                    }

                    // 开盘时间之前的资料不加入
                    if (!isBeforeTime(getOpenTimeMillis(market, subtype), item.datetime))
                        response.historyItems.add(item);
                }
            }
        }

        // The response refers to the same map instances that are passed to the cache. The maps are
        // saved even when section 0 was empty, so the previous closes from section 1 still reach
        // the cache.
        CacheChartModel.getInstance().saveReferencePriceMap(chartType, id, referencePriceMap);
        response.referencePrice = referencePriceMap;

        CacheChartModel.getInstance().saveReferenceIOPVPriceMap(chartType, id, referenceIOPVPriceMap);
        response.referenceIOPVPrice = referenceIOPVPriceMap;

        return response;
    }

    /**
     * 以缓存的历史资料建立走势回应
     *
     * @param historyList 历史数据
     * @param market 市场别
     * @param subtype 市场子类
     * @param chartType 走势图的型别
     * @param code 股票代码
     * @return 走势回应
     */
    public static ChartResponse buildChartResponse(CopyOnWriteArrayList<OHLCItem> historyList, String market, String subtype, String chartType, String code)
    {
        // Rebuilds a response from cached history without a network payload. A null or empty
        // history returns an empty response with no reference maps.
        ChartResponse response = new ChartResponse();
        if (historyList == null || historyList.size() == 0)
        {
            return response;
        }
        // The opening time is computed once here, while the parse methods compute it again for
        // each record.
        long openTimeMillis = getOpenTimeMillis(market, subtype);
        if (historyList.size() > 0)
        {
            response.historyItems = new CopyOnWriteArrayList();
            for (int i = 0; i < historyList.size(); i++)
            {
                // Only records at or after the opening time are kept. The records themselves are
                // not copied, so changes to them also show in historyList.
                if (!isBeforeTime(openTimeMillis, historyList.get(i).datetime))
                    response.historyItems.add(historyList.get(i));
            }
        }
        ConcurrentHashMap<String, String> referencePriceMap = CacheChartModel.getInstance().getReferencePriceMap(chartType, code);
        ConcurrentHashMap<String, String> referenceIOPVPriceMap = CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, code);
        response.referencePrice = referencePriceMap;
        response.referenceIOPVPrice = referenceIOPVPriceMap;

        return response;
    }

    /**
     * 解析走势副图资料
     *
     * @param response 请求的数据
     * @param columnStr 表头字段
     * @param market 市场别。
     * @param subtype 市场子类型
     * @return 解析后的封装实体
     */
    public static ChartSubResponse parseChartSubResponse(String response, String columnStr, String market, String subtype)
    {
        // Column names give the meaning of each cell position. Only a bigNetVolume column is
        // converted as a volume for the market.
        String[] columns = columnStr.split(FIELD_SEPARATOR);
        ChartSubResponse subResponse = new ChartSubResponse();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            subResponse.code = jsonObject.optString("code");
            subResponse.date = jsonObject.optString("date");
            subResponse.begin = jsonObject.optInt("begin");
            subResponse.end = jsonObject.optInt("end");
            JSONArray jsonlist = jsonObject.optJSONArray("line");

            // The row count comes from line and the column count from its first row, so every row
            // is read with the first row's width. With no rows the table is 0 by 1.
            int rows = 0;
            int cols = 1;
            if ((jsonlist != null) && (jsonlist.length() > 0))
            {
                rows = jsonlist.length();
                JSONArray line = jsonlist.getJSONArray(0);
                cols = line.length();
            }
            subResponse.line = new String[rows][cols];
            for (int i = 0; i < rows; i++)
            {
                JSONArray line = jsonlist.getJSONArray(i);
                for (int j = 0; j < cols; j++)
                {
                    // A cell that is missing, or that lies beyond the list of column names, is
                    // stored as 0 instead of failing the whole row.
                    try
                    {
                        String data = line.get(j).toString();
                        if (columns[j].equals("bigNetVolume"))
                        {
                            data = FormatUtility.formatVolumeRowData(data, market, subtype);
                        }
                        subResponse.line[i][j] = data;
                    }
                    catch (Exception e)
                    {
                        subResponse.line[i][j] = "0";
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A body that is not valid JSON is logged, and the partly filled subResponse is still
            // returned.
            L.printStackTrace(e);
        }
        return subResponse;
    }

    /**
     * 解析揭示
     *
     * @param request 封装的实体
     * @param market 市场别
     * @param subtype 市场子类型
     * @return 解析后的实体封装
     */
    public static BidChartResponse parseBidChart(HttpData request, String market, String subtype)
    {
        BidChartResponse response = new BidChartResponse();
        // Server time is set before the empty-body check, so even an empty bid response carries
        // mainTime.
        String serverTimeStr = request.headers.get("it");
        serverTimeStr = Base93.getDecodeNumber(serverTimeStr);
        response.mainTime = serverTimeStr;
        String data = request.data;
        if ((data == null) || (data.length() == 0))
        {
            return response;
        }
        // Bid data has no sections: each record is one row whose fields follow bidFieldKeys.
        String[] line = data.split(ChartSeparators.RECORD);
        if ((line == null) || (line.length == 0))
        {
            return response;
        }
        CopyOnWriteArrayList<BidItem> bidList = new CopyOnWriteArrayList();
        for (String s : line)
        {
            String[] item = s.split(ChartSeparators.FIELD);
            BidItem bidItem = new BidItem();

            // Fields beyond the seven keys are ignored, and a short record fills only its leading
            // keys. For example, four fields set closePrice, referencePrice, time and buy2.
            int actualLength = item.length >= bidFieldKeys.length ? bidFieldKeys.length : item.length;
            for (int j = 0; j < actualLength; j++)
            {
                setBidField(bidFieldKeys[j], item[j], bidItem, market, subtype);
            }
            // When buy1 is empty, the buy2 value moves up to buy1 and buy2 is cleared. A record
            // with a single buy level therefore shows it in the first slot.
            if (TextUtils.isEmpty(bidItem.buy1))
            {
                bidItem.buy1 = bidItem.buy2;
                bidItem.buy2 = "";
            }
            bidList.add(bidItem);
        }
        response.bidItems = bidList;
        return response;
    }

    /**
     * 成交量单位换算，值为零时不换算
     *
     * @param amount 成交量
     * @param market 市场别
     * @param pricePrecision 市场子类
     * @return 换算后的成交量字串
     */
    public static String formatVolume(long amount, String market, String pricePrecision)
    {
        // Zero, or an empty market or precision, returns the plain number, so 0 stays 0. Any other
        // amount is converted for the market by FormatUtility.formatVolumeRowData.
        String result = String.valueOf(amount);

        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(pricePrecision) && amount != 0)
        {
            result = FormatUtility.formatVolumeRowData(String.valueOf(amount), market, pricePrecision);
        }
        return result;
    }

    /**
     * 取得用于画图的昨收
     *
     * @param quoteItem quoteItem
     * @param preNow boolean
     * @return 用于画图的昨收
     */
    private static String getPreClosePrice(QuoteItem quoteItem, boolean preNow)
    {
        // The result is used in two ways: the fill methods parse it as the previous-close
        // threshold, and when there is no history it is the string written into padded points.
        String preClosePrice = null;
        // ".cff" codes, options and a true preNow use srcPreClosePrice formatted for the market; all
        // others use preClosePrice as it is. null is returned when the chosen value is not a
        // number.
        if (quoteItem.id.endsWith(".cff") || preNow || StockCatagoryUtil.isOptionStock(quoteItem.id, quoteItem.subtype))
        {
            if (FormatUtility.couldNum(quoteItem.srcPreClosePrice))
            {
                preClosePrice = FormatUtility.formatPrice(quoteItem.srcPreClosePrice, quoteItem.market, quoteItem.subtype);
            }
        }
        else
        {
            if (FormatUtility.couldNum(quoteItem.preClosePrice))
            {
                preClosePrice = quoteItem.preClosePrice;
            }
        }
        return preClosePrice;
    }

    /**
     * 若是香港的港币交易权限，在结尾加上（_hkd1）
     *
     * @param code code
     * @return 返回 code + "_hkd1" 或原代码
     */
    public static String appendHkdSuffix(String code)
    {
        // The suffix is added only to codes that StockCatagoryUtil.hkCode accepts and whose
        // permission is hkd1, ignoring case. processChartResponse uses the result as the history
        // cache key, so suffixed and plain codes keep separate cached history.
        if (StockCatagoryUtil.hkCode(code))
        {
            String hkPermission = MarketPermission.getInstance().getHkPermission(code);
            if ("hkd1".equalsIgnoreCase(hkPermission))
            {
                return code + "_hkd1";
            }
        }
        return code;
    }

    /**
     * Inserts c before the character at position. For example, insertAt("0930", ":", 2) gives
     * 09:30. origin must have at least position characters.
     */
    private static String insertAt(String origin, String c, int position)
    {
        return origin.substring(0, position) + c + origin.substring(position, origin.length());
    }

    /**
     * 如果为非零的数值，需要转换
     *
     * @param value 要被转换的数字
     * @param market 市场别
     * @param pricePrecision 市场子类
     * @return 处理后的数字
     */
    public static String formatValueIfNonZero(String value, String market, String pricePrecision)
    {
        // The value is parsed as a float only for the zero test. Zero, or an empty market or
        // precision, returns the original string unchanged, so 0 or 0.0 is never converted.
        if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(pricePrecision) && FormatUtility.formatStringToFloat(value) != 0)
        {
            value = FormatUtility.formatVolumeRowData(value, market, pricePrecision);
        }
        return value;
    }

    /**
     * 用于注入数据，以key为依据
     *
     * @param chartFieldKey 栏位名称
     * @param item 要注入的实体
     * @param value 栏位对应的值
     */
    private static void setItemField(String chartFieldKey, OHLCItem item, String value)
    {
        // 昨收与IOPV昨收传入时已解码
        if (!chartFieldKey.equals(FIELD_REFERENCE_PRICE) && !chartFieldKey.equals(FIELD_PRE_IOPV))
        {
            // All other keys are decoded here, so callers pass raw record fields straight through.
            value = Base93.getDecodeNumber(value);
        }
        // Values are stored as decoded strings with no market formatting; the parsers that use
        // this method call formatItemFields afterwards. Keys with no branch are ignored.
        if (FIELD_CLOSE_PRICE.equals(chartFieldKey))
        {
            item.closePrice = value;
        }
        else if ("lowPrice".equals(chartFieldKey))
        {
            item.lowPrice = value;
        }
        else if (FIELD_BUY_NUM.equals(chartFieldKey))
        {
            item.buyNum = value;
        }
        else if ("highPrice".equals(chartFieldKey))
        {
            item.highPrice = value;
        }
        else if (FIELD_IOPV.equals(chartFieldKey))
        {
            item.iopv = value;
        }
        else if (FIELD_AVERAGE_PRICE.equals(chartFieldKey))
        {
            item.averagePrice = value;
        }
        else if (FIELD_REFERENCE_PRICE.equals(chartFieldKey))
        {
            item.reference_price = value;
        }
        else if ("openPrice".equals(chartFieldKey))
        {
            item.openPrice = value;
        }
        else if (FIELD_DATETIME.equals(chartFieldKey))
        {
            item.datetime = value;
        }
        else if (FIELD_SELL_NUM.equals(chartFieldKey))
        {
            item.sellNum = value;
        }
        else if (FIELD_PRE_IOPV.equals(chartFieldKey))
        {
            item.iopvPre = value;
        }
        else if (FIELD_TRADE_VOLUME.equals(chartFieldKey))
        {
            item.tradeVolume = value;
        }
    }

    /**
     * 用于注入数据，以key为依据，成交量依市场换算
     *
     * @param chartFieldKey 栏位名称
     * @param item 要注入的实体
     * @param value 栏位对应的值
     * @param market 市场别
     * @param subtype 市场子类
     */
    private static void setItemFieldFormatted(String chartFieldKey, OHLCItem item, String value, String market, String subtype)
    {
        // 昨收与IOPV昨收传入时已解码
        if (!chartFieldKey.equals(FIELD_REFERENCE_PRICE) && !chartFieldKey.equals(FIELD_PRE_IOPV))
        {
            value = Base93.getDecodeNumber(value);
        }
        if (FIELD_CLOSE_PRICE.equals(chartFieldKey))
        {
            item.closePrice = value;
        }
        else if ("lowPrice".equals(chartFieldKey))
        {
            item.lowPrice = value;
        }
        else if ("highPrice".equals(chartFieldKey))
        {
            item.highPrice = value;
        }
        else if (FIELD_IOPV.equals(chartFieldKey))
        {
            item.iopv = value;
        }
        else if (FIELD_PRE_IOPV.equals(chartFieldKey))
        {
            item.iopvPre = value;
        }
        else if (FIELD_AVERAGE_PRICE.equals(chartFieldKey))
        {
            // A zero or negative average is not stored, which leaves averagePrice unset for that
            // record.
            if (FormatUtility.formatStringToFloat(value) > 0)
                item.averagePrice = value;
        }
        else if (FIELD_REFERENCE_PRICE.equals(chartFieldKey))
        {
            item.reference_price = value;
        }
        else if ("openPrice".equals(chartFieldKey))
        {
            item.openPrice = value;
        }
        else if (FIELD_DATETIME.equals(chartFieldKey))
        {
            item.datetime = value;
        }
        else if (FIELD_TRADE_VOLUME.equals(chartFieldKey))
        {
            // Only the trade volume is converted for the market here, and prices stay as decoded.
            // This method has no branch for buyNum or sellNum, so those keys are ignored.
            item.tradeVolume = formatValueIfNonZero(value, market, subtype);
        }
    }

    /**
     * 用于注入数据，以key为依据
     *
     * @param breachKey 揭示栏位名称
     * @param value 编码后的值
     * @param item   里面有一条揭示资料的所有栏位
     * @param market market
     * @param subtype 市场子类
     */
    private static void setBidField(String breachKey, String value, BidItem item, String market, String subtype)
    {
        // Every bid value is decoded first. Prices then go through formatPrice, the four
        // order-book quantities through formatVolumeRowData1, and time stays as decoded.
        String decodeNumber = Base93.getDecodeNumber(value);
        if (FIELD_BUY1.equals(breachKey))
        {
            item.buy1 = FormatUtility.formatVolumeRowData1(decodeNumber, market, subtype);
        }
        else if (FIELD_BUY2.equals(breachKey))
        {
            item.buy2 = FormatUtility.formatVolumeRowData1(decodeNumber, market, subtype);
        }
        else if (FIELD_CLOSE_PRICE.equals(breachKey))
        {
            item.closePrice = FormatUtility.formatPrice(decodeNumber, market, subtype);
        }
        else if (FIELD_REFERENCE_PRTCE.equals(breachKey))
        {
            item.referencePrice = FormatUtility.formatPrice(decodeNumber, market, subtype);
        }
        else if (FIELD_SELL1.equals(breachKey))
        {
            item.sell1 = FormatUtility.formatVolumeRowData1(decodeNumber, market, subtype);
        }
        else if (FIELD_SELL2.equals(breachKey))
        {
            item.sell2 = FormatUtility.formatVolumeRowData1(decodeNumber, market, subtype);
        }
        else if (FIELD_TIME.equals(breachKey))
        {
            item.time = decodeNumber;
        }
    }

    /**
     * 格式化时间
     *
     * @param date 要被格式化的时间
     * @return 被格式化好的时间字串
     */
    private static String formatHhMm(Date date)
    {
        // Gives HHmm with no colon, so the result can be appended to a yyyyMMdd prefix to match
        // record datetimes. For example, 09:31 becomes 0931.
        return new SimpleDateFormat(FORMAT_HHMM).format(date);
    }

    /**
     * 解析 HH:mm 格式的时间，失败时回传 null
     */
    private static Date parseHhMm(String time)
    {
        // Parses on the same HH:mm basis as the session times in the fill methods, so the results
        // compare by getTime.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date;
        try
        {
            date = sdf.parse(time);
        }
        catch (ParseException e)
        {
            L.printStackTrace(e);
            date = null;
        }
        return date;
    }

    /**
     * 取得上一收盘价
     *
     * @param lastValue 历史资料
     * @param chartType   走势图的型别
     * @param code   股票代码
     * @return 上一个收盘价字符串
     */
    private static String getLastClosePrice(CopyOnWriteArrayList<OHLCItem> lastValue, String chartType, String code)
    {
        // 历史资料为空时改取缓存资料，取最后一笔的收盘价
        String lastClosePrice;

        // A null or empty list falls back to the cached last-close items for this chart type and
        // code. null is returned only when both are empty.
        if (lastValue == null || lastValue.isEmpty())
        {
            lastValue = CacheChartModel.getInstance().getLastCloseItems(chartType, code);
            if (lastValue == null || lastValue.isEmpty())
            {
                return null;
            }
        }
        // The last record is taken as the most recent, which relies on the list being kept in time
        // order.
        lastClosePrice = lastValue.get(lastValue.size() - 1).closePrice;

        return lastClosePrice;
    }

    /**
     * 依走势图类型，从历史资料中依序取出各交易日期
     */
    public static ArrayList<String> buildDayList(String market, String codsytype, final ChartResponse source, String chartType)
    {
        ArrayList<String> list = new ArrayList();
        int size = 0;
        String currentDay = "";
        int count = 0, order_n = 0;

        // Five slots for the five-day chart, one for the one-day chart, and none for any other
        // type. Slots that are not reached stay as empty strings.
        if (chartType.equals(CHART_TYPE_FIVE_DAY))
        {
            size = 5;
        }
        else if (chartType.equals(CHART_TYPE_ONE_DAY))
        {
            size = 1;
        }

        for (int i = 0; i < size; i++)
        {
            list.add("");
        }
        // With no history, the placeholder list is still stored on the response, so later steps
        // can index it.
        if (source.historyItems == null)
        {
            source.dayList = list;
            return list;
        }

        ArrayList<OHLCItem> orderList = new ArrayList();

        if (source.historyItems != null)
        {
            orderList.addAll(source.historyItems);
        }
        if (orderList != null || orderList.size() != 0)
        {

            if (orderList != null && orderList.size() > 0)
            {
                count = orderList.size();
                for (int i = 0; i < count; i++)
                {

                    try
                    {
                        // A new slot starts only when the date changes from the previous record,
                        // so records must be grouped by date. For example, dates D1, D1, D2, D2,
                        // D3 fill slots D1, D2, D3 and leave two slots empty.
                        String datatime = orderList.get(i).datetime.substring(0, 8);
                        if (currentDay.equals(datatime))
                        {
                            continue;
                        }
                        else
                        {
                            currentDay = datatime;
                            list.set(order_n, currentDay);
                            order_n = order_n + 1;

                        }
                    }
                    catch (Exception e)
                    {
                        // A record whose datetime cannot give eight characters is logged and
                        // skipped without using a slot.
                        L.printStackTrace(e);
                    }

                    // Stops once every slot is filled, so only the first dates in list order are
                    // kept.
                    if (order_n >= size)
                    {
                        break;
                    }

                }
            }
        }
        source.dayList = list;
        return list;
    }

    // 舍去最近五天以外的资料
    private static CopyOnWriteArrayList<OHLCItem> trimToFiveDays(CopyOnWriteArrayList<OHLCItem> chartList)
    {
        if (null == chartList)
            return null;
        // 筛选五天以外所有资料的位置（由后往前，位置递减）
        ArrayList<Integer> deleteList = new ArrayList();
        // Walks from the newest record backwards, counting a new day each time the date changes.
        // Every record of the sixth and older dates is marked for removal.
        int sameDayCount = 0;
        String currentDay = "";
        for (int i = chartList.size() - 1; i >= 0; --i)
        {
            if (currentDay.equals("") || !currentDay.equals(chartList.get(i).datetime.substring(0, 8)))
            {
                currentDay = chartList.get(i).datetime.substring(0, 8);
                sameDayCount = sameDayCount + 1;
            }
            if (sameDayCount > 5)
            {
                deleteList.add(i);
            }
        }

        // 删掉五天以外资料
        for (int i = 0; i < deleteList.size(); i++)
        {
            // Indexes were collected in descending order, so removing them front to back never
            // shifts an index still waiting to be removed. For example, marks 3, 1, 0 remove
            // exactly those three positions.
            int mapsize = deleteList.get(i);
            chartList.remove(mapsize);
        }

        return chartList;
    }

    // 将本机缓存历史资料与新历史资料按时序合并，并截去插入点之后多余的旧资料
    public static CopyOnWriteArrayList<OHLCItem> mergeHistory(CopyOnWriteArrayList<OHLCItem> local, CopyOnWriteArrayList<OHLCItem> newData)
    {
        // 如果新的历史资料为空，回传本机缓存历史资料
        if (newData == null || newData.size() == 0)
            return local;

        // The first new record is taken as the oldest, so newData must be in ascending time order.
        // Datetimes are compared as numbers, which follows time order for equal-length stamps.
        long newOldestTime = FormatUtility.formatStringToLong(newData.get(0).datetime);
        long inTime = -1;
        // local is changed in place by the insert below, so callers cannot rely on it keeping its
        // old contents.
        int localSize = local.size();
        int index = localSize - 1;
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList();

        // 找出新历史资料在本机历史资料中的插入点
        for (int i = localSize - 1; i >= 0; i--)
        {
            // A null local entry compares as -1, which is earlier than any new record.
            inTime = FormatUtility.formatStringToLong(local.get(i) != null ? local.get(i).datetime : "-1");
            // Scanning back from the newest local record, the first record older than the new data
            // puts the insertion point right after it.
            if (newOldestTime > inTime)
            {
                index = i + 1;
                local.addAll(index, newData);
                break;
            }
            else if (newOldestTime == inTime)
            {
                // On an equal time, the new block goes before the local record with that time. For
                // example, local 0930, 0931, 0932 and new data 0932, 0933 give index 2.
                index = i;
                local.addAll(index, newData);
                break;
            }
        }
        // 调整合理笔数的历史资料
        result.addAll(newData.size() + index <= local.size() ? local.subList(0, index + newData.size()) : local);
        return result;
    }

    /**
     * Padded points carry no volume: null when FormatUtility data conversion is enabled, otherwise
     * the string 0.
     */
    public static void clearTradeVolume(OHLCItem item)
    {
        item.tradeVolume = FormatUtility.getDataConvertEnabled() ? null : "0";
    }

    // 依市场格式化一笔走势资料的价格与数量
    private static void formatItemFields(OHLCItem ohlcItem, String market, String subtype)
    {
        // Raw buy and sell counts are read before formatting, because formatValueIfNonZero below
        // may replace them with display strings.
        long rawBuyNum = FormatUtility.formatStringToLong(ohlcItem.buyNum);
        long rawSellNum = FormatUtility.formatStringToLong(ohlcItem.sellNum);

        ohlcItem.openPrice = FormatUtility.formatPrice(ohlcItem.openPrice, market, subtype);
        ohlcItem.highPrice = FormatUtility.formatPrice(ohlcItem.highPrice, market, subtype);
        ohlcItem.lowPrice = FormatUtility.formatPrice(ohlcItem.lowPrice, market, subtype);
        ohlcItem.closePrice = FormatUtility.formatPrice(ohlcItem.closePrice, market, subtype);
        // A zero or missing average is left as it is instead of being formatted.
        if (FormatUtility.formatStringToFloat(ohlcItem.averagePrice) > 0)
        {
            ohlcItem.averagePrice = FormatUtility.formatAvePrice(ohlcItem.averagePrice, market, subtype);
        }
        ohlcItem.iopv = FormatUtility.formatPrice(ohlcItem.iopv, market, subtype);

        ohlcItem.tradeVolume = formatValueIfNonZero(ohlcItem.tradeVolume, market, subtype);
        ohlcItem.sellNum = formatValueIfNonZero(ohlcItem.sellNum, market, subtype);
        ohlcItem.buyNum = formatValueIfNonZero(ohlcItem.buyNum, market, subtype);

        // 委差需要自行计算取得后才可进行处理
        long entrustDiff = rawBuyNum - rawSellNum;
        // The difference of the raw counts goes through formatVolume. For example, 500 buys and
        // 200 sells give 300 before market conversion, and a negative difference stays negative.
        ohlcItem.entrustDiff = formatVolume(entrustDiff, market, subtype);
    }

    /**
     * 依交易时段补齐当日分时走势资料，并计算最高最低价
     */
    private static void fillOneDayChart(QuoteItem itemQuote, int itemID, ChartResponse response, boolean preNow)
    {
        // The suffixed code is used only to clear the cached history. Previous closes are looked
        // up by the plain itemQuote.id.
        String id = appendHkdSuffix(itemQuote.id);

        if (!TextUtils.isEmpty(response.mainTime))
        {
            // Without a cached one-day previous close for the server's date, the chart is left
            // unpadded and no range is set.
            String referencePriceDateStr = response.mainTime.substring(0, 8);
            String referencePrice = CacheChartModel.getInstance().getReferencePriceMap(CHART_TYPE_ONE_DAY, itemQuote.id).get(referencePriceDateStr);
            if (TextUtils.isEmpty(referencePrice))
            {
                L.e("昨收价为空!");
                return;
            }
        }

        // For .cff codes and for preNow, the quote keeps its own previous close; getPreClosePrice
        // reads srcPreClosePrice in those cases.
        if (!itemQuote.id.endsWith(".cff") && !preNow)
        {
            // 从缓存补齐昨收
            fillQuoteFromCache(CHART_TYPE_ONE_DAY, itemQuote, response);
        }
        String mainTime = response.mainTime;
        float preCloseFloat = FormatUtility.formatStringToFloat(getPreClosePrice(itemQuote, preNow));

        // A missing or non-positive previous close stops here, before any padding or range
        // calculation.
        if (preCloseFloat <= 0)
        {
            L.e("没有昨收");
            return;
        }

        // 用一份复本计算最高最低价，不受后续补点影响
        CopyOnWriteArrayList<OHLCItem> preChartList = response.historyItems == null ? null : new CopyOnWriteArrayList(response.historyItems);

        // timezone[0] holds the first session's open and close, and timezone[1] the second
        // session's start and end, each as HHmm.
        MarketInfoItem marketInfoItem = MarketInfo.get(itemQuote.market + itemQuote.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null)
        {
            marketInfoItem = MarketInfo.get(itemQuote.market);
        }
        if (null == marketInfoItem || null == marketInfoItem.timezone)
        {
            return;
        }
        String[][] timezone = marketInfoItem.timezone;
        // Each bound gets a colon, for example 0930 becomes 09:30, so sdf can parse it.
        String openTime = insertAt(timezone[0][0], ":", 2);
        String closeTime = insertAt(timezone[0][1], ":", 2);
        String breakStartTime = insertAt(timezone[1][0], ":", 2);
        String breakEndTime = insertAt(timezone[1][1], ":", 2);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try
        {
            Date openTimeDate = sdf.parse(openTime);
            Date closeTimeDate = sdf.parse(closeTime);
            Date breakStartTimeDate = sdf.parse(breakStartTime);
            Date breakEndTimeDate = sdf.parse(breakEndTime);
            // 第一个时段的分钟数（含开盘点）
            int gap = (int) (closeTimeDate.getTime() - openTimeDate.getTime()) / 1000 / 60 + 1;
            // Worked example with sessions 09:30-11:30 and 13:00-15:00: gap is 120 + 1 = 121
            // points and breakTime is 120. totalTime is 241, or 242 when itemID is 2, because that
            // rule also plots the second session's first minute.
            int breakTime = (int) (breakEndTimeDate.getTime() - breakStartTimeDate.getTime()) / 1000 / 60;
            int totalTime = gap + (itemID == 2 ? breakTime + 1 : breakTime);
            response.totalTimes = totalTime;
            // 当前时间
            Date currentDate = new Date();
            // The device clock is only a fallback. Server time, then the quote's datetime, then
            // the last history record override it when they are long enough.
            Date currentTime = sdf.parse(sdf.format(currentDate));
            try
            {
                if (null != mainTime && mainTime.length() > 12)
                {
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(mainTime), ":", 2));
                }
                else if ((null != itemQuote.datetime) && (itemQuote.datetime.length() > 12))
                {
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(itemQuote.datetime), ":", 2));
                }
                else if (null != response.historyItems && response.historyItems.size() > 0)
                {
                    // 统一自历史资料最后一笔取得当前时间
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(response.historyItems.get(response.historyItems.size() - 1).datetime), ":", 2));
                }
            }
            catch (Exception e)
            {
                L.printStackTrace(e);
            }

            // absPointOnChartCurrent is the number of minute points that should exist by
            // currentTime; padding fills up to it and trimming cuts down to it.
            int absPointOnChartCurrent;

            // Before the open, cff markets show no points. Other markets keep their history only
            // if it belongs to the server's date.
            if (currentTime.getTime() - openTimeDate.getTime() < 0)
            {
                // 开盘前
                if ("cff".equals(itemQuote.market))
                {
                    absPointOnChartCurrent = 0;
                }
                else if (response.historyItems != null && response.historyItems.size() > 0)
                {
                    String lastDateTime = response.historyItems.get(response.historyItems.size() - 1).datetime;
                    if (TextUtils.isEmpty(mainTime) || TextUtils.isEmpty(lastDateTime) || mainTime.length() < 8 || lastDateTime.length() < 8
                            || mainTime.substring(0, 8).equals(lastDateTime.substring(0, 8)))
                    {
                        // A date that cannot be compared also keeps the history and its full
                        // count.
                        absPointOnChartCurrent = response.historyItems.size();
                    }
                    else
                    {
                        // 如果历史日期与目前日期不相符合，目前的笔数设为0笔，並清空历史资料
                        CacheChartModel.getInstance().clearHistoryItems(CHART_TYPE_ONE_DAY, id);
                        // History from an earlier date is dropped from both cache and response, so
                        // the no-history branch below starts an empty list for the new day.
                        response.historyItems = null;
                        absPointOnChartCurrent = 0;
                    }
                }
                else
                {
                    absPointOnChartCurrent = 0;
                }
            }
            else if ((currentTime.getTime() - openTimeDate.getTime()) >= 0 && (currentTime.getTime() - closeTimeDate.getTime()) < 0)
            {
                // 开盘时间 <= 当前时间 < 第一时段收盘时间
                absPointOnChartCurrent = (int) (currentTime.getTime() - openTimeDate.getTime()) / 1000 / 60 + 1;
                // For example, 10:00 with a 09:30 open gives 30 + 1 = 31 points, counting the open
                // minute.
                if (absPointOnChartCurrent < 1)
                {
                    absPointOnChartCurrent = 1;
                }
            }
            else if ((currentTime.getTime() - closeTimeDate.getTime()) >= 0 && (currentTime.getTime() - breakStartTimeDate.getTime()) < 0)
            {
                // 第一时段收盘时间 <= 当前时间 < 第二时段开始时间
                absPointOnChartCurrent = gap;
            }
            else if ((currentTime.getTime() - breakStartTimeDate.getTime()) >= 0 && (currentTime.getTime() - breakEndTimeDate.getTime()) < 0)
            {
                // 第二时段开始时间 <= 当前时间 < 第二时段结束时间
                absPointOnChartCurrent = (int) (gap + (currentTime.getTime() - breakStartTimeDate.getTime()) / 1000 / 60);
                // For example, 13:15 in the example sessions gives 121 + 15 = 136 points, and 137
                // under itemID 2, which also counts the 13:00 point.
                if (itemID == 2)
                {
                    absPointOnChartCurrent += 1;
                }
            }
            else if ((currentTime.getTime() - breakEndTimeDate.getTime()) >= 0)
            {
                // 当前时间 >= 第二时段结束时间
                absPointOnChartCurrent = totalTime;
            }
            else
            {
                absPointOnChartCurrent = 0;
            }

            // History shorter than the expected count is padded. History at or above the count
            // goes to the else branch and is cut down.
            if (response.historyItems != null && response.historyItems.size() > 0)
            {
                if (response.historyItems.size() < absPointOnChartCurrent)
                {
                    // 第一笔不是开盘点时补上开盘点
                    String firstDateTime = response.historyItems.get(0).datetime;
                    // The open point is added only when the first record is not stamped with the
                    // opening time. Its price is that date's cached previous close or, failing
                    // that, the float form of the quote's previous close, such as 12.5.
                    if (!firstDateTime.substring(8, firstDateTime.length()).equals(openTime.replace(":", "")))
                    {
                        OHLCItem item = new OHLCItem();

                        item.datetime = response.historyItems.get(0).datetime.substring(0, 8) + openTime.replace(":", "");
                        String referencePrice;
                        if (null != response.referencePrice && !TextUtils.isEmpty(response.referencePrice.get(item.datetime.substring(0, 8))))
                        {
                            referencePrice = response.referencePrice.get(item.datetime.substring(0, 8));
                        }
                        else
                        {
                            referencePrice = preCloseFloat + "";
                        }
                        item.reference_price = referencePrice;
                        item.closePrice = referencePrice;

                        clearTradeVolume(item);

                        if (null != response.referenceIOPVPrice && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item.datetime.substring(0, 8))))
                        {
                            item.iopvPre = response.referenceIOPVPrice.get(item.datetime.substring(0, 8));
                        }
                        else
                        {
                            item.iopvPre = itemQuote.preIOPV;
                        }
                        // The open point also goes into the range copy, so the previous close
                        // counts toward the chart's maximum and minimum.
                        preChartList.add(0, item);

                        if (response.historyItems.size() < absPointOnChartCurrent)
                            response.historyItems.add(0, item);
                    }

                    // The cursor starts at the second record because index 0 is now the open
                    // point; a single-record list starts at 0.
                    int point = 1 >= response.historyItems.size() ? 0 : 1;
                    // All padded morning points take the date of that record.
                    String datePrefix = response.historyItems.get(point).datetime.substring(0, 8);
                    // Morning padding stops at the end of the first session or at the current
                    // point count, whichever comes first.
                    int morningEnd = absPointOnChartCurrent >= gap ? gap : absPointOnChartCurrent;
                    for (int needNumber = 1; needNumber < morningEnd; needNumber++)
                    {
                        Date pointDate = new Date();
                        // The expected stamp for slot needNumber is the open plus needNumber
                        // minutes. For example, slot 5 with a 09:30 open is 0935.
                        pointDate.setTime(openTimeDate.getTime() + (needNumber * 1000 * 60));
                        String dateStr = datePrefix + formatHhMm(pointDate);

                        OHLCItem ohlcItem = response.historyItems.get(point);
                        if (ohlcItem == null)
                        {
                            L.e("走势线数据异常");
                            break;
                        }
                        // A record at the cursor with a different stamp means that minute is
                        // missing, and a flat point is inserted for it.
                        if (!ohlcItem.datetime.equals(dateStr))
                        {
                            // The filler normally copies the record before the cursor, which is
                            // the last minute known before the gap. When the cursor already sits
                            // on the final record and the slot is past it, the filler copies that
                            // final record instead.
                            if (needNumber <= point || point != response.historyItems.size() - 1)
                            {
                                ohlcItem = response.historyItems.get(point - 1);
                            }

                            OHLCItem item = new OHLCItem();

                            item.averagePrice = ohlcItem.averagePrice;
                            item.closePrice = ohlcItem.closePrice;
                            item.datetime = dateStr;
                            // The filler copies prices, average, previous close and IOPV values;
                            // its volume is cleared so the inserted minute shows no trading.
                            clearTradeVolume(item);
                            item.reference_price = ohlcItem.reference_price;
                            item.iopv = ohlcItem.iopv;
                            item.iopvPre = ohlcItem.iopvPre;

                            // Once the list has reached the expected count, each insert is paired
                            // with dropping the last record, so the size does not grow past the
                            // count.
                            if (response.historyItems.size() < absPointOnChartCurrent)
                            {
                                response.historyItems.add(needNumber, item);
                            }
                            else
                            {
                                response.historyItems.add(needNumber, item);
                                response.historyItems.remove(response.historyItems.size() - 1);
                            }
                        }
                        // Each insert shifts later records right by one, so moving the cursor with
                        // needNumber keeps it on the record for the next minute. The cursor is
                        // clamped to the last index.
                        point++;
                        if (point >= response.historyItems.size())
                            point--;
                    }

                    // The number of points expected so far, capped at the day's total.
                    int mergeLastData = totalTime > absPointOnChartCurrent ? absPointOnChartCurrent : totalTime;
                    // A record stamped one minute after the first session's close, or one minute
                    // after the second session's end, is folded into the close point at index gap
                    // - 1.
                    if (gap < mergeLastData)
                    {
                        // 收盘后一分钟的资料并入收盘点
                        OHLCItem todayLastData = response.historyItems.get(point);
                        String todayLastTimeStr = todayLastData.datetime;
                        Date clost1Date = new Date();
                        clost1Date.setTime(closeTimeDate.getTime() + (1 * 1000 * 60));

                        Date break2Date = new Date();
                        break2Date.setTime(breakEndTimeDate.getTime() + (1 * 1000 * 60));

                        if (todayLastTimeStr.endsWith(formatHhMm(clost1Date)) || todayLastTimeStr.endsWith(formatHhMm(break2Date)))
                        {
                            // The close point is replaced by a field-by-field copy before it is
                            // changed. The original object, which is also in the list that
                            // processChartResponse passed to the history cache, is left unaltered.
                            OHLCItem cachedClose = response.historyItems.get(gap - 1);
                            OHLCItem closeItem = new OHLCItem();
                            closeItem.datetime = cachedClose.datetime;
                            closeItem.time = cachedClose.time;
                            closeItem.openPrice = cachedClose.openPrice;
                            closeItem.highPrice = cachedClose.highPrice;
                            closeItem.lowPrice = cachedClose.lowPrice;
                            closeItem.closePrice = cachedClose.closePrice;
                            closeItem.averagePrice = cachedClose.averagePrice;
                            closeItem.tradeVolume = cachedClose.tradeVolume;
                            closeItem.tradeVolumeRawData = cachedClose.tradeVolumeRawData;
                            closeItem.fp_volume = cachedClose.fp_volume;
                            closeItem.fp_amount = cachedClose.fp_amount;
                            closeItem.reference_price = cachedClose.reference_price;
                            closeItem.transaction_price = cachedClose.transaction_price;
                            closeItem.openInterest = cachedClose.openInterest;
                            closeItem.change = cachedClose.change;
                            closeItem.changeRate = cachedClose.changeRate;
                            closeItem.isAfterHours = cachedClose.isAfterHours;
                            closeItem.iopv = cachedClose.iopv;
                            closeItem.iopvPre = cachedClose.iopvPre;
                            closeItem.buyNum = cachedClose.buyNum;
                            closeItem.sellNum = cachedClose.sellNum;
                            closeItem.entrustDiff = cachedClose.entrustDiff;
                            closeItem.volRatio = cachedClose.volRatio;
                            closeItem.setMd(cachedClose.getMd());
                            response.historyItems.set(gap - 1, closeItem);
                            response.historyItems.get(gap - 1).averagePrice = todayLastData.averagePrice;
                            response.historyItems.get(gap - 1).closePrice = todayLastData.closePrice;
                            // Prices and IOPV come from the folded record, and volumes are summed
                            // as integers. For example, 300 at the close and 50 a minute later
                            // give 350. The folded record is then removed.
                            response.historyItems.get(gap - 1).tradeVolume =
                                    (FormatUtility.formatStringToInt(response.historyItems.get(gap - 1).tradeVolume) + FormatUtility.formatStringToInt(todayLastData.tradeVolume)) + "";
                            response.historyItems.get(gap - 1).reference_price = todayLastData.reference_price;
                            response.historyItems.get(gap - 1).iopv = todayLastData.iopv;
                            response.historyItems.get(gap - 1).iopvPre = todayLastData.iopvPre;
                            response.historyItems.remove(todayLastData);
                            // The removal shortens the list, so the cursor is pulled back if it
                            // now points past the end.
                            if (point >= response.historyItems.size())
                                point--;
                        }
                    }

                    // Under itemID 1 the afternoon starts one minute after the second session
                    // start, and each point is stored one index earlier. With gap 121, index 121
                    // holds 13:01, while under itemID 2 it holds 13:00. Raising mergeLastData by
                    // one keeps the same number of afternoon points.
                    int needNumber;
                    if (itemID == 1)
                    {
                        needNumber = gap + 1;
                        mergeLastData += 1;
                    }
                    else
                    {
                        needNumber = gap;
                    }

                    for (; needNumber < mergeLastData; needNumber++)
                    {
                        Date pointDate = new Date();
                        // The expected stamp is the second session start plus (needNumber - gap)
                        // minutes.
                        pointDate.setTime(breakStartTimeDate.getTime() + ((needNumber - gap) * 1000 * 60));
                        String dateStr = datePrefix + formatHhMm(pointDate);

                        OHLCItem ohlcItem = response.historyItems.get(point);
                        if (ohlcItem == null)
                        {
                            L.e("走势线数据异常");
                            break;
                        }

                        if (!ohlcItem.datetime.equals(dateStr))
                        {
                            // Chooses the source record as in the morning loop, with the index
                            // offset by one under itemID 1.
                            if (needNumber <= (itemID == 1 ? point + 1 : point) || point != response.historyItems.size() - 1)
                            {
                                ohlcItem = response.historyItems.get(point - 1);
                            }

                            OHLCItem item = new OHLCItem();
                            item.averagePrice = ohlcItem.averagePrice;
                            item.closePrice = ohlcItem.closePrice;
                            item.datetime = dateStr;
                            clearTradeVolume(item);
                            item.reference_price = ohlcItem.reference_price;
                            item.iopv = ohlcItem.iopv;
                            item.iopvPre = ohlcItem.iopvPre;

                            // Afternoon fillers are inserted only while the list is at most the
                            // expected count; unlike the morning loop, nothing is dropped to make
                            // room.
                            if (response.historyItems.size() <= absPointOnChartCurrent)
                            {
                                if (itemID == 2)
                                {
                                    response.historyItems.add(needNumber, item);
                                }
                                else if (itemID == 1)
                                {
                                    response.historyItems.add(needNumber - 1, item);
                                }
                            }
                        }

                        point++;
                        if (point >= response.historyItems.size())
                            point--;
                    }
                }
                else
                {
                    if (itemID == 2 && response.historyItems.size() > gap)
                    {
                        OHLCItem ohlcItem = response.historyItems.get(gap - 1);
                        String lastDate = ohlcItem.datetime.substring(0, 8);
                        Date breakStartTimeDate2 = new Date();
                        breakStartTimeDate2.setTime(breakStartTimeDate.getTime());
                        String dateStr = lastDate + formatHhMm(breakStartTimeDate2);

                        if (!(dateStr.substring(8, 12).equals(breakStartTime.replace(":", ""))))
                        {
                            OHLCItem item = new OHLCItem();
                            item.averagePrice = ohlcItem.averagePrice;
                            item.closePrice = ohlcItem.closePrice;
                            item.datetime = dateStr;
                            clearTradeVolume(item);
                            item.iopv = ohlcItem.iopv;
                            item.iopvPre = ohlcItem.iopvPre;
                            item.reference_price = ohlcItem.reference_price;
                            if (response.historyItems.size() <= absPointOnChartCurrent)
                                response.historyItems.add(gap, item);
                        }
                    }

                    // History already past the expected count is cut from the end. For example,
                    // 250 records at 136 expected keep the first 136.
                    if (response.historyItems.size() > absPointOnChartCurrent)
                    {
                        while (response.historyItems.size() > absPointOnChartCurrent)
                        {
                            response.historyItems.remove(response.historyItems.size() - 1);
                        }
                    }
                }
            }
            else
            {
                // 没有历史资料时，以昨收画满至当前笔数
                response.historyItems = new CopyOnWriteArrayList();

                // Without history, every point up to the current count is drawn flat at the
                // previous close and carries the quote's current and previous IOPV.
                String preCloseStr = getPreClosePrice(itemQuote, preNow);

                // The date prefix comes from the server time first, then from the quote's
                // datetime, and otherwise from today's device date.
                String datePrefix = new SimpleDateFormat("yyyyMMdd").format(currentDate);
                if (mainTime == null)
                {
                    if (itemQuote.datetime != null)
                    {
                        datePrefix = itemQuote.datetime.substring(0, 8);
                    }
                }
                else
                {
                    datePrefix = mainTime.substring(0, 8);
                }

                int morningEnd = absPointOnChartCurrent >= gap ? gap : absPointOnChartCurrent;
                // Unlike the history branch, the open minute is created here, at needNumber 0.
                for (int needNumber = 0; needNumber < morningEnd; needNumber++)
                {
                    Date pointDate = new Date();
                    pointDate.setTime(openTimeDate.getTime() + (needNumber * 1000 * 60));
                    String dateStr = datePrefix + formatHhMm(pointDate);
                    OHLCItem item = new OHLCItem();

                    item.closePrice = preCloseStr;
                    item.datetime = dateStr;
                    clearTradeVolume(item);
                    item.reference_price = preCloseStr;
                    item.iopv = itemQuote.IOPV;
                    item.iopvPre = itemQuote.preIOPV;
                    response.historyItems.add(item);
                }

                // Uses the same afternoon numbering as the history branch. For example, 13:15
                // under itemID 1 with gap 121 creates 15 points stamped 13:01 to 13:15.
                int mergeLastData = totalTime > absPointOnChartCurrent ? absPointOnChartCurrent : totalTime;

                int needNumber;
                if (itemID == 1)
                {
                    needNumber = gap + 1;
                    mergeLastData += 1;
                }
                else
                {
                    needNumber = gap;
                }

                for (; needNumber < mergeLastData; needNumber++)
                {
                    Date pointDate = new Date();
                    pointDate.setTime(breakStartTimeDate.getTime() + ((needNumber - gap) * 1000 * 60));
                    String dateStr = datePrefix + formatHhMm(pointDate);
                    OHLCItem item = new OHLCItem();
                    item.closePrice = preCloseStr;
                    item.datetime = dateStr;
                    clearTradeVolume(item);
                    item.reference_price = preCloseStr;
                    item.iopv = itemQuote.IOPV;
                    item.iopvPre = itemQuote.preIOPV;

                    response.historyItems.add(item);
                }
            }
        }
        catch (ParseException e)
        {
            // A session time that fails to parse stops the padding here, but the range values
            // below are still computed.
            L.printStackTrace(e);
        }

        // The range and maximum volume come from the pre-padding copy plus any added open point,
        // so filler points do not change them. Indexes 0, 1 and 3 of the result are assigned as
        // maximum close, minimum close and maximum volume.
        float[] floatArr = ChartCalculationUtil.caculateMaxMin(preChartList, preCloseFloat);

        response.maxClosePrice = floatArr[0];
        response.minClosePrice = floatArr[1];
        response.preCloceFloat = preCloseFloat;
        response.maxVolume = floatArr[3];
    }

    /**
     * 依交易时段补齐五日分时走势资料，并计算最高最低价
     */
    private static void fillFiveDayChart(QuoteItem itemQuote, int itemID, ChartResponse response, boolean preNow)
    {
        // Unlike fillOneDayChart, there is no check for a cached previous close before this step;
        // the quote's gaps are filled from the five-day cache maps.
        if (!itemQuote.id.endsWith(".cff") && !preNow)
        {
            // 从缓存补齐昨收
            fillQuoteFromCache(CHART_TYPE_FIVE_DAY, itemQuote, response);
        }
        // dayList comes from buildDayList and fillDayList. Slot by slot, it gives the date of each
        // block of dayPoints records.
        ArrayList<String> dayList = response.dayList;
        String mainTime = response.mainTime;
        float preCloseFloat = FormatUtility.formatStringToFloat(getPreClosePrice(itemQuote, preNow));
        if (preCloseFloat <= 0)
        {
            L.e("没有昨收");
            return;
        }

        // 用一份复本计算最高最低价，不受后续补点影响
        CopyOnWriteArrayList<OHLCItem> preChartList = response.historyItems == null ? null : new CopyOnWriteArrayList(response.historyItems);

        MarketInfoItem marketInfoItem = MarketInfo.get(itemQuote.market + itemQuote.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null)
        {
            marketInfoItem = MarketInfo.get(itemQuote.market);
        }
        String[][] timezone = marketInfoItem.timezone;
        String openTime = insertAt(timezone[0][0], ":", 2);
        String closeTime = insertAt(timezone[0][1], ":", 2);
        String breakStartTime = insertAt(timezone[1][0], ":", 2);
        String breakEndTime = insertAt(timezone[1][1], ":", 2);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try
        {
            Date openTimeDate = sdf.parse(openTime);
            Date closeTimeDate = sdf.parse(closeTime);
            Date breakStartTimeDate = sdf.parse(breakStartTime);
            Date breakEndTimeDate = sdf.parse(breakEndTime);
            // 第一个时段的分钟数（含开盘点）
            int gap = (int) (closeTimeDate.getTime() - openTimeDate.getTime()) / 1000 / 60 + 1;
            int breakTime = (int) (breakEndTimeDate.getTime() - breakStartTimeDate.getTime()) / 1000 / 60;
            // 每日的总笔数
            int dayPoints = gap + (itemID == 2 ? breakTime + 1 : breakTime);
            // Each day owns a fixed block of dayPoints slots, and day n starts at index n *
            // dayPoints. For example, 241 points per day gives 1205 for five days.
            response.totalTimes = dayPoints * 5;
            // 当前时间
            Date currentDate = new Date();
            // The current time is chosen in the same order as in fillOneDayChart.
            Date currentTime = sdf.parse(sdf.format(currentDate));
            try
            {
                if (null != mainTime && mainTime.length() > 12)
                {
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(mainTime), ":", 2));
                }
                else if ((null != itemQuote.datetime) && (itemQuote.datetime.length() > 12))
                {
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(itemQuote.datetime), ":", 2));
                }
                else if (null != response.historyItems && response.historyItems.size() > 0)
                {
                    currentTime = parseHhMm(insertAt(FormatUtility.formatToChartTime(response.historyItems.get(response.historyItems.size() - 1).datetime), ":", 2));
                }
            }
            catch (Exception e)
            {
                L.printStackTrace(e);
            }

            // 有日期的天数与最后一个日期
            String lastDay = "        ";
            // lastDay starts as eight spaces, so substring(0, 8) below works when dayList holds no
            // dates.
            int dayCount = 0;
            if (dayList != null)
            {
                for (int index = 0; index < dayList.size(); index++)
                {
                    if (!dayList.get(index).equals(""))
                    {
                        dayCount++;
                        lastDay = dayList.get(index);
                    }
                }
            }
            // Every listed day except the last counts as complete. If the quote's date differs
            // from the last listed day, that day is complete too and today adds on top. For
            // example, three dates at 241 points with the quote on a new day give 3 * 241 = 723
            // before today's minutes.
            int absPointOnChartCurrent = dayCount > 0 ? (dayCount - 1) * dayPoints : 0;
            if (itemQuote.datetime != null && !itemQuote.datetime.startsWith(lastDay.substring(0, 8)) && dayCount > 0)
            {
                absPointOnChartCurrent += dayPoints;
            }

            // Before the open, the count gains one only when the last record is today's open
            // point.
            if (currentTime.getTime() - openTimeDate.getTime() < 0)
            {
                // 开盘前
                if (!"cff".equals(itemQuote.market))
                {
                    if (response.historyItems != null && response.historyItems.size() > 0)
                    {
                        String lastDateTime = response.historyItems.get(response.historyItems.size() - 1).datetime;
                        if (!TextUtils.isEmpty(mainTime) && !TextUtils.isEmpty(lastDateTime) && mainTime.length() >= 8 && lastDateTime.length() >= 8
                                && mainTime.substring(0, 8).equals(lastDateTime.substring(0, 8))
                                && openTime.replace(":", "").equals(lastDateTime.substring(8, lastDateTime.length())))
                        {
                            absPointOnChartCurrent++;
                        }
                    }
                }
            }
            else if (currentTime.getTime() - openTimeDate.getTime() >= 0 && currentTime.getTime() - closeTimeDate.getTime() < 0)
            {
                // During the first session, today's minutes since the open plus the open point are
                // added. For example, 723 + 31 = 754 at 10:00.
                absPointOnChartCurrent = absPointOnChartCurrent + (int) ((currentTime.getTime() - openTimeDate.getTime()) / 1000L / 60L) + 1;
            }
            else if (currentTime.getTime() - closeTimeDate.getTime() >= 0 && currentTime.getTime() - breakStartTimeDate.getTime() < 0)
            {
                absPointOnChartCurrent += gap;
            }
            else if (currentTime.getTime() - breakStartTimeDate.getTime() >= 0 && currentTime.getTime() - breakEndTimeDate.getTime() < 0)
            {
                absPointOnChartCurrent += (int) (gap + (currentTime.getTime() - breakStartTimeDate.getTime()) / 1000L / 60L);
                if (itemID == 2)
                {
                    absPointOnChartCurrent++;
                }
            }
            else if (currentTime.getTime() - breakEndTimeDate.getTime() >= 0)
            {
                absPointOnChartCurrent += dayPoints;
            }

            if (response.historyItems != null && response.historyItems.size() > 0)
            {
                if (response.historyItems.size() < absPointOnChartCurrent)
                {
                    // Listed days are padded one at a time. Padding stops at the first empty slot
                    // or at the first day with no cached five-day previous close.
                    int dayIndex = 0;
                    while (true)
                    {
                        if (dayIndex >= dayList.size())
                        {
                            break;
                        }
                        if (TextUtils.isEmpty(dayList.get(dayIndex)))
                        {
                            break;
                        }
                        if (TextUtils.isEmpty(CacheChartModel.getInstance().getReferencePriceMap(CHART_TYPE_FIVE_DAY, itemQuote.id).get(dayList.get(dayIndex))))
                        {
                            break;
                        }
                        // The day's slots start at dayIndex * dayPoints, which assumes every
                        // earlier day was padded to its full block.
                        int dayStart = dayIndex * dayPoints;
                        String datePrefix = dayList.get(dayIndex).substring(0, 8);
                        // On the first day, an open point is added as in fillOneDayChart and also
                        // goes into the range copy.
                        if (dayIndex == 0)
                        {
                            // 第一笔不是开盘点时补上开盘点
                            String firstDateTime = response.historyItems.get(dayStart).datetime;
                            if (!firstDateTime.substring(8, firstDateTime.length()).equals(openTime.replace(":", "")))
                            {
                                OHLCItem item = new OHLCItem();
                                item.datetime = datePrefix + openTime.replace(":", "");
                                String referencePrice;
                                if (null != response.referencePrice && !TextUtils.isEmpty(response.referencePrice.get(item.datetime.substring(0, 8))))
                                {
                                    referencePrice = response.referencePrice.get(item.datetime.substring(0, 8));
                                }
                                else
                                {
                                    referencePrice = preCloseFloat + "";
                                }
                                item.reference_price = referencePrice;
                                item.closePrice = referencePrice;
                                clearTradeVolume(item);
                                if (null != response.referenceIOPVPrice && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item.datetime.substring(0, 8))))
                                {
                                    item.iopvPre = response.referenceIOPVPrice.get(item.datetime.substring(0, 8));
                                }
                                else
                                {
                                    item.iopvPre = itemQuote.preIOPV;
                                }
                                preChartList.add(0, item);
                                if (response.historyItems.size() < absPointOnChartCurrent)
                                {
                                    response.historyItems.add(0, item);
                                }
                            }
                        }
                        else
                        {
                            OHLCItem dayFirstItem = null;
                            try
                            {
                                // A day with no record yet at its start index leaves dayFirstItem
                                // null, and its open point is then inserted.
                                dayFirstItem = response.historyItems.get(dayStart);
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                // 该日尚无资料，补上开盘点
                            }
                            if (dayFirstItem == null || !dayFirstItem.datetime.substring(8, dayFirstItem.datetime.length()).equals(openTime.replace(":", "")))
                            {
                                OHLCItem item = new OHLCItem();
                                item.datetime = datePrefix + openTime.replace(":", "");
                                String referencePrice;
                                if (null != response.referencePrice && !TextUtils.isEmpty(response.referencePrice.get(item.datetime.substring(0, 8))))
                                {
                                    referencePrice = response.referencePrice.get(item.datetime.substring(0, 8));
                                }
                                else
                                {
                                    referencePrice = "" + preCloseFloat;
                                }
                                item.reference_price = referencePrice;
                                item.closePrice = referencePrice;
                                clearTradeVolume(item);
                                if (null != response.referenceIOPVPrice && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item.datetime.substring(0, 8))))
                                {
                                    item.iopvPre = response.referenceIOPVPrice.get(item.datetime.substring(0, 8));
                                }
                                else
                                {
                                    item.iopvPre = itemQuote.preIOPV;
                                }
                                if (response.historyItems.size() < absPointOnChartCurrent)
                                {
                                    response.historyItems.add(dayStart, item);
                                }
                            }
                        }

                        int needNumber = dayStart + 1;
                        // The cursor starts at the day's second slot, or one slot back when the
                        // list ends there.
                        int point = needNumber >= response.historyItems.size() ? needNumber - 1 : needNumber;
                        int afternoonStart = gap + dayStart;
                        int remain = absPointOnChartCurrent - dayStart;
                        int lastDayIndex = dayCount - 1;
                        // Only the last listed day stops partway, at its share of the expected
                        // count. Earlier days are padded through the whole first session.
                        int morningEnd = (dayIndex == lastDayIndex && remain < gap) ? remain + dayStart : afternoonStart;
                        for (; needNumber < morningEnd; needNumber++)
                        {
                            Date pointDate = new Date();
                            pointDate.setTime(openTimeDate.getTime() + (needNumber - dayStart) * 1000 * 60);
                            String dateStr = dayList.get(dayIndex).substring(0, 8) + formatHhMm(pointDate);
                            OHLCItem ohlcItem = response.historyItems.get(point);
                            if (ohlcItem == null)
                            {
                                L.e("走势线数据异常");
                                break;
                            }
                            if (!ohlcItem.datetime.equals(dateStr))
                            {
                                // Chooses the source record as in fillOneDayChart: normally the
                                // record before the cursor, or the final record when the slot is
                                // past it.
                                if (needNumber <= point || point != response.historyItems.size() - 1)
                                {
                                    ohlcItem = response.historyItems.get(point - 1);
                                }
                                OHLCItem item = new OHLCItem();
                                item.averagePrice = ohlcItem.averagePrice;
                                item.closePrice = ohlcItem.closePrice;
                                item.datetime = dateStr;
                                clearTradeVolume(item);
                                item.reference_price = ohlcItem.reference_price;
                                item.iopv = ohlcItem.iopv;
                                item.iopvPre = ohlcItem.iopvPre;
                                // Morning fillers are inserted only while the list is below the
                                // expected count, and nothing is dropped here.
                                if (response.historyItems.size() < absPointOnChartCurrent)
                                {
                                    response.historyItems.add(needNumber, item);
                                }
                            }
                            point++;
                            if (point >= response.historyItems.size())
                                point--;
                        }

                        int dayEnd = dayPoints + dayStart;
                        // The last listed day ends at its share of the expected count; earlier
                        // days end at their full block.
                        if (dayIndex == lastDayIndex && remain < dayPoints)
                        {
                            dayEnd = remain + dayStart;
                        }
                        // Folds a record stamped one minute after the first close, or one minute
                        // after the second session's end, into the day's close point.
                        if (afternoonStart < dayEnd)
                        {
                            // 收盘后一分钟的资料并入收盘点
                            OHLCItem todayLastData = response.historyItems.get(point);
                            String todayLastTimeStr = todayLastData.datetime;
                            Date clost1Date = new Date();
                            clost1Date.setTime(closeTimeDate.getTime() + 60000L);
                            Date break2Date = new Date();
                            break2Date.setTime(breakEndTimeDate.getTime() + 60000L);
                            if (todayLastTimeStr.endsWith(formatHhMm(clost1Date)) || todayLastTimeStr.endsWith(formatHhMm(break2Date)))
                            {
                                // Unlike fillOneDayChart, the close point at afternoonStart - 1 is
                                // edited in place rather than replaced by a copy.
                                int mergeIndex = afternoonStart - 1;
                                response.historyItems.get(mergeIndex).averagePrice = todayLastData.averagePrice;
                                response.historyItems.get(mergeIndex).closePrice = todayLastData.closePrice;
                                response.historyItems.get(mergeIndex).tradeVolume = ""
                                        + (FormatUtility.formatStringToInt(response.historyItems.get(mergeIndex).tradeVolume) + FormatUtility.formatStringToInt(todayLastData.tradeVolume));
                                response.historyItems.get(mergeIndex).reference_price = todayLastData.reference_price;
                                response.historyItems.get(mergeIndex).iopv = todayLastData.iopv;
                                response.historyItems.get(mergeIndex).iopvPre = todayLastData.iopvPre;
                                response.historyItems.remove(todayLastData);
                                if (point >= response.historyItems.size())
                                    point--;
                            }
                        }
                        // Under itemID 1 the afternoon range and its end move up by one, matching
                        // the one-day numbering, and inserts go one index earlier.
                        if (itemID == 1)
                        {
                            afternoonStart++;
                            dayEnd++;
                        }

                        for (; afternoonStart < dayEnd; afternoonStart++)
                        {
                            Date pointDate = new Date();
                            // The stamp is the second session start plus the slot's offset within
                            // the day's afternoon.
                            pointDate.setTime(breakStartTimeDate.getTime() + (afternoonStart - dayStart - gap) * 1000 * 60);
                            String dateStr = dayList.get(dayIndex).substring(0, 8) + formatHhMm(pointDate);
                            OHLCItem ohlcItem = response.historyItems.get(point);
                            if (ohlcItem == null)
                            {
                                L.e("走势线数据异常");
                                break;
                            }
                            if (!ohlcItem.datetime.equals(dateStr))
                            {
                                if (afternoonStart <= point || point != response.historyItems.size() - 1)
                                {
                                    ohlcItem = response.historyItems.get(point - 1);
                                }
                                else if (1 == itemID)
                                {
                                    // 与前一笔相隔超过一分钟时改以前一笔补点
                                    try
                                    {
                                        // At the final record under itemID 1, if that record is
                                        // more than 60 seconds after its predecessor, the
                                        // predecessor's values are carried into the gap. For
                                        // example, a last record at 1305 after 1300 copies the
                                        // 1300 record.
                                        SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyyMMddHHmm");
                                        int previous = point - 1;
                                        long previousSeconds = minuteFormat.parse(response.historyItems.get(previous).datetime).getTime() / 1000L;
                                        if (minuteFormat.parse(ohlcItem.datetime).getTime() / 1000L - previousSeconds > 60L)
                                        {
                                            ohlcItem = response.historyItems.get(previous);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        L.printStackTrace(e);
                                    }
                                }
                                OHLCItem item = new OHLCItem();
                                item.averagePrice = ohlcItem.averagePrice;
                                item.closePrice = ohlcItem.closePrice;
                                item.datetime = dateStr;
                                clearTradeVolume(item);
                                item.reference_price = ohlcItem.reference_price;
                                item.iopv = ohlcItem.iopv;
                                item.iopvPre = ohlcItem.iopvPre;
                                if (response.historyItems.size() <= absPointOnChartCurrent)
                                {
                                    if (itemID == 2)
                                    {
                                        response.historyItems.add(afternoonStart, item);
                                    }
                                    else if (itemID == 1)
                                    {
                                        response.historyItems.add(afternoonStart - 1, item);
                                    }
                                }
                            }
                            point++;
                            if (point >= response.historyItems.size())
                                point--;
                        }
                        // Moves on to the next listed day; the loop ends at the first stop
                        // condition above.
                        dayIndex++;
                    }
                }
                else
                {
                    // History past the expected count is cut from the end, as in the one-day
                    // chart.
                    if (response.historyItems.size() > absPointOnChartCurrent)
                    {
                        while (response.historyItems.size() > absPointOnChartCurrent)
                        {
                            response.historyItems.remove(response.historyItems.size() - 1);
                        }
                    }
                }
            }
            else
            {
                // 没有历史资料时，以昨收画满当日至当前笔数
                response.historyItems = new CopyOnWriteArrayList();
                // Without history, only today is drawn, and only when a five-day previous close is
                // cached for today's date; otherwise historyItems stays an empty list.
                String preCloseStr = getPreClosePrice(itemQuote, preNow);
                String datePrefix = new SimpleDateFormat("yyyyMMdd").format(currentDate);
                if (mainTime == null)
                {
                    if (itemQuote.datetime != null)
                    {
                        datePrefix = itemQuote.datetime.substring(0, 8);
                    }
                }
                else
                {
                    datePrefix = mainTime.substring(0, 8);
                }
                if (!TextUtils.isEmpty(CacheChartModel.getInstance().getReferencePriceMap(CHART_TYPE_FIVE_DAY, itemQuote.id).get(datePrefix)))
                {
                    int morningEnd = absPointOnChartCurrent >= gap ? gap : absPointOnChartCurrent;
                    for (int needNumber = 0; needNumber < morningEnd; needNumber++)
                    {
                        Date pointDate = new Date();
                        pointDate.setTime(openTimeDate.getTime() + needNumber * 1000 * 60);
                        String dateStr = datePrefix + formatHhMm(pointDate);
                        OHLCItem item = new OHLCItem();
                        item.closePrice = preCloseStr;
                        item.datetime = dateStr;
                        clearTradeVolume(item);
                        item.reference_price = preCloseStr;
                        item.iopv = itemQuote.IOPV;
                        item.iopvPre = itemQuote.preIOPV;
                        response.historyItems.add(item);
                    }
                    // The count is capped at one day's points because only today is drawn here.
                    int mergeLastData = absPointOnChartCurrent < dayPoints ? absPointOnChartCurrent : dayPoints;
                    int needNumber;
                    if (itemID == 1)
                    {
                        needNumber = gap + 1;
                        mergeLastData++;
                    }
                    else
                    {
                        needNumber = gap;
                    }
                    for (; needNumber < mergeLastData; needNumber++)
                    {
                        Date pointDate = new Date();
                        pointDate.setTime(breakStartTimeDate.getTime() + (needNumber - gap) * 1000 * 60);
                        String dateStr = datePrefix + formatHhMm(pointDate);
                        OHLCItem item = new OHLCItem();
                        item.closePrice = preCloseStr;
                        item.datetime = dateStr;
                        clearTradeVolume(item);
                        item.reference_price = preCloseStr;
                        item.iopv = itemQuote.IOPV;
                        item.iopvPre = itemQuote.preIOPV;
                        response.historyItems.add(item);
                    }
                    // The drawn date takes the first day slot because it is the only day shown.
                    dayList.set(0, datePrefix);
                }
            }
        }
        catch (ParseException e)
        {
            L.printStackTrace(e);
        }

        // The range is computed from the pre-padding copy, as in fillOneDayChart.
        float[] floatArr = ChartCalculationUtil.caculateMaxMin(preChartList, preCloseFloat);
        response.maxClosePrice = floatArr[0];
        response.minClosePrice = floatArr[1];
        response.preCloceFloat = preCloseFloat;
        response.maxVolume = floatArr[3];
    }

    /**
     * @param itemQuote        itemQuote
     * @param response         response
     */
    public static void fillDayList(QuoteItem itemQuote, ChartResponse response)
    {
        try
        {
            // Today's date comes from the server time when it has a date part, otherwise from the
            // quote's datetime; with neither, it is an empty string.
            String datetime = "";
            if (null != response.mainTime && response.mainTime.length() >= 8)
            {
                datetime = response.mainTime.substring(0, 8);
            }
            else if (null != itemQuote && null != itemQuote.datetime && itemQuote.datetime.length() >= 8)
            {
                datetime = itemQuote.datetime.substring(0, 8);
            }

            // A date not yet listed goes into the slot right after the counted non-empty ones, if
            // one is free. For example, D1, D2, empty, empty, empty gains the date in slot 2. This
            // assumes slots are filled from the front.
            if (!response.dayList.contains(datetime))
            {
                int mapSize = response.dayList.size();
                int count = 0;
                for (int index = 0; index < mapSize; index++)
                {
                    if (!TextUtils.isEmpty(response.dayList.get(index)))
                    {
                        count = count + 1;
                    }
                }

                if (mapSize > count)
                {
                    response.dayList.set(count, datetime);
                }
            }

            // Trading sessions are built after the list is final, so the added date gets its
            // sessions too.
            buildTradingTime(itemQuote.market, itemQuote.subtype, response, response.dayList);
        }
        catch (Exception e)
        {
            // Any failure, such as a null dayList, is logged and leaves the response as it is.
            L.printStackTrace(e);
        }
    }

    // 取最后一笔走势的收盘价作为盘后走势的昨收
    private static void parseAfterHours(ChartResponse response, String chartType, String afterHoursData, String referencePrice, String mainTime, String id, String market,
            String subtype)
    {
        // The regular session's last close is the reference for the after-hours chart. When there
        // is none, the previous close passed in is used instead, and that previous close is also
        // passed separately.
        String lastClosePrice = getLastClosePrice(response.historyItems, chartType, id);
        response.afterHoursChartResponse = AfterHoursChartParser.parseChartData(afterHoursData, TextUtils.isEmpty(lastClosePrice) ? referencePrice : lastClosePrice, referencePrice, mainTime, id,
                market, subtype);
    }

    /**
     * 解析走势 line 资料，并依市场格式化
     */
    private static void parseChartLines(ChartResponse response, String chartLine, String market, String subtype, String chartType, String id,
            ConcurrentHashMap<String, String> referencePriceMap)
    {
        // Works like the line part of parseFormattedChart, reusing the cached previous-IOPV map so
        // the first value seen for a date wins.
        ConcurrentHashMap<String, String> referenceIOPVPriceMap = CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, id);
        if (null == referenceIOPVPriceMap)
        {
            referenceIOPVPriceMap = new ConcurrentHashMap();
        }
        if (!TextUtils.isEmpty(chartLine))
        {
            String[] chartLineList = chartLine.split(ChartSeparators.RECORD);
            if (chartLineList.length > 0)
            {
                response.historyItems = new CopyOnWriteArrayList();
                for (String s : chartLineList)
                {
                    OHLCItem item = new OHLCItem();
                    String[] items = s.split(ChartSeparators.FIELD);
                    for (int j = 0; j < chartFieldKeys.length; j++)
                    {
                        if (j == 4)// 作为昨收字段
                        {
                            // bj records overwrite the date's previous close, formatted with
                            // formatPrice before it is stored.
                            if (market.equals("bj") && items.length >= 5)
                            {
                                CommonUtils.putInMap(referencePriceMap, item.datetime.substring(0, 8), FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype));
                            }
                            String referencePrice = referencePriceMap.get(item.datetime.substring(0, 8)) == null ? "" : referencePriceMap.get(item.datetime.substring(0, 8));
                            if (TextUtils.isEmpty(referencePrice) && items.length >= 5)
                            {
                                referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype);
                            }
                            // The previous close and previous IOPV reach setItemField already
                            // decoded and formatted, which is why setItemField skips decoding for
                            // those two keys.
                            setItemField(chartFieldKeys[j], item, referencePrice);
                        }
                        else if (j < items.length)
                        {
                            if (j == 6)// IOPV字段
                            {
                                String iopvPrice = referenceIOPVPriceMap.get(item.datetime.substring(0, 8));
                                if (TextUtils.isEmpty(iopvPrice))
                                {
                                    String decodedIopv = FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype);
                                    setItemField(chartFieldKeys[j], item, decodedIopv);
                                    CommonUtils.putInMap(referenceIOPVPriceMap, item.datetime.substring(0, 8), decodedIopv);
                                }
                                else
                                {
                                    setItemField(chartFieldKeys[j], item, iopvPrice);
                                }
                            }
                            else
                            {
                                setItemField(chartFieldKeys[j], item, items[j]);
                            }
                        }
                    }
                    // Formats the decoded prices and volumes and derives entrustDiff. The previous
                    // close and previous IOPV are left alone here because they were formatted
                    // above.
                    formatItemFields(item, market, subtype);
                    // 开盘时间之前的资料不加入
                    if (!isBeforeTime(getOpenTimeMillis(market, subtype), item.datetime))
                        response.historyItems.add(item);
                }
            }
        }
        // The maps are saved even when chartLine was empty, so previous closes parsed from the
        // reference section still reach the cache.
        CacheChartModel.getInstance().saveReferencePriceMap(chartType, id, referencePriceMap);
        response.referencePrice = referencePriceMap;
        CacheChartModel.getInstance().saveReferenceIOPVPriceMap(chartType, id, referenceIOPVPriceMap);
        response.referenceIOPVPrice = referenceIOPVPriceMap;
    }

    // 以缓存的昨收与IOPV昨收补齐行情资料
    private static void fillQuoteFromCache(String chartType, QuoteItem itemQuote, ChartResponse response)
    {
        try
        {
            // A null or short mainTime throws here, before any assignment, and the catch leaves
            // the quote unchanged.
            String dateStr = response.mainTime.substring(0, 8);
            // The market is reset from the stock code's permission entry. The cached previous
            // close and previous IOPV for the server's date then replace the quote's own values
            // when present.
            itemQuote.market = MarketPermission.getInstance().getMarketByStockCode(itemQuote.id);
            if (CacheChartModel.getInstance().getReferencePriceMap(chartType, itemQuote.id).get(dateStr) != null)
            {
                itemQuote.preClosePrice = CacheChartModel.getInstance().getReferencePriceMap(chartType, itemQuote.id).get(dateStr);
            }
            // datetime is set to the server time even when no cached price exists for that date.
            itemQuote.datetime = response.mainTime;
            if (CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, itemQuote.id).get(dateStr) != null)
            {
                itemQuote.preIOPV = CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, itemQuote.id).get(dateStr);
            }
        }
        catch (Exception e)
        {
            L.printStackTrace(e);
        }
    }

    /**
     * 合并缓存与新取得的走势资料，并依走势图类型补齐分时资料
     *
     * @param chartType 走势图的型别
     * @param itemQuote 行情资料
     * @param response 走势回应
     * @param itemID 补点规则类型
     * @param preNow boolean
     */
    public static void processChartResponse(String chartType, QuoteItem itemQuote, ChartResponse response, int itemID, boolean preNow)
    {
        // The hkd1-suffixed code keys the cached history, while itemQuote.id keys previous closes,
        // md and volume ratio.
        String id = appendHkdSuffix(itemQuote.id);
        CopyOnWriteArrayList<OHLCItem> cacheList;
        // Only the one-day and five-day charts use cached history; other types start from an empty
        // list.
        if (!chartType.equals(CHART_TYPE_ONE_DAY) && !chartType.equals(CHART_TYPE_FIVE_DAY))
        {
            cacheList = new CopyOnWriteArrayList();
        }
        else
        {
            cacheList = CacheChartModel.getInstance().getHistoryItems(chartType, id);
            if (!preNow)
            {
                // 当日走势的缓存不是服务端当日的资料时清除
                if (response.mainTime != null && response.mainTime.length() >= 8 && cacheList != null && !cacheList.isEmpty()
                        && !response.mainTime.substring(0, 8).equals(cacheList.get(cacheList.size() - 1).datetime.substring(0, 8))
                        && CHART_TYPE_ONE_DAY.equals(chartType))
                {
                    // A one-day cache whose last record has a different date than the server's is
                    // discarded. The five-day cache is kept across dates.
                    CacheChartModel.getInstance().clearHistoryItems(chartType, id);
                    cacheList = null;
                }
            }
        }
        if (cacheList == null)
        {
            cacheList = new CopyOnWriteArrayList();
        }
        // Holds the freshly parsed list, because response.historyItems is replaced below.
        CopyOnWriteArrayList<OHLCItem> historyItems = response.historyItems;
        if (cacheList.size() > 0)
        {
            // With no new data, the cached list is copied and used as is. Otherwise the new
            // records are merged in at their time position, and for five-day charts anything older
            // than five dates is removed.
            if (response.historyItems == null)
            {
                response.historyItems = new CopyOnWriteArrayList(cacheList);
            }
            else
            {
                response.historyItems = mergeHistory(cacheList, historyItems);
                if (chartType.equals(CHART_TYPE_FIVE_DAY))
                {
                    response.historyItems = trimToFiveDays(response.historyItems);
                }
            }
        }
        // A missing or short server time is replaced by the quote's datetime for the day-list and
        // fill steps.
        if (TextUtils.isEmpty(response.mainTime) || response.mainTime.length() < 12)
        {
            response.mainTime = itemQuote.datetime;
        }
        response.dayList = buildDayList(itemQuote.market, itemQuote.subtype, response, chartType);
        if (itemQuote.id != null && response.historyItems != null)
        {
            // The list is copied, but the records are the same objects as those passed to the
            // cache.
            CopyOnWriteArrayList<OHLCItem> saveList = new CopyOnWriteArrayList();
            saveList.addAll(response.historyItems);
            CacheChartModel.getInstance().saveHistoryItems(chartType, id, saveList);
        }
        if (itemQuote.id != null && itemQuote.id.contains("hk"))
        {
            // For codes containing hk with subtype 1400, every record's volume is set to the
            // string 0.
            if (itemQuote.subtype != null && !itemQuote.subtype.equals("") && itemQuote.subtype.equals("1400"))
            {
                if (response.historyItems != null && response.historyItems.size() > 0)
                {
                    for (int i = 0; i < response.historyItems.size(); i++)
                    {
                        response.historyItems.get(i).tradeVolume = "0";
                    }
                }
            }
        }
        // md is computed before padding, so filler points inserted later get no md value from this
        // step.
        if (CHART_TYPE_ONE_DAY.equals(chartType))
        {
            calculateMd(itemQuote.id, response);
        }
        // fillDayList must run before the fill methods, because fillFiveDayChart pads day by day
        // from dayList.
        fillDayList(itemQuote, response);
        if (chartType.equals(CHART_TYPE_ONE_DAY))
        {
            fillOneDayChart(itemQuote, itemID, response, preNow);
            // The volume ratio runs on the padded list, so filler minutes count toward the minute
            // total with their cleared volume.
            calculateVolumeRatio(response.historyItems, itemQuote, CHART_TYPE_ONE_DAY);
        }
        else if (chartType.equals(CHART_TYPE_FIVE_DAY))
        {
            fillFiveDayChart(itemQuote, itemID, response, preNow);
        }
    }

    // 指定指数以均价的两种平滑值之差计算 md
    private static void calculateMd(String code, ChartResponse response)
    {
        // Only these four index codes get md; records of all other codes are left untouched.
        if (code.equals("000001.sh") || code.equals("399001.sz") || code.equals("399005.sz") || code.equals("399006.sz"))
        {
            if (response.historyItems != null && response.historyItems.size() > 0)
            {
                CopyOnWriteArrayList<OHLCItem> historyItems = response.historyItems;
                ArrayList<Float> firstSmoothed = new ArrayList();
                ArrayList<Float> secondSmoothed = new ArrayList();
                for (int i = 0; i < historyItems.size(); i++)
                {
                    OHLCItem item;
                    Float md;
                    if (i > 0)
                    {
                        float lastFirst = firstSmoothed.size() > 0 ? firstSmoothed.get(firstSmoothed.size() - 1)
                                : FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice);
                        // The first smoothing weights the new average 2 to 1 against the last
                        // smoothed value. For example, averages 10 then 13 give (26 + 10) / 3 =
                        // 12.
                        firstSmoothed.add((FormatUtility.formatStringToFloat(historyItems.get(i).averagePrice) * 2.0F + lastFirst * 1.0F) / 3.0F);
                        float lastSecond = secondSmoothed.size() > 0 ? secondSmoothed.get(secondSmoothed.size() - 1)
                                : FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice);
                        // The second smoothing weights them equally. With the same numbers, (26 +
                        // 20) / 4 = 11.5, so md for that minute is 12 - 11.5 = 0.5.
                        secondSmoothed.add((FormatUtility.formatStringToFloat(historyItems.get(i).averagePrice) * 2.0F + lastSecond * 2.0F) / 4.0F);
                        item = historyItems.get(i);
                        md = firstSmoothed.get(i) - secondSmoothed.get(i);
                    }
                    else
                    {
                        firstSmoothed.add(FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice));
                        secondSmoothed.add(FormatUtility.formatStringToFloat(historyItems.get(0).averagePrice));
                        item = historyItems.get(i);
                        // The first minute has no earlier value, so its md is null.
                        md = null;
                    }
                    item.setMd(md);
                    if (i < response.historyItems.size() && response.historyItems.get(i) != null)
                    {
                        response.historyItems.get(i).setMd(historyItems.get(i).getMd());
                    }
                }
            }
        }
    }

    // 依市场交易时段建立各交易日的交易时间
    private static void buildTradingTime(String market, String subtype, ChartResponse response, ArrayList<String> dayList)
    {
        // An empty subtype looks up the bare market. The bare market is also the fallback when
        // market plus subtype has no sessions.
        MarketInfoItem marketInfoItem = MarketInfo.get(market + (TextUtils.isEmpty(subtype) ? "" : subtype));
        if (marketInfoItem == null || marketInfoItem.timezone == null)
        {
            marketInfoItem = MarketInfo.get(market);
        }
        if (marketInfoItem != null && marketInfoItem.timezone != null)
        {
            String[][] timezone = marketInfoItem.timezone;
            try
            {
                // tradingTime is rebuilt on each call with one entry per non-empty day. Each entry
                // holds the two sessions as HHmm, with empty open and close time strings.
                response.tradingTime = new HashMap<>();
                for (String day : dayList)
                {
                    if (!TextUtils.isEmpty(day))
                    {
                        List<TimeZone> zones = new ArrayList<>();
                        TimeZone firstZone = new TimeZone();
                        firstZone.setOpenHhMm(timezone[0][0]);
                        firstZone.setCloseHhMm(timezone[0][1]);
                        firstZone.setOpenTime("");
                        firstZone.setCloseTime("");
                        zones.add(firstZone);
                        TimeZone secondZone = new TimeZone();
                        secondZone.setOpenHhMm(timezone[1][0]);
                        secondZone.setCloseHhMm(timezone[1][1]);
                        secondZone.setOpenTime("");
                        secondZone.setCloseTime("");
                        zones.add(secondZone);
                        response.tradingTime.put(day, zones);
                    }
                }
            }
            catch (Exception e)
            {
                L.printStackTrace(e);
            }
        }
    }

    /**
     * 计算量比：累计成交量 / 分钟数 / 平均成交量
     */
    public static void calculateVolumeRatio(CopyOnWriteArrayList<OHLCItem> list, QuoteItem itemQuote, String chartType)
    {
        // Only codes ending in sz, hk or sh get a ratio; other lists are left unchanged.
        if (list != null && list.size() != 0 && itemQuote != null && !TextUtils.isEmpty(itemQuote.id)
                && (itemQuote.id.endsWith("sz") || itemQuote.id.endsWith("hk") || itemQuote.id.endsWith("sh")))
        {
            double totalVolume = 0.0;
            int minutes = 0;
            for (int i = 0; i < list.size(); i++)
            {
                OHLCItem item = list.get(i);
                // A record stamped 1300 is not counted as a minute, but its volume is still added
                // to the total.
                if (!item.datetime.substring(8, 12).equals("1300"))
                {
                    minutes++;
                }
                totalVolume += FormatUtility.formatStringToDouble(item.tradeVolume);
                double minuteCount = minutes;
                // Each record gets the running ratio: volume so far / minutes so far / the average
                // volume saved by the parser. For example, volumes 100 and 200 over two minutes
                // with an average of 50 give 300 / 2 / 50 = 3. The result is formatted with a
                // precision argument of 3.
                item.volRatio = FormatUtility.format(totalVolume / minuteCount / CacheChartModel.getInstance().getAverageVolume(chartType, itemQuote.id), 3);
            }
        }
    }

    // 资料时间是否早于开盘时间
    private static boolean isBeforeTime(long openTimeMillis, String datetime)
    {
        // The current time is parsed only as a fallback. If the record's time raises
        // ParseException, the present minute is compared instead.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String now = sdf.format(new Date());
        Date time;
        try
        {
            time = sdf.parse(now);
        }
        catch (ParseException e)
        {
            L.printStackTrace(e);
            time = null;
        }
        try
        {
            time = sdf.parse(insertAt(FormatUtility.formatToChartTime(datetime), ":", 2));
        }
        catch (ParseException e)
        {
            L.printStackTrace(e);
        }
        // Both sides are HH:mm times on the same epoch day. A record at 09:29 against a 09:30 open
        // returns true, and the callers drop it.
        return time.getTime() < openTimeMillis;
    }

    /**
     * 解析chart端回傳的資料，價格依市場格式化
     *
     * @param request 请求的数据
     * @param id 股票代碼
     * @param chartType 走勢圖的型別
     * @param market 市场别
     * @param subtype 子类型
     * @return chart端回傳的資料所转成的java物件
     */
    public static ChartResponse parseFormattedChart(HttpData request, String id, String chartType, String market, String subtype)
    {
        // Same layout as parseChart, but previous closes and previous IOPV values are stored after
        // formatPrice, and each record is run through formatItemFields.
        ChartResponse response = new ChartResponse();
        response.mainTime = Base93.getDecodeNumber(request.headers.get("it"));
        String data = request.data;
        if (TextUtils.isEmpty(data))
        {
            return response;
        }
        String[] sections = data.split(ChartSeparators.SECTION);
        // A body that splits into no sections leaves the response with only mainTime.
        if (sections != null && sections.length != 0)
        {
            ConcurrentHashMap<String, String> referencePriceMap = CacheChartModel.getInstance().getReferencePriceMap(chartType, id);
            if (null == referencePriceMap)
            {
                referencePriceMap = new ConcurrentHashMap();
            }
            if (sections.length > 1 && !TextUtils.isEmpty(sections[1]))
            {
                String[] referencePriceArray = sections[1].split(ChartSeparators.RECORD);
                if (referencePriceArray.length > 0)
                {
                    for (String referencePrice : referencePriceArray)
                    {
                        String[] fields = referencePrice.split(ChartSeparators.FIELD);
                        if (fields.length > 1)
                        {
                            if (fields.length > 2)
                            {
                                double mainVolume = FormatUtility.formatStringToDouble(fields[2]);
                                double prefixUnit = FormatUtility.getVolumeUnit(market, subtype);
                                CacheChartModel.getInstance().saveAverageVolume(chartType, id, mainVolume / prefixUnit);
                            }
                            String timeStr = Base93.getDecodeNumber(fields[0]);
                            if (TextUtils.isEmpty(timeStr))
                            {
                                timeStr = response.mainTime;
                            }
                            String dateStr = timeStr.substring(0, 8);
                            String referencePriceStrDecode = Base93.getDecodeNumber(fields[1]);
                            if (!TextUtils.isEmpty(referencePriceStrDecode))
                            {
                                // Previous closes are stored already formatted, so map values
                                // match the formatted prices on the records.
                                CommonUtils.putInMap(referencePriceMap, dateStr, FormatUtility.formatPrice(referencePriceStrDecode, market, subtype));
                            }
                        }
                    }
                }
            }
            ConcurrentHashMap<String, String> referenceIOPVPriceMap = CacheChartModel.getInstance().getReferenceIOPVPriceMap(chartType, id);
            if (null == referenceIOPVPriceMap)
            {
                referenceIOPVPriceMap = new ConcurrentHashMap();
            }
            if (!TextUtils.isEmpty(sections[0]))
            {
                String[] chartLineList = sections[0].split(ChartSeparators.RECORD);
                if (chartLineList.length > 0)
                {
                    response.historyItems = new CopyOnWriteArrayList();
                    for (String s : chartLineList)
                    {
                        OHLCItem item = new OHLCItem();
                        String[] items = s.split(ChartSeparators.FIELD);
                        for (int j = 0; j < chartFieldKeys.length; j++)
                        {
                            if (j == 4)// 作为昨收字段
                            {
                                // bj records overwrite the date's previous close before the
                                // lookup, as in parseChart but formatted.
                                if (market.equals("bj") && items.length >= 5)
                                {
                                    CommonUtils.putInMap(referencePriceMap, item.datetime.substring(0, 8), FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype));
                                }
                                String referencePrice = referencePriceMap.get(item.datetime.substring(0, 8)) == null ? "" : referencePriceMap.get(item.datetime.substring(0, 8));
                                if (TextUtils.isEmpty(referencePrice) && items.length >= 5)
                                {
                                    referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype);
                                }
                                setItemField(chartFieldKeys[j], item, referencePrice);
                            }
                            else if (j < items.length)
                            {
                                if (j == 6)// IOPV字段
                                {
                                    String iopvPrice = referenceIOPVPriceMap.get(item.datetime.substring(0, 8));
                                    if (TextUtils.isEmpty(iopvPrice))
                                    {
                                        String decodedIopv = FormatUtility.formatPrice(Base93.getDecodeNumber(items[j]), market, subtype);
                                        setItemField(chartFieldKeys[j], item, decodedIopv);
                                        CommonUtils.putInMap(referenceIOPVPriceMap, item.datetime.substring(0, 8), decodedIopv);
                                    }
                                    else
                                    {
                                        setItemField(chartFieldKeys[j], item, iopvPrice);
                                    }
                                }
                                else
                                {
                                    setItemField(chartFieldKeys[j], item, items[j]);
                                }
                            }
                        }
                        // Formats prices, volumes and entrustDiff from the decoded fields; the
                        // previous close and previous IOPV were formatted above.
                        formatItemFields(item, market, subtype);
                        // 开盘时间之前的资料不加入
                        if (!isBeforeTime(getOpenTimeMillis(market, subtype), item.datetime))
                            response.historyItems.add(item);
                    }
                }
            }
            // The maps are saved even when section 0 was empty, and the response refers to the
            // same map instances.
            CacheChartModel.getInstance().saveReferencePriceMap(chartType, id, referencePriceMap);
            response.referencePrice = referencePriceMap;
            CacheChartModel.getInstance().saveReferenceIOPVPriceMap(chartType, id, referenceIOPVPriceMap);
            response.referenceIOPVPrice = referenceIOPVPriceMap;
        }
        return response;
    }

    /**
     * 解析含盘后资料的走势
     *
     * @param request 请求的数据
     * @param id 股票代碼
     * @param chartType 走勢圖的型別
     * @param market 市场别
     * @param subtype 子类型
     * @return chart端回傳的資料所转成的java物件
     */
    public static ChartResponse parseChartWithAfterHours(HttpData request, String id, String chartType, String market, String subtype)
    {
        ChartResponse response = new ChartResponse();
        response.mainTime = Base93.getDecodeNumber(request.headers.get("it"));
        if (TextUtils.isEmpty(request.data))
        {
            return response;
        }
        // Sections are regular-session lines, after-hours data and previous-close records, in that
        // order.
        String[] sections = request.data.split(ChartSeparators.SECTION);
        if (sections.length == 0)
        {
            return response;
        }
        ConcurrentHashMap<String, String> cachedReferencePrice = CacheChartModel.getInstance().getReferencePriceMap(chartType, id);
        ConcurrentHashMap<String, String> referencePriceMap = cachedReferencePrice == null ? new ConcurrentHashMap<String, String>() : cachedReferencePrice;
        String referencePriceStr = "";
        // Previous-close records come from section 2 here. referencePriceStr ends as the last
        // record's decoded value, formatted when not empty, and becomes the after-hours reference.
        if (sections.length > 2 && !TextUtils.isEmpty(sections[2]))
        {
            String[] referencePriceArray = sections[2].split(ChartSeparators.RECORD);
            if (referencePriceArray.length > 0)
            {
                for (String referencePrice : referencePriceArray)
                {
                    String[] fields = referencePrice.split(ChartSeparators.FIELD);
                    if (fields.length > 1)
                    {
                        if (fields.length > 2)
                        {
                            double mainVolume = FormatUtility.formatStringToDouble(fields[2]);
                            double prefixUnit = FormatUtility.getVolumeUnit(market, subtype);
                            CacheChartModel.getInstance().saveAverageVolume(chartType, id, mainVolume / prefixUnit);
                        }
                        String timeStr = Base93.getDecodeNumber(fields[0]);
                        if (TextUtils.isEmpty(timeStr))
                        {
                            timeStr = response.mainTime;
                        }
                        String dateStr = timeStr.substring(0, 8);
                        referencePriceStr = Base93.getDecodeNumber(fields[1]);
                        if (!TextUtils.isEmpty(referencePriceStr))
                        {
                            referencePriceStr = FormatUtility.formatPrice(referencePriceStr, market, subtype);
                            CommonUtils.putInMap(referencePriceMap, dateStr, referencePriceStr);
                        }
                    }
                }
            }
        }
        // Lines are parsed before the after-hours part because parseAfterHours takes the last
        // regular close from historyItems.
        parseChartLines(response, sections[0], market, subtype, chartType, id, referencePriceMap);
        // With fewer than two sections, the after-hours parser receives null data.
        parseAfterHours(response, chartType, sections.length > 1 ? sections[1] : null, referencePriceStr, response.mainTime, id, market, subtype);
        return response;
    }
}
