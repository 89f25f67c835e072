/*
 * Draws one section's list: a header row followed by one row per item. For each row, the formatter
 * fills the detail template's text and color arrays, and the template then draws them. The owning
 * drawer attaches the data with setListData and passes the latest bond through updateDate to the
 * formatter. getHeight and getIndex derive the row layout from the same header and row heights
 * that onDraw uses, so drawing and hit testing agree.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.ui.model.stock.ListPaintData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.util.PaintUtils;

/**
 * 转债列表
 */
public class BondListViewItemDrawer<Source> extends BaseBondListDrawer {
    private final ListPaintData headerData;
    private final ListPaintData detailData;
    private final BondListDataFormatter<Source> dataFormatter;
    private final BondListView.BondListViewColor skin;
    private final BondListView.BondListViewSize size;
    private final String[] detailLabels;
    /**
     * When true, rows use size.towLineItemHeight instead of size.itemHeight and are drawn as two
     * text lines.
     */
    private final boolean twoLines;
    @Nullable
    private BondListViewDrawer.BondListViewData<Source> listData;

    public BondListViewItemDrawer(BondBottomItemDrawerData data,
                                  @NonNull BondListView.BondListViewColor skin,
                                  @NonNull BondListView.BondListViewSize size,
                                  @NonNull BondListDataFormatter<Source> dataFormatter) {
        this(data, skin, size, dataFormatter, false);
    }

    public BondListViewItemDrawer(BondBottomItemDrawerData data,
                                  @NonNull BondListView.BondListViewColor skin,
                                  @NonNull BondListView.BondListViewSize size,
                                  @NonNull BondListDataFormatter<Source> dataFormatter,
                                  boolean twoLines) {
        headerData = data.getHeaderData();
        detailData = data.getDetailData();
        detailLabels = data.getDetailLabels();
        this.skin = skin;
        this.size = size;
        this.dataFormatter = dataFormatter;
        this.twoLines = twoLines;
    }

    /**
     * Empties the shared data object and detaches it, so getHeight returns 0 and onDraw draws
     * nothing until setListData is called again.
     */
    @Override
    public void clear() {
        if (listData != null) {
            listData.clear();
        }
        listData = null;
    }

    @Override
    public int getHeight() {
        // Example: headerHeight 30, itemHeight 40 and 3 items give 150. No data or no items gives
        // 0, which the owning drawer treats as an empty section.
        if (listData == null || listData.getItemCount() == 0) {
            return 0;
        }
        int h = size.headerHeight + (twoLines ? size.towLineItemHeight : size.itemHeight) * listData.getItemCount();
        return h;
    }

    @Override
    public int getIndex(int x, int y) {
        // Maps a y coordinate below the header to a row. Example: area.top 100, headerHeight 30,
        // itemHeight 40 and y 175 give (175 - 130) / 40 = 1. A y inside the header or past the
        // last row gives -1.
        if (y >= (area.top + size.headerHeight) && listData != null && listData.getItemCount() != 0
                && size.itemHeight != 0) {
            int index = (y - (area.top + size.headerHeight)) / (twoLines ? size.towLineItemHeight : size.itemHeight);
            if (index >= listData.getItemCount()) {
                return -1;
            }
            return index;
        }
        return -1;
    }

    @Nullable
    public BondListViewDrawer.BondListViewData<Source> getListData() {
        return listData;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        if (area.isEmpty() || listData == null || listData.getItemCount() == 0) return;

        ListPaintData data;

        // 头部
        data = headerData;
        data.calcWidth(area.width());
        paint.setColor(skin.titleText);
        paint.setTextSize(size.headerTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0); // 实心
        paint.setColor(skin.menuNormalTextColor);
        data.initTextColor(skin.titleText);
        data.drawText(canvas, paint, area.left, area.top, size.headerHeight, size.detailTextSpace);

        // 内容
        data = detailData;
        data.calcWidth(area.width());
        // The typeface is saved because each row switches the paint to the regular digital font;
        // it is restored after every row.
        Typeface typeface = paint.getTypeface();
        float height = twoLines ? size.towLineItemHeight : size.itemHeight;
        paint.setTextSize(size.detailTextSize);
        int t1;
        if (twoLines) {
            paint.setTextSize(size.detailTextSize);
            Rect rect = PaintUtils.measure(paint, "-123456789.0%");
            t1 = (size.towLineItemHeight - rect.height() * 2 - size.twoLineTextVerticalGap) / 3;
        }
        for (int i = 0; i < listData.getItemCount(); i++) {
            // The formatter overwrites the template's texts and colors for row i, so the same
            // arrays serve every row.
            dataFormatter.format(listData.getItemData(i), detailLabels, data.texts, data.colors);
            float top = area.top + size.headerHeight + i * height;
            // When the first column is marked to skip, its text is drawn instead as a badge inside
            // a rounded rectangle at the row's left. The text size is then set back from the badge
            // size to the detail size.
            if (data.skips != null && data.skips[0]) {
                // 类型矩形背景及类型文字
                PaintUtils.drawTextInRect(canvas, paint,
                        PaintUtils.drawRoundRect(canvas, paint, skin.typeBackgroundColor,
                                size.typeRectWidth, size.typeRectHeight, size.typeRectCorner,
                                area.left + size.typeRectLeft, top, height),
                        data.texts[0], skin.typeTextColor, size.typeTextSize);
                paint.setTextSize(size.detailTextSize);
            }
            DigitalFontManager.getInstance().setFontRegular(paint);
            if (twoLines) {
                data.drawText(canvas, paint, area.left, top, height,
                        size.detailTextSpace, size.twoLineVerticalGap,
                        size.twoLineTextVerticalGap);
            } else {
                data.drawText(canvas, paint, area.left, top, height, size.detailTextSpace);
            }
            paint.setTypeface(typeface);
        }
    }

    public void setListData(@Nullable BondListViewDrawer.BondListViewData<Source> data) {
        listData = data;
    }

    @Override
    public void updateDate(BondVo bondVo) {
        super.updateDate(bondVo);
        dataFormatter.setBondVo(bondVo);
    }
}
