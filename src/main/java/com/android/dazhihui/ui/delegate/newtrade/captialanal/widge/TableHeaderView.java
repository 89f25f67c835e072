/*
 * Draws one header row of titles between a top divider and a bottom divider, with each title
 * centered in the width at the same index. Its width is the sum of widths and its height is the
 * fixed dip40 resource; TableView gives this view and the content view the same widths array so
 * their columns line up.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

import com.android.dazhihui.R;

/**
 * 头部标题部分
 *
 */
public class TableHeaderView extends View {

    /**
     * TableView reads this through getTextSize to size each column to fit its header.
     */
    public int textSize;
    public Paint paint = new Paint();
    public int lineColor;
    public String[] headers;
    public int[] widths;
    public int textColor;

    public TableHeaderView(Context context) {
        super(context);
        initResources();
    }

    public TableHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResources();
    }

    public final void initResources() {
        textSize = getResources().getDimensionPixelSize(R.dimen.font16);
        lineColor = getResources().getColor(R.color.captial_analysis_jymx_deliver_bg);
        textColor = getResources().getColor(R.color.captial_stock_black);
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both arrays are set, and there must be no more headers than
        // widths.
        if (headers == null || headers.length == 0
                || widths == null || widths.length == 0) {
            return;
        }

        int allWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            allWidth += widths[i];
        }

        // 画上分割线
        paint.setColor(lineColor);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dip1));
        canvas.drawLine(0, 0, allWidth, 0, paint);

        int x = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        for (int i = 0; i < headers.length; i++) {
            int bounds = BaseFuction.stringWidthHeightSize(headers[i], textSize);
            // The text is vertically centered; a view height of 80 and bounds of 24 give a
            // baseline of 40 + 12 = 52.
            canvas.drawText(headers[i], x + (widths[i] / 2),
                    (getHeight() / 2) + (bounds / 2), paint);
            x += widths[i];
        }

        // 画下分割线
        paint.setColor(lineColor);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dip1));
        // The bottom divider is drawn at getHeight() - 1 so it stays inside the view.
        canvas.drawLine(0, getHeight() - 1, allWidth, getHeight() - 1, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (widths != null) {
            for (int i = 0; i < widths.length; i++) {
                width += widths[i];
            }
        }

        // The measure specs are ignored, so the header always takes the summed width and the dip40
        // height.
        setMeasuredDimension(width, getResources().getDimensionPixelOffset(R.dimen.dip40));
    }

    // 设置头部标题
    public void setHeaders(String[] headers) {
        // Only stores the titles; TableView then calls setWidths, which requests both a layout and
        // a redraw.
        this.headers = headers;
    }

    // 设置头部标题宽度一一对应
    public void setWidths(int[] widths) {
        this.widths = widths;
        requestLayout();
        invalidate();
    }


}
