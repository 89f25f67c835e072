/*
 * Collects static predicates that classify securities. Each one answers from a StockVo, from a
 * code string, or from raw market/type numbers and the extended-status bit field. Most StockVo
 * overloads null-check and then delegate to a primitive overload, so the bit positions and type
 * numbers are tested in one place. Some answers also depend on global switches: DzhConstCustom
 * feature flags, an app resource flag for GDR, and the mutable static allKeChuang. No other state
 * is kept, so the methods need no call order.
 */
package com.android.dazhihui.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/*
此类为股票类型判断方法的集中地方。
 */

public class StockHelper {
    /**
     * 是不是所有的都是科创板
     */
    public static boolean allKeChuang;

    /**
     * These are matched both as ints and, through String.valueOf, as the strings "3" and "2", so a
     * market string such as "03" or " 3" does not match.
     */
    private static final int SH_11102 = 3;
    private static final int SZ_11102 = 2;

    /**
     * Null-safe form of the bit-20 test, with no feature flag: a status with only 1L << 20 set
     * gives (status >> 20 & 1) = 1, so true.
     */
    public static boolean is20PercentLimit(@Nullable StockVo stock) {
        return stock != null && (stock.getStockExtendedStatus() >> 20 & 1) > 0;
    }

    /**
     * True only for type 12 with a code starting "SO" or "BJ" (case-sensitive); type 12 with a
     * null code, or any other type, gives false.
     */
    public static boolean isBJSOrXSBConvertible(@Nullable StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        if (stockVo.getType() == 12) {
            String stockCode = stockVo.getCode();
            if (stockCode != null) {
                return stockCode.startsWith("SO")
                        || stockCode.startsWith("BJ");
            }
        }
        return false;
    }

    /**
     * Reads the same bit 28 as isBjsStock(long) but also needs the Beijing exchange flag, so one
     * status can pass that method and fail this one.
     */
    public static boolean isBJStock(long status) {
        return ((status >> 28) & 0x1) > 0 && DzhConstCustom.isSupportBJStockExchange();
    }

    /**
     * 北京A股
     *
     * @param market 市场
     * @param type   类型
     * @return true-北京A股；false-非北京A股
     */
    public static boolean isBeiJingAStock(int market, int type) {
        // Same test as isBjStock(int, int) plus the feature flag; with the flag off, every input
        // returns false.
        return market == 1 && type == 19 && DzhConstCustom.isSupportBJStockExchange();
    }

    /**
     * Decided by the market Functions.getMarket derives from the code, not by status bit 28 as in
     * isBjsStock(long).
     */
    public static boolean isBjsStock(String code) {
        return Functions.getMarket(code) == 19;
    }

    public static boolean isBond(StockVo stock) {
        if (stock == null) {
            return false;
        }
        // Type 3, 12 or 15 counts whatever the market type, and market type 6 counts whatever the
        // type.
        int type = stock.getType();
        return (type == 3 || type == 12 || type == 15 // 老债
                || stock.getMarketType() == 6); // 新债
    }

    public static boolean isBondCanConvert(@Nullable StockVo stock) {
        if (stock == null) {
            return false;
        }
        // Only stocks passing one of these two checks reach getApi3329Data(); every other stock
        // returns false without reading it.
        if (isXsbDelistConvertBond(stock) || isSHOrSZConvertibleBond(stock)) {
            return stock.getApi3329Data().canConvert();
        }
        return false;
    }

    public static boolean isBondCanResale(@Nullable StockVo stock) {
        if (stock == null) {
            return false;
        }
        // Same gate as isBondCanConvert, then the resale answer from the same 3329 data.
        if (isXsbDelistConvertBond(stock) || isSHOrSZConvertibleBond(stock)) {
            return stock.getApi3329Data().canResale();
        }
        return false;
    }

    public static boolean isBondNewStyle(StockVo stock) {
        return stock != null && isBondStyle(stock.getCode(), stock.getType());
    }

    public static boolean isBondStyle(String code, int type) {
        // A null code gives false, and a BZ or JZ code still fails on type 15: ("BZ123", 15) is
        // false, ("JZ1", 3) is true.
        return code != null
                && (code.startsWith("BZ") // 虚拟代码 开头
                || code.startsWith("JZ")) // 交易商协报价代码
                && type != 15;// 不是质押式回购类型
    }

    public static boolean isChuangYeBan(long status) {
        // The feature flag is checked first; with it off, bit 19 is never read and the result is
        // false.
        return DzhConstCustom.isSupportChuanYeBanStock20200616() && (status >> 19 & 1) > 0;
    }

    public static boolean isChuangYeBanPanHou(@Nullable StockVo stockVo) {
        // A null stockVo is handled: isChuangYeBan(StockVo) returns false first, so
        // getStock3312Vo() is never reached.
        return (isChuangYeBan(stockVo) && stockVo.getStock3312Vo().isAfterHoursTrading());
    }

    public static boolean isChuangYeBanShangShiChuQi(long status) {
        // Only the bit-16 test; it does not check ChuangYeBan, which the StockVo overload adds.
        return isShangShiChuQi(status);
    }

    public static boolean isChuangYeBanZhuCe(@NonNull StockVo stock) {
        // Needs the ChuangYeBan flag with bit 19 and also bit 18; a null stock returns false from
        // the first call before the status is read.
        return isChuangYeBan(stock) && isZhuCe(stock.getStockExtendedStatus());
    }

    public static boolean isConvertibleBond(@Nullable StockVo stockVo) {
        return stockVo != null && stockVo.getType() == 12;
    }

    public static boolean isCounterHSMarket(String marketStr) {
        // TextUtils.equals treats null as unequal to "3" and "2", so a null market string gives
        // false.
        return TextUtils.equals(marketStr, String.valueOf(SH_11102))
                || TextUtils.equals(marketStr, String.valueOf(SZ_11102));
    }

    public static boolean isDPIndex(String code) {
        // Exact matches only, including the bare "399001"; code must not be null, or equals throws
        // NullPointerException.
        return code.equals("SZ399006") || code.equals("SH000001") || code.equals("SZ399001") || code.equals("399001");
    }

    public static boolean isForeignExchange(@Nullable StockVo stockVo) {
        if (stockVo != null) {
            String code = stockVo.getCode();
            // The code must exceed two characters, so a bare "FX" is false; the prefix is
            // upper-cased first, so "fx..." also matches.
            if (code != null && code.length() > 2) {
                String prefix = code.substring(0, 2).toUpperCase();
                return "FX".equals(prefix) || "FE".equals(prefix);
            }
        }
        return false;
    }

    public static boolean isFuture(@Nullable StockVo stock) {
        if (stock == null) {
            return false;
        }
        int type = stock.getType();
        return (type == 5 // 商品期权
                || type == 7 // 股指期货
                || type == 8 // 商品期货
                || type == 17); // 期货主力合约
    }

    public static boolean isFutureAndShowMinParam(@Nullable StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Checked in order: type 7, then a code starting "SF" in any case, then market type 20
        // through isInternalGoodsIndex.
        if (stockVo.getType() == 7) {
            return true;
        } else {
            String code = stockVo.getCode();
            if (code != null && code.toUpperCase().startsWith("SF")) {
                return true;
            }
        }
        return isInternalGoodsIndex(stockVo);
    }

    public static boolean isGDR_Base(long status) {
        // Reads the app resource flag on every call, so DzhApplication's instance must exist; with
        // the flag false every status gives false.
        return (status >>> 12 & 1) == 1 && DzhApplication.getAppInstance().getResources().getBoolean(R.bool.isSupportGdr);
    }

    public static boolean isGgtStock(String stockCode) {
        boolean isHKSH = false;//沪股通
        boolean isHKSZ = false;//深港股通
        // More than two characters are required, so a bare "HH" or "HZ" is false, whereas isSgt
        // accepts a bare "HZ"; the prefix match is case-sensitive.
        if (stockCode != null && stockCode.length() > 2) {
            String prefix = stockCode.substring(0, 2);
            isHKSH = prefix.equals("HH");
            isHKSZ = prefix.equals("HZ");
        }
        return isHKSH || isHKSZ;
    }

    public static boolean isHKIndex(int marketType, String stockCode) {
        // equals runs only when marketType is 0, so a null stockCode throws only in that case.
        return marketType == 0 && (stockCode.equals("HKHSI") || stockCode.equals("HKHSCEI"));
    }

    public static boolean isHKPlate(String stockCode) {
        // TextUtils.isEmpty covers null, and a code of exactly "K$" counts.
        if (!TextUtils.isEmpty(stockCode) && stockCode.length() >= 2) {
            String prefix = stockCode.substring(0, 2);
            return "K$".equals(prefix);
        }
        return false;
    }

    public static boolean isHKStock(String stockCode) {
        boolean isHKStock = false;
        if (!TextUtils.isEmpty(stockCode) && stockCode.length() >= 2) {
            String prefix = stockCode.substring(0, 2);
            // "K$" plate codes count too, so every code isHKPlate accepts passes here as well.
            isHKStock = "K$".equals(prefix) || "HK".equals(prefix);
        }
        return isHKStock;
    }

    public static boolean isHLT_GDR(@NonNull StockVo stockVo) {
        // 代码以 LT 开头，或扩展状态第 10 位为 1
        return (stockVo.getCode() != null && stockVo.getCode().startsWith("LT"))
                || ((stockVo.getStockExtendedStatus() >>> 10 & 1) == 1);
    }

    public static boolean isHSIndex(String code) {
        // The isDPIndex set without "SZ399006"; a null code throws.
        return code.equals("SH000001") || code.equals("SZ399001") || code.equals("399001");
    }

    public static boolean isHsIndexTemplate(int marketType, String stockCode) {
        // Needs market type 0 and at least two characters; after that, markets 0 and 1 from the
        // code, or a "GZ" prefix, give true.
        if (marketType == 0 && stockCode != null && stockCode.length() >= 2) {
            int market = Functions.getMarket(stockCode);
            //如果深沪市场就是五档报价
            if (market == 0 || market == 1) {
                return true;
            }
            String prefix = stockCode.substring(0, 2);
            return "GZ".equals(prefix);
        }
        return false;
    }

    /**
     * Same markets as isHsMarket(int), but derived from the code string through
     * Functions.getMarket.
     */
    public static boolean isHsMarket(String stockCode) {
        // 0 上证，1 深圳
        return Functions.getMarket(stockCode) == 0 || Functions.getMarket(stockCode) == 1;
    }

    /**
     * 沪深京市场A股
     */
    public static boolean isHuShenJingAStock(int market, int type) {
        // && binds tighter than ||, so types 0 and 1 pass on market 1 regardless of the flag,
        // while type 19 also needs the Beijing flag on.
        return market == 1 && (type == 0 || type == 1 || type == 19 && DzhConstCustom.isSupportBJStockExchange());//沪深京A股
    }

    public static boolean isInternalGoodsIndex(@Nullable StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 20;
    }

    public static boolean isKeChuang(long status) {
        // While the static allKeChuang is true, every status counts, and through the StockVo
        // overload every non-null stock; otherwise bit 5 decides.
        return allKeChuang || (status >>> 5 & 1) > 0;
    }

    public static boolean isMyHSIndex(String code) {
        // Sixteen exact codes, a superset of isDPIndex; a null code throws.
        return code.equals("SH000001") || code.equals("SZ399001") || code.equals("399001") || code.equals("SZ399005") || code.equals("SZ399006") || code.equals("SZ399300") || code.equals("SH000003") || code.equals("SZ399003") || code.equals("SH000016") || code.equals("SH000009") || code.equals("SH000010") || code.equals("SZ399004") || code.equals("SZ399106") || code.equals("SH000905") || code.equals("SH000011") || code.equals("SZ399305");
    }

    public static boolean isNewBond(StockVo stockVo) {
        return stockVo != null && isNewBond(stockVo.getType());
    }

    /**
     * 期权市场的股票
     */
    public static boolean isOptionMarket(@NonNull StockVo stockVo) {
        // Types 5, 7 and 8, as in isFuture but without 17; stockVo must not be null.
        int type = stockVo.getType();
        return (type == 5 || type == 7 || type == 8);
    }

    public static boolean isPlate(String stockCode) {
        if (!TextUtils.isEmpty(stockCode) && stockCode.length() >= 2) {
            // Market 4 from the code or a "K$" prefix counts; isPlateStock checks market 4 alone,
            // so a "K$" code not mapped to 4 passes here but not there.
            if (Functions.getMarket(stockCode) == 4) {
                return true;
            }
            String prefix = stockCode.substring(0, 2);
            return "K$".equals(prefix);
        }
        return false;
    }

    public static boolean isPlateStock(String stockCode) {
        // 4 板块
        return Functions.getMarket(stockCode) == 4;
    }

    /**
     * 是否上证质押式回购
     */
    public static boolean isSHDebtRepoStock(int type, String marketStr) {
        // Compares the market as a string against "3"; the int overload of the same name compares
        // against 3.
        return type == 15 && TextUtils.equals(marketStr, String.valueOf(SH_11102));
    }

    public static boolean isSHNewBond(StockVo stockVo) {
        // Null-checked, then type and market go to the overload that matches getMarket()'s type.
        return stockVo != null && isSHNewBond(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isSHOrSZConvertibleBond(StockVo stockVo) {
        // Type 12 is not enough: the market type must also be 0 or 1 through isHsMarket(int).
        return stockVo != null && stockVo.getType() == 12 && isHsMarket(stockVo.getMarketType());
    }

    /**
     * 是否深证质押式回购
     */
    public static boolean isSZDebtRepoStock(int type, String marketStr) {
        return type == 15 && TextUtils.equals(marketStr, String.valueOf(SZ_11102));
    }

    public static boolean isSZNewBond(StockVo stockVo) {
        return stockVo != null && isSZNewBond(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isSanBanIndex(StockVo stockVo) {
        // Case-sensitive "SO899" prefix; a null stock or code gives false.
        return stockVo != null && stockVo.getCode() != null && stockVo.getCode().startsWith("SO899");//三板成指
    }

    public static boolean isSgt(String code) {
        // Null or empty gives false; unlike isGgtStock, a bare "HZ" passes.
        if (!TextUtils.isEmpty(code)) {
            return code.startsWith("HZ");
        }
        return false;
    }

    public static boolean isShuangHaiXianHuo(StockVo stockVo) {
        // Needs more than two characters and an upper-case "SD" prefix.
        return stockVo != null && stockVo.getCode() != null && stockVo.getCode().length() > 2
                && "SD".equals(stockVo.getCode().substring(0, 2));
    }

    /**
     * 是不是三板股票(根据账户类型判断)
     *
     * @param accttype 账户类型
     * @return true-是，false-不是
     */
    public static boolean isThreeMarketStockByAccountType(String accttype) {
        if (null == accttype) {
            return false;
        }
        // Exact string matches, so "09" or " 9" gives false.
        return accttype.equals("9")//新三板基础层
                || accttype.equals("10")//新三板创新层
                || accttype.equals("23");//新三板股权价值
    }

    public static boolean isThreeTrade(String accountType) {
        // The feature flag is read first; with it off, the account type is not examined.
        return DzhConstCustom.isSupportThreeTradeConvenient() && isThreeMarketStockByAccountType(accountType);
    }

    public static boolean isThreeTradeBid(int market, int type, int rawStatus) {
        // Needs market type 1, type 11 and a raw status equal to 66.
        return isNewThreeMarketStock(market, type) && isThreeTradeBid(rawStatus);
    }

    public static boolean isUSIndex(int marketType, String stockCode) {
        // As in isHKIndex, a null stockCode throws only when marketType is 0.
        return marketType == 0 && (stockCode.equals("IXDJIA") || stockCode.equals("IXSPX") || stockCode.equals("IXNDX"));//道琼斯指数 标普500 纳斯达克指数
    }

    public static boolean isXinTui(@Nullable StockVo stockVo) {
        return stockVo != null && (stockVo.getStockExtendedStatus() >>> 22 & 1) > 0;
    }

    public static boolean isXsbDelistConvertBond(@Nullable StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Bit 34 of the extended status: a stock with only 1L << 34 set returns true.
        return (stockVo.getStockExtendedStatus() >> 34 & 1) != 0;
    }

    public static boolean isZhuCe(long status) {
        return isRegistrationSystem(status);
    }

    public static boolean isChuangYeBan(@Nullable StockVo stockVo) {
        // A null stock returns false before the status is read.
        return stockVo != null && isChuangYeBan(stockVo.getStockExtendedStatus());
    }

    /**
     * 判断是否创业板上市初期
     *
     * @param stockVo 股票
     * @return {@code true} 是；{@code false} 不是
     */
    public static boolean isChuangYeBanShangShiChuQi(@NonNull StockVo stockVo) {
        // Both must hold: ChuangYeBan (flag plus bit 19) and bit 16.
        return isChuangYeBan(stockVo) && isChuangYeBanShangShiChuQi(stockVo.getStockExtendedStatus());
    }

    public static boolean isKeChuang(@Nullable StockVo stockVo) {
        // With allKeChuang set, any non-null stock returns true.
        return stockVo != null && isKeChuang(stockVo.getStockExtendedStatus());
    }

    public static boolean isSHDebtRepoStock(StockVo stockVo) {
        return stockVo != null && isSHDebtRepoStock(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isSHNewBond(int type, String market) {
        // Type 3 with the market string "3"; isSZNewBond(int, String) uses "2".
        return type == 3 && TextUtils.equals(market, String.valueOf(SH_11102)); //SH 沪市证券
    }

    public static boolean isSZDebtRepoStock(StockVo stockVo) {
        return stockVo != null && isSZDebtRepoStock(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isSZNewBond(int type, String market) {
        return type == 3 && TextUtils.equals(market, String.valueOf(SZ_11102)); //SZ 深圳证券
    }

    public static boolean is20PercentLimit(long status) {
        // No null check and no flag: any status with bit 20 set passes, whatever its other bits.
        return (status >> 20 & 1) > 0;
    }

    public static boolean isBJStockNew(long status) {
        // Bit 30, a different bit from the 28 read by isBjsStock(long) and isBJStock.
        return (status >> 30 & 1) > 0;
    }

    public static boolean isBjStock(int market, int type) {
        // No feature flag, unlike isBeiJingAStock.
        return market == 1 && type == 19;
    }

    public static boolean isBjsStock(long status) {
        return (status >> 28 & 0x1) > 0;
    }

    public static boolean isCDR(long status) {
        // Shifting by 0 leaves the status unchanged, so this is the lowest bit.
        return (status >>> 0 & 1) == 1;
    }

    public static boolean isChuangXin(long status) {
        return (status >>> 1 & 1) == 1;
    }

    public static boolean isCommentOption(int market, int type) {
        return market == 7 && type == 10;
    }

    public static boolean isDEBTStock(int type) {
        // The isDebtStock types plus type 6.
        return type == 6//新债
                || type == 3//老债
                || type == 12//转债
                || type == 15//回购
                || type == 18;//美国国债
    }

    public static boolean isDebtRepoStock(int type) {
        return type == 15;
    }

    public static boolean isDebtStock(int type) {
        return type == 3//老债
                || type == 12//转债
                || type == 15//回购
                || type == 18;//美国国债
    }

    public static boolean isFundStock(int type) {
        // Seven type numbers; any other type gives false.
        return type == 2//封基
                || type == 10//封基LOF
                || type == 11//封基FJ
                || type == 27//ETF
                || type == 28//LOF
                || type == 29//ETF联接基金
                || type == 42;//ETF期权
    }

    public static boolean isFutureStock(int type) {
        // Omits type 5, which isFuture(StockVo) includes.
        return type == 7//股指期货
                || type == 8//商品期货
                || type == 17;//期货主力合约
    }

    public static boolean isGgt(int market) {
        // Market 16 alone; the two-argument overload also accepts markets 0 and 1 but needs type
        // 16.
        return market == 16;
    }

    public static boolean isGgt(int market, int type) {
        return (market == 1//沪深
                || market == 16 || market == 0) //沪深港通
                && type == 16;//港股通
    }

    public static boolean isGlobalIndex(int market, int type) {
        return market == 0//国际市场
                && type == 3;//国际指数
    }

    public static boolean isGlobleMoney(int market, int type) {
        return market == 6 && (type == 5 || type == 10);
    }

    public static boolean isGold(int type) {
        return type == 9;// 黄金
    }

    public static boolean isHKOrUSStock(int market, int type) {
        // The union of isHKStock(int, int) and isUSStock.
        return (market == 1
                || market == 16 || market == 0)
                && (type == 15 // 国际个股
                || type == 2); // 港股
    }

    public static boolean isHKStock(int market, int type) {
        return (market == 1
                || market == 16 || market == 0)
                && type == 2;// 港股
    }

    public static boolean isHKStockWithOutIndex(int market, int type) {
        // isHKStock(int, int) without market 0.
        return (market == 1
                || market == 16)
                && type == 2;// 港股
    }

    public static boolean isHPlateStock(int market, int type) {
        return type == 12;
    }

    public static boolean isHsAStock(int market, int type) {
        return market == 1//沪深
                && (type == 0//沪市A股
                || type == 1);//深证A股
    }

    public static boolean isHsBStock(int market, int type) {
        // The same types as isHsStock on market 16 alone; isHsAStock takes market 1 alone, and
        // isHsStock takes both.
        return market == 16
                && (type == 0
                || type == 1);
    }

    public static boolean isHsMarket(int market) {
        return market == 0//沪市A股
                || market == 1;//深证A股
    }

    public static boolean isHsStock(int market, int type) {
        return (market == 1//沪深
                || market == 16)
                && (type == 0//沪市A股
                || type == 1);//深证A股
    }

    public static boolean isHuShenETFIOPV(int marketType, int type) {
        // Market type 10 or 42 together with type 0 or 1.
        return (marketType == 10 || marketType == 42)
                && (type == 0//沪市ETF
                || type == 1);//深证ETF
    }

    public static boolean isIndexOrPlate(int market, int type) {
        // Parses as (market == 0 || type == 4) && type != 3 && type != 2: market 0 with type 5 is
        // true, market 1 with type 4 is true, market 0 with type 2 is false.
        return (market == 0//国际市场
                || type == 4)//指数
                && type != 3 && type != 2;
    }

    public static boolean isJiaoYiTuiShiFengXian(long status) {
        return (status >> 24 & 1) > 0;
    }

    public static boolean isKZZStock(int type) {
        return type == 12;//可转债
    }

    public static boolean isNewBond(int type) {
        return 3 == type;//新债
    }

    public static boolean isNewThreeMarketStock(int marketType, int type) {
        return marketType == 1//沪深
                && type == 11;//新三板
    }

    public static boolean isOptionsStock(int type) {
        return type == 5;//商品期权
    }

    public static boolean isOtherIndex(int marketType, int type) {
        // Any type except 0 and 1 on market type 0 counts, so types 2 and 3 also pass here, unlike
        // in isIndexOrPlate.
        return marketType == 0 //国际市场
                && (
                type != 1 //A股指数
                        && type != 0 //沪市A股
        );
    }

    public static boolean isRegistrationSystem(long status) {
        // Bit 18; isZhuCe delegates here.
        return (status >> 18 & 1) > 0;
    }

    /**
     * 是否上证质押式回购
     */
    public static boolean isSHDebtRepoStock(int type, int market) {
        return type == 15 && market == SH_11102;
    }

    public static boolean isSHNewBond(int type, int market) {
        return type == 3 && market == SH_11102; //SH 沪市证券
    }

    /**
     * 是否深证质押式回购
     */
    public static boolean isSZDebtRepoStock(int type, int market) {
        return type == 15 && market == SZ_11102;
    }

    public static boolean isSZNewBond(int type, int market) {
        return type == 3 && market == SZ_11102; //SZ 深圳证券
    }

    public static boolean isShangShiChuQi(long status) {
        // Bit 16; isChuangYeBanShangShiChuQi(long) delegates here without adding a check.
        return (status >> 16 & 1) > 0;
    }

    public static boolean isShenSanBan(int type) {
        return type == 11;//新三板
    }

    public static boolean isSzHStock(int market, int type) {
        // Type 12 on market 1 or 16, whereas isHPlateStock accepts type 12 on any market.
        return (market == 1
                || market == 16)
                && type == 12;//深圳H股
    }

    public static boolean isTZero(long status) {
        return (status >> 32 & 1) > 0;
    }

    public static boolean isThreeTradeBid(int rawStatus) {
        // Only 66; isThreeTradeBidOrCallAuction also accepts 67.
        return rawStatus == 66;
    }

    public static boolean isThreeTradeBidOrCallAuction(int rawStatus) {
        return rawStatus == 66 || rawStatus == 67;
    }

    public static boolean isUSStock(int market, int type) {
        return (market == 1
                || market == 16 || market == 0)
                && type == 15; // 国际个股
    }

    public static boolean isUSStockAndShowLabel(int market, int type) {
        // Markets 1, 4, 10 and 0, where isUSStock takes 1, 16 and 0, so market 16 passes isUSStock
        // but not this method.
        return (market == 1
                || market == 4
                || market == 10
                || market == 0) //国际市场
                && type == 15;// 国际个股
    }

    public static boolean isVIE(long status) {
        return (status >> 17 & 1) > 0;
    }

    public static boolean isXsbDelistConvertBond(@Nullable long status) {
        // A status of 0 has no bits set, so this early return gives the same false as the bit
        // test.
        if (status == 0) {
            return false;
        }
        return (status >> 34 & 1) != 0;
    }

    public static boolean isZhu(long status) {
        return (status >> 21 & 1) > 0;
    }
}
