package com.android.dazhihui.ui.delegate.screen.ggt;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;

/**
 * HK Connect order screen opened with "type" (0 buy, 1 sell), "sh_sz_type" (0 Shanghai, 1
 * Shenzhen) and the stock in "codes": the HK Connect trade screen (TradeCommonStock2), which
 * takes the stock as "scode".
 */
public class GgtEntrust extends TradeCommonStock2 {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getString("scode") == null && extras.getString("codes") != null) {
            extras.putString("scode", extras.getString("codes"));
        }
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}
