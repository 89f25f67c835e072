/*
 * Base view for bond chart pieces that belong to a container of type C. The attached activity and
 * the theme are taken from that container, with the theme falling back to the global
 * SettingManager setting while no container is set. The mode, stock and deal-type callbacks here
 * only schedule a redraw; subclasses override them to reload data. onDraw creates a single
 * anti-aliased Paint on first use and draws the optional frame lines chosen by five public flags,
 * so subclasses call super.onDraw first and paint on top.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;

public abstract class BaseBondView<C extends ViewGroup & IBondContainer<C>> extends View implements IBondView<C> {
    /**
     * Each flag adds one line in paintBackground; with all five false it draws nothing and skips
     * the resource lookups.
     */
    public boolean leftLine;
    public boolean topLine;
    public boolean rightLine;
    public boolean bottomLine;
    public boolean centerLine;

    /**
     * Stays null until setContainer; every reader in this class null-checks it.
     */
    @Nullable
    public C container;
    @Nullable
    public Paint paint;

    public BaseBondView(Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public C getContainer() {
        return container;
    }

    @Override
    public void setContainer(@NonNull C container) {
        this.container = container;
    }

    @Override
    public Activity getViewAttachedActivity() {
        @Nullable C container = getContainer();
        // Without a container there is no activity to report, so null is returned.
        return container != null ? ((IBondView<?>) container).getViewAttachedActivity() : null;
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        @Nullable C container = getContainer();
        // Without a container the global theme from SettingManager is used, so a detached view
        // still draws in the app's current theme.
        return container != null ? ((IBondView<?>) container).getDisplayLookFace() : SettingManager.getInstance().getLookFace();
    }

    public void init(Context context) {
        // Forces software rendering for this view; any exception is swallowed so construction
        // continues with the default layer type.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        postInvalidate();
    }

    @Override
    public void onChangeStock(@NonNull StockVo stockVo) {
        postInvalidate();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal deal) {
        postInvalidate();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode, BondConst.BondDeal type) {
        // Runs both single callbacks, so a subclass override of either takes effect, then posts
        // one more invalidate.
        onChangeMode(mode);
        onChangeType(type);
        postInvalidate();
    }

    @Override
    public void onDataChanged() {
        Functions.invalidateView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created once and reused, so paintBackground and subclass drawing share it;
        // paintBackground leaves it in STROKE style with the line width set, so code drawing after
        // super.onDraw must set its own style.
        if (this.paint == null) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paintBackground(canvas, paint);
    }

    public void paintBackground(Canvas canvas, @NonNull Paint paint) {
        if (leftLine || topLine || rightLine || bottomLine || centerLine) {
            Resources resources = getResources();
            int color;
            // The line color follows the theme: the white variant for LookFace.WHITE, the other
            // color for every other theme.
            if (getDisplayLookFace() == LookFace.WHITE) {
                color = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color_white, null);
            } else {
                color = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color, null);
            }
            int lineWidth = resources.getDimensionPixelOffset(R.dimen.stock_chart_line_width);
            paint.setColor(color);
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            if (this.leftLine) {
                // Lines sit exactly on the view edges, so about half of each edge stroke lies
                // outside the view bounds.
                canvas.drawLine(0.0f, 0.0f, 0.0f, getHeight(), paint);
            }
            if (this.topLine) {
                canvas.drawLine(0.0f, 0.0f, getWidth(), 0.0f, paint);
            }
            if (this.rightLine) {
                canvas.drawLine(getWidth(), 0.0f, getWidth(), getHeight(), paint);
            }
            if (this.bottomLine) {
                canvas.drawLine(0.0f, getHeight(), getWidth(), getHeight(), paint);
            }
            if (this.centerLine) {
                // The center line sits at half the height: a 200-pixel-high view gets it at y =
                // 100.
                canvas.drawLine(0.0f, getHeight() / 2.0f, getWidth(), getHeight() / 2.0f, paint);
            }
        }
    }

    /**
     * This four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public BaseBondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BaseBondView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
