/*
 * Lists the overflow bond business menu entries passed under moremenu, and opens
 * BondBusinessFragmentActivity for the two entries it recognises. onCreateView inflates the list
 * layout and hides its top bar, and only then calls goToList, which needs mListView to be set. A
 * tap strips any prefix up to the first dot from the label and hands the rest to select.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

import java.util.ArrayList;

public class BondBusinessMoreFragment extends DelegateBaseFragment {

    private ListView mListView;
    private  String[] listName;

    public void goToList () {
        // 获取下拉list数据
        Bundle bundle = getArguments();
        ArrayList<String> moreNames = new ArrayList<>();
        if (bundle != null) {
            moreNames = bundle.getStringArrayList("moremenu");
        }
        // With an empty list, no adapter or click listener is set, so the list stays blank.
        if (moreNames.size() > 0) {
            listName = new String[moreNames.size()];
            for (int i = 0; i < moreNames.size(); i++) {
                listName[i] = moreNames.get(i);
            }
            mListView.setAdapter(new TradeAdapter(getActivity(), listName));
            mListView.setOnItemClickListener(new m_onItemClickListener());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_fundmenu, container, false);
        mListView = (ListView) view.findViewById(R.id.FundMenu_ListView);
        view.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);

        goToList();
        return view;
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            String name = ((TextView) arg1.findViewById(R.id.child_tv))
                    .getText().toString();
            // Everything up to and including the first dot is dropped, so "3.Name" becomes "Name".
            // Without a dot, indexOf gives -1, so the whole label is kept.
            String value = name.substring(name.indexOf(".") + 1);
            select(value);

        }
    }

    public void select(String name) {
        Bundle bundle = new Bundle();
        Resources res = getResources();
        // name_Mark carries the stripped label to the opened screen in both cases. A label
        // matching neither string opens nothing.
        bundle.putString("name_Mark", name);
        if (name.equals(res.getString(R.string.BondBusinessMenu_ZYNHG))) {
            // The ZYNHG entry passes a type and mark_type 2. The ZYKCX entry below passes
            // mark_type 1 and a category, but no type.
            bundle.putInt("type", BondBusinessTabActivity.TYPE_ZYNHG);
            bundle.putInt("mark_type", 2);
            startActivity(BondBusinessFragmentActivity.class, bundle);
        } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYKCX))) {
            // 质押库存即可质押债券查询
            bundle.putInt("mark_type", 1);
            bundle.putInt("category", BondBusinessTabActivity.CATEGORY_BOND_ZYKCX);
            startActivity(BondBusinessFragmentActivity.class, bundle);
        }
    }
}
