/*
 * Plain holder for one notice-list page with two nested value types. Only getters are declared, so
 * the class never assigns its fields; they stay null until set from outside the class, for example
 * by reflection.
 */
package com.android.dazhihui.ui.delegate.adapter;

/**
 * 公告列表的一页：header.next 为下一页地址（为空表示没有更多），每条公告有标题、发布时间和地址
 */
public class NoticeBean {

    public static class HeaderBean {
        private String next;

        public String getNext() {
            return next;
        }
    }

    public static class Notice {
        private String title;
        private String otime;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getOtime() {
            return otime;
        }

        public String getUrl() {
            return url;
        }
    }
}
