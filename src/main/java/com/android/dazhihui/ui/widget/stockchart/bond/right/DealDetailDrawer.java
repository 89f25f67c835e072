/*
 * Draws the right-hand trade-detail list of a bond chart as rows, each a rounded type badge
 * followed by time, price and volume. getItemHeight caches the row height in itemHeight.
 * exitDrawing returns true while that is not positive and otherwise runs autoFitTextSize, which
 * sets the text size and priceStartX that drawItem reads for every row. getIndex maps a touch to a
 * row with the same itemHeight and scroll offset, and the constructor's listener opens a
 * trade-detail dialog for that row.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightDealDetailData;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.util.PaintUtils;

import java.util.Arrays;

/**
 * 右侧成交明细
 */
public class DealDetailDrawer<C extends ViewGroup & IBondContainer<C>>
        extends BaseRefreshableDrawer<BondDetailSwitchView<C>, BondDealItem> {
    public final RightDealDetailData dealDetailData;
    @NonNull
    private final BondDetailSwitchViewSize size;
    @NonNull
    private final BondSwitchDetailColor skin;

    private int priceStartX;
    /**
     * Row height cached by getItemHeight; it stays 0 until then, which makes exitDrawing return
     * true and getIndex return -1.
     */
    private float itemHeight;

    public DealDetailDrawer(BondDetailSwitchView<C> area, @NonNull RightDealDetailData data,
                            @NonNull BondDetailSwitchViewSize viewSize, @NonNull BondSwitchDetailColor skin) {
        super(area, data);
        dealDetailData = data;
        this.size = viewSize;
        this.skin = skin;
        // Only a null item returns false; a missing container, bond or stockVo still opens the
        // dialog, with a null stockVo passed.
        setItemClickListener((v, index) -> {
            BondDealItem item = data.getItemSource(index);
            if (item == null) {
                return false;
            }
            C container = area.getContainer();
            BondVo bondVo = (container != null) ? container.getBondData() : null;
            StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
            BondDetailDialogKt.showTradeDetail(area.getViewAttachedActivity(), item, area.getDisplayLookFace(),
                    stockVo);
            return true;
        });
    }

    /**
     * Widest measured text of the time, price and volume columns, in that order, at the current
     * detailTextSize.
     */
    private final int[] itemWidth = new int[3];
    private int detailTextSize;
    private int timeCenterX;
    private int priceCenterX;
    private int volumeCenterX;
    /**
     * Target row count; getItemHeight lowers it when rows would be shorter than the type badge.
     */
    private final int displayItemCount = 10;

    /**
     * Recomputes text size and column positions from the rows firstVisibleItem to lastVisibleItem,
     * so the font shrinks only as far as the widest visible price and volume need. With no items
     * the widths stay 0 and the configured size is kept.
     */
    private void autoFitTextSize(Paint paint) {
        Arrays.fill(itemWidth, 0);
        detailTextSize = size.detailTextSize;
        paint.setTextSize(detailTextSize);
        if (displayData.getItemCount() > 0) {
            itemWidth[0] = PaintUtils.measure(paint, "00:00").width();
            String timeEg = "00:00";
            String priceEg = "";
            String volumeEg = "";
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                String[] trade = displayData.getItemDisplay(i);
                final String price = trade[1];
                int priceWidth = PaintUtils.measure(paint, price).width();
                if (priceWidth > itemWidth[1]) {
                    itemWidth[1] = priceWidth;
                    priceEg = price;
                }
                final String volume = trade[2];
                int volumeWidth = PaintUtils.measure(paint, volume).width();
                if (volumeWidth > itemWidth[2]) {
                    itemWidth[2] = volumeWidth;
                    volumeEg = volume;
                }
            }
            measureTextSize(paint, timeEg, priceEg, volumeEg);
        }
        int rectWidth = area.width();

        // Total width a row needs; empty is the slack left over. Example: badge margins and width
        // 8+30+6, time 40, two gaps of 10, price 50, volume 60 and right padding 8 give 222, so a
        // 300-wide area leaves 78.
        int htw = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
                + itemWidth[0] + size.textSpace + itemWidth[1] + size.textSpace + itemWidth[2] + size
                .viewRightPadding;
        int empty = rectWidth - htw;
        timeCenterX = (area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + itemWidth[0]) / 2;
        priceCenterX = area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + itemWidth[0]
                + size.textSpace + empty / 2 + itemWidth[1] / 2;
        volumeCenterX = area.right - itemWidth[2] / 2;
        // The price column starts after the badge, time column and one gap, plus half the slack:
        // with the numbers above, 133 from area.left.
        priceStartX = area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + itemWidth[0]
                + size.textSpace + empty / 2;
    }

    /**
     * Lowers the text size one step at a time and re-measures the sample strings until the row
     * fits the area width. The time column is sized from "00:00", not from real times.
     */
    private void measureTextSize(Paint paint, String timeEg, String priceEg, String volumeEg) {
        while (true) {
            int h = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
                    + itemWidth[0] + size.textSpace + itemWidth[1] + size.textSpace + itemWidth[2] + size
                    .viewRightPadding;
            if (h <= area.width()) {
                break;
            }
            detailTextSize--;
            // Stops at size 0 so an area narrower than the fixed margins cannot loop forever;
            // widths keep the values measured at size 1.
            if (detailTextSize <= 0) {
                break;
            }
            paint.setTextSize(detailTextSize);
            itemWidth[0] = PaintUtils.measure(paint, timeEg).width();
            itemWidth[1] = PaintUtils.measure(paint, priceEg).width();
            itemWidth[2] = PaintUtils.measure(paint, volumeEg).width();
        }
    }

    private final RectF typeRect = new RectF();

    /**
     * values holds time, price, volume and type at indexes 0 to 3. Every text is centred on the
     * badge, not the whole row: subtracting the measured bounds' top, which lies above the
     * baseline, from the centred offset gives a baseline that puts the glyph bounds in the middle
     * of typeRect.
     */
    @Override
    public void drawItem(Canvas canvas, Paint paint, int idx, float top, float bottom) {
        int[] colors = displayData.getColors();
        Arrays.fill(colors, skin.timeText);
        String[] values = displayData.getItemDisplay(idx);
        String type = values[3];
        String time = values[0];
        String price = values[1];
        String volume = values[2];
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size.typeTextSize);
        paint.setColor(skin.typeRectBackground);
        typeRect.set(area.left + size.typeRectLeft, top, area.left + size.typeRectLeft + size.typeRectWidth,
                top + size.typeRectHeight);
        canvas.drawRoundRect(typeRect, size.typeRectCorner, size.typeRectCorner, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        Rect rect = PaintUtils.measure(paint, type);
        paint.setColor(skin.typeText);
        canvas.drawText(type,
                typeRect.centerX(),
                typeRect.top + (typeRect.height() - rect.height()) / 2f - rect.top, paint);
        paint.setTextSize(detailTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        rect = PaintUtils.measure(paint, time);
        paint.setColor(skin.timeText);
        canvas.drawText(time,
                typeRect.right + size.typeRectRight,
                typeRect.top + (typeRect.height() - rect.height()) / 2f - rect.top, paint);
        rect = PaintUtils.measure(paint, price);
        paint.setColor(colors[1]);
        canvas.drawText(price,
                priceStartX,
                typeRect.top + (typeRect.height() - rect.height()) / 2f - rect.top, paint);
        // Volume is right-aligned at area.right minus viewRightPadding, the same padding counted
        // in the width sum.
        paint.setTextAlign(Paint.Align.RIGHT);
        rect = PaintUtils.measure(paint, volume);
        paint.setColor(colors[2]);
        canvas.drawText(volume,
                area.right - size.viewRightPadding,
                typeRect.top + (typeRect.height() - rect.height()) / 2f - rect.top, paint);
    }

    /**
     * Starts from displayItemCount rows and drops one row at a time until a row is at least the
     * badge height or one row remains. Example: an area 200 high with a 24-high badge gives 20,
     * then 22.2, then 25 with 8 rows, so 25 is cached and returned.
     */
    @Override
    public float getItemHeight() {
        float itemH = size.typeRectHeight;
        float tempH = area.height() * 1.0f;
        int tempDisplay = displayItemCount;
        for (itemHeight = tempH / tempDisplay;
             itemHeight < itemH && tempDisplay > 1;
             itemHeight = (area.height() * 1.0f) / (--tempDisplay)) {
        }
        return itemHeight;
    }

    @Override
    public float getLoadingHeight() {
        return size.titleHeight * 2;
    }

    @Override
    public void drawLoading(@NonNull Canvas canvas, @NonNull Paint paint) {
        // The text is centred in the loading band, whose top is area.top + fixedHeight -
        // loadingHeight, moved up by scrollY so it scrolls with the rows.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(skin.loadingText);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        String loading = "loading....";
        Rect rect = PaintUtils.measure(paint, loading);
        canvas.drawText(loading,
                area.centerX(),
                area.top + fixedHeight - loadingHeight - scrollY + (loadingHeight - rect.height()) / 2f - rect.top,
                paint);
    }

    @Override
    public float initFixedHeight() {
        return 0;
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        if (itemHeight <= 0) {
            return true;
        }
        autoFitTextSize(paint);
        return false;
    }

    @Override
    public int getIndex(int touchX, int touchY) {
        if (touchY < size.titleHeight
                || itemHeight == 0
                || dealDetailData == null
                || dealDetailData.getItemCount() == 0) {
            return -1;
        }
        // Example: area.top 100, scrollY 50, itemHeight 25 and touchY 130 give (30 + 50) / 25 =
        // 3.2, truncated to row 3.
        int index = (int) ((touchY - area.top + scrollY) / itemHeight);
        if (index >= dealDetailData.getItemCount()) {
            return -1;
        }
        return index;
    }
}
