/*
 * Shows a list of query entries and opens a tabbed query screen when one is tapped. initCategory
 * stores the "type" argument, getListNames turns that type into a string array, and onCreateView
 * binds the array to the list through TradeAdapter2. The click listener matches the tapped row's
 * text against two menu strings to choose the mark_type it hands to ThreeTradeTabFragmentActivity.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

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

/**
 * 查询
 */

public class ThreeTradeQueryMenu extends DelegateBaseFragment {
    public ListView mListview;
    public TradeAdapter2 mAdapter;
    private int type;
    private String[] mListNames;
    public static final int NORMAL = 0;

    /**
     * The array is loaded once and cached in mListNames. For a type other than NORMAL nothing is
     * loaded, so on a fresh instance the result is null.
     */
    private String[] getListNames() {
        switch (type) {

            case NORMAL:
                if (mListNames == null) {
                    mListNames = getResources().getStringArray(R.array.ThreeTradePurchaseQuery);
                }
                break;

        }

        return mListNames;
    }

    @Override
    public void initCategory() {
        // With no arguments, type keeps its default of 0, which is NORMAL; a bundle without the
        // "type" key also gives 0.
        Bundle arg = getArguments();
        if (arg != null) {
            type = arg.getInt("type", 0);
        }
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = (ListView) mRootView.findViewById(R.id.lv);
        // getListNames reads type, so type has to be set before the view is created for a
        // non-default list to be used.
        mAdapter = new TradeAdapter2(getActivity(), getListNames());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return mRootView;
    }


    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            // Rows are matched on their displayed child_tv text, so an entry opens a screen only
            // if its text equals ThreeTradeMenu_XJJG or ThreeTradeMenu_ZQCX exactly; any other row
            // does nothing.
            TextView titleTv = (TextView) v.findViewById(R.id.child_tv);
            Bundle b = new Bundle();
            String name_Mark = titleTv.getText().toString();
            Resources res = getResources();
            if (name_Mark.equals(res.getString(R.string.ThreeTradeMenu_XJJG))) {
                Bundle b_xj = new Bundle();
                b_xj.putString("name_Mark", name_Mark);
                // ThreeTradeTabFragmentActivity stores mark_type as its type, and 0x1005 sends
                // createFragment into its first case, which builds tables for the two DRXJCX and
                // LSXJCX titles.
                b_xj.putInt("mark_type", 0x1005);
                startActivity(ThreeTradeTabFragmentActivity.class, b_xj);
            } else if (name_Mark.equals(res.getString(R.string.ThreeTradeMenu_ZQCX))) {
                Bundle b_zq = new Bundle();
                b_zq.putString("name_Mark", name_Mark);
                // 0x1006 selects the second case in ThreeTradeTabFragmentActivity.createFragment,
                // which serves the DRZQCX and LSZQCX titles.
                b_zq.putInt("mark_type", 0x1006);
                startActivity(ThreeTradeTabFragmentActivity.class, b_zq);
            }
        }
    }
}
