package com.torvetor.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * 只滚动一次的 跑马灯
 */
class MarqueeOneTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {

    init {
        /**
         * 跑马灯效果需要：ellipsize 为 marquee、单行显示；
         * marqueeRepeatLimit 表示滚动的次数，这里只滚动一次。
         */
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 1
        isSingleLine = true
    }


    /**
     * TextView only runs a marquee while focused or selected, so reporting focus keeps it
     * scrolling.
     */
    override fun isFocused(): Boolean = true

    /**
     * Holds -1 until the first draw.
     */
    private var mTime = -1L

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        mTime = System.currentTimeMillis()

        // 一段时间内不再重绘时，改为末尾省略显示
        val view = this
        // Each draw moves mTime forward. The check runs 1500 ms later, past the marquee's start
        // delay of 1200 ms, and switches to end ellipsis only if no draw happened in the last 200 ms.
        postDelayed({ if (System.currentTimeMillis() - mTime > 200) view.ellipsize = TextUtils.TruncateAt.END }, 1500)

    }
}
