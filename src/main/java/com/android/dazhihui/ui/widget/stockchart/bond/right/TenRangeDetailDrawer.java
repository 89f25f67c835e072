/*
 * Draws a scrollable ladder of price levels for a bond. Each row shows a label on the left, the
 * price centred in its own colour, and the volume aligned right. The rows live in a
 * RangeDisplayData with five or ten levels, chosen by level-2 checks on the bond's stock. BondVo
 * refills that data on every layout change and every draw. onDrawAreaChange must run before
 * drawing or taps, because it sets itemHeight, desireHeight and the starting scroll. getIndex maps
 * a touch y to a row, and onItemClick marks that row and reports its price and top edge to the
 * listener.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.PaintUtils;

public class TenRangeDetailDrawer extends BaseScrollDrawer {
    /**
     * Drawn in place of an empty price or volume. Measuring uses it too, so the measured widths
     * match what is drawn.
     */
    private static final String EMPTY = "--";
    /**
     * Upper bound on how many rows share the area's height. When there are fewer labels than this,
     * every row fits and nothing needs to scroll.
     */
    private static final int DISPLAY_COUNT = 20;
    @NonNull
    private final BondSwitchDetailColor skin;
    @NonNull
    private final BondDetailSwitchViewSize size;
    private final ItemClickListener listener;
    @Nullable
    private final BondVo bondVo;
    @NonNull
    private RangeDisplayData displayData;
    private int itemHeight;
    private int textSize;
    /**
     * Row count used by the last layout. It starts at 0, so the first layout with any rows
     * re-centres the scroll and rebuilds the data.
     */
    private int displayCount;

    public TenRangeDetailDrawer(Context context, @Nullable BondVo bondVo, @NonNull BondDetailSwitchViewSize size, @NonNull BondSwitchDetailColor skin, ItemClickListener listener) {
        super(context);
        this.skin = skin;
        this.size = size;
        this.bondVo = bondVo;
        this.listener = listener;
        this.displayData = getDisplayData();
    }

    /**
     * Returns five levels when there is no bond or when both level-2 checks on its stock fail, and
     * ten levels otherwise.
     */
    private RangeDisplayData getDisplayData() {
        if (bondVo == null || (!StockChartFragment.getLevel2Limit(bondVo.stockVo) && !StockChartFragment.getSzyLevel2Limit(bondVo.stockVo))) {
            return new RangeDisplayData(RangeDisplayData.FIVE_RANGE);
        } else {
            return new RangeDisplayData(RangeDisplayData.TEN_RANGE);
        }
    }

    private int getDisplayCount() {
        return Math.min(displayData.labels.length, DISPLAY_COUNT);
    }

    @Override
    public void onDrawAreaChange() {
        this.textSize = size.rangeTextSize;
        int displayCount = getDisplayCount();
        // Integer division, so with an area 405 high and 10 rows, itemHeight is 40. desireHeight
        // is then max(400, 405) = 405, which keeps the content at least as tall as the area.
        itemHeight = area.height() / displayCount;
        desireHeight = Math.max(itemHeight * displayData.labels.length, area.height());
        if (displayCount != this.displayCount) {
            this.displayCount = displayCount;
            // Centres the content: a desireHeight of 800 in a 400-high area gives scrollY 200,
            // which puts the divider drawn at desireHeight / 2 in the middle of the view.
            this.scrollY = (desireHeight - area.height()) / 2f;
            displayData = getDisplayData();
        }
        // Resets every row to the normal colour before BondVo writes its current values, so values
        // from the last fill do not carry over.
        displayData.clear(skin.normalTextColor);
        if (bondVo != null) {
            bondVo.fillRangeData(displayData);
        }
    }

    @Override
    public float calcDesireHeight() {
        return desireHeight;
    }

    @Override
    public boolean onItemClick(@NonNull View v, int index) {
        if (listener != null) {
            // The selection stays until clearLongClick sets it back to -1. While it lasts,
            // drawContent outlines that row.
            displayData.selectIndex = index;
            // offsetY is the row's top edge on screen, from the same formula drawContent uses to
            // place rows.
            listener.onClickRangeItem(displayData.prices[index], (int) (area.top + index * itemHeight - scrollY), this);
            return true;
        }
        return false;
    }

    public void clearLongClick() {
        displayData.selectIndex = -1;
    }

    @Override
    public int getIndex(int x, int y) {
        // Inverse of the row-top formula. With area.top 100, scrollY 0 and itemHeight 40, y = 185
        // gives 85 / 40 = row 2.
        return (int) ((y + scrollY - area.top) / itemHeight);
    }

    @Override
    public boolean handleClick(@NonNull View v, int x, int y) {
        return false;
    }

    @Override
    public float initFixedHeight() {
        return 0;
    }

    /**
     * Shrinks the shared textSize field until the label plus half the price fits the left half of
     * the area, and the volume plus half the price fits the right half. The size only goes down
     * here; onDrawAreaChange restores it. If it reaches 0, drawContent skips drawing the text.
     */
    private void measureText(Paint paint, String label, String price, String volume) {
        if (TextUtils.isEmpty(volume)) {
            volume = EMPTY;
        }
        if (TextUtils.isEmpty(price)) {
            price = EMPTY;
        }
        paint.setTextSize(size.rangeTextSize);
        // The label is measured at rangeTextSize because drawText always draws it at that size.
        // Only the price and volume use the reduced size.
        int label_width = PaintUtils.measure(paint, label).width();
        paint.setTextSize(textSize);
        while (size.rangeTextHorizontalPadding + label_width + PaintUtils.measure(paint, price).width() / 2f + size.rangeTextSpace > area.width() / 2f) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
        while (size.rangeTextHorizontalPadding + PaintUtils.measure(paint, volume).width() + PaintUtils.measure(paint, price).width() / 2f + size.rangeTextSpace > area.width() / 2f) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        if (bondVo != null) {
            bondVo.fillRangeData(displayData);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size.rangeDividerLineStroke);
        paint.setColor(skin.dividerColor);
        // Divider at the vertical middle of the content. It moves with scrollY like the rows.
        canvas.drawLine(area.left, area.top + desireHeight / 2f - scrollY, area.right, area.top + desireHeight / 2f - scrollY, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(skin.normalTextColor);
        final int length = displayData.labels.length;
        // Every row is measured before any is drawn, so all rows use the smallest size that any
        // one row needs.
        for (int i = 0; i < length; ++i) {
            measureText(paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i]);
        }
        if (textSize <= 0) {
            return;
        }
        for (int i = 0; i < length; ++i) {
            drawText(canvas, paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i], displayData.priceColors[i], area.top + i * itemHeight - scrollY);
        }
        if (displayData.selectIndex >= 0) {
            drawSelectedRect(canvas, paint, area.top + displayData.selectIndex * itemHeight - scrollY);
        }
    }

    private void drawSelectedRect(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(skin.rangeItemStrokeColor);
        canvas.drawRect(area.left, top, area.right, top + itemHeight, paint);
    }

    private void drawText(Canvas canvas, Paint paint, String text_up_down, String price, String volume, int color, float top) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(skin.normalTextColor);
        paint.setTextSize(size.rangeTextSize);
        Rect bounds = PaintUtils.measure(paint, text_up_down);
        // Centres the glyphs vertically. bounds.top is negative above the baseline, so with
        // itemHeight 40, bounds height 20 and bounds.top -16, the baseline lands at top + 10 + 16
        // = top + 26.
        canvas.drawText(text_up_down, size.rangeTextHorizontalPadding, ((itemHeight - bounds.height()) / 2f) + top - bounds.top, paint);
        if (TextUtils.isEmpty(volume)) {
            volume = EMPTY;
        }
        paint.setTextSize(textSize);
        paint.setColor(skin.normalTextColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        bounds = PaintUtils.measure(paint, volume);
        canvas.drawText(volume, area.right - size.rangeTextHorizontalPadding, ((itemHeight - bounds.height()) / 2f) + top - bounds.top, paint);

        if (TextUtils.isEmpty(price)) {
            price = EMPTY;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        bounds = PaintUtils.measure(paint, price);
        canvas.drawText(price, area.centerX(), top + ((itemHeight - bounds.height()) / 2f) - bounds.top, paint);
    }

    public interface ItemClickListener {
        void onClickRangeItem(String price, int offsetY, TenRangeDetailDrawer v);
    }
}
