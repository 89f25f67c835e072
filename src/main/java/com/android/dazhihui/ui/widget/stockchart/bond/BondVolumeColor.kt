/*
 * Resolves the volume chart's text and bar colors for the dark palette (LookFace.BLACK) or for
 * every other look face. changeLookFace first lets the wrapped DefaultBackgroundColor pick a
 * border color, then writes its own choice through borderLineColor. For BLACK and WHITE both
 * choices use the same resource. For any other look face they differ, and the one written here
 * wins because it comes second.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

class BondVolumeColor(lookFace: LookFace) : VolumeColor {

    private val backgroundColor: DefaultBackgroundColor = DefaultBackgroundColor(lookFace)

    override var borderLineColor: Int
        get() = backgroundColor.borderLineColor
        set(value) {
            backgroundColor.borderLineColor = value
        }

    /**
     * textColor, lowColor and upColor are assigned only in changeLookFace, which init calls once
     * and callers may call again.
     */
    override var textColor: Int = 0

    override var lowColor: Int = 0

    override var upColor: Int = 0

    init {
        changeLookFace(lookFace)
    }

    override fun changeLookFace(lookFace: LookFace) {
        backgroundColor.changeLookFace(lookFace)
        val context = DzhApplication.getAppInstance().resources
        if (lookFace == LookFace.BLACK) {
            borderLineColor = ResourcesCompat.getColor(context, R.color.minute_bg_line_color, null)
            textColor = ResourcesCompat.getColor(context, R.color.minute_default_volum_text_color, null)
            lowColor = ResourcesCompat.getColor(context, R.color.minute_default_volum_low_color, null)
            upColor = ResourcesCompat.getColor(context, R.color.minute_default_volum_up_color, null)
        } else {
            borderLineColor = ResourcesCompat.getColor(context, R.color.minute_bg_line_color_white, null)
            textColor = ResourcesCompat.getColor(context, R.color.minute_white_volum_text_color, null)
            lowColor = ResourcesCompat.getColor(context, R.color.minute_white_volum_low_color, null)
            upColor = ResourcesCompat.getColor(context, R.color.minute_white_volum_up_color, null)
        }
    }
}
