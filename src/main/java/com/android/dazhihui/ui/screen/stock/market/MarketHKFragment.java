package com.android.dazhihui.ui.screen.stock.market;

public class MarketHKFragment extends MarketBaseFragment {
}
