/*
 * Callback for row taps in a RecyclerView; the settings screen returns false to refuse a tap.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewListener {

    boolean onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
