/*
 * Shows a list of fund menu entries passed in through the fragment arguments and, when one is
 * tapped, opens the matching trade or query screen. onCreateView inflates the layout, keeps the
 * ListView and then calls goToList, which reads the "moremenu" string list and the "type" int from
 * the arguments and fills the list. A tap reads the row text, drops the numeric prefix and passes
 * the rest to select. select compares that name with string resources and calls startActivity with
 * a target class and a bundle of keys such as id_Mark, mark_type and name_Mark.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class FundMoreFragment extends DelegateBaseFragment {
    /**
     * These values match the literals 1 and 2 that select compares with type to gate the ETF-only
     * and LOF-only entries.
     */
    public static final int ETF_FUND = 1;
    public static final int LOF_FUND = 2;
    /**
     * Copy of the argument list, assigned only when that list has at least one entry.
     */
    private String[] listName;
    private ListView mListView;
    /**
     * Read from the "type" argument; stays 0 when there are no arguments, so none of the
     * type-gated branches in select can match.
     */
    private int type;

    /**
     * Must run after mListView is assigned, since it sets the adapter and click listener on it;
     * onCreateView calls it only after findViewById.
     */
    public void goToList() {
        Bundle args = getArguments();
        ArrayList<String> moreMenu = new ArrayList();
        if (args != null) {
            moreMenu = args.getStringArrayList("moremenu");
            this.type = args.getInt("type");
        }
        // With no arguments or an empty list, no adapter or listener is set and the list shows
        // nothing.
        int length = moreMenu.size();
        if (length > 0) {
            this.listName = new String[length];
            for (int i = 0; i < length; i++) {
                this.listName[i] = moreMenu.get(i);
            }
            this.mListView.setAdapter(new TradeAdapter(getActivity(), this.listName));
            this.mListView.setOnItemClickListener(new m_onItemClickListener());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_fundmenu, container, false);
        this.mListView = (ListView) view.findViewById(R.id.FundMenu_ListView);
        // The shared layout has a top bar that this screen hides.
        view.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);
        goToList();
        return view;
    }

    /**
     * The target is chosen from the text in the tapped row's child_tv, not from the position, so
     * it depends on what TradeAdapter puts there.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            // For a row reading "3.abc", indexOf(".") is 1 and substring(2) gives "abc"; with no
            // dot, indexOf gives -1 and the whole text is used.
            String srcString = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // Menu entries are shown as "<number>.<name>"; match on the name only.
            select(srcString.substring(srcString.indexOf(".") + 1));
        }
    }

    /**
     * Checks the branches top to bottom and launches only the first match; a name that matches no
     * branch does nothing. Each call builds a fresh bundle, so no keys carry over between taps.
     */
    public void select(String name) {
        Bundle bundle = new Bundle();
        Resources res = getResources();
        // LOF-only entries (type 2) all use mark_type 1 and differ only in id_Mark.
        if (2 == this.type && name.equals(res.getString(R.string.LOFFundMenu_WTCX))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            bundle.putInt("id_Mark", 12912);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (2 == this.type && name.equals(res.getString(R.string.LOFFundMenu_CJCX))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            bundle.putInt("id_Mark", 12914);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (2 == this.type && name.equals(res.getString(R.string.LOFFundMenu_LSCJCX))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            bundle.putInt("id_Mark", 12920);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (1 == this.type && name.equals(res.getString(R.string.ETFFundMenu_DRWT))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            bundle.putInt("id_Mark", 2);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (1 == this.type && name.equals(res.getString(R.string.ETFFundMenu_CashRG))) {
            bundle.putInt("id_Mark", 9);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 51);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (1 == this.type && name.equals(res.getString(R.string.ETFFundMenu_CashRGWT))) {
            bundle.putInt("id_Mark", 12800);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 1);
            // The flag is keyed by the string "12800". The next branch uses the same id_Mark 12800
            // without it, so the flag is what tells the two screens apart.
            bundle.putBoolean(String.valueOf(12800), true);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (1 == this.type && name.equals(res.getString(R.string.ETFFundMenu_CashRgCd))) {
            bundle.putInt("id_Mark", 12800);
            // Since this branch matched, the resource string equals name, so name_Mark gets the
            // same value as in the other branches.
            bundle.putString("name_Mark", getString(R.string.ETFFundMenu_CashRgCd));
            bundle.putInt("mark_type", 1);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_DRWTCX))) {
            bundle.putInt("id_Mark", 12344);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            startActivity(TradeQueryActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_LSWTCX))) {
            bundle.putInt("id_Mark", 12346);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", name);
            startActivity(TradeQueryActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_HBJJSG))) {
            // TianfuFundMenu gets its title under the key "name", not "name_Mark".
            bundle.putString("name", res.getString(R.string.HZ_HBJJSG));
            startActivity(TianfuFundMenu.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_HBJJSH))) {
            bundle.putString("name", res.getString(R.string.HZ_HBJJSH));
            startActivity(TianfuFundMenu.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_WTCX))) {
            // List show mode 0 opens TradeQueryActivity with id_Mark 11134. Any other mode opens
            // TradeQuery with the same number under "category". The return stops the second launch
            // below from also running.
            if (DzhConstCustom.getListShowMode() == 0) {
                bundle.putInt("id_Mark", 11134);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(TradeQueryActivity.class, bundle);
                return;
            }
            bundle.putInt("category", 11134);
            startActivity(TradeQuery.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_JJCD))) {
            // Same split as the branch above, with 11132.
            if (DzhConstCustom.getListShowMode() == 0) {
                bundle.putInt("id_Mark", 11132);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(TradeQueryActivity.class, bundle);
                return;
            }
            bundle.putInt("category", 11132);
            startActivity(TradeQuery.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_SingleMarketBuy))) {
            bundle.putInt("id_Mark", 0);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 37);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_SingleMarketSell))) {
            bundle.putInt("id_Mark", 1);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 38);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CurrencyBuy))) {
            bundle.putInt("id_Mark", 7);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 39);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CurrencySell))) {
            bundle.putInt("id_Mark", 8);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 40);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CrossMarketBuy))) {
            bundle.putInt("id_Mark", 2);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 41);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CrossMarketSell))) {
            bundle.putInt("id_Mark", 3);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 48);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CrossBorderBuy))) {
            bundle.putInt("id_Mark", 4);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 49);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.ETFFundMenu_CrossBorderSell))) {
            bundle.putInt("id_Mark", 5);
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 50);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_CNCF)) || name.equals(res.getString(R.string.LOFFundMenu_JJFC))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 35);
            startActivity(FundFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.HZ_CNHB)) || name.equals(res.getString(R.string.LOFFundMenu_JJHB))) {
            bundle.putString("name_Mark", name);
            bundle.putInt("mark_type", 36);
            startActivity(FundFragmentActivity.class, bundle);
        }
    }
}
