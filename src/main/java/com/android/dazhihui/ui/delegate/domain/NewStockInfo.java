/*
 * Read-only holder for the day's new-share list: a header with a version string and a list of
 * DataBean entries. All of them are assigned only from outside the class.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 当日新股申购信息：header.vs 为日期（yyyyMMdd），data 为新股列表
 */
public class NewStockInfo {
    private Header header;
    private List<DataBean> data;

    public Header getHeader() {
        return header;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 版本（日期）
     */
    public static class Header {
        private String vs;

        public String getVs() {
            return vs;
        }
    }

    /**
     * 一只新股：fxj 发行价，kcb 为1是科创板，dSymbol 带市场前缀的代码
     */
    public static class DataBean {
        private String name;
        private String code;
        /**
         * fxj is a double and kcb an int, so an unset price reads 0.0 and an unset flag reads 0. A
         * 0 flag does not mark the STAR Market.
         */
        private double fxj;
        private int kcb;
        private String dSymbol;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public double getFxj() {
            return fxj;
        }

        public int getKcb() {
            return kcb;
        }

        public String getDSymbol() {
            return dSymbol;
        }
    }
}
