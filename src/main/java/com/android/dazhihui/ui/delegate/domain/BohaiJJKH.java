/*
 * Read-only holder for the risk-assessment tip configuration. Its data object holds two lists of
 * flag_id/info pairs, one for individuals and one for institutions.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 风险测评开头提示的配置（TIP_JSON 数组中的一项，个人 FCTS / 机构 FCTSJG）
 */
public class BohaiJJKH {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Content {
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
         * Either list is null when never assigned, so callers must check it before iterating.
         */
        private List<Content> FCTS;
        private List<Content> FCTSJG;

        public List<Content> getFCTS() {
            return FCTS;
        }

        public List<Content> getFCTSJG() {
            return FCTSJG;
        }
    }
}
