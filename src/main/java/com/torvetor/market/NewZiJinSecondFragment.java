package com.torvetor.market;

public class NewZiJinSecondFragment extends MarketNewBaseFragment {
}
