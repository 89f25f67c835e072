package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMS;
import com.android.dazhihui.ui.delegate.screen.fund.FundMSNew;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * Split ("tag" chaifen) or merge ("tag" hebing) of structured fund shares: the fund split / merge
 * form (mark 70 split, 71 merge), with the positions handed over by the structured fund list.
 */
public class StructuredFundSplitOrMerge extends TradeBaseFragmentActivity {
    private boolean mMerge;

    @Override
    public void getExtraData(Bundle extraData) {
        mMerge = "hebing".equals(extraData.getString("tag"));
        String title = mMerge ? "分级基金合并" : "分级基金拆分";
        mNameMark = title;
        mTitleStr = title;
    }

    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment;
        if (DzhConstCustom.getTradeGtflag() == 30 || DzhConstCustom.getFlag() == 8647) {
            fragment = new FundMSNew();
        } else {
            fragment = new FundMS();
        }
        Bundle args = new Bundle(extras);
        args.putInt("mark", mMerge ? 71 : 70);
        args.putString("name_Mark", mNameMark);
        fragment.setArguments(args);
        return fragment;
    }
}
