/*
 * Converts plate index data between request column ids, delimited text rows and quote models. Two
 * lookup tables translate caller column ids into the numeric switch ids that parsePlateIndex uses
 * to route each cell into a PlateIndexItem field. mergeColumns builds a request list from chart
 * and reverse ids through expandColumns and expandReverseColumns. parsePlateIndex splits text into
 * rows and cells and fills one item per row. toQuoteResponse then copies each item into a
 * QuoteItem and an AddValueModel stored at the same list index. parseChart separately reads a JSON
 * line payload into OHLCItem rows, keyed by a caller-supplied name array.
 */
package com.drateto.core.parser.quote2;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.drateto.core.AddValueModel;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.PlateIndexItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.PlateIndexResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlateParser {
    /**
     * Built once when the class loads. Keys are caller column ids; values are the switch ids that
     * parsePlateIndex routes on, and expandColumns reads both sides.
     */
    private static final SparseIntArray fieldIndexMap = buildFieldMap();
    /**
     * Keys are caller ids for capital flow fields; values are the switch ids 11 to 42 handled in
     * parsePlateIndex. expandReverseColumns is the only reader.
     */
    private static final SparseIntArray reverseFieldMap = buildReverseFieldMap();
    /**
     * Used by parsePlateIndex when no columns are given: cell i of each row is routed as switch id
     * defaultColumnIds[i]. The array holds 60 entries; cell 0 and cell 56 both route to case 56,
     * so the later cell sets blockID.
     */
    private static int[] defaultColumnIds = new int[]{
            56, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36,
            37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
            49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59
    };

    /**
     * 字段映射表
     */
    private static SparseIntArray buildFieldMap() {
        // SparseIntArray keeps its keys sorted, so expandColumns, which walks it with valueAt,
        // sees the values in ascending key order (the negative keys first), whatever order the
        // puts below run in.
        SparseIntArray buildFieldMap = new SparseIntArray();

        buildFieldMap.put(1, 56);// id
        buildFieldMap.put(2, 55);// 板块名称
        buildFieldMap.put(10, 44);
        buildFieldMap.put(8, 45);
        buildFieldMap.put(9, 46);
        buildFieldMap.put(205, 47);
        buildFieldMap.put(7, 3);
        buildFieldMap.put(11, 57);// 昨收
        buildFieldMap.put(18, 5);
        buildFieldMap.put(19, 58);
        buildFieldMap.put(-3, 8);
        buildFieldMap.put(37, 59);// 振幅
        buildFieldMap.put(53, 48);// 委比
        buildFieldMap.put(54, 49);// 委差
        buildFieldMap.put(13, 43);// 总成交量
        buildFieldMap.put(20, 36);// 成交总额
        buildFieldMap.put(15, 6);// 换手率
        buildFieldMap.put(-5, 52);// 板块TTM
        buildFieldMap.put(-42, 53);// 板块LYR
        buildFieldMap.put(30, 54);
        buildFieldMap.put(201, 4);
        // Keys 18 and 200 both map to switch id 5. The dedup set in expandColumns collapses them
        // to one entry, but the -1 expansion copies both, so id 5 appears twice there.
        buildFieldMap.put(200, 5);
        buildFieldMap.put(203, 9);// 5分钟涨跌幅
        buildFieldMap.put(204, 10);// 10分钟涨跌幅
        buildFieldMap.put(132, 50);
        buildFieldMap.put(133, 51);
        buildFieldMap.put(202, 7);
        buildFieldMap.put(27, 37);
        buildFieldMap.put(26, 38);
        return buildFieldMap;
    }

    private static SparseIntArray buildReverseFieldMap() {
        // The values cover switch ids 11 to 39 plus 40 to 42, so every id the request asks for
        // here lands on a capital flow field of PlateIndexItem.
        SparseIntArray reverseFieldMap = new SparseIntArray();
        /**
         * 超大单净流入
         */
        reverseFieldMap.put(19, 11);
        /**
         * 大单净流入
         */
        reverseFieldMap.put(20, 12);
        /**
         * 中单净流入
         */
        reverseFieldMap.put(21, 13);
        /**
         * 小单净流入
         */
        reverseFieldMap.put(22, 14);
        /**
         * 主力流入
         */
        reverseFieldMap.put(23, 15);
        /**
         * 主力流出
         */
        reverseFieldMap.put(24, 16);
        /**
         * 主力资金净流入
         */
        reverseFieldMap.put(47, 17);
        /**
         * 主力资金流向5日
         */
        reverseFieldMap.put(58, 18);
        /**
         * 主力资金流向10日
         */
        reverseFieldMap.put(59, 19);
        /**
         * 主力资金流向20日
         */
        reverseFieldMap.put(60, 39);
        /**
         * 主力资金流向5日占比
         */
        reverseFieldMap.put(61, 40);
        /**
         * 主力资金流向10日占比
         */
        reverseFieldMap.put(62, 41);
        /**
         * 主力资金流向20日占比
         */
        reverseFieldMap.put(63, 42);
        /**
         * 超大单（买）张数
         */
        reverseFieldMap.put(3, 20);
        /**
         * 超大单（卖）张数
         */
        reverseFieldMap.put(4, 21);
        /**
         * 超大单（买）金额
         */
        reverseFieldMap.put(5, 22);
        /**
         * 超大单（卖）金额
         */
        reverseFieldMap.put(6, 23);
        /**
         * 大单（买）张数
         */
        reverseFieldMap.put(7, 24);
        /**
         * 大单（卖）张数
         */
        reverseFieldMap.put(8, 25);
        /**
         * 大单（买）金额
         */
        reverseFieldMap.put(9, 26);
        /**
         * 大单（卖）金额
         */
        reverseFieldMap.put(10, 27);
        /**
         * 中单（买）张数
         */
        reverseFieldMap.put(11, 28);
        /**
         * 中单（卖）张数
         */
        reverseFieldMap.put(12, 29);
        /**
         * 中单（买）金额
         */
        reverseFieldMap.put(13, 30);
        /**
         * 中单（卖）金额
         */
        reverseFieldMap.put(14, 31);
        /**
         * 小单（买）张数
         */
        reverseFieldMap.put(15, 32);
        /**
         * 小单（卖）张数
         */
        reverseFieldMap.put(16, 33);
        /**
         * 小单（买）金额
         */
        reverseFieldMap.put(17, 34);
        /**
         * 小单（卖）金额
         */
        reverseFieldMap.put(18, 35);
        return reverseFieldMap;
    }

    /**
     * 将板块指数数据转换为QuoteItem
     */
    private static QuoteItem toQuoteItem(PlateIndexItem item) {
        // Copies fields one to one, except for the date trimming, the split of the ratio array and
        // the derived previous close below.
        QuoteItem quoteItem = new QuoteItem();
        quoteItem.id = item.blockID;
        quoteItem.change = item.upsDowns;
        quoteItem.datetime = item.dateTime;
        // Keeps at most the first 14 characters, so a 17-character value is cut to 14; shorter or
        // null values are kept as they are.
        if (quoteItem.datetime != null && quoteItem.datetime.length() > 14) {
            quoteItem.datetime = quoteItem.datetime.substring(0, 14);
        }
        quoteItem.lastPrice = item.blockIndex;
        quoteItem.turnoverRate = item.turnoverRate;

        // 上中下跌家数
        if (item.ratioUpDown != null && item.ratioUpDown.length > 0) {
            // Positions 0, 1 and 2 of ratioUpDown give the up, down and same counts. Each position
            // has its own length check, so a two-element array sets only upCount and downCount,
            // and a null or empty array leaves all three unset.
            quoteItem.upCount = item.ratioUpDown[0];
        }
        if (item.ratioUpDown != null && item.ratioUpDown.length > 1) {
            quoteItem.downCount = item.ratioUpDown[1];
        }
        if (item.ratioUpDown != null && item.ratioUpDown.length > 2) {
            quoteItem.sameCount = item.ratioUpDown[2];
        }

        quoteItem.changeRate = item.indexChg;
        quoteItem.amount = item.totalTrdMoney;
        quoteItem.flowValue = item.blockFAMC;
        quoteItem.totalValue = item.totalMarketValue;
        quoteItem.volume = item.totalTrdVolume;

        quoteItem.orderRatio = item.committee;
        quoteItem.entrustDiff = item.deviation;
        quoteItem.totalBid = item.buyNum;
        quoteItem.totalAsk = item.sellNum;
        quoteItem.pe = item.ttm;
        quoteItem.pe2 = item.lyr;
        quoteItem.pb = item.marketRate;
        quoteItem.name = item.blockName;
        // The float from formatStringToFloat is multiplied by 100 and turned into text by string
        // concatenation, so the result always has float formatting, such as "1250.0" for a product
        // of 1250.
        quoteItem.srcPreClosePrice = (FormatUtility.formatStringToFloat(item.preCloseBlockIndex) * 100) + "";
        quoteItem.preClosePrice = item.preCloseBlockIndex;
        // These two constants are set on every item, whatever the input holds.
        quoteItem.subtype = "1400";
        quoteItem.market = "bk";

        quoteItem.openPrice = item.openBlockIndex;
        quoteItem.lowPrice = item.lowBlockIndex;
        quoteItem.close = item.closeBlockIndex;
        quoteItem.highPrice = item.highBlockIndex;

        quoteItem.upDownFlag = item.upDownFlag;
        quoteItem.amplitudeRate=item.amplitude;

        quoteItem.blockChg = item.blockChg;  // 阶段涨跌幅
        quoteItem.averageChg = item.averageChg;  // 五日涨跌幅
        quoteItem.indexChg5 = item.indexChg5;  // 5分钟涨跌幅
        quoteItem.indexChg10 = item.indexChg10;  // 10分钟涨跌幅

        return quoteItem;
    }


    /**
     * When indexItems is null or empty, neither list is created here and an otherwise bare
     * response is returned. Otherwise quoteItems and addValueModel are built in step, so index i
     * of both lists comes from the same PlateIndexItem.
     */
    public static QuoteResponse toQuoteResponse(PlateIndexResponse response) {
        QuoteResponse quoteResponse = new QuoteResponse();
        if (response.indexItems != null && response.indexItems.size() > 0) {
            quoteResponse.quoteItems = new ArrayList<>();
            quoteResponse.addValueModel = new ArrayList<>();
            for (PlateIndexItem item : response.indexItems) {
                QuoteItem quoteItem = toQuoteItem(item);
                AddValueModel addValueModel = toAddValueModel(item);
                quoteResponse.quoteItems.add(quoteItem);
                quoteResponse.addValueModel.add(addValueModel);
            }
        }
        return quoteResponse;
    }

    /**
     * 前置column处理
     */
    private static int[] expandColumns(int[] requestedColumns) {
        // A single -1 asks for every column. Any other array, including one that contains -1 among
        // other ids, takes the dedup path below, where -1 has no mapping and is dropped.
        if (requestedColumns.length == 1 && requestedColumns[0] == -1) {
            // -1 代表全栏位
            int[] expandedColumns = new int[fieldIndexMap.size() + 2];
            for (int i = 0; i < fieldIndexMap.size(); i++) {
                expandedColumns[i] = fieldIndexMap.valueAt(i);
            }
            expandedColumns[expandedColumns.length - 2] = 1;
            expandedColumns[expandedColumns.length - 1] = 2;
            return expandedColumns;
        }
        // 去重
        Set<Integer> set = new LinkedHashSet<>();
        // 指数有日期、时间
        if (containsIndexColumn(requestedColumns)) {
            // 日期、时间
            set.add(1);
            // Ids 1 and 2 are added first only when an index column is requested, so the date and
            // time cells come before everything else in that case.
            set.add(2);
        }
        // 固定包含涨跌、指数涨跌幅
        int[] extraColumns = defaultExtraColumns();
        // 58 and 8 are always present on this path, so they come right after 1 and 2, or first
        // when there is no index column.
        for (int column : extraColumns) {
            set.add(column);
        }
        // 添加用户栏位
        for (int column : requestedColumns) {
            // Ids without a mapping are skipped, since get returns the -1 default for them. A
            // LinkedHashSet keeps first-seen order and ignores repeats, so a requested column that
            // maps onto 58, 8, 1 or 2 does not appear twice.
            if (fieldIndexMap.get(column, -1) != -1) {
                set.add(fieldIndexMap.get(column));
            }
        }
        // Example: a request of {7, 11, 7} maps 7 to 3, which sets the index flag, and 11 to 57.
        // The result is [1, 2, 58, 8, 3, 57], with the second 7 collapsed.
        int[] mappedColumns = new int[set.size()];
        int i = 0;
        for (Integer column : set) {
            mappedColumns[i++] = column;
        }
        return mappedColumns;
    }

    /**
     * 前置column处理
     */
    public static int[] mergeColumns(int[] chartColumns, int[] reverseColumns) {
        // The chart part always comes first and the reverse part is appended after it.
        // chartColumns is dereferenced in expandColumns, so it must not be null, while
        // reverseColumns may be null.
        int[] chartColumnsExpand = expandColumns(chartColumns);
        int[] reverseColumnsExpand = expandReverseColumns(reverseColumns);
        int[] request;
        // A null or empty reverse list makes expandReverseColumns return null, and the chart
        // expansion is then returned as it is, without copying.
        if (reverseColumnsExpand == null) {
            request = chartColumnsExpand;
        } else {
            request = new int[chartColumnsExpand.length + reverseColumnsExpand.length];
            System.arraycopy(chartColumnsExpand, 0, request, 0, chartColumnsExpand.length);
            System.arraycopy(reverseColumnsExpand, 0, request, chartColumnsExpand.length, reverseColumnsExpand.length);
        }
        return request;
    }


    private static AddValueModel toAddValueModel(PlateIndexItem item) {
        // Copies capital flow fields from the item into the model; only the inflow and outflow
        // fields change shape.
        AddValueModel model = new AddValueModel();

        model.ultraLargeNetInflow = item.largeMoneyNetInflow;  // 超大单净流入
        model.largeNetInflow = item.bigMoneyNetInflow;  // 大单净流入
        model.mediumNetInflow = item.midMoneyNetInflow;  // 中单净流入
        model.smallNetInflow = item.smallMoneyNetInflow;  // 小单净流入
        // The single inflow and outflow values are each wrapped in a one-element array, because
        // the model fields hold arrays.
        model.fundsInflows = new String[]{item.mainforceMoneyInflow};  // 主力流入
        model.fundsOutflows = new String[]{item.mainforceMoneyOutflow};  // 主力流出
        model.netCapitalInflow = item.mainforceMoneyNetInflow;  // 主力资金净流入
        model.mainforceMoneyNetInflow5 = item.mainforceMoneyNetInflow5;  // 主力资金流向5日
        model.mainforceMoneyNetInflow10 = item.mainforceMoneyNetInflow10;  // 主力资金流向10日
        model.mainforceMoneyNetInflow20 = item.mainforceMoneyNetInflow20;  // 主力资金流向20日
        model.ratioMainforceMoneyNetInflow5 = item.ratioMainforceMoneyNetInflow5;  // 主力资金流向5日占比
        model.ratioMainforceMoneyNetInflow10 = item.ratioMainforceMoneyNetInflow10;  // 主力资金流向10日占比
        model.ratioMainforceMoneyNetInflow20 = item.ratioMainforceMoneyNetInflow20;  // 主力资金流向20日占比
        model.ultraLargeBuyVolume = item.largeVolumeB;  // 超大单（买卖）张数
        model.ultraLargeSellVolume = item.largeVolumeS;  // 超大单（买卖）张数
        model.ultraLargeBuyAmount = item.largeMoneyB;  // 超大单（买卖）金额
        model.ultraLargeSellAmount = item.largeMoneyS;  // 超大单（买卖）金额

        model.largeBuyVolume = item.bigVolumeB;  // 大单（买卖）张数
        model.largeSellVolume = item.bigVolumeS;  // 大单（买卖）张数
        model.largeBuyAmount = item.bigMoneyB;  // 大单（买卖）金额
        model.largeSellAmount = item.bigMoneyS;  // 大单（买卖）金额

        model.mediumBuyVolume = item.midVolumeB;  // 中单（买卖）张数
        model.mediumSellVolume = item.midVolumeS;  // 中单（买卖）张数
        model.mediumBuyAmount = item.midMoneyB;  // 中单（买卖）金额
        model.mediumSellAmount = item.midMoneyS;  // 中单（买卖）金额

        model.smallBuyVolume = item.smallVolumeB;  // 小单（买卖）张数
        model.smallSellVolume = item.smallVolumeS;  // 小单（买卖）张数
        model.smallBuyAmount = item.smallMoneyB;  // 小单（买卖）金额
        model.smallSellAmount = item.smallMoneyS;  // 小单（买卖）金额

        return model;
    }

    private static int[] expandReverseColumns(int[] reverseColumns) {
        // null tells mergeColumns to skip the reverse part entirely, rather than appending an
        // empty array.
        if (reverseColumns == null || reverseColumns.length == 0) {
            return null;
        }
        // As in expandColumns, only an array holding exactly one -1 expands to every value, in
        // ascending key order. Nothing is added in front of the expanded ids.
        if (reverseColumns.length == 1 && reverseColumns[0] == -1) {
            // -1 代表全栏位
            int[] expandedColumns = new int[reverseFieldMap.size()];
            for (int i = 0; i < reverseFieldMap.size(); i++) {
                expandedColumns[i] = reverseFieldMap.valueAt(i);
            }
            return expandedColumns;
        }
        // reverse去重
        Set<Integer> reverseSet = new LinkedHashSet<>();
        // 添加用户栏位
        for (int column : reverseColumns) {
            // Unmapped ids are dropped. Because of the LinkedHashSet, the request order is kept
            // and repeats appear once, so {3, 19, 3} becomes [20, 11].
            if (reverseFieldMap.get(column, -1) != -1) {
                reverseSet.add(reverseFieldMap.get(column));
            }
        }
        // If no id maps, this returns an empty array, not null, so mergeColumns still allocates a
        // combined copy of the same length as the chart part.
        int[] reverseMappedColumns = new int[reverseSet.size()];
        int i = 0;
        for (Integer column : reverseSet) {
            reverseMappedColumns[i++] = column;
        }
        return reverseMappedColumns;
    }

    /**
     * 是否包含指数column
     */
    private static boolean containsIndexColumn(int[] columns) {
        // Returns true as soon as any requested id maps to switch id 3. In fieldIndexMap only key
        // 7 does, so this is effectively a test for caller id 7.
        for (int c : columns
        ) {
            // This checks the mapped switch id of each requested id.
            if (fieldIndexMap.get(c, -1) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 默认补充column
     */
    private static int[] defaultExtraColumns() {
        // 58 and 8 are the switch ids that parsePlateIndex stores as upsDowns and indexChg. A new
        // array is built on every call, so callers cannot change the defaults.
        return new int[]{58, 8};
    }

    /**
     * Unlike the static helpers, this is an instance method. keys[j] names position j of every
     * line row; only five names are used and the rest are ignored. The result is never null, and a
     * JSONException returns what was filled before it.
     */
    public ChartResponse parseChart(String data, String[] keys) {
        ChartResponse response = new ChartResponse();
        if (TextUtils.isEmpty(data)) return response;
        try {
            JSONObject obj = new JSONObject(data);
            String prefix = obj.optString("date");
            String timeStamp = obj.optString("time");
            // A time starting with 8 or 9 gets a leading zero, so "930" becomes "0930" before it
            // is appended to the date to form mainTime.
            if (!TextUtils.isEmpty(timeStamp) && (timeStamp.startsWith("9") || timeStamp.startsWith("8"))) {
                timeStamp = "0" + timeStamp;
            }
            // historyItems is always created, so a missing or empty line array yields an empty
            // list rather than none.
            response.mainTime = prefix + timeStamp;
            response.historyItems = new CopyOnWriteArrayList<>();
            JSONArray line = obj.optJSONArray("line");
            // optJSONArray gives null when line is missing, and the null check in the loop
            // condition then skips the loop.
            for (int i = 0; line != null && i < line.length(); i++) {
                JSONArray item = line.optJSONArray(i);
                OHLCItem ohlcItem = new OHLCItem();
                int index = 0;
                String d = null;
                // The first switch turns the key name into a local code, and the second switch
                // acts on that code. The code is reset on every key, so an unknown name never
                // reuses the previous code.
                for (int j = 0; j < keys.length; j++) {
                    switch (keys[j]) {
                        case "tradeDay":
                            index = 0;
                            break;
                        case "time":
                            index = 1;
                            break;
                        case "blockIndex":
                            index = 2;
                            break;
                        case "totalTrdVolume":
                            index = 3;
                            break;
                        case "preCloseBlockIndex":
                            index = 4;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // The date is kept in d until the time key is reached, so tradeDay
                            // must come before time in keys. If it does not, d is still null and
                            // the datetime begins with the text "null".
                            d = item.optString(j);
                            break;
                        case 1:
                            // Only times starting with 9 are padded here, while mainTime above
                            // also pads times starting with 8.
                            String t = item.optString(j);
                            if (!TextUtils.isEmpty(t) && t.startsWith("9")) {
                                t = "0" + t;
                            }
                            ohlcItem.datetime = d + t;
                            // The datetime is cut to at most 12 characters. An 8-character date
                            // plus "093000" gives 14 characters, and the last two are dropped.
                            if (ohlcItem.datetime != null && ohlcItem.datetime.length() > 12) {
                                ohlcItem.datetime = ohlcItem.datetime.substring(0, 12);
                            }
                            break;
                        case 2:
                            // optString returns an empty string when the row is shorter than keys,
                            // so a missing cell reaches FormatUtility as empty rather than
                            // failing.
                            ohlcItem.closePrice = FormatUtility.formatPrice(item.optString(j), "bk");
                            break;
                        case 3:
                            ohlcItem.tradeVolume = FormatUtility.formatVolumeRowData(item.optString(j), "bk");
                            break;
                        case 4:
                            ohlcItem.reference_price = FormatUtility.formatPrice(item.optString(j), "bk");
                            break;
                    }
                }
                // Each row is added even when no key matched, so row count always equals
                // line.length().
                response.historyItems.add(ohlcItem);
            }
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        return response;
    }


    /**
     * columns[j] is the switch id for cell j of every row; they are not the caller ids that go
     * into mergeColumns. The result is never null, and empty input returns it with indexItems left
     * unset.
     */
    public PlateIndexResponse parsePlateIndex(String response, int[] columns) {
        PlateIndexResponse plateIndexResponse = new PlateIndexResponse();
        if (TextUtils.isEmpty(response)) {
            return plateIndexResponse;
        }
        if (columns == null) {
            // The defaults apply only to null; an empty array is used as given and leaves every
            // item blank.
            columns = defaultColumnIds;
        }
        plateIndexResponse.indexItems = new ArrayList<>();
        // String.split treats both separators as regular expressions and drops trailing empty
        // strings, so a row or cell separator at the very end adds no empty row or cell.
        String[] ROWS = response.split(ChartSeparators.ROW_SEPARATOR);
        for (String row : ROWS) {
            String[] cells = row.split(ChartSeparators.CELL_SEPARATOR);
            // Cells beyond the column list and columns beyond the cell count are both ignored, so
            // short rows simply leave fields unset.
            int cellSize = Math.min(cells.length, columns.length);
            PlateIndexItem block = new PlateIndexItem();
            for (int j = 0; j < cellSize; j++) {
                String d = cells[j];
                // Ids that match no case, including any -1, are ignored, and the cell is dropped.
                switch (columns[j]) {
                    case 1:
                        block.dateTime = d;
                        break;
                    case 2:
                        // Case 2 appends to whatever case 1 stored, so the date cell must come
                        // before the time cell. Without it, the text "null" becomes the prefix.
                        d = block.dateTime + d;
                        block.dateTime = d;
                        break;
                    case 3:
                        block.blockIndex = d; // 板块指数
                        break;
                    case 4:
                        block.blockChg = FormatUtility.formatByPower(d, 2);  // 阶段涨跌幅
                        break;
                    case 5:
                        block.averageChg = FormatUtility.formatByPower(d, 2); // 五日涨跌幅
                        break;
                    case 6:
                        block.turnoverRate = FormatUtility.formatByPower(d, 2); // 换手率
                        break;
                    case 7:
                        // The cell is read as a JSON array of strings. Empty text skips it, and a
                        // parse failure is swallowed, leaving ratioUpDown unset for that row.
                        if (!TextUtils.isEmpty(d)) {
                            try {
                                JSONArray array = new JSONArray(d);
                                block.ratioUpDown = new String[array.length()]; // 涨跌比
                                for (int m = 0; m < array.length(); m++) {
                                    block.ratioUpDown[m] = array.optString(m);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 8:
                        block.indexChg = FormatUtility.formatByPower(d, 2); // 指数涨跌幅
                        break;
                    case 9:
                        block.indexChg5 = FormatUtility.formatByPower(d, 2); // 5分钟涨跌幅
                        break;
                    case 10:
                        block.indexChg10 = FormatUtility.formatByPower(d, 2); // 10分钟涨跌幅
                        break;
                    case 11:
                        block.largeMoneyNetInflow = d;  // 超大单净流入
                        break;
                    case 12:
                        block.bigMoneyNetInflow = d;  // 大单净流入
                        break;
                    case 13:
                        block.midMoneyNetInflow = d;  // 中单净流入
                        break;
                    case 14:
                        block.smallMoneyNetInflow = d;  // 小单净流入
                        break;
                    case 15:
                        block.mainforceMoneyInflow = d;  // 主力流入
                        break;
                    case 16:
                        block.mainforceMoneyOutflow = d;  // 主力流出
                        break;
                    case 17:
                        block.mainforceMoneyNetInflow = d;  // 主力资金净流入
                        break;
                    case 18:
                        block.mainforceMoneyNetInflow5 = d;  // 主力资金流向5日
                        break;
                    case 19:
                        block.mainforceMoneyNetInflow10 = d;  // 主力资金流向10日
                        break;
                    case 20:
                        block.largeVolumeB = FormatUtility.formatVolumeRowData(d, "bk");  // 超大单（买）张数
                        break;
                    case 21:
                        block.largeVolumeS = FormatUtility.formatVolumeRowData(d, "bk");  // 超大单（卖）张数
                        break;
                    case 22:
                        block.largeMoneyB = d;  // 超大单（买）金额
                        break;
                    case 23:
                        block.largeMoneyS = d;  // 超大单（卖）金额
                        break;
                    case 24:
                        block.bigVolumeB = FormatUtility.formatVolumeRowData(d, "bk");  // 大单（买）张数
                        break;
                    case 25:
                        block.bigVolumeS = FormatUtility.formatVolumeRowData(d, "bk");  // 大单（卖）张数
                        break;
                    case 26:
                        block.bigMoneyB = d;  // 大单（买）金额
                        break;
                    case 27:
                        block.bigMoneyS = d;  // 大单（卖）金额
                        break;
                    case 28:
                        block.midVolumeB = FormatUtility.formatVolumeRowData(d, "bk");  // 中单（买）张数
                        break;
                    case 29:
                        block.midVolumeS = FormatUtility.formatVolumeRowData(d, "bk");  // 中单（卖）张数
                        break;
                    case 30:
                        block.midMoneyB = d;  // 中单（买）金额
                        break;
                    case 31:
                        block.midMoneyS = d;  // 中单（卖）金额
                        break;
                    case 32:
                        block.smallVolumeB = FormatUtility.formatVolumeRowData(d, "bk");  // 小单（买）张数
                        break;
                    case 33:
                        block.smallVolumeS = FormatUtility.formatVolumeRowData(d, "bk");  // 小单（卖）张数
                        break;
                    case 34:
                        block.smallMoneyB = d;  // 小单（买）金额
                        break;
                    case 35:
                        block.smallMoneyS = d;  // 小单（卖）金额
                        break;
                    case 36:
                        block.totalTrdMoney = d; // 成交总额
                        break;
                    case 37:
                        block.blockFAMC = d;
                        break;
                    case 38:
                        block.totalMarketValue = d; // 总市值
                        break;
                    case 39:
                        block.mainforceMoneyNetInflow20 = d;  // 主力资金流向20日
                        break;
                    case 40:
                        block.ratioMainforceMoneyNetInflow5 = d;  // 主力资金流向5日占比
                        break;
                    case 41:
                        block.ratioMainforceMoneyNetInflow10 = d;  // 主力资金流向10日占比
                        break;
                    case 42:
                        block.ratioMainforceMoneyNetInflow20 = d;  // 主力资金流向20日占比
                        break;
                    case 43:
                        block.totalTrdVolume = FormatUtility.formatVolumeRowData(d, "bk"); // 总成交股数
                        break;
                    case 44:
                        block.openBlockIndex = d; // 开盘指数
                        break;
                    case 45:
                        block.highBlockIndex = d; // 板块最高指数
                        break;
                    case 46:
                        block.lowBlockIndex = d; // 板块最低指数
                        break;
                    case 47:
                        block.closeBlockIndex = d; // 收盘指数
                        break;
                    case 48:
                        block.committee = FormatUtility.formatByPower(d, 2); // 委比
                        break;
                    case 49:
                        block.deviation = FormatUtility.formatVolumeRowData(d, "bk"); // 委差
                        break;
                    case 50:
                        block.buyNum = FormatUtility.formatVolumeRowData(d, "bk"); // 委买数量
                        break;
                    case 51:
                        block.sellNum = FormatUtility.formatVolumeRowData(d, "bk"); // 委卖数量
                        break;
                    case 52:
                        block.ttm = FormatUtility.formatByPower(d, 4); // 动态市盈率
                        break;
                    case 53:
                        block.lyr = FormatUtility.formatByPower(d, 4); // 静态市盈率
                        break;
                    case 54:
                        block.marketRate = d; // 市净率
                        break;
                    case 55:
                        block.blockName = d; // 板块名称
                        break;
                    case 56:
                        // The suffix ".bk" is appended to the raw id, so "123" is stored as
                        // "123.bk".
                        block.blockID = d + ".bk";
                        break;
                    case 57:
                        block.preCloseBlockIndex = d;
                        break;
                    case 58:  // 涨跌
                        block.upsDowns = d;
                        break;
                    case 59:  // 振幅
                        block.amplitude = FormatUtility.formatByPower(d, 2);
                        break;
                }
            }
            // These two calls run only after every cell of the row has been assigned, so they see
            // the complete row. They run on every row, even one where no cell matched.
            block.caculateOptionChangeRate();
            block.formatColumnValue();
            plateIndexResponse.indexItems.add(block);
        }
        return plateIndexResponse;
    }


}
