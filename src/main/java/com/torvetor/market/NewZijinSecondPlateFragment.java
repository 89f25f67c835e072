package com.torvetor.market;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.stock.ZijinSecondPlateFragment;

/**
 * 资金 table of the industry/concept blocks in the new market style, as
 * {@link ZijinSecondPlateFragment}.
 */
public class NewZijinSecondPlateFragment extends ZijinSecondPlateFragment {

    public static NewZijinSecondPlateFragment newInstance(Bundle arguments) {
        NewZijinSecondPlateFragment fragment = new NewZijinSecondPlateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
