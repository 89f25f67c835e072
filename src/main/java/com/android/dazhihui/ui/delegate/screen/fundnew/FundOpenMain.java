/*
 * Runs a two-tab screen for opening fund accounts, with a search bar on top and one fragment per
 * tab, chosen by matching each tab name against string resources. The optional str6225 extra read
 * in init is passed on to both fragments and to the account-opening form. A company lookup that
 * returns at least one row opens FundOpenFormNew for a result. A successful result makes the
 * unopened-companies fragment query again.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 基金开户
 */
public class FundOpenMain extends TradeTabBaseActivity {
	/**
	 * Holds the latest company lookup so handleResponse can recognise its reply by reference; each
	 * send replaces it, so a reply to an earlier lookup no longer matches.
	 */
	private TradeNioRequest request_11924;
	private TextView et_search;
	private LinearLayout inputView;
	/**
	 * Null when the launching intent had no extras, empty when the extras lack the key; it is
	 * passed on only when non-empty.
	 */
	private String str6225;

	/**
	 * Does nothing unless logged in; otherwise sends request 11924 with field 1115 set to the
	 * given company code and 1011 blank, registering the listener before sending.
	 */
	private void send11924(String code) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = TradeHelper.getDataHolder("11924").setString("1011", "");
		holder.setString("1115", code);
		TradePack pack[] = new TradePack[1];
		pack[0] = new TradePack(holder.getData());
		request_11924 = new TradeNioRequest(pack);
		registRequestListener(request_11924);
		sendRequest(request_11924, true);
	}

	@Override
	public void addFragments(ArrayList<Fragment> fragments) {
		// 添加主要metroMenu的fragment
		Resources res = getResources();
		// A tab whose name matches neither resource string gets no fragment, so the list can end
		// up shorter than the tab names.
		for (String tab : getTabNames()) {
			if (tab.equals(res.getString(R.string.Company_UnOpen))) {
				Fragment menuFragment = new FundCompanyFragment();
				Bundle bl = new Bundle();
				if (!TextUtils.isEmpty(str6225)) {
					bl.putString("str6225", str6225);
				}
				menuFragment.setArguments(bl);
				fragments.add(menuFragment);
			} else if (tab.equals(res.getString(R.string.Company_Open))) {
				Fragment menuFragment = new FundAccountQueryFragment();
				Bundle bl = new Bundle();
				// The opened-accounts tab reuses the account query fragment with function id 11926
				// and jumping enabled.
				bl.putInt("id_Mark", 11926);
				bl.putBoolean("isNeedJump", true);
				if (!TextUtils.isEmpty(str6225)) {
					bl.putString("str6225", str6225);
				}
				menuFragment.setArguments(bl);
				fragments.add(menuFragment);
			}
		}
	}

	@Override
	public int getTabNamesArrayID() {
		return R.array.TradeFundOpenTabMenu;
	}

	@Override
	public void findViews() {
		super.findViews();
		RelativeLayout inputLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_layout, null);
		setCustomView(inputLayout);
		et_search = (TextView) findViewById(R.id.et_search);
		inputView = (LinearLayout) findViewById(R.id.inputEtView);
		// Tapping the input opens FundHistorySearch in fuzzy, fund-opening mode instead of taking
		// text on this screen.
		inputView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bl = new Bundle();
				bl.putBoolean("isFuzzy", true);
				bl.putBoolean("isFundOpen", true);
				startActivity(FundHistorySearch.class, bl);
			}
		});
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		// 公司信息查询结果，查到后进入开户表单
		if (request == request_11924) {
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			// Stops on a failed existDB check; an error reply shows its message, and zero rows
			// shows a company-not-found toast.
			if (!TradePack.existDB(pack, this)) {
				return;
			}
			DataHolder respHolder = DataHolder.getFrom(pack.getData());
			if (!respHolder.isOK()) {
				showShortToast(respHolder.getMessage());
				return;
			}
			if (respHolder.getRowCount() <= 0) {
				showShortToast("未查到该公司信息");
				return;
			}
			// Only the first row is read, and each value goes through Functions.nonNull before it
			// is put in the form bundle.
			String cname = Functions.nonNull(respHolder.getString(0, "1089"));
			String cid = Functions.nonNull(respHolder.getString(0, "1115"));
			String ctype = Functions.nonNull(respHolder.getString(0, "1944"));
			Bundle bl = new Bundle();
			bl.putString("cid", cid);
			bl.putString("cname", cname);
			bl.putString("ctype", ctype);
			if (!TextUtils.isEmpty(str6225)) {
				bl.putString("str6225", str6225);
			}
			Intent intent = new Intent(this, FundOpenFormNew.class);
			intent.putExtras(bl);
			// Request code 0 is not checked later; onActivityResult looks only at RESULT_OK.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Underline type is set before the base init runs.
		setUnderLineType(0);
		super.init(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			str6225 = extras.getString("str6225", "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK, refresh happens only when the current tab is FundCompanyFragment;
		// cancelled results and other tabs leave the views as they are.
		if (resultCode == RESULT_OK) {
			BaseFragment currentFragment = getCurrentFragment();
			if (currentFragment != null && (currentFragment instanceof FundCompanyFragment)) {
				((FundCompanyFragment) currentFragment).sendQuery(true);
			}
		}
	}

	@Override
	public String getPageTitle() {
		return "基金开户";
	}
}
