/*
 * Draws two label lines at the left of the view, each followed by a value from the holder's
 * StockVo: getRiseLimit on the upper line and getDownLimit on the lower. Without a holder only
 * save and restore run, and without a data model both values stay "--" and are drawn in white.
 * Colors come from initColor according to LookFace, and setHolder supplies the data source.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 分时走势图(分时主体)的右上方文字(涨停价、跌停价)
 *
 */
public class MinChartTRView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mRect = new Rect();
    /**
     * Text size in pixels for both lines; it also serves as the line height in the vertical
     * layout.
     */
    private int mMinSize;
    private int gap;
    private int textColor;
    /**
     * Color for the upper (rise limit) value; dtColor colors the lower (down limit) value.
     */
    private int ztColor;
    private int dtColor;
    private MinChartContainer mHolder;
    private int mode;

    public MinChartTRView(Context context) {
        super(context);
        init();
    }

    public MinChartTRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartTRView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMinSize = getResources().getDimensionPixelSize(R.dimen.tlineMin);
        gap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        LookFace look = SettingManager.getInstance().getLookFace();
        initColor(look);
    }

    /**
     * Any LookFace other than BLACK uses the white-theme resources; the color is applied on the
     * next draw.
     */
    public void initColor(LookFace look) {
        if (look == LookFace.BLACK) {
            textColor = getResources().getColor(R.color.gray);
            ztColor = getResources().getColor(R.color.minute_default_zd_color);
            dtColor = getResources().getColor(R.color.minute_default_zt_color);
        } else {
            textColor = getResources().getColor(R.color.minute_white_top_text);
            ztColor = getResources().getColor(R.color.minute_white_zd_color);
            dtColor = getResources().getColor(R.color.minute_white_zt_color);
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mHolder != null) {

            int height = getHeight();
            // Splits the space left after two text lines into three equal gaps: a height of 60 and
            // a size of 12 give h = 12, so the first line's top is at 12 and the second's is at 2h
            // + size = 36.
            int h = (height - mMinSize * 2) / 3;
            int y = 0;
            mPaint.setTextSize(mMinSize);
            int start = 0;
            mPaint.setColor(textColor);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // Subtracting the negative ascent turns a top position into a baseline.
            y = h - (int) mPaint.getFontMetrics().ascent;
            start += gap;
            canvas.drawText("\u6da8\u505c:", start, y, mPaint);
            y = h * 2 - (int) mPaint.getFontMetrics().ascent;
            canvas.drawText("\u8dcc\u505c:", start, y + mMinSize, mPaint);
            // Measures the first label's three characters; the value column for both lines starts
            // after that width plus gap.
            mPaint.getTextBounds("\u6da8\u505c:", 0, 3, mRect);
            start += mRect.width() + gap;
            String zt = "--";
            String dt = "--";
            // Without a data model both values stay "--".
            StockVo stockVo = mHolder.getDataModel();
            if (stockVo != null) {
                zt = stockVo.getRiseLimit();
                dt = stockVo.getDownLimit();
            }
            y = h - (int) mPaint.getFontMetrics().ascent;
            // Placeholder values are drawn in the white resource color, and real values use the
            // theme color.
            if (zt.equals("--")) {
                mPaint.setColor(getResources().getColor(R.color.white));
            } else {
                mPaint.setColor(ztColor);
            }
            canvas.drawText(zt, start, y, mPaint);
            if (dt.equals("--")) {
                mPaint.setColor(getResources().getColor(R.color.white));
            } else {
                mPaint.setColor(dtColor);
            }
            // Uses the same baseline as the second label, so the down limit value lines up with
            // it.
            canvas.drawText(dt, start, 2 * h - (int) mPaint.getFontMetrics().ascent + mMinSize, mPaint);

        }
        canvas.restore();
    }

    public void setHolder(MinChartContainer viewHolder) {
        this.mHolder = viewHolder;
    }
}
