/*
 * Fragment that lists bank menu entries from the TradeYZZZ string array and opens the matching
 * screen when one is tapped. onCreateView inflates the layout, hides its header bar and calls
 * goToList, which fills the list through TradeAdapter. A tap strips the text up to the first dot,
 * and select compares the rest with string resources to choose the screen.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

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

public class BankMoreMenu extends DelegateBaseFragment {
	private ListView mListView;
	private String[] listName;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.trade_fundmenu, container, false);
		mListView = (ListView) v.findViewById(R.id.FundMenu_ListView);
		v.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);
		goToList();
		return v;
	}

	private String[] getListNames() {
		Resources mResources = getResources();
		// The array is loaded once and cached in listName, so later calls return that same array.
		if (listName == null) {
			listName = mResources.getStringArray(R.array.TradeYZZZ);
		}
		return listName;
	}

	// 跳转到ListView
	public void goToList() {
		listName = getListNames();
		int length = listName.length;
		for (int i = 0; i < length; i++) {
			listName[i] = listName[i];
		}
		mListView.setAdapter(new TradeAdapter(getActivity(), listName));
		mListView.setOnItemClickListener(new m_onItemClickListener());
	}

	public class m_onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			TextView mTextView = (TextView) v.findViewById(R.id.child_tv);
			String name = mTextView.getText().toString();
			// Drops everything up to and including the first dot, so "2.Name" becomes "Name"; with
			// no dot, indexOf gives -1 and the whole text is kept.
			name = name.substring(name.indexOf(".") + 1);
			select(name);
		}
	}

	/**
	 * A name that matches no resource opens nothing. The two flow-record entries each pass
	 * BankQueryActivity their 12098 or 12096 query id as id_Mark, mark_type 1, and the entry title
	 * as name_Mark.
	 */
	public void select(String name) {
		Bundle b = new Bundle();
		Resources mResources = getResources();
		if (name.equals(mResources.getString(R.string.HZ_ZJZHMX))) {
			startActivity(CapitalAccountDetail.class);
		} else if(name.equals(mResources.getString(R.string.HZ_ZJGJ))){
			startActivity(BankCapitalMerge.class);
		} else if(name.equals(mResources.getString(R.string.HZ_ZJDB))){
			startActivity(BankCapitalTransfer.class);
		} else if(name.equals(mResources.getString(R.string.HZ_DRDBLS))){
			b.putInt("id_Mark", BankHelper.ID_QUE_12098_DRNZLS);
			b.putInt("mark_type", 1);
			b.putString("name_Mark", mResources.getString(R.string.HZ_DRDBLS));
			startActivity(BankQueryActivity.class, b);
		} else if(name.equals(mResources.getString(R.string.HZ_LSDBLS))){
			b.putInt("id_Mark", BankHelper.ID_QUE_12096_LSNZLS);
			b.putInt("mark_type", 1);
			b.putString("name_Mark",mResources.getString(R.string.HZ_LSDBLS));
			startActivity(BankQueryActivity.class, b);
		}
	}
}
