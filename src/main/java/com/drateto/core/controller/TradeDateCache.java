/*
 * Keeps per-exchange trading-day lists parsed from the JSON stored in XmlModel and answers
 * requests for the latest trading days up to a given date. A request reads the in-memory map
 * first; on a miss it parses the stored text and caches the result. getRecentTradeDates then walks
 * the list backward from its end. All map access happens inside the synchronized
 * getRecentTradeDates.
 */
package com.drateto.core.controller;

import android.text.TextUtils;

import com.drateto.core.TradeDate;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * TradeDate缓存，并高效获取到最新TradeDate
 */
public class TradeDateCache {

    /**
     * Holds only non-empty parsed lists, so an exchange with missing or invalid data is re-read
     * and re-parsed on every request.
     */
    private HashMap<String,ArrayList<TradeDate>> tradeDateCache=new HashMap<>();

    /**
     * 单例
     */
    private TradeDateCache(){}

    /**
     * 返回单例
     */
    public static final TradeDateCache getInstance() {
        return TradeDateCache.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, normally on the first getInstance
         * call.
         */
        private static final TradeDateCache INSTANCE = new TradeDateCache();
        public static TradeDateCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 在缓存中获取到exg市场交易日（不一定是最新数据）
     * @param exg
     * @return
     */
    private ArrayList<TradeDate> getCachedTradeDates(String exg) {
        // 尝试缓存获取
        ArrayList<TradeDate> list = this.tradeDateCache.get(exg);
        // 缓存获取失败从本地获取
        if (list == null || list.size() == 0) {
            list = parseTradeDates(XmlModel.getInstance().getTradeDate(exg));
            if (list != null && list.size() > 0){
                this.tradeDateCache.put(exg,list);
            }
        }

        return list;
    }

    /**
     * 将交易日字符串解析成ArrayList.
     *
     * @param tradeDateStr
     * @return
     */
    private ArrayList<TradeDate> parseTradeDates(String tradeDateStr) {
        // Returns null for empty text or invalid JSON. Each element is split on '|' into date,
        // trade flag and description, and missing pieces leave their fields unset, so "d|1" has no
        // description.
        if (TextUtils.isEmpty(tradeDateStr)) {
            return null;
        }

        try {
            ArrayList<TradeDate> tradeDates = new ArrayList<>();

            JSONArray tradeAry = new JSONArray(tradeDateStr);

            for (int i = 0; i < tradeAry.length(); i++) {
                TradeDate tradeDate = new TradeDate();
                String aryStr = tradeAry.getString(i);
                String[] strSplit = aryStr.split("\\|");
                if (strSplit != null) {
                    int length = strSplit.length;

                    if (length > 0) {
                        tradeDate.date = strSplit[0];
                    }

                    if (length > 1) {
                        tradeDate.isTrade = strSplit[1];
                    }

                    if (length > 2) {
                        tradeDate.description = strSplit[2];
                    }
                }
                tradeDates.add(tradeDate);
            }

            return tradeDates;
        } catch (JSONException e) {
            L.printStackTrace(e);
            return null;
        }
    }

    /**
     * 获取截至startDate（包括）的最近days个交易日，参数无效时返回全部交易日
     * @param exg 市场名称
     * @param days 获取天数
     * @param startDate 起始时间（包括）
     * @return 交易日列表
     */
    public synchronized ArrayList<TradeDate> getRecentTradeDates(String exg, int days, String startDate) {
        // Example with cached dates [d1..d5], startDate d4 and days 2: d5 is skipped, d4 matches
        // and is added, then d3 is added and days reaches 0. The walk gives [d4,d3], which is
        // reversed to [d3,d4]. Fewer entries come back if the list runs out first, and none if
        // startDate is absent.
        ArrayList<TradeDate> tradeDates = this.getCachedTradeDates(exg);
        if (tradeDates == null || tradeDates.size() == 0) {
            return null;
        }
        ArrayList<TradeDate> list = new ArrayList<>();
        // Returns the cached list object itself, not a copy.
        if (days <= 0 || TextUtils.isEmpty(startDate)) {
            return tradeDates;

        } else {
            int startIndex = -1;
            for (int i = tradeDates.size() - 1; i >= 0; i--) {
                TradeDate tradeDate = tradeDates.get(i);
                // Entries after startDate, met first in the backward walk, are skipped until the
                // match sets startIndex.
                if(startDate.equals(tradeDate.date)){
                    startIndex = i;
                }

                if (days > 0 && startIndex > -1) {
                    list.add(tradeDate);
                    days--;
                }

                if (days == 0) {
                    break;
                }
            }
            Collections.reverse(list);
            return list;
        }
    }
}
