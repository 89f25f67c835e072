/*
 * Draws a two-column grid of label and value pairs, with the left column filled first and the
 * right column holding the remaining entries. labelArray, detailArray and detailColorArray are
 * parallel by index. init sizes the last two to the label count, filled with "--" and 0. onMeasure
 * gives each row one itemHeight. onDraw computes each cell's rect, and drawItem shrinks both
 * strings to fit that rect and draws them. The paint and rect are shared across all cells, so
 * drawItem sets text size, alignment and color before each draw.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.util.PaintUtils

/**
 * 债券详情
 */
class BondDetailView : View {
    /**
     * Its size sets the row count in onMeasure and onDraw. Setting it after init does not resize
     * detailArray or detailColorArray.
     */
    var labelArray: Array<CharSequence>? = null
        get() = field
        set(labelArray) {
            field = labelArray
        }
    /**
     * Holds the value for the label at the same index. onDraw reads it with get for the left
     * column, so it must be at least as long as the first half of labelArray. Right-column lookups
     * fall back to "--".
     */
    var detailArray: Array<String>? = null
        get() = field
        set(value) {
            field = value
        }

    var detailColorArray: IntArray? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * 项目名字的字体大小
     */
    var labelTextSize = 20f
        get() = field
    /**
     * 当文字超出区域时自动缩放的最小的一个字体大小
     */
    var minTextSize = 20f
        get() = field
    /**
     * 信息的字体大小
     */
    var detailTextSize = 20f
        get() = field
    /**
     * 项目名字、信息之间的横向的最小间隔
     */
    var labelDetailGap = 20f
        get() = field
    /**
     * 一个表格项的高度
     */
    var itemHeight = 40f
        get() = field
    /**
     * 左列的项目名字、信息串与右列的项目名字、信息串之间的间隔
     */
    var itemHorizontalGap = 40f
        get() = field
    /**
     * 项目名字的字体颜色
     */
    var labelTextColor = Color.BLACK
        get() = field
    /**
     * 信息的默认字体颜色
     */
    var detailTextColor = Color.BLACK
        get() = field
    /**
     * Shared by every drawItem call. Each call sets text size, alignment and color before drawing,
     * so no cell relies on what the previous cell left behind.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused for every cell: onDraw sets it to the cell bounds right before each drawItem call.
     */
    private var rect = Rect()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Fits a label and its value into one cell. The label shrinks only to fit the cell height. The
     * value shrinks to fit the height, then to leave room for label plus labelDetailGap across the
     * width, never going below minTextSize. Example: a cell 170 wide, a label 60 wide, a gap of 5
     * and a value 120 wide give 185 > 170, so the value size drops one point at a time until its
     * width is 105 or less, or the minimum is reached.
     */
    private fun drawItem(canvas: Canvas,
                         labelString: CharSequence,
                         detailString: String,
                         rect: Rect,
                         labelTextSize: Float,
                         detailTextSize: Float,
                         labelTextColor: Int,
                         detailTextColor: Int) {
        // These are local copies, so shrinking one cell's text does not change the configured
        // sizes used for the next cell.
        var labelTextSize = labelTextSize
        var detailTextSize = detailTextSize
        val labelString = labelString.toString()
        paint.textSize = labelTextSize

        var bounds = PaintUtils.measure(paint, labelString)
        var labelWidth = bounds.width()
        var labelHeight = bounds.height()

        // The loop breaks once the size would drop below minTextSize, and the last measured
        // size is carried to the draw step.
        while (labelHeight > rect.height()) {
            labelTextSize -= 1.0f
            if (labelTextSize < minTextSize) {
                labelTextSize += 1.0f
                break
            }
            paint.textSize = labelTextSize
            bounds = PaintUtils.measure(paint, labelString)
            labelWidth = bounds.width()
            labelHeight = bounds.height()
        }

        paint.textSize = detailTextSize
        bounds = PaintUtils.measure(paint, detailString)
        var detailWidth = bounds.width()
        var detailHeight = bounds.height()

        while (detailHeight > rect.height()) {
            detailTextSize -= 1.0f
            if (detailTextSize < minTextSize) {
                detailTextSize += 1.0f
                break
            }
            paint.textSize = detailTextSize

            bounds = PaintUtils.measure(paint, detailString)

            detailWidth = bounds.width()
            detailHeight = bounds.height()
        }

        // 两边都很长的话，裁剪后面一个
        while (labelWidth + labelDetailGap + detailWidth > rect.width()) {
            detailTextSize -= 1.0f
            if (detailTextSize < minTextSize) {
                detailTextSize += 1.0f
                break
            }
            paint.textSize = detailTextSize
            // Only the width is re-read here because the height loop above has already finished.
            // Long text is shrunk, not cut.
            detailWidth = PaintUtils.measure(paint, detailString).width()
        }

        paint.textAlign = Paint.Align.LEFT
        paint.color = labelTextColor
        paint.textSize = labelTextSize

        // Re-measured at the final label size so the vertical centering uses the bounds of the
        // text actually drawn.
        var bound = PaintUtils.measure(paint, labelString)

        // Baseline = rect.top + (cell height - text height) / 2 - bounds.top. With top 0, height
        // 40, and bounds top -15 and height 18, this gives 0 + 11 + 15 = 26, which centers the
        // glyphs in the cell.
        canvas.drawText(labelString,
                rect.left.toFloat(),
                rect.top + (rect.height() - bound.height()) / 2f - bound.top, paint)

        // Right alignment anchors the end of the value at rect.right, so label and value sit at
        // opposite edges of the cell.
        paint.textAlign = Paint.Align.RIGHT
        paint.color = detailTextColor
        paint.textSize = detailTextSize
        bound = PaintUtils.measure(paint, detailString)
        canvas.drawText(detailString,
                rect.right.toFloat(),
                rect.top + (rect.height() - bound.height()) / 2f - bound.top, paint)
    }

    /**
     * Reads the styleable attributes once at construction, using the defaults when an attribute is
     * absent. labelDetailGap defaults to 5 here, not the field's initial 20.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.BondDetailView, defStyle, 0)

        labelArray = a.getTextArray(R.styleable.BondDetailView_label_array)
        // Holds one "--" placeholder per label, or is an empty array when no label_array attribute
        // is given.
        detailArray = Array(if (labelArray == null) 0 else labelArray!!.size, {
            "--"
        })
        // Entries start at 0, which onDraw treats as unset and draws in detailTextColor until they
        // are set.
        detailColorArray = IntArray(if (labelArray == null) 0 else labelArray!!.size)
        labelTextSize = a.getDimension(R.styleable.BondDetailView_label_text_size, 20f)
        minTextSize = a.getDimension(R.styleable.BondDetailView_min_text_size, 20f)
        labelDetailGap = a.getDimension(R.styleable.BondDetailView_label_detail_gap, 5f)
        detailTextSize = a.getDimension(R.styleable.BondDetailView_detail_text_size, 20f)
        labelTextColor = a.getColor(R.styleable.BondDetailView_label_text_color, Color.BLACK)
        detailTextColor = a.getColor(R.styleable.BondDetailView_detail_text_color, Color.BLACK)
        itemHeight = a.getDimension(R.styleable.BondDetailView_item_height, 40f)
        itemHorizontalGap = a.getDimension(R.styleable.BondDetailView_item_horizontal_gap, 40f)

        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE
        val size = if (labelArray == null) 0 else labelArray!!.size
        // With 5 labels there are 3 rows. The left column shows indices 0-2 and the right column
        // shows 3 and 4. Row 2's right cell looks up index 5, which is absent and drawn as "--".
        val count = (size + 1) / 2 // 向上取整
        // 每行的最大宽度
        val maxWidthOfRow = ((width - paddingLeft - paddingRight) - itemHorizontalGap) / 2
        // 左侧
        for (i in 0 until count) {
            // Each cell is maxWidthOfRow wide. For example, width 400, padding 10 on each side and
            // a gap of 40 give (380 - 40) / 2 = 170. Rows step down by itemHeight from paddingTop.
            rect.set(paddingLeft, (paddingTop + itemHeight * i).toInt(),
                    (paddingLeft + maxWidthOfRow).toInt(), (paddingTop + itemHeight * i + itemHeight).toInt())
            val labelString = labelArray?.get(i) ?: "--"
            val detailString = detailArray?.get(i) ?: "--"
            drawItem(canvas, labelString, detailString, rect,
                    labelTextSize, detailTextSize, labelTextColor, detailColorArray?.getOrNull(i)?.takeIf { it != 0 } ?: detailTextColor)
            // The right cell starts after the gap and runs to the right padding edge, which
            // absorbs any rounding left over from the left cell.
            rect.set((paddingLeft + maxWidthOfRow + itemHorizontalGap).toInt(), (paddingTop + itemHeight * i).toInt(),
                    width - paddingRight, (paddingTop + itemHeight * i + itemHeight).toInt())
            // The right-column index is i + count. getOrNull turns the missing last entry of an
            // odd-length list into "--".
            drawItem(canvas, labelArray?.getOrNull(i + count) ?: "--", detailArray?.getOrNull(i + count) ?: "--",
                    rect,
                    labelTextSize,
                    detailTextSize,
                    labelTextColor,
                    detailColorArray?.getOrNull(i + count)?.takeIf { it != 0 } ?: detailTextColor)
        }
    }

    /**
     * Takes the width from the spec whatever its mode, and sets the height to one itemHeight per
     * row plus vertical padding, e.g. 5 labels at 40 give 120 plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        val size = if (labelArray == null) 0 else labelArray!!.size
        val count = (size + 1) / 2
        setMeasuredDimension(w, (itemHeight * (count)).toInt() + paddingTop + paddingBottom)
    }
}
