/*
 * Holds the most recent bond quote packets (3352 to 3374 and 3360) for one StockVo and offers
 * static formatters that turn raw numeric fields into display strings, mostly returning "--" for
 * zero, negative or unknown input. Null updates are ignored; packets 3353, 3356, 3357, 3358 and
 * both 3373 slots merge later packets into the first one stored, while the rest are simply
 * replaced. For the paged packets 3353 and 3356, the getters return null until count reaches
 * total, and needRequestMore* tells the caller to fetch the rest. onDealTypeChange drops the
 * deal-type-specific packets, and updateDealData rebuilds the left-side data and feeds it to a
 * MoveManager.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockChartDetailsUtil;
import com.android.dazhihui.util.StockMinDealUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 债券数据类
 *
 */
public class BondVo {
    /**
     * The wrapped stock; five-range data, decimals and minute data come from it, and its bondDeal
     * is kept equal to this object's bondDeal by onDealTypeChange.
     */
    public final StockVo stockVo;
    /**
     * Starts null, so the first onDealTypeChange call with a non-null type counts as a change and
     * clears the deal-type-specific packets.
     */
    private BondConst.BondDeal bondDeal;
    /** 最近行情 3352 */
    private Bond3352 bond3352;
    /** 最近成交 3353 */
    private Bond3353 bond3353;
    /** 3354 右侧深度数据 */
    private Bond3354 right3354;
    /** 即时行情 3355 */
    private Bond3355 bond3355;
    /** 询价请求 3356 */
    private Bond3356 bond3356;
    /** 最近成交 3357 */
    private Bond3357 bond3357;
    /** 3358 资金滚动 */
    private Bond3358 bond3358;
    /** 3360 左-成交分布/量价分布/收益 */
    private Bond3360 bond3360;
    /** 3372 买卖意向 */
    private Bond3372 bond3372;
    /** 3373 全部卖向 */
    private Bond3373 sell3373;
    /** 3373 全部买向 */
    private Bond3373 buy3373;
    /** 3374 买卖意向汇总 */
    private Bond3374 bond3374;
    /** 底部区域超过5条的左侧数据部分 */
    private BaseLeftData leftDealData;
    /** 行情日期 */
    private int marketDate;

    /**
     * 小于万 默认单位 元
     */
    private static final int UNIT_WAN = 10000;
    /**
     * 亿元单位
     */
    private static final int UNIT_YI = UNIT_WAN * UNIT_WAN;
    /**
     * Used both as the string-length threshold in formatAmount(long) and as the
     * five-levels-per-side loop bound in fillRangeData.
     */
    private static final int DIGITAL_COUNT_WAN = 5;
    /**
     * empty字符串
     */
    private static final String EMPTY = "--";
    /**
     * One fractional digit; formatVolume only divides values of at least 10000 by 10000, so the
     * integer part is never zero there.
     */
    private static final DecimalFormat VOLUME = new DecimalFormat(".#");
    /**
     * 小数位保留2位
     */
    private static final DecimalFormat RATE = new DecimalFormat("0.00");
    /**
     * 7.43%
     */
    private static final DecimalFormat YIELD_RATE = new DecimalFormat("0.0000%");
    /**
     * 五档展示数据条数
     */
    private static final int FIVE_RANGE_ITEM_COUNT = 10;
    /**
     * 时间秒 转为毫秒时的系数
     */
    private final static long TIMES_SECOND_TO_MILLISECOND = 1000L;

    public BondVo(@NonNull StockVo stockVo) {
        this.stockVo = stockVo;
        this.bondDeal = null;
        String message = "BondVo create current:" + stockVo.bondDeal;
    }

    /**
     * 根据债券代码 判断市场
     *
     * @param code 长度大于2位的代码
     * @return 0 未知市场/默认市场；1 上海; 2 深圳
     */
    public static int getBondMarket(@NonNull String code) {
        // Codes shorter than two characters return 0 here, before substring(0, 2) could throw.
        if (code.length() < 2) {
            return 0;
        }
        // The prefix is upper-cased, so "sz000001" and "SZ000001" both map to 2.
        code = code.substring(0, 2).toUpperCase();
        switch (code) {
            case "BZ":
            case "SZ":
                return 2;
            case "BH":
            case "SH":
                return 1;
            default:
                return 0;
        }
    }

    /*
      债券：数字绝对值大于等于5位的则以亿为单位显示，
            数字绝对值小于五位的则后面加个万字
     */
    @NonNull
    public static String formatAmount(long value) {
        if (value == 0) {
            return EMPTY;
        }

        // The unit is chosen by the length of the formatted string, not by the numeric value: five
        // or more characters go through StringToBill with 亿, shorter ones get 万.
        String s = StockChartUtility.formatVolumn(value);
        if (s.length() >= DIGITAL_COUNT_WAN) {
            return StockChartDetailsUtil.StringToBill(s, false) + "亿";
        }
        return s + "万";
    }

    /**
     * 成交额 = 价格 * 数量 / 10^decimal
     */
    @NonNull
    public static String formatAmount(long price, long volume, int decimal) {
        // A zero price or volume gives "--".
        if (price != 0 && volume != 0) {
            double total = price * volume;
            // For example, price 10050, volume 200 and decimal 2 give 2010000 / 100 = 20100, which
            // is at least 10000, so the result is "2.01万".
            long amount = (long) (total / Math.pow(10, decimal));
            // Below 10000 the integer is shown with no unit; below 10000 * 10000 it is shown in 万,
            // otherwise in 亿, both with two decimals.
            if (amount < UNIT_WAN) {
                return String.valueOf(amount);
            }
            if (amount < UNIT_YI) {
                return RATE.format(amount / 10000.0) + "万";
            }
            return RATE.format(amount / 10000.0 / 10000.0) + "亿";
        }
        return EMPTY;
    }


    /**
     * 以亿为单位显示
     */
    public static String formatBalance(long value, int decimal) {
        // Zero and negative balances both show "--".
        if (value > 0) {
            return Drawer.format(value, decimal) + "亿";
        }
        return EMPTY;
    }

    public static String formatMainBalance(long value, int decimal) {
        if (value > 0) {
            try {
                // Re-parses Drawer's output and keeps two decimals; if parsing throws, the catch
                // falls through to "--".
                return String.format("%.2f", Functions.parseFloat(Drawer.format(value, decimal))) + "亿";
            } catch (Exception e) {
            }
        }
        return EMPTY;
    }

    public static String formatBondPeriod(long value) {
        // The period is stored in ten-thousandths of a year: 25000 becomes 2.5, shown as "2.50年".
        double r = value / 10000.0;
        if (r > 0) {
            return RATE.format(r) + "年";
        }
        return EMPTY;
    }

    public static String formatTime(long value) {
        if (value > 0) {
            // value is seconds since the epoch, scaled to milliseconds; SimpleDateFormat renders
            // it as HH:mm in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            return format.format(new Date(value * TIMES_SECOND_TO_MILLISECOND));
        }
        return EMPTY;
    }

    public static String formatLeftPeriod(long value) {
        if (value > 0) {
            // Days are turned into years with 365 days per year: 730 becomes "2.00年".
            return RATE.format(value / 365.0) + "年";
        }
        return EMPTY;
    }

    public static String formatDate(long date) {
        if (date == 0) {
            return EMPTY;
        }
        // The date is printed as its raw number, with no reformatting.
        return String.valueOf(date);
    }

    public static String formatVolume(long value) {
        // For example, 12345 becomes 1.2345 and is shown as "1.2万"; 10000 exactly becomes "1万".
        if (value >= UNIT_WAN && value < UNIT_YI) {
            return VOLUME.format((value * 1.f) / UNIT_WAN) + "万";
        }
        if (value >= UNIT_YI) {
            // Integer division truncates: 250000000 becomes "2亿".
            return (value / UNIT_YI) + "亿";
        }
        // Values below 10000 are shown as plain integers, including negative ones; only zero gives
        // "--".
        return value == 0 ? EMPTY : String.valueOf(value);
    }

    public static String formatYear(long value) {
        // Same 365-day conversion as formatLeftPeriod, but with no unit: 730 gives "2.00".
        return value == 0 ? EMPTY : String.format("%.2f", value / 365.f);
    }

    /**
     * 收益(元)/1000000
     * 收益最多两位小数
     */
    public static String formatYield(long value) {
        // For example, 1234567 / 1000000 gives "1.23".
        return value == 0 ? EMPTY : RATE.format(value / 1000000d);
    }

    /**
     * 7.43%
     */
    public static String formatYieldRate(long value, int rate) {
        // "--" is returned only when both arguments are zero. Otherwise rate is scaled by 1000000
        // and shown as a percent with four decimals: 74300 gives 0.0743, shown as "7.4300%".
        return value == 0 && rate == 0 ? EMPTY : YIELD_RATE.format(rate / 1000000d);
    }

    public static String formatRate(long value, int decimal) {
        // For example, value 743 with decimal 2 gives 7.43, shown as "7.43%".
        return value == 0 ? EMPTY : RATE.format(value / Math.pow(10, decimal)) + "%";
    }

    public static String formatSettlementPeriod(long value) {
        // Zero gives "T+0"; only negative values give "--".
        return value < 0 ? EMPTY : "T+" + value;
    }

    /**
     * Unrecognised codes give "--".
     */
    public static String formatSettlementType(int type) {
        switch (type) {
            case 103:
                return "多边净额";
            case 104:
                return "逐笔全额";
            default:
                return EMPTY;
        }
    }

    /**
     * Unlike the other code mappers, unknown codes give an empty string here, not "--".
     */
    public static String formatUrbanInvestment(int type) {
        switch (type) {
            case 0:
                return "否";
            case 1:
                return "是";
            case 2:
                return "全部";
            default:
                return "";
        }
    }

    /**
     * Unrecognised byte codes give "--".
     */
    public static String formatValuation(byte type) {
        switch (type) {
            case 0:
                return "净价";
            case 1:
                return "全价";
            case 9:
                return "无披露";
            default:
                return EMPTY;
        }
    }

    public static String formatSubjectType(String type) {
        // A null, empty or non-numeric string leaves i at 0, which falls to the default "--".
        int i = 0;
        try {
            if (!TextUtils.isEmpty(type)) {
                i = Integer.parseInt(type);
            }
        } catch (Exception e) {
        }

        switch (i) {
            case 1:
                return "自营";
            case 2:
                return "资管";
            case 3:
                return "机构经纪";
            case 4:
                return "个人经纪";
            default:
                return EMPTY;
        }
    }

    public static String formatPrice(long value, int decimal) {
        // Zero gives "--"; otherwise the value is scaled by decimal through StockChartUtility.
        return value == 0 ? EMPTY : StockChartUtility.format(value, decimal);
    }

    public static String getBiddingType(int type) {
        switch (type) {
            case 1:
                return "单一主体中标";
            case 2:
                return "多主体单一价格中标";
            case 3:
                return "多主体多重价格中标";
            default:
                return EMPTY;
        }
    }

    /**
     * 交易方式
     */
    public static String formatBondDealType(int dealtype) {
        switch (dealtype) {
            case 1:
                return "匹配方式";
            case 2:
                return "协商方式";
            case 3:
                return "点击方式";
            case 4:
                return "询价方式";
            case 5:
                return "竞价方式";
            case 6:
                return "意向方式";
            default:
                return EMPTY;
        }
    }

    /**
     * Codes 5 and 6 share the same label; any code outside 1 to 13 gives "--".
     */
    public static String formatDealState(int dealstate) {
        switch (dealstate) {
            case 1:
                return "开盘前";
            case 2:
                return "开盘集合竞价";
            case 3:
                return "连续交易";
            case 4:
                return "收盘集合竞价";
            case 5:
                return "熔断";
            case 6:
                return "熔断";
            case 7:
                return "已闭市";
            case 8:
                return "休市";
            case 9:
                return "盘后交易";
            case 10:
                return "波动性中政";
            case 11:
                return "临时停牌";
            case 12:
                return "全天停牌";
            case 13:
                return "停牌";
            default:
                return EMPTY;
        }
    }

    public String getDetail(String id) {
        // Both lookups delegate to the 3360 item and show "--" until a 3360 packet with an item
        // has been stored.
        return bond3360 == null || bond3360.item == null ? EMPTY : bond3360.item.getDetail(id);
    }

    public String getDealState(@NonNull BondConst.BondDeal dealType) {
        return bond3360 == null || bond3360.item == null ? "--" :
                formatDealState(bond3360.item.getDealState(dealType));
    }

    /**
     * 清空分时相关数据
     */
    public void cleanMinData() {
        stockVo.cleanMinData();
    }

    /**
     * 清空level2数据及3360数据
     */
    public void clearData() {
        // After this call, only bond3357, bond3358 and leftDealData keep their values.
        clearLevel2Data();
        bond3360 = null;
    }

    /**
     * 清空右侧level2相关数据
     */
    public void clearLevel2Data() {
        bond3352 = null;
        bond3355 = null;
        right3354 = null;
        bond3353 = null;
        bond3356 = null;
        bond3372 = null;
        buy3373 = null;
        sell3373 = null;
        bond3374 = null;
    }


    public boolean needRequestMoreDealData() {
        // count below total means more pages of this paged packet are still to be fetched; with no
        // packet, nothing is requested.
        return bond3353 != null && bond3353.count < bond3353.total;
    }

    public boolean needRequestMoreQuoteData() {
        return bond3356 != null && bond3356.count < bond3356.total;
    }

    public boolean needRequestMoreMatchDealData() {
        return bond3357 != null && bond3357.count < bond3357.total;
    }

    public boolean isDateChanged(int latestDate) {
        // Stays false until setMarketDate has stored a positive date, and also when latestDate is
        // 0 or negative.
        return marketDate > 0 && latestDate > 0 && latestDate != marketDate;
    }

    public int getDealPosition() {
        // Returns -1 when no 3353 packet is held.
        return bond3353 == null ? -1 : bond3353.getStartPosition();
    }

    public int getQuotePosition() {
        return bond3356 == null ? -1 : bond3356.getStartPosition();
    }

    @Nullable
    public BaseLeftData getDealData() {
        return leftDealData;
    }

    public Bond3372 getBond3372() {
        return bond3372;
    }

    public Bond3373 getSell3373() {
        return sell3373;
    }

    public Bond3374 getBond3374() {
        return bond3374;
    }

    public Bond3353 getLatestBond3353() {
        return bond3353;
    }

    @Nullable
    public Bond3356 getLatestBond3356() {
        return bond3356;
    }

    /**
     * Copies price, volume and colour strings into data from the stock's five-range rows (prs) and
     * level-2 rows (bdr); a row that is missing leaves its slot as it was. With 10 labels, slots 0
     * to 9 come from prs rows 0 to 9. Otherwise slots 0 to 4 come from bdr rows 0 to 4, slots 5 to
     * 9 from prs rows 0 to 4, slots 10 to 14 from prs rows 5 to 9 and slots 15 to 19 from bdr rows
     * 5 to 9, so the arrays must hold at least 20 entries.
     */
    public void fillRangeData(@NonNull RangeDisplayData data) {
        int[][] prs, bdr;
        int digit, dc;
        if (data.labels.length == FIVE_RANGE_ITEM_COUNT) {
            dc = stockVo.getCp();
            digit = stockVo.getmDecimalLen();
            prs = stockVo.getMinFiveRange();
            // A null range is treated as empty, so all slots keep their previous text.
            if (prs == null) {
                prs = new int[0][];
            }
            for (int i = 0; i < DIGITAL_COUNT_WAN; i++) {
                if (i < prs.length) {
                    data.prices[i] = StockChartUtility.formatPrice(prs[i][0], digit);
                    data.volumes[i] = StockMinDealUtil.formatVolume(prs[i][1]);
                    data.priceColors[i] = StockChartUtility.getFiveColor(prs[i][0], dc);
                }
            }
            // Fills slots 5 to 9 from prs rows 5 to 9.
            for (int i = 0; i < DIGITAL_COUNT_WAN; i++) {
                int j = i + 5;
                if (j < prs.length) {
                    data.prices[j] = StockChartUtility.formatPrice(prs[j][0], digit);
                    data.volumes[j] = StockMinDealUtil.formatVolume(prs[j][1]);
                    data.priceColors[j] = StockChartUtility.getFiveColor(prs[j][0], dc);
                }
            }
        } else {
            prs = stockVo.getMinFiveRange();
            bdr = stockVo.getMinLevel2Range();
            dc = stockVo.getCp();
            digit = stockVo.getmDecimalLen();
            if (prs == null) {
                prs = new int[0][];
            }
            if (bdr == null) {
                bdr = new int[0][];
            }
            // Fills slots 0 to 4 from bdr rows 0 to 4 and slots 5 to 9 from prs rows 0 to 4.
            for (int i = 0; i < FIVE_RANGE_ITEM_COUNT; i++) {
                if (i < 5) {
                    if (i < bdr.length) {
                        data.prices[i] = StockChartUtility.formatPrice(bdr[i][0], digit);
                        data.volumes[i] = StockMinDealUtil.formatVolume(bdr[i][1]);
                        data.priceColors[i] = StockChartUtility.getFiveColor(bdr[i][0], dc);
                    }
                } else {
                    int j = i - 5;
                    if (j < prs.length) {
                        data.prices[i] = StockChartUtility.formatPrice(prs[j][0], digit);
                        data.volumes[i] = StockMinDealUtil.formatVolume(prs[j][1]);
                        data.priceColors[i] = StockChartUtility.getFiveColor(prs[j][0], dc);
                    }
                }
            }
            // Fills slots 10 to 14 from prs rows 5 to 9 and slots 15 to 19 from bdr rows 5 to 9.
            for (int i = 0; i < 10; i++) {
                if (i < 5) {
                    int j = i + 5;
                    if (j < prs.length) {
                        data.prices[i + 10] = StockChartUtility.formatPrice(prs[j][0], digit);
                        data.volumes[i + 10] = StockMinDealUtil.formatVolume(prs[j][1]);
                        data.priceColors[i + 10] = StockChartUtility.getFiveColor(prs[j][0], dc);
                    }
                } else {
                    if (i < bdr.length) {
                        data.prices[i + 10] = StockChartUtility.formatPrice(bdr[i][0], digit);
                        data.volumes[i + 10] = StockMinDealUtil.formatVolume(bdr[i][1]);
                        data.priceColors[i + 10] = StockChartUtility.getFiveColor(bdr[i][0], dc);
                    }
                }
            }
        }
    }

    public void update3352(@Nullable Bond3352 update) {
        // A null update keeps the previous packet rather than clearing it.
        if (update == null) {
            return;
        }
        bond3352 = update;
    }

    public void update3355(@Nullable Bond3355 update) {
        if (update == null) {
            return;
        }
        bond3355 = update;
    }

    public void update3354(@Nullable Bond3354 update, BondConst.BondDeal dealType, boolean isOther) {
        if (update == null) {
            return;
        }
        // The depth packet is replaced as a whole, never merged.
        right3354 = update;
    }

    public void update3360(@Nullable Bond3360 update) {
        if (update == null) {
            return;
        }
        bond3360 = update;
    }

    public void update3353(@Nullable Bond3353 update) {
        if (update == null) {
            return;
        }
        // The first packet is stored as is, and later pages are merged into that same object
        // through Bond3353.update.
        if (bond3353 == null) {
            bond3353 = update;
        } else {
            bond3353.update(update);
        }
    }

    public void update3356(@Nullable Bond3356 update) {
        if (update == null) {
            return;
        }
        if (bond3356 == null) {
            bond3356 = update;
        } else {
            bond3356.update(update);
        }
    }

    public void update3357(@Nullable Bond3357 update) {
        if (update == null) {
            return;
        }
        if (bond3357 == null) {
            bond3357 = update;
        } else {
            bond3357.update(update);
        }
    }

    public void update3358(@Nullable Bond3358 update, int dc) {
        if (update == null) {
            return;
        }
        // Merges the update like 3353, then validates the combined packet against dc.
        if (bond3358 == null) {
            bond3358 = update;
        } else {
            bond3358.update(update);
        }
        if (bond3358 != null) {
            bond3358.checkValid(dc);
        }
    }

    /**
     * @param update 买卖全向，类型0/1/2存入卖向，类型3存入买向
     */
    public void update3373(@Nullable Bond3373 update) {
        if (update == null) {
            return;
        }
        // Types 0, 1 and 2 go to the sell slot and type 3 to the buy slot; any other type is
        // dropped.
        if (update.getType() == 0
                || update.getType() == 1
                || update.getType() == 2) {
            if (sell3373 == null) {
                sell3373 = update;
            } else {
                sell3373.update(update);
            }
        } else if (update.getType() == 3) {
            if (buy3373 == null) {
                buy3373 = update;
            } else {
                buy3373.update(update);
            }
        }

    }

    /**
     * When the type differs from the previous one, clears 3353, 3354, 3356 and 3358 so that data
     * of the old type is not mixed with the new. In all cases it records the type here and on
     * stockVo.
     */
    public void onDealTypeChange(BondConst.BondDeal dealType) {
        // 成交类型变化则重置以下数据
        if (dealType != bondDeal) {
            bond3353 = null;
            right3354 = null;
            bond3356 = null;
            bond3358 = null;
        }
        stockVo.bondDeal = dealType;
        String message = "BondVo onDealTypeChange previous:" + bondDeal
                + ",current:" + dealType;
        this.bondDeal = dealType;
    }

    /**
     * 根据当前模式和成交类型重置当前正在展示界面的数据
     */
    public void updateDealData(BondConst.BondMode mode, BondConst.BondDeal deal, MoveManager moveManager) {
        // The left data is rebuilt only when none exists or its deal type or mode differs;
        // otherwise the same object is reused. It is then handed to moveManager, and its max and
        // min are computed over the visible window, which starts at moveManager.getStart() and is
        // limited to the items remaining from there.
        if (leftDealData == null
                || leftDealData.dealType != deal
                || leftDealData.bondMode != mode) {
            leftDealData = BaseLeftData.getDealData(mode, deal, this);
        }
        //更新MoveManager当前的缓存的数据
        moveManager.onDataChange(leftDealData);
        //计算当前显示的数据的最大最小值，用于可移动区间的计算
        leftDealData.calcMaxAndMin(moveManager.getStart(),
                Math.min(leftDealData.getItemCount() - moveManager.getStart(),
                        moveManager.getDisplayPoint()));
    }

    public void setBond3353(Bond3353 bond3353) {
        // Replaces the packet directly, bypassing the merge done in update3353.
        this.bond3353 = bond3353;
    }

    public void setMarketDate(int date) {
        // Zero or negative dates are ignored, so the last positive date stays in place.
        if (date > 0) {
            this.marketDate = date;
        }
    }

    public void setBond3372(Bond3372 bond3372) {
        this.bond3372 = bond3372;
    }

    public void setBond3374(Bond3374 bond3374) {
        this.bond3374 = bond3374;
    }

    @Nullable
    public Bond3360 getBond3360() {
        return bond3360;
    }

    public Bond3373 getBuy3373() {
        return buy3373;
    }

    @Nullable
    public Bond3352 getBond3352() {
        return bond3352;
    }

    @Nullable
    public Bond3353 getBond3353() {
        // Returns the packet only once every page has arrived (count equals total); otherwise
        // null.
        return bond3353 == null || bond3353.count != bond3353.total ? null : bond3353;
    }

    @Nullable
    public Bond3354 getBond3354(boolean isCachedData) {
        // Returns the stored right-side depth packet whatever the flag.
        return right3354;
    }

    @Nullable
    public Bond3355 getBond3355() {
        return bond3355;
    }

    @Nullable
    public Bond3356 getBond3356() {
        // Same completeness rule as getBond3353: null until count equals total.
        return bond3356 != null && bond3356.count == bond3356.total ? bond3356 : null;
    }

    @Nullable
    public Bond3357 getBond3357() {
        return bond3357;
    }

    public int getMatchDealPosition() {
        // Returns -1 when no 3357 packet is held.
        return bond3357 == null ? -1 : bond3357.getStartPosition();
    }

    @Nullable
    public Bond3358 getBond3358() {
        return bond3358;
    }
}
