/*
 * Decodes one bond quote record from a ParseResponse stream and turns it into display strings for
 * detail screens. parseBondItem reads a fixed header and then, guided by a bit map, only the
 * optional data blocks whose bits are set, in ascending bit order, and keeps the map in property.
 * getData and getNewPriceData walk parallel label, value and colour arrays, format the matching
 * field for each label through Drawer and BondVo, and pass labels they do not handle to getDetail.
 * Fields of blocks that were not sent keep their Java defaults, so getDetail and getMarketDate
 * check property before using several of them.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;

/**
 * 债券详情
 */

public class BondDetailItem {
    // 基本数据的位掩码, 仅表示首位
    private static final int BIT = 0x01;

    // 基本数据从第一位开始, 依次数据的位掩码
    private static final int SHIFT_MATCH = 1;   // 匹配数据
    /**
     * Each SHIFT_ value is a bit position in the bit map, and a block is present when (bitMap >>
     * shift) & BIT is non-zero; for example, bitMap 0x06 has bits 1 and 2 set, so only the match
     * block and the deal/delegate block follow the header.
     */
    private static final int SHIFT_DEAL_DELEGATE = 2;   // 成交、委托数据
    private static final int SHIFT_DEAL_STATE = 3;  // 各种成交状态
    private static final int SHIFT_OTHER = 4;   // 其他数据
    private static final int SHIFT_EXTEND_1 = 5;    // 行业、地区、企业性质、类型名、是否城投
    private static final int SHIFT_EXTEND_2 = 6;    // 发债主体代码、名称
    private static final int SHIFT_DELEGATE_DEAL = 7;   // 挂牌委托
    /**
     * SHIFT_EXTEND_3 gates the issue value date, due date, current value date and bond term;
     * SHIFT_EXTEND_4 gates the yield price, yield and yield settlement period. Bits 10 and 11 have
     * no constant and are tested with literal shifts in parseBondItem.
     */
    private static final int SHIFT_EXTEND_3 = 8;
    private static final int SHIFT_EXTEND_4 = 9;

    public String code;
    public String name;
    public byte type;       // 市场标识
    public byte priceDecimal;   // 价格保留的小数位
    public byte rateDecimal;   // 利率、利息保留的小数位
    /**
     * Holds the bitMap given to parseBondItem, so that getDetail and getMarketDate can tell
     * whether a block was read or its fields are still at their defaults.
     */
    public long property;   // 数据结构属性

    // 基本数据
    public int closePrice;  // 昨收
    public int openPrice;   // 今开
    public int maxPrice;    // 最高
    public int minPrice;    // 最低
    public int latestPrice; // 最新
    public int averagePrice;    // 均价
    public int limitUp; // 涨停
    public int limitDown;   // 跌停
    public long volume; // 总量
    public long amount; // 总额

    // 匹配数据
    public int matchPrice;  // 近价 (匹配1) 、最新价 (匹配2)
    public long matchAmount;    // 匹配成交额
    public long matchVolume;    // 匹配成交量

    // 成交、委托数据
    public long dealTime;   // 时间
    public byte dealType;   // 成交方式
    public byte valuationType;  // 计价方式
    public long latestDealPrice;    // 最近成交价
    public long dealCount;  // 成交笔数
    public long buyDeclareCount;    // 买笔数
    public long sellDeclareCount;   // 卖笔数

    // 成交状态
    public byte dealState;  // 成交状态
    public byte matchDealState; // 匹配成交状态
    public byte consultDealState;   // 协商成交状态
    public byte clickDealState; // 点击成交状态
    public byte inquiryDealState;   // 询价成交状态
    public byte biddingDealState;   // 招标成交状态
    public byte intentionDealState; // 意向成交状态

    // 挂牌委托数据
    public byte tradeType;      // 交易方式
    public long recordTime;     // 记录时间
    public long tradePrice;     // 成交价
    /**
     * getNewPriceData shows this value multiplied by 100 under the yield labels "收益率" and
     * "成交价收益率".
     */
    public long turnoverRate;   // 换手率
    public long tradeAmount;    // 成交金额
    public long settlementPeriod;   // 结算周期
    public long clearingForm;       // 清算速度
    /**
     * getNewPriceData multiplies both entrust prices by 100 before formatting them and comparing
     * them with closePrice.
     */
    public long buyEntrustPrice;    // 买入报价
    public long buyEntrustYield;    // 买入报价收益率
    public long buySettlementPeriod;    // 买方结算周期
    public long buyClearingForm;    // 买方清算速度
    public long buyTradeAmount; // 买方成交量 (面额)
    public String buyThemeStyle;    // 买方主题风格
    public String buyMerchantCode;  // 买方商户代码
    public String buyTraderCode;    // 买方交易员代码
    public long sellEntrustPrice;   // 卖出报价
    public long sellEntrustYield;   // 卖出报价收益率
    public long sellSettlementPeriod;   // 卖方结算周期
    public long sellClearingForm;   // 卖方清算速度
    public long sellTradeAmount;    // 卖方成交量 (面额)
    public String sellThemeStyle;   // 卖方主题风格
    public String sellMerchantCode; // 卖方商户代码
    public String sellTraderCode;   // 卖方交易员代码

    // 第 5 位扩展数据
    public String industry; // 行业
    public String region;   // 地区
    public String propertyName; // 企业性质
    public String typeName; // 债券类型名
    /**
     * Read as a single byte by parseExtendData1 and turned into text only through
     * BondVo.formatUrbanInvestment.
     */
    public byte urbanInvestment;    // 是否城投

    // 其他
    public byte propertyTag; // 属性标签
    public int yieldRate; // 收益率
    public int interestPerHundred; // 每百元应计利息

    /**
     * Filled by parseExtendData4 and stored at 100 times the integer read from the stream, so an
     * input of 325 is kept as 32500.
     */
    public long latestYieldRate; // 最新收益率
    public long latestYieldRatePrice; // 收益率计算价格
    public long latestSettlementPeriod;   // 收益率结算周期
    /**
     * Filled by parseExtendData3 (bit 8), not by the "other data" block that fills the fields
     * around it.
     */
    public long bondDate; // 债券期限
    public long leftPeriod; // 剩余期限
    public long couponRate; // 票面利率
    public long bondBalance; // 债券余额
    public String subjectRating; // 主体评级
    public String bondRating; // 债项评级

    // 发债主体
    public int publisherCode;
    public String publisherName;

    // 债券数据
    public String bondPrice;    // 价格
    public String bondRatio;    // 债券比率
    public String stockCode;    // 股票代码
    public String stockName;    // 股票名称
    public String stockPrice;   // 股票价格
    public String stockRatio;   // 股票比率
    /**
     * gainDate, holdDate and usableDate are filled only when bit 10 is set, and marketDate only
     * when bit 11 is set.
     */
    public int gainDate;        // 起息日期
    public int holdDate;        // 持有天数
    public int usableDate;      // 可转换日期
    public int marketDate;      // 上市日期

    // 发行起息日
    public long dateOfValue;
    // 到期日
    public long dateDue;
    // 本次付息起息日
    public long currDateOfValue;

    public int[] colors;

    /**
     * Fills datas and colors for the labels in names, used for the main quote view. names and
     * colors must be at least as long as datas. Index 0 always gets the bond name, whatever
     * names[0] holds. Every other entry is chosen by its label text, and unknown labels go to
     * getDetail. Any null or empty result becomes "--".
     */
    public static void getData(@NonNull String[] names, @NonNull String[] datas, @NonNull int[] colors,
                               @NonNull BondDetailItem item) {
        for (int i = 0; i < datas.length; i++) {
            // -1 means no specific colour; only the latest-price and yield cases overwrite it.
            colors[i] = -1;

            if (i == 0) {
                // 名字
                datas[i] = item.name;
                continue;
            }

            // names[i] must not be null for i > 0, because a switch on a null String throws
            // NullPointerException.
            String name = names[i];
            switch (name) {
                case "最新":
                    // If formatBond renders latestPrice as "--", the cell shows closePrice
                    // instead, but the colour below is still computed from latestPrice.
                    datas[i] = Drawer.formatBond(item.latestPrice, item.priceDecimal).equals("--") ?
                            Drawer.formatPrice(item.closePrice, item.priceDecimal) : Drawer.formatBond(item.latestPrice, item
                            .priceDecimal);
                    // The colour uses the price and its change from closePrice; for example,
                    // latestPrice 100500 with closePrice 100000 passes a change of +500.
                    colors[i] = Drawer.getColorWithTheme(item.latestPrice, item.latestPrice - item.closePrice);
                    break;
                case "开盘":
                    datas[i] = Drawer.formatPrice(item.openPrice, item.priceDecimal);
                    break;
                case "昨收":
                    datas[i] = Drawer.formatPrice(item.closePrice, item.priceDecimal);
                    break;
                case "收益率":
                    // latestYieldRate already holds 100 times the value read from the stream, so
                    // formatYield receives that scaled number.
                    datas[i] = BondVo.formatYield(item.latestYieldRate);
                    colors[i] = Drawer.getColorWithTheme(item.latestYieldRate);
                    break;
                case "到期日":
                    datas[i] = BondVo.formatDate(item.dateDue);
                    break;
                case "发行起息日":
                    datas[i] = BondVo.formatDate(item.dateOfValue);
                    break;
                case "地区":
                case "所属地区":
                    datas[i] = item.region;
                    break;
                case "行业":
                case "所属行业":
                    datas[i] = item.industry;
                    break;
                case "是否城投":
                    datas[i] = BondVo.formatUrbanInvestment(item.urbanInvestment);
                    break;
                case "企业性质":
                    datas[i] = item.propertyName;
                    break;
                case "发债公司":
                    datas[i] = item.publisherName;
                    break;
                case "沪深债券":
                    datas[i] = item.name;
                    break;
                case "票面利率":
                    datas[i] = BondVo.formatRate(item.couponRate, item.rateDecimal);
                    break;
                case "交易状态":
                    datas[i] = BondVo.formatDealState(item.dealState);
                    break;
                case "本次付息起息日":
                    datas[i] = BondVo.formatDate(item.currDateOfValue);
                    break;
                case "收益率结算周期":
                    datas[i] = BondVo.formatSettlementPeriod(item.latestSettlementPeriod);
                    break;
                case "收益率计算价格":
                    datas[i] = BondVo.formatPrice(item.latestYieldRatePrice, item.priceDecimal);
                    break;
                default: {
                    // Labels without a case here, such as "总量" or "最高", are resolved by getDetail,
                    // which returns "--" for keys it does not know.
                    datas[i] = item.getDetail(names[i]);
                    break;
                }
            }
            // TextUtils.isEmpty is true for both null and "", so fields never read, such as region
            // when bit 5 was absent, are shown as "--".
            if (TextUtils.isEmpty(datas[i])) {
                datas[i] = "--";
            }
        }
    }

    /**
     * Follows the same contract as getData, but covers listing quotes built mostly from the
     * delegate block read under bit 7. Prices come from tradePrice and the entrust prices, and
     * colours are set only for the trade, bid and ask prices.
     */
    public static void getNewPriceData(@NonNull String[] names, @NonNull String[] datas, @NonNull int[] colors,
                                       @NonNull BondDetailItem item) {
        for (int i = 0; i < datas.length; i++) {
            colors[i] = -1;

            if (i == 0) {
                // 名字
                datas[i] = item.name;
                continue;
            }

            String name = names[i];
            switch (name) {
                case "成交价":
                    datas[i] = Drawer.formatPrice(item.tradePrice, item.priceDecimal);
                    // tradePrice is a long here, so the change from closePrice is computed in long
                    // arithmetic before being passed to Drawer.
                    colors[i] = Drawer.getColorWithTheme(item.tradePrice, item.tradePrice - item.closePrice);
                    break;
                case "收益率":
                case "成交价收益率":
                    // turnoverRate is scaled by 100 to match the way latestYieldRate is stored;
                    // for example, 350 becomes 35000 before formatting.
                    datas[i] = BondVo.formatYield(item.turnoverRate * 100);
                    break;
                case "报买价":
                    // For example, buyEntrustPrice 1005 becomes 100500. With closePrice 100000,
                    // the colour is then derived from a change of +500.
                    datas[i] = Drawer.formatPrice(item.buyEntrustPrice * 100, item.priceDecimal);
                    colors[i] = Drawer.getColorWithTheme(item.buyEntrustPrice * 100, item.buyEntrustPrice * 100 - item.closePrice);
                    break;
                case "报卖价":
                    datas[i] = Drawer.formatPrice(item.sellEntrustPrice * 100, item.priceDecimal);
                    colors[i] = Drawer.getColorWithTheme(item.sellEntrustPrice * 100, item.sellEntrustPrice * 100 - item.closePrice);
                    break;
                case "报买价收益率":
                    // Unlike turnoverRate above, the entrust yields are passed to formatYield
                    // without scaling.
                    datas[i] = BondVo.formatYield(item.buyEntrustYield);
                    break;
                case "报卖价收益率":
                    datas[i] = BondVo.formatYield(item.sellEntrustYield);
                    break;
                case "开盘":
                    datas[i] = Drawer.formatPrice(item.openPrice, item.priceDecimal);
                    break;
                case "昨收":
                    datas[i] = Drawer.formatPrice(item.closePrice, item.priceDecimal);
                    break;
                case "发行起息日":
                    datas[i] = BondVo.formatDate(item.dateOfValue);
                    break;
                case "到期日":
                    datas[i] = BondVo.formatDate(item.dateDue);
                    break;
                case "本次付息起息日":
                    datas[i] = BondVo.formatDate(item.currDateOfValue);
                    break;
                case "发债公司":
                    datas[i] = item.publisherName;
                    break;
                case "票面利率":
                    datas[i] = BondVo.formatRate(item.couponRate, item.rateDecimal);
                    break;
                case "企业性质":
                    datas[i] = item.propertyName;
                    break;
                case "是否城投":
                    datas[i] = BondVo.formatUrbanInvestment(item.urbanInvestment);
                    break;
                case "债券期限":
                    datas[i] = BondVo.formatBondPeriod(item.bondDate);
                    break;
                case "剩余期限":
                    datas[i] = BondVo.formatLeftPeriod(item.leftPeriod);
                    break;
                case "所属地区":
                case "地区":
                    datas[i] = item.region;
                    break;
                case "行业":
                case "所属行业":
                    datas[i] = item.industry;
                    break;
                case "交易方式":
                    datas[i] = BondVo.formatBondDealType(item.tradeType);
                    break;
                case "交易状态":
                    datas[i] = BondVo.formatDealState(item.dealState);
                    break;
                case "记录时间":
                    datas[i] = BondVo.formatTime(item.recordTime);
                    break;
                case "成交金额":
                    // The amount is formatted from both tradeAmount and tradePrice with the price
                    // precision, while the volume labels below format tradeAmount alone.
                    datas[i] = BondVo.formatAmount(item.tradeAmount, item.tradePrice, item.priceDecimal);
                    break;
                case "收益率结算周期":
                    datas[i] = BondVo.formatSettlementPeriod(item.latestSettlementPeriod);
                    break;
                case "报买量（面额）":
                    datas[i] = BondVo.formatVolume(item.buyTradeAmount);
                    break;
                case "报卖量（面额）":
                    datas[i] = BondVo.formatVolume(item.sellTradeAmount);
                    break;
                case "成交量（面额）":
                case "成交量":
                    // Both volume labels read the same tradeAmount field used for "成交金额",
                    // formatted here as a volume.
                    datas[i] = BondVo.formatVolume(item.tradeAmount);
                    break;
                default: {
                    datas[i] = item.getDetail(names[i]);
                    break;
                }
            }
            if (TextUtils.isEmpty(datas[i])) {
                datas[i] = "--";
            }
        }
    }

    /**
     * Returns emptyColor when data is exactly "--", the placeholder written by the fill methods;
     * otherwise it returns trueColor.
     */
    public static int getColor(String data, int emptyColor, int trueColor) {
        return TextUtils.equals(data, "--") ? emptyColor : trueColor;
    }

    /**
     * Reads the bit 0 block. Each read advances res, so the assignments must stay in stream order;
     * swapping two of them silently exchanges their values.
     */
    private static void parseBaseData(ParseResponse res, BondDetailItem item) {
        item.closePrice = res.readInt();
        item.openPrice = res.readInt();
        item.maxPrice = res.readInt();
        item.minPrice = res.readInt();
        item.latestPrice = res.readInt();
        item.averagePrice = res.readInt();
        item.limitUp = res.readInt();
        item.limitDown = res.readInt();
        // volume and amount are read with readMWORD, unlike the int prices above.
        item.volume = res.readMWORD();
        item.amount = res.readMWORD();
    }

    /**
     * Reads the bit 1 block: one int price followed by two readMWORD values, amount before volume.
     */
    private static void parseMatchData(ParseResponse res, BondDetailItem item) {
        item.matchPrice = res.readInt();
        item.matchAmount = res.readMWORD();
        item.matchVolume = res.readMWORD();
    }

    /**
     * Reads the bit 2 block. Its time and counts come from readDWORD, its two type bytes from
     * readByte, and latestDealPrice from readInt widened to long.
     */
    private static void parseDealDelegateData(ParseResponse res, BondDetailItem item) {
        item.dealTime = res.readDWORD();
        item.dealType = res.readByte();
        item.valuationType = res.readByte();
        item.latestDealPrice = res.readInt();
        item.dealCount = res.readDWORD();
        item.buyDeclareCount = res.readDWORD();
        item.sellDeclareCount = res.readDWORD();
    }

    /**
     * Reads the bit 3 block of seven state bytes in a fixed order; getDealState maps
     * BondConst.BondDeal values onto these fields.
     */
    private static void parseDealStateData(ParseResponse res, BondDetailItem item) {
        item.dealState = res.readByte();
        item.matchDealState = res.readByte();
        item.consultDealState = res.readByte();
        item.clickDealState = res.readByte();
        item.inquiryDealState = res.readByte();
        item.biddingDealState = res.readByte();
        item.intentionDealState = res.readByte();
    }

    /**
     * Reads the bit 4 block. couponRate and bondBalance are read as ints and widened to long, and
     * the two ratings are strings read last.
     */
    private static void parseOtherData(ParseResponse res, BondDetailItem item) {
        item.propertyTag = res.readByte();
        item.yieldRate = res.readInt();
        item.interestPerHundred = res.readInt();
        item.leftPeriod = res.readDWORD();
        item.couponRate = res.readInt();
        item.bondBalance = res.readInt();
        item.subjectRating = res.readString();
        item.bondRating = res.readString();
    }

    /**
     * Reads the bit 5 block: four strings followed by the urban-investment flag byte.
     */
    private static void parseExtendData1(ParseResponse res, BondDetailItem item) {
        item.industry = res.readString();
        item.region = res.readString();
        item.propertyName = res.readString();
        item.typeName = res.readString();
        item.urbanInvestment = res.readByte();
    }

    /**
     * Reads the bit 7 block: the trade fields, then the buy side and then the sell side. Each side
     * has price, yield, settlement period, clearing form and amount, followed by three strings.
     */
    private static void parseDelegateAndState(ParseResponse res, BondDetailItem item) {
        item.tradeType = res.readByte();
        item.recordTime = res.readInt();
        item.tradePrice = res.readDWORD();
        item.turnoverRate = res.readInt();
        item.tradeAmount = res.readDWORD();
        item.settlementPeriod = res.readDWORD();
        item.clearingForm = res.readDWORD();
        item.buyEntrustPrice = res.readDWORD();
        item.buyEntrustYield = res.readInt();
        item.buySettlementPeriod = res.readDWORD();
        item.buyClearingForm = res.readDWORD();
        item.buyTradeAmount = res.readDWORD();
        item.buyThemeStyle = res.readString();
        item.buyMerchantCode = res.readString();
        item.buyTraderCode = res.readString();
        item.sellEntrustPrice = res.readDWORD();
        item.sellEntrustYield = res.readInt();
        item.sellSettlementPeriod = res.readDWORD();
        item.sellClearingForm = res.readDWORD();
        item.sellTradeAmount = res.readDWORD();
        item.sellThemeStyle = res.readString();
        item.sellMerchantCode = res.readString();
        item.sellTraderCode = res.readString();
    }

    /**
     * Reads the bit 8 block of four readDWORD values: value date, due date, current value date and
     * bond term.
     */
    private static void parseExtendData3(ParseResponse res, BondDetailItem item) {
        item.dateOfValue = res.readDWORD();
        item.dateDue = res.readDWORD();
        item.currDateOfValue = res.readDWORD();
        item.bondDate = res.readDWORD();
    }

    private static void parseExtendData4(ParseResponse res, BondDetailItem item) {
        item.latestYieldRatePrice = res.readDWORD();
        // The 100L literal makes the multiplication happen in long, so a large int cannot overflow
        // before widening.
        item.latestYieldRate = res.readInt() * 100L;
        item.latestSettlementPeriod = res.readDWORD();
    }

    /**
     * Builds a new item from res, reading the fixed header and then each block whose bit is set in
     * bitMap. res must be positioned at the start of a record. After the call it sits just past
     * the last block read, so a caller can parse the next record from the same stream.
     */
    public static BondDetailItem parseBondItem(ParseResponse res, long bitMap) {
        BondDetailItem item = new BondDetailItem();
        item.property = bitMap;

        // code, name, type and priceDecimal are always present and always precede every optional
        // block.
        item.code = res.readString();
        item.name = res.readString();
        item.type = res.readByte();
        item.priceDecimal = res.readByte();
        // 按掩码的各位依次读取对应的数据块
        if ((bitMap & BIT) != 0) {
            parseBaseData(res, item);
        }
        // Blocks must be tested in ascending bit order and read completely. Skipping a set bit or
        // reordering two checks would leave res misaligned, so every later field would be read
        // from the wrong bytes.
        if (((bitMap >> SHIFT_MATCH) & BIT) != 0) {
            parseMatchData(res, item);
        }
        if (((bitMap >> SHIFT_DEAL_DELEGATE) & BIT) != 0) {
            parseDealDelegateData(res, item);
        }
        if (((bitMap >> SHIFT_DEAL_STATE) & BIT) != 0) {
            parseDealStateData(res, item);
        }
        if (((bitMap >> SHIFT_OTHER) & BIT) != 0) {
            parseOtherData(res, item);
        }
        if (((bitMap >> SHIFT_EXTEND_1) & BIT) != 0) {
            parseExtendData1(res, item);
        }
        if (((bitMap >> SHIFT_EXTEND_2) & BIT) != 0) {
            // Bit 6 has no helper; the publisher code and name are read inline.
            item.publisherCode = res.readInt();
            item.publisherName = res.readString();
        }
        if (((bitMap >> SHIFT_DELEGATE_DEAL) & BIT) != 0) {
            parseDelegateAndState(res, item);
        }
        if (((bitMap >> SHIFT_EXTEND_3) & BIT) != 0) {
            parseExtendData3(res, item);
        }

        if (((bitMap >> SHIFT_EXTEND_4) & BIT) != 0) {
            parseExtendData4(res, item);
        }
        // Bit 10 carries usableDate and gainDate as ints, followed by holdDate read with
        // readShort.
        if (((bitMap >> 10) & BIT) != 0) {
            item.usableDate = res.readInt();
            item.gainDate = res.readInt();
            item.holdDate = res.readShort();
        }
        if (((bitMap >>> 11) & BIT) != 0) {
            // Bit 11 carries only marketDate; getMarketDate tests the same bit before returning
            // it.
            item.marketDate = res.readInt();
        }
        return item;
    }

    /**
     * Maps a display label to formatted text from this item. A null or empty key gives "--", and
     * so does any unknown key. Several labels also have variants ending in a colon or a space.
     * Fields from the "other" and deal/delegate blocks are returned only if property shows the
     * block was read; other fields are formatted even when they are still 0.
     */
    public String getDetail(String key) {
        if (TextUtils.isEmpty(key)) {
            return "--";
        }

        String result = "--";
        switch (key) {
            case "总量": {
                // Only a positive volume is formatted; 0, including a missing base block, stays
                // "--".
                if (volume > 0)
                    result = BondVo.formatVolume(volume);
                break;
            }
            case "利率":
            case "利率:":
            case "票面利率": {
                // 仅在返回了其他数据时有值
                if (((property >> SHIFT_OTHER) & BIT) != 0) {
                    result = BondVo.formatRate(couponRate, rateDecimal);
                }
                break;
            }
            case "总额":
                // amount is formatted unconditionally, so a missing base block still passes 0 to
                // formatAmount.
                result = BondVo.formatAmount(amount);
                break;
            case "今开":
            case "今开:":
                result = BondVo.formatPrice(openPrice, priceDecimal);
                break;
            case "最高":
            case "最高:":
                result = BondVo.formatPrice(maxPrice, priceDecimal);
                break;
            case "最低":
            case "最低:":
                result = BondVo.formatPrice(minPrice, priceDecimal);
                break;
            case "均价":
            case "均价:":
                result = BondVo.formatPrice(averagePrice, priceDecimal);
                break;
            case "期限":
            case "期限:":
            case "剩余期限": {
                // leftPeriod belongs to the bit 4 block, so without that block the label stays
                // "--" rather than showing a zero period.
                if (((property >> SHIFT_OTHER) & BIT) != 0) {
                    result = BondVo.formatLeftPeriod(leftPeriod);
                }
                break;
            }
            case "应计利息":
            case "每百元应计利息":
                // The accrued interest is formatted with rateDecimal, not priceDecimal.
                result = BondVo.formatPrice(interestPerHundred, rateDecimal);
                break;
            case "余额":
            case "余额:":
            case "债券余额": {
                if (((property >> SHIFT_OTHER) & BIT) != 0) {
                    // The balance is formatted with priceDecimal, and only when bit 4 was present.
                    result = BondVo.formatBalance(bondBalance, priceDecimal);
                }
                break;
            }
            case "匹配最新价":
            case "匹配最近价":
                result = BondVo.formatPrice(matchPrice, priceDecimal);
                break;
            case "匹配成交量":
                result = BondVo.formatVolume(matchVolume);
                break;
            case "匹配成交额":
                result = BondVo.formatAmount(matchAmount);
                break;
            case "涨停":
            case "涨停:":
                result = BondVo.formatPrice(limitUp, priceDecimal);
                break;
            case "跌停":
            case "跌停:":
                result = BondVo.formatPrice(limitDown, priceDecimal);
                break;
            case "交易方式":
            case "成交方式":
            case "最近成交方式":
                result = BondVo.formatBondDealType(dealType);
                break;
            case "时间":
                result = BondVo.formatTime(dealTime);
                break;
            // The keys "成交: ", "买: " and "卖: " include a trailing space and must match the label
            // text exactly.
            case "成交: ":
            case "成交笔数":
                // 仅在返回了成交、委托数据时有值
                if (((property >> SHIFT_DEAL_DELEGATE) & BIT) != 0 && (dealCount > 0)) {
                    // Requires both the bit 2 block and a positive count, so a count of 0 shows
                    // "--".
                    result = String.valueOf(dealCount);
                }
                break;
            case "买: ":
                if (((property >> SHIFT_DEAL_DELEGATE) & BIT) != 0 && (buyDeclareCount > 0)) {
                    result = String.valueOf(buyDeclareCount);
                }
                break;
            case "卖: ":
                if (((property >> SHIFT_DEAL_DELEGATE) & BIT) != 0 && (sellDeclareCount > 0)) {
                    result = String.valueOf(sellDeclareCount);
                }
                break;
            case "最近成交价":
            case "成交价":
                // Formatted through Drawer rather than BondVo, and without checking whether bit 2
                // was present.
                result = Drawer.formatPrice(latestDealPrice, priceDecimal);
                break;
            case "到期日期":
                result = BondVo.formatDate(dateDue);
                break;
            case "债券类型":
            case "债券分类":
                // Returns typeName directly, which is null when bit 5 was absent; the fill methods
                // turn that into "--".
                result = typeName;
                break;
            case "主体评级":
                // An empty or null rating keeps the "--" default.
                if (!TextUtils.isEmpty(subjectRating)) {
                    result = subjectRating;
                }
                break;
            case "计价方式":
                result = BondVo.formatValuation(valuationType);
                break;
            case "债券评级":
            case "债项评级":
                if (!TextUtils.isEmpty(bondRating)) {
                    result = bondRating;
                }
                break;
            default: {
                // Unknown keys fall through and return "--".
                String s2 = "BondDetailItem unimplemented name:" + key;
                break;
            }
        }
        return result;
    }

    public int getMarketDate() {
        // Returns 0 when bit 11 was not in the bit map, so a stale or default marketDate is never
        // reported.
        return (property >>> 11 & BIT) != 0 ? marketDate : 0;
    }

    /**
     * Returns the state byte, widened to int, for the given trading mode. ASK maps to
     * inquiryDealState; any mode without a case, including a null-free enum value added later,
     * falls back to the overall dealState.
     */
    public int getDealState(@NonNull BondConst.BondDeal deal) {
        switch (deal) {
            case ASK:
                return inquiryDealState;
            case BIDDING:
                return biddingDealState;
            case MATCH:
                return matchDealState;
            case CLICK:
                return clickDealState;
            case CONSULT:
                return consultDealState;
            default:
                return dealState;
        }
    }
}
