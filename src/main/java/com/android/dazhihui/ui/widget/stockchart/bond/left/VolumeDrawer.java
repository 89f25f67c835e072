/*
 * Draws the volume panel under the bond chart: one vertical bar per traded item of the BondVo's
 * data, coloured by whether price rose or fell. It then draws a header with the largest volume, a
 * volume label with the last volume and, when not negative, the value from getmXsVol. Numbers are
 * drawn in a medium digital typeface that is swapped in and restored around each value. The shared
 * mRect carries text bounds from one step to the next, so the header steps must run in this order.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PaintUtils;

public class VolumeDrawer extends BaseBondDrawer {
    /*设置数据*/
    public BondVo bondVo;
    public final VolumeColor skin;
    /* 绘画文字的高度 */
    public final int mTextSize;


    public final Rect mRect;
    /**
     * Holds the paint's typeface while a number is drawn in the digital font, so labels keep the
     * original face.
     */
    public Typeface tmpFontFace;

    public VolumeDrawer(Context context, VolumeColor skin) {
        mRect = new Rect();
        this.skin = skin;
        mTextSize = context.getResources().
            getDimensionPixelSize(R.dimen.font11);
    }

    /**
     * 量
     */
    private int drawVolume(@NonNull Canvas canvas, @NonNull Paint paint, int left) {
        String text = Functions.translateLabel("量:", bondVo.stockVo);

        // Baseline at 2 minus ascent puts the top of the text 2 px below y 0, since ascent is
        // negative.
        canvas.drawText(text, left, 2 - paint.getFontMetrics().ascent, paint);
        paint.getTextBounds(text, 0, text.length(), mRect);

        left += mRect.width() + 15;
        text = String.valueOf(bondVo.stockVo.getLastVol());
        tmpFontFace = paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(paint);
        canvas.drawText(text, left, 2 - paint.getFontMetrics().ascent, paint);
        paint.setTypeface(tmpFontFace);
        // Leaves the number's bounds in mRect; onDraw adds that width to the returned start to
        // place the next label after the number.
        paint.getTextBounds(text, 0, text.length(), mRect);
        return left;
    }

    /**
     * 现手
     */
    private void drawXianShou(@NonNull Canvas canvas, @NonNull Paint paint, int left) {
        int xsVol = bondVo.stockVo.getmXsVol();
        // Negative values skip the label and the number entirely.
        if (xsVol < 0) {
            return;
        }
        String text = Functions.translateLabel("现量:", bondVo.stockVo);
        canvas.drawText(text, left, 2 - paint.getFontMetrics().ascent, paint);
        paint.getTextBounds(text, 0, text.length(), mRect);

        left += mRect.width() + 15;
        text = String.valueOf(xsVol);
        tmpFontFace = paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(paint);
        canvas.drawText(text, left, 2 - paint.getFontMetrics().ascent, paint);
        paint.setTypeface(tmpFontFace);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (bondVo == null) {
            return;
        }

        BaseLeftData leftData = bondVo.getDealData();
        // Empty data or zero total slots stops drawing; totalSize is a divisor below.
        if (leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            return;
        }
        // 计算最大值
        long max = leftData.getMax(2);
        int width = area.width();
        int height = area.height();
        int left = area.left == 0 ? 1 : area.left;
        float grade = mTextSize;

        int totalSize = leftData.getTotalCount();
        int itemCount = leftData.getItemCount();
        int color;
        int height2;
        float startX;
        int cp = bondVo.stockVo.getCp();
        for (int i = 0; i < itemCount; i++) {
            // Integer math fixes x before the float conversion: width 300, left 1 and 240 slots
            // give x=2 for i=0.
            startX = left + (width - left) * (i + 1) / totalSize;

            // The bar top comes from PaintUtils.getY using the item volume, the largest volume,
            // the text size and the area bottom.
            height2 = (int) PaintUtils.getY(
                leftData.getVolume(i), max, 0, (int) grade, area.bottom);
            // The first bar compares against getCp and later bars against the previous price, with
            // equal counting as up. For example, cp 1000 and a first price of 990 give the low
            // colour.
            if (i == 0) {
                color = leftData.getPrice(0, 0) - cp >= 0 ? skin.getUpColor() : skin.getLowColor();
            } else {
                color = leftData.getPrice(i, 0) - leftData.getPrice(i - 1,
                    0) >= 0 ? skin.getUpColor() : skin.getLowColor();
            }

            // Bars use stroke width 3, and the caller's width is restored after each bar.
            float tmp = paint.getStrokeWidth();
            paint.setColor(color);
            paint.setStrokeWidth(3);
            canvas.drawLine(startX, height2, startX, height - 1, paint);
            paint.setStrokeWidth(tmp);
        }

        // 填充标头文字
        // 第一行
        paint.setTextSize(mTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);

        // --成交量
        // 左上角
        String str;
        str = String.valueOf(max);
        int startPoint = left + 2;
        tmpFontFace = paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(paint);
        // The largest volume sits on the second row, one text size below the 成交量 label on the
        // first row.
        canvas.drawText(str, startPoint, mTextSize + 2 - paint.getFontMetrics().ascent, paint);
        paint.setTypeface(tmpFontFace);
        canvas.drawText("成交量", startPoint, 2 - paint.getFontMetrics().ascent, paint);
        paint.getTextBounds("成交量", 0, "成交量".length(), mRect);
        startPoint += mRect.width() + 15;
        startPoint = drawVolume(canvas, paint, startPoint);

        // mRect now holds the last volume number's bounds, so this moves past that number.
        startPoint += mRect.width() + 15;
        drawXianShou(canvas, paint, startPoint);
    }


    public void setBondVo(BondVo bondVo) {
        this.bondVo = bondVo;
    }
}
