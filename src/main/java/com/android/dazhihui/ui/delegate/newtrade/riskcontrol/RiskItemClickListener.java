package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the stop-loss / take-profit setting of the tapped position. A row holds the name in
 * column 0, the profit and loss in column 2, the cost price in column 4 and the code in column 8.
 */
public class RiskItemClickListener implements AdapterView.OnItemClickListener {
    public final RiskControlScreen screen;

    public RiskItemClickListener(RiskControlScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (screen.rowData == null || position < 0 || position >= screen.rowData.size()) {
            return;
        }
        String[] row = screen.rowData.get(position);
        Intent intent = new Intent(screen, StopLossAndLimit.class);
        intent.putExtra("name", row[0]);
        intent.putExtra("profitAndLoss", row[2]);
        intent.putExtra("costPrice", row[4]);
        intent.putExtra("code", row[8]);
        screen.startActivity(intent);
    }
}
