/*
 * Holds one convertible bond's data: parseData fills the fields from a ParseResponse by walking a
 * 64-bit presence mask, and getData and getColor turn a column title into display text or a color.
 * The caller must set sign, priceDecimal and rateDecimal before use, because parseData reads only
 * the blocks whose bits are set and the formatters divide by powers of ten taken from the two
 * decimal counts. Prices are kept as scaled integers, rates as integers scaled by rateDecimal, and
 * dates as yyyyMMdd integers that getTime reformats. Title strings come from the nested Name
 * interface, which has several aliases per field, plus a few literals matched directly in getData.
 * Dates, day counts and the yes/no flags use 0 or -1 as a no-data value that renders as "--".
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mutable record shared between the parser and the display code; all fields are public, so the
 * owner writes sign, priceDecimal and rateDecimal directly and reads parsed values the same way.
 */
public class ConvertibleBond {
    // 可用标志
    public long sign;
    // 正股代码
    public String stockCode;
    // 正股名称
    public String stockName;
    // 正股价
    public long stockPrice;
    // 转债代码
    public String bondCode;
    // 转债名称
    public String bondName;
    // 转债价
    public long bondPrice;
    // 最新转股价
    public long zuiXinZhuanGuJia;
    // 转股价值
    public long zhuanGuJiaZhi;
    // 转股溢价比例
    public long zhuanGuYiJiaBiLi;
    // 纯债价值
    public long chunZhaiJiaZhi;
    // 套利空间利率
    public int taoLiKongJianLiLv;
    // 到期日期
    public long daoQiRiQi;
    // 到期税前收益率
    public int daoQiShouYiLv;
    // 债项评级
    public String zhaiXiangPingJi;
    // 主体评级
    public String zhuTiPingJi;
    // 是否包含利息
    public int shiFouBaoHanLiXi = -1;
    // 到期赎回价
    public long daoQiShuHuiJia;
    // 流通余额
    public long liuTongYuE;
    // 下一付息日
    public long xiaYiFuXiRi;
    // 下一回售日
    public long xiaYiHuiShouRi;
    // 下一赎回日
    public long xiaYiShuHuiRi;
    // 转股起始日
    public long zhuanGuQiShiRi;
    // 转股截止日
    public long zhuanGuJieZhiRi;
    // 回售起始日
    public long huiShouQiShiRi;
    // 赎回起始日
    public long shuHuiQiShiRi;
    // 转股满足天数
    public int zhuanGuManZuTianShu;
    // 回售满足天数
    public int huiShouManZuTianShu;
    // 赎回满足天数
    public int shuHuiManZuTianShu;
    // 转股计算天数
    public int zhuanGuJiSuanTianShu;
    // 回售计算天数
    public int huiShouJiSuanTianShu;
    // 赎回计算天数
    public int shuHuiJiSuanTianShu;
    // 转股触发进度
    public long zhuanGuChuFaJinDu;
    // 回售触发进度
    public long huiShouChuFaJinDu;
    // 赎回触发进度
    public long shuHuiChuFaJinDu;
    // 转股触发价
    public long zhuanGuChuFaJia;
    // 回售触发价
    public long huiShouChuFaJia;
    // 赎回触发价
    public long shuHuiChuFaJia;
    // 正股涨幅
    public int stockZhangFu;
    // 转债涨幅
    public int bondZhangFu;
    // 债券量比
    public int liangBi;
    // 成交额
    public long chengJiaoE;
    // 转股达标天数
    public int zhuanGuDaBiaoTianShu;
    // 回售达标天数
    public int huiShouDaBiaoTianShu;
    // 赎回达标天数
    public int shuHuiDaBiaoTianShu;
    // 转股触发比例
    public int zhuanGuChuaFaBiLi;
    // 回售触发比例
    public int huiShouChuaFaBiLi;
    // 赎回触发比例
    public int shuHuiChuaFaBiLi;
    // 是否可回售，1为可回售，0为不可回售
    public int canResale = -1;
    // 是否可转股，1为可转股，0为不可转股
    public int canConvert = -1;
    // 是否可赎回
    public int isRansom = -1;
    // 小数点位数
    public int priceDecimal, rateDecimal;

    /**
     * Resets the parsed fields to their no-data values so the instance can be reused. It leaves
     * sign, priceDecimal and rateDecimal unchanged, so a reused instance keeps the previous mask
     * and scaling until the caller sets them again.
     */
    public void clear() {
        stockCode = null;
        stockName = null;
        stockPrice = 0;
        bondCode = null;
        bondName = null;
        bondPrice = 0;
        zuiXinZhuanGuJia = 0;
        zhuanGuJiaZhi = 0;
        zhuanGuYiJiaBiLi = 0;
        chunZhaiJiaZhi = 0;
        taoLiKongJianLiLv = 0;
        daoQiRiQi = 0;
        daoQiShouYiLv = 0;
        zhaiXiangPingJi = null;
        zhuTiPingJi = null;
        // Reset to -1 rather than 0: getData shows "否" for 0 but keeps "--" for any value other
        // than 0 or 1.
        shiFouBaoHanLiXi = -1;
        daoQiShuHuiJia = 0;
        liuTongYuE = 0;
        xiaYiFuXiRi = 0;
        xiaYiHuiShouRi = 0;
        xiaYiShuHuiRi = 0;
        zhuanGuQiShiRi = 0;
        zhuanGuJieZhiRi = 0;
        huiShouQiShiRi = 0;
        shuHuiQiShiRi = 0;
        zhuanGuManZuTianShu = 0;
        huiShouManZuTianShu = 0;
        shuHuiManZuTianShu = 0;
        zhuanGuJiSuanTianShu = 0;
        huiShouJiSuanTianShu = 0;
        shuHuiJiSuanTianShu = 0;
        zhuanGuChuFaJinDu = 0;
        huiShouChuFaJinDu = 0;
        shuHuiChuFaJinDu = 0;
        zhuanGuChuFaJia = 0;
        huiShouChuFaJia = 0;
        shuHuiChuFaJia = 0;
        stockZhangFu = 0;
        bondZhangFu = 0;
        liangBi = 0;
        chengJiaoE = 0;
        zhuanGuDaBiaoTianShu = 0;
        huiShouDaBiaoTianShu = 0;
        shuHuiDaBiaoTianShu = 0;
        zhuanGuChuaFaBiLi = 0;
        huiShouChuaFaBiLi = 0;
        shuHuiChuaFaBiLi = 0;
        // Same -1 sentinel as shiFouBaoHanLiXi, so the yes/no columns show "--" until a value has
        // been read.
        canConvert = -1;
        canResale = -1;
        isRansom = -1;
    }

    /**
     * Reads one record from buf, consuming a block only when its bit in sign is set, going from
     * bit 0 upward. The buffer carries no field tags, so the blocks must be read in exactly this
     * order and with exactly these widths (string, int, short, byte, long, char); one extra or
     * missing read shifts every later field. Fields whose bit is clear keep their previous value,
     * so call clear first when reusing an instance. For example, sign 0x25 reads stockCode, then
     * stockPrice, then bondPrice.
     */
    public void parseData(ParseResponse buf) {
        if ((this.sign & 0x01) != 0) {// 正股代码
            String val = buf.readString();
            this.stockCode = val;
        }
        if ((this.sign & 0x02) != 0) {// 正股名称
            String val = buf.readString();
            this.stockName = val;
        }
        if ((this.sign & 0x04) != 0) {// 正股价
            long val = buf.readIntToLong();
            this.stockPrice = val;
        }
        if ((this.sign & 0x08) != 0) {// 转债代码
            String val = buf.readString();
            this.bondCode = val;
        }
        if ((this.sign & 0x10) != 0) {// 转债名称
            String val = buf.readString();
            this.bondName = val;
        }
        if ((this.sign & 0x20) != 0) {// 转债价
            long val = buf.readIntToLong();
            this.bondPrice = val;
        }
        if ((this.sign & 0x40) != 0) {// 最新转股价
            long val = buf.readIntToLong();
            this.zuiXinZhuanGuJia = val;
        }
        if ((this.sign & 0x80) != 0) {// 转股价值
            long val = buf.readIntToLong();
            this.zhuanGuJiaZhi = val;
            // Bit 0x80 carries two values back to back: the premium ratio follows the conversion
            // value via readInt and has no bit of its own.
            this.zhuanGuYiJiaBiLi = buf.readInt();// 转股溢价比例
        }
        if ((this.sign & 0x100) != 0) {// 纯债价值
            long val = buf.readIntToLong();
            this.chunZhaiJiaZhi = val;
        }
        if ((this.sign & 0x200) != 0) {// 套利空间利率
            int val = buf.readInt();
            this.taoLiKongJianLiLv = val;
        }
        if ((this.sign & 0x400) != 0) {// 到期日期
            long val = buf.readIntToLong();
            this.daoQiRiQi = val;
        }
        if ((this.sign & 0x800) != 0) {// 到期税前收益率
            int val = buf.readInt();
            this.daoQiShouYiLv = val;
        }
        if ((this.sign & 0x1000) != 0) {// 债项评级
            String val = buf.readString();
            this.zhaiXiangPingJi = val;
        }
        if ((this.sign & 0x2000) != 0) {// 主体评级
            String val = buf.readString();
            this.zhuTiPingJi = val;
        }
        if ((this.sign & 0x4000) != 0) {// 是否包含利息
            // Bit 0x4000 also carries two values: a one-byte flag that getData shows as 是 for 1
            // and 否 for 0, followed by the maturity redemption price.
            int val = buf.readByte();
            this.shiFouBaoHanLiXi = val;
            this.daoQiShuHuiJia = buf.readIntToLong();// 到期赎回价
        }
        if ((this.sign & 0x8000) != 0) {// 流通余额
            long val = buf.readIntToLong();
            this.liuTongYuE = val;
        }
        if ((this.sign & 0x10000) != 0) {// 下一付息日、下一回售日、下一赎回日
            // One bit gates all three dates, so they are always read together in this order:
            // payment, put, call.
            this.xiaYiFuXiRi = buf.readIntToLong();
            this.xiaYiHuiShouRi = buf.readIntToLong();
            this.xiaYiShuHuiRi = buf.readIntToLong();
        }
        if ((this.sign & 0x20000) != 0) {// 转股起始日
            long val = buf.readIntToLong();
            this.zhuanGuQiShiRi = val;
        }
        if ((this.sign & 0x40000) != 0) {// 回售起始日
            long val = buf.readIntToLong();
            this.huiShouQiShiRi = val;
        }
        if ((this.sign & 0x80000) != 0) {// 赎回起始日
            long val = buf.readIntToLong();
            this.shuHuiQiShiRi = val;
        }
        if ((this.sign & 0x100000) != 0) {// 转股满足天数
            // The day-count blocks are read with readShort, while the date and price blocks around
            // them use readIntToLong; each width must match what the sender wrote.
            int val = buf.readShort();
            this.zhuanGuManZuTianShu = val;
        }
        if ((this.sign & 0x200000) != 0) {// 回售满足天数
            int val = buf.readShort();
            this.huiShouManZuTianShu = val;
        }
        if ((this.sign & 0x400000) != 0) {// 赎回满足天数
            int val = buf.readShort();
            this.shuHuiManZuTianShu = val;
        }
        if ((this.sign & 0x800000) != 0) {// 转股计算天数
            int val = buf.readShort();
            this.zhuanGuJiSuanTianShu = val;
        }
        if ((this.sign & 0x1000000) != 0) {// 回售计算天数
            int val = buf.readShort();
            this.huiShouJiSuanTianShu = val;
        }
        if ((this.sign & 0x2000000) != 0) {// 赎回计算天数
            int val = buf.readShort();
            this.shuHuiJiSuanTianShu = val;
        }
        if ((this.sign & 0x4000000) != 0) {// 转股触发进度
            long val = buf.readIntToLong();
            this.zhuanGuChuFaJinDu = val;
        }
        if ((this.sign & 0x8000000) != 0) {// 回售触发进度
            long val = buf.readIntToLong();
            this.huiShouChuFaJinDu = val;
        }
        if ((this.sign & 0x10000000) != 0) {// 赎回触发进度
            long val = buf.readIntToLong();
            this.shuHuiChuFaJinDu = val;
        }
        if ((this.sign & 0x20000000) != 0) {// 转股触发价
            long val = buf.readIntToLong();
            this.zhuanGuChuFaJia = val;
        }
        if ((this.sign & 0x40000000) != 0) {// 回售触发价
            long val = buf.readIntToLong();
            this.huiShouChuFaJia = val;
        }
        // From bit 31 on, the masks need the L suffix. The int literal 0x80000000 is negative and
        // would widen to a long with all upper 32 bits set, so the test would pass whenever any
        // higher bit is set.
        if ((this.sign & 0x80000000L) != 0) {// 赎回触发价
            long val = buf.readIntToLong();
            this.shuHuiChuFaJia = val;
        }
        if ((this.sign & 0x100000000L) != 0) {// 正股涨幅
            int val = buf.readInt();
            this.stockZhangFu = val;
        }
        if ((this.sign & 0x200000000L) != 0) {// 转债涨幅
            int val = buf.readInt();
            this.bondZhangFu = val;
        }
        if ((this.sign & 0x400000000L) != 0) {// 转股达标天数
            int val = buf.readShort();
            this.zhuanGuDaBiaoTianShu = val;
        }
        if ((this.sign & 0x800000000L) != 0) {// 回售达标天数
            int val = buf.readShort();
            this.huiShouDaBiaoTianShu = val;
        }
        if ((this.sign & 0x1000000000L) != 0) {// 赎回达标天数
            int val = buf.readShort();
            this.shuHuiDaBiaoTianShu = val;
        }
        if ((this.sign & 0x2000000000L) != 0) {// 转股触发比例
            int val = buf.readInt();
            this.zhuanGuChuaFaBiLi = val;
        }
        if ((this.sign & 0x4000000000L) != 0) {// 回售触发比例
            int val = buf.readInt();
            this.huiShouChuaFaBiLi = val;
        }
        if ((this.sign & 0x8000000000L) != 0) {// 赎回触发比例
            int val = buf.readInt();
            this.shuHuiChuaFaBiLi = val;
        }
        // Bit 0x10000000000 pairs the volume ratio (short) with turnover (int-sized); getData
        // multiplies turnover by 10000 when showing it.
        if ((this.sign & 0x10000000000L) != 0) {// 债券量比
            int val = buf.readShort();
            this.liangBi = val;
            this.chengJiaoE = buf.readIntToLong();// 债券成交额
        }

        // Blocks that are not kept must still be read value by value with the same widths, so that
        // later flagged fields start at the right offset.
        if ((this.sign & 0x20000000000L) != 0) {// 未使用的字段，仅按顺序读过
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
        }
        if ((this.sign & 0x40000000000L) != 0) {// 未使用的字段，仅按顺序读过
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
        }
        // This block mixes widths (four int-sized reads, two longs, another int-sized read, an
        // int, a char, then another int-sized read) and must be consumed with exactly these calls
        // to stay aligned.
        if ((this.sign & 0x80000000000L) != 0) {// 未使用的字段，仅按顺序读过
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readIntToLong();
            buf.readLong();
            buf.readLong();
            buf.readIntToLong();
            buf.readInt();
            buf.readChar();
            buf.readIntToLong();
        }

        if ((this.sign & 0x100000000000L) != 0) {// 未使用的字段，仅按顺序读过
            buf.readByte();
            buf.readByte();
        }
        // Three one-byte flags (resale, convert, redeem), followed by a byte and an int-sized
        // value that are read only to advance the cursor. The local canResale shadows the field,
        // hence the explicit this.
        if ((this.sign & 0x200000000000L) != 0) {// 是否可回售
            int canResale = buf.readByte();
            this.canResale = canResale;
            //是否可转股
            this.canConvert = buf.readByte();
            //是否可赎回
            this.isRansom = buf.readByte();
            // 未使用的字段，仅按顺序读过
            buf.readByte();
            buf.readIntToLong();
        }

        // The conversion end date sits at bit 46, the highest bit checked here; data for any
        // higher bit is not consumed by this method.
        if ((this.sign & 0x400000000000L) != 0) {// 转股截止日期
            long date = buf.readIntToLong();
            this.zhuanGuJieZhiRi = date;
        }
    }

    /**
     * Maps a column title to a color from Drawer.getColor, using the signed value that column
     * depends on. The stock price and quote titles take their color from stockZhangFu, and the
     * bond price and quote titles from bondZhangFu, so a price column is colored by its change.
     * Returns -1 for a null title or any title not listed.
     */
    public int getColor(String title) {
        if (title == null)
            return -1;
        switch (title) {
            case Name.ZHUAN_GU_YI_JIA_BI_LI:
            case Name.ZHUAN_GU_YI_JIA_BI_LI2:
            case Name.ZHUAN_GU_YI_JIA_BI_LI3:
                return Drawer.getColor(zhuanGuYiJiaBiLi);
            case Name.TAO_LI_KONG_JIAN_LI_LV:
            case Name.TAO_LI_KONG_JIAN_LI_LV2:
                return Drawer.getColor(taoLiKongJianLiLv);
            case Name.STOCK_ZHANG_FU:
            case Name.STOCK_PRICE:
            case Name.STOCK_PRICE2:
            case Name.STOCK_INFO:
                return Drawer.getColor(stockZhangFu);
            case Name.BOND_ZHANG_FU:
            case Name.BOND_ZHANG_FU2:
            case Name.BOND_PRICE:
            case Name.BOND_PRICE2:
            case Name.BOND_INFO:
                return Drawer.getColor(bondZhangFu);
        }
        return -1;
    }

    /**
     * Turns a column title into display text for the matching field. A null title gives "--", an
     * unknown title gives "没有解析的字段", and any case that leaves the result null or empty (such as a
     * null stockName) becomes "--" through the final isEmpty check. Titles that share a case are
     * aliases in Name.
     */
    public String getData(String title) {
        String ret = "--";
        if (title != null) {
            switch (title) {
                case Name.STOCK_CODE:
                    ret = Functions.getRealCode(stockCode);
                    break;
                case Name.STOCK_NAME:
                case Name.STOCK_NAME2:
                    ret = stockName;
                    break;
                case Name.STOCK_PRICE:
                case Name.STOCK_PRICE2:
                    // Both stock and bond prices scale by the same priceDecimal; stock prices pass
                    // 2 as the last argument, while bond and the other prices pass 3.
                    ret = Drawer.formatPrice(stockPrice, priceDecimal, 2);
                    break;
                case Name.STOCK_INFO:
                    // Price and change are joined with "#" into one string. The change goes
                    // through getPercent(value), so a zero change shows as "--" after the "#".
                    ret = Drawer.formatPrice(stockPrice, priceDecimal, 2) + "#" + getPercent(stockZhangFu);
                    break;
                case Name.BOND_CODE:
                    ret = bondCode;
                    break;
                case Name.BOND_NAME:
                    ret = bondName;
                    break;
                case Name.BOND_PRICE:
                case Name.BOND_PRICE2:
                    ret = Drawer.formatPrice(bondPrice, priceDecimal, 3);
                    break;
                case Name.BOND_INFO:
                    ret = Drawer.formatPrice(bondPrice, priceDecimal, 3) + "#" + getPercent(bondZhangFu);
                    break;
                case Name.ZUI_XIN_ZHUAN_GU_JIA:
                case Name.ZUI_XIN_ZHUAN_GU_JIA2:
                    ret = Drawer.formatPrice(zuiXinZhuanGuJia, priceDecimal, 3);
                    break;
                case Name.ZHUAN_GU_JIA_ZHI:
                    ret = Drawer.formatPrice(zhuanGuJiaZhi, priceDecimal, 3);
                    break;
                case Name.ZHUAN_GU_YI_JIA_BI_LI:
                case Name.ZHUAN_GU_YI_JIA_BI_LI2:
                case Name.ZHUAN_GU_YI_JIA_BI_LI3:
                    // Passing hasData true makes a zero premium still print as a percentage
                    // instead of "--". With rateDecimal 4, 1234 is divided by 10^2 to give 12.34,
                    // formatted with two decimals with % appended.
                    ret = getPercent(zhuanGuYiJiaBiLi, true);
                    break;
                case Name.CHUN_ZHAI_JIA_ZHI:
                    ret = Drawer.formatPrice(chunZhaiJiaZhi, priceDecimal, 3);
                    break;
                case Name.TAO_LI_KONG_JIAN_LI_LV:
                case Name.TAO_LI_KONG_JIAN_LI_LV2:
                    // getDecimal divides by the full 10^rateDecimal and adds no percent sign, so
                    // 1234 at rateDecimal 4 becomes 0.1234 before formatting to three decimals.
                    ret = getDecimal(taoLiKongJianLiLv, true);
                    break;
                case Name.DAO_QI_RI_QI:
                case Name.DAO_QI_RI_QI2:
                    ret = getTime(daoQiRiQi);
                    break;
                case Name.DAO_QI_SHOU_YI_LV:
                case Name.DAO_QI_SHOU_YI_LV2:
                case Name.DAO_QI_SHOU_YI_LV3:
                    // getPercent2 divides by 10^rateDecimal rather than 10^(rateDecimal-2), so
                    // 1234 at rateDecimal 4 becomes 0.1234, shown with two decimals and %.
                    ret = getPercent2(daoQiShouYiLv, true);
                    break;
                case Name.ZHAI_XIANG_PING_JI:
                    ret = TextUtils.isEmpty(zhaiXiangPingJi) ? ret : zhaiXiangPingJi;
                    break;
                case Name.ZHU_TI_PING_JI:
                    ret = TextUtils.isEmpty(zhuTiPingJi) ? ret : zhuTiPingJi;
                    break;
                case Name.SHI_FOU_BAO_HAN_LI_XI:
                    // The -1 sentinel matches neither branch and keeps "--".
                    if (shiFouBaoHanLiXi == 1) {
                        ret = "是";
                    } else if (shiFouBaoHanLiXi == 0) {
                        ret = "否";
                    }
                    break;
                case Name.DAO_QI_SHU_HUI_JIA:
                    ret = Drawer.formatPrice(daoQiShuHuiJia, priceDecimal, 3);
                    break;
                case "到期赎回溢价率":
                    // Both prices share priceDecimal, so the scale cancels. A redemption price of
                    // 11000 over a bond price of 10000 gives 110 - 100 = 10, shown with two
                    // decimals and %. A zero on either side leaves "--" and skips the division.
                    if (daoQiShuHuiJia != 0 && bondPrice != 0) {
                        ret = Drawer.formatNumberWithDecimal(daoQiShuHuiJia * 100f / bondPrice - 100, 2) + "%";
                    }
                    break;
                case Name.LIU_TONG_YU_E:
                case Name.LIU_TONG_YU_E2:
                case Name.LIU_TONG_YU_E3:
                    // A zero balance stays "--"; otherwise the stored value is multiplied by 10000
                    // in long arithmetic and passed as a string to Functions.StringToWanYi.
                    if (liuTongYuE != 0)
                        ret = Functions.StringToWanYi(String.valueOf(liuTongYuE * 10000));
                    break;
                case Name.XIA_YI_FU_XI_RI:
                    ret = getTime(xiaYiFuXiRi);
                    break;
                case Name.XIA_YI_HUI_SHOU_RI:
                    ret = getTime(xiaYiHuiShouRi);
                    break;
                case Name.XIA_YI_SHU_HUI_RI:
                    ret = getTime(xiaYiShuHuiRi);
                    break;
                case Name.ZHUAN_GU_QI_SHI_RI:
                    ret = getTime(zhuanGuQiShiRi);
                    break;
                case Name.HUI_SHOU_QI_SHI_RI:
                    ret = getTime(huiShouQiShiRi);
                    break;
                case Name.SHU_HUI_QI_SHI_RI:
                    ret = getTime(shuHuiQiShiRi);
                    break;
                case Name.ZHUAN_GU_MAN_ZU_TIAN_SHU:
                    // Day counts go through getDuaration, which prints 0 as "--".
                    ret = getDuaration(zhuanGuManZuTianShu);
                    break;
                case Name.HUI_SHOU_MAN_ZU_TIAN_SHU:
                    ret = getDuaration(huiShouManZuTianShu);
                    break;
                case Name.SHU_HUI_MAN_ZU_TIAN_SHU:
                    ret = getDuaration(shuHuiManZuTianShu);
                    break;
                case Name.ZHUAN_GU_JI_SUAN_TIAN_SHU:
                    ret = getDuaration(zhuanGuJiSuanTianShu);
                    break;
                case Name.HUI_SHOU_JI_SUAN_TIAN_SHU:
                    ret = getDuaration(huiShouJiSuanTianShu);
                    break;
                case Name.SHU_HUI_JI_SUA_NTIAN_SHU:
                    ret = getDuaration(shuHuiJiSuanTianShu);
                    break;
                case Name.ZHUAN_GU_CHU_FA_JIN_DU:
                case Name.ZHUAN_GU_CHU_FA_JIN_DU2:
                    // Progress above 10^rateDecimal is capped at "100.00%"; values at or below it
                    // go through getPercent. With rateDecimal 4, 12000 shows "100.00%", 10000
                    // becomes 100 and 8500 becomes 85 before formatting, and 0 shows "--" because
                    // hasData is false.
                    ret = zhuanGuChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" : getPercent(zhuanGuChuFaJinDu);
                    break;
                case Name.HUI_SHOU_CHU_FA_JIN_DU:
                    ret = huiShouChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" : getPercent(huiShouChuFaJinDu);
                    break;
                case Name.SHU_HUI_CHU_FA_JIN_DU:
                    ret = shuHuiChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" : getPercent(shuHuiChuFaJinDu);
                    break;
                case Name.ZHUAN_GU_CHU_FA_JIA:
                case Name.ZHUAN_GU_CHU_FA_JIA2:
                    ret = Drawer.formatPrice(zhuanGuChuFaJia, priceDecimal, 3);
                    break;
                case Name.HUI_SHOU_CHU_FA_JIA:
                    ret = Drawer.formatPrice(huiShouChuFaJia, priceDecimal, 3);
                    break;
                case Name.SHU_HUI_CHU_FA_JIA:
                    ret = Drawer.formatPrice(shuHuiChuFaJia, priceDecimal, 3);
                    break;
                case Name.STOCK_ZHANG_FU:
                    ret = getPercent(stockZhangFu);
                    break;
                case Name.BOND_ZHANG_FU:
                case Name.BOND_ZHANG_FU2:
                    ret = getPercent(bondZhangFu);
                    break;
                case Name.BOND_ZHANG_LIANGBI:
                    // The volume ratio is formatted by StockChartUtility with 2 as its argument,
                    // not through the rateDecimal helpers.
                    ret = StockChartUtility.formatPrice(liangBi, 2);
                    break;
                case Name.BOND_ZHANG_CJE:
                    // Turnover is multiplied by 10000 before formatting, like the balance; zero is
                    // not special-cased here.
                    ret = Functions.formatNumStringBase(chengJiaoE * 10000);
                    break;
                // These three titles are literals, not Name constants; they show the 达标 day
                // counts, with 0 shown as "--" by getDuaration.
                case "向下修正已满足天数":
                    ret = getDuaration(zhuanGuDaBiaoTianShu);
                    break;
                case "提前回售已满足天数":
                    ret = getDuaration(huiShouDaBiaoTianShu);
                    break;
                case "提前赎回已满足天数":
                    ret = getDuaration(shuHuiDaBiaoTianShu);
                    break;
                case Name.BOND_CAN_RESALE:
                    // As with shiFouBaoHanLiXi, -1 keeps "--".
                    if (canResale == 0) {
                        ret = "否";
                    } else if (canResale == 1) {
                        ret = "是";
                    }
                    break;
                case Name.BOND_CAN_CONVERT:
                    if (canConvert == 0) {
                        ret = "否";
                    } else if (canConvert == 1) {
                        ret = "是";
                    }
                    break;
                case "达到回售触发价需下跌":
                    // Percentage by which the stock price differs from the put trigger price: a
                    // trigger of 7000 against a price of 10000 gives 70 - 100 = -30, so a required
                    // drop comes out negative. stockPrice is checked for 0 first so the division
                    // is skipped.
                    if (stockPrice == 0)
                        ret = "--";
                    else {
                        ret = Drawer.formatNumberWithDecimal(huiShouChuFaJia * 100f / stockPrice - 100, 2) + "%";
                    }
                    break;
                case "达到赎回触发价需下跌":
                    if (stockPrice == 0)
                        ret = "--";
                    else {
                        ret = Drawer.formatNumberWithDecimal(shuHuiChuFaJia * 100f / stockPrice - 100, 2) + "%";
                    }
                    break;
                case "达到修正触发价需下跌":
                    // The correction case uses zhuanGuChuFaJia, the same field shown for 转股触发价 and
                    // 修正触发价.
                    if (stockPrice == 0)
                        ret = "--";
                    else {
                        ret = Drawer.formatNumberWithDecimal(zhuanGuChuFaJia * 100f / stockPrice - 100, 2) + "%";
                    }
                    break;
                case Name.ZHUAN_GU_JIE_ZHI_RI:
                    ret = getTime(zhuanGuJieZhiRi);
                    break;
                case "提前赎回触发条件":
                    // Builds "shuHuiJiSuanTianShu[shuHuiManZuTianShu]<ratio" only when all three
                    // parts are non-zero. For example, 30, 15 and a ratio of 13000 at rateDecimal
                    // 4 give 30[15]<1.3, with the ratio formatted to two places. Any zero part
                    // gives "--".
                    if (shuHuiJiSuanTianShu != 0 && shuHuiManZuTianShu != 0 && shuHuiChuaFaBiLi != 0) {
                        ret = shuHuiJiSuanTianShu + "[" + shuHuiManZuTianShu + "]" + "<" + Drawer.formatNumber(shuHuiChuaFaBiLi / Math.pow(10, rateDecimal), 2);
                    } else {
                        ret = "--";
                    }
                    break;
                case "提前回售触发条件":
                    if (huiShouJiSuanTianShu != 0 && huiShouManZuTianShu != 0 && huiShouChuaFaBiLi != 0) {
                        ret = huiShouJiSuanTianShu + "[" + huiShouManZuTianShu + "]" + "<" + Drawer.formatNumber(huiShouChuaFaBiLi / Math.pow(10, rateDecimal), 2);
                    } else {
                        ret = "--";
                    }
                    break;
                case "转股价修正触发条件":
                    // Same layout and zero rule as the call and put conditions, using the
                    // conversion-correction fields.
                    if (zhuanGuJiSuanTianShu != 0 && zhuanGuManZuTianShu != 0 && zhuanGuChuaFaBiLi != 0) {
                        ret = zhuanGuJiSuanTianShu + "[" + zhuanGuManZuTianShu + "]" + "<" + Drawer.formatNumber(zhuanGuChuaFaBiLi / Math.pow(10, rateDecimal), 2);
                    } else {
                        ret = "--";
                    }
                    break;
                default:
                    // Unknown titles return this marker text instead of "--", so a column title
                    // with no case here shows up visibly on screen.
                    ret = "没有解析的字段";
                    break;
            }
        }
        return TextUtils.isEmpty(ret) ? "--" : ret;
    }

    /**
     * Formats value / 10^rateDecimal to three decimals; with hasData false, a zero gives "--". Its
     * one caller passes true, so zero still prints.
     */
    private String getDecimal(long value, boolean hasData) {
        if (value != 0 || hasData)
            return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal)), 3);
        else
            return "--";
    }

    /**
     * Dividing by 10^(rateDecimal-2) both rescales and multiplies by 100: with rateDecimal 4, 250
     * gives 2.5 and -125 gives -1.25, then % is appended. If rateDecimal is 0 or 1, the exponent
     * is negative and the value is multiplied instead.
     */
    private String getPercent(long value, boolean hasData) {
        if (value != 0 || hasData)
            return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal - 2)), 2) + "%";
        else
            return "--";
    }

    /**
     * Divides by the full 10^rateDecimal, so the same 250 at rateDecimal 4 gives 0.025 here, two
     * orders of magnitude smaller than getPercent.
     */
    private String getPercent2(long value, boolean hasData) {
        if (value != 0 || hasData)
            return Drawer.formatNumberWithDecimal((float) (value / Math.pow(10, rateDecimal)), 2) + "%";
        else
            return "--";
    }

    /**
     * Zero maps to "--" because hasData is false; used for the change and trigger-progress
     * columns.
     */
    private String getPercent(long value) {
        return getPercent(value, false);
    }

    /**
     * Zero means no data and shows "--"; any other value, negative included, is printed as is.
     */
    public String getDuaration(long duaration) {
        if (duaration == 0)
            return "--";
        return String.valueOf(duaration);
    }

    /**
     * Reformats an eight-digit yyyyMMdd integer as yyyy/MM/dd, and shows 0 as "--". A string the
     * parser rejects is returned as its plain digits. SimpleDateFormat parses leniently by
     * default, so out-of-range months or days roll over rather than failing. A new formatter is
     * made per call, so none is shared between threads; SimpleDateFormat is not thread-safe.
     */
    public String getTime(long timeStamp) {
        if (timeStamp == 0)
            return "--";
        String tempStr = String.valueOf(timeStamp);
        try {
            SimpleDateFormat currentSdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date tempDate = currentSdf.parse(tempStr);
            // After parsing, the same formatter is switched to the output pattern, so one instance
            // serves both steps.
            currentSdf.applyLocalizedPattern("yyyy/MM/dd");
            String strNewDate = currentSdf.format(tempDate);
            return strNewDate;
        } catch (ParseException e) {
            // 无法解析时原样返回
        }
        return tempStr;
    }

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Column titles accepted by getData and getColor. Several constants are different titles for
     * one field (for example STOCK_PRICE and STOCK_PRICE2), and each alias takes effect only once
     * it is also added to the switch cases.
     */
    public interface Name {
        String STOCK_CODE = "正股代码";
        String STOCK_NAME = "正股简称";
        String STOCK_NAME2 = "正股名称";
        String STOCK_PRICE = "正股价格";
        String STOCK_PRICE2 = "正股价";
        String STOCK_INFO = "正股报价";
        String BOND_CODE = "转债代码";
        String BOND_NAME = "转债简称";
        String BOND_PRICE = "转债价格";
        String BOND_PRICE2 = "最新";
        String BOND_INFO = "转债报价";
        String BOND_CAN_CONVERT = "是否可转股";
        String BOND_CAN_RESALE = "是否可回售";
        String ZUI_XIN_ZHUAN_GU_JIA = "最新转股价";
        String ZUI_XIN_ZHUAN_GU_JIA2 = "转股价";
        String ZHUAN_GU_JIA_ZHI = "转股价值";
        String ZHUAN_GU_YI_JIA_BI_LI = "转股溢价比例";
        String ZHUAN_GU_YI_JIA_BI_LI2 = "溢价率";
        String ZHUAN_GU_YI_JIA_BI_LI3 = "转股溢价率";
        String XIA_YI_FU_XI_RI = "下一付息日";
        String XIA_YI_SHU_HUI_RI = "下一赎回日";
        String XIA_YI_HUI_SHOU_RI = "下一回售日";
        String CHUN_ZHAI_JIA_ZHI = "纯债价值";
        String TAO_LI_KONG_JIAN_LI_LV = "套利空间利率";
        String TAO_LI_KONG_JIAN_LI_LV2 = "套利空间";
        String DAO_QI_RI_QI = "到期日期";
        String DAO_QI_RI_QI2 = "到期日";
        String DAO_QI_SHOU_YI_LV = "到期收益率";
        String DAO_QI_SHOU_YI_LV2 = "税前收益";
        String DAO_QI_SHOU_YI_LV3 = "到期税前收益";
        String ZHAI_XIANG_PING_JI = "债项评级";
        String ZHU_TI_PING_JI = "主体评级";
        String SHI_FOU_BAO_HAN_LI_XI = "是否包含利息";
        String DAO_QI_SHU_HUI_JIA = "到期赎回价";
        String LIU_TONG_YU_E = "流通余额";
        String LIU_TONG_YU_E2 = "余额";
        String LIU_TONG_YU_E3 = "债券余额";
        String ZHUAN_GU_QI_SHI_RI = "转股起始日";
        String ZHUAN_GU_JIE_ZHI_RI = "转股截止日";
        String HUI_SHOU_QI_SHI_RI = "回售起始日";
        String SHU_HUI_QI_SHI_RI = "赎回起始日";
        String ZHUAN_GU_MAN_ZU_TIAN_SHU = "转股满足天数";
        String HUI_SHOU_MAN_ZU_TIAN_SHU = "回售满足天数";
        String SHU_HUI_MAN_ZU_TIAN_SHU = "赎回满足天数";
        String ZHUAN_GU_JI_SUAN_TIAN_SHU = "转股计算天数";
        String HUI_SHOU_JI_SUAN_TIAN_SHU = "回售计算天数";
        String SHU_HUI_JI_SUA_NTIAN_SHU = "赎回计算天数";
        String ZHUAN_GU_CHU_FA_JIN_DU = "转股触发进度";
        String ZHUAN_GU_CHU_FA_JIN_DU2 = "修正触发进度";
        String HUI_SHOU_CHU_FA_JIN_DU = "回售触发进度";
        String SHU_HUI_CHU_FA_JIN_DU = "赎回触发进度";
        String ZHUAN_GU_CHU_FA_JIA = "转股触发价";
        String ZHUAN_GU_CHU_FA_JIA2 = "修正触发价";
        String HUI_SHOU_CHU_FA_JIA = "回售触发价";
        String SHU_HUI_CHU_FA_JIA = "赎回触发价";
        String STOCK_ZHANG_FU = "正股涨幅";
        String BOND_ZHANG_FU = "转债涨幅";
        String BOND_ZHANG_FU2 = "涨幅";
        String BOND_ZHANG_LIANGBI = "量比";
        String BOND_ZHANG_CJE = "成交额";
    }
}
