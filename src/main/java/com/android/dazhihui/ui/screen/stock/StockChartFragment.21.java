package com.android.dazhihui.ui.screen.stock;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.news.NewsListFragmentNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.network.TCPManager;

/**
 * Stock detail screen built on a pager of chart containers, one per stock in StockController. It
 * drives push subscriptions, refresh and the landscape title and bottom bar.
 */
public class StockChartFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public int currentIndex;
    public View contentView;
    private Boolean bondHasLevel2Limit;
    private HistoryMinChartView history_minchart_view;
    private NioRequest mAutoKChartReq;
    private NioRequest mAutoLevel2Req;
    private NioRequest mAutoMinChartReq;
    private ImageView mBackBtn;
    private StockChartContainer mCurrentContainer;
    private Button mDelCancelBtn;
    private Button mDelStockBtn;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private NioRequest mDynamicReq;
    private KChartPhaseStatsDetailLandView mKChartPhaseStatsDetailLandView;
    private ListView mNameListView;
    private NioRequest mPastKReq;
    private ImageView mRefreshBtn;
    private NioRequest mRegist2915Req;
    private NioRequest mReq2206;
    private NioRequest mReq2918;
    private NioRequest mReq2919;
    private NioRequest mReq2920;
    private NioRequest mReq2928;
    private NioRequest mReq2939;
    private NioRequest mReq2955Attr;
    private NioRequest mReq2958;
    private NioRequest mReq3371;
    private NioRequest mReqExtend;
    private NioRequest mRequest3320;
    private NioRequest mRequest3329;
    private NioRequest mRequest3344;
    private View mRootView;
    private ImageView mSearchBtn;
    private StockBottomFastWidget mStockBottomFastWidget;
    /**
     * 1 is Configuration.ORIENTATION_PORTRAIT. onCreateView overwrites it with the real
     * orientation.
     */
    public int currentOrientation = 1;
    private ImageView mStockLandClose;
    private StockLandTitle mStockLandTitle;
    private View mStockLandTitleBottomLine;
    private View mStockLandTitleLayout;
    private StockLandView mStockLandView;
    private HttpRequest mStockPollInfoRequest;
    private StockChartHeaderTitleView mStockTitle;
    private StockVo mStockVo;
    private PopupMenu mTipsDelStockView;
    private View mTitle;
    private StockChartPager mViewPager;
    private int mCurrentPage = 0;
    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;
    /**
     * ARGB colour int used only for the name list divider.
     */
    private int mNameListDividerColor = -12961221;
    private boolean mAddPushComplete = true;
    private StockChartContainer.SwitchType mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
    private View mHkfuseView;
    private StockRefreshViewPager refreshStockChartPager;
    private final StockController mStkController = StockController.getInstance();


    /**
     * RESUME lets logout-triggered bond reloads run. STOP blocks them.
     */
    public enum FragmentStatus {
        RESUME,
        STOP
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentOrientation = getResources().getConfiguration().orientation;
        mRootView = inflater.inflate(R.layout.stock_chart_fragment, container, false);
        
        mStockLandTitleLayout = mRootView.findViewById(R.id.stock_land_title_layout);
        mStockLandClose = (ImageView) mRootView.findViewById(R.id.stock_land_title_close);
        mStockLandClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. Closing the landscape title
                // forces the screen back to portrait.
                getActivity().setRequestedOrientation(1);
            }
        });
        mStockLandTitle = (StockLandTitle) mRootView.findViewById(R.id.stock_land_title);
        mStockLandTitle.setOnClickCallback(new StockLandTitle.OnClickListener() {
            @Override
            public void onClickCallBack() {
                // The stock name list is offered only when the controller holds more than one
                // stock.
                if (getStockController(StockChartFragment.this).getStockVos().size() > 1) {
                    callShowStockNameList(StockChartFragment.this);
                }
            }
        });
        mStockLandTitleBottomLine = mRootView.findViewById(R.id.stock_land_title_bottom_line);
        mKChartPhaseStatsDetailLandView = (KChartPhaseStatsDetailLandView) mRootView.findViewById(R.id.stock_land_phasestats);
        mKChartPhaseStatsDetailLandView.setHolder(this);
        mStockTitle = (StockChartHeaderTitleView) mRootView.findViewById(R.id.stockchart_info);
        mStockTitle.setOnClickListener(this);
        mHkfuseView = mRootView.findViewById(R.id.hk_fuse_id);
        mNameListView = (ListView) mRootView.findViewById(R.id.namelist);
        mNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int oldSelectIndex = getCurrentPage(StockChartFragment.this);
                // Tapping the stock that is already selected does nothing.
                if (position != oldSelectIndex) {
                    // Same cleanup as in onPageSelected. It runs before the controller index
                    // changes, because accessStockVo still returns the stock being left at this
                    // point.
                    if (Functions.checkSzy(accessStockVo(StockChartFragment.this))) {
                        String str4 = "onPageSelected: unsubscribe push" + Functions.getSzyCode(accessStockVo(StockChartFragment.this).getCode());
                        setAddPushComplete(StockChartFragment.this, true);
                        com.drateto.core.network.NetworkManager.getInstance().removeIPush(getQuoteDetailPush(StockChartFragment.this));
                        TCPManager.getInstance().unsubscribe(new String[]{Functions.getSzyCode(accessStockVo(StockChartFragment.this).getCode())});
                    }
                    // The controller index must be set before stockChartInternGoto so that the
                    // jump loads the newly picked stock.
                    getStockController(StockChartFragment.this).setStockCodeArrayIndex(position);
                    Bundle _bundle = new Bundle();
                    accessCurrentContainer(StockChartFragment.this).getSwitchType();
                    _bundle.putBoolean("change_list", true);
                    // Clears the old stock's data and redraws the trend price view, so the
                    // previous stock's chart is not shown while the new one loads.
                    if (accessStockVo(StockChartFragment.this) != null) {
                        accessStockVo(StockChartFragment.this).cleanData();
                        accessCurrentContainer(StockChartFragment.this).getMinChartContainer().getTreadPriceView().postInvalidate();
                    }
                    stockChartInternGoto(_bundle);
                    mStockListAdapter.notifyDataSetChanged();
                }
            }
        });
        mNameListView.setDivider(new ColorDrawable(mNameListDividerColor));
        mNameListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dipHalf));
        mNameListView.setAdapter(mStockListAdapter);
        // setmExistList takes 0 when there is a single stock, 1 when there are several and the
        // list is hidden, and 2 when the list is visible (0 here is View.VISIBLE).
        if (mStkController.getStockVos().size() > 1) {
            if (mNameListView.getVisibility() == 0) {
                mStockLandTitle.setmExistList(2);
            } else {
                mStockLandTitle.setmExistList(1);
            }
        } else {
            mStockLandTitle.setmExistList(0);
        }
        refreshStockChartPager = (StockRefreshViewPager) mRootView.findViewById(R.id.srvp_stock_chart);
        refreshStockChartPager.setScrollingWhileRefreshingEnabled(true);
        // Pull scrolling is allowed only in portrait. In landscape the chart pager cannot be
        // pulled.
        if (currentOrientation == 1) {
            refreshStockChartPager.setCanScrool(true);
        } else {
            refreshStockChartPager.setCanScrool(false);
        }
        mViewPager = refreshStockChartPager.getRefreshableView();
        mTitle = mRootView.findViewById(R.id.titleLayout);
        mStockLandView = (StockLandView) mRootView.findViewById(R.id.stock_land_bottom);
        mStockLandView.setHolder(this);
        mRefreshBtn = (ImageView) mRootView.findViewById(R.id.stockchart_refresh_btn);
        mSearchBtn = (ImageView) mRootView.findViewById(R.id.stockchart_search_btn);
        mBackBtn = (ImageView) mRootView.findViewById(R.id.stockchart_back_img);
        mHkfuseView.setVisibility(View.GONE);
        mTipsDelStockView = (PopupMenu) mRootView.findViewById(R.id.stock_delstock_id);
        mTipsDelStockView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTipsDelStockView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                getTipsDelStockView(StockChartFragment.this).setVisibility(View.GONE);
                return false;
            }
        });
        mDelStockBtn = (Button) mRootView.findViewById(R.id.stock_del_btn_id);
        mDelCancelBtn = (Button) mRootView.findViewById(R.id.stock_cancel_btn_id);
        mDelStockBtn.setOnClickListener(this);
        mDelCancelBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mHkfuseView.setOnClickListener(this);
        mStockLandView.setOnChildListener(new StockLandView.onChildClickListener() {
            @Override
            public void onChildClick(int childId) {
                // Ids 0 to 5 and 7 to 9 are handled. Id 6 and any other value do nothing. Ids 2, 3
                // and 4 switch to the K-line tab and then set the day, week or month period.
                switch (childId) {
                    case 0:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.MIN_CHART);
                        return;
                    case 1:
                        accessCurrentContainer(StockChartFragment.this).showFiveDay(0);
                        return;
                    case 2:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                        accessCurrentContainer(StockChartFragment.this).getKChartContainer().setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, false);
                        return;
                    case 3:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                        accessCurrentContainer(StockChartFragment.this).getKChartContainer().setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, false);
                        return;
                    case 4:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                        accessCurrentContainer(StockChartFragment.this).getKChartContainer().setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, false);
                        return;
                    case 5:
                        openPeriodKindPop();
                        return;
                    case 7:
                        // break and return act the same here because nothing follows the switch.
                        addOrDelFreeStock();
                        break;
                    case 8:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                        return;
                    case 9:
                        accessCurrentContainer(StockChartFragment.this).changeTab(StockChartContainer.SwitchType.BOND_QUOTE);
                        return;
                    default:
                        return;
                }
            }
        });
        mViewPager.setHolder(this);
        mViewPager.getCurrentContainer().setIsCurrentContainer(true);
        mDpIndexWidget = (IndexStockChartBottomWidget) mRootView.findViewById(R.id.dp_index_view_minute);
        mDpIndexWidget.setHolder(this);
        mStockBottomFastWidget = (StockBottomFastWidget) mRootView.findViewById(R.id.stockbottomfastwidget);
        mStockBottomFastWidget.setTradeViewShowState(this);
        mStockBottomFastWidget.setChangeFaceListener(this);
        mStockBottomFastWidget.setRefreshListener(this);
        history_minchart_view = (HistoryMinChartView) mRootView.findViewById(R.id.history_minchart_view);
        history_minchart_view.setHolder(this);
        refreshStockChartPager.setOnRefreshListener(this);
        // Applies the typeface that is current when the view is created, so text matches the
        // user's setting before any change event arrives.
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getCurTypeFace()));
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mReq2939 = null;
        mReqExtend = null;
        mDynamicReq = null;
        mPastKReq = null;
        mReq2918 = null;
        mReq2919 = null;
        mReq2920 = null;
        mReq2928 = null;
        mReq2958 = null;
        mReq2206 = null;
        mAutoLevel2Req = null;
        mRegist2915Req = null;
        mAutoMinChartReq = null;
        mReq2955Attr = null;
        mRequest3329 = null;
        mRequest3344 = null;
        mAutoKChartReq = null;
        mReq3371 = null;
        mStockPollInfoRequest = null;
        mRequest3320 = null;
        clearRequest();
        // Pending handler messages are removed so that no delayed request or refresh runs against
        // a destroyed fragment.
        mRequestHandler.removeMessages(0);
        mRequestHandler.removeMessages(6);
        mRequestHandler.removeMessages(1);
        mRequestHandler.removeMessages(5);
        mRequestHandler.removeMessages(2);
        mRequestHandler.removeMessages(8);
        unSubscribeSzyMinChartData();
        mRequestHandler.removeMessages(4);
        mRequestHandler.removeMessages(7);
        mRequestHandler.removeMessages(126);
        mRequestHandler.removeMessages(120);
        mRequestHandler.removeMessages(118);
        mRequestHandler.removeMessages(122);
        mRequestHandler.removeMessages(124);
        mRequestHandler.removeMessages(116);
        if (mDpIndexWidget != null) {
            mDpIndexWidget.destory();
        }
        mCurrentContainer = mViewPager.getCurrentContainer();
        if (mCurrentContainer != null) {
            mCurrentContainer.clearView();
        }
        // Besides the current container, the previous and next containers are cleared too, before
        // the pager itself is destroyed.
        if (mViewPager != null) {
            if (mViewPager.getPreviousContainer() != null) {
                mViewPager.getPreviousContainer().clearView();
            }
            if (mViewPager.getNextContainer() != null) {
                mViewPager.getNextContainer().clearView();
            }
            mViewPager.destory();
        }
        // Listeners are removed so UserManager no longer calls back into this fragment after it is
        // gone.
        UserManager.getInstance().removeLoginListener(this);
        UserManager.getInstance().removeLogoutListener(this);
        if (Functions.checkSzy(mStockVo)) {
            com.drateto.core.network.NetworkManager.getInstance().SetInfoLevelListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The price click listener is detached when the view is torn down, so the detail view
        // keeps no reference to this fragment's callbacks.
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(false);
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener(null);
        if (mStockBottomFastWidget != null) {
            mStockBottomFastWidget.destory();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetailModeChange(IBondDetailSwitchView.BondDetailSwitchViewMode oldmode, IBondDetailSwitchView.BondDetailSwitchViewMode newmode) {
        // Any change of bond detail mode reloads the latest bond data.
        requestBondCenterData(LoadType.REFRESH_LATEST);
    }

    /**
     * isSucc is not checked. The pull indicator is closed whether or not the load worked.
     */
    public void onHeaderRefreshComplete(boolean isSucc) {
        if (refreshStockChartPager != null) {
            refreshStockChartPager.onRefreshComplete();
        }
    }

    @Override
    public void onLogout(boolean isSucc) {
        // Runs only when the level-2 limit flag is explicitly true. A null flag counts as no
        // limit. The flag is reset to null afterwards so it can be set again.
        if (bondHasLevel2Limit != null && bondHasLevel2Limit.booleanValue()) {
            mStockVo.getBondVo().clearLevel2Data();
            bondHasLevel2Limit = null;
            if (mCurrentContainer != null) {
                StockChartContainer.SwitchType mSwitchType = mCurrentContainer.getSwitchType();
                // The bond view is reloaded only if a bond container exists, the tab is minute
                // chart, bond deal or bond quote, and the fragment is resumed. Otherwise only the
                // cached level-2 data is dropped.
                if (mCurrentContainer.getBondContainer() != null && (mSwitchType == StockChartContainer.SwitchType.MIN_CHART || mSwitchType == StockChartContainer.SwitchType.BOND_DEAL || mSwitchType == StockChartContainer.SwitchType.BOND_QUOTE) && mFmtStatus == FragmentStatus.RESUME) {
                    mCurrentContainer.getBondContainer().onChangeStock(mStockVo);
                    requestBondCenterData(LoadType.INIT_DATA);
                    onBondLevel2Reset();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page that is already current is ignored, so no resubscribe and no reload
        // happen.
        if (mCurrentPage != position) {
            mCurrentContainer = mViewPager.getCurrentContainer();
            if (mCurrentContainer == null) {
                return;
            }
            // Leaving a page that showed this kind of stock removes the detail push and the TCP
            // subscription for its code, so updates for the old stock stop once the page changes.
            // mAddPushComplete is set back to true.
            if (Functions.checkSzy(mStockVo)) {
                String str4 = "onPageSelected: unsubscribe push" + Functions.getSzyCode(mStockVo.getCode());
                mAddPushComplete = true;
                com.drateto.core.network.NetworkManager.getInstance().removeIPush(mQuoteDetailPush);
                TCPManager.getInstance().unsubscribe(new String[]{Functions.getSzyCode(mStockVo.getCode())});
            }
            mCurrentPage = position;
            // mStockVo is replaced here, so the push for the previous stock has to be unsubscribed
            // above, while mStockVo still holds the old code.
            mStockVo = mStkController.getStockVo(mCurrentPage);
            if (mStockVo != null) {
                // If the stock has a code but no name, the name is read from preferences. The code
                // itself is the default, so the title is never left blank.
                if (TextUtils.isEmpty(mStockVo.getName()) && !TextUtils.isEmpty(mStockVo.getCode())) {
                    mStockVo.setName(PreferencesManager.getInstance().getString("keyboard_selfstock_name", mStockVo.getCode()));
                }
            }
            StockVo oldStockVo = mCurrentContainer.getDataModel();
            // The container's old model is cleared only when it is a different object from the new
            // stock. Clearing the same object would wipe the data that is about to be shown.
            if (!(oldStockVo == null || mStockVo == oldStockVo)) {
                oldStockVo.cleanData();
            }
            // Stocks that StockHelper does not class as HS always fall back to the minute chart as
            // the default tab.
            if (mStockVo != null && !StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
            }
            mCurrentContainer.setDataModel(mStockVo);
            mDpIndexWidget.updateButtonsByStockType();
            // Posted to the pager's queue so the bottom widget switch runs after the current pass,
            // once the container holds the new data model.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    accessCurrentContainer(StockChartFragment.this).switchIndexBottomWidget();
                }
            });
            if (mStockVo != null) {
                mStockTitle.setHasRong(mStockVo.getLoanable());
                mStockTitle.setNameCode(mStockVo.getName(), mStockVo.getCode());
                mStockTitle.setStockVo(mStockVo);
                mStockLandTitle.setHasRong(mStockVo.getLoanable());
            }
            mHkfuseView.setVisibility(View.GONE);
            mCurrentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
            mCurrentContainer.updateShortTHreadView();
            initData();
            resetTitleView();
            mTipsDelStockView.setVisibility(View.GONE);
            mRequestHandler.removeMessages(100);
            if (mStockBottomFastWidget != null) {
                mStockBottomFastWidget.setVisibility(View.VISIBLE);
                mStockBottomFastWidget.setStockVo(mStockVo);
                mStockBottomFastWidget.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Functions.checkSzy(mStockVo)) {
            String str4 = "onPause: unsubscribe push" + Functions.getSzyCode(mStockVo.getCode());
            com.drateto.core.network.NetworkManager.getInstance().removeIPush(mQuoteDetailPush);
            TCPManager.getInstance().unsubscribe(new String[]{Functions.getSzyCode(mStockVo.getCode())});
        }
        requestUnRegist2978Data();
        unRegist2915Request();
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        NetworkManager.getInstance().removeLevel2MarketDispatchListener(this);
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so every pause must follow a matching registration.
        getActivity().getApplicationContext().unregisterReceiver(mSelfStockReceiver);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        StockChartContainer.SwitchType mType = mCurrentContainer.getSwitchType();
        // Chart and bond tabs reload their own data with refresh(true). Content tabs are asked to
        // refresh themselves instead.
        if (mType == StockChartContainer.SwitchType.MIN_CHART || mType == StockChartContainer.SwitchType.KLINE_CHART || mType == StockChartContainer.SwitchType.BOND_DEAL || mType == StockChartContainer.SwitchType.BOND_QUOTE) {
            refresh(true);
            return;
        }
        BaseFragment mFragment = mCurrentContainer.getCurrentFragment();
        // These fragments finish the pull indicator when their own load ends.
        if ((mFragment instanceof NewsListFragmentNew) || (mFragment instanceof BrowserFragment) || (mFragment instanceof NewsStockTabFragment)) {
            mFragment.onPulledrefresh(true);
        } else if ((mFragment instanceof PlateLinkageFragment) || (mFragment instanceof FragmentTechTab) || (mFragment instanceof FragmentDataTab) || (mFragment instanceof PlateListFragment) || (mFragment instanceof ContributeFragment)) {
            // These fragments get no completion callback here, so the pull indicator is closed
            // right away. For any other fragment type the indicator is left as it is.
            mFragment.onPulledrefresh(true);
            refreshStockChartPager.onRefreshComplete();
        }
    }

}
