package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.IFundAtone;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Purchase ("tag" shengou) or redemption ("tag" shuhui) of a structured fund's parent fund on the
 * exchange: the structured fund purchase form, or the on-exchange redemption form, with the code
 * handed over in "scode".
 */
public class StructuredFundShengouOrShuhui extends TradeBaseFragmentActivity {
    private String mTag;
    private String mCode;

    @Override
    public void getExtraData(Bundle extraData) {
        mTag = extraData.getString("tag", "shengou");
        mCode = extraData.getString("scode");
        String title = "shuhui".equals(mTag) ? "分级基金赎回" : "分级基金申购";
        mNameMark = title;
        mTitleStr = title;
    }

    @Override
    public BaseFragment createFragment(int index) {
        Bundle args = new Bundle();
        if (mCode != null) {
            args.putString("codes", mCode);
        }
        if ("shuhui".equals(mTag)) {
            IFundAtone fragment = new IFundAtone();
            Bundle bundle = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
            bundle.putAll(args);
            fragment.setArguments(bundle);
            return fragment;
        }
        StructuredFundShengouOrRengou fragment = new StructuredFundShengouOrRengou();
        args.putString("tag", "shengou");
        fragment.setArguments(args);
        return fragment;
    }
}
