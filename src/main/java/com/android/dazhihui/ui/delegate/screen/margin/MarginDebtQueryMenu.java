/*
 * Shows a list of margin debt query names and opens MarginQueryActivity with the matching query
 * id. init calls goToList, which inflates the layout, creates the header and fills the list from a
 * string array. A tapped row's text loses its leading number prefix, and select maps the remaining
 * label to an "id_Mark" request id. The header's tag-0 child closes the screen.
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MarginDebtQueryMenu extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator{
	public String[] mListNames;
	private DzhHeader mCustomTitle;

	/**
	 * The string array is loaded once and cached in mListNames for later calls.
	 */
	private String[] getListNames() {
		if (mListNames == null)
			mListNames = getResources().getStringArray(R.array.MarginDebtQueryMenu);
		return mListNames;
	}
	
	@Override
	public boolean OnChildClick(View v){
		// Only the tag-0 header child does anything, and it ends the activity. The false return is
		// passed back to the header unchanged.
		int id = (Integer)v.getTag();
		if(id == 0){
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		// mCustomTitle is assigned in goToList or getTitle, so this relies on init having run
		// first.
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context,DzhHeader.TitleObjects obj){
		String title = getString(R.string.MarginCommonQueryMenu_HYCX);
		obj.style = 40;
		obj.mTitle = title;
		obj.mListener = this;
	}

	public void goToList() {
		setContentView(R.layout.trade_margin_debt_menu);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		ListView lv = findViewById(R.id.lv);
		lv.setAdapter(new TradeAdapter2(this, getListNames()));
		lv.setOnItemClickListener(new m_onItemClickListener());
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		goToList();
	}
    
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View conventView, int position, long id) {
			String s1 = ((TextView) conventView.findViewById(R.id.child_tv)).getText().toString();
			// The text after the first "." is used, for example "1.name" becomes "name". With no
			// "." indexOf gives -1, so the whole text is kept.
			String conventString = s1.substring(s1.indexOf(".") + 1);
			select(conventString);
		}
	}
	
	/**
	 * Labels are compared with localized resource strings, so list texts must match them exactly.
	 * A label that matches nothing starts no activity. Every match sends mark_type 1 and the label
	 * as name_Mark, differing only in id_Mark.
	 */
	public void select(String value){
		Bundle data = new Bundle();
		if(value.equals(getString(R.string.MarginDebtQueryMenu_WLJRZFZ))){
			data.putInt("id_Mark", 12126);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
		else if(value.equals(getString(R.string.MarginDebtQueryMenu_WLJRQFZ))){
			data.putInt("id_Mark", 12028);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
		else if(value.equals(getString(R.string.MarginDebtQueryMenu_YLJRZFZ))){
			data.putInt("id_Mark", 12322);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
		else if(value.equals(getString(R.string.MarginDebtQueryMenu_YLJRQFZ))){
			data.putInt("id_Mark", 12324);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
		else if(value.equals(getString(R.string.MarginCommonQueryMenu_FZBDLS))){
			data.putInt("id_Mark", 12320);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
		else if(value.equals(getString(R.string.MarginCommonQueryMenu_DRFZCX))){
			data.putInt("id_Mark", 12240);
			data.putInt("mark_type", 1);
			data.putString("name_Mark",value);
			startActivity(MarginQueryActivity.class, data);
		}
	}
	
}
