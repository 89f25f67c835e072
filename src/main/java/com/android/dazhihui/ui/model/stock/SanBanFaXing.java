/*
 * Decodes one issuance record from a binary response and turns its fields into display strings
 * chosen by Chinese labels. parseHeader must run first: it reads the price and rate decimal counts
 * and the presence bitmask, and it reads total and count only for protocol 3330. parseContent then
 * walks the mask bits in ascending order, and parseData reads each present field from the same
 * stream, so the fields in the response must follow bit order. getData formats the stored raw
 * values when asked, and clear zeroes the record so the object can be filled again.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SanBanFaXing {

    public static final String TAG = "SanBanFaXing";
    /**
     * Highest bit index that parseContent checks; mask bits above 9 are ignored.
     */
    private static final int MAX_VALID_BIT = 9;
    private int protocol;
    private int total;
    private int count;
    private long sign;

    private String code;
    /**
     * Raw status byte read under bit 3; getData shows 'I' and 'F' as text and any other value as
     * "--".
     */
    public int faXingState;
    private long faXingVolume;
    private long priceMin;
    private long priceMax;
    private long dateStart;
    private long dateEnd;
    private long volumeMin;
    private long volumeMax;
    private long faXingDate;
    private String faxingName;
    private long faXingJia;
    private String biaoDiCode;

    public SanBanFaXing(int protocol) {
        this.protocol = protocol;
    }

    /**
     * True only when StockHelper.isShenSanBan accepts the market and the 2939 array is non-empty
     * with 0x28 as its first element. The null and length checks run first, so a missing array
     * gives false instead of throwing.
     */
    public static boolean isSanBanFaXing(@NonNull StockVo stockVo) {
        final int[] data2939 = stockVo.getmData2939();
        return StockHelper.isShenSanBan(stockVo.getMarketType()) && data2939 != null && data2939.length > 0 && data2939[0] == 0x28;
    }

    public String getCode() {
        return getData("发行代码");
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public int getColor(String key) {
        return Color.WHITE;
    }

    public String getFullName(String key) {
        return key;
    }

    /**
     * Several labels can share one case; for example, both target-code labels read biaoDiCode. A
     * null key, an unknown label, or a field still null after parsing or clear all give "--".
     */
    public String getData(String key) {
        if (key == null) return "--";

        String value;
        switch (key) {
            case "标的券代码":
            case "标的代码":
                value = biaoDiCode;
                break;

            case "发行简称":
                value = this.faxingName;
                break;

            case "发行代码":
                value = this.code;
                break;

            case "发行状态":
                if (faXingState == 'I') {
                    value = "询价";
                } else if (faXingState == 'F') {
                    value = "申购";
                } else {
                    value = "--";
                }
                break;

            case "询价价格区间":
                // Prices are stored as scaled integers, and formatPrice turns them back into
                // decimals using the priceDecimal count from the header.
                value = Drawer.formatPrice(priceMin, priceDecimal) + " / " + Drawer.formatPrice(priceMax, priceDecimal);
                break;

            case "申购价格下限":
            case "询价最小价格":
            case "询价价格下限":
                value = Drawer.formatPrice(priceMin, priceDecimal);
                break;

            case "申购价格上限":
            case "询价最大价格":
            case "询价价格上限":
                value = Drawer.formatPrice(priceMax, priceDecimal);
                break;

            case "询价开始日期":
                value = getDate(dateStart);
                break;

            case "询价结束日期":
                value = getDate(dateEnd);
                break;

            case "申购数量下限":
            case "询价数量下限":
                if (volumeMin > 0) {
                    value = Functions.StringToWanYi(String.valueOf(volumeMin));
                } else {
                    value = "--";
                }
                break;

            case "申购数量上限":
            case "询价数量上限":
                if (volumeMax > 0) {
                    value = Functions.StringToWanYi(String.valueOf(volumeMax));
                } else {
                    value = "--";
                }
                break;

            case "发行日期":
                value = getDate(faXingDate);
                break;

            case "发行数量":
                if (faXingVolume > 0) {
                    value = Functions.StringToWanYi(String.valueOf(faXingVolume));
                } else {
                    value = "--";
                }
                break;

            case "募资总额上限":
                // Worked example: volume 1000000 and priceMax 1250 with priceDecimal 2 give
                // 1250000000 / 100 = 12500000, which is then passed to formatSpecialNumber2.
                if (faXingVolume > 0 && priceMax > 0) {
                    value = Drawer.formatSpecialNumber2((float) ((double) (faXingVolume * priceMax) / Math.pow(10, priceDecimal)));
                } else {
                    value = "--";
                }
                break;

            case "募资总额下限":
                if (faXingVolume > 0 && priceMin > 0) {
                    value = Drawer.formatSpecialNumber2((float) ((double) (faXingVolume * priceMin) / Math.pow(10, priceDecimal)));
                } else {
                    value = "--";
                }
                break;

            case "募资总额":
                if (faXingVolume > 0 && faXingJia > 0) {
                    // Unlike the two bounds above, this product is not divided first; it goes
                    // straight to formatPrice with priceDecimal.
                    value = Drawer.formatPrice(faXingVolume * faXingJia, priceDecimal);
                } else {
                    value = "--";
                }
                break;

            case "发行价格":
                value = Drawer.formatPrice(faXingJia, priceDecimal);
                break;

            default:
                value = "--";
                break;
        }
        return value != null ? value : "--";
    }

    /**
     * Must run before parseContent, because sign decides which fields are read and getData uses
     * priceDecimal. Any read failure returns false, and values read before the failure stay set.
     */
    public boolean parseHeader(ParseResponse response) {
        try {
            priceDecimal = response.readByte();
            rateDecimal = response.readByte();
            sign = response.readLong();
            if (protocol == 3330) {
                total = response.readShort();
                count = response.readShort();
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean parseContent(ParseResponse response) {
        // Example: sign 5 has bits 0 and 2 set, so code is read and then biaoDiCode, and bit 1
        // (the name) is skipped. An int shift is wide enough because i never goes above 9.
        for (int i = 0; i <= MAX_VALID_BIT; i++) {
            final long bitData = 1 << i;
            try {
                if ((sign & bitData) != 0) {
                    parseData(response, i);
                }
            } catch (Exception e) {
                // A failed read stops the walk; fields decoded under earlier bits keep their new
                // values.
                return false;
            }
        }
        return true;
    }

    private int priceDecimal;
    private int rateDecimal;

    /**
     * Bits 5, 6 and 7 each carry a pair (a lower value, then an upper value), read back to back in
     * that order.
     */
    private void parseData(ParseResponse response, int bitIndex) {
        switch (bitIndex) {
            case 0:
                code = response.readString();
                break;
            case 1:
                faxingName = response.readString();
                break;
            case 2:
                biaoDiCode = response.readString();
                break;
            case 3:
                faXingState = response.readByte();
                break;
            case 4:
                faXingVolume = response.readLong();
                break;
            case 5:
                priceMin = response.readIntToLong();
                priceMax = response.readIntToLong();
                break;
            case 6:
                dateStart = response.readIntToLong();
                dateEnd = response.readIntToLong();
                break;
            case 7:
                volumeMin = response.readIntToLong();
                volumeMax = response.readIntToLong();
                break;
            case 8:
                faXingDate = response.readIntToLong();
                break;
            case 9:
                faXingJia = response.readIntToLong();
                break;
            default:
                break;
        }
    }

    /**
     * Turns an integer in yyyyMMdd form into yyyy/MM/dd text. Zero means the value is absent and
     * gives "--". If parsing throws, the plain digits are returned instead.
     */
    public String getDate(long dateRawValue) {
        if (dateRawValue == 0) {
            return "--";
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date date = dateFormat.parse(String.valueOf(dateRawValue));
            // The same formatter is reused for output once its pattern has been switched.
            dateFormat.applyLocalizedPattern("yyyy/MM/dd");
            return dateFormat.format(date);
        } catch (ParseException ignore) {
        }
        return String.valueOf(dateRawValue);
    }

    /**
     * Resets only the record fields; priceDecimal, rateDecimal, sign, total and count keep the
     * values from the last header.
     */
    public void clear() {
        this.code = null;
        this.faxingName = null;
        this.biaoDiCode = null;
        this.faXingState = 0;
        this.faXingVolume = 0;
        this.priceMin = 0;
        this.priceMax = 0;
        this.dateStart = 0;
        this.dateEnd = 0;
        this.volumeMin = 0;
        this.volumeMax = 0;
        this.faXingDate = 0;
        this.faXingJia = 0;
    }
}
