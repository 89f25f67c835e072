/*
 * Draws a circular progress ring for a fraction passed to setData. The filled part is blue,
 * running clockwise from 12 o'clock; the remainder uses a default colour. The centre shows the
 * value as a whole-number percent or as a rounded plain number. The ring has a fixed diameter from
 * resources and is centred in the view. setData stores the value and invalidates, so onDraw works
 * only from fields.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class RingView extends View {
    public int defaultColor;
    public Paint paint;
    /**
     * The fraction of a full turn: 0.25 sweeps 90 degrees and is printed as "25%". At 1 or above
     * the blue arc covers the whole ring and the remainder arc is skipped.
     */
    public float percent;
    public int ringDiameter;
    public int ringStrokeWidth;
    /**
     * Defaults to true. When false, the text is percent itself rounded half-up to an integer with
     * no sign, so 2.5 shows "3". setScale(0, 4) uses rounding mode 4, ROUND_HALF_UP.
     */
    public boolean usePercentFormat;

    public RingView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.percent = 0.0f;
        this.usePercentFormat = true;
        init();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(1);
        this.percent = 0.0f;
        this.usePercentFormat = true;
        init();
    }

    public final void init() {
        this.defaultColor = getResources().getColor(R.color.captial_stock_ring_default);
        this.ringDiameter = getResources().getDimensionPixelOffset(R.dimen.dip60);
        this.ringStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip8);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until layout has given the view a width.
        if (getWidth() != 0) {
            float tempPercent;
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth((float) this.ringStrokeWidth);
            this.paint.setColor(getResources().getColor(R.color.captial_stock_blue));
            // A zero percent skips the multiply call. Otherwise the sweep in degrees is percent *
            // 360, computed by Functions.multiply on the value's string form.
            if (this.percent == 0.0f) {
                tempPercent = 0.0f;
            } else {
                tempPercent = Functions.multiply(this.percent + "", "360").floatValue();
            }
            // The left and top edges centre a ringDiameter-sized square in the view. The right and
            // bottom edges come from ChartMath.centerOffset with the view size, the diameter and a
            // divisor of 2.
            RectF oval = new RectF((float) ((getWidth() - this.ringDiameter) / 2), (float) ((getHeight() - this.ringDiameter) / 2), (float) ChartMath.centerOffset(getWidth(), this.ringDiameter, 2, this.ringDiameter), (float) ChartMath.centerOffset(getHeight(), this.ringDiameter, 2, this.ringDiameter));
            float fromDegree = 0.0f;
            float sweepAngle = tempPercent;
            float sweepRemainAngle = 360.0f - tempPercent;
            // Rotating by -90 degrees about the centre moves drawArc's 0 degrees from 3 o'clock to
            // 12 o'clock. The matching +90 rotation afterwards leaves the text upright.
            canvas.rotate(-90.0f, (float) (getWidth() / 2), (float) (getHeight() / 2));
            canvas.drawArc(oval, fromDegree, sweepAngle, false, this.paint);
            if (tempPercent < 360.0f) {
                this.paint.setColor(this.defaultColor);
                canvas.drawArc(oval, sweepAngle, sweepRemainAngle, false, this.paint);
            }
            canvas.rotate(90.0f, (float) (getWidth() / 2), (float) (getHeight() / 2));
            canvas.save();
            canvas.restore();
            this.paint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.font_medium));
            this.paint.setStrokeWidth(getResources().getDimension(R.dimen.dip1));
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(getResources().getColor(R.color.captial_stock_black));
            this.paint.setTextAlign(Paint.Align.CENTER);
            NumberFormat fnf = NumberFormat.getPercentInstance();
            fnf.setMaximumFractionDigits(0);
            // The percent formatter multiplies by 100 and keeps no fractional digits, so 0.256
            // shows "26%".
            String percentText = this.usePercentFormat ? fnf.format((double) this.percent) : new BigDecimal(this.percent).setScale(0, 4).toString() + "";
            // The baseline is placed half the measured text height below the view's centre, so the
            // text sits roughly centred vertically.
            canvas.drawText(percentText, (float) (getWidth() / 2), (float) ((BaseFuction.stringHeightWithSize(percentText, getResources().getDimensionPixelSize(R.dimen.font_medium)) / 2) + (getHeight() / 2)), this.paint);
        }
    }

    public void setData(float percent) {
        this.percent = percent;
        invalidate();
    }
}
