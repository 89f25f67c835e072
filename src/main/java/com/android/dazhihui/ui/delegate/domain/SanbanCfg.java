/*
 * Read-only holder for the NEEQ and STAR Market configuration. Its data object holds four lists of
 * flag_id/info pairs. Nothing here looks up a flag or splits an info string.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 三板与科创板的配置（SANBAN_CYB）：sbcfg 为三板参数，zs 为指数代码，lm 为栏目（名称&地址）
 */
public class SanbanCfg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * One flag_id/info pair. info is returned unsplit even for column entries holding
     * name&address.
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
        private List<DetailData> sbcfg;
        private List<DetailData> kcbzs;
        private List<DetailData> kcblm;
        private List<DetailData> xsbzs;

        public List<DetailData> getSbcfg() {
            return sbcfg;
        }

        public List<DetailData> getKcbzs() {
            return kcbzs;
        }

        public List<DetailData> getKcblm() {
            return kcblm;
        }

        public List<DetailData> getXsbzs() {
            return xsbzs;
        }
    }
}
