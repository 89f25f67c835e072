/*
 * Declares a stock group view that sends the group request, receives a result with a non-null
 * string and a StockGroupRedBean, and opens the group chat screen.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.StockGroupRedBean;

public interface IStockGroupView {
    void gotoStockGroupChatScreen();

    boolean isStockGroupStyle();

    void onResult(boolean z, @NonNull String str, StockGroupRedBean stockGroupRedBean);

    void sendStockGroupRequest(boolean z);
}
