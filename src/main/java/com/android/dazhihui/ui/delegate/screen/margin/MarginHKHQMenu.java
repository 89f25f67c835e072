/*
 * An activity that shows a margin sub-menu as a list and opens a different screen for each row.
 * The intent extra "mark_type" picks the rows: "0" loads the MarginHKHQMenu array, and "1" loads
 * the MarginSettingsMenu array, with a trade-setting row added when
 * TradeHelper.isMarketMainboardTransformation() is true. Clicks are sent on by the text shown in
 * the row, not by position. The extras are read before the header is created, so the title from
 * "name_Mark" is already in mTitle when createTitleObj hands it to the header.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeSettingActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.ArrayUtils;
import com.torvetor.trade.pswchange.PswChangeActivity;

import torvetor.util.constant.TradeBussinessTypeEnum;

/*兼容港股行情两融菜单*/
public class MarginHKHQMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	/**
	 * Row labels for the adapter. They are filled in initData only when type is "0" or "1".
	 */
	private String[] listName;
	private DzhHeader mHeader;
	private String mTitle;
	/**
	 * Kept as "0" when the intent carries no extras, which selects the MarginHKHQMenu array.
	 */
	private String type = "0";
	private	ListView mListView;

	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		// The layout must be set before findViews looks up the header and list ids.
		setContentView(R.layout.trade_margin_special_menu);
		findViews();
		initData();
	}

	private void findViews() {
		mHeader = (DzhHeader) findViewById(R.id.header);

		mListView = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		Bundle bunde = getIntent().getExtras();
		if (bunde != null) {
			// The default title is used only when extras exist but lack the key. With no extras at
			// all, mTitle stays null.
			mTitle = bunde.getString("name_Mark", getString(R.string.MarginMenuMain_HKHQ));
			type = bunde.getString("mark_type", "0");
		}
		// This runs after mTitle is read, because this activity is passed in as the title creator
		// that supplies mTitle.
		mHeader.create(this, this);
		if(type.equals("0")) {
			if (listName == null) {
				listName = getResources().getStringArray(
						R.array.MarginHKHQMenu);
			}
		}else if(type.equals("1")) {
			// When the flag is set, the settings array gets one more row at the end. For example,
			// a settings array of 3 rows becomes 4 rows, and the fourth is the
			// TradeMenu_Trade_Setting label, which the click listener sends to
			// TradeSettingActivity.
			if(TradeHelper.isMarketMainboardTransformation()){
				String[] tempListName = getResources().getStringArray(R.array.MarginSettingsMenu);
				if(null != tempListName){
					listName = ArrayUtils.add(tempListName, new String[]{getResources().getString(R.string.TradeMenu_Trade_Setting)});
				}
			}else if(listName == null){
				listName = getResources().getStringArray(
						R.array.MarginSettingsMenu);
			}
		}
		mListView.setAdapter(new TradeAdapter2(MarginHKHQMenu.this, listName));
		mListView.setOnItemClickListener(new onMyItemClickListener());

	}

	public class onMyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long id) {
			// Matching is done on the displayed label, so each row's text must equal one of the
			// string resources below exactly. A row whose text matches none of them does nothing.
			String strGnName = ((TextView)arg1.findViewById(R.id.child_tv)).getText().toString();
			Bundle bunde = new Bundle();
				if(strGnName.equals(getResources().getString(	R.string.MarginMenuMain_XJHK))){
					// MarginCommonScreen2 chooses one of four variants from the pair mode 2 or 3
					// and type 0 or 1.
					bunde.putInt("mode", 2);
					bunde.putInt("type", 0);
					startActivity(MarginCommonScreen2.class,bunde);
				}else if(strGnName.equals(getResources().getString(R.string.MarginMenuMain_MQHK))){
					bunde.putInt("mode", 2);
					bunde.putInt("type", 1);
					startActivity(MarginCommonScreen2.class,bunde);
				}else if(strGnName.equals(getResources().getString(	R.string.MarginMenuMain_XQHH))){
					bunde.putInt("mode", 3);
					bunde.putInt("type", 0);
					startActivity(MarginCommonScreen2.class,bunde);
				}else if(strGnName.equals(getResources().getString(R.string.MarginMenuMain_MQHQ))){
					bunde.putInt("mode", 3);
					bunde.putInt("type", 1);
					startActivity(MarginCommonScreen2.class,bunde);
				}else if(strGnName.equals(getResources().getString(
						R.string.TradeMenu_Appropriateness))){
					// The fixed flag value 8650 sends the user to RiskAbilityQuery instead of
					// AppropriatenessMenu.
					if (DzhConstCustom.getFlag() == 8650) {
						startActivity(RiskAbilityQuery.class);
					} else {
						startActivity(AppropriatenessMenu.class);
					}
				}else if(strGnName.equals(getResources().getString(R.string.MarginMenuMain_XGZJMM))){
					// The enum is passed as a Serializable under "type", unlike the int "type"
					// used for MarginCommonScreen2.
					bunde.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL);
					startActivity(PswChangeActivity.class,bunde);
				}else if(strGnName.equals(getResources().getString(R.string.TradeMenu_Trade_Setting))){
					startActivity(TradeSettingActivity.class);
				}
		}

	}
	@Override
	public boolean OnChildClick(View v) {
		// Header children carry an Integer tag. Tag 0 closes the screen, and other tags are
		// ignored.
		int flag = (Integer) v.getTag();
		switch (flag) {
		case 0:
			finish();
			break;
		}
		return false;
	}


	@Override
	public void changeLookFace(LookFace mFace) {
		super.changeLookFace(mFace);
		mHeader.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader head) {
		// Replaces the header found in findViews with the one handed back to this creator.
		mHeader = head;
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.TitleObjects mObj) {
		String title = mTitle;
		mObj.style = 40;
		mObj.mTitle = title;
		mObj.mListener = this;
	}

}
