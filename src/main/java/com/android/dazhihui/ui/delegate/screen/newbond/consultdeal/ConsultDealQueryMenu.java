/*
 * Shows the query sub-menu of the consult-deal flow as a list built from a string array resource.
 * A tap reads the label of the tapped row and, if it equals one of two known query names, opens
 * the consult-deal screen with that label as "name_Mark". Labels that match neither name do
 * nothing.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.consultdeal;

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
 * 新债询价交易查询目录
 */

public class ConsultDealQueryMenu  extends DelegateBaseFragment {
    public ListView mListview;
    private String[] mListNames;
    /**
     * Built once per onCreateView from the cached names.
     */
    public TradeAdapter2 mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = view.findViewById(R.id.lv);
        mAdapter = new TradeAdapter2(this.getActivity(), getListNames());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return view;
    }

    /**
     * Loads the resource array on first use and returns the same array afterwards.
     */
    private String[] getListNames() {
        if (mListNames == null) {
            mListNames = getResources().getStringArray(R.array.NewBondConsultQueryMenu);
        }
        return mListNames;
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * 按点击项的名称打开对应的查询页面
         *
         * @param v        被点击的列表项
         * @param position 位置
         */

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Matching is done on the row's displayed text rather than on position, so the labels
            // must stay equal to the two resource strings.
            TextView listText = v.findViewById(R.id.child_tv);
            String mark = listText.getText().toString();

            Bundle bundle = new Bundle();
            Resources res = getResources();
            // Both recognized labels take the same path; the target screen tells them apart by the
            // "name_Mark" value.
            if (mark.equals(res.getString(R.string.TradeQueryMenu_DRCX))) {
                bundle.putString("name_Mark", mark);
                NewBondTabFragmentActivity.startConsultDeal(getActivity(), bundle);
            } else if (mark.equals(res.getString(R.string.TradeQueryMenu_LSCX))) {
                bundle.putString("name_Mark", mark);
                NewBondTabFragmentActivity.startConsultDeal(getActivity(), bundle);
            }
        }
    }
}
