/*
 * Sends the index rise/fall request: send first checks market type and symbol through
 * isParamsValid, which needs both isMarketValid and isSymbolValid to pass, and then checks the
 * containsShSzPermission flag. Only then does it GET from the "pb" market, with the token, market
 * type and symbol as headers and a path chosen by date type. A reply is parsed by
 * CompoundUpDownParser and handed to the caller's callback. Network errors go through
 * notifyFailure to the inherited notifyException.
 */
package com.drateto.core.request.compound;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.compound.CompoundUpDownParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.compound.CompoundUpDownResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指数涨跌
 */
public class CompoundUpDownRequest extends Request {

    /**
     * 市场参数类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarketType {
        /**
         * isMarketValid accepts these four strings and nothing else, so any other value, null
         * included, is rejected before a request is made.
         */
        String ALL = "all";
        String SH = "sh";
        String SZ = "sz";
        String CY = "cy";
    }

    /**
     * 日期类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {

        /**
         * 当日日期
         */
        int TODAY = 0;
        /**
         * 最新30天
         */
        int LATEST_THIRTY_DAY = 1;

    }

    /**
     * 判断市场参数是否正确
     *
     * @param marketType 市场类型
     * @return 是否为支持的市场类型
     */
    private boolean isMarketValid(String marketType) {
        // equals is called on the constant, so a null marketType yields false instead of throwing.
        if (MarketType.SH.equals(marketType)
                || MarketType.SZ.equals(marketType)
                || MarketType.CY.equals(marketType)
                || MarketType.ALL.equals(marketType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当日参数是否正常
     * 当日请求时品种参数不为空则长度不能小于12
     *
     * @param symbol   品种参数
     * @param dateType 日期类型
     * @return 参数是否有效
     */
    private boolean isSymbolValid(String symbol, int dateType) {
        // The length rule applies only to TODAY requests with a non-empty symbol. A null or empty
        // symbol passes, and so does any symbol for other date types. For example, "abc" fails
        // with dateType 0 but passes with dateType 1.
        if (dateType == DateType.TODAY && !TextUtils.isEmpty(symbol)) {
            if (symbol.length() < 12) {
                return false;
            }
        }
        return true;
    }

    private boolean isParamsValid(String marketType, String symbol, int dateType) {
        if (isMarketValid(marketType) && isSymbolValid(symbol, dateType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static bridge that lets the anonymous callback send an error through notifyException on the
     * given request instance.
     */
    public static void notifyFailure(CompoundUpDownRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    /**
     * 获取指数涨跌
     *
     * @param type     市场类型
     * @param symbol   品种参数
     * @param dateType 日期类型，0，当日，1，最新30天
     * @param callback 数据回调
     */
    public void send(String type, String symbol, int dateType, IResponseInfoCallback<CompoundUpDownResponse> callback) {
        // Bad parameters are reported with code -4 before the permission check and before any
        // network call. With a null callback the method just returns.
        if (!isParamsValid(type, symbol, dateType)) {
            if (callback != null) {
                callback.exception(-4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }

        if (MarketPermission.getInstance().containsShSzPermission()) {
            IRequestInfoCallback innerCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    // The reply is parsed even when no callback was given.
                    CompoundUpDownResponse response = CompoundUpDownParser.parseCompoundUpDown(httpData);
                    if (callback != null) {
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    notifyFailure(CompoundUpDownRequest.this, callback, errorInfo);
                }
            };
            // Any dateType other than 0 selects the thirty-day path. For example, 1 or 7 both give
            // "/zdline30d".
            String action = dateType == DateType.TODAY ? "/zdline" : "/zdline30d";
            get("pb", action, new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", type},
                    {"Param", symbol}}, innerCallback, "v1");
        } else {
            // A missing permission is reported with code 9999 and no request is sent.
            notifyError(callback, 9999, "No Permission");
        }
    }
}
