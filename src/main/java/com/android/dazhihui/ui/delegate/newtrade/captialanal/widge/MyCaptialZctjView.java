/*
 * Draws a fixed three-row diagram of six rounded outline boxes: two on the top row, three in the
 * middle and one at the bottom. Bracket-shaped connectors, short vertical stems and small filled
 * triangles point from each row down to the next. init computes all sizes once from resources and
 * the screen width. onDraw rebuilds every coordinate from those fields on each pass, using
 * chartWidth / 2 as the horizontal centre. Each box shows one of the public label strings through
 * drawTwoLineText, which shrinks the text to fit the box width. Callers assign the labels
 * directly, and nothing in the class calls invalidate.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

public class MyCaptialZctjView extends View {
    public int barHeight;
    public int barWidth;
    public int blueColor;
    public int chartHeight;
    public int chartWidth;
    public int dividerColor;
    public int horizontalGap;
    /**
     * The six label fields hold the box values, in order: top-left, top-right, middle-left,
     * middle-centre, middle-right and bottom. A null label leaves its box without value text.
     */
    public String labelFive;
    public String labelFour;
    public String labelOne;
    public String labelSix;
    public String labelThree;
    public String labelTwo;
    public Path lowerPath;
    public Paint paint;
    public int radiusX;
    public int radiusY;
    public int redColor;
    public int strokeWidth;
    public int textColor;
    public int textSize;
    public int tickHalfWidth;
    public int tickOffset;
    public int verticalGap;
    /**
     * The four paths are reused on every draw and reset before they are rebuilt, so no geometry
     * from an earlier frame remains.
     */
    public Path bottomArrowPath;
    public Path topArrowPath;
    public Path upperPath;

    public MyCaptialZctjView(Context context) {
        super(context);
        // One Paint serves the outlines, connectors, triangles and text. Each section sets the
        // style, colour and effect it needs, and later sections inherit whatever an earlier one
        // left behind.
        this.paint = new Paint();
        init();
    }

    public MyCaptialZctjView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        init();
    }

    public final void init() {
        this.upperPath = new Path();
        this.lowerPath = new Path();
        this.topArrowPath = new Path();
        this.bottomArrowPath = new Path();
        this.chartHeight = getResources().getDimensionPixelOffset(R.dimen.dip180);
        // The layout is computed against the screen width less 30dip, not getWidth(), so the
        // drawing only centres when the view is about that wide.
        this.chartWidth = SettingManager.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dip30);
        this.horizontalGap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.verticalGap = getResources().getDimensionPixelOffset(R.dimen.dip20);
        // onDraw treats barWidth as the width of one box and barHeight as the height of one of the
        // three rows.
        this.barWidth = ChartMath.cellSize(this.horizontalGap, 4, this.chartWidth, 3);
        this.barHeight = ChartMath.cellSize(this.verticalGap, 4, this.chartHeight, 3);
        this.strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
        this.radiusX = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.radiusY = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.tickHalfWidth = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.tickOffset = getResources().getDimensionPixelOffset(R.dimen.dip6);
        this.dividerColor = getResources().getColor(R.color.captial_analysis_divider);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
        this.textColor = getResources().getColor(R.color.captial_stock_my_captial_textcolor);
        this.redColor = getResources().getColor(R.color.captial_stock_red);
        this.blueColor = getResources().getColor(R.color.captial_stock_blue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.dividerColor);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // The top two boxes sit either side of the centre with horizontalGap between them. For
        // example, with chartWidth 1000, horizontalGap 30 and barWidth 200, the centre is 500, the
        // left box spans 285..485 and the right box spans 515..715. Integer division truncates odd
        // gaps.
        canvas.drawRoundRect(new RectF((float) (((this.chartWidth / 2) - (this.horizontalGap / 2)) - this.barWidth), (float) this.verticalGap, (float) ((this.chartWidth / 2) - (this.horizontalGap / 2)), (float) (this.verticalGap + this.barHeight)), (float) this.radiusX, (float) this.radiusY, this.paint);
        canvas.drawRoundRect(new RectF((float) ((this.horizontalGap / 2) + (this.chartWidth / 2)), (float) this.verticalGap, (float) (((this.chartWidth / 2) + (this.horizontalGap / 2)) + this.barWidth), (float) (this.verticalGap + this.barHeight)), (float) this.radiusX, (float) this.radiusY, this.paint);
        // The middle row has boxes centred at centre - horizontalGap - barWidth, centre, and
        // centre + horizontalGap + barWidth. Each is barWidth wide, so adjacent boxes are exactly
        // horizontalGap apart. The row runs from 2*verticalGap + barHeight down to 2*verticalGap +
        // 2*barHeight.
        canvas.drawRoundRect(new RectF((float) (((this.chartWidth / 2) - this.horizontalGap) - ((this.barWidth / 2) * 3)), (float) ((this.verticalGap * 2) + this.barHeight), (float) (((this.chartWidth / 2) - this.horizontalGap) - (this.barWidth / 2)), (float) ((this.barHeight * 2) + (this.verticalGap * 2))), (float) this.radiusX, (float) this.radiusY, this.paint);
        canvas.drawRoundRect(new RectF((float) ((this.chartWidth / 2) - (this.barWidth / 2)), (float) ((this.verticalGap * 2) + this.barHeight), (float) ((this.chartWidth / 2) + (this.barWidth / 2)), (float) ((this.barHeight * 2) + (this.verticalGap * 2))), (float) this.radiusX, (float) this.radiusY, this.paint);
        canvas.drawRoundRect(new RectF((float) (((this.chartWidth / 2) + this.horizontalGap) + (this.barWidth / 2)), (float) ((this.verticalGap * 2) + this.barHeight), (float) (((this.chartWidth / 2) + this.horizontalGap) + ((this.barWidth / 2) * 3)), (float) ((this.barHeight * 2) + (this.verticalGap * 2))), (float) this.radiusX, (float) this.radiusY, this.paint);
        // The bottom box is centred horizontally and fills the third row, 3*verticalGap +
        // 2*barHeight to 3*verticalGap + 3*barHeight.
        canvas.drawRoundRect(new RectF((float) ((this.chartWidth / 2) - (this.barWidth / 2)), (float) ((this.verticalGap * 3) + (this.barHeight * 2)), (float) ((this.chartWidth / 2) + (this.barWidth / 2)), (float) ((this.barHeight * 3) + (this.verticalGap * 3))), (float) this.radiusX, (float) this.radiusY, this.paint);
        // CornerPathEffect rounds the bends of the two bracket paths. It is cleared again before
        // the stems and triangles so their tips stay sharp.
        this.paint.setPathEffect(new CornerPathEffect(25.0f));
        this.upperPath.reset();
        // The bracket runs from the bottom-centre of the top-left box down to halfway into the gap
        // below the row, across to the top-right box's bottom-centre, and back up. With
        // verticalGap 40 the bar sits at barHeight + 60, since (40 / 2) * 3 = 60.
        this.upperPath.moveTo((float) (((this.chartWidth / 2) - (this.horizontalGap / 2)) - (this.barWidth / 2)), (float) (this.barHeight + this.verticalGap));
        this.upperPath.lineTo((float) (((this.chartWidth / 2) - (this.horizontalGap / 2)) - (this.barWidth / 2)), (float) (this.barHeight + ((this.verticalGap / 2) * 3)));
        this.upperPath.lineTo((float) (((this.chartWidth / 2) + (this.horizontalGap / 2)) + (this.barWidth / 2)), (float) (this.barHeight + ((this.verticalGap / 2) * 3)));
        this.upperPath.lineTo((float) (((this.chartWidth / 2) + (this.horizontalGap / 2)) + (this.barWidth / 2)), (float) (this.barHeight + this.verticalGap));
        canvas.drawPath(this.upperPath, this.paint);
        this.lowerPath.reset();
        // The same bracket shape joins the bottom-centres of the middle-left and middle-right
        // boxes, dropping to 2*barHeight + 2.5*verticalGap.
        this.lowerPath.moveTo((float) (((this.chartWidth / 2) - this.horizontalGap) - this.barWidth), (float) ((this.barHeight * 2) + (this.verticalGap * 2)));
        this.lowerPath.lineTo((float) (((this.chartWidth / 2) - this.horizontalGap) - this.barWidth), (float) ((this.barHeight * 2) + ((this.verticalGap / 2) * 5)));
        this.lowerPath.lineTo((float) (((this.chartWidth / 2) + this.horizontalGap) + this.barWidth), (float) ((this.barHeight * 2) + ((this.verticalGap / 2) * 5)));
        this.lowerPath.lineTo((float) (((this.chartWidth / 2) + this.horizontalGap) + this.barWidth), (float) ((this.barHeight * 2) + (this.verticalGap * 2)));
        canvas.drawPath(this.lowerPath, this.paint);
        // FILL makes the triangles solid. The stems drawn with drawLine still use the stroke
        // width.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        // The first stem runs from the upper bracket's bar down to the top edge of the middle row.
        // The second runs from the lower bracket's bar down to the top of the bottom box.
        canvas.drawLine((float) (this.chartWidth / 2), (float) ((this.barHeight + ((this.verticalGap / 2) * 3)) + 0.0f), (float) (this.chartWidth / 2), (float) ((this.barHeight + (this.verticalGap * 2)) + 0.0f), this.paint);
        canvas.drawLine((float) (this.chartWidth / 2), (float) (((this.barHeight * 2) + ((this.verticalGap / 2) * 5)) + 0.0f), (float) (this.chartWidth / 2), (float) (((this.barHeight * 2) + (this.verticalGap * 3)) + 0.0f), this.paint);
        this.topArrowPath.reset();
        // The triangle's base is tickHalfWidth wide, half on each side of the centre, and lies
        // tickOffset above the middle row's top edge; its apex touches that edge. A tickHalfWidth
        // of 10 gives a base from centre - 5 to centre + 5. Filling closes the open path.
        this.topArrowPath.moveTo((float) ((this.chartWidth / 2) - (this.tickHalfWidth / 2)), (float) (((this.barHeight + (this.verticalGap * 2)) + 0.0f) - ((float) this.tickOffset)));
        this.topArrowPath.lineTo((float) ((this.chartWidth / 2) + (this.tickHalfWidth / 2)), (float) (((this.barHeight + (this.verticalGap * 2)) + 0.0f) - ((float) this.tickOffset)));
        this.topArrowPath.lineTo((float) (this.chartWidth / 2), (float) ((this.barHeight + (this.verticalGap * 2)) + 0.0f));
        canvas.drawPath(this.topArrowPath, this.paint);
        this.bottomArrowPath.reset();
        // The same triangle points at the top edge of the bottom box. The zero terms do not change
        // the coordinates.
        this.bottomArrowPath.moveTo((float) ((this.chartWidth / 2) - (this.tickHalfWidth / 2)), (float) (((((this.barHeight * 2) + (this.verticalGap * 3)) + 0.0f) - ((float) 0)) - ((float) this.tickOffset)));
        this.bottomArrowPath.lineTo((float) ((this.chartWidth / 2) + (this.tickHalfWidth / 2)), (float) (((((this.barHeight * 2) + (this.verticalGap * 3)) + 0.0f) - ((float) 0)) - ((float) this.tickOffset)));
        this.bottomArrowPath.lineTo((float) (this.chartWidth / 2), (float) (((this.barHeight * 2) + (this.verticalGap * 3)) + 0.0f));
        canvas.drawPath(this.bottomArrowPath, this.paint);
        // The key is always empty, so each box shows only its value, centred on the box. The top
        // row's centre y is verticalGap + barHeight / 2. The top-left and middle-left values are
        // always red, and the top-right value is always blue.
        drawTwoLineText("", this.labelOne, this.textColor, this.redColor, ((this.chartWidth / 2) - (this.horizontalGap / 2)) - (this.barWidth / 2), (this.verticalGap + (this.barHeight / 2)) + 0, canvas);
        drawTwoLineText("", this.labelTwo, this.textColor, this.blueColor, ((this.chartWidth / 2) + (this.horizontalGap / 2)) + (this.barWidth / 2), (this.verticalGap + (this.barHeight / 2)) + 0, canvas);
        drawTwoLineText("", this.labelThree, this.textColor, this.redColor, ((this.chartWidth / 2) - this.horizontalGap) - this.barWidth, (this.verticalGap * 2) + ((this.barHeight / 2) * 3), canvas);
        // The middle-centre and middle-right values are red when Functions.toFloat of the label is
        // zero or more, and blue otherwise.
        drawTwoLineText("", this.labelFour, this.textColor, (this.labelFour != null && Functions.toFloat(this.labelFour) >= 0.0f) ? this.redColor : this.blueColor, this.chartWidth / 2, (this.verticalGap * 2) + ((this.barHeight / 2) * 3), canvas);
        drawTwoLineText("", this.labelFive, this.textColor, (this.labelFive != null && Functions.toFloat(this.labelFive) >= 0.0f) ? this.redColor : this.blueColor, ((this.chartWidth / 2) + this.horizontalGap) + this.barWidth, (this.verticalGap * 2) + ((this.barHeight / 2) * 3), canvas);
        // The bottom value is red when Functions.compareValues(labelSix, labelThree) returns zero
        // or more. It is blue when either label is null or the comparison is negative.
        drawTwoLineText("", this.labelSix, this.textColor, (this.labelSix == null || this.labelThree == null || Functions.compareValues(this.labelSix, this.labelThree).intValue() < 0) ? this.blueColor : this.redColor, this.chartWidth / 2, (this.verticalGap * 3) + ((this.barHeight / 2) * 5), canvas);
    }

    /**
     * Writes key and value centred on x. The key sits about a quarter bar height above y and the
     * value about a quarter below, each pushed down by half of BaseFuction.stringWidthHeightSize
     * for its own text. Text alignment and size are left set on the shared paint afterwards.
     */
    public final void drawTwoLineText(String key, String value, int keyColor, int valueColor, int x, int y, Canvas canvas) {
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize((float) this.textSize);
        this.paint.setColor(keyColor);
        canvas.drawText(key, (float) x, (float) ((y - (this.barHeight / 4)) + (BaseFuction.stringWidthHeightSize(key, this.textSize) / 2)), this.paint);
        if (value != null) {
            this.paint.setColor(valueColor);
            // Shrink the value text until it fits inside one bar.
            int tempValueTextSize = this.textSize;
            // The size drops by one pixel at a time and stops at the first size whose measurement
            // falls below barWidth. The key is never shrunk.
            while (BaseFuction.stringWidthHeightSize(value, tempValueTextSize) >= this.barWidth) {
                tempValueTextSize--;
            }
            this.paint.setTextSize((float) tempValueTextSize);
            // The vertical offset is measured at the shrunken size, so it matches the text
            // actually drawn.
            canvas.drawText(value, (float) x, (float) ((y + (this.barHeight / 4)) + (BaseFuction.stringWidthHeightSize(value, tempValueTextSize) / 2)), this.paint);
        }
    }
}
