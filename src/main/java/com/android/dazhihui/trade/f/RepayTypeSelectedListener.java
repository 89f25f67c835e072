/*
 * Applies a picked repayment kind to the screen: the spinner position becomes entrust.mode, the
 * contract chooser's visibility follows it, and the amount fields are recomputed.
 */
package com.android.dazhihui.trade.f;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * The kind of repayment was picked: 0 by amount, 1 by contract (the contract chooser shows).
 */
public class RepayTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    private final MarEntrust2 entrust;
    private final LinearLayout contractLayout;

    public RepayTypeSelectedListener(MarEntrust2 entrust, LinearLayout contractLayout) {
        this.entrust = entrust;
        this.contractLayout = contractLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        entrust.mode = position;
        if (contractLayout != null) {
            // Only position 1 shows the layout; GONE also frees its space.
            contractLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }
        // Called after mode is set, so the amounts follow the new kind.
        entrust.updateAmountFields();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
