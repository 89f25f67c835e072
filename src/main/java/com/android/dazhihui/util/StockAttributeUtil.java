/*
 * Builds the ordered list of tags shown for a stock from the bit flags and helper predicates on
 * StockVo. getStockAttributeList runs the checks in a fixed order and appends a tag for each
 * match, then inserts market-type tags at the front of the list. Most tag ids are looked up
 * through LeftMenuConfigManager, and a tag is added only when that lookup returns a page item,
 * which supplies the displayed name and link. The long-name and 上证云 tags skip that lookup and are
 * added directly. The public bit-test helpers can also be called on their own.
 */
package com.android.dazhihui.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.LeftMenuConfigManager;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.ArrayList;

/**
 * 股票属性标签的工具类
 *
 */
public class StockAttributeUtil {

    /**
     * These are result codes of getGGTStatus, not bit positions.
     */
    public static final int GGT_TAG_INVALID = -1;
    public static final int GGT_TAG_SH = 1;
    public static final int GGT_TAG_SH_SZ = 0;
    public static final int GGT_TAG_SZ = 2;

    /**
     * Applies only to market type 2 and reads bit 4 and bit 5 of the stock status. A status of
     * 0x30 has both bits set and gives GGT_TAG_SH_SZ (0), 0x10 gives GGT_TAG_SH (1), 0x20 gives
     * GGT_TAG_SZ (2), and 0 gives GGT_TAG_INVALID.
     */
    public static int getGGTStatus(StockVo stockVo) {
        if (stockVo != null && stockVo.getMarketType() == 2) {
            if (((stockVo.getmStockStatus() >>> 4) & 1) != 0 && ((stockVo.getmStockStatus() >>> 5) & 1) != 0)
                return GGT_TAG_SH_SZ;
            if (((stockVo.getmStockStatus() >>> 4) & 1) != 0)
                return GGT_TAG_SH;
            if (((stockVo.getmStockStatus() >>> 5) & 1) != 0)
                return GGT_TAG_SZ;
            return GGT_TAG_INVALID;
        }
        return GGT_TAG_INVALID;
    }

    /**
     * 港股的停牌状态
     *
     * @param stockVo 股票信息
     * @return true: 停牌; false: 非停牌
     */
    public static boolean getIsCircuitStatus(StockVo stockVo) {
        if (stockVo != null && StockHelper.isHKStock(stockVo.getType(), stockVo.getMarketType())) {
            // Bit 14 of the stock status is the flag; for example, 0x4000 returns true.
            return ((stockVo.getmStockStatus() >>> 14) & 1) == 1;
        }
        return false;
    }

    /**
     * 是否为停牌股票
     *
     * @param stockVo 股票信息
     * @return true: 停牌; false: 非停牌;
     */
    public static boolean getIsCircuitStock(StockVo stockVo) {
        if (stockVo != null && stockVo.getMarketType() == 2) {
            // Uses bit 11 and, unlike getIsCircuitStatus, gates only on market type 2 rather than
            // on StockHelper.isHKStock.
            return ((stockVo.getmStockStatus() >>> 11) & 1) == 1;
        }
        return false;
    }

    @NonNull
    public static ArrayList<StockAttributeItem> getStockAttributeList(@Nullable StockVo stockVo) {
        ArrayList<StockAttributeItem> list = new ArrayList<>();
        if (stockVo == null) {
            return list;
        }

        // extendInfoArray is used only as a presence test. When it is null, the margin tag is the
        // only one taken from the first block, and the steps after it still run.
        int[] extendInfoArray = stockVo.getmData2939();
        long extendStatus = stockVo.getStockExtendedStatus();
        int stock_type = stockVo.getType();
        int stock_marketid = stockVo.getMarketType();
        boolean mark_loanMarginTrade = stockVo.getLoanable();

        if (extendInfoArray != null) {
            // When bit 8 of the extended status is set, tag "19" is the only tag this block adds;
            // every other check in the block is skipped.
            if (((extendStatus >>> 8) & 1) > 0) { //风险
                addStockAttributeItemIfNeed(list, "19", R.drawable.ts_img);
            } else {
                if (StockHelper.isKeChuang(extendStatus)) { //科创板
                    addStockAttributeItemIfNeed(list, "14", R.drawable.kcb_img);
                }
                // The CDR, GDR and 创新 checks form an else-if chain, so the first match is the only
                // one of these three that is added.
                if (StockHelper.isCDR(extendStatus)) { //CDR
                    addStockAttributeItemIfNeed(list, "15", R.drawable.cdr_img);
                } else if (StockHelper.isHLT_GDR(stockVo)) { //GDR代
                    addStockAttributeItemIfNeed(list, "16", R.drawable.gdr_img);
                } else if (StockHelper.isChuangXin(extendStatus)) { // 创新
                    addStockAttributeItemIfNeed(list, "3", R.drawable.cx_img);
                }
                if (StockHelper.isZhuCe(extendStatus)) { //注册制
                    addStockAttributeItemIfNeed(list, "34", R.drawable.cyb_zc);
                }
                if (mark_loanMarginTrade) { //融资融券
                    addStockAttributeItemIfNeed(list, "1", R.drawable.r_img);
                }
                if (StockHelper.isChuangYeBanShangShiChuQi(extendStatus)) { //上市初期
                    addStockAttributeItemIfNeed(list, "35", R.drawable.cyb_sscq);
                }
                if (StockHelper.is20PercentLimit(stockVo)) { //20%涨跌幅
                    addStockAttributeItemIfNeed(list, "36", R.drawable.cyb_jj);
                }
                if (StockHelper.isZhu(extendStatus)) { //注
                    addStockAttributeItemIfNeed(list, "37", R.drawable.zl_img);
                }
                if (StockHelper.isXinTui(stockVo)) { //新退
                    addStockAttributeItemIfNeed(list, "38", R.drawable.sz_delist);
                }
                if (StockHelper.isGDR_Base(extendStatus)) { //GDR底层
                    addStockAttributeItemIfNeed(list, "26", R.drawable.gdr_img);
                }
                // 分类字段
                addGgtStatusAttribute(stockVo, list); //港股通

                // Ranks 1, 2 and 3 each map to a tag, and any other rank adds nothing. Rank 3
                // always uses id "30", and isSupportBJStockExchange only picks the icon.
                int stock_classify2 = stockVo.getStockExtendRank();
                switch (stock_classify2) {
                    case 2: //创新板
                        addStockAttributeItemIfNeed(list, "3", R.drawable.cx_img);
                        break;
                    case 1:
                        addStockAttributeItemIfNeed(list, "2", R.drawable.jc_img);
                        break;
                    case 3:
                        //判断是否支持北交所
                        if (DzhConstCustom.isSupportBJStockExchange()) {
                            //北交所
                            addStockAttributeItemIfNeed(list, "30", R.drawable.js_img);
                        } else {
                            //新三板
                            addStockAttributeItemIfNeed(list, "30", R.drawable.jx_img);
                        }
                        break;
                }
                if (StockHelper.isBeiJingAStock(stock_type, stock_marketid)) {
                    addStockAttributeItemIfNeed(list, "30", R.drawable.js_img);
                }
                if (getIsCircuitStock(stockVo)) {//是否停牌
                    addStockAttributeItemIfNeed(list, "18", R.drawable.d_img);
                }
            }
        } else {
            if (mark_loanMarginTrade) { //融资融券
                addStockAttributeItemIfNeed(list, "1", R.drawable.r_img);
            }
        }
        // Everything from here on runs whether or not extendInfoArray is null.
        addXinSanBanAttribute(stockVo, list, stock_type, stock_marketid);//三板
        if (StockHelper.isJiaoYiTuiShiFengXian(extendStatus)) {
            addStockAttributeItemIfNeed(list, "39", R.drawable.tsfx);
        }
        addLongSimpleNameAttribute(stockVo, list);//简称扩充
        // Must come after the other tags, because it adds market tags only when the list is
        // already non-empty and inserts them at the front.
        addMarketTypeAttribute(stockVo, list, stock_type, stock_marketid);//市场类别
        addETFStockConnected(stockVo, list);
        //上证云标签
        boolean isSzy = false;
        if (Functions.checkSzy(stockVo)) {
            // The 上证云 tag appears only when checkSzy passes and the stored szy_switch value is
            // nonzero. The default of 0 means it is not shown.
            int switchStatus = MarketDataBase.getInstance().getInt("szy_switch", 0);
            isSzy = !(switchStatus == 0);
        }
        if (isSzy) {
            list.add(new StockAttributeItem("上证云行情", null, R.drawable.szy));
        }
        return list;
    }

    private static void addXinSanBanAttribute(@NonNull StockVo stockVo, ArrayList<StockAttributeItem> list, int stock_type, int stock_marketid) {
        // Applies only to market 11 with type 1. The transfer-type letter picks one tag, and 'C'
        // or any unlisted letter adds none.
        if (stock_marketid == 11 && stock_type == 1) {
            char mTransferType = stockVo.getmTransferType();
            //支持北交所的情况下，没有特定中间标
            if (stockVo.getStockExtendRank() != 3 || !DzhConstCustom.isSupportBJStockExchange()) {
                if (mTransferType == 'T') {    // 'T'  -- 协议
                    addStockAttributeItemIfNeed(list, "12", R.drawable.dzjy_img);
                } else if (mTransferType == 'M') {    // 'M'  -- 做市
                    addStockAttributeItemIfNeed(list, "10", R.drawable.zs_img);
                } else if (mTransferType == 'B') { //集合竞价
                    addStockAttributeItemIfNeed(list, "13", R.drawable.jh_lx_img);
                } else if (mTransferType == 'C') { //连续竞价不显示标签
                } else if (mTransferType == 'O') {
                    addStockAttributeItemIfNeed(list, "25", R.drawable.qt_img);
                }
            }

            int status = stockVo.getmStockStatus();
            // Bits 6 and 7 combine into one tag: status 0xC0 gives "31", 0x40 gives "32", and 0x80
            // gives "33".
            boolean isCQ = ((status >> 6) & 1) == 1;
            boolean isCX = ((status >> 7) & 1) == 1;
            if (isCQ && isCX) {
                addStockAttributeItemIfNeed(list, "31", R.drawable.xsb_cqcx);
            } else if (isCQ) {
                addStockAttributeItemIfNeed(list, "32", R.drawable.xsb_cq);
            } else if (isCX) {
                addStockAttributeItemIfNeed(list, "33", R.drawable.xsb_cx);
            }
        }
    }

    private static void addMarketTypeAttribute(@NonNull StockVo stockVo, ArrayList<StockAttributeItem> list,
                                               int stock_type, int stock_marketid) {
        // Each market tag is inserted at index 0, and only if an earlier step already added
        // something; a stock with no other tags gets no market tag.
        if (list.size() > 0) {
            if (stock_marketid == 0) { //沪B
                addFirstStockAttributeItemIfNeed(list, "9", R.drawable.china_img);
            } else if (stock_marketid == 1) { //深B
                addFirstStockAttributeItemIfNeed(list, "8", R.drawable.china_img);
            } else if (stock_marketid == 2) { //港股
                addFirstStockAttributeItemIfNeed(list, "7", R.drawable.hk_img);
            }
        }
        String code = stockVo.getCode();
        if (StockHelper.isUSStockAndShowLabel(stock_type, stock_marketid)) {
            // The code must be longer than two characters, and its prefix is upper-cased before
            // matching. "nyIBM" gives "NY" and id 41, while "NY" alone is too short and adds no
            // tag; an unknown prefix leaves id at -1.
            String str = code != null && code.length() > 2 ? code.substring(0, 2) : null;
            int id = -1;
            if (str != null) {
                switch (str.toUpperCase()) {
                    case "AM":
                        id = 42;
                        break;
                    case "NS":
                        id = 40;
                        break;
                    case "NY":
                        id = 41;
                        break;
                    default:
                        break;
                }
            }

            if (id > 0) {
                addFirstStockAttributeItemIfNeed(list, String.valueOf(id), R.drawable.us_img);
            }
        }
    }

    private static void addLongSimpleNameAttribute(@NonNull StockVo stockVo, ArrayList<StockAttributeItem> list) {
        if (hasLongName(stockVo)) {
            // hasLongName has already checked that the long name is not empty. The tag text is the
            // long name itself, with no link.
            list.add(new StockAttributeItem(stockVo.getStock3344Vo().getLongName(), null, R.drawable.k_img));
        }
    }

    private static void addGgtStatusAttribute(@NonNull StockVo stockVo, ArrayList<StockAttributeItem> list) {
        // GGT status 0, 1 and 2 map to ids "4", "5" and "6", and GGT_TAG_INVALID adds nothing.
        int ggtStatus = getGGTStatus(stockVo);
        if (ggtStatus == GGT_TAG_SH_SZ) {
            addStockAttributeItemIfNeed(list, "4", R.drawable.g_img);
        } else if (ggtStatus == GGT_TAG_SH) {
            addStockAttributeItemIfNeed(list, "5", R.drawable.h_img);
        } else if (ggtStatus == GGT_TAG_SZ) {
            addStockAttributeItemIfNeed(list, "6", R.drawable.s_img);
        }
    }

    /**
     * 前面已经添加了数据，如果后面有个标签没有添加，应该放在第一个位置
     *
     * @param items    数据源
     * @param menuid   标签id
     * @param drawable 图片资源
     */
    private static void addFirstStockAttributeItemIfNeed(ArrayList<StockAttributeItem> items, String menuid, int drawable) {
        // Because each item goes to index 0, when this is called more than once the item from the
        // last call ends up first.
        LeftMenuConfigVo.PageItem newPersonalById = LeftMenuConfigManager.getInstace().getNewPersonalById(menuid);
        if (newPersonalById != null) {
            items.add(0, new StockAttributeItem(newPersonalById.menuname, newPersonalById.callurl, drawable));
        }

    }

    /**
     * 向数据源添加一个StockAttributeItem
     *
     * @param items   数据源
     * @param menuid  标签id
     * @param drawbal 图片资源
     */
    private static void addStockAttributeItemIfNeed(ArrayList<StockAttributeItem> items, String menuid, int drawbal) {
        // A null lookup adds nothing, so the menu configuration decides which tags appear;
        // menuname and callurl come from it.
        LeftMenuConfigVo.PageItem newPersonalById = LeftMenuConfigManager.getInstace().getNewPersonalById(menuid);
        if (newPersonalById != null) {
            items.add(new StockAttributeItem(newPersonalById.menuname, newPersonalById.callurl, drawbal));
        }

    }

    private static void addETFStockConnected(@NonNull StockVo stockVo, ArrayList<StockAttributeItem> items) {
        // Both checks read extended-status bit 13; the market type (0 or 1) decides which of the
        // two tags is chosen.
        if (isSHHKConnect(stockVo)) {
            addStockAttributeItemIfNeed(items, "43", R.drawable.icon_sh_hk_stock_connect);
        } else if (isSZHKConnect(stockVo)) {
            addStockAttributeItemIfNeed(items, "44", R.drawable.icon_sz_hk_stock_connect);
        }
    }

    /**
     * 扩展状态位的第13位，表示是否为沪港通的ETF
     *
     * @param stockVo 股票数据
     * @return true为沪港通ETF，false不是沪港通ETF
     */
    public static boolean isSHHKConnect(@Nullable StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Shares bit 13 with isSZHKConnect and differs only in requiring market type 0; status
        // 0x2000 on market 0 returns true.
        return ((stockVo.getStockExtendedStatus() >> 13) & 1) != 0 && stockVo.getMarketType() == 0;
    }

    /**
     * 扩展状态位的第13位，表示是否为深港通的ETF
     *
     * @param stockVo 股票数据
     * @return true为深港通ETF，false不是深港通ETF
     */
    public static boolean isSZHKConnect(@Nullable StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        return ((stockVo.getStockExtendedStatus() >> 13) & 1) != 0 && stockVo.getMarketType() == 1;
    }

    /**
     * 判断是否是有简写扩充的股票。
     *
     * @param stockVo 股票数据
     * @return true 是     ; false 否
     */
    public static boolean hasLongName(@Nullable StockVo stockVo) {
        // The checks run in order: feature switch, null, bit 31 of the extended status, then a
        // non-empty long name. For example, status 0x80000000 with long name "ABC" returns true
        // when the feature is on.
        if (DzhConstCustom.isSupportAbbreviatedExpansion() == false) {    //如果不支持简写扩充 都为false
            return false;
        }
        if (stockVo == null) {
            return false;
        }
        long longStatus = stockVo.getStockExtendedStatus();
        if (((longStatus >> 31) & 1) == 0) {    //扩展状态位的第31位，是否是有简写扩充的股票
            return false;
        }
        return !TextUtils.isEmpty(stockVo.getStock3344Vo().getLongName());
    }
}
