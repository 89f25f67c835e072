package com.android.dazhihui.ui.delegate.screen.setplan;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;

/**
 * Order of a plan product of SetPlanMenu: subscription, purchase or redemption ("screenId"
 * 0x5001 to 0x5003), in the product order form: the plan's product query (12848) and its order
 * function (12850, beside the cancel 12852 of SetPlanQueryFragment).
 */
public class SetPlanEntrust extends OtcEntrust {

    @Override
    protected String getQueryFunction() {
        return String.valueOf(SetPlanManager.SETPLAN_FUNCTION_PRODUCT_QUERY);
    }

    @Override
    protected String getEntrustFunction() {
        return String.valueOf(SetPlanManager.SETPLAN_FUNCTION_PRODUCT_QUERY + 2);
    }

    @Override
    protected String getEntrustMark() {
        return String.valueOf(99 + (mScreenId & 0xF));
    }
}
