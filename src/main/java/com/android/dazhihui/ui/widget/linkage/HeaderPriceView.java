/*
 * Draws a quote header: the name and code in the left third of the view, and the price, change
 * value and change rate in the right two thirds. onDraw draws only once a color style is set and
 * the display data has a non-empty name. It then picks the side-by-side layout (style 0) or the
 * layout with the code below the name (style 1). Both layouts share one Paint, switching between
 * its original typeface for the bold name and DigitalFontManager's medium font for code and
 * numbers. They shrink sizes or abbreviate the name to fit, then pass the numbers to drawTexts.
 * Callers fill the view's own HeaderDisplayData through getDisplayData().update, which does not
 * itself request a redraw.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PaintUtils;

public class HeaderPriceView extends View {
    private static final int GAP_COUNT = 3;
    /**
     * Values of the display_style attribute, matched by the 0 and 1 checks in onDraw.
     */
    public static final int STYLE_HORIZONTAL = 0;
    public static final int STYLE_NAME_CODE_VERTICAL = 1;
    private StockBondHeaderColorStyle colorStyle;
    @NonNull
    private final HeaderDisplayData displayData = new HeaderDisplayData();
    private int displayStyle;
    /**
     * Shared by every text drawn. Typeface, bold flag, size and color change from one text to the
     * next, so each step sets all of them again before measuring or drawing.
     */
    private Paint paint;
    private StockBondHeaderSizeStyle sizeStyle;

    public HeaderPriceView(Context context) {
        super(context);
        init(context, (AttributeSet) null);
    }

    public HeaderPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The style attribute defaults to 0, the horizontal layout. colorStyle is not set here, so
     * nothing is drawn until setColorStyle is called.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderPriceView, 0, 0);
            this.displayStyle = ta.getInt(R.styleable.HeaderPriceView_display_style, 0);
            ta.recycle();
        }
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.sizeStyle = new StockBondHeaderSizeStyle(getContext());
    }

    private void drawHorizontalStyle(Canvas canvas) {
        String name = HeaderDisplayData.getName(this.displayData);
        String code = HeaderDisplayData.getCode(this.displayData);
        String price = HeaderDisplayData.getPrice(this.displayData);
        String increase = HeaderDisplayData.getIncrease(this.displayData);
        String rate = HeaderDisplayData.getRate(this.displayData);
        int nameSize = this.sizeStyle.nameTextSize;
        int codeSize = this.sizeStyle.codeTextSize;
        int priceSize = this.sizeStyle.priceTextSize;
        // Captured before the paint is switched to the digit font, so the bold name can later be
        // drawn in the paint's original typeface again.
        Typeface oldTypeface = this.paint.getTypeface();
        int height = getHeight();
        this.paint.setFakeBoldText(true);
        this.paint.setTextSize((float) nameSize);
        int nameWidth = PaintUtils.measure(this.paint, name).width();
        DigitalFontManager.getInstance().setFontMedium(this.paint);
        this.paint.setFakeBoldText(false);
        this.paint.setTextSize((float) codeSize);
        int codeWidth = PaintUtils.measure(this.paint, code).width();
        // The left third holds the name and code; the numbers get the remaining two thirds.
        int leftMaxWidth = getWidth() / 3;
        // Returns the name, cut and ending in "..." if name plus gap plus code is wider than the
        // left third.
        String displayName = getBondDisplayName(name, code, nameSize, codeSize, nameWidth, codeWidth, oldTypeface, leftMaxWidth);
        this.paint.setTextSize((float) priceSize);
        int priceWidth = PaintUtils.measure(this.paint, price).width();
        int increaseWidth = PaintUtils.measure(this.paint, increase).width();
        int rateWidth = PaintUtils.measure(this.paint, rate).width();
        int rightMaxWidth = (getWidth() * 2) / 3;
        // Shrink the price texts until they fit into the right two thirds
        while (priceWidth + increaseWidth + rateWidth + (this.sizeStyle.textGap * 3) + this.sizeStyle.columnOffset > rightMaxWidth) {
            this.paint.setTextSize((float) priceSize);
            priceWidth = PaintUtils.measure(this.paint, price).width();
            increaseWidth = PaintUtils.measure(this.paint, increase).width();
            rateWidth = PaintUtils.measure(this.paint, rate).width();
            if (--priceSize <= 0) {
                return;
            }
        }
        // Switches back from the digit font to the original typeface with fake bold for the name.
        this.paint.setTypeface(oldTypeface);
        this.paint.setFakeBoldText(true);
        this.paint.setTextSize((float) nameSize);
        this.paint.setColor(this.colorStyle.getStockNameColor());
        Rect nameBound = PaintUtils.measure(this.paint, displayName);
        int displayNameWidth = nameBound.width();
        // The baseline is chosen so the text's bounds are vertically centered. For example, height
        // 60 with bounds 20 high and top -18 gives baseline 20 + 18 = 38, so the glyphs span 20 to
        // 40.
        canvas.drawText(displayName, (float) this.sizeStyle.leftMargin, (((float) (height - nameBound.height())) / 2.0f) - ((float) nameBound.top), this.paint);
        // The code starts after the drawn (possibly abbreviated) name plus nameGap.
        int codeLeft = this.sizeStyle.leftMargin + displayNameWidth + this.sizeStyle.nameGap;
        DigitalFontManager.getInstance().setFontMedium(this.paint);
        this.paint.setFakeBoldText(false);
        this.paint.setTextSize((float) codeSize);
        Rect codeBound = PaintUtils.measure(this.paint, code);
        canvas.drawText(code, (float) codeLeft, (((float) (height - codeBound.height())) / 2.0f) - ((float) codeBound.top), this.paint);
        // The number columns start columnOffset to the right of the left third.
        drawTexts(canvas, price, increase, rate, priceSize, height, leftMaxWidth + this.sizeStyle.columnOffset, this.sizeStyle.textGap);
    }

    /**
     * Uses the same left-third and right-two-thirds split as the horizontal layout, but stacks the
     * code under the name. Name and code are first shrunk together until both lines plus
     * verticalGap fit the view height.
     */
    private void drawNameCodeVerticalStyle(Canvas canvas) {
        String name = HeaderDisplayData.getName(this.displayData);
        String code = HeaderDisplayData.getCode(this.displayData);
        String price = HeaderDisplayData.getPrice(this.displayData);
        String increase = HeaderDisplayData.getIncrease(this.displayData);
        String rate = HeaderDisplayData.getRate(this.displayData);
        int nameSize = this.sizeStyle.nameTextSize;
        int codeSize = this.sizeStyle.codeTextSize;
        int priceSize = this.sizeStyle.priceTextSize;
        Typeface oldTypeface = paint.getTypeface();
        int height = getHeight();
        paint.setFakeBoldText(true);
        paint.setTextSize((float) nameSize);
        Rect nameBound = PaintUtils.measure(paint, name);
        int nameWidth = nameBound.width();
        int nameHeight = nameBound.height();
        DigitalFontManager.getInstance().setFontMedium(paint);
        paint.setFakeBoldText(false);
        paint.setTextSize((float) codeSize);
        int codeHeight = PaintUtils.measure(paint, code).height();
        int leftMaxWidth = getWidth() / 3;
        // Shrink name and code until both lines fit
        while (this.sizeStyle.verticalGap + nameHeight + codeHeight > height) {
            paint.setTypeface(oldTypeface);
            paint.setFakeBoldText(true);
            paint.setTextSize((float) nameSize);
            nameHeight = PaintUtils.measure(paint, name).height();
            nameSize--;
            DigitalFontManager.getInstance().setFontMedium(paint);
            paint.setFakeBoldText(false);
            paint.setTextSize((float) codeSize);
            codeHeight = PaintUtils.measure(paint, code).height();
            codeSize--;
            if (nameSize <= 0 || codeSize <= 0) {
                return;
            }
        }
        // Only the name width, measured at the starting size, is compared against the left third
        // here; the code sits on its own line.
        String displayName = getStockDisplayName(name, nameSize, nameWidth, oldTypeface, leftMaxWidth);
        paint.setTextSize((float) priceSize);
        int priceWidth = PaintUtils.measure(paint, price).width();
        int increaseWidth = PaintUtils.measure(paint, increase).width();
        Rect rateBound = PaintUtils.measure(paint, rate);
        int rateWidth = rateBound.width();
        int rightMaxWidth = (getWidth() * 2) / 3;
        // Shrink the price texts until they fit into the right two thirds
        while (priceWidth + increaseWidth + rateWidth + (this.sizeStyle.verticalTextGap * 3) + this.sizeStyle.verticalColumnOffset > rightMaxWidth) {
            paint.setTextSize((float) priceSize);
            priceWidth = PaintUtils.measure(paint, price).width();
            increaseWidth = PaintUtils.measure(paint, increase).width();
            rateBound = PaintUtils.measure(paint, rate);
            rateWidth = rateBound.width();
            priceSize--;
            if (priceSize <= 0) {
                return;
            }
        }
        paint.setTypeface(oldTypeface);
        paint.setFakeBoldText(true);
        paint.setTextSize((float) nameSize);
        paint.setColor(this.colorStyle.getStockNameColor());
        PaintUtils.measure(paint, displayName);
        float nameLeft = (float) this.sizeStyle.leftMargin;
        // Top of the name and code block, centering their combined heights in the view.
        float nameTop = ((float) (height - nameHeight - codeHeight)) / 2.0f;
        canvas.drawText(displayName, nameLeft, nameTop - ((float) rateBound.top), paint);
        DigitalFontManager.getInstance().setFontMedium(paint);
        paint.setFakeBoldText(false);
        paint.setTextSize((float) codeSize);
        PaintUtils.measure(paint, code);
        canvas.drawText(code, (float) this.sizeStyle.leftMargin, nameTop + (float) nameHeight + (float) this.sizeStyle.verticalGap - ((float) rateBound.top), paint);
        int textGap = this.sizeStyle.verticalTextGap;
        // In this layout the numbers start one verticalTextGap after the left third;
        // verticalColumnOffset only enters the fit check above.
        drawTexts(canvas, price, increase, rate, priceSize, height, leftMaxWidth + textGap, textGap);
    }

    /**
     * All three texts share one color, picked by parsing the change value. Each is placed to the
     * right of the previous one. For example, left 200, price 80 wide and gap 20 put the change
     * value at 300; if that is 50 wide, the rate goes at 370. Every text is vertically centered
     * with the same baseline formula.
     */
    private void drawTexts(Canvas canvas, String price, String increaseValue, String increaseRate, int textSize, int height, int leftMaxWidth, int textGap) {
        this.paint.setTextSize((float) textSize);
        this.paint.setColor(this.colorStyle.getStockPriceColor(getFloat(increaseValue)));
        Rect priceBounds = PaintUtils.measure(this.paint, price);
        int priceWidth = priceBounds.width();
        canvas.drawText(price, (float) leftMaxWidth, (((float) (height - priceBounds.height())) / 2.0f) - ((float) priceBounds.top), this.paint);
        int increaseLeft = leftMaxWidth + (priceWidth + textGap);
        Rect increaseValueBounds = PaintUtils.measure(this.paint, increaseValue);
        int increaseValueWidth = increaseValueBounds.width();
        canvas.drawText(increaseValue, (float) increaseLeft, (((float) (height - increaseValueBounds.height())) / 2.0f) - ((float) increaseValueBounds.top), this.paint);
        Rect increaseBounds = PaintUtils.measure(this.paint, increaseRate);
        canvas.drawText(increaseRate, (float) (increaseLeft + (increaseValueWidth + textGap)), (((float) (height - increaseBounds.height())) / 2.0f) - ((float) increaseBounds.top), this.paint);
    }

    /**
     * Each pass drops the last two characters, appends "..." and re-measures name and code. It
     * stops once the whole pair fits or two or fewer characters remain. For example, "ABCDEFG"
     * becomes "ABCDE...", then "ABC...", then "A...". The name is returned unchanged if it already
     * fits. The paint is left in the digit font at code size.
     */
    private String getBondDisplayName(String name, String code, int nameSize, int codeSize, int nameWidth, int codeWidth, Typeface oldTypeface, int leftMaxWidth) {
        String abbreviation = name;
        while (nameWidth + codeWidth + this.sizeStyle.nameGap > leftMaxWidth && name.length() > 2) {
            name = name.substring(0, name.length() - 2);
            abbreviation = name + "...";
            this.paint.setTypeface(oldTypeface);
            this.paint.setFakeBoldText(true);
            this.paint.setTextSize((float) nameSize);
            nameWidth = PaintUtils.measure(this.paint, abbreviation).width();
            DigitalFontManager.getInstance().setFontMedium(this.paint);
            this.paint.setFakeBoldText(false);
            this.paint.setTextSize((float) codeSize);
            codeWidth = PaintUtils.measure(this.paint, code).width();
        }
        return abbreviation;
    }

    /**
     * Any unparsable text, such as the "--" placeholder or suspension text, and null, which makes
     * parseFloat throw, yields 0, and the color style then sees a zero change.
     */
    private float getFloat(String invoke) {
        float f = 0.0f;
        try {
            return Float.parseFloat(invoke);
        } catch (Exception e) {
            return f;
        }
    }

    /**
     * Same trimming as getBondDisplayName, but only the name width counts. The paint is left bold
     * in the original typeface at name size.
     */
    private String getStockDisplayName(String name, int nameSize, int nameWidth, Typeface oldTypeface, int leftMaxWidth) {
        String abbreviation = name;
        while (nameWidth > leftMaxWidth && name.length() > 2) {
            name = name.substring(0, name.length() - 2);
            abbreviation = name + "...";
            this.paint.setTypeface(oldTypeface);
            this.paint.setFakeBoldText(true);
            this.paint.setTextSize((float) nameSize);
            nameWidth = PaintUtils.measure(this.paint, abbreviation).width();
        }
        return abbreviation;
    }

    @NonNull
    public HeaderDisplayData getDisplayData() {
        return this.displayData;
    }

    /**
     * Any display style other than 0 or 1 draws nothing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.colorStyle != null && !TextUtils.isEmpty(HeaderDisplayData.getName(this.displayData))) {
            if (this.displayStyle == 0) {
                drawHorizontalStyle(canvas);
            } else if (this.displayStyle == 1) {
                drawNameCodeVerticalStyle(canvas);
            }
        }
    }

    /**
     * Only stores the style; drawing starts on the next onDraw after this is non-null.
     */
    public void setColorStyle(StockBondHeaderColorStyle colorStyle2) {
        this.colorStyle = colorStyle2;
    }

    public void setDisplayStyle(int displayStyle2) {
        this.displayStyle = displayStyle2;
    }

    /**
     * Holds the five header strings. The view reads them through the static getters, and update
     * fills them from a stock model.
     */
    public static class HeaderDisplayData {
        private String code;
        private String increase;
        private String name;
        private String price;
        private String rate;

        public static String getName(HeaderDisplayData data) {
            return data.name;
        }

        public static String getCode(HeaderDisplayData data) {
            return data.code;
        }

        public static String getPrice(HeaderDisplayData data) {
            return data.price;
        }

        public static String getIncrease(HeaderDisplayData data) {
            return data.increase;
        }

        public static String getRate(HeaderDisplayData data) {
            return data.rate;
        }

        /**
         * A null stock clears every field, and the empty name then stops onDraw from drawing.
         * Otherwise code, price, change and rate fall back to "--" when empty. The name gets no
         * fallback, so an empty name also hides the header.
         */
        public void update(StockVo vo) {
            if (vo == null) {
                this.name = null;
                this.code = null;
                this.price = null;
                this.increase = null;
                this.rate = null;
                return;
            }
            this.name = vo.getName();
            this.code = Functions.getRealCode(vo.getCode());
            if (TextUtils.isEmpty(this.code)) {
                this.code = "--";
            }
            this.price = vo.getCurrentValue();
            if (TextUtils.isEmpty(this.price)) {
                this.price = "--";
            }
            String zfValueText = vo.getZfValue();
            String zfRateText = vo.getZf();
            Stock3344Vo stock3344Vo = vo.getStock3344Vo();
            String suspension = null;
            if (stock3344Vo != null) {
                suspension = stock3344Vo.getSuspension();
            }
            // With no suspension text the change value and rate are shown. When suspension text
            // exists, it replaces the change value and the temporary suspension time replaces the
            // rate, with an empty string if that time is null.
            if (TextUtils.isEmpty(suspension)) {
                this.increase = zfValueText;
                this.rate = zfRateText;
                if (TextUtils.isEmpty(this.increase)) {
                    this.increase = "--";
                }
                if (TextUtils.isEmpty(this.rate)) {
                    this.rate = "--";
                    return;
                }
                return;
            }
            this.increase = suspension;
            this.rate = stock3344Vo.getTemporarySuspensionTime();
            if (this.rate == null) {
                this.rate = "";
            }
        }
    }

    public interface StockBondHeaderColorStyle {
        int getStockNameColor();

        /**
         * Receives the change value parsed by getFloat, 0 when it is not numeric.
         */
        int getStockPriceColor(float f);
    }

    /**
     * Pixel sizes and gaps read from dimension resources once, when the view is initialised.
     */
    public static class StockBondHeaderSizeStyle {
        public final int codeTextSize;
        public final int columnOffset;
        public final int leftMargin;
        public final int nameGap;
        public final int nameTextSize;
        public final int priceTextSize;
        public final int textGap;
        public final int verticalColumnOffset;
        public final int verticalGap;
        public final int verticalTextGap;

        public StockBondHeaderSizeStyle(Context context) {
            Resources res = context.getResources();
            this.nameTextSize = res.getDimensionPixelSize(R.dimen.font16);
            this.codeTextSize = res.getDimensionPixelSize(R.dimen.font12);
            this.priceTextSize = res.getDimensionPixelSize(R.dimen.font17);
            this.leftMargin = res.getDimensionPixelSize(R.dimen.dip12);
            this.nameGap = res.getDimensionPixelSize(R.dimen.dip5);
            this.verticalGap = res.getDimensionPixelSize(R.dimen.dip1);
            this.textGap = res.getDimensionPixelSize(R.dimen.dip20);
            this.columnOffset = res.getDimensionPixelSize(R.dimen.dip15);
            this.verticalTextGap = res.getDimensionPixelSize(R.dimen.dip7);
            this.verticalColumnOffset = res.getDimensionPixelSize(R.dimen.dip8);
        }
    }
}
