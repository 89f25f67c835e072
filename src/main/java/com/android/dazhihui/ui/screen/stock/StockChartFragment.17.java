package com.android.dazhihui.ui.screen.stock;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public int currentIndex;
    private TabSelection bondTabSelection;
    private HistoryMinChartView history_minchart_view;
    private NioRequest mBondDetailRequest;
    private StockChartContainer mCurrentContainer;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private NioRequest mDynamicReq;
    private KChartPhaseStatsDetailLandView mKChartPhaseStatsDetailLandView;
    private LinearLayout mMinPeriodLayout;
    private ListView mNameListView;
    private FixedPopupWindow mPopupWindow;
    private ImageView mRefreshBtn;
    private NioRequest mRequest3344;
    private View mRootView;
    private ImageView mSearchBtn;
    private StockBottomFastWidget mStockBottomFastWidget;
    private StockLandTitle mStockLandTitle;
    private View mStockLandTitleBottomLine;
    private View mStockLandTitleLayout;
    private StockLandView mStockLandView;
    private StockChartHeaderTitleView mStockTitle;
    private StockVo mStockVo;
    private FixedPopupWindow mTipPopupWindow;
    private PopupMenu mTipsDelStockView;
    private View mTitle;
    private StockChartPager mViewPager;
    public long lastMarketDispatchTime;
    private StockRefreshViewPager refreshStockChartPager;
    private int currentTabType = 1;
    private final StockController mStkController = StockController.getInstance();
    private boolean isAddData = false;
    /**
     * The face colors below start with defaults; changeLookFace overwrites them for the active
     * face.
     */
    private int mBottomLandLayoutBg = -14473684;
    private int mNameListBgDrawableId = R.drawable.stock_chart_namelist_bg;
    private int mNameListDividerColor = -12961221;
    private int mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
    private int mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
    private int mMinPopWindowDividerColor = -11907497;
    private int mPopWindowTextColor = -5395027;
    private int mNameListSelectedColor = -16732935;
    private int mPlateBg = -15263458;
    private int mPlateUpColor = -1099463;
    private int mPlateDownColor = -11753174;
    private int mPlateNormalColor = -4932146;
    private boolean isPushRefrush = false;
    /**
     * Default tab before any tab change. changeTab rewrites it, and getDefaultTab never returns a
     * bond tab from it.
     */
    private StockChartContainer.SwitchType mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
    /**
     * Set in changeTab once a stock is loaded; cleared by getDefaultTab when it cannot be used.
     */
    private String defaultTabLabel = null;
    public int currentOrientation = 1;

    public StockLandTitle getStockLandTitle() {
        return this.mStockLandTitle;
    }

    public StockVo getStockVo() {
        return this.mStockVo;
    }

    private void updateView(boolean bLanscape) {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Portrait restores the title and the
        // bottom widgets and resumes them. Landscape stops them while they are hidden.
        if (getResources().getConfiguration().orientation == 1) {
            if (this.mDpIndexWidget != null) {
                showIndexBottomWidget();
                this.mDpIndexWidget.resume();
            }
            this.mTitle.setVisibility(View.VISIBLE);
            this.mStockLandTitleLayout.setVisibility(View.GONE);
            this.mStockLandView.setVisibility(View.GONE);
            this.mCurrentContainer.mTopRelativeLayout.setVisibility(View.VISIBLE);
            this.mNameListView.setVisibility(View.GONE);
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.setVisibility(View.VISIBLE);
                this.mStockBottomFastWidget.resume();
            }
        } else {
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.setVisibility(View.GONE);
                this.mStockBottomFastWidget.stop();
            }
            if (this.mDpIndexWidget != null) {
                hideIndexBottomWidget();
                this.mDpIndexWidget.stop();
            }
            this.mCurrentContainer.mTopRelativeLayout.setVisibility(View.GONE);
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
            this.mTitle.setVisibility(View.GONE);
            this.mStockLandTitleLayout.setVisibility(View.VISIBLE);
            this.mStockLandTitle.setHolder(this.mCurrentContainer);
            this.mStockLandView.setVisibility(View.VISIBLE);
            // setmExistList value: 2 for several stocks with the name list visible, 1 for several
            // stocks with it hidden, 0 for a single stock.
            if (this.mStkController.getStockVos().size() > 1) {
                if (this.mNameListView.getVisibility() == 0) {
                    this.mStockLandTitle.setmExistList(2);
                } else {
                    this.mStockLandTitle.setmExistList(1);
                }
            } else {
                this.mStockLandTitle.setmExistList(0);
            }
            this.mCurrentContainer.getMinChartContainer().updateTabText();
            StockChartHeaderGroup.dismissDialog(this.mCurrentContainer);
        }
        if (this.mCurrentContainer != null) {
            this.mCurrentContainer.mStockMinChartLayout.setFirstShortThread(true);
        }
        resetStockType(bLanscape);
        updateLandBottomView();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (this.mStockBottomFastWidget != null) {
            this.mStockBottomFastWidget.changeLookFace(face);
        }
        if (face == LookFace.WHITE) {
            this.mRootView.setBackgroundColor(getResources().getColor(R.color.white));
            this.mPopWindowTextColor = -14540254;
            this.mNameListBgDrawableId = R.drawable.stock_chart_namelist_white_bg;
            this.mNameListDividerColor = -2697514;
            this.mNameListSelectedColor = -12686651;
            this.mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_white_bg;
            this.mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down_white_style;
            this.mMinPopWindowDividerColor = -3618616;
            this.mTitle.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
            this.mSearchBtn.setImageDrawable(getResources().getDrawable(R.drawable.theme_white_main_page_search_select));
            this.mRefreshBtn.setImageDrawable(getResources().getDrawable(R.drawable.theme_white_main_page_refresh_select));
            this.mPlateBg = -1;
            this.mPlateUpColor = -1099463;
            this.mPlateDownColor = -11753174;
            this.mPlateNormalColor = -14540254;
            this.mBottomLandLayoutBg = -1710619;
            // currentIndex holds the minute-chart line color here. It is applied below to the
            // landscape title's bottom line.
            this.currentIndex = getResources().getColor(R.color.minute_bg_line_color_white);
            this.mKChartPhaseStatsDetailLandView.setBackgroundColor(-526340);
        } else {
            this.mRootView.setBackgroundColor(-15789289);
            this.mPopWindowTextColor = -4932146;
            this.mNameListBgDrawableId = R.drawable.stock_chart_namelist_bg;
            this.mNameListDividerColor = -12961221;
            this.mNameListSelectedColor = -16732935;
            this.mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
            this.mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
            this.mMinPopWindowDividerColor = -13091773;
            this.mTitle.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
            this.mSearchBtn.setImageDrawable(getResources().getDrawable(R.drawable.theme_black_main_page_search_select));
            this.mRefreshBtn.setImageDrawable(getResources().getDrawable(R.drawable.theme_black_main_page_refresh_select));
            this.mPlateBg = -15263458;
            this.mPlateUpColor = -1099463;
            this.mPlateDownColor = -11753174;
            this.mPlateNormalColor = -4932146;
            this.mBottomLandLayoutBg = -14473684;
            this.currentIndex = getResources().getColor(R.color.minute_bg_line_color);
            this.mKChartPhaseStatsDetailLandView.setBackgroundColor(-13749961);
        }
        this.mStockLandTitleBottomLine.setBackgroundColor(this.currentIndex);
        this.mStockTitle.changeLookFace(face);
        this.mStockLandTitle.changeLookFace(face);
        this.mStockLandView.changeLookFace(face);
        this.mStockLandView.setBackgroundColor(this.mBottomLandLayoutBg);
        this.mViewPager.changeLookFace(face);
        this.mMinPeriodLayout = null;
        if (this.mDpIndexWidget != null) {
            this.mDpIndexWidget.changeLookFace(face);
            this.mDpIndexWidget.updateBottomLeft();
        }
        this.history_minchart_view.changeLookFace(face);
        if (this.refreshStockChartPager != null) {
            this.refreshStockChartPager.changeLookFace(face);
        }
        this.mKChartPhaseStatsDetailLandView.changeLookFace(face);
        // The name-list colors chosen above are applied here. Notifying the adapter makes the
        // visible rows rebind with the new face.
        this.mNameListView.setDivider(new ColorDrawable(this.mNameListDividerColor));
        this.mNameListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dipHalf));
        this.mNameListView.setBackgroundResource(this.mNameListBgDrawableId);
        this.mStockListAdapter.notifyDataSetChanged();
    }

    public void changeSubTab() {
        StockChartContainer.SwitchType switchType = this.mCurrentContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            // Only the bond deal and quote sub-tabs reload data; any other sub-tab change is
            // ignored here.
            this.isAddData = false;
            this.isPushRefrush = false;
            clearRequest();
            clearBondRequest();
            requestDynamicData();
            requetExternDataAfter2939(false, false);
        }
    }

    public void changeTab() {
        StockChartContainer.SwitchType switchType = this.mCurrentContainer.getSwitchType();
        StockChartContainer.SwitchType minChart = StockChartContainer.SwitchType.MIN_CHART;
        if (switchType != minChart && switchType != StockChartContainer.SwitchType.KLINE_CHART
                && switchType != StockChartContainer.SwitchType.BOND_DEAL
                && switchType != StockChartContainer.SwitchType.BOND_QUOTE) {
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
            // The MORE tab only enables the detail switch and sends no 2940 request.
            if (switchType != StockChartContainer.SwitchType.MORE) {
                requestAuto2940();
            }
            this.mDefaultSwitchType = minChart;
        } else {
            // Flags are reset and old requests dropped before the new ones are sent. Only requests
            // for the newly selected tab stay registered.
            this.isAddData = false;
            this.isPushRefrush = false;
            clearRequest();
            clearBondRequest();
            requestDynamicData();
            if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                setFastDealGone();
            } else if (switchType == minChart || switchType == StockChartContainer.SwitchType.BOND_DEAL
                    || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
                requetExternDataAfter2939(false, false);
                // The bond detail request is sent only when none is outstanding, so repeated tab
                // switches do not stack requests.
                if (this.mBondDetailRequest == null) {
                    requestBondDetail();
                }
            }
            this.mDefaultSwitchType = minChart;
        }
        if (this.mStockVo != null) {
            // When a stock is loaded, this overrides the MIN_CHART set in both branches above. The
            // label is stored too, so getDefaultTab can find the same tab again by label.
            this.mDefaultSwitchType = this.mCurrentContainer.getSwitchType();
            this.defaultTabLabel = this.mCurrentContainer.findLabel(this.mDefaultSwitchType);
        }
        if (getResources().getConfiguration().orientation == 1) {
            // The fast-trade bottom widget is shown and resumed only in portrait. In landscape it
            // is hidden and stopped.
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.setVisibility(View.VISIBLE);
                this.mStockBottomFastWidget.resume();
            }
        } else {
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.setVisibility(View.GONE);
                this.mStockBottomFastWidget.stop();
            }
        }
    }

    @Override
    public void clearRequest() {
        super.clearRequest();
        // Built for diagnostics only; the text is not used further.
        String message = "clearRequest mStockVo code=" + (this.mStockVo != null ? this.mStockVo.getCode() : null);
    }

    public void dealWithTextAnimation(int dirction, int textLength) {
        // Only text longer than 16 characters animates. The direction doubles as the message code
        // and is posted after 100 ms.
        if (textLength > 16) {
            mRequestHandler.sendEmptyMessageDelayed(dirction, 100);
        }
    }

    @Override
    public void doRefresh() {
        refresh();
    }

    public void addOrDelFreeStock() {
        StockVo stockVo = this.mStockVo;
        // Does nothing when no stock is loaded.
        if (stockVo != null) {
            Functions.statisticsUserAction(this.mStockVo.getCode(), 20212);
            this.mDpIndexWidget.addUserActionZengshanzixuan(this.mStockVo.getCode(), getCurrentTabType());
            String code = this.mStockVo.getCode();
            String name = this.mStockVo.getName();
            if (DzhConstCustom.isSupportSelfGroup()) {
                // With a single group the stock is added to or removed from it directly. With
                // several groups the management screen lets the user choose.
                if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                    if (SelfGroupManager.getInstance().exitSelfInCurGroup(this.mStockVo.getCode())) {
                        // Orientation 2 is landscape. There the stock already in the group gets
                        // the add/delete popup. In portrait the delete tip menu opens instead, and
                        // the method returns.
                        if (getResources().getConfiguration().orientation != 2) {
                            this.mTipsDelStockView.setVisibility(View.VISIBLE);
                            this.mTipsDelStockView.open();
                            return;
                        }
                        openAddDelSelfStockPop();
                    } else if (SelfGroupManager.getInstance().showFirstMaxTip()) {
                        showShortToast(R.string.self_group_first_max_tip);
                    } else {
                        SelfGroupManager.getInstance().addSelfInCurGroup(this.mStockVo.getCode(), this.mStockVo.getName());
                        // After a successful add, a broadcast is sent so other screens holding the
                        // self-stock list can update.
                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                        ToastMaker.makeToast(DzhApplication.getAppInstance(), "添加自选股成功!");
                    }
                } else {
                    SelfGroupStockManage.startSelfStockManage(getContext(), this.mStockVo.getCode(), this.mStockVo.getName());
                }
            } else if (StockController.getInstance().getSelfStockManager().exitSelfStock(code)) {
                if (getResources().getConfiguration().orientation != 2) {
                    this.mTipsDelStockView.setVisibility(View.VISIBLE);
                    this.mTipsDelStockView.open();
                    return;
                }
                openAddDelSelfStockPop();
            } else {
                StockController.getInstance().getSelfStockManager().addSelfStock(code, name);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                ToastMaker.makeToast(DzhApplication.getAppInstance(), "添加自选股成功!");
            }
        }
    }

    public void changeDDEScreen(KChartDDEView.DDEModel modelValue) {
        // Only the K-line chart with period value 7 reacts to a DDE model change. Every other
        // chart or period is ignored.
        if (this.mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART && this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (modelValue) {
                case DDY:
                    requestKDDY2919(true);
                    return;
                case DDZ:
                    requestKDDZ2920(true);
                    return;
                case SUPL:
                    requestKSupl2928(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Requires a loaded stock, and the host activity must be a StockChartScreen or the cast
     * throws.
     */
    public void changeToAddWarning() {
        Functions.statisticsUserAction(this.mStockVo.getCode(), 1414);
        String stockCode = this.mStockVo.getCode();
        String name = this.mStockVo.getName();
        Bundle bundle = new Bundle();
        int index = Functions.isExistWarnCode(stockCode);
        // A stock that already has a warning entry passes that index along with screen id 8002.
        // Otherwise only screen id 8001 is sent.
        if (index >= 0) {
            bundle.putInt("index", index);
            bundle.putInt("screenId", 8002);
        } else {
            bundle.putInt("screenId", 8001);
        }
        bundle.putString("name", name);
        bundle.putString("code", stockCode);
        ((StockChartScreen) getActivity()).startActivity(MessageWarnScreen.class, bundle);
    }

    public void requestStock3344() {
        if (DzhConstCustom.isSupportAbbreviatedExpansion() || TradeHelper.isMarketMainboardTransformation()) {
            // The code is passed as null when no stock is loaded.
            this.mRequest3344 = Stock3344Vo.buildRequest(this.mStockVo != null ? this.mStockVo.getCode() : null);
            registRequestListener(this.mRequest3344);
            sendRequest(this.mRequest3344);
            mRequestHandler.removeMessages(310);
            // At most one message 310 is pending, since it is removed on every call. It is
            // scheduled again 5000 ms later only while the stock is temporarily suspended.
            if (this.mStockVo != null && this.mStockVo.isTemporarySuspension()) {
                mRequestHandler.sendEmptyMessageDelayed(310, 5000);
            }
        }
    }

    public StockChartHeaderTitleView getHeaderTitle() {
        return this.mStockTitle;
    }

    public IndexStockChartBottomWidget getBottomWidget() {
        return this.mDpIndexWidget;
    }

    public TabSelection getBondTabSelection() {
        return this.bondTabSelection;
    }

    /**
     * time is packed as HHMM, so 930 gives hour 9 and 1455 gives hour 14.
     */
    public int getHour(int time) {
        return time / 100;
    }

    /**
     * For the HHMM value 1455 this gives 55.
     */
    public int getMin(int time) {
        return time % 100;
    }

    /**
     * A remembered tab label wins only when a stock, a container and a label are all present. In
     * any other case the label is discarded, so it is never reused for a later stock.
     */
    public StockChartContainer.SwitchType getDefaultTab() {
        if (!(this.mStockVo == null || this.mCurrentContainer == null || this.defaultTabLabel == null)) {
            return this.mCurrentContainer.findSwitchType(this.defaultTabLabel);
        }
        this.defaultTabLabel = null;
        // New-style bonds reopen their last bond mode: DEAL maps to BOND_DEAL and any other mode
        // to BOND_QUOTE.
        if (StockHelper.isBondNewStyle(this.mStockVo) && this.bondTabSelection != null && this.bondTabSelection.getPreviousBondMode() != null) {
            return this.bondTabSelection.getPreviousBondMode() == BondConst.BondMode.DEAL ? StockChartContainer.SwitchType.BOND_DEAL : StockChartContainer.SwitchType.BOND_QUOTE;
        }
        // Bond tabs are not kept as the default for anything else, so the fallback drops back to
        // the minute chart.
        if (this.mDefaultSwitchType == StockChartContainer.SwitchType.BOND_DEAL || this.mDefaultSwitchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            this.mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
        }
        return this.mDefaultSwitchType;
    }

    public StockChartPager getViewPaper() {
        return this.mViewPager;
    }

    public StockChartContainer getCurrentContainer() {
        return this.mCurrentContainer;
    }

    public int getCurrentOrientation() {
        return this.currentOrientation;
    }

    public int getCurrentTabType() {
        return this.currentTabType;
    }

    @Override
    public void finishMarketDispatch() {
        // Bursts of market dispatches are coalesced into one message 7. A call more than 500 ms
        // after the previous one posts it at once. A closer call cancels the pending one and posts
        // it again 500 ms later. For calls at t=0, 200 and 350 ms, the first posts at once, the
        // second schedules 700 and the third moves it to 850.
        if (System.currentTimeMillis() - this.lastMarketDispatchTime > 500) {
            mRequestHandler.sendEmptyMessage(7);
        } else {
            mRequestHandler.removeMessages(7);
            mRequestHandler.sendEmptyMessageDelayed(7, 500);
        }
        // Stamped after both branches, so the gap is measured from the last call, not from the
        // last message sent.
        this.lastMarketDispatchTime = System.currentTimeMillis();
    }

    public void dismissPopuWindows() {
        // Popups are dismissed only while the activity is alive and the fragment attached. Any
        // exception from dismissing is ignored.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            try {
                if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                    this.mPopupWindow.dismiss();
                }
                if (this.mTipPopupWindow != null && this.mTipPopupWindow.isShowing()) {
                    this.mTipPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
