package com.android.dazhihui.ui.screen.stock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.listener.AbstractTickPush;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener,
        NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState,
        ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public static final String[] BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;
    public static final String[] BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;
    public static final int[] LINE_DRAWABLE_IDS;
    public static final int[] LINE_DRAWABLE_IDS_MARGIN;
    public static final int[] LINE_DRAWABLE_IDS_WHITE;
    public static final int[] LINE_DRAWABLE_IDS_MARGIN_WHITE;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK;
    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE_STOCK;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS;
    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE;
    public static boolean request;
    public int currentIndex;
    public View contentView;
    public RelativeLayout chartLayout;
    public TextView infoText;
    public TextView mChangeTextView;
    private FixedPopupWindow mTipPopupWindow;
    private final StockController mStkController = StockController.getInstance();
    // 与当前股票相关联的题材
    private final List<PlateItem> mPlateLinkageItems = new ArrayList<PlateItem>();
    /**
     * Fully opaque ARGB colours, handed out through the static accessors.
     */
    private int mPlateUpColor = 0xffef3939;
    private int mPlateDownColor = 0xff4ca92a;
    private int mPlateNormalColor = 0xffb4bdce;
    private NioRequest mBondCenterDataReq;
    private NioRequest mBondQuoteHistoryRequest;
    private NioRequest mBondDealHistoryRequest;
    private String redeemPrices = "";
    /**
     * Starts true before any push has been added; changed through assignAddPushComplete.
     */
    private boolean mAddPushComplete = true;
    /**
     * Handler() binds to the looper of the thread that builds the fragment. Every case touches
     * views, so the fragment has to be created on the UI thread.
     */
    private final Handler mRefreshViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                            .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                case 102:
                    mStockTitle.updateView();
                    mCurrentContainer.updateTitle();
                    // postInvalidate only schedules a redraw, so these views repaint after this
                    // message returns.
                    mCurrentContainer.getmDetailView().postInvalidate();
                    mCurrentContainer.getmPriceView().postInvalidate();
                    mCurrentContainer.getMinChartContainer().updataMiddleValue();
                    updateMinuteDetailInfoPopupValue();
                    if (TradeHelper.isMarketMainboardTransformation()) {
                        if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
                            mStockBottomFastWidget.refreshUpperLowerlimits(mStockVo);
                        }
                        // Requested whether or not the bottom widget is visible; only the limit
                        // refresh depends on visibility.
                        requestStock3344();
                    }
                    break;
                case 103:
                    mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                            .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                    mCurrentContainer.getMinChartContainer().getmBottomView().updataView();
                    break;
                case 104:
                    resetDataPriceAndVol();
                    mCurrentContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    mCurrentContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
                    mCurrentContainer.getMinChartContainer().getIndexSwitchView().resetVolDataModel();
                    break;
                case 105:
                    mCurrentContainer.getKChartContainer().checkKLineOffset();
                    // Older K data is requested only when the offset is below 50 and exactly 150
                    // entries are loaded; the flag passed is true when the offset is zero or less.
                    // In every other case the chart just redraws.
                    int offset = mStockVo.getKLineOffset();
                    if (offset < 50 && mStockVo.getKData() != null
                            && mStockVo.getKData().length == 150) {
                        requestPastKData(mStockVo.getKLineOffset() <= 0 ? true : false);
                        mCurrentContainer.getKChartContainer().updateCurrentIndexData();
                    } else {
                        mCurrentContainer.getKChartContainer().updateCurrentIndexData();
                        mCurrentContainer.getKChartContainer().updateView(false);
                    }
                    break;
                case 106:
                    mCurrentContainer.getMinChartContainer().update2917Data();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Message codes map to requests: 0 min chart, 1 level-2, 2 K chart, 3 packet 2978, 4 2940, 5
     * 2915, 6 2985, 7 refresh plus 3344, 8 K-line, 310 3344 only. Codes 118 to 126 go to
     * dealWithTextAnimation. Any other code is ignored.
     */
    private final Handler mRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    requestMinChartData();
                    break;
                case 1:
                    requestLevel2Data();
                    break;
                case 2:
                    requestKChartData();
                    break;
                case 3:
                    sendRegist2978Request();
                    break;
                case 4:
                    requestAuto2940();
                    break;
                case 5:
                    regist2915Request();
                    break;
                case 6:
                    requestAuto2985();
                    break;
                case 7:
                    // 刷新后同时请求3344数据
                    refresh();
                    requestStock3344();
                    break;
                case 8:
                    requestKlineData();
                    break;
                case 118:
                    dealWithTextAnimation(122, 17);
                    break;
                case 120:
                    dealWithTextAnimation(124, 19);
                    break;
                case 122:
                    dealWithTextAnimation(116, 16);
                    break;
                case 124:
                    dealWithTextAnimation(118, 18);
                    break;
                case 126:
                    dealWithTextAnimation(120, 20);
                    break;
                case 310:
                    requestStock3344();
                    break;
                default:
                    break;
            }
        }
    };
    private StockVo mStockVo;
    private StockChartContainer mCurrentContainer;
    private StockChartContainer.SwitchType mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
    private String defaultTabLabel = null;
    private StockBottomFastWidget mStockBottomFastWidget;
    private PopupMenu mTipsDelStockView;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private StockChartHeaderTitleView mStockTitle;
    private StockLandView mStockLandView;
    private FixedPopupWindow mPopupWindow;
    /**
     * The popup is dismissed before the item is handled, so mPopupWindow must be set whenever this
     * listener can fire.
     */
    private final View.OnClickListener mShareMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            sharePopWinItemSelected(v.getId());
        }
    };
    private final BroadcastReceiver mSelfStockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the self-stock add/delete action is handled. Each view is null-checked because
            // it may not have been created yet.
            if (intent.getAction().equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                if (mDpIndexWidget != null) {
                    mDpIndexWidget.refreshBottomButtons(mDpIndexWidget.getmTabType());
                }
                if (mStockLandView != null) {
                    mStockLandView.updateSelfStockText();
                }
            }
        }
    };

    static {
        // The black and white arrays hold the same items in the same order (three plain, seven
        // margin), so one index selects the same item in either theme.
        LINE_DRAWABLE_IDS = new int[]{R.drawable.stockchart_popmenu_buy,
                R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_captial_blackstyle,};

        LINE_DRAWABLE_IDS_MARGIN = new int[]{
                R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
                R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell,
                R.drawable.stockchart_popmenu_buy_margin1,
                R.drawable.stockchart_popmenu_sell_margin1,
                R.drawable.stockchart_popmenu_repeal_blackstyle,};

        LINE_DRAWABLE_IDS_WHITE = new int[]{R.drawable.stockchart_popmenu_buy,
                R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_captial_whitestyle};

        LINE_DRAWABLE_IDS_MARGIN_WHITE = new int[]{
                R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
                R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell,
                R.drawable.stockchart_popmenu_buy_margin1,
                R.drawable.stockchart_popmenu_sell_margin1,
                R.drawable.stockchart_popmenu_repeal_whitestyle,};

        // Index-aligned with BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK and its white twin (six
        // entries each); inserting a label means inserting a drawable at the same index in both.
        BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK = new String[]{"分享", "预警", "编辑备注", "小智诊股",
                "添加桌面", "白色主题"};

        // Index-aligned with BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS and its white twin (five
        // entries each).
        BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW = new String[]{"分享", "预警", "编辑备注", "添加桌面", "白色主题"};

        BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK = new int[]{
                R.drawable.stockchart_bottom_tab_share_blackstyle,
                R.drawable.stockchart_bottom_tab_warning_blackstyle,
                R.drawable.stockchart_bottom_tab_edit_blackstyle,
                R.drawable.stockchart_more_pop_stock_black,
                R.drawable.stockchart_bottom_tab_desktop_blackstyle,
                R.drawable.stockchart_bottom_tab_skin_blackstyle};
        BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE_STOCK = new int[]{
                R.drawable.stockchart_bottom_tab_share_whitestyle,
                R.drawable.stockchart_bottom_tab_warning_whitestyle,
                R.drawable.stockchart_bottom_tab_edit_whitestyle,
                R.drawable.stockchart_more_pop_stock_white,
                R.drawable.stockchart_bottom_tab_desktop_whitestyle,
                R.drawable.stockchart_bottom_tab_skin_whitestyle};

        BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS = new int[]{
                R.drawable.stockchart_bottom_tab_share_blackstyle,
                R.drawable.stockchart_bottom_tab_warning_blackstyle,
                R.drawable.stockchart_bottom_tab_edit_blackstyle,
                R.drawable.stockchart_bottom_tab_desktop_blackstyle,
                R.drawable.stockchart_bottom_tab_skin_blackstyle};

        BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE = new int[]{
                R.drawable.stockchart_bottom_tab_share_whitestyle,
                R.drawable.stockchart_bottom_tab_warning_whitestyle,
                R.drawable.stockchart_bottom_tab_edit_whitestyle,
                R.drawable.stockchart_bottom_tab_desktop_whitestyle,
                R.drawable.stockchart_bottom_tab_skin_whitestyle};

        // The static flag starts true when the class loads.
        request = true;
    }

    /**
     * Starts in portrait.
     */
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;//竖屏

    /**
     * These static helpers let outside code read, write or call private members of a given
     * fragment.
     */
    public static StockVo accessStockVo(StockChartFragment fragment) {
        return fragment.mStockVo;
    }

    public static void callRequestKlineData(StockChartFragment fragment) {
        fragment.requestKlineData();
    }

    public static void callSubscribeSzyMinChartData(StockChartFragment fragment) {
        fragment.subscribeSzyMinChartData();
    }

    public static void callDeal3301Data(StockChartFragment fragment, CopyOnWriteArrayList list) {
        fragment.deal3301Data(list);
    }

    public static AbstractTickPush accessTickPush(StockChartFragment fragment) {
        return fragment.mTickPush;
    }

    public static StockChartHeaderTitleView accessStockTitle(StockChartFragment fragment) {
        return fragment.mStockTitle;
    }

    public static StockBottomFastWidget accessStockBottomFastWidget(StockChartFragment fragment) {
        return fragment.mStockBottomFastWidget;
    }

    public static FixedPopupWindow accessTipPopupWindow(StockChartFragment fragment) {
        return fragment.mTipPopupWindow;
    }

    public static void callEditNote(StockChartFragment fragment) {
        fragment.editNote();
    }

    public static LookFace accessLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * The LookFace setters all write the same field and return the value passed in, so a call can
     * be used inside an expression.
     */
    public static LookFace assignLookFace(StockChartFragment fragment, LookFace lookFace) {
        fragment.mLookFace = lookFace;
        return lookFace;
    }

    public static boolean accessAddPushComplete(StockChartFragment fragment) {
        return fragment.mAddPushComplete;
    }

    public static LookFace storeLookFace(StockChartFragment fragment, LookFace lookFace) {
        fragment.mLookFace = lookFace;
        return lookFace;
    }

    public static boolean assignAddPushComplete(StockChartFragment fragment, boolean complete) {
        fragment.mAddPushComplete = complete;
        return complete;
    }

    public static LookFace readLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    public static void callGotoKlineSetting(StockChartFragment fragment) {
        fragment.gotoKlineSetting();
    }

    public static LookFace fetchLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    public static LookFace putLookFace(StockChartFragment fragment, LookFace lookFace) {
        fragment.mLookFace = lookFace;
        return lookFace;
    }

    public static LookFace replaceLookFace(StockChartFragment fragment, LookFace lookFace) {
        fragment.mLookFace = lookFace;
        return lookFace;
    }

    public static LookFace obtainLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * Returns the fragment's own list, not a copy, so a caller's changes show up here.
     */
    public static List accessPlateLinkageItems(StockChartFragment fragment) {
        return fragment.mPlateLinkageItems;
    }

    public static LookFace currentLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    public static int accessPlateNormalColor(StockChartFragment fragment) {
        return fragment.mPlateNormalColor;
    }

    public static com.drateto.core.network.NetworkManager.IPush accessQuoteDetailPush(StockChartFragment fragment) {
        return fragment.mQuoteDetailPush;
    }

    public static int accessPlateDownColor(StockChartFragment fragment) {
        return fragment.mPlateDownColor;
    }

    public static int accessPlateUpColor(StockChartFragment fragment) {
        return fragment.mPlateUpColor;
    }

    public static StockController accessStkController(StockChartFragment fragment) {
        return fragment.mStkController;
    }

    public static IndexStockChartBottomWidget accessDpIndexWidget(StockChartFragment fragment) {
        return fragment.mDpIndexWidget;
    }

    private void addBondWrap(NioRequest request) {
        // The request argument is not used. Packet 3329 is sent later as its own request on the
        // handler's thread, not wrapped into the caller's packet.
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                sendRequest3329(StockChartFragment.this);
            }
        });


    }

    /**
     * The three-argument overload runs first, then the bond step is queued, then the 3331/3333
     * wraps are added.
     */
    private void addKeChuangWrap(NioRequest request) {
        addKeChuangWrap(request, false, false);
        addBondWrap(request);
        addXinSanBanWrap(request);
    }

    private void addXinSanBanWrap(NioRequest request) {
        // Adds nothing unless the feature flag is on and a stock is loaded. Each wrap is added
        // only when non-null, so either, both or neither may go into the request.
        if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
            if (mStockVo != null) {
                //增加3331和3333的包
                WrapRequest wrapRequest3331 = mStockVo.getStock3331Vo().getWrap();
                if (wrapRequest3331 != null) {
                    request.addWrapRequest(wrapRequest3331);
                }
                WrapRequest wrapRequest3333 = mStockVo.getStock3333Vo().getWrap();
                if (wrapRequest3333 != null) {
                    request.addWrapRequest(wrapRequest3333);
                }
            }
        }
    }

    public static void callShowStockNameList(StockChartFragment fragment) {
        fragment.showStockNameList();
    }

    public static StockLandView accessStockLandView(StockChartFragment fragment) {
        return fragment.mStockLandView;
    }

    public static FixedPopupWindow accessPopupWindow(StockChartFragment fragment) {
        return fragment.mPopupWindow;
    }

    public static StockChartContainer accessCurrentContainer(StockChartFragment fragment) {
        return fragment.mCurrentContainer;
    }

    /**
     * Redeem price = price × day / 365, rounded half-up to 6 places, plus 100, shown with 3
     * decimals. With price "3.65" and day 100: 3.65 × 100 / 365 = 1.000000, so redeemPrices
     * becomes "101.000".
     */
    private void calculateRedeemPrice(int day, String price) {
        // "--" leaves the previous redeemPrices in place; any other non-numeric text makes the
        // BigDecimal constructor throw.
        if ("--".equals(price)) {
            return;
        }
        DecimalFormat df3 = new DecimalFormat("0.000");
        BigDecimal bigPrice = new BigDecimal(price);
        BigDecimal bgInt = new BigDecimal(100);
        BigDecimal bgDay = new BigDecimal(day);
        BigDecimal bgYear = new BigDecimal(365);
        double redeemPrice = (bigPrice.multiply(bgDay).divide(bgYear, 6, BigDecimal.ROUND_HALF_UP).add(bgInt))
                .doubleValue();
        redeemPrices = df3.format(redeemPrice);// 赎回价
    }

    /**
     * Returns the value × 100 rounded half-up to an int, so "3" gives 300. Text with a decimal
     * point or minus sign fails isDigitsOnly and yields 0.
     */
    private int calculateUpDownBP(String str) {
        if (!TextUtils.isDigitsOnly(str))
            return 0;
        DecimalFormat df3 = new DecimalFormat("0.000");
        BigDecimal bigPrice = new BigDecimal(str);
        BigDecimal bgInt = new BigDecimal(100);
        double upDownBP = (bigPrice.multiply(bgInt)).doubleValue();
        BigDecimal resBigPrice = new BigDecimal(df3.format(upDownBP));
        return resBigPrice.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();// 基点
    }

    private boolean checkGotoSzMarket(StockVo vo) {
        // getSzyLevel2Limit is checked first; the flag and market-type tests run only when it
        // returns true.
        return getSzyLevel2Limit(vo) && DzhConstCustom.getFlag() == 8646 && vo.getMarketType() == 1;
    }

    private void clearBondRequest() {
        String log = "clearBondRequest mStockVo code=" + (mStockVo != null ? mStockVo.getCode() : null);
        // Nulling the three bond requests means they have to be built again before the next bond
        // send.
        mBondCenterDataReq = null;// 可转债中心行情
        mBondQuoteHistoryRequest = null;// 可转债行情走势
        mBondDealHistoryRequest = null;// 可转债历史成交
    }

    /**
     * For each row of smallData, copies the bigData row whose first column equals that row's first
     * column, so the result has smallData's length and bigData's width. The search resumes at the
     * last matched index, so both arrays must be ascending by their first column, or later keys
     * that sit earlier in bigData are missed. A row with no match stays all zeros. If either array
     * is null, bigData comes back unchanged; otherwise bigData needs at least one row.
     */
    private int[][] complementData(int[][] bigData, int[][] smallData) {
        int[][] tmpB = bigData;
        if (tmpB != null && smallData != null) {
            int[][] subB = new int[smallData.length][bigData[0].length];
            // 按时间顺序匹配，下一行从上次匹配的位置开始查找
            int start = 0;
            for (int i = 0; i < subB.length; i++) {
                for (int j = start; j < tmpB.length; j++) {
                    if (smallData[i][0] == tmpB[j][0]) {
                        for (int k = 0; k < tmpB[0].length; k++) {
                            subB[i][k] = tmpB[j][k];
                        }
                        // Keeping j rather than j + 1 lets a repeated key in smallData match the
                        // same bigData row again.
                        start = j;
                        break;
                    }
                }
            }
            tmpB = subB;
        }
        return tmpB;
    }

    public static void callDoResume(StockChartFragment fragment) {
        fragment.doResume();
    }

    public static PopupMenu accessTipsDelStockView(StockChartFragment fragment) {
        return fragment.mTipsDelStockView;
    }

}
