/*
 * Draws a vertically scrolling list of rows inside the area given by BaseScrollDrawer. Each row
 * has a label at the left, a price centered and a volume right-aligned. A line marks the top of
 * the middle row and an outline marks the selected row. exitDrawing does the layout: it derives
 * the row height and text size from the area and row count, sets desireHeight and re-centers the
 * scroll when the row height changes. drawContent paints the visible rows using those values. Taps
 * map through getIndex to a row; onItemClick stores it as the selection and reports that row's
 * price and offset to the listener.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondColorStyle;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.util.PaintUtils;

public class RangeDrawer extends BaseScrollDrawer {
    private static final String DECIMAL_CONTENT = "00";
    private static final String DEFAULT_MEASURE1 = "买卖一二三四五六七八九十万亿";
    private static final String DEFAULT_MEASURE2 = "12345.67890";
    private static final String EMPTY = "--";
    private static final float KE_CHANGE_DECIMAL_PERCENT = 0.75f;
    /**
     * Its labels, prices, volumes and priceColors arrays are read with the same index, so the last
     * three must be at least as long as labels.
     */
    private RangeDisplayData data;
    /**
     * Row height in pixels, set in exitDrawing; drawing, hit testing and click offsets all depend
     * on it.
     */
    private int itemHeight;
    private final RangeDrawer.ItemClickListener listener;
    private final RangeDrawer.DisplayStyle style;
    private int textSize;

    /**
     * Spans the full area width at the given y, used for the top edge of the middle row.
     */
    private void drawCenterLine(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2.0F);
        paint.setColor(StockBondColorStyle.getInstance().getDetailQueueCenterLineColor());
        canvas.drawLine((float)this.area.left, top, (float)this.area.right, top, paint);
    }

    /**
     * The label is drawn left-aligned at the base text size. Price and volume share one size,
     * reduced by getTenRangeTextSize so the label, the centered price and the right-aligned volume
     * do not overlap. Empty price or volume text is shown as "--".
     */
    private void drawItem(Canvas canvas, Paint paint, int left, float top, String label, String LSText, String volumeText, int textColor, int priceColor) {
        int textSize = this.textSize;
        paint.setStrokeWidth(0.0F);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize((float)textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT);
        Rect detailsBounds = PaintUtils.measure(paint, label);
        float start = top + (float)(this.itemHeight - detailsBounds.height()) / 2.0F - (float)detailsBounds.top;
        canvas.drawText(label, (float)left, start, paint);
        // Holds the label width at first, which feeds the size calculation; the same variable then
        // holds the shrunk text size.
        int textSize2 = detailsBounds.width();
        if (TextUtils.isEmpty(volumeText)) {
            volumeText = "--";
        }

        if (TextUtils.isEmpty(LSText)) {
            LSText = "--";
        }

        paint.setColor(textColor);
        textSize2 = this.getTenRangeTextSize(paint, textSize, textSize2, this.area.right - left, LSText, volumeText, this.style.labelPadding);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize((float)textSize2);
        // The volume's right edge is at area.right because the paint is right-aligned. Its
        // baseline approximately centers text of height textSize2 in the row, using the font
        // ascent.
        this.drawSmallerDecimal(canvas, paint, volumeText, (float)textSize2, this.isDecimal(volumeText), this.area.right, top + (float)(this.itemHeight - textSize2) / 2.0F - paint.ascent());
        if (TextUtils.isEmpty(LSText)) {
            LSText = "--";
        }

        paint.setTextSize((float)textSize2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(priceColor);
        Rect priceBounds = PaintUtils.measure(paint, LSText);
        canvas.drawText(LSText, (float)this.area.centerX(), top + (float)(this.itemHeight - priceBounds.height()) / 2.0F - (float)priceBounds.top, paint);
    }

    private void drawSelectedRect(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(StockBondColorStyle.getInstance().getDetailQueueSelectedRectColor());
        canvas.drawRect((float)this.area.left, top, (float)this.area.right, (float)this.itemHeight + top, paint);
    }

    /**
     * Needs a right-aligned paint. With needDecimal the text is split at its first '.': the part
     * from the dot onward is drawn at 75% size ending at right, and the integer part at full size
     * ending where that begins. For example, "123.45" draws ".45" small and "123" normal just to
     * its left. The paint's typeface is restored afterwards, but its size is left at full size.
     */
    private void drawSmallerDecimal(Canvas canvas, Paint paint, String text, float textSize, boolean needDecimal, float right, float baseline) {
        Typeface oldFont = paint.getTypeface();
        DigitalFontManager.getInstance().setFontMedium(paint);
        if (needDecimal) {
            paint.setTextSize(0.75F * textSize);
            int index = text.indexOf(".");
            String decimal = text.substring(index);
            canvas.drawText(decimal, right, baseline, paint);
            float decimalWidth = paint.measureText(decimal);
            paint.setTextSize(textSize);
            String value = text.substring(0, index);
            canvas.drawText(value, right - decimalWidth, baseline, paint);
        } else {
            canvas.drawText(text, right, baseline, paint);
        }

        paint.setTypeface(oldFont);
    }

    /**
     * Lowers the size one pixel at a time until the measured text height fits itemHeight, and
     * returns the first size that fits.
     */
    private int getScaledTextSize(Paint paint, int textSize) {
        while (this.getTextHeight(paint, textSize) > this.itemHeight && --textSize >= 0) {
            paint.setTextSize((float)textSize);
        }

        return textSize;
    }

    /**
     * Row text needs room for both the label characters in the default typeface and digits in the
     * medium digit font, so the taller of the two samples is used, plus 2 px. The paint is left in
     * the digit font at the given size.
     */
    private int getTextHeight(Paint paint, int textSize) {
        paint.setTextSize((float)textSize);
        paint.setTypeface(Typeface.DEFAULT);
        Rect rect = null;
        rect = PaintUtils.measure(paint, "买卖一二三四五六七八九十万亿");
        int h1 = rect.height();
        DigitalFontManager.getInstance().setFontMedium(paint);
        rect = PaintUtils.measure(paint, "12345.67890");
        int h2 = rect.height();
        return Math.max(h1, h2) + 2;
    }

    /**
     * Only in the data's decimal style, and only for text holding a '.' and ending in a digit;
     * text ending in a non-digit character is drawn whole.
     */
    private boolean isDecimal(String text) {
        return this.data.decimalStyle  &&  text.contains(".")  &&  Character.isDigit(text.charAt(text.length() - 1));
    }

    @Override
    public float calcDesireHeight() {

        return this.desireHeight;
    }

    /**
     * Setting selectIndex to -1 stops drawContent from drawing the selection outline.
     */
    public void clearLongClick() {
        if (this.data != null) {
            this.data.selectIndex = -1;
        }

    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        super.drawContent(canvas, paint);
        if (!this.area.isEmpty() && this.data != null && !this.data.isInvalid()) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0.0F);

            for(int i = 0; i < this.data.labels.length; ++i) {
                // Row tops move up by scrollY. Rows lying fully above y = 0 are skipped, and the
                // loop stops at the first row starting below the area's bottom.
                float top = (float)this.area.top + (float)this.itemHeight * (float)i - this.scrollY;
                if (!((float)this.itemHeight + top < 0.0F)) {
                    if (top > (float)this.area.bottom) {
                        break;
                    }

                    // For 10 labels this is row 5, so the line separates the first five rows from
                    // the last five.
                    if (i == this.data.labels.length / 2) {
                        this.drawCenterLine(canvas, paint, top);
                    }

                    this.drawItem(canvas, paint, this.area.left, top, this.data.labels[i], this.data.prices[i], this.data.volumes[i], this.data.textColor, this.data.priceColors[i]);
                }
            }

            if (this.data.selectIndex >= 0) {
                float top = (float)this.area.top + (float)(this.itemHeight * this.data.selectIndex) - this.scrollY;
                this.drawSelectedRect(canvas, paint, top);
            }

        } else {
            this.desireHeight = 0.0F;
        }
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        if (!this.area.isEmpty()  &&  this.data != null  && !this.data.isInvalid()) {
            int oldItemHeight = this.itemHeight;
            int textHeight = this.getTextHeight(paint, this.style.labelTextSize);
            // Rows start at the text height, capped at a quarter of the area. If they do not fill
            // the area they are stretched to share it, and the text is shrunk only if it no longer
            // fits. For example, area 400 with 10 labels and text height 30: 300 < 400, so rows
            // become 40.
            this.itemHeight = Math.min(textHeight, this.area.height() / 4);
            int used = this.itemHeight * this.data.labels.length;
            if (used < this.area.height()) {
                this.itemHeight = this.area.height() / this.data.labels.length;
                this.textSize = this.getScaledTextSize(paint, this.style.labelTextSize);
            } else {
                this.textSize = this.style.labelTextSize;
            }

            this.desireHeight = (float)(this.itemHeight * this.data.labels.length);
            // Re-center the list whenever the row height changed
            if(oldItemHeight != this.itemHeight){
                // Centers the content. For example, 20 rows of 30 in a 400 high area give scrollY
                // = (600 - 400) / 2 = 100, and rows that exactly fill the area give 0.
                this.scrollY = (float)(this.itemHeight * this.data.labels.length - this.area.height()) / 2.0F;
            }

            return false;
        } else {
            this.desireHeight = 0.0F;
            return true;
        }
    }

    @Override
    public float initFixedHeight() {
        return 0.0F;
    }

    @Override
    public int getIndex(int x, int y) {
        // The area.top terms cancel, so the row is (y + scrollY) / itemHeight, truncated toward
        // zero.
        return (int)(((float)y + (float)this.area.top + this.scrollY - (float)this.area.top) / (float)this.itemHeight);
    }

    /**
     * First shrinks the size until the label width, half the centered price and the padding fit in
     * half the available width. It then shrinks further until half the price, the volume and the
     * padding fit the other half. When the volume is drawn with a smaller decimal, a quarter of
     * the width of "00" is subtracted. For example, if "00" measures 20 px, the volume counts 5 px
     * narrower. The paint is left at the returned size.
     */
    public int getTenRangeTextSize(Paint p, int textSize, int labelWidth, int remainWidth, String content, String volumeContent, int labelPadding) {
        p.setTextSize((float)textSize);
        // Label and half of the centered price must fit into the left half
        while ((float)remainWidth / 2.0F < (float)labelWidth + p.measureText(content) / 2.0F + (float)labelPadding) {
            --textSize;
            p.setTextSize((float)textSize);
        }

        // Half of the centered price and the volume must fit into the right half
        if (this.isDecimal(volumeContent)) {
            while((float)remainWidth / 2.0F < p.measureText(content) / 2.0F + p.measureText(volumeContent) - p.measureText("00") * 0.25F + (float)labelPadding) {
                --textSize;
                p.setTextSize((float)textSize);
            }
        } else {
            while((float)remainWidth / 2.0F < p.measureText(content) / 2.0F + p.measureText(volumeContent) + (float)labelPadding) {
                --textSize;
                p.setTextSize((float)textSize);
            }
        }

        return textSize;
    }

    @Override
    public boolean onItemClick(@NonNull View parent, int index) {
        if (this.listener != null) {
            this.data.selectIndex = index;
            int offset = (int)((float)(this.itemHeight * index) - this.scrollY);
            this.listener.onClickRangeItem(this.data.prices[index], offset);
            return true;
        } else {
            return false;
        }
    }

    public void setData(RangeDisplayData data) {
        this.data = data;
    }

    public RangeDrawer(Context context, RangeDrawer.ItemClickListener listener) {
        super(context);
        this.style = new RangeDrawer.DisplayStyle(context);
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClickRangeItem(String price, int offset);
    }

    /**
     * Label padding and base text size in pixels, read from dimension resources once per drawer.
     */
    public static class DisplayStyle {
        public final int labelPadding;
        public final int labelTextSize;

        private DisplayStyle(Context context) {
            Resources res = context.getResources();
            this.labelPadding = res.getDimensionPixelSize(R.dimen.dip10);
            this.labelTextSize = res.getDimensionPixelSize(R.dimen.font14);
        }
    }
}
