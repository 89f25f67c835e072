package com.android.dazhihui.ui.widget;

import android.view.View;

/**
 * A tap on a VerticalMarqueeLayout goes to its item click listener with the page shown now.
 */
public class MarqueeLayoutClickListener implements View.OnClickListener {
    public final VerticalMarqueeLayout layout;

    public MarqueeLayoutClickListener(VerticalMarqueeLayout layout) {
        this.layout = layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (layout.itemClickListener == null || layout.items == null || layout.items.isEmpty()) {
            return;
        }
        int index = layout.currentIndex;
        if (index < 0 || index >= layout.items.size()) {
            index = 0;
        }
        layout.itemClickListener.onItemClick(index, layout.items.get(index));
    }
}
