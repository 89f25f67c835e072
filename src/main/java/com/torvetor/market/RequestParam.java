/*
 * Converts a tab name and a content item name into the numeric fields of a ranking request. The
 * constructor runs updateTab then updateItem. Each is a switch that overwrites field defaults only
 * for names it recognises. An unrecognised name therefore leaves tabType 0, itemType 0, descending
 * 0, rankLimit 5 and requestType at Functions.get2990RequestType(0). resolveKind is static and
 * derives a record kind from a request type and tab type, independent of any instance.
 */
package com.torvetor.market;

import androidx.annotation.NonNull;

import com.android.dazhihui.util.Functions;

/**
 * 备注：tab和content对应关系
 *
 */
public class RequestParam {
    /**
     * 备注：tab名称
     *
     */
    public String tabName;
    /**
     * 备注：content名称
     *
     */
    public String itemName;
    /**
     * 备注：选项卡类型
     *
     */
    public int tabType = 0;
    /**
     * 备注：请求类型
     *
     */
    public int requestType = Functions.get2990RequestType(0);
    /**
     * 备注：条目类型
     *
     */
    public int itemType = 0;
    /**
     * 备注：降序标志
     *
     */
    public int descending = 0;
    /**
     * 备注：请求条目数
     *
     */
    public int rankLimit = 5;

    public RequestParam(@NonNull String tabName, @NonNull String itemName) {
        this.tabName = tabName;
        this.itemName = itemName;

        // Both updates run after the names are stored, and neither depends on the other's result.
        updateTab(tabName);
        updateItem(itemName);
    }


    /**
     * 备注：更新选项tab
     *
     * @param tabName 选项卡名称
     */
    private void updateTab(@NonNull String tabName) {
        // Several names share a value; for example, "做市" and "做市交易" both yield tabType 45.
        switch (tabName) {
            case "两网及退市":
                tabType = 28;
                break;
            case "挂牌公司":
                tabType = 29;
                break;
            case "做市":
                tabType = 45;
                break;
            case "做市交易":
                tabType = 45;
                break;
            case "优先股":
                tabType = 46;
                break;
            case "精选":
                tabType = 47;
                break;
            case "精选层":
                tabType = 47;
                break;
            case "基础":
                tabType = 124;
                break;
            case "基础层":
                tabType = 124;
                break;
            case "创新":
                tabType = 125;
                break;
            case "创新层":
                tabType = 125;
                break;
            case "连续竞价":
                tabType = 126;
                break;
            case "连续竞价交易":
                tabType = 126;
                break;
            case "集合竞价":
                tabType = 127;
                break;
            case "集合竞价交易":
                tabType = 127;
                break;
        }
    }

    /**
     * 备注：更新内容项
     *
     * @param itemName 选项卡对应的内容项名称
     */
    private void updateItem(@NonNull String itemName) {
        // Only "成交榜" changes requestType, to Functions.get2990RequestType(3); "跌幅榜" keeps itemType
        // 1 but sets descending 1 and rankLimit 6.
        switch (itemName) {
            case "涨幅榜":
                itemType = 1;
                break;
            case "跌幅榜":
                itemType = 1;
                descending = 1;
                rankLimit = 6;
                break;
            case "成交榜":
                itemType = 3;
                requestType = Functions.get2990RequestType(3);
                break;
        }
    }

    /**
     * Returns 2 unless requestType equals the default type or 0x20000000L; in that case, tabType 5
     * gives 0 and any other tab gives 1, so tab "做市" (45) with the default type yields 1.
     */
    public static int resolveKind(long requestType, int tabType) {
        int recordKind = 2;
        if (requestType == Functions.get2990RequestType(0)
                || requestType == 0x20000000L) {
            switch (tabType) {
                case 5:
                    recordKind = 0;
                    break;
                default:
                    recordKind = 1;
                    break;
            }
        }
        return recordKind;
    }
}
