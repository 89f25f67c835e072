/*
 * Shows a menu of special-security trade entries and, when a row is tapped, opens the matching
 * trade screen with a Bundle of routing extras. init inflates the layout, builds the DzhHeader
 * with this activity as both title creator and click listener, and fills the list from the
 * SpecialStockManagerMenu string array through a TradeAdapter. The item listener strips any
 * leading "N." prefix from the tapped row's text and compares the rest with resource strings to
 * pick a target. Header child clicks go to OnChildClick, and changeLookFace restyles the stored
 * header.
 */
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

  public boolean OnChildClick(View view) {
    // Every header child passed here must carry an Integer tag; tag 0 closes the screen, other
    // tags do nothing, and the method returns false in every case.
    int tag = ((Integer)(view.getTag())).intValue();
    switch (tag) {
      case 0:
        finish();
        break;
      default:
    }
    return false;
  }

  public void changeLookFace(LookFace lookFace) {
    super.changeLookFace(lookFace);
    mTitleView.changeLookFace();
  }

  public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    String title = getResources().getString(R.string.TradeMenu_SpecialStockManager);
    titleObjects.style = 40;
    titleObjects.mTitle = title;
    // Setting mListener to this is what routes the header's child clicks to OnChildClick.
    titleObjects.mListener = this;
  }

  public void getTitle(DzhHeader header) {
    // The header is kept so changeLookFace can restyle it; init later assigns the same field from
    // findViewById.
    mTitleView = header;
  }

  public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    setContentView(R.layout.activity_special_stock_manager);
    ListView listView = (ListView)findViewById(R.id.TradeMenu_ListView);
    // mTitleView must be set here, because changeLookFace dereferences it without a null check.
    mTitleView = ((DzhHeader)findViewById(R.id.addTitle));
    mTitleView.create(this, this);
    String[] menuItems = getResources().getStringArray(R.array.SpecialStockManagerMenu);
    adapter = new TradeAdapter(this, menuItems);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new m_onItemClickListener());
  }

  /**
   * Returning false lets every item through; the listener calls this with the prefix-stripped name
   * before building any Bundle.
   */
  public boolean isMenuItemBlocked(String itemStr) {
    return false;
  }

  public class m_onItemClickListener implements AdapterView.OnItemClickListener {
    public m_onItemClickListener() {
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      String itemText = ((TextView)itemView.findViewById(R.id.child_tv)).getText().toString();
      // Drops everything up to and including the first dot, so "2.X" gives "X"; with no dot
      // indexOf returns -1 and the whole text is kept.
      String itemName = itemText.substring(itemText.indexOf(".") + 1);
      if (!isMenuItemBlocked(itemName)) {
        Resources resources = getResources();
        Bundle bundle = new Bundle();
        // Only the first matching name runs, and a name matching none of the strings starts
        // nothing. Both the ordinary-trade and match-business entries open TradeCommonStock with
        // type 0 but differ in trade_type (2 vs 3) and typeKey ("1" vs "101"); the typeKey values
        // equal ZsTypeKey constants that ZsUtils.isZsSpecial accepts.
        if (itemName.equals(resources.getString(R.string.Trade_Common))) {
          bundle.putInt("type", 0);
          bundle.putInt("trade_type", 2);
          bundle.putString("typeKey", "1");
          startActivity(TradeCommonStock.class, bundle);
        } else if (itemName.equals(resources.getString(R.string.TradeMenu_ConvertibleBond))) {
          bundle.putString("typeKey", "101");
          startActivity(NewStockTwoMainActivity.class, bundle);
        } else if (itemName.equals(resources.getString(R.string.TradeMenu_TechnologyTrade))) {
          bundle.putString("typeKey", "1");
          startActivity(TechnologyCommonStock.class, bundle);
        } else if (itemName.equals(resources.getString(R.string.TradeMenu_MatchBusiness))) {
          bundle.putInt("type", 0);
          bundle.putInt("trade_type", 3);
          bundle.putString("typeKey", "101");
          startActivity(TradeCommonStock.class, bundle);
        } else if (itemName.equals(resources.getString(R.string.TradeMenu_ThreeTrade))) {
          // no action for this item
        } else if (itemName.equals(resources.getString(R.string.ETFFundMenu_SingleMarketBuy))) {
          // no action for this item
        } else if (itemName.equals(resources.getString(R.string.TradeMenu_TenderOffer))) {
          // The tender offer screen receives a display name, type 4097, mark_type 2 and typeKey
          // "50", the value of ZsTypeKey.KEY_TenderOfferEntrustActivitySpecial.
          bundle.putString("name_Mark", "要约申报");
          bundle.putInt("type", 4097);
          bundle.putInt("mark_type", 2);
          bundle.putString("typeKey", "50");
          startActivity(TenderOfferFragmentActivity.class, bundle);
        }
      }
    }
  }
}
