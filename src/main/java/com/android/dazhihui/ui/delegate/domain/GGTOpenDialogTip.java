/*
 * Parses one category of a JSON tip configuration into six parallel string arrays and looks up
 * single tips in it. Util.getDialogType builds the arrays from the data object of the first array
 * element. Both getDialogInfo overloads call getDialogType and then scan for the first matching
 * flag, so each lookup reparses the whole JSON.
 */
package com.android.dazhihui.ui.delegate.domain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一类提示框的配置，取自提示配置（RISK_TIP / TIP_JSON）：
 * [{"data":{"类别":[{"flag_id":标识,"value":取值,"info":内容,"lb":左按钮,"rb":右按钮,"config":附加}, ...]}}]。
 * 同一下标的各数组元素组成一条提示。
 */
public class GGTOpenDialogTip {
    /**
     * All six arrays start empty rather than null. Once filled they share one length, so index i
     * across them forms one tip.
     */
    private String[] flags = new String[0];
    private String[] values = new String[0];
    private String[] infos = new String[0];
    private String[] lbs = new String[0];
    private String[] rbs = new String[0];
    private String[] configs = new String[0];

    public String[] getFlags() {
        return flags;
    }

    public String[] getValues() {
        return values;
    }

    public String[] getInfos() {
        return infos;
    }

    public String[] getLbs() {
        return lbs;
    }

    public String[] getRbs() {
        return rbs;
    }

    public String[] getConfigs() {
        return configs;
    }

    /**
     * 一条提示
     */
    public class DialogInfo {
        /**
         * Filled by find from index i of the enclosing arrays. It is created through tip.new
         * because DialogInfo is an inner, non-static class.
         */
        public String id;
        public String value;
        public String msg;
        public String lbtn;
        public String rbtn;
        public String config;
    }

    public static class Util {

        /**
         * 取一类提示；json 无法解析或没有该类别时返回null
         */
        public static GGTOpenDialogTip getDialogType(String json, String type) {
            try {
                // Only element 0 of the top array is read. A missing element or data object, or
                // unparsable text, throws and is caught below, giving null.
                JSONObject data = new JSONArray(json).getJSONObject(0).getJSONObject("data");
                // optJSONArray returns null when the key is absent or not an array. An empty array
                // yields a tip with zero-length arrays.
                JSONArray items = data.optJSONArray(type);
                if (items == null) {
                    return null;
                }
                int n = items.length();
                GGTOpenDialogTip tip = new GGTOpenDialogTip();
                tip.flags = new String[n];
                tip.values = new String[n];
                tip.infos = new String[n];
                tip.lbs = new String[n];
                tip.rbs = new String[n];
                tip.configs = new String[n];
                for (int i = 0; i < n; i++) {
                    JSONObject item = items.getJSONObject(i);
                    // optString turns an absent key into the empty string and a number into its
                    // text, for example value 1 becomes "1".
                    tip.flags[i] = item.optString("flag_id", "");
                    tip.values[i] = item.optString("value", "");
                    tip.infos[i] = item.optString("info", "");
                    tip.lbs[i] = item.optString("lb", "");
                    tip.rbs[i] = item.optString("rb", "");
                    tip.configs[i] = item.optString("config", "");
                }
                return tip;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 该类别中标识为 flagId 的提示
         */
        public static DialogInfo getDialogInfo(String json, String type, String flagId) {
            return find(getDialogType(json, type), flagId, null);
        }

        /**
         * 该类别中标识为 flagId 且取值为 value 的提示
         */
        public static DialogInfo getDialogInfo(String json, String type, String flagId, String value) {
            return find(getDialogType(json, type), flagId, value);
        }

        /**
         * Returns the first index whose flag equals flagId and, when value is non-null, whose
         * value matches too. Example with flags [a,b,a] and values [1,1,2]: flagId a with value 2
         * picks index 2, and with value null picks index 0.
         */
        private static DialogInfo find(GGTOpenDialogTip tip, String flagId, String value) {
            if (tip == null || flagId == null) {
                return null;
            }
            for (int i = 0; i < tip.flags.length; i++) {
                if (flagId.equals(tip.flags[i]) && (value == null || value.equals(tip.values[i]))) {
                    DialogInfo info = tip.new DialogInfo();
                    info.id = tip.flags[i];
                    info.value = tip.values[i];
                    info.msg = tip.infos[i];
                    info.lbtn = tip.lbs[i];
                    info.rbtn = tip.rbs[i];
                    info.config = tip.configs[i];
                    return info;
                }
            }
            return null;
        }
    }
}
