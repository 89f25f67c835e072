/*
 * Parses delimited text responses for A/B share quotes. parseQuote splits a single record into
 * fields and fills one item. parseQuoteList splits the text into records, then each record into
 * fields, and adds one list item per record in order. Fields are read by position, and each is
 * read only when the array is long enough, so a short record leaves the later fields unset. Prices
 * are formatted for their own market and subtype. Change and change rate are derived from the raw
 * last price and previous close.
 */
package com.drateto.core.parser.abquote;

import android.text.TextUtils;

import com.drateto.core.bean.ab.ABQuoteItem;
import com.drateto.core.bean.ab.ABQuoteListItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.response.ab.ABQuoteListResponse;
import com.drateto.core.response.ab.ABQuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

public class ABQuoteParser {

    /**
     * 解析AB股票单笔行情
     *
     * @param data 源数据
     * @return AB股行情响应
     */
    public static ABQuoteResponse parseQuote(HttpData data) {

        // The response and its item are created before the empty check. On null or empty input the
        // caller still gets a non-null response holding an empty item.
        ABQuoteResponse response = new ABQuoteResponse();
        response.abQuoteItem = new ABQuoteItem();
        // 解析源串
        if (data == null || TextUtils.isEmpty(data.data)) {
            return response;
        }

        // The -1 limit keeps trailing empty fields, so field positions and the array length still
        // match the source layout.
        String[] strArray = data.data.split(ChartSeparators.FIELD_SEPARATOR, -1);
        fillQuoteItem(response.abQuoteItem, strArray);
        return response;
    }


    private static void fillQuoteItem(ABQuoteItem item, String[] strArray) {

        // These stay null when their fields are absent, and they are passed on as null to the
        // change calculations.
        String lastPriceStr = null;
        String preClosePriceStr = null;

        // 0 股票代码, 市场取点号右边
        if (strArray.length > 0) {
            String tempCodeId = strArray[0];
            item.code = tempCodeId;
            // The market is the text after the first dot, for example "600000.sh" gives "sh". With
            // no dot, indexOf returns -1 and the whole code is taken.
            item.market = tempCodeId.substring(tempCodeId.indexOf(".") + 1);
        }
        // 1 股票名称
        if (strArray.length > 1) {
            item.name = strArray[1];
        }
        // 2 subtype
        if (strArray.length > 2) {
            item.subtype = strArray[2];
        }
        // 3最新价
        if (strArray.length > 3) {
            lastPriceStr = strArray[3];
            // Formatting uses the market and subtype, so fields 0 and 2 must be parsed first; the
            // order of these blocks matters.
            item.lastPrice = FormatUtility.formatPrice(lastPriceStr, item.market, item.subtype);
        }
        // 4 昨收
        if (strArray.length > 4) {
            preClosePriceStr = strArray[4];
            item.preClosePrice = FormatUtility.formatPrice(preClosePriceStr, item.market, item.subtype);
        }
        // 5 AB折溢价
        if (strArray.length > 5) {
            item.premiumRateAB = strArray[5];
        }
        // 6 BA折溢价
        if (strArray.length > 6) {
            item.premiumRateBA = strArray[6];
        }

        // 计算涨跌幅和涨跌绝对值 统一格式
        item.change = FormatUtility.calculateChange(lastPriceStr, preClosePriceStr, item.market, item.subtype);
        item.changeRate = FormatUtility.calculateChangeRate(lastPriceStr, preClosePriceStr);
    }


    /**
     * 行情列表字段
     *
     * @param item     待填充的列表项
     * @param strArray 字段数组
     */
    private static void fillQuoteListItem(ABQuoteListItem item, String[] strArray) {

        String lastPriceAStr = null;
        String lastPriceBStr = null;
        String preClosePriceAStr = null;
        String preClosePriceBStr = null;

        // 0 A股代码, 市场取点号右边
        if (strArray.length > 0) {
            String tempCodeId = strArray[0];
            item.codeA = tempCodeId;
            // The A market follows the same rule as above: the text after the first dot, or the
            // whole code if there is none.
            item.marketA = tempCodeId.substring(tempCodeId.indexOf(".") + 1);
        }
        // 1 A股名称
        if (strArray.length > 1) {
            item.nameA = strArray[1];
        }
        // 2 A股subtype
        if (strArray.length > 2) {
            item.subtypeA = strArray[2];
        }
        // 3 A股最新价
        if (strArray.length > 3) {
            lastPriceAStr = strArray[3];
            // A prices are formatted with the A market and subtype, which are set from fields 0
            // and 2 just above.
            item.lastPriceA = FormatUtility.formatPrice(lastPriceAStr, item.marketA, item.subtypeA);
        }
        // 4 A股昨收
        if (strArray.length > 4) {
            preClosePriceAStr = strArray[4];
            item.preClosePriceA = FormatUtility.formatPrice(preClosePriceAStr, item.marketA, item.subtypeA);
        }
        // 5 A股时间戳
        if (strArray.length > 5) {
            item.datetimeA = strArray[5];
        }
        // 6 B股代码, 市场取点号右边
        if (strArray.length > 6) {
            String tempCodeId = strArray[6];
            item.codeB = tempCodeId;
            // The B code sits at field 6, and its market is taken by the same dot rule. This is
            // independent of the A market.
            item.marketB = tempCodeId.substring(tempCodeId.indexOf(".") + 1);
        }
        // 7 B股名称
        if (strArray.length > 7) {
            item.nameB = strArray[7];
        }
        // 8 B股subtype
        if (strArray.length > 8) {
            item.subtypeB = strArray[8];
        }
        // 9 B股最新价
        if (strArray.length > 9) {
            lastPriceBStr = strArray[9];
            // B prices use the B market and subtype, which can give a different precision than the
            // A side.
            item.lastPriceB = FormatUtility.formatPrice(lastPriceBStr, item.marketB, item.subtypeB);
        }
        // 10 B股昨收
        if (strArray.length > 10) {
            preClosePriceBStr = strArray[10];
            item.preClosePriceB = FormatUtility.formatPrice(preClosePriceBStr, item.marketB, item.subtypeB);
        }
        // 11 B股时间戳
        if (strArray.length > 11) {
            item.datetimeB = strArray[11];
        }
        // 12 AB折溢价
        if (strArray.length > 12) {
            item.premiumAB = strArray[12];
        }
        // 13 BA折溢价
        if (strArray.length > 13) {
            item.premiumBA = strArray[13];
        }
        // 计算涨跌幅和涨跌绝对值 统一格式
        item.changeA = FormatUtility.calculateChange(lastPriceAStr, preClosePriceAStr, item.marketA, item.subtypeA);
        item.changeRateA = FormatUtility.calculateChangeRate(lastPriceAStr, preClosePriceAStr);
        item.changeB = FormatUtility.calculateChange(lastPriceBStr, preClosePriceBStr, item.marketB, item.subtypeB);
        item.changeRateB = FormatUtility.calculateChangeRate(lastPriceBStr, preClosePriceBStr);
    }


    /**
     * 行情列表
     * @param data 源数据
     * @return AB股行情列表响应
     */
    public static ABQuoteListResponse parseQuoteList(HttpData data) {

        ABQuoteListResponse response = new ABQuoteListResponse();
        // The list is created before the empty check, so empty input gives an empty list, not
        // null.
        response.abQuoteListItems = new ArrayList<>();

        // 解析源串
        if (data == null || TextUtils.isEmpty(data.data)) {
            return response;
        }

        // 多只股票按记录分隔符分割
        String[] recordArray = data.data.split(ChartSeparators.RECORD_SEPARATOR);

        for (String record : recordArray) {
            // 每只股票的字段按字段分隔符分割
            String[] strArray = record.split(ChartSeparators.FIELD_SEPARATOR, -1);
            ABQuoteListItem item = new ABQuoteListItem();
            fillQuoteListItem(item, strArray);
            response.abQuoteListItems.add(item);
        }
        return response;
    }

}
