/*
 * Turns the "screenId" extra into one OTC query screen. getExtraData stores the id as the category
 * and the marks and picks the matching title. createFragment, called afterwards, builds the
 * fragment for that category with the arguments it needs.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * The OTC queries of OtcMenu, chosen by "screenId" (each id is the query function): the product
 * list (12692), the orders that can be cancelled (12698), and today's and past orders and deals
 * (12702, 12704, 12706, 12708).
 */
public class OtcQuery extends TradeBaseFragmentActivity {

    @Override
    public void getExtraData(Bundle extraData) {
        // A missing "screenId" falls back to the product query, so the screen always has a
        // category.
        int screenId = extraData.getInt("screenId", OtcManager.SCREEN_OTC_PRODUCT_QUERY);
        mCategory = screenId;
        idMark = screenId;
        // One title string serves as the header text and also as the name mark that the generic
        // query fragment receives as "title".
        String title = titleOf(screenId);
        mTitleStr = title;
        mNameMark = title;
    }

    /**
     * Ids outside the five listed cases, the product query among them, get the product query
     * title.
     */
    private static String titleOf(int screenId) {
        switch (screenId) {
            case OtcManager.SCREEN_OTC_CANCELLATION:
                return OtcManager.OTC_CANCELLATION;
            case OtcManager.SCREEN_OTC_DAY_ORDER_QUERY:
                return OtcManager.OTC_DAY_ORDER_QUERY;
            case OtcManager.SCREEN_OTC_DAY_TRANSACTION_QUERY:
                return OtcManager.OTC_DAY_TRANSACTION_QUERY;
            case OtcManager.SCREEN_OTC_HISTORICAL_TRANSACTION_QUERY:
                return OtcManager.OTC_HISTORICAL_TRANSACTION_QUERY;
            case OtcManager.SCREEN_OTC_HISTORICAL_TRUST_QUERY:
                return OtcManager.OTC_HISTORICAL_TRUST_QUERY;
            default:
                return OtcManager.OTC_PRODUCT_QUERY;
        }
    }

    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment;
        Bundle args = new Bundle();
        // The product list needs no arguments. The cancel list gets only its category, and every
        // other id gets the generic query fragment with both category and title.
        if (mCategory == OtcManager.SCREEN_OTC_PRODUCT_QUERY) {
            fragment = new OtcProductQueryFragment();
        } else if (mCategory == OtcManager.SCREEN_OTC_CANCELLATION) {
            fragment = new OtcCancelFragment();
            args.putInt("category", mCategory);
        } else {
            fragment = new OtcQueryFragment();
            args.putInt("category", mCategory);
            args.putString("title", mNameMark);
        }
        // The bundle is set even when it is empty, as it is for the product list.
        fragment.setArguments(args);
        return fragment;
    }
}
