/*
 * Connects touch gestures on the left bond layout to its scroll state and crosshair. Scroll and
 * scale gestures go to the shared MoveManager and redraw the price and volume views, while
 * crosshair moves refresh whichever detail view is visible. The holder is also the Runnable posted
 * to hide the crosshair: delayHideMoveView schedules it after four seconds, cancelHideMoveView
 * removes it, and run hides the crosshair if it is still visible.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDealMoveDetailView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondLeftLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondQuoteMoveDetailView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondTouchHolder;
import com.android.dazhihui.util.BondConst;

public class TouchHolder implements IBondTouchHolder, Runnable {

    @NonNull
    private final BondLeftLayout layout;
    @NonNull
    private final MoveManager moveManager;

    public TouchHolder(@NonNull BondLeftLayout layout) {
        this.layout = layout;
        // Fetched once; every scroll and scale update goes through this instance.
        moveManager = layout.getMoveData();
    }

    private void invalidateChild() {
        layout.bondVolumeView.invalidate();
        layout.bondPriceView.invalidate();
    }

    @Override
    public boolean canMoveDistance(float distance) {
        // A negative distance is allowed while content still extends past the right edge. Desired
        // width 1000, width 400 and scrollX 600 give 0, so no further move is allowed.
        if (distance < 0f) {// 显示的图像的位置偏向左
            return moveManager.getDesireWidth() - moveManager.getScrollX() - layout.getWidth() > 0;
        } else if (distance > 0f) {// 显示的图像的位置偏向右
            // A positive distance is allowed only while scrolled away from the start.
            return moveManager.getScrollX() > 0;
        }
        return false;
    }

    @Override
    public void cancelHideMoveView() {
        layout.removeCallbacks(this);
    }

    @Override
    public void changeMovePosition(float x, float y) {
        layout.moveView.changeMovePosition(x, y);
        // 更新时间
        BondContainer container = layout.getContainer();
        BondPriceView<BondContainer> bondPriceView = container.getPriceView();
        BondDealMoveDetailView<BondContainer> dealMoveDetailView = container.dealMoveDetailView;
        // Only visible detail views are refreshed; update is passed 0 for deal data, 1 for buy
        // data and 2 for sell data.
        if (dealMoveDetailView.getVisibility() == View.VISIBLE) {
            bondPriceView.update(x, dealMoveDetailView.getDisplayData(), 0);
            dealMoveDetailView.onDataChanged();
        }
        BondQuoteMoveDetailView quoteMoveDetailView = container.quoteMoveDetailView;
        if (quoteMoveDetailView.getVisibility() == View.VISIBLE) {
            // The buy update's return value becomes the quote view's time.
            quoteMoveDetailView.time = bondPriceView.update(x, quoteMoveDetailView.getBuyDisplayData(), 1);
            bondPriceView.update(x, quoteMoveDetailView.getSellDisplayData(), 2);
            quoteMoveDetailView.onDataChanged();
        }

        // 更新视图
        container.mScrollView.invalidate();
    }

    @Override
    public void delayHideMoveView() {
        // removeCallbacks drops every pending post of this Runnable, so repeated delays are all
        // removed by one cancel or run.
        layout.postDelayed(this, 4000);
    }

    @Override
    public boolean isMoveViewVisible() {
        return layout.moveView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onScaleBegin() {
        moveManager.onScaleBegin();
    }

    @Override
    public void onScaleFactor(float factor) {
        moveManager.onScale(factor);
        invalidateChild();
    }

    @Override
    public void onScrollDistance(float distance) {
        moveManager.onScroll(distance);
        invalidateChild();
    }

    @Override
    public void run() {
        layout.removeCallbacks(this);

        if (isMoveViewVisible()) {
            showMoveView(false);
        }
    }

    @Override
    public void showMoveView(boolean show) {
        if (show) {
            layout.moveView.display(true);

            BondContainer container = layout.getContainer();
            // The container's mode picks which single detail view is shown beside the crosshair.
            if (container.getMode() == BondConst.BondMode.DEAL) {
                // 成交
                container.dealMoveDetailView.setVisibility(View.VISIBLE);
                container.quoteMoveDetailView.setVisibility(View.GONE);
            } else {
                container.dealMoveDetailView.setVisibility(View.GONE);
                container.quoteMoveDetailView.setVisibility(View.VISIBLE);
            }

            // The indicator's tag switches between two values as the crosshair shows and hides.
            container.bondIndicator.setTag("sticky---ignore");
            container.mScrollView.invalidate();
        } else {
            layout.moveView.display(false);

            BondContainer container = layout.getContainer();
            container.dealMoveDetailView.setVisibility(View.GONE);
            container.quoteMoveDetailView.setVisibility(View.GONE);
            container.bondIndicator.setTag("sticky");

            // Hiding redraws the price and volume views, while showing redraws only the scroll
            // view.
            invalidateChild();
        }
    }
}
