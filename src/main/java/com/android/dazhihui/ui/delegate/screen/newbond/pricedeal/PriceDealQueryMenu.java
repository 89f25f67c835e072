/*
 * Shows a list of price-deal query entries and opens a query screen for the entry that is tapped.
 * onCreateView fills the list from a string array through TradeAdapter2. The click listener then
 * reads the tapped row's text back to decide what to start, so the row labels and the compared
 * string resources must match exactly.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.pricedeal;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondTabFragmentActivity;

public class PriceDealQueryMenu extends DelegateBaseFragment {

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's visible text is the only key used, and position and id are ignored, so
            // reordering the array does not change which screen a label opens.
            String text = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            Resources resource = PriceDealQueryMenu.this.getResources();
            // Both recognised labels start the same screen and differ only in the name_Mark value,
            // so the started screen must tell them apart by that name. A label that matches
            // neither does nothing.
            if (text.equals(resource.getString(R.string.TradeQueryMenu_DRCX))) {
                bundle.putString("name_Mark", text);
                NewBondTabFragmentActivity.startPriceDeal(PriceDealQueryMenu.this.getActivity(), bundle);
            } else if (text.equals(resource.getString(R.string.TradeQueryMenu_LSCX))) {
                bundle.putString("name_Mark", text);
                NewBondTabFragmentActivity.startPriceDeal(PriceDealQueryMenu.this.getActivity(), bundle);
            }
        }
    }

    private String[] mListNames;
    public TradeAdapter2 mAdapter;
    public ListView mListview;

    /**
     * Loads the array on the first call and caches it, so later calls return the same array
     * without reading resources again.
     */
    private String[] getListNames() {
        if (this.mListNames == null) {
            this.mListNames = getResources().getStringArray(R.array.NewBondPriceQueryMenu);
        }
        return this.mListNames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        this.mListview = (ListView) layout.findViewById(R.id.lv);
        this.mAdapter = new TradeAdapter2(getActivity(), getListNames());
        this.mListview.setAdapter(this.mAdapter);
        this.mListview.setOnItemClickListener(new m_onItemClickListener());
        return layout;
    }
}
