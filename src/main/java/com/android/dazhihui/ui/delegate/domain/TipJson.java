/*
 * Gson fills these classes from the TIP_JSON text. There are no setters or constructors, so each
 * field is set from the JSON key of exactly the same name. Renaming a field, or changing the case
 * of FCTS and the like, stops that key from loading. TradeHelper.getTipData parses the array and
 * keeps only the first element's Data. Its tip getters then read the kcbts, cybts, zbgzts and
 * kcbkzzts lists from it.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 提示配置（TIP_JSON 等）数组中的一项：header 为版本，data 下每个键是一组提示，每条提示有 flag_id（标题/标识）和 info（内容）。
 */
public class TipJson {
    private Header header;
    private Data data;

    public Header getHeader() {
        return header;
    }

    public Data getData() {
        return data;
    }

    public static class Header {
        private String vs;

        public String getVs() {
            return vs;
        }
    }

    public static class Content {
        /**
         * For kcbkzzts, a non-empty flag_id makes TradeHelper.getTechnologyZzTip return the entry
         * as an agreement array, with this value as its title.
         */
        private String flag_id;
        private String info;

        public String getFlag_id() {
            return flag_id;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * A list whose key is absent from the JSON stays null, so callers must check for null as well
     * as for empty before indexing.
     */
    public static class Data {
        private List<Content> hyzq;
        private List<Content> FCTS;
        private List<Content> FCTSJG;
        private List<Content> FCJWJG;
        private List<Content> FCJWGR;
        private List<Content> FXCPQR;
        private List<Content> yshy1;
        private List<Content> ysfwxy;
        private List<Content> mzsm1;
        private List<Content> ggtkf;
        private List<Content> dllh;
        private List<Content> kcbts;
        private List<Content> cybts;
        private List<Content> zbgzts;
        private List<Content> kcbkzzts;

        public List<Content> getHyzq() {
            return hyzq;
        }

        public List<Content> getFCTS() {
            return FCTS;
        }

        public List<Content> getFCTSJG() {
            return FCTSJG;
        }

        public List<Content> getFCJWJG() {
            return FCJWJG;
        }

        public List<Content> getFCJWGR() {
            return FCJWGR;
        }

        public List<Content> getFXCPQR() {
            return FXCPQR;
        }

        public List<Content> getYshy1() {
            return yshy1;
        }

        public List<Content> getYsfwxy() {
            return ysfwxy;
        }

        public List<Content> getMzsm1() {
            return mzsm1;
        }

        public List<Content> getGgtkf() {
            return ggtkf;
        }

        public List<Content> getDllh() {
            return dllh;
        }

        public List<Content> getKcbts() {
            return kcbts;
        }

        public List<Content> getCybts() {
            return cybts;
        }

        public List<Content> getZbgzts() {
            return zbgzts;
        }

        public List<Content> getKcbkzzts() {
            return kcbkzzts;
        }
    }
}
