package com.torvetor.market;

public class ComplexFragment extends MarketNewBaseFragment {
}
