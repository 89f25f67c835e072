/*
 * Draws a crosshair over the bond price chart: a horizontal line at the price view's Y for the
 * given point and a vertical line at its X. The horizontal line spans the price view's width and
 * the vertical line spans this view's height. Callers pass coordinates through changeMovePosition
 * and show or hide the view with display, which also sets the MoveManager's pressed state. Nothing
 * is drawn until setMoveData has supplied a MoveManager and a container is present. A change of
 * stock, deal type or mode hides the crosshair, while skin and data changes only trigger a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

/**
 * 移动框的视图
 * 利用移动框的数据MoveManager。来进行绘制
 */
public class BondMoveView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {
    /**
     * These hold the raw position from changeMovePosition. BondPriceView converts them to chart
     * positions in onDraw.
     */
    private float x;
    private float y;

    /**
     * 保存一些数据和Move的位置
     */
    @Nullable
    private MoveManager moveManager;
    private float strokeWidth;                                      //线条的宽度
    private int lineColor;                                          //线条的颜色

    public BondMoveView(Context context) {
        super(context);
    }

    public BondMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondMoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The line color is fixed rather than skin-dependent. The width is 1dp converted to
        // pixels, for example 3 px at a display density of 3.0.
        lineColor = 0xFF3E6AC5;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    /**
     * 改变皮肤
     *
     * @param lookFace 皮肤
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        // Only a redraw is needed here, because no color in this view depends on the skin.
        invalidate();
    }

    @Override
    public void onChangeStock(@NonNull StockVo stockVo) {
        setVisibility(GONE);
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal dealType) {
        setVisibility(GONE);
    }

    @Override
    public void onDataChanged() {
        invalidate();
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        setVisibility(GONE);
    }

    /**
     * 进行绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (moveManager == null || container == null) {
            return;
        }

        // paint is inherited from the base class and is created on the first draw if it is still
        // null.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        BondPriceView bondPriceView = container.getPriceView();
        if (bondPriceView == null) {
            return;
        }

        // The vertical line's X is snapped to an int. The horizontal line's Y is computed from
        // both the x and y coordinates.
        int xDown = bondPriceView.getMovePositionX(x);
        float yDown = bondPriceView.getMovePositionY(x, y);

        canvas.drawLine(0, yDown, bondPriceView.getWidth(), yDown, paint);
        canvas.drawLine(xDown, 0, xDown, getHeight(), paint);
    }

    /**
     * 绘制移动框的位置
     */
    public void changeMovePosition(float newX, float newY) {
        this.x = newX;
        this.y = newY;
        invalidate();
    }

    /**
     * 移动框的数据
     */
    public void setMoveData(MoveManager moveManager) {
        this.moveManager = moveManager;
    }

    /**
     * 画面显示, 不显示
     *
     * @param visible 显示的
     */
    public void display(boolean visible) {
        // The pressed state is updated before visibility changes. Hiding uses GONE, the same state
        // that the stock, type and mode changes set.
        if (moveManager != null) {
            moveManager.setPressed(visible);
        }
        int visibility = visible ? VISIBLE : GONE;
        setVisibility(visibility);
    }
}
