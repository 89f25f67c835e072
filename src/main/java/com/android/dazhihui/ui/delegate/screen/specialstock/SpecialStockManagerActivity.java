package com.android.dazhihui.ui.delegate.screen.specialstock;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 特殊证券
 */
public class SpecialStockManagerActivity extends DelegateBaseActivity
  implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
  private TradeAdapter adapter;
  private DzhHeader mTitleView;

  /**
   * Tag 0 on a header child closes this screen; every other tag is ignored, and the method always
   * returns false.
   */
  public boolean OnChildClick(View parmView) {
    int tag = ((Integer)(parmView.getTag())).intValue();
    switch (tag) {
      case 0:
        finish();
        break;
      default:
    }
    return false;
  }

  public void changeLookFace(LookFace parmLookFace) {
    super.changeLookFace(parmLookFace);
    mTitleView.changeLookFace();
  }

  public void createTitleObj(Context parmContext, DzhHeader.TitleObjects parmTitleObjects) {
    String str = getResources().getString(R.string.TradeMenu_SpecialStockManager);
    parmTitleObjects.style = 40;
    parmTitleObjects.mTitle = str;
    parmTitleObjects.mListener = this;
  }

  public void getTitle(DzhHeader parmTitle) {
    mTitleView = parmTitle;
  }

  public void init(Bundle parmBundle) {
    super.init(parmBundle);
    // The layout must be set before the list and header are looked up below.
    setContentView(R.layout.activity_special_stock_manager);
    ListView localListView = (ListView)findViewById(R.id.TradeMenu_ListView);
    // This reassigns the header that getTitle may already have stored; create() then calls back
    // into createTitleObj.
    mTitleView = ((DzhHeader)findViewById(R.id.addTitle));
    mTitleView.create(this, this);
    String[] menuItems = getResources().getStringArray(R.array.SpecialStockManagerMenu);
    adapter = new TradeAdapter(this, menuItems);
    localListView.setAdapter(adapter);
    localListView.setOnItemClickListener(new m_onItemClickListener());
  }

  /**
   * Always false here, so every menu item reaches the matching chain below.
   */
  public boolean isMenuItemBlocked(String itemStr) {
    return false;
  }

  public class m_onItemClickListener implements AdapterView.OnItemClickListener {
    public m_onItemClickListener() {
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      String str1 = ((TextView)itemView.findViewById(R.id.child_tv)).getText().toString();
      // Menu text is expected as "N.Name". Only the part after the first dot is kept, e.g. "3.Foo"
      // gives "Foo". With no dot, indexOf gives -1, so the whole text is used.
      String str2 = str1.substring(str1.indexOf(".") + 1);
      if (!isMenuItemBlocked(str2)) {
        Resources localResources = getResources();
        Bundle localBundle = new Bundle();
        // Items are matched by their displayed string, so the SpecialStockManagerMenu array and
        // these string resources must stay identical.
        if (str2.equals(localResources.getString(R.string.Trade_Common))) {
          localBundle.putInt("type", 0);
          localBundle.putInt("trade_type", 2);
          // The typeKey values here ("1", "101", "50") are the ZsTypeKey constants that
          // ZsUtils.isZsSpecial checks.
          localBundle.putString("typeKey", "1");
          startActivity(TradeCommonStock.class, localBundle);
        } else if (str2.equals(localResources.getString(R.string.TradeMenu_ConvertibleBond))) {
          localBundle.putString("typeKey", "101");
          startActivity(NewStockTwoMainActivity.class, localBundle);
        } else if (str2.equals(localResources.getString(R.string.TradeMenu_TechnologyTrade))) {
          localBundle.putString("typeKey", "1");
          startActivity(TechnologyCommonStock.class, localBundle);
        } else if (str2.equals(localResources.getString(R.string.TradeMenu_MatchBusiness))) {
          localBundle.putInt("type", 0);
          // Same screen as the common-trade item, but with trade_type 3 instead of 2 and typeKey
          // "101" instead of "1".
          localBundle.putInt("trade_type", 3);
          localBundle.putString("typeKey", "101");
          startActivity(TradeCommonStock.class, localBundle);
        } else if (str2.equals(localResources.getString(R.string.TradeMenu_ThreeTrade))) {
          // no action for this item
        } else if (str2.equals(localResources.getString(R.string.ETFFundMenu_SingleMarketBuy))) {
          // no action for this item
        } else if (str2.equals(localResources.getString(R.string.TradeMenu_TenderOffer))) {
          localBundle.putString("name_Mark", "要约申报");
          localBundle.putInt("type", 4097);
          localBundle.putInt("mark_type", 2);
          localBundle.putString("typeKey", "50");
          startActivity(TenderOfferFragmentActivity.class, localBundle);
        }
      }
    }
  }
}
