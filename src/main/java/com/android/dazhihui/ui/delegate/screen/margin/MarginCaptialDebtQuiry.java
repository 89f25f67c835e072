package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

/**
 * Assets and liabilities of the credit account (资产负债查询, request 12326) in the margin query
 * table.
 */
public class MarginCaptialDebtQuiry extends MarginQueryActivity {
    public static final int FUNC_CAPITAL_DEBT = 12326;

    @Override
    public void init(Bundle icicle) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        extras.putInt("id_Mark", FUNC_CAPITAL_DEBT);
        extras.putInt("mark_type", 1);
        if (extras.getString("name_Mark") == null) {
            extras.putString("name_Mark", "资产负债查询");
        }
        getIntent().putExtras(extras);
        super.init(icicle);
    }
}
