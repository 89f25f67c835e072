/*
 * Builds the tabbed margin contract extension screen: each tab name from the menu array is matched
 * against two resource strings to create either an entrust fragment or a query fragment. The first
 * time init runs, a rules dialog is shown, and a shared-preference boolean keeps it from showing
 * again. The header changes with the current tab. The first tab shows a right-side rules label.
 * Other tabs may show a card/list icon whose style is kept in queryStyle. OnChildClick flips that
 * style in SettingManager and pushes it to the visible query fragment.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 两融合约展期
 */
public class MarginContractExtensionMain extends TradeTabBaseActivity {
	private QueryStyle queryStyle;
	public View mDivider ;

	@Override
	public void init(Bundle savedInstanceState) {
		// Chosen before super.init runs: flag 8627 gets underline type 0, every other flag gets
		// type 1.
		if(DzhConstCustom.getFlag() == 8627){
			setUnderLineType(0);
		}else{
			setUnderLineType(1);
		}
		super.init(savedInstanceState);
		// The "ContractExtensionMain" key defaults to true, so the dialog appears on the first
		// open only. Saving false right after showing it suppresses it on later opens.
		if ((boolean)SharedPreferencesUtil.getInstance(MarginContractExtensionMain.this).getBoolean("ContractExtensionMain",true)){
			showDialog();
			SharedPreferencesUtil.getInstance(MarginContractExtensionMain.this).saveBoolean("ContractExtensionMain",false);
		}

        mDivider = findViewById(R.id.divide_line1);
	}

	@Override
	public void addFragments(ArrayList<Fragment> mFragments) {
		Resources res = getResources();
		String[] tabNames = getTabNames();
		// A name matching neither resource string adds no fragment, so the fragment list can be
		// shorter than the tab name array.
		for (String name : tabNames) {
			if (name.equals(res.getString(R.string.MarginContractExtensionMenu_Extension))) {
				mFragments.add(new MarginContractExtensionEntrustXC());
			}else if(name.equals(res.getString(R.string.MarginContractExtensionMenu_Query))){
				// The query fragment receives its category through the arguments bundle, here
				// 12958.
				MarginQueryFragment Fragment = new MarginQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 12958);
				Fragment.setArguments(bundle);
				mFragments.add(Fragment);
			}
		}
	}
	@Override
	public int getTabNamesArrayID() {
		return R.array.MarginContractExtensionMenu;
	}

	@Override
	public String getPageTitle() {
		return getResources().getString(R.string.MarginMenuMain_HYZQ);
	}

	@Override
	public void onViewPagerChange() {
		super.onViewPagerChange();
	}

	@Override
	public boolean OnChildClick(View view) {
		super.OnChildClick(view);
		// 点击右上角更多
		int index = (int) view.getTag();
		if (index == 3) {
			showDialog();
		} else if (index == 2) {
			SettingManager settingManager = SettingManager.getInstance();
			// Subtracting from 1 swaps a 0/1 value, so 0 becomes 1 and 1 becomes 0. The field is
			// then reread from SettingManager rather than trusted locally.
			int queryStyle = 1 - this.queryStyle.getValue();
			settingManager.setQueryStyle(queryStyle);
			this.queryStyle = settingManager.getQueryStyle();
			if (this.queryStyle == QueryStyle.ORIGINAL) {
				getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
			} else if (this.queryStyle == QueryStyle.NEW) {
				getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
			}
			// Only a query fragment can redraw as table or list; the entrust tab is left alone.
			if (getCurrentFragment() instanceof MarginQueryFragment) {
				((MarginQueryFragment) getCurrentFragment()).showTableOrListView(this.queryStyle);
			}
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
		super.createTitleObj(context, mTitleObj);
		// Position 0 is the extension tab. Its right label text depends on
		// TradeFlagHelper.isDatong8628().
		if (getmCurrentPosition() == 0) {
			mTitleObj.style = 16424;
			if(TradeFlagHelper.isDatong8628()){
				mTitleObj.mRightStr = "展期规则";
			}else{
				mTitleObj.mRightStr = "扣款规则";
			}
			
		} else {
			// Only with list switching supported does the header get the toggle icon, and this is
			// also where queryStyle is first loaded.
			if (DzhConstCustom.isSupportListSwitch()){
				//优化卡片/列表显示
				mTitleObj.style = 2088;
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL) {
					mTitleObj.mMoreDrawable = getResources().getDrawable(R.drawable.card);
				} else if (queryStyle == QueryStyle.NEW) {
					mTitleObj.mMoreDrawable = getResources().getDrawable(R.drawable.list);
				}
			 }else{
				mTitleObj.style = 40;
			}
		}
	}
	private void showDialog(){
		BaseDialog dialog = new BaseDialog();
		if (TradeFlagHelper.isDatong8628()) {
			dialog.setTitle("合约展期规则");
		} else {
			dialog.setTitle("合约展期结息扣款规则");
		}

		// Content is chosen by flag. Flag 8627 replaces both title and content with values parsed
		// from stored JSON.
		if (DzhConstCustom.getFlag() == 8628) {
			dialog.setContent(this.getString(R.string.margin_contract_tip1));
		} else if (DzhConstCustom.getFlag() == 8624) {
			dialog.setContent(getString(R.string.nanjing_margin_contract_tip1));
		}else if (DzhConstCustom.getFlag() == 8627){
			dealDispose(dialog);
		} else if (TradeFlagHelper.isCaida8646()) {
			dialog.setContent(getString(R.string.caida_margin_contract_tip1));
		}else {
			dialog.setContent(this.getResources().getString(R.string.margin_contract_tip));
		}
		dialog.setConfirm("知道了", null);
		// The dialog cannot be cancelled, so it closes through the "知道了" confirm button.
		dialog.setCancelable(false);
		dialog.show(MarginContractExtensionMain.this);
	}

	private void dealDispose(BaseDialog dialog){
		String content="";
		String title ="";
		// Expected shape: an array whose first object has data.lrhyzq[0] holding flag_id (used as
		// the title) and info (used as the content).
		String sharesString = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
		try {
			//解析合约展期提示内容
			JSONArray json = new JSONArray(sharesString);
			JSONObject Jsonobject = json.getJSONObject(0);
			JSONObject Data = Jsonobject.getJSONObject("data");
			JSONArray hyzqArray = Data.getJSONArray("lrhyzq");
			title = hyzqArray.getJSONObject(0).getString("flag_id");
			content = hyzqArray.getJSONObject(0).getString("info");
			// Both setters run only after both fields parse. A missing key, an empty array or a
			// null string throws first, which leaves the title from showDialog and no content set
			// here.
			dialog.setTitle(title);
			dialog.setContent(content);
		}catch (Exception e){

		}
	}
}
