/*
 * Shows the financial query menu. It builds a numbered list from a string-array resource. Tapping
 * a row strips the number off again, compares the text with named string resources and opens the
 * matching screen, passing its parameters in a Bundle. init calls goToList, which sets the layout,
 * attaches the DzhHeader and installs m_onItemClickListener, and the header's back button, tagged
 * 0, closes the activity. The row text is the only link between building the list and handling a
 * tap, so an entry navigates only if its label equals one of the compared resource strings.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionList;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 查询
 *
 */
public class FinancialSearchMenu extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	/**
	 * Header bar, set by getTitle and again in goToList, and repainted in changeLookFace.
	 */
	private DzhHeader mCustomTitle;

	@Override
	public boolean OnChildClick(View view) {
		// Each header child carries an Integer tag. Only tag 0 is handled and any other tag does
		// nothing; false is returned in every case.
		int tagObjValue = (Integer) view.getTag();
		if (tagObjValue == 0) {
			finish(); // 标题栏左边【返回】按钮
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 40; // 标题样式
		titleObjects.mTitle = "查询"; // 标题文字
		// Routes header clicks back to OnChildClick.
		titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.mCustomTitle = header;
	}
	
	public void goToList() {

		// The layout must be set before findViewById can find the header and list, and create gets
		// this activity as both its context and its title creator.
		setContentView(R.layout.trade_fundmenu);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(FinancialSearchMenu.this, this);

		ListView listView = findViewById(R.id.FundMenu_ListView);
		String[] array = getResources().getStringArray(
				R.array.FinancialSearchMenu);
		// Prefixes a 1-based index, so entry 0 "A" becomes "1.A". The click handler strips this
		// prefix again, so both places must keep the same "n." format.
		for (int i = 0; i < array.length; i++) {
			array[i] = (i + 1) + "." + array[i];
		}
		TradeAdapter adapter = new TradeAdapter(FinancialSearchMenu.this, array);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new m_onItemClickListener());
	}

	/**
	 * Dispatches by label rather than by position, so reordering the string array keeps each
	 * entry's target.
	 */
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tView = view.findViewById(R.id.child_tv);
			String name = tView.getText().toString();
			// Drops everything up to and including the first dot, so "3.X" gives "X". Without a
			// dot, indexOf returns -1 and substring(0) keeps the whole text.
			int index = name.indexOf(".");
			name = name.substring(index + 1);
			Bundle bundle = new Bundle();
			// Default name for the branches that reuse this bundle. Some branches overwrite it
			// with the same resource text.
			bundle.putString("name_Mark", name);
			if (name.equals(getResources().getString(R.string.Financial_LCRG))) {  //理财认购
				// FinancialFragmentActivity receives id_Mark, mark_type and type. Subscription and
				// purchase share id 12604 and differ only in type, 2 here versus 1 below.
				bundle.putInt("id_Mark",12604);
				bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCRG));
				bundle.putInt("mark_type",2);
				bundle.putInt("type",2);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_LCSG))) {   //理财申购
				bundle.putInt("id_Mark",12604);
				bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCSG));
				bundle.putInt("mark_type",2);
				bundle.putInt("type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			}else if(name.equals(getResources().getString(R.string.Financial_LCCD))){  //理财撤单
				bundle.putInt("id_Mark",12616);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			}else if(name.equals(getResources().getString(R.string.Financial_FECX))){ //份额查询
				bundle.putInt("id_Mark",12610);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_DRCX))) {
				// A fresh Bundle carries only the TradeQueryMenu title to the tab activity,
				// without id_Mark or mark_type.
				Bundle bundle2 = new Bundle();
				bundle2.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
				startActivity(FinancialTabFragmentActivity.class,bundle2);
			} else if(name.equals(getResources().getString(R.string.Financial_LSCX))) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
				startActivity(FinancialTabFragmentActivity.class,bundle2);
			} else if(name.equals(getResources().getString(R.string.Financial_DRWT))){ //当日委托
				bundle.putInt("id_Mark",12614);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_DRCJ))){  //当日成交
				bundle.putInt("id_Mark", 12624);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			}  else if(name.equals(getResources().getString(R.string.Financial_LSWT))){  //历史委托
				bundle.putInt("id_Mark", 12618);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_LSCJ))){  //历史成交
				bundle.putInt("id_Mark", 12626);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_JGD))){  //结果单查询
				bundle.putInt("id_Mark",12620);
				bundle.putInt("mark_type",1);
				startActivity(FinancialFragmentActivity.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_LCKH))){
				// Here mark_type is a boolean, unlike the int passed to FinancialFragmentActivity.
				bundle.putBoolean("mark_type",true);
				startActivity(OtcInstitutionGuoSheng.class,bundle);
			} else if(name.equals(getResources().getString(R.string.Financial_LCFXCP))){ //理财风险测评
				// Opens with no extras.
				startActivity(OtcInstitutionList.class);
			} else if(name.equals(getResources().getString(R.string.Financial_FXCPCX))){ //风险测评查询
			}
		}

	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Builds the whole screen after the base init has run.
		goToList();
	}

}
