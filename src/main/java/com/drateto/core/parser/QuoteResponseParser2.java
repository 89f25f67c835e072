/*
 * Turns reply strings from the quote service into response objects, using only static methods and
 * two constant lookup arrays, so no state is kept between calls. Row, column and section
 * separators come from ChartSeparators; many numbers arrive Base93-encoded and are decoded, then
 * formatted for the given market and type through FormatUtility. Quote lists flow through
 * parseQuoteItems, which maps columns to fields, runs the init, revise, format and column-filter
 * steps in that order, and then links option rows to the first row. JSON quote replies go through
 * AddValueParser and then filterHkOrderData. Tick parsers read either column-delimited rows or one
 * JSON object per row.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.HKOtherItem;
import com.drateto.core.HKOthersInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.StockInfoItemBlock;
import com.drateto.core.StockInfoItemHKI;
import com.drateto.core.StockInfoListItem;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickEntrustItem;
import com.drateto.core.bean.TickItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.TradeDateModel;
import com.drateto.core.parser.option.OptionGreeksCalculator;
import com.drateto.core.parser.option.OptionPricingModel;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Data;
import com.drateto.core.request.DataItem;
import com.drateto.core.response.CateRankingResponse;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.HKMarInfoResponse;
import com.drateto.core.response.HKStockInfoResponse;
import com.drateto.core.response.L2TickDetailResponseV2;
import com.drateto.core.response.L2TickEntrustResponse;
import com.drateto.core.response.L2TickResponse;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.response.L2TickRestoreResponse;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.OptionExpireResponse;
import com.drateto.core.response.OptionQuoteResponse;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.StockInfoResponse;
import com.drateto.core.response.TickDetailResponse;
import com.drateto.core.response.TickResponse;
import com.drateto.core.response.TradeDateResponse;
import com.drateto.core.util.CodeMapper;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteResponseParser2 {

    /**
     * Key handed to AddValueParser.fillField for the column at the same position of a quote row:
     * position j uses the text of j, except position 29, which uses PE. There are 62 keys, so
     * parseQuoteItems drops any column from position 62 on. Position 44 is read back from the raw
     * data map by its key to build exePrice for option rows.
     */
    private static final String[] TICK_INDEX_NAMES = new String[]{"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "24", "25", "26", "27", "28", "PE", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39",
            "40", "41", "42", "43", "44", // 44 Strike price (Number)
            "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55",
            "56", "57", "58", "59", "60", "61"};

    /**
     * Column order of the market quota reply read by parseHkMarketInfo: the value at position i
     * goes to the field named here at i, so reordering this array reassigns the reply's columns.
     */
    private static final String[] QUOTA_FIELD_NAMES = new String[]{"shInitialQuota", "shRemainQuota", "shStatus",
            "szInitialQuota", "szRemainQuota", "szStatus"};

    /**
     * Runs the item's own initQuoteItem and hands back the same object, so it can be used inline;
     * a null item is returned as null with nothing done.
     */
    public static QuoteItem initItem(QuoteItem qi) {
        if (qi != null) {
            qi.initQuoteItem();
        }
        return qi;
    }

    /**
     * Prepares an item after pushed fields were stored on it: its depth is cut to what the
     * permission allows, as initItem does for replies.
     */
    public static void fillQuoteItem(QuoteItem qi) {
        initItem(qi);
    }

    /**
     * On null or empty data the response keeps its list unset; otherwise a new list is attached
     * before parsing, so the caller sees every row added by parseQuoteItems in reply order.
     */
    public static CatequoteResponse parseCatequote(String data) {
        CatequoteResponse response = new CatequoteResponse();
        if (data != null && data.length() > 0) {
            ArrayList<QuoteItem> qList = new ArrayList<QuoteItem>();
            response.list = qList;
            parseQuoteItems(qList, data);
        }
        return response;
    }

    /**
     * With add7 set, each row holds a pair of columns stored as one entry of datas; otherwise the
     * whole string is one row of columns stored in list. Empty or null data returns a response
     * with neither set.
     */
    public static OptionExpireResponse parseOptionExpire(String data, boolean add7) {
        OptionExpireResponse response = new OptionExpireResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        if (add7) {
            String[] expireDates = data.split(ChartSeparators.ROW);
            if (expireDates.length > 0) {
                String[][] expires = new String[expireDates.length][2];
                for (int i = 0; i < expireDates.length; i++) {
                    // Each row must have at least two columns: a shorter row makes fields[1] throw
                    // ArrayIndexOutOfBoundsException, which leaves this method. Columns past the
                    // second are ignored.
                    String[] fields = expireDates[i].split(ChartSeparators.COLUMN);
                    expires[i][0] = fields[0];
                    expires[i][1] = fields[1];
                }
                response.datas = expires;
            }
        } else {
            response.list = data.split(ChartSeparators.COLUMN);
        }
        return response;
    }

    /**
     * Fills a seven-column tick table through fillQuoteDetailTicks; null or empty data leaves
     * tickItems unset.
     */
    @Deprecated
    public static QuoteDetailResponse parseQuoteDetail(String data, String mkt, String type) {
        QuoteDetailResponse response = new QuoteDetailResponse();
        if (data != null && data.length() > 0) {
            fillQuoteDetailTicks(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Only the first quote item decides: when its market is hk in any letter case and the
     * permission held for its id ends neither in 10 nor in 5, the order-quantity and broker lists
     * are emptied in place, keeping the list objects. Example: a permission ending in 10 or 15
     * keeps the lists, one ending in 3 empties them. Null input is returned as null; any exception
     * is logged and the response is returned as far as it was changed.
     */
    public static QuoteResponse filterHkOrderData(QuoteResponse res) {
        if (res == null) {
            return res;
        }
        try {
            if (res.quoteItems == null || res.quoteItems.isEmpty()) {
                return res;
            }
            QuoteItem temp = res.quoteItems.get(0);
            if (temp == null || TextUtils.isEmpty(temp.market) || TextUtils.isEmpty(temp.id)) {
                return res;
            }
            if (temp.market.equalsIgnoreCase("hk")) {
                try {
                    // If getPermission yields null, endsWith throws, the inner catch logs it and
                    // the lists stay as they were.
                    String permission = MarketPermission.getInstance().getPermission(temp.id);
                    if (!permission.endsWith("10") && !permission.endsWith("5")) {
                        // removeAll with the list itself as argument removes every element,
                        // leaving an empty list rather than null.
                        if (res.OrderQuantitySellList != null) {
                            res.OrderQuantitySellList.removeAll(res.OrderQuantitySellList);
                        }
                        if (res.OrderQuantityList != null) {
                            res.OrderQuantityList.removeAll(res.OrderQuantityList);
                        }
                        if (res.OrderQuantityBuyList != null) {
                            res.OrderQuantityBuyList.removeAll(res.OrderQuantityBuyList);
                        }
                        if (res.BrokerInfoListSell != null) {
                            res.BrokerInfoListSell.removeAll(res.BrokerInfoListSell);
                        }
                        if (res.BrokerInfoListBuy != null) {
                            res.BrokerInfoListBuy.removeAll(res.BrokerInfoListBuy);
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }

            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return res;
    }

    /**
     * With empty JSON a blank QuoteResponse is used; otherwise AddValueParser builds the response
     * and the add-value model is derived from indexTag over its quote items, which must happen
     * after those items exist. Both paths end in filterHkOrderData, so HK depth data is cut by
     * permission before the caller sees it.
     */
    public static QuoteResponse parseQuote(int[] rowTime, int[] indexTag, String jsonData) {
        QuoteResponse response = new QuoteResponse();

        if (!TextUtils.isEmpty(jsonData)) {
            response = AddValueParser.parseQuoteResponse(rowTime, jsonData);
            response.addValueModel = AddValueParser.parseAddValue(indexTag, response.quoteItems);
        }
        return filterHkOrderData(response);
    }

    /**
     * Rows become StockInfoListItem entries in reply order. The type argument is a comma-separated
     * list naming what each column holds, and only min(columns, types) positions are read.
     * Recognised names are bk (block list), hki (two flags), su, bu, ac and hs; any other name
     * skips its column. Example: type su,bu and a row with columns a and b gives qFinancing a and
     * qMargin b. With null or empty type every row yields an empty item.
     */
    public static StockInfoResponse parseStockInfo(String data, String type) {
        StockInfoResponse response = new StockInfoResponse();

        if (data != null && data.length() > 0) {
            String[] blocks = data.split(ChartSeparators.ROW);

            if (blocks.length > 0) {
                ArrayList<StockInfoListItem> qList = new ArrayList<StockInfoListItem>();
                response.list = qList;

                StockInfoListItem qi = null;
                StockInfoItemBlock qBlockInfo = null;
                StockInfoItemHKI qHKTFlag = null;
                int maxlen = 0;
                String[] tempTypes = null;

                for (int i = 0; i < blocks.length; i++) {
                    // The limit of -1 keeps trailing empty columns, so column positions stay
                    // aligned with the type list even when the last values are blank.
                    String[] strValues = blocks[i].split(ChartSeparators.COLUMN, -1);

                    qi = new StockInfoListItem();

                    if (type != null && type.length() > 0) {
                        // The type list is the same for every row; it is split again here on each
                        // pass.
                        tempTypes = type.split(",");
                    }

                    if (tempTypes != null) {
                        if (strValues.length >= tempTypes.length) {
                            maxlen = tempTypes.length;
                        } else {
                            maxlen = strValues.length;
                        }

                        for (int j = 0; j < maxlen; j++) {
                            if (tempTypes[j].equals("bk")) {
                                if (strValues[j] != null && strValues[j].length() > 0) {
                                    ArrayList<StockInfoItemBlock> bf = new ArrayList<StockInfoItemBlock>();

                                    // Block entries are comma-separated pairs of id|name, split at
                                    // the first |: 12|Tech gives id 12 and name Tech. An entry
                                    // with no | makes indexOf return -1 and substring throw; empty
                                    // entries are skipped.
                                    String[] strBlocks = strValues[j].split(",");
                                    for (int k = 0; k < strBlocks.length; k++) {
                                        qBlockInfo = new StockInfoItemBlock();

                                        if (strBlocks[k] != null && strBlocks[k].length() > 0) {
                                            qBlockInfo.id = strBlocks[k].substring(0, strBlocks[k].indexOf("|"));
                                            qBlockInfo.name = strBlocks[k].substring(strBlocks[k].indexOf("|") + 1);

                                            bf.add(qBlockInfo);
                                        }
                                    }

                                    qi.qBlockInfo = bf;
                                }
                            } else if (tempTypes[j].equals("hki")) {
                                if (strValues[j] != null && strValues[j].length() > 0) {
                                    qHKTFlag = new StockInfoItemHKI();
                                    // The value must hold at least two comma-separated parts, the
                                    // first stored as HKI_HGT and the second as HKI_SGT; fewer
                                    // parts throw on hki[1].
                                    String[] hki = strValues[j].split(",");
                                    qHKTFlag.HKI_HGT = hki[0];
                                    qHKTFlag.HKI_SGT = hki[1];
                                    qi.qHKTFlag = qHKTFlag;
                                }
                            } else if (tempTypes[j].equals("su")) {
                                qi.qFinancing = strValues[j];
                            } else if (tempTypes[j].equals("bu")) {
                                qi.qMargin = strValues[j];
                            } else if (tempTypes[j].equals("ac")) {
                                qi.ac = strValues[j];
                            } else if (tempTypes[j].equals("hs")) {
                                qi.hs = strValues[j];
                            }
                        }
                    }

                    qList.add(qi);
                }
            }
        }
        return response;
    }

    /**
     * Positions 0, 1 and 2 of the count section map to up, same and down counts; any later
     * position is ignored.
     */
    private static void setCountByIndex(int index, QuoteItem qi, String count) {
        if (index == 0) {
            qi.upCount = count;
        } else if (index == 1) {
            qi.sameCount = count;
        } else if (index == 2) {
            qi.downCount = count;
        }
    }

    /**
     * Each row is one JSON object: p becomes the formatted price, q the formatted volume, i the
     * decoded index, t a decoded number zero-padded to eight digits, and f the status as sent.
     * Example: a decoded t of 9301500 is stored as 09301500. A row that is not valid JSON still
     * adds an empty TickDetailItem, so the list keeps one entry per row.
     */
    private static void fillL2TickDetailV2(L2TickDetailResponseV2 response, String data, String mkt, String type) {
        String[] rows = data.split(ChartSeparators.ROW);
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        JSONObject mJson;
        if (rowLen > 0) {
            response.tickDetailItems = new ArrayList<>();
            for (int i = 0; i < rowLen; i++) {
                TickDetailItem item = new TickDetailItem();
                try {
                    mJson = new JSONObject(rows[i]);
                    item.setTransactionPrice(FormatUtility.formatPrice(
                            Base93.getDecodeNumber(mJson.optString("p")), mkt, type));
                    // Long.parseLong throws NumberFormatException for a non-numeric decoded time;
                    // that is not a JSONException, so it is not caught here and ends the whole
                    // parse.
                    item.setTransactionTime(String.format("%08d", Long.parseLong(Base93.getDecodeNumber(mJson.optString("t")))));
                    item.setTransactionStatus(mJson.optString("f"));
                    item.setSingleVolume(FormatUtility.formatVolumeRowData(
                            Base93.getDecodeNumber(mJson.optString("q")), mkt, type));
                    item.setIndex(Base93.getDecodeNumber(mJson.optString("i")));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }
                response.tickDetailItems.add(item);
            }
        }
    }

    /**
     * Fills a six-column string table per JSON row: 0 status f, 1 time t padded to eight digits, 2
     * formatted volume q, 3 formatted price p, 4 and 5 the low and high ends of the index range i.
     * The column loop stops at the number of keys in the object, capped at six, so an object with
     * four keys fills only columns 0 to 3 and leaves the range cells null. A row that fails to
     * parse leaves its table row all null.
     */
    private static void fillL2TickItems(L2TickResponse response, String data, String mkt, String type) {
        String[] rows = data.split(ChartSeparators.ROW);
        JSONObject mJson;
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        if (rowLen > 0) {
            response.tickItems = new String[rowLen][6];
            for (int i = 0; i < rowLen; i++) {

                try {
                    mJson = new JSONObject(rows[i]);
                    String[] cols = new String[6];
                    int maxLen = (mJson.length() > 6) ? 6 : mJson.length();
                    for (int j = 0; j < maxLen; j++) {
                        String minValue = "0";
                        String maxValue = "0";
                        // "i" holds the index range as "min|max"
                        String indexTemp = mJson.optString("i");
                        // Each part goes through Long.parseLong, so leading zeros are dropped:
                        // 007|120 gives 7 and 120. A part that is not a number, or a value without
                        // |, leaves that end at 0. The range is parsed again for every column,
                        // though only columns 4 and 5 use it.
                        if (!TextUtils.isEmpty(indexTemp) && indexTemp.contains("|")) {
                            String[] valueTemp = indexTemp.split("\\|");


                            try {
                                minValue = Long.parseLong(valueTemp[0]) + "";
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                            try {
                                maxValue = Long.parseLong(valueTemp[1]) + "";

                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }
                        if (j == 3) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("p"));
                            response.tickItems[i][j] = FormatUtility.formatPrice(cols[j], mkt, type);
                        } else if (j == 1) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("t"));
                            cols[j] = String.format("%08d", Long.parseLong(cols[j]));
                            response.tickItems[i][j] = cols[j];
                        } else if (j == 0) {
                            response.tickItems[i][j] = mJson.optString("f");
                        } else if (j == 5) {
                            response.tickItems[i][j] = maxValue;
                        } else if (j == 2) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("q"));
                            response.tickItems[i][j] = FormatUtility.formatVolumeRowData(cols[j], mkt, type);
                        } else if (j == 4) {
                            response.tickItems[i][j] = minValue;
                        }
                    }
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Same row layout as fillL2TickItems, but each row becomes a TickItem and numbers go through
     * FormatUtility.formatStringToLong rather than Long.parseLong. Every row adds an item, even
     * one whose JSON fails to parse, and the column loop is again capped by the object's key
     * count, so setters for positions past it are not called.
     */
    private static void fillL2TickItemsV2(L2TickResponseV2 response, String data, String mkt, String type) {
        String[] rows = data.split(ChartSeparators.ROW);
        JSONObject mJson;
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        if (rowLen > 0) {
            response.tickItems = new ArrayList<TickItem>();
            TickItem item;
            for (int i = 0; i < rowLen; i++) {
                item = new TickItem();
                try {
                    mJson = new JSONObject(rows[i]);
                    String cols;
                    int maxLen = (mJson.length() > 6) ? 6 : mJson.length();
                    for (int j = 0; j < maxLen; j++) {
                        String minValue = "0";
                        String maxValue = "0";
                        // "i" holds the index range as "min|max"
                        String indexTemp = mJson.optString("i");
                        if (!TextUtils.isEmpty(indexTemp) && indexTemp.contains("|")) {
                            String[] valueTemp = indexTemp.split("\\|");


                            try {
                                minValue = FormatUtility.formatStringToLong(valueTemp[0]) + "";
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                            try {
                                maxValue = FormatUtility.formatStringToLong(valueTemp[1]) + "";

                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }
                        if (j == 3) {
                            cols = Base93.getDecodeNumber(mJson.optString("p"));
                            item.setTransactionPrice(FormatUtility.formatPrice(cols, mkt, type));
                        } else if (j == 1) {
                            cols = Base93.getDecodeNumber(mJson.optString("t"));
                            item.setTransactionTime(String.format("%08d", FormatUtility.formatStringToLong(cols)));

                        } else if (j == 0) {
                            item.setTransactionStatus(mJson.optString("f"));
                        } else if (j == 5) {
                            item.setMaxValueOfIndexRange(maxValue);
                        } else if (j == 2) {
                            cols = Base93.getDecodeNumber(mJson.optString("q"));
                            item.setSingleVolume(FormatUtility.formatVolumeRowData(cols, mkt, type));
                        } else if (j == 4) {
                            item.setMinValueOfIndexRange(minValue);
                        }
                    }
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }
                response.tickItems.add(item);
            }
        }
    }


    /**
     * Column-delimited tick table with up to seven cells per row: 2, 3 and 5 formatted prices, 1
     * time padded to eight digits, 0 as sent, 6 decoded and mapped through
     * CodeMapper.codeToLetter, 4 formatted volume. Each cell has its own try, so one bad value
     * leaves only that cell null and the rest of the row is kept.
     */
    @Deprecated
    private static void fillQuoteDetailTicks(QuoteDetailResponse response, String data,
                                             String mkt, String type) {

        String[] rows = data.split(ChartSeparators.ROW);
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        String[] cols;
        if (rowLen > 0) {
            response.tickItems = new String[rowLen][7];
            for (int i = 0; i < rowLen; i++) {
                cols = rows[i].split(ChartSeparators.COLUMN);

                if (cols != null) {
                    int maxLen = (cols.length > 7) ? 7 : cols.length;
                    for (int j = 0; j < maxLen; j++) {
                        try {
                            if (j == 5 || j == 2 || j == 3) {
                                cols[j] = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = FormatUtility.formatPrice(cols[j], mkt, type);
                            } else if (j == 1) {
                                cols[j] = Base93.getDecodeNumber(cols[j]);
                                cols[j] = String.format("%08d", FormatUtility.formatStringToLong(cols[j]));
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 0) {
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 6) {
                                cols[j] = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = CodeMapper.codeToLetter(cols[j]);
                            } else {
                                cols[j] = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = FormatUtility.formatVolumeRowData(cols[j], mkt, type);
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads two sections: section 0 holds trade rows, section 1 tick rows, each column-delimited
     * with up to six cells. Column 1 becomes an eight-digit time, 2 a formatted volume and 3 a
     * formatted price; trade rows keep the other columns as sent, while tick rows keep column 0 as
     * sent and decode 4 and 5. Afterwards datas gets one Data per trade row built from columns 0,
     * 1, 2, 3 and 5.
     */
    private static void fillTickDetailTrd(TickDetailResponse response, String data, String mkt, String type) {
        String[] allNode = null;
        String[] trdRows = null;
        String[] tickRows = null;
        String[] cols = null;

        allNode = data.split(ChartSeparators.SECTION);
        if (allNode == null) {
            return;
        }
        int allNodeCount = allNode.length;
        if (allNodeCount > 0) {
            if (allNode[0] != null) {
                trdRows = allNode[0].split(ChartSeparators.ROW);
            }
            if (allNodeCount > 1) {
                if (allNode[1] != null) {
                    tickRows = allNode[1].split(ChartSeparators.ROW);
                }
            }
            if (trdRows != null && trdRows.length > 0) {
                response.trdItems = new String[trdRows.length][6];
                for (int i = 0; i < trdRows.length; i++) {
                    cols = trdRows[i].split(ChartSeparators.COLUMN);
                    if (cols != null || cols.length > 0) {
                        // Rows shorter than six columns leave their remaining cells null, and
                        // those nulls are carried into Data and DataItem below.
                        int maxLen = (cols.length > 6) ? 6 : cols.length;
                        String temp = null;
                        for (int j = 0; j < maxLen; j++) {
                            if (j == 3) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                response.trdItems[i][j] = FormatUtility.formatPrice(temp, mkt, type);
                            } else if (j == 1) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                temp = String.format("%08d", FormatUtility.formatStringToLong(temp));
                                response.trdItems[i][j] = temp;
                            } else if (j == 2) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                response.trdItems[i][j] = FormatUtility.formatVolumeRowData(temp, mkt, type);
                            } else {
                                response.trdItems[i][j] = cols[j];
                            }
                        }
                    }
                }
            }
            if (tickRows != null && tickRows.length > 0) {
                response.tickItems = new String[tickRows.length][6];
                for (int i = 0; i < tickRows.length; i++) {
                    cols = tickRows[i].split(ChartSeparators.COLUMN);
                    if (cols != null || cols.length > 0) {
                        int maxLen = (cols.length > 6) ? 6 : cols.length;
                        String temp = null;
                        for (int j = 0; j < maxLen; j++) {
                            if (j == 3) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = FormatUtility.formatPrice(temp, mkt, type);
                            } else if (j == 1) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                temp = String.format("%08d", FormatUtility.formatStringToLong(temp));
                                response.tickItems[i][j] = temp;
                            } else if (j == 0) {
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 2) {
                                temp = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = FormatUtility.formatVolumeRowData(temp, mkt, type);
                            } else {
                                cols[j] = Base93.getDecodeNumber(cols[j]);
                                response.tickItems[i][j] = cols[j];
                            }
                        }
                    }
                }
            }
            if (response.trdItems != null && response.trdItems.length >= 1) {
                response.datas = new ArrayList<>();
                for (int i = 0; i < response.trdItems.length; i++) {
                    Data data1 = new Data();
                    List<DataItem> list = new ArrayList<>();
                    data1.setStatus(response.trdItems[i][0]);
                    data1.setTime(response.trdItems[i][1]);
                    data1.setNumber(response.trdItems[i][2]);
                    data1.setPrice(response.trdItems[i][3]);
                    data1.setTag(response.trdItems[i][5]);
                    // Every Data receives its own list holding an item for each tick row, so all
                    // trade rows carry the same tick content. The list is filled only when there
                    // are at least two tick rows; with exactly one, each Data gets an empty list.
                    if (response.tickItems != null && response.tickItems.length > 1) {
                        for (int j = 0; j < response.tickItems.length; j++) {
                            DataItem item = new DataItem();
                            item.setStatus(response.tickItems[j][0]);
                            item.setTime(response.tickItems[j][1]);
                            item.setNumber(response.tickItems[j][2]);
                            item.setPrice(response.tickItems[j][3]);
                            item.setTag(response.tickItems[j][5]);
                            list.add(item);
                        }
                    }
                    data1.setDataItem(list);
                    response.datas.add(data1);
                }

            }
        }
    }

    /**
     * Turns each column-delimited row into a TickItem. Columns 2, 3 and 5 all set the transaction
     * price, so the last of them present and parsed wins: a row of six columns keeps the price
     * from column 5, one of four keeps column 3. Column 4 is the volume, 6 is decoded and mapped
     * to a letter for the AMS status, and 1 is padded to eight digits. Each cell is tried on its
     * own, so a bad cell only skips that setter.
     */
    private static void fillTickItems(TickResponse response, String data, String mkt, String type) {

        String[] rows = data.split(ChartSeparators.ROW);
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        String[] cols;
        if (rowLen > 0) {
            response.tickItems = new ArrayList<TickItem>();
            TickItem item;
            for (int i = 0; i < rowLen; i++) {
                item = new TickItem();
                cols = rows[i].split(ChartSeparators.COLUMN);

                if (cols != null) {
                    final int TICK_LEN = 7;
                    // Columns past the seventh are ignored; shorter rows simply call fewer
                    // setters.
                    int maxLen = (cols.length > TICK_LEN) ? TICK_LEN : cols.length;
                    for (int j = 0; j < maxLen; j++) {
                        try {
                            if (j == 5 || j == 2 || j == 3) {
                                item.setTransactionPrice(FormatUtility.formatPrice(Base93.getDecodeNumber(cols[j]), mkt, type));
                            } else if (j == 1) {
                                item.setTransactionTime(String.format("%08d", Long.parseLong(Base93.getDecodeNumber(cols[j]))));
                            } else if (j == 0) {
                                item.setTransactionStatus(cols[j]);
                            } else if (j == 6) {
                                item.setAMSStatus(CodeMapper.codeToLetter(Base93.getDecodeNumber(cols[j])));
                            } else {
                                item.setSingleVolume(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(cols[j]), mkt, type));
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                    response.tickItems.add(item);
                }
            }
        }
    }

    /**
     * Stores one quote column through AddValueParser.fillField, which also receives the item's raw
     * data map.
     */
    private static void fillRawData(String tempFields, QuoteItem qi, String pstrValues,
                                    ConcurrentHashMap<String, String> pDataMap) {
        AddValueParser.fillField(tempFields, qi, pstrValues, pDataMap);
    }

    /**
     * Each row becomes a QuoteItem: column j is stored under TICK_INDEX_NAMES[j], an end date is
     * handled if one was set, and the item goes through initItem, reviseItem, applyItemFormat and
     * filterColumns in that order. The first row is treated as the underlying of the rows after
     * it: its last price, name, subtype and previous close are remembered, and each later row with
     * a non-empty optionType receives them as stockLast, stockSymble, stockType and stockClose,
     * plus an exePrice built from its raw field 44. Greeks are computed for every row before it is
     * added.
     */
    private static void parseQuoteItems(ArrayList<QuoteItem> qList, String data) {
        QuoteItem qi;
        String presetItem = null;
        String presetName = null;
        String presetSubType = null;
        String presetPreClose = null;
        String presetOptionSubType = null;
        final String ITEM_SPLIT = ChartSeparators.ROW;
        String[] items = data.split(ITEM_SPLIT);
        if (items.length > 0) {
            String[] tempTypes = TICK_INDEX_NAMES;

            for (String item : items) {
                qi = new QuoteItem();
                ConcurrentHashMap<String, String> pDataMap = qi.getRawDataMap();
                String[] values = item.split(ChartSeparators.COLUMN);
                // Columns past the 62 known keys are dropped; a row with fewer columns leaves the
                // later fields unset.
                for (int j = 0; j < values.length; j++) {
                    if (j < tempTypes.length) {
                        fillRawData(tempTypes[j], qi, values[j], pDataMap);
                    }
                }
                // Runs before initItem and the later steps, so those steps see the end date as
                // AddValueParser.handleEndDate leaves it.
                if (!TextUtils.isEmpty(qi.endDate)) {
                    AddValueParser.handleEndDate(qi);
                }
                initItem(qi);
                reviseItem(qi);
                applyItemFormat(qi);
                filterColumns(qi);

                // A preset is captured from the first row whose value is not null, not strictly
                // from row 0: if row 0 has no last price, row 1's last price becomes the preset
                // and row 1 is not linked for that field. Example: rows stock, call, put give both
                // option rows the stock's last price.
                if (presetItem == null) {
                    presetItem = qi.lastPrice;
                } else {
                    if (!TextUtils.isEmpty(qi.optionType)) {
                        qi.stockLast = presetItem;
                    }
                }
                if (presetName == null) {
                    presetName = qi.name;
                } else {
                    if (!TextUtils.isEmpty(qi.optionType)) {
                        qi.stockSymble = presetName;
                    }
                }
                if (presetSubType == null) {
                    presetSubType = qi.subtype;
                } else {
                    if (!TextUtils.isEmpty(qi.optionType)) {
                        qi.stockType = presetSubType;
                    }
                }
                if (presetPreClose == null) {
                    presetPreClose = qi.preClosePrice;
                } else {
                    if (!TextUtils.isEmpty(qi.optionType)) {
                        qi.stockClose = presetPreClose;
                    }
                }
                // Same source value as presetSubType, kept separately so exePrice formatting uses
                // the first row's subtype alongside the option row's own market and subtype.
                if (presetOptionSubType == null) {
                    presetOptionSubType = qi.subtype;
                } else {
                    if (!TextUtils.isEmpty(qi.optionType)) {
                        qi.exePrice = FormatUtility.formatOptionExePrice(qi.getRawDataMap().get("44"),
                                qi.market, qi.subtype, presetOptionSubType);
                    }
                }

                // A fresh pricing model and calculator are made per row; the call runs after the
                // linking above, so any underlying fields copied in are already on the item.
                OptionPricingModel optionPricingModel = new OptionPricingModel();
                OptionGreeksCalculator greeksCalculator = new OptionGreeksCalculator(optionPricingModel);
                greeksCalculator.calculateOptionIndicators(qi);

                qList.add(qi);
            }
        }
    }

    /**
     * Same path as parseCatequote: empty data leaves list unset, otherwise every row is parsed by
     * parseQuoteItems into a new list.
     */
    public static CateRankingResponse parseCateRanking(String data) {
        CateRankingResponse response = new CateRankingResponse();
        if (data != null && data.length() > 0) {
            ArrayList<QuoteItem> qList = new ArrayList<QuoteItem>();
            response.list = qList;
            parseQuoteItems(qList, data);
        }
        return response;
    }

    /**
     * Same flow as parseQuote, but the response is built by AddValueParser.parseQuoteResponseAlt;
     * the add-value model and the HK permission filter are applied the same way.
     */
    public static QuoteResponse parseQuoteAlt(int[] rowTime, int[] indexTag, String jsonData) {

        QuoteResponse response = new QuoteResponse();

        if (!TextUtils.isEmpty(jsonData)) {

            response = AddValueParser.parseQuoteResponseAlt(rowTime, jsonData);
            response.addValueModel = AddValueParser.parseAddValue(indexTag, response.quoteItems);
        }
        return filterHkOrderData(response);
    }

    /**
     * Null or empty data returns a response with tickItems unset; otherwise fillTickItems builds
     * one TickItem per row.
     */
    public static TickResponse parseTickResponse(String data, String mkt, String type) {
        TickResponse response = new TickResponse();
        if (data != null && data.length() > 0) {
            fillTickItems(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Maps a position in the contract section of an option reply to a field. Positions 4 to 15 are
     * Base93-decoded first, 12 going through setPresetPriceRawData; 0 to 3 and 16 to 26 are stored
     * as sent; any later position is ignored. It runs after parseQuoteItems, so its values replace
     * any the quote row stored in the same fields.
     */
    private static void setContractField(int index, QuoteItem qi, String value) {
        if (index == 0) {
            qi.contractID = value;
        } else if (index == 1) {
            qi.objectID = value;
        } else if (index == 2) {
            qi.stockSymble = value;
        } else if (index == 3) {
            qi.stockType = value;
        } else if (index == 4) {
            qi.stockUnit = Base93.getDecodeNumber(value);
        } else if (index == 5) {
            qi.exePrice = Base93.getDecodeNumber(value);
        } else if (index == 6) {
            qi.startDate = Base93.getDecodeNumber(value);
        } else if (index == 7) {
            qi.endDate = Base93.getDecodeNumber(value);
        } else if (index == 8) {
            qi.exeDate = Base93.getDecodeNumber(value);
        } else if (index == 9) {
            qi.delDate = Base93.getDecodeNumber(value);
        } else if (index == 10) {
            qi.expDate = Base93.getDecodeNumber(value);
        } else if (index == 11) {
            qi.version = Base93.getDecodeNumber(value);
        } else if (index == 12) {
            qi.setPresetPriceRawData(Base93.getDecodeNumber(value));
        } else if (index == 13) {
            qi.setPrice = Base93.getDecodeNumber(value);
        } else if (index == 14) {
            qi.stockClose = Base93.getDecodeNumber(value);
        } else if (index == 15) {
            qi.stockLast = Base93.getDecodeNumber(value);
        } else if (index == 16) {
            qi.isLimit = value;
        } else if (index == 17) {
            qi.marginUnit = value;
        } else if (index == 18) {
            qi.roundLot = value;
        } else if (index == 19) {
            qi.inValue = value;
        } else if (index == 20) {
            qi.timeValue = value;
        } else if (index == 21) {
            qi.preInterest = value;
        } else if (index == 22) {
            qi.openInterest = value;
        } else if (index == 23) {
            qi.tradePhase = value;
        } else if (index == 24) {
            qi.remainDate = value;
        } else if (index == 25) {
            qi.leverageRatio = value;
        } else if (index == 26) {
            qi.premiumRate = value;
        }
    }

    /**
     * Delegates to AddValueParser.reviseItem; parseQuoteItems calls it after initItem and before
     * applyItemFormat.
     */
    public static void reviseItem(QuoteItem qi) {
        AddValueParser.reviseItem(qi);
    }

    /**
     * Five-column layout from JSON rows: 0 status f, 1 time t padded to eight digits, 2 formatted
     * volume q, 3 formatted price p, 4 the decoded i value whole, with no range split. As in
     * fillL2TickItems the loop is capped by the object's key count, and a row that fails to parse
     * stays all null.
     */
    private static void fillL2TickItemsLegacy(L2TickResponse response, String data, String mkt, String type) {
        String[] cols;
        JSONObject mJson = null;
        String[] rows = data.split(ChartSeparators.ROW);
        if (rows == null) {
            return;
        }

        int rowLen = rows.length;
        if (rowLen > 0) {
            response.tickItems = new String[rowLen][5];
            for (int i = 0; i < rowLen; i++) {

                try {
                    mJson = new JSONObject(rows[i]);

                    cols = new String[5];
                    int maxLen = (mJson.length() > 5) ? 5 : mJson.length();
                    for (int j = 0; j < maxLen; j++) {
                        if (j == 3) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("p"));
                            response.tickItems[i][j] = FormatUtility.formatPrice(cols[j], mkt, type);
                        } else if (j == 1) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("t"));
                            cols[j] = String.format("%08d", FormatUtility.formatStringToLong(cols[j]));
                            response.tickItems[i][j] = cols[j];
                        } else if (j == 0) {
                            response.tickItems[i][j] = mJson.optString("f");
                        } else if (j == 2) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("q"));
                            response.tickItems[i][j] = FormatUtility.formatVolumeRowData(cols[j], mkt, type);
                        } else if (j == 4) {
                            cols[j] = Base93.getDecodeNumber(mJson.optString("i"));
                            response.tickItems[i][j] = cols[j];
                        }
                    }
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }
            }
        }
    }

    /**
     * JSON counterpart of fillTickDetailTrd with the same two sections and the same datas build.
     * All six cells are written per row whatever the key count: 0 f, 1 t padded to eight digits, 2
     * decoded q without volume formatting, 3 formatted price p, 4 tt as sent. Column 5 is i as
     * sent for trade rows but Base93-decoded for tick rows. A row that fails to parse keeps its
     * table row null.
     */
    private static void fillTickDetailJson(TickDetailResponse response, String data, String mkt, String type) {
        String[] allNode = null;
        String[] trdRows = null;
        String[] tickRows = null;
        String[] cols = null;
        JSONObject mJson = null;

        allNode = data.split(ChartSeparators.SECTION);
        if (allNode == null) {
            return;
        }
        int allNodeCount = allNode.length;
        if (allNodeCount > 0) {
            if (allNode[0] != null) {
                trdRows = allNode[0].split(ChartSeparators.ROW);
            }
            if (allNodeCount > 1) {
                if (allNode[1] != null) {
                    tickRows = allNode[1].split(ChartSeparators.ROW);
                }
            }
            if (trdRows != null && trdRows.length > 0) {
                response.trdItems = new String[trdRows.length][6];
                for (int i = 0; i < trdRows.length; i++) {


                    try {
                        mJson = new JSONObject(trdRows[i]);
                        cols = new String[6];
                        for (int j = 0; j < 6; j++) {
                            if (j == 3) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("p"));
                                response.trdItems[i][j] = FormatUtility.formatPrice(cols[j], mkt, type);
                            } else if (j == 1) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("t"));
                                cols[j] = String.format("%08d", FormatUtility.formatStringToLong(cols[j]));
                                response.trdItems[i][j] = cols[j];
                            } else if (j == 0) {
                                response.trdItems[i][j] = mJson.optString("f");
                            } else if (j == 5) {
                                response.trdItems[i][j] = mJson.optString("i");
                            } else if (j == 2) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("q"));
                                response.trdItems[i][j] = cols[j];
                            } else if (j == 4) {
                                cols[j] = mJson.optString("tt");
                                response.trdItems[i][j] = cols[j];
                            }
                        }
                    } catch (JSONException e) {
                        L.printStackTrace(e);
                    }
                }
            }
            if (tickRows != null && tickRows.length > 0) {
                response.tickItems = new String[tickRows.length][6];
                for (int i = 0; i < tickRows.length; i++) {

                    try {
                        mJson = new JSONObject(tickRows[i]);
                        cols = new String[6];
                        for (int j = 0; j < 6; j++) {
                            if (j == 3) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("p"));
                                response.tickItems[i][j] = FormatUtility.formatPrice(cols[j], mkt, type);
                            } else if (j == 1) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("t"));
                                cols[j] = String.format("%08d", FormatUtility.formatStringToLong(cols[j]));
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 0) {
                                response.tickItems[i][j] = mJson.optString("f");
                            } else if (j == 5) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("i"));
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 2) {
                                cols[j] = Base93.getDecodeNumber(mJson.optString("q"));
                                response.tickItems[i][j] = cols[j];
                            } else if (j == 4) {
                                cols[j] = mJson.optString("tt");
                                response.tickItems[i][j] = cols[j];
                            }

                        }
                    } catch (JSONException e) {
                        L.printStackTrace(e);
                    }
                }
            }

            // As in fillTickDetailTrd, tick items are attached to every trade entry only when
            // there are at least two tick rows.
            if (response.trdItems != null && response.trdItems.length >= 1) {
                response.datas = new ArrayList<>();
                for (int i = 0; i < response.trdItems.length; i++) {
                    Data data1 = new Data();
                    List<DataItem> list = new ArrayList<>();
                    data1.setStatus(response.trdItems[i][0]);
                    data1.setTime(response.trdItems[i][1]);
                    data1.setNumber(response.trdItems[i][2]);
                    data1.setPrice(response.trdItems[i][3]);
                    data1.setTag(response.trdItems[i][5]);
                    if (response.tickItems != null && response.tickItems.length > 1) {
                        for (int j = 0; j < response.tickItems.length; j++) {
                            DataItem item = new DataItem();
                            item.setStatus(response.tickItems[j][0]);
                            item.setTime(response.tickItems[j][1]);
                            item.setNumber(response.tickItems[j][2]);
                            item.setPrice(response.tickItems[j][3]);
                            item.setTag(response.tickItems[j][5]);
                            list.add(item);
                        }
                    }
                    data1.setDataItem(list);
                    response.datas.add(data1);
                }

            }
        }
    }

    /**
     * Reads up to five sections: 0 quote rows via parseQuoteItems, 1 trade ticks, 2 up/same/down
     * counts, 3 contract fields, 4 fund type, with sections 1 to 4 all applied to the first parsed
     * item. Sections after 4 are ignored. Section 0 must be parsed first because the later
     * sections read qList.get(0) and its market and subtype.
     */
    private static void parseOptionQuoteList(ArrayList<QuoteItem> qList, String data) {
        final String ITEM_L1 = ChartSeparators.SECTION;

        String[] itemL1 = data.split(ITEM_L1);
        for (int i = 0; i < itemL1.length; i++) {
            if (i == 0) {
                parseQuoteItems(qList, itemL1[0]);
            } else if (i == 1) {
                // Tick columns: 0 as sent, 1 padded time, 2 formatted volume, 3 formatted price, 4
                // decoded and mapped to a letter; extra columns are dropped. An empty section
                // still splits into one empty row, so tradeTick then gets one row whose only
                // filled cell is an empty column 0.
                String[] rows = itemL1[1].split(ChartSeparators.ROW);
                QuoteItem qi = null;
                String[] cols = null;
                int rowLen = rows.length;
                if (rowLen > 0) {
                    qi = qList.get(0);
                    qi.tradeTick = new String[rowLen][5];

                    for (int j = 0; j < rowLen; j++) {
                        cols = rows[j].split(ChartSeparators.COLUMN);
                        int maxLen = (cols.length > 5) ? 5 : cols.length;
                        for (int k = 0; k < maxLen; k++) {
                            if (k == 3) {
                                cols[k] = Base93.getDecodeNumber(cols[k]);
                                qi.tradeTick[j][k] = FormatUtility.formatPrice(cols[k], qi.market, qi.subtype);
                            } else if (k == 1) {
                                cols[k] = Base93.getDecodeNumber(cols[k]);
                                cols[k] = String.format("%08d", FormatUtility.formatStringToLong(cols[k]));
                                qi.tradeTick[j][k] = cols[k];
                            } else if (k == 4) {
                                cols[k] = Base93.getDecodeNumber(cols[k]);
                                qi.tradeTick[j][k] = CodeMapper.codeToLetter(cols[k]);
                            } else if (k == 0) {
                                qi.tradeTick[j][k] = cols[k];
                            } else if (k == 2) {
                                cols[k] = Base93.getDecodeNumber(cols[k]);
                                qi.tradeTick[j][k] = FormatUtility.formatVolumeRowData(cols[k], qi.market, qi.subtype);
                            } else {
                                cols[k] = Base93.getDecodeNumber(cols[k]);
                                qi.tradeTick[j][k] = cols[k];
                            }
                        }
                    }
                }
            } else if (i == 2) {
                // Blank sections 2 and 3 are skipped, unlike section 4, whose text is stored as
                // fundType even when blank.
                if (itemL1[2].trim().length() > 0) {
                    String[] stpCount = itemL1[2].split(ChartSeparators.COLUMN);
                    // order 0:upCount, 1:sameCount, 2:downCount
                    QuoteItem qi = qList.get(0);
                    for (int j = 0; j < stpCount.length; j++) {
                        setCountByIndex(j, qi, stpCount[j]);
                    }
                }
            } else if (i == 3) {
                if (itemL1[3].trim().length() > 0) {
                    String[] contractInfo = itemL1[3].split(ChartSeparators.COLUMN);
                    QuoteItem qi = qList.get(0);
                    for (int j = 0; j < contractInfo.length; j++) {
                        setContractField(j, qi, contractInfo[j]);
                    }
                }
            } else if (i == 4) {
                QuoteItem qi = qList.get(0);
                qi.fundType = itemL1[4];
            }
        }
    }

    /**
     * Columns are matched by position to QUOTA_FIELD_NAMES: the quota columns 0, 1, 3 and 4 are
     * Base93-decoded and the status columns 2 and 5 kept as sent. Extra columns are ignored and
     * missing ones leave their fields unset.
     */
    public static HKMarInfoResponse parseHkMarketInfo(String data) {
        HKMarInfoResponse response = new HKMarInfoResponse();

        if (data != null && data.length() > 0) {
            String[] strValues = data.split(ChartSeparators.COLUMN);

            for (int i = 0; i < strValues.length; i++) {
                if (i < QUOTA_FIELD_NAMES.length) {
                    if (QUOTA_FIELD_NAMES[i].equals("shInitialQuota")) {
                        response.shInitialQuota = Base93.getDecodeNumber(strValues[i]);
                    } else if (QUOTA_FIELD_NAMES[i].equals("shRemainQuota")) {
                        response.shRemainQuota = Base93.getDecodeNumber(strValues[i]);
                    } else if (QUOTA_FIELD_NAMES[i].equals("shStatus")) {
                        response.shStatus = strValues[i];
                    } else if (QUOTA_FIELD_NAMES[i].equals("szInitialQuota")) {
                        response.szInitialQuota = Base93.getDecodeNumber(strValues[i]);
                    } else if (QUOTA_FIELD_NAMES[i].equals("szRemainQuota")) {
                        response.szRemainQuota = Base93.getDecodeNumber(strValues[i]);
                    } else if (QUOTA_FIELD_NAMES[i].equals("szStatus")) {
                        response.szStatus = strValues[i];
                    }
                }
            }
        }
        return response;
    }

    /**
     * Column-delimited detail format, parsed by fillTickDetailTrd; empty data returns a blank
     * response.
     */
    public static TickDetailResponse parseTickDetail(String data, String mkt, String type) {
        TickDetailResponse response = new TickDetailResponse();
        if (data != null && data.length() > 0) {
            fillTickDetailTrd(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Delegates to AddValueParser.applyItemFormat; in parseQuoteItems it runs after reviseItem and
     * before filterColumns.
     */
    public static void applyItemFormat(QuoteItem qi) {
        AddValueParser.applyItemFormat(qi);
    }

    /**
     * Same path as parseOptionQuote: sectioned option data is read by parseOptionQuoteList into a
     * new list, left unset when data is empty.
     */
    public static OptionTQuoteResponse parseOptionTQuote(String data) {
        OptionTQuoteResponse response = new OptionTQuoteResponse();
        if (data != null && data.length() > 0) {
            ArrayList<QuoteItem> qList = new ArrayList<QuoteItem>();
            response.list = qList;
            parseOptionQuoteList(qList, data);
        }

        return response;
    }

    /**
     * JSON-per-row detail format, parsed by fillTickDetailJson; empty data returns a blank
     * response.
     */
    public static TickDetailResponse parseTickDetailRaw(String data, String mkt, String type) {
        TickDetailResponse response = new TickDetailResponse();
        if (data != null && data.length() > 0) {
            fillTickDetailJson(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Null-tolerant call to the item's filterColumnValue, the last formatting step in
     * parseQuoteItems.
     */
    public static void filterColumns(QuoteItem qi) {
        if (qi != null) {
            qi.filterColumnValue();
        }
    }

    public static OptionQuoteResponse parseOptionQuote(String data) {
        OptionQuoteResponse response = new OptionQuoteResponse();
        if (data != null && data.length() > 0) {
            ArrayList<QuoteItem> qList = new ArrayList<QuoteItem>();
            response.list = qList;
            parseOptionQuoteList(qList, data);
        }

        return response;
    }

    /**
     * Data is split into up to three parts: an order list as a JSON array, a JSON object of fields
     * stored with a vcm prefix, and a JSON object of fields stored with a cas prefix plus auction
     * extras. JSON errors are not caught and reach the caller as JSONException. With null or empty
     * data info stays unset; otherwise info is set even if every part is blank.
     */
    public static HKStockInfoResponse parseHkStockInfo(String data, String mkt, String type) throws JSONException {
        HKStockInfoResponse response = new HKStockInfoResponse();
        if (data != null && data.length() > 0) {
            JSONArray mArray;
            JSONObject mJson;
            HKOthersInfo info = new HKOthersInfo();
            String[] subNode = data.split(ChartSeparators.COLUMN);
            int subNodeLen = subNode.length;
            if (subNodeLen > 0) {

                // Part 0 is read only when it starts with [, so any other text there is skipped.
                // Each element gives one HKOtherItem; missing keys default to empty text before
                // decoding, and t goes through padTimeToSix.
                if (!subNode[0].equals("") && subNode[0].startsWith("[")) {
                    mArray = new JSONArray(subNode[0]);
                    int mArrayLen = mArray.length();
                    info.list = new ArrayList<>();
                    for (int i = 0; i < mArrayLen; i++) {
                        HKOtherItem item = new HKOtherItem();
                        mJson = mArray.getJSONObject(i);
                        item.DataTimestamp = padTimeToSix(Base93.getDecodeNumber(mJson.optString("t", "")));
                        item.OrderId = Base93.getDecodeNumber(mJson.optString("i", ""));
                        item.Price = FormatUtility.formatPrice(Base93.getDecodeNumber(mJson.optString("p", "")), mkt, type);
                        item.OrderQty = FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(mJson.optString("q", "")), mkt, type);
                        item.BrokerID = Base93.getDecodeNumber(mJson.optString("b", ""));
                        item.Side = Base93.getDecodeNumber(mJson.optString("s", ""));
                        info.list.add(item);
                    }
                }

                if (subNodeLen > 1 && !subNode[1].equals("")) {
                    mJson = new JSONObject(subNode[1]);
                    info.vcmDataTimestamp = padTimeToSix(Base93.getDecodeNumber(mJson.optString("t", "")));
                    info.vcmStartTime = padTimeToSix(Base93.getDecodeNumber(mJson.optString("st", "")));
                    info.vcmEndTime = padTimeToSix(Base93.getDecodeNumber(mJson.optString("et", "")));
                    info.vcmReffPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(mJson.optString("r", "")), mkt, type);
                    info.vcmLowerPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(mJson.optString("l", "")), mkt, type);
                    info.vcmUpperPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(mJson.optString("h", "")), mkt, type);
                }

                if (subNodeLen > 2 && !subNode[2].equals("")) {
                    mJson = new JSONObject(subNode[2]);
                    info.casDataTimestamp = padTimeToSix(Base93.getDecodeNumber(mJson.optString("t", "")));
                    // Here missing keys give null instead of empty text, and each value is decoded
                    // and formatted only when present, so absent prices stay null rather than
                    // formatted.
                    info.casOrdImbDirection = mJson.optString("d", null);
                    info.casOrdImbQty = mJson.optString("q", null);
                    info.casOrdImbQty = info.casOrdImbQty == null ? null : FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(info.casOrdImbQty), mkt, type);
                    info.casReffPrice = mJson.optString("p", null);
                    info.casReffPrice = info.casReffPrice == null ? null : FormatUtility.formatPrice(Base93.getDecodeNumber(info.casReffPrice), mkt, type);
                    info.casLowerPrice = mJson.optString("l", null);
                    info.casLowerPrice = info.casLowerPrice == null ? null : FormatUtility.formatPrice(Base93.getDecodeNumber(info.casLowerPrice), mkt, type);
                    info.casUpperPrice = mJson.optString("h", null);
                    info.casUpperPrice = info.casUpperPrice == null ? null : FormatUtility.formatPrice(Base93.getDecodeNumber(info.casUpperPrice), mkt, type);

                    String vp = mJson.optString("vp", null);
                    String ts = mJson.optString("ts", null);
                    String vaq = mJson.optString("vaq", null);

                    String p16 = mJson.optString("p16", null);
                    p16 = p16 == null ? null : FormatUtility.formatPrice(Base93.getDecodeNumber(p16), mkt, type);
                    String p17 = mJson.optString("p17", null);
                    p17 = p17 == null ? null : FormatUtility.formatPrice(Base93.getDecodeNumber(p17), mkt, type);

                    // ts is only decoded, while vp is formatted as a price and vaq as a volume;
                    // each stays null when absent.
                    info.callAuctionStatus = ts != null ? Base93.getDecodeNumber(ts) : ts;
                    info.virtualReffPrice = vp != null ? FormatUtility.formatPrice(Base93.getDecodeNumber(vp), mkt, type) : vp;
                    info.virtualOrdImbQty = vaq != null ? FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(vaq), mkt, type) : vaq;
                    // When the reply has no l or h, the lower and upper prices fall back to p17
                    // and p16. The ranges then pair them: sell is [lower, p16] and buy is [p17,
                    // upper]. Example: with l missing, p17 fills casLowerPrice and so the first
                    // slot of both ranges.
                    if (info.casLowerPrice == null) info.casLowerPrice = p17;
                    if (info.casUpperPrice == null) info.casUpperPrice = p16;

                    info.sellPriceRange = new String[]{info.casLowerPrice, p16};
                    info.buyPriceRange = new String[]{p17, info.casUpperPrice};
                }

            }
            response.info = info;
        }
        return response;
    }

    /**
     * Values in this reply are not Base93-decoded: column 0 is formatted as a price, 1 to 4 as
     * volumes and 5 to 8 kept as sent. Rows with more than nine columns are cut to nine, shorter
     * rows leave null cells.
     */
    public static MorePriceResponse parseMorePrice(String data, String mkt, String type) {
        MorePriceResponse response = new MorePriceResponse();
        if (data != null && data.length() > 0) {
            String temp[] = data.split(ChartSeparators.ROW);
            int rowLen = temp.length;
            String[] prices;
            if (rowLen > 0) {
                String[][] strs = new String[rowLen][9];
                for (int i = 0; i < rowLen; i++) {
                    prices = temp[i].split(ChartSeparators.COLUMN);
                    int maxLen = (prices.length > 9) ? 9 : prices.length;
                    for (int j = 0; j < maxLen; j++) {
                        if (j == 0) {
                            strs[i][j] = FormatUtility.formatPrice(prices[j], mkt, type);
                        } else if (j == 1 || j == 2 || j == 3 || j == 4) {
                            strs[i][j] = FormatUtility.formatVolumeRowData(prices[j], mkt, type);
                        } else {
                            strs[i][j] = prices[j];
                        }
                    }
                }

                response.strs = strs;
            }
        }
        return response;
    }

    /**
     * Each array element names one market; the first key found among sh, sz and hk, in that order,
     * is used, and its wls, bls and pre6 arrays become string lists, empty when an array is
     * absent. An element with none of those keys is still added with market and lists unset. On
     * any JSON error tradeDates stays unset, since it is assigned only after the whole array is
     * read.
     */
    public static TradeDateResponse parseTradeDates(String data) {
        TradeDateResponse res = new TradeDateResponse();

        if (data != null && data.length() > 0) {
            try {
                JSONArray dataJsonArr = new JSONArray(data);
                ArrayList<TradeDateModel> tradeDates = new ArrayList<>();
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject jsonObj = dataJsonArr.getJSONObject(i);
                    TradeDateModel tradeDate = new TradeDateModel();

                    JSONObject mktObj = null;
                    if(jsonObj.has("sh")){
                        tradeDate.market = "sh";
                        mktObj = jsonObj.optJSONObject("sh");
                    }
                    else if(jsonObj.has("sz")){
                        tradeDate.market = "sz";
                        mktObj = jsonObj.optJSONObject("sz");
                    }
                    else if(jsonObj.has("hk")){
                        tradeDate.market = "hk";
                        mktObj = jsonObj.optJSONObject("hk");
                    }

                    if (mktObj != null) {
                        JSONArray jsonArrayTemp = mktObj.optJSONArray("wls");
                        ArrayList<String> tempWls = new ArrayList<>();
                        if(jsonArrayTemp != null && jsonArrayTemp.length() > 0) {
                            for(int j = 0; j < jsonArrayTemp.length(); j++) {
                                tempWls.add(jsonArrayTemp.optString(j));
                            }
                        }

                        jsonArrayTemp = mktObj.optJSONArray("bls");
                        ArrayList<String> tempBls = new ArrayList<>();
                        if(jsonArrayTemp != null && jsonArrayTemp.length() > 0) {
                            for(int j = 0; j < jsonArrayTemp.length(); j++) {
                                tempBls.add(jsonArrayTemp.optString(j));
                            }
                        }

                        jsonArrayTemp = mktObj.optJSONArray("pre6");
                        ArrayList<String> tempPre6 = new ArrayList<>();
                        if(jsonArrayTemp != null && jsonArrayTemp.length() > 0) {
                            for(int j = 0; j < jsonArrayTemp.length(); j++) {
                                tempPre6.add(jsonArrayTemp.optString(j));
                            }
                        }

                        tradeDate.bls = tempBls;
                        tradeDate.wls = tempWls;
                        tradeDate.pre6 = tempPre6;
                    }
                    tradeDates.add(tradeDate);
                }
                res.tradeDates = tradeDates;
            } catch (JSONException e) {
                L.printStackTrace(e);
            }
        }

        return res;
    }

    /**
     * Returns TickItem objects through fillL2TickItemsV2; empty data leaves tickItems unset.
     */
    public static L2TickResponseV2 parseL2Tick(String data, String mkt, String type) {
        L2TickResponseV2 response = new L2TickResponseV2();
        if (data != null && data.length() > 0) {
            fillL2TickItemsV2(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Left-pads with zeros to at least six characters and leaves longer values as they are: 93000
     * becomes 093000. A null argument throws.
     */
    private static String padTimeToSix(String ts) {
        while (ts.length() < 6) {
            ts = "0" + ts;
        }
        return ts;
    }

    /**
     * Returns the six-column string table of fillL2TickItems, including both ends of the index
     * range.
     */
    public static L2TickResponse parseL2TickResponse(String data, String mkt, String type) {
        L2TickResponse response = new L2TickResponse();
        if (data != null && data.length() > 0) {
            fillL2TickItems(response, data, mkt, type);
        }
        return response;
    }

    /**
     * One TickDetailItem per JSON row through fillL2TickDetailV2; empty data leaves the list
     * unset.
     */
    public static L2TickDetailResponseV2 parseL2TickDetail(String data, String mkt, String type) {
        L2TickDetailResponseV2 response = new L2TickDetailResponseV2();
        if (data != null && data.length() > 0) {
            fillL2TickDetailV2(response, data, mkt, type);
        }
        return response;
    }

    /**
     * Like parseL2TickDetail, with four more fields per row: bn and on are only decoded, bq and oq
     * are decoded and formatted as volumes. Only JSONException is caught, so a time that is not a
     * number ends the parse; a row with invalid JSON still adds an empty item.
     */
    public static L2TickRestoreResponse parseL2TickRestore(String data, String mkt, String type) {
        L2TickRestoreResponse response = new L2TickRestoreResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        final String ITEM_SPLIT = ChartSeparators.ROW;
        String[] items = data.split(ITEM_SPLIT);
        if (items.length > 0) {
            response.tickDetailItems = new ArrayList<>();
            for (String item : items) {
                TickDetailItem detailItem = new TickDetailItem();
                try {
                    JSONObject jsonObj = new JSONObject(item);
                    detailItem.setTransactionPrice(FormatUtility.formatPrice(Base93.getDecodeNumber(jsonObj.optString("p")), mkt, type));
                    detailItem.setTransactionTime(String.format("%08d", Long.parseLong(Base93.getDecodeNumber(jsonObj.optString("t")))));
                    detailItem.setTransactionStatus(jsonObj.optString("f"));
                    detailItem.setSingleVolume(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(jsonObj.optString("q")), mkt, type));
                    detailItem.setIndex(Base93.getDecodeNumber(jsonObj.optString("i")));
                    detailItem.setBn(Base93.getDecodeNumber(jsonObj.optString("bn")));
                    detailItem.setOn(Base93.getDecodeNumber(jsonObj.optString("on")));
                    detailItem.setBq(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(jsonObj.optString("bq")), mkt, type));
                    detailItem.setOq(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(jsonObj.optString("oq")), mkt, type));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }
                response.tickDetailItems.add(detailItem);
            }
        }
        return response;
    }

    /**
     * Each JSON row gives a TickEntrustItem: sn decoded, p formatted as price, q as volume, f
     * stored as bs, t padded to eight digits. Any exception is caught per row and the item is
     * still added; as t is read last, a bad time leaves an item with every field but time set.
     */
    public static L2TickEntrustResponse parseL2TickEntrust(String data, String mkt, String type) {
        L2TickEntrustResponse response = new L2TickEntrustResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        final String ITEM_SPLIT = ChartSeparators.ROW;
        String[] items = data.split(ITEM_SPLIT);
        if (items.length > 0) {
            response.tickEntrustItems = new ArrayList<>();
            for (String item : items) {
                TickEntrustItem entrustItem = new TickEntrustItem();
                try {
                    JSONObject jsonObj = new JSONObject(item);
                    entrustItem.sn = Base93.getDecodeNumber(jsonObj.optString("sn"));
                    entrustItem.price = FormatUtility.formatPrice(Base93.getDecodeNumber(jsonObj.optString("p")), mkt, type);
                    entrustItem.volume = FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(jsonObj.optString("q")), mkt, type);
                    entrustItem.bs = jsonObj.optString("f");
                    entrustItem.time = String.format("%08d", Long.parseLong(Base93.getDecodeNumber(jsonObj.optString("t"))));
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                response.tickEntrustItems.add(entrustItem);

            }
        }
        return response;
    }

    /**
     * Returns the five-column table of fillL2TickItemsLegacy, where column 4 is the whole decoded
     * i value.
     */
    public static L2TickResponse parseL2TickSimple(String data, String mkt, String type) {
        L2TickResponse response = new L2TickResponse();
        if (data != null && data.length() > 0) {
            fillL2TickItemsLegacy(response, data, mkt, type);
        }
        return response;
    }
}
