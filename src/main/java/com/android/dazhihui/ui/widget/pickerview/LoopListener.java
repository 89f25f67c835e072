package com.android.dazhihui.ui.widget.pickerview;

/**
 * Told which item a {@link LoopView} settled on.
 */
public interface LoopListener {
    void onItemSelect(int item);
}
