/*
 * Holds one mutable flag that tells whether a screen needs refreshing.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

public class RefreshModel {
    private boolean isNeedRefresh;

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
