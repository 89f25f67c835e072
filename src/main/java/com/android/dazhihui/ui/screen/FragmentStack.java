/*
 * Creates and caches the fragment for each bottom tab, keyed by an integer tab id. The ids for
 * home, market, news, trade and me are mutable statics that are remapped once at class load
 * according to DzhConstCustom.getFlag(), while getFragment maps a fixed set of id values to
 * fragment types. Each fragment is built on first request, either directly or through
 * RedirectService, stored in its field and returned on later calls; the constructor fills the
 * cache for the first five tabs.
 */
package com.android.dazhihui.ui.screen;

import com.android.dazhihui.ui.delegate.screen.DelegateMainFragment;
import com.android.dazhihui.ui.delegate.screen.MyFragment;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.stock.HomeFragment;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.eldermarket.ElderMarketTabFragment;
import com.torvetor.home.home.HomeElderFragment;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.MarketTabFragment;
import com.torvetor.news.NewsHomeFragment;
import com.torvetor.news.NewsHomeFragment3x;

public class FragmentStack {
  /**
   * Tab ids are multiples of 268435456 (1 << 28), and some names share a value: FOURTH and SIXTH
   * share one, and so do SIX and SHIBA.
   */
  public static final int EIGHT_PAGE_TAB = 1879048192;
  public static final int FIFTH_PAGE_TAB = 1073741824;
  public static final int FIRST_PAGE_TAB = 0;
  public static final int FOURTH_PAGE_TAB = 805306368;
  /**
   * Non-final because the static block below may change them; the final constants never move.
   */
  public static int HOME_PAGE_TAB = 0;
  public static int ME_PAGE_TAB = 1073741824;
  public static final int NINE_PAGE_TAB = -2147483648;
  public static int NEWS_PAGE_TAB = 536870912;
  public static final int SECOND_PAGE_TAB = 268435456;
  public static int SELFSTOCK_PAGE_TAB = 268435456;
  public static final int SEVEN_PAGE_TAB = 1610612736;
  public static final int SHIBA_PAGE_TAB = 1342177280;
  public static final int SIXTH_PAGE_TAB = 805306368;
  public static final int SIX_PAGE_TAB = 1342177280;
  public static int TRADE_PAGE_TAB = 805306368;
  private BaseFragment mEightTabFragment = null;
  private BaseFragment mFifthTabFragment = null;
  private BaseFragment mFirstElderTabFragment = null;
  private BaseFragment mFirstTabFragment = null;
  private BaseFragment mFourthTabFragment = null;
  private BaseFragment mNineTabFragment = null;
  private BaseFragment mSecondElderTabFragment = null;
  private BaseFragment mSecondNewTabFragment = null;
  private BaseFragment mSecondTabFragment = null;
  private BaseFragment mSevenTabFragment = null;
  private BaseFragment mSixTabFragment = null;
  private BaseFragment mThirdTabFragment = null;

  public BaseFragment getFourthTabFragment() {
    return this.mFourthTabFragment;
  }

  static {
    // Runs once when the class loads, so a later flag change does not remap the tabs. The remapped
    // values match getFragment: with flag 8653, TRADE becomes 1073741824, whose branch builds a
    // DelegateMainFragment; with flag 8642, TRADE becomes 536870912 and NEWS becomes 805306368,
    // the branches that build a DelegateMainFragment and a news fragment for that flag.
    if (DzhConstCustom.getFlag() == 8653) {
      TRADE_PAGE_TAB = 1073741824;
    } else if (DzhConstCustom.getFlag() == 8642) {
      NEWS_PAGE_TAB = 805306368;
      TRADE_PAGE_TAB = 536870912;
    }
  }

  public FragmentStack() {
    // The first two tabs pass an explicit typeFace, so both the standard and elder variants are
    // cached whatever the current elder setting; later tabs use the empty varargs form.
    BaseFragment fragment = getFragment(0, false);
    this.mFirstTabFragment = fragment;
    this.mFirstElderTabFragment = getFragment(0, true);
    BaseFragment fragment2 = getFragment(SECOND_PAGE_TAB, false);
    this.mSecondTabFragment = fragment2;
    this.mSecondElderTabFragment = getFragment(SECOND_PAGE_TAB, true);
    this.mThirdTabFragment = getFragment(536870912);
    this.mFourthTabFragment = getFragment(805306368);
    this.mFifthTabFragment = getFragment(1073741824);
  }

  /**
   * Returns the cached fragment for pageTab, creating it on first use. When typeFace is given,
   * typeFace[0] picks the elder (true) or standard (false) variant of tabs 0 and 268435456; when
   * it is absent or empty, TypeFaceManager's elder setting decides. Other tabs ignore it. A call
   * with no varargs passes an empty array.
   */
  public BaseFragment getFragment(int pageTab, boolean... typeFace) {
    if (pageTab == 0) {
      if (typeFace == null || typeFace.length <= 0) {
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
          if (this.mFirstElderTabFragment == null) {
            this.mFirstElderTabFragment =
                (BaseFragment)
                    RedirectService.getFragment(
                        new RedirectServiceData(10004, HomeElderFragment.class, ""));
          }
          return this.mFirstElderTabFragment;
        }
        if (this.mFirstTabFragment == null) {
          this.mFirstTabFragment =
              (BaseFragment)
                  RedirectService.getFragment(
                      new RedirectServiceData(10004, HomeFragment.class, ""));
        }
        return this.mFirstTabFragment;
      }
      // An explicit choice wins: getFragment(0, true) returns the elder home fragment even when
      // the elder setting is off.
      if (typeFace[0]) {
        if (this.mFirstElderTabFragment == null) {
          this.mFirstElderTabFragment =
              (BaseFragment)
                  RedirectService.getFragment(
                      new RedirectServiceData(10004, HomeElderFragment.class, ""));
        }
        return this.mFirstElderTabFragment;
      }
      if (this.mFirstTabFragment == null) {
        this.mFirstTabFragment =
            (BaseFragment)
                RedirectService.getFragment(
                    new RedirectServiceData(10004, HomeFragment.class, ""));
      }
      return this.mFirstTabFragment;
    } else if (pageTab == 268435456 && typeFace != null && typeFace.length > 0) {
      if (typeFace[0]) {
        if (this.mSecondElderTabFragment == null) {
          this.mSecondElderTabFragment = new ElderMarketTabFragment();
        }
        return this.mSecondElderTabFragment;
      }
      if (this.mSecondTabFragment == null) {
        // The style check runs only when the fragment is created, so a later style change does not
        // replace a fragment that is already cached.
        if (DzhConstCustom.isSupportNewMarketStyle()) {
          this.mSecondTabFragment = new MarketTabFragment();
        } else {
          this.mSecondTabFragment = new com.android.dazhihui.ui.screen.stock.MarketTabFragment();
        }
      }
      return this.mSecondTabFragment;
    } else if (TypeFaceManager.INSTANCE.isElderTypeFace() && pageTab == 268435456) {
      if (this.mSecondElderTabFragment == null) {
        this.mSecondElderTabFragment = new ElderMarketTabFragment();
      }
      return this.mSecondElderTabFragment;
    } else if (pageTab == 268435456) {
      if (this.mSecondTabFragment == null) {
        if (DzhConstCustom.isSupportNewMarketStyle()) {
          this.mSecondTabFragment = new MarketTabFragment();
        } else {
          this.mSecondTabFragment = new com.android.dazhihui.ui.screen.stock.MarketTabFragment();
        }
      }
      return this.mSecondTabFragment;
    } else if (pageTab == 536870912) {
      if (this.mThirdTabFragment == null) {
        // The flag is checked first, so flag 8642 gets the delegate fragment here even when the
        // new market style is supported.
        if (DzhConstCustom.getFlag() == 8642) {
          this.mThirdTabFragment = new DelegateMainFragment();
        } else if (DzhConstCustom.isSupportNewMarketStyle()) {
          this.mThirdTabFragment = new NewsHomeFragment3x();
        } else {
          this.mThirdTabFragment = new NewsHomeFragment();
        }
      }
      return this.mThirdTabFragment;
    } else if (pageTab == 805306368) {
      if (this.mFourthTabFragment == null) {
        if (DzhConstCustom.getFlag() == 8642) {
          if (DzhConstCustom.isSupportNewMarketStyle()) {
            this.mFourthTabFragment = new NewsHomeFragment3x();
          } else {
            this.mFourthTabFragment = new NewsHomeFragment();
          }
        } else if (DzhConstCustom.getFlag() == 8653) {
          this.mFourthTabFragment =
              (BaseFragment)
                  RedirectService.getFragment(
                      new RedirectServiceData(5009, DelegateMainFragment.class, new Object[0]));
        } else {
          this.mFourthTabFragment = new DelegateMainFragment();
        }
      }
      return this.mFourthTabFragment;
    } else if (pageTab == 1073741824) {
      // If neither condition holds, the field stays null, so each call repeats the checks and
      // returns null.
      if (this.mFifthTabFragment == null) {
        if (DzhConstCustom.getFlag() == 8653) {
          this.mFifthTabFragment = new DelegateMainFragment();
        } else if (DzhConstCustom.isSupportMineTab()) {
          this.mFifthTabFragment =
              (BaseFragment)
                  RedirectService.getFragment(
                      new RedirectServiceData(10006, MyFragment.class, new Object[0]));
        }
      }
      return this.mFifthTabFragment;
    } else {
      return null;
    }
  }
}
