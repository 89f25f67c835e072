/*
 * Customizes the shared trade query screen by category code. handleQueryRequest adds a "1028"
 * parameter to the outgoing request for 12096 and 12098, setQueryObj picks the display style and
 * default date range, and setInfoAdapterProperty adds a right-hand field for 12098. Categories not
 * listed pass through unchanged. Row taps open the detail view. Both onResume and show re-read the
 * query style setting, so a change made elsewhere switches between table and list view.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

public class BankQueryFragment extends TradeNormalQueryFragment {
    public DataHolder handleQueryRequest(DataHolder DH) {
        // Changes the same holder and returns it; 12096 sends an int and 12098 an empty string
        // under the same key.
        switch (this.mCategory) {
            case 12096:
                DH.setInt("1028", 9);
                break;
            case 12098:
                DH.setString("1028", "");
                break;
        }
        return DH;
    }

    public void handleTableRowClick(TableLayoutGroup.TableLayoutData TableRowData, int rowId, String[] headers, String[] fields) {
        gotoInfo(TableRowData, rowId, headers, fields);
    }

    public void onResume() {
        super.onResume();
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(this.queryStyle);
    }

    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        if (this.mCategory == 12098) {
            adapter.setShowRightField(true);
            adapter.setRightField("1046");
        }
        super.setInfoAdapterProperty(adapter);
    }

    public NormalQueryObj setQueryObj(NormalQueryObj obj) {
        switch (this.mCategory) {
            case 12092:
                obj.style = 2;
                break;
            case 12096:
                obj.style = 16;
                // Offsets -6 to 0 match the range the first date tab below pairs with its one-week
                // label.
                obj.startDate = -6;
                obj.endDate = 0;
                break;
            case 12098:
                obj.style = 2;
                break;
        }
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return obj;
    }

    public void show() {
        super.show();
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(this.queryStyle);
    }
}
