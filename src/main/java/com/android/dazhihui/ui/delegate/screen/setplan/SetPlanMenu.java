/*
 * Shows the fixed-investment plan menu and sends each tapped entry to its trade or query screen.
 * init loads the layout and binds the header to this activity as title creator and click listener.
 * It then fills the list from the SetPlanMenu string array, numbering each entry. The item
 * listener strips that number off the tapped text and compares the rest with string resources to
 * pick the target activity and its bundle extras. Tapping the header child tagged 0 closes the
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class SetPlanMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	
	/**
	 * Header bar, set by getTitle and again from the layout in init; changeLookFace uses it, so
	 * init must run first.
	 */
	private DzhHeader mCustomTitle;
	
	/**
	 * Menu labels after init has prefixed them with their numbers.
	 */
	private String[] listNameSetPlan;
	
	/** 左边头按钮点击事件 */
	@Override
	public boolean OnChildClick(View v) {
		// Only the child tagged 0, the left header button, finishes the activity; the method
		// returns false in every case.
		if ((Integer) v.getTag() == 0) {
			this.finish();
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace lookFaceId) {
		super.changeLookFace(lookFaceId);
		mCustomTitle.changeLookFace();
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = getString(R.string.TradeMenu_SetPlan);
		// Routes header clicks back to OnChildClick.
		obj.mListener = this;
	}
	
	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		// This lookup replaces any header handed over earlier by getTitle.
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
		listNameSetPlan = getResources().getStringArray(R.array.SetPlanMenu);
		// Adds a 1-based number to each label, so a first label X becomes "1.X"; onItemClick
		// removes this prefix again.
		for (int i = 0; i < listNameSetPlan.length; i++) {
			listNameSetPlan[i] = (i + 1) + "." + listNameSetPlan[i];
		}

		TradeAdapter adapter = new TradeAdapter(this, listNameSetPlan);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new m_onItemClickListener());
	}
	
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The target is chosen from the row's displayed text, not from position, so matching
			// depends on the labels equalling the string resources below.
			String nameMark = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			
			// Cuts after the first dot, so "1.X" gives "X". A dot inside the label itself is kept,
			// because only text up to the first dot is removed. With no dot, indexOf gives -1 and
			// the whole text is kept.
			nameMark = nameMark.substring(nameMark.indexOf(".") + 1);
			Bundle mBundle = new Bundle();
			mBundle.putString("name_Mark", nameMark);
			// Query entries pass their function number as id_Mark and mark_type 1 to
			// SetPlanQueryActivity. Text matching no branch starts nothing.
			if (nameMark.equals(getString(R.string.SP_CPXXCX))) {
				mBundle.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_PRODUCT_QUERY);
				mBundle.putInt("mark_type", 1);
				mBundle.putString("name_Mark", nameMark);
				startActivity(SetPlanQueryActivity.class, mBundle);
			}else if(nameMark.equals(getString(R.string.SP_RG))){
				// Trade entries pass only a screenId, which tells SetPlanEntrust which of the
				// three operations to show.
				mBundle.putInt("screenId", SetPlanManager.SCREEN_SETPLAN_SUBSCRIPTION);//认购
				startActivity(SetPlanEntrust.class, mBundle);
			}else if(nameMark.equals(getString(R.string.SP_SG))){
				mBundle.putInt("screenId", SetPlanManager.SCREEN_SETPLAN_APPLY_FOR_PURCHASE);//申购
				startActivity(SetPlanEntrust.class, mBundle);
			}else if(nameMark.equals(getString(R.string.SP_SH))){
				mBundle.putInt("screenId", SetPlanManager.SCREEN_SETPLAN_REDEEM);//赎回
				startActivity(SetPlanEntrust.class, mBundle);
			}else if (nameMark.equals(getString(R.string.SP_FECX))){			
				// The share screen gets only name_Mark.
				startActivity(SetPlanCaptialShare.class, mBundle);
			}else if(nameMark.equals(getString(R.string.SP_DRWTCX))){
				mBundle.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_DAY_ORDER_QUERY);
				mBundle.putInt("mark_type", 1);
				mBundle.putString("name_Mark", nameMark);
				startActivity(SetPlanQueryActivity.class, mBundle);
			}else if(nameMark.equals(getString(R.string.SP_LSWTCX))){
				mBundle.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_ORDER_QUERY);
				mBundle.putInt("mark_type", 1);
				mBundle.putString("name_Mark", nameMark);
				startActivity(SetPlanQueryActivity.class, mBundle);
			}else if (nameMark.equals(getString(R.string.SP_WTCJCX))){
				mBundle.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_TRADE_QUERY);
				mBundle.putInt("mark_type", 1);
				mBundle.putString("name_Mark", nameMark);
				startActivity(SetPlanQueryActivity.class, mBundle);
			}else if (nameMark.equals(getString(R.string.SP_CD))){
				mBundle.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_CANCELLATION);
				mBundle.putInt("mark_type", 1);
				mBundle.putString("name_Mark", nameMark);
				startActivity(SetPlanQueryActivity.class, mBundle);
			}else if (nameMark.equals(getResources().getString(R.string.ElectronContractMenu_DZHTKCDCX))) {
				mBundle.putInt("id_Mark", 12440);
				mBundle.putString("name_Mark", nameMark);
				mBundle.putBoolean("cancel_Mark", true);
				startActivity(ElectronContractQuiry.class, mBundle);
			}else if (nameMark.equals(getResources().getString(R.string.ElectronContractMenu_DZHTLSCX))){
				mBundle.putInt("id_Mark", 12438);
				mBundle.putString("name_Mark", nameMark);
				startActivity(ElectronContractQuiry.class, mBundle);
			}else if (nameMark.equals(getResources().getString(R.string.CashBaoMenu_DZQMHDS))){
				// The two CashBaoQuirys entries differ in str1026, "0" here and "5" below.
				mBundle.putInt("id_Mark", 12376);
				mBundle.putString("str1026", "0");
				mBundle.putString("name_Mark", nameMark);
				startActivity(CashBaoQuirys.class, mBundle);
			}else if (nameMark.equals(getResources().getString(R.string.ElectronContractMenu_GNDZQYCX))){
				mBundle.putInt("id_Mark", 12382);			
				mBundle.putString("str1026", "5");
				mBundle.putString("name_Mark", nameMark);
				startActivity(CashBaoQuirys.class, mBundle);
			}
			
		}
	}

}
