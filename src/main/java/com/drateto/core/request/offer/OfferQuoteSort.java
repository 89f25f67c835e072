/*
 * Holds the constant sets for the paged offer quote request. SortField values are passed as
 * sortType and SortType strings as sortRule, and both end up in the comma-joined Param header.
 */
package com.drateto.core.request.offer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OfferQuoteSort {

    /**
     * 获取邻近组合品列表时的排序类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortField {
        //代码
        int CODE = 0;
        //品种名称
        int NAME = 1;
        //组合品种代码
        int OFFER_ID = 2;
        //组合品名称
        int OFFER_NAME = 3;
        //价差
        int PRICE = 4;
        //成立日
        int START_DATE = 5;
        //结束日
        int END_DATE = 6;
    }

    /**
     * 排序规则
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType {
        String ASC = "0";
        String DESC = "1";
    }

}
