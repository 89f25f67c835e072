/*
 * Shows the NewBondCompleteQueryMenu entries in a list through TradeAdapter2. A tap reads the
 * entry's displayed text and, for the DRCX or LSCX entries, starts
 * NewBondTabFragmentActivity.startCompleteDeal with that text under "name_Mark".
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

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

/**
 * 成交查询
 */

public class CompleteDealQueryMenu extends DelegateBaseFragment {
    public ListView mListview;

    public TradeAdapter2 mAdapter;

    private String[] mListNames;


    /**
     * Matches on the text shown in child_tv rather than on the position, so the array's order does
     * not matter. Entries other than DRCX and LSCX do nothing.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String title = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            Resources res = getResources();
            if (title.equals(res.getString(R.string.TradeQueryMenu_DRCX))) {
                bundle.putString("name_Mark", title);
                NewBondTabFragmentActivity.startCompleteDeal(getActivity(), bundle);
            } else if (title.equals(res.getString(R.string.TradeQueryMenu_LSCX))) {
                bundle.putString("name_Mark", title);
                NewBondTabFragmentActivity.startCompleteDeal(getActivity(), bundle);
            }

        }

    }

    /**
     * Loads the string array on first use and caches it in mListNames for later calls.
     */
    private String[] getListNames() {
        if (mListNames == null) {
            Resources res = getResources();
            mListNames = res.getStringArray(R.array.NewBondCompleteQueryMenu);
        }
        return mListNames;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment returns the view
        // itself.
        View main = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = (ListView) main.findViewById(R.id.lv);
        mAdapter = new TradeAdapter2(getActivity(), getListNames());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return main;
    }

}
