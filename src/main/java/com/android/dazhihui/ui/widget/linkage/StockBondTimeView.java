/*
 * Draws the start and end times of each trading session in a DealTime across the view's width,
 * placing labels by each session's cumulative count within DealTime.sum. The setters store state
 * and request a redraw, and onDraw reads it back each pass. Sessions share one running offset, so
 * their order in dealTimes fixes their order on screen.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

/**
 * 交易时段时间指示器
 */
public class StockBondTimeView extends View {

    /**
     * Shared by every draw pass; init fixes its size, style and font, and onDraw only changes
     * color and alignment.
     */
    @NonNull
    public final Paint paint;

    private DealTime dealTime;

    private int textColor;

    public StockBondTimeView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public StockBondTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public StockBondTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    /**
     * Runs after each constructor creates paint, and ends by applying the current theme so
     * textColor is set before the first draw.
     */
    private void init() {
        int textSize = getResources().getDimensionPixelSize(R.dimen.dip10);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        DigitalFontManager.getInstance().setFontMedium(paint);


        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Picks one color for the black theme and another for any other theme; postInvalidate may be
     * called from a non-UI thread.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            textColor = 0xFF6B7687;

        } else {
            textColor = 0xFF555555;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DealTime dealTime = this.dealTime;
        if (dealTime == null) return;
        short[][] dealTimes = dealTime.dealTimes;

        if (dealTimes == null || dealTimes.length == 0) {
            return;
        }
        // A zero interval is treated as nothing to draw.
        if (dealTime.interval == 0) return;
        int total = dealTime.sum;
        int width = getWidth();
        paint.setColor(textColor);
        int offsetPrev = 0;
        int slashWidth = (int) paint.measureText("/");

        for (int i = 0; i < dealTimes.length; i++) {
            short startTime = dealTimes[i][0];
            short endTime = dealTimes[i][1];

            String sStart = StockChartUtility.formatTime(startTime);
            String sEnd = StockChartUtility.formatTime(endTime);
            // 时间区间开始计数
            float startCount = (width - 2f - 1f) * offsetPrev / total + 1f;
            int count = dealTime.getCount(startTime, endTime);
            offsetPrev += count;// 缓存用于计算下一个位置

            // 时间区间结束计数
            float endCount = (width - 2f - 1f) * offsetPrev / total + 1f;

            // A slash is centered on each shared boundary and the neighbouring labels move off it
            // by one slash width; -ascent puts the text top at the view top.
            if (i > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("/", startCount, -paint.ascent(), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(sStart, i > 0 ? startCount + slashWidth : startCount, -paint.ascent(), paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(sEnd, i < dealTimes.length - 1 ? endCount - slashWidth : endCount, -paint.ascent(), paint);
        }


    }

    public void setDealTime(DealTime dealTime) {
        this.dealTime = dealTime;
        postInvalidate();
    }
}
