package com.torvetor.market;

public class NewStockSecondFragment extends MarketNewBaseFragment {
}
