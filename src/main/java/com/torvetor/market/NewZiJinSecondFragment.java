package com.torvetor.market;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.stock.ZiJinSecondFragment;

/**
 * 资金 table of 沪深A股/沪深京 in the new market style: the main-fund flow of every stock, as
 * {@link ZiJinSecondFragment}; the page type comes in {@link #TYPE_MODE} ({@link #TYPE_HUSHEN}).
 */
public class NewZiJinSecondFragment extends ZiJinSecondFragment {
    /** Argument key of the page type. */
    public static final String TYPE_MODE = ZiJinSecondFragment.TYPE_MODE;
    public static final int TYPE_HUSHEN = ZiJinSecondFragment.TYPE_HUSHEN;
    public static final int TYPE_HANGYE = ZiJinSecondFragment.TYPE_HANGYE;
    public static final int TYPE_GAINIAN = ZiJinSecondFragment.TYPE_GAINIAN;

    public static NewZiJinSecondFragment newInstance(Bundle arguments) {
        NewZiJinSecondFragment fragment = new NewZiJinSecondFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
