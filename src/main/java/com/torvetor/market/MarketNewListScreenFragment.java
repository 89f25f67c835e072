package com.torvetor.market;

public class MarketNewListScreenFragment extends MarketNewBaseFragment {
}
