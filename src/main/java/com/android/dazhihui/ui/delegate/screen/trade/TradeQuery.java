package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

/**
 * Query screen opened with the query function in "category" (the entry of the builds whose list
 * show mode is not 0): the query table of TradeQueryActivity for that function.
 */
public class TradeQuery extends TradeQueryActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getInt("id_Mark", 0) == 0) {
            extras.putInt("id_Mark", extras.getInt("category", 0));
        }
        extras.putInt("mark_type", 1);
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}
