package com.android.dazhihui.ui.screen.stock;

/**
 * 自选 page of the market page (MarketStockFragment): the watch list, refreshed from the page's
 * refresh button ({@link #onRefreshClick()}).
 */
public class OptionalStockHomeFragment extends SelfStockHomeFragment {

    /** The refresh button of the market page: fresh quotes for the watch list. */
    public void onRefreshClick() {
        refresh();
    }
}
