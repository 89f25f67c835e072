/*
 * Draws the bond price chart by handing all painting and touch-position queries to a single price
 * drawer, which is rebuilt when the container's stock, mode or deal type changes. Every container
 * callback goes through change. It keeps the current drawer when its mode and deal type already
 * match. Otherwise it builds a PriceDrawer for DEAL mode with ALL or MATCH deals, and a
 * MovablePriceDrawer wired to the inherited move manager for every other case. The colour object
 * and the time view are shared into each drawer, so setBondTimeView must be called before the
 * first drawer is built.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.left.BasePriceDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MovablePriceDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.PriceDrawer;
import com.android.dazhihui.util.BondConst;

public class BondPriceView<C extends ViewGroup & IBondContainer<C>> extends BaseBondTouchView<C> {

    private BasePriceDrawer drawer;
    private BondPriceColor priceColor;

    private BondTimeView bondTimeView;

    /**
     * Converts fixed dp sizes to pixels for the current display: a 2.5dp radius and a 1.2dp line
     * stroke, which at density 3 are 7.5px and 3.6px.
     */
    public static class BondPriceViewSize{
        public final float radius;
        public final float lineStroke;

        public BondPriceViewSize(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, displayMetrics);
            lineStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, displayMetrics);
        }

    }

    public BondPriceView(Context context) {
        super(context);
    }

    public BondPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Sets all five inherited line flags to true: the centre line and the four edges.
        centerLine = true;
        bottomLine = true;
        rightLine = true;
        topLine = true;
        leftLine = true;
    }

    @Override
    public void onChangeStock(@NonNull StockVo stockVo) {
        if(container == null){
            return;
        }
        // Dropping the drawer defeats the same-mode shortcut in change, so a new stock always gets
        // a fresh drawer even when mode and deal type are unchanged.
        drawer = null;
        change(container.getMode(), container.getDealType());
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode bondMode) {
        if(container == null){
            return;
        }
        change(bondMode, container.getDealType());
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal bondDeal) {
        if(container == null){
            return;
        }
        change(container.getMode(), bondDeal);
    }

    @Override
    public void onDataChanged() {
        if(container == null){
            return;
        }
        BondVo bondVo = container.getBondData();
        if(null != bondVo) {
            // Data can arrive before any mode callback has built a drawer. change builds one here,
            // because the container exists and its bond data is non-null, so drawer is set before
            // the next line uses it.
            if(null == drawer) {
                change(container.getMode(), container.getDealType());
            }
            drawer.setBondDealData(bondVo.getDealData());
            // Shadow blocks are wanted only on the white look face.
            drawer.setNeedDrawShadow(getDisplayLookFace() == LookFace.WHITE);
            invalidate();
        }
    }

    private void change(BondConst.BondMode mode, BondConst.BondDeal dealStyle) {
        if(container == null){
            return;
        }
        BondVo bondVo = container.getBondData();
        if(bondVo == null){
            return;
        }
        //已经是该模式了
        if(null != drawer && drawer.mode == mode && drawer.dealType == dealStyle){
            return;
        }
        // The colour object is made once and kept across drawers; later look-face changes update
        // it in place through changeLookFace.
        if(null == priceColor){
            priceColor = new BondPriceColor(getDisplayLookFace());
        }
        BasePriceDrawer newDrawer;
        // DEAL mode with ALL or MATCH deals uses the static PriceDrawer. Any other deal type in
        // DEAL mode, and every non-DEAL mode, uses a MovablePriceDrawer fed the inherited move
        // manager.
        if(mode == BondConst.BondMode.DEAL) {
            if(dealStyle == BondConst.BondDeal.ALL || dealStyle == BondConst.BondDeal.MATCH){
                newDrawer = new PriceDrawer(this.getContext(), mode, dealStyle, bondTimeView, priceColor);
            }else{
                MovablePriceDrawer movablePriceDrawer = new MovablePriceDrawer(this.getContext(), mode, dealStyle, bondTimeView, priceColor);
                movablePriceDrawer.setMoveData(moveManager);
                newDrawer = movablePriceDrawer;
            }
        }else{
            MovablePriceDrawer movablePriceDrawer = new MovablePriceDrawer(this.getContext(), mode, dealStyle, bondTimeView, priceColor);
            movablePriceDrawer.setMoveData(moveManager);
            newDrawer = movablePriceDrawer;
        }
        drawer = newDrawer;
        drawer.setBondDealData(bondVo.getDealData());
        drawer.setNeedDrawShadow(getDisplayLookFace() == LookFace.WHITE);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null == drawer){
            return;
        }
        if(null == container){
            return;
        }
        BondVo bondVo = container.getBondData();
        if(null == bondVo){
            return;
        }
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if(null != drawer) {
            // Bounds are reset to the view's full size on every frame, so a resize needs no extra
            // call.
            drawer.set(0, 0, getWidth(), getHeight());
            drawer.onDraw(canvas, paint);
        }
    }

    @Override
    public Activity getViewAttachedActivity() {
        return super.getViewAttachedActivity();
    }

    @Override
    public void changeLookFace(LookFace newLookFace) {
        if(container == null){
            return;
        }
        // Does nothing until a drawer has been built at least once, because priceColor is only
        // created inside change.
        if(null != priceColor) {
            priceColor.changeLookFace(newLookFace);
            if(null != drawer){
                //阴影方块
                drawer.setNeedDrawShadow(newLookFace == LookFace.WHITE);
            }
            invalidate();
        }
    }

    public void clear() {
        if(null != drawer){
            drawer.clear();
        }
    }

    /**
     * Returns the drawer's detail text for the touch x and price type, or null while no drawer
     * exists.
     */
    @Nullable
    public String update(float touchX, DetailDisplayData touchDetailDisplayData, @BondConst.Price int priceType) {
        String detail = null;
        if(null != drawer) {
            detail = drawer.updateMoveDetail(touchX, touchDetailDisplayData, priceType);
        }
        return detail;
    }

    /**
     * With no drawer, returns minus the view width so the position lies left of the view; a
     * 300px-wide view gives -300.
     */
    public int getMovePositionX(float x) {
        if(drawer == null){
            return -getWidth();
        }
        return drawer.getX(x);
    }

    /**
     * With no drawer, returns minus the view height so the position lies above the view.
     */
    public int getMovePositionY(float x, float y) {
        if(drawer == null){
            return -getHeight();
        }
        return drawer.getY(x, y);
    }

    /**
     * Only affects drawers built afterwards; the current drawer keeps the time view it was
     * constructed with.
     */
    public void setBondTimeView(@NonNull BondTimeView bondTimeView){
        this.bondTimeView = bondTimeView;
    }
}
