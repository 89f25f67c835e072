/*
 * Draws a section title bar: an optional indicator drawable and a bold label on the left, and on
 * the right a chevron arrow. When data is available, the arrow is followed by name and value pairs
 * laid out from right to left. The right-hand content comes from a BondTitleData set with
 * setTitleData. That call must happen before the first draw, because drawTitle reads the data
 * without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.PaintUtils;

public class BondListViewTitleDrawer extends BaseBondDrawer {
    /**
     * Supplies the right-hand details. updateRightDetailData is called with the skin's colors on
     * each draw, before the pairs are read.
     */
    public interface BondTitleData {
        void updateRightDetailData(int normalColor, int sellColor, int buyColor);

        @Nullable
        DetailDisplayData getRightDetailData();
    }

    public final Drawable leftDrawable;
    public final String leftLabel;
    private BondTitleData titleData;

    public final BondListView.BondListViewSize size;
    public final BondListView.BondListViewColor skin;

    public BondListViewTitleDrawer(Drawable leftDrawable, String leftLabel,
                                   BondListView.BondListViewSize size, BondListView.BondListViewColor skin) {
        this.leftDrawable = leftDrawable;
        this.leftLabel = leftLabel;
        this.size = size;
        this.skin = skin;
    }

    public void drawTitle(Canvas canvas, Paint paint, int top) {
        int width;

        // 左侧指示器
        if (leftDrawable != null) {
            // Centers the indicator vertically: with titleHeight 40 and indicatorHeight 16 it
            // spans top + 12 to top + 28.
            leftDrawable.setBounds(
                    area.left + size.indicatorLeft,
                    top + (size.titleHeight - size.indicatorHeight) / 2,
                    area.left + size.indicatorLeft + size.indicatorWidth,
                    top + (size.titleHeight - size.indicatorHeight) / 2 + size.indicatorHeight);
            leftDrawable.draw(canvas);
        }

        // 左侧标签
        paint.setColor(skin.labelText);
        paint.setTextSize(size.titleTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0); // 实心
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);
        String text = leftLabel;
        Rect rect = PaintUtils.measure(paint, text);
        // Places the baseline so the measured text bounds sit centered in the bar. rect.top is the
        // bounds' offset above the baseline, hence it is subtracted.
        canvas.drawText(text,
                area.left + size.indicatorLeft + size.indicatorWidth + size.indicatorRight,
                top + (size.titleHeight - rect.height()) / 2f - rect.top, paint);
        paint.setFakeBoldText(false);

        // 右侧详细
        DetailDisplayData data = titleData.getRightDetailData();
        // No data means no arrow and no pairs. Invalid data still gets the arrow but no pairs.
        if (data == null) return;

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(size.titleRightTextSize);

        width = (int) (area.right - size.arrowRight);
        paint.setStrokeWidth(size.arrowStroke); // 空心(指定线宽)
        paint.setColor(skin.titleText);
        // Both strokes start at the tip on the bar's middle line and run arrowWidth to the left,
        // one up and one down, forming an arrow that points right.
        canvas.drawLine(width, top + size.titleHeight / 2f, width - size.arrowWidth,
                top + size.titleHeight / 2f - size.arrowHeight / 2f, paint);
        canvas.drawLine(width, top + size.titleHeight / 2f, width - size.arrowWidth,
                top + size.titleHeight / 2f + size.arrowHeight / 2f, paint);

        if (data.isInvalid()) return;

        titleData.updateRightDetailData(skin.menuNormalTextColor, skin.sellColor, skin.buyColor);

        paint.setStrokeWidth(0); // 实心

        width = (int) (width - (size.arrowWidth + size.arrowLeft));
        // Pairs are placed from last to first, right-aligned. Each value ends at width, its name
        // ends where the value begins, and width then moves left past the name plus
        // titleRightTextGap.
        for (int i = data.names.length - 1; i >= 0; i--) {
            text = data.details[i];
            paint.setColor(data.detailColors[i]);
            rect = PaintUtils.measure(paint, text);
            canvas.drawText(text, width,
                    top + (size.titleHeight - rect.height()) / 2f - rect.top, paint);
            width = width - rect.width();

            paint.setColor(data.nameColor);
            text = data.names[i];
            rect = PaintUtils.measure(paint, text);
            canvas.drawText(text, width,
                    top + (size.titleHeight - rect.height()) / 2f - rect.top, paint);
            width = (int) (width - (rect.width() + size.titleRightTextGap));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        drawTitle(canvas, paint, area.top);
    }

    public void setTitleData(BondTitleData titleData) {
        this.titleData = titleData;
    }
}
