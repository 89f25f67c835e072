/*
 * A bond chart view that, while the holder's move view is visible, takes every touch itself to
 * drive that marker; when it is hidden, touches go to normal View handling. Down and move keep the
 * marker on screen and stop the parent from stealing the gesture, while up and cancel schedule a
 * delayed hide through the holder. setBondContainer must run before the first touch, since
 * onTouchEvent reads the holder without a null check. Also declares IBondDealData, the
 * per-position data source (time, price, average, volume, range max and min) that chart drawing
 * reads.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

public abstract class BaseBondTouchView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {

    public MoveManager moveManager;

    private IBondTouchHolder mHolder;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        event.toString();
        // Hidden marker: fall back to default view handling and skip all holder calls.
        if (!mHolder.isMoveViewVisible()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops parent scroll containers from intercepting the drag, and cancels any
                // pending hide so the marker stays while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                mHolder.cancelHideMoveView();
                break;
            case MotionEvent.ACTION_UP:
                mHolder.delayHideMoveView();
                break;
            case MotionEvent.ACTION_CANCEL:
                mHolder.delayHideMoveView();
                break;
            default:
                break;
        }
        // x is clamped to the view width, so dragging past the right edge pins the marker there; y
        // is passed unclamped. Returning true consumes every event in this mode.
        mHolder.changeMovePosition(Math.min(x, getWidth()), y);
        return true;
    }

    public BaseBondTouchView(Context context) {
        super(context);
    }

    public BaseBondTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBondTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the container, the touch holder and the MoveManager; call before any touch reaches
     * this view.
     */
    public void setBondContainer(@NonNull C bondContainer, @NonNull IBondTouchHolder holder, MoveManager moveManager) {
        setContainer(bondContainer);
        this.mHolder = holder;
        this.moveManager = moveManager;
    }

    public interface IBondDealData extends MoveManager.IMovableData {
        @Nullable
        DealTime getDealTime();

        long getTime(int position);

        long getPrice(int position, @BondConst.Price int actionType);

        int getAverage(int position);

        long getVolume(int position);

        void calcMaxAndMin(int start, int length);

        long getMax(@BondConst.DataContent int type);

        long getMin(@BondConst.DataContent int type);

        void onDisplayRangeChange(int start, int displayPoint);
    }
}
