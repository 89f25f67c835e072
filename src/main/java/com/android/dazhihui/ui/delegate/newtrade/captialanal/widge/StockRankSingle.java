/*
 * One row of a stock ranking. It shows a medal icon for ranks 1 to 3, the stock name above its
 * code, and a horizontal bar whose length is |value| / maxValue of the available width, with the
 * value as text. A "more" icon sits at the right edge. The constructor fixes every size, colour
 * and the maximum bar width from the viewWidth and viewHeight it is given, not from measured
 * layout. Colours depend on the sign of value at construction, so later changes to value only
 * alter the bar length and text.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;

public class StockRankSingle extends View {
    public int barGap;
    public int barMaxWidth;
    public int codeColor;
    public int codeTextSize;
    public int lineGap;
    public Drawable moreIcon;
    public int moreIconHeight;
    public int moreIconWidth;
    public int moreGap;
    public int nameColor;
    public int nameGap;
    public int nameTextSize;
    public Paint paint = new Paint(1);
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int progressColor;
    public int progressTextColor;
    public int rank;
    public Drawable rankIcon;
    public int rankIconHeight;
    public int rankIconWidth;
    public int sampleTextWidth;
    public String stockCode;
    public String stockName;
    public int valueTextPadding;
    public int valueTextSize;
    public float maxValue;
    public float value;
    public int viewHeight;
    public int viewWidth;

    public StockRankSingle(
            Context context,
            int viewWidth,
            int viewHeight,
            float maxValue,
            float value,
            int rank,
            String stockName,
            String stockCode
    ) {
        super(context);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.maxValue = maxValue;
        this.value = value;
        this.rank = rank;
        this.stockName = stockName;
        this.stockCode = stockCode;
        // Other ranks leave rankIcon null and rankIconWidth 0, so the name and bar move left by
        // the icon's width.
        if (rank == 1) {
            this.rankIcon = getResources().getDrawable(R.drawable.rank_1);
        } else if (rank == 2) {
            this.rankIcon = getResources().getDrawable(R.drawable.rank_2);
        } else if (rank == 3) {
            this.rankIcon = getResources().getDrawable(R.drawable.rank_3);
        }
        this.moreIcon = getResources().getDrawable(R.drawable.icon_plate_more);
        // A zero value counts as positive and uses the same colours as gains.
        if (value >= 0.0f) {
            this.progressColor = getResources().getColor(R.color.captial_stock_progress_z);
            this.progressTextColor = getResources().getColor(R.color.captial_stock_progress_text_z);
        } else {
            this.progressColor = getResources().getColor(R.color.captial_stock_progress_d);
            this.progressTextColor = getResources().getColor(R.color.captial_stock_progress_tezt_d);
        }
        this.paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dip20);
        this.paddingRight = getResources().getDimensionPixelOffset(R.dimen.dip20);
        this.paddingTop = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.paddingBottom = getResources().getDimensionPixelOffset(R.dimen.dip10);
        // Only the first three ranks have an icon.
        if (this.rankIcon != null) {
            this.rankIconWidth = this.rankIcon.getMinimumWidth();
            this.rankIconHeight = this.rankIcon.getMinimumHeight();
        }
        this.moreIconWidth = this.moreIcon.getMinimumWidth();
        this.moreIconHeight = this.moreIcon.getMinimumHeight();
        this.lineGap = getResources().getDimensionPixelOffset(R.dimen.dip2);
        this.nameGap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.barGap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.moreGap = getResources().getDimensionPixelOffset(R.dimen.dip8);
        this.valueTextPadding = getResources().getDimensionPixelOffset(R.dimen.dip8);
        this.nameColor = getResources().getColor(R.color.captial_stock_stock_name);
        this.codeColor = getResources().getColor(R.color.captial_stock_stock_code);
        this.nameTextSize = getResources().getDimensionPixelSize(R.dimen.font18);
        this.codeTextSize = getResources().getDimensionPixelSize(R.dimen.font14);
        this.valueTextSize = getResources().getDimensionPixelSize(R.dimen.font16);
        // The width of four wide characters at name size is reserved as the name column. This
        // makes every row's bar start at the same x whatever the name's length.
        this.sampleTextWidth = BaseFuction.stringWidthWithSize("大大大大", this.nameTextSize);
        // The bar may use whatever is left between the name column and the more icon. For example,
        // 1080 - 60 - 60 - 30 - 200 - 30 - 24 - 40 - 60 = 576 px, for view width, left padding,
        // rank icon, name gap, name column, bar gap, more gap, more icon and right padding.
        this.barMaxWidth = this.viewWidth - this.paddingLeft - this.rankIconWidth - this.nameGap - this.sampleTextWidth - this.barGap - this.moreGap - this.moreIconWidth - this.paddingRight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int top;
        super.onDraw(canvas);
        this.paint.setStyle(Paint.Style.FILL);
        if (this.rankIcon != null) {
            this.rankIcon.setBounds(this.paddingLeft, this.paddingTop, this.paddingLeft + this.rankIconWidth, this.paddingTop + this.rankIconHeight);
            this.rankIcon.draw(canvas);
        }
        if (this.moreIcon != null) {
            // The more icon is right-aligned at viewWidth - paddingRight. Its top comes from
            // ChartMath.centerOffset over the height between the top and bottom paddings.
            int availHeight = (this.viewHeight - this.paddingTop) - this.paddingBottom;
            int top2 = ChartMath.centerOffset(availHeight, this.moreIconHeight, 2, this.paddingTop);
            this.moreIcon.setBounds((this.viewWidth - this.moreIconWidth) - this.paddingRight, top2, this.viewWidth - this.paddingRight, top2 + this.moreIconHeight);
            this.moreIcon.draw(canvas);
        }
        // Name and code are drawn only when both are non-null. The code starts below the name by
        // the name's measured height plus lineGap.
        if (!(this.stockName == null || this.stockCode == null)) {
            this.paint.setColor(this.nameColor);
            this.paint.setTextSize((float) this.nameTextSize);
            int nameTextHeight = BaseFuction.stringHeightWithSize(this.stockName, this.nameTextSize);
            int textLeft = this.paddingLeft + this.rankIconWidth + this.nameGap;
            BaseFuction.drawStringWithP(this.stockName, textLeft, this.paddingTop, Paint.Align.LEFT, canvas, this.paint);
            this.paint.setColor(this.codeColor);
            this.paint.setTextSize((float) this.codeTextSize);
            BaseFuction.stringHeightWithSize(this.stockCode, this.codeTextSize);
            BaseFuction.drawStringWithP(this.stockCode, textLeft, this.paddingTop + nameTextHeight + this.lineGap, Paint.Align.LEFT, canvas, this.paint);
        }
        // A zero maxValue skips the bar and the value text, avoiding a division by zero.
        if (this.maxValue != 0.0f) {
            this.paint.setColor(this.progressColor);
            this.paint.setStyle(Paint.Style.FILL);
            int barLeft = this.paddingLeft + this.rankIconWidth + this.nameGap + this.sampleTextWidth + this.barGap;
            // Each unit of value is worth barMaxWidth / maxValue pixels, and negatives also grow
            // rightward. With barMaxWidth 576, maxValue 10 and value -5, the bar is 288 px.
            float barWidth = Math.abs(this.value) * (((float) this.barMaxWidth) / this.maxValue);
            float right = ((float) barLeft) + barWidth;
            canvas.drawRect((float) barLeft, (float) this.paddingTop, right, (float) (this.viewHeight - this.paddingBottom), this.paint);
            this.paint.setColor(this.progressTextColor);
            this.paint.setTextSize((float) this.valueTextSize);
            // Negative values are printed in Java's float-to-string form, including the minus
            // sign.
            String valueText = this.value >= 0.0f ? ChartMath.newBuilder("").append(this.value).toString() : "" + this.value;
            // The room needed inside the bar is the text width plus valueTextPadding.
            int valueTextWidth = BaseFuction.stringWidthWithSize(valueText, this.valueTextSize) + this.valueTextPadding;
            int valueTextHeight = BaseFuction.stringWidthHeightSize(valueText, this.valueTextSize);
            // The value goes after the bar when the bar is too short to hold it.
            if (((float) valueTextWidth) > barWidth) {
                top = ((((this.viewHeight - this.paddingTop) - this.paddingBottom) - valueTextHeight) / 2) + this.paddingTop;
                BaseFuction.drawStringWithP(valueText, (int) (right + this.valueTextPadding), top, Paint.Align.LEFT, canvas, this.paint);
                return;
            }
            // When the bar is long enough, the text is right-aligned valueTextPadding inside the
            // bar's end.
            top = ((((this.viewHeight - this.paddingTop) - this.paddingBottom) - valueTextHeight) / 2) + this.paddingTop;
            BaseFuction.drawStringWithP(valueText, (int) (right - this.valueTextPadding), top, Paint.Align.RIGHT, canvas, this.paint);
        }
    }
}
