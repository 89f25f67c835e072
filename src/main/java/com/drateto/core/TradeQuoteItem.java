/*
 * Extends the shared quote item with order-entry data for trading: price scaling, lot units for
 * normal, market and after-hours orders, a price-spread category and quantity caps, all held as
 * strings. It can be sent through Android Parcels, copied with clone, and refreshed by
 * initQuoteItem, which recomputes change, trims HK order-book depth by the user's market
 * permission and then formats fields. The three unit setters share one rule for splitting a
 * "buy|sell" string.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.permission.MarketPermission;

/**
 * <pre>
 * 交易用报价对象
 * 在BaseQuoteItem基础上增加下单单位、档位上限等字段
 * </pre>
 */
public class TradeQuoteItem extends BaseQuoteItem implements Parcelable {
    /**
     * 放大位数
     */
    public String pricePosition;

    /**
     * 买卖盘下单单位
     */
    public String quantityUnitBuy, quantityUnitSell;

    /**
     * 市价买卖盘下单单位
     */
    public String marketBuyQtyUnit, marketSellQtyUnit;

    /**
     * 盘后买卖盘下单单位
     */
    public String afterHoursBuyQtyUnit, afterHoursSellQtyUnit;

    /**
     * 港股价格差类别
     */
    public String hkPriceDifferenceCategory;

    /**
     * 买卖盘下单上限
     */
    public String buyQtyUpperLimit,sellQtyUpperLimit;

    /**
     * 市价买卖盘下单上限
     */
    public String marketBuyQtyUpperLimit, marketSellQtyUpperLimit;

    /**
     * 盘后买卖盘下单上限
     */
    public String afterHoursBuyQtyUpperLimit, afterHoursSellQtyUpperLimit;

    public TradeQuoteItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: trade fields first, with the
     * sell unit before the buy unit, then inherited BaseQuoteItem fields; reordering either side
     * alone corrupts every later field.
     */
    public TradeQuoteItem(Parcel in) {
        pricePosition = in.readString();
        quantityUnitSell = in.readString();
        quantityUnitBuy = in.readString();
        hkPriceDifferenceCategory = in.readString();
        buyQtyUpperLimit = in.readString();
        sellQtyUpperLimit = in.readString();
        marketBuyQtyUpperLimit = in.readString();
        marketSellQtyUpperLimit = in.readString();
        afterHoursBuyQtyUpperLimit = in.readString();
        afterHoursSellQtyUpperLimit = in.readString();
        marketBuyQtyUnit = in.readString();
        marketSellQtyUnit = in.readString();
        afterHoursBuyQtyUnit = in.readString();
        afterHoursSellQtyUnit = in.readString();
        id = in.readString();
        name = in.readString();
        market = in.readString();

        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        limitUP = in.readString();
        limitDown = in.readString();
        change = in.readString();


        // List fields pair createStringArrayList with writeStringList, so a list written as null
        // is read back as null.
        buyPrices = in.createStringArrayList();
        buyVolumes = in.createStringArrayList();
        sellPrices = in.createStringArrayList();
        sellVolumes = in.createStringArrayList();
        changeRaw = in.readString();
        lastPriceRaw = in.readString();
        highPriceRaw = in.readString();
        lowPriceRaw = in.readString();
        openPriceRaw = in.readString();
        preClosePriceRaw = in.readString();
        limitUPRaw = in.readString();
        limitDownRaw = in.readString();
        averageValueRaw = in.readString();
        buyPriceRaw = in.readString();
        sellPriceRaw = in.readString();
        buyPricesRaw = in.createStringArrayList();
        sellPricesRaw = in.createStringArrayList();
        netAssetRaw = in.readString();
        buyVolumeRaw = in.readString();
        sellVolumeRaw = in.readString();
        volumeRaw = in.readString();
        buyVolumesRaw = in.createStringArrayList();
        sellVolumesRaw = in.createStringArrayList();
        addOptionAvgPriceRaw = in.readString();
        addOptionAvgCloseRaw = in.readString();
        addOptionAvgPbRaw = in.readString();
        buyCancelNumRaw = in.readString();
        sellCancelNumRaw = in.readString();
        nowVolumeRaw = in.readString();
        entrustDiffRaw = in.readString();

    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field, including its list fields at the
        // same positions.
        dest.writeString(pricePosition);
        dest.writeString(quantityUnitSell);
        dest.writeString(quantityUnitBuy);
        dest.writeString(hkPriceDifferenceCategory);
        dest.writeString(buyQtyUpperLimit);
        dest.writeString(sellQtyUpperLimit);
        dest.writeString(marketBuyQtyUpperLimit);
        dest.writeString(marketSellQtyUpperLimit);
        dest.writeString(afterHoursBuyQtyUpperLimit);
        dest.writeString(afterHoursSellQtyUpperLimit);
        dest.writeString(marketBuyQtyUnit);
        dest.writeString(marketSellQtyUnit);
        dest.writeString(afterHoursBuyQtyUnit);
        dest.writeString(afterHoursSellQtyUnit);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(limitUP);
        dest.writeString(limitDown);
        dest.writeString(change);
        dest.writeStringList(buyPrices);
        dest.writeStringList(buyVolumes);
        dest.writeStringList(sellPrices);
        dest.writeStringList(sellVolumes);
        dest.writeString(changeRaw);
        dest.writeString(lastPriceRaw);
        dest.writeString(highPriceRaw);
        dest.writeString(lowPriceRaw);
        dest.writeString(openPriceRaw);
        dest.writeString(preClosePriceRaw);
        dest.writeString(limitUPRaw);
        dest.writeString(limitDownRaw);
        dest.writeString(averageValueRaw);
        dest.writeString(buyPriceRaw);
        dest.writeString(sellPriceRaw);
        dest.writeStringList(buyPricesRaw);
        dest.writeStringList(sellPricesRaw);
        dest.writeString(netAssetRaw);
        dest.writeString(buyVolumeRaw);
        dest.writeString(sellVolumeRaw);
        dest.writeString(volumeRaw);
        dest.writeStringList(buyVolumesRaw);
        dest.writeStringList(sellVolumesRaw);
        dest.writeString(addOptionAvgPriceRaw);
        dest.writeString(addOptionAvgCloseRaw);
        dest.writeString(addOptionAvgPbRaw);
        dest.writeString(buyCancelNumRaw);
        dest.writeString(sellCancelNumRaw);
        dest.writeString(nowVolumeRaw);
        dest.writeString(entrustDiffRaw);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; the named helpers only delegate
     * to the Parcel constructor and array allocation.
     */
    public static final Parcelable.Creator<TradeQuoteItem> CREATOR = new Parcelable.Creator<TradeQuoteItem>() {
        public TradeQuoteItem createTradeQuoteItem(Parcel source) {
            return new TradeQuoteItem(source);
        }

        public TradeQuoteItem[] createTradeQuoteItemArray(int size) {
            return new TradeQuoteItem[size];
        }

        @Override
        public TradeQuoteItem createFromParcel(Parcel source) {
            return createTradeQuoteItem(source);
        }

        @Override
        public TradeQuoteItem[] newArray(int size) {
            return createTradeQuoteItemArray(size);
        }
    };

    /**
     * If cloning is refused the exception is logged and null is returned, so callers must handle a
     * null copy.
     */
    @Override
    public Object clone() {
        TradeQuoteItem o = null;
        try {
            o = (TradeQuoteItem) super.clone();
        } catch (CloneNotSupportedException e) {
            L.printStackTrace(e);
        }
        return o;
    }

    /**
     * 更新quoteItem
     */
    public TradeQuoteItem initQuoteItem() {
        // Change is recomputed before depth trimming; any exception in these steps is logged and
        // skipped, so formatFields below still runs.
        try {
            // 本地维护的change
            updateChange();
            if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(id)) {
                // 港股按权限决定显示档位
                if (market.equalsIgnoreCase("hk")) {
                    // The last character of the permission string picks the depth: ending in "5"
                    // gives 5 levels, in "1" gives 1, anything else 10. A null permission throws
                    // here, is caught below, and leaves the depth untrimmed.
                    String id1 = MarketPermission.getInstance().getPermission(id);
                    int depth;
                    if (id1.endsWith("5")) {
                        depth = 5;
                    } else if (id1.endsWith("1")) {
                        depth = 1;
                    } else {
                        depth = 10;
                    }
                    trimDepth(depth);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        // Runs on every call, including when the try block failed.
        formatFields();
        // Modifies this object in place and returns it for chaining.
        return this;
    }

    /**
     * 设置盘后买卖盘下单单位
     *
     * @param unit 下单单位信息，买卖以"|"分隔
     */
    public void setAfterHoursBuySellUnit(String unit) {
        // "100|200" sets buy 100 and sell 200; a single value such as "100" sets both sides;
        // "100|" also splits to one part and sets both to "100", while "|200" sets buy to an empty
        // string. Empty input, or three or more parts, leaves both unchanged.
        if (!TextUtils.isEmpty(unit)) {
            String[] units = unit.split("\\|");
            if (units.length == 2) {
                afterHoursBuyQtyUnit = units[0];
                afterHoursSellQtyUnit = units[1];
            } else if (units.length == 1) {
                afterHoursBuyQtyUnit = units[0];
                afterHoursSellQtyUnit = units[0];
            }
        }
    }

    /**
     * 设置市价买卖盘下单单位
     *
     * @param unit 下单单位信息，买卖以"|"分隔
     */
    public void setMarketBuySellUnit(String unit) {
        // Same splitting rule as the after-hours setter, applied to the market-order units.
        if (!TextUtils.isEmpty(unit)) {
            String[] units = unit.split("\\|");
            if (units.length == 2) {
                marketBuyQtyUnit = units[0];
                marketSellQtyUnit = units[1];
            } else if (units.length == 1) {
                marketBuyQtyUnit = units[0];
                marketSellQtyUnit = units[0];
            }
        }
    }

    /**
     * 设置放大位数
     *
     * @param pricePosition 放大位数
     */
    @Override
    public void setPricePosition(String pricePosition) {
        // Stores the value as given, with no parsing or validation.
        this.pricePosition = pricePosition;
    }

    /**
     * 设置下单单位
     * @param unit 单位
     */
    @Override
    public void setQuantityUnit(String unit) {
        // Same splitting rule as the other unit setters, applied to the normal buy and sell units.
        if (!TextUtils.isEmpty(unit)) {
            String[] units = unit.split("\\|");
            if (units.length == 2) {
                quantityUnitBuy = units[0];
                quantityUnitSell = units[1];
            } else if (units.length == 1) {
                quantityUnitBuy = units[0];
                quantityUnitSell = units[0];
            }
        }
    }

    /**
     * 设置tcp推送的TradeQuoteItem
     * @param quoteItem TradeQuoteItem
     */
    @Override
    public void setTCPTradeQuoteItem(final BaseQuoteItem quoteItem) {
        super.setTCPTradeQuoteItem(quoteItem);
    }

    /**
     * 设置推送时处理过的TradeQuoteItem
     * @param quoteItem TradeQuoteItem
     */
    @Override
    public void setTradeQuoteItem(final BaseQuoteItem quoteItem) {
        super.setTradeQuoteItem(quoteItem);
    }
}
