/*
 * Opens the repurchase main screen as a single fragment with category 12190 and gives its header a
 * right button whose action depends on the flag. Flag 8635 shows a settings icon that opens
 * OfferRepurchaseSetting; every other flag shows a question icon that opens the help page in
 * BrowserActivity.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class OfferRepurchaseMain extends TradeBaseFragmentActivity {
	private final String infoUrl = "http://help.example:8901/buyback/buyback.html";

	@Override
	public BaseFragment createFragment(int entryId) {
		Bundle bundle = new Bundle();
		OfferRepurchaseMainFragment mFragment = new OfferRepurchaseMainFragment();
		bundle.putInt("category", 12190);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 8232;
		obj.mTitle = title;
		obj.mListener = this;
		
		if(DzhConstCustom.getFlag() == 8635 ){
			obj.mRightDrawable = getResources().getDrawable(R.drawable.push_setting);
			
		}else{
			obj.mRightDrawable = getResources().getDrawable(R.drawable.offer_question);
		}
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 is the back button and 3 the right button. The flag test here must match the one
		// in createTitleObj so that the icon and its action agree.
		int flag = (Integer) v.getTag();
		if (flag == 0) {
			finish();
		} else if (flag == 3) {
			if(DzhConstCustom.getFlag() == 8635 ){
				startActivity(OfferRepurchaseSetting.class);
			}else{
				// 网页提示信息
				Bundle bd = new Bundle();
				bd.putString("nexturl", infoUrl);
				startActivity(BrowserActivity.class, bd);
			}
		}
		return false;
	}

}
