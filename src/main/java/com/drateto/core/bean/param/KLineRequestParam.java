/*
 * Immutable value of three fields whose equals and hashCode agree, so a param can key hash maps
 * and sets and be looked up again with a fresh instance built from the same values.
 */
package com.drateto.core.bean.param;

import com.drateto.core.util.SseSerializable;

/**
 * A K-line subscription: code, chart type and period (sub). Equal params name the same K-line.
 */
public class KLineRequestParam implements SseSerializable {
    private final int sub;
    private final String chartType;
    private final String code;

    public KLineRequestParam(int sub, String chartType, String code) {
        this.sub = sub;
        this.chartType = chartType;
        this.code = code;
    }

    public int getSub() {
        return sub;
    }

    public String getChartType() {
        return chartType;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KLineRequestParam)) {
            return false;
        }
        KLineRequestParam p = (KLineRequestParam) o;
        // All three fields must match; a null chart type or code matches only another null,
        // through eq.
        return sub == p.sub && eq(chartType, p.chartType) && eq(code, p.code);
    }

    /**
     * Null-tolerant string compare: two nulls are equal, null and non-null are not.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Base-31 polynomial over sub, chartType and code, with null counted as 0. Example: sub 1
        // with both strings null gives 31 * (31 * 1 + 0) + 0 = 961.
        int h = sub;
        h = 31 * h + (chartType == null ? 0 : chartType.hashCode());
        h = 31 * h + (code == null ? 0 : code.hashCode());
        return h;
    }
}
