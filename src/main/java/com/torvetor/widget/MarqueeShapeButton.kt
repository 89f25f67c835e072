/*
 * Shows a ShapeButton's text on one line as a marquee. Because the button always reports itself
 * focused, the scroll runs without real focus.
 */
package com.torvetor.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.hjq.shape.view.ShapeButton

/**
 * 始终视为获得焦点，使跑马灯持续滚动。
 */
class MarqueeShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ShapeButton(context, attrs, defStyleAttr) {

    init {
        // No marqueeRepeatLimit is set, so the TextView default repeat count applies.
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
    }

    override fun isFocused(): Boolean = true

}
