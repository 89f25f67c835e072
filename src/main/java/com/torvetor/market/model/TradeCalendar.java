/*
 * Gson-mapped trading calendar whose time field records the yyyyMMdd server day it was fetched
 * for. updateTime stamps that day from StockController's GMT+8 server time, and isSameDay compares
 * against the same source, so a stored calendar can be reused until the day changes. isTradeDate
 * looks up the SH entry's date list.
 */
package com.torvetor.market.model;

import com.android.dazhihui.ui.controller.StockController;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradeCalendar {
    // 例： 20220124
    @SerializedName("time")
    public String time;

    @SerializedName("Data")
    public Data data;

    public boolean valid(){
        if(data != null && data.list != null && data.list.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * The first non-null SH entry (case-insensitive) decides; a date counts as a trading day when
     * that entry lists it, or when no SH entry exists. An SH entry with a null list makes every
     * date a non-trading day.
     */
    public boolean isTradeDate(String currentDate){
        Item handledItem = null;
        if(data != null && data.list != null){
            for(Item item : data.list){
                if(item != null && "SH".equalsIgnoreCase(item.market)){
                    handledItem = item;
                    break;
                }
            }
        }
        // 没有SH市场的日历时视为交易日
        return handledItem == null || (handledItem.list != null && handledItem.list.contains(currentDate));
    }

    public boolean isSameDay(){
        // Uses the default time zone on a GMT+8 millisecond value, in the same way as updateTime,
        // so the two strings are directly comparable.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date now = new Date(StockController.getInstance().getServerTimeMillisGMT8());
        return simpleDateFormat.format(now).equals(this.time);
    }

    public void updateTime(){
        Date now = new Date(StockController.getInstance().getServerTimeMillisGMT8());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        time = simpleDateFormat.format(now);
    }

    public static class Data {
        @SerializedName("RepDataMarketTradeDate")
        public List<Item> list;
    }

    public static class Item {
        // 例： SH
        @SerializedName("Market")
        public String market;
        // 例： [ "20210222", "20210223" ]
        @SerializedName("TradeDate")
        public List<String> list;
    }
}
