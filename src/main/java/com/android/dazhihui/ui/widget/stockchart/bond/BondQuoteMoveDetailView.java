/*
 * Draws a strip of fixed 60dp height showing details for a touched point: a time at the left,
 * rounded buy and sell label blocks, and two rows of name/value pairs taken from the buy and sell
 * DetailDisplayData. The getters create the two data objects lazily with the net-price and volume
 * labels. Any stock, mode or deal-type change discards them, so callers must fetch and fill them
 * again. changeLookFace must run before the getters or any drawing, because it is the only place
 * colorStyle is set. Drawing first shrinks the text until the whole layout fits the width, then
 * places everything on two equally spaced rows.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;

/** 详情 view */
public class BondQuoteMoveDetailView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {

    private BondQuoteMoveDetailViewSize size;
    private BondMoveDetailColor colorStyle;

    private static final String BUY = "报买";
    private static final String SELL = "报卖";

    private static final String[] LABEL = new String[] { "净价", "成交量" };
    /**
     * Width sample for the time column: the column is sized from this string, not from the time
     * actually shown.
     */
    private static final String TIME_MEASURE = "00:00";
    private Rect textMeasureRect;
    private RectF roundRectF;
    private RectF backgroundRect;
    private Path path;

    private DetailDisplayData buyDisplayData;
    private DetailDisplayData sellDisplayData;

    public BondQuoteMoveDetailView(Context context) {
        super(context);
    }

    public BondQuoteMoveDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondQuoteMoveDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built lazily with the label names and the current detail colour; colorStyle must already
     * have been set by changeLookFace.
     */
    public DetailDisplayData getBuyDisplayData() {
        if(null == buyDisplayData) {
            buyDisplayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
        }
        return buyDisplayData;
    }

    public DetailDisplayData getSellDisplayData() {
        if(null == sellDisplayData) {
            sellDisplayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
        }
        return sellDisplayData;
    }

    @Override
    public void onChangeStock(@NonNull StockVo stockVo) {
        // The old values belong to the previous stock. Clearing them makes onDraw skip until new
        // data is fetched through the getters.
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeStock(stockVo);
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode bondMode) {
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeMode(bondMode);
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal bondDeal) {
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeType(bondDeal);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Existing data objects are kept but cleared with the new detail colour; postInvalidate
        // lets this be called off the UI thread.
        colorStyle = BondMoveDetailColor.getInstance(lookFace);
        if(null != buyDisplayData) {
            buyDisplayData.clear(colorStyle.getDetailColor());
        }
        if(null != sellDisplayData) {
            sellDisplayData.clear(colorStyle.getDetailColor());
        }
        postInvalidate();
    }

    /**
     * Text drawn in the time column; nothing past the base drawing happens while it is null or
     * empty.
     */
    public String time = "10:14";

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null == colorStyle) {
            return;
        }
        if(TextUtils.isEmpty(time)){
            return;
        }
        // Both rows are needed, so a missing or invalid buy or sell object stops the draw before
        // the background is painted.
        if(null == buyDisplayData || buyDisplayData.isInvalid()){
            return;
        }
        if(null == sellDisplayData || sellDisplayData.isInvalid()){
            return;
        }
        if(null == paint) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // The size values and the reusable rect, path and measure objects are all created together
        // on the first draw that gets this far.
        if(null == size) {
            textMeasureRect = new Rect();
            backgroundRect = new RectF();
            path = new Path();
            roundRectF = new RectF();
            size = new BondQuoteMoveDetailViewSize(getContext());
        }
        canvas.drawColor(colorStyle.getMoveBackgroundColor());
        // Leaves the fitted size on paint, and the later steps use it as their base size.
        autoFitTextSize(size.textSize, paint);
        // Splits the leftover height into three equal gaps: above the first row, between the rows,
        // and below the second. For a height of 180px and a row height of 45px, (180 - 90) / 3 =
        // 30, so the rows start at 30 and 105.
        float halfSpend = (getHeight() - size.rectHeight * 2f) / 3f;
        drawTime(canvas, halfSpend, paint);
        // Measured after fitting, so the time column width matches the final text size.
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        int measureLeft = textMeasureRect.width();
        drawLabel(canvas, halfSpend, measureLeft, paint);
        drawDetail(canvas, halfSpend, measureLeft, paint);
    }

    /**
     * Width follows the parent's spec, while height is forced to exactly 60dp (180px at density
     * 3).
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()),
                View.MeasureSpec.EXACTLY));
    }

    /**
     * Steps the candidate size down by 1 until the width from getSpendWidth fits the view.
     * getSpendWidth sets paint's text size on each try, so the size that fits stays on paint. If
     * nothing fits, it stops with paint at size 1.
     */
    private void autoFitTextSize(int candySize, @NonNull Paint paint) {
        while (getSpendWidth(candySize, paint) > getWidth()){

            candySize--;
            if(candySize <= 0){
                return;
            }
        }

    }

    private void drawTime(@NonNull Canvas canvas, float top, @NonNull Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(colorStyle.getDetailColor());
        paint.getTextBounds(time, 0, time.length(), textMeasureRect);
        // Subtracting the bounds' top, which is negative above the baseline, turns the row top
        // into a baseline that centres the glyph box in the first row. The same formula places
        // every text in this view.
        canvas.drawText(time, getPaddingLeft(),
                top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
    }

    private void drawLabel(Canvas canvas, float top, int measureLeft, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorStyle.getBuyBackgroundColor());
        // The labels sit after the time column plus a left margin; the sell label reuses the same
        // left and right edges.
        int left = getPaddingLeft() + measureLeft + size.rectLeft;
        backgroundRect.top = top;
        backgroundRect.bottom = top + size.rectHeight;
        backgroundRect.left = left;
        backgroundRect.right = left + size.rectWidth;
        drawRoundRect(canvas, paint, backgroundRect, size.radius);
        paint.setColor(colorStyle.getBuyTextColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.getTextBounds(BUY, 0, 2, textMeasureRect);
        canvas.drawText(BUY, backgroundRect.centerX(),
                backgroundRect.top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorStyle.getSellBackgroundColor());
        // The second row starts one gap below the first row's bottom, matching the 2 * top +
        // rectHeight used in drawDetail.
        backgroundRect.top = backgroundRect.bottom + top;
        backgroundRect.bottom = backgroundRect.top + size.rectHeight;
        drawRoundRect(canvas, paint, backgroundRect, size.radius);
        paint.setColor(colorStyle.getSellTextColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.getTextBounds(SELL, 0, 2, textMeasureRect);
        canvas.drawText(SELL, backgroundRect.centerX(),
                backgroundRect.top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
    }

    private void drawDetail(Canvas canvas, float top, int measureLeft, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        // Column count comes from the buy names, and the sell arrays are read with the same index.
        int count = buyDisplayData.names.length;
        int left = getPaddingLeft() + measureLeft + size.rectLeft + size.rectWidth + size.rectRight;
        // The remaining width is split evenly across columns by integer division; 300px over 2
        // columns gives 150px each.
        int textSpend = (getWidth() - left - getPaddingRight()) / count;
        float textSize = paint.getTextSize();
        for (int i = 0; i < count; i++) {
            paint.setColor(buyDisplayData.nameColor);
            String buyName = buyDisplayData.names[i];
            String buyValue = buyDisplayData.details[i];
            paint.setTextSize(textSize);
            paint.getTextBounds(buyName, 0, buyName.length(), textMeasureRect);
            float textLeft = i * textSpend + left;
            canvas.drawText(buyName, textLeft,
                    top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
            float buyTextWidth = paint.measureText(buyName);
            textLeft = textLeft + buyTextWidth + size.textGap;
            paint.setColor(buyDisplayData.detailColors[i]);
            float buyTextSize = textSize;
            // Shrinks only the value, by 1 per step, until name, value and two gaps fit the
            // column. It breaks before applying a size at or below half the base, so with base 30
            // the smallest size applied is 16.
            while (buyTextWidth + paint.measureText(buyValue) + size.textGap * 2 > textSpend){
                buyTextSize -= 1;
                if(buyTextSize <= textSize / 2){
                    break;
                }
                paint.setTextSize(buyTextSize);
            }
            paint.getTextBounds(buyValue, 0, buyValue.length(), textMeasureRect);
            canvas.drawText(buyValue, textLeft,
                    top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);

            paint.setColor(sellDisplayData.nameColor);
            String sellName = sellDisplayData.names[i];
            String sellValue = sellDisplayData.details[i];
            // Restores the base size, since the buy value may have left paint shrunk.
            paint.setTextSize(textSize);
            paint.getTextBounds(sellName, 0, sellName.length(), textMeasureRect);
            textLeft = i * textSpend + left;
            // The sell row's baseline is shifted down by one extra gap and one row height.
            canvas.drawText(sellName, textLeft, top * 2f + size.rectHeight
                    + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
            float sellTextWidth = paint.measureText(sellName);
            textLeft = textLeft + sellTextWidth + size.textGap;
            paint.setColor(sellDisplayData.detailColors[i]);
            float sellTextSize = textSize;
            while (sellTextWidth + paint.measureText(sellValue) + size.textGap * 2 > textSpend){
                sellTextSize -= 1;
                if(sellTextSize <= textSize / 2){
                    break;
                }
                paint.setTextSize(sellTextSize);
            }
            paint.getTextBounds(sellValue, 0, sellValue.length(), textMeasureRect);
            canvas.drawText(sellValue, textLeft,
                    top * 2f + size.rectHeight
                            + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top,
                    paint);
        }
    }

    /**
     * Builds the outline by hand: the top-left, top-right and bottom-right corners are arcs of the
     * given radius, while the bottom-left corner stays square.
     */
    private void drawRoundRect(@NonNull Canvas canvas, Paint paint, RectF rect, float radius) {
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        float x = rect.left, y = rect.top;
        path.moveTo(x, rect.bottom);// 左下角
        path.lineTo(x, y + radius);
        roundRectF.set(x, y, x + radius * 2, y + radius * 2);
        path.arcTo(roundRectF, 180, 90);

        x = rect.right;
        y = rect.top;
        path.lineTo(x - radius, y);// 右上角
        roundRectF.set(x - radius * 2, y, x, y + radius * 2);
        path.arcTo(roundRectF, -90, 90);

        x = rect.right;
        y = rect.bottom;
        path.lineTo(x, y - radius);// 右下角
        roundRectF.set(x - radius * 2, y - radius * 2, x, y);
        path.arcTo(roundRectF, 0, 90);

        x = rect.left;
        y = rect.bottom;
        path.lineTo(x, y);// 左下角
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Total width needed at a candidate size: the left padding and time column, then the label
     * block with its margins. Each column adds the wider of its buy and sell name-gap-value runs
     * plus textSpace, and the right padding comes last. Float widths are truncated as they are
     * added to the int total.
     */
    private int getSpendWidth(int candySize, @NonNull Paint paint) {
        paint.setTextSize(candySize);
        int width = getPaddingLeft();
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        width += textMeasureRect.width();
        width += size.rectLeft + size.rectWidth + size.rectRight;
        int count = buyDisplayData.names.length;
        for (int i = 0; i < count; i++) {
            width += Math.max(paint.measureText(buyDisplayData.names[i]) + size.textGap + paint.measureText(buyDisplayData.details[i]),
                    paint.measureText(sellDisplayData.names[i]) + size.textGap + paint.measureText(sellDisplayData.details[i]));
        }
        width += size.textSpace * count;
        width += getPaddingRight();
        return width;
    }

}
