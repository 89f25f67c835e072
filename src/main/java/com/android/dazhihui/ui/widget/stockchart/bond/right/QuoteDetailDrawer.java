/*
 * Draws a scrollable list of bond quote entries under a fixed three-column title row, each entry
 * taking two text rows: a tag box, the time, and the buy price and volume on the top row, then the
 * sell price and volume beneath. getItemHeight must run first, because it caches the row height
 * that exitDrawing and getIndex check. Until that height is positive, exitDrawing returns true and
 * getIndex returns -1. exitDrawing then calls autoFitTextSize, which measures the visible entries,
 * shrinks the detail text until both rows fit the width, and stores the column positions that
 * drawTitle and drawItem reuse. Tapping an entry opens a detail dialog for it.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.util.PaintUtils;

import java.util.Arrays;

public class QuoteDetailDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseRefreshableDrawer<BondDetailSwitchView<C>, BondQuoteItem> {

    private static final String TITLE_TIME = "时间";
    private static final String TITLE_DEAL = "报买/报卖";
    private static final String TITLE_VOLUME = "量";
    /**
     * Header order matches headerWidth; only the third header's width feeds the layout, widening
     * the volume title position when the header is wider than the values.
     */
    private static final String[] HEADERS = {TITLE_TIME, TITLE_DEAL, TITLE_VOLUME};

    //size
    private int detailTextSize;
    /**
     * Cached by getItemHeight; it stays 0 until that runs, which makes exitDrawing and getIndex
     * bail out.
     */
    private float itemHeight;

    //typeRect
    private final RectF typeRect = new RectF();

    //title
    private final int[] headerWidth = new int[HEADERS.length];
    /**
     * Widest measured text per column at the current detail size: 0 time, 1 buy price, 2 buy
     * volume, 3 sell price, 4 sell volume, matching the first five entries of each display array.
     */
    private final int[] contentWidth = new int[5];
    private int timeCenterX;
    private int priceCenterX;
    private int volumeCenterX;
    private int priceStartX;

    private final BondSwitchDetailColor skin;
    private final BondDetailSwitchViewSize size;
    public final RightQuoteDetailData quoteDetailData;
    /**
     * Preferred number of entries per screen; getItemHeight lowers it when the rows would be too
     * short.
     */
    private final int displayItemCount;

    public QuoteDetailDrawer(BondDetailSwitchView<C> component, RightQuoteDetailData quoteDetailData, @NonNull BondDetailSwitchViewSize size, @NonNull BondSwitchDetailColor skin, int count) {
        super(component, quoteDetailData);
        this.quoteDetailData = quoteDetailData;
        this.size = size;
        this.skin = skin;
        this.displayItemCount = count;
        // Returns false, leaving the tap unhandled, when the position has no source item or the
        // container has no bond stock data; the dialog gets the stock's cp and decimal length to
        // format the item.
        this.setItemClickListener((v, position) -> {
            BondQuoteItem bondQuoteItem = quoteDetailData.getItemSourceData(position);
            C c = component.getContainer();
            StockVo stockVo = c != null && c.getBondData() != null ? c.getBondData().stockVo : null;
            if (bondQuoteItem == null || stockVo == null) {
                return false;
            }
            BondDetailDialogKt.showQuoteDetail(component.getViewAttachedActivity(), bondQuoteItem, component.getDisplayLookFace(), stockVo.getCp(), stockVo.getmDecimalLen());
            return true;
        });
    }

    /**
     * Every width is recomputed from zero on each call, so widths left from an earlier, larger
     * font or from other visible rows never linger.
     */
    private void autoFitTextSize(Paint paint) {
        //reset
        Arrays.fill(headerWidth, 0);
        Arrays.fill(contentWidth, 0);

        //titleTextSize
        paint.setTextSize(size.titleTextSize);
        for (int i = 0; i < headerWidth.length; i++) {
            headerWidth[i] = PaintUtils.measure(paint, HEADERS[i]).width();
        }

        //detailTextSize
        detailTextSize = size.detailTextSize;
        paint.setTextSize(detailTextSize);
        // The time column width is measured from the fixed pattern "00:00" rather than from the
        // data.
        contentWidth[0] = PaintUtils.measure(paint, "00:00").width();

        if (displayData.getItemCount() > 0) {
            String priceMax = "";
            String volumeMax = "";
            String priceMin = "";
            String volumeMin = "";

            // Only the visible range is measured, keeping the widest string of each column so the
            // shrink loops below can re-measure just those strings.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                String[] arr = displayData.getItemDisplay(i);
                String priceBuy = arr[1];
                int priceBuyWidth = PaintUtils.measure(paint, priceBuy).width();
                if (priceBuyWidth > contentWidth[1]) {
                    priceMax = priceBuy;
                    contentWidth[1] = priceBuyWidth;
                }

                String priceSell = arr[3];
                int priceSellWidth = PaintUtils.measure(paint, priceSell).width();
                if (priceSellWidth > contentWidth[3]) {
                    priceMin = priceSell;
                    contentWidth[3] = priceSellWidth;
                }

                String volumeBuy = arr[2];
                int volumeBuyWidth = PaintUtils.measure(paint, volumeBuy).width();
                if (volumeBuyWidth > contentWidth[2]) {
                    volumeMax = volumeBuy;
                    contentWidth[2] = volumeBuyWidth;
                }

                String volumeSell = arr[4];
                int volumeSellWidth = PaintUtils.measure(paint, volumeSell).width();
                if (volumeSellWidth > contentWidth[4]) {
                    volumeMin = volumeSell;
                    contentWidth[4] = volumeSellWidth;
                }
            }

            // Shrinks the detail size one step at a time until the buy row (tag box, time, buy
            // price, buy volume, gaps and right padding) fits the area width, giving up at a third
            // of the configured size; for a configured 30 the loop stops once the size reaches 10,
            // even if the row still overflows.
            while (size.typeRectLeft + size.typeRectWidth + size.typeRectRight + getColumnWidth(0) + size.textSpace + getColumnWidth(1) + size.textSpace + getColumnWidth(2) + size.viewRightPadding > area.width()) {
                detailTextSize--;
                if (detailTextSize <= size.detailTextSize / 3) {
                    break;
                }
                paint.setTextSize(detailTextSize);
                contentWidth[0] = PaintUtils.measure(paint, "00:00").width();
                contentWidth[1] = PaintUtils.measure(paint, priceMax).width();
                contentWidth[2] = PaintUtils.measure(paint, volumeMax).width();
            }

            // Same fit for the sell row, starting from the size the buy-row loop left, so the
            // final size suits both rows.
            while (size.typeRectLeft + size.typeRectWidth + size.typeRectRight + getColumnWidth(0) + size.textSpace + getColumnWidth(3) + size.textSpace + getColumnWidth(4) + size.viewRightPadding > area.width()) {
                detailTextSize--;
                if (detailTextSize <= size.detailTextSize / 3) {
                    break;
                }
                paint.setTextSize(detailTextSize);
                contentWidth[0] = PaintUtils.measure(paint, "00:00").width();
                contentWidth[3] = PaintUtils.measure(paint, priceMin).width();
                contentWidth[4] = PaintUtils.measure(paint, volumeMin).width();
            }
        }
        int timeWidth = getColumnWidth(0);
        int priceWidth = Math.max(getColumnWidth(1), getColumnWidth(3));
        int volumeWidth = Math.max(getColumnWidth(2), getColumnWidth(4));
        // Leftover width after the widest price and volume columns; half of it is put before the
        // price column. For an area 300 wide with 250 used, the price column starts 25 after the
        // gap following the time.
        int blankWidth = area.width() - (
                size.typeRectLeft
                        + size.typeRectWidth
                        + size.typeRectRight
                        + timeWidth
                        + size.textSpace
                        + priceWidth
                        + size.textSpace
                        + volumeWidth
                        + size.viewRightPadding);
        //time
        timeCenterX = (area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + timeWidth) / 2;
        // The price title is centred over the price column as placed by priceStartX.
        priceCenterX = area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + timeWidth + size.textSpace + blankWidth / 2 + priceWidth / 2;
        // Volume values are drawn right-aligned at the right padding, so this title centres from
        // the right edge using the wider of the values and the header.
        volumeCenterX = area.right - Math.max(volumeWidth, headerWidth[2]) / 2;

        //price start x
        priceStartX = area.left + size.typeRectLeft + size.typeRectWidth + size.typeRectRight + timeWidth + size.textSpace + blankWidth / 2;
    }

    private void drawTitle(Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size.titleTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(skin.titleText);
        paint.setStrokeWidth(0);

        Rect bound;
        //time
        bound = PaintUtils.measure(paint, TITLE_TIME);
        // Subtracting bound.top, which is negative above the baseline, turns the vertically
        // centred glyph box into a baseline inside the title band.
        canvas.drawText(TITLE_TIME, timeCenterX, area.top + (size.titleHeight - bound.height()) / 2f - bound.top, paint);

        //price
        bound = PaintUtils.measure(paint, TITLE_DEAL);
        canvas.drawText(TITLE_DEAL, priceCenterX, area.top + (size.titleHeight - bound.height()) / 2f - bound.top, paint);

        //volume
        bound = PaintUtils.measure(paint, TITLE_VOLUME);
        canvas.drawText(TITLE_VOLUME, volumeCenterX, area.top + (size.titleHeight - bound.height()) / 2f - bound.top, paint);
    }

    private int getColumnWidth(int position) {
        return contentWidth[position];
    }


    @Override
    public void drawFixedPart(@NonNull Canvas canvas, @NonNull Paint paint) {
        drawTitle(canvas, paint);
    }


    @Override
    public void drawItem(Canvas canvas, Paint paint, int location, float top, float itemHeight) {
        int[] colors = displayData.getColors();
        // Filling the color array makes every column use the title text color, whatever colors the
        // display data supplied.
        Arrays.fill(colors, skin.titleText);

        String[] arr = displayData.getItemDisplay(location);
        // Display arrays carry the tag at index 5 and the five column values at 0 to 4, the same
        // order contentWidth uses.
        String tag = arr[5];
        String time = arr[0];
        String priceBuy = arr[1];
        String volumeBuy = arr[2];
        String priceSell = arr[3];
        String volumeSell = arr[4];

        Rect bound;
        paint.setStyle(Paint.Style.FILL);
        //type rect
        paint.setTextSize(size.typeTextSize);
        paint.setColor(skin.typeRectBackground);
        // The tag box sits at the top of the entry, and every text on the top row is centred on
        // its height.
        typeRect.set(area.left + size.typeRectLeft, top, area.left + size.typeRectLeft + size.typeRectWidth,
                top + size.typeRectHeight);
        canvas.drawRoundRect(typeRect, size.typeRectCorner, size.typeRectCorner, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        bound = PaintUtils.measure(paint, tag);
        paint.setColor(skin.typeText);
        canvas.drawText(tag, typeRect.centerX(), typeRect.top + (typeRect.height() - bound.height()) / 2f - bound.top, paint);

        //time
        paint.setTextSize(detailTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        bound = PaintUtils.measure(paint, time);
        paint.setColor(skin.titleText);
        canvas.drawText(time, typeRect.right + size.typeRectRight, typeRect.top + (typeRect.height() - bound.height()) / 2f - bound.top, paint);

        //price buy
        bound = PaintUtils.measure(paint, priceBuy);
        paint.setColor(colors[1]);
        canvas.drawText(priceBuy, priceStartX, typeRect.top + (typeRect.height() - bound.height()) / 2f - bound.top, paint);

        //volume buy
        paint.setTextAlign(Paint.Align.RIGHT);
        bound = PaintUtils.measure(paint, volumeBuy);
        paint.setColor(colors[2]);
        canvas.drawText(volumeBuy, area.right - size.viewRightPadding, typeRect.top + (typeRect.height() - bound.height()) / 2f - bound.top, paint);

        //text height
        int textHeight = PaintUtils.measure(paint, time + priceBuy + volumeBuy + priceSell + volumeSell).height();
        int typeRectHeight = Math.max(size.typeRectHeight, textHeight);
        // Spare height is split into quarters for the gap between rows. Example: item height 80,
        // tag box 30, text 20 gives a row height of 30 and space (80 - 60) / 4 = 5, then minus (30
        // - 20) / 2 = 5, giving 0; negatives clamp to 0.
        float space = (itemHeight - typeRectHeight * 2) / 4f;

        if (textHeight < size.typeRectHeight) {
            space -= (size.typeRectHeight - textHeight) / 2f;
            if (space < 0) {
                space = 0;
            }
        }

        //price sell
        paint.setTextAlign(Paint.Align.LEFT);
        bound = PaintUtils.measure(paint, priceSell);
        paint.setColor(colors[3]);
        // The sell row starts one row height plus the gap below the tag box top, centred the same
        // way as the top row.
        canvas.drawText(priceSell, priceStartX, typeRect.top + typeRectHeight + space + (typeRect.height() - bound.height()) / 2f - bound.top, paint);

        //volume sell
        paint.setTextAlign(Paint.Align.RIGHT);
        bound = PaintUtils.measure(paint, volumeSell);
        paint.setColor(colors[4]);
        canvas.drawText(volumeSell, area.right - size.viewRightPadding, typeRect.top + typeRectHeight + space + (typeRect.height() - bound.height()) / 2f - bound.top, paint);
    }


    @Override
    public void drawLoading(@NonNull Canvas canvas, @NonNull Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(skin.loadingText);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        Rect bound = PaintUtils.measure(paint, "loading....");
        // Centres the text in a band of loading height that ends at the title's bottom and is
        // shifted down by the negative scroll of a pull; at scrollY equal to minus the loading
        // height, the band sits right under the title.
        float baseline = area.top + fixedHeight - loadingHeight - scrollY + (loadingHeight - bound.height()) / 2f - bound.top;
        canvas.drawText("loading....", area.centerX(), baseline, paint);
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        // Returns true while no positive item height is cached; otherwise it refits text and
        // column positions for the current visible range before entries are drawn and returns
        // false.
        if (itemHeight <= 0) {
            return true;
        }

        autoFitTextSize(paint);
        return false;
    }

    @Override
    public int getIndex(int x, int y) {
        if (y < area.top + size.titleHeight) {
            return -1;
        }

        if (itemHeight == 0) {
            return -1;
        }

        if (quoteDetailData == null || quoteDetailData.getItemCount() == 0) {
            return -1;
        }

        // The scroll offset converts the touch into a content position. Example: title 40, item
        // height 80, touch 150 below the area top, scrollY 0 gives (150 - 40) / 80 = 1.
        int index = (int) ((y - area.top - size.titleHeight + scrollY) / itemHeight);
        return index >= quoteDetailData.getItemCount() ? -1 : index;
    }

    @Override
    public float getItemHeight() {
        // Each entry needs room for two rows of tag-box height. Example: a 440-high area, title
        // 40, 5 entries and tag box 50 give 400 / 5 = 80, which is under 100, so 4 entries are
        // tried and 100 is returned. When even a single entry cannot reach the minimum, the full
        // height is used anyway.
        float minItemHeight = size.typeRectHeight * 2;
        float t = displayItemCount;
        while (true) {
            float itemHeight = (area.height() - size.titleHeight) * 1f / t;
            if (itemHeight >= minItemHeight) {
                return this.itemHeight = itemHeight;
            }
            if (t > 1) {
                t--;
            } else {
                return this.itemHeight = itemHeight;
            }
        }
    }

    @Override
    public float getLoadingHeight() {
        // The loading band is twice the title height.
        return size.titleHeight * 2;
    }

    @Override
    public float initFixedHeight() {
        return size.titleHeight;
    }
}
