/*
 * Shows a numbered menu of account-opening entries and opens a screen for the tapped entry. init
 * only calls goToList. goToList sets the layout and binds the header, then loads the entry names
 * from a string array. It prefixes each name with its 1-based position and a dot, then attaches
 * the adapter and click listener. On a click, the listener strips that prefix from the row text
 * and compares the rest with string resources to pick the target screen.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OtcAccountGuoSheng extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private String[] listName;
    private DzhHeader mCustomTitle;

    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "OTC开户";
        titleObjects.mListener = this;
    }

    public void getTitle(DzhHeader dzhHeader) {
        this.mCustomTitle = dzhHeader;
    }

    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mCustomTitle.changeLookFace();
    }

    public void init(Bundle bundle) {
        goToList();
    }

    public void goToList() {
        setContentView(R.layout.trade_otcaccount_menu);
        DzhHeader dzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle = dzhHeader;
        dzhHeader.create(this, this);
        ListView listView = (ListView) findViewById(R.id.OTCAccountMenu_ListView);
        // getListName caches the array in listName, and the loop below writes into that same
        // array. Each further call to goToList therefore adds another prefix, for example
        // "1.1.Name".
        this.listName = getListName();
        int i = 0;
        while (true) {
            String[] strArr = this.listName;
            if (i < strArr.length) {
                int i2 = i + 1;
                // For example, the name at index 0, "A", becomes "1.A".
                strArr[i] = i2 + "." + this.listName[i];
                i = i2;
            } else {
                listView.setAdapter(new TradeAdapter(this, this.listName));
                listView.setOnItemClickListener(new m_onItemClickListener());
                return;
            }
        }
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        public m_onItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Resources resources = OtcAccountGuoSheng.this.getResources();
            String substring = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // indexOf finds the first dot, so only the number prefix is cut off. If the text has
            // no dot, indexOf returns -1 and the whole text is kept.
            String substring2 = substring.substring(substring.indexOf(".") + 1);
            // The first matching entry opens CashBaoQuirys with these three extras, and the second
            // opens OtcInstitutionGuoSheng with none. A row matching neither resource opens
            // nothing.
            if (substring2.equals(resources.getString(R.string.HZ_OTCSCKH))) {
                Bundle bundle = new Bundle();
                bundle.putInt("id_Mark", 12376);
                bundle.putString("name_Mark", "OTC首次开户");
                bundle.putString("id_type", "1");
                OtcAccountGuoSheng.this.startActivity(CashBaoQuirys.class, bundle);
            } else if (substring2.equals(resources.getString(R.string.HZ_OTCDJJGKH))) {
                OtcAccountGuoSheng.this.startActivity(OtcInstitutionGuoSheng.class);
            }
        }
    }

    /**
     * Loads the array on first use and afterwards returns the same instance, including any edits
     * made to it.
     */
    private String[] getListName() {
        if (this.listName == null) {
            this.listName = getResources().getStringArray(R.array.TradeOTCAccount);
        }
        return this.listName;
    }
}
