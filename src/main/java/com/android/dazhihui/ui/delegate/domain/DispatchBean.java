/*
 * Holds one entry of the dispatch configuration as nested value objects: three address lists, a
 * feedback URL, a register switch string, a notice, an upgrade tip and start-up images. Top-level
 * fields have both getters and setters, except registerSwitch, which has only a getter. Every
 * nested class exposes getters only. A start-up image is reached by walking startimg.data and then
 * each group's quanshang list. A field never assigned stays null, or 0 for int fields, so callers
 * check each level.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * 调度配置（commonJson）数组中的一项：行情/交易调度地址（dddz 普通、xdddz 新交易、smdddz 国密），
 * 公告、升级提示、启动图和反馈地址。
 */
public class DispatchBean {
    /**
     * The three lists share one element type, so the same reading code serves any of them; the
     * caller picks the list.
     */
    private List<DisPatchAdd> dddz;
    private List<DisPatchAdd> xdddz;
    private List<DisPatchAdd> smdddz;
    private String feedbackurl;
    /**
     * Kept as a string rather than a boolean, so whatever reads it decides which text counts as
     * on.
     */
    private String registerSwitch;
    private Notice notice;
    private Tip tip;
    private StartImg startimg;

    public List<DisPatchAdd> getDddz() {
        return dddz;
    }

    public void setDddz(List<DisPatchAdd> dddz) {
        this.dddz = dddz;
    }

    public List<DisPatchAdd> getXdddz() {
        return xdddz;
    }

    public void setXdddz(List<DisPatchAdd> xdddz) {
        this.xdddz = xdddz;
    }

    public List<DisPatchAdd> getSmdddz() {
        return smdddz;
    }

    public void setSmdddz(List<DisPatchAdd> smdddz) {
        this.smdddz = smdddz;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }

    public String getRegisterSwitch() {
        return registerSwitch;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public StartImg getStartimg() {
        return startimg;
    }

    public void setStartimg(StartImg startimg) {
        this.startimg = startimg;
    }

    /**
     * 一个调度地址
     */
    public static class DisPatchAdd {
        private String dspip;
        /**
         * The port is stored as text with no conversion or range check here, so the caller must
         * parse it.
         */
        private String dspport;
        private String dspname;
        private String carrier;

        public String getDspip() {
            return dspip;
        }

        public String getDspport() {
            return dspport;
        }

        public String getDspname() {
            return dspname;
        }

        public String getCarrier() {
            return carrier;
        }
    }

    /**
     * 公告：popup 为1时启动弹出，type 1/2 为可弹出的类别，otime 为发布时间
     */
    public static class Notice {
        /**
         * id, type and popup are ints, so a missing value reads as 0. That is neither popup 1 nor
         * type 1 or 2.
         */
        private int id;
        private int type;
        private int popup;
        private String title;
        private String url;
        private String otime;
        private String noticelisturl;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getPopup() {
            return popup;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getOtime() {
            return otime;
        }

        public String getNoticelisturl() {
            return noticelisturl;
        }
    }

    /**
     * 升级提示
     */
    public static class Tip {
        private UpdateAndroidMsg android;

        public UpdateAndroidMsg getAndroid() {
            return android;
        }
    }

    /**
     * 安卓升级：sjbb 升级版本，xysjbb 需升级的最低版本，sjnr 内容，xzdz 下载地址，stime/etime 有效时段，qz 强制，ts 提示
     */
    public static class UpdateAndroidMsg {
        private String sjbb;
        private String xysjbb;
        private String sjnr;
        private String xzdz;
        private String stime;
        private String etime;
        /**
         * qz and ts are int flags that read as 0 when absent. Versions and time bounds stay
         * strings, so no comparison of versions or times is done in this class.
         */
        private int qz;
        private int ts;

        public String getSjbb() {
            return sjbb;
        }

        public String getXysjbb() {
            return xysjbb;
        }

        public String getSjnr() {
            return sjnr;
        }

        public String getXzdz() {
            return xzdz;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }

        public int getQz() {
            return qz;
        }

        public int getTs() {
            return ts;
        }
    }

    /**
     * 启动图
     */
    public static class StartImg {
        private List<StartImgData> data;

        public List<StartImgData> getData() {
            return data;
        }
    }

    /**
     * 启动图的一组（券商图）
     */
    public static class StartImgData {
        private List<ImgBean> quanshang;

        public List<ImgBean> getQuanshang() {
            return quanshang;
        }
    }

    /**
     * 一张启动图：pi 宽*高，vs 版本，plat 适用平台（1 安卓）
     */
    public static class ImgBean {
        /**
         * pi stays a single string such as 1080*1920, so width and height must be split out by the
         * caller.
         */
        private String pi;
        private String vs;
        private String url;
        private String adlink;
        private String showtime;
        /**
         * Platform codes are boxed Integers, so an element may be null, and == between two
         * Integers compares references. Compare with equals or unbox first.
         */
        private List<Integer> plat;

        public String getPi() {
            return pi;
        }

        public String getVs() {
            return vs;
        }

        public String getUrl() {
            return url;
        }

        public String getAdlink() {
            return adlink;
        }

        public String getShowtime() {
            return showtime;
        }

        public List<Integer> getPlat() {
            return plat;
        }
    }
}
