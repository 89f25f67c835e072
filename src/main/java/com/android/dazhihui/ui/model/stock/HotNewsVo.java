/*
 * Builds hot-news requests and decodes their replies. In both directions a single JSON object is
 * wrapped in square brackets: getRequest adds them, and decode strips them before Gson maps the
 * object onto header and data.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.DzhConstCustom;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class HotNewsVo {

    public Header header;
    public Data data;

    public static HotNewsVo decode(String json) {
        // 去掉[]
        if (json.startsWith("[")) {
            // Drops the first and last characters whenever the text starts with "[", taking the
            // last character to be the closing "]".
            String subJson = json.substring(1, json.length() - 1);
            json = subJson;
        }
        Gson gson = new Gson();
        HotNewsVo hotNewsVo = gson.fromJson(json, HotNewsVo.class);
        return hotNewsVo;
    }


    public static String getRequest(String url, String title, String source) {

        try {
            // The title is URL-encoded as UTF-8; if encoding throws, the title is sent as given.
            title = URLEncoder.encode(title, "utf-8");

        } catch (Exception e) {
        }
        NewsRequestHot hot = new NewsRequestHot(url, title, source);
        // 添加[]
        return "[" + new Gson().toJson(hot) + "]";
    }

    /**
     * Gson serializes this under data. type is fixed at "11" and the header service at "114" for
     * every request.
     */
    public static class HotData {
        public String url;
        public String title;
        public String source;
        public String type = "11";
    }

    public static class HotHeader {
        public String service = "114";
        public String dealer = String.valueOf(DzhConstCustom.getFlag());
    }

    public static class NewsRequestHot {
        public HotHeader header;
        public HotData data;

        public NewsRequestHot(String url, String title, String source) {
            data = new HotData();
            data.url = url;
            data.title = title;
            data.source = source;
            header = new HotHeader();
        }
    }

    public static class Header {
        public String service;
        public String type;
        public String error;

    }

    public static class Data {
        public String id;
        public int good;
        public int view;
        public int reply;

    }

}
