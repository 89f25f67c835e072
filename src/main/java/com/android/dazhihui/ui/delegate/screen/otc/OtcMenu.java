/*
 * Shows a numbered list of menu labels read from R.array.OTCMenu. On a tap, it strips the number,
 * compares the rest with string resources and starts the matching screen with a fresh Bundle. init
 * calls goToList, which sets the layout, creates the header and wires the adapter and item
 * listener, so the list exists only after init. The header is set up through createTitleObj, and
 * its clicks arrive in OnChildClick, where tag 0 closes the activity. A few branches also read
 * DzhConstCustom.getFlag() to pick a destination or add an extra.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_APPLY_FOR_PURCHASE;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_APPLY_FOR_PURCHASE;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_CANCELLATION;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_DAY_ORDER_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_HISTORICAL_TRUST_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_REDEEM;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_BOOK_SUBSCRIPTION;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_CANCELLATION;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_DAY_ORDER_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_DAY_TRANSACTION_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_HISTORICAL_TRANSACTION_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_HISTORICAL_TRUST_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_INSTITUTION_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_PRODUCT_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_REDEEM;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_RISK_CONTROL_QUERY;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_SUBSCRIPTION;
import static com.android.dazhihui.ui.delegate.screen.otc.OtcManager.SCREEN_OTC_THE_CAPITAL_SHARE;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * Serves as its own header title creator and click listener, so the header calls back into
 * createTitleObj and OnChildClick.
 */
public class OtcMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	/**
	 * Set by goToList and again by getTitle; changeLookFace needs it set, which happens in
	 * goToList during init.
	 */
	private DzhHeader mCustomTitle;

	/**
	 * Maps a tapped row by its label text, not its position, so reordering R.array.OTCMenu needs
	 * no change here. A renamed label must still equal its string resource, or no branch matches.
	 */
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Each row must contain a TextView with id child_tv, or the cast or the getText call
			// fails.
			TextView tv = (TextView) arg1.findViewById(R.id.child_tv);
			String child_Name = tv.getText().toString();
			// Drops everything up to the first dot: "3.产品申购" gives indexOf 1, and substring(2)
			// yields "产品申购". Text with no dot gives indexOf -1, so substring(0) keeps it whole;
			// any later dot inside the label stays.
			String mark_type = child_Name.substring(child_Name.indexOf(".") + 1);
			// A new Bundle is made per tap. Branches that put nothing pass it empty, and the
			// account-opening fallback passes none.
			Bundle mBundle = new Bundle();
			// Branches are tested top to bottom and the first equal resource string wins, so two
			// entries with identical text would always reach the earlier branch. A label that
			// matches nothing leaves the tap without effect.
			if (mark_type.equals(getResources().getString(R.string.HZ_OTCCPCX))) {
				mBundle.putInt("screenId", SCREEN_OTC_PRODUCT_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCRG))) {
				mBundle.putInt("screenId", SCREEN_OTC_SUBSCRIPTION);
				startActivity(OtcEntrust.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCSG))) {
				mBundle.putInt("screenId", SCREEN_OTC_APPLY_FOR_PURCHASE);
				startActivity(OtcEntrust.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCSH))) {
				mBundle.putInt("screenId", SCREEN_OTC_REDEEM);
				startActivity(OtcEntrust.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCCD))) {
				mBundle.putInt("screenId", SCREEN_OTC_CANCELLATION);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCZJFE))) {
				mBundle.putInt("screenId", SCREEN_OTC_THE_CAPITAL_SHARE);
				startActivity(OtcCaptialShare.class, mBundle);
			} else if (mark_type.equals(getResources().getString(R.string.HZ_OTCWTCX))) {
				// The order and trade query entries open a tabbed activity keyed by name_Mark, a
				// TradeQueryMenu string, instead of a screenId.
				mBundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
				startActivity(OtcTabFragmentActivity.class, mBundle);
			}else if (mark_type.equals(getResources().getString(R.string.HZ_OTCCJCX))) {
				mBundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
				startActivity(OtcTabFragmentActivity.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCDRWT))) {
				mBundle.putInt("screenId", SCREEN_OTC_DAY_ORDER_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCDRCJ))) {
				mBundle.putInt("screenId", SCREEN_OTC_DAY_TRANSACTION_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCLSCJ))) {
				mBundle.putInt("screenId",
						SCREEN_OTC_HISTORICAL_TRANSACTION_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(
					R.string.HZ_OTCLSWT))) {
				mBundle.putInt("screenId", SCREEN_OTC_HISTORICAL_TRUST_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} else if (mark_type.equals(getResources().getString(R.string.HZ_OTCKH))) {
				// 部分券商版本进入机构查询页面，其余进入开户页面
				if (DzhConstCustom.getFlag() == 8646
						|| DzhConstCustom.getFlag() == 8606
						|| DzhConstCustom.getFlag() == 8662) {
					// Under flags 8646, 8606 and 8662 this opens OtcFragmentActivity with
					// mark_type 4097, the tapped label as name_Mark and the institution query id
					// as id_Mark. Any other flag opens the account activity with no extras.
					mBundle.putInt("mark_type", 4097);
					mBundle.putString("name_Mark", mark_type);
					mBundle.putInt("id_Mark", SCREEN_OTC_INSTITUTION_QUERY);
					startActivity(OtcFragmentActivity.class, mBundle);
				} else {
					startActivity(OtcAccountGuoSheng.class);
				}
			} 
			else if(mark_type.equals(getResources().getString(R.string.HZ_OTCYYRG))){
				// Reservation subscribe, purchase and redeem use a separate entrust activity.
				// Reservation cancel and both reservation queries below go to OtcQuery with the
				// book ids.
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_SUBSCRIPTION);
				startActivity(OtcEntrustGuoSheng.class, mBundle);
			}
			else if(mark_type.equals(getResources().getString(R.string.HZ_OTCYYSG))){
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_APPLY_FOR_PURCHASE);
				startActivity(OtcEntrustGuoSheng.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCYYSH))){
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_REDEEM);
				startActivity(OtcEntrustGuoSheng.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCYYCD))){
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_CANCELLATION);
				startActivity(OtcQuery.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCDRYYWT))){
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_DAY_ORDER_QUERY);
				startActivity(OtcQuery.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCLSYYWT))){
				mBundle.putInt("screenId", SCREEN_OTC_BOOK_HISTORICAL_TRUST_QUERY);
				startActivity(OtcQuery.class, mBundle);
			} 
			//页面跳转
			else if(mark_type.equals(getResources().getString(R.string.HZ_OTCLCFXCP))){
				//理财风险产品
				startActivity(OtcInstitutionList.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCFXCPCX))){
				//风险产品查询
				mBundle.putInt("screenId", SCREEN_OTC_RISK_CONTROL_QUERY);
				// The risk product query reuses OtcQuery under its own id.
				startActivity(OtcQuery.class,mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.HZ_OTCSDXXXCX))){
				//适当性信息查询
				mBundle.putInt("category", 7);
				// category 7 is the only extra RiskAbilityQuery receives here.
				startActivity(RiskAbilityQuery.class, mBundle);
			}else if(mark_type.equals(getResources().getString(R.string.CashBaoMenu_DZQMHDS))){
				//电子签名合点数
				mBundle.putInt("id_Mark", 12376);
				mBundle.putString("name_Mark", mark_type);
				// CashBaoQuirys gets the numeric id_Mark 12376 and the label as name_Mark, the
				// same two keys the next branch uses with 12382.
				startActivity(CashBaoQuirys.class, mBundle);
			}else if (mark_type.equals(OtcMenu.this.getResources().getString(R.string.ElectronContractMenu_GNDZQYCX))) {
				// 个人电子签约查询
				mBundle.putInt("id_Mark", 12382);
				mBundle.putString("name_Mark", mark_type);
				if(DzhConstCustom.getFlag() == 8662){
					// otc_sign is put only under flag 8662; under other flags the key is absent
					// rather than false.
					mBundle.putBoolean("otc_sign", true);
				}
				startActivity(CashBaoQuirys.class, mBundle);
				//电子合同转让查询
			}else if (mark_type.equals(OtcMenu.this.getResources().getString(R.string.ElectronContractMenu_DZHTZTCX))) {
				// The three contract queries share ElectronContractQuiry and differ only by
				// id_Mark, except that the cancellable query alone adds cancel_Mark true.
				mBundle.putInt("id_Mark", 12436);
				mBundle.putString("name_Mark", mark_type);
				startActivity(ElectronContractQuiry.class, mBundle);
				//电子合同历史查询
			}else if (mark_type.equals(OtcMenu.this.getResources().getString(R.string.ElectronContractMenu_DZHTLSCX))) {
				mBundle.putInt("id_Mark", 12438);
				mBundle.putString("name_Mark", mark_type);
				startActivity(ElectronContractQuiry.class, mBundle);
				//电子合同可撤单查询
			}else if (mark_type.equals(getString(R.string.ElectronContractMenu_DZHTKCDCX))) {
				mBundle.putInt("id_Mark", 12440);
				mBundle.putString("name_Mark", mark_type);
				mBundle.putBoolean("cancel_Mark", true);
				startActivity(ElectronContractQuiry.class, mBundle);
			}
				
		}
	}

	// 布局样式改变监听事件
	@Override
	public void changeLookFace(LookFace lookface) {
		// Applies the base look first, then the header, which goToList must already have set.
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

	/**
	 * Option menu selections are ignored on this screen.
	 */
	@Override
	public void onOptionMenuSelect(int item) {
	}

	public void goToList() {
		// Replaces the whole content view, so the header and list are looked up fresh each time
		// this runs.
		setContentView(R.layout.trade_fundmenu);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		ListView funMenu = (ListView) findViewById(R.id.FundMenu_ListView);
		String[] Menu_String = getResources().getStringArray(R.array.OTCMenu);
		for (int i = 0; i < Menu_String.length; i++) {
			// Numbering is 1-based: index 0 holding "A" becomes "1.A", the prefix the click
			// handler strips.
			Menu_String[i] = (i + 1) + "." + Menu_String[i];
		}
		funMenu.setAdapter(new TradeAdapter(this, Menu_String));
		funMenu.setOnItemClickListener(new m_onItemClickListener());
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTextView) {
		String titleStr = getString(R.string.TradeMenu_Otc);
		mTextView.style = 40;
		// Setting mListener to this routes header clicks to OnChildClick; style 40 is passed
		// through unchanged.
		mTextView.mTitle = titleStr;
		mTextView.mListener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The view tag must be an Integer, or the cast throws. Tag 0 finishes the activity, every
		// other tag is ignored, and the method returns false in all cases.
		switch (((Integer) v.getTag()).intValue()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Base setup runs before goToList builds the layout and list.
		super.init(savedInstanceState);
		goToList();
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		// Writes the same field goToList sets, so whichever runs last decides which header
		// changeLookFace updates.
		this.mCustomTitle = mCustomTitle;
		
	}
}
