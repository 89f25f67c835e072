/*
 * Computes order-entry price strings for buy and sell from market values, from band rules chosen
 * by extensionMark, and from presets read from TradePreferencesManager. Prices travel as strings
 * and are parsed to BigDecimal only for arithmetic, so "--" and empty strings are screened first
 * and act as "no value". getProtectionPriceLimit picks the buy or sell side, and the
 * stage-specific getters read the saved preset. buy or sell then turns that preset into a price,
 * either from the order book via changeFiveStocks or by moving ten change units away from the
 * latest price. Results are clamped by the ceiling or limit price when one is known, and "" means
 * no price.
 */
package com.android.dazhihui.util

import com.android.dazhihui.TradePreferencesManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility
import java.math.BigDecimal

object TransactionPriceFormulaUtils {
    /**
     * Returns the upper price bound for extensionMark, where value is the reference price and
     * latestChangeUnit is the price step. latestChangeUnit must parse as a number whenever a
     * banded mark is used. Marks with no band fall back to ceilingPrice, and "" is returned when
     * neither source has a usable value.
     */
    @JvmStatic fun getCeilingPrice(extensionMark: String, ceilingPrice: String?, value: String, latestChangeUnit: String): String {
        var temp = ""
        when (extensionMark) {
            "128", "129", "130", "131", "138", "139" -> if (value.isNotEmpty() && "--" != value) {
                val pcBigDecimal = value.toBigDecimal()
                val pcMultiplyBigDecimal = pcBigDecimal * BigDecimal("1.02")
                val pcAddBigDecimal = pcBigDecimal + BigDecimal("10") * BigDecimal(latestChangeUnit)
                // The band is the wider of +2% and +10 steps: value 10.00 with step 0.01 gives
                // max(10.2000, 10.10) = 10.2000, while value 1.00 gives max(1.0200, 1.10) = 1.10.
                val pcFinalPrice = pcMultiplyBigDecimal.max(pcAddBigDecimal)
                temp = pcFinalPrice.toString()
            }
            "132" -> if (value.isNotEmpty() && "--" != value) {
                val pcBigDecimal = value.toBigDecimal()
                val pcMultiplyBigDecimal = pcBigDecimal * BigDecimal("1.02")
                temp = pcMultiplyBigDecimal.toString()
            }
            else -> if (!ceilingPrice.isNullOrEmpty() && "--" != ceilingPrice) {
                temp = ceilingPrice
            }
        }

        // A computed band never exceeds ceilingPrice, so band 10.2000 with ceiling 10.05 returns
        // 10.05. The result keeps its BigDecimal scale and may carry extra zeros, as in 10.2000.
        if (temp.isNotEmpty()) {
            if (!ceilingPrice.isNullOrEmpty() && "--" != ceilingPrice) {
                val tempMaxPrice = temp.toBigDecimal()
                val ceilingPriceMaxBigDecimal = ceilingPrice.toBigDecimal()
                temp = tempMaxPrice.min(ceilingPriceMaxBigDecimal).toString()
            }
        } else if (ceilingPrice.isNullOrEmpty() || "--" == ceilingPrice) temp = ""
        else temp = ceilingPrice

        return temp
    }

    /**
     * Mirrors getCeilingPrice for the lower bound: banded marks take the lower of −2% and −10
     * steps, mark 132 takes only −2%, and the result is raised to limitPrice when that is known.
     */
    @JvmStatic fun getFloorPrice(extensionMark: String, limitPrice: String?, value: String, latestChangeUnit: String): String {
        var temp = ""
        when (extensionMark) {
            "138", "128", "139", "129", "130", "131" -> if (value.isNotEmpty() && "--" != value) {
                val pcBigDecimal = value.toBigDecimal()
                val pcMultiplyBigDecimal = pcBigDecimal * BigDecimal("0.98")
                val pcSubtractBigDecimal = pcBigDecimal - BigDecimal("10") * BigDecimal(latestChangeUnit)
                // value 10.00 with step 0.01 gives min(9.8000, 9.90) = 9.8000, and value 1.00
                // gives min(0.9800, 0.90) = 0.90.
                val pcSubtractFinalPrice = pcMultiplyBigDecimal.min(pcSubtractBigDecimal)
                temp = pcSubtractFinalPrice.toString()
            }
            "132" -> if (value.isNotEmpty() && "--" != value) {
                val pcBigDecimal = value.toBigDecimal()
                val pcMultiplyBigDecimal = pcBigDecimal * BigDecimal("0.98")
                temp = pcMultiplyBigDecimal.toString()
            }
            else -> if (!limitPrice.isNullOrEmpty() && "--" != limitPrice) {
                temp = limitPrice
            }
        }
        // The clamp works upward here, so band 9.8000 with limitPrice 9.95 returns 9.95.
        if (temp.isNotEmpty()) {
            if (!limitPrice.isNullOrEmpty() && "--" != limitPrice) {
                val tempMaxPrice = temp.toBigDecimal()
                val limitPriceMaxBigDecimal = limitPrice.toBigDecimal()
                temp = tempMaxPrice.max(limitPriceMaxBigDecimal).toString()
            }
        } else if (limitPrice.isNullOrEmpty() || "--" == limitPrice) temp = ""
        else temp = limitPrice

        return temp
    }

    /**
     * Returns the first usable candidate in the order value, value02, latestPrice, lastNight. Only
     * latestPrice and lastNight are screened for "--", and "" comes back when all four are
     * missing.
     */
    @JvmStatic
    fun getUpperLowerLimitsPrice( value: String, value02: String, latestPrice: String?, lastNight: String): String {
        return if (value.isNotEmpty()) value else {
            if (value02.isNotEmpty()) value02 else {
                if (!latestPrice.isNullOrEmpty() && "--" != latestPrice) latestPrice else {
                    if (lastNight.isEmpty() || "--" == lastNight) "" else lastNight
                }
            }
        }
    }


    /**
     * @param type 0 卖 1 买
     */
    @JvmStatic
    fun changeFiveStocks(stockVo: StockVo, type: Int, position: Int): String {
        // When checkSzy holds and minFiveRange is present, only row 4 (type 0) or row 5 (any other
        // type) is read, and position is ignored.
        return if (Functions.checkSzy(stockVo) && stockVo.minFiveRange != null) {
            val diff_five_stocks_prices = stockVo.minFiveRange
            if (type == 0) StockChartUtility.formatPrice(diff_five_stocks_prices[4][0], stockVo.getmDecimalLen()).replace("--", "") else {
                StockChartUtility.formatPrice(diff_five_stocks_prices[5][0], stockVo.getmDecimalLen()).replace("--", "")
            }
        } else {
            // Otherwise the deals array is split in half: even indices of the first half fill
            // ar_sell and even indices of the second half fill ar_buy, five zero-filled slots
            // each. With 20 entries, indices 0,2,…,8 become ar_sell[0..4] and 10,12,…,18 become
            // ar_buy[0..4].
            val b5_dataResults = stockVo.get2940DealsData()
            if (b5_dataResults != null) {
                val len = b5_dataResults.size
                val ar_sell = arrayOfNulls<Int>(5)
                for (index in 0..4) {
                    ar_sell[index] = 0
                }
                var i = 0
                while (i < (len / 2)) {
                    if (i % 2 == 0) ar_sell[i / 2] = b5_dataResults[i]
                    i++
                }

                val ar_buy = arrayOfNulls<Int>(5)

                for (index in 0..4) {
                    ar_buy[index] = 0
                }

                var index = 0
                // i continues from where the first loop stopped, so this loop covers only the
                // second half.
                while (i < len) {
                    if (i % 2 == 0) ar_buy[index++] = b5_dataResults[i]
                    i++
                }

                // position must be in 0..4. Stripping "--" makes an unformattable price come back
                // as "".
                return if (type == 0) StockChartUtility.formatPrice(ar_sell[position]!!, stockVo.getmDecimalLen()).replace("--", "") else StockChartUtility.formatPrice(ar_buy[position]!!, stockVo.getmDecimalLen()).replace("--", "")
            }
            ""
        }
    }


    /**
     * Type 0 or 2 routes to the buy preset with ceilingPrice, 1 or 3 routes to the sell preset
     * with limitPrice, and any other type returns "". isInitialStage chooses which saved preset is
     * used, and "--" is removed from whatever comes back.
     */
    @JvmStatic
    fun getProtectionPriceLimit(stockVo: StockVo, type: Int, isInitialStage: Boolean, latestPrice: String?, latestChangeUnit: String, ceilingPrice: String?, limitPrice: String?): String {
        var result = ""
        // type 0 or 2 uses the buy formula, 1 or 3 the sell formula
        if (type != 0 && 2 != type && 0 != type) {
            if (1 != type && 3 != type && 0 != type) result = ""
            else result = if (isInitialStage) getInitialStageSell(stockVo, latestPrice, latestChangeUnit, limitPrice).replace("--", "")
            else getNoInitialStageSell(stockVo, latestPrice, latestChangeUnit, limitPrice).replace("--", "")
        } else result = if (isInitialStage) getInitialStageBuy(stockVo, latestPrice, latestChangeUnit, ceilingPrice).replace("--", "")
        else getNoInitialStageBuy(stockVo, latestPrice, latestChangeUnit, ceilingPrice).replace("--", "")
        return result
    }


    /**
     * Turns a saved sell preset label into a price. The labels 买一 to 买五 read ar_buy positions 0 to
     * 4. An unknown label gives "", as does 十个最小单位 when there is neither a latestPrice nor a
     * nonzero stockVo.cp.
     */
    fun sell(stockVo: StockVo, value: String, latestPrice: String?, latestChangeUnit: String, limitPrice: String?): String {
        when (value) {
            "空" -> return ""
            "跌停价" -> return if (limitPrice.isNullOrEmpty() || "0.01" == limitPrice || "0.001" == limitPrice) "" else limitPrice
            "十个最小单位" -> {
                if (!latestPrice.isNullOrEmpty() && "--" != latestPrice) {
                    val bigDecimal = latestPrice.toBigDecimal() - BigDecimal("10") * BigDecimal(latestChangeUnit)
                    // The price is latestPrice−10×unit, never below limitPrice when one is given.
                    val finalPrice = if (limitPrice.isNullOrEmpty() || "--" == limitPrice) bigDecimal else bigDecimal.max(limitPrice.toBigDecimal())
                    return finalPrice.toString()
                } else if (0 != stockVo.cp) {
                    // Without latestPrice, stockVo.cp is treated as an integer scaled by the
                    // decimal length: cp 1234 with length 2 is 12.34, and minus 10×0.01 gives
                    // 12.24 before the limitPrice floor is applied.
                    val bigDecimal = stockVo.cp.toString().toBigDecimal().movePointLeft(stockVo.getmDecimalLen()) - BigDecimal("10") * BigDecimal(latestChangeUnit)
                    val finalPrice = if (limitPrice.isNullOrEmpty() || "--" == limitPrice) bigDecimal else bigDecimal.max(limitPrice.toBigDecimal())
                    return finalPrice.toString()
                }
            }
            "买一" -> return changeFiveStocks(stockVo, 1, 0)
            "买二" -> return changeFiveStocks(stockVo, 1, 1)
            "买三" -> return changeFiveStocks(stockVo, 1, 2)
            "买四" -> return changeFiveStocks(stockVo, 1, 3)
            "买五" -> return changeFiveStocks(stockVo, 1, 4)
        }
        return ""
    }


    /**
     * Buy counterpart of sell: 卖一 to 卖五 map to changeFiveStocks sell positions 4 down to 0. 涨停价
     * returns ceilingPrice unless it is null, empty or one of the two literal values checked.
     * 十个最小单位 adds ten steps, capped at ceilingPrice.
     */
    fun buy(stockVo: StockVo, value: String, latestPrice: String?, latestChangeUnit: String, ceilingPrice: String?): String {
        when (value) {
            "空" -> return ""
            "卖一" -> return changeFiveStocks(stockVo, 0, 4)
            "卖二" -> return changeFiveStocks(stockVo, 0, 3)
            "卖三" -> return changeFiveStocks(stockVo, 0, 2)
            "卖四" -> return changeFiveStocks(stockVo, 0, 1)
            "卖五" -> return changeFiveStocks(stockVo, 0, 0)
            "涨停价" -> return if (ceilingPrice.isNullOrEmpty() || "99999.99" == ceilingPrice || "9999.999" == ceilingPrice) "" else ceilingPrice
            "十个最小单位" -> {
                if (!latestPrice.isNullOrEmpty() && "--" != latestPrice) {
                    val bigDecimal = latestPrice.toBigDecimal() + BigDecimal("10") * BigDecimal(latestChangeUnit)
                    // The price is latestPrice+10×unit, never above ceilingPrice when one is given.
                    val finalPrice = if (ceilingPrice.isNullOrEmpty() || "--" == ceilingPrice) bigDecimal else bigDecimal.min(ceilingPrice.toBigDecimal())
                    return finalPrice.toString()
                } else if (0 != stockVo.cp) {
                    // cp 1234 with decimal length 2 and step 0.01 gives 12.34 + 0.10 = 12.44,
                    // which is then capped at ceilingPrice.
                    val bigDecimal = stockVo.cp.toString().toBigDecimal().movePointLeft(stockVo.getmDecimalLen()) + BigDecimal("10") * BigDecimal(latestChangeUnit)
                    val finalPrice = if (ceilingPrice.isNullOrEmpty() || "--" == ceilingPrice) bigDecimal else bigDecimal.min(ceilingPrice.toBigDecimal())
                    return finalPrice.toString()
                }
            }
        }
        return ""
    }
    /**
     * Each of these four getters returns "" unless its stage is switched on in
     * TradePreferencesManager; otherwise it passes the saved preset label to buy or sell.
     */
    @JvmStatic fun getInitialStageBuy(stockVo: StockVo, latestPrice: String?, latestChangeUnit: String, ceilingPrice: String?): String {
        return if (TradePreferencesManager.isInitialStage()) {
            val buy = TradePreferencesManager.getInitialStageBuy()
            buy(stockVo, buy, latestPrice, latestChangeUnit, ceilingPrice)
        } else ""
    }

    @JvmStatic fun getInitialStageSell(stockVo: StockVo, latestPrice: String?, latestChangeUnit: String, limitPrice: String?): String {
        return if (TradePreferencesManager.isInitialStage()) {
            val sell = TradePreferencesManager.getInitialStageSell()
            sell(stockVo, sell, latestPrice, latestChangeUnit, limitPrice)
        } else ""
    }

    @JvmStatic fun getNoInitialStageBuy(stockVo: StockVo, latestPrice: String?, latestChangeUnit: String, ceilingPrice: String?): String {
        return if (TradePreferencesManager.isNoInitialStage()) {
            val buy = TradePreferencesManager.getNoInitialStageBuy()
            buy(stockVo, buy, latestPrice, latestChangeUnit, ceilingPrice)
        } else ""
    }

    @JvmStatic fun getNoInitialStageSell(stockVo: StockVo, latestPrice: String?, latestChangeUnit: String, limitPrice: String?): String {
        return if (TradePreferencesManager.isNoInitialStage()) {
            val sell = TradePreferencesManager.getNoInitialStageSell()
            sell(stockVo, sell, latestPrice, latestChangeUnit, limitPrice)
        } else ""
    }

    /**
     * Rounds half up to decimalPoint places: "10.2000" with 2 gives "10.20", and "1.005" with 2
     * gives "1.01". value must parse as a number, so "" or "--" throws NumberFormatException.
     */
    @JvmStatic fun processDecimalPoint(decimalPoint: Int, value: String): String {
        return value.toBigDecimal().setScale(decimalPoint, BigDecimal.ROUND_HALF_UP).toString()
    }
}
