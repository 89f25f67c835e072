/*
 * Builds a tabbed market screen: a ViewPager of child fragments under a TabPageIndicator, whose
 * tabs come from a server menu config (MarketMenuVo, cached for the day) or from a fixed set of
 * four default tabs. onActivityCreated creates the adapter and calls initMarketMenuConfig. That
 * method either reuses a same-day cache or sends an HTTP request and shows the defaults meanwhile.
 * handleResponse, handleTimeout and netException then rebuild the pages through makeDateSource.
 * The inner adapter reads tabs and fragmentList from the outer instance and reports every page as
 * changed, so each rebuild replaces all pages. show, beforeHidden, refresh and changeLookFace are
 * forwarded to the child on the current page.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketMoreFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicator;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.news.NewsListFragmentNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MarketFundFragment extends BaseFragment
  {

   private DzhHeader mTitle;
   private MarketViewPagerAdapter mAdapter;
   private FragmentManager mFragmentManager;
   /**
    * Value outside any real tab range, passed as an index to mean "the index page": it selects the
    * tab holding a MarketIndexFragment, or opens the market list activity when no tab holds one.
    */
   public static final int INDEX_INDEXMARKET = 2457;

   /**
    * Initial titles only; makeDateSource replaces this array on every run, and the adapter reads
    * page titles from it by position.
    */
   private String[] tabs = new String[]{"自选", "板块", "沪深", "股指", "全球", "其他"};
   /**
    * Child pages, parallel to tabs. It stays null until the first makeDateSource run, and until
    * then the adapter reports zero pages.
    */
   private BaseFragment[] fragmentList;
   private HttpRequest marketMenuRequest;
   private MarketMenuVo menuVo;
   private List<MarketMenuVo.MenuItem> mMenuConfig;
   /**
    * Tab to show after the next rebuild. setSubFragmentIndex may store it before the pager exists,
    * and it may hold INDEX_INDEXMARKET.
    */
   private int mCurrentIndex = 0;
   /**
    * Tab picked when setSubFragmentIndex gets a negative index: the menu item with type "1" and id
    * 1, or tab 0 for the defaults.
    */
   private int mSelfStockIndex = 0;
   /**
    * Read from the arguments in onCreate. When true, no menu request is made and only the default
    * tabs are built.
    */
   private boolean mIgnoreServer = false;

   private MyViewPager mViewPager;

   private TabPageIndicator mPageIndicator;
   private View mRootView;

   /**
    * On any message, asks MarketManager to send the market type.
    */
   private Handler mHandler = new Handler()
     {
       @Override
       public void handleMessage(Message message)
         {
           MarketManager.get().sendMarketType();
         }
     };

   public MarketFundFragment()
     {
     }

   /**
    * Static accessors used by the inner adapter and the anonymous page listener to reach the outer
    * instance's state.
    */
   public static TabPageIndicator getPageIndicator(MarketFundFragment fragment)
     {
       return fragment.mPageIndicator;
     }

   public static MarketMenuVo getMenuVo(MarketFundFragment fragment)
     {
       return fragment.menuVo;
     }

   public static List<MarketMenuVo.MenuItem> getMenuConfig(MarketFundFragment fragment)
     {
       return fragment.mMenuConfig;
     }

   public static BaseFragment[] getFragmentList(MarketFundFragment fragment)
     {
       return fragment.fragmentList;
     }

   public static String[] getTabs(MarketFundFragment fragment)
     {
       return fragment.tabs;
     }

   /**
    * Rebuilds tabs and fragmentList from menuVo, or from defaults when the config is unusable,
    * forceDefault is set or the server is ignored. It then rebinds listeners, refreshes the pager
    * and indicator, applies red dots and moves to mCurrentIndex. It may run several times per
    * instance: defaults first, then server data.
    */
   private void makeDateSource(Bundle bundle, boolean forceDefault)
     {
       // By operator precedence this returns if the manager exists and is destroyed, or if the
       // activity is null or finishing.
       if (mFragmentManager != null && mFragmentManager.isDestroyed() || getActivity() == null || getActivity().isFinishing())
         {
           // invalid container, abort
           return;
         }
       // Old children must leave the child manager first: instantiateItem looks fragments up by a
       // position-based tag and would otherwise reuse the previous page at that position instead
       // of the new one.
       if (fragmentList != null && mFragmentManager != null && mAdapter != null)
         {
           mAdapter.cleanFragments();
         }

       // Server data is used only with a header error of "0", a non-null indexdb, and neither
       // forceDefault nor mIgnoreServer.
       if (menuVo != null && menuVo.header != null && menuVo.data != null
           && "0".equals(menuVo.header.error) && menuVo.data.indexdb != null && !forceDefault
           && !mIgnoreServer)
         {
           // 正常处理 indexdb
           mMenuConfig = menuVo.data.indexdb;
           // Tab titles come from the item names. If several items have type "1" with id 1, the
           // last one wins. Example: types ["2", "1" with id 1, "2"] set both indexes to 1.
           final int nTabsCount = mMenuConfig.size();
           tabs = new String[nTabsCount];
           for (int i = 0; i < nTabsCount; ++ i)
             {
               tabs[i] = mMenuConfig.get(i).getName();
               if ("1".equals(mMenuConfig.get(i).getType())
                   && mMenuConfig.get(i).getId() == 1)
                 {
                   mCurrentIndex = i;
                   mSelfStockIndex = i;
                 }
             }

           // Each page is built by MarketManager from its menu item; a null item falls back to a
           // MarketListScreenFragment with no arguments.
           fragmentList = new BaseFragment[tabs.length];
           for (int i = 0; i < fragmentList.length; i++)
             {
               if (fragmentList[i] == null)
                 {
                   if (mMenuConfig != null && mMenuConfig.size() > 0
                       && i < mMenuConfig.size() && mMenuConfig.get(i) != null)
                     {
                       MarketMenuVo.MenuItem item = mMenuConfig.get(i);
                       fragmentList[i] = MarketManager.get().createFragmentByMarketType(item);
                       if (i == 0 && fragmentList[i] instanceof MarketBaseFragment)
                         {}
                       else if (i == 1 && fragmentList[i] instanceof MarketBaseFragment)
                         {}
                       else if (i == 2 && fragmentList[i] instanceof MarketBaseFragment)
                         {}
                       else if (i == 3 && fragmentList[i] instanceof MarketBaseFragment)
                         {}
                     }
                   else
                     {
                       // 默认构造
                       fragmentList[i] = MarketListScreenFragment.newInstance(null);
                     }
                 }
             }
         }
       else
         {
           tabs = new String[]{"分级", "沪深", "板块", "指数"};
           // The default tabs open on the first page unless setSubFragmentIndex stored an index
           // earlier that fits them.
           if (mCurrentIndex < 0 || (mCurrentIndex >= tabs.length && mCurrentIndex != INDEX_INDEXMARKET))
             {
               mCurrentIndex = 0;
             }
           mSelfStockIndex = 0;

           fragmentList = new BaseFragment[tabs.length];
           Bundle bundle1 = new Bundle();
           // The first default page gets the MarketVo that MarketManager finds under the name
           // "分级基金".
           bundle1.putParcelable("market_vo", MarketManager.get().getMarketVoByName("分级基金"));
           fragmentList[0] = MarketListScreenFragment.newInstance(bundle1);
           fragmentList[1] = new MarketHSFragment();
           fragmentList[2] = new MarketPlateFragment();
           fragmentList[3] = new MarketIndexFragment();
         }
       // Children that implement TitleCreator may fill the header, but only when mTitle has been
       // set; news list pages are skipped.
       if (mTitle != null && fragmentList != null)
         {
           for (int i = 0; i < fragmentList.length; ++i)
             {
               if (fragmentList[i] != null && fragmentList[i] instanceof NewsListFragmentNew)
                 {

                 }
               else if (fragmentList[i] != null && fragmentList[i] instanceof DzhHeader.TitleCreator)
                 {
                   ((DzhHeader.TitleCreator)fragmentList[i]).getTitle(mTitle);
                 }
             }
         }

       // Listeners are set again on every rebuild. The page listener reads the config through the
       // accessors at selection time, so it always sees the latest rebuild.
       if (mAdapter != null)
         {
           mPageIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener()
           {
             @Override
             public void onTabReselected(int i)
             {
             }
           });
           mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
           {
             @Override
             public void onPageScrollStateChanged(int i)
              {
              }
             @Override
             public void onPageScrolled(int i, float v, int i1)
              {
              }
             @Override
             public void onPageSelected(int i)
              {
                String countId = "";
                mPageIndicator.setCurrentItem(i);
                if (getMenuVo(MarketFundFragment.this) != null && getMenuConfig(MarketFundFragment.this) != null
                    && getMenuVo(MarketFundFragment.this).header != null && i < getMenuConfig(MarketFundFragment.this).size())
                  {

                    countId = getMenuVo(MarketFundFragment.this).header.vs + getMenuConfig(MarketFundFragment.this).get(i).getCountid() + getMenuConfig(MarketFundFragment.this).get(i).getName();
                  }
                // Menu actions run only for pages that are not one of the listed market fragment
                // types. Type "3" jumps straight to the item's URL; type "2" jumps only when
                // manageUrl's first result is "0".
                if (!(getFragmentList(MarketFundFragment.this)[i] instanceof MarketHSFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketPlateFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketMoreFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketGlobalFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketIndexFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketUSFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketHKFragment)
                    && !(getFragmentList(MarketFundFragment.this)[i] instanceof MarketHSPlateFragment))
                  {
                    //滑动页面统计
                    if (getMenuConfig(MarketFundFragment.this) != null && i < getMenuConfig(MarketFundFragment.this).size() && getMenuConfig(MarketFundFragment.this).get(i) != null)
                      {
                        MarketMenuVo.MenuItem menuItem = getMenuConfig(MarketFundFragment.this).get(i);
                        if ("3".equals(menuItem.getType()))
                          {
                            // 原生指令
                            LinkageJumpUtil.goNextUrl(getActivity(), null, menuItem.getUrlPath(), null);
                          }
                        else if ("2".equals(menuItem.getType()))
                          {
                            String[] checkResult = LinkageJumpUtil.manageUrl(menuItem.getUrlPath(), "");
                            if (checkResult != null && checkResult.length > 0 && "0".equals(checkResult[0]))
                              {
                                LinkageJumpUtil.goNextUrl(getActivity(), null, menuItem.getUrlPath(), null);
                              }
                          }
                        // Records the item's countid for any selected page that reaches here,
                        // including types that trigger no jump.
                        Functions.statisticsUserAction("", menuItem.getCountid());
                      }
                  }
              }
           });
         }
       // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
       // re-instantiate every page from the new fragmentList.
       if (mAdapter != null)
         {
           mAdapter.notifyDataSetChanged();
         }
       // Called without a null check, so a rebuild may only happen after onCreateView has set
       // mViewPager.
       mViewPager.requestLayout();
       mViewPager.postInvalidate();
       if (mPageIndicator != null)
         {
           mPageIndicator.notifyDataSetChanged();
         }

       // 初始化红点
       if (mMenuConfig != null && mPageIndicator != null)
         {
           // Menu flag "2" shows a red dot with value 2 on that tab and "3" removes it. Other
           // flags leave the tab as it is.
           for (int i = 0; i < mMenuConfig.size(); ++i)
             {
               if ("2".equals(mMenuConfig.get(i).getMenuflag()))
                 {
                   mPageIndicator.setRedDot(i, 2);
                 }
               else if ("3".equals(mMenuConfig.get(i).getMenuflag()))
                 {
                   String key = menuVo.header.vs + mMenuConfig.get(i).getCountid() + mMenuConfig.get(i).getName();
                   mPageIndicator.removeRedDot(i);
                 }
             }
         }
       // Final move: nothing if already there, a jump without animation for an in-range index, and
       // the index-page lookup for the sentinel. Example: mCurrentIndex 2457 with the four default
       // tabs takes the last branch and lands on tab 3. Any other out-of-range value is ignored.
       if (mCurrentIndex == mViewPager.getCurrentItem())
         {}
       else if (mCurrentIndex >= 0 && fragmentList != null && mCurrentIndex < fragmentList.length)
         {
           mViewPager.setCurrentItem(mCurrentIndex, false);
         }
       else if (INDEX_INDEXMARKET == mCurrentIndex)
         {
           tryJumpSubFragment();
         }
     }

   /**
    * Arguments may carry "BUNDLE_KEY_MARKET_IGNORE_SERVER", which onCreate reads.
    */
   public static MarketFundFragment newInstance(Bundle bundle)
     {
       MarketFundFragment fragment = new MarketFundFragment();
       fragment.setArguments(bundle);
       return fragment;
     }

   /**
    * Moves to the first tab whose page is a MarketIndexFragment and records it in mCurrentIndex.
    * Without one, it starts the market list activity with a MarketVo named "股指" instead. It does
    * nothing before the pager, pages and activity all exist.
    */
   private void tryJumpSubFragment()
     {
       if (mViewPager == null || fragmentList == null || getActivity() == null)
         {
           // 无效
           return;
         }
       boolean localJump = false;
       // 查找有没有指数
       for (int i = 0; i < fragmentList.length; ++i)
         {
           if (fragmentList[i] == null || !(fragmentList[i] instanceof MarketIndexFragment))
             {
               continue;
             }
           mCurrentIndex = i;
           mViewPager.setCurrentItem(i, false);
           localJump = true;
           break;
         }
       if (!localJump)
         {
           Bundle bundle = new Bundle();
           bundle.putParcelable("market_vo", new MarketVo("股指", false, false, -100));
           Intent intent = Functions.getMarketListIntent(getActivity());
           intent.putExtras(bundle);
           startActivity(intent);
         }
     }

   /**
    * Passes the hide notice on only to the child on the current page, guarded against an index
    * outside fragmentList.
    */
   @Override
   public void beforeHidden()
     {
       super.beforeHidden();
       if (mViewPager != null && fragmentList != null)
         {
           int tabIndex = mViewPager.getCurrentItem();
           if (tabIndex >= 0 && tabIndex < fragmentList.length)
             {
               fragmentList[tabIndex].beforeHidden();
             }
         }
     }

   /**
    * mPageIndicator is used without a null check, so this must run after onCreateView has found
    * it; onCreateView calls it itself. Only BLACK and WHITE change the background.
    */
   @Override
   public void changeLookFace(LookFace face)
     {
       super.changeLookFace(face);
       if (face == null || getActivity() == null) return;
       mPageIndicator.changeLookFace();
       switch (face)
         {
           case BLACK:
             mLookFace = LookFace.BLACK;
             if (mRootView != null) mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
             break;
           case WHITE:
             mLookFace = LookFace.WHITE;
             if (mRootView != null) mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
             break;
         }
       // Only the current child gets the new face. Other pages are not told here and receive it
       // only through their own code.
       if (mViewPager != null && fragmentList != null)
         {
           int tabIndex = mViewPager.getCurrentItem();
           if (tabIndex >= 0 && tabIndex < fragmentList.length)
             {
               fragmentList[tabIndex].changeLookFace(face);
               // The fragmentChanged(false) notice is sent only when the current child is visible.
               if (fragmentList[tabIndex] instanceof BaseFragment && fragmentList[tabIndex].isVisible())
                 {
                   fragmentList[tabIndex].fragmentChanged(false);
                 }
             }
         }
     }

   /**
    * The body is decoded with the platform default charset and stamped with the current time,
    * which isSameDay later checks. Success goes to StockController and to the cache key
    * "MarketFundMenu" before the rebuild. On a non-"0" error, menuVo keeps the cached value stored
    * by initMarketMenuConfig, so an older valid cache can still be shown.
    */
   @Override
   public void handleResponse(IRequest request, IResponse response)
     {
       if (getActivity() != null)
         {
           if (request == marketMenuRequest)
             {
               HttpResponse httpResponse = (HttpResponse) response;
               byte[] data = httpResponse.getContent();
               String jsonStr = new String(data);
               try
                 {
                   Gson gson = new Gson();
                   MarketMenuVo responseVo = gson.fromJson(jsonStr, MarketMenuVo.class);
                   responseVo.time = System.currentTimeMillis();
                   if (responseVo.header != null && "0".equals(responseVo.header.error))
                     {
                       // 缓存成功的请求
                       StockController.getInstance().setFundMenuVo(responseVo);
                       DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache("MarketFundMenu", responseVo);
                       menuVo = StockController.getInstance().getFundMenuVo();
                       makeDateSource(null, false);
                     }
                   else
                     {
                       makeDateSource(null, false);
                     }
                 }
               catch (Exception ex)
                 {
                 }
             }
         }
     }

   /**
    * A timeout rebuilds from menuVo as it stands: the stale cache if it holds a "0" error header,
    * otherwise the defaults.
    */
   @Override
   public void handleTimeout(IRequest request)
     {
       super.handleTimeout(request);
       if (marketMenuRequest == request)
         {
           makeDateSource(null, false);
         }
     }

   /**
    * The bundle is not read. A cache from the same day with error "0" is shown straight away.
    * Otherwise the request is sent first and defaults are built at once, so the screen is never
    * empty while waiting.
    */
   public void initMarketMenuConfig(Bundle bundle)
     {
       if (mIgnoreServer)
         {
           makeDateSource(null, true);
           return;
         }
       MarketMenuVo responseVo = DzhApplication.getAppInstance().getInnerCacheMgr().deserializeObjectFromCache("MarketFundMenu", new TypeToken<MarketMenuVo>() {});
       StockController.getInstance().setFundMenuVo(responseVo);
       menuVo = responseVo;
       if (responseVo != null && responseVo.isSameDay() && responseVo.header != null && "0".equals(responseVo.header.error))
         {
           makeDateSource(null, false);
         }
       else
         {
           marketMenuRequest = new HttpRequest();
           marketMenuRequest.setUrl(NetSettingConst.MARKET_FUND_MENU_URL);
           registRequestListener(marketMenuRequest);
           sendRequest(marketMenuRequest);
           // 先用默认的界面
           makeDateSource(null, true);
         }
     }

   /**
    * Like a timeout: it falls back to the cached menuVo or to the defaults.
    */
   @Override
   public void netException(IRequest request, Exception exception)
     {
       super.netException(request, exception);
       if (marketMenuRequest == request)
         {
           makeDateSource(null, false);
         }
     }

   /**
    * The adapter uses the child fragment manager, so pages live under this fragment. The config is
    * loaded only when no pages exist yet; a recreated view keeps the existing fragmentList and is
    * not fetched again.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
     {
       super.onActivityCreated(savedInstanceState);
       mFragmentManager = getChildFragmentManager();
       mAdapter = new MarketViewPagerAdapter(mFragmentManager);
       mViewPager.setAdapter(mAdapter);
       mPageIndicator.setViewPagerScrollSmooth(false);
       mPageIndicator.setViewPager(mViewPager);
       if (fragmentList == null)
         {
           initMarketMenuConfig(savedInstanceState);
         }
     }

   @Override
   public void onCreate(Bundle savedInstanceState)
     {
       super.onCreate(savedInstanceState);
       Bundle args = getArguments();
       if (args != null)
         {
           mIgnoreServer = args.getBoolean("BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
         }
     }


   /**
    * The theme wrapper makes the inflated indicator use the MarketPageIndicator style. At most
    * five tabs are shown at once. Calling changeLookFace here colours the root, but pages are not
    * reached yet because fragmentList is still null.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     {
       ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
       LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
       mRootView = localInflater.inflate(R.layout.market_layout, container, false);
       mViewPager = (MyViewPager) mRootView.findViewById(R.id.market_pager);
       mPageIndicator = (TabPageIndicator) mRootView.findViewById(R.id.market_tab);
       int marketTabCount = 5;
       mPageIndicator.setTabDisplayNumber(marketTabCount);
       changeLookFace(mLookFace);
       return mRootView;
     }

   @Override
   public void onPause()
     {
       super.onPause();
     }

   @Override
   public void onResume()
     {
       super.onResume();
     }

   @Override
   public void onSaveInstanceState(Bundle outState)
     {
       super.onSaveInstanceState(outState);
     }


   /**
    * The current child is handled by type: HomeViewFragment gets refresh2955, market pages scroll
    * to the top, and any other BaseFragment is refreshed.
    */
   @Override
   public void refresh()
     {
       super.refresh();
       if (mViewPager != null && mAdapter != null && fragmentList != null)
         {
           int tabIndex = mViewPager.getCurrentItem();
           if (tabIndex >= 0 && tabIndex < fragmentList.length)
             {
               if (fragmentList[tabIndex] instanceof HomeViewFragment)
                 {
                   ((HomeViewFragment)fragmentList[tabIndex]).refresh2955();
                 }
               else if (fragmentList[tabIndex] instanceof MarketBaseFragment)
                 {
                   ((MarketBaseFragment)fragmentList[tabIndex]).scrollTop(false);
                 }
               else if (fragmentList[tabIndex] instanceof BaseFragment)
                 {
                   ((BaseFragment)fragmentList[tabIndex]).refresh();
                 }
             }
         }
     }

   /**
    * Before the pager and pages exist it only stores the index, which makeDateSource applies at
    * the end of its next run. A positive index past the last tab, other than INDEX_INDEXMARKET, is
    * ignored.
    */
   @Override
   public void setSubFragmentIndex(int indexTab, int arg)
     {
       if (mViewPager == null || fragmentList == null)
         {
           mCurrentIndex = indexTab;
           return;
         }
       if (INDEX_INDEXMARKET == indexTab)
         {
           tryJumpSubFragment();
         }
       else if (indexTab >= 0 && indexTab < fragmentList.length)
         {
           mCurrentIndex = indexTab;
           mViewPager.setCurrentItem(mCurrentIndex, false);
         }
       else if (indexTab < 0)
         {
           mCurrentIndex = mSelfStockIndex;
           mViewPager.setCurrentItem(mCurrentIndex, false);
         }
     }

   /**
    * Passes the show notice on only to the child on the current page.
    */
   @Override
   public void show()
     {
       super.show();
       if (mViewPager != null && fragmentList != null)
         {
           int tabIndex = mViewPager.getCurrentItem();
           if (tabIndex >= 0 && tabIndex < fragmentList.length)
             {
               fragmentList[tabIndex].show();
             }
         }
     }


   /**
    * Replaces FragmentPagerAdapter's transaction handling. Pages are added once under a tag per
    * position, destroyItem leaves them attached, and removal happens only in cleanFragments.
    */
   public class MarketViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter
     {
       private FragmentManager mFragmentManager;
       private FragmentTransaction mCurTransaction = null;
       private Fragment mCurrentPrimaryItem = null;
       public MarketViewPagerAdapter(FragmentManager fm)
         {
           super(fm);
           mFragmentManager = fm;
         }

       /**
        * Tag format used both to look up and to add pages. With getItemId returning the position,
        * each position keeps one tag across rebuilds.
        */
       private String makeFragmentName(int viewId, long id)
       {
         return "android:switcher:" + viewId + ":" + id;
       }

       /**
        * Runs the removal at once with executePendingTransactions, so the tags are free before the
        * next instantiateItem adds the new pages under them. State loss is allowed because this
        * may run after state was saved.
        */
       public void cleanFragments()
       {
         if (MarketFundFragment.getFragmentList(MarketFundFragment.this) != null && mFragmentManager != null)
           {
             FragmentTransaction ft = mFragmentManager.beginTransaction();
             for (int i = 0; i < MarketFundFragment.getFragmentList(MarketFundFragment.this).length; ++i)
               {
                 if (MarketFundFragment.getFragmentList(MarketFundFragment.this)[i] != null)
                   {
                     ft.remove(MarketFundFragment.getFragmentList(MarketFundFragment.this)[i]);
                   }
               }
             ft.commitAllowingStateLoss();
             mFragmentManager.executePendingTransactions();
           }
       }

       /**
        * Only opens a transaction and removes nothing, so pages scrolled off screen stay in the
        * manager with their views.
        */
       @Override
       public void destroyItem(ViewGroup container, int position, Object object)
       {
         if (mCurTransaction == null)
           {
             mCurTransaction = mFragmentManager.beginTransaction();
           }
       }

       /**
        * Commits and runs the batched adds at once, so the added views exist when the pager checks
        * them with isViewFromObject.
        */
       @Override
       public void finishUpdate(ViewGroup container)
       {
         if (mCurTransaction != null)
           {
             mCurTransaction.commitAllowingStateLoss();
             mCurTransaction = null;
             mFragmentManager.executePendingTransactions();
           }
       }

       @Override
       public int getCount()
         {
           return MarketFundFragment.getFragmentList(MarketFundFragment.this) == null ? 0 : MarketFundFragment.getFragmentList(MarketFundFragment.this).length;
         }

       /**
        * No tab icons: it returns 0 for every index.
        */
       @Override
       public int getIconResId(int index)
         {
           int resId = 0;
           if (MarketFundFragment.getFragmentList(MarketFundFragment.this) != null)
           {
             int total = MarketFundFragment.getFragmentList(MarketFundFragment.this).length;
           }
           return resId;
         }

       /**
        * Returns the instance built by makeDateSource and creates nothing. The position must be
        * within fragmentList.
        */
       @Override
       public Fragment getItem(int position)
         {
           return MarketFundFragment.getFragmentList(MarketFundFragment.this)[position];
         }

       @Override
       public CharSequence getPageTitle(int position)
         {
           return MarketFundFragment.getTabs(MarketFundFragment.this)[position];
         }

       /**
        * A fragment already in the manager under this position's tag is reused; otherwise the
        * prepared page is added in the pending transaction. Non-primary pages are marked invisible
        * and without a menu.
        */
       @Override
       public Object instantiateItem(ViewGroup container, int position)
         {
           if (mCurTransaction == null)
             {
               mCurTransaction = mFragmentManager.beginTransaction();
             }

           final long itemId = getItemId(position);

             // Do we already have this fragment?
             String name = makeFragmentName(container.getId(), itemId);
             Fragment fragment = mFragmentManager.findFragmentByTag(name);
             if (fragment == null) {
                 fragment = getItem(position);
                 mCurTransaction.add(container.getId(), fragment,
                         makeFragmentName(container.getId(), itemId));
             }
             if (fragment != mCurrentPrimaryItem) {
                 fragment.setMenuVisibility(false);
                 fragment.setUserVisibleHint(false);
             }

             return fragment;
         }

       @Override
       public boolean isViewFromObject(View view, Object object)
         {
           return ((Fragment) object).getView() == view;
         }

       /**
        * Moves the menu and visibility hints from the previous primary page to the new one, once
        * per change of page.
        */
       @Override
       public void setPrimaryItem(ViewGroup container, int position, Object object)
         {
           Fragment fragment = (Fragment) object;
           if (fragment != mCurrentPrimaryItem)
           {
             if (mCurrentPrimaryItem != null)
             {
               mCurrentPrimaryItem.setMenuVisibility(false);
               mCurrentPrimaryItem.setUserVisibleHint(false);
             }
             if (fragment != null)
             {
               fragment.setMenuVisibility(true);
               fragment.setUserVisibleHint(true);
             }
             mCurrentPrimaryItem = fragment;
           }
         }

       @Override
       public long getItemId(int position) {
           return position;
       }

       /**
        * Every page counts as changed, so each notifyDataSetChanged rebuilds them all;
        * cleanFragments must already have removed the old ones.
        */
       @Override
       public int getItemPosition(Object object) {
            return POSITION_NONE;
       }

       /**
        * Nothing is saved or restored, so after recreation the pages come from fragmentList and
        * not from adapter state.
        */
       @Override
       public void restoreState(Parcelable state, ClassLoader loader) {
       }
       @Override
       public Parcelable saveState() {
           return null;
       }
       /**
        * Nothing is needed here; instantiateItem and destroyItem open the transaction when first
        * needed.
        */
       @Override
       public void startUpdate(ViewGroup container) {
       }

     }

  }
