/*
 * Drawers each own a rectangle inside a host view, paint into it, answer hit tests on it and pass
 * clicks and touches on to listeners. The host places a drawer with set, paints it with onDraw and
 * sends input to handleClick or onTouch. Subclasses supply the drawing and may react to layout
 * changes, new data or a clear. The touch listener is built on first use by asking
 * getOnTouchListener, then cached.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

public abstract class BaseBondDrawer implements View.OnTouchListener {

    @NonNull
    public final Rect area = new Rect();
    private View.OnClickListener clickListener;
    @Nullable
    private View.OnTouchListener touchListener;

    public final boolean contains(int x, int y) {
        return area.contains(x, y);
    }

    public int getHeight() {
        return area.height();
    }

    /**
     * The click is consumed, and true returned, only when a listener is set and the point falls
     * inside area; otherwise the caller may offer it to something else.
     */
    public boolean handleClick(@NonNull View rootView, int x, int y) {
        if (clickListener != null && area.contains(x, y)) {
            clickListener.onClick(rootView);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        // A null result leaves the field null, so the factory is asked again on every later event
        // until it returns a listener.
        if (touchListener == null) {
            touchListener = getOnTouchListener(v.getContext());
        }
        return touchListener != null && touchListener.onTouch(v, event);
    }

    public abstract void onDraw(@NonNull Canvas canvas, @NonNull Paint paint);

    public final void set(int left, int top, int right, int bottom) {
        // The short string form is compared before and after, so onDrawAreaChange fires only when
        // a coordinate really changes: set(0,0,100,50) called twice fires once.
        String str = area.toShortString();
        area.set(left, top, right, bottom);
        if (!str.equals(area.toShortString())) {
            onDrawAreaChange();
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEmpty() {
        this.area.setEmpty();
    }

    public void onDrawAreaChange() {
    }

    public void updateDate(BondVo bondVo) {
    }

    public void clear() {
    }

    @Nullable
    public View.OnTouchListener getOnTouchListener(Context context) {
        return null;
    }

}
