/*
 * Draws one related-plate row: the name and its rate side by side, centered horizontally, each
 * centered vertically by its own measured bounds. setDisplayData swaps the data and requests a
 * redraw; onDraw draws nothing while the name is null or empty, as after DisplayData.clear. When
 * name, gap and rate plus padding are wider than the view, the text size drops one pixel at a time
 * until they fit.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.util.PaintUtils;

/**
 * 关联板块 view
 */
public class StockRelatedPlateView extends View {

    private DisplayData displayData;

    private int textSize;

    private int gap;

    private Paint paint;

    public StockRelatedPlateView(Context context) {
        super(context);
        init();
    }

    public StockRelatedPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public StockRelatedPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starting size for each draw pass; onDraw shrinks a local copy, so this field is never
        // changed by drawing.
        textSize = getResources().getDimensionPixelSize(R.dimen.font13);
        gap = getResources().getDimensionPixelSize(R.dimen.dip5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayData displayData = this.displayData;
        if (displayData == null || TextUtils.isEmpty(displayData.name)) return;

        String text = displayData.name;
        String text2 = displayData.rate;
        // This is the platform default typeface. The name is measured and drawn with it,
        // and the rate with the medium digital font.
        Typeface defaultTypeface = Typeface.DEFAULT;
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int textSize = this.textSize;// 文字size
        // 用来做判断是否可以放下
        int itemWidth = gap;
        paint.setTextSize(textSize);
        paint.setTypeface(defaultTypeface);
        Rect bounds = PaintUtils.measure(paint, text);
        int textWidth = bounds.width();
        itemWidth += textWidth;
        // Name and rate share one paint, so the typeface must be switched before each measurement
        // and each draw.
        DigitalFontManager.getInstance().setFontMedium(paint);
        bounds = PaintUtils.measure(paint, text2);
        int textWidth2 = bounds.width();
        itemWidth += textWidth2;

        // The decrement comes before the size check, so the loop stops either when the row fits or
        // when the size reaches 0.
        while (itemWidth + paddingStart + paddingEnd > viewWidth && --textSize > 0) {
            itemWidth = gap;
            paint.setTextSize(textSize);
            paint.setTypeface(defaultTypeface);
            bounds = PaintUtils.measure(paint, text);
            textWidth = bounds.width();
            itemWidth += textWidth;
            DigitalFontManager.getInstance().setFontMedium(paint);
            bounds = PaintUtils.measure(paint, text2);
            textWidth2 = bounds.width();
            itemWidth += textWidth2;
        }

        // Padding decides the size but not the position; e.g. width 200, name 80, rate 40, gap 10
        // gives cx 35, and the rate then starts at 125.
        int cx = (viewWidth - textWidth - textWidth2 - gap) / 2;

        paint.setTextSize(textSize);
        paint.setTypeface(defaultTypeface);
        paint.setColor(displayData.nameColor);
        bounds = PaintUtils.measure(paint, text);
        int textHeight = bounds.height();
        // Subtracting bounds.top sets the baseline so that the measured text box itself, not the
        // baseline, is centered vertically.
        float baseLineName = (viewHeight - textHeight) / 2f - bounds.top;
        canvas.drawText(text, cx, baseLineName, paint);

        cx += bounds.width() + gap;

        DigitalFontManager.getInstance().setFontMedium(paint);
        bounds = PaintUtils.measure(paint, text2);
        textHeight = bounds.height();
        paint.setColor(displayData.rateColor);
        float baseLineRate = (viewHeight - textHeight) / 2f - bounds.top;
        canvas.drawText(text2, cx, baseLineRate, paint);
    }

    public void setDisplayData(DisplayData displayData) {
        this.displayData = displayData;
        postInvalidate();
    }

    public static class DisplayData {
        // 板块名称
        public String name;
        // 板块代码
        public String code;
        // 板块涨跌幅
        public String rate;
        // 板块名称颜色
        public int nameColor;
        // 板块涨跌幅颜色
        public int rateColor;

        /**
         * With an empty name, onDraw skips drawing.
         */
        public void clear() {
            name = "";
            code = "";
            rate = "";
            nameColor = 0;
            rateColor = 0;
        }
    }
}
