/*
 * Read-only holder for the two-board configuration. Its data object holds four lists of
 * flag_id/info pairs: index codes and column entries for each board. Nothing is parsed or split
 * here.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 创业板与新三板的指数和栏目配置（SANBAN_CYB）：zs 为指数代码，lm 为栏目（名称&地址）
 */
public class CybAndSanBan {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * One flag_id/info pair. For a column entry, info keeps the name and address joined by & and
     * is returned unsplit.
     */
    public static class DetailData {
        private String flag_id;
        private String info;

        public String getFlag_id() {
            return flag_id;
        }

        public String getInfo() {
            return info;
        }
    }

    public static class Data {
        /**
         * Each list stays null when never assigned, so check it before iterating.
         */
        private List<DetailData> cybzs;
        private List<DetailData> cyblm;
        private List<DetailData> xsbzs;
        private List<DetailData> xsblm;

        public List<DetailData> getCybzs() {
            return cybzs;
        }

        public List<DetailData> getCyblm() {
            return cyblm;
        }

        public List<DetailData> getXsbzs() {
            return xsbzs;
        }

        public List<DetailData> getXsblm() {
            return xsblm;
        }
    }
}
