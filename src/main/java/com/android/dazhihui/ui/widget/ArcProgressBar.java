/*
 * Draws a circular gauge: a 300° background arc that starts at 120°, a progress arc over it, round
 * end caps drawn as circles, the whole-number percentage and a fixed label. setProgress clamps the
 * value to 0–100, picks the bar color and starts a Handler loop. Every 50 ms that loop moves
 * showPorgress up by a tenth of the target and redraws, until it reaches the target. onMeasure
 * makes the view square, and onSizeChanged derives the arc diameter from the width, which onDraw
 * uses with the centre point.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.util.BaseFuction;

public class ArcProgressBar extends View {
    private static final int MSG_UPDATE = 1000;
    private int barColor;
    private Paint mPaintBar;
    private int barRedColor;
    private int barStrokeWidth;
    private int barWhiteColor;
    private int bgColor;
    private Paint mPaintBg;
    private Paint mPaint;
    private Paint mPaintCircle;
    private int bgStrokeWidth;
    /**
     * Stays at 200 until onSizeChanged recomputes it from the real width.
     */
    private int diameter;
    /**
     * Used as the sweep passed to drawArc, not as an end position: the arc runs from 120° to
     * 120+300 = 420°, that is 60°.
     */
    private int endAngle;
    // Animates showPorgress towards progress in ten steps
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ArcProgressBar.MSG_UPDATE) {
                // The loop stops once the target is reached; with a target of 0 it stops on the
                // first message.
                if (ArcProgressBar.this.showPorgress >= ((float) ArcProgressBar.this.progress)) {
                    ArcProgressBar.this.showPorgress = (float) ArcProgressBar.this.progress;
                    removeMessages(ArcProgressBar.MSG_UPDATE);
                    return;
                }
                // Each step adds progress/10. For a target of 45, the value goes 4.5, 9, … and
                // reaches 45 after ten ticks, about half a second; the next tick ends the loop.
                ArcProgressBar.this.showPorgress = ArcProgressBar.this.showPorgress + (((float) ArcProgressBar.this.progress) / 10.0f);
                // Clamps any float overshoot from the repeated additions so the drawn value never
                // passes the target.
                ArcProgressBar.this.showPorgress = ArcProgressBar.this.showPorgress > ((float) ArcProgressBar.this.progress) ? (float) ArcProgressBar.this.progress : ArcProgressBar.this.showPorgress;
                ArcProgressBar.this.postInvalidate();
                sendMessageDelayed(obtainMessage(ArcProgressBar.MSG_UPDATE), 50);
            }
        }
    };
    private int mHeight;
    private int mLargeSize;
    private int mMinSize;
    private int mTextSize;
    private int mWidth;
    private int padWidth;
    private int progress;
    private RectF rectBg;
    private float showPorgress;
    private int startAngle;

    public ArcProgressBar(Context context) {
        super(context);
        // Fallback side length in pixels, used when the parent gives no exact size.
        this.mMinSize = 180;
        this.padWidth = 4;
        this.bgColor = -5090304;
        this.barColor = -5183;
        this.barWhiteColor = -5183;
        this.barRedColor = -51712;
        this.progress = 0;
        this.showPorgress = 0.0f;
        this.startAngle = 120;
        this.endAngle = 300;
        this.mPaintBar = null;
        this.mPaintBg = null;
        this.mPaintCircle = null;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rectBg = null;
        this.diameter = 200;
        Resources res = context.getResources();
        this.mLargeSize = res.getDimensionPixelSize(R.dimen.font24);
        this.mTextSize = res.getDimensionPixelSize(R.dimen.minutewords_text);
        this.bgStrokeWidth = res.getDimensionPixelSize(R.dimen.dip10);
        // Bar and background share one stroke width, so the progress arc covers the track exactly.
        this.barStrokeWidth = this.bgStrokeWidth;
        this.mPaintCircle = new Paint();
        this.mPaintCircle.setAntiAlias(true);
        this.mPaintCircle.setColor(this.bgColor);
        this.mPaintBg = new Paint();
        this.mPaintBg.setAntiAlias(true);
        this.mPaintBg.setStyle(Paint.Style.STROKE);
        this.mPaintBg.setStrokeWidth((float) this.bgStrokeWidth);
        this.mPaintBg.setColor(this.bgColor);
        this.mPaintBar = new Paint();
        this.mPaintBar.setAntiAlias(true);
        this.mPaintBar.setStyle(Paint.Style.STROKE);
        this.mPaintBar.setStrokeWidth((float) this.barStrokeWidth);
        this.mPaintBar.setColor(this.barColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke plus padWidth so the stroke stays inside the view.
        // With a width of 180, a stroke of 20 and a pad of 4, the diameter is 180-20-8 = 152 and
        // the oval spans 14 to 166, centred at 90.
        this.rectBg = new RectF(((float) (this.bgStrokeWidth / 2)) + ((float) this.padWidth), ((float) (this.bgStrokeWidth / 2)) + ((float) this.padWidth), (float) ((this.padWidth + (this.bgStrokeWidth / 2)) + this.diameter), (float) ((this.padWidth + (this.bgStrokeWidth / 2)) + this.diameter));
        // Taking the centre from the width and height matches the oval's centre only because
        // onMeasure makes the view square.
        float centerX = ((float) this.mWidth) / 2.0f;
        float centerY = ((float) this.mHeight) / 2.0f;
        float radius = ((float) this.diameter) / 2.0f;
        this.mPaintCircle.setColor(this.bgColor);
        // Draws background caps at 120° and at 180-120 = 60°, the two ends of the track. Canvas y
        // grows downward, so these points sit lower-left and lower-right, and a radius of half the
        // stroke rounds off the ends.
        canvas.drawCircle((float) ((Math.cos((((double) this.startAngle) * 3.141592653589793d) / 180.0d) * radius) + centerX), (float) ((Math.sin((((double) this.startAngle) * 3.141592653589793d) / 180.0d) * radius) + centerY), ((float) this.bgStrokeWidth) / 2.0f, this.mPaintCircle);
        canvas.drawCircle((float) ((Math.cos((((double) (180 - this.startAngle)) * 3.141592653589793d) / 180.0d) * radius) + centerX), (float) ((Math.sin((((double) (180 - this.startAngle)) * 3.141592653589793d) / 180.0d) * radius) + centerY), ((float) this.bgStrokeWidth) / 2.0f, this.mPaintCircle);
        canvas.drawArc(this.rectBg, (float) this.startAngle, (float) this.endAngle, false, this.mPaintBg);
        // Bar caps are drawn only when some progress shows, at the start and at the moving tip.
        if (this.showPorgress > 0.0f) {
            this.mPaintCircle.setColor(this.barColor);
            canvas.drawCircle((float) ((Math.cos((((double) this.startAngle) * 3.141592653589793d) / 180.0d) * radius) + centerX), (float) ((Math.sin((((double) this.startAngle) * 3.141592653589793d) / 180.0d) * radius) + centerY), ((float) this.barStrokeWidth) / 2.0f, this.mPaintCircle);
            // The tip sits at 120 + 3·showPorgress degrees, since each percent is 3°; at 100% it
            // lands on 420°, the end of the track.
            canvas.drawCircle((float) ((Math.cos((((double) (((float) this.startAngle) + (3.0f * this.showPorgress))) * 3.141592653589793d) / 180.0d) * radius) + centerX), (float) ((Math.sin((((double) (((float) this.startAngle) + (3.0f * this.showPorgress))) * 3.141592653589793d) / 180.0d) * radius) + centerY), ((float) this.bgStrokeWidth) / 2.0f, this.mPaintCircle);
        }
        this.mPaintBar.setColor(this.barColor);
        // A sweep of 3° per percent fills the 300° track exactly at 100.
        canvas.drawArc(this.rectBg, (float) this.startAngle, this.showPorgress * 3.0f, false, this.mPaintBar);
        this.mPaint.setColor(-6797311);
        this.mPaint.setTextSize((float) this.mLargeSize);
        // The percentage is cut to an integer, so 45.9 shows as "45%".
        BaseFuction.drawStringWithP(((int) this.showPorgress) + "%", this.mWidth / 2, (this.mHeight / 2) - (this.mLargeSize / 2), Paint.Align.CENTER, canvas, this.mPaint);
        this.mPaint.setColor(-9818112);
        this.mPaint.setTextSize((float) this.mTextSize);
        // The label is drawn near the bottom, its text size plus 6 px above the lower edge.
        BaseFuction.drawStringWithP("仓位", this.mWidth / 2, (this.mHeight - this.mTextSize) - 6, Paint.Align.CENTER, canvas, this.mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so an exact size is used as given.
        if (widthMode == 1073741824) {
            width = widthSize;
        } else {
            // AT_MOST is capped at mMinSize, and UNSPECIFIED takes mMinSize.
            width = widthMode == MeasureSpec.UNSPECIFIED ? this.mMinSize : Math.min(this.mMinSize, widthSize);
        }
        if (heightMode == 1073741824) {
            height = heightSize;
        } else {
            height = heightMode == MeasureSpec.UNSPECIFIED ? this.mMinSize : Math.min(this.mMinSize, heightSize);
        }
        // The smaller side wins, which keeps the view square.
        if (width >= height) {
            width = height;
        } else {
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // For example, 180 - 20 - 2·4 = 152, so the arc and its stroke fit inside the width.
        this.diameter = (this.mWidth - this.bgStrokeWidth) - (this.padWidth * 2);
    }

    /**
     * setProgress replaces barColor with the white or red color, so a value set here lasts only
     * until the next setProgress call.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarStrokeWidth(int barStrokeWidth) {
        // Only the field changes: the cap radius picks it up, while mPaintBar keeps the stroke
        // width set in the constructor.
        this.barStrokeWidth = barStrokeWidth;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        this.mPaintBg.setColor(bgColor);
    }

    public void setBgStrokeWidth(int bgStrokeWidth) {
        // Changes the oval inset and the cap radius on the next draw and the diameter on the next
        // size change, but mPaintBg keeps its constructor stroke width.
        this.bgStrokeWidth = bgStrokeWidth;
    }

    public void setProgress(int progress) {
        // Resetting to zero makes each new value animate up from empty.
        this.showPorgress = 0.0f;
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        // Values of 80 and above switch the bar to the red color.
        this.barColor = progress >= 80 ? this.barRedColor : this.barWhiteColor;
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_UPDATE));
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mMinSize = 180;
        this.padWidth = 4;
        this.bgColor = -5090304;
        this.barColor = -5183;
        this.barWhiteColor = -5183;
        this.barRedColor = -51712;
        this.progress = 0;
        this.showPorgress = 0.0f;
        this.startAngle = 120;
        this.endAngle = 300;
        this.mPaintBar = null;
        this.mPaintBg = null;
        this.mPaintCircle = null;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rectBg = null;
        this.diameter = 200;
        // Paints, stroke widths and text sizes are created in each constructor.
        Resources res = context.getResources();
        this.mLargeSize = res.getDimensionPixelSize(R.dimen.font24);
        this.mTextSize = res.getDimensionPixelSize(R.dimen.minutewords_text);
        this.bgStrokeWidth = res.getDimensionPixelSize(R.dimen.dip10);
        this.barStrokeWidth = this.bgStrokeWidth;
        this.mPaintCircle = new Paint();
        this.mPaintCircle.setAntiAlias(true);
        this.mPaintCircle.setColor(this.bgColor);
        this.mPaintBg = new Paint();
        this.mPaintBg.setAntiAlias(true);
        this.mPaintBg.setStyle(Paint.Style.STROKE);
        this.mPaintBg.setStrokeWidth((float) this.bgStrokeWidth);
        this.mPaintBg.setColor(this.bgColor);
        this.mPaintBar = new Paint();
        this.mPaintBar.setAntiAlias(true);
        this.mPaintBar.setStyle(Paint.Style.STROKE);
        this.mPaintBar.setStrokeWidth((float) this.barStrokeWidth);
        this.mPaintBar.setColor(this.barColor);
        // Only this constructor, the one layout inflation calls, raises the fallback size to 35%
        // of the screen width when that beats 180; for example, 1080 px gives 378.
        int resetMMinSize = (int) (((double) SettingManager.getInstance().getScreenWidth()) * 0.35d);
        if (resetMMinSize <= this.mMinSize) {
            resetMMinSize = this.mMinSize;
        }
        this.mMinSize = resetMMinSize;
    }
}
