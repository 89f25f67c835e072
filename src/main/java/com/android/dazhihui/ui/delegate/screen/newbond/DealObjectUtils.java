/*
 * Helpers for counterparty records. Two join methods build the eight-segment "key=value|..."
 * string that DealObjectBean parses by position, differing only in which map turns the main type
 * into text. sortDealerList orders beans pinned first, using each bean's server timestamp. The
 * own-object methods keep a local table in DelegateDataBase.SELF_OBJECT_LIST whose rows are [login
 * account, record string, select flag]. When that table exists, saves and deletes rewrite the
 * shared static array and then call database.save(70) and close, while the getters rebuild beans
 * from the current account's rows.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.text.TextUtils;

import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 交易方工具类
 */
public class DealObjectUtils {

    /**
     * 比较两个时间
     *
     * @return 时间差大于0返回-1,小于0返回1,相等返回0
     */
    private static int compareTime(String time1, String time2) {
        // TimeUtils.getTimeSpan returns time1 minus time2, and both strings must match "yyyy-MM-dd
        // HH:mm:ss". A result of -1 means time1 is later, so the later time sorts first. Equal
        // times return 0.
        long timeSpan = TimeUtils.getTimeSpan(
                time1,
                time2,
                TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss"),
                1);
        if (timeSpan > 0) {
            return -1;
        }
        if (timeSpan < 0) {
            return 1;
        }
        return 0;
    }

    public static String joinDealData(String top, String traderCode, String traderName, String dealerCode,
                                      String dealerName, String mainCode, String mainName, String mainType) {
        // Segment order is fixed and must match DealObjectBean.splitDealData. Key names and
        // parameter names cross over: the traderCode segment holds dealerCode and the dealerCode
        // segment holds traderCode, and the names work the same way. mainType is looked up in
        // MAIN_PART_TYPE_MAP without nonNull, so a missing key writes the text "null".
        return "topmost=" + Functions.nonNull(top)
                + "|"
                + "traderCode=" + Functions.nonNull(dealerCode)
                + "|"
                + "dealerCode=" + Functions.nonNull(traderCode)
                + "|"
                + "mainCode=" + Functions.nonNull(mainCode)
                + "|"
                + "mainType=" + NewBondConstant.MAIN_PART_TYPE_MAP.get(mainType)
                + "|"
                + "traderName=" + Functions.nonNull(dealerName)
                + "|"
                + "dealerName=" + Functions.nonNull(traderName)
                + "|"
                + "mainName=" + Functions.nonNull(mainName);
    }

    public static String joinSelfDealData(String top, String traderCode, String traderName, String dealerCode,
                                          String dealerName, String mainCode, String mainName, String mainType) {
        // Same layout as joinDealData, but the main type is looked up in SELF_MAIN_PART_TYPE_MAP;
        // its output is the key used for the locally stored rows.
        return "topmost=" + Functions.nonNull(top)
                + "|"
                + "traderCode=" + Functions.nonNull(dealerCode)
                + "|"
                + "dealerCode=" + Functions.nonNull(traderCode)
                + "|"
                + "mainCode=" + Functions.nonNull(mainCode)
                + "|"
                + "mainType=" + NewBondConstant.SELF_MAIN_PART_TYPE_MAP.get(mainType)
                + "|"
                + "traderName=" + Functions.nonNull(dealerName)
                + "|"
                + "dealerName=" + Functions.nonNull(traderName)
                + "|"
                + "mainName=" + Functions.nonNull(mainName);
    }

    /**
     * 排序:置顶优先,再依照创建时间排序.
     */
    public static void sortDealerList(List<DealObjectBean> dealerBeanList) {
        // Pinned rows at 10:00 and 11:00 sort as 11:00 then 10:00, because compareTime returns 1
        // for (10:00, 11:00). Unpinned rows at the same times sort as 10:00 then 11:00, because
        // that result is negated. A top value other than "0", including null, counts as unpinned.
        Collections.sort(dealerBeanList, new Comparator<DealObjectBean>() {
            @Override
            public int compare(DealObjectBean bean1, DealObjectBean bean2) {
                if (TextUtils.equals(bean1.getTop(), DealObjectBean.TOP)) {
                    if (TextUtils.equals(bean2.getTop(), DealObjectBean.TOP)) {
                        return compareTime(bean1.getCreateTime(), bean2.getCreateTime());
                    }
                    return -1;
                } else {
                    if (TextUtils.equals(bean2.getTop(), DealObjectBean.TOP)) {
                        return 1;
                    }
                    return -compareTime(bean1.getCreateTime(), bean2.getCreateTime());
                }
            }
        });
    }


    public static void deleteOwnObject(String dealerCode, String dealerName, String traderCode, String traderName,
                                       String mainType) {
        // The key is built as in saveOwnObject: NOT_TOP, traderCode and traderName segments
        // carrying the dealer arguments, empty dealerCode and dealerName segments, and main-part
        // segments carrying the trader arguments. Here, though, mainType first goes through
        // NewBondUtils.getSelfMainTypeById. A row is removed only when its stored string equals
        // this key exactly.
        String dealData = joinSelfDealData(DealObjectBean.NOT_TOP,
                "",
                "",
                dealerCode,
                dealerName,
                traderCode,
                traderName,
                NewBondUtils.getSelfMainTypeById(mainType));

        // With no stored table, nothing is saved or closed.
        if (DelegateDataBase.SELF_OBJECT_LIST == null) {
            return;
        }

        DelegateDataBase database = DelegateDataBase.getInstance();

        // Rows are matched on both the login account and the record string, so another account's
        // identical counterparty is kept.
        for (int i = 0; i < DelegateDataBase.SELF_OBJECT_LIST.length; i++) {
            if (DelegateDataBase.SELF_OBJECT_LIST[i][0].equals(TradeLoginUtil.LoginAccount)) {
                if (DelegateDataBase.SELF_OBJECT_LIST[i][1].equals(dealData)) {
                    // Removal copies every other row, in order, into an array one shorter; clone
                    // is shallow, so the row arrays themselves are reused.
                    String[][] temp = DelegateDataBase.SELF_OBJECT_LIST.clone();
                    DelegateDataBase.SELF_OBJECT_LIST = new String[temp.length - 1][3];

                    int index = 0;
                    for (int j = 0; j < temp.length; j++) {
                        if (j == i) {
                            continue;
                        }
                        DelegateDataBase.SELF_OBJECT_LIST[index] = temp[j];
                        index++;
                    }
                }
            }
        }

        // The table is saved under 70 and the database closed even when no row matched.
        database.save(70);
        database.close();
    }

    public static void saveOwnObject(String isTop, String dealerCode, String dealerName, String traderCode, String traderName,
                                     String mainType) {
        // The isTop argument is never part of the key, which always carries NOT_TOP. Saving the
        // same counterparty again with another flag therefore updates the existing row instead of
        // adding one.
        String key = joinSelfDealData(DealObjectBean.NOT_TOP,
                "",
                "",
                dealerCode,
                dealerName,
                traderCode,
                traderName,
                mainType);

        boolean isExist = false;

        DelegateDataBase database = DelegateDataBase.getInstance();
        if (DelegateDataBase.SELF_OBJECT_LIST == null) {
            // First entry ever: a one-row table is created for the current account.
            DelegateDataBase.SELF_OBJECT_LIST = new String[1][3];
            DelegateDataBase.SELF_OBJECT_LIST[0][0] = TradeLoginUtil.LoginAccount;
            DelegateDataBase.SELF_OBJECT_LIST[0][1] = key;
            DelegateDataBase.SELF_OBJECT_LIST[0][2] = isTop;
        } else {
            for (int i = 0; i < DelegateDataBase.SELF_OBJECT_LIST.length; i++) {
                if (DelegateDataBase.SELF_OBJECT_LIST[i][0].equals(TradeLoginUtil.LoginAccount)) {
                    if (DelegateDataBase.SELF_OBJECT_LIST[i][1].equals(key)) {
                        // Only the flag column changes; the row keeps its place.
                        DelegateDataBase.SELF_OBJECT_LIST[i][2] = isTop;
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                // With no match, the table grows by one and the new row goes at the end, so rows
                // keep insertion order.
                String[][] temp = DelegateDataBase.SELF_OBJECT_LIST.clone();
                DelegateDataBase.SELF_OBJECT_LIST = new String[temp.length + 1][3];
                for (int i = 0; i < temp.length; i++) {
                    DelegateDataBase.SELF_OBJECT_LIST[i] = temp[i];
                }
                DelegateDataBase.SELF_OBJECT_LIST[temp.length][0] = TradeLoginUtil.LoginAccount;
                DelegateDataBase.SELF_OBJECT_LIST[temp.length][1] = key;
                DelegateDataBase.SELF_OBJECT_LIST[temp.length][2] = isTop;
            }
        }

        database.save(70);
        database.close();
    }


    /**
     * Joins each bean's man code with "|" and no trailing separator: codes A and B give "A|B", one
     * bean gives "A", and an empty list gives an empty string. The three join methods below follow
     * the same rule for their own field.
     */
    public static String joinManCode(List<DealObjectBean> dealObjectBeanList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            sb.append(dealObjectBeanList.get(i).getSideManCode());
            if (i < dealObjectBeanList.size() - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    public static String joinBusinessCode(List<DealObjectBean> dealObjectBeanList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            sb.append(dealObjectBeanList.get(i).getSideBusinessCode());
            if (i < dealObjectBeanList.size() - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    public static String joinMainPartCode(List<DealObjectBean> dealObjectBeanList) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            s.append(dealObjectBeanList.get(i).getSideMainPartCode());
            if (i < dealObjectBeanList.size() - 1) {
                s.append("|");
            }
        }
        return s.toString();
    }

    public static String joinMainTypeCode(List<DealObjectBean> dealObjectBeanList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            sb.append(dealObjectBeanList.get(i).getMainType());
            if (i < dealObjectBeanList.size() - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when no table exists at all, but an empty list when the table holds no row for
     * the current account; each bean takes its select flag from column 2.
     */
    public static List<DealObjectBean> getOwnObject() {
        List<DealObjectBean> mList = new ArrayList<>();

        if (DelegateDataBase.SELF_OBJECT_LIST == null) {
            return null;
        }

        for (int i = 0; i < DelegateDataBase.SELF_OBJECT_LIST.length; i++) {
            if (DelegateDataBase.SELF_OBJECT_LIST[i][0].equals(TradeLoginUtil.LoginAccount)) {
                DealObjectBean bean = new DealObjectBean();
                bean.setData(DelegateDataBase.SELF_OBJECT_LIST[i][1], DelegateDataBase.SELF_OBJECT_LIST[i][2]);
                mList.add(bean);
            }
        }
        return mList;
    }

    /**
     * Returns the first row of the current account whose flag equals SELECT, or null when there is
     * none or no table.
     */
    public static DealObjectBean getOwnSelectObject() {
        if (DelegateDataBase.SELF_OBJECT_LIST == null) {
            return null;
        }

        for (int i = 0; i < DelegateDataBase.SELF_OBJECT_LIST.length; i++) {
            if (DelegateDataBase.SELF_OBJECT_LIST[i][0].equals(TradeLoginUtil.LoginAccount)) {
                if (DelegateDataBase.SELF_OBJECT_LIST[i][2].equals(DealObjectBean.SELECT)) {
                    DealObjectBean bean = new DealObjectBean();
                    bean.setData(DelegateDataBase.SELF_OBJECT_LIST[i][1], DelegateDataBase.SELF_OBJECT_LIST[i][2]);
                    return bean;
                }
            }
        }

        return null;
    }

}
