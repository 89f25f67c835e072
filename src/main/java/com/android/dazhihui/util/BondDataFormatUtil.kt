/*
 * Turns bond bidding, deal and quote records into display strings, and optionally text colors, for
 * detail screens that show one labelled row per field. Each of the three functions walks the
 * caller's label array, matches every label by its exact text, and writes the formatted value into
 * the same index of a parallel output array. Price, yield and volume fields also write a color
 * from Drawer.getColor4 when a color array is given. The output arrays belong to the caller and
 * must be at least as long as labels, since they are indexed by label position.
 */
package com.android.dazhihui.util

import android.text.TextUtils
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.model.stock.bond.BondVo
import kotlin.math.pow

/**
 * 格式化竞拍列表数据
 *
 * @param item    竞拍成交详情
 * @param labels  成交详情的字段
 * @param details 成交详情对应的字段值
 * @param colors  成交详情字段值对应的字体颜色
 */
fun formatBondBiddingDetail(item: BondBiddingItem,
                            labels: Array<CharSequence>,
                            details: Array<String>, colors: IntArray?,
                            closePrice: Int, decimalLength: Int) {
    // The if-else chain tests each label in order and the first matching branch wins; any label
    // not listed falls to the final branch and shows "--", so a new label needs its own branch to
    // display data.
    for (i in labels.indices) {
        if (labels[i] == "场次编号") {
            // TextUtils.isEmpty is true for both null and an empty string, so the !! after it only
            // runs on a non-empty value.
            details[i] = if (TextUtils.isEmpty(item.sessionCode)) "--" else item.sessionCode!!
        } else if (labels[i] == "竞买业务类型") {
            details[i] = item.businessTypeText
        } else if (labels[i] == "交易日期") {
            details[i] = BondVo.formatDate(item.date)
        } else if (labels[i] == "时间" || labels[i] == "发布时间") {
            details[i] = BondVo.formatTime(item.time)
        } else if (labels[i] == "报价(元)" || labels[i] == "报价" || labels[i] == "底价" || labels[i] == "净价") {
            //报价
            details[i] = BondVo.formatPrice(item.price, item.decimal)
            //颜色
            colors?.let {
                // Cross-scaling lets two prices with different decimal counts be compared as whole
                // numbers: price 10050 with item.decimal 2 and closePrice 1003 with decimalLength
                // 1 become 10050·10 = 100500 and 1003·100 = 100300 before both go to
                // Drawer.getColor4. The Double product is cast to Long, so any fraction is
                // dropped.
                colors[i] = Drawer.getColor4(item.price * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.decimal.toDouble()).toLong())
            }
        } else if (labels[i] == "收益率(%)" ||
                labels[i] == "到期收益率(%)" ||
                labels[i] == "收益率" ||
                labels[i] == "到期收益率" ||
                labels[i] == "底价收益率") {
            // Yield labels always show "--" here; only the color is taken from item.rate.
            details[i] = "--"
            //颜色
            colors?.let {
                colors[i] = Drawer.getColor4(item.rate)
            }
        } else if (labels[i] == "面额" ||
                labels[i] == "面额(百)" ||
                labels[i] == "竞拍面额(百)" ||
                labels[i] == "竞拍面额" ||
                labels[i] == "竞买面额" ||
                labels[i] == "竞买面额(百)" ||
                labels[i] == "成交量") {
            details[i] = item.formatDenomination(item.amount)
            //颜色
            colors?.let {
                // The amount cell is colored by the same price comparison as the price cell, not
                // by the amount itself, so both cells in a row share one color.
                colors[i] = Drawer.getColor4(item.price * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.decimal.toDouble()).toLong())
            }
        } else if (labels[i] == "竞拍方式") {
            details[i] = item.biddingType
        } else if (labels[i] == "最低成交数量" || labels[i] == "最低成交量") {
            details[i] = BondVo.formatVolume(item.minVolume)
        } else if (labels[i] == "价格上限") {
            details[i] = item.maxPriceText
        } else if (labels[i] == "结算方式") {
            details[i] = BondVo.formatSettlementType(item.settlement)
        } else if (labels[i] == "结算周期") {
            details[i] = BondVo.formatSettlementPeriod(item.period)
        } else if (labels[i] == "交易商") {
            details[i] = if (TextUtils.isEmpty(item.code)) "--" else item.code!!
        } else if (labels[i] == "交易主体") {
            details[i] = if (TextUtils.isEmpty(item.subjectCode)) "--" else item.subjectCode!!
        } else if (labels[i] == "交易主体类型" || labels[i] == "主体类型") {
            details[i] = BondVo.formatSubjectType(item.subjectType)
        } else if (labels[i] == "状态") {
            details[i] = item.dealResult
        } else if (labels[i] == "交易员") {
            details[i] = if (TextUtils.isEmpty(item.traderCode)) "--" else item.traderCode!!
        } else if (labels[i] == "客户名称") {
            details[i] = if (TextUtils.isEmpty(item.customerServiceName)) "--" else item.customerServiceName!!
        } else {
            // Unknown labels overwrite any previous value at this index with "--".
            details[i] = "--"
        }
    }
}

/**
 * 格式化成交详情数据
 *
 * @param item   当前成交详情
 * @param labels 成交详情的字段
 * @param values 成交详情对应的字段值
 * @param colors 成交详情字段值对应的字体颜色
 */
fun formatDealDetail(item: BondDealItem,
                     labels: Array<CharSequence>,
                     values: Array<String?>, colors: IntArray?,
                     closePrice: Int, decimalLength: Int) {
    // Same label-to-value pass as formatBondBiddingDetail, but using a when on the label text;
    // values may hold null, and some branches leave their slot untouched.
    for (i in labels.indices) {
        // labels are CharSequence, so toString is needed for the when to match by string content.
        when (labels[i].toString()) {
            "价格", "净价", "成交价" -> {
                values[i] = BondVo.formatPrice(item.price, item.priceDecimal)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.price * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "面额(百)", "成交量" -> {
                values[i] = BondVo.formatVolume(item.volume)
                //颜色
                colors?.let {
                    // Volume is colored by the trade price against closePrice, with the same
                    // cross-scaling as the price branch, so both cells match.
                    colors[i] = Drawer.getColor4(item.price * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "时间" -> values[i] = BondVo.formatTime(item.time.toLong())
            "收益率" -> {
                values[i] = BondVo.formatYieldRate(item.price, item.rate)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.rate)
                }
            }
            "交易类型" -> values[i] = BondConst.BondDeal.getDealTypeText(item.dealType)
            "买卖方向" -> {
                val orderType = item.orderType
                // Only these two orderType byte values write text; any other value leaves
                // values[i] as the caller set it, which may be null.
                if (orderType == 67.toByte()) {
                    values[i] = "撤单"
                }
                if (orderType == 48.toByte()) {
                    values[i] = "成交"
                }
            }
            "交易金额" -> values[i] = BondVo.formatAmount(item.volume, item.price, item.priceDecimal)
            "结算周期" -> values[i] = BondVo.formatSettlementPeriod(item.period)
            "结算方式" -> values[i] = BondVo.formatSettlementType(item.settlement)
            "边际价格" -> values[i] = BondVo.formatPrice(item.limitPrice, item.priceDecimal)
            "竞拍方式" -> values[i] = BondVo.getBiddingType(item.biddingDealType)
            "场次编号" -> values[i] = if (TextUtils.isEmpty(item.sessionCode)) "--" else item.sessionCode!!
            "成交单" -> values[i] = item.key.toString()
            else -> values[i] = "--"
        }
    }
}

/**
 * 格式化报价详情数据
 *
 * @param item    当前报价数据
 * @param labels  报价详情的字段
 * @param details 报价详情对应的字段值
 * @param colors  报价详情字段值对应的字体颜色
 */
fun formatQuoteDetail(item: BondQuoteItem,
                      labels: Array<String>,
                      details: Array<String?>, colors: IntArray?,
                      closePrice: Int, decimalLength: Int) {
    // Quote details cover both sides of a quote: buy labels read the buy fields and sell labels
    // the sell fields, each using the shared priceDecimal and the same closePrice cross-scaling
    // for color.
    for (i in labels.indices) {
        when (labels[i]) {
            "报买价" -> {
                details[i] = BondVo.formatPrice(item.buyPrice, item.priceDecimal)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.buyPrice * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "报买收益率" -> {
                details[i] = BondVo.formatYieldRate(item.buyPrice, item.buyYieldRate)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.buyYieldRate)
                }
            }
            "报买结算周期" -> details[i] = BondVo.formatSettlementPeriod(item.buySettlementPeriod)
            "报买结算方式" -> details[i] = BondVo.formatSettlementType(item.buySettlementType)
            "报买交易方简称" -> details[i] = if (item.buySubjectCode == null) "--" else item.buySubjectCode!!
            "报买交易方交易员" -> details[i] = if (item.buyTraderCode == null) "--" else item.buyTraderCode!!
            "报买买卖方向" -> {
                details[i] = "买"
                //颜色
                colors?.let {
                    // Direction cells use fixed arguments instead of prices, 2 and 1 here and 1
                    // and 2 for the sell side, so buy and sell always get whatever colors
                    // Drawer.getColor4 returns for those reversed pairs, regardless of the quote's
                    // prices.
                    colors[i] = Drawer.getColor4(2, 1)
                }
            }
            "报买时间" -> {
                // A time of zero or less writes nothing, leaving whatever the slot held before.
                if (item.buyTime > 0) {
                    details[i] = BondVo.formatTime(item.buyTime)
                }
            }
            "报卖价" -> {
                details[i] = BondVo.formatPrice(item.sellPrice, item.priceDecimal)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.sellPrice * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "报卖收益率" -> {
                details[i] = BondVo.formatYieldRate(item.sellPrice, item.sellYieldRate)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.sellYieldRate)
                }
            }
            "报卖结算周期" -> details[i] = BondVo.formatSettlementPeriod(item.sellSettlementPeriod)
            "报卖结算方式" -> details[i] = BondVo.formatSettlementType(item.sellSettlementType)
            "报卖交易方简称" -> details[i] = if (item.sellSubjectCode == null) "--" else item.sellSubjectCode!!
            "报卖交易方交易员" -> details[i] = if (item.sellTraderCode == null) "--" else item.sellTraderCode!!
            "报卖买卖方向" -> {
                details[i] = "卖"
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(1, 2)
                }
            }
            "报卖时间" -> {
                if (item.sellTime > 0) {
                    details[i] = BondVo.formatTime(item.sellTime)
                }
            }
            "买量" -> {
                details[i] = BondVo.formatVolume(item.buyVolume)
                //颜色
                colors?.let {
                    // Buy volume takes the buy price's color and sell volume the sell price's,
                    // matching each volume cell to its side's price cell.
                    colors[i] = Drawer.getColor4(item.buyPrice * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "卖量" -> {
                details[i] = BondVo.formatVolume(item.sellVolume)
                //颜色
                colors?.let {
                    colors[i] = Drawer.getColor4(item.sellPrice * 10.0.pow(decimalLength.toDouble()).toLong(), closePrice * 10.0.pow(item.priceDecimal.toDouble()).toLong())
                }
            }
            "时间" -> {
                // declareTime is converted to Long for formatTime and, like the side times, is
                // skipped when zero or negative.
                if (item.declareTime > 0) {
                    details[i] = BondVo.formatTime(item.declareTime.toLong())
                }
            }
            "交易类型" -> details[i] = BondConst.BondDeal.getDealTypeText(item.declareType)
            "成交单" -> details[i] = item.key.toString()
            else -> details[i] = "--"
        }
    }
}
