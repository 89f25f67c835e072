package com.torvetor.market;

public class NewZijinSecondPlateFragment extends MarketNewBaseFragment {
}
