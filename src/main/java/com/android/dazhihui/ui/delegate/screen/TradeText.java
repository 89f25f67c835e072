/*
 * Displays the string passed in the launching intent under "str" as white text of size 20, under a
 * header with a fixed title. Pressing the search key opens the stock search screen.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.home.search.SearchStockActivity;

public class TradeText extends BaseActivity{
	
	private DzhHeader mTitleView;
	private TextView estr;
	private String str = null;
	@Override
	public void init(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. If the "str" key is missing, str stays null and
		// the TextView keeps its layout text.
		str = extras.getString("str");
		setContentView(R.layout.trade_text);
		mTitleView = ((DzhHeader)findViewById(R.id.addTitle));
		mTitleView.setTitle("详细信息");
		estr = (TextView)findViewById(R.id.show);
		if(str!=null){
			estr.setText(str);
		}
		estr.setTextSize(20);
		estr.setTextColor(Color.WHITE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // search key opens stock search
	    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	    	
	    	startActivity(SearchStockActivity.class);
	    }
	    // Calls super even after starting the search, so the default key handling still runs for
	    // every key.
	    return super.onKeyDown(keyCode,event);
	}

}
