/*
 * Routes one screen of the repurchase trade menu: the title string picked from the menu chooses a
 * fragment and the request category it is given. The header's right button switches the query
 * fragments between two display styles. The hold screen is the one exception to that switch:
 * createTitleObj gives it the plain header, and showPage clears its right icon after each page
 * change. The current style lives in queryStyle and is saved through SettingManager, so the
 * toggle, the icon and the fragment's view stay in step.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class OfferRepurchaseFragmentActivity extends TradeBaseFragmentActivity {
	@Override
	public BaseFragment createFragment(int entryId) {
		Bundle bundle = new Bundle();
		TradeTableBaseFragment f = null;
		// Each branch compares the activity title with a menu string. The hold entry gets category
		// 12410, which its fragment checks when formatting rate fields. A title that matches no
		// branch returns null.
		if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_CC))) {
			f = new OfferRepurchaseHoldFragment();
			bundle.putInt("category", 12410);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_CD))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12286);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_ZYQMXCX))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12210);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_ZDZQHYCX))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12194);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_YYTQZZCX))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12418);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCX))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12340);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCX))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12290);
			// Both history entries share category 12290, so the name_Mark value passed with it is
			// the only argument that differs between them.
			bundle.putString("name_Mark", title);
			f.setArguments(bundle);
		} else if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCJ))) {
			f = new OfferRepurchaseQueryFragment();
			bundle.putInt("category", 12290);
			bundle.putString("name_Mark", title);
			f.setArguments(bundle);
		}
		return f;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		// Style 8232 with a right icon is used only when list switching is supported and the
		// screen is not the hold entry. The icon is card while the style is ORIGINAL and list
		// otherwise.
		if (DzhConstCustom.isSupportListSwitch() && !title.equals(getResources().getString(R.string.OfferRepurchaseMenu_CC))) {
			obj.style = 8232;
			if (queryStyle == QueryStyle.ORIGINAL) {
				obj.mRightDrawable = getResources().getDrawable(R.drawable.card);
			} else {
				obj.mRightDrawable = getResources().getDrawable(R.drawable.list);
			}
		} else {
			obj.style = 40;
		}
		obj.mTitle = title;
		obj.mListener = this;
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// The tag is cast straight to Integer. Tag 0 is the back button and 3 is the right button;
		// other tags do nothing.
		int flag = (Integer) v.getTag();
		if (flag == 0) {
			finish();
		} else if (flag == 3) {
			// With style values 0 and 1, 1 - value flips between them. The style is read back from
			// SettingManager so the field matches what was saved before the icon and the current
			// table fragment are updated.
			SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				header.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				header.setRightImage(getResources().getDrawable(R.drawable.list));
			}
			if (mCurrentFragment != null && mCurrentFragment instanceof TradeTableBaseFragment) {
				((TradeTableBaseFragment) mCurrentFragment).showTableOrListView(queryStyle);
			}
		}
		return false;
	}
	
	@Override
	public void showPage(int pageNo) {
		super.showPage(pageNo);
		if (DzhConstCustom.isSupportListSwitch()) {
			// Once the page is shown, the icon is set from the fragment now current: none for the
			// hold fragment, otherwise card or list according to queryStyle.
			if (mCurrentFragment instanceof OfferRepurchaseHoldFragment) {
				header.setRightImage(null);
			} else {
				if (queryStyle == QueryStyle.ORIGINAL) {
					header.setRightImage(getResources().getDrawable(R.drawable.card));
				} else {
					header.setRightImage(getResources().getDrawable(R.drawable.list));
				}
			}
		}
	}
}
