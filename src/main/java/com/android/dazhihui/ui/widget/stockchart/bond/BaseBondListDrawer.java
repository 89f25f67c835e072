/*
 * Adds item-level hit testing to a drawer: getIndex maps a point to a position, and a click or
 * long click on a non-negative index is routed to onItemClick. onItemClick passes it to an
 * optional listener, whose return value tells whether it was consumed.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseBondListDrawer extends BaseBondDrawer {

    @Nullable
    private ListItemClickListener itemClickListener;

    @Override
    public boolean handleClick(@NonNull View rootView, int x, int y) {
        // This override does not check area; any bounds test has to happen inside getIndex, and a
        // negative result means no item was hit.
        int index = getIndex(x, y);
        if (index < 0) {
            return false;
        } else {
            return onItemClick(rootView, index);
        }
    }

    /**
     * A long click takes the same path as a plain click.
     */
    public boolean handleLongClick(@NonNull View rootView, int x, int y) {
        int index = getIndex(x, y);
        if (index < 0) {
            return false;
        } else {
            return onItemClick(rootView, index);
        }
    }

    /**
     * Returns -1 by default, so a subclass that does not override this never reports a hit.
     */
    public int getIndex(int x, int y) {
        return -1;
    }

    public boolean onItemClick(@NonNull View rootView, int position) {
        return itemClickListener != null && itemClickListener.onItemClick(rootView, position);
    }

    public void setItemClickListener(@Nullable ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ListItemClickListener {
        boolean onItemClick(View rootView, int position);
    }
}
