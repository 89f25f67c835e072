/*
 * Stops the minute chart widget in each RecyclerView row when that row leaves the window;
 * attaching a row does nothing here.
 */
package com.torvetor.market.option

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.torvetor.market.option.view.OptionStockMinuteWidget

class MinuteWidgetAttachListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // Rows scrolled out of view stop here; rows still on screen are stopped by the fragment's
        // own visible-range loop.
        view.findViewById<OptionStockMinuteWidget>(R.id.minute_widget).stop()
    }

}
