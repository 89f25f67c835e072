package com.android.dazhihui.ui.screen.stock.market;

import androidx.annotation.NonNull;

import com.android.dazhihui.util.Functions;

/**
 * The 2990 ranking request of one list of the 新三板 page (MarketXinSanBanFragment): a board
 * (tab) and a ranking (涨幅榜, 跌幅榜, 成交榜).
 * <p>
 * Request body (2990): short {@link #requestId} (market kind of the board), int
 * {@link #requestType} (2990 property), byte {@link #sortId}, byte {@link #sortType}
 * (0 descending, 1 ascending), short 0 (start), short {@link #count}.
 * <p>
 * The rise and fall lists share kind and property; they differ in count ({@link #COUNT_RISE}
 * and {@link #COUNT_FALL}), which is how {@link #getRequestIndex} tells their replies apart.
 */
public class RequestParam {
    public static final String TYPE_DATA_ZFB_NAME = "涨幅榜";
    public static final String TYPE_DATA_DFB_NAME = "跌幅榜";
    public static final String TYPE_DATA_CJB_NAME = "成交榜";
    public static final int TYPE_DATA_ZFB = 0;
    public static final int TYPE_DATA_DFB = 1;
    public static final int TYPE_DATA_CJB = 2;

    /** Rows asked for the rise list. */
    public static final int COUNT_RISE = 10;
    /** Rows asked for the fall list (one more, see the class comment). */
    public static final int COUNT_FALL = 11;
    /** Sort id of the change rate. */
    public static final int SORT_ID_RATE = 1;
    /** Sort id of the turnover. */
    public static final int SORT_ID_AMOUNT = 3;

    /** Market kind of a 新三板 board; 退市转债 has kind 128. */
    public static int getBoardKind(@NonNull String tabName) {
        switch (tabName) {
            case "两网及退市":
                return 28;
            case "挂牌公司":
                return 29;
            case "做市":
            case "做市交易":
                return 45;
            case "优先股":
                return 46;
            case "精选":
            case "精选层":
                return 47;
            case "基础":
            case "基础层":
                return 124;
            case "创新":
            case "创新层":
                return 125;
            case "连续竞价":
            case "连续竞价交易":
                return 126;
            case "集合竞价":
            case "集合竞价交易":
                return 127;
            case "退市转债":
                return 128;
            default:
                return 29;
        }
    }

    public String tabName;
    public String sortName;
    public int requestId;
    public int requestType = Functions.get2990RequestType(0);
    public int sortId = SORT_ID_RATE;
    public byte sortType = 0;
    public int count = COUNT_RISE;

    public RequestParam(@NonNull String tabName, @NonNull String sortName) {
        this.tabName = tabName;
        this.sortName = sortName;
        this.requestId = getBoardKind(tabName);
        switch (sortName) {
            case TYPE_DATA_DFB_NAME:
                sortId = SORT_ID_RATE;
                sortType = 1;
                count = COUNT_FALL;
                break;
            case TYPE_DATA_CJB_NAME:
                sortId = SORT_ID_AMOUNT;
                sortType = 0;
                requestType = Functions.get2990RequestType(3);
                count = COUNT_RISE;
                break;
            case TYPE_DATA_ZFB_NAME:
            default:
                sortId = SORT_ID_RATE;
                sortType = 0;
                count = COUNT_RISE;
                break;
        }
    }

    /**
     * List of a 2990 reply from its property and row count: {@link #TYPE_DATA_CJB} for the
     * turnover property, {@link #TYPE_DATA_DFB} for {@link #COUNT_FALL} rows, otherwise
     * {@link #TYPE_DATA_ZFB}.
     */
    public static int getRequestIndex(int requestType, int count) {
        if (requestType == Functions.get2990RequestType(3)) {
            return TYPE_DATA_CJB;
        }
        return count == COUNT_FALL ? TYPE_DATA_DFB : TYPE_DATA_ZFB;
    }
}
