/*
 * Holds one quote pair for a name listed as an A share and as an H share, with every value stored
 * as a string, and carries it across Android Parcels. initChangeRate computes the two change rates
 * from the last and previous-close prices when neither rate arrived, and then reformats the four
 * prices using the market suffix taken from each code. The Parcel constructor and writeToParcel
 * must handle the fourteen fields in the same order, because a Parcel reads strings back by
 * position only.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.util.FormatUtility;

/**
 * Fields are public and set directly by callers; any of them may be null, and writeToParcel passes
 * null through as it is.
 */
public class AHQuoteItem implements Parcelable {
    public String name;
    public String codeA;
    public String lastPriceA;
    public String preClosePriceA;
    public String datetimeA;
    public String codeH;
    public String nameH;
    public String lastPriceH;
    public String preClosePriceH;
    public String datetimeH;
    public String premiumAH;
    public String premiumHA;
    public String changeRateA;
    public String changeRateH;

    public AHQuoteItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must be done in both places, or every later field would be read into the
     * wrong slot.
     */
    public AHQuoteItem(Parcel in) {
        name = in.readString();
        codeA = in.readString();
        lastPriceA = in.readString();
        preClosePriceA = in.readString();
        datetimeA = in.readString();
        codeH = in.readString();
        nameH = in.readString();
        lastPriceH = in.readString();
        preClosePriceH = in.readString();
        datetimeH = in.readString();
        premiumAH = in.readString();
        premiumHA = in.readString();
        changeRateA = in.readString();
        changeRateH = in.readString();
    }

    /**
     * A/H涨跌幅无值时根据报价信息计算，并格式化A/H价格
     */
    public void initChangeRate() {
        // One rate that is already present is enough to skip everything below, including the price
        // formatting. In that case the other side's rate stays empty and both sides' prices keep
        // the form they arrived in.
        if(!TextUtils.isEmpty(changeRateA) || !TextUtils.isEmpty(changeRateH)) {
            return;
        }

        // Both prices must be nonzero according to FormatUtility.isZero, because the previous
        // close is the divisor. The rate is (last - preClose) / preClose * 100; for example, a
        // difference of 0.5 over a close of 10 gives 5.0, which formatSuffixLen then formats with
        // length 2. Double.parseDouble throws NumberFormatException if either string is not
        // numeric.
        if(!FormatUtility.isZero(lastPriceA) && !FormatUtility.isZero(preClosePriceA)) {
            String subStr = FormatUtility.subtract(lastPriceA, preClosePriceA);
            double res = Double.parseDouble(subStr) / Double.parseDouble(preClosePriceA) * 100;
            changeRateA = FormatUtility.formatSuffixLen(Double.toString(res), 2);
        }
        // Computed on its own, separately from the A side, so one side can get a rate while the
        // other stays empty.
        if(!FormatUtility.isZero(lastPriceH) && !FormatUtility.isZero(preClosePriceH)) {
            String subStr = FormatUtility.subtract(lastPriceH, preClosePriceH);
            double res = Double.parseDouble(subStr) / Double.parseDouble(preClosePriceH) * 100;
            changeRateH = FormatUtility.formatSuffixLen(Double.toString(res), 2);
        }

        // Runs after the rates so that they are computed from the prices as received. The part of
        // the code after the first dot becomes the market type, e.g. "abc.def" gives "def". A code
        // with no dot leaves both prices as they are.
        if(!TextUtils.isEmpty(codeA)) {
            String[] codeInfo = codeA.split("\\.");
            if(null != codeInfo && codeInfo.length > 1) {
                String type = codeInfo[1];
                lastPriceA = FormatUtility.formatPrice(lastPriceA, type, "");
                preClosePriceA = FormatUtility.formatPrice(preClosePriceA, type, "");
            }
        }
        // Same suffix rule as the A side, applied to the H code and H prices.
        if(!TextUtils.isEmpty(codeH)) {
            String[] codeInfo = codeH.split("\\.");
            if(null != codeInfo && codeInfo.length > 1) {
                String type = codeInfo[1];
                lastPriceH = FormatUtility.formatPrice(lastPriceH, type, "");
                preClosePriceH = FormatUtility.formatPrice(preClosePriceH, type, "");
            }
        }
    }

    /**
     * Android's factory for rebuilding instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<AHQuoteItem> CREATOR = new Creator<AHQuoteItem>() {
        @Override
        public AHQuoteItem createFromParcel(Parcel in) {
            return new AHQuoteItem(in);
        }

        @Override
        public AHQuoteItem[] newArray(int size) {
            return new AHQuoteItem[size];
        }
    };

    @Override
    public String toString() {
        return "AHQuoteItem{" +
                "name='" + name + '\'' +
                ", codeA='" + codeA + '\'' +
                ", lastPriceA='" + lastPriceA + '\'' +
                ", preClosePriceA='" + preClosePriceA + '\'' +
                ", datetimeA='" + datetimeA + '\'' +
                ", codeH='" + codeH + '\'' +
                ", nameH='" + nameH + '\'' +
                ", lastPriceH='" + lastPriceH + '\'' +
                ", preClosePriceH='" + preClosePriceH + '\'' +
                ", datetimeH='" + datetimeH + '\'' +
                ", premiumAH='" + premiumAH + '\'' +
                ", premiumHA='" + premiumHA + '\'' +
                ", changeRateA='" + changeRateA + '\'' +
                ", changeRateH='" + changeRateH + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(codeA);
        dest.writeString(lastPriceA);
        dest.writeString(preClosePriceA);
        dest.writeString(datetimeA);
        dest.writeString(codeH);
        dest.writeString(nameH);
        dest.writeString(lastPriceH);
        dest.writeString(preClosePriceH);
        dest.writeString(datetimeH);
        dest.writeString(premiumAH);
        dest.writeString(premiumHA);
        dest.writeString(changeRateA);
        dest.writeString(changeRateH);
    }
}
