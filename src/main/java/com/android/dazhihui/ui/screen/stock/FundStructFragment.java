package com.android.dazhihui.ui.screen.stock;

/**
 * 持有人结构 tab of the fund screen:  institutional and individual holders, from the fund's F10 section "cyrjg".
 */
public class FundStructFragment extends FundWebFragment {
    public static final String SECTION = "cyrjg";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
