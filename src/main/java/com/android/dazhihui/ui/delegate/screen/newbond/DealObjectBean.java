/*
 * Holds one trade counterparty, parsed from a pipe-delimited record of eight "key=value" segments.
 * The record comes either from a server row (a Hashtable whose record string sits under "9037") or
 * from a locally stored string plus a select flag. The getters expose the parsed parts.
 * joinDealData writes them back through DealObjectUtils in the same segment layout, so a bean can
 * be re-sent after changing only the topmost flag.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.text.TextUtils;

import java.util.Hashtable;

public class DealObjectBean {

    /**
     * TOP and NOT_TOP are compared with the first segment of the record; sortDealerList puts TOP
     * rows first and treats any other value, null included, as not pinned.
     */
    public static final String TOP = "0";
    public static final String NOT_TOP = "1";

    /**
     * Only a flag exactly equal to SELECT sets mSelect in setData(String, String).
     */
    public static final String SELECT = "0";
    public static final String NOT_SELECT = "1";

    private String mTop;
    private String mSideManCode;
    private String mSideBusinessCode;
    private String mSideMainPartCode;
    private String mMainType;
    private String mSideManName;
    private String mSideBusinessName;
    private String mSideMainPartName;
    /**
     * Whole server row; only the Hashtable overload of setData fills it, and getCreateTime and
     * getStr3904 read from it.
     */
    private Hashtable<String, String> data;
    public boolean mSelect = false;

    /**
     * Segments are taken by position, not by key: 0 topmost, 1 man code, 2 business code, 3
     * main-part code, 4 main type, 5 man name, 6 business name, 7 main-part name. Segments 1 to 7
     * keep everything after their first "=", while the topmost value comes from split("=")[1].
     */
    private void splitDealData(String dealData) {
        String[] dealDataArr = dealData.split("\\|");
        mTop = dealDataArr[0].split("=")[1];
        mSideManCode = dealDataArr[1].substring(dealDataArr[1].indexOf("=") + 1);
        mSideBusinessCode = dealDataArr[2].substring(dealDataArr[2].indexOf("=") + 1);
        mSideMainPartCode = dealDataArr[3].substring(dealDataArr[3].indexOf("=") + 1);
        mMainType = dealDataArr[4].substring(dealDataArr[4].indexOf("=") + 1);
        mSideManName = dealDataArr[5].substring(dealDataArr[5].indexOf("=") + 1);
        mSideBusinessName = dealDataArr[6].substring(dealDataArr[6].indexOf("=") + 1);
        mSideMainPartName = dealDataArr[7].substring(dealDataArr[7].indexOf("=") + 1);
    }

    public String getCreateTime() {
        return data.get("9035");
    }

    public String getStr3904() {
        return data.get("3904");
    }

    public String getSideManCode() {
        return mSideManCode;
    }

    public void setSideManCode(String sideManCode) {
        mSideManCode = sideManCode;
    }

    public String getSideBusinessCode() {
        return mSideBusinessCode;
    }

    public void setSideBusinessCode(String sideBusinessCode) {
        mSideBusinessCode = sideBusinessCode;
    }

    public String getSideMainPartCode() {
        return mSideMainPartCode;
    }

    public void setSideMainPartCode(String sideMainPartCode) {
        mSideMainPartCode = sideMainPartCode;
    }

    public String getMainType() {
        return mMainType;
    }

    public void setMainType(String mainType) {
        mMainType = mainType;
    }

    public String getSideManName() {
        return mSideManName;
    }

    public void setSideManName(String sideManName) {
        mSideManName = sideManName;
    }

    public String getSideBusinessName() {
        return mSideBusinessName;
    }

    public void setSideBusinessName(String sideBusinessName) {
        mSideBusinessName = sideBusinessName;
    }

    public String getSideMainPartName() {
        return mSideMainPartName;
    }

    public void setSideMainPartName(String sideMainPartName) {
        mSideMainPartName = sideMainPartName;
    }

    public String getTop() {
        return mTop;
    }

    public void setTop(String top) {
        mTop = top;
    }

    public void setData(String dealData, String top) {
        mSelect = TextUtils.equals(top, SELECT);
        splitDealData(dealData);
    }

    public void setData(Hashtable<String, String> data) {
        this.data = data;
        splitDealData(data.get("9037"));
    }

    /**
     * DealObjectUtils.joinDealData writes its dealerCode argument into the traderCode segment and
     * the reverse. Passing the business code first therefore still puts the man code in segment 1
     * and the business code in segment 2, where splitDealData reads them.
     */
    public String joinDealData(String top) {
        return DealObjectUtils.joinDealData(top, mSideBusinessCode, mSideBusinessName, mSideManCode,
                mSideManName, mSideMainPartCode, mSideMainPartName, NewBondUtils.getMainTypeById(mMainType));
    }


}
