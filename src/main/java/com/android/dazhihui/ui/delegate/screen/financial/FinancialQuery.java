/*
 * A tabbed trade screen titled 产品查询, whose tab names come from OTC_QUERY_CATEGORY and whose only
 * page is a FinancialProductQueryFragment with empty arguments. findViews adds a custom header
 * whose code field opens FinancialHistorySearch with isFuzzy set to false.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class FinancialQuery extends TradeTabBaseActivity {
  private TextView mEtCode;
  private RelativeLayout mRlCodeSearch;

  @Override
  public int getTabNamesArrayID() {
    return R.array.OTC_QUERY_CATEGORY;
  }

  @Override
  public void addFragments(ArrayList<Fragment> fragments) {
    FinancialProductQueryFragment fragment = new FinancialProductQueryFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    fragments.add(fragment);
  }
  @Override
  public void findViews() {
    super.findViews();

    View otcQueryDes = LayoutInflater.from(this).inflate(R.layout.activity_otc_query_v2, null);
    setCustomView(otcQueryDes);
    // These views are looked up on the activity after setCustomView, so they are found only once
    // that call has put the inflated header into the view tree.
    mRlCodeSearch = (RelativeLayout) findViewById(R.id.rl_codesearch);
    mEtCode = (TextView) findViewById(R.id.et_code);

    mEtCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFuzzy",false);
        startActivity(FinancialHistorySearch.class,bundle);
      }
    });
  }

  @Override
  public void init(Bundle savedInstanceState) {
    // Hides divide_line1 after the base init has set up the screen.
    super.init(savedInstanceState);
    (findViewById(R.id.divide_line1)).setVisibility(View.GONE);
  }

  @Override
  public String getPageTitle() {
    return "产品查询";
  }
}
