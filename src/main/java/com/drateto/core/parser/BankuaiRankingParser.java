/*
 * Parses a ranking string into RankingItem objects inside a BankuaiRankingResponse, with rows
 * split by ChartSeparators.ROW_SEPARATOR and fields by FIELD_SEPARATOR. Fields are matched to
 * names by position. Each item then gets its derived figures from computeDerivedFields and its
 * prices formatted by formatPrices. That order is required because the derivations parse the raw,
 * unformatted strings. With defaultFieldNames only bank fields and BankID are filled, so
 * computeDerivedFields sets the flag to "!" and leaves every derived number at "0".
 */
package com.drateto.core.parser;

import com.drateto.core.RankingItem;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

public class BankuaiRankingParser {
    /**
     * Field i of each row goes to the name at index i, so reordering this array changes which
     * value lands in which RankingItem field.
     */
    public static final String[] defaultFieldNames = new String [] {"bankname", "BankID", "bankpercent","bankup","bankupname","bankupid","bankuuppercent","bankuup"};
    public static BankuaiRankingResponse parseRankingList(String pResult) {
        return parseRankingList(pResult, defaultFieldNames);
    }
    /**
     * A null or empty input gives a response whose list is empty but not null. Each row the split
     * yields becomes an item, even an empty one. Names with no matching field stay null, and
     * fields past the end of fieldNames are ignored.
     */
    public static BankuaiRankingResponse parseRankingList(String pResult, String fieldNames[]) {
        BankuaiRankingResponse rankingResponse = new BankuaiRankingResponse();
        rankingResponse.list = new ArrayList<>();
        if ((pResult != null) && (pResult.length() != 0)) {
            String[] valueList = pResult.split(ChartSeparators.ROW_SEPARATOR);
            if (valueList.length > 0) {
                for (String value: valueList) {
                    RankingItem rankingItem = new RankingItem();
                    String[] dataValueList = value.split(ChartSeparators.FIELD_SEPARATOR);
                    for (int i = 0; i < dataValueList.length; i++) {
                        if (i < fieldNames.length) {
                            assignRankingField(fieldNames[i], rankingItem, dataValueList[i]);
                        }
                    }
                    computeDerivedFields(rankingItem);
                    formatPrices(rankingItem);
                    rankingResponse.list.add(rankingItem);
                }
            }
        }
        return rankingResponse;
    }
    /**
     * Every branch below assigns change, upDownnFlag and each derived rate and value, so anything
     * assignRankingField stored under change, changeRate, turnoverRate, PE, ROE, totalVolume,
     * flowVolume or amplitudeRate is always overwritten.
     */
    public static void computeDerivedFields(RankingItem rankingItem) {
        // A missing lastPrice marks the item as unpriced: lastPrice becomes "0", the flag "!" and
        // change "0". Otherwise a missing previous close or limit price defaults to "0".
        if ((rankingItem.lastPrice != null) && (rankingItem.lastPrice.length() != 0)) {
            if ((rankingItem.preClosePrice == null) || (rankingItem.preClosePrice.length() == 0)) {
                rankingItem.preClosePrice = "0";
            }
            if ((rankingItem.limitUP == null) || (rankingItem.limitUP.length() == 0)) {
                rankingItem.limitUP = "0";
            }
            if ((rankingItem.limitDown == null) || (rankingItem.limitDown.length() == 0)) {
                rankingItem.limitDown = "0";
            }
            long change = FormatUtility.formatStringToLong(rankingItem.lastPrice) - FormatUtility.formatStringToLong(rankingItem.preClosePrice);
            // The flag tests run in order: equal to limitUP gives "*", equal to limitDown gives
            // "/", a rise gives "+", and anything else, flat included, gives "-". Equality is by
            // string, so with limitUp absent and a lastPrice of "0", the defaulted "0" matches and
            // the flag is "*". Example: lastPrice 1050 and preClosePrice 1000 give change 50, flag
            // "+" and change "+50".
            if (rankingItem.lastPrice.equals(rankingItem.limitUP)) {
                rankingItem.upDownnFlag = "*";
            } else if (rankingItem.lastPrice.equals(rankingItem.limitDown)) {
                rankingItem.upDownnFlag = "/";
            } else if (change > 0L) {
                rankingItem.upDownnFlag = "+";
            } else {
                rankingItem.upDownnFlag = "-";
            }
            rankingItem.change = Long.toString(change);
            if (change > 0L) {
                rankingItem.change = "+" + rankingItem.change;
            }
        } else {
            rankingItem.lastPrice = "0";
            rankingItem.upDownnFlag = "!";
            rankingItem.change = "0";
        }
        // A zero or missing preClosePrice gives "0" instead of dividing. Otherwise changeRate is
        // change / preClosePrice × 100 with its sign removed, kept to two places through
        // formatSuffixLen. It is never negative; the sign lives in change and the flag. With the
        // example above it is 50 / 1000 × 100 = 5.0.
        if ((rankingItem.change == null) || (rankingItem.change.length() == 0) || (rankingItem.preClosePrice == null) || (rankingItem.preClosePrice.length() == 0) || (FormatUtility.formatStringToDouble(rankingItem.preClosePrice) == 0.0)) {
            rankingItem.changeRate = "0";
        } else {
            double convertChangeRate = (FormatUtility.formatStringToDouble(rankingItem.change) / FormatUtility.formatStringToDouble(rankingItem.preClosePrice)) * 100.0;
            if (convertChangeRate < 0.0) {
                convertChangeRate *= -1.0;
            }
            rankingItem.changeRate = FormatUtility.formatSuffixLen(Double.toString(convertChangeRate), 2);
        }
        // turnoverRate, pe and roe are plain ratios kept to two places with no × 100: volume /
        // circulatingShares, lastPrice / receipts and lastPrice / netAsset. Each becomes "0" when
        // either operand is missing.
        if ((rankingItem.volume == null) || (rankingItem.volume.length() == 0) || (rankingItem.circulatingShares == null) || (rankingItem.circulatingShares.length() == 0)) {
            rankingItem.turnoverRate = "0";
        } else {
            rankingItem.turnoverRate = FormatUtility.formatSuffixLen(Double.toString(FormatUtility.formatStringToDouble(rankingItem.volume)/ FormatUtility.formatStringToDouble(rankingItem.circulatingShares)), 2);
        }
        if ((rankingItem.lastPrice == null) || (rankingItem.lastPrice.length() == 0) || (rankingItem.receipts == null) || (rankingItem.receipts.length() == 0)) {
            rankingItem.pe = "0";
        } else {
            rankingItem.pe = FormatUtility.formatSuffixLen(Double.toString(FormatUtility.formatStringToDouble(rankingItem.lastPrice)/ FormatUtility.formatStringToDouble(rankingItem.receipts)), 2);
        }
        if ((rankingItem.lastPrice == null) || (rankingItem.lastPrice.length() == 0) || (rankingItem.netAsset == null) || (rankingItem.netAsset.length() == 0)) {
            rankingItem.roe = "0";
        } else {
            rankingItem.roe = FormatUtility.formatSuffixLen(Double.toString(FormatUtility.formatStringToDouble(rankingItem.lastPrice)/ FormatUtility.formatStringToDouble(rankingItem.netAsset)), 2);
        }
        // totalValue and flowValue are long products of lastPrice with capitalization and with
        // circulatingShares, built from the unformatted strings.
        if ((rankingItem.lastPrice == null) || (rankingItem.lastPrice.length() == 0) || (rankingItem.capitalization == null) || (rankingItem.capitalization.length() == 0)) {
            rankingItem.totalValue = "0";
        } else {
            rankingItem.totalValue = Long.toString(FormatUtility.formatStringToLong(rankingItem.lastPrice)*FormatUtility.formatStringToLong(rankingItem.capitalization));
        }
        if ((rankingItem.lastPrice == null) || (rankingItem.lastPrice.length() == 0) || (rankingItem.circulatingShares == null) || (rankingItem.circulatingShares.length() == 0)) {
            rankingItem.flowValue = "0";
        } else {
            rankingItem.flowValue = Long.toString(FormatUtility.formatStringToLong(rankingItem.lastPrice)*FormatUtility.formatStringToLong(rankingItem.circulatingShares));
        }
        // amplitudeRate is (highPrice - lowPrice) / preClosePrice as a ratio, not a percentage.
        // Only preClosePrice is checked before dividing.
        if ((rankingItem.preClosePrice == null) || (rankingItem.preClosePrice.length() == 0) || (FormatUtility.formatStringToDouble(rankingItem.preClosePrice) == 0.0)) {
            rankingItem.amplitudeRate = "0";
        } else {
            rankingItem.amplitudeRate = FormatUtility.formatSuffixLen(Double.toString((FormatUtility.formatStringToDouble(rankingItem.highPrice)- FormatUtility.formatStringToDouble(rankingItem.lowPrice)) / FormatUtility.formatStringToDouble(rankingItem.preClosePrice)), 2);
        }
    }
    /**
     * Stores one raw value under the field its name picks, and ignores unknown names. Four names
     * fill a differently named field: hkType sets market, limitUp sets limitUP, totalVolume sets
     * totalValue and flowVolume sets flowValue.
     */
    public static void assignRankingField(String fieldName, RankingItem rankingItem, String dataValue) {
        if (fieldName.equals("status")) {
            rankingItem.status = dataValue;
        } else if (fieldName.equals("BankID")) {
            rankingItem.bankid = dataValue;
        } else if (fieldName.equals("bankname")) {
            rankingItem.bankname = dataValue;
        } else if (fieldName.equals("bankupname")) {
            rankingItem.bankupname = dataValue;
        } else if (fieldName.equals("bankupid")) {
            rankingItem.bankupid = dataValue;
        } else if (fieldName.equals("bankup")) {
            rankingItem.bankup = dataValue;
        } else if (fieldName.equals("bankpercent")) {
            rankingItem.bankpercent = dataValue;
        } else if (fieldName.equals("bankuuppercent")) {
            rankingItem.bankuuppercent = dataValue;
        } else if (fieldName.equals("bankuup")) {
            rankingItem.bankuup = dataValue;
        }
        else if (fieldName.equals("datetime")) {
            rankingItem.datetime = dataValue;
        } else if (fieldName.equals("pinyin")) {
            rankingItem.pinyin = dataValue;
        } else if (fieldName.equals("hkType")) {
            rankingItem.market = dataValue;
        } else if (fieldName.equals("subtype")) {
            rankingItem.subtype = dataValue;
        } else if (fieldName.equals("lastPrice")) {
            rankingItem.lastPrice = dataValue;
        } else if (fieldName.equals("highPrice")) {
            rankingItem.highPrice = dataValue;
        } else if (fieldName.equals("lowPrice")) {
            rankingItem.lowPrice = dataValue;
        } else if (fieldName.equals("openPrice")) {
            rankingItem.openPrice = dataValue;
        } else if (fieldName.equals("preClosePrice")) {
            rankingItem.preClosePrice = dataValue;
        } else if (fieldName.equals("changeRate")) {
            rankingItem.changeRate = dataValue;
        } else if (fieldName.equals("volume")) {
            rankingItem.volume = dataValue;
        } else if (fieldName.equals("nowVolume")) {
            rankingItem.nowVolume = dataValue;
        } else if (fieldName.equals("turnoverRate")) {
            rankingItem.turnoverRate = dataValue;
        } else if (fieldName.equals("limitUp")) {
            rankingItem.limitUP = dataValue;
        } else if (fieldName.equals("limitDown")) {
            rankingItem.limitDown = dataValue;
        } else if (fieldName.equals("averageValue")) {
            rankingItem.averageValue = dataValue;
        } else if (fieldName.equals("change")) {
            rankingItem.change = dataValue;
        } else if (fieldName.equals("amount")) {
            rankingItem.amount = dataValue;
        } else if (fieldName.equals("volumeRatio")) {
            rankingItem.volumeRatio = dataValue;
        } else if (fieldName.equals("buyPrice")) {
            rankingItem.buyPrice = dataValue;
        } else if (fieldName.equals("sellPrice")) {
            rankingItem.sellPrice = dataValue;
        } else if (fieldName.equals("buyVolume")) {
            rankingItem.buyVolume = dataValue;
        } else if (fieldName.equals("sellVolume")) {
            rankingItem.sellVolume = dataValue;
        } else if (fieldName.equals("totalVolume")) {
            rankingItem.totalValue = dataValue;
        } else if (fieldName.equals("flowVolume")) {
            rankingItem.flowValue = dataValue;
        } else if (fieldName.equals("netAsset")) {
            rankingItem.netAsset = dataValue;
        } else if (fieldName.equals("PE")) {
            rankingItem.pe = dataValue;
        } else if (fieldName.equals("ROE")) {
            rankingItem.roe = dataValue;
        } else if (fieldName.equals("capitalization")) {
            rankingItem.capitalization = dataValue;
        } else if (fieldName.equals("circulatingShares")) {
            rankingItem.circulatingShares = dataValue;
        } else if (fieldName.equals("buyPrices")) {
            rankingItem.buyPrices = new ArrayList<>();
            String[] value = dataValue.split(",");
            Collections.addAll(rankingItem.buyPrices, value);
        } else if (fieldName.equals("buyVolumes")) {
            rankingItem.buyVolumes = new ArrayList<>();
            String[] value = dataValue.split(",");
            Collections.addAll(rankingItem.buyVolumes, value);
        } else if (fieldName.equals("sellPrices")) {
            rankingItem.sellPrices = new ArrayList<>();
            String[] value = dataValue.split(",");
            Collections.addAll(rankingItem.sellPrices, value);
        } else if (fieldName.equals("sellVolumes")) {
            rankingItem.sellVolumes = new ArrayList<>();
            String[] value = dataValue.split(",");
            Collections.addAll(rankingItem.sellVolumes, value);
        } else if (fieldName.equals("amplitudeRate")) {
            rankingItem.amplitudeRate = dataValue;
        } else if (fieldName.equals("receipts")) {
            rankingItem.receipts = dataValue;
        }
    }
    /**
     * Formats each price with the item's own market and subtype, which come from the hkType and
     * subtype fields, so it must run after every field is assigned. change is formatted here too,
     * after computeDerivedFields has built it. Volumes, rates and the derived values are left as
     * they are.
     */
    public static void formatPrices(RankingItem rankingItem) {
        rankingItem.change = FormatUtility.formatPrice(rankingItem.change, rankingItem.market, rankingItem.subtype);
        rankingItem.lastPrice = FormatUtility.formatPrice(rankingItem.lastPrice, rankingItem.market, rankingItem.subtype);
        rankingItem.highPrice = FormatUtility.formatPrice(rankingItem.highPrice, rankingItem.market, rankingItem.subtype);
        rankingItem.lowPrice = FormatUtility.formatPrice(rankingItem.lowPrice, rankingItem.market, rankingItem.subtype);
        rankingItem.openPrice = FormatUtility.formatPrice(rankingItem.openPrice, rankingItem.market, rankingItem.subtype);
        rankingItem.preClosePrice = FormatUtility.formatPrice(rankingItem.preClosePrice, rankingItem.market, rankingItem.subtype);
        rankingItem.limitUP = FormatUtility.formatPrice(rankingItem.limitUP, rankingItem.market, rankingItem.subtype);
        rankingItem.limitDown = FormatUtility.formatPrice(rankingItem.limitDown, rankingItem.market, rankingItem.subtype);
        rankingItem.averageValue = FormatUtility.formatPrice(rankingItem.averageValue, rankingItem.market, rankingItem.subtype);
        rankingItem.buyPrice = FormatUtility.formatPrice(rankingItem.buyPrice, rankingItem.market, rankingItem.subtype);
        rankingItem.sellPrice = FormatUtility.formatPrice(rankingItem.sellPrice, rankingItem.market, rankingItem.subtype);
        // The buy and sell price lists are rewritten in place, element by element; the volume
        // lists are not formatted.
        if ((rankingItem.buyPrices != null) && (rankingItem.buyPrices.size() > 0)) {
            for (int i = 0; i < rankingItem.buyPrices.size(); i++) {
                rankingItem.buyPrices.set(i, FormatUtility.formatPrice(rankingItem.buyPrices.get(i), rankingItem.market, rankingItem.subtype));
            }
        }
        if ((rankingItem.sellPrices != null) && (rankingItem.sellPrices.size() > 0)) {
            for (int j = 0; j < rankingItem.sellPrices.size(); j++) {
                rankingItem.sellPrices.set(j, FormatUtility.formatPrice(rankingItem.sellPrices.get(j), rankingItem.market, rankingItem.subtype));
            }
        }
    }
}
