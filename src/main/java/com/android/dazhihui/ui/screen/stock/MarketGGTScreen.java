/*
 * An activity that shows a tabbed header of market tabs and puts one list fragment per tab into a
 * shared container, switching between them with show and hide. init builds the menu from the
 * parallel title and request-id arrays, fills the header and checks the starting tab.
 * onCheckedChanged finds each tab's fragment by a position-based tag and creates it the first time
 * the tab is checked. It also shows or hides a volume strip and sets the container's bottom margin
 * from the tab's request id. The checked position is kept in index, so changeLookFace can reach
 * the fragment that is shown.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.GGTMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.AHParityListFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.GGTVolumeDataView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/** 沪港通，深港通，沪股通 ，深股通, AH股选项卡类。 */
public class MarketGGTScreen extends BaseActivity implements DzhMainHeader.OnCheckedChangeListener {

  /**
   * Each title matches the request id at the same position, so both arrays must stay the same
   * length; the AH股 entry is chosen by title, not by its 0 id.
   */
  private String[] titleList = new String[] {"沪港通", "深港通", "沪股通", "深股通", "AH股"};
  private int[] requestIds = new int[] {207, 2314, 58, 59, 0};

  private DzhMainHeader mDzhMainHeader;
  private List<GGTMenuVo.MenuItem> mGGTMenu;
  private View fragmentContent;
  /**
   * The AH股 tab gets a parity list; every other tab gets a market list whose MarketVo uses urlPath
   * parsed as an int. A failed parse returns null, and the caller then adds nothing.
   */
  private Fragment getFragment(int position) {
    if (mGGTMenu.get(position).fname.equals("AH股")) {
      return AHParityListFragment.newInstance(new Bundle());
    } else {
      try {
        Bundle bundle = new Bundle();
        bundle.putParcelable(
            "market_vo",
            new MarketVo(
                mGGTMenu.get(position).fname,
                false,
                false,
                Integer.valueOf(mGGTMenu.get(position).urlPath)));
         bundle.putBoolean("isNotShowMenuPopupWindow",true);

        return MarketListScreenFragment.newInstance(bundle);
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * For example, position 2 gives "dzh:TabGGT:2"; both fragment lookups depend on this tag.
   */
  private String makeFragmentName(int position) {
    return "dzh:TabGGT" + ":" + position;
  }

  /**
   * The position of the checked tab, which starts at 0.
   */
  private int index;

  private GGTVolumeDataView ggt_vol_view_new;
  public View rootView;

  @Override
  public void changeLookFace(LookFace lookFace) {

    if (mDzhMainHeader != null) {
      mDzhMainHeader.changeLookFace();
      FragmentManager fm = getSupportFragmentManager();
      Fragment fragment = fm.findFragmentByTag(makeFragmentName(index));
      if (fragment != null && fragment instanceof BaseFragment) {
        ((BaseFragment) fragment).changeLookFace(lookFace);
      }
    }
    if (lookFace == LookFace.BLACK) {
      rootView.setBackgroundColor(0xff11141a);
    } else {
      rootView.setBackgroundColor(0xffffffff);
    }
    if (ggt_vol_view_new != null && ggt_vol_view_new.getVisibility() == View.VISIBLE) {
      ggt_vol_view_new.changeLookFace(lookFace);
    }
  }

  @Override
  public void init(Bundle savedInstanceState) {

    setContentView(R.layout.market_ggt_screen);
    rootView = findViewById(R.id.root_view);
    mDzhMainHeader = (DzhMainHeader) findViewById(R.id.dzhMainHeader);
    mDzhMainHeader.setOnCheckedChangeListener(this);
    fragmentContent = findViewById(R.id.fragmentContent);
    ggt_vol_view_new = (GGTVolumeDataView) this.findViewById(R.id.ggt_vol_view_new);
    // Under flag 8664 only the first two markets are kept; this must run before mGGTMenu is built
    // from the arrays.
    if (DzhConstCustom.getFlag() == 8664) {
      titleList = new String[] {"沪港通", "深港通"};
      requestIds = new int[] {207, 2314};
    }
    List<String> mListTitle = new ArrayList<String>();
    // The menu is only built from the arrays while mGGTMenu is still null.
    if (mGGTMenu == null) {
      mGGTMenu = new ArrayList<GGTMenuVo.MenuItem>();
      for (int i = 0; i < titleList.length; i++) {
        GGTMenuVo.MenuItem menuItem = new GGTMenuVo.MenuItem();
        menuItem.fname = titleList[i];
        menuItem.urlPath = String.valueOf(requestIds[i]);
        mGGTMenu.add(menuItem);
      }
    }

    for (int i = 0; i < mGGTMenu.size(); i++) {
      mListTitle.add(mGGTMenu.get(i).fname);
    }
    mDzhMainHeader.setType(this, 9, mListTitle);
    Intent intent = getIntent();
    if (intent != null) {
      // indexOf returns -1 when no tab has the wanted title; the check below then falls back to
      // the first tab.
      int type = intent.getIntExtra("type", 0);
      if (type == 207) {
        index = mListTitle.indexOf("港股通");
      } else if (type == 208) {
        index = mListTitle.indexOf("AH股");
      }
      if (index < 0) {
        index = 0;
      }
    }

    mDzhMainHeader.check(index, -1);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, int id, boolean isChecked) {

    FragmentManager fm = getSupportFragmentManager();
    Fragment mFragment = fm.findFragmentByTag(makeFragmentName(id));
    if (mGGTMenu.get(id).countid > 0) {
      Functions.statisticsUserAction("", mGGTMenu.get(id).countid);
    }
    // With no fragment yet, one is created only on a check; an uncheck has nothing to hide.
    if (mFragment == null) {
      if (isChecked) {
        Fragment fragment = getFragment(id);
        if (fragment != null) {
          fm.beginTransaction()
              .add(R.id.fragmentContent, fragment, makeFragmentName(id))
              .commitAllowingStateLoss();
        }
        // index moves to this tab even when getFragment returned null.
        index = id;
      }
    } else {
      if (isChecked) {
        fm.beginTransaction().show(mFragment).commitAllowingStateLoss();
        if (mFragment instanceof BaseFragment) {
          ((BaseFragment) mFragment).show();
        }
        index = id;
      } else {
        // A fragment is hidden rather than removed, so it keeps its state for the next check.
        fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        if (mFragment instanceof BaseFragment) {
          ((BaseFragment) mFragment).beforeHidden();
        }
      }
    }
    // The AH股 tab and any urlPath that can't be parsed leave requestId at 0, which takes the hide
    // branch below.
    int requestId = 0;
    if (!mGGTMenu.get(id).fname.equals("AH股")) {
      try {
        requestId = Integer.valueOf(mGGTMenu.get(id).urlPath);
      } catch (Exception e) {
        // an unparsable request id hides the volume view
        requestId = 0;
      }
    }
    // Only these five ids show the volume strip, and the container then gets a bottom margin of
    // R.dimen.dip30; for example, 2314 (深港通) shows it and 0 (AH股) hides it.
    if (requestId == 207 || requestId == 2314 || requestId == 42 || requestId == 58|| requestId == 59) {
      if(ggt_vol_view_new.getVisibility()!=View.VISIBLE) {
        ggt_vol_view_new.setVisibility(View.VISIBLE);
      }
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) fragmentContent.getLayoutParams();
      lp.bottomMargin =
          getResources().getDimensionPixelOffset(R.dimen.dip30);

    } else {
      // Any other id removes the margin and sets the strip to GONE, so it takes no space.
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) fragmentContent.getLayoutParams();
      lp.bottomMargin = 0;
      ggt_vol_view_new.setVisibility(View.GONE);
    }
  }
}
