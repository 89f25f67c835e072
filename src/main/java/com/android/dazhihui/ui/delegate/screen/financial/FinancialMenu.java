/*
 * Shows the financial trading menu as a numbered list built from the tradeFinancialMenu string
 * array, and on a click opens the matching screen. The click handler strips the number prefix from
 * the row text and compares the rest with string resources; the first match decides the target
 * activity and the bundle it receives. Product subscription rows pass id_Mark
 * FINANCIAL_ID_FINANCIAL_PRODUCT with mark_type 2 and a type of subscription or purchase, while
 * most query rows pass their FinancialHelper query id with mark_type 1. The two combined query
 * rows open the tabbed activity instead, with only a name.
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

public class FinancialMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{

	private DzhHeader mCustomTitle;

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the menu; other tags are ignored.
		int i = ((Integer)v.getTag()).intValue();
		if( i == 0)
			this.finish();
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObject) {
		String titleName = this.getString(R.string.TradeMenu_Financial);
		titleObject.style = 40;
		titleObject.mTitle = titleName;
		titleObject.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.mCustomTitle = header;
	}
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Builds the layout, header and list as soon as the activity initialises.
		goToList();
	}

	public void goToList() {
		setContentView(R.layout.trade_fundmenu);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		// mCustomTitle.create calls back into createTitleObj, which sets the title from
		// TradeMenu_Financial and this activity as the header listener.
		mCustomTitle.create(FinancialMenu.this, this);

		ListView listView = findViewById(R.id.FundMenu_ListView);

		String[] menuItem = getResources().getStringArray( R.array.tradeFinancialMenu);

		// Prefixes each entry with its 1-based position, so the third entry X becomes "3.X";
		// onItemClick relies on that first dot to strip the prefix again.
		for (int i = 0; i < menuItem.length; i++) {
			menuItem[i] = (i + 1) + "." + menuItem[i];
		}
		listView.setAdapter(new TradeAdapter(this, menuItem));
		listView.setOnItemClickListener(new m_onItemClickListener());
	}

	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			TextView tvname = view.findViewById(R.id.child_tv);
			String fullName = tvname.getText().toString();
			// Takes the text after the first '.', so "3.X" yields "X", which must equal a menu
			// string resource exactly for any branch to run; a row that matches none does nothing.
			String name = fullName.substring(fullName.indexOf(".")+1);
			Bundle bundle = new Bundle();
			bundle.putString("name_Mark", name);
			// Subscription and purchase both use the product query id and mark_type 2 and differ
			// only in the type value, FINANCIAL_SCREENID_RG (2) or FINANCIAL_SCREENID_SG (1).
			if(name.equals(getResources().getString(R.string.Financial_LCRG))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_FINANCIAL_PRODUCT);
				bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCRG));
				bundle.putInt("mark_type", 2);
				bundle.putInt("type", FinancialHelper.FINANCIAL_SCREENID_RG);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_LCSG))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_FINANCIAL_PRODUCT);
				bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCSG));
				bundle.putInt("mark_type", 2);
				bundle.putInt("type", FinancialHelper.FINANCIAL_SCREENID_SG);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_LCCD))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_CANCELABLE_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_FECX))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_SHARE_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_DRCX))) {
				// These two rows pass a new bundle whose name_Mark comes from the general trade
				// query menu strings, not the row text, and no id_Mark.
				Bundle menu_bundle = new Bundle();
				menu_bundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
				startActivity(FinancialTabFragmentActivity.class, menu_bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_LSCX))) {
				Bundle menu_bundle = new Bundle();
				menu_bundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
				startActivity(FinancialTabFragmentActivity.class, menu_bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_DRWT))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_TODAY_ENTRUST_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_DRCJ))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_TODAY_DEAL_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_LSWT))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_HISTORY_ENTRUST_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_LSCJ))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_HISTORY_DEAL_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			} else if (name.equals(getResources().getString(R.string.Financial_JGD))){
				bundle.putInt("id_Mark", FinancialHelper.FINANCIAL_ID_DELIVERY_ORDER_QUERY);
				bundle.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, bundle);
			}else if(name.equals(getResources().getString(R.string.Financial_LCKH))){
				// Here mark_type is stored as a boolean, unlike the int values the
				// FinancialFragmentActivity rows use.
				bundle.putBoolean("mark_type", true);
				startActivity(OtcInstitutionGuoSheng.class,bundle);
			}else if (name.equals(getResources().getString(R.string.Financial_LCFXCP))){
			
				// This row opens the institution list with no extras.
				startActivity(OtcInstitutionList.class);
			}else if (name.equals(getResources().getString(R.string.Financial_FXCPCX))){
			
			}

		}
	}
}
