/*
 * Builds a request for a security's trading, suspension and delisting-period status, and decodes
 * the reply into fields that the getters format for display. The reply starts with a bit mask,
 * sign; each set bit means one group of fields follows, in a fixed bit order. parse(byte[]) resets
 * the remaining-days value, decodes, and copies the trading state into the linked StockVo when
 * that bit is set. getSuspension uses the StockVo's own state when sign is 0.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 停牌条件、停牌时间、退市整理期截止日等
 */
public class Stock3344Vo {

    /**
     * 用于Log输出
     */
    public static final String TAG = "Stock3344Vo";
    /**
     * 标记基础请求，主要用于数据的解析及比对
     */
    private String requestCode;
    /**
     * 证券当前交易状态
     */
    private char dealState;
    /**
     * 证券停牌状态，非0时带有停牌起止时间
     */
    private char suspendState;
    /**
     * Kept as they were read from 32-bit ints. formatTime treats the suspension times as epoch
     * seconds and multiplies them by 1000. The end date is read as a yyyyMMdd number.
     */
    private long suspendBeginTime, suspendEndTime, tuiShiZhengLiQiShiRi, tuiShiZhengJieShuShiRi;
    /**
     * -1 means not received, and its getter shows "--" for any negative value.
     */
    private int tuiShiZhengLiShengYuTianShu = -1;
    private char resumptionType;
    private int sign;
    /**
     * 返回的显示名称
     */
    private String longName;
    /**
     * 界面数据来源
     */
    private StockVo vo;
    private String code;

    /**
     * 构造一个请求
     */
    @Nullable
    public static NioRequest buildRequest(final String code) {
        // Returns null for an empty code or for any market other than 0, 1 or 6 as reported by
        // Functions.getMarket.
        if (support(code)) {
            final WrapRequest wrap = new WrapRequest(0x0D10);
            wrap.writeString(code);
            wrap.writeInt(63);
            NioRequest request = new NioRequest(wrap);
            request.setWhatThis("停牌状态时间请求,code=" + code);
            return request;
        }
        return null;
    }

    private String formatTime(final long time) {
        // Zero or negative times give an empty string.
        if (time < 1) {
            return "";
        }
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(Long.valueOf(time) * 1000);
        calendar.set(Calendar.HOUR, 9);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 0);
        final SimpleDateFormat timeFt = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        // The seconds are converted to milliseconds and formatted as HH:mm in the formatter's
        // default time zone.
        return timeFt.format(new Date(time * 1000));
    }

    private void parse(final ParseResponse response) {
        // Groups are read in bit order from 0x01 to 0x20, and each read advances the response, so
        // this order must match the reply layout. With 0x04 set and a suspension state of 0, only
        // that one byte is consumed.
        sign = response.readInt();
        if ((sign & 0x01) != 0) {
            code = response.readString();
        }
        if ((sign & 0x02) != 0) {
            dealState = (char) response.readByte();
        }
        if ((sign & 0x04) != 0) {
            suspendState = (char) response.readByte();
            if (suspendState != 0) {
                suspendBeginTime = response.readInt();
                suspendEndTime = response.readInt();
            }
        }
        if ((sign & 0x08) != 0) {
            resumptionType = (char) response.readByte();
        }
        if ((sign & 0x10) != 0) {
            tuiShiZhengLiQiShiRi = response.readInt();
            tuiShiZhengJieShuShiRi = response.readInt();
            // Read as a short, so a negative value displays as "--".
            tuiShiZhengLiShengYuTianShu = response.readShort();
        }
        if ((sign & 0x20) != 0) {
            longName = response.readString();
        }

        String sb = "sign:" +
                sign +
                ",code:" +
                code +
                ",dealState:" +
                dealState +
                ",suspendState:" +
                suspendState +
                ",suspendBeginTime:" +
                suspendBeginTime +
                ",suspendEndTime:" +
                suspendEndTime +
                ",resumptionType:" +
                resumptionType;

    }

    private static boolean support(final String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        int market = Functions.getMarket(code);
        return market == 0 || market == 1 || market == 6;
    }

    /**
     * 获取当前证券交易状态
     */
    public char getDealState() {
        return dealState;
    }

    public String getLongName() {
        return longName;
    }

    /**
     * 详情停牌状态显示
     */
    @Nullable
    public String getSuspension() {
        char stockDealState;
        char resumptionType;
        // sign is 0 before any reply is parsed or when a reply carries no groups. In that case the
        // state comes from vo, and defaults to 0 when vo is null.
        if (sign == 0) {
            stockDealState = vo != null ? vo.getStockDealState() : 0;
            resumptionType = (char) (vo != null ? vo.resumptionType : 0);
        } else {
            stockDealState = dealState;
            resumptionType = this.resumptionType;
        }
        return Functions.getSuspensionResumption(stockDealState, resumptionType);
    }

    /**
     * 临时停牌时间
     */
    @Nullable
    public String getTemporarySuspensionTime() {
        // Null unless the suspension state is nonzero and both times are positive. The result has
        // the form "begin-end", each part HH:mm.
        if (suspendState == 0 || suspendBeginTime <= 0 || suspendEndTime <= 0) {
            return null;
        }
        String suspendBeginTimeStr = formatTime(suspendBeginTime);
        String suspendEndTimeStr = formatTime(suspendEndTime);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(suspendBeginTimeStr);
        stringBuilder.append("-");
        stringBuilder.append(suspendEndTimeStr);
        return stringBuilder.toString();
    }

    public String getTuiShiZhengLiJieShuRiQi() {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            // The stored number is read as yyyyMMdd digits and rewritten with slashes. Any parse
            // failure returns "--".
            final Date date = format.parse(String.valueOf(tuiShiZhengJieShuShiRi));
            format.applyPattern("yyyy/MM/dd");
            return format.format(date);
        } catch (Exception ignored) {
            return "--";
        }
    }

    public String getTuiShiZhengLiShengYuTianShu() {
        if (tuiShiZhengLiShengYuTianShu < 0) {
            return "--";
        }
        // For example, 5 gives "5天".
        return tuiShiZhengLiShengYuTianShu + "天";
    }

    /**
     * @param __requestCode 当用于界面 传入VO 当于广播之间辨别使用
     */
    public Stock3344Vo(final String __requestCode) {
        requestCode = __requestCode;
    }

    /**
     * @param vo 当用于K线数据界面
     */
    public Stock3344Vo(StockVo vo) {
        // requestCode is taken from the vo's code only when vo is not null; otherwise it stays
        // null.
        this.vo = vo;
        if (this.vo != null) {
            requestCode = this.vo.getCode();
        }
    }

    /**
     * 解析数据
     */
    public boolean parse(byte[] bytes) {
        // Null or empty input returns false without touching any field.
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        // Reset so that a reply without the 0x10 group does not show the remaining days from an
        // earlier reply.
        tuiShiZhengLiShengYuTianShu = -1;
        ParseResponse response = new ParseResponse(bytes);
        try {
            // An exception returns false. Fields read before the failure keep their new values,
            // and dealState is not synced to vo.
            parse(response);
        } catch (Exception ignored) {
            return false;
        }
        // 将交易状态同步到界面数据
        if ((sign & 0x02) != 0) {
            if (vo != null) {
                vo.setStockDealState(dealState);
            }
        }
        return true;
    }
}
