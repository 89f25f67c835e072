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

    public StockChartBaseView(Context paramContext) {
        super(paramContext);
        initPaint();
    }

    public StockChartBaseView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initPaint();
    }

    public StockChartBaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initPaint();
    }

    /**
     * Layer type 1 is LAYER_TYPE_SOFTWARE, so this view draws without hardware acceleration.
     */
    public void initPaint() {
        this.paint = new Paint(1);
        setLayerType(1, null);
    }

    /**
     * Clearing hasPaintBackground makes the next draw repaint the background.
     */
    public void updateBackgroundColor(int paramInt1, int paramInt2) {
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            this.backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
        } else {
            this.backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
        }
        this.hasPaintBackground = false;
    }

    public abstract void paintBackground(Canvas paramCanvas);

    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // Repaints the background when it has not been painted or a refresh was requested. The
        // request is consumed once used.
        if ((!this.hasPaintBackground) || (this.needRefreshBackground)) {
            this.needRefreshBackground = false;
            paintBackground(paramCanvas);
        }
    }

    /**
     * Each resize picks the background color again for the current look face.
     */
    public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        updateBackgroundColor(paramInt1, paramInt2);
    }

    public void setNeedRefreshBackground(boolean paramBoolean) {
        this.needRefreshBackground = paramBoolean;
    }
}
