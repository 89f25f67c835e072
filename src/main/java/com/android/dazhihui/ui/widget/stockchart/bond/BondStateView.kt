/*
 * Custom view that draws a fixed list of six rows, each with its label flush left and its detail
 * text flush right. Margins, row height, text size and gap are read once from dimension resources
 * in init. onMeasure uses those values to size the view to exactly six rows. onDraw first picks
 * one text size that every pair can share, then draws the rows with a single reused Paint. Callers
 * write into details or change the two colors directly; nothing in this class calls invalidate, so
 * callers must request the redraw themselves.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.android.dazhihui.R
import com.android.dazhihui.util.PaintUtils

class BondStateView : View {

    val labels = arrayOf(
        "交易状态",
        "点击方式",
        "协商方式",
        "询价方式",
        "竞买方式",
        "匹配方式"
    )

    /**
     * Holds one placeholder per label, so onDraw can index details by label position.
     */
    val details = labels.map { "--" }.toTypedArray()

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 0f
    }

    /**
     * Each row takes itemTopMargin + itemHeight + itemBottomMargin; with margins of 10 px and a
     * height of 40 px, row 2 starts 120 px below paddingTop.
     */
    private var itemTopMargin = 0

    private var itemBottomMargin = 0

    private var itemHeight = 0

    private var textSize = 0

    private var textGap = 0

    var labelColor: Int = 0xFF000000.toInt()

    var detailColor: Int = 0xFF000000.toInt()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    init {
        itemTopMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemBottomMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemHeight = resources.getDimensionPixelOffset(R.dimen.dip20)
        textSize = resources.getDimensionPixelSize(R.dimen.font13)
        textGap = resources.getDimensionPixelSize(R.dimen.dip10)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Shrink the text size until every label/detail pair fits, but not below half the default size
        var size = textSize
        // size carries over from one label to the next, so it only ever shrinks, and the last
        // value set on paint is used for every row. The floor is textSize / 2 in integer division,
        // so 27 gives 13; a pair that still does not fit at the floor is drawn anyway.
        labels.forEachIndexed { index, label ->
            paint.textSize = size.toFloat()
            // The required width is the horizontal padding plus both text widths plus textGap,
            // compared with the view's current width.
            while (paddingLeft + PaintUtils.measure(paint, label).width() + textGap + PaintUtils.measure(paint, details[index]).width() + paddingRight > width) {
                size --
                if (size < textSize / 2) {
                    size ++
                    break
                }
                paint.textSize = size.toFloat()
            }
        }
        for (pos in labels.indices) {
            val text = labels[pos]
            val rect = PaintUtils.measure(paint, text)
            // Alignment and color are set again for each draw because the same paint switches
            // between left and right.
            paint.textAlign = Paint.Align.LEFT
            paint.color = labelColor
            // The baseline centers the text bounds in the row: with itemHeight 40 and bounds from
            // -20 to 5 (height 25), the offset is 7.5 + 20 = 27.5 px below the row's top margin.
            canvas.drawText(
                text, paddingLeft.toFloat(),
                paddingTop + pos * (itemHeight + itemTopMargin + itemBottomMargin) + itemTopMargin + (itemHeight - rect.height()) *0.5f - rect.top, paint
            )
            val detail = details[pos]
            val detailRect = PaintUtils.measure(paint, detail)
            paint.textAlign = Paint.Align.RIGHT
            paint.color = detailColor
            // With RIGHT alignment, x is the detail's right edge, so it ends at the right padding.
            canvas.drawText(
                detail, width - paddingRight.toFloat(),
                paddingTop + pos * (itemHeight + itemTopMargin + itemBottomMargin) + itemTopMargin + (itemHeight - detailRect.height()) *0.5f - detailRect.top, paint
            )
        }
    }

    /**
     * The height spec is ignored entirely, and the width takes the spec size whatever its mode.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = paddingTop + paddingBottom + labels.size * (itemHeight + itemTopMargin + itemBottomMargin)
        setMeasuredDimension(w, h)
    }

}
