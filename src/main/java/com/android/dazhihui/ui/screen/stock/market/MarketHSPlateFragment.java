package com.android.dazhihui.ui.screen.stock.market;

public class MarketHSPlateFragment extends MarketBaseFragment {
}
