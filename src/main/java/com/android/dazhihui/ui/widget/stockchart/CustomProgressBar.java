/*
 * Draws a horizontal progress bar: an outline, a fill whose width is proportional to the progress
 * percentage, and the percentage text centred over the bar. Its width and height come from
 * onSizeChanged, and colours follow the current theme via initColor. setProgress stores the value
 * and schedules a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public class CustomProgressBar extends View {

    private Context mContext;

    /**
     * Set only in onSizeChanged; until then it is 0 and nothing visible is drawn.
     */
    private int mWight;

    private int mHeight;

    private int mLineColor;

    private int mPrigressColor;

    private int mTextColor;

    private Paint mPaint = new Paint();

    private int progress;

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The colours assigned here are replaced straight away by initColor for the current theme.
     */
    private void init(Context context) {
        this.mContext = context;
        mLineColor = 0xFFF9C201;
        mPrigressColor = 0xFFF6B900;
        mTextColor = mContext.getResources().getColor(R.color.white);
        initColor(SettingManager.getInstance().getLookFace());
    }

    /**
     * The BLACK theme gets white text and the lighter yellow; every other theme gets black text.
     */
    public void initColor(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            mLineColor = 0xFFF9C201;
            mPrigressColor = 0xFFF9C201;
            mTextColor = mContext.getResources().getColor(R.color.white);
        } else {
            mLineColor = 0xFFF6B900;
            mPrigressColor = 0xFFF6B900;
            mTextColor = mContext.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);
        canvas.drawRect(0, 0, mWight, mHeight, mPaint);


        // 填充
        int progressWidth = (int) (1f * progress / 100 * mWight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mPrigressColor);
        canvas.drawRect(0, 0, progressWidth, mHeight, mPaint);

        // 文字
        mPaint.setColor(mTextColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text size tracks the bar height, leaving 4 px of room.
        mPaint.setTextSize(mHeight - 4);
        float textHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        // Centres the font box vertically: the baseline sits half the spare height above the
        // bottom, less the descent.
        float baseLineY = mHeight - (mHeight - textHeight) / 2 - mPaint.getFontMetrics().bottom;
        canvas.drawText(progress + "%", mWight / 2, baseLineY, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWight = w;
        mHeight = h;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets callers update progress from a non-UI thread.
        postInvalidate();
    }
}
