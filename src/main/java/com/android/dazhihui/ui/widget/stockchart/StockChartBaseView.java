/*
 * Base class for chart views that draw in software and let subclasses paint a background through
 * paintBackground. onDraw calls it when the background is marked unpainted or a refresh was
 * requested. A size change reloads the background color for the current look face and marks the
 * background unpainted.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public abstract class StockChartBaseView
        extends View {
    private boolean hasPaintBackground = false;
    private boolean needRefreshBackground = false;
    public Paint paint;
    public int backgroundColor;

    public StockChartBaseView(Context context) {
        super(context);
        initPaint();
    }

    public StockChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StockChartBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * LAYER_TYPE_SOFTWARE makes this view draw without hardware acceleration.
     */
    public void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Picks the white or default line color according to the look face, then marks the background
     * unpainted so the next onDraw repaints it.
     */
    public void updateBackgroundColor(int width, int height) {
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            this.backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
        } else {
            this.backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
        }
        this.hasPaintBackground = false;
    }

    public abstract void paintBackground(Canvas canvas);

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The refresh request applies once: it is cleared before paintBackground runs.
        if ((!this.hasPaintBackground) || (this.needRefreshBackground)) {
            this.needRefreshBackground = false;
            paintBackground(canvas);
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackgroundColor(w, h);
    }

    /**
     * Requests a background repaint on the next onDraw.
     */
    public void setNeedRefreshBackground(boolean needRefresh) {
        this.needRefreshBackground = needRefresh;
    }
}
