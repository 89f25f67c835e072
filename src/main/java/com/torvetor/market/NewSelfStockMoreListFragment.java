package com.torvetor.market;

public class NewSelfStockMoreListFragment extends MarketNewBaseFragment {
}
