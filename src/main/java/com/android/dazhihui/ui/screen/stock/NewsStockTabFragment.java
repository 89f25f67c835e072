/*
 * Shows a stock's news in a three-page ViewPager that is switched by three text buttons above it;
 * each page is a news list fragment loaded from a URL built by getStockNewsUrl. newInstance packs
 * the stock code, model type and model code into arguments that onCreate reads. onCreateView then
 * inflates the layout, wires the buttons and pager in init, and applies the look face. The inner
 * adapter creates the page fragments in the child fragment manager and tracks the visible page,
 * which refresh, show, pull-to-refresh and getScroolView pass on to. currentPage is set by the
 * page listener and decides which title button is highlighted.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.news.NewsListFragmentNew;
import com.torvetor.news.presenter.NewsListPresenter;

public class NewsStockTabFragment extends BaseFragment implements View.OnClickListener {
    private View div_line1;
    private View div_line2;
    private BaseFragment fragment;
    private LayoutInflater layoutInflater;
    private TextView mLeftBtn;
    private TextView mMiddleBtn;
    private TextView mRightBtn;
    private ViewPager mViewPager;
    /**
     * Read from the arguments in onCreate; getStockNewsUrl passes it to Functions.getMarket to
     * choose the URL base.
     */
    private String modelCode;
    /**
     * Read from the arguments in onCreate; the values 2, 10, 11 and 42 make getStockNewsUrl build
     * a fund URL.
     */
    private int modelType;
    /**
     * Passed only to the statistics calls made when the second and third pages are created; URLs
     * use the bundle's "code" value instead.
     */
    private String stockCode;
    private View zixun_tab_ll_in;
    private View zixun_tab_ll_out;
    /**
     * Its length (3) is the page count, and its entries are the page titles by index.
     */
    private String[] mDemoTitles = {"全部", "公告", "研报"};
    /**
     * Index of the selected page, kept in step by onPageSelected; refresh and show forward only
     * while it lies in 0..2.
     */
    public int currentPage = 0;

    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * One transaction collects every attach, detach and add made during a pager update, so
         * finishUpdate commits them together.
         */
        private FragmentTransaction mCurTransaction = null;
        /**
         * The page last passed to setPrimaryItem; it stays null until the pager first sets one.
         */
        private Fragment mCurrentPrimaryItem = null;
        private FragmentManager mFragmentManager;

        public ViewPagerAdapter(FragmentManager fm) {
            this.mFragmentManager = fm;
        }

        /**
         * Tags take the form "android:switcher:<viewId>:<index>", so the same page in the same
         * container always maps to the same tag; position is not part of it.
         */
        private String makeFragmentName(int viewId, long index, int position) {
            return "android:switcher:" + viewId + ":" + index;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A detached fragment stays in the manager with its state kept, so instantiateItem can
            // find it by tag and attach it again instead of building a new one.
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            this.mCurTransaction.detach((Fragment) object);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void finishUpdate(ViewGroup container) {
            // commitAllowingStateLoss does not throw if the state has already been saved.
            // executePendingTransactions runs the commit at once, so page views exist before the
            // pager calls isViewFromObject.
            if (this.mCurTransaction != null) {
                this.mCurTransaction.commitAllowingStateLoss();
                this.mCurTransaction = null;
                this.mFragmentManager.executePendingTransactions();
            }
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            // With the three titles this is always 3.
            if (NewsStockTabFragment.this.mDemoTitles == null) {
                return 0;
            }
            return NewsStockTabFragment.this.mDemoTitles.length;
        }

        public Fragment getCurrentFrament() {
            return this.mCurrentPrimaryItem;
        }

        /**
         * Called only when no fragment with the page's tag exists yet, so the statistics calls
         * below run once per created page, not each time a page is shown. Each page reads the
         * "code" value from mBundle and differs only in the file name passed to getStockNewsUrl;
         * positions past 2 give null.
         */
        public Fragment getItem(int position) {
            if (position == 0) {
                String secondCode_1 = NewsStockTabFragment.this.mBundle.getString("code");
                String mNewsUrl = NewsStockTabFragment.this.getStockNewsUrl(secondCode_1, "list/1.json");
                return NewsListFragmentNew.Companion.newInstance(NewsListPresenter.NewsType.TYPE_STOCK_NEWS.getType(), mNewsUrl, "", false, secondCode_1);
            } else if (position == 1) {
                String secondCode_2 = NewsStockTabFragment.this.mBundle.getString("code");
                String mNewsUrl_1 = NewsStockTabFragment.this.getStockNewsUrl(secondCode_2, "gsgg/1.json");
                Functions.statisticsUserAction(NewsStockTabFragment.this.stockCode, 1412);
                return NewsListFragmentNew.Companion.newInstance(NewsListPresenter.NewsType.TYPE_STOCK_NEWS.getType(), mNewsUrl_1, "", false, secondCode_2);
            } else if (position != 2) {
                return null;
            } else {
                String secondCode_3 = NewsStockTabFragment.this.mBundle.getString("code");
                String mNewsUrl_2 = NewsStockTabFragment.this.getStockNewsUrl(secondCode_3, "yjbg/1.json");
                Functions.statisticsUserAction(NewsStockTabFragment.this.stockCode, 1413);
                return NewsListFragmentNew.Companion.newInstance(NewsListPresenter.NewsType.TYPE_STOCK_NEWS.getType(), mNewsUrl_2, "", false, secondCode_3);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NewsStockTabFragment.this.mDemoTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            long itemId = getItemId(position);
            String name = makeFragmentName(container.getId(), itemId, position);
            // A fragment already in the child manager under this tag, for example one detached
            // earlier, is reused.
            Fragment fragment = this.mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                this.mCurTransaction.attach(fragment);
            } else {
                fragment = getItem(position);
                if (fragment != null) {
                    // New pages start hidden; setPrimaryItem marks the current one visible.
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
                this.mCurTransaction.add(container.getId(), fragment, name);
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The objects handed to the pager are the fragments, so a page view matches when it is
            // that fragment's root view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            Fragment oldPrimaryItem = this.mCurrentPrimaryItem;
            // Only a change of page clears the old fragment's menu and visible hint and sets the
            // new one's, so at most one page at a time is marked visible.
            if (fragment != oldPrimaryItem) {
                if (oldPrimaryItem != null) {
                    this.mCurrentPrimaryItem.setMenuVisibility(false);
                    this.mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                this.mCurrentPrimaryItem = fragment;
            }
        }

        /**
         * The ID equals the position, so a page keeps the tag index 0, 1 or 2.
         */
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * The adapter keeps no state of its own; only fragments that the child manager still holds
         * under their tags can be reused.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup arg0) {
        }
    }

    /**
     * The keys stockCode, modelType and modelCode must match those read in onCreate.
     */
    public static NewsStockTabFragment newInstance(String StockCode, int StockType, String StockAbcode) {
        NewsStockTabFragment jbzlFragment = new NewsStockTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", StockCode);
        bundle.putInt("modelType", StockType);
        bundle.putString("modelCode", StockAbcode);
        jbzlFragment.setArguments(bundle);
        return jbzlFragment;
    }

    @Override // com.android.dazhihui.ui.screen.BaseFragment
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // Only BLACK and WHITE change the divider and tab backgrounds; any other value leaves them
        // as they were, and a null value also skips the title update.
        if (lookface != null) {
            switch (lookface) {
                case BLACK:
                    this.div_line1.setBackgroundColor(-12961474);
                    this.div_line2.setBackgroundColor(-12961474);
                    this.zixun_tab_ll_out.setBackgroundColor(0);
                    this.zixun_tab_ll_in.setBackgroundResource(R.drawable.news_stock_tab_black_bg);
                    break;
                case WHITE:
                    this.div_line1.setBackgroundColor(-2697514);
                    this.div_line2.setBackgroundColor(-2697514);
                    this.zixun_tab_ll_out.setBackgroundColor(-789513);
                    this.zixun_tab_ll_in.setBackgroundResource(R.drawable.news_stock_tab_white_bg);
                    break;
            }
            // updateTitle picks its colours from SettingManager's look face, not from the lookface
            // argument.
            updateTitle(this.currentPage);
        }
    }

    /**
     * Returns null before the pager has set a primary item; the cast assumes every page is a
     * NewsListFragmentNew.
     */
    public BaseFragment getCurrentFragment() {
        NewsListFragmentNew newsListFragmentNew = (NewsListFragmentNew) ((ViewPagerAdapter) this.mViewPager.getAdapter()).getCurrentFrament();
        return newsListFragmentNew;
    }

    @Override
    public View getScroolView() {
        // This throws if the pager has not yet set a primary item.
        return ((NewsListFragmentNew) ((ViewPagerAdapter) this.mViewPager.getAdapter()).getCurrentFrament()).getScroolView();
    }

    /**
     * The bundle code is split as follows: its first two characters, its last two characters, then
     * everything after the first two. For example "SH600000" with "list/1.json" gives the base
     * followed by "SH/00/600000/list/1.json". The code must have at least two characters.
     */
    public String getStockNewsUrl(String secondCode, String filename) {
        String urlStr;
        // In this branch the path starts with "/", leaves out the two-character prefix, and always
        // ends in "jjgg/1.json", whatever filename is passed, so every tab requests the same file.
        if (this.modelType == 2 || this.modelType == 10 || this.modelType == 11 || this.modelType == 42) {
            urlStr = new StringBuilder(NetSettingConst.KLINE_URL_CONFIG_FUND).append("/").append(secondCode.substring(secondCode.length() - 2)).append("/").append(secondCode.substring(2)).append("/").append("jjgg/1.json").toString();
        } else if (Functions.getMarket(this.modelCode) == 4) {
            urlStr = new StringBuilder(NetSettingConst.PLATE_NEW_URL_CONFIG).append(secondCode.substring(0, 2)).append("/").append(secondCode.substring(secondCode.length() - 2)).append("/").append(secondCode.substring(2)).append("/").append(filename).toString();
        } else {
            urlStr = new StringBuilder(NetSettingConst.KLINE_URL_CONFIG).append(secondCode.substring(0, 2)).append("/").append(secondCode.substring(secondCode.length() - 2)).append("/").append(secondCode.substring(2)).append("/").append(filename).toString();
        }
        return urlStr;
    }

    public void init(View view) {
        this.mLeftBtn = (TextView) view.findViewById(R.id.left_btn);
        this.mMiddleBtn = (TextView) view.findViewById(R.id.middle_btn);
        this.mRightBtn = (TextView) view.findViewById(R.id.right_btn);
        this.mViewPager = (ViewPager) view.findViewById(R.id.slidingtab_viewpager);
        this.zixun_tab_ll_out = view.findViewById(R.id.zixun_tab_ll_out);
        this.zixun_tab_ll_in = view.findViewById(R.id.zixun_tab_ll_in);
        this.div_line1 = view.findViewById(R.id.div_line1);
        this.div_line2 = view.findViewById(R.id.div_line2);
        this.mLeftBtn.setOnClickListener(this);
        this.mMiddleBtn.setOnClickListener(this);
        this.mRightBtn.setOnClickListener(this);
        // The adapter uses this fragment's child fragment manager, so the page fragments are nested
        // in this fragment rather than owned by the activity.
        this.mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Buttons and swipes both land here, because setCurrentItem in onClick raises
        // onPageSelected; the click handler never updates the title itself.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                NewsStockTabFragment.this.currentPage = i;
                NewsStockTabFragment.this.updateTitle(i);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The pager starts on page 0, so the first button is highlighted before any page is
        // selected.
        updateTitle(0);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The buttons map in order to pages 0, 1 and 2, matching the order of the titles.
        int id = v.getId();
        if (id == R.id.left_btn) {
            this.mViewPager.setCurrentItem(0);
        } else if (id == R.id.middle_btn) {
            this.mViewPager.setCurrentItem(1);
        } else if (id == R.id.right_btn) {
            this.mViewPager.setCurrentItem(2);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold the bundle from newInstance; a fragment made any other way has no
        // arguments.
        this.stockCode = getArguments().getString("stockCode");
        this.modelType = getArguments().getInt("modelType");
        this.modelCode = getArguments().getString("modelCode");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View view = inflater.inflate(R.layout.news_stock_tab_fragment, container, false);
        init(view);
        // This must follow init, because changeLookFace colours views that init looks up.
        changeLookFace(this.mLookFace);
        return view;
    }

    @Override // com.android.dazhihui.ui.screen.BaseFragment
    public void onPulledrefresh(boolean headerOrfooter) {
        ((NewsListFragmentNew) ((ViewPagerAdapter) this.mViewPager.getAdapter()).getCurrentFrament()).onPulledrefresh(headerOrfooter);
    }

    @Override // com.android.dazhihui.ui.screen.BaseFragment
    public void refresh() {
        // The fragment's own refresh is skipped while no page is current, but the base refresh
        // always runs.
        if (-1 < this.currentPage && this.currentPage < 3 && getCurrentFragment() != null) {
            ((NewsListFragmentNew) ((ViewPagerAdapter) this.mViewPager.getAdapter()).getCurrentFrament()).refresh();
        }
        super.refresh();
    }

    @Override // com.android.dazhihui.ui.screen.BaseFragment
    public void show() {
        super.show();
        // The base show runs first; the current page is shown only under the same guard as in
        // refresh.
        if (-1 < this.currentPage && this.currentPage < 3 && getCurrentFragment() != null) {
            ((NewsListFragmentNew) ((ViewPagerAdapter) this.mViewPager.getAdapter()).getCurrentFrament()).show();
        }
    }

    public void updateTitle(int initPosition) {
        // The selected index gets the highlight colour and the other two get the plain colour,
        // using one palette for BLACK and another for any other look face. An index outside 0..2
        // changes no colour.
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            if (initPosition == 0) {
                this.mLeftBtn.setTextColor(-13857561);
                this.mMiddleBtn.setTextColor(-8553091);
                this.mRightBtn.setTextColor(-8553091);
            } else if (initPosition == 1) {
                this.mLeftBtn.setTextColor(-8553091);
                this.mMiddleBtn.setTextColor(-13857561);
                this.mRightBtn.setTextColor(-8553091);
            } else if (initPosition == 2) {
                this.mLeftBtn.setTextColor(-8553091);
                this.mMiddleBtn.setTextColor(-8553091);
                this.mRightBtn.setTextColor(-13857561);
            }
        } else if (initPosition == 0) {
            this.mLeftBtn.setTextColor(-12686651);
            this.mMiddleBtn.setTextColor(-10066330);
            this.mRightBtn.setTextColor(-10066330);
        } else if (initPosition == 1) {
            this.mLeftBtn.setTextColor(-10066330);
            this.mMiddleBtn.setTextColor(-12686651);
            this.mRightBtn.setTextColor(-10066330);
        } else if (initPosition == 2) {
            this.mLeftBtn.setTextColor(-10066330);
            this.mMiddleBtn.setTextColor(-10066330);
            this.mRightBtn.setTextColor(-12686651);
        }
    }
}
