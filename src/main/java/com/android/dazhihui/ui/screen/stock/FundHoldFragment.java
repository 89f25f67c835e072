package com.android.dazhihui.ui.screen.stock;

/**
 * 基金持仓 tab of the fund screen:  the fund's top holdings and asset allocation, from the fund's F10 section "zccg".
 */
public class FundHoldFragment extends FundWebFragment {
    public static final String SECTION = "zccg";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
