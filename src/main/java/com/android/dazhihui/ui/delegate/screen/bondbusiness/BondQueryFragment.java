/*
 * Adapts the shared trade query screen for bond business. The category comes from the "category"
 * argument (default 0), the query style is always 2, and requests and row clicks keep the base
 * behaviour.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 债券业务查询
 */

public class BondQueryFragment extends TradeNormalQueryFragment {

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, String[] data, String[] titles) {
        super.handleTableRowClick(tableLayoutData, row, data, titles);
    }

    @Override
    public void initCategory() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mCategory = bundle.getInt("category", 0);
        }
    }

    @Override
    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(NormalQueryObj mNormalQueryObj) {
        // Both branches set style 2, so the category does not change the layout.
        if (this.mCategory != 4) {
            mNormalQueryObj.style = 2;
        } else {
            mNormalQueryObj.style = 2;
        }
        return mNormalQueryObj;
    }


    @Override
    public DataHolder handleQueryRequest(DataHolder holder) {
        return holder;
    }
}
