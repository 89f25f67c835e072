/*
 * Shows a numbered menu of query entries read from a string array, and opens the matching query
 * screen when an entry is tapped. The click handler reads the row text, drops the number prefix up
 * to the first dot and passes the rest to select, which compares it with resource strings. Two
 * entries open FundTabFragmentActivity with a name_Mark that decides its tab set. The third opens
 * FundFragmentActivity with fixed id and type extras. The header is set up through createTitleObj,
 * and clicking its child tagged 0 finishes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FundSearchMenu extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private DzhHeader mCustomTitle;

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		goToList();
	}

	private String[] listName;

	private String[] getListNames() {
		// The array is loaded once and cached; goToList then writes the number prefixes into these
		// cached entries in place.
		if (listName == null) {
			listName = getResources().getStringArray(R.array.FundNewSearchMenu);
		}
		return listName;
	}

	public void goToList() {
		setContentView(R.layout.trade_fundmenu);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		ListView ListView_Menu = findViewById(R.id.FundMenu_ListView);
		listName = getListNames();
		for (int i = 0; i < listName.length; i++) {
			// Example: the entry at index 0 becomes "1." followed by its name, and the click
			// handler depends on that first dot to get the name back.
			listName[i] = (i + 1) + "." + listName[i];
		}
		TradeAdapter tradeAdapter = new TradeAdapter(this, listName);
		ListView_Menu.setAdapter(tradeAdapter);
		ListView_Menu.setOnItemClickListener(new m_onItemClickListener());

	}

	public class m_onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			TextView showtv = view.findViewById(R.id.child_tv);
			String name = showtv.getText().toString();
			// Cutting after the first dot keeps any later dots in the name; if the text has no
			// dot, indexOf gives -1 and the whole string is used.
			String idName = name.substring(name.indexOf(".") + 1);
			select(idName);
		}
	}

	public void select(String str) {
		Resources resources = getResources();
		// Text that matches none of the three resource strings starts nothing.
		if (str.equals(resources.getString(R.string.FundNewSearchMenu_DRCX))) {
			Bundle bundle = new Bundle();
			bundle.putString("name_Mark",
					resources.getString(R.string.TradeQueryMenu_DRCX));
			startActivity(FundTabFragmentActivity.class, bundle);
		} else if (str.equals(resources.getString(R.string.FundNewSearchMenu_LSCX))) {
			Bundle bundle = new Bundle();
			bundle.putString("name_Mark",
					resources.getString(R.string.TradeQueryMenu_LSCX));
			startActivity(FundTabFragmentActivity.class, bundle);
		} else if (str.equals(resources.getString(R.string.FundNewSearchMenu_JJZJCX))){
			Bundle bundle = new Bundle();
			bundle.putInt("id_Mark",11926);
			bundle.putInt("mark_type",34);
			bundle.putString("name_Mark","基金账户查询");
			startActivity(FundFragmentActivity.class,bundle);
		}
	}

	@Override
	public void createTitleObj(Context cxt, DzhHeader.TitleObjects objs) {
		objs.style = 40;
		objs.mTitle = "查询";
		objs.mListener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Every header child must carry an Integer tag; only tag 0 is handled, and false is
		// returned in every case.
		int index = (Integer) v.getTag();
		switch (index) {
			case 0:
				finish();
				break;
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

}
