/*
 * Gson model of a news-feed response: a header carrying paging keys and a list of news items. Each
 * item may carry images, related stocks and advert data. decode turns the server text into this
 * model, and getRequest builds the matching request body.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.DzhConstCustom;
import com.google.gson.Gson;

import java.util.ArrayList;

public class KxNewsVo {
    public static class Header {
        public String service;
        public String error;
        // 当前页面的key
        public String key;
        // 上一页的key
        public String prev;
        // 下一页的key
        public String next;
        public String serverTime;
        public ArrayList<KxItem> bigImgNews = new ArrayList<KxItem>();

    }

    public static class KxItem {
        public String id;
        public String title;
        public String summary;

        /**
         * 旧版使用此字段图片
         */
        public String img;

        /**
         * 文章索引
         */
        public int countid;

        /**
         * 新版图片列表
         */
        public ArrayList<ImageUrl> imgList;


        public String source;

        public String url; // 文章的链接
        public String type; // 文章的类型
        public ArrayList<NewsStock> stock;
        public String views; // 浏览量
        /**
         * 多图的链接列表
         */
        public String[] imgs;
        /**
         * 多图的宽度
         */
        public String[] imgpx;
        public String otime; // 时间戳
        public String resType;
        public String advTypeShare; // 是否出现分享标识

        /**
         * 图片展示类型
         */
        public int imageType;

        /**
         * 此条新闻是否为广告
         */
        public boolean isAdvert = false;

        /**
         * 此条新闻为广告时对应的广告数据
         */
        public AdvertVo.AdvertData advertData;

    }

    public class ImageUrl {
        public String imgurl;
    }

    public static class NewsStock {
        public String name;
        public String code;

    }

    public Header header;
    public ArrayList<KxItem> data;

    /**
     * Starting with non-null header and data means Gson, which uses this no-argument constructor,
     * keeps these defaults for fields that are absent from the JSON.
     */
    public KxNewsVo() {
        header = new Header();
        data = new ArrayList<KxItem>();

    }

    public static KxNewsVo decode(String jsonStr) {
        // A response wrapped in an array loses its first and last characters, so "[{…}]" becomes
        // "{…}". This only works when the array holds exactly one object. A null string throws
        // NullPointerException.
        if (jsonStr.startsWith("[")) {
            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
        }
        KxNewsVo obj = new Gson().fromJson(jsonStr, KxNewsVo.class);

        return obj;
    }

    public static String getRequest(String pSize) {
        // The request is a one-element array with service 110, the dealer flag and a key ending in
        // the page size. For example, pSize "20" gives key "1100002/20".
        return "[{\"header\":{\"service\":\"110\",\"dealer\":\"" + DzhConstCustom.getFlag() + "\"},\"data\":{\"key\":\"1100002/"
                + pSize + "\"}}]";
    }

}
