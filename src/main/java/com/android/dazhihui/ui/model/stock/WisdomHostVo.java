/*
 * Holds the Gson-mapped config response: a header, a data block with an image URL and a list of
 * hot messages, and a local time stamp in milliseconds. The JSON does not supply time; the manager
 * sets it after each fetch. isSameDay uses it to judge whether a cached copy is still usable.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

public class WisdomHostVo {

    public Header header;
    public Data data;
    /**
     * Zero until the manager stamps it, so an unstamped object is always treated as expired.
     */
    public long time;

    public boolean isSameDay() {

        long currentTime = System.currentTimeMillis();
        long outtime;
        // 21600000 ms is 6 × 3600 × 1000. The absolute difference means a stamp in the future also
        // counts; for example, a stamp 7 hours old gives 25200000, which exceeds the limit, so the
        // method returns false.
        if (Math.abs(time - currentTime) > 21600000) {//距离当前时间6个小时(3600x6x1000)
            outtime = 0;
        } else {
            outtime = 1;
        }

        if (outtime != 1) {
            return false;
        } else {
            return true;
        }
    }


    public static class Header {

        public String vs;

        public String getVs() {
            return vs;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }
    }

    public static class Data {

        public String hotImgUrl;
        public List<HotMsgs> hotMsgs;

        public String getHotImgUrl() {
            return hotImgUrl;
        }

        public void setHotImgUrl(String hotImgUrl) {
            this.hotImgUrl = hotImgUrl;
        }

        public List<HotMsgs> getHotMsgs() {
            return hotMsgs;
        }

        public void setHotMsgs(List<HotMsgs> hotMsgs) {
            this.hotMsgs = hotMsgs;
        }
    }

    public static class HotMsgs {

        public String dateTime;
        public String urlPage;
        public String content;
        public String countid;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getUrlPage() {
            return urlPage;
        }

        public void setUrlPage(String urlPage) {
            this.urlPage = urlPage;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCountid() {
            return countid;
        }

        public void setCountid(String countid) {
            this.countid = countid;
        }
    }
}
