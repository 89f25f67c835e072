/*
 * Hosts lock and unlock tabs, each a StockOptionsLockFragment told apart by its "type" argument, 0
 * for lock and 1 for unlock, matching STOCK_LOCK and STOCK_UNLOCK. Tab names come from the array
 * given by getTabNamesArrayID, and addFragments adds a fragment only for names equal to the lock
 * or unlock string. getFirstShowPosition opens tab 0 only when the "category" extra equals "证券锁定",
 * and tab 1 otherwise, even when there are no extras.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 证券锁定/解锁
 */

public class StockOptionsLockActivity extends TradeTabBaseActivity {
  public static final int STOCK_LOCK = 0;
  public static final int STOCK_UNLOCK = 1;

  public void addFragments(ArrayList<Fragment> fragments) {
    Resources resources = getResources();
    String[] tabNames = getTabNames();
    int count = tabNames.length;
    // A name matching neither string adds no fragment, which would shift later fragments against
    // their tab names.
    for (int j = 0; j < count; j++) {
      String tabName = tabNames[j];
      Bundle args;
      if (tabName.equals(resources.getString(R.string.StockOptionsMenu_ZQSD))) {
        //证券锁定
        args = new Bundle();
        args.putInt("type", 0);
        Fragment stockLocationfmt = new StockOptionsLockFragment();
        stockLocationfmt.setArguments(args);
        fragments.add(stockLocationfmt);
      } else if (tabName.equals(resources.getString(R.string.StockOptionsMenu_ZQJS))) {
        //证券解锁
        args = new Bundle();
        args.putInt("type", 1);
        Fragment stockUnLocationfmt = new StockOptionsLockFragment();
        stockUnLocationfmt.setArguments(args);
        fragments.add(stockUnLocationfmt);
      }
    }
  }

  public int getFirstShowPosition() {
    String category = "";
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      category = extras.getString("category");
    }
    if ("证券锁定".equals(category)) {
      return 0;
    }
    return 1;
  }

  public String getPageTitle() {
    // The title is the tab name at the current position, so it matches the shown fragment only
    // while every array name produced one.
    return getTabNames()[getmCurrentPosition()];
  }

  public int getTabNamesArrayID() {
    return  R.array.StockOptionsMenu_LOCK;
  }
}
