/*
 * Shows the electronic contract menu. Names come from the ElectronContractMenu string array, and
 * each is numbered for display: "1.", "2." and so on. A tap takes the row text, strips that number
 * prefix and passes the rest to select. select compares the label against string resources and
 * starts a query screen with id_Mark, name_Mark and extra flags in a bundle. A label that matches
 * no branch starts nothing.
 */
package com.android.dazhihui.ui.delegate.screen.electroncontract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class ElectronContractMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    private String[] listName;
    /**自定义头定义*/
    private DzhHeader mCustomTitle;

    /**
     * The array is loaded once and cached. init then rewrites the cached entries in place with
     * number prefixes, so later calls return the numbered names.
     */
    private String[] getMenuListNames()
    {
        if (this.listName == null)
            this.listName = getResources().getStringArray(R.array.ElectronContractMenu);
        return this.listName;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 acts, closing the screen. The method returns false in every case.
        int index = ((Integer)v.getTag()).intValue();
        switch(index) {
            case 0:

                finish();
                break;
        }

        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
        String str = getString(R.string.TradeMenu_ElectronContract);
        titleObjs.style = 40;
        titleObjs.mTitle = str;
        titleObjs.mListener = this;

    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mCustomTitle = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);
        this.mCustomTitle = (DzhHeader)findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        ListView listView = findViewById(R.id.FundMenu_ListView);
        getMenuListNames();

        // Each name gets its 1-based position as a prefix, so entry 0 "A" becomes "1.A". The item
        // listener relies on this prefix being there.
        for (int ii = 0;ii < listName.length;ii++)
            listName[ii] = (ii + 1) + "." + this.listName[ii];

        TradeAdapter adapter = new TradeAdapter(this, this.listName);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new m_onItemClickListener());

    }

    public class m_onItemClickListener
            implements AdapterView.OnItemClickListener
    {
        public m_onItemClickListener()
        {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // indexOf finds the first dot, which is the one added in init. So "2.A.B" becomes
            // "A.B", and dots inside a name survive. If there is no dot, i is -1 and substring(0)
            // keeps the whole text.
            String label = ((TextView)view.findViewById(R.id.child_tv)).getText().toString();
            int i = label.indexOf(".");
            label = label.substring(i + 1);
            ElectronContractMenu.this.select(label);
        }
    }

    public void select(String name)
    {
        Bundle bundle = new Bundle();

        if (name.equals(getString(R.string.ElectronContractMenu_GNDZQYCX)))
        {
            // With flag 8646 the commitment screen opens with only a title. Otherwise
            // CashBaoQuirys opens with id_Mark 12382.
            if(DzhConstCustom.getFlag() == 8646)
            {
                bundle.putString("title", this.getString(R.string.ElectronContractMenu_GNDZQYCX));
                startActivity(FundsCommitment.class,bundle);
            }else{
                bundle.putInt("id_Mark", 12382);
                bundle.putString("name_Mark", name);
                if(DzhConstCustom.getFlag() == 8646)
                {
                    bundle.putBoolean("Code_query_Mark",true);
                }
                startActivity(CashBaoQuirys.class,bundle);

            }

        }
        else if (name.equals(getString(R.string.ElectronContractMenu_DZHTZTCX)))
        {
            // The status, history and cancellable queries all open ElectronContractQuiry. They
            // differ only in the ElectronContractHelper id passed as id_Mark.
            bundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12436);
            bundle.putString("name_Mark", name);

            startActivity(ElectronContractQuiry.class, bundle);
        }
        else if (name.equals(getString(R.string.ElectronContractMenu_DZHTLSCX)))
        {
            bundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12438);
            bundle.putString("name_Mark", name);
            startActivity(ElectronContractQuiry.class, bundle);
        }
        else if (name.equals(getString(R.string.ElectronContractMenu_DZHTKCDCX)))
        {
            bundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12440);
            bundle.putString("name_Mark", name);
            // Only the cancellable-orders query sets cancel_Mark.
            bundle.putBoolean("cancel_Mark", true);
            startActivity(ElectronContractQuiry.class, bundle);
        }
        else if (name.equals(this.getString(R.string.CashBaoMenu_DZQMHDS)))
        {
            // This entry sends category 12376 to CashBaoQuirys with protocoltype 0, instead of
            // opening the signing menu screen.
            bundle.putInt("id_Mark", 12376);
            bundle.putString("name_Mark", name);
            bundle.putInt("protocoltype",0);
            startActivity(CashBaoQuirys.class, bundle);
        }
    }
}
