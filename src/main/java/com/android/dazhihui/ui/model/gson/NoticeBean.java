/*
 * Holds a notice-list response as a plain data object: a header with error and next strings, and a
 * list of notice entries, each with a title, content, time text, link and integer type code.
 * Nothing here parses, validates or converts values. Each getter returns exactly what was last
 * set, so callers must handle null lists and strings themselves.
 */
package com.android.dazhihui.ui.model.gson;

import com.android.dazhihui.mvp.model.ResultBasic;

import java.util.List;

/**
 * 通知公告信息
 */

public class NoticeBean extends ResultBasic {

    private HeaderBean header;
    /**
     * Has no initial value, so it stays null until set; check it before iterating.
     */
    private List<DataBean> data;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class HeaderBean {
        /**
         * error :
         * next :
         */

        private String error;
        private String next;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }
    }

    public static class DataBean {
        /**
         * content : Never
         * id : 6
         * popup : null
         * otime : 2018-02-01 14:32:00
         * title : WND
         * type : 1
         * url :
         */

        private String content;
        private int id;
        /**
         * Typed Object, so whatever value arrives is stored as it is, and the caller must inspect
         * or cast it.
         */
        private Object popup;
        /**
         * Kept as raw text; nothing here turns it into a date type.
         */
        private String otime;
        private String title;
        /**
         * An int left unset reads as 0, which matches none of the listed codes.
         */
        private int type;//1：应用内通知，2：弹窗通知，3：本地广播通知，4：股池通知 (app titletype 1 )，5：头条通知（activity titletype 2）
        /**
         * May be empty, as in the sample above, so check it before opening.
         */
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getPopup() {
            return popup;
        }

        public void setPopup(Object popup) {
            this.popup = popup;
        }

        public String getOtime() {
            return otime;
        }

        public void setOtime(String otime) {
            this.otime = otime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
