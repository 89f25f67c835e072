/*
 * Decodes one tender-offer record from a binary response and turns its fields into display strings
 * chosen by Chinese labels. parseHeader must run first: it reads the decimal counts and the
 * presence bitmask, and it reads total and count only for protocol 0xd04. parseContent walks the
 * mask bits 0 through 8 in ascending order, and parseData reads each present field from the same
 * stream in that order. getData then derives display text, including direction-dependent prices
 * and a premium rate, from the stored raw values.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SanBanYaoYue {

    public static final String TAG = "SanBanYaoYue";
    /**
     * Highest bit index that parseContent checks; mask bits above 8 are ignored.
     */
    private static final int MAX_VALID_BIT = 8;
    private int protocol;
    private int total;
    private int count;
    private long sign;

    public String yaoYueCode;
    private String yaoYueName;
    private String biaoDiCode;
    private int yaoYueState;
    private long yaoYueVolume;
    /**
     * Direction code read under bit 5: 1 selects the 收购 price and label, 2 selects the 回购 ones,
     * and any other value shows "--".
     */
    public int yaoYueDirection;
    private long dateStart;
    private long dateEnd;
    private long shouGouPrice;
    private long huiGouPrice;
    private long price;

    public SanBanYaoYue(int protocol) {
        this.protocol = protocol;
    }

    /**
     * True only when StockHelper.isShenSanBan accepts the market and the 2939 array is non-empty
     * with 0x29 as its first element. The null and length checks come first, so a missing array
     * gives false instead of throwing.
     */
    public static boolean isSanBanYaoYue(@NonNull StockVo stockVo) {
        final int[] data2939 = stockVo.getmData2939();
        return StockHelper.isShenSanBan(stockVo.getMarketType()) && data2939 != null && data2939.length > 0 && data2939[0] == 0x29;
    }

    public String getCode() {
        return getData("要约代码");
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
     * A null key, an unknown label, or a field still null after parsing or clear all give "--".
     * Many labels share a case, such as the five quantity labels that all read yaoYueVolume.
     */
    public String getData(String key) {
        if (key == null) return "--";
        String value;
        switch (key) {
            case "要约简称":
                value = yaoYueName;
                break;

            case "要约代码":
                value = yaoYueCode;
                break;

            case "标的券代码":
            case "标的代码":
                value = biaoDiCode;
                break;

            case "要约状态":
                if (yaoYueState == 'T') {
                    value = "要约已🕐截止";
                } else if (yaoYueState == 'F') {
                    value = "要约有效期";
                } else {
                    value = "--";
                }
                break;

            case "回购价格":
                value = Drawer.formatPrice(huiGouPrice, priceDecimal);
                break;

            case "收购价格":
                value = Drawer.formatPrice(shouGouPrice, priceDecimal);
                break;

            case "要约类型":
            case "要约方向":
                if (yaoYueDirection == 1) {
                    value = "收购";
                } else if (yaoYueDirection == 2) {
                    value = "回购";
                } else {
                    value = "--";
                }
                break;

            case "回购/收购价格":
                // Only one of the two parsed prices is shown, chosen by yaoYueDirection.
                if (yaoYueDirection == 1) {
                    value = Drawer.formatPrice(shouGouPrice, priceDecimal);
                } else if (yaoYueDirection == 2) {
                    value = Drawer.formatPrice(huiGouPrice, priceDecimal);
                } else {
                    value = "--";
                }
                break;

            case "要约开始日期":
                value = getDate(dateStart);
                break;

            case "要约结束日期":
                value = getDate(dateEnd);
                break;

            case "拟回购/收购数量":
            case "拟收购/回购数量":
            case "要约数量":
            case "拟回购数量":
            case "拟收购数量":
                if (yaoYueVolume > 0) {
                    value = Functions.StringToWanYi(String.valueOf(yaoYueVolume));
                } else {
                    value = "--";
                }
                break;

            case "标的券最新价":
                value = Drawer.formatPrice(price, priceDecimal);
                break;

            // Premium of the offer price over the latest price, using the price that matches the
            // direction.
            case "溢价率":
                final long purchasePrice;

                if (yaoYueDirection == 1) {
                    purchasePrice = shouGouPrice;
                } else if (yaoYueDirection == 2) {
                    purchasePrice = huiGouPrice;
                } else {
                    purchasePrice = 0;
                }

                if (purchasePrice > 0 && price > 0) {
                    // Example: purchasePrice 1100 and price 1000 give 100 * 100 / 1000 = 10,
                    // formatted with 2 decimals and then followed by '%'. Both prices use the same
                    // scale, so priceDecimal cancels out.
                    final float percent = 100f * (purchasePrice - price) / price;
                    value = StockChartUtility.formatNumberWithDecimal(percent, 2) + '%';
                } else {
                    value = "--";
                }
                break;

            default:
                value = "--";
                break;
        }
        return value != null ? value : "--";
    }

    /**
     * Must run before parseContent, because sign decides which fields are read and getData uses
     * priceDecimal. Any read failure returns false.
     */
    public boolean parseHeader(ParseResponse response) {
        try {
            priceDecimal = response.readByte();
            rateDecimal = response.readByte();
            sign = response.readLong();
            if (protocol == 0xd04) {
                total = response.readShort();
                count = response.readShort();
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Example: sign 0b110000000 has bits 7 and 8 set, so the two offer prices are read and then
     * the latest price. A failed read returns false and keeps the fields decoded so far.
     */
    public boolean parseContent(ParseResponse response) {
        for (int i = 0; i <= MAX_VALID_BIT; i++) {
            final long bitData = 1 << i;
            try {
                if ((sign & bitData) != 0) {
                    parseData(response, i);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private int priceDecimal;
    private int rateDecimal;

    /**
     * Bits 6 and 7 each carry a pair read back to back: the start date then the end date, and the
     * acquisition price then the repurchase price.
     */
    private void parseData(ParseResponse response, int bitIndex) {
        switch (bitIndex) {
            case 0:
                yaoYueCode = response.readString();
                break;
            case 1:
                yaoYueName = response.readString();
                break;
            case 2:
                biaoDiCode = response.readString();
                break;
            case 3:
                yaoYueState = response.readByte();
                break;
            case 4:
                yaoYueVolume = response.readLong();
                break;
            case 5:
                yaoYueDirection = response.readByte();
                break;
            case 6:
                dateStart = response.readIntToLong();
                dateEnd = response.readIntToLong();
                break;
            case 7:
                shouGouPrice = response.readIntToLong();
                huiGouPrice = response.readIntToLong();
                break;
            case 8:
                price = response.readIntToLong();
                break;
            default:
                break;
        }
    }

    /**
     * Turns an integer in yyyyMMdd form into yyyy/MM/dd text. Zero gives "--", and a value that
     * throws while parsing is returned as its plain digits.
     */
    public String getDate(long dateRawValue) {
        if (dateRawValue == 0) {
            return "--";
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            final Date date = dateFormat.parse(String.valueOf(dateRawValue));
            dateFormat.applyLocalizedPattern("yyyy/MM/dd");
            return dateFormat.format(date);
        } catch (ParseException ignore) {
        }
        return String.valueOf(dateRawValue);
    }

    /**
     * Applies no time formatting: zero gives "--", and any other value is returned as its digits.
     */
    public String getTime(long timeRawValue) {
        if (timeRawValue == 0)
            return "--";
        return String.valueOf(timeRawValue);
    }

    /**
     * Resets the identity, state, volume, direction and date fields. The three price fields and
     * the header values are not reset here.
     */
    public void clear() {
        this.yaoYueCode = null;
        this.yaoYueName = null;
        this.biaoDiCode = null;
        this.yaoYueState = 0;
        this.yaoYueVolume = 0;
        this.yaoYueDirection = 0;
        this.dateStart = 0;
        this.dateEnd = 0;
    }
}
