/*
 * Links touch gestures on the bidding price chart to the shared MoveManager and to the layout's
 * move and detail views. Scroll and scale are forwarded to the MoveManager, then the price view is
 * redrawn. A marker move repositions the move view and, while the detail view is shown, asks the
 * price view for the data under the point and refreshes the detail view. The holder is itself the
 * Runnable posted on the layout to hide the marker 4 seconds after the finger lifts;
 * cancelHideMoveView removes it again.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

public class BiddingTouchHolder implements IBondTouchHolder, Runnable {
    @NonNull
    private final BondBiddingPriceLayout layout;
    @NonNull
    private final MoveManager moveManager;

    public BiddingTouchHolder(@NonNull MoveManager moveManager, @NonNull BondBiddingPriceLayout layout) {
        this.moveManager = moveManager;
        this.layout = layout;
    }

    private void invalidateChild() {
        layout.getPriceView().invalidate();
    }

    @Override
    public boolean canMoveDistance(float distance) {
        // Negative distance is allowed while content remains past the visible width: desire width
        // 1000, scrollX 300 and layout width 600 give 100 > 0, so true. Positive distance is
        // allowed while scrollX > 0, and zero never moves.
        if (distance < 0.0f) {
            return (float) moveManager.getDesireWidth() - moveManager.getScrollX() - (float) layout.getWidth() > 0.0f;
        } else if (distance > 0.0f) {
            return moveManager.getScrollX() > 0.0f;
        } else {
            return false;
        }
    }

    @Override
    public void cancelHideMoveView() {
        layout.removeCallbacks(this);
    }

    @Override
    public void changeMovePosition(float pointX, float pointY) {
        layout.getMoveView().changeMovePosition(pointX, pointY);
        BondPriceView<BondBiddingContainer> view = layout.getPriceView();
        BondBiddingMoveDetailView detailView = layout.getDetailView();
        if (detailView.getVisibility() == View.VISIBLE) {
            // The point is converted to the price view's own x by subtracting its left edge; the
            // value update returns is stored as the detail view's time before that view is
            // refreshed.
            detailView.time = view.update(pointX - (float) view.getLeft(), detailView.getDisplayData1(), 3);
            detailView.onDataChanged();
        }
    }

    @Override
    public void delayHideMoveView() {
        // Several up or cancel events can queue several copies; the first to run removes the rest,
        // so the marker is hidden once.
        layout.postDelayed(this, 4000);
    }

    @Override
    public boolean isMoveViewVisible() {
        return layout.getMoveView().getVisibility() == View.VISIBLE;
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
    public void onScrollDistance(float distane) {
        moveManager.onScroll(distane);
        invalidateChild();
    }

    @Override
    public void run() {
        // Clears any other pending copies of this Runnable before hiding, so no second hide
        // arrives later.
        layout.removeCallbacks(this);
        if (isMoveViewVisible()) {
            showMoveView(false);
        }
    }

    @Override
    public void showMoveView(boolean show) {
        if (show) {
            layout.getMoveView().display(true);
            layout.getDetailView().setVisibility(View.VISIBLE);
        } else {
            layout.getMoveView().display(false);
            layout.getDetailView().setVisibility(View.GONE);
            // Only the hide path redraws the price view, so the marker is wiped from the chart.
            invalidateChild();
        }
    }

}
