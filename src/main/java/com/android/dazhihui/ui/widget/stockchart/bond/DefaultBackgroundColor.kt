/*
 * Holds one border line color and resolves it from the application's resources: LookFace.WHITE
 * gets the white variant and every other value gets the default. The price and volume color
 * classes wrap an instance of this.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

open class DefaultBackgroundColor(lookFace: LookFace) : BackgroundColor {

    override var borderLineColor: Int = 0

    init {
        changeLookFace(lookFace)
    }

    override fun changeLookFace(lookFace: LookFace) {
        val context = DzhApplication.getAppInstance().resources
        borderLineColor = when (lookFace) {
            LookFace.WHITE -> ResourcesCompat.getColor(context, R.color.minute_bg_line_color_white, null)
            else -> ResourcesCompat.getColor(context, R.color.minute_bg_line_color, null)
        }
    }
}
