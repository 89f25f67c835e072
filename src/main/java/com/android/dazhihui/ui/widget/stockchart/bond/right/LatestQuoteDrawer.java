/*
 * Draws the latest-quote block: a header with buy and sell titles, then up to MAX_DISPLAY_ITEMS
 * quote rows, each a rounded type badge plus buy and sell values. Two ListPaintData column sets
 * give header and rows the same widths. setData supplies the rows and updateDate hands the bond to
 * BondQuoteFormatter, which fills each row's texts and colours during onDraw. onDraw also caches
 * itemHeight, which getIndex needs before it can resolve a touch for the quote-detail click
 * listener.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.ListPaintData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListDataFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IListData;
import com.android.dazhihui.ui.widget.stockchart.bond.IViewData;
import com.android.dazhihui.util.BondDataFormatUtilKt;
import com.android.dazhihui.util.PaintUtils;

import java.util.Arrays;

/**
 * 最新报价
 */
public class LatestQuoteDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondListDrawer {
    public static final int MAX_DISPLAY_ITEMS = 4;

    /**
     * Set by onDraw; 0 until the first draw with data, so getIndex returns -1 before that.
     */
    private float itemHeight;
    private ILatestQuoteData latestPriceData;
    // 数据
    private final static String TITLE_BUY = "报买";
    private final static String TITLE_SELL = "报卖";
    private final static String[] DETAILS = {"交易类型", "报买价", "买量", "报卖价", "卖量"};
    // 布局相关
    /**
     * 各列权重
     */
    private final static int[] WEIGHT = {0, 1, 1};

    // 与样式相关
    private final ListPaintData headerPaintData;
    private final ListPaintData detailPaintData;
    private final BondListDataFormatter<BondQuoteItem> dataFormatter;
    @NonNull
    private final BondSwitchDetailColor skin;
    @NonNull
    private final BondDetailSwitchViewSize size;

    public LatestQuoteDrawer(@NonNull BondDetailSwitchView<C> v, @NonNull BondDetailSwitchViewSize size,
                             @NonNull BondSwitchDetailColor skin) {
        this.size = size;
        this.skin = skin;
        // pLeft is the badge's left margin, width and right gap; both column sets fix column 0 to
        // it with weight 0, so buy and sell columns line up between header and rows.
        int pLeft = size.typeRectLeft + size.typeRectWidth + size.typeRectRight;
        headerPaintData = new ListPaintData.Builder(3)
                .setTexts(new String[]{"", TITLE_BUY, TITLE_SELL})
                .setGravity(new int[]{0, 3, 3})
                .setWeights(WEIGHT)
                .setFixedWidth(/*第0列*/0, pLeft)
                .build();
        // Column 0 is skipped when detail texts are drawn because onDraw paints the badge and its
        // label itself.
        detailPaintData = new ListPaintData.Builder(3, 5)
                .setGravity(new int[]{0, 3, 3})
                .setWeights(WEIGHT)
                .setSkipColumns(/*第0列*/0)
                .setSpanColumns(1, 3)
                .setFixedWidth(/*第0列*/0, pLeft)
                .build();
        // The dialog needs the stockVo's current price and decimal length, so a missing stockVo or
        // item returns false and opens nothing.
        setItemClickListener((view, index) -> {
            BondQuoteItem item = latestPriceData.getItemData(index);
            C container = v.getContainer();
            BondVo bondVo = container != null ? container.getBondData() : null;
            StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
            if (item == null || stockVo == null) {
                return false;
            }
            BondDetailDialogKt.showQuoteDetail(v.getViewAttachedActivity(), item, v.getDisplayLookFace(),
                    stockVo.getCp(), stockVo.getmDecimalLen());
            return true;
        });
        dataFormatter = new BondQuoteFormatter(skin);
    }

    /**
     * {@inheritDoc}
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        // 绘制区域为空时不绘制
        if (area.isEmpty()) {
            return;
        }
        int count = latestPriceData != null ? latestPriceData.getItemCount() : 0;
        if (count == 0) {
            return;
        }
        // Rows split the space under the header four ways but never drop below stateRectHeight,
        // and the count is capped by data size and by how many rows fit. Example: height 200,
        // header 40, stateRectHeight 30 give 40-high rows and 4 rows; height 100 gives 15, raised
        // to 30, so 2 rows fit.
        itemHeight = Math.max(size.stateRectHeight, (area.height() - size.titleHeight) / MAX_DISPLAY_ITEMS);
        //最多显示4项
        int drawItemSize = (int) Math.min(Math.min(MAX_DISPLAY_ITEMS, count),
                (area.height() - size.titleHeight) / itemHeight);

        headerPaintData.calcWidth(area.width());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        paint.setTextSize(size.titleTextSize);
        paint.setColor(skin.normalTextColor);
        headerPaintData.initTextColor(skin.normalTextColor);
        headerPaintData.drawText(canvas, paint, area.left, area.top, size.titleHeight, size.textSpace);
        detailPaintData.calcWidth(area.width());
        for (int i = 0; i < drawItemSize; i++) {
            float drawY = area.top + size.titleHeight + i * itemHeight;
            //获取数据填充到画笔中
            dataFormatter.format(latestPriceData.getItemData(i), DETAILS, detailPaintData.texts, detailPaintData.colors);
            // The badge is drawn at the row top plus latestItemVerticalPadding, and the rectangle
            // it returns frames texts[0] as the type label.
            PaintUtils.drawTextInRect(canvas, paint,
                    PaintUtils.drawRoundRect(canvas, paint, skin.typeRectBackground,
                            size.typeRectWidth, size.typeRectHeight,
                            size.typeRectCorner, area.left + size.typeRectLeft,
                            drawY + size.latestItemVerticalPadding,
                            (itemHeight / 2) - size.latestItemVerticalPadding), detailPaintData.texts[0],
                    skin.typeText, size.typeTextSize);
            // Sets the text size for the value columns, as the badge label is drawn with
            // typeTextSize.
            paint.setTextSize(size.detailTextSize);
            detailPaintData.drawText(canvas, paint, area.left, drawY, itemHeight, size.textSpace,
                    size.latestItemVerticalPadding, size.latestItemTextVerticalPadding);
        }
    }

    @Override
    public int getIndex(int touchX, int touchY) {
        if (latestPriceData == null || itemHeight == 0 ||
                touchY < area.top + size.titleHeight) {
            return -1;
        }
        // Rows start under the header and there is no scroll offset. The index is checked against
        // the number of rows drawn.
        int index = (int) ((touchY - area.top - size.titleHeight) / itemHeight);
        // Example: area.top 0, header 40, itemHeight 40 and touchY 130 give 90 / 40 = row 2, kept
        // only if at least 3 items exist and 3 rows fit.
        if (index >= latestPriceData.getItemCount() || index >= MAX_DISPLAY_ITEMS
                || index >= (int) ((area.height() - size.titleHeight) / itemHeight)) {
            return -1;
        }
        return index;
    }

    /**
     * Null clears the data, so onDraw draws nothing and getIndex returns -1.
     */
    public void setData(ILatestQuoteData data) {
        this.latestPriceData = data;
    }

    @Override
    public void updateDate(BondVo vo) {
        // The formatter keeps its own bond reference for the current price and decimal length used
        // when formatting rows.
        super.updateDate(vo);
        dataFormatter.setBondVo(vo);
    }

    public static class BondQuoteFormatter extends BondListDataFormatter<BondQuoteItem> {
        @NonNull
        private final BondSwitchDetailColor skin;

        public BondQuoteFormatter(@NonNull BondSwitchDetailColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(@Nullable BondQuoteItem data, @NonNull String[] fields, @NonNull String[] values,
                           @Nullable int[] colors) {
            // Every value starts as "--" in the normal colour, so a null item shows placeholders
            // only.
            int valueColor = skin.normalTextColor;
            Arrays.fill(values, "--");
            if (colors != null) {
                Arrays.fill(colors, valueColor);
            }
            if (data == null) {
                return;
            }
            BondVo bond = getBondVo();
            StockVo stockVo = bond != null ? bond.stockVo : null;
            // Without a bond or stockVo, 0 is passed for both the current price and the decimal
            // length.
            BondDataFormatUtilKt.formatQuoteDetail(data, fields, values, colors,
                    stockVo != null ? stockVo.getCp() : 0, stockVo != null ? stockVo.getmDecimalLen() : 0);
        }
    }

    public interface ILatestQuoteData extends IListData<BondQuoteItem>, IViewData<BondVo> {
        /**
         * 最多显示5条数据
         */
        int MAX_DISPLAY_COUNT = 5;
    }
}
