/*
 * Draws the volume part of a bond chart inside an IBondContainer, using a drawer chosen from the
 * container's mode and deal type. Every container callback (new data, stock switch, mode, deal
 * type, look face) goes through change, which rebuilds the drawer and gives it the current BondVo.
 * In DEAL mode, MATCH and ALL use a plain VolumeDrawer; other deal types use a MovableVolumeDrawer
 * linked to moveManager. Any other mode leaves no drawer, so onDraw adds nothing beyond the base
 * view. Every callback returns early while container is null.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MovableVolumeDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.VolumeDrawer;
import com.android.dazhihui.util.BondConst;

public class BondVolumeView<C extends ViewGroup & IBondContainer<C>> extends BaseBondTouchView<C> {

    private VolumeDrawer dealDrawer;
    private BondVolumeColor volumeColor;

    public BondVolumeView(Context context) {
        super(context);
    }

    public BondVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void init(Context context) {
        super.init(context);

        // Colors come from the display look face and are shared by whichever drawer change builds
        // later.
        volumeColor = new BondVolumeColor(getDisplayLookFace());
        dealDrawer = new VolumeDrawer(getContext(), volumeColor);

        bottomLine = true;
        rightLine = true;
        leftLine = true;
    }


    private void change(@NonNull BondConst.BondMode mode, BondConst.BondDeal deal) {
        if (container == null) return;
        // Recreates colors if needed, so a drawer is never built with null colors.
        if (volumeColor == null) {
            volumeColor = new BondVolumeColor(getDisplayLookFace());
        }
        if (mode == BondConst.BondMode.DEAL) {
            if (deal == BondConst.BondDeal.MATCH || deal == BondConst.BondDeal.ALL) {
                dealDrawer = new VolumeDrawer(getContext(), volumeColor);
            } else {
                MovableVolumeDrawer movableDrawer = new MovableVolumeDrawer(getContext(), volumeColor);
                movableDrawer.setMoveData(moveManager);
                dealDrawer = movableDrawer;
            }

        } else {
            // A null drawer makes onDraw skip volume drawing in non-deal modes.
            dealDrawer = null;
        }
        BondVo vo = container.getBondData();
        if (vo != null) {
            // With no data yet the new drawer stays empty until a later onDataChanged calls change
            // again.
            if (dealDrawer != null) {
                dealDrawer.setBondVo(vo);
            }
        }
    }


    @Override
    public void onDataChanged() {
        if (container == null) return;
        BondVo vo = container.getBondData();
        // Without data nothing is rebuilt or redrawn.
        if (vo != null) {
            change(container.getMode(), container.getDealType());
            invalidate();
        }
    }

    @Override
    public void onChangeStock(@NonNull StockVo vo) {
        if (container == null) return;
        // Only rebuilds the drawer; no redraw is requested here.
        change(container.getMode(), container.getDealType());
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        if (container == null) return;
        change(mode, container.getDealType());
        // postInvalidate queues the redraw, so this also works from a non-UI thread.
        postInvalidate();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal deal) {
        if (container == null) return;
        change(container.getMode(), deal);
        postInvalidate();
    }

    @Override
    public void changeLookFace(LookFace face) {
        if (container == null) return;
        if (volumeColor != null) {
            // Colors are rebuilt only if they already exist. The drawer is then rebuilt so it
            // uses the new colors.
            volumeColor = new BondVolumeColor(getDisplayLookFace());
            change(container.getMode(), container.getDealType());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (dealDrawer != null) {
            // Bounds are reset on every frame, so the drawer always fills the view's current size.
            dealDrawer.set(0,0,getWidth(),getHeight());
            dealDrawer.onDraw(canvas, paint);
        }
    }
}
