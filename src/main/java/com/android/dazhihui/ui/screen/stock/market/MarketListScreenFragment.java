package com.android.dazhihui.ui.screen.stock.market;

public class MarketListScreenFragment extends MarketBaseFragment {
}
