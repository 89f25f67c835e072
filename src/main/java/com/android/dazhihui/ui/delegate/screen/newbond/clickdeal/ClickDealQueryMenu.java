/*
 * Lists query menu entries read from the NewBondClickQueryMenu string array, using TradeAdapter2.
 * A tap reads the tapped row's text and compares it with the TradeQueryMenu_DRCX and
 * TradeQueryMenu_LSCX strings. Either match opens NewBondTabFragmentActivity's click-deal screen,
 * passing the label under "name_Mark"; any other label does nothing.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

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
 * 点击成交-查询菜单界面
 */
public class ClickDealQueryMenu extends DelegateBaseFragment {

    public ListView mListview;
    public TradeAdapter2 mAdapter;
    private String[] mListNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        mListview = view.findViewById(R.id.lv);
        mAdapter = new TradeAdapter2(getActivity(), getListNames());
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new m_onItemClickListener());
        return view;
    }

    /**
     * 根据配置文件内容自动生成
     *
     * @return -NewBondClickQueryMenu
     */
    private String[] getListNames() {
        // The array is loaded from resources once and cached for later calls.
        if (mListNames == null) {
            mListNames = getResources().getStringArray(R.array.NewBondClickQueryMenu);
        }
        return mListNames;
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is matched by its displayed text rather than by its position, so reordering
            // the array does not change which entries open the screen.
            String tv = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle b = new Bundle();
            Resources resources = getResources();
            if (tv.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                b.putString("name_Mark", tv);
                NewBondTabFragmentActivity.startClickDeal(getActivity(), b);
            } else if (tv.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                b.putString("name_Mark", tv);
                NewBondTabFragmentActivity.startClickDeal(getActivity(), b);
            }
        }
    }
}
