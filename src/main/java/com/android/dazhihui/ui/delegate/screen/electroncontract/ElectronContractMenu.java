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

    private String[] getMenuListNames()
    {
        // The names are loaded from resources once and cached; init then rewrites the cached
        // entries.
        if (this.listName == null)
            this.listName = getResources().getStringArray(R.array.ElectronContractMenu);
        return this.listName;
    }

    @Override
    public boolean OnChildClick(View v) {
        int index = (int) ((Integer)v.getTag()).intValue();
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
    public void createTitleObj(Context paramContext, DzhHeader.TitleObjects titleObjs) {
        String str = getString(R.string.TradeMenu_ElectronContract);
        titleObjs.style = 40;
        titleObjs.mTitle = str;
        titleObjs.mListener = this;

    }

    @Override
    public void getTitle(DzhHeader paramDzhHeader) {
        this.mCustomTitle = paramDzhHeader;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);
        this.mCustomTitle = (DzhHeader)findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        ListView localListView = (ListView)findViewById(R.id.FundMenu_ListView);
        getMenuListNames();

        // The cached array is numbered in place, so item n shows as "n.name". The click handler
        // strips this prefix before matching.
        for (int ii = 0;ii < listName.length;ii++)
            listName[ii] = (ii + 1) + "." + this.listName[ii];

        TradeAdapter localTradeAdapter = new TradeAdapter(this, this.listName);
        localListView.setAdapter(localTradeAdapter);

        localListView.setOnItemClickListener(new m_onItemClickListener());

    }

    public class m_onItemClickListener
            implements AdapterView.OnItemClickListener
    {
        public m_onItemClickListener()
        {
        }

        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
        {
            // The text carries the "n." prefix added in init. Cutting at the first "." restores
            // the resource name, e.g. "3.Abc" gives "Abc", and any later dots in a name are kept.
            String str = ((TextView)paramView.findViewById(R.id.child_tv)).getText().toString();
            int i = str.indexOf(".");
            str = str.substring(i + 1);
            ElectronContractMenu.this.select(str);
        }
    }

    public void select(String paramString)
    {
        Bundle localBundle = new Bundle();

        // Each branch matches the label against a string resource, so renaming a resource reroutes
        // or disables its entry. A label that matches none opens nothing.
        if (paramString.equals(getString(R.string.ElectronContractMenu_GNDZQYCX)))
        {
            // Flag 8646 routes this entry to FundsCommitment with only a title. Any other flag
            // opens CashBaoQuirys with query id 12382.
            if(DzhConstCustom.getFlag() == 8646)
            {
                localBundle.putString("title", this.getString(R.string.ElectronContractMenu_GNDZQYCX));
                startActivity(FundsCommitment.class,localBundle);
            }else{
                localBundle.putInt("id_Mark", 12382);
                localBundle.putString("name_Mark", paramString);
                if(DzhConstCustom.getFlag() == 8646)
                {
                    localBundle.putBoolean("Code_query_Mark",true);
                }
                startActivity(CashBaoQuirys.class,localBundle);

            }

        }
        else if (paramString.equals(getString(R.string.ElectronContractMenu_DZHTZTCX)))
        {
            localBundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12436);
            localBundle.putString("name_Mark", paramString);

            startActivity(ElectronContractQuiry.class, localBundle);
        }
        else if (paramString.equals(getString(R.string.ElectronContractMenu_DZHTLSCX)))
        {
            localBundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12438);
            localBundle.putString("name_Mark", paramString);
            startActivity(ElectronContractQuiry.class, localBundle);
        }
        else if (paramString.equals(getString(R.string.ElectronContractMenu_DZHTKCDCX)))
        {
            localBundle.putInt("id_Mark", ElectronContractHelper.ID_QUE_12440);
            localBundle.putString("name_Mark", paramString);
            // Only the revocable-contract query gets cancel_Mark, set to true.
            localBundle.putBoolean("cancel_Mark", true);
            startActivity(ElectronContractQuiry.class, localBundle);
        }
        else if (paramString.equals(this.getString(R.string.CashBaoMenu_DZQMHDS)))
        {
            // This entry opens CashBaoQuirys with id 12376 and protocoltype 0.
            localBundle.putInt("id_Mark", 12376);
            localBundle.putString("name_Mark", paramString);
            localBundle.putInt("protocoltype",0);
            startActivity(CashBaoQuirys.class, localBundle);
        }
    }
}
