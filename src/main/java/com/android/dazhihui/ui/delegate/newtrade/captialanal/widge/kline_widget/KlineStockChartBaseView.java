/*
 * Base for chart panes that share one anti-aliased paint and a grid drawn by subclasses. On each
 * size change the grid is rendered once into a bitmap that becomes the background, and onDraw
 * draws the grid directly only when that failed. Each constructor calls initPaint, which
 * subclasses override.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public abstract class KlineStockChartBaseView extends View {
    public int bgLineColor;
    /**
     * True while the background bitmap holds the grid, so onDraw skips drawGrid.
     */
    public boolean bitmapCached;
    public Paint paint;

    public abstract void drawGrid(Canvas canvas);

    /**
     * Subclasses override this to set up the paint; it runs during construction, before subclass
     * field initializers.
     */
    public void initPaint() {
        this.paint = new Paint(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.bitmapCached) {
            drawGrid(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set before the grid is rendered, so drawGrid uses it.
        this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        // Reset first, so that a zero size or a failed render falls back to direct drawing.
        this.bitmapCached = false;
        // the grid is pre-rendered into the background when possible
        if (w > 0 && h > 0) {
            try {
                Bitmap gridBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawGrid(new Canvas(gridBitmap));
                setBackgroundDrawable(new BitmapDrawable(gridBitmap));
                this.bitmapCached = true;
            } catch (Exception e) {
                this.bitmapCached = false;
            }
        }
    }

    public KlineStockChartBaseView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        getResources().getDimensionPixelOffset(R.dimen.dip35);
        this.bitmapCached = false;
        initPaint();
    }

    public KlineStockChartBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getResources().getDimensionPixelOffset(R.dimen.dip35);
        this.bitmapCached = false;
        initPaint();
    }

    public KlineStockChartBaseView(Context context) {
        super(context);
        getResources().getDimensionPixelOffset(R.dimen.dip35);
        this.bitmapCached = false;
        initPaint();
    }
}
