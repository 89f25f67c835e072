package com.android.dazhihui.ui.screen.stock.market;

public class MarketPlateFragment extends MarketBaseFragment {
}
