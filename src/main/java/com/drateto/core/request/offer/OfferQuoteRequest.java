/*
 * Requests offer quotes from the "pb" market in two ways: a paged, sorted list sent to
 * "/offerquotelist" and a lookup of named symbols sent to "/offerquote". Both overloads require
 * the containsShSzPermission flag, send the token as a header, parse replies with OfferQuoteParser
 * and hand the result to the callback. Failures are routed to notifyException, through
 * notifyListFailure for the list and notifyQuoteFailure for the lookup.
 */
package com.drateto.core.request.offer;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.offer.OfferQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.offer.OfferQuoteResponse;

public class OfferQuoteRequest extends Request {

    /**
     * Same body as notifyListFailure; the two names only separate the lookup path from the list
     * path.
     */
    public static void notifyQuoteFailure(OfferQuoteRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    public static void notifyListFailure(OfferQuoteRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    /**
     * 整合后的邻近商品组合列表
     *
     * @param page     获取邻近组合品当前页（从0开始）
     * @param pageSize 获取邻近组合品条数
     * @param sortType 排序字段，见 {@link OfferQuoteSort.SortField}
     * @param sortRule 0:顺排，1：逆排
     * @param callback 接口回调函数
     */
    public void send(@IntRange(from = 0) int page,
                     @IntRange(from = 1) int pageSize,
                     int sortType,
                     String sortRule,
                     final IResponseInfoCallback<OfferQuoteResponse> callback) {
        // page and pageSize are not checked at runtime, because the @IntRange annotations only
        // inform static analysis. Only the permission is checked here.
        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return;
        }
        // The four values are joined by commas into one Param header. For example, page 0,
        // pageSize 20, sortType PRICE (4) and sortRule "1" give "0,20,4,1".
        String params = page + ","
                + pageSize + ","
                + sortType + ","
                + sortRule;
        get("pb", "/offerquotelist", new String[][]{
                {"Token", AppInfo.token},
                {"Param", params}
        }, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // Parsing runs whether or not a callback was supplied.
                OfferQuoteResponse response = OfferQuoteParser.parse(httpData);
                if (callback != null) {
                    callback.callback(response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyListFailure(OfferQuoteRequest.this, callback, errorInfo);
            }
        }, "v1");
    }

    /**
     * 整合后的邻近商品组合列表
     *
     * @param symbol   获取指定邻近组合品，用逗号逗开，1710IF.CF,1510IF.CF
     * @param callback 接口回调函数
     */
    public void send(@NonNull String symbol, final IResponseInfoCallback<OfferQuoteResponse> callback) {
        // The symbol must contain at least one dot, as in "1710IF.CF". A bare "1710IF" or an empty
        // string is rejected with -4. Here parameter checks run before the permission check,
        // unlike the paged overload.
        if (TextUtils.isEmpty(symbol) || !symbol.contains(".")) {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }

        if (!MarketPermission.getInstance().containsShSzPermission()) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        get("pb", "/offerquote", new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol}
        }, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                OfferQuoteResponse response = OfferQuoteParser.parse(httpData);
                if (callback != null) {
                    callback.callback(response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyQuoteFailure(OfferQuoteRequest.this, callback, errorInfo);
            }
        }, "v1");
    }
}
