/*
 * Hosts the product query screen: one tab holding an OtcProductQueryFragment, with tab names from
 * the OTC_QUERY_CATEGORY array. It also adds a custom header view whose code field opens
 * OtcHistorySearch. The page title is fixed.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class OtcQueryV2 extends TradeTabBaseActivity {

	// 产品代码
	private RelativeLayout mRlCodeSearch;
	private TextView mEtCode;

	@Override
	public void addFragments(ArrayList<Fragment> fragmentList) {
		Fragment fragment = new OtcProductQueryFragment();
		Bundle bundle = new Bundle();
		// The bundle is empty, so the fragment gets no category or filter from here.
		fragment.setArguments(bundle);
		fragmentList.add(fragment);
	}

	@Override
	public void findViews() {
		super.findViews();
		// The layout is inflated without a parent and handed to setCustomView.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_otc_query_v2, null);
		setCustomView(view);
		mRlCodeSearch = (RelativeLayout) findViewById(R.id.rl_codesearch);
		mEtCode = (TextView) findViewById(R.id.et_code);
		// The code field acts as a button. It does not take typed input and opens the search
		// screen with isFuzzy false.
		mEtCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFuzzy", false);
				startActivity(OtcHistorySearch.class, bundle);
			}
		});
	}

	@Override
	public int getTabNamesArrayID() {
		return R.array.OTC_QUERY_CATEGORY;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Hides the first divider after the base init has run.
		findViewById(R.id.divide_line1).setVisibility(View.GONE);

	}

	@Override
	public String getPageTitle() {
		return "产品查询";
	}
}
