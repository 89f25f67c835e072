/*
 * Resolves the theme-dependent colors for bond price charts, choosing a dark palette only for
 * LookFace.BLACK and a second palette for every other value. Construction first runs
 * changeLookFace, which loads every palette field from the application's resources and passes the
 * border line color through to its own DefaultBackgroundColor. Only after that does init assign
 * the two average shader colors. changeLookFace never touches the shader colors, so they keep that
 * value across theme switches unless a caller sets them. getPriceColor maps an integer deal type
 * onto one of three private line colors.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

class BondPriceColor(lookFace: LookFace) : PriceColor {

    /**
     * This private instance holds the border line color, so a later changeLookFace overwrites any
     * value written through borderLineColor.
     */
    private val backgroundColor: DefaultBackgroundColor = DefaultBackgroundColor(lookFace)

    override var closePriceColor: Int = 0

    override var upPriceColor: Int = 0

    override var downPriceColor: Int = 0

    override var averagePriceColor: Int = 0

    /**
     * There is no backing field here: reads and writes go straight to backgroundColor.
     */
    override var borderLineColor: Int
        get() = backgroundColor.borderLineColor
        set(value) {
            backgroundColor.borderLineColor = value
        }

    /**
     * The three private line colors can only be read through getPriceColor.
     */
    private var priceUnspecified: Int = 0

    private var priceSell: Int = 0

    private var priceBuy: Int = 0

    override var averageShaderStartColor: Int = 0

    override var averageShaderEndColor: Int = 0

    init {
        changeLookFace(lookFace)
        averageShaderStartColor = 0x33A4CAFF
        averageShaderEndColor = 0x33A4CAFF
    }

    override fun changeLookFace(lookFace: LookFace) {
        backgroundColor.changeLookFace(lookFace)
        // This holds the application's Resources, not a Context, despite its name.
        val context = DzhApplication.getAppInstance().resources
        if (lookFace == LookFace.BLACK) {
            closePriceColor = ResourcesCompat.getColor(context, R.color.white, null)
            upPriceColor = ResourcesCompat.getColor(context, R.color.bond_price_up_label_black, null)
            downPriceColor = ResourcesCompat.getColor(context, R.color.bond_price_down_label_black, null)
            averagePriceColor = ResourcesCompat.getColor(context, R.color.minute_default_jj_color, null)
            priceUnspecified = ResourcesCompat.getColor(context, R.color.minute_default_xj_color, null)
            priceSell = ResourcesCompat.getColor(context, R.color.bond_price_line_sell_black, null)
            priceBuy = ResourcesCompat.getColor(context, R.color.bond_price_line_buy_black, null)
        } else {
            closePriceColor = ResourcesCompat.getColor(context, R.color.minute_white_top_text, null)
            upPriceColor = ResourcesCompat.getColor(context, R.color.bond_price_up_label_white, null)
            downPriceColor = ResourcesCompat.getColor(context, R.color.bond_price_down_label_white, null)
            averagePriceColor = ResourcesCompat.getColor(context, R.color.minute_white_jj_color, null)
            priceUnspecified = ResourcesCompat.getColor(context, R.color.minute_white_xj_color, null)
            priceSell = ResourcesCompat.getColor(context, R.color.bond_price_line_sell_white, null)
            priceBuy = ResourcesCompat.getColor(context, R.color.bond_price_line_buy_white, null)
        }
    }

    /**
     * Types 1 and 3 share the buy color and 2 gets the sell color; 0 and any other value, for
     * example -1 or 4, fall back to priceUnspecified.
     */
    override fun getPriceColor(type: Int): Int {
        when (type) {
            0 -> return priceUnspecified
            1, 3 -> return priceBuy
            2 -> return priceSell
            else -> return priceUnspecified
        }
    }
}
