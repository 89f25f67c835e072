/*
 * Builds immutable parameters for the 3371 request: a stock code, an end date, a fixed count of
 * MAX_SIZE, and the ex-rights mode read from KChartUtil at construction time. Two factories decide
 * whether a request is needed. One works from a StockVo and returns null when nothing should be
 * fetched; the other takes a plain code and uses endDate 0. equals and hashCode ignore endDate, so
 * two params with the same code and ex-rights mode compare equal.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.util.KChartUtil;

/**
 * 3371请求参数
 */
public class Api3371Param {

    public static final int MAX_SIZE = 150;
    @NonNull
    public final String code;
    public final int endDate;
    /**
     * The same constant for every instance, so requests never ask for more than MAX_SIZE records.
     */
    public final short count = MAX_SIZE;
    public final byte exRight;

    private Api3371Param(@NonNull String code, int endDate) {
        this.code = code;
        this.endDate = endDate;
        // Captured once; changing the setting later does not alter an existing param.
        exRight = (byte) KChartUtil.getExRights();
    }

    /**
     * 获取请求参数，如果Stock3371Vo中Date最小值都不大于btsvo k数据最小值不请求
     *
     * @param stockVo
     */
    @Nullable
    public static Api3371Param getRequestParam(StockVo stockVo, boolean isManual) {
        /*
        往前翻页时第一次请求,如果本地已经有数据则请求第一条数据的日期前150条,否则请求最新150条
         */
        if (stockVo != null && !TextUtils.isEmpty(stockVo.getCode())) {
            final String code = stockVo.getCode();
            final int[][] kData = stockVo.getKData();
            // With no local K data, or on a manual request, endDate is 0.
            if (kData == null || kData.length == 0 || isManual) {
                return new Api3371Param(code, 0);
            }
            final Stock3371Vo stock3371Vo = stockVo.getStock3371Vo();
            final int firstDate = stock3371Vo.getFirstDate();
            final int minKDate = stockVo.getKIndexDay();
            // Requests only when the first date held in stock3371Vo is later than getKIndexDay().
            // For example, 120 against 100 requests with endDate 120, while 100 against 100
            // returns null.
            if (firstDate > minKDate) {
                return new Api3371Param(code, firstDate);
            }
        }
        return null;
    }

    /**
     * @param otherCode 重仓股的code
     */
    @Nullable
    public static Api3371Param getRequestParam(String otherCode) {
        // A null or empty code gives null, so no request is built.
        if (TextUtils.isEmpty(otherCode)) {
            return null;
        }
        return new Api3371Param(otherCode, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Api3371Param that = (Api3371Param) o;
        // endDate is not compared, and count is the same constant on both sides.
        return exRight == that.exRight && code.equals(that.code);
    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + count;
        result = 31 * result + exRight;
        return result;
    }

    @Override
    public String toString() {
        return "Api3371Param{" +
                "code='" + code + '\'' +
                ", endDate=" + endDate +
                ", count=" + count +
                ", exRight=" + exRight +
                '}';
    }
}
