/*
 * Draws a bordered table whose first column holds row names and whose other columns hold values,
 * shrinking text to fit each cell. data supplies labels, column count, values and per-cell colors,
 * and colorStyle supplies the line color. onDraw draws nothing until both are set. It then calls
 * drawDetails, which splits the width by weight and runs drawLines followed by drawTexts.
 * onMeasure fixes the height at 30dp per label row.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.android.dazhihui.R

class BondFormView : View {
    var data: FormViewData? = null
        get() = field
    var colorStyle: IFormViewColor? = null
        get() = field
        set(value) {
            field = value
        }
    private val size: FormViewSize = FormViewSize(context)
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect: Rect = Rect()
    private var nameWeight: Int = 4 // 名字项在水平方向上的权重，默认比例是：4/(4+5)
    private var detailWeight: Int = 5 // 数据项在水平方向上的权重，默认比例是：5/(4+5)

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
     * Leaves its result in shared state: paint ends at the fitted size, and rect holds the text
     * bounds at that size, which drawTexts uses for positioning. The size drops one point at a
     * time while the text is taller than the row or wider than the given width. There is no lower
     * limit.
     */
    private fun autoFitTextSize(itemHeight: Float, titleWidth: Int, text: String, originTextSize: Float) {
        var originTextSize = originTextSize
        paint.textSize = originTextSize
        paint.getTextBounds(text, 0, text.length, rect)
        while (rect.height() > itemHeight || rect.width() > titleWidth) {
            originTextSize -= 1.0f
            paint.textSize = originTextSize
            paint.getTextBounds(text, 0, text.length, rect)
        }
    }

    private fun drawDetails(canvas: Canvas, data: FormViewData,colorStyle: IFormViewColor) {
        if (data.invalid) {
            return
        }
        // The weights split the full width. With weights 4 and 5 and 2 columns the total is 14, so
        // a 700-px view gets a 200-px name column and 250-px value columns, using integer
        // division.
        val totalWeight = nameWeight + detailWeight * data.columns
        if (totalWeight <= 0) {
            return
        }
        val itemCount = data.labels.size
        // The lines are offset by lineStroke, so one stroke is taken off before the height is
        // divided equally among the rows.
        val itemHeight = (height - size.lineStroke) / itemCount
        val titleWidth = nameWeight * width / totalWeight
        val detailWidth = detailWeight * width / totalWeight

        // 绘制框线
        drawLines(colorStyle, itemCount, canvas, itemHeight.toFloat(), titleWidth, detailWidth, data.columns)

        // 绘制文字
        drawTexts(data, itemCount, itemHeight.toFloat(), titleWidth, canvas, detailWidth)
    }

    private fun drawLines(colorStyle: IFormViewColor, itemCount: Int, canvas: Canvas, itemHeight: Float, titleWidth: Int, detailWidth: Int, columns: Int) {
        val paint = this.paint
        paint.style = Paint.Style.STROKE
        paint.color = colorStyle.lineColor
        paint.strokeWidth = size.lineStroke

        // 水平的线
        for (i in 0..itemCount) {
            // The inclusive range draws itemCount + 1 lines, including the top and bottom borders.
            canvas.drawLine(size.lineStroke, size.lineStroke + i * itemHeight, width - size.lineStroke,
                    size.lineStroke + i * itemHeight, paint)
        }

        // 画竖着的线
        canvas.drawLine(size.lineStroke, size.lineStroke, size.lineStroke, height - size.lineStroke, paint)
        // Also inclusive: it draws columns + 1 lines, one at the name/value boundary and one after
        // each value column, each shifted left by one stroke. The line drawn before this loop is
        // the left border.
        for (j in 0..columns) {
            canvas.drawLine((titleWidth + j * detailWidth - size.lineStroke), size.lineStroke, (titleWidth + j * detailWidth - size.lineStroke), height - size.lineStroke, paint)
        }
    }

    private fun drawTexts(data: FormViewData, itemCount: Int, itemHeight: Float, titleWidth: Int, canvas: Canvas, detailWidth: Int) {
        val paint = this.paint
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0f
        paint.color = data.nameColor
        paint.textAlign = Paint.Align.LEFT
        for (i in 0 until itemCount) {
            val name = data.labels[i].toString()
            // The fitted size and bounds left by autoFitTextSize feed the baseline below, so the
            // fit must come right before drawText.
            autoFitTextSize(itemHeight, titleWidth, name,size.titleTextSize)
            canvas.drawText(name, size.titleSpace,
                    size.lineStroke + i * itemHeight + (itemHeight - rect.height()) / 2f - rect.top,
                    paint)
        }
        // Values are centered in their column. The x for column i is titleWidth + detailWidth * (i
        // + 0.5), e.g. 200 + 250 * 0.5 = 325 for the first column.
        paint.textAlign = Paint.Align.CENTER
        for (i in 0 until data.columns) {
            // details and detailColors are indexed by column first, then by row.
            val d = data.details[i]
            for (j in 0 until data.labels.size) {
                // Null values and empty values are both drawn as "--".
                val text = getNonNullText(d[j] ?: "")
                paint.color = data.detailColors[i][j]
                autoFitTextSize(itemHeight, detailWidth,text,size.detailTextSize)
                canvas.drawText(text, titleWidth + detailWidth * (i + 0.5f),
                        size.lineStroke + j * itemHeight + (itemHeight - rect.height()) / 2f - rect.top,
                        paint)
            }
        }
    }

    private fun getNonNullText(text: String): String {
        return if (TextUtils.isEmpty(text)) {
            "--"
        } else text
    }

    /**
     * setType is called only when name_labels is given. Otherwise data stays null, so the view
     * measures to zero height and draws nothing until data is set.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(attrs,
                R.styleable.BondFormView, defStyle, 0)
        val columns = a.getInt(R.styleable.BondFormView_detail_column, 1)
        val labels = a.getTextArray(R.styleable.BondFormView_name_labels)
        if (labels != null) {
            setType(columns, labels)
        }
        nameWeight = a.getInt(R.styleable.BondFormView_name_weight, 4)
        detailWeight = a.getInt(R.styleable.BondFormView_detail_weight, 5)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(data == null || colorStyle == null){
            return
        }
        drawDetails(canvas, data!!,colorStyle!!)
    }

    /**
     * Replaces data with a new FormViewData built from the names and column count. It does not
     * request a new layout or a redraw.
     */
    fun setType(columns: Int, names: Array<CharSequence>) {
        data = FormViewData(names,columns)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is exactly 30dp per label row, whatever height spec the parent gives. The
        // width is left to View's default measuring.
        val itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
        val itemCount = if(data == null || data?.labels == null) 0 else data!!.labels.size
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(itemSize * itemCount, View.MeasureSpec.EXACTLY))
    }
}
