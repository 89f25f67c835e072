/*
 * Holds one instrument's quote: raw feed values in the *Raw fields and their setters, plus display
 * strings derived from them. formatFields turns the raw change, prices, limits and the four
 * order-book lists into display strings, using market and subtype. updateChange rewrites
 * changeRaw, and trimDepth shortens the raw order-book lists, so both must run before formatFields
 * for the display fields to reflect them. clone and the two trade-quote copy methods move display
 * state between items, each with different list ownership.
 */
package com.drateto.core.bean;

import android.text.TextUtils;

import com.drateto.core.parser.AddValueParser;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 報價資料
 */
public class BaseQuoteItem implements SseSerializable, Cloneable {
    /**
     * formatFields rebuilds the order-book display lists only when this is non-empty.
     */
    public String id;
    public String name;
    public String en;
    /**
     * market and subtype are passed to every FormatUtility call in formatFields and decide how
     * each value is formatted.
     */
    public String market;
    public String subtype;

    /**
     * Display value set by formatFields from lastPriceRaw; updateChange sets it to null when the
     * raw last price is invalid.
     */
    public String lastPrice;
    public String preClosePrice;
    public String limitUP; //漲停板
    public String limitDown; //跌停板
    public String change;

    public String openPriceRaw;
    public String highPriceRaw;
    public String lowPriceRaw;
    public String volumeRaw;
    public String buyVolumeRaw;
    public String sellVolumeRaw;
    public String nowVolumeRaw;//現量
    public String changeRaw;

    public String buyPriceRaw;
    public String sellPriceRaw;
    /**
     * Raw order-book levels, filled by the String[] setters and shortened by trimDepth;
     * formatFields maps each one by index into the matching display list below.
     */
    public ArrayList<String> buyPricesRaw;
    public ArrayList<String> buyVolumesRaw;
    public ArrayList<String> sellPricesRaw;
    public ArrayList<String> sellVolumesRaw;

    /**
     * Display lists rebuilt by formatFields; entry i is the formatted form of raw entry i.
     */
    public ArrayList<String> buyPrices;
    public ArrayList<String> buyVolumes;
    public ArrayList<String> sellPrices;
    public ArrayList<String> sellVolumes;
    public String lastPriceRaw;
    public String preClosePriceRaw;
    public String netAssetRaw;

    public String presetPriceRaw;

    public String IOPV;
    public String preIOPV;
    public String averageValueRaw;

    public String pb;

    public String limitUPRaw;
    public String limitDownRaw;

    public String afterHoursWithdrawBuyVolume;
    public String afterHoursWithdrawSellVolume;
    public String afterHoursBuyVolume;
    public String afterHoursSellVolume;
    public String afterHoursVolume;

    public String addOptionAvgPriceRaw;
    public String addOptionAvgCloseRaw;
    public String addOptionAvgPbRaw;
    public String buyCancelNumRaw;
    public String sellCancelNumRaw;
    public String entrustDiffRaw;

    /**
     * Created lazily by getRawDataMap and replaced as a whole by setRawDataMap.
     */
    public ConcurrentHashMap<String,String> rawDataMap;

    /**
     * Set by updateChange to "+", "-" or "=", or to "!" when the raw last price is invalid.
     */
    public String upDownFlag;
    /**
     * Percentage without a sign, written by updateChange; the direction is carried only by
     * upDownFlag.
     */
    public String changeRate;
    public String pricePosition;//報價顯示位數
    public String quantityUnit;//報量單位

    /**
     * 设置当前报价粒度
     */
    public void setPricePosition(String pricePosition) {
        this.pricePosition = pricePosition;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * 對原始資料進行格式化
     */
    public void formatFields() {
        //change
        change = FormatUtility.formatPriceForChange(changeRaw, market, subtype);
        //lastPrice
        lastPrice = FormatUtility.formatPrice(lastPriceRaw, market, subtype);
        //preClosePrice
        preClosePrice = FormatUtility.formatPrice(preClosePriceRaw, market, subtype);
        //漲停
        limitUP = limitUPRaw != null && limitUPRaw.equals("") ?
                limitUPRaw : FormatUtility.formatPrice(limitUPRaw, market, subtype);
        //跌停
        limitDown = limitDownRaw != null && limitDownRaw.equals("") ?
                limitDownRaw : FormatUtility.formatPrice(limitDownRaw, market, subtype);

        // With an empty id the method stops here. change, lastPrice, preClosePrice and the limits
        // above are already updated, but buyPrices and the other three lists keep whatever they
        // held before.
        if(TextUtils.isEmpty(id)){
            return;
        }

        // An existing list is cleared and refilled rather than replaced, so any holder of the same
        // buyPrices reference sees the new content. A null raw list sets the display list to null.
        if (buyPricesRaw != null) {
            if (buyPrices == null) {
                buyPrices = new ArrayList<>();
            }else {
                buyPrices.clear();
            }
            // Because the list was just cleared, add(i, ...) appends in order, so buyPrices.get(i)
            // always matches buyPricesRaw.get(i).
            for (int i=0; i<buyPricesRaw.size(); i++) {
                //格式化報價
                buyPrices.add(i, FormatUtility.formatPrice(buyPricesRaw.get(i), market, subtype));
            }
        }else{
            buyPrices = null;
        }
        // Same rebuild rule as the buy prices.
        if(sellPricesRaw != null){
            if (sellPrices == null) {
                sellPrices = new ArrayList<>();
            }else {
                sellPrices.clear();
            }
            for (int i=0; i<sellPricesRaw.size(); i++) {
                //格式化報價
                sellPrices.add(i, FormatUtility.formatPrice(sellPricesRaw.get(i), market, subtype));
            }
        }else{
            sellPrices = null;
        }
        // Volumes go through formatVolumeRowData rather than formatPrice.
        if(buyVolumesRaw != null){
            if (buyVolumes == null) {
                buyVolumes = new ArrayList<String>();
            }else {
                buyVolumes.clear();
            }

            for (int i=0; i<buyVolumesRaw.size(); i++) {
                //格式化量
                buyVolumes.add(i, FormatUtility.formatVolumeRowData(buyVolumesRaw.get(i), market, subtype));
            }
        }else{
            buyVolumes = null;
        }
        // Same rebuild rule as the buy volumes.
        if(sellVolumesRaw != null){
            if (sellVolumes == null) {
                sellVolumes = new ArrayList<>();
            }else {
                sellVolumes.clear();
            }
            for (int i=0; i<sellVolumesRaw.size(); i++) {
                //格式化量
                sellVolumes.add(i, FormatUtility.formatVolumeRowData(sellVolumesRaw.get(i), market, subtype));
            }
        }else{
            sellVolumes = null;
        }
    }

    /**
     * Keeps at most depth entries in each raw order-book list. Buy lists lose entries from the
     * front and keep the last depth; sell lists lose entries from the end and keep the first
     * depth. For example, with depth 2, buy [a,b,c] becomes [b,c] and sell [x,y,z] becomes [x,y].
     * A depth of 0 empties the lists, and a negative depth ends in IndexOutOfBoundsException. The
     * display lists stay unchanged until formatFields runs.
     */
    public void trimDepth(int depth){
        if(buyPricesRaw != null){
            while (buyPricesRaw.size() > depth){
                buyPricesRaw.remove(0);
            }
        }
        if(sellPricesRaw != null){
            while (sellPricesRaw.size() > depth){
                sellPricesRaw.remove(depth);
            }
        }
        if(buyVolumesRaw != null){
            while (buyVolumesRaw.size() > depth){
                buyVolumesRaw.remove(0);
            }
        }
        if(sellVolumesRaw != null){
            while (sellVolumesRaw.size() > depth){
                sellVolumesRaw.remove(depth);
            }
        }
    }

    public void setNowVolumeRawData(String nowVolume) {
        this.nowVolumeRaw = nowVolume;
    }

    public void setEntrustDiffRawData(String entrustDiff) {
        this.entrustDiffRaw = entrustDiff;
    }

    public String getAfterHoursWithdrawBuyVolumeRawData() {
        return afterHoursWithdrawBuyVolume;
    }

    public String getAfterHoursWithdrawSellVolumeRawData() {
        return afterHoursWithdrawSellVolume;
    }

    /**
     * 設定原始成交均價
     */
    public void setAverageValueRawData(String averageValue) {
        this.averageValueRaw = averageValue;
    }

    /**
     * 取出原始成交均價
     */
    public String getAverageValueRawData() {
        return averageValueRaw;
    }

    /**
     * 設定原始漲停
     */
    public void setLimitUPRawData(String limitUP) {
        this.limitUPRaw = limitUP;
    }

    /**
     * 設定原始跌停
     */
    public void setLimitDownRawData(String limitDown) {
        this.limitDownRaw = limitDown;
    }

    /**
     * 設定原始漲跌
     */
    public void setChangeRawData(String change) {
        changeRaw = change;
    }

    /**
     * 設定原始開盤
     */
    public void setOpenPriceRawData(String open) {
        openPriceRaw = open;
    }

    /**
     * 設定原始最高
     */
    public void setHighPriceRawData(String high) {
        highPriceRaw = high;
    }

    /**
     * 設定原始最低
     */
    public void setLowPriceRawData(String low) {
        lowPriceRaw = low;
    }

    /**
     * 取出原始成交量
     */
    public String getVolumeRawData() {
        return volumeRaw;
    }

    /**
     * 設定原始成交量
     */
    public void setVolumeRawData(String volume) {
        volumeRaw = volume;
    }

    /**
     * 取出原始總量內盤
     */
    public String getBuyVolumeRawData() {
        return buyVolumeRaw;
    }

    /**
     * 設定原始總量內盤
     */
    public void setBuyVolumeRawData(String buyVolume) {
        buyVolumeRaw = buyVolume;
    }

    /**
     * 取出原始總量外盤
     */
    public String getSellVolumeRawData() {
        return sellVolumeRaw;
    }

    /**
     * 設定原始總量外盤
     */
    public void setSellVolumeRawData(String sellVolume) {
        sellVolumeRaw = sellVolume;
    }

    /**
     * 取出原始最新成交賈
     */
    public String getLastPriceRawData() {
        return lastPriceRaw;
    }

    /**
     * 設定原始最新成交賈
     */
    public void setLastPriceRawData(String lastPrice) {
        lastPriceRaw = lastPrice;
    }

    /**
     * 設定原始昨收
     */
    public void setPreClosePriceRawData(String latspriceRaw) {
        preClosePriceRaw = latspriceRaw;
    }

    /**
     * 設定原始委買賈
     */
    public void setBuyPriceRawData(String buy) {
        buyPriceRaw = buy;
    }

    /**
     * 設定原始委賣賈
     */
    public void setSellPriceRawData(String sell) {
        sellPriceRaw = sell;
    }

    /**
     * 設定所有原始委買賈
     */
    public void setBuyPricesRawData(String[] buyPrices) {
        // The existing list is cleared and reused, so other references to it see the new levels.
        // Elements are added as they are, including nulls. A null array makes Collections.addAll
        // throw NullPointerException after the list has already been cleared.
        if (buyPricesRaw == null) {
            buyPricesRaw = new ArrayList<String>();
        }else {
            buyPricesRaw.clear();
        }

        Collections.addAll(buyPricesRaw, buyPrices);
    }

    /**
     * 設定所有原始委賣賈
     */
    public void setSellPricesRawData(String[] sellPrices) {
        // Same reuse-and-refill rule as setBuyPricesRawData.
        if (sellPricesRaw == null) {
            sellPricesRaw = new ArrayList<String>();
        }else {
            sellPricesRaw.clear();
        }
        Collections.addAll(sellPricesRaw, sellPrices);
    }

    /**
     * 設定所有原始委買量
     */
    public void setBuyVolumesRawData(String[] buyVolumes) {
        // Same reuse-and-refill rule as setBuyPricesRawData.
        if (buyVolumesRaw == null) {
            buyVolumesRaw = new ArrayList<String>();
        }else {
            buyVolumesRaw.clear();
        }
        Collections.addAll(buyVolumesRaw, buyVolumes);
    }

    /**
     * 設定所有原始委賣量
     */
    public void setSellVolumesRawData(String[] sellVolumes) {
        // Same reuse-and-refill rule as setBuyPricesRawData.
        if (sellVolumesRaw == null) {
            sellVolumesRaw = new ArrayList<String>();
        }else {
            sellVolumesRaw.clear();
        }
        Collections.addAll(sellVolumesRaw, sellVolumes);
    }

    /**
     * 設定原始淨資產
     */
    public void setNetAssetRawData(String netAsset) {
        this.netAssetRaw = netAsset;
    }

    /**
     * 設定原始預計均價
     */
    public void setAdd_option_avg_priceRawData(String addOptionAvgPrice) {
        this.addOptionAvgPriceRaw = addOptionAvgPrice;
    }

    /**
     * 設定原始預計成交價
     */
    public void setAdd_option_avg_closeRawData(String addOptionAvgClose) {
        this.addOptionAvgCloseRaw = addOptionAvgClose;
    }

    /**
     * 設定原始平均PB
     */
    public void setAdd_option_avg_pbRawData(String addOptionAvgPb) {
        this.addOptionAvgPbRaw = addOptionAvgPb;
    }

    /**
     * 設定原始IOPV
     */
    public void setIOPVRawData(String iopv) {
        this.IOPV = iopv;
    }

    /**
     * 設定原始前一日IOPV
     */
    public void setPreIOPVRawData(String preIopv) {
        this.preIOPV = preIopv;
    }

    /**
     * 設定原始盤後撤買量
     */
    public void setAfterHoursWithdrawBuyVolumeRawData(String afterHoursWithdrawBuyVolume) {
        this.afterHoursWithdrawBuyVolume = afterHoursWithdrawBuyVolume;
    }

    /**
     * 設定原始盤後撤賣量
     */
    public void setAfterHoursWithdrawSellVolumeRawData(String afterHoursWithdrawSellVolume) {
        this.afterHoursWithdrawSellVolume = afterHoursWithdrawSellVolume;
    }

    /**
     * 設定原始盤後買量
     */
    public void setAfterHoursBuyVolumeRawData(String afterHoursBuyVolume) {
        this.afterHoursBuyVolume = afterHoursBuyVolume;
    }

    /**
     * 設定原始盤後賣量
     */
    public void setAfterHoursSellVolumeRawData(String afterHoursSellVolume) {
        this.afterHoursSellVolume = afterHoursSellVolume;
    }

    /**
     * 設定原始盤後成交量
     */
    public void setAfterHoursVolumeRawData(String afterHoursVolume) {
        this.afterHoursVolume = afterHoursVolume;
    }

    /**
     * 原始參考價
     */
    public void setPresetPriceRawData(String preset_price) {
        this.presetPriceRaw = preset_price;
    }

    /**
     * 原始內部委買
     */
    public void setBuy_cancel_numRawData(String buy_cancel_num) {
        this.buyCancelNumRaw = buy_cancel_num;
    }

    /**
     * 原始內部委賣
     */
    public void setSell_cancel_numRawData(String sell_cancel_num) {
        this.sellCancelNumRaw = sell_cancel_num;
    }

    public void setRawDataMap(ConcurrentHashMap<String, String> rawDataMap) {
        this.rawDataMap = rawDataMap;
    }

    /**
     * Creates an empty map on the first call so this getter never returns null; if setRawDataMap
     * stores null, the next call here replaces it.
     */
    public ConcurrentHashMap<String, String> getRawDataMap() {
        if(rawDataMap == null) {
            rawDataMap = new ConcurrentHashMap<>();
        }
        return rawDataMap;
    }

    /**
     * Derives changeRaw, upDownFlag and changeRate from lastPriceRaw and preClosePriceRaw. It does
     * not set change, so formatFields has to run afterwards for the display change to follow.
     */
    public void updateChange() {
        long latprice = 0l;
        long lastprice = 0l;
        // The last price is checked first, so when both prices are invalid this branch wins: the
        // flag becomes "!" and the display last price is cleared.
        if (AddValueParser.isInvalidValue(this.lastPriceRaw)) {
            this.lastPrice = null;
            this.upDownFlag = "!";
            this.changeRaw = null;
            this.changeRate = null;
        } else if (AddValueParser.isInvalidValue(this.preClosePriceRaw)) {
            this.preClosePrice = null;
            this.upDownFlag = "=";
            this.changeRaw = null;
            this.changeRate = null;
        } else {
            // Both raw prices must be whole-number strings at this point, because Long.parseLong
            // throws NumberFormatException on a decimal point or other text.
            lastprice = Long.parseLong(this.lastPriceRaw);
            latprice = Long.parseLong(this.preClosePriceRaw);
            long diff = lastprice - latprice;
            // For example, last "1050" and previous close "1000" give diff 50, changeRaw "+50" and
            // flag "+". Last "950" gives "-50" and flag "-", since Long.toString already includes
            // the minus sign.
            if (diff == 0) {
                this.upDownFlag = "=";
                this.changeRaw = "0";
            } else {
                if (diff > 0) {
                    this.upDownFlag = "+";
                } else {
                    this.upDownFlag = "-";
                }
                this.changeRaw = Long.toString(diff);
                if (diff > 0) {
                    this.changeRaw = "+" + this.changeRaw;
                }
            }
            // Divides the change text, including any "+" prefix, by the previous close and then
            // makes the result positive. For example, 50 / 1000 * 100 = 5.0, and -50 gives 5.0 as
            // well, so the direction is kept only in upDownFlag.
            double value = FormatUtility.formatStringToDouble(this.changeRaw) / FormatUtility.formatStringToDouble(this.preClosePriceRaw) * 100;
            if (value < 0) {
                value *= -1;
            }
            this.changeRate = FormatUtility.formatSuffixLen(Double.toString(value), 2);
        }

    }

    /**
     * super.clone copies every field shallowly. The four display lists are then copied, so
     * formatFields on either object, which clears and refills them, leaves the other unchanged.
     * The raw lists and rawDataMap are still the same objects in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseQuoteItem copy = (BaseQuoteItem) super.clone();
        if (copy.buyPrices != null) {
            copy.buyPrices = (ArrayList<String>) copy.buyPrices.clone();
        }
        if (copy.buyVolumes != null) {
            copy.buyVolumes = (ArrayList<String>) copy.buyVolumes.clone();
        }
        if (copy.sellPrices != null) {
            copy.sellPrices = (ArrayList<String>) copy.sellPrices.clone();
        }
        if (copy.sellVolumes != null) {
            copy.sellVolumes = (ArrayList<String>) copy.sellVolumes.clone();
        }
        return copy;
    }

    /**
     * Copies identity, display prices, the four display lists, changeRate and upDownFlag from the
     * given item. Raw fields, en, quantityUnit and pricePosition are not copied. The lists are
     * assigned by reference, so both items then share them, and formatFields on either one clears
     * and refills the shared lists. A null argument throws NullPointerException.
     */
    public void setTCPTradeQuoteItem(BaseQuoteItem tcpTradeQuoteItem) {
        this.id = tcpTradeQuoteItem.id;
        this.name = tcpTradeQuoteItem.name;
        this.market = tcpTradeQuoteItem.market;
        this.subtype = tcpTradeQuoteItem.subtype;
        this.lastPrice = tcpTradeQuoteItem.lastPrice;
        this.preClosePrice = tcpTradeQuoteItem.preClosePrice;
        this.limitUP = tcpTradeQuoteItem.limitUP;
        this.limitDown = tcpTradeQuoteItem.limitDown;
        this.change = tcpTradeQuoteItem.change;
        this.buyPrices = tcpTradeQuoteItem.buyPrices;
        this.buyVolumes = tcpTradeQuoteItem.buyVolumes;
        this.sellPrices = tcpTradeQuoteItem.sellPrices;
        this.sellVolumes = tcpTradeQuoteItem.sellVolumes;
        this.changeRate = tcpTradeQuoteItem.changeRate;
        this.upDownFlag = tcpTradeQuoteItem.upDownFlag;
    }

    /**
     * Same copy as setTCPTradeQuoteItem, plus quantityUnit and pricePosition, which decide display
     * precision and volume units.
     */
    public void setTradeQuoteItem(BaseQuoteItem tradeQuoteItem) {
        this.setTCPTradeQuoteItem(tradeQuoteItem);
        this.setQuantityUnit(tradeQuoteItem.quantityUnit);
        this.setPricePosition(tradeQuoteItem.pricePosition);

    }

}
