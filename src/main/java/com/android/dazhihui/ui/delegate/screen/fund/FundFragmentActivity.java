/*
 * Builds the fund-trading screens by mapping a numeric page id to a fragment, filling the shared
 * mArguments bundle for it and remembering the result in mCurrentFragment. That field then steers
 * later behaviour. The header's right button switches the query style shown by a
 * FundTableFragment, and the back key first hides an open keyboard in some entry fragments. finish
 * and onResume read or reset a static fundSignResult on the FundEntrust classes when a transfer
 * fragment is current. The title setup varies with mCategory and mQueryMode.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundAccountQueryFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundAtoneNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundCancelFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundDividendFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundTransferNew;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class FundFragmentActivity extends TradeBaseFragmentActivity {

	/**
	 * Set by every createFragment call, so it is null after an unmatched id; the title click,
	 * finish, onResume and back-key handlers all branch on its runtime type.
	 */
	private BaseFragment mCurrentFragment;

	@Override
	public BaseFragment createFragment(int id) {
		// Each case picks the fragment class and adds its own keys to mArguments; the bundle is
		// attached once at the end.
		DelegateBaseFragment fragment = null;
		switch (id) {
		case 1:
			fragment = new FundTableFragment();
			// 将启动参数中的标志传给子页面
			if(12800 == mCategory){
				// Copies a boolean launch extra keyed by the decimal string "12800", defaulting to
				// false, and only when mCategory is 12800 itself.
				mArguments.putBoolean(String.valueOf(12800), getIntent().getExtras().getBoolean(String.valueOf(12800), false));
			}
            mArguments.putInt("category", mCategory);
			break;

		case 6:// 基金份额转让
			fragment = new FundTransfer();
			mArguments.putInt("category", mCategory);
			break;

		case 3:
			fragment = new FundAtone();
			mArguments.putInt("category", mCategory);
			break;
			
		case 18:
			fragment = new FundAtoneNew();
			mArguments.putInt("category", mCategory);
			break;
		// Unlike most cases, this one passes mOutCode under "outcode" and adds no "category".
		case 32:
			mArguments.putString("outcode", mOutCode);
			fragment = new FundTransferNew();
			break;

		case 35:
			// FundMSNew is chosen when the trade flag is 30 or the flag is 8647, and FundMS
			// otherwise; ids 35 and 36 differ only by the "mark" value, 70 or 71.
			if (DzhConstCustom.getTradeGtflag() != 30 && DzhConstCustom.getFlag() != 8647) {
				fragment = new FundMS();
			} else {
				fragment = new FundMSNew();
			}
			mArguments.putInt("mark", 70);
			break;

		case 36:
			if (DzhConstCustom.getTradeGtflag() != 30 && DzhConstCustom.getFlag() != 8647) {
				fragment = new FundMS();
			} else {
				fragment = new FundMSNew();
			}
			mArguments.putInt("mark", 71);
			break;

		case 33:// 基金分红
			fragment = new FundDividendFragment();
			mArguments.putInt("category", mCategory);
			break;
		case 5:// 基金分红
			fragment = new FundDividend();
			mArguments.putInt("category", mCategory);
			break;
		case 19:
			fragment = new FundCancelFragment();
			mArguments.putInt("category", mCategory);
			break;

		case 34:// 基金账户查询
			fragment = new FundAccountQueryFragment();
			mArguments.putInt("category", mCategory);
			// The account query page gets isNeedJump false as well as the category.
			mArguments.putBoolean("isNeedJump", false);
			break;
			
		case 37:
		    // All ETF ids share ETFFundEntrust and are told apart by the title string under
		    // "name_Mark"; the category goes under "id_Mark" rather than "category".
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_SingleMarketBuy));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
        case 38:
            fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_SingleMarketSell));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
        case 39:
            fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CurrencyBuy));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
        case 40:
            fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CurrencySell));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		case 41:
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CrossMarketBuy));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		case 48:
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CrossMarketSell));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		case 49:
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CrossBorderBuy));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		case 50:
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CrossBorderSell));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		case 51:
		    fragment = new ETFFundEntrust();
            mArguments.putString("name_Mark",getString(R.string.ETFFundMenu_CashRG));
            mArguments.putInt("id_Mark", mCategory);
            fragment.setArguments(mArguments);
            break;
		default:
			// An unknown id returns null and also clears mCurrentFragment.
			fragment = null;
		}
		if (fragment != null) {
			fragment.setArguments(mArguments);
		}
		mCurrentFragment = fragment;
		return fragment;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
		// Category 11926 gets a fixed title with a right-hand text button and this activity as
		// listener, skipping the base title setup.
		if (mCategory == 11926) {
			objects.style = 16424;
			objects.mTitle = "基金账户查询";
			objects.mRightStr = "开户";
			objects.mListener = this;
		} else {
			if (mQueryMode == 1) {
				super.createTitleObj(context, objects);
				if (DzhConstCustom.isSupportListSwitch()) {
					objects.style = 8232;
				} else {
					objects.style = 40;
				}
				// Category 8 keeps style 40 and returns before a right icon is chosen, so that
				// header shows no style toggle.
				if (mCategory == 8) {
					objects.style = 40;
					return;
				}
				// The saved query style decides the icon: card for ORIGINAL, list for NEW.
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL) {
					objects.mRightDrawable = getResources()
							.getDrawable(R.drawable.card);
				} else if (queryStyle == QueryStyle.NEW) {
					objects.mRightDrawable = getResources().getDrawable(
							R.drawable.list);
				}
			} else {
				super.createTitleObj(context, objects);
			}
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// The view tag must be an Integer; tag 0 closes the screen and tag 3 is the right-hand
		// header button.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			finish();
			break;
		case 3:
			if (mCategory == 11926) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 6);
				startActivity(TipActivity.class, bundle);
			} else if(mQueryMode == 1){
				// 1 minus the current value flips a stored 0 to 1 and a 1 to 0. The style is then
				// re-read so the field, the header icon and a FundTableFragment's display all
				// match the persisted setting.
				SettingManager.getInstance().setQueryStyle(1-queryStyle.getValue());
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if(queryStyle == QueryStyle.ORIGINAL){
					mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
				}else if(queryStyle == QueryStyle.NEW){
					mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
				}
				if(mCurrentFragment instanceof FundTableFragment){
					((FundTableFragment)mCurrentFragment).showTableOrListView(queryStyle);
				}
			}
			break;
		default:
			break;
		}
		// Every path reports the click as not consumed.
		return false;
	}

	@Override
	public void getTitle(DzhHeader mHeader) {
		// Keeps the header so the style toggle can replace its right image later.
		this.mHeader = mHeader;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Under flag 8647, closing while a transfer fragment is current resets the matching static
		// fundSignResult to 0. The New entrust class is used for FundTransferNew and the old one
		// for FundTransfer.
		if (mCurrentFragment instanceof FundTransfer) {
			if (8647 == DzhConstCustom.getFlag()) {
				FundEntrust.fundSignResult = 0;
			}
		} else if (mCurrentFragment instanceof FundTransferNew) {
			if (8647 == DzhConstCustom.getFlag()) {
				FundEntrustNew.fundSignResult = 0;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Under flag 8647, returning to this screen with fundSignResult at 1 closes it at once,
		// and finish then sets the value back to 0.
		if (mCurrentFragment instanceof FundTransfer) {
			if (8647 == DzhConstCustom.getFlag() && FundEntrust.fundSignResult == 1) {
				finish();
			}
		} else if (mCurrentFragment instanceof FundTransferNew) {
			if (8647 == DzhConstCustom.getFlag() && FundEntrustNew.fundSignResult == 1) {
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// While FundAtone, FundAtoneNew or FundTransferNew shows its keyboard, a back press only
		// hides the keyboard; the next press goes to the normal back handling.
		if (mCurrentFragment instanceof FundAtone) {
			if (((FundAtone) mCurrentFragment).isKeyboardShow()) {
				((FundAtone) mCurrentFragment).hideKeyboard();
				return;
			}
		} else if (mCurrentFragment instanceof FundAtoneNew) {
			if (((FundAtoneNew) mCurrentFragment).isKeyboardShow()) {
				((FundAtoneNew) mCurrentFragment).hideKeyboard();
				return;
			}
		} else if (mCurrentFragment instanceof FundTransferNew) {
			if (((FundTransferNew) mCurrentFragment).isKeyboardShow()) {
				((FundTransferNew) mCurrentFragment).hideKeyboard();
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * Exposes the last fragment built by createFragment, which may be null.
	 */
	public BaseFragment getmCurrentFragment() {
		return mCurrentFragment;
	}
}
