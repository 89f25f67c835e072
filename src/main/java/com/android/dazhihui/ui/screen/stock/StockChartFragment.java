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
import android.util.SparseArray;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.bean.TickItem;
import android.os.Bundle;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.UserManager;
import com.drateto.core.QuoteItem;
import java.util.Vector;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.PopGridView;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.drateto.core.listener.LevelAndIpChangedListener;
import android.widget.GridView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.android.dazhihui.ui.screen.stock.details.Handicap;
import com.android.dazhihui.ui.screen.stock.details.HandicapDetailsFactory;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StringUtils;
import com.torvetor.home.set.TypeFaceManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.adapter.AttributeAdapter;
import com.drateto.core.TickDetailPushCacheManager;
import com.drateto.core.TickPushCacheManager;
import com.drateto.core.config.HttpChangeMode;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import java.util.Arrays;
import android.app.Activity;
import com.android.dazhihui.MajorEventManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import java.lang.reflect.Array;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.zip.ZipUtil;
import java.io.IOException;
import java.util.Map;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Api3371Result;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockChartWrapUtil;
import com.android.dazhihui.util.WrapUtil;
import com.drateto.core.network.Network;
import android.widget.Toast;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.request.OHLCRequestV2;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.L2TickRequestV2;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.request.TickRequest;
import com.drateto.core.request.chart.AfterHoursChartRequest;
import com.drateto.core.request.chart.AfterHoursChartResponse;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.TickResponse;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.BondConst;
import android.widget.FrameLayout;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.util.StockChartParserUtil;
import android.content.pm.ActivityInfo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.android.dazhihui.annotation.KChartParamChangeEvent;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetaisView;
import com.android.dazhihui.util.BondWindowUtil;
import com.torvetor.home.search.SearchStockActivity;
import android.widget.Button;
import androidx.appcompat.widget.SearchView;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.news.NewsListFragmentNew;
import android.content.IntentFilter;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.util.KChartUtil;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.BaseAdapter;
import com.android.dazhihui.ui.model.stock.DealTime;

/**
 * This fragment converts market data items into the arrays held by StockVo. After each store it
 * posts a message to mRefreshViewHandler, so the view redraws from the updated data.
 *
 * 分时k线总界面
 *
 * K线走势图
 *
 * 行情走势
 *
 * Parses quote responses into mStockVo and refreshes the chart, title and bottom widget views from
 * the stored values.
 *
 * Stock chart screen. It parses the K-line, 2955 list, ex-rights, 2965 and 2973 responses into
 * mStockVo and refreshes mCurrentContainer.
 *
 * Parses market packets into mStockVo and refreshes the views of mCurrentContainer. Some parsers
 * null-check the container and others do not.
 *
 * Stock chart screen. It builds the quote requests for the current stock, parses their responses
 * into mStockVo and pushes the results to the current chart container, the title view and the
 * bottom widget.
 *
 * Chart screen for one stock. It matches each response to the request field that sent it by
 * reference, so a response to a request that has since been replaced no longer matches its field
 * and is handled by the generic branch or ignored.
 *
 * Stock detail screen built on a pager of chart containers, one per stock in StockController. It
 * drives push subscriptions, refresh and the landscape title and bottom bar.
 *
 * Stock chart screen: it builds chart requests, recomputes minute-chart price and volume ranges on
 * the stock object, and shows chart-related popups and overlays.
 */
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

    /**
     * Each tick becomes 7 ints: time, scaled price, volume, price colour against cp, an ARGB
     * colour chosen by status, then fixed 0 and 1. A null or empty list, or a detached fragment,
     * leaves the previous data untouched.
     */
    private void deal2941Data(List<TickItem> list) {
        if (list == null || list.isEmpty() || !isAdded()) {
            return;
        }
        String enlarge = getEnlargeLength();
        List<int[]> tempList = new ArrayList<int[]>();
        for (int i = 0; i < list.size(); i++) {
            TickItem tick = (TickItem) list.get(i);
            int[] array = new int[7];
            array[0] = new BigDecimal(tick.getTransactionTime()).intValue();
            array[1] = Functions.multiply(tick.getTransactionPrice(), enlarge).intValue();
            if (StockHelper.isKeChuang(mStockVo)) {
                array[2] = Functions.multiply(tick.getSingleVolume(), enlarge).intValue();
            } else {
                // intValue drops any fraction here instead of rounding.
                array[2] = new BigDecimal(tick.getSingleVolume()).intValue();
            }
            array[3] = StockChartUtility.getFiveColor(array[1], mStockVo.getCp());
            // Status "S" gets one colour and every other status gets the other.
            if (tick.getTransactionStatus().equals("S")) {
                array[4] = 0xff4ca92a;
            } else {
                array[4] = 0xffef3939;
            }
            array[5] = 0;
            array[6] = 1;
            tempList.add(array);

            // The last tick's volume is also stored through setmXsVol.
            if (i == list.size() - 1) {
                mStockVo.setmXsVol(array[2]);
            }
        }
        mStockVo.setMinDealData(tempList);
        mRefreshViewHandler.sendEmptyMessage(103);
    }
    /**
     * Items are keyed by the last four characters of datetime as a number, e.g. a value ending in
     * 0930 gives key 930. A later item with the same key replaces an earlier one.
     */
    private void deal3301Data(CopyOnWriteArrayList<OHLCItem> tempdata) {
        Stock3301Vo stock3301Vo = mStockVo.getStock3301Vo();
        SparseArray<Stock3301Vo.Item> items = new SparseArray<Stock3301Vo.Item>();
        for (int i = 0; i < tempdata.size(); i++) {
            OHLCItem data = tempdata.get(i);
            Stock3301Vo.Item item = stock3301Vo.new Item();
            if (Functions.parseFloat(data.closePrice) > 0) {
                // The price is stored as hundredths in a long, e.g. "12.34" becomes 1234.
                item.setPrice(Functions.multiply(data.closePrice, "100").longValue());
            } else {
                item.setPrice(0);
            }
            if (Functions.parseFloat(data.tradeVolume) > 0) {
                item.setVolum(new BigDecimal(data.tradeVolume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
            } else {
                item.setVolum(0);
            }
            String tempTime = data.datetime;
            // Items whose datetime is null or at most four characters long are dropped.
            if (tempTime != null && tempTime.length() > 4) {
                item.setTime((new BigDecimal(data.datetime.substring(data.datetime.length() - 4))).intValue());
                items.put((new BigDecimal(data.datetime.substring(data.datetime.length() - 4))).intValue(), item);
            }
        }
        stock3301Vo.setItems(items);
        stock3301Vo.calc();
        mRefreshViewHandler.sendEmptyMessage(104);
    }
    /**
     * Only the last element of each quantity list is used. Each quantity is rounded half up before
     * formatVolumn. buydata and selldata hold the 5-level price at [0] and the 10-level price at
     * [1]. A null or empty input leaves the previous buyList or sellList in place.
     */
    private void dealBuySellList(ArrayList<OrderQuantityItem> dealarray1, ArrayList<OrderQuantityItem> dealarray2, String buyPrice5, String sellPrice5, String buyPrice10,
                                 String sellPrice10) {
        if (!isAdded())
            return;
        StockVo.Api2917 api2917Data = mStockVo.getApi2917Data();
        api2917Data.buydata = new String[2];
        api2917Data.selldata = new String[2];
        api2917Data.buydata[0] = buyPrice5;
        api2917Data.buydata[1] = buyPrice10;
        api2917Data.selldata[0] = sellPrice5;
        api2917Data.selldata[1] = sellPrice10;
        boolean isKCB = StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
        if (dealarray1 != null && dealarray1.size() > 0) {
            ArrayList<String> list1 = dealarray1.get(dealarray1.size() - 1).QUANTITY_;
            if (list1 != null && list1.size() > 0) {
                api2917Data.buyList = new String[list1.size()];
                for (int j = 0; j < list1.size(); j++) {
                    api2917Data.buyList[j] = new BigDecimal(list1.get(j)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                    api2917Data.buyList[j] = Drawer.formatVolumn(api2917Data.buyList[j], isKCB);
                }
            }
        }
        if (dealarray2 != null && dealarray2.size() > 0) {
            ArrayList<String> list2 = dealarray2.get(dealarray2.size() - 1).QUANTITY_;
            if (list2 != null && list2.size() > 0) {
                api2917Data.sellList = new String[list2.size()];
                for (int j = 0; j < list2.size(); j++) {
                    api2917Data.sellList[j] = new BigDecimal(list2.get(j)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                    api2917Data.sellList[j] = Drawer.formatVolumn(api2917Data.sellList[j], isKCB);
                }
            }
        }
        mRefreshViewHandler.sendEmptyMessage(106);
    }
    /**
     * This builds two 10x3 tables whose rows hold scaled price, volume and a colour from
     * getFiveColor against cp. fiveRange rows 0-4 come from sell indexes 4..0 and rows 5-9 from
     * buy 9..5. levelRange rows 0-4 come from sell 9..5 and rows 5-9 from buy 4..0. A blank or
     * zero value becomes 0.
     */
    private void dealFiveTenData(int cp, ArrayList<String> buyPrice, ArrayList<String> sellPrice, ArrayList<String> buyVol, ArrayList<String> sellVol) {
        if (!isAdded()) {
            return;
        }
        String enlarge = getEnlargeLength();
        // pad both sides up to ten levels with "0"
        if (buyPrice == null) {
            // A null side becomes an empty list, so the size checks below zero every row for it
            // and its volume list is never read.
            buyPrice = new ArrayList<String>();
        } else if (buyPrice.size() < 10) {
            // Buy padding inserts at the front and shifts the received entries toward index 9;
            // e.g. 5 prices end up at indexes 5-9 behind five "0" entries. buyVol is padded the
            // same way and must not be null here. The caller's lists are changed in place.
            int size = buyPrice.size();
            for (int i = 0; i < 10 - size; i++) {
                buyPrice.add(i, "0");
                buyVol.add(i, "0");
            }
        }
        if (sellPrice == null) {
            sellPrice = new ArrayList<String>();
        } else if (sellPrice.size() < 10) {
            // Sell padding appends, so the received sell entries keep their indexes.
            for (int i = sellPrice.size(); i < 10; i++) {
                sellPrice.add(i, "0");
                sellVol.add(i, "0");
            }
        }
        int[][] fiveRange = new int[10][3];
        int[][] levelRange = new int[10][3];
        int n = 0;
        for (int i = 4; i >= 0; i--) {

            if (sellPrice.size() < i + 1) {
                fiveRange[n][0] = 0;
                fiveRange[n][1] = 0;
                fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(sellPrice.get(i)) || Functions.parseFloat(sellPrice.get(i)) == 0) {
                fiveRange[n][0] = 0;
            } else {
                fiveRange[n][0] = Functions.multiply(sellPrice.get(i), enlarge).intValue();
            }

            if (TextUtils.isEmpty(sellVol.get(i)) || Functions.parseFloat(sellVol.get(i)) == 0) {
                fiveRange[n][1] = 0;
            } else {
                // When isKeChuang is true, volumes are scaled like prices; otherwise they are
                // rounded half up to whole units.
                if (StockHelper.isKeChuang(mStockVo)) {
                    fiveRange[n][1] = Functions.multiply(sellVol.get(i), enlarge).intValue();
                } else {
                    fiveRange[n][1] = new BigDecimal(sellVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
            n++;
        }
        for (int i = 9; i >= 5; i--) {

            if (buyPrice.size() < i + 1) {

                fiveRange[n][0] = 0;
                fiveRange[n][1] = 0;
                fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(buyPrice.get(i)) || Functions.parseFloat(buyPrice.get(i)) == 0) {
                fiveRange[n][0] = 0;
            } else {
                fiveRange[n][0] = Functions.multiply(buyPrice.get(i), enlarge).intValue();
            }

            if (TextUtils.isEmpty(buyVol.get(i)) || Functions.parseFloat(buyVol.get(i)) == 0) {
                fiveRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    fiveRange[n][1] = Functions.multiply(buyVol.get(i), enlarge).intValue();
                } else {
                    fiveRange[n][1] = new BigDecimal(buyVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
            n++;
        }
        mStockVo.setMinFiveRange(fiveRange);

        n = 0;
        for (int i = 9; i >= 5; i--) {
            if (sellPrice.size() < i + 1) {
                levelRange[n][0] = 0;
                levelRange[n][1] = 0;
                levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(sellPrice.get(i)) || Functions.parseFloat(sellPrice.get(i)) == 0) {
                levelRange[n][0] = 0;
            } else {
                levelRange[n][0] = Functions.multiply(sellPrice.get(i), enlarge).intValue();
            }
            if (TextUtils.isEmpty(sellVol.get(i)) || Functions.parseFloat(sellVol.get(i)) == 0) {
                levelRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    levelRange[n][1] = Functions.multiply(sellVol.get(i), enlarge).intValue();
                } else {
                    levelRange[n][1] = new BigDecimal(sellVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
            n++;
        }
        for (int i = 4; i >= 0; i--) {
            if (buyPrice.size() < i + 1) {
                levelRange[n][0] = 0;
                levelRange[n][1] = 0;
                levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(buyPrice.get(i)) || Functions.parseFloat(buyPrice.get(i)) == 0) {
                levelRange[n][0] = 0;
            } else {
                levelRange[n][0] = Functions.multiply(buyPrice.get(i), enlarge).intValue();
            }
            if (TextUtils.isEmpty(buyVol.get(i)) || Functions.parseFloat(buyVol.get(i)) == 0) {
                levelRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    levelRange[n][1] = Functions.multiply(buyVol.get(i), enlarge).intValue();
                } else {
                    levelRange[n][1] = new BigDecimal(buyVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
            n++;
        }
        mStockVo.setMinLevel2Range(levelRange);
        mRefreshViewHandler.sendEmptyMessage(101);
    }
    private void dealKline2944Data(CopyOnWriteArrayList<OHLCItem> kTempData) {
        if (!isAdded()) {
            return;
        }
        if (kTempData == null) {
            return;
        }
        int length = kTempData.size();
        if (length <= 0) {
            return;
        }
        int[][] oldKData = mStockVo.getKData();
        long[] oldKVolData = mStockVo.getKVolData();
        long[] oldAmount = mStockVo.getKAmountData();
        int[][] oldPrototypeKData = mStockVo.getPrototypeKData();
        long[] oldPrototypeKVolData = mStockVo.getPrototypeKVolData();
        final int periodIndex = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
        // Row layout: 0 date, combined with time of day for intraday periods; 1-4 open, high, low,
        // close scaled by getEnlargeLength; 5 volume / 10000; 6 amount / 1000000; 7 open interest.
        // A missing or non-positive input becomes 0.
        final int[][] kData = new int[length][8];
        final long[] kVolData = new long[length];
        final long[] kAmountData = new long[length];

        final SparseArray<Stock3303Vo.Item> items = new SparseArray<Stock3303Vo.Item>();
        for (int i = 0; i < length; i++) {
            Stock3303Vo.Item item = mStockVo.getStock3303Vo().new Item();
            OHLCItem data = kTempData.get(i);
            kData[i][0] = new BigDecimal(data.datetime).intValue();

            // intraday periods carry the time of day separately
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                // This drops the last two digits of time before getServerDay merges it with the
                // date, e.g. 143000 becomes 1430.
                int time = Functions.divide(data.time, "100").intValue();
                kData[i][0] = getServerDay(kData[i][0], time);
            }

            // Items are built only when needRequest3303 is true and both fp fields are present.
            // They are keyed by the same value as column 0, so a repeated key keeps the last item.
            if (needRequest3303()) {
                if (data.fp_volume != null && data.fp_amount != null) {
                    item.setVolume(Functions.multiply(Functions.parseFloat(data.fp_volume) == 0 ? "0" : data.fp_volume, "100").setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
                    item.setAmount(new BigDecimal(Functions.parseLong(data.fp_amount) == 0 ? "0" : data.fp_amount).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
                    item.setTime(kData[i][0]);
                    items.put(kData[i][0], item);
                }

            }

            // The index day and now day are set only on first load, from the first and last row of
            // the batch.
            if (i == 0 && oldKData == null) {
                mStockVo.setKIndexDay(kData[i][0]);
            }

            if (oldKData == null) {
                if (i == length - 1) {
                    mStockVo.setKNowDay(kData[i][0]);
                }
            }

            if (Functions.parseFloat(data.openPrice) > 0) {
                kData[i][1] = Functions.multiply(data.openPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][1] = 0;
            }
            if (Functions.parseFloat(data.highPrice) > 0) {
                kData[i][2] = Functions.multiply(data.highPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][2] = 0;
            }
            if (Functions.parseFloat(data.lowPrice) > 0) {
                kData[i][3] = Functions.multiply(data.lowPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][3] = 0;
            }
            if (Functions.parseFloat(data.closePrice) > 0) {
                kData[i][4] = Functions.multiply(data.closePrice, getEnlargeLength()).intValue();
            } else {
                kData[i][4] = 0;
            }
            // Both branches need tradeVolumeRawData to be present and positive; when isKeChuang is
            // false, tradeVolume is read instead.
            if (kTempData.get(i).tradeVolumeRawData != null && Functions.parseFloat(data.tradeVolumeRawData) > 0) {
                if (StockHelper.isKeChuang(mStockVo)) {
                    kVolData[i] = new BigDecimal(data.tradeVolumeRawData).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                } else {
                    kVolData[i] = new BigDecimal(data.tradeVolume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                }
                // Integer division: a volume of 123456 stores 12 here, while kVolData keeps the
                // full value.
                kData[i][5] = (int) (kVolData[i] / 10000);
            } else {
                kVolData[i] = 0;
                kData[i][5] = 0;
            }
            if (Functions.parseFloat(data.transaction_price) > 0) {
                // Example: transaction_price 25000000 gives kAmountData 2500 and column 6 value
                // 25, both rounded half up.
                kAmountData[i] = Functions.divide(data.transaction_price, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                kData[i][6] = Functions.divide(data.transaction_price, "1000000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                kAmountData[i] = 0;
                kData[i][6] = 0;
            }
            if (data.openInterest != null && Functions.parseFloat(data.openInterest) > 0) {
                kData[i][7] = new BigDecimal(data.openInterest).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                kData[i][7] = 0;
            }
        }
        mStockVo.getStock3303Vo().setItems(items);

        if (oldKData != null) {
            // merge the new data behind the last old entry with the same date
            int firstTime = kData[0][0];
            int oldLength = oldKData.length;
            int offset = oldKData.length;
            // This finds the last old row whose date equals the first new row. If none matches,
            // offset stays at oldLength and the whole batch is appended. Example: with 100 old
            // rows and a 3-row batch starting at row 98's date, offset is 98 and newLength is 101.
            for (int i = oldKData.length - 1; i >= 0; i--) {
                if (oldKData[i][0] == firstTime) {
                    offset = i;
                    break;
                }

            }

            int newLength = offset + length;
            // A batch that would leave fewer rows than before is dropped, so a short update never
            // shortens the stored history.
            if (newLength < oldLength) {
                return;
            }

            // Rows before offset are kept and everything from offset on is replaced by the new
            // batch. All five arrays are spliced with the same offset so their indexes stay
            // aligned.
            final int[][] newK = new int[newLength][];
            System.arraycopy(oldKData, 0, newK, 0, offset);
            System.arraycopy(kData, 0, newK, offset, length);

            long[] newKVolData = new long[newLength];
            System.arraycopy(oldKVolData, 0, newKVolData, 0, offset);
            System.arraycopy(kVolData, 0, newKVolData, offset, length);

            long[] newAmount = new long[newLength];
            System.arraycopy(oldAmount, 0, newAmount, 0, offset);
            System.arraycopy(kAmountData, 0, newAmount, offset, length);

            // The prototype arrays receive the same new row objects as newK, not separate copies
            // made here.
            int[][] newPrototypeKData = new int[newLength][];
            System.arraycopy(oldPrototypeKData, 0, newPrototypeKData, 0, offset);
            System.arraycopy(kData, 0, newPrototypeKData, offset, length);

            long[] newPrototypeKVolData = new long[newLength];
            System.arraycopy(oldPrototypeKVolData, 0, newPrototypeKVolData, 0, offset);
            System.arraycopy(kVolData, 0, newPrototypeKVolData, offset, length);
            mStockVo.setKData(newK);
            mStockVo.setKVolData(newKVolData);
            mStockVo.setKAmountData(newAmount);
            mStockVo.setPrototypeKData(newPrototypeKData);
            mStockVo.setPrototypeKVolData(newPrototypeKVolData);
            if (mCurrentContainer.getKChartContainer() != null && newLength > oldLength) {
                // The window is shifted only when it already reaches the old last row; otherwise
                // the user's scrolled position is kept. Example: kLineSize 60, offset 40, 100 old
                // and 101 new rows give tempOffset 41, capped by maxOffset 41.
                if (mCurrentContainer.getKChartContainer().getKLineSize() + mStockVo.getKLineOffset() >= oldLength) {
                    final int maxOffset = Math.max(0, newLength - mCurrentContainer.getKChartContainer().getKLineSize());
                    int tempOffset = mStockVo.getKLineOffset() + newLength - oldLength;
                    final int offsetFinal = Math.min(tempOffset, maxOffset);
                    // The offset is applied on the UI thread, and the container is looked up again
                    // when the runnable runs instead of using mCurrentContainer.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accessCurrentContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(offsetFinal);
                        }
                    });
                }
            }
        } else {
            // On first load the same arrays are passed as both current and prototype data.
            mStockVo.setKData(kData);
            mStockVo.setKVolData(kVolData);
            mStockVo.setKAmountData(kAmountData);
            mStockVo.setPrototypeKData(kData);
            mStockVo.setPrototypeKVolData(kVolData);
            if (kData != null && kData.length > 0) {
                if (mCurrentContainer.getKChartContainer() != null) {
                    // This scrolls to the newest rows. Example: 250 rows with a 60-row window give
                    // offset 190; fewer rows than the window give 0.
                    final int offsetTemp = Math.max(0, kData.length - mCurrentContainer.getKChartContainer().getKLineSize());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            accessCurrentContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(offsetTemp);

                        }
                    });
                }
            }

        }

        if (mCurrentContainer.getKChartContainer() != null) {

            int curPeriod = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
            switch (curPeriod) {
                case 7:
                case 8:
                case 9:
                    // requestKDDX2918 gets true when the stored KDDX rows already number at least
                    // the K rows.
                    int[][] exchange = mStockVo.getKDDX();
                    int requestCount = (exchange != null ? exchange.length : 0);
                    requestKDDX2918(requestCount >= mStockVo.getKData().length);
                    break;
            }

            // periodIndex was read before the conversion and curPeriod after it, so the two
            // switches can see different periods.
            switch (periodIndex) {
                case 7:
                case 8:
                case 9:
                    doExright();
                    break;
            }

            mRefreshViewHandler.sendEmptyMessage(105);
        }

    }

	public TextView headerTextView;

	private ArrayList<QuoteItem> mList;

	/**弹出窗口的提示字体颜色**/
	private int mPopWindowTextColor = 0xffADADAD;
	private int mNameListSelectedColor = 0xff00ACF9;
	/** 页面滑动 **/
	private boolean isMoved = false;
	/** 自选股 **/
	public Vector<String> selfStockCodes = new Vector<String>();
	public boolean autoRefresh = true;

	/**
	 * 处理MinData数据
	 *
	 * @param minlist
	 *            传入的mindata数据
	 * @param minTotalPoint
	 *            分钟点数
	 */
	private void dealMinData(final CopyOnWriteArrayList<OHLCItem> minlist, int minTotalPoint) {
		// An empty list or a detached fragment leaves the StockVo untouched.
		if(minlist == null || minlist.size() == 0 || !isAdded()){
			return;
		}
		// Since the list is non-empty, the last row always overwrites this before it is used.
		int time = 931;
		String len = getEnlargeLength();
		// Each row holds [0] time as HHmm, [1] close price scaled by len, [2] average price scaled
		// by len, [3] volume and [4] open interest.
		int[][] mindatas = new int[minlist.size()][5];
		long[] volumnListForArbitrage = new long[minlist.size()];
		for (int i = 0; i < minlist.size(); i++) {
			OHLCItem minItem = minlist.get(i);
			// A missing or "0" average price is replaced by the close price on the item itself, so
			// the list passed in is changed as well.
			if (minItem.averagePrice == null || minItem.averagePrice.equals("0")) {
				minItem.averagePrice = minItem.closePrice;
			}

			String mTime = "-";
			if (minItem.datetime != null && minItem.datetime.length() > 4) {
				// Keeps the last four characters as HHmm, so a datetime ending in "0931" becomes
				// 931.
				mTime = minItem.datetime.substring(minItem.datetime.length() - 4);
			}
			BigDecimal bdZxj = new BigDecimal(mTime);
			mindatas[i][0] = bdZxj.intValue();

			if (!TextUtils.isEmpty(minItem.closePrice) && Functions.parseFloat(minItem.closePrice) > 0) {
				BigDecimal bdLastPrice = Functions.multiply(minItem.closePrice, len);
				mindatas[i][1] = bdLastPrice.intValue();
			} else {
				mindatas[i][1] = 0;
			}

			if (!TextUtils.isEmpty(minItem.tradeVolume) && Functions.parseFloat(minItem.tradeVolume) > 0) {
				if (StockHelper.isKeChuang(mStockVo)) {// 科创板成交量单位精确到个
					// Volume is scaled by len here, so with len "100" a volume of "12.5" becomes
					// 1250. Other markets only round half up.
					BigDecimal bigDecimal = Functions.multiply(minItem.tradeVolume, len);
					mindatas[i][3] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				} else {
					BigDecimal bigDecimal = new BigDecimal(minItem.tradeVolume);
					mindatas[i][3] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				}
			} else {
				mindatas[i][3] = 0;
			}

			// 成交量，用作计算竞买竞卖的比例
			if (i == 0) {
				volumnListForArbitrage[i] = StockChartUtility.parseLong(mindatas[i][3]);
			} else {
				volumnListForArbitrage[i] = StockChartUtility.parseLong(mindatas[i][3]) + volumnListForArbitrage[i - 1];
			}

			// 均价
			if (!TextUtils.isEmpty(minItem.averagePrice) && Functions.parseFloat(minItem.averagePrice) > 0) {
				BigDecimal bigDecimal = Functions.multiply(minItem.averagePrice, len);
				BigDecimal averagePrice = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
				mindatas[i][2] = averagePrice.intValue();
			} else {
				mindatas[i][2] = 0;
			}
			// 持仓量
			if (TextUtils.isEmpty(minItem.openInterest)) {
				mindatas[i][4] = 0;
			} else {
				BigDecimal bigDecimal = new BigDecimal(minItem.openInterest);
				mindatas[i][4] = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			}

			// Only the last row sets the average price on the stock and the time used by the cost
			// request.
			if (i == minlist.size() - 1) {
				mStockVo.setmJj(mindatas[i][2]);// 均价
				time = mindatas[i][0];
			}
		}
		mStockVo.setMinTotalPoint(minTotalPoint);
		// The offset is reset to 0 so the new minute array is read from its start.
		mStockVo.setMinOffset(0);
		mStockVo.setMinData(mindatas);
		mStockVo.setMinLength(minlist.size());
		mStockVo.setMinTradeVolum(volumnListForArbitrage);
		// 获取分钟级别的成本分布 图
		if (KChartParamManager.getInstance().getIsChengBenOn()
				&& StockHelper.isHsAStock(mStockVo.getType(), mStockVo.getMarketType()) && !isMoved) {

			// The cost distribution is requested only when the option is on, the stock is an HS
			// A-share and the page has not been swiped. It uses the last row's HHmm.
			requestStockCost(time, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
		}
		// Sent only after every minute field is stored, so the view never draws a partial set.
		mRefreshViewHandler.sendEmptyMessage(104);
	}


	/**
	 * 处理个股头部行情
	 *
	 * @param quotes
	 *            个股行情的返回值
	 */
	private void dealStockHeader(ArrayList<QuoteItem> quotes) {
		if(!isAdded()){
			return;
		}
		String len = getEnlargeLength();
		sendNationDebtRequest();
		boolean rzd = false;
		// Only the first quote is used. The list must not be empty.
		QuoteItem obj = quotes.get(0);
		mStockVo.setQuoteItem(obj);// 行情item
		// 现价
		if (!TextUtils.isEmpty(obj.lastPrice) && Functions.parseFloat(obj.lastPrice) > 0) {
			mStockVo.setCurrentValue(obj.lastPrice);
		} else {
			mStockVo.setCurrentValue("-");
		}
		// 涨幅
		if (!TextUtils.isEmpty(obj.changeRate) && Functions.parseFloat(obj.changeRate) != 0) {
			mStockVo.setZf(obj.changeRate);
		} else {
			mStockVo.setZf("-");
		}
		// 涨跌值
		if (!TextUtils.isEmpty(obj.change) && Functions.parseFloat(obj.change) != 0) {
			mStockVo.setZfValue(obj.change);
		} else {
			mStockVo.setZfValue("-");
		}
		// 昨收
		if (!TextUtils.isEmpty(obj.preClosePrice) && Functions.parseFloat(obj.preClosePrice) > 0) {
			// Prices are scaled by len and truncated by intValue, not rounded, so 10.456 with len
			// "100" gives 1045.
			BigDecimal bigDecimalClosePrice = Functions.multiply(obj.preClosePrice, len);
			mStockVo.setCp(bigDecimalClosePrice.intValue());
		} else {
			mStockVo.setCp(0);
		}
		// 最新
		if (!TextUtils.isEmpty(obj.lastPrice) && Functions.parseFloat(obj.lastPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.lastPrice, len);
			mStockVo.setZxj(bigDecimal.intValue());
		} else {
			mStockVo.setZxj(0);
		}
		// 今开
		if (!TextUtils.isEmpty(obj.openPrice) && Functions.parseFloat(obj.openPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.openPrice, len);
			mStockVo.setmOp(bigDecimal.intValue());
		} else {
			mStockVo.setmOp(0);
		}
		// 最高
		if (!TextUtils.isEmpty(obj.highPrice) && Functions.parseFloat(obj.highPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.highPrice, len);
			mStockVo.setmUp(bigDecimal.intValue());
		} else {
			mStockVo.setmUp(0);
		}
		// 最低
		if (!TextUtils.isEmpty(obj.lowPrice) && Functions.parseFloat(obj.lowPrice) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.lowPrice, len);
			mStockVo.setmDp(bigDecimal.intValue());
		} else {
			mStockVo.setmDp(0);
		}
		// 量比
		if (!TextUtils.isEmpty(obj.volumeRatio) && Functions.parseFloat(obj.volumeRatio) > 0) {
			// Ratios are stored times 100, so a volume ratio of "1.37" becomes 137.
			mStockVo.setmLb(Functions.multiply(obj.volumeRatio, "100").intValue());
		} else {
			mStockVo.setmLb(0);
		}

		// 市盈率
		if (!TextUtils.isEmpty(obj.pe) && Functions.parseFloat(obj.pe) != 0) {
			mStockVo.setSyl(Functions.multiply(obj.pe, "100").intValue());
		} else {
			mStockVo.setSyl(0);
		}

		// 市净率
		if (!TextUtils.isEmpty(obj.pb) && Functions.parseFloat(obj.pb) != 0) {
			mStockVo.setSjl(Functions.multiply(obj.pb, "100").intValue());
		} else {
			mStockVo.setSjl(0);
		}

		// 委比
		if (!TextUtils.isEmpty(obj.orderRatio) && Functions.parseFloat(obj.orderRatio) != 0) {
			mStockVo.setWb(Functions.multiply(obj.orderRatio, "100").intValue());
		} else {
			mStockVo.setWb(0);
		}
		// 涨停
		if (!TextUtils.isEmpty(obj.limitUP) && Functions.parseFloat(obj.limitUP) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.limitUP, len);
			mStockVo.setZt(bigDecimal.intValue());
		} else {
			mStockVo.setZt(0);
		}
		// 跌停
		if (!TextUtils.isEmpty(obj.limitDown) && Functions.parseFloat(obj.limitDown) > 0) {
			BigDecimal bigDecimal = Functions.multiply(obj.limitDown, len);
			mStockVo.setDt(bigDecimal.intValue());
		} else {
			mStockVo.setDt(0);
		}
		// 换手
		if (!TextUtils.isEmpty(obj.turnoverRate) && Functions.parseFloat(obj.turnoverRate) > 0) {
			mStockVo.setHs(Functions.multiply(obj.turnoverRate, "100").intValue());
		} else {
			mStockVo.setHs(0);
		}
		//成交量
		if (!TextUtils.isEmpty(obj.volume) && Functions.parseFloat(obj.volume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				mStockVo.setmVol(Functions.multiply(obj.volume,len+"").longValue());
			} else
				mStockVo.setmVol(new BigDecimal(obj.volume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
		} else {
			mStockVo.setmVol(0);
		}
		// 总金额
		if (!TextUtils.isEmpty(obj.amount) && Functions.parseFloat(obj.amount) > 0) {
			// Amount is kept in units of ten thousand, rounded half up, so "123456789" becomes
			// 12346.
			mStockVo.setmTotalAmount(Functions.divide(obj.amount, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());

		} else {
			mStockVo.setmTotalAmount(0);
		}
		//内盘 卖
		if (!TextUtils.isEmpty(obj.sellVolume) && Functions.parseFloat(obj.sellVolume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				// ROUND_UP rounds away from zero, so 12.1 becomes 13. Here the scale is fixed at
				// 100, not len as for total volume.
				mStockVo.setmNpVol(Functions.multiply(obj.sellVolume,"100").setScale(0,BigDecimal.ROUND_UP).intValue());
			} else
				mStockVo.setmNpVol(new BigDecimal(obj.sellVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
		} else {
			mStockVo.setmNpVol(0);
		}
		//外盘 买
		if (!TextUtils.isEmpty(obj.buyVolume) && Functions.parseFloat(obj.buyVolume) > 0) {
			if (StockHelper.isKeChuang(this.mStockVo)) {// 科创板成交量单位精确到个
				mStockVo.setmWpVol(Functions.multiply(obj.buyVolume,"100").setScale(0,BigDecimal.ROUND_UP).intValue());
			} else
				mStockVo.setmWpVol(new BigDecimal(obj.buyVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
		} else {
			mStockVo.setmWpVol(0);
		}

		// 流通股本
		if (!TextUtils.isEmpty(obj.circulatingShares) && Functions.parseLong(obj.circulatingShares) > 0) {
			mStockVo.setFlowStockNum(new BigDecimal(obj.circulatingShares).longValue());
		} else {
			mStockVo.setFlowStockNum(0);
		}
		//  总股本
		if (!TextUtils.isEmpty(obj.capitalization) && Functions.parseLong(obj.capitalization) > 0) {
			mStockVo.setTotalStock(new BigDecimal(obj.capitalization).longValue());
		} else {
			mStockVo.setTotalStock(0);
		}
		//流通市值
		if (!TextUtils.isEmpty(obj.flowValue) && Functions.parseLong(obj.flowValue) > 0) {
			mStockVo.setFlowStockValue(new BigDecimal(obj.flowValue).longValue());
		} else {
			mStockVo.setFlowStockValue(0);
		}
		//总市值
		if (!TextUtils.isEmpty(obj.totalValue) && Functions.parseLong(obj.totalValue) > 0) {
			mStockVo.setTotalMarketValue(new BigDecimal(obj.totalValue).longValue());
		} else {
			mStockVo.setTotalMarketValue(0);
		}
		// 盘后--股数
		if (!TextUtils.isEmpty(obj.afterHoursVolume) && Functions.parseFloat(obj.afterHoursVolume) > 0) {
			// For this status the after-hours volume is taken as is. Otherwise it is scaled by
			// len.
			if (StockHelper.isChuangYeBan(mStockVo.getStockExtendedStatus())) {
				mStockVo.getStock3302Vo().setVolume(new BigDecimal(obj.afterHoursVolume).longValue());// 盘后--股数
			} else {
				mStockVo.getStock3302Vo().setVolume(Functions.multiply(obj.afterHoursVolume, len).longValue());
			}
		} else {
			mStockVo.getStock3302Vo().setVolume(0);
		}

		// 盘后--成交额
		if (!TextUtils.isEmpty(obj.afterHoursAmount) && Functions.parseLong(obj.afterHoursAmount) > 0) {
			mStockVo.getStock3302Vo().setAmount(new BigDecimal(obj.afterHoursAmount).longValue());
		} else {
			mStockVo.getStock3302Vo().setAmount(0);
		}

		// 盘后--买单.笔数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawBuyCount) && Functions.parseLong(obj.afterHoursWithdrawBuyCount) > 0) {
			mStockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(obj.afterHoursWithdrawBuyCount).longValue());
		} else {
			mStockVo.getStock3302Vo().setBuyCancelVolume(0);
		}

		// 盘后--买单.股数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawBuyVolume)
				&& (Functions.parseFloat(obj.afterHoursWithdrawBuyVolume) > 0 || Functions.parseLong(obj.afterHoursWithdrawBuyVolume) > 0)) {
			mStockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(obj.afterHoursWithdrawBuyVolume, "100").longValue());
		} else {
			mStockVo.getStock3302Vo().setBuyCancelAmount(0);
		}

		// 盘后--卖单.笔数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawSellCount)
				&& (Functions.parseFloat(obj.afterHoursWithdrawSellCount) > 0 || Functions.parseLong(obj.afterHoursWithdrawSellCount) > 0)) {
			mStockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(obj.afterHoursWithdrawSellCount).longValue());
		} else {
			mStockVo.getStock3302Vo().setSellCancelVolume(0);
		}

		// 盘后--卖单.股数
		if (!TextUtils.isEmpty(obj.afterHoursWithdrawSellVolume)
				&& (Functions.parseFloat(obj.afterHoursWithdrawSellVolume) > 0 || Functions.parseLong(obj.afterHoursWithdrawSellVolume) > 0)) {
			mStockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(obj.afterHoursWithdrawSellVolume, "100").longValue());
		} else {
			mStockVo.getStock3302Vo().setSellCancelAmount(0);
		}

		// 盘后--成交笔数
		if (!TextUtils.isEmpty(obj.afterHoursTransactionNumber)
				&& (Functions.parseFloat(obj.afterHoursTransactionNumber) > 0 || Functions.parseLong(obj.afterHoursTransactionNumber) > 0)) {
			mStockVo.getStock3302Vo().setChengJiao(new BigDecimal(obj.afterHoursTransactionNumber).longValue());
		} else {
			mStockVo.getStock3302Vo().setChengJiao(0);
		}

		// Only a vote value of exactly 1 sets the flag.
		rzd = !TextUtils.isEmpty(obj.vote) && Functions.parseInt(obj.vote) == 1;

		mStockVo.setVoteDifference(rzd);
		// Profit is true unless upf parses to 1, and an empty upf also counts as profit.
		mStockVo.setProfit(TextUtils.isEmpty(obj.upf) || Functions.parseLong(obj.upf) != 1);
		// Detail data is reset after all fields are set and before message 102 asks the view to
		// refresh.
		mStockVo.resetDetailData(mStockVo.getType());
		mRefreshViewHandler.sendEmptyMessage(102);
	}

	/**
	 * 处理权息
	 */
	private void doExright() {
		int[] rightData = mStockVo.getExRightsTime();// 权息列表数据
		int[][] kData = mStockVo.getKData();// 原始数据
		int now = mStockVo.getKNowDay();
		if (rightData == null || rightData.length == 0) {
			return;
		}
		if (kData == null || kData.length <= 0) {
			return;
		}
		// Ex-rights flags are built only for periods whose value is above 5. For other periods, or
		// on early return, the previous ExRightsId is left unchanged.
		if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() > 5) {
			int[] exRightsFlag = new int[kData.length];
			for (int i = 0; i < kData.length; i++) {
				int mTime = kData[i][0];
				for (int j = 0; j < rightData.length; j++) {
					// A bar is flagged when its date equals an ex-rights date that is not after
					// the current day. For example, with now 20240110, a date 20240105 on a bar is
					// flagged, but 20240112 is not.
					if (now >= rightData[j]) {
						if (mTime == rightData[j]) {
							exRightsFlag[i] = 1;
						}
					}
				}
			}
			mStockVo.setExRightsId(exRightsFlag);
		}
	}

	/** 页面恢复 **/
	private void doResume() {
		// autoRefresh is cleared right after, so the data model is rebuilt only on the first
		// resume.
		if (autoRefresh){
			initDataModel();
			updateView(false);
		}
		autoRefresh = false;
		StockVo data = mCurrentContainer.getDataModel();
		// A container model that is not this fragment's StockVo is cleared so two refresh sources
		// do not mix data. The title still receives the container model.
		if (data != null && mStockVo != data) { //以防不同刷新源，导致数据冲突
			data.cleanData();
		}
		if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
			mCurrentContainer.mStockKLineLayout.onResume();
		} else {
			mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
		}
		mStockTitle.setStockVo(data);
		if (mDpIndexWidget != null && mDpIndexWidget.getVisibility() == View.VISIBLE){
			mDpIndexWidget.resume();
		}

		if(mCurrentContainer != null){
			if(mCurrentContainer.mStockMinChartLayout != null)
				mCurrentContainer.mStockMinChartLayout.updateBoforeTradeViewAccordingToStockType();
		}

		// The refresh is requested last, after the views have resumed.
		refresh();
	}

	public static void sendRequest3329(StockChartFragment s){
		s.request3329();
	}

	public static int getPopWindowTextColor(StockChartFragment s){
		return s.mPopWindowTextColor;
	}

	/** 添加笔记 **/
	private void editNote() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("stockVo", mStockVo);
		// The bundle carries the StockVo even when it is null. Only the statistics call is
		// skipped.
		if (mStockVo != null) {
			Functions.statisticsUserAction(mStockVo.getCode(), 20336);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), StockNotandumActivity.class);
		getActivity().startActivity(intent);
	}

	public static ArrayList getList(StockChartFragment s){
		return s.mList;
	}

	public static int getNameListSelectedColor(StockChartFragment s){
		return s.mNameListSelectedColor;
	}

	/**
	 * Returns the same list it stores, so callers can assign and use it in one step.
	 */
	public static ArrayList setList(StockChartFragment s,ArrayList lists){
		s.mList = lists;
		return lists;
	}

	/**
	 * 获取小数点长度 eg: len = 3, 1000
	 */
	private String getEnlargeLength() {
		StringBuilder builder = new StringBuilder("1");
		for (int i = 0; i < mStockVo.getmDecimalLen(); i++) {
			builder.append("0");
		}
		return builder.toString();
	}

	/**
	 * 将接口的返回状态变为对应的状态值
	 *
	 * @param vo
	 *            当前股票对象
	 * @return -1不动，0全部接收、1港股通（沪）、2港股通（深）
	 */
	public static int getGGTStatus(StockVo vo) {
		if (vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType())) {
			// Bit 4 and bit 5 of the stock status decide the result. Both set (status 0x30) gives
			// 0, only bit 4 gives 1, only bit 5 gives 2. Non-HK or null gives -1.
			if (((vo.getmStockStatus() >>> 4) & 0x01) != 0 && ((vo.getmStockStatus() >>> 5) & 0x01) != 0) {
				return 0;
			}
			if (((vo.getmStockStatus() >>> 4) & 0x01) != 0) {
				return 1;
			}
			if (((vo.getmStockStatus() >>> 5) & 0x01) != 0) {
				return 2;
			}
		}
		return -1;
	}

	private int getIndex(KChartMiddleLayout.KLinePeriod period) {
		int result = -1;
		// Minute and two-hour periods map to their value minus 1, quarter to 6 and year to 7. Any
		// other period returns -1.
		switch (period) {
			case PERIOD_MIN_1:
			case PERIOD_MIN_5:
			case PERIOD_MIN_15:
			case PERIOD_MIN_30:
			case PERIOD_MIN_60:
				result = period.getValue() - 1;
				break;
			case PERIOD_HOUR_2:
				result = period.getValue() - 1;
				break;
			case PERIOD_QUARTER:
				result = 6;
				break;
			case PERIOD_YEAR:
				result = 7;
				break;
		}
		return result;
	}

	public static boolean getIsCircuitStatus(StockVo vo) {
		// Reads bit 14 of the stock status, only for HK stocks.
		return vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType()) && ((vo.getmStockStatus() >>> 14) & 0x01) == 1;

	}

	public static boolean getIsCircuitStock(StockVo vo) {
		// Reads bit 11 of the stock status, only for HK stocks.
		return vo != null && StockHelper.isHKStock(vo.getType(), vo.getMarketType()) && ((vo.getmStockStatus() >>> 11) & 0x01) == 1;
	}

	public static boolean getLevel2Limit(StockVo stockVo) {
        // With this flag value the limit is always off, whatever the login or rights.
        if (DzhConstCustom.getFlag() == 8646) {
            return false;
        }
		if (stockVo != null && UserManager.getInstance().isLogin()) {
			boolean isOpen = false;
			int marketType = stockVo.getMarketType();
			// Market types 1 and 6 read bit 7 of the limit rights, type 0 reads bit 8, and HK
			// stocks read bit 19. Any other market is always off.
			switch (marketType) {
				case 1:
				case 6:
					isOpen = (int) ((UserManager.getInstance().getLimitRight() >>> 7) & 0x01) == 1;
					break;
				case 0:
					isOpen = (int) ((UserManager.getInstance().getLimitRight() >>> 8) & 0x01) == 1;
					break;
				default:
					isOpen = StockHelper.isHKStock(stockVo.getType(), marketType)
							&& (int) ((UserManager.getInstance().getLimitRight() >>> 19) & 0x01) == 1;
					break;
			}
			// A stock of type 0 never gets the limit, even when the right bit is set.
			return stockVo.getType() != 0 && isOpen;
		}
		return false;
	}

    public RelativeLayout mRelativeLayout;

    public List<SelfStock> mSelfStockList;

    private StockLandTitle mStockLandTitle;
    private StockChartPager mViewPager;
    private Vector<StockVo> stockVos;

    private int mCurrentPage = 0;
    private int mPageCount = 0;

    private boolean gotoGuba;
    private Vector<String> debtCode;


    /**
     * 标识是否可以获取Szy的level2数据
     *
     * @param vo
     * @return
     */
    public static boolean getSzyLevel2Limit(StockVo vo) {
        // A null stock or a logged-out user always yields false.
        boolean ret = false;
        if (vo != null) {
            if (UserManager.getInstance().isLogin()) {
                int marketType = vo.getMarketType();
                if (marketType == 1) {
                    // Market type 1 is gated by bit 7 of the limit-right mask, market type 0 by
                    // bit 8, and Hong Kong stocks by bit 19. For example, a mask of 0x180 sets
                    // bits 7 and 8, so both market types pass.
                    ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 7)) == 1);
                } else if (marketType == 0) {
                    ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 8)) == 1);
                } else {
                    if (StockHelper.isHKStock(vo.getType(), marketType)) {
                        ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 19)) == 1);
                    }
                }

                // Type 0 is never granted, whatever the bits say. This override must stay after
                // the market checks or it would be overwritten.
                if (vo.getType() == 0)
                    ret = false;
            }
        }
        return ret;
    }


    /**
     * 标识是否可以获得QXPK的权限
     *
     * @param vo
     * @return
     */
    public static boolean getQXPKLimit(StockVo vo) {
        if (vo == null)
            return false;
        boolean ret;
        ret = ((getLevel2Limit(vo) || getSzyLevel2Limit(vo))
                && Functions.isSuportQXPK(vo.getType(), vo.getMarketType()));

        return ret;
    }

    // 由日期(yyyyMMdd)和时间(HHmm)计算服务器日
    private int getServerDay(int date, int time) {
        int[] dd = new int[5];

        // The array is filled as minute, hour, day, month, year, so time 1435 gives dd[0] = 35 and
        // dd[1] = 14. For an eight-digit yyyyMMdd date, the day is the last two digits, the month
        // the two before them, and the year the first four. A date with fewer than four digits
        // makes substring throw.
        dd[0] = time % 100;
        dd[1] = time / 100;
        String td = String.valueOf(date);
        dd[2] = Functions.parseInt(td.substring(td.length() - 2));
        dd[3] = Functions.parseInt(td.substring(td.length() - 4,
                td.length() - 2));
        dd[4] = Functions.parseInt(td.substring(0, 4));
        return Functions.getServerDay(dd);
    }

    /**
     * 根据昨收、开盘的差值计算K线形态类型
     */
    public static int getType(int zuoshou, int kaipan, int j, int k, int dysd) {
        int result = 1;
        // When the gap between zuoshou and kaipan exceeds j, the result is 1 and ss and xd are
        // never computed.
        if (Math.abs(zuoshou - kaipan) > j) {
            return result;
        }
        // Example: zuoshou 100, kaipan 98 and j 4 give ss = (100 + 4 - 98) / 2 = 3 and xd = 4 - 3
        // = 1, so with dysd 0 the result is 3. Integer division truncates, so an odd numerator
        // drops the half unit.
        int ss = ((zuoshou + j - kaipan) / 2);
        int xd = j - ss;
        if (ss == 0 && xd > 0) {
            result = 6;
        } else if (ss > 0 && xd == 0) {
            result = 5;
        } else {
            if (dysd == 0) {
                if (ss > xd) {
                    result = 3;
                } else if (ss < xd) {
                    result = 2;
                } else {
                    result = 8;
                }
            } else {
                // When dysd is non-zero and ss is greater than xd, no branch matches and the
                // result stays at the default 1.
                if (ss < xd) {
                    result = 4;
                } else if (ss == xd) {
                    result = 7;
                }
            }
        }
        return result;
    }

    /***
     * 打开K线设置页面
     */
    private void gotoKlineSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingKlineIndicator.class);
        getActivity().startActivity(intent);
    }

    /**
     * 监听Szy行情等级变化，并按当前图表类型重新请求数据
     */
    private void gotoRequestSzy() {
        com.drateto.core.network.NetworkManager.getInstance().SetInfoLevelListener(new LevelAndIpChangedListener() {
            @Override
            public void onChanged(String market, String level) {
                String msg = "onChanged: " + market + "  " + level;
                // A level1 or level2 report for a market clears that market's break flag, and any
                // other level sets it. Markets other than sh and sz change no flag, but isBreak
                // still runs. market and level must be non-null or equals throws.
                if (market.equals("sh") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.isSzyLevel2ShBreak = false;
                } else if (market.equals("sz") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.isSzyLevel2SzBreak = false;
                } else if (market.equals("sh")) {
                    Functions.isSzyLevel2ShBreak = true;
                } else if (market.equals("sz")) {
                    Functions.isSzyLevel2SzBreak = true;
                }
                StockChartFragment.this.isBreak();
            }

            @Override
            public void ipChanged(String ip) {
            }
        });
        StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // removeMessages drops any queued message 8, so a pending one does not fire alongside
            // the fresh minute-chart request.
            mRequestHandler.removeMessages(8);
            requestSzyMinChart();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            // On the K-line chart, the push flag is reset and the minute push is unsubscribed
            // before K-line data is requested.
            mAddPushComplete = true;
            unSubscribeSzyMinChartData();
            requestKlineData();
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue()
                    == KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                // Only the daily period sends the extra 2933 request. It is posted to the main
                // looper 50 ms after the K-line request was issued.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new NioRequest replaces the previous dynamic request each time, and it
                        // is registered before it is sent.
                        mDynamicReq = new NioRequest();
                        mDynamicReq
                                .setExtraData(isPushRefrush);
                        WrapRequest request = new WrapRequest(2933);
                        request.writeString(accessStockVo(StockChartFragment.this).getCode());
                        request.writeInt(0);
                        request.writeShort(150);
                        mDynamicReq.addWrapRequest(request);
                        StockChartFragment fragment = StockChartFragment.this;
                        fragment.registRequestListener(fragment.mDynamicReq);
                        StockChartFragment fragment1 = StockChartFragment.this;
                        fragment1.sendRequest(fragment1.mDynamicReq);
                    }
                }, 50L);
            }
        }
    }

    // 拼接最新价文本
    private void guoyuanGrasp(StockVo stockVo) {
        String price = "最新价：" + StockChartUtility.formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen());
    }

    // 供内部类调用 dealStockHeader
    public static void callDealStockHeader(StockChartFragment fragment, ArrayList list) {
        fragment.dealStockHeader(list);
    }

    // 供内部类调用 getEnlargeLength
    public static String callGetEnlargeLength(StockChartFragment fragment) {
        return fragment.getEnlargeLength();
    }


    private void initArguments() {
        stockVos = mStkController.getStockVos();
        // With an empty list, mStockVo, the page index, the page count and the title all keep
        // their previous values.
        if (stockVos.size() > 0) {

            mCurrentPage = mStkController.getStockCodeArrayIndex();

            mPageCount = mStkController.getStockVos().size();
            // A saved index past the end falls back to the first page. For example, index 5 with 3
            // stocks opens page 0.
            mCurrentPage = mCurrentPage >= mPageCount ? 0 : mCurrentPage;
            mStockVo = stockVos.get(mCurrentPage);


            if( mStockBottomFastWidget.getVisibility()==View.VISIBLE)
            {
                //设置mstockVo到底部的股票按钮
                mStockBottomFastWidget.setStockVo(mStockVo);
            }

            // A missing name is filled from preferences, and the code itself is used when nothing
            // is stored.
            if (mStockVo != null && TextUtils.isEmpty(mStockVo.getName())
                    && !TextUtils.isEmpty(mStockVo.getCode())) {
                mStockVo.setName(PreferencesManager.getInstance().getString(
                         "keyboard_selfstock_name",
                        mStockVo.getCode()));
            }
            mStockTitle.setStockVo(mStockVo);
            mStockTitle.setNameCode(mStockVo.getName(), mStockVo.getCode());
            mStockTitle.setHasRong(mStockVo.getLoanable());
            mStockLandTitle.setHasRong(mStockVo.getLoanable());
            mViewPager.initArguments(mCurrentPage, mPageCount);

            // Each load with stocks starts with a fresh debtCode and an empty linkage list.
            debtCode = new Vector<String>();
            if(mPlateLinkageItems != null) {
                mPlateLinkageItems.clear();
            }
        }



        // The previous, current and next containers all get this fragment as holder, so a swipe
        // lands on a wired container.
        if (mViewPager.getPreviousContainer() != null) {
            mViewPager.getPreviousContainer().setHolder(this);
        }
        mCurrentContainer = mViewPager.getCurrentContainer();
        if (mCurrentContainer != null) {
            mCurrentContainer.setHolder(this);
        }
        mDpIndexWidget.updateButtonsByStockType();
        Bundle bundle = getBundle();
        if (bundle != null) {
            bundle.getBoolean("shanghaihuangjin", false);
        }
        getActivity();

        if (mViewPager.getNextContainer() != null) {
            mViewPager.getNextContainer().setHolder(this);
        }
        mViewPager.setOnPageChangeListener(this);
        if (mStockLandTitle != null) {
            mStockLandTitle.setHolder(mCurrentContainer);
        }
        Bundle bundle1 = getBundle();
        if (bundle1 != null) {
            // When change_list is true, the current tab is left alone. Otherwise go_kline takes
            // precedence over go_guba.
            if (!bundle1.getBoolean("change_list", false)) {
                boolean goKline = bundle1.getBoolean("go_kline", false);
                gotoGuba = bundle1.getBoolean("go_guba", false);
                if (goKline) {
                    mCurrentContainer.changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                } else if (gotoGuba) {
                    // The guba entry sets the switch type to the minute chart first. It then opens
                    // TAB1 for HS index codes and TAB2 for everything else.
                    if (StockHelper.isMyHSIndex(bundle1.getString("code", ""))) {
                        mCurrentContainer
                                .setmSwitchType(StockChartContainer.SwitchType.MIN_CHART);
                        mCurrentContainer.changeTab(StockChartContainer.SwitchType.TAB1);
                    } else {
                        mCurrentContainer.setmSwitchType(StockChartContainer.SwitchType.MIN_CHART);
                        mCurrentContainer.changeTab(StockChartContainer.SwitchType.TAB2);
                    }

                } else {
                    mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                }
            }
        } else {
            // Without a bundle, the minute chart is always shown.
            mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
        }
        mCurrentContainer.hideShortThread();
    }

    /***
     * 初始化底部"更多"弹出窗口
     *
     * @return
     */
    private View initBottomMoreTabPopupLayout() {
        View reView = null;
        // 如果换皮肤 这里也要设置好
        if (mLookFace == LookFace.BLACK) {
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                // These label arrays are static and shared, so this rewrites the theme item for
                // every instance. The label names the theme a tap switches to. Index 4 in the
                // non-HS menu and index 5 in the HS menu must match the theme case in the click
                // handler below.
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW[4] = "白色主题";
            }else{
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK[5] = "白色主题";
            }

        } else {
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW[4] = "黑色主题";
            }else{
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK[5] = "黑色主题";
            }
        }

        String[] menu = null;
        int[] icon = null;
        PopGridView klineme;
        if (mLookFace == LookFace.BLACK) {
            reView = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup, null);
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS;
            }else{
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK;
            }
            // K线界面下追加"K线设置"项
            if(mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART){
                // Appending copies into new arrays, so the shared static arrays keep their base
                // length. The text and icon arrays grow together so their positions stay aligned.
                String[] dst = new String[menu.length + 1];
                System.arraycopy(menu, 0, dst, 0, menu.length);
                dst[dst.length - 1] = "K线设置";
                menu = dst;
                int a_len = icon.length + 1;
                int[] b = new int[a_len];
                System.arraycopy(icon, 0, b, 0, icon.length);
                b[b.length - 1] = R.drawable.stockchart_bottom_tab_setting_blackstyle;
                icon = b;
            }

            klineme = (PopGridView) reView.findViewById(R.id.kline_popup);
            klineme.setmDividerColor(-11907497);

        } else {
            reView = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            if (!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE;
            }else{
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE_STOCK;
            }
            // K线界面下追加"K线设置"项
            if(mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART){
                // Same append as the black style, with the white-style setting icon.
                String[] dst = new String[menu.length + 1];
                System.arraycopy(menu, 0, dst, 0, menu.length);
                dst[dst.length - 1] = "K线设置";
                menu = dst;
                int a_len = icon.length + 1;
                int[] b = new int[a_len];
                System.arraycopy(icon, 0, b, 0, icon.length);
                b[b.length - 1] = R.drawable.stockchart_bottom_tab_setting_whitestyle;
                icon = b;
            }

            klineme = (PopGridView) reView.findViewById(R.id.kline_popup);
            klineme.setmDividerColor(-3618616);
        }

        klineme.setAdapter(new MinuteTitleGridAdpter(getActivity(), null, icon, menu,
                mLookFace));
        // A single column lists the items vertically in array order, which is the order the
        // position switch relies on.
        klineme.setNumColumns(1);
        klineme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click is ignored once there is no current stock.
                if(accessStockVo(StockChartFragment.this) == null){
                    return;
                }
                if(!StockHelper.isHsStock(accessStockVo(StockChartFragment.this).getType(),accessStockVo(StockChartFragment.this).getMarketType())){
                    // Positions follow the non-HS menu order. Case 5 only appears when the K-line
                    // setting item was appended.
                    switch (position) {
                        case 0:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            openSharePopupwin();
                            break;
                        case 1:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            changeToAddWarning();
                            break;
                        case 2:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            callEditNote(StockChartFragment.this);
                            break;
                        case 3:
                            Functions.addStockShortCut(getActivity(), accessStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(accessStockVo(StockChartFragment.this).getCode(), 1385);
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 4:
                            MarketDataBase db = MarketDataBase.getInstance();
                            if (accessLookFace(StockChartFragment.this) == LookFace.BLACK) {
                                // 黑色换白色
                                SettingManager.getInstance().setLookFace(LookFace.WHITE);
                                // The stored face value is 1 for white and 0 for black. It is
                                // written and the database closed before the field is updated and
                                // the UI switches.
                                db.put("dzh_look_face", 1);
                                db.close();
                                assignLookFace(StockChartFragment.this, LookFace.WHITE);
                            } else {
                                SettingManager.getInstance().setLookFace(LookFace.BLACK);
                                db.put("dzh_look_face", 0);
                                db.close();
                                replaceLookFace(StockChartFragment.this, LookFace.BLACK);
                            }
                            changeLookFace(fetchLookFace(StockChartFragment.this));
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(accessStockVo(StockChartFragment.this).getCode(), 20116);
                            break;

                        case 5:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            callGotoKlineSetting(StockChartFragment.this);
                            break;

                    }
                }
                else{
                    // The HS menu has an extra item at position 3, which shifts the shortcut to 4,
                    // the theme toggle to 5 and the K-line setting to 6.
                    switch (position) {
                        case 0:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            openSharePopupwin();
                            break;
                        case 1:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            changeToAddWarning();
                            break;
                        case 2:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            callEditNote(StockChartFragment.this);
                            break;
                        case 3:
                            // The page address is the fixed prefix followed by the stock code.
                            LinkageJumpUtil.gotoPageAdv(NetSettingConst.WISDOM_STOCK_CHANGED
                                    + accessStockVo(StockChartFragment.this).getCode(), getActivity(), "20253", null);
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(accessStockVo(StockChartFragment.this).getCode(), 20253);
                            break;
                        case 4:
                            Functions.addStockShortCut(getActivity(), accessStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(accessStockVo(StockChartFragment.this).getCode(), 1385);
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 5:
                            MarketDataBase db = MarketDataBase.getInstance();
                            if (readLookFace(StockChartFragment.this) == LookFace.BLACK) {
                                // 黑色换白色
                                SettingManager.getInstance().setLookFace(LookFace.WHITE);
                                db.put("dzh_look_face", 1);
                                db.close();
                                assignLookFace(StockChartFragment.this, LookFace.WHITE);
                            } else {
                                SettingManager.getInstance().setLookFace(LookFace.BLACK);
                                db.put("dzh_look_face", 0);
                                db.close();
                                storeLookFace(StockChartFragment.this, LookFace.BLACK);
                            }
                            changeLookFace(accessLookFace(StockChartFragment.this));
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(accessStockVo(StockChartFragment.this).getCode(), 20116);
                            break;

                        case 6:
                            accessPopupWindow(StockChartFragment.this).dismiss();
                            callGotoKlineSetting(StockChartFragment.this);
                            break;

                    }
                }
            }

        });

        return reView;
    }

	private View initBottomTradeTabPopupLayout(MinuteTitleGridAdpter bottomTradeTabGridAdpter){
		View view = null;
		
		// Only the BLACK face uses the dark layout; every other face falls back to the white
		// style.
		if(mLookFace == LookFace.BLACK){
			 view = LayoutInflater.from(getActivity()).inflate(
					R.layout.stockchart_more_popup, null);
		}else{
			 view = LayoutInflater.from(getActivity()).inflate(
					R.layout.stockchart_more_popup_white_style, null);
		}
		
		GridView gridTitle = (GridView) view.findViewById(R.id.kline_popup);
		gridTitle.setAdapter(bottomTradeTabGridAdpter);
		// A single column keeps the click position equal to the row number used in the switch
		// below.
		gridTitle.setNumColumns(1);
		gridTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before any check, so a tap closes it even when nothing
				// else follows.
				StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();

				// Without a stock there is no type or code to trade with, so the tap only closes
				// the popup.
				if (StockChartFragment.accessStockVo(StockChartFragment.this) == null) {
					return;
				}

				int stockType = StockChartFragment.accessStockVo(StockChartFragment.this).getType();
				String stockCode = StockChartFragment.accessStockVo(StockChartFragment.this).getCode();
				Bundle bundle = new Bundle();
				// Types other than 1 and 16 act only when they are fund stocks; any other type
				// ignores the tap.
				if (stockType != 1 && stockType != 16) {
					// 基金
					if (StockHelper.isFundStock(stockType)) {
						// Position is the row index in the single-column grid, so these cases must
						// follow the adapter's item order; rows past the last case do nothing.
						switch (position) {
						case 0:
							Functions.statisticsUserAction(stockCode, 1142);
							TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 11);
							break;
						case 1:
							Functions.statisticsUserAction(stockCode, 1142);
							TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 13);
							break;
						default:
							break;
						}
					}
				} else if (TradeHelper.hasLogined()
						&& TradeHelper.entrust_mode == 1) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1379);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 3);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1362);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 17);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1380);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 4);
						break;
					case 3:
						Functions.statisticsUserAction(stockCode, 1363);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 18);
						break;
					case 4:
						Functions.statisticsUserAction(stockCode, 1381);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 6);
						break;
					case 5:
						Functions.statisticsUserAction(stockCode, 1382);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 7);
						break;
					case 6:
						Functions.statisticsUserAction(stockCode, 1142);
						// This last entry passes no stock code, unlike the rows above it.
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 5);
						break;
					default:
						break;
					}
				} else if (TradeHelper.hasLogined()
						&& (TradeHelper.entrust_mode == TradeHelper.HK_MODE)) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 19);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 20);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 21);
						break;
					default:
						break;
					}
				} else if (TradeHelper.hasLogined()
						&& (TradeHelper.entrust_mode == 0)) {
					switch (position) {
					case 0:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 0);
						break;
					case 1:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, stockCode, null, 1);
						break;
					case 2:
						Functions.statisticsUserAction(stockCode, 1142);
						TradeHelper.gotoTradeWithAction(getActivity(), stockType, null, null, 8);
						break;
					default:
						break;
					}
				}
			}
		});

		return view;
	}

	private void initData() {
		initData(false);
	}

	/**
	 * Requires mCurrentContainer to be set first; it receives whatever mStockVo holds, which may
	 * be null.
	 */
	private void initDataModel() {
		mCurrentContainer.setDataModel(mStockVo);
	}

	private View mPopupWindowContentView;

	private String[] mStockDeatalCharts;// 股票分时表格数据
	private String[] mStockDeatalChartsLarge;// 股票分时表格数据(大)
	private String[] mIndexDetailsCharts;// 指数分时表格数据
	private String[] mFundDetailsCharts;// 基金分时表格数据
	private String[] mHGStockDeatalCharts;// 沪港股分时表格数据
	private String[] mZQStockDeatalCharts;// 债券分时表格数据
	private String[] mHKStockDeatalCharts;// 港股分时表格数据
	private String[] mNewThreeMarketDetailsCharts;// 新三板分时表格数据(20180501之前)
	private String[] mNewThreeMarketDetailsCharts20180501;// 新三板分时表格数据(20180501后)
	private String[] mNewThreeMarketDetailsCharts20200107;// 新三板分时表格数据(20200107后)
	private String[] mNorthExchangeDetailsCharts;// 北交所分时表格数据
	private String[] mCDRStockDeatalCharts;// 存托凭证数据
	private String[] mKeChuangStockDetailCharts;// 科创板表格数据
	private String[] mKeChuangCDRStockDetailCharts;// 科创板CDR表格数据
	private String[] mKeChuangStockLevel2DetailCharts;//新科创板
	private String[] mKeChuangCDRStockLevel2DetailCharts;//新科创板存托凭证
	private String[] mGDRStockDeatalCharts;//GDR
	private String[] mPublicOfferingStockDetailCharts;//公募REITS详情
	private String[] mBondStockDetailCharts;//新债详情
	private TextView[] mDeatalsTextViews;// 分时详细数据

	private LinearLayout mMinuteDetailInfoLayout;
	private CustomScrollView mPlateLinkageScrollView;

	private PlateLinkageAdapter mPlateLinkageAdapter;

	private int PlateLinkagePopMaxHeight;
	private int mPlateBg = -15263458;// 板块联动弹框背景颜色

	/**
	 * Builds the popup content. It is a RelativeLayout whose scroll view holds the two-column
	 * detail list, an optional HK row, an optional underlying-stock row and the plate linkage
	 * grid, with a tap-to-close area below. All label arrays are reloaded from resources on every
	 * call.
	 */
	private View initMinuteDetailInfoPopupLayout() {
		mStockDeatalCharts = getResources().getStringArray(R.array.minute_stock_detail_array);
		mStockDeatalChartsLarge = getResources().getStringArray(R.array.minute_stock_detail_array_large);
		mHGStockDeatalCharts = getResources().getStringArray(R.array.minute_hg_stock_detail_array);
		mZQStockDeatalCharts = getResources().getStringArray(R.array.minute_zq_stock_detail_array);
		mHKStockDeatalCharts = getResources().getStringArray(R.array.minute_hk_stock_detail_array);
		mIndexDetailsCharts = getResources().getStringArray(R.array.minute_index_detail_array);
		mFundDetailsCharts = getResources().getStringArray(R.array.minute_fund_detail_array);
		mNewThreeMarketDetailsCharts = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array);
		mNewThreeMarketDetailsCharts20180501 = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array_new);
		mNewThreeMarketDetailsCharts20200107 = getResources().getStringArray(R.array.minute_xsb_stock_detail_array);
		mNorthExchangeDetailsCharts = getResources().getStringArray(R.array.minute_bj_stock_exchange_array);
		mCDRStockDeatalCharts = getResources().getStringArray(R.array.minute_cdr_stock_detail_array2);
		mGDRStockDeatalCharts = getResources().getStringArray(R.array.minute_gdr_stock_detail_array);
		// The Sci-Tech Board label variant is fixed here from the listing-status flag at build
		// time. It does not follow later status changes.
		mKeChuangStockDetailCharts = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ?
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock) :
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock02);
		mKeChuangCDRStockDetailCharts = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ?
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock) :
				getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock02);
		//新科创板
		mKeChuangStockLevel2DetailCharts = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2);
		mKeChuangCDRStockLevel2DetailCharts = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2);

		mPublicOfferingStockDetailCharts = getResources().getStringArray(R.array.public_offering_reits); //公募REITS详情
		mBondStockDetailCharts = getResources().getStringArray(R.array.minute_bond_new_detail_array); //新债详情

		// Label color and the row selector background follow the black or white face.
		int normalColor = mLookFace == LookFace.BLACK ? 0xffb4bdce : 0xff222222;
		int bgResource = mLookFace == LookFace.BLACK ? R.drawable.plate_linkage_list_selector : R.drawable.plate_linkage_list_selector_white;

		String[] detailData = mStockVo.getDetailData();
		int type = mStockVo.getType();
		int[] detailDataColor = mStockVo.getDetailDataColor();

		String[] showNames = null;
		Context mActivity = getActivity();
		RelativeLayout pbLayoout = new RelativeLayout(mActivity);
		pbLayoout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 底部详细数据layout
		mMinuteDetailInfoLayout = new LinearLayout(mActivity);
		mMinuteDetailInfoLayout.setOrientation(LinearLayout.VERTICAL);
		{
			LinearLayout buttomLayout = new LinearLayout(mActivity); // 左右两栏明细的容器
			buttomLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip8);
			layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip18);
			mMinuteDetailInfoLayout.addView(buttomLayout, layoutParams);
			// 左侧分时明细layout
			LinearLayout leftLayout = new LinearLayout(mActivity);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams leftLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			leftLayoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			leftLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			buttomLayout.addView(leftLayout, leftLayoutParam);
			// 右侧分时明细layout
			LinearLayout rightLayout = new LinearLayout(mActivity);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams rightLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			rightLayoutParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			rightLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
			buttomLayout.addView(rightLayout, rightLayoutParam);


			// The branches are tested in order and the first match wins, so moving one changes
			// which label set a stock gets. Type 0 counts as an index only on the
			// Shanghai/Shenzhen market, or on market 19 when that support switch is on.
			if (type == 0 && (StockHelper.isHsMarket(mStockVo.getCode()) || (DzhConstCustom.isSupportNorthernSyndromeFifty()&& Functions.getMarket(mStockVo.getCode()) == 19))) {
				showNames = mIndexDetailsCharts;

			}
			else if (StockHelper.isFundStock(type)&& type != 10 && type != 42) {
				showNames = mFundDetailsCharts;

			}
			else if (StockHelper.isHKStock(type,mStockVo.getMarketType())) {
				showNames = mHKStockDeatalCharts;
			}
			else if (type == 15) {
				showNames = mHGStockDeatalCharts;
			}
			else if(StockHelper.isBondNewStyle(mStockVo)){
				showNames = mBondStockDetailCharts;
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if (type == 3) {
				showNames = mZQStockDeatalCharts;
			}
			else if (type == 12) {
				// Titles, values and colors all come from the same Handicap, so the three arrays
				// line up. The titles are still pushed to mStockVo.
				Handicap handicap = new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (DzhConstCustom.isSupportBJStockExchange() && (StockHelper.isBjsStock(mStockVo.getStockExtendedStatus())
					|| StockHelper.isBjsStock(mStockVo.getCode()))) {
				showNames = mNorthExchangeDetailsCharts;
				// Entry 13 is dropped from both values and colors so they stay aligned with each
				// other. Either array keeps its original content when deleteIndex returns null.
				String[] details = StringUtils.deleteIndex(detailData, 13);
				if (details != null) {
					detailData = details;
				}
				int[] colors = StringUtils.deleteIndex(detailDataColor, 13);
				if (colors != null)
					detailDataColor = colors;
			}
			else if (DzhConstCustom.isSupportThreeMarketStock20200107() &&
					StockHelper.isShenSanBan(mStockVo.getMarketType())) {
				//深三板
				if (StockHelper.isSanBanIndex(mStockVo)) {
					showNames = mStockDeatalCharts;
				} else {
					showNames = mNewThreeMarketDetailsCharts20200107;
				}
			}
			else if ((StockHelper.isNewThreeMarketStock(type,mStockVo.getMarketType())) && ((mStockVo.getStockExtendRank() == 1 || mStockVo.getStockExtendRank() == 2))
					&& mStockVo.getTransferWay() > 0) {
				if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {//支持新三板挂牌标的清算方式变更（2018.05.01后）
					showNames = mNewThreeMarketDetailsCharts20180501;
				} else {
					showNames = mNewThreeMarketDetailsCharts;
				}
			}
			else if (mStockVo.getStockExtendRank() == 140) {//公募REITS
				showNames = mPublicOfferingStockDetailCharts;
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if(StockHelper.isChuangYeBan(mStockVo)){
				Handicap handicap = new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())){
				//科创板CDR
				if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())) {
					// Only the CDR arrays can be picked inside this branch. Either level-2 limit
					// check returning true selects the level-2 label set.
					showNames = StockHelper.isCDR(mStockVo.getStockExtendedStatus()) ?
							(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
									mKeChuangCDRStockDetailCharts: mKeChuangCDRStockLevel2DetailCharts: //新科创板展示内容
							(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
									mKeChuangStockDetailCharts: mKeChuangStockLevel2DetailCharts;//新科创板展示内容
					mStockVo.setStockChartDetailLabels(showNames);//更新

					detailData = mStockVo.getDetailData();//更新
					detailDataColor = mStockVo.getDetailDataColor();//更新
				} else if(TradeHelper.isMarketMainboardTransformation()){
					// The rank is passed as its decimal string.
					if (RegistrationSystemUtils.isShanghaiMainBoard(""+mStockVo.getStockExtendRank()) ) {
						showNames = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ? getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SH_C) : getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SH);
						mStockVo.setStockChartDetailLabels(showNames);//更新
						detailData = mStockVo.getDetailData();//更新
						detailDataColor = mStockVo.getDetailDataColor();//更新
					}else if(RegistrationSystemUtils.isShenzhenMainBoard(""+mStockVo.getStockExtendRank())){
						showNames = StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus()) ? getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SZ_C) : getResources().getStringArray(R.array.minute_cdr_stock_detail_array2_SZ);
						mStockVo.setStockChartDetailLabels(showNames);//更新
						detailData = mStockVo.getDetailData();//更新
						detailDataColor = mStockVo.getDetailDataColor();//更新
					}else{
						showNames = mCDRStockDeatalCharts;
					}
				} else {
					showNames = mCDRStockDeatalCharts;
				}
			}
			else if(StockHelper.isHLT_GDR(mStockVo)){
				showNames = mGDRStockDeatalCharts;
			}
			else if(StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())){
				// CDR stocks were caught by the branch above, so this one in practice serves the
				// non-CDR set.
				showNames = StockHelper.isCDR(mStockVo.getStockExtendedStatus()) ?
						(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
								mKeChuangCDRStockDetailCharts: mKeChuangCDRStockLevel2DetailCharts: //新科创板展示内容
						(!getLevel2Limit(mStockVo)&&!getSzyLevel2Limit(mStockVo))?
								mKeChuangStockDetailCharts: mKeChuangStockLevel2DetailCharts;//新科创板展示内容
				mStockVo.setStockChartDetailLabels(showNames);//更新

				detailData = mStockVo.getDetailData();//更新
				detailDataColor = mStockVo.getDetailDataColor();//更新
			}
			else if (TradeHelper.isMarketMainboardTransformation() && (mStockVo.getType() == 1 || mStockVo.getType() == 16 )
					&&(mStockVo.getStockExtendRank() == 128 || mStockVo.getStockExtendRank() == 129 || mStockVo.getStockExtendRank() == 131 ||
					mStockVo.getStockExtendRank() == 138 ||
					mStockVo.getStockExtendRank() == 139)) {
				Handicap handicap=new HandicapDetailsFactory().createHandiCap(mStockVo);
				showNames = handicap.marketDataTitles();
				mStockVo.setStockChartDetailLabels(showNames);//更新
				detailData = handicap.marketDataValues();//更新
				detailDataColor = handicap.marketDataColors();//更新
			}
			else if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {//字体切换-正常
				showNames = mStockDeatalCharts;
			}else{
				showNames = mStockDeatalChartsLarge;//大字体
			}

			// The label count drives everything below. detailData and detailDataColor are read at
			// the same indexes, so each must hold at least showNames.length entries.
			int detailsCount = showNames.length;
			mDeatalsTextViews = new TextView[detailsCount];
			int padSize = getResources().getDimensionPixelOffset(R.dimen.dip3);
			int imagePadding = getResources().getDimensionPixelOffset(R.dimen.dip8);
			//奇数个数在左侧
			int half = detailsCount%2!=0?1:0;

			for (int i = 0; i < detailsCount/2+half;i++) {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// Height 0 with weight 1 shares the column height equally among its rows.
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				layout.setPadding(0, padSize, 0, padSize);
				leftLayout.addView(layout, rowParams);
				// 添加数据名称TextView
				if (i < detailsCount) {
					TextView dataNameText = new TextView(mActivity);
					dataNameText.setTextColor(normalColor);
					dataNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataNameText.setText(Functions.translateLabel(showNames[i], mStockVo));
					dataNameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataNameText, textParams);

					CustomTextView dataText = new CustomTextView(mActivity);
					dataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataText.setText(detailData[i]);
					dataText.setTextColor(detailDataColor[i]);
					dataText.setSingleLine(true);
					dataText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataText, textParams2);
					// Same index as showNames, so the value view for label k is
					// mDeatalsTextViews[k]. Blank padding rows leave no entry.
					mDeatalsTextViews[i]=dataText;
				}
			}

			// This runs to detailsCount + half, so for an odd count its last pass adds a blank row
			// only.
			for (int i = detailsCount/2+half; i < detailsCount+half; i++) {
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				layout.setPadding(0, padSize, 0, padSize);
				rightLayout.addView(layout, rowParams);

				// 添加数据名称TextView
				if (i < detailsCount) {
					TextView dataNameText = new TextView(mActivity);
					dataNameText.setTextColor(normalColor);
					dataNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataNameText.setText(Functions.translateLabel(showNames[i], mStockVo));
					dataNameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataNameText, textParams);

					CustomTextView dataText = new CustomTextView(mActivity);
					dataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					dataText.setTextColor(detailDataColor[i]);
					dataText.setText(detailData[i]);
					dataText.setSingleLine(true);
					dataText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.addView(dataText, textParams2);
					mDeatalsTextViews[i]=dataText;
				}
			}
			// HK stocks get an extra row under the two columns. It holds the Stock Connect entry
			// and either the AH comparison or a placeholder.
			if (StockHelper.isHKStock(type,mStockVo.getMarketType())) {
				LinearLayout ggtLayout = new LinearLayout(mActivity);
				ggtLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams ggtParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ggtParames.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
				ggtParames.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
				mMinuteDetailInfoLayout.addView(ggtLayout, ggtParames);

				LinearLayout ggtLayout_ = new LinearLayout(mActivity);
				ggtLayout_.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams ggtParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				ggtParames_.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
				ggtLayout_.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
				ggtLayout_.setBackgroundResource(bgResource);
				ggtLayout.addView(ggtLayout_, ggtParames_);
				ggtLayout_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=Functions.getGgtIntent(getActivity());
						startActivity(intent);
						// The popup is closed after the new screen is started.
						StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();
					}
				});
				TextView ggtTextView = new TextView(mActivity);
				ggtTextView.setTextColor(normalColor);
				ggtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				ggtTextView.setText("港股通");
				ggtTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams ggtTextParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ggtLayout_.addView(ggtTextView, ggtTextParames);

				TextView arrowImageView = new TextView(mActivity);
				arrowImageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				arrowImageView.setText(">");
				arrowImageView.setTextColor(normalColor);
				arrowImageView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams arrowParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ggtLayout_.addView(arrowImageView, arrowParames);

				if(type==1&&!TextUtils.isEmpty(mStockVo.getmCodeAH())) {
					LinearLayout ggtLayout_ah = new LinearLayout(mActivity);
					ggtLayout_ah.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams ahParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					ahParames_.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
					ggtLayout_ah.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
					ggtLayout_ah.setBackgroundResource(bgResource);
					ggtLayout.addView(ggtLayout_ah, ahParames_);
					ggtLayout_ah.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							StockChartFragment.accessStkController(StockChartFragment.this).clearStockVos();
							// Replaces the controller's list with the single counterpart code as
							// type 1, selects it, then reloads this screen in place before closing
							// the popup.
							StockChartFragment.accessStkController(StockChartFragment.this).addStockVo(new StockVo("", StockChartFragment.accessStockVo(StockChartFragment.this).getmCodeAH(),1,false));
							StockChartFragment.accessStkController(StockChartFragment.this).setStockCodeArrayIndex(0);
							stockChartInternGoto(null);
							StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();
						}
					});
					TextView ah_DesTextView = new TextView(mActivity);
					ah_DesTextView.setTextColor(normalColor);
					ah_DesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					ah_DesTextView.setText("AH比价");
					ah_DesTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams ah_DesParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					ggtLayout_ah.addView(ah_DesTextView, ah_DesParames);

					TextView ah_ValueTextView = new TextView(mActivity);
					ah_ValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

					// The color follows the formatted text: "--" is neutral, a leading minus is
					// down, and anything else is up.
					String value = Drawer.formatDelta2(this.mStockVo.getmRatioAH() + 10000,10000, 3);
					ah_ValueTextView.setText(value);
					if(value.equals("--")) {
						ah_ValueTextView.setTextColor(mPlateNormalColor);
					}
					else if(value.startsWith("-")) {
						ah_ValueTextView.setTextColor(mPlateDownColor);
					}
					else {
						ah_ValueTextView.setTextColor(mPlateUpColor);
					}
					ah_ValueTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams ah_ValueParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					ggtLayout_ah.addView(ah_ValueTextView, ah_ValueParames);
				}
				else {
					// The invisible cell keeps its weight of 1, so the Stock Connect cell stays at
					// half width as it does when the AH cell is shown.
					LinearLayout ggtLayout_ah = new LinearLayout(mActivity);
					ggtLayout_ah.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams ahParames_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					ahParames_.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
					ggtLayout_ah.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
					ggtLayout_ah.setBackgroundResource(bgResource);
					ggtLayout_ah.setVisibility(View.INVISIBLE);
					ggtLayout.addView(ggtLayout_ah, ahParames_);
				}
			}

			if (StockHelper.isConvertibleBond(mStockVo)) {//可转债详情添加正股信息
				// With a root given and attachToRoot true, inflate returns that root, so
				// contentView is mMinuteDetailInfoLayout itself and the lookups below search the
				// whole detail layout. The stock row is appended after the HK row and before the
				// plate grid.
				contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_positive_stock,mMinuteDetailInfoLayout,true);
				chartLayout = (RelativeLayout) contentView.findViewById(R.id.root);
				chartLayout.setOnClickListener(v -> onMinuteDetailStockClick(mActivity, v));
				if (mLookFace == LookFace.BLACK) {
					chartLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector);
				} else {
					chartLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
				}
				infoText = (TextView) contentView.findViewById(R.id.name);
				mChangeTextView = (TextView) contentView.findViewById(R.id.up_and_down);
				headerTextView = (TextView) contentView.findViewById(R.id.price);
				updatePositiveStock();
			}

			NoScrollGridView gridView = new NoScrollGridView(mActivity);
			gridView.setNumColumns(2);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip10));
			gridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip20));
			gridView.setSelector(R.color.transparent);
			gridView.setBackgroundColor(getResources().getColor(R.color.transparent));

			// The adapter starts out empty here, so the grid shows nothing until plate data
			// arrives.
			mPlateLinkageAdapter = new PlateLinkageAdapter(getActivity());
			gridView.setAdapter(mPlateLinkageAdapter);

			LinearLayout.LayoutParams gridMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridMarginParams.leftMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			gridMarginParams.rightMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			gridMarginParams.bottomMargin =  getResources().getDimensionPixelOffset(R.dimen.dip15);
			mMinuteDetailInfoLayout.addView(gridView, gridMarginParams);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
	                // The click is ignored if the item list has shrunk below the clicked position
	                // since the grid was drawn.
	                if(StockChartFragment.accessPlateLinkageItems(StockChartFragment.this) != null && StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).size() > i){
	                	StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();
	                	PlateItem plateItem = (PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(i);
	                	StockVo vo = new StockVo(plateItem.name, plateItem.code, 0, false);
						LinkageJumpUtil.gotoStockChart(getActivity(), vo, null);
	                }
				}
			});

			// Estimated popup height: one detail row is about 2 * padSize + dip16, times
			// detailsCount / 2 rows, plus dip150 for the rest. Taking pixels as dp, 10 labels give
			// (6 + 16) * 10 / 2 + 150 = 260. The multiply runs before the divide, so 11 labels
			// give 242 / 2 + 150 = 271.
			PlateLinkagePopMaxHeight = ((padSize * 2 + getResources().getDimensionPixelOffset(R.dimen.dip16)) * detailsCount /2) + getResources().getDimensionPixelOffset(R.dimen.dip150);
			// The fixed height is used only when plate items are already loaded when this runs.
			// Otherwise the scroll view wraps its content.
			RelativeLayout.LayoutParams LinkagePopLayoutParams = mPlateLinkageItems != null && mPlateLinkageItems.size() > 0?
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PlateLinkagePopMaxHeight):
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			mPlateLinkageScrollView = new CustomScrollView(mActivity);
			mPlateLinkageScrollView.setBackgroundColor(mPlateBg);
			// The id is derived from hashCode so the gray view can be placed BELOW this view. It
			// must be set before that rule is added.
			mPlateLinkageScrollView.setId(mPlateLinkageScrollView.hashCode());
			pbLayoout.addView(mPlateLinkageScrollView, LinkagePopLayoutParams);

			ViewGroup.LayoutParams mMinuteDetailInfoLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mPlateLinkageScrollView.addView(mMinuteDetailInfoLayout, mMinuteDetailInfoLayoutParams);
			//沪深股票及北交所股票请求板块联动数据
			if(mStockVo != null && (StockHelper.isHsStock(mStockVo.getType(),mStockVo.getMarketType()) || (DzhConstCustom.isSupportNorthernSyndromeFifty()&& StockHelper.isBjStock(mStockVo.getType(),mStockVo.getMarketType())) )) {
				requestPlateLinkage();
			}
		}

		// Fills the space under the scroll view. Tapping it closes the popup only when the popup
		// is present and showing.
		View grayView = new View(mActivity);
		RelativeLayout.LayoutParams grayContentLayoutParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		grayContentLayoutParams.addRule(RelativeLayout.BELOW, mPlateLinkageScrollView.getId());
		pbLayoout.addView(grayView, grayContentLayoutParams);
		grayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StockChartFragment.accessPopupWindow(StockChartFragment.this) != null && StockChartFragment.accessPopupWindow(StockChartFragment.this).isShowing()) {
					StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();
				}
			}
		});

		// Kept so the same content view can be reused after this method returns.
		mPopupWindowContentView = pbLayoout;
		return pbLayoout;
	}

    public NioRequest mRefreshRequest, extraRequest2, extraRequest3;

    private NioRequest mRequest3320;

    public long lastMarketDispatchTime;
    public int refreshMode = 1;

    private void initMinutePeriodLayout(final Context context) {
        Resources res = getResources();
        final int radius = res.getDimensionPixelSize(R.dimen.dip12);
        final int margin = res.getDimensionPixelSize(R.dimen.dip2);
        int arrowViewHeight = res.getDimensionPixelSize(R.dimen.dip10);
        int textViewHeight = res.getDimensionPixelSize(R.dimen.dip35);
        int dividerHeight = res.getDimensionPixelSize(R.dimen.dip1);
        mMinPeriodLayout = new LinearLayout(context);
        mMinPeriodLayout.setOrientation(LinearLayout.VERTICAL);
        mMinPeriodLayout.setGravity(Gravity.CENTER);
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.setBackgroundResource(mMinPopWindowBgDrawableId);
        final int len = mMinPeriodArray.length;
        for (int i = 0; i < len; ++i) {
            TextView tv = new TextView(context);
            tv.setTextColor(mPopWindowTextColor);
            tv.setGravity(Gravity.CENTER);
            tv.setText(mMinPeriodArray[i]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textViewHeight);
            innerLayout.addView(tv, param);
            tv.setOnClickListener(this);
            // Tags are assigned by index, so this chain must stay in step with the order of
            // mMinPeriodArray. An index above 7 gets no tag.
            if (i == 0) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_1);
            } else if (i == 1) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5);
            } else if (i == 2) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15);
            } else if (i == 3) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30);
            } else if (i == 4) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60);
            } else if (i == 5) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2);
            } else if (i == 6) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_QUARTER);
            } else if (i == 7) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_YEAR);
            }
            // Dividers go only between rows, so 8 periods get 7 dividers.
            if (i < len - 1) {
                View dividView = new View(context);
                dividView.setBackgroundColor(mMinPopWindowDividerColor);
                innerLayout.addView(dividView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            }
        }
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                len * textViewHeight);
        mMinPeriodLayout.addView(innerLayout, linearLayoutParam);
        // Height is one text row per period plus the arrow. Dividers and the arrow's negative
        // margin are not counted. At density 1.0 with 8 periods: 8 * 35 + 10 = 290 px.
        mPopupHeight = textViewHeight * len + arrowViewHeight;

        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(mMinPopWindowDownArrowDrawableId);
        LinearLayout.LayoutParams arrowViewParam = new LinearLayout.LayoutParams(radius, arrowViewHeight);
        // The negative top margin pulls the arrow up by 2dip so it overlaps the bottom edge of the
        // bubble.
        arrowViewParam.topMargin = -margin;
        mMinPeriodLayout.addView(arrowView, arrowViewParam);
        mMinPeriodLayout.requestLayout();
    }

    private void initPopupWindow() {
        mPopupWindow = new FixedPopupWindow();
        // A non-null, fully transparent background is what lets outside taps and the back key
        // dismiss the window on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The window can be dismissed after the fragment is detached, so both inner steps
                // run only while the fragment is still added. Any exception from them is ignored.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    try {
                        if (accessTipPopupWindow(StockChartFragment.this) != null
                                && accessTipPopupWindow(StockChartFragment.this).isShowing()) {
                            accessTipPopupWindow(StockChartFragment.this).dismiss();
                        }

                        // The detail view is told its popup is closed, so the next tap can open it
                        // again.
                        if (accessCurrentContainer(StockChartFragment.this) != null
                                && accessCurrentContainer(StockChartFragment.this).getmDetailView() != null)
                            accessCurrentContainer(StockChartFragment.this).getmDetailView().setDetailPopShow(false);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void initSharePopMenuLayout() {
        mSharePopMenuLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_share_new, null, false);
        TextView shareWeixing = (TextView) mSharePopMenuLayout.findViewById(R.id.shareWeixing);
        TextView sharePengyou = (TextView) mSharePopMenuLayout.findViewById(R.id.sharePengyou);
        TextView shareWeiBo = (TextView) mSharePopMenuLayout.findViewById(R.id.shareWeiBo);
        TextView share_friend = (TextView) mSharePopMenuLayout.findViewById(R.id.share_friend);
        TextView cancelView = (TextView) mSharePopMenuLayout.findViewById(R.id.cancelView);
        shareWeixing.setOnClickListener(mShareMenuClickListener);
        sharePengyou.setOnClickListener(mShareMenuClickListener);
        shareWeiBo.setOnClickListener(mShareMenuClickListener);
        share_friend.setOnClickListener(mShareMenuClickListener);
        cancelView.setOnClickListener(mShareMenuClickListener);
    }

    /**
     * The order here decides which period tag each row receives in initMinutePeriodLayout.
     */
    private final String[] mMinPeriodArray = new String[] {
        "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"
    };
    private int mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
    private int mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
    private int mMinPopWindowDividerColor = 0xff4a4e57;

    private LinearLayout mMinPeriodLayout;
    private int mPopupHeight;
    private View mSharePopMenuLayout;

    private void initSseSdk() {
        SseSdk.setDebug(false);

        final DratetoConfig config = new DratetoConfig();
        config
                .setAppkey("YOUR_DRATETO_APP_KEY")
                .setContext(getActivity().getApplicationContext())
                .setHttpChangeMode(HttpChangeMode.DEFAULT);

        SseSdk.setConfig(config);

        // The push caches are sized before the permission level is chosen.
        TickDetailPushCacheManager.getInstance().setCacheSize(44);
        TickPushCacheManager.getInstance().setCacheSize(20);

        // Level 2 with the two oversea permissions is granted only when getSzyLevel2Limit holds
        // for the current stock; every other stock gets level 1.
        if (getSzyLevel2Limit(mStockVo)) {
            SseSdk.permission()
                    .addShSzOverseaPermission("olshl2")
                    .addShSzOverseaPermission("olszl2")
                    .setLevel("2");
        } else {
            SseSdk.permission()
                    .setLevel("1");
        }
    }

    private View initStockAttributePopupLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mask_stock_chart_attribute_pop_layout, null);
        // Colors follow the current look face: light resources for WHITE, dark ones for every
        // other face.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(R.drawable.stock_attribute_pop_bg));
            ((TextView) view.findViewById(R.id.close)).setTextColor(getResources().getColor(R.color.gray66));
            view.findViewById(R.id.div).setBackgroundColor(getResources().getColor(R.color.gray_e5));
        } else {
            view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(R.drawable.stock_attribute_pop_bg_black));
            ((TextView) view.findViewById(R.id.close)).setTextColor(getResources().getColor(R.color.white));
            view.findViewById(R.id.div).setBackgroundColor(getResources().getColor(R.color.black));
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        AttributeAdapter adapter = new AttributeAdapter(getActivity(), mStockVo.getmStockAttribute());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttributeAdapter adapter = (AttributeAdapter) parent.getAdapter();
                StockAttributeItem item = (StockAttributeItem) adapter.getItems().get(position);
                // Entries without a link do nothing, and the popup stays open.
                if (TextUtils.isEmpty(item.getLinkUrl()))
                    return;
                LinkageJumpUtil.goNextUrl(getActivity(), null, item.getLinkUrl(), null);
                if (accessPopupWindow(StockChartFragment.this) != null && accessPopupWindow(StockChartFragment.this).isShowing())
                    accessPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessPopupWindow(StockChartFragment.this) != null && accessPopupWindow(StockChartFragment.this).isShowing())
                    accessPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessPopupWindow(StockChartFragment.this) != null && accessPopupWindow(StockChartFragment.this).isShowing())
                    accessPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        return view;
    }

    private void initTipPopupWindow() {
        mTipPopupWindow = new FixedPopupWindow();
        mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mTipPopupWindow.setFocusable(true);
        mTipPopupWindow.setOutsideTouchable(true);
        // Closing the tip also closes the main popup, and the main popup's listener closes the
        // tip, so either one takes the other down.
        mTipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (accessPopupWindow(StockChartFragment.this) != null && accessPopupWindow(StockChartFragment.this).isShowing()) {
                    accessPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });
    }

    /**
     * These static helpers give callers outside the fragment access to its private handlers. s
     * must be non-null.
     */
    public static void dispatchFiveTenData(StockChartFragment s, int index, ArrayList StockCodeArray, ArrayList StockNameArray,
                                           ArrayList yieldArray, ArrayList yieldArray2) {
        s.dealFiveTenData(index, StockCodeArray, StockNameArray, yieldArray, yieldArray2);
    }

    public static void dispatchBuySellList(StockChartFragment s, ArrayList _1_sellArray, ArrayList _2_buyArray, String matchTime, String tradePrice, String mTradeNums, String upDownPrice) {
        s.dealBuySellList(_1_sellArray, _2_buyArray, matchTime, tradePrice, mTradeNums, upDownPrice);
    }

    public static boolean checkNeedRequest3301(StockChartFragment s) {
        return s.needRequest3301();
    }

    //打开分时明细中的股票
    private void onMinuteDetailStockClick(Context context, View view) {
        mPopupWindow.dismiss();
        // Starts the chart screen with a one-item list. The controller's shared stock list is
        // cleared and replaced, so the previous browsing list is lost.
        StockVo vo = new StockVo(mStockVo.getApi3329Data().getName(), mStockVo.getApi3329Data().getStockCode(), 0, false);
        Vector<StockVo> stockVos = StockController.getInstance().getStockVos();
        stockVos.clear();
        stockVos.add(vo);
        StockController.getInstance().setStockCodeArrayIndex(0);
        Intent intent = new Intent();
        intent.setClass(context, StockChartScreen.class);
        context.startActivity(intent);
    }

    public static void dispatchSzy3301(StockChartFragment s, QuoteItem item) {
        s.sendSzy3301(item);
    }

    public static int getCurrentPage(StockChartFragment s) {
        return s.mCurrentPage;
    }

    private boolean needRequest3301() {
        // Same condition as needRequest3302. Changing one without the other makes the two requests
        // diverge.
        return request && mStockVo != null && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
    }

    private boolean needRequest3302() {
        return request && mStockVo != null && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
    }

    //科创板且K线周期值在7到9之间时请求3303
    private boolean needRequest3303() {
        // Period values 7 to 9 inclusive qualify.
        return StockChartFragment.request && mStockVo != null
                && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mCurrentContainer != null
                && mCurrentContainer.getKChartContainer() != null
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() >= 7
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() <= 9;
    }

    //判断是否需要请求3304
    private boolean needRequest3304() {
        // Holds for KeChuang stocks, or for early-listing stocks under the mainboard
        // transformation whose type is 1 or 16 and whose extend rank is 128 or 129.
        return StockChartFragment.request && mStockVo != null
                && (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                || (TradeHelper.isMarketMainboardTransformation()
                && StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus())
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 128 || mStockVo.getStockExtendRank() == 129)));
    }

    //判断是否需要请求3305
    private boolean needRequest3305() {
        // mStockVo.getStock3302Vo() must be non-null once the first two conditions hold.
        return StockChartFragment.request && mStockVo != null
                && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mStockVo.getStock3302Vo().isAfterHoursTrading();
    }

    public static boolean needRequest3311(StockVo mStockVo) {
        // Static, so it judges the given StockVo rather than this fragment's stock. It still
        // depends on the static request flag.
        return StockChartFragment.request && (StockHelper.isChuangYeBan(mStockVo)
                || (TradeHelper.isMarketMainboardTransformation()
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 131 || mStockVo.getStockExtendRank() == 138 || mStockVo.getStockExtendRank() == 139)));
    }

    public static boolean needRequest3312(StockVo mStockVo) {
        return request && StockHelper.isChuangYeBan(mStockVo);
    }

    //创业板且K线周期值在7到9之间时请求3313
    private boolean needRequest3313() {
        // Unlike needRequest3303, mStockVo and mCurrentContainer are not null-checked here.
        // Callers must have both set.
        return StockChartFragment.request
                && StockHelper.isChuangYeBan(mStockVo)
                && mCurrentContainer.getKChartContainer() != null
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() >= 7
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() <= 9;
    }

    //判断是否需要请求3314
    private boolean needRequest3314() {
        // mStockVo must be non-null, because the second branch dereferences it directly.
        return StockChartFragment.request
                && (StockHelper.isChuangYeBan(mStockVo)
                || (TradeHelper.isMarketMainboardTransformation()
                && StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus())
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 131 || mStockVo.getStockExtendRank() == 138 || mStockVo.getStockExtendRank() == 139)));
    }

    public static boolean needRequest3315(StockVo mStockVo) {
        return StockChartFragment.request
                && StockHelper.isChuangYeBan(mStockVo)
                && mStockVo.getStock3312Vo().isAfterHoursTrading();
    }

    //判断是否显示盘后交易
    private boolean needShowAfterHoursTrading() {
        // Not gated by the request flag. mStockVo and its 3302 data must be non-null.
        return StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mStockVo.getStock3302Vo().isAfterHoursTrading();
    }

    public static void dispatch2941Data(StockChartFragment s, List items) {
        s.deal2941Data(items);
    }

    public static NioRequest getRequest3320(StockChartFragment s) {
        return s.mRequest3320;
    }

    /**
     * Reply layout is one int cp, one short count, then count pairs of ints. Reads must keep this
     * order. A count of 0 gives an empty range array.
     */
    private void parse2204Data(byte[] result){
        ParseResponse response = new ParseResponse(result);
        int cp = response.readInt();
        // cp is stored on mStockVo first because parse2915Data later colors its rows against
        // mStockVo.getCp().
        mStockVo.setCp(cp);
        final int range = response.readShort();
        int[][] minRangeData = new int[range][3];
        for (int i = 0; i < range; i++){
            final int position = response.readInt();
            minRangeData[i][0] = position;
            minRangeData[i][1] = response.readInt();
            // Each row's color comes from comparing its price with the cp just read, not with any
            // older value on mStockVo.
            minRangeData[i][2] = StockChartUtility.getFiveColor(position, cp);
        }
        response.close();
        mStockVo.setMinFiveRange(minRangeData);
        if (mCurrentContainer.getBondContainer() != null) {
            mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
        }
        // The queue view is refreshed here only without either level-2 limit. Otherwise
        // parse2915Data refreshes it from the level-2 range.
        if (!getLevel2Limit(mStockVo) && !getSzyLevel2Limit(mStockVo)) {
            mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
    }

    /**
     * Record layout is three shorts (rise, equal, down counts), then four ints (average, weighted
     * average, circulating value, total value). Reading out of order shifts every later field.
     */
    private void parse2206Data(byte[] result){
        ParseResponse response = new ParseResponse(result);
        StockVo.Api2206 api2206 = mStockVo.getApi2206Data();
        final int riseNum = response.readShort();
        final int equilNum = response.readShort();
        final int downNum = response.readShort();
        final int avgPrice = response.readInt();
        //加权平均价格
        final int weightAvgPrice = response.readInt();
        //总流通市值
        final int sumCirculationValue = response.readInt();
        //总市值
        final int sumValue = response.readInt();
        api2206.riseNum = riseNum;
        api2206.equalNum = equilNum;
        api2206.downNum = downNum;
        api2206.avgPrice = avgPrice;
        api2206.weightAvgPrice = weightAvgPrice;
        api2206.sumCirculationValue = sumCirculationValue;
        api2206.sumValue = sumValue;
        response.close();
        mCurrentContainer.updateTitle();
        mCurrentContainer.getMinChartContainer().upIndex2206Data();
    }

    /**
     * Skips four leading ints, then reads the same count-prefixed list of (price, volume) pairs as
     * 2204. The color is taken against the stored cp, so a 2204 reply must have set cp before this
     * result is meaningful.
     */
    private void parse2915Data(byte[] result) {
        ParseResponse response = new ParseResponse(result);
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        final int range = response.readShort();
        int[][] minRangeData = new int[range][3];
        for (int i = 0; i < range; i++) {
            final int position = response.readInt();
            minRangeData[i][0] = position;
            minRangeData[i][1] = response.readInt();
            minRangeData[i][2] = StockChartUtility.getFiveColor(position, mStockVo.getCp());
        }
        response.close();
        mStockVo.setMinLevel2Range(minRangeData);
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        if (mCurrentContainer.getBondContainer() != null) {
            mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
        }
    }

    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

    /**
     * STOP suppresses the 3000 ms polling that parse2917Data re-arms; any other status keeps it
     * running.
     */
    public static enum FragmentStatus {
        RESUME, STOP
    }

    /**
     * Fills the 2917 queue data of mStockVo from one response, refreshes the detail view, then
     * re-arms the poll. At most one buy and one sell entry survive, because a later entry on the
     * same side overwrites an earlier one.
     */
    private void parse2917Data(byte[] bytes) {
        ParseResponse response = new ParseResponse(bytes);
        StockVo.Api2917 data = mStockVo.getApi2917Data();
        data.queueId = response.readInt();
        // The byte read here is the entry count for the loop below, so 0 entries still clears
        // buydata and selldata to fresh empty arrays.
        data.queueTypeDes = response.readByte();
        data.buydata = new String[2];// 买入
        data.selldata = new String[2];// 卖出
        boolean isKeChuangBan = StockHelper.isKeChuang(mStockVo
                .getStockExtendedStatus());
        boolean isChuangYeBan = StockHelper.isChuangYeBan(mStockVo);
        // The decimal count comes from index 2 of mData2939 when that is present. Otherwise it is
        // 1 for KeChuang stocks and 0 for the rest.
        int handDecimal = 0;
        if (mStockVo.getmData2939() != null) {
            handDecimal = mStockVo.getmData2939()[2];
        } else if (isKeChuangBan) {
            handDecimal = 1;
        } else {
            handDecimal = 0;
        }
        for (int i = 0; i < data.queueTypeDes; i++) {
            int flag = response.readByte();// 买卖盘标志:0买入 其余卖出
            int price = response.readInt();// 盘价格
            int vlot = response.readInt();// 盘手数
            int[] orderList = response.readInts();// 委托单量列表
            // Flag 0 writes the buy side and any other value writes the sell side. Prices are
            // always formatted with 2 decimals, whatever handDecimal is.
            if (flag == 0) {
                data.buydata[0] = Drawer.formatPrice(price, 2);
                data.buydata[1] = String.valueOf(vlot);
                // An empty order list leaves the previous buyList in place rather than clearing
                // it.
                if (orderList.length > 0) {
                    data.buyList = new String[orderList.length];
                    for (int j = 0; j < orderList.length; j++) {
                        data.buyList[j] = Drawer.formatVolumn(orderList[j],
                                handDecimal, isKeChuangBan, isChuangYeBan);
                    }
                }
            } else {
                data.selldata[0] = Drawer.formatPrice(price, 2);
                data.selldata[1] = String.valueOf(vlot);
                // An empty order list leaves the previous sellList in place.
                if (orderList.length > 0) {
                    data.sellList = new String[orderList.length];
                    for (int j = 0; j < orderList.length; j++) {
                        data.sellList[j] = Drawer.formatVolumn(orderList[j],
                                handDecimal, isKeChuangBan, isChuangYeBan);
                    }
                }
            }
        }
        response.close();
        mCurrentContainer.getMinChartContainer().update2917Data();
        mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        // Removing first keeps at most one message 1 pending, so repeated responses do not stack
        // up polls.
        mRequestHandler.removeMessages(1);
        if (mFmtStatus != FragmentStatus.STOP) {
            mRequestHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Reads dated values, aligns them to the dates in getKData, and merges them into getKDDX. Null
     * bytes, a length of 0 or less, or no K data all return without touching the stored series.
     */
    private void parse2918Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            // 没有DDX
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                // An index day of 0 means unset. Otherwise it only moves earlier. Line 174
                // overwrites it later with the first aligned date.
                int preDay = mStockVo.getKDDXIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDXIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDXIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDX();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;
        // This return comes after the index day has already been updated, so a response without K
        // data still changes the index day.
        if (shuizhuDatas == null) {
            return;
        }
        // Alignment walk. Until a match is found, arrayIndex is 0. After that, row j of K data
        // pairs with row j - initStart of temp.
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                // Stops once every temp row has been paired. K rows past that point get no value.
                if ((j - initStart) == temp.length) {
                    break;
                }
                // A K date earlier than the paired temp date means temp has no row for that bar. A
                // filler row with the K date and the previous row's value is inserted. Example: K
                // dates 1,2,3,4 and temp dates 1,3,4 give 1,2,3,4, with date 2 carrying the value
                // of date 1.
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    // j - initStart is at least 1 here, because the matching row is skipped by
                    // continue and the trimmed case starts at j=1. The previous row therefore
                    // always exists.
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                // A temp row whose date equals this K date starts the pairing at this K index.
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    // Only checked on the first K row. When temp starts before the K data, rows
                    // dated before the first K date are dropped. Example: K starts at 5 and temp
                    // dates are 3,4,5,6. Then i=2, start=2, and temp becomes 5,6. If every temp
                    // date is earlier, temp is left as is.
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        mStockVo.setKDDXIndexDay(temp[0][0]);
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            // A first date at or after the stored first date is an overlap: rows are overwritten
            // from the stored row with the same date. If no stored date matches, the stored series
            // is kept unchanged.
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        // Copy count example for a stored length of 10 and 3 new rows. A match at
                        // i=4 gives 10 > 7, so 3 rows are copied. A match at i=8 gives 10 > 11
                        // false, so 10-8-1 = 1 row is copied.
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                // An earlier first date means older history. The whole new block is placed in
                // front of the stored rows, with no de-duplication.
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDX(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDX);
        // Fewer stored rows than K bars triggers another request, but only when the K-line period
        // value is 7. Unlike 2919, 2920 and 2928, the current DDE model is not checked here.
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            if (klinePeriod == 7) {
                requestKDDX2918(false);
            }
        }
        mCurrentContainer.getKChartContainer().doDSignal();
    }

    /**
     * Same alignment and merge as parse2918Data, applied to the KDDY series and its index day. No
     * doDSignal call follows.
     */
    private void parse2919Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKDDYIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDYIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDYIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDY();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;
        if (shuizhuDatas == null) {
            return;
        }
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDY(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDY);
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the DDY model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.DDY) {
                requestKDDY2919(false);
            }
        }
    }

    /**
     * Same alignment and merge as parse2918Data, but rows have three columns: the date, a value,
     * and a byte read after it.
     */
    private void parse2920Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][3];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKDDZIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDZIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDZIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readSpecialSignInt();// DDZ
            temp[i][2] = response.readByte();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDZ();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;

        if (shuizhuDatas == null) {
            return;
        }
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][3];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    // Filler rows copy both the value and the byte column from the previous row.
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    temps[j - initStart][2] = temps[j - initStart - 1][2];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][3];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][3];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDZ(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDZ);

        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the DDZ model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.DDZ) {
                requestKDDZ2920(false);
            }
        }
    }

    /**
     * A full update zeroes the stored minute array and writes from index 0. Otherwise the new
     * values are written starting at getMinOffset. A count of 0 changes nothing.
     */
    private void parse2922Data(byte[] bytes, boolean isFullUpdate) {
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[] newDDXData = new int[num];
        for (int i = 0; i < num; i++) {
            newDDXData[i] = response.readShortWithSign();
        }
        response.close();
        int[] DDXData = mStockVo.getMinDDX();
        if (num > 0) {
            // Any exception is swallowed. If the copy is out of bounds, System.arraycopy copies
            // nothing, and setMinDDX and the view reset are both skipped.
            try {
                if (isFullUpdate) {
                    Arrays.fill(DDXData, 0);
                    System.arraycopy(newDDXData, 0, DDXData, 0, num);
                } else {
                    System.arraycopy(newDDXData, 0, DDXData,
                            mStockVo.getMinOffset(), num);
                }
                mStockVo.setMinDDX(DDXData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetDDXDataModel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same full-versus-offset write as parse2922Data, using values read by readSpecialSignInt.
     */
    private void parse2923Data(byte[] bytes, boolean isFullUpdate) {
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[] newDealChaLiangData = new int[num];
        for (int i = 0; i < num; i++) {
            newDealChaLiangData[i] = response.readSpecialSignInt();
        }
        response.close();
        int[] DealChaLiangData = mStockVo.getMinDealChaLiang();
        if (num > 0) {
            // Only index errors are caught here, so other exceptions propagate out of this method.
            try {
                if (isFullUpdate) {
                    Arrays.fill(DealChaLiangData, 0);
                    System.arraycopy(newDealChaLiangData, 0, DealChaLiangData,
                            0, num);
                } else {
                    System.arraycopy(newDealChaLiangData, 0, DealChaLiangData,
                            mStockVo.getMinOffset(), num);
                }
                mStockVo.setMinDealChaLiang(DealChaLiangData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetDealChaLiangDataModel();
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Rows hold two ints each, written at offset 0 on a full update and at getMinOffset otherwise.
     */
    private void parse2924Data(byte[] bytes, boolean isFullUpdate) {
        int offset = 0;
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[][] newBSVolData = new int[num][2];
        for (int i = 0; i < newBSVolData.length; i++) {
            int b = response.readInt();
            int s = response.readInt();
            newBSVolData[i][0] = b;
            newBSVolData[i][1] = s;
        }
        response.close();
        int[][] BSVolData = mStockVo.getMinBSVol();
        if (num > 0) {
            try {
                if (isFullUpdate) {
                    // A full update resets every stored row to 0 and 1 before the copy.
                    for (int i = 0; i < BSVolData.length; i++) {
                        BSVolData[i][0] = 0;
                        BSVolData[i][1] = 1;
                    }
                } else {
                    offset = mStockVo.getMinOffset();
                }
                // The copy length is clipped to the space left after offset. Example: a stored
                // length of 241, offset 230 and 20 new rows copy 11 rows. An offset past the end
                // gives a negative length, which is caught below.
                System.arraycopy(newBSVolData, 0, BSVolData, offset,
                        Math.min(newBSVolData.length - 0, BSVolData.length
                                - offset));
                mStockVo.setMinBSVol(BSVolData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetBSVolDataModel();
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Same alignment and merge as parse2918Data for the KSupl series. The K data is checked before
     * parsing, so without it nothing is read and the index day is left alone.
     */
    private void parse2928Data(byte[] bytes) {
        int[][] shuizhuDatas = mStockVo.getKData();
        if (shuizhuDatas == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKSuplIndexDay();
                if (preDay == 0) {
                    mStockVo.setKSuplIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKSuplIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKSupl();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;

        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKSupl(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.SUPL);
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the SUPL model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.SUPL) {
                requestKSupl2928(false);
            }
        }
    }

    private View mHkfuseView;

    /**
     * When true, 2933 rows are merged in front of the rows already held.
     */
    private boolean isAddData = false;

    /**
     * Set when static data is first requested. parse2939Data clears it after its first use.
     */
    private boolean firstStaticRequest = false;

    private void parse2929Data(IRequest request, byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        int size = parseResponse.readShort();
        Vector<ContributeItem> vector = new Vector<>();
        for (int index = 0; index < size; index++) {
            String code = parseResponse.readString();
            String name = parseResponse.readString();
            int contribution = parseResponse.readInt();
            String contributionText = Drawer.formatPrice(contribution, 2);
            // The signed value is shifted by 10000 before formatting against a base of 10000. For
            // example, -150 becomes 9850 and 250 becomes 10250.
            String rateText = Drawer.formatRate(parseResponse.readShortWithSign() + 10000, 10000);
            ContributeItem contributeItem = new ContributeItem(code, name, rateText, contributionText);
            // The raw contribution is kept beside its formatted text.
            contributeItem.bit = contribution;
            vector.add(contributeItem);
        }
        parseResponse.close();
        // The first list received fills the min contributions. Any later one, while that list is
        // non-empty, goes to the max contributions.
        if (this.mStockVo.getMinContrs() == null || this.mStockVo.getMinContrs().size() == 0) {
            this.mStockVo.setMinContrs(vector);
        } else {
            this.mStockVo.setMaxContrs(vector);
        }
        this.mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
    }

    private void parse2930Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        StockVo.Api2930 api2930 = this.mStockVo.getApi2930();
        // Each field must be read in wire order, since the reader has no field tags.
        api2930.totalSell = parseResponse.readInt();
        api2930.sellAvgPrice = parseResponse.readInt();
        api2930.totalBuy = parseResponse.readInt();
        api2930.buyAvgPrice = parseResponse.readInt();
        api2930.ddx = parseResponse.readShortWithSign();
        api2930.orderNumCha = parseResponse.readInt();
        api2930.buyOrder4BBig = parseResponse.readInt();
        api2930.sellOrder4BBig = parseResponse.readInt();
        api2930.buyOrder4Big = parseResponse.readInt();
        api2930.sellOrder4Big = parseResponse.readInt();
        api2930.buyOrder4Middle = parseResponse.readInt();
        api2930.sellOrder4Middle = parseResponse.readInt();
        api2930.buyOrder4Small = parseResponse.readInt();
        api2930.sellOrder4Small = parseResponse.readInt();
        parseResponse.close();
        this.mStockVo.setApi2930(api2930);
        this.mCurrentContainer.updateBigOrderView();
    }

    private void parse2931Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        StockVo.Api2931 api2931 = this.mStockVo.getApi2931();
        api2931.buyMiddleRate = parseResponse.readShort();
        api2931.buyBigRate = parseResponse.readShort();
        api2931.buyBBigRate = parseResponse.readShort();
        api2931.sellMiddleRate = parseResponse.readShort();
        api2931.sellBigRate = parseResponse.readShort();
        api2931.sellBBigRate = parseResponse.readShort();
        api2931.buyNum4Large = parseResponse.readShort();
        api2931.sellNum4Large = parseResponse.readShort();
        api2931.OrgBuyNum = parseResponse.readShort();
        api2931.OrgSellNum = parseResponse.readShort();
        // An unnamed short sits here on the wire. It is read and dropped to keep the following
        // fields aligned.
        parseResponse.readShort();
        Vector<StockVo.Api2931Item> vector = api2931.items;
        vector.clear();
        int count = parseResponse.readShort();
        for (int index = 0; index < count; index++) {
            StockVo.Api2931Item api2931Item = new StockVo.Api2931Item();
            api2931Item.type = parseResponse.readByte();
            String timeText = String.valueOf(parseResponse.readShort());
            // time comes as HHMM or HMM
            if (timeText.length() == 4) {
                api2931Item.time = timeText.substring(0, 2) + ":" + timeText.substring(2, 4);
            } else if (timeText.length() == 3) {
                StringBuilder sb = new StringBuilder();
                sb.append(timeText.charAt(0));
                sb.append(":");
                sb.append(timeText.substring(1, 3));
                api2931Item.time = sb.toString();
            } else {
                api2931Item.time = "";
            }
            api2931Item.vol = String.valueOf(parseResponse.readInt());
            // Every entry must be read to keep the cursor aligned, but only types 2 and 3 are
            // kept.
            int itemType = api2931Item.type;
            if (itemType == 2 || itemType == 3) {
                vector.add(api2931Item);
            }
        }
        parseResponse.close();
        this.mStockVo.setApi2931(api2931);
        this.mCurrentContainer.updateBigOrderView();
    }

    private void parse2933Data(byte[] data) {
        if (data != null) {
            ParseResponse parseResponse = new ParseResponse(data);
            int count = parseResponse.readShort();
            int[][] tags = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, 3});
            int[][] values = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, 5});
            for (int index = 0; index < count; index++) {
                int flags = parseResponse.readByte();
                // Bits 0, 1 and 2 of the flag byte become 0/1 values in tag columns 0, 1 and 2.
                tags[index][0] = (flags & 1) != 0 ? 1 : 0;
                tags[index][1] = (flags & 2) != 0 ? 1 : 0;
                tags[index][2] = (flags & 4) != 0 ? 1 : 0;
                values[index][0] = parseResponse.readInt();
                values[index][1] = parseResponse.readInt();
                values[index][2] = parseResponse.readInt();
                values[index][3] = parseResponse.readInt();
                values[index][4] = parseResponse.readShortWithSign();
            }
            parseResponse.close();
            int[][] bsTag = this.mStockVo.getBsTag();
            int[][] bs = this.mStockVo.getBs();
            if (bsTag != null) {
                // Stored rows exist. On an add, the new rows are placed before them. Otherwise the
                // stored arrays are kept and the rows just parsed are not used. bs is assumed
                // non-null whenever bsTag is.
                if (this.isAddData) {
                    // new (older) entries go before the ones already held
                    int length = bsTag.length;
                    int[][] mergedTags = (int[][]) Array.newInstance(Integer.TYPE, new int[]{tags.length + length, 3});
                    System.arraycopy(tags, 0, mergedTags, 0, tags.length);
                    System.arraycopy(bsTag, 0, mergedTags, tags.length, length);
                    int valuesLength = bs.length;
                    int[][] mergedValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{values.length + valuesLength, 5});
                    System.arraycopy(values, 0, mergedValues, 0, values.length);
                    System.arraycopy(bs, 0, mergedValues, values.length, valuesLength);
                    values = mergedValues;
                    tags = mergedTags;
                } else {
                    tags = bsTag;
                    values = bs;
                }
            }
            this.mStockVo.setBs(values);
            this.mStockVo.setBsTag(tags);
            // The K-line view is redrawn only once the continued requests are done.
            if (!this.mStockVo.getCountinueRequest()) {
                this.mCurrentContainer.getKChartContainer().updateKLineView();
            }
        }
    }

    private void parse2939Data(byte[] data) {
        int closePrice;
        if (this.mStockVo == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // An empty body means no static data. The stock is removed from the browse list unless a
        // keyboard self-stock name is saved for its code or the fragment is detached.
        if (data.length == 0) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            if (!activity.isFinishing() && decorView != null && TextUtils.isEmpty(PreferencesManager.getInstance().getString("keyboard_selfstock_name", this.mStockVo.getCode()))) {
                SelfSelectedStockManager.getInstance().removeBrowseStock(this.mStockVo.getCode());
            }
            return;
        }
        // This is taken before parsing, so request3017 below fires only when this response turns
        // needShow from false to true.
        boolean needShow = MajorEventManager.getInstance().needShow(this.mStockVo);
        ParseResponse parseResponse = new ParseResponse(data);
        String code = parseResponse.readString();
        String name = parseResponse.readString();
        // A response whose code is not the current stock is dropped before any state changes.
        if (!code.equals(this.mStockVo.getCode())) {
            parseResponse.close();
            return;
        }
        // Layout: [0] type, [1] decimal length, [2] short field, [3] real close, [4] rise limit,
        // [5] down limit, [6] int field, [7] close used for commodity futures.
        int[] staticData = {parseResponse.readByte(), parseResponse.readByte(), parseResponse.readShort(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt()};
        this.mStockVo.setmData2939(staticData);
        int decimalLen = staticData[1];
        this.mStockVo.setmDecimalLen(decimalLen);
        // The header is rebuilt after the decimal length is stored, so it is formatted with the
        // new length.
        if (this.mStockVo.getQuoteItem() != null) {
            ArrayList<QuoteItem> arrayList = new ArrayList<>();
            arrayList.add(this.mStockVo.getQuoteItem());
            dealStockHeader(arrayList);
        }
        int loanableFlag = parseResponse.readByte();
        int unit = parseResponse.readInt();
        this.mStockVo.setUnit(unit);
        // Read as unsigned, 0 to 255.
        int extendRank = parseResponse.readByte() & 255;
        // The fields from here on form the tail of the packet. If reading fails part way, the
        // remaining setters are skipped, and the fields read before the try still drive the rest
        // of the method.
        try {
            int stockStatus = parseResponse.readShort();
            this.mStockVo.setmStockStatus(stockStatus);
            int ratioAH = parseResponse.readInt();
            String codeAH = parseResponse.readString();
            this.mStockVo.setmRatioAH(ratioAH);
            this.mStockVo.setmCodeAH(codeAH);
            int tradeNum = parseResponse.readShort();
            int transferWay = parseResponse.readByte();
            this.mStockVo.setTransferWay(transferWay);
            this.mStockVo.setTradeNumForNewThreeMarket(tradeNum);
            long extendedStatus = parseResponse.readLong();
            this.mStockVo.setStockExtendedStatus(extendedStatus);
            this.mStockVo.setSecuritiesDelayTime(parseResponse.readShort());
            this.mStockVo.setTransactionStatus(parseResponse.readByte());
            this.mStockVo.getStockStaticForParse().parse2939EndPart(parseResponse);
        } catch (Exception e) {
        } finally {
            parseResponse.close();
        }
        String riseLimit = StockChartUtility.formatPrice(staticData[4], decimalLen);
        String downLimit = Drawer.formatPrice(staticData[5], decimalLen);
        this.mStockVo.setRiseLimit(riseLimit);
        this.mStockVo.setDownLimit(downLimit);
        this.mStockVo.setStockExtendRank(extendRank);
        boolean typeChanged = false;
        // This is taken before the type may change, so that the old and new bond style can be
        // compared below.
        boolean isBondNewStyle = StockHelper.isBondNewStyle(this.mStockVo);
        if (staticData[0] != this.mStockVo.getType()) {
            typeChanged = true;
            this.mStockVo.setType(staticData[0]);
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.updateButtonsByStockType();
            }
            requestDynamicData();
            // Orientation 1 is portrait. The quick widget is visible and running only in portrait,
            // and gone and stopped otherwise.
            if (getResources().getConfiguration().orientation == 1) {
                StockBottomFastWidget stockBottomFastWidget = this.mStockBottomFastWidget;
                if (stockBottomFastWidget != null) {
                    stockBottomFastWidget.setVisibility(View.VISIBLE);
                    this.mStockBottomFastWidget.resume();
                }
            } else {
                StockBottomFastWidget stockBottomFastWidget2 = this.mStockBottomFastWidget;
                if (stockBottomFastWidget2 != null) {
                    stockBottomFastWidget2.setVisibility(View.GONE);
                    this.mStockBottomFastWidget.stop();
                }
            }
            // The tab changes only when the bond style differs between the old and new type.
            if (!(this.mCurrentContainer == null || StockHelper.isBondNewStyle(this.mStockVo) == isBondNewStyle)) {
                if (isBondNewStyle) {
                    this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                } else {
                    this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                }
            }
        } else if (this.mStockBottomFastWidget != null) {
            this.mStockBottomFastWidget.updateButtonsByStockType();
        }
        // On the first static response only, dynamic data is requested again for these boards. The
        // flag is cleared right after so this happens once.
        if (this.firstStaticRequest && (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) || SanBanFaXing.isSanBanFaXing(this.mStockVo) || SanBanYaoYue.isSanBanYaoYue(this.mStockVo) || StockHelper.isChuangYeBan(this.mStockVo))) {
            requestDynamicData();
        }
        this.firstStaticRequest = false;
        boolean loanable = loanableFlag == 1;
        this.mStockVo.setName(name);
        this.mStockVo.setLoanable(loanable);
        if (this.mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
            this.mCurrentContainer.updateShortTHreadView();
        }
        int reallyCp = staticData[3];
        this.mStockVo.setReallyCp(reallyCp);
        // For commodity futures, a nonzero staticData[7] is used as the close in place of the real
        // close.
        if (Functions.isCommFutures(staticData[0]) && staticData[7] != 0) {
            closePrice = staticData[7];
        } else {
            closePrice = reallyCp;
        }
        resetStockType(typeChanged);
        this.mCurrentContainer.updateTitle();
        // The close is stored only when it changes. The min chart price range then depends on it
        // and is reset.
        if (this.mStockVo.getCp() != closePrice) {
            this.mStockVo.setCp(closePrice);
            if (this.mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                resetMinMaxPriceAndMinPrice();
                this.mCurrentContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
            }
        }
        this.mStockTitle.setNameCode(this.mStockVo.getName(), this.mStockVo.getCode());
        this.mStockTitle.setHasRong(loanable);
        if (getIsCircuitStatus(this.mStockVo)) {
            this.mHkfuseView.setVisibility(View.VISIBLE);
            request2997HkExtraData();
        }
        requetExternDataAfter2939(StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()), StockHelper.isChuangYeBan(this.mStockVo));
        // This condition gates request2990Data. The same expression is used in parse2940Data, so
        // keep the two in step.
        if (this.mStockVo.getType() == 15 || (this.mStockVo.getType() != 0 || !StockHelper.isHsMarket(this.mStockVo.getCode()) && (!DzhConstCustom.isSupportNorthernSyndromeFifty() || Functions.getMarket(this.mStockVo.getCode()) != 19)) && (!StockHelper.isFundStock(this.mStockVo.getType()) || this.mStockVo.getType() == 10 || this.mStockVo.getType() == 42) && !StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) && this.mStockVo.getType() != 3 && this.mStockVo.getType() != 12) {
            request2990Data();
        }
        if (!needShow && MajorEventManager.getInstance().needShow(this.mStockVo)) {
            request3017(false);
        }
        request3435(code);
        this.mStockLandTitle.postInvalidate();
        if (this.mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
            this.mStockBottomFastWidget.reFreshStaticData();
        }
        parseResponse.close();
    }

    private void parse2940Data(byte[] data) {
        if (data != null && data.length != 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int ccTag = parseResponse.readByte();
            this.mStockVo.setCCTag(ccTag);
            this.mStockVo.setZxj(parseResponse.readInt());
            this.mStockVo.setmOp(parseResponse.readInt());
            this.mStockVo.setmUp(parseResponse.readInt());
            this.mStockVo.setmDp(parseResponse.readInt());
            int volume = parseResponse.readInt();
            this.mStockVo.setmVol(StockChartUtility.parseLong(volume));
            int totalAmount = parseResponse.readInt();
            this.mStockVo.setmTotalAmount(totalAmount);
            StockChartUtility.parseLong(totalAmount);
            this.mStockVo.setmNpVol(StockChartUtility.parseLong(parseResponse.readInt()));
            this.mStockVo.setmXsVol(parseResponse.readInt());
            this.mStockVo.setmJj(parseResponse.readInt());
            // The three fields below are on the wire only when ccTag is 1. Reading them otherwise
            // would shift every later field.
            if (ccTag == 1) {
                this.mStockVo.setmJs(parseResponse.readInt());
                this.mStockVo.setmCc(parseResponse.readInt());
                this.mStockVo.setmZc(parseResponse.readInt());
            }
            this.mStockVo.setmLb(parseResponse.readShort());
            int dealCount = parseResponse.readShort();
            // Deals are flat price/volume pairs: pair i sits at 2i and 2i+1. With 10 pairs the
            // array has 20 ints.
            int[] deals = new int[(dealCount * 2)];
            int[][] fiveRange = (int[][]) Array.newInstance(Integer.TYPE, new int[]{dealCount, 3});
            for (int index = 0; index < dealCount; index++) {
                int priceIndex = index * 2;
                deals[priceIndex] = parseResponse.readInt();
                int volumeIndex = priceIndex + 1;
                deals[volumeIndex] = parseResponse.readInt();
                fiveRange[index][0] = deals[priceIndex];
                fiveRange[index][1] = deals[volumeIndex];
                fiveRange[index][2] = StockChartUtility.getFiveColor(fiveRange[index][0], this.mStockVo.getCp());
            }
            this.mStockVo.set2940DealsData(deals, 2940);
            StockChartContainer stockChartContainer = this.mCurrentContainer;
            // The five-range table is stored only in the min chart and only when exactly 10 rows
            // arrived.
            if (stockChartContainer != null && stockChartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART && fiveRange.length == 10) {
                this.mStockVo.setMinFiveRange(fiveRange);
            }
            int marketType = this.mStockVo.getMarketType();
            if (this.mStockVo.getType() != 0 && marketType != 1 && marketType != 0) {
            }
            StockVo stockVo = this.mStockVo;
            stockVo.resetDetailData(stockVo.getType());
            this.mCurrentContainer.updateTitle();
            this.mStockLandTitle.postInvalidate();
            this.mCurrentContainer.getMinChartContainer().updataMiddleValue();
            this.mCurrentContainer.getFiveDayChartLayout().updataMiddleValue();
            this.mCurrentContainer.getmDetailView().postInvalidate();
            this.mCurrentContainer.getmPriceView().postInvalidate();
            this.mStockTitle.updateView();
            updateMinuteDetailInfoPopupValue();
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
            if (this.mCurrentContainer.getBondContainer() != null) {
                this.mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
            }
            // These trailing fields come after the UI refresh, so views updated above still show
            // the previous AH ratio and market values.
            int ratioAH = parseResponse.readInt();
            this.mStockVo.setmRatioAH(ratioAH);
            this.mStockVo.setPlateTotalMarketValue(parseResponse.readMWORD());
            this.mStockVo.setCirculationValue(parseResponse.readMWORD());
            parseResponse.close();
            if (this.mStockVo.getType() == 15 || (this.mStockVo.getType() != 0 || !StockHelper.isHsMarket(this.mStockVo.getCode()) && (!DzhConstCustom.isSupportNorthernSyndromeFifty() || Functions.getMarket(this.mStockVo.getCode()) != 19)) && (!StockHelper.isFundStock(this.mStockVo.getType()) || this.mStockVo.getType() == 10 || this.mStockVo.getType() == 42) && !StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) && this.mStockVo.getType() != 3 && this.mStockVo.getType() != 12) {
                request2990Data();
            }
        }
    }

    private void parse2941Data(byte[] data) {
        if (data != null && data.length != 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int extraFlag = parseResponse.readByte();
            parseResponse.readInt();
            int count = parseResponse.readShort();
            List minDealData = this.mStockVo.getMinDealData();
            // The list is rebuilt from each response, not appended to.
            minDealData.clear();
            int previousTotal = 0;
            for (int index = 0; index < count; index++) {
                int[] deal = new int[9];
                int time = parseResponse.readInt();
                int priceWord = parseResponse.readInt();
                // The top bit of the price word carries the side flag. The arithmetic shift gives
                // 0 or -1, and the mask clears that bit from the price. For example, 0x80000064
                // gives sign -1 and price 100.
                int sign = priceWord >> 31;
                int price = priceWord & Integer.MAX_VALUE;
                int volume = parseResponse.readInt();
                int total;
                if (extraFlag == 1) {
                    total = parseResponse.readInt();
                } else {
                    total = 0;
                }
                int change = total - previousTotal;
                int dealType;
                // Only when the change in total is no larger than the volume does the split fall
                // between 0 and volume; otherwise the deal is marked type 1. When extraFlag is not
                // 1, total stays 0, so the change is 0 and the volume is split in half.
                if (Math.abs(change) <= volume) {
                    // split the volume into an opening and a closing part from the change of the total
                    int openPart = (volume + total - previousTotal) / 2;
                    int closePart = volume - openPart;
                    if (openPart == 0 && closePart > 0) {
                        dealType = 6;
                    } else if (openPart > 0 && closePart == 0) {
                        dealType = 5;
                    } else if (price > 0) {
                        dealType = openPart > closePart ? 3 : openPart < closePart ? 2 : 8;
                    } else if (openPart <= closePart) {
                        dealType = openPart < closePart ? 4 : 7;
                    } else {
                        dealType = 1;
                    }
                } else {
                    dealType = 1;
                }
                deal[0] = time;
                deal[1] = price;
                deal[2] = volume;
                if (StockHelper.isKeChuang(this.mStockVo)) {
                    deal[2] = volume * this.mStockVo.getUnit();
                }
                deal[3] = StockChartUtility.getFiveColor(price, this.mStockVo.getCp());
                if (sign == 0) {
                    deal[4] = -11753174;
                } else {
                    deal[4] = -1099463;
                }
                // The first row has no earlier total to compare with, so deal[5] is left at 0
                // there.
                if (index != 0) {
                    deal[5] = change;
                }
                deal[6] = dealType;
                deal[7] = total;
                minDealData.add(deal);
                previousTotal = total;
            }
            this.mStockVo.setMinDealData(minDealData);
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            this.mCurrentContainer.getMinChartContainer().getmBottomView().updataView();
            parseResponse.close();
        }
    }

    private void parse2942Data(byte[] data, IResponse response) {
        if (data != null && data.length > 0) {
            // The response is assumed to be a NioResponse, whose zip flag decides how the body is
            // parsed.
            parse2942Data(data, ((NioResponse) response).isZip());
        }
    }

    /**
     * 处理2944返回
     */
    private void parse2944Data(NioRequest request, byte[] buffer) {
        ParseResponse p = new ParseResponse(buffer);
        int kType = p.readByte(); // 为1时每条数据多一个字段
        int count = p.readShort();
        // Reset on every response, so an empty batch always reports no prepend.
        isAddData = false;
        if (count > 0) {
            int[][] kData = mStockVo.getKData();
            long[] volData = mStockVo.getKVolData();
            long[] amountData = mStockVo.getKAmountData();
            int[][] pKData = mStockVo.getPrototypeKData();
            long[] pVolData = mStockVo.getPrototypeKVolData();
            int[][] kDatas = new int[count][8];
            long[] volDatas = new long[count];
            long[] amountDatas = new long[count];
            for (int i = 0; i < count; i++) {
                kDatas[i][0] = p.readInt();
                if (i == 0) {
                    if (kData != null) {
                        // Compares the first new key with the first existing key. A smaller key
                        // means the batch is prepended.
                        isAddData = kDatas[i][0] < kData[0][0];
                    }
                }
                // The start day is updated only when there was no data or when this batch is older
                // than the existing data.
                if (i == 0 && (isAddData || kData == null)) {
                    mStockVo.setKIndexDay(kDatas[i][0]);
                }
                // The latest day is set only on the first load. Merges and prepends leave it
                // unchanged.
                if (kData == null && i == count - 1) {
                    mStockVo.setKNowDay(kDatas[i][0]);
                }
                kDatas[i][1] = p.readInt();
                kDatas[i][2] = p.readInt();
                kDatas[i][3] = p.readInt();
                kDatas[i][4] = p.readInt();
                volDatas[i] = Drawer.parseLong(p.readInt());
                // Column 5 keeps the volume divided by 10000 and column 6 the amount divided by
                // 100. The full values stay in the separate long arrays.
                kDatas[i][5] = (int) (volDatas[i] / 10000);
                amountDatas[i] = Drawer.parseLong(p.readInt());
                kDatas[i][6] = (int) (amountDatas[i] / 100);
                if (kType == 1) {
                    kDatas[i][7] = p.readInt();
                }
            }
            // The issue price is an optional trailing field. If reading it throws,
            // Integer.MAX_VALUE is stored.
            int issuePrice = Integer.MAX_VALUE;
            try {
                issuePrice = p.readIntValue();
            } catch (Exception e) {
            }
            mStockVo.setIssuePrice(issuePrice);
            p.close();
            if (kData == null) {
                mStockVo.setKData(kDatas);
                mStockVo.setKVolData(volDatas);
                mStockVo.setKAmountData(amountDatas);

                // The prototype arrays share the same arrays as the display data on the first
                // load.
                mStockVo.setPrototypeKData(kDatas);
                mStockVo.setPrototypeKVolData(volDatas);
                if ((kDatas != null) && (kDatas.length > 0)) {
                    // Initial offset shows the newest bars. For example, 150 records with 60
                    // visible gives offset 90.
                    int kOffset = Math.max(0, kDatas.length - mCurrentContainer.getKChartContainer()
                            .getKLineSize());
                    mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                }
            } else if (!isAddData) {
                // 合并数据
                int startDay = kDatas[0][0];
                int oldLen = kData.length;
                // 查找新数据第一天在已有数据中的位置，不存在时接在已有数据末尾
                int index = oldLen;
                for (int i = kData.length - 1; i >= 0; i--) {
                    if (kData[i][0] == startDay) {
                        index = i;
                        break;
                    }
                }
                // Old records from the matching day onward are dropped and replaced by the new
                // batch. If old has 100 entries, the batch starts at the day held in entry 98 and
                // count is 3, then index is 98 and newLen is 101. With no match, index is oldLen
                // and the batch is appended.
                int newLen = index + count;
                int[][] newKData = new int[newLen][];
                System.arraycopy(kData, 0, newKData, 0, index);
                System.arraycopy(kDatas, 0, newKData, index, count);
                mStockVo.setKData(newKData);
                long[] newVolData = new long[newLen];
                System.arraycopy(volData, 0, newVolData, 0, index);
                System.arraycopy(volDatas, 0, newVolData, index, count);
                mStockVo.setKVolData(newVolData);

                long[] newAmountData = new long[newLen];
                System.arraycopy(amountData, 0, newAmountData, 0, index);
                System.arraycopy(amountDatas, 0, newAmountData, index, count);
                mStockVo.setKAmountData(newAmountData);

                // Requires the prototype arrays to hold at least index entries, since the prefix
                // length comes from the kData scan.
                int[][] newPKData = new int[newLen][]; // 同步划线数据
                System.arraycopy(pKData, 0, newPKData, 0, index);
                System.arraycopy(kDatas, 0, newPKData, index, count);
                mStockVo.setPrototypeKData(newPKData);
                long[] newPVolData = new long[newLen];
                System.arraycopy(pVolData, 0, newPVolData, 0, index);
                System.arraycopy(volDatas, 0, newPVolData, index, count);
                mStockVo.setPrototypeKVolData(newPVolData);
                if ((newLen > oldLen)
                        && ((mCurrentContainer.getKChartContainer().getKLineSize()
                                + mStockVo.getKLineOffset()) >= oldLen)) {
                    int kOffset = Math.max(0, newLen
                            - mCurrentContainer.getKChartContainer().getKLineSize());
                    // Keeps the right edge pinned while the view already reaches the newest bar.
                    // With oldLen 100, a visible size of 60 and offset 40, adding one bar gives
                    // max(0, 101 - 60) = 41 and min(40 + 1, 41) = 41, so the newest bar stays in
                    // view.
                    kOffset = Math.min(mStockVo.getKLineOffset() + newLen - oldLen, kOffset);
                    mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                }
                // From here on kDatas is the combined series, so the cost request below uses its
                // last day.
                kDatas = newKData;
            } else {
                // 更早的历史数据接在已有数据前面
                int oldLen = kData.length;
                int newLen = oldLen + count;
                int[][] newKData = new int[newLen][];
                System.arraycopy(kDatas, 0, newKData, 0, count);
                System.arraycopy(kData, 0, newKData, count, oldLen);
                mStockVo.setKData(newKData);
                long[] newVolData = new long[newLen];
                System.arraycopy(volDatas, 0, newVolData, 0, count);
                System.arraycopy(volData, 0, newVolData, count, oldLen);
                mStockVo.setKVolData(newVolData);

                long[] newAmountData = new long[newLen];
                System.arraycopy(amountDatas, 0, newAmountData, 0, count);
                System.arraycopy(amountData, 0, newAmountData, count, oldLen);
                mStockVo.setKAmountData(newAmountData);

                // The prototype arrays use their own length here, so they can differ in size from
                // kData after a prepend.
                int pOldLen = pKData.length;
                int pNewLen = pOldLen + count;
                int[][] newPKData = new int[pNewLen][];
                System.arraycopy(kDatas, 0, newPKData, 0, count);
                System.arraycopy(pKData, 0, newPKData, count, pOldLen);
                mStockVo.setPrototypeKData(newPKData);
                long[] newPVolData = new long[pNewLen];
                System.arraycopy(volDatas, 0, newPVolData, 0, count);
                System.arraycopy(pVolData, 0, newPVolData, count, pOldLen);
                mStockVo.setPrototypeKVolData(newPVolData);
                int kOffset = Math.max(0,
                        newLen - mCurrentContainer.getKChartContainer().getKLineSize());
                int nextOffset = mStockVo.getKLineOffset() + count;
                // Shifting the offset by count keeps the same bars on screen after older ones are
                // prepended. With oldLen 150, size 60, offset 0 and count 150, the result is
                // min(150, 240) = 150. When offset is 0 and oldLen is below the visible size, it
                // jumps to max(0, newLen - size) instead.
                kOffset = ((mStockVo.getKLineOffset() != 0 || oldLen >= mCurrentContainer
                        .getKChartContainer().getKLineSize()) ? Math.min(nextOffset, kOffset)
                        : kOffset);
                mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                kDatas = newKData;
            }
            int period = mCurrentContainer.getKChartContainer().getKLinePeriod().getValue();
            if ((period >= KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue())
                    && KChartParamManager.getInstance().getIsChengBenOn()) {
                if (StockHelper.isHsAStock(mStockVo.getType(), mStockVo.getMarketType())) { // 成本线只有A股拥有
                    int kIndex = mCurrentContainer.getKChartContainer().getScreenIndex();
                    int kOffset2 = mStockVo.getKLineOffset();
                    int[][] showKData = mStockVo.getKData();
                    // -1 means no bar is selected or there is no data. Otherwise it is the
                    // absolute index of the selected bar in the full series.
                    int kDataIndex = (kIndex != -1 ? (showKData.length <= 0 ? -1 : kIndex
                            + kOffset2) : -1);
                    // In portrait, the cost request is sent only while the selected bar is the
                    // last one. In landscape it is always sent.
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                            || (kDataIndex == (showKData.length - 1))) {
                        requestStockCost(kDatas[kDatas.length - 1][0], 1, 0,
                                StockChartContainer.SwitchType.KLINE_CHART);
                    }
                }
            }
            period = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
            if (period == 7 || period == 8 || period == 9) {
                doExright();
            }
            // Runs before the offset is read below, so the paging check sees the corrected value.
            mCurrentContainer.getKChartContainer().checkKLineOffset();
            // Only a batch of exactly 150 records, with the offset still under 50, chains another
            // request for older data. The redraw is skipped here and happens once a shorter batch
            // or a larger offset ends the chain.
            if (mStockVo.getKLineOffset() < 50 && count == 150) {
                mStockVo.setContinueRequest(true);
                requestPastKData(mStockVo.getKLineOffset() > 0 ? false : true);
                mCurrentContainer.getKChartContainer().updateCurrentIndexData();
            } else {
                mStockVo.setContinueRequest(false);
                mCurrentContainer.getKChartContainer().updateCurrentIndexData();
                mCurrentContainer.getKChartContainer().updateView(false);
            }

            // 获取量比历史数据
            requestVolumeHistory(false);

            // 判断是否需要更新K点点信
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                int[][] kddx = mStockVo.getKDDX();
                // Passes whether the existing KDDX data already covers every K-line record.
                requestKDDX2918((kddx != null ? kddx.length : 0) >= mStockVo.getKData().length);
            }
        } else {
            p.close();
        }
    }

    // 解析2955协议的个股属性数据
    private void parse2955AttrData(byte[] buffer) {
        ParseResponse response = new ParseResponse(buffer);
        StockVo.Api2955_4416 d = mStockVo.getApi2955_4416Data();
        // 2955协议头部标记
        response.readShort();
        response.readShort();
        response.readShort();
        // 命令内容长度
        int len = response.readShort();
        // A failed read leaves the fields read so far updated and skips the refresh. The response
        // is still closed.
        if (len > 0) {
            try {
                response.readString();
                response.readString();
                d.decLen = response.readByte();
                d.type = response.readByte();
                d.cp = response.readInt();
                d.kp = response.readInt();
                d.lp = response.readInt();
                d.up = response.readInt();
                d.dp = response.readInt();
                d.cje = response.readInt();
                d.wb = response.readShortWithSign();
                d.syl = response.readInt();
                d.sjl = response.readInt();
                d.zjlrDay = response.readInt();
                d.zjlcDay = response.readInt();
                d.zjlrDay5 = response.readInt();
                d.zjlcDay5 = response.readInt();
                d.zjcjeDay5 = response.readInt();
                d.zjlrDay30 = response.readInt();
                d.zjlcDay30 = response.readInt();
                d.zjcjeDay30 = response.readInt();
                mCurrentContainer.getMinChartContainer().update2955Data();
            } catch (Exception e) {
            }
        }
        response.close();
    }

    // 2955协议数据 三板、板块及指数列表
    private void parse2955Data(byte[] buffer) {
        if (mStockVo == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        int protocol = response.readShort();
        int mask = response.readUnsignedShort();
        response.readShort();
        int indexCount = response.readShort();
        // For any protocol other than 105, a loan flag byte follows, but only when mask bit 15 is
        // set.
        int loannFieldFlag = protocol != 105 ? 1 : 0; // 非105时带融资融券标记
        // 三板
        if (JsonRequestUtils.getInstance().isSanbanIndex(protocol)) {
            List<TableLayoutData> plateDatas = mStockVo.getPlate2955Data();
            plateDatas.clear();
            TableLayoutData sbPlateData;
            String[] sbPlateDataRow;
            int[] sbPlateDataColor;
            String code, name, rate;
            int tradeItem, lastItem;
            // Declared outside the loop. Because mask is the same for every row, a field whose bit
            // is unset keeps its initial 0 or false for all rows.
            int vol = 0, lot = 0, digit, stype, speed5Min = 0;
            boolean isGGSMStock = false;
            // Optional fields follow in ascending mask-bit order. Every present field must be
            // read, even if unused, or every later field and row is misaligned.
            while (indexCount-- > 0) {
                sbPlateData = new TableLayoutData();
                sbPlateDataRow = new String[8];
                sbPlateDataColor = new int[8];
                code = response.readString();
                name = response.readString();
                sbPlateDataRow[0] = name;
                // Negative colour values are opaque ARGB ints. -1 is white.
                sbPlateDataColor[0] = -25600;
                digit = response.readByte();
                stype = response.readByte();
                lastItem = response.readInt();
                response.readInt();
                tradeItem = response.readInt();
                response.readInt();
                response.readInt();
                response.readInt();
                if (protocol == 105) {
                    response.readShort();
                }

                if (((mask >>> 0) & 0x1) != 0) { // 号码
                    response.readShort(); // lHandNum = (long)
                    response.readInt(); // nTotalNum
                }

                if (((mask >>> 3) & 0x1) != 0) { // 现手
                    vol = response.readShort();
                }

                if (((mask >>> 4) & 0x1) != 0) { // 量比
                    lot = response.readShort();
                }

                if (((mask >>> 5) & 0x1) != 0) { // 涨速
                    response.readShortWithSign();
                }

                if (((mask >>> 6) & 0x1) != 0) { // 细分行业代码
                    response.readShortWithSign();
                }

                if (((mask >>> 7) & 0x1) != 0) { // 备注（特征）
                    isGGSMStock = response.readByte() > 0;
                }

                if (((mask >>> 8) & 0x1) != 0) { // 主力流入流出
                    response.readIntWithSign(); // long lZljlr =
                    response.readIntWithSign();
                }

                if (((mask >>> 11) & 0x1) != 0) { // 5，15，30分钟涨速（扩展）
                    speed5Min = response.readShortWithSign();
                    response.readShortWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readByte();
                    response.readByte();
                }
                if (loannFieldFlag != 0) {
                    sbPlateData.loannable = ((mask >>> 15) & 0x1) != 0 ? ((response.readByte() & 0x1) == 1)
                            : false;
                }
                rate = Drawer.formatRateHuge1000_2(lot);
                sbPlateDataRow[1] = Drawer.formatPrice(tradeItem, digit);
                sbPlateDataColor[1] = Drawer.getColor(tradeItem, lastItem);
                sbPlateDataRow[2] = Drawer.formatRate4(tradeItem, lastItem);
                sbPlateDataColor[2] = sbPlateDataColor[1];
                sbPlateDataRow[4] = rate;
                sbPlateDataColor[4] = -256;

                // Column 3 is filled before column 5. Values are formatted with 3 decimals.
                sbPlateDataRow[3] = Drawer.formatPrice(speed5Min, 3);
                sbPlateDataColor[3] = -4144960;
                sbPlateDataRow[5] = Drawer.formatDelta2(tradeItem, lastItem, digit);
                sbPlateDataColor[5] = sbPlateDataColor[1];
                sbPlateDataRow[6] = Drawer.formatPrice(vol, 2);
                sbPlateDataColor[6] = -1;
                sbPlateDataRow[7] = Drawer.formatPrice(lastItem, digit);
                sbPlateDataColor[7] = -1;
                sbPlateData.rowData = sbPlateDataRow;
                sbPlateData.rowColor = sbPlateDataColor;
                sbPlateData.stockCode = Functions.getRealCode(code);
                sbPlateData.stockType = stype;
                if (isGGSMStock) {
                    sbPlateData.markStar = true;
                }
                sbPlateData.attachObj = new Object[] {
                    code
                };
                plateDatas.add(sbPlateData);
            }
            mStockVo.setPlate2955Data(plateDatas);
            mCurrentContainer.updataListView(MinChartListView.INDEX_SANBAN);
        } else if (protocol == 4095 || protocol == 0x38 || protocol == 0x1A || protocol == 0xD0
                || protocol == 0xD2 || protocol == 0x8fc || protocol == 0x7D0
                || protocol == 0x7D1) {
            List<TableLayoutData> plateDatas = mStockVo.getPlate2955Data();
            plateDatas.clear();
            TableLayoutData plateData;
            String[] plateDataRow;
            int[] plateColor;
            String code, name, rate;
            int tradeItem, pa2;
            int vol = 0, lot = 0, digit, stype, speed5Min = 0;
            boolean isGGSMStock = false;
            while (indexCount-- > 0) {
                plateData = new TableLayoutData();
                plateDataRow = new String[7];
                plateColor = new int[7];
                code = response.readString();
                name = response.readString();
                plateDataRow[0] = name;
                plateColor[0] = -25600;
                digit = response.readByte();
                stype = response.readByte();
                pa2 = response.readInt();
                response.readInt();
                tradeItem = response.readInt();
                response.readInt();
                response.readInt();
                response.readInt();
                if (protocol == 105) {
                    response.readShort();
                }

                if (((mask >>> 0) & 0x1) != 0) { // 号码
                    response.readShort(); // lHandNum = (long)
                    response.readInt(); // nTotalNum
                }

                if (((mask >>> 3) & 0x1) != 0) { // 现手
                    vol = response.readShort();
                }

                if (((mask >>> 4) & 0x1) != 0) { // 量比
                    lot = response.readShort();
                }

                if (((mask >>> 5) & 0x1) != 0) { // 涨速
                    response.readShortWithSign();
                }

                if (((mask >>> 6) & 0x1) != 0) { // 细分行业代码
                    response.readShortWithSign();
                }

                if (((mask >>> 7) & 0x1) != 0) { // 备注（特征）
                    isGGSMStock = response.readByte() > 0;
                }

                if (((mask >>> 8) & 0x1) != 0) { // 主力流入流出
                    response.readIntWithSign(); // long lZljlr =
                    response.readIntWithSign();
                }

                if (((mask >>> 11) & 0x1) != 0) { // 5，15，30分钟涨速（扩展）
                    speed5Min = response.readShortWithSign();
                    response.readShortWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readByte();
                    response.readByte();
                }
                if (loannFieldFlag != 0) {
                    plateData.loannable = ((mask >>> 15) & 0x1) != 0 ? ((response.readByte() & 0x1) == 1)
                            : false;
                }
                rate = Drawer.formatRateHuge1000_2(lot);
                plateDataRow[1] = Drawer.formatPrice(tradeItem, digit);
                plateColor[1] = Drawer.getColor(tradeItem, pa2);
                plateDataRow[2] = Drawer.formatRate4(tradeItem, pa2);
                plateColor[2] = plateColor[1];
                plateDataRow[4] = rate;
                plateColor[4] = -256;
                plateDataRow[3] = Drawer.formatPrice(speed5Min, 3);
                plateColor[3] = -4144960;
                plateDataRow[5] = Drawer.formatDelta2(tradeItem, pa2, digit);
                plateColor[5] = plateColor[1];
                plateDataRow[6] = Drawer.formatPrice(vol, 2);
                plateColor[6] = -1;
                plateData.rowData = plateDataRow;
                plateData.rowColor = plateColor;
                plateData.stockCode = Functions.getRealCode(code);
                plateData.stockType = stype;
                if (isGGSMStock) {
                    plateData.markStar = true;
                }
                plateData.attachObj = new Object[] {
                    code
                };
                // None of the protocols accepted by this branch is 107, so stockType is never
                // reset here.
                if (protocol == 107) {
                    plateData.stockType = 0;
                }
                plateDatas.add(plateData);
            }
            mStockVo.setPlate2955Data(plateDatas);
            // US and Hong Kong indexes take priority over the protocol-based choice of list type.
            if (StockHelper.isUSIndex(mStockVo.getType(), mStockVo.getCode())
                    || StockHelper.isHKIndex(mStockVo.getType(), mStockVo.getCode())) {
                mCurrentContainer.updataListView(MinChartListView.US_HK_INDEXTYPE);
            } else if (protocol == 0x38 || protocol == 0x1A) {
                mCurrentContainer.updataListView(MinChartListView.HS300_SZ50);
            } else {
                mCurrentContainer.updataListView(MinChartListView.PLATETYPE);
            }
        } else {
            String[] rowNames = new String[] {
                    "最近1天", "净额", "占成交额%", "涨幅%", "量比"
            };
            // One instance is reused. Each decode call overwrites the previous row's fields before
            // they are copied out.
            Stock2955Vo stock2955Vo = new Stock2955Vo();
            TableLayoutData plateData;
            String[] plateDataRow;
            int[] plateDataRowColor;
            while (indexCount-- > 0) {
                plateDataRow = new String[5];
                plateDataRowColor = new int[5];
                stock2955Vo.decode(response, protocol, mask);
                stock2955Vo.getData(rowNames, plateDataRow, plateDataRowColor, 0);
                plateData = new TableLayoutData();
                plateData.rowData = plateDataRow;
                plateData.rowColor = plateDataRowColor;
                plateData.stockCode = Functions.getRealCode(stock2955Vo.code);
                plateData.stockType = stock2955Vo.type;
                if (stock2955Vo.ggsm > 0) {
                    plateData.markStar = true;
                }
                // Only protocol 10 marks rows as qable.
                if (protocol == 10) {
                    plateData.qable = true;
                }
                plateData.loannable = stock2955Vo.isLoanable;
                plateData.attachObj = new Object[] {
                    stock2955Vo.code
                };
                // Unlike the other branches, this list is not cleared, so rows accumulate across
                // responses. Rows for any other protocol or mask are decoded and then dropped.
                if (protocol == 105) {
                    mStockVo.getPlate2955Data().add(plateData);
                } else if (protocol == 0 && mask == 0x9410) {
                    mStockVo.getHsIndex2955Data().add(plateData);
                }
            }
            if (protocol == 105) {
                // The list view refreshes only when the list holds exactly 6 rows. Extra rows from
                // later responses never trigger it again.
                if (mStockVo.getPlate2955Data().size() == 6) {
                    mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
                }
            } else if (protocol == 0 && mask == 0x9410 && mStockVo.getHsIndex2955Data().size() == 6) {
                mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
            }
        }
        response.close();
    }

    /**
     * 处理2958数据
     */
    private void parse2958Data(byte[] buffer) {
        ParseResponse d = new ParseResponse(buffer);
        int len = d.readShort();
        int[] exRightsTime = new int[len];
        int[] exRightsMulti = new int[len];
        int[] exRightsAdd = new int[len];
        for (int i = 0; i < len; i++) {
            exRightsTime[i] = d.readInt();
            exRightsMulti[i] = d.readIntWithSign();
            exRightsAdd[i] = d.readIntWithSign();
        }
        mStockVo.setExRightsTime(exRightsTime);
        mStockVo.setExRightsMulti(exRightsMulti);
        mStockVo.setExRightsAdd(exRightsAdd);
        // The flag is cleared only after the recalculation, so a later 2958 response with no
        // pending request does not adjust the data again.
        if (mStockVo.needExRight()) {
            doExright();
            mCurrentContainer.getKChartContainer().updateCurrentIndexData();
            mCurrentContainer.getKChartContainer().updateView(false);
            mStockVo.setNeedExRight(false);
        }
    }

    /**
     * 处理2965数据
     */
    private void parse2965Data(byte[] buffer, boolean hq) {
        ParseResponse d = new ParseResponse(buffer);
        int len = d.readShort();
        int[] hsZdNum = new int[len];
        for (int i = 0; i < len; i++) {
            hsZdNum[i] = d.readByte();
        }
        int[] originalHsZdNum = mStockVo.getHsZdNum();
        // An empty response leaves the stored array as it was.
        if (len > 0) {
            // A full response replaces the stored array. Otherwise the new values are patched in
            // starting at getMinOffset().
            if (hq) {
                originalHsZdNum = hsZdNum;
            } else if (originalHsZdNum.length > mStockVo.getMinOffset()) {
                // The copy stays within the existing array. With length 240, offset 230 and len
                // 20, 240 <= 250, so le is 9 and entries 230 to 238 are written.
                int le = originalHsZdNum.length <= mStockVo.getMinOffset() + len ? originalHsZdNum.length
                        - mStockVo.getMinOffset() - 1
                        : len;
                System.arraycopy(hsZdNum, 0, originalHsZdNum, mStockVo.getMinOffset(), le);
            }
            mStockVo.setHsZdNum(originalHsZdNum);
        }
        d.close();
    }

    /**
     * 处理2973数据
     */
    private void parse2973Data(byte[] buffer) {
        ParseResponse data = new ParseResponse(buffer);
        StockVo.Api2973 api = mStockVo.getApi2973();
        int len = data.readShort();
        // Only a payload of exactly 4 bytes is read. Any other length leaves the stored value
        // unchanged.
        if (len == 0x04) {
            api.bigDayCapitalInflows = Drawer.parseLongWithSign(data.readInt());
            mStockVo.setApi2973(api);
            mCurrentContainer.updateBigOrderView();
        }
        data.close();
    }

    /**
     * The first int of a 2978 push is matched against these. Index 0 carries close and latest
     * price only. Index 1 carries the full deal and order-book update.
     */
    public static final int[] ATTR_2978 = {4128, 1073140515};

    private int updownbp;
    private int avgpriceupdownbp;

    /**
     * 解析2976数据
     */
    private void parse2976Data(byte[] byteData) {
        // A parse failure leaves whatever items were decoded before it.
        if (mStockVo == null)
            return;
        if (byteData != null) {
            ParseResponse BABuffer = new ParseResponse(byteData);
            try {
                // Header fields before the item count are skipped unread.
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                StockVo.Api2977 api2976 = mStockVo.getmApi2976();
                BABuffer.readInt();
                BABuffer.readInt();
                int shangEnter = BABuffer.readShort();
                // Items are cleared first, so each response replaces the list rather than adding
                // to it.
                api2976.items.clear();
                for (int i = 0; i < shangEnter; i++) {
                    ShortThreadVo shortThreadVo = new ShortThreadVo();
                    shortThreadVo.decode2976(BABuffer);
                    shortThreadVo.code = mStockVo.getCode();
                    shortThreadVo.name = mStockVo.getName();
                    // Inserting at the front stores items in reverse of their wire order.
                    api2976.items.add(0, shortThreadVo);
                }
                mStockVo.setmApi2976(api2976);
            } catch (Exception e) {
            }
            BABuffer.close();
        }
    }

    /**
     * 解析2978实时推送数据
     */
    private void parse2978Data(byte[] byteData) {
        if (mStockVo == null)
            return;
        ParseResponse BABuffer = new ParseResponse(byteData);
        int packetType = BABuffer.readInt();
        int count = BABuffer.readShort();

        // Only pushes carrying exactly one stock are handled.
        if (count != 1) {
            BABuffer.close();
            return;
        }
        BABuffer.readShort();
        String stockCode = BABuffer.readString();
        // A push for a code other than the current stock cancels the subscription and is dropped.
        if (!stockCode.equals(mStockVo.getCode())) {
            requestUnRegist2978Data();
            BABuffer.close();
            return;
        }

        if (packetType == ATTR_2978[0]) {
            // 昨收
            int cp = BABuffer.readInt();
            // 最新价
            int zxj = BABuffer.readInt();
            // The min/max recompute is needed only while the minute chart is shown.
            if (mStockVo.getCp() != cp) {
                mStockVo.setCp(cp);
                //股票昨收发生变化之后需要重新计算出最大值和最小值
                if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                    resetMinMaxPriceAndMinPrice();
                    mCurrentContainer.getMinChartContainer().getTreadPriceView()
                            .postInvalidate();
                }
            }
            mStockVo.setZxj(zxj);
            mCurrentContainer.updateTitle();
            mStockLandTitle.postInvalidate();
            mCurrentContainer.getmPriceView().postInvalidate();
            // 最新价
            if (zxj > 0) {
                // A zero price is never taken as a high or low. A single price can move only one
                // of the two bounds.
                if (zxj > mStockVo.getmUp()) {
                    mStockVo.setmUp(zxj);
                    mCurrentContainer.getmDetailView().postInvalidate();
                } else if (zxj < mStockVo.getmDp()) {
                    mStockVo.setmDp(zxj);
                    mCurrentContainer.getmDetailView().postInvalidate();
                }
            }
        } else if (packetType == ATTR_2978[1]) {
            BABuffer.readString();
            int biddingGrade = BABuffer.readByte();
            // 小数位数
            int decimalLen = BABuffer.readByte();
            // 昨收
            int cp = BABuffer.readInt();
            int jk = BABuffer.readInt();
            // 时间
            int pushTimeTemp = BABuffer.readInt();
            // 最新价
            int sp = BABuffer.readInt();
            // For these grades the incoming close price is ignored.
            if (biddingGrade != 7 && biddingGrade != 8
                    && biddingGrade != 17 && biddingGrade != 5) {
                if (mStockVo.getCp() != cp) {
                    mStockVo.setCp(cp);
                    //股票昨收发生变化之后需要重新计算出最大值和最小值
                    if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                        resetMinMaxPriceAndMinPrice();
                        mCurrentContainer.getMinChartContainer().getTreadPriceView()
                                .postInvalidate();
                    }
                }
            }
            mStockVo.setmDecimalLen(decimalLen);

            int zxj = sp;
            mStockVo.setZxj(zxj);
            long dealsNum = StockChartUtility.parseLong(BABuffer.readInt());
            // For these two boards a positive jk is added to the cumulative volume before the tick
            // is derived.
            if (jk > 0 && (StockHelper.isKeChuang(mStockVo) || StockHelper
                    .isChuangYeBan(mStockVo))) {
                dealsNum = dealsNum + jk;
            }
            int caapi2978 = BABuffer.readInt();
            long dealsAmount = StockChartUtility.parseLong(BABuffer.readInt());
            int cjl = BABuffer.readInt();
            long np2978 = mStockVo.getNP2978();
            long cjl2978 = mStockVo.getCjl2978();
            // 盘后交易时取盘后价格
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                    && mStockVo.getStock3302Vo().isAfterHoursTrading()) {
                zxj = cjl;
            } else if (StockHelper.isChuangYeBanPanHou(mStockVo)) {
                zxj = cjl;
            }
            int perSp;
            // The previous price comes from slot 7 of the newest recorded tick. With no recorded
            // tick it falls back to cjl, so the price move is 0.
            if (mStockVo.getMinDealData() != null
                    && mStockVo.getMinDealData().size() > 0
                    && ((int[]) mStockVo
                    .getMinDealData()
                    .get(mStockVo.getMinDealData().size() - 1)).length > 7) {
                perSp = ((int[]) mStockVo
                        .getMinDealData()
                        .get(mStockVo.getMinDealData().size() - 1))[7];
            } else {
                perSp = cjl;
            }
            // A tick counts as two-sided only when its price move from the previous tick fits
            // within caapi2978. It is then split into buy and sell parts: buy = (caapi2978 + move)
            // / 2 and sell = the rest. For example, caapi2978 = 10 and a move of 4 gives buy 7 and
            // sell 3. Integer division truncates, so caapi2978 = 5 with no move gives buy 2 and
            // sell 3.
            boolean tqsPrice = Math.abs(cjl - perSp) <= caapi2978;
            int buyNumTemp = 0;
            int sellNumTemp = 0;
            int dealsType = 1;
            if (tqsPrice) {
                buyNumTemp = (caapi2978 + cjl - perSp) / 2;
                sellNumTemp = caapi2978 - buyNumTemp;
                if (buyNumTemp == 0 && sellNumTemp > 0) {
                    dealsType = 6;
                } else if (buyNumTemp > 0 && sellNumTemp == 0) {
                    dealsType = 5;
                } else if (sp > 0) {
                    if (buyNumTemp > sellNumTemp) {
                        dealsType = 3;
                    } else if (buyNumTemp < sellNumTemp) {
                        dealsType = 2;
                    } else {
                        dealsType = 8;
                    }
                } else {
                    if (buyNumTemp > sellNumTemp) {
                        dealsType = 1;
                    } else if (buyNumTemp < sellNumTemp) {
                        dealsType = 4;
                    } else {
                        dealsType = 7;
                    }
                }
            } else {
                dealsType = 1;
            }
            // Tick layout: 0 time, 1 price, 2 volume, 3 price colour, 4 colour by amount versus
            // the last push, 5 price move, 6 deal type, 7 cjl, 8 a flag set when best ask equals
            // best bid.
            int dealPush[] = new int[9];
            dealPush[0] = pushTimeTemp;
            // 推送价格
            dealPush[1] = zxj;
            // A stored cumulative volume of zero means there is no baseline yet. The tick volume
            // then stays 0 unless the three-market switch is on, dealsNum is nonzero, the push
            // time changed, and the previous push time is above 91500 and at most 92500.
            if (cjl2978 == 0) {
                int lastPushTime = mStockVo.getPushTime();
                if (DzhConstCustom.isSupportThreeMarketStock20200107()
                        && dealsNum != 0 && pushTimeTemp != lastPushTime
                        && lastPushTime > 91500 && lastPushTime <= 92500) {
                    dealPush[2] = (int) (dealsNum - cjl2978);
                } else {
                    dealPush[2] = 0;
                }
            } else {
                // The tick volume is the growth of cumulative volume since the last push, for
                // example 1500 - 1200 = 300. The cast to int truncates values beyond int range.
                dealPush[2] = (int) (dealsNum - cjl2978);
            }
            if (StockHelper.isKeChuang(mStockVo)) {
                dealPush[2] *= mStockVo.getUnit();
            }
            // 颜色
            dealPush[3] = StockChartUtility
                    .getFiveColor(zxj, cp);
            if (dealsAmount > np2978) {
                dealPush[4] = -11753174;
            } else {
                dealPush[4] = -1099463;
            }
            // 与上一笔的价格差
            int priceArea = cjl - perSp;
            dealPush[5] = priceArea;
            dealPush[6] = dealsType;
            dealPush[7] = cjl;

            // Rows 0-4 are sell levels with level 1 at row 4, and rows 5-9 are buy levels with
            // level 1 at row 5. Columns are price, volume and colour. The flat array holds sell
            // price/volume pairs at indices 0-9 and buy pairs at 10-19. For example, i = 0 fills
            // row 4, row 5, indices 0-1 and indices 10-11.
            int fiveRange[][] = new int[10][3];
            int fiveRangeTransfer[] = new int[20];
            for (int i = 0; i < 5; i++) {
                // Each level is read in this order: sell price, buy price, sell volume, buy
                // volume.
                int sellp2 = BABuffer.readInt();
                int buyp2 = BABuffer.readInt();
                fiveRange[4 - i][0] = sellp2;
                fiveRangeTransfer[2 * i] = sellp2;
                fiveRangeTransfer[2 * i + 10] = buyp2;
                fiveRange[5 + i][0] = buyp2;

                int sell2 = BABuffer.readInt();
                int buy2 = BABuffer.readInt();
                fiveRange[4 - i][1] = sell2;
                fiveRangeTransfer[2 * i + 1] = fiveRange[4 - i][1];
                fiveRange[5 + i][1] = buy2;
                fiveRangeTransfer[2 * i + 1 + 10] = fiveRange[5 + i][1];

                fiveRange[4 - i][2] = StockChartUtility.getFiveColor(
                        fiveRange[4 - i][0], cp);
                fiveRange[5 + i][2] = StockChartUtility.getFiveColor(
                        fiveRange[5 + i][0], cp);
            }
            // 分时未满且买卖价格相同时记录虚拟成交数据
            if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                // A before-trade record is kept only while the minute chart is not full and the
                // first sell and buy prices are equal and nonzero. A negated price marks the case
                // where index 3 is positive and index 4 is zero.
                if (mStockVo.getMinLength() < mStockVo.getMinTotalPoint()
                        && fiveRangeTransfer[0] == fiveRangeTransfer[10]
                        && fiveRangeTransfer[0] != 0) {
                    long[] beforePush = new long[7];
                    int beforePrice = fiveRangeTransfer[0];
                    beforePush[0] = pushTimeTemp;
                    beforePush[1] = beforePrice;
                    beforePush[2] = fiveRangeTransfer[1];
                    int jieVol = fiveRangeTransfer[3];
                    int daiVol = fiveRangeTransfer[4];
                    if (jieVol > 0 && daiVol == 0) {
                        beforePush[1] = -beforePrice;
                        beforePush[3] = jieVol;
                    } else {
                        beforePush[3] = daiVol;
                    }
                    beforePush[4] = Functions.getTimeIndex(pushTimeTemp);
                    beforePush[5] = StockChartUtility.getFiveColor(Math.abs(beforePrice), mStockVo.getCp());

                    String.format("push time:%d,price:%d,matchVol:%d,unmatchVol:%d", beforePush[0], beforePush[1], beforePush[2], beforePush[3]);
                    long lastBeforePush[] = mStockVo.getStock3320Vo().getLatestPushItem();
                    // The record is skipped if its first four fields match the latest saved
                    // record, so repeated identical pushes are stored once.
                    if (lastBeforePush == null ||
                            lastBeforePush[0] != beforePush[0]
                            || lastBeforePush[1] != beforePush[1]
                            || lastBeforePush[2] != beforePush[2]
                            || lastBeforePush[3] != beforePush[3]) {
                        mStockVo.saveBeforeTradeData(beforePush);
                    }
                }
            }


            // This must follow the getPushTime read above, or that check would compare the push
            // with itself.
            mStockVo.savePushTime(pushTimeTemp);

            // 卖一和买一的价格及数量都相等时做标记
            if (fiveRange[4][0] != 0 && fiveRange[4][0] == fiveRange[5][0]
                    && (fiveRange[4][1] != 0 && fiveRange[4][1] == fiveRange[5][1])) {
                dealPush[8] = 1;
            }

            // Only ticks with positive volume are recorded. The list keeps the 20 newest, and the
            // newest supplies the previous price for the next push.
            if (dealPush[2] > 0) {
                String.format("push time:%d,price:%d,vol:%d", dealPush[0],
                        dealPush[1], dealPush[2]);
                mStockVo.saveMinDealData(dealPush);
                List minDealData = mStockVo.getMinDealData();
                minDealData.add(dealPush);
                if (minDealData.size() > 20) {
                    // 最多保留20条
                    minDealData.remove(0);
                }
            }

            mStockVo.set2940DealsData(fiveRangeTransfer, 2978);

            // The cumulative amount and volume are stored only after the tick has been derived
            // from the previous values. Moving these lines earlier would make every tick volume 0.
            mStockVo.setNP2978(dealsAmount);
            mStockVo.setCjl2978(dealsNum);
            mCurrentContainer.updateTitle();
            mStockVo.setMinFiveRange(fiveRange);
            mCurrentContainer.getmPriceView().postInvalidate();
            if (mCurrentContainer.getBondContainer() != null)
                mCurrentContainer.getBondContainer().onSwitchDetailDataChange();

            //更新分时成交量
            if (mCurrentContainer.getMinChartContainer() != null && mCurrentContainer.getMinChartContainer().getTradeVolumnView() != null)
                mCurrentContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            // 最新价
            if (sp > 0) {
                if (sp > mStockVo.getmUp()) {
                    mStockVo.setmUp(sp);
                    mCurrentContainer.getmDetailView().postInvalidate();
                } else if (sp < mStockVo.getmDp()) {
                    mStockVo.setmDp(sp);
                    mCurrentContainer.getmDetailView().postInvalidate();
                }
            }

            if (!getLevel2Limit(mStockVo) && !getSzyLevel2Limit(mStockVo)) {
                mCurrentContainer.getMinChartContainer()
                        .getDetailSwitchView()
                        .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            }
            mCurrentContainer.getMinChartContainer()
                    .getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            mStockLandTitle.postInvalidate();
        }
        // This runs for any packet type that passed the count and code checks, including types not
        // listed in ATTR_2978.
        mStockTitle.updateView();
        updateMinuteDetailInfoPopupValue();
        BABuffer.close();
    }

    /**
     * 解析2985五日分时数据
     *
     * @param isFistDay 是否带有分时点数据
     */
    private void parse2985Data(byte[] data, boolean isFistDay) {
        // Any exception drops the packet silently. The parser is then not closed.
        try {
            ParseResponse response = new ParseResponse(data);
            int decimalLen = response.readByte();
            int type = response.readByte();// 类型
            response.readShort();
            int validPunishMentLength = response.readShort();// 数组有效数量
            int[][] mMinData = null;
            int[] mMinVol = null;
            int trueMMinDataLen = 0;
            int[][] lastPunishMent = null;
            int[] lastVol = null;
            int maxMinPointData = 0;
            if (isFistDay) {
                //根据交易时段重新计算分时点数
                if ((type & 0x01) != 0) {
                    int punishLen = response.readShort();
                    for (int i = 0; i < punishLen; i++) {
                        int startTime = response.readShort();
                        int endTime = response.readShort();

                        int startHour = getHour(startTime);
                        int endHour = getHour(endTime);
                        int startMin = getMin(startTime);
                        int endMin = getMin(endTime);
                        if (startHour <= endHour) {
                            // The session's minutes are divided by the first byte to get its point
                            // count. For example, 9:30 to 11:30 with 1 gives 120. A zero divisor
                            // throws, and the outer catch drops the packet.
                            maxMinPointData += (((endHour - startHour) * 60 + (endMin - startMin)))
                                    / decimalLen;
                        } else {
                            // A session that crosses midnight adds the minutes after the start
                            // hour to those before the end. For example, 21:00 to 2:30 gives 150 +
                            // 180 = 330.
                            maxMinPointData += (endHour * 60 + endMin + ((23 - startHour) * 60 + (60 - startMin)))
                                    / decimalLen;
                        }
                    }
                }
                // With no session data 240 points are assumed. One more is added for the opening
                // point, giving 241.
                if (maxMinPointData <= 0) {
                    maxMinPointData = 240;
                }
                maxMinPointData++;
                // The count is capped at the chart capacity so the arrays below fit.
                if (validPunishMentLength > maxMinPointData) {
                    validPunishMentLength = maxMinPointData;
                }
                // Row layout: 0 time (only when bit 0x01 is set), 1 price, 2 second price, 3
                // volume, 4 second volume. Bits 0x02, 0x04 and 0x08 say which optional fields
                // follow.
                lastPunishMent = new int[validPunishMentLength][5];
                lastVol = new int[validPunishMentLength];
                for (int i = 0; i < lastPunishMent.length; i++) {
                    if ((type & 0x01) != 0) {
                        lastPunishMent[i][0] = response.readInt(); // 时间
                    }
                    int mMinPrice = response.readInt();
                    int mMinVolTemp = 0;
                    if ((type & 0x02) != 0) {
                        mMinVolTemp = response.readInt();    // 成交量
                    }
                    int mHYPrice = 0;
                    if ((type & 0x04) != 0) {
                        mHYPrice = response.readInt();
                    }
                    int mHYVol = 0;
                    if ((type & 0x08) != 0) {
                        mHYVol = response.readInt();
                    }
                    lastPunishMent[i][1] = mMinPrice;
                    lastPunishMent[i][2] = mHYPrice;
                    lastPunishMent[i][3] = mMinVolTemp;
                    lastPunishMent[i][4] = mHYVol;
                    lastVol[i] = lastPunishMent[i][3];
                }
            }
            int dateTime = response.readInt();// 日期
            int closePrice = response.readInt();// 昨收
            // The day offset counts back from today. Slot index = length - 1 - offset, so with 5
            // slots offset 0 is slot 4 and offset 4 is slot 0. Larger offsets are dropped.
            int posture = response.readByte();// 距今第几日
            response.close();

            StockVo.FiveDayData[] mFiveDayDatas = mStockVo.getFiveDayDatas();
            if (posture > mFiveDayDatas.length - 1)
                return;
            StockVo.FiveDayData mFiveDayData = mFiveDayDatas[mFiveDayDatas.length
                    - 1 - posture];
            if (posture == 0 && mFiveDayData != null) {
                // A new date in today's slot means a new trading day. All five days are cleared,
                // the chart is reset, and the data is requested again.
                if (mFiveDayData.dateTime > 0 && mFiveDayData.dateTime != dateTime) {
                    mStockVo.clearFiveDayDatas();
                    mCurrentContainer.getFiveDayChartLayout()
                            .resetView();
                    requestFiveDayData(true);
                    return;
                }

                mMinData = mFiveDayData.mMinData;
                mMinVol = mFiveDayData.mMinVol;
                trueMMinDataLen = mFiveDayData.minLen;
            } else {
                mMinData = null;
                mMinVol = null;
                trueMMinDataLen = 0;
            }
            if (lastPunishMent != null && lastPunishMent.length > 0 && maxMinPointData > 0) {
                //内存中没有数据，直接赋值
                if (mMinData == null) {
                    mMinData = new int[maxMinPointData][];
                    mMinVol = new int[maxMinPointData];
                }

                //内存中有数据，需要合并已有的数据和新返回的数据
                //根据新的数据更新最近的几个数据
                if (trueMMinDataLen != 0) {
                    //先找到需要从哪里开始更新
                    int shouldCopyStartIndex = trueMMinDataLen;
                    int newDataFirstTime = lastPunishMent[0][0];
                    // Search backwards for the point matching the first new timestamp. If none is
                    // found, the new points are appended at the end.
                    for (int i = trueMMinDataLen - 1; i >= 0; i--) {
                        if (mMinData[i][0] == newDataFirstTime) {
                            shouldCopyStartIndex = i;
                            break;
                        }
                    }
                    // An update ending before the current end is ignored. For example, length 100,
                    // a match at 95 and 3 points gives 98, so nothing changes. With 10 points the
                    // copy is made and the length becomes 105.
                    if ((shouldCopyStartIndex + lastPunishMent.length) >= trueMMinDataLen) {
                        //新数据覆盖到原有数据的末尾时才更新
                        System.arraycopy(lastPunishMent, 0, mMinData, shouldCopyStartIndex, lastPunishMent.length);
                        System.arraycopy(lastVol, 0, mMinVol, shouldCopyStartIndex, lastPunishMent.length);
                        trueMMinDataLen = shouldCopyStartIndex + lastPunishMent.length;
                    }
                } else {
                    System.arraycopy(lastPunishMent, 0, mMinData, 0, lastPunishMent.length);
                    System.arraycopy(lastVol, 0, mMinVol, 0, lastPunishMent.length);
                    trueMMinDataLen = lastPunishMent.length;
                }


                //重新处理数据点，如果价格为0，则设置为和前一个数据点的价格一样
                if (mMinData[0][1] == 0) {
                    mMinData[0][1] = closePrice;
                    mMinData[0][2] = closePrice;
                }

                for (int i = 1; i < mMinData.length - 1; i++) {
                    if (mMinData[i] == null)
                        continue;
                    if (mMinData[i][1] == 0) {
                        mMinData[i][1] = mMinData[i - 1][1];
                    }
                    if (mMinData[i][2] == 0) {
                        mMinData[i][2] = mMinData[i - 1][2];
                    }
                    if (mMinVol[i] == 0) {
                        mMinVol[i] = mMinVol[i - 1];
                    }
                }

                // Points still zero are filled from the following point.
                for (int i = mMinData.length - 2; i >= 0; i--) {
                    if (mMinData[i] == null)
                        continue;
                    if (mMinData[i][1] == 0) {
                        mMinData[i][1] = mMinData[i + 1][1];
                    }

                    if (mMinData[i][2] == 0) {
                        mMinData[i][2] = mMinData[i + 1][2];
                    }

                    if (mMinVol[i] == 0) {
                        mMinVol[i] = mMinVol[i + 1];
                    }
                }


                // Column 3 becomes the per-point volume, taken as the difference of cumulative
                // volumes, for example 800 - 500 = 300. Point 0 keeps its raw value. A failure on
                // one point skips only that point.
                for (int i = mMinData.length - 1; i > 0; i--) {
                    try {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = closePrice;
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = closePrice;
                        }
                        mMinData[i][3] = mMinVol[i];
                        mMinData[i][3] -= mMinVol[i - 1];
                    } catch (Exception e) {

                    }
                }
            }

            // The merged data is written back to the same slot it was read from.
            try {
                if (mFiveDayData == null)
                    mFiveDayData = new StockVo.FiveDayData();
                mFiveDayData.mMinData = mMinData;
                mFiveDayData.mMinVol = mMinVol;
                mFiveDayData.dateTime = dateTime;
                mFiveDayData.closePrice = closePrice;
                mFiveDayData.minLen = trueMMinDataLen;
                mFiveDayDatas[mFiveDayDatas.length - 1 - posture] = mFiveDayData;
                mCurrentContainer.getFiveDayChartLayout().resetMinChartTreadPriceMaxValue();
            } catch (Exception e) {

            }
        } catch (Exception e) {
        }
    }

    private void parse2987Data(byte[] data) {
        ParseResponse response = new ParseResponse(data);
        response.readInt();
        response.readShort();
        int count = response.readShort();
        // Only the first record is read when several are present.
        if (count > 0) {
            response.readString();
            response.readString();
            int execPrice = response.readInt();
            int delen = response.readByte();
            int date = response.readInt();
            mStockVo.setApi2987ExecRightDay(date);
            mStockVo.setApi2987ExecPrice(execPrice);
            mStockVo.setApi2987ExecDelen(delen);
        }
        response.close();
    }

    private void parse2990Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        int status = parseResponse.readShort();
        int requestID = parseResponse.readInt();
        parseResponse.readShort();
        parseResponse.readShort();
        Stock2990Vo stock2990Vo = new Stock2990Vo();
        // A failed decode leaves the stored 2990 data unchanged.
        if (!stock2990Vo.decode(parseResponse, status, requestID)) {
            parseResponse.close();
            return;
        }
        StockVo.Api2990 api2990 = mStockVo.getApi2990Data();
        api2990.kyr = stock2990Vo.kyr;
        api2990.kqr = stock2990Vo.kqr;
        api2990.sjzyts = stock2990Vo.sjzyts;
        api2990.jqjj = stock2990Vo.jqjj;
        api2990.jqzs = stock2990Vo.jqzs;
        api2990.jqjjbp = stock2990Vo.jqjjbp;
        api2990.ttmsyl = stock2990Vo.ttmsyl;
        float jtsyl = 0;
        // The zero checks avoid dividing by zero. The result is price / 10^decLen / slbsy, for
        // example 1234 with decLen 2 and slbsy 2 gives 6.17.
        if (stock2990Vo.slbsy != 0 && stock2990Vo.zx != 0) {
            jtsyl = (stock2990Vo.zx / (float) Math.pow(10, stock2990Vo.decLen)) / stock2990Vo.slbsy;
        }
        api2990.jtsyl = jtsyl;
        if (Float.isNaN(api2990.jtsyl)) {
            api2990.jtsyl = 0;
        }
        // 最新价为0时用昨收计算
        int price = stock2990Vo.zx == 0 ? stock2990Vo.zshou : stock2990Vo.zx;
        calculateRedeemPrice(stock2990Vo.actual_occupy_day, Drawer.formatPrice(price, stock2990Vo.decLen));
        // Without a zf value the previously computed figure is reused.
        if (mCurrentContainer.getDataModel().getZfValue() != null) {
            updownbp = calculateUpDownBP(mCurrentContainer.getDataModel().getZfValue());
        }
        api2990.zdbp = updownbp;
        api2990.ghj = redeemPrices;
        avgpriceupdownbp = stock2990Vo.avg_price_updown_bp;
        api2990.zdjjbp = avgpriceupdownbp;
        parseResponse.close();
        updateMinuteDetailInfoPopupValue();
        mStockBottomFastWidget.setActualDay(api2990.sjzyts);
    }

    private void parse2994Data(byte[] buffer){
        ParseResponse response = new ParseResponse(buffer);
        StockVo.Api2994 api2994 = mStockVo.getApi2994Data();
        int type = response.readByte();
        // Types 0, 1 and 2 are decoded. Any other type leaves api2994 unchanged but still triggers
        // the view update.
        if (type == 0 || type == 1 || type == 2) {// 0 为分级A； 1为分级B；2为分级母基
            api2994.fundType = type;
            api2994.premiumPrice = Drawer.formatPrice(response.readInt(), 3);
            api2994.montherFundRealTimeValue = Drawer.formatPrice(response.readInt(), 4);
            api2994.upMontherFundRise = Drawer.formatPrice(response.readInt(), 2);
            api2994.downMontherFundDown = Drawer.formatPrice(response.readInt(), 2);
            // The trailing field exists only for type 0 (hideProfit) or type 1 (priceLeverage).
            // Type 2 has none.
            if(type == 0){//分级A
                api2994.hideProfit = Drawer.formatPrice(response.readInt(), 3);
            }else if(type == 1){
                api2994.priceLeverage = Drawer.formatPrice(response.readInt(), 3);
            }
        }

        response.close();
        mCurrentContainer.getMinChartContainer().update2994Data();
    }



    private void parse2997Data(byte[] content) {
        ParseResponse parseResponse = new ParseResponse(content);
        String VLB = "" + parseResponse.readInt();
        String Wb = "" + parseResponse.readInt();
        // 涨 停
        String ZBZtPrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        // 跌 停
        String DbZtPrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        String ClosePrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        // Array order is VLB, Wb, limit-up, limit-down, close. Readers of set2997Data depend on
        // these positions.
        String buff[] = { VLB, Wb, ZBZtPrice, DbZtPrice, ClosePrice };
        mStockVo.set2997Data(buff);
        parseResponse.close();
    }


    private void parse3010Data(byte[] content, StockChartContainer.SwitchType type) {
        ParseResponse parseResponse = new ParseResponse(content);
        int b = parseResponse.readByte();
        // Only a first byte of 2 with packet type 1002 is decoded. Every other packet is only
        // closed, and the stored cost data stays as it was.
        if (b == 2) {
            int packetType = parseResponse.readShort();
            parseResponse.readShort();
            parseResponse.readShort();
            parseResponse.readInt();
            if (packetType == 1002) {
                parseResponse.readInt();
                int itemLen = parseResponse.readShort();
                byte[] itemsBuffer = null;// 压缩的数据
                try {
                    itemsBuffer = ZipUtil.decompressZlib(parseResponse
                            .readBytesWithLength(itemLen));// 解压内容
                } catch (IOException e) {
                }
                // If decompression fails, itemsBuffer stays null and neither chart's cost data is
                // touched.
                if (itemsBuffer != null) {
                    ParseResponse itemsResponse = new ParseResponse(
                            itemsBuffer);
                    int count = itemsResponse.readShort();
                    // A count of zero or less leaves the previously stored 3010 data in place
                    // instead of clearing it.
                    if (count > 0) {
                        ArrayList<StockVo.Api3010Item> items = new ArrayList<StockVo.Api3010Item>();
                        for (int i = 0; i < count; i++) {
                            int size = itemsResponse.readShort();// 这一条数据的长度
                            StockVo.Api3010Item item = mStockVo.new Api3010Item();
                            item.time = itemsResponse.readInt();// 当前时间
                            item.delen = itemsResponse.readByte();// 小数位
                            int priceListCount = itemsResponse.readShort();// 价量对信息条数
                            // packetPos counts the bytes of this item read so far after its length
                            // short: 4 for time, 1 for delen and 2 for the price-pair count make
                            // 7. With one price pair the total is 7 + 12 + 1 + 24 + 20 = 64, so a
                            // size of 70 skips 6 reserved bytes.
                            int packetPos = 7;
                            ArrayList<StockVo.Api3010PriceItem> priceList = new ArrayList<StockVo.Api3010PriceItem>();// 价量对
                            for (int j = 0; j < priceListCount; j++) {
                                StockVo.Api3010PriceItem priceItem = mStockVo.new Api3010PriceItem();
                                priceItem.price = itemsResponse.readInt();// 单价格
                                packetPos += 4;
                                priceItem.vol = itemsResponse.readInt();// 单价格成交量
                                packetPos += 4;
                                priceItem.bigVol = itemsResponse.readInt();// 单价格大单成交量
                                packetPos += 4;
                                priceList.add(priceItem);
                            }
                            item.priceList = priceList;
                            item.profit_rate = itemsResponse.readByte();// 获利余额比例
                            packetPos += 1;
                            item.averageCost = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 平均成本
                            item.bigAverageCost = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 大户平均成本
                            item.senvenLowLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 70%成本下限
                            item.senvenUpLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 70%成本上限
                            item.nineLowLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 90%成本下限
                            item.nineUpLimite =StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 90%成本上限
                            packetPos += 4*6;
                            item.result = itemsResponse.readInt();// 集中度
                            item.vol = itemsResponse.readInt();// 交易量
                            item.amount = itemsResponse.readLong();// 交易额
                            item.avPrice = itemsResponse.readInt();// 均价
                            packetPos += 4*2+8+4;
                            // Skipping the bytes past the known fields keeps the next item
                            // aligned. When size is not larger than packetPos, nothing is skipped.
                            if(size > packetPos){
                                int rest = size - packetPos;
                                try {
                                    itemsResponse.readBytesWithLength(rest);// 跳过预留的空间
                                } catch (Exception e) {
                                }
                            }
                            items.add(item);
                        }

                        // The decoded items go to the minute chart or the K-line store depending
                        // on the request type. Any other type decodes and drops them.
                        if (type == StockChartContainer.SwitchType.MIN_CHART) { // 分时数据回来了
                            mStockVo.refreshMinChart3010Data(items);
                            if (mCurrentContainer != null) {
                                mCurrentContainer.getMinChartContainer().getStockCostView().refresh();
                            }
                        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) { // KLine数据回来了。
                            mStockVo.refreshKChart3010Data(items);
                            if (mCurrentContainer != null) {
                                mCurrentContainer.getKChartContainer().refreshStockCostView();
                            }
                        }
                    }
                    itemsResponse.close();
                }
            }
        }
        parseResponse.close();

    }

    private void parse3017Data(byte[] content) {
        ParseResponse response = new ParseResponse(content);
        response.readByte();
        int packageId = response.readShort();
        // The header is read only to check the id. The whole buffer, header included, is then
        // handed to the 3017 VO.
        if (packageId == 0x006a) {
            mStockVo.getStock3017Vo().parse(content);
            StockChartHeaderGroup.updateMajorEventLayout(mCurrentContainer);
        }
    }

    private void parse3205Data(byte[] content) {
        if (content == null)
            return;
        ParseResponse response = new ParseResponse(content);
        try {
            int stockCount = response.readByte();
            StockVo.Api2977 threadModel = null;
            // A count byte of 3 fills the all-stocks model. Any other value fills the self-stock
            // model.
            if (stockCount == 3) {
                threadModel = mStockVo.getmApi3205DataAll();
            } else {
                threadModel = mStockVo.getmApi3205DataSelfStock();
            }
            response.readInt();
            response.readInt();
            int threadCount = response.readShort();
            threadModel.items.clear();
            for (int i = 0; i < threadCount; i++) {
                ShortThreadVo svo = new ShortThreadVo();
                svo.decode3205(response);
                // Each thread is inserted at the front, so the list ends up in reverse of the
                // received order. The list is cleared first, so an exception midway leaves only
                // the threads decoded before it.
                threadModel.items.add(0, svo);
            }
        } catch (Exception ex) {
        }
        response.close();
    }

    // 解析3211：分时成交明细
    private void parse3211Data(byte[] content) {
        if (content == null || content.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(content);
        int scale = response.readByte();
        response.readInt();
        int length = response.readShort();// 行数
        List<int[]> arrayList = mStockVo.getMinDealData();
        // The shared list is refilled in place. Empty content returns before this line and keeps
        // the old rows.
        arrayList.clear();
        int preNewPrice = 0;
        int time;
        int price;
        int htuCode;
        int volume;
        int color;
        int detailPriceColor;
        int offset;
        int newPrice;
        int red;
        int green;
        for (int i = 0; i < length; i++) {
            int[] volArray = new int[9];
            time = response.readInt();// 委托时间
            htuCode = response.readInt();
            // 最高位为内外盘标记，其余位为价格
            int side = htuCode >> 31;
            price = htuCode & 0x7fffffff;
            int code_binsVol = response.readInt();
            // An unsigned shift, so bins is 0 or 1. The low 31 bits of both words carry the value.
            int bins = code_binsVol >>> 31;
            volume = code_binsVol & 0x7fffffff;
            // With scale other than 1 there is no newPrice field, so newPrice and offset stay 0
            // for every row.
            if (scale == 1) {
                newPrice = response.readInt();
            }else{
                newPrice = 0;
            }
            offset = newPrice - preNewPrice;

            // color 为成交量柱的颜色类型编号
            if(Math.abs(offset)>volume){
                // 超出范围时
                color = 1;
            }else{
                // Volume is split by offset: volume 10 with offset 4 gives red 7 and green 3,
                // which is color 3 when price > 0. With offset 0 and volume 5, red is 2 and green
                // is 3.
                red = (volume + offset)/2;
                green = volume - red;
                if(red==0 && green>0){
                    color = 6;
                }else if(red>0 && green==0){
                    color = 5;
                }else {
                    if (price > 0) {
                        if (red > green) {// 买大于卖
                            color = 3;
                        } else if (red < green) {// 卖大于买
                            color = 2;
                        } else {// 买等于卖
                            color = 8;
                        }
                    } else {

                        if (red > green) {// 买大于卖
                            color = 1;
                        } else if (red < green) {// 卖大于买
                            color = 4;
                        } else {// 买等于卖
                            color = 7;
                        }
                    }
                }
            }
            preNewPrice = newPrice;
            // Row layout: 0 time, 1 price, 2 volume, 3 price color against Cp, 4 side color, 5
            // offset, 6 color type, 7 newPrice, 8 bins.
            volArray[0] = time;
            volArray[1] = price;
            volArray[2] = volume;
            if(StockHelper.isKeChuang(mStockVo)) {
                volArray[2] = volume * mStockVo.getUnit();
            }

            detailPriceColor = StockChartUtility.getFiveColor(price, mStockVo.getCp());
            volArray[3] = detailPriceColor;
            if (side == 0) {
                volArray[4] = -11753174;
            } else {
                volArray[4] = -1099463;
            }
            // The first row has no previous newPrice, so slot 5 stays 0.
            if (i != 0) {
                volArray[5] = offset;
            }
            volArray[6] = color;
            volArray[7] = newPrice;
            volArray[8] = bins;
            arrayList.add(volArray);
        }
        response.close();
        // 更新
        mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
        mCurrentContainer.getMinChartContainer().getmBottomView()
                .updataView();
    }
    // 解析三板参考价(3212)
    private void parse3212Data(byte[] data) {
        try{
            ParseResponse response = new ParseResponse(data);
            int num = response.readShort();
            Map<Integer, Integer>map = mStockVo.getSanBanReferencesPriceMap();
            // A num of 0 or 1 that is below the stored SanBan index clears the map and keeps the
            // index.
            if((num == 0 || num == 1) && mStockVo.getSanBanIndex() > num){
                response.close();
                map.clear();
                return;
            }
            int size = response.readShort();
            if(size > 0){
                for (int i = 0; i < size; i++) {
                    int time = response.readInt();
                    int value  = response.readInt();
                    // Entries merge into the existing map without clearing it. Keys are time /
                    // 100, so 93000 becomes 930, and a repeated key keeps the last value.
                    map.put(time / 100, value);
                }
            }
            mStockVo.setSanBanIndex(num);
            mStockVo.setSanBanReferencesPriceMap(map);
            resetMinMaxPriceAndMinPrice();
            mCurrentContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        }catch(Exception e){}
    }

    // 解析3214
    private void parse3214Data(byte[] content) {
        if (content == null) {
            return;
        }
        ParseResponse response = new ParseResponse(content);
        // Code, type and unit share are skipped. Only the result list is kept, and it replaces the
        // previous list whole.
        response.readString();// 股票代码
        response.readShort();// 股票类型
        response.readShort();// 单位份额
        int size = response.readShort();// 结果个数
        ArrayList<Stock3214Vo> stockList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Stock3214Vo item = new Stock3214Vo();
            item.decode(response);
            stockList.add(item);
        }
        response.close();
        mStockVo.setStock3214List(stockList);
        // Only CDR stocks refresh the list view. Others just store the list.
        if(StockHelper.isCDR(mStockVo.getStockExtendedStatus()))
            mCurrentContainer.updataListView(MinChartListView.CDR_TYPE);
    }

    private void parse3216Data(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        try {
            // An existing VO is reused, so decode updates it in place. A decode exception is
            // swallowed and leaves what was already decoded.
            Stock3216Vo stock3216 = mStockVo.getmStock3216Vo();
            if (stock3216 == null) {
                stock3216 = new Stock3216Vo();
            }
            stock3216.decode(response);
            mStockVo.setmStock3216Vo(stock3216);
        } catch (Exception ex) {
        }
        response.close();
    }

    private void parse3217Data(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        try {
            // An existing VO is reused, as for 3216.
            Stock3217Vo stock3217Vo = mStockVo.getStock3217Vo();
            if (stock3217Vo == null) {
                stock3217Vo = new Stock3217Vo();
            }
            stock3217Vo.decode(response);
            mStockVo.setStock3217Vo(stock3217Vo);
        } catch (Exception ex) {
        }
        response.close();
    }

    private void parse3301Data(byte[] buffer) {
        // Views are redrawn only when decode reports success.
        if (mStockVo.getStock3301Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                postInvalidateIfNeed(mcc.getTreadPriceView());
                postInvalidateIfNeed(mcc.getTradeVolumnView());
                postInvalidateIfNeed(mcc.getIndexSwitchView());
            }
        }
    }

    private void parse3302Data(byte[] buffer) {
        // Captured before decode so a point change made by this packet can be detected.
        int oldCloseInt = mStockVo.getKeChuangPoint();
        boolean keChuangStyleChange = false;
        if (mStockVo.getStock3302Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            boolean needShowAfterHoursTrading = needShowAfterHoursTrading();
            // 显示盘后交易或科创点位变化时重绘分时各视图
            if (needShowAfterHoursTrading || oldCloseInt != mStockVo.getKeChuangPoint()) {
                keChuangStyleChange = true;
            }
            if(mcc != null){
                if(keChuangStyleChange){
                    postInvalidateIfNeed(mcc.getDetailSwitchView());
                    postInvalidateIfNeed(mcc.getTreadPriceView());
                    postInvalidateIfNeed(mcc.getTradeVolumnView());
                    postInvalidateIfNeed(mcc.getIndexSwitchView());
                }

                MinuteTradeCtrl minuteTradeCtrl = mcc.getmBottomView() != null ? mcc.getmBottomView().getmMintueTradeCtrl() : null;
                // The bottom trade control is refreshed only for after-hours display or KeChuang
                // style. It may be null, and postInvalidateIfNeed receives it as is.
                if(needShowAfterHoursTrading || (minuteTradeCtrl != null && minuteTradeCtrl.isKeChuangStyle())){
                    mCurrentContainer.getMinChartContainer().update2917Data();
                    postInvalidateIfNeed(minuteTradeCtrl);
                }
            }

            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3303Data(byte[] buffer) {
        if (mStockVo.getStock3303Vo().decode(buffer)) {
            // Both the container and its K-chart container may be null. Nothing is redrawn then.
            KChartParamView paramPanel = mCurrentContainer != null? (mCurrentContainer.getKChartContainer() != null ?  mCurrentContainer.getKChartContainer().getParamView() :null):null;
            if(null != paramPanel){
                // The max value is reset before the redraw is posted.
                paramPanel.resetMaxValue();
                paramPanel.postInvalidate();
            }

        }
    }

    private void parse3304Data(byte[] buffer) {
        if (mStockVo.getStock3304Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
        }

    }

    private void parse3305Data(byte[] buffer) {
        if (mStockVo.getStock3305Vo().decode(buffer) ) {
            mCurrentContainer.getMinChartContainer().update2917Data();
            mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            // Message 1 is rescheduled 3 s after each successful decode. Removing it first keeps
            // only one pending. Once the fragment is STOP, none is queued and the cycle ends.
            mRequestHandler.removeMessages(1);
            if(mFmtStatus != FragmentStatus.STOP){
                mRequestHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    private void parse3311Data(byte[] buffer) {
        if (mStockVo.getStock3311Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                postInvalidateIfNeed(mcc.getTreadPriceView());
                postInvalidateIfNeed(mcc.getTradeVolumnView());
                postInvalidateIfNeed(mcc.getIndexSwitchView());
            }
        }
    }

    private void parse3312Data(byte[] buffer) {
        // Captured before decode, as in 3302.
        int oldCloseInt = mStockVo.getKeChuangPoint();
        boolean keChuangStyleChange = false;
        if (mStockVo.getStock3312Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            boolean needShowAfterHoursTrading = needShowAfterHoursTrading();
            // 显示盘后交易或科创点位变化时重绘分时各视图
            if (needShowAfterHoursTrading || oldCloseInt != mStockVo.getKeChuangPoint()) {
                keChuangStyleChange = true;
            }
            if(mcc != null){
                if(keChuangStyleChange){
                    postInvalidateIfNeed(mcc.getDetailSwitchView());
                    postInvalidateIfNeed(mcc.getTreadPriceView());
                    postInvalidateIfNeed(mcc.getTradeVolumnView());
                    postInvalidateIfNeed(mcc.getIndexSwitchView());
                }
                MinuteTradeCtrl minuteTradeCtrl = mcc.getmBottomView() != null ? mcc.getmBottomView().getmMintueTradeCtrl() : null;
                if(needShowAfterHoursTrading || (minuteTradeCtrl != null && minuteTradeCtrl.isKeChuangStyle())){
                    mCurrentContainer.getMinChartContainer().update2917Data();
                    postInvalidateIfNeed(minuteTradeCtrl);
                }
            }
            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3313Data(byte[] buffer) {
        if (mStockVo.getStock3313Vo().decode(buffer)) {
            KChartParamView paramPanel = mCurrentContainer != null?(mCurrentContainer.getKChartContainer() != null?  mCurrentContainer.getKChartContainer().getParamView() :null):null;
            if(null != paramPanel){
                paramPanel.resetMaxValue();
                paramPanel.postInvalidate();
            }
        }
    }

    private void parse3314Data(byte[] buffer){
        if (mStockVo.getStock3314Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3315Data(byte[] buffer){
        if (mStockVo.getStock3315Vo().decode(buffer)) {
            mCurrentContainer.getMinChartContainer().update2917Data();
            mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            // Same rescheduling as for 3305, but it refreshes the trade queue view.
            mRequestHandler.removeMessages(1);
            if(mFmtStatus != FragmentStatus.STOP){
                mRequestHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    private void parse3320Data(byte[] buffer, boolean isInside) {
        if (mStockVo.getStock3320Vo().parse(buffer, isInside)) {
            resetMinMaxPriceAndMinPrice();
            // The price range is reset before the views are redrawn. Deal detail is refreshed from
            // the new 3320 data.
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                mcc.updateBoforeTradeView();
                postInvalidateIfNeed(mcc.getTreadPriceView());
                MinChartDetailSwitchView view = mcc.getDetailSwitchView();
                view.updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                postInvalidateIfNeed(view);
            }
        }
    }

    /**
     * 转债数据解析
     */
    private void parse3329AttrData(byte[] buffer){
        ParseResponse response = new ParseResponse(buffer);
        // Decode is followed by refreshes of the detail view, the popup and the convertible bond
        // header.
        mStockVo.getApi3329Data().decode(response);
       mCurrentContainer.getmDetailView().postInvalidate();
       updateMinuteDetailInfoPopupValue();
       StockChartHeaderGroup.updateConvertibleBondView(mCurrentContainer);
    }

    private void parse3331Data(byte[] buffer) {
        if (mStockVo.getStock3331Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
            MinChartContainer mcc = mCurrentContainer.getMinChartContainer();
            if(mcc != null){
                postInvalidateIfNeed(mcc.getDetailSwitchView());
            }
        }
    }

    private void parse3333Data(byte[] buffer) {
        if (mStockVo.getStock3333Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
            MinChartContainer mcc = mCurrentContainer.getMinChartContainer();
            if(mcc != null){
                postInvalidateIfNeed(mcc.getDetailSwitchView());
            }
        }
    }

    private NioRequest mRequest3329, mRequest3017, mRequest3344, mRequest3010;
    private NioRequest mReq2206, mReq2939, mReq2990, mReq2929, mReq2955Attr, mReq2997, mRequest3435;

    private void parse3344Data(byte[] result) {
        if (mStockVo.getStock3344Vo().parse(result)) {
            StockChartContainer container = mCurrentContainer;
            postInvalidateIfNeed(container != null ? container.getmPriceView() : null);
            postInvalidateIfNeed(mStockTitle);

            if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
                mStockBottomFastWidget.showUpperLowerlimits(mStockVo);
            }
        }
        // Cleared whether or not parsing succeeded, so the field never keeps a request whose
        // response has already been handled.
        mRequest3344 = null;
    }

    private void parse3371Data(IRequest request, byte[] result) {
        Object extraData = request.getExtraData();
        // A response whose extra data is not an Api3371Param is ignored, because the parameters
        // are needed to match the result.
        Api3371Param param = extraData instanceof Api3371Param
                ? (Api3371Param) extraData : null;
        if (param != null) {
            Api3371Result _3371Result = Api3371Result.decode(result);
            // The K-line detail view and the volume history are refreshed only when the result
            // actually changed the stored data.
            if (mStockVo.getStock3371Vo().onDataChange(param, _3371Result)) {
                if (mCurrentContainer != null) {
                    mCurrentContainer.updateKChartDetailView();
                }
                requestVolumeHistory(false);
            }
        }
    }

    private void parse3408(byte[] result){
        if(mStockVo == null) return;

        ParseResponse res = new ParseResponse(result);
        Stock3408Vo vo = new Stock3408Vo();
        // Header fields are read in wire order: int, long, int, int. The rows follow, and only
        // `count` of them are decoded. `totalCount` does not drive the loop.
        vo.listScope= res.readInt();
        vo.listType = res.readLong();
        vo.totalCount = res.readInt();
        vo.count = res.readInt();
        String[] titles = getResources().getStringArray(R.array.minute_plate_item);
        List<String> colTitleList = StringUtils.strings2Array(titles);
        List<TableLayoutGroup.TableLayoutData> normalData = mStockVo.getPlate2955Data();
        // This is the list held by mStockVo, cleared in place. With no column titles it stays
        // empty and the list view is still refreshed.
        normalData.clear();
        if(colTitleList != null && colTitleList.size() > 0) {
            int lineCount = vo.count;
            int colCount = colTitleList.size();
            if(lineCount > 0) {
                for (int i = 0; i < lineCount; i++) {
                    String[] line = new String[colCount];
                    int[] colors = new int[colCount];
                    // One Stock3408Vo is reused for every row, and decodeItem overwrites its
                    // fields. Each row therefore gets fresh line and color arrays.
                    vo.decodeItem(res);
                    TableLayoutGroup.TableLayoutData tableData = new TableLayoutGroup.TableLayoutData();
                    vo.getData(colTitleList, line, colors);
                    tableData.rowData = line;
                    tableData.rowColor = colors;
                    tableData.stockCode = Functions.getRealCode(vo.stockCode);
                    tableData.stockType = vo.stockType;
                    // attachObj keeps the code as received, while stockCode holds the value
                    // returned by getRealCode.
                    tableData.attachObj = new Object[]{vo.stockCode};
                    normalData.add(tableData);
                }
            }
        }
        mStockVo.setPlate2955Data(normalData);
        mCurrentContainer.updataListView(MinChartListView.BZ50);
    }

    private void parse3435Data(final byte[] result){
        try {
            if (mStockVo != null && mStockVo.getStock3435Vo().decode(result)) {
                StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, mStockVo.getStock3435Vo().getTips(), mStockVo.getStock3435Vo().getCode());
            } else {
                // A failed decode or any exception resets the header tip with empty strings, so an
                // older tip is never left showing.
                StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
            }
        }catch (Exception e){
            StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
        }

    }

    private void parsePlateLinkageReq(NioResponse.ResponseData result) {
        if (result == null) return;
        byte[] data = result.data;
        if (data != null) {
            ParseResponse response = new ParseResponse(data);
            int mask = response.readShort();
            // Bit 1 of the mask (for example a mask of 2 or 3) says a list follows. When the bit
            // is clear, the current items and the adapter are left untouched.
            boolean hasEntity = ((mask >>> 1) & 1) != 0;
            if (hasEntity) {
                mPlateLinkageItems.clear();
                int count = response.readShort();
                for (int i = 0; i < count; i++) {
                    // The reads must stay in wire order: two strings, a byte, two ints, a short
                    // and a signed int.
                    String plateCode = (String) response.readString();
                    String plateName = (String) response.readString();
                    int coinType = response.readByte();
                    int upHandMoney = response.readInt();
                    int rate = response.readInt();
                    int extraSwing = response.readShort();
                    long balaceMoney = Drawer.parseLongWithSign(response.readInt());
                    PlateItem item = new PlateItem();
                    item.code = plateCode;
                    item.name = plateName;
                    // `rate` is a change in ten-thousandths, so it is passed with a base of 10000.
                    // For example, a rate of 1000 gives 11000 against 10000, which is +10%.
                    item.zf = Drawer.formatRate(10000 + rate, 10000);
                    item.bid = extraSwing;
                    item.zjlr = Drawer.formatZJL(balaceMoney);
                    // Prices arrive as integers with two implied decimals. An upHandMoney of 1100
                    // formats as 11.00.
                    item.zxj = Drawer.formatNumberWithDecimal(upHandMoney / 100f, coinType);
                    item.zd = Drawer.formatNumberWithDecimal(
                            (int) (upHandMoney - (upHandMoney / (1 + rate / 10000f))) / 100f, coinType);
                    item.color = Drawer.getColor(10000 + rate, 10000);
                    mPlateLinkageItems.add(item);
                }

                // The AH comparison row is appended after the server items, and only for HS stocks
                // that have an AH code. Its ratio uses the same 10000 base.
                if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType()) && !TextUtils.isEmpty(mStockVo.getmCodeAH())) {
                    PlateItem item = new PlateItem();
                    item.name = "AH比价";
                    item.code = mStockVo.getmCodeAH();
                    item.zf = Drawer.formatDelta2(10000 + mStockVo.getmRatioAH(),
                            10000, 3);
                    mPlateLinkageItems.add(item);
                }

                if (mPlateLinkageAdapter != null) mPlateLinkageAdapter.notifyDataSetChanged();
                if (mPlateLinkageItems != null && mPlateLinkageItems.size() > 0) {
                    mPlateLinkageScrollView.getLayoutParams().height = PlateLinkagePopMaxHeight;
                }
            }
            // Only reached when data is non-null. A null result or null data returns without
            // creating a parser.
            response.close();
        }
    }

    private void parseStockPollInfoData(byte[] data) {
        if (mStockVo == null) {
            return;
        }
        if (data != null) {
            try {
                String string = new String(data, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(string);
                JSONObject header = json.getJSONObject("header");
                JSONObject d = json.getJSONObject("data");
                MinChartContainer.StockPollInfo item = new MinChartContainer.StockPollInfo();
                // Missing keys throw and fall through to the catch block, which hides the poll
                // info.
                item.version = header.getString("vs");
                item.time = d.getString("time");
                item.title = d.getString("title");
                item.url = d.getString("urlPath");
                // A non-empty version that the user has already closed for this stock code is
                // hidden rather than shown again.
                if (!TextUtils.isEmpty(item.version) && SettingManager.getInstance().containCloseMinChartStockPoll(mStockVo.getCode(), item.version)) {
                    mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
                } else {
                    mCurrentContainer.getMinChartContainer().setStockPollInfo(item, true);
                }
            } catch (Exception e) {
                mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
            }
        } else {
            mCurrentContainer.getMinChartContainer().setStockPollInfo(null, false);
        }
    }

    private void postInvalidateIfNeed(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Static accessors that let other classes set the private 3320 request field and call the
     * private dealMinData method.
     */
    public static NioRequest setRequest3320(StockChartFragment fragment, NioRequest mRequest3320) {
        fragment.mRequest3320 = mRequest3320;
        return mRequest3320;
    }

    public static void invokeDealMinData(StockChartFragment fragment, CopyOnWriteArrayList list, int i) {
        fragment.dealMinData(list, i);
    }

    private void request2206Data() {
        if (mStockVo == null) return;
        mReq2206 = new NioRequest();
        mReq2206.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        mReq2206.setWhatThis("2206");
        WrapRequest wrap = new WrapRequest(2206);
        wrap.writeString(mStockVo.getCode());
        mReq2206.addWrapRequest(wrap);
        registRequestListener(mReq2206);
        sendRequest(mReq2206);
    }

    private void request2929Data() {
        // A null result means the stock has no index contribution market code, so no request is
        // sent.
        String stockCode = mStockVo != null ? Functions.getIndexContributeMarketCode(mStockVo.getCode()) : null;
        if (stockCode == null) return;
        mReq2929 = new NioRequest();
        mReq2929.setWhatThis("2929");
        WrapRequest wrap1 = new WrapRequest(2929);
        // The first two bytes of the code are written into each sub-request, so the code must be
        // at least two bytes long.
        byte[] codeBin = stockCode.getBytes();
        // The max and min contribution lists are emptied before the request, so they hold only
        // data from this response.
        if (mStockVo.getMaxContrs() != null) mStockVo.getMaxContrs().clear();
        if (mStockVo.getMinContrs() != null) mStockVo.getMinContrs().clear();
        wrap1.writeByte(codeBin[0]);
        wrap1.writeByte(codeBin[1]);
        wrap1.writeByte(0);
        wrap1.writeShort(0);
        wrap1.writeShort(5);
        mReq2929.addWrapRequest(wrap1);
        // This second sub-request is identical to the first except for its third byte, 1 instead
        // of 0.
        WrapRequest wrap2 = new WrapRequest(2929);
        wrap2.writeByte(codeBin[0]);
        wrap2.writeByte(codeBin[1]);
        wrap2.writeByte(1);
        wrap2.writeShort(0);
        wrap2.writeShort(5);
        mReq2929.addWrapRequest(wrap2);
        registRequestListener(mReq2929);
        sendRequest(mReq2929);
    }

    private void request2939StaticData() {
        if(mStockVo == null) return;
        mReq2939 = new NioRequest();
        if (checkGotoSzMarket(mStockVo)) {
            mReq2939.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        mReq2939.setWhatThis("2939静态数据");
        WrapRequest wrap = new WrapRequest(2939);
        wrap.writeString(mStockVo.getCode());
        mReq2939.addWrapRequest(wrap);

        // For type 5 stocks a 2987 sub-request travels in the same request as 2939.
        if (mStockVo.getType() == 5) {
            WrapRequest wrap2987 = new WrapRequest(2987);
            wrap2987.writeByte(0);
            wrap2987.writeInt(0x4100000);
            wrap2987.writeStringArray(new String[]{mStockVo.getCode()});
            mReq2939.addWrapRequest(wrap2987);
        }
        registRequestListener(mReq2939);
        sendRequest(mReq2939);
        // The bond detail request is issued every time the static data is requested.
        requestBondDetailData();
    }

    private void request2955AttrData() {
        if (mStockVo == null) return;
        mReq2955Attr = new NioRequest();
        mReq2955Attr.setWhatThis("mReq2955Attr");
        mReq2955Attr.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> stockCodes = new Vector<String>();
        stockCodes.add(mStockVo.getCode());
        WrapRequest wrap = new WrapRequest(2955);
        wrap.writeShort(106);
        wrap.writeShort(0x1140);
        wrap.writeVector(stockCodes);
        mReq2955Attr.addWrapRequest(wrap);
        registRequestListener(mReq2955Attr);
        sendRequest(mReq2955Attr);
    }

    private void request2990Data() {
        if (mStockVo == null) return;
        mReq2990 = new NioRequest();
        Vector<String> stockCodes = new Vector<String>();
        stockCodes.add(mStockVo.getCode());
        WrapRequest wrap = new WrapRequest(2990);
        wrap.writeShort(106);
        wrap.writeInt(0x6c00000);
        wrap.writeVector(stockCodes);//股票代码字符串数组
        wrap.setWhatThis("分时-逆回购数据2990");
        mReq2990.addWrapRequest(wrap);
        registRequestListener(mReq2990);
        sendRequest(mReq2990);
    }

    private void request2997HkExtraData() {
        if (mStockVo == null) return;
        mReq2997 = new NioRequest();
        WrapRequest wrap = new WrapRequest(2997);
        wrap.writeString(mStockVo.getCode());
        mReq2997.addWrapRequest(wrap);
        registRequestListener(mReq2997);
        sendRequest(mReq2997);
    }

    private void request3010DataList(int rawRequestId, int page_count, int subId, StockChartContainer.SwitchType type) {
        if (mStockVo == null)
            return;
        mRequest3010 = new NioRequest();

        WrapRequest pack = new WrapRequest(3010);
        // The 1002 sub-request is nested inside the 3010 pack under `subId`.
        WrapRequest wrap = new WrapRequest(1002);
        wrap.writeString(mStockVo.getCode());
        wrap.writeInt(rawRequestId);
        wrap.writeShort(page_count);
        pack.writeByte(3);
        pack.writeSubWrapRequest(wrap, subId, 0);

        // The switch type travels with the request so its response can be matched to the list that
        // asked for it.
        mRequest3010.setExtraData(type);
        mRequest3010.addWrapRequest(pack);
        mRequest3010.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(mRequest3010);
        sendRequest(mRequest3010);
    }

    //是否跳过请求数据
    private void request3017(boolean isSkip) {
        // The major event layout is updated even when the request is skipped. When isSkip is
        // false, mStockVo must be set.
        StockChartHeaderGroup.updateMajorEventLayout(mCurrentContainer);
        if (!isSkip) {
            if (MajorEventManager.getInstance().needRequest(mStockVo)) {
                mRequest3017 = mStockVo.getStock3017Vo().getRequest();
                registRequestListener(mRequest3017);
                sendRequest(mRequest3017);
            }
        }
    }

    private void request3329() {
        if (mStockVo == null) return;
        WrapRequest wrap = new WrapRequest(3329);
        wrap.writeString(mStockVo.getCode());// 股票代码
        wrap.writeLong(123153825316295L);
        wrap.setWhatThis("3329 可转债盘口请求");
        mRequest3329 = new NioRequest(wrap);
        mRequest3329.setWhatThis("3329 可转债或可转债正股数据请求");
        registRequestListener(mRequest3329);
        sendRequest(mRequest3329);
    }

    private void request3435(String code){
        // `&&` binds tighter than `||`, so any code containing "SO" qualifies, and "BJ" qualifies
        // only when getTest() is true.
        if(code.contains("SO") || code.contains("BJ")&&DzhConstCustom.getTest()){
            // When BJ 920 is not supported, nothing is sent and the cached data and header are
            // left as they are.
            if(TradeHelper.isSupportBJ920()) {
                registRequestListener(mRequest3435 =  mStockVo.getStock3435Vo().getRequest());
                sendRequest(mRequest3435);
            }
        } else {
            // For other codes the cached 3435 data and the header tip are cleared together.
            mStockVo.getStock3435Vo().clear();
            StockChartHeaderGroup.updateEnableCodeStartingWith920(mCurrentContainer, "", "");
        }
    }

    private NioRequest mDynamicReq;
    private NioRequest mReq2918;
    private NioRequest mReq2919;
    private NioRequest mReq2920;
    private NioRequest mReq2928;

    private boolean isPushRefrush = false;

    private void requestDynamicData(boolean isLazy, boolean isTimeTick) {
        // Nothing is sent until both the stock and mReq2939 are set. A call made before that is
        // dropped silently.
        if (this.mStockVo != null && this.mReq2939 != null) {
            String logText = "requestDynamicData: " + System.currentTimeMillis();
            if (Functions.checkSzy(this.mStockVo)) {
                // Status 0 picks level 2 or 1 and requests. Status 1 returns without sending
                // anything. Any other status registers instead. No regular dynamic request is
                // built on this path.
                if (Network.authStatus != 0) {
                    if (Network.authStatus != 1) {
                        szyRegister();
                        return;
                    }
                    return;
                } else if (getSzyLevel2Limit(this.mStockVo)) {
                    SseSdk.permission().setLevel("2");
                    gotoRequestSzy();
                    return;
                } else {
                    SseSdk.permission().setLevel("1");
                    gotoRequestSzy();
                    return;
                }
            } else if (checkGotoSzMarket(this.mStockVo)) {
                sendBaseRequest(isTimeTick);
            } else {
                // the time-tick part only counts while the static request flag is set
                boolean isTimeTickRequest = isTimeTick & request;
                this.mDynamicReq = new NioRequest();
                this.mDynamicReq.setWhatThis("动态数据");
                addKeChuangWrap(this.mDynamicReq, isLazy, isTimeTickRequest);
                addXinSanBanWrap(this.mDynamicReq);
                WrapRequest req2940 = new WrapRequest(2940);
                req2940.writeString(this.mStockVo.getCode());
                this.mDynamicReq.addWrapRequest(req2940);
                // The push-refresh flag travels with the request as extra data, so the response
                // handler can tell push refreshes from others.
                this.mDynamicReq.setExtraData(this.isPushRefrush);
                if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
                    WrapRequest req3216 = new WrapRequest(3216);
                    req3216.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(req3216);
                }
                StockChartContainer.SwitchType mSwitchType = this.mCurrentContainer.getSwitchType();
                // Message 6 is cleared on every non-Szy, non-Sz-market call, whichever chart type
                // is shown.
                this.mRequestHandler.removeMessages(6);
                // Minute chart, bond deal and bond quote share the same minute-data packet. Any
                // other switch type besides K-line sends only 2940 and the optional wraps added
                // above.
                if (mSwitchType == StockChartContainer.SwitchType.MIN_CHART
                        || mSwitchType == StockChartContainer.SwitchType.BOND_DEAL
                        || mSwitchType == StockChartContainer.SwitchType.BOND_QUOTE) {
                    int marketType = this.mStockVo.getMarketType();
                    // Pending messages 0 and 1 are cleared before either can be posted again
                    // below. Without this, repeated calls would stack several delayed refreshes.
                    this.mRequestHandler.removeMessages(0);
                    this.mRequestHandler.removeMessages(1);
                    this.mCurrentContainer.updatePlateAbnormalChangeDate();
                    if (needRequest3301() || isLazy) {
                        WrapRequest req3301 = new WrapRequest(3301);
                        req3301.writeString(this.mStockVo.getCode());
                        req3301.writeShort(this.mStockVo.getStock3301Vo().getIndex());
                        this.mDynamicReq.addWrapRequest(req3301);
                    }
                    if (needRequest3311(this.mStockVo) || isTimeTickRequest) {
                        WrapRequest req3311 = new WrapRequest(3311);
                        req3311.writeString(this.mStockVo.getCode());
                        req3311.writeShort(this.mStockVo.getStock3311Vo().getIndex());
                        this.mDynamicReq.addWrapRequest(req3311);
                    }
                    WrapRequest req2942 = WrapUtil.create2942Wrap(this.mStockVo);
                    if (StockChartWrapUtil.need2942Wrap(this.mCurrentContainer, this.mStockVo)) {
                        this.mDynamicReq.addWrapRequest(req2942);
                    } else {
                        WrapRequest minuteDealReq = StockChartWrapUtil.createMinuteDealWrap(this.mCurrentContainer, this.mStockVo);
                        if (minuteDealReq != null) {
                            this.mDynamicReq.addWrapRequest(minuteDealReq);
                        }
                    }
                    if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                        if (StockHelper.isShenSanBan(this.mStockVo.getMarketType())) {
                            WrapRequest req3212 = new WrapRequest(3212);
                            req3212.writeString(this.mStockVo.getCode());
                            req3212.writeShort(this.mStockVo.getSanBanIndex());
                            this.mDynamicReq.addWrapRequest(req3212);
                        }
                    }
                    send3320InRequest(this.mDynamicReq, true);
                    // The extended quote set is added when minute data is still incomplete
                    // (minIndex below minTotalPoint). It is also added for KeChuang after-hours
                    // trading, ChuangYeBan after hours, a lazy load, or a time tick.
                    if (this.mStockVo.getMinIndex() < this.mStockVo.getMinTotalPoint()
                            || (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) && this.mStockVo.getStock3302Vo().isAfterHoursTrading())
                            || isLazy || StockHelper.isChuangYeBanPanHou(this.mStockVo) || isTimeTickRequest) {
                        // Futures outside market type 10 get 2941 here. Market type 9 additionally
                        // gets 2204.
                        if (StockHelper.isFutureStock(this.mStockVo.getType()) && this.mStockVo.getMarketType() != 10) {
                            WrapRequest req2941 = new WrapRequest(2941);
                            req2941.writeString(this.mStockVo.getCode());
                            req2941.writeInt(0);
                            req2941.writeShort(20);
                            this.mDynamicReq.addWrapRequest(req2941);
                            if (marketType == 9) {
                                WrapRequest req2204 = new WrapRequest(2204);
                                req2204.writeString(this.mStockVo.getCode());
                                this.mDynamicReq.addWrapRequest(req2204);
                            }
                        }
                        if (marketType == 15 || marketType == 11 || marketType == 12 || marketType == 1 || marketType == 0 || marketType == 13 || this.mStockVo.getType() == 5 || marketType == 16 || marketType == 19 || marketType == 14 || marketType == 6) {
                            WrapRequest req2204 = new WrapRequest(2204);
                            req2204.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2204);
                            // The level-2 wraps are added when either the regular or the Szy
                            // level-2 limit passes.
                            if (getLevel2Limit(this.mStockVo) || getSzyLevel2Limit(this.mStockVo)) {
                                if (needRequest3305() || isLazy) {
                                    WrapRequest req3305 = new WrapRequest(3305);
                                    req3305.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req3305);
                                }
                                if (needRequest3315(this.mStockVo) || isTimeTickRequest) {
                                    WrapRequest req3315 = new WrapRequest(3315);
                                    req3315.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req3315);
                                }
                                WrapRequest req2917 = new WrapRequest(2917);
                                req2917.writeString(this.mStockVo.getCode());
                                req2917.writeInt(this.mStockVo.getApi2917Data().queueId);
                                this.mDynamicReq.addWrapRequest(req2917);
                                // 2915 is skipped once the per-user "keyboard_ten_speed_name"
                                // preference is true. An absent preference reads as false, so it
                                // is sent by default.
                                if (!PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    WrapRequest req2915 = new WrapRequest(2915);
                                    req2915.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req2915);
                                }
                                // Message 1 is posted only for level-2 users, 3000 ms after this
                                // request is built.
                                this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                            }
                            // Bjs stocks, and ShenSanBan stocks when that support is on, take 3211
                            // in place of 2941. Both use the same start 0 and count 20.
                            if (StockHelper.isBjsStock(this.mStockVo.getCode()) || (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(this.mStockVo.getMarketType()))) {
                                WrapRequest req3211 = new WrapRequest(3211);
                                req3211.writeString(this.mStockVo.getCode());
                                req3211.writeInt(0);
                                req3211.writeShort(20);
                                this.mDynamicReq.addWrapRequest(req3211);
                            } else {
                                WrapRequest req2941 = new WrapRequest(2941);
                                req2941.writeString(this.mStockVo.getCode());
                                req2941.writeInt(0);
                                req2941.writeShort(20);
                                this.mDynamicReq.addWrapRequest(req2941);
                            }
                            if (StockHelper.isHSIndex(this.mStockVo.getCode())) {
                                WrapRequest req2965 = new WrapRequest(2965);
                                req2965.writeString(this.mStockVo.getCode());
                                req2965.writeShort(0);
                                this.mDynamicReq.addWrapRequest(req2965);
                            }
                            WrapRequest req2922 = new WrapRequest(2922);
                            req2922.writeString(this.mStockVo.getCode());
                            req2922.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2922);
                            WrapRequest req2923 = new WrapRequest(2923);
                            req2923.writeString(this.mStockVo.getCode());
                            req2923.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2923);
                            WrapRequest req2924 = new WrapRequest(2924);
                            req2924.writeString(this.mStockVo.getCode());
                            req2924.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2924);
                        } else if (StockHelper.isHKStock(this.mStockVo.getType(), marketType)) {
                            WrapRequest req2204 = new WrapRequest(2204);
                            req2204.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2204);
                            WrapRequest req2941 = new WrapRequest(2941);
                            req2941.writeString(this.mStockVo.getCode());
                            req2941.writeInt(0);
                            req2941.writeShort(20);
                            this.mDynamicReq.addWrapRequest(req2941);
                            // For HK stocks, the 2915 wrap, timer 1 and queue refresh happen only
                            // with level-2 access.
                            if (getLevel2Limit(this.mStockVo)) {
                                if (!PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    WrapRequest req2915 = new WrapRequest(2915);
                                    req2915.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req2915);
                                }
                                this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                                if (this.mCurrentContainer != null) {
                                    this.mCurrentContainer.getMinChartContainer().getmBottomView().getHKQueueView().refresh(this.mStockVo.getCode());
                                }
                            }
                        }
                        if (StockHelper.isIndexOrPlate(this.mStockVo.getType(), marketType)) {
                            request2206Data();
                        }
                        if (StockHelper.isFundStock(this.mStockVo.getType())) {
                            WrapRequest req2994 = new WrapRequest(2994);
                            req2994.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2994);
                        }
                    }
                    // Re-polling is armed only while the fragment is not stopped. The delay is
                    // getTimeMinute() times 1000 ms, so a value of 5 posts message 0 after 5000
                    // ms.
                    if (this.mFmtStatus != FragmentStatus.STOP) {
                        this.mRequestHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeMinute() * 1000);
                    }
                } else if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    // Message 2 is cleared before it is re-posted at the end of this branch, so
                    // only one K-line refresh is ever pending.
                    this.mRequestHandler.removeMessages(2);
                    WrapRequest req2944 = new WrapRequest(2944);
                    if (needRequest3303() || isLazy) {
                        WrapRequest req3303 = new WrapRequest(3303);
                        req3303.writeString(this.mStockVo.getCode());
                        // The write order is code, period byte, start time, count 150, then
                        // ex-rights byte. The receiver reads fields in this order, so it must not
                        // change.
                        req3303.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                        req3303.writeInt(this.mStockVo.getStock3303Vo().getTime());
                        req3303.writeShort(150);
                        int exRights = StockVo.getExRights();
                        // Ex-rights mode maps 1 to 1 and 0 to 2. Every other value maps to 0.
                        req3303.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                        this.mDynamicReq.addWrapRequest(req3303);
                    }
                    if (needRequest3313() || isTimeTickRequest) {
                        WrapRequest req3313 = new WrapRequest(3313);
                        req3313.writeString(this.mStockVo.getCode());
                        req3313.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                        req3313.writeInt(this.mStockVo.getStock3313Vo().getTime());
                        req3313.writeShort(150);
                        int exRights = StockVo.getExRights();
                        req3313.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                        this.mDynamicReq.addWrapRequest(req3313);
                    }
                    req2944.writeString(this.mStockVo.getCode());
                    req2944.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                    req2944.writeInt(0);
                    req2944.writeShort(150);
                    // The trailing ex-rights byte is written only when the container needs
                    // ex-rights. Otherwise the 2944 payload ends after the count.
                    if (this.mCurrentContainer.getKChartContainer().getNeedExRight()) {
                        int exRights = StockVo.getExRights();
                        req2944.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                    }
                    this.mDynamicReq.addWrapRequest(req2944);
                    // 2933 is added only for the day period, with the same start 0 and count 150
                    // as 2944.
                    if (this.mCurrentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                        WrapRequest req2933 = new WrapRequest(2933);
                        req2933.writeString(this.mStockVo.getCode());
                        req2933.writeInt(0);
                        req2933.writeShort(150);
                        this.mDynamicReq.addWrapRequest(req2933);
                    }
                    switch (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue()) {
                        case 7:
                        case 8:
                        case 9:
                            WrapRequest req2958 = new WrapRequest(2958);
                            req2958.writeString(this.mStockVo.getCode());
                            byte b = (byte) 0;
                            // 2958 uses a different mapping from 3303, 3313 and 2944: only
                            // ex-rights 1 writes 1, and everything else, including 0, writes 0.
                            if (StockVo.getExRights() == 1) {
                                b = (byte) 1;
                            }
                            req2958.writeByte(b);
                            this.mDynamicReq.addWrapRequest(req2958);
                            break;
                    }
                    // Same rule as the minute path: message 2 is re-armed only when not stopped,
                    // after getTimeMinute() * 1000 ms.
                    if (this.mFmtStatus != FragmentStatus.STOP) {
                        this.mRequestHandler.sendEmptyMessageDelayed(2, StockController.getInstance().getTimeMinute() * 1000);
                    }
                }
                // The listener is registered before the request is sent, so the response is not
                // dispatched before anyone is listening for it.
                registRequestListener(this.mDynamicReq);
                sendRequest(this.mDynamicReq);
                request2955AttrData();
                request3329();
                if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    KChartDDEView.DDEModel ddeM = this.mCurrentContainer.getKChartContainer().getDDEModel();
                    // The DDE series request runs only for K-line period value 7 and always starts
                    // from index 0. DDX has no case in this switch, so it is never requested here.
                    if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                        switch (ddeM) {
                            case DDY:
                                requestKDDY2919(true);
                                break;
                            case DDZ:
                                requestKDDZ2920(true);
                                break;
                            case SUPL:
                                requestKSupl2928(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
                requestBondCenterData(LoadType.INIT_DATA);
                onStockChartNoop();
                // Volume history and the 2978 and 2915 registrations are skipped for US stocks.
                // They are also skipped for HK stocks unless the user has level-2 access.
                if (!StockHelper.isUSStock(this.mStockVo.getType(), this.mStockVo.getMarketType())
                        && (!StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) || getLevel2Limit(this.mStockVo))) {
                    if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                        requestVolumeHistory(true);
                    }
                    sendRegist2978Request();
                    regist2915Request();
                }
            }
        }
    }

    private void requestKDDX2918(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2918 = new NioRequest();
            this.mReq2918.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2918 = new WrapRequest(2918);
            req2918.writeString(this.mStockVo.getCode());
            // A reset starts the series at 0. Otherwise it resumes from the stock's stored DDX
            // index day.
            if (isReset) {
                req2918.writeInt(0);
            } else {
                req2918.writeInt(this.mStockVo.getKDDXIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDX = this.mStockVo.getKDDX();
            if (kDDX != null) {
                kDataLen = kDDX.length;
            }
            // The count is the gap between the K-line rows and the rows already held for this
            // series, used only when it is between 1 and 149. A null kData, a gap of zero or less,
            // or a gap of 150 or more sends 150. For example, 200 K rows and 120 held rows send
            // 80; 400 and 100 send 150.
            if (kData == null || kData.length - kDataLen <= 0 || kData.length - kDataLen >= 150) {
                req2918.writeShort(150);
            } else {
                req2918.writeShort(kData.length - kDataLen);
            }
            this.mReq2918.addWrapRequest(req2918);
            registRequestListener(this.mReq2918);
            sendRequest(this.mReq2918);
        }
    }

    private void requestKDDY2919(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2919 = new NioRequest();
            this.mReq2919.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2919 = new WrapRequest(2919);
            req2919.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2919.writeInt(0);
            } else {
                req2919.writeInt(this.mStockVo.getKDDYIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDY = this.mStockVo.getKDDY();
            if (kDDY != null) {
                kDataLen = kDDY.length;
            }
            // Unlike 2918, this count has no upper cap. A positive gap is sent as is, so 400 K
            // rows and 100 held rows send 300. Only a null kData or a gap of zero or less falls
            // back to 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2919.writeShort(150);
            } else {
                req2919.writeShort(kData.length - kDataLen);
            }
            this.mReq2919.addWrapRequest(req2919);
            registRequestListener(this.mReq2919);
            sendRequest(this.mReq2919);
        }
    }

    private void requestKDDZ2920(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2920 = new NioRequest();
            this.mReq2920.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2920 = new WrapRequest(2920);
            req2920.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2920.writeInt(0);
            } else {
                req2920.writeInt(this.mStockVo.getKDDZIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDZ = this.mStockVo.getKDDZ();
            if (kDDZ != null) {
                kDataLen = kDDZ.length;
            }
            // Same rule as 2919: a positive gap is sent uncapped, and otherwise the count is 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2920.writeShort(150);
            } else {
                req2920.writeShort(kData.length - kDataLen);
            }
            this.mReq2920.addWrapRequest(req2920);
            registRequestListener(this.mReq2920);
            sendRequest(this.mReq2920);
        }
    }

    private void requestKSupl2928(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2928 = new NioRequest();
            this.mReq2928.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2928 = new WrapRequest(2928);
            req2928.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2928.writeInt(0);
            } else {
                req2928.writeInt(this.mStockVo.getKSuplIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] temp = this.mStockVo.getKSupl();
            if (temp != null) {
                kDataLen = temp.length;
            }
            // Same rule as 2919: a positive gap is sent uncapped, and otherwise the count is 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2928.writeShort(150);
            } else {
                req2928.writeShort(kData.length - kDataLen);
            }
            this.mReq2928.addWrapRequest(req2928);
            registRequestListener(this.mReq2928);
            sendRequest(this.mReq2928);
        }
    }

	private NioRequest mPlateLinkageReq;

	private int tmpExRight;

	private NioRequest mReqExtend;

	public List<SelfStock> selfStocks;
	private int nowPeriodValue;
	private String ohlChatType;

	private boolean isKlineDeal = true;


	public static enum StockType {
		INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD
	}

	private void requestKlineData() {
		if (!isAdded()) {
			return;
		}
		// With no quote items yet, the quote detail is fetched first. Its callback stores the
		// items and calls back into this method when the K-line chart is shown.
		if (mList == null || mList.size() == 0) {
			requestSzyMinChart();
			return;
		}
		// isKlineDeal marks a K-line request in flight. While one is pending, a period change is
		// retried every 100 ms until the reply clears the flag. A call for the same period just
		// returns.
		if (!isKlineDeal) {
			if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() != nowPeriodValue) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestKlineData();
					}
				}, 100);
			}
			return;
		} else {
			isKlineDeal = false;
		}
		// The period is captured here so the callback can drop a reply for a period no longer on
		// screen.
		nowPeriodValue = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
		// Period 6 and any unlisted value fall back to "dayk".
		switch (nowPeriodValue) {
		case 1:
			ohlChatType = "m1";
			break;
		case 2:
			ohlChatType = "m5";
			break;
		case 3:
			ohlChatType = "m15";
			break;
		case 4:
			ohlChatType = "m30";
			break;
		case 5:
			ohlChatType = "m60";
			break;
		case 7:
			ohlChatType = "dayk";
			break;
		case 8:
			ohlChatType = "weekk";
			break;
		case 9:
			ohlChatType = "monthk";
			break;
		default:
			ohlChatType = "dayk";
			break;
		}
		// Defaults to 2. It is overridden only while the ex-right button is visible and
		// StockVo.getExRights() returns exactly 1 or 0.
		tmpExRight = 2;
		if (mCurrentContainer.getKChartContainer().getExRightBtnVisibility()) {
			int exRights = StockVo.getExRights();
			if (exRights == 1) {
				tmpExRight = 1;
			} else if (exRights == 0){
				tmpExRight = 0;
			}
		}

		String key = "requestKlineData: ohlChatType:" + ohlChatType
				+ " tmpExRight:" + tmpExRight;

		OHLCRequestV2 request = new OHLCRequestV2();
		request.send(mList.get(0), ohlChatType, tmpExRight, null, new IResponseInfoCallback<OHLCResponse>() {
			@Override
			public void exception(final ErrorInfo errorInfo) {
				// The flag is cleared on failure too, or no later K-line request could ever be
				// sent.
				isKlineDeal = true;
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(OHLCResponse response) {
				isKlineDeal = true;
				// The flag is already cleared, so a stale reply only unblocks the next request and
				// draws nothing.
				if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() != nowPeriodValue) {
					return;
				}
				CopyOnWriteArrayList<OHLCItem> historyItems = response.historyItems;
				// Only the newest 150 bars are kept. For example, 400 items keep indexes 250 to
				// 399. A null or shorter list is passed on unchanged.
				if(historyItems != null && historyItems.size()>150){
					final CopyOnWriteArrayList<OHLCItem> item = new CopyOnWriteArrayList<>();
					for(int i=historyItems.size()-150;i<historyItems.size();i++){
						item.add(historyItems.get(i));
					}
					dealKline2944Data(item);
				}else{
					dealKline2944Data(historyItems);
				}
				sendPublicKlineRequest();

			}
		});

		// Any pending message 8 is removed first, so at most one 3-second refresh is queued.
		// Nothing is rescheduled once the fragment is STOP.
		mRequestHandler.removeMessages(8);
		if (mFmtStatus != FragmentStatus.STOP) {
			mRequestHandler.sendEmptyMessageDelayed(8, 3000);
		}
	}

	private void requestPlateLinkage() {
		if (mStockVo == null) {
			return;
		}
		WrapRequest req = new WrapRequest(0x0B9D);
		req.writeShort(2);
		req.writeString(mStockVo.getCode());
		mPlateLinkageReq = new NioRequest(req);
		mPlateLinkageReq.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(mPlateLinkageReq);
	}

	private void requestSzyMinChart() {
		if (!isAdded()) {
			return;
		}
		String key = "requestSzyMinChart" + System.currentTimeMillis();
		QuoteDetailRequest quoteDetailRequest = new QuoteDetailRequest();
		quoteDetailRequest.send(
				Functions.getSzyCode(mStockVo.getCode()),
				new IResponseInfoCallback<QuoteResponse>() {
					@Override
					public void exception(final ErrorInfo errorInfo) {
						Toast.makeText(getActivity(),
									errorInfo.getErr_code()+errorInfo.getMessage(),
									Toast.LENGTH_LONG).show();
					}

					@Override
					public void callback(QuoteResponse response) {
						String key = "requestSzyMinChart callback: " + System.currentTimeMillis();
						StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
						// The first reply in K-line mode only fills mList and starts the K-line
						// request. It skips the stock-id check and header update below.
						if (switchType == StockChartContainer.SwitchType.KLINE_CHART && mList == null) {
							mList = response.quoteItems;
							requestKlineData();
							return;
						}

						mList = response.quoteItems;
						if (mList == null || mList.size() == 0) {
							return;
						}
						// The reply is dropped when it belongs to a different stock than the one
						// now shown.
						if (!mList.get(0).id.equals(Functions.getSzyCode(mStockVo.getCode()))) {
							return;
						}
						dealStockHeader(mList);
						// In K-line mode only the header is refreshed. The five/ten-level and
						// order-queue data are not dispatched.
						if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
							return;
						}

						// baseData stays 0 when the previous close is empty or not positive.
						// Otherwise it is the close times getEnlargeLength(), truncated by
						// intValue(). With a multiple of 100, "10.25" gives 1025.
						int baseData = 0;
						if (!TextUtils.isEmpty(mList.get(0).preClosePrice)
								&& Functions.parseFloat(mList.get(0).preClosePrice) > 0) {
							baseData = Functions.multiply(mList.get(0).preClosePrice,
									getEnlargeLength()).intValue();
						}
						ArrayList<String> buyprice = mList.get(0).buyPrices;
						ArrayList<String> buyvolume = mList.get(0).buyVolumes;
						ArrayList<String> sellprice = mList.get(0).sellPrices;
						ArrayList<String> sellvolume = mList.get(0).sellVolumes;
						dealFiveTenData(baseData, buyprice, sellprice, buyvolume, sellvolume);

						ArrayList<OrderQuantityItem> orderBuyList = response.OrderQuantityBuyList;
						ArrayList<OrderQuantityItem> orderSellList = response.OrderQuantitySellList;
						String buyPrice = mList.get(0).buyPrice;
						String sellPrice = mList.get(0).sellPrice;
						String buyVolume = mList.get(0).buyVolume;
						String sellVolume = mList.get(0).sellVolume;
						dealBuySellList(orderBuyList, orderSellList, buyPrice, sellPrice, buyVolume, sellVolume);
						// mAddPushComplete is a one-shot. The push subscription and the 3301
						// dispatch run once per time the flag is set.
						if (mAddPushComplete) {
							mAddPushComplete = false;
							subscribeSzyMinChartData();
							if (needRequest3301()
									|| (StockChartFragment.request && StockHelper.isChuangYeBan(mStockVo))) {
								sendSzy3301(mList.get(0));
							}
						}
					}
				});
	}

	private void requetExternDataAfter2939(boolean isKeChuang, boolean isKeChuangRefresh) {
		// Nothing is requested until the 2939 data is present.
		if (mStockVo == null || mStockVo.getmData2939() == null) {
			return;
		}
		mReqExtend = new NioRequest();
		mReqExtend.setWhatThis("mReqExtend");
		// For KeChuang requests, addKeChuangWrap replaces the 3304/3314 requests.
		if (!isKeChuang && !isKeChuangRefresh) {
			if (needRequest3304()) {
				WrapRequest wrapRequest = new WrapRequest(3304);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
			if (needRequest3314()) {
				WrapRequest wrapRequest = new WrapRequest(3314);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
		} else {
			addKeChuangWrap(mReqExtend);
		}
		StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
		// The per-type extras below are added only for the minute chart and the two bond views.
		// The 3216/3217 pair further down is added for any view.
		if (switchType == StockChartContainer.SwitchType.MIN_CHART
				|| switchType == StockChartContainer.SwitchType.BOND_DEAL
				|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
			// The branches are exclusive and the first match wins. The Hu/Shen stock test
			// therefore takes precedence over the index and code-specific cases.
			if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
				WrapRequest wrapRequest = new WrapRequest(2976);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeInt(-1);
				wrapRequest.writeShort(4);
				wrapRequest.writeInt(ShortThreadManager.getInstance().getRequestType(true));
				mReqExtend.addWrapRequest(wrapRequest);

				addSelfStock3205Requests();

				wrapRequest = new WrapRequest(2931);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeShort(mStockVo.getApi2931().position);
				wrapRequest.writeShort(1000);
				mReqExtend.addWrapRequest(wrapRequest);

				wrapRequest = new WrapRequest(2930);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);

				wrapRequest = new WrapRequest(2973);
				wrapRequest.writeShort(4);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (DzhConstCustom.isSupportNorthernSyndromeFifty() && "BJ899050".equals(mStockVo.getCode())) {
				WrapRequest wrapRequest = new WrapRequest(3408);
				wrapRequest.writeInt(0);
				wrapRequest.writeLong(15L);
				wrapRequest.writeInt(0);
				wrapRequest.writeInt(20);
				wrapRequest.writeByte(2);
				wrapRequest.writeByte(0);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isDPIndex(mStockVo.getCode())) {
				// Both 2955 result lists are emptied before the four 2955 requests are queued.
				mStockVo.getHsIndex2955Data().clear();
				mStockVo.getPlate2955Data().clear();
				add2955Request(105, 0);
				add2955Request(105, 1);
				add2955Request(0, 0);
				add2955Request(0, 1);

				addSelfStock3205Requests();

				request2929Data();
			} else if (mStockVo.getType() == 0 && mStockVo.getMarketType() == 4) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(4095);
				wrapRequest.writeShort(34841);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isUSIndex(mStockVo.getType(), mStockVo.getCode())
					|| StockHelper.isHKIndex(mStockVo.getType(), mStockVo.getCode())) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				String code = mStockVo.getCode();
				// Codes not listed below keep 208, the same id as IXSPX.
				int indexId = 208;
				if (code.equals("IXDJIA")) {
					indexId = 2300;
				} else if (code.equals("IXSPX")) {
					indexId = 208;
				} else if (code.equals("IXNDX")) {
					indexId = 210;
				} else if (code.equals("HKHSI")) {
					indexId = 2000;
				} else if (code.equals("HKHSCEI")) {
					indexId = 2001;
				}
				wrapRequest.writeShort(indexId);
				wrapRequest.writeShort(34841);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(10);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (mStockVo.getCode().equals("SH000016")) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(56);
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (mStockVo.getCode().equals("SZ399300")
					|| mStockVo.getCode().equals("SH000300")) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(26);
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isSanBanIndex(mStockVo)) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(JsonRequestUtils.getInstance().getSanbanIndexId(mStockVo.getCode()));
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
			if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
				WrapRequest wrapRequest = new WrapRequest(3214);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(50);
				wrapRequest.writeByte(0);
				wrapRequest.writeByte(1);
				mReqExtend.addWrapRequest(wrapRequest);
			}
		}
		if (StockHelper.isCDR(mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(mStockVo)) {
			WrapRequest wrapRequest = new WrapRequest(3216);
			wrapRequest.writeString(mStockVo.getCode());
			mReqExtend.addWrapRequest(wrapRequest);
			wrapRequest = new WrapRequest(3217);
			wrapRequest.writeString(mStockVo.getCode());
			mReqExtend.addWrapRequest(wrapRequest);
		}
		// The request is registered and sent only if at least one wrap was added. Otherwise
		// nothing goes out.
		if (mReqExtend.getWrapRequestList().size() > 0) {
			registRequestListener(mReqExtend);
			sendRequest(mReqExtend);
		}
	}

	// Adds the two 3205 requests: market-wide (type 3) and the user's self-selected stocks (type 0)
	private void addSelfStock3205Requests() {
		// These requests are appended to mReqExtend, so it must already be created.
		WrapRequest wrapRequest = new WrapRequest(3205);
		wrapRequest.writeByte(3);
		wrapRequest.writeInt(-1);
		wrapRequest.writeShort(4);
		wrapRequest.writeInt(
				ShortThreadManager.getInstance().getRequestType(true));
		mReqExtend.addWrapRequest(wrapRequest);

		selfStocks = SelfSelectedStockManager.getInstance()
				.getSelfStockVector();
		// The code list is rebuilt on every call and holds only entries whose type is 1.
		selfStockCodes.clear();
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1) {
				selfStockCodes.add(selfStocks.get(i)
						.getStockCode());
			}
		}
		wrapRequest = new WrapRequest(3205);
		wrapRequest.writeByte(0);
		wrapRequest.writeInt(-1);
		wrapRequest.writeShort(4);
		wrapRequest.writeInt(
				ShortThreadManager.getInstance().getRequestType(true));
		wrapRequest.writeVector(selfStockCodes);
		mReqExtend.addWrapRequest(wrapRequest);
	}

	/**
	 * Appends one 2955 request to mReqExtend, so mReqExtend must already be created. The
	 * dapan-index branch calls this four times with plate ids 105 and 0, each with sort order 0
	 * and 1.
	 */
	private void add2955Request(int plateId, int sortOrder) {
		WrapRequest wrapRequest = new WrapRequest(2955);
		wrapRequest.writeShort(plateId);
		wrapRequest.writeShort(37904);
		wrapRequest.writeByte(17);
		wrapRequest.writeByte(sortOrder);
		wrapRequest.writeShort(0);
		wrapRequest.writeShort(3);
		mReqExtend.addWrapRequest(wrapRequest);
	}

	private void resetStockType(boolean refresh) {
		StockType stockType = StockChartUtility.getStockType(mStockVo);
		// The container receives the StockVo before its stock type is set. The bottom widget then
		// updates its buttons from that state.
		mCurrentContainer.setStockVo(mStockVo);
		mCurrentContainer.setStockType(stockType, refresh);
		mDpIndexWidget.updateButtonsByStockType();
	}

	// Adds the 3320 request when KChartParamManager says it is needed
	private void send3320InRequest(NioRequest mReqExtend, boolean nowDeal) {
		MinChartContainer pager = mCurrentContainer.getMinChartContainer();
		// The before-trade view is refreshed only when a minute-chart container exists and the
		// minute chart is the current view.
		if (pager != null
				&& mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
			pager.updateBoforeTradeViewAccordingToStockType();
		}
		Stock3320Vo vo = mStockVo.getStock3320Vo();
		if(KChartParamManager.getInstance().needRequest(mStockVo, nowDeal)){
			mReqExtend.addWrapRequest(vo.getWrapRequest());
		}
	}

    private NioRequest debtReq;

    private ListView mNameListView;

    /** Runs the SDK pushes (which arrive on the SDK's threads) on the main thread. */
    private final Handler mPushHandler = new Handler(Looper.getMainLooper());

    /** True when a push for {@code id} belongs to the stock now shown. */
    private boolean isCurrentSzyCode(String id) {
        return id != null && mStockVo != null && id.equals(Functions.getSzyCode(mStockVo.getCode()));
    }

    /**
     * Quote-detail push of the SDK (subscribed in sendQuoteDetail): the new quote of the stock
     * shown updates the header and, outside the K-line view, the five/ten levels and the order
     * queues, the same way the first QuoteDetailRequest reply does.
     */
    private final com.drateto.core.network.NetworkManager.IPush mQuoteDetailPush =
            new com.drateto.core.network.NetworkManager.IPush() {
        @Override
        public void push(final QuoteItem quote, final ArrayList<OrderQuantityItem> buy,
                         final ArrayList<OrderQuantityItem> sell) {
            if (quote == null) {
                return;
            }
            mPushHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || !isCurrentSzyCode(quote.id)) {
                        return;
                    }
                    ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
                    quotes.add(quote);
                    mList = quotes;
                    dealStockHeader(quotes);
                    if (mCurrentContainer != null
                            && mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                        return;
                    }
                    int baseData = 0;
                    if (!TextUtils.isEmpty(quote.preClosePrice) && Functions.parseFloat(quote.preClosePrice) > 0) {
                        baseData = Functions.multiply(quote.preClosePrice, getEnlargeLength()).intValue();
                    }
                    dealFiveTenData(baseData, quote.buyPrices, quote.sellPrices, quote.buyVolumes, quote.sellVolumes);
                    dealBuySellList(buy, sell, quote.buyPrice, quote.sellPrice, quote.buyVolume, quote.sellVolume);
                }
            });
        }
    };

    /**
     * Tick push (added after the first L2 tick reply): the latest trades of the stock shown go to
     * the deal list like the first reply (deal2941Data).
     */
    private final AbstractTickPush mTickPush = new AbstractTickPush() {
        @Override
        public void pushTick(final String code, final com.drateto.core.bean.TickData data) {
            if (data == null || data.tickItems == null || data.tickItems.isEmpty()) {
                return;
            }
            mPushHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isCurrentSzyCode(code != null ? code : data.code)) {
                        dispatch2941Data(StockChartFragment.this, data.tickItems);
                    }
                }
            });
        }
    };

    /**
     * Minute-line push (sendSzy2942): the whole day's line of the stock shown replaces the
     * minute data (dealMinData with the day's point count).
     */
    private final com.drateto.core.listener.LinePush mLinePush = new com.drateto.core.listener.LinePush() {
        @Override
        public void pushLine(final com.drateto.core.response.ChartResponse response, String chartType,
                             final String code) {
            if (response == null || response.historyItems == null) {
                return;
            }
            mPushHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && isCurrentSzyCode(code)) {
                        invokeDealMinData(StockChartFragment.this, response.historyItems, response.totalTimes);
                    }
                }
            });
        }
    };

    /**
     * Names of the stocks the chart pages through (landscape list beside the chart): the one
     * shown is in the selected colour.
     */
    private final BaseAdapter mStockListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mStkController.getStockVos() == null ? 0 : mStkController.getStockVos().size();
        }

        @Override
        public Object getItem(int position) {
            return mStkController.getStockVos().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            if (convertView instanceof TextView) {
                text = (TextView) convertView;
            } else {
                text = new TextView(parent.getContext());
                int pad = getResources().getDimensionPixelOffset(R.dimen.dip10);
                text.setPadding(pad, pad, pad, pad);
                text.setSingleLine(true);
                text.setGravity(Gravity.CENTER);
            }
            StockVo vo = (StockVo) getItem(position);
            String name = vo == null ? "" : vo.getName();
            text.setText(TextUtils.isEmpty(name) && vo != null ? vo.getCode() : name);
            text.setTextColor(position == mCurrentPage ? mNameListSelectedColor : mPopWindowTextColor);
            return text;
        }
    };

    /**
     * Builds one batched NioRequest for the current stock and sends it. Its contents depend on
     * whether the container shows the minute chart or the K-line. The mDynamicReq field is
     * replaced on every call. z forces the incremental 3311/3313 sub-requests.
     */
    private void sendBaseRequest(boolean z) {
        int i;
        this.mDynamicReq = new NioRequest();
        this.mDynamicReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        this.mDynamicReq.setWhatThis("动态数据");
        NioRequest nioRequest = this.mDynamicReq;
        StockVo stockVo = this.mStockVo;
        addKeChuangWrap(nioRequest, false, StockHelper.isChuangYeBan(stockVo));
        WrapRequest wrapRequest = new WrapRequest(2940);
        wrapRequest.writeString(this.mStockVo.getCode());
        this.mDynamicReq.addWrapRequest(wrapRequest);
        this.mDynamicReq.setExtraData(this.isPushRefrush);
        // CDR and GDR stocks get both the 3216 and 3214 sub-requests, each checked by the same
        // condition.
        if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
            WrapRequest wrapRequest2 = new WrapRequest(3216);
            wrapRequest2.writeString(this.mStockVo.getCode());
            this.mDynamicReq.addWrapRequest(wrapRequest2);
        }
        if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
            WrapRequest wrapRequest3 = new WrapRequest(3214);
            wrapRequest3.writeString(this.mStockVo.getCode());
            wrapRequest3.writeShort(0);
            wrapRequest3.writeShort(50);
            wrapRequest3.writeByte(0);
            wrapRequest3.writeByte(1);
            this.mDynamicReq.addWrapRequest(wrapRequest3);
        }
        StockChartContainer.SwitchType switchType = this.mCurrentContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // Clears pending messages 0 and 1 before this pass schedules them again, so repeated
            // calls do not stack refresh timers.
            this.mRequestHandler.removeMessages(0);
            this.mRequestHandler.removeMessages(1);
            this.mCurrentContainer.updatePlateAbnormalChangeDate();
            // z forces 3311 into the batch even when needRequest3311 says it is not needed.
            if (needRequest3311(this.mStockVo) || z) {
                WrapRequest wrapRequest4 = new WrapRequest(3311);
                wrapRequest4.writeString(this.mStockVo.getCode());
                wrapRequest4.writeShort(this.mStockVo.getStock3311Vo().getIndex());
                this.mDynamicReq.addWrapRequest(wrapRequest4);
            }
            WrapRequest wrapRequest5 = new WrapRequest(2942);
            wrapRequest5.writeString(this.mStockVo.getCode());
            wrapRequest5.writeShort(0);
            this.mDynamicReq.addWrapRequest(wrapRequest5);
            send3320InRequest(this.mDynamicReq, true);
            // The minute sub-requests run only while points are still missing (minIndex <
            // minTotalPoint) or for an after-hours KeChuang stock. Otherwise the level-2 path runs
            // instead.
            if (this.mStockVo.getMinIndex() < this.mStockVo.getMinTotalPoint() || (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) && this.mStockVo.getStock3302Vo().isAfterHoursTrading())) {
                int marketType = this.mStockVo.getMarketType();
                if (marketType == 11 || marketType == 12 || marketType == 14 || marketType == 1 || marketType == 0 || marketType == 13 || this.mStockVo.getType() == 5 || marketType == 16 || StockHelper.isSgt(this.mStockVo.getCode())) {
                    WrapRequest wrapRequest6 = new WrapRequest(2957);
                    wrapRequest6.writeString(this.mStockVo.getCode());
                    wrapRequest6.writeInt(0);
                    this.mDynamicReq.addWrapRequest(wrapRequest6);
                    WrapRequest wrapRequest7 = new WrapRequest(2204);
                    wrapRequest7.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(wrapRequest7);
                    if (needRequest3315(this.mStockVo)) {
                        WrapRequest wrapRequest8 = new WrapRequest(3315);
                        wrapRequest8.writeString(this.mStockVo.getCode());
                        this.mDynamicReq.addWrapRequest(wrapRequest8);
                    }
                    WrapRequest wrapRequest9 = new WrapRequest(2915);
                    wrapRequest9.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(wrapRequest9);
                    WrapRequest wrapRequest10 = new WrapRequest(2917);
                    wrapRequest10.writeString(this.mStockVo.getCode());
                    wrapRequest10.writeInt(this.mStockVo.getApi2917Data().queueId);
                    this.mDynamicReq.addWrapRequest(wrapRequest10);
                    // Schedules message 1 three seconds after building, alongside the 2917
                    // sub-request.
                    this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                    WrapRequest wrapRequest11 = new WrapRequest(2941);
                    wrapRequest11.writeString(this.mStockVo.getCode());
                    wrapRequest11.writeInt(0);
                    wrapRequest11.writeShort(20);
                    this.mDynamicReq.addWrapRequest(wrapRequest11);
                }
            } else {
                requestLevel2Data();
            }
            if (this.mFmtStatus != FragmentStatus.STOP) {
                // The minute refresh is re-armed only while the fragment is not stopped.
                // getTimeMinute() is in seconds, so 5 becomes 5000 ms.
                this.mRequestHandler.sendEmptyMessageDelayed(0, ((long) (StockController.getInstance().getTimeMinute() * 1000)));
            }
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.mRequestHandler.removeMessages(2);
            WrapRequest wrapRequest12 = new WrapRequest(2944);
            // z likewise forces 3313, which carries the last stored time and a count of 150.
            if (needRequest3313() || z) {
                WrapRequest wrapRequest13 = new WrapRequest(3313);
                wrapRequest13.writeString(this.mStockVo.getCode());
                wrapRequest13.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                wrapRequest13.writeInt(this.mStockVo.getStock3313Vo().getTime());
                wrapRequest13.writeShort(150);
                // Maps the stored ex-rights setting to the byte sent: 1 stays 1, 0 becomes 2, and
                // any other value becomes 0. For example, getExRights() == 0 writes 2.
                int exRights = StockVo.getExRights();
                if (exRights == 1) {
                    i = 1;
                } else {
                    i = exRights == 0 ? 2 : 0;
                }
                wrapRequest13.writeByte(i);
                this.mDynamicReq.addWrapRequest(wrapRequest13);
            }
            wrapRequest12.writeString(this.mStockVo.getCode());
            wrapRequest12.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
            wrapRequest12.writeInt(0);
            wrapRequest12.writeShort(150);
            // Uses the same ex-rights mapping as above, but the byte is only appended when the
            // ex-right button is visible, so the 2944 payload is one byte shorter otherwise.
            if (this.mCurrentContainer.getKChartContainer().getExRightBtnVisibility()) {
                int exRights2 = StockVo.getExRights();
                wrapRequest12.writeByte(exRights2 == 1 ? 1 : exRights2 == 0 ? 2 : 0);
            }
            this.mDynamicReq.addWrapRequest(wrapRequest12);
            if (this.mFmtStatus != FragmentStatus.STOP) {
                // The K-line refresh uses the same rule as the minute refresh, with getTimeKline()
                // seconds converted to milliseconds.
                this.mRequestHandler.sendEmptyMessageDelayed(2, ((long) (StockController.getInstance().getTimeKline() * 1000)));
            }
        }
        // The listener is registered before the send so that the response to this batch is
        // handled.
        registRequestListener(this.mDynamicReq);
        sendRequest(this.mDynamicReq);
        // These follow-up requests go out separately, after the main batch has been sent.
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            request2955AttrData();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            sendRequest2933();
            sendPublicKlineRequest();
        }
        // HK and US stocks never send the 2978 registration.
        if (!StockHelper.isHKOrUSStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
            sendRegist2978Request();
        }
    }

    private void sendLocal2942() {
        this.mDynamicReq = new NioRequest();
        this.mDynamicReq.setExtraData(false);
        WrapRequest create2942Wrap = WrapUtil.create2942Wrap(this.mStockVo);
        this.mDynamicReq.addWrapRequest(create2942Wrap);
        registRequestListener(this.mDynamicReq);
        sendRequest(this.mDynamicReq);
    }

    private void sendNationDebtRequest() {
        if (this.mStockVo != null) {
            if (StockHelper.isDebtRepoStock(this.mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                // Only the last six characters of the code are sent, so "SH123456" becomes
                // "123456". A code shorter than six characters throws
                // StringIndexOutOfBoundsException.
                String substring = this.mStockVo.getCode().substring(this.mStockVo.getCode().length() - 6);
                // The vector is cleared first so that it holds exactly one code per request.
                this.debtCode.clear();
                this.debtCode.add(substring);
                WrapRequest wrapRequest = new WrapRequest(2990);
                wrapRequest.writeShort(107);
                wrapRequest.writeInt(12582912);
                wrapRequest.writeVector(this.debtCode);
                this.debtReq = new NioRequest(wrapRequest);
                registRequestListener(this.debtReq);
                sendRequest(this.debtReq, false);
            }
        }
    }

    /**
     * Refreshes the public data in one batch. Here 2922, 2923 and 2924 are written with 0, whereas
     * sendSzPublicRequest writes getMinIndex(). The 2931 count is 1000 here, against 30 there.
     */
    private void sendPublicRequest() {
        this.mRefreshRequest = new NioRequest();
        this.mRefreshRequest.setExtraData(this.isPushRefrush);
        WrapRequest wrapRequest = new WrapRequest(2931);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeShort(this.mStockVo.getApi2931().position);
        wrapRequest.writeShort(1000);
        this.mRefreshRequest.addWrapRequest(wrapRequest);
        WrapRequest wrapRequest2 = new WrapRequest(2930);
        wrapRequest2.writeString(this.mStockVo.getCode());
        this.mRefreshRequest.addWrapRequest(wrapRequest2);
        WrapRequest wrapRequest3 = new WrapRequest(2922);
        wrapRequest3.writeString(this.mStockVo.getCode());
        wrapRequest3.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest3);
        WrapRequest wrapRequest4 = new WrapRequest(2923);
        wrapRequest4.writeString(this.mStockVo.getCode());
        wrapRequest4.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest4);
        WrapRequest wrapRequest5 = new WrapRequest(2924);
        wrapRequest5.writeString(this.mStockVo.getCode());
        wrapRequest5.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest5);
        WrapRequest wrapRequest6 = new WrapRequest(2973);
        wrapRequest6.writeShort(4);
        wrapRequest6.writeString(this.mStockVo.getCode());
        this.mRefreshRequest.addWrapRequest(wrapRequest6);
        send3320InRequest(this.mRefreshRequest, true);
        // 2955 and 3329 go out as their own requests, so they can arrive before or after this
        // batch.
        request2955AttrData();
        registRequestListener(this.mRefreshRequest);
        request3329();
        sendRequest(this.mRefreshRequest);
    }

    private void sendQuoteDetail() {
        com.drateto.core.network.NetworkManager.getInstance().addIPush(this.mQuoteDetailPush);
        TCPManager.getInstance().subscribe(Functions.getSzyCode(this.mStockVo.getCode()));
    }

    private void sendRequest2933() {
        NioRequest nioRequest = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(2933);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeInt(0);
        wrapRequest.writeShort(150);
        nioRequest.addWrapRequest(wrapRequest);
        registRequestListener(nioRequest);
        sendRequest(nioRequest);
    }

    private void sendSzPublicRequest() {
        this.extraRequest3 = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(2931);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeShort(this.mStockVo.getApi2931().position);
        wrapRequest.writeShort(30);
        this.extraRequest3.addWrapRequest(wrapRequest);
        WrapRequest wrapRequest2 = new WrapRequest(2930);
        wrapRequest2.writeString(this.mStockVo.getCode());
        this.extraRequest3.addWrapRequest(wrapRequest2);
        WrapRequest wrapRequest3 = new WrapRequest(2973);
        wrapRequest3.writeShort(4);
        wrapRequest3.writeString(this.mStockVo.getCode());
        this.extraRequest3.addWrapRequest(wrapRequest3);
        WrapRequest wrapRequest4 = new WrapRequest(2922);
        wrapRequest4.writeString(this.mStockVo.getCode());
        wrapRequest4.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest4);
        WrapRequest wrapRequest5 = new WrapRequest(2923);
        wrapRequest5.writeString(this.mStockVo.getCode());
        wrapRequest5.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest5);
        WrapRequest wrapRequest6 = new WrapRequest(2924);
        wrapRequest6.writeString(this.mStockVo.getCode());
        wrapRequest6.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest6);
        request2955AttrData();
        registRequestListener(this.extraRequest3);
        sendRequest(this.extraRequest3);
    }

    private void sendSzy2941(String str) {
        // An info level of exactly "1" selects the plain tick request; any other level, including
        // null, uses L2TickRequestV2. Both branches handle the result the same way.
        if (TextUtils.equals(SseSdk.permission().getInfoLevel(), "1")) {
            new TickRequest().send(Functions.getSzyCode(this.mStockVo.getCode()), "0,20,-1", str, new IResponseInfoCallback<TickResponse>() {
                @Override
                public void callback(TickResponse tickResponse) {
                    List<TickItem> list = tickResponse.tickItems;
                    // Dispatch and tick subscription happen only for a non-empty result. An empty
                    // result or an exception leaves ticks unsubscribed, with no retry.
                    if (list != null && !list.isEmpty()) {
                        StockChartFragment.dispatch2941Data(StockChartFragment.this, list);
                        com.drateto.core.network.NetworkManager.getInstance().addIPush(StockChartFragment.accessTickPush(StockChartFragment.this));
                        // subscribeTick takes the first quote item, so the quote list must be
                        // non-empty by the time the response arrives.
                        TCPManager.getInstance().subscribeTick((QuoteItem) StockChartFragment.getList(StockChartFragment.this).get(0));
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                }
            });
            return;
        }
        new L2TickRequestV2().send(Functions.getSzyCode(this.mStockVo.getCode()), "0,20,-1", str, new IResponseInfoCallback<L2TickResponseV2>() {
            @Override
            public void callback(L2TickResponseV2 l2TickResponseV2) {
                List<TickItem> list = l2TickResponseV2.tickItems;
                if (list != null && !list.isEmpty()) {
                    StockChartFragment.dispatch2941Data(StockChartFragment.this, list);
                    com.drateto.core.network.NetworkManager.getInstance().addIPush(StockChartFragment.accessTickPush(StockChartFragment.this));
                    TCPManager.getInstance().subscribeTick((QuoteItem) StockChartFragment.getList(StockChartFragment.this).get(0));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * The argument is not read. The first element of mList is subscribed, so mList must be
     * non-empty.
     */
    private void sendSzy2942(ArrayList<QuoteItem> arrayList) {
        com.drateto.core.network.NetworkManager.getInstance().addIPush(this.mLinePush);
        TCPManager.getInstance().subScribeLines(this.mList.get(0), "ChartTypeOneDay");
    }

    private void sendSzy3301(QuoteItem quoteItem) {
        new AfterHoursChartRequest().send(quoteItem, new IResponseInfoCallback<AfterHoursChartResponse>() {
            @Override
            public void callback(AfterHoursChartResponse afterHoursChartResponse) {
                CopyOnWriteArrayList<OHLCItem> copyOnWriteArrayList = afterHoursChartResponse.historyItems;
                // An empty or failed response leaves the after-hours totals unchanged.
                if (copyOnWriteArrayList != null && !copyOnWriteArrayList.isEmpty()) {
                    // shortValue() drops any fraction and keeps only the low 16 bits, so a trade
                    // count above 32767 wraps around. The total and the KeChuang points are
                    // updated before the items are handed on.
                    StockChartFragment.accessStockVo(StockChartFragment.this).getStock3302Vo().setTotal(new BigDecimal(afterHoursChartResponse.tradeTimes).shortValue());
                    StockChartFragment.accessStockVo(StockChartFragment.this).setKeChuangPoint();
                    StockChartFragment.callDeal3301Data(StockChartFragment.this, copyOnWriteArrayList);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
            }
        });
    }

    private void showStockNameList() {
        // Portrait always hides the list, while landscape toggles it. setmExistList receives 0
        // for portrait, 1 when hiding and 2 when showing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mNameListView.setVisibility(View.GONE);
            this.mStockLandTitle.setmExistList(0);
        } else if (this.mNameListView.getVisibility() == View.VISIBLE) {
            this.mNameListView.setVisibility(View.GONE);
            this.mStockLandTitle.setmExistList(1);
        } else {
            // The adapter is refreshed before the list becomes visible, and the list is then
            // scrolled to the current page.
            this.mStockListAdapter.notifyDataSetChanged();
            this.mNameListView.setVisibility(View.VISIBLE);
            this.mNameListView.setSelection(this.mCurrentPage);
            this.mStockLandTitle.setmExistList(2);
        }
    }

    /**
     * All four steps key off mList.get(0), so mList must be non-empty. The local 2942 request goes
     * out before the line subscription starts.
     */
    private void subscribeSzyMinChartData() {
        sendQuoteDetail();
        sendSzy2941(this.mList.get(0).subtype);
        sendLocal2942();
        sendSzy2942(this.mList);
    }

    private void szyRegister() {
        initSseSdk();
        new RegisterRequest().send(new IResponseInfoCallback<RegisterResponse>() {
            @Override
            public void exception(ErrorInfo errorInfo) {
                String str = "exception: " + errorInfo.toString();
            }

            @Override
            public void callback(RegisterResponse registerResponse) {
                // Only a successful registration continues to the data requests; a failure or an
                // exception stops here.
                if (registerResponse.sucess) {
                    gotoRequestSzy();
                    return;
                }
                String str = "exception: " + registerResponse.message;
            }
        });
    }

    /**
     * Returns the value it assigns, so the call can be used inside an expression.
     */
    public static boolean setKlineDeal(StockChartFragment stockChartFragment, boolean z) {
        stockChartFragment.isKlineDeal = z;
        return z;
    }

    public static int getNowPeriodValue(StockChartFragment stockChartFragment) {
        return stockChartFragment.nowPeriodValue;
    }

    private void unSubScribeKlineData() {
        if (this.mList != null && !this.mList.isEmpty()) {
            // A null or empty mList makes this a no-op. Otherwise it unsubscribes the first item
            // with the stored ex-right and chart type.
            TCPManager.getInstance().unSubScribeKlines(new String[]{this.mList.get(0).id}, this.tmpExRight, this.ohlChatType);
        }
    }

    private void unSubscribeSzyMinChartData() {
        // Removes both push listeners and both subscriptions for the first item, and resets
        // mAddPushComplete to true. A null or empty mList leaves everything, including the flag,
        // untouched.
        if (this.mList != null && !this.mList.isEmpty()) {
            String str = "unSubscribeSzyMinChartData" + this.mList.get(0).id;
            com.drateto.core.network.NetworkManager.getInstance().removeIPush(this.mTickPush);
            com.drateto.core.network.NetworkManager.getInstance().removeIPush(this.mLinePush);
            TCPManager.getInstance().unsubscribeTick(new String[]{this.mList.get(0).id});
            TCPManager.getInstance().unSubScribeLines(new String[]{this.mList.get(0).id}, "ChartTypeOneDay");
            this.mAddPushComplete = true;
        }
    }

    private void updateLandBottomView() {
        if (this.mStockLandView != null) {
            // Orientation 2 is landscape. The five-day view takes priority over the switch type
            // and selects tab 1.
            if (this.mCurrentContainer.isFiveDayShowing() && getResources().getConfiguration().orientation == 2) {
                this.mStockLandView.setSelected(1);
            } else if (getResources().getConfiguration().orientation == 2) {
                StockChartContainer.SwitchType type = this.mCurrentContainer.getSwitchType();
                if (type == StockChartContainer.SwitchType.MIN_CHART) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(0);
                } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                    if (StockHelper.isBondNewStyle(this.mStockVo)) {
                        this.mCurrentContainer.showFiveDay(8);
                        this.mStockLandView.setSelected(8);
                        this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                    } else if (this.mCurrentContainer.getKChartContainer() != null) {
                        this.mCurrentContainer.showFiveDay(8);
                        // The period value is shifted down by one before lookup. Indices below 6
                        // read mMinPeriodArray directly, so period 2 becomes 1 and shows "5分钟".
                        // Other indices map to tab index - 4, so period 7 becomes 6 and selects
                        // tab 2.
                        int kLinePeriodValue = this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() - 1;
                        if (kLinePeriodValue < 6 || kLinePeriodValue == 9 || kLinePeriodValue == 11) {
                            this.mStockLandView.setSelected(5);
                            // minute periods and the quarter/year periods share the "more" tab
                            if (kLinePeriodValue == 9) {
                                // 9 and 11 are remapped onto the last two array slots, 6 and 7, so
                                // the array never needs entries 8 to 11.
                                kLinePeriodValue = 6;
                            } else if (kLinePeriodValue == 11) {
                                kLinePeriodValue = 7;
                            }
                            this.mStockLandView.setViewText(this.mMinPeriodArray[kLinePeriodValue]);
                        } else {
                            this.mStockLandView.setSelected(kLinePeriodValue - 4);
                        }
                    }
                } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(8);
                } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(9);
                } else if (this.mStockVo != null && StockHelper.isBondNewStyle(this.mStockVo) && getResources().getConfiguration().orientation == 2) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(8);
                }
            }
            // The self-stock text refreshes whenever the land view exists, in either orientation.
            this.mStockLandView.updateSelfStockText();
        }
    }

    private TabSelection bondTabSelection;
    private HistoryMinChartView history_minchart_view;
    private NioRequest mBondDetailRequest;

    private KChartPhaseStatsDetailLandView mKChartPhaseStatsDetailLandView;

    private ImageView mRefreshBtn;

    private View mRootView;
    private ImageView mSearchBtn;

    private View mStockLandTitleBottomLine;
    private View mStockLandTitleLayout;

    private View mTitle;

    private StockRefreshViewPager refreshStockChartPager;
    private int currentTabType = 1;

    /**
     * The face colors below start with defaults; changeLookFace overwrites them for the active
     * face.
     */
    private int mBottomLandLayoutBg = -14473684;
    private int mNameListBgDrawableId = R.drawable.stock_chart_namelist_bg;
    private int mNameListDividerColor = -12961221;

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
                if (this.mNameListView.getVisibility() == View.VISIBLE) {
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
                    requestBondDetailData();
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

	private HttpRequest mStockPollInfoRequest;

	private NioRequest mAuto2940Req;

	private NioRequest mAutoLevel2Req;
	private NioRequest mAutoKChartReq;
	private NioRequest mAutoMinChartReq;
	private NioRequest mPastKReq;
	private NioRequest mFiveDayReq;
	private NioRequest mAuto2985Req;
	private NioRequest mRegist2915Req;
	private NioRequest mRegist2978Req;

	private NioRequest mReq3371;

	private NioRequest mReq2958;

	/**债券底部列表的请求*/
	private NioRequest mBondBottomListReq;	

	// 动态行情连续超时的次数，超过上限后不再重新请求
	private int theTimeOutNumber = 0;

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// 停止状态下只处理2978推送，收到后注销2978和2915的注册
		if (mFmtStatus == FragmentStatus.STOP) {
			if (response instanceof NioResponse) {
				NioResponse.ResponseData responseData = ((NioResponse) response).getData();
				if (responseData != null && responseData.data != null) {
					int resp_type = responseData.protocolType;
					if (resp_type == 2978) {
						requestUnRegist2978Data();
						unRegist2915Request();
					}

				}
			}
			return;
		}
		// 页面的处理（包括在前台和滑动切页等）
		if (response instanceof NioResponse) {
			// 多合一请求解析
			if (request == mAuto2940Req || request == mReq2939 
					|| request == mDynamicReq || request == extraRequest2
					|| request == extraRequest3
					|| request == mRefreshRequest
					|| request == mReq2918 || request == mReq2919
					|| request == mReq2920 || request == mReq2928
					|| request == mReq2958|| request == mReqExtend
					|| request == mAutoLevel2Req
					|| request == mAutoMinChartReq
					|| request == mAutoKChartReq
					|| request == mRegist2978Req
					|| request == mReq2206
					|| request == mPastKReq
					|| request == mReq2997
					|| request == mRegist2915Req
					|| request == debtReq
					|| request == this.mRequest3320
					|| request == mRequest3017
					|| request == mRequest3435) {
				NioResponse nioResponse = (NioResponse) response;
				NioResponse.ResponseData responseData = nioResponse.getData();
				if (responseData != null && responseData.data != null) {
					if (request == mRefreshRequest) {
						// 下拉刷新发出的请求返回后结束刷新状态
						Object refresh_object = mRefreshRequest.getExtraData();
						// The extra data must be a Boolean (true when sent by pull-to-refresh); a
						// null or other type here throws.
						if (((Boolean) refresh_object).booleanValue()) {
							refreshStockChartPager.onRefreshComplete();
						}
					}
					boolean isDynamic = false;
					if (request == mDynamicReq) {
						isDynamic = true;
						// Any dynamic reply resets the timeout counter, so the retry limit in
						// handleTimeout counts only consecutive timeouts.
						theTimeOutNumber = 0;
						Object refresh_object = mDynamicReq.getExtraData();
						if (((Boolean) refresh_object).booleanValue()) {// 判断是否正在刷新状态
							// The refresh spinner ends only on the protocol that redraws the
							// visible chart: 2940 or 2942 for minute and bond views, 2933 or 2944
							// for the K-line view.
							StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
							if (type == StockChartContainer.SwitchType.MIN_CHART
									|| type == StockChartContainer.SwitchType.BOND_DEAL
									|| type == StockChartContainer.SwitchType.BOND_QUOTE) {
								int resp_type = responseData.protocolType;
								if (resp_type == 2940
										|| resp_type == 2942) {
									refreshStockChartPager.onRefreshComplete();
								}
							} else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
								int resp_type = responseData.protocolType;
								if (resp_type == 2933
										|| resp_type == 2944) {
									refreshStockChartPager.onRefreshComplete();
								}
							}
						}
					}
					byte[] data = responseData.data;
					if (data == null) {
						return;
					} else if (data.length == 0 && request != mReq2939) {
						return;
					}
					int resp_type = responseData.protocolType;
					if (resp_type == 2939) {// 2939处理
						parse2939Data(data);
					} else if (resp_type == 2940) {// 2940处理
						parse2940Data(data);
						if (TradeHelper.isMarketMainboardTransformation()) {
							if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
								mStockBottomFastWidget.refreshUpperLowerlimits(mStockVo);
							}
							requestStock3344();
						}
						if (request == mAutoMinChartReq && checkGotoSzMarket(mStockVo)) {
							sendSzPublicRequest();
						}
						// Removing the pending message first keeps a single 2940 poll queued. The
						// delay is in seconds, so getTimeMinute() of 5 schedules the next poll
						// after 5000 ms.
						mRequestHandler.removeMessages(4);
						if (mFmtStatus != FragmentStatus.STOP) {
							mRequestHandler.sendEmptyMessageDelayed(4, StockController.getInstance().getTimeMinute() * 1000); // 2940请求间隔时间
						}
						guoyuanGrasp(mStockVo);
					} else if (resp_type == 2942) {// 2942处理
						parse2942Data(data, response);
						if (checkGotoSzMarket(mStockVo) && request != mAutoMinChartReq) {
							sendSzMinChart();
						}
					} else if (resp_type == 2922) {// 2922处理
						parse2922Data(data, isDynamic);
					} else if (resp_type == 2923) {// 2923处理
						parse2923Data(data, isDynamic);
					} else if (resp_type == 2924) {// 2924处理
						parse2924Data(data, isDynamic);
					} else if (resp_type == 2944) {// 2944处理
						parse2944Data((NioRequest)request, data);
						// The K-line poll (message 2) is rescheduled only when one of these
						// conditions holds; otherwise no new message 2 is queued here.
						if (!PushManager.getInstance().getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy)
								|| !getSzyLevel2Limit(mStockVo)
								|| Functions.checkSzyIsBreak(mStockVo)
								|| mStockVo.getMarketType() != 0) {
							mRequestHandler.removeMessages(2);
							if (mFmtStatus != FragmentStatus.STOP) {
								// getTimeKline() is in seconds; 10 gives a 10000 ms delay.
								mRequestHandler.sendEmptyMessageDelayed(2, StockController.getInstance().getTimeKline() * 1000);
							}
						}
					} else if (resp_type == 2933) {// 2933处理
						parse2933Data(data);
					} else if (resp_type == 2958) {// 2958处理
						parse2958Data(data);
					} else if (resp_type == 2918) {// 2918处理
						parse2918Data(data);
					} else if (resp_type == 2919) {// 2919处理
						parse2919Data(data);
					} else if (resp_type == 2920) {// 2920处理
						parse2920Data(data);
					} else if (resp_type == 2928) {// 2928处理
						parse2928Data(data);
					} else if (resp_type == 2204) {// 2204处理
						parse2204Data(data);
					} else if (resp_type == 2941) {// 2941处理
						parse2941Data(data);
					} else if (resp_type == 2990) {// 2990处理
						parse2990Data(data);
					} else if (resp_type == 3211) {// 3211处理
						parse3211Data(data);
					} else if (resp_type == 3212) {// 3212处理
						parse3212Data(data);
					} else if (resp_type == 3216) {// 3216处理
						parse3216Data(data);
					} else if (resp_type == 3214) {// 3214处理
						parse3214Data(data);
					} else if (resp_type == 3217) {// 3217处理
						parse3217Data(data);
					} else if (resp_type == 2965) {// 2965处理
						parse2965Data(data, isDynamic);
					} else if (resp_type == 2931) {// 2931处理
						parse2931Data(data);
					} else if (resp_type == 2930) {// 2930处理
						parse2930Data(data);
					} else if (resp_type == 2955) {// 2955处理
						parse2955Data(data);
					} else if (resp_type == 2915) {// 2915处理
						parse2915Data(data);
					} else if (resp_type == 2917) {// 2917处理
						parse2917Data(data);
					} else if (resp_type == 2206) {// 2206处理
						parse2206Data(data);
					} else if (resp_type == 2978) {// 2978处理
						parse2978Data(data);
						if (TradeHelper.isMarketMainboardTransformation()) {
							if (mStockBottomFastWidget.getVisibility() == View.VISIBLE) {
								mStockBottomFastWidget.refreshUpperLowerlimits(mStockVo);
							}
							requestStock3344();
						}
						guoyuanGrasp(mStockVo);
					}  else if (resp_type == 2994) {// 2994处理
						parse2994Data(data);
					} else if (resp_type == 2987) {// 2987处理
						parse2987Data(data);
					} else if (resp_type == 2997) {// 2997处理
						parse2997Data(data);
					} else if (resp_type == 2973) {// 2973处理
						parse2973Data(data);
					} else if (resp_type == 2976) {// 2976处理
						parse2976Data(data);
					} else if (resp_type == 3205) {// 3205处理
						parse3205Data(data);
					} else if (resp_type == 3301) {//3301处理
				    	parse3301Data(data);
				    } else if (resp_type == 3302) {//3302处理
				    	parse3302Data(data);
				    } else if (resp_type == 3303) {//3303处理
				    	parse3303Data(data);
				    } else if (resp_type == 3304) {//3304处理
				    	parse3304Data(data);
				    }else if (resp_type == 3305) {//3305处理
				    	parse3305Data(data);
				    }else if (resp_type == 3331) {//3331处理
				    	parse3331Data(data);
				    }else if (resp_type == 3333) {//3333处理
				    	parse3333Data(data);
				    }else if (resp_type == 3017) {//3017处理
				    	parse3017Data(data);
				    }else if (resp_type == 3311) {//3311处理
				    	parse3311Data(data);
				    }else if (resp_type == 3312) {//3312处理
				    	parse3312Data(data);
				    }else if (resp_type == 3313) {//3313处理
				    	parse3313Data(data);
				    }else if (resp_type == 3314) {//3314处理
				    	parse3314Data(data);
				    }else if (resp_type == 3315) {//3315处理
				    	parse3315Data(data);
				    }else if (resp_type == 3320) {//3320处理
				    	parse3320Data(data,nioResponse.isZip());
				    }else if (resp_type == 3408) {//3408处理
				    	parse3408(data);
				    }else if (resp_type == 3435) {//3435处理
				    	parse3435Data(data);
				    //	归类债券协议
				    } else if (resp_type == 3353
							|| resp_type == 3354
							|| resp_type == 3356
							|| resp_type == 3357
							|| resp_type == 3358
							|| resp_type == 3360) {
					// The last flag tells the bond parser whether this reply belongs to the
					// bottom-list request.
					StockChartParserUtil.parseBondResponse((NioRequest) request,(NioResponse) response,request == mBondBottomListReq, this);
				}
				}
				// 获取债券分时和五日行情和委托行情
			} else if (request == mBondBottomListReq
					|| request == mBondDetailRequest
					|| request == mBondCenterDataReq
					|| request == mBondDealHistoryRequest
					|| request == mBondQuoteHistoryRequest){
				NioResponse nioResponse = (NioResponse) response;
				if (StockChartParserUtil.isBondResponse(nioResponse.getData().protocolType)) {
					StockChartParserUtil.parseBondResponse((NioRequest)request,nioResponse,request == mBondBottomListReq,this);
				}
				// The detail view's pull-to-refresh ends when either history request answers, even
				// if the protocol was not a bond one. Each step of the chain may be null, so each
				// is checked.
				if (request == mBondDealHistoryRequest || request == mBondQuoteHistoryRequest) {
					BondDetailSwitchView<BondContainer> detailSwitchView = null;
					BondContainer detailContainer = null;
					if (mCurrentContainer != null) {
						detailContainer = mCurrentContainer.getBondContainer();
					}
					if (detailContainer != null) {
						detailSwitchView = detailContainer.getDetailSwitchView();
					}
					if (detailSwitchView != null) {
						detailSwitchView.onRefreshComplete();
					}
				}
			} else if (request == mRequest3329) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse3329AttrData(data);
				// Clearing the field makes this a one-time request; later replies to it no longer
				// match and fall to the generic branch.
				mRequest3329 = null;
			} else if (request == mRequest3344) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				// Unlike the neighbouring branches, null or empty data is passed on here, so
				// parse3344Data receives it unfiltered.
				parse3344Data(data);
			} else if (request == mReq3371) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse3371Data(request, data);
			} else if (request == mReq2955Attr) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2955AttrData(data);
			} else if (request == mReq2990) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2990Data(data);
			} else if (request == mPlateLinkageReq) {
				parsePlateLinkageReq(((NioResponse) response).getData());
			} else if (request == mReq2929) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				parse2929Data(request, data);
			} else if (request == mFiveDayReq || request == mAuto2985Req) {
				byte[] data = ((NioResponse) response).getData() != null ? ((NioResponse) response).getData().data : null;
				if (data == null || data.length == 0) {
					return;
				}
				NioResponse nioResponse = (NioResponse) response;
				parse2985Data(data, nioResponse.isZip());
			} else {
				NioResponse nioResponse = (NioResponse) response;
				byte[] data = nioResponse.getData() != null ? nioResponse.getData().data : null;
				if (data == null) {
					return;
				}
				int type = nioResponse.getData().protocolType;
				// Replies from requests that no longer match a field arrive here; only 3010 and
				// 2933 are used.
				if (type == 3010) {// 3010处理(个股异动)
					try {
						// The request's extra data must be a SwitchType. Any exception from the
						// cast or the parser is swallowed, so a bad 3010 reply is silently
						// skipped.
						parse3010Data(data, (StockChartContainer.SwitchType) request.getExtraData());
					} catch (Exception e) {
					}
				} else if (type == 2933) {// 2933处理
					if (data == null || data.length == 0) {
						return;
					}
					parse2933Data(data);
				}
			}
		} else if (response instanceof HttpResponse && request == mStockPollInfoRequest) {
			parseStockPollInfoData(((HttpResponse) response).getContent());
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		if (mReq2939 == request) {
			// A 2939 timeout is retried every time, with no limit.
			request2939StaticData();
		} else if (mDynamicReq == request) {
			// 超时后重新请求动态行情，次数有上限
			if (theTimeOutNumber <= 3) {
				clearRequest();
				requestDynamicData();
				theTimeOutNumber++;
			}
			// The spinner is ended even after the retry limit is reached, so a pull-to-refresh
			// never stays open on timeouts.
			if (((Boolean) mDynamicReq.getExtraData()).booleanValue()) {
				refreshStockChartPager.onRefreshComplete();
			}
		} else if (request == mRefreshRequest) {
			if (((Boolean) mRefreshRequest.getExtraData()).booleanValue()) {
				refreshStockChartPager.onRefreshComplete();
			}
		} else if (mRequest3344 == request) {
			// Clearing the field on timeout means a late 3344 reply no longer matches this branch.
			mRequest3344 = null;
		}
	}

	/**
	 * 隐藏历史分时界面
	 */
	public void hideHistoryMinChartView() {
		// In portrait the bottom fast widget is shown again even when the history view is already
		// hidden.
		if (isAdded()) {
			Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = cf.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				mStockBottomFastWidget.setVisibility(View.VISIBLE);
			}
		}

		if (!isHistoryMinChartViewVisiable()) {
			return;
		}
		history_minchart_view.setVisibility(View.GONE);
		// The three scroll and drag locks taken while the history view is shown are released
		// together; the K-line scroll view is reached only if each container level exists.
		refreshStockChartPager.setCanScrool(true);
		mViewPager.setDragAble(true);
		if (mCurrentContainer != null) {
			if(mCurrentContainer.getKChartContainer() != null){
				if(mCurrentContainer.getKChartContainer().getmScrollView()!= null){
					mCurrentContainer.getKChartContainer().getmScrollView().setScroolEnable(true);
				}
			}
		}
	}

	/**
	 * 隐藏大盘指数底部控件并调整图表的底部边距
	 */
	public void hideIndexBottomWidget() {
		if (!isAdded()) {
			return;
		}
		// In landscape this runs even when the widget is already gone, so the margin is set again
		// for the current orientation.
		if (mDpIndexWidget != null && mViewPager != null
				&& (mDpIndexWidget.getVisibility() != View.GONE
						|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			mDpIndexWidget.setVisibility(View.GONE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait uses no bottom margin; landscape keeps R.dimen.dip35 at the bottom of
				// the pager.
				layoutParams.bottomMargin = 0;
			} else {
				layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip35);
			}
			mViewPager.setLayoutParams(layoutParams);
			mDpIndexWidget.requestLayout();
		}
	}

	/**
	 * A null value means the Level-2 state of the bond is not yet known. See loginStatusChange.
	 */
	private Boolean bondHasLevel2Limit;



	public void requestKChartData() {
		if (mStockVo == null)
			return;
		if (StockHelper.isHKOrUSStock(mStockVo.getType(), mStockVo.getMarketType())) {
			return;
		}
		// Clears any pending message 2 before one is scheduled below, so only one delayed K-line
		// refresh is queued at a time.
		mRequestHandler.removeMessages(2);
		if (mCurrentContainer.getSwitchType() == SwitchType.KLINE_CHART) {

			mAutoKChartReq = new NioRequest();
			if (checkGotoSzMarket(mStockVo)) {
				mAutoKChartReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
			}
			mAutoKChartReq.setWhatThis("mAutoKChartReq");
			WrapRequest wrap = new WrapRequest(2944);
            addKeChuangWrap(mAutoKChartReq);

			// The 3303 and 3313 wraps are added before 2944 and carry the stored time from their
			// Vo. The 2944 wrap writes 0 in that slot. All three request 150 items.
			if(needRequest3303()){
				WrapRequest extraWrap = new WrapRequest(3303);
				extraWrap.writeString(mStockVo.getCode());
				extraWrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
				extraWrap.writeInt((mStockVo.getStock3303Vo().getTime()));
				extraWrap.writeShort(150);
				int extendStatus = StockVo.getExRights();
				// Maps the ex-rights setting to the wire byte: 1 sends 1, 0 sends 2, and any other
				// value sends 0. The same mapping is repeated for 3313 and for the 2944 wrap.
				extraWrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
				mAutoKChartReq.addWrapRequest(extraWrap);
			}

			if(needRequest3313()){
				WrapRequest extraWrap = new WrapRequest(3313);
				extraWrap.writeString(mStockVo.getCode());
				extraWrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
				extraWrap.writeInt((mStockVo.getStock3313Vo().getTime()));
				extraWrap.writeShort(150);
				int extendStatus = StockVo.getExRights();
				extraWrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
				mAutoKChartReq.addWrapRequest(extraWrap);
			}
			wrap.writeString(mStockVo.getCode());
			wrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
			wrap.writeInt(0);
			wrap.writeShort(150);
			// The ex-rights byte is appended only when the container asks for it. Otherwise the
			// 2944 wrap ends after the count.
			if (mCurrentContainer.getKChartContainer().getNeedExRight()) {
				int extendStatus = StockVo.getExRights();
				wrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
			}
			mAutoKChartReq.addWrapRequest(wrap);

			registRequestListener(mAutoKChartReq);
			sendRequest(mAutoKChartReq);

            KChartDDEView.DDEModel ddeModel = mCurrentContainer.getKChartContainer().getDDEModel();
            // DDE indicators are only requested for period value 7
            if(mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7){
                switch (ddeModel) {
                    case DDY:
                        requestKDDY2919(true);
                        break;
                    case DDZ:
                        requestKDDZ2920(true);
                        break;
                    case SUPL:
                        requestKSupl2928(true);
                        break;
                }
            }

			// Attribute data is requested after every K-line send.
			request2955AttrData();
			if (mFmtStatus != FragmentStatus.STOP) {
				// The interval is in seconds and is converted to milliseconds, so getTimeKline()
				// of 5 gives a 5000 ms delay. No refresh is queued while the fragment is STOP.
				mRequestHandler.sendEmptyMessageDelayed(2,
						StockController.getInstance().getTimeKline() * 1000);
			}
		}
	}

	/**
	 * Does nothing unless the fragment is attached. For market types 1 and 0, a Szy break drops
	 * the Szy subscription and message 8. Without a break, the pending 0, 1 and 2 refreshes are
	 * dropped instead. Dynamic data is always re-requested.
	 */
	public void isBreak(){
		if (!isAdded()) {
			return;
		}
		int marketType = mStockVo.getMarketType();

		if (marketType == 1) {
			if (Functions.isSzyLevel2SzBreak) {
				unSubscribeSzyMinChartData();
				mRequestHandler.removeMessages(8);
			}
			else {
				mRequestHandler.removeMessages(0);
				mRequestHandler.removeMessages(1);
				mRequestHandler.removeMessages(2);
			}
		}
		else if (marketType == 0) {
			if (Functions.isSzyLevel2ShBreak) {
				unSubscribeSzyMinChartData();
				mRequestHandler.removeMessages(8);
			}
			else {
				mRequestHandler.removeMessages(0);
				mRequestHandler.removeMessages(1);
				mRequestHandler.removeMessages(2);

			}
		}
		requestDynamicData();
	}

	public boolean isHistoryMinChartViewVisiable() {

		if (history_minchart_view.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	public void requestBondDetailData() {

		// Only new bonds send the detail request.
		if (StockHelper.isNewBond(mStockVo)) {
			String detailMessage = "requestBondDetailData mStockVo=" + (mStockVo != null ? mStockVo.getCode() : null);
			String TAG = "requestBondBottomList mStockVo=" + mStockVo;
			mCurrentContainer.getSwitchType();

			mBondDetailRequest = StockChartWrapUtil.createBondDetailData(mStockVo.getCode());
			mBondDetailRequest.setWhatThis("mBondDynamicDataRequest 债券盘口数据");
			registRequestListener(mBondDetailRequest);
			sendRequest(mBondDetailRequest);

		}

	}
	public void requestLevel2Data() {
		if (mStockVo == null) {
			return;
		}

		SwitchType switchType = mCurrentContainer.getSwitchType();
		if (switchType == SwitchType.MIN_CHART
				|| switchType == SwitchType.BOND_DEAL
				|| switchType == SwitchType.BOND_QUOTE
				) {
			mAutoLevel2Req = new NioRequest();
			if (checkGotoSzMarket(mStockVo)) {
				mAutoLevel2Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
			}
			mAutoLevel2Req.setWhatThis("mAutoLevel2Req");
			mAutoLevel2Req.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
			WrapRequest request = new WrapRequest(2204);
			request.writeString(mStockVo.getCode());
			mAutoLevel2Req.addWrapRequest(request);
			// Without either Level-2 limit, only the 2204 wrap is sent.
			if (getLevel2Limit(mStockVo) || getSzyLevel2Limit(mStockVo)) {
				if (!StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {

					if(needRequest3305()){
						request = new WrapRequest(3305);
						request.writeString(mStockVo.getCode());
						mAutoLevel2Req.addWrapRequest(request);
					}

					if(needRequest3315(mStockVo)){
						request = new WrapRequest(3315);
						request.writeString(mStockVo.getCode());
						mAutoLevel2Req.addWrapRequest(request);
					}

					request = new WrapRequest(2917);
					request.writeString(mStockVo.getCode());
					request.writeInt(mStockVo.getApi2917Data().queueId);
					mAutoLevel2Req.addWrapRequest(request);
				}

				// 2915 is added unless this user's stored flag is true. The flag defaults to
				// false.
				if (!PreferencesManager.getInstance().getBoolean(
						"keyboard_ten_speed_name",
						UserManager.getInstance().getUserName(), false)) {
					request = new WrapRequest(2915);
					request.writeString(mStockVo.getCode());
					mAutoLevel2Req.addWrapRequest(request);
				}

				if (StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
					if (mCurrentContainer != null) {
						mCurrentContainer.getMinChartContainer().getmBottomView().getHKQueueView().refresh(mStockVo.getCode());
					}
				}
			}
			registRequestListener(mAutoLevel2Req);
			sendRequest(mAutoLevel2Req);
		}
        // This does not clear a pending message 1 first, so callers remove it before calling, as
        // loginStatusChange does. It is queued for 3000 ms whatever the switch type or fragment
        // status.
        mRequestHandler.sendEmptyMessageDelayed(1, 3000);
	}

	public void requestMinChartData() {
		if (mStockVo == null) {
			return;
		}

		// Passes for every non-HK stock. HK stocks pass only when both Level-2 limits hold.
		if ((getLevel2Limit(mStockVo) && getSzyLevel2Limit(mStockVo)) || !StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
			// Keeps a single pending minute refresh, matching the one queued at the end.
			mRequestHandler.removeMessages(0);
			SwitchType switchType = mCurrentContainer.getSwitchType();
			if (switchType == SwitchType.MIN_CHART
					|| switchType == SwitchType.BOND_DEAL
					|| switchType == SwitchType.BOND_QUOTE
					) {
				mAutoMinChartReq = new NioRequest();
				mAutoMinChartReq.setWhatThis("mAutoMinChartReq");
				if (checkGotoSzMarket(mStockVo)) {
					mAutoMinChartReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
				}

				addKeChuangWrap(mAutoMinChartReq);

				// The 2942 wrap is always built but only added when need2942Wrap allows it.
				// Otherwise the minute-deal wrap is used, and a null result adds nothing.
				WrapRequest req = WrapUtil.create2942Wrap(mStockVo);
				if (StockChartWrapUtil.need2942Wrap(mCurrentContainer, mStockVo)) {
					mAutoMinChartReq.addWrapRequest(req);
				} else {
					req = StockChartWrapUtil.createMinuteDealWrap(mCurrentContainer, mStockVo);
					if (req != null) {
						mAutoMinChartReq.addWrapRequest(req);
					}
				}

				if(needRequest3301()){
					req = new WrapRequest(3301);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getStock3301Vo().getIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}

				if(needRequest3311(mStockVo)){
					req = new WrapRequest(3311);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getStock3311Vo().getIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}

				if (StockHelper.isBjsStock(mStockVo.getCode()) || (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(mStockVo.getMarketType()) &&  mStockVo.getTransferWay() == 67)) {
					req = new WrapRequest(3212);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getSanBanIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}
				// The extra minute wraps are added only while the minute index is below the total
				// point count, or during Ke Chuang or Chuang Ye after-hours trading.
				if (mStockVo.getMinIndex() < mStockVo.getMinTotalPoint()

						|| ( StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())&&mStockVo.getStock3302Vo().isAfterHoursTrading()) || StockHelper.isChuangYeBanPanHou(mStockVo)
						) {
					// Future stocks get 2941, except market type 10.
					if (StockHelper.isFutureStock(mStockVo.getType()) && mStockVo.getMarketType() != 10) {
						req = new WrapRequest(2941);
						req.writeString(mStockVo.getCode());
						req.writeInt(0);
						req.writeShort(20);
						mAutoMinChartReq.addWrapRequest(req);
					}

					req = new WrapRequest(2940);
					req.writeString(mStockVo.getCode());
					mAutoMinChartReq.addWrapRequest(req);
					// When the Szy Level-2 limit holds and the flag is 8646, this empty branch
					// skips the self-stock rebuild, the 2931 through 2994 wraps and
					// request2955AttrData.
					if (getSzyLevel2Limit(mStockVo) && DzhConstCustom.getFlag() == 8646) {
					} else {
						if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
							// selfStockCodes is cleared and rebuilt on every pass. It keeps only
							// entries whose type is 1.
							selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
							selfStockCodes.clear();
							for (int i = 0; i < selfStocks.size(); i++) {
								if (selfStocks.get(i).type == 1)
									selfStockCodes.add(selfStocks.get(i).getStockCode());
							}

							req = new WrapRequest(2931);
							req.writeString(mStockVo.getCode());
							req.writeShort(mStockVo.getApi2931().position);
							req.writeShort(30);
							mAutoMinChartReq.addWrapRequest(req);

							req = new WrapRequest(2930);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);

							req = new WrapRequest(2973);
							req.writeShort(4);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);
						}
						if (StockHelper.isHSIndex(mStockVo.getCode())) {
							req = new WrapRequest(2965);
							req.writeString(mStockVo.getCode());
							req.writeShort(mStockVo.getMinIndex());
							mAutoMinChartReq.addWrapRequest(req);
						}
						req = new WrapRequest(2922);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						req = new WrapRequest(2923);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						req = new WrapRequest(2924);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						if(StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())){
							request2206Data();
						}

						if (StockHelper.isFundStock(mStockVo.getType())) {
							req = new WrapRequest(2994);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);
						}
						request2955AttrData();
					}
					// This runs whether or not the block above was skipped.
					requetExternDataAfter2939(false, false);
					if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
						WrapRequest mAutoPanHouNoticeRequest = new WrapRequest(3214);
						mAutoPanHouNoticeRequest.writeString(mStockVo.getCode());
						mAutoPanHouNoticeRequest.writeShort(0);
						mAutoPanHouNoticeRequest.writeShort(50);
						mAutoPanHouNoticeRequest.writeByte(0);
						mAutoPanHouNoticeRequest.writeByte(1);
						mAutoMinChartReq.addWrapRequest(mAutoPanHouNoticeRequest);

					}
				}
				registRequestListener(mAutoMinChartReq);
				sendRequest(mAutoMinChartReq);

                // Bond detail and bond center data are requested on every minute refresh, after
                // the minute request is sent.
                requestBondDetailData();
                requestBondCenterData(LoadType.REFRESH_LATEST);
				onStockChartNoop();
				if (mFmtStatus != FragmentStatus.STOP) {
					// The interval is in seconds, so getTimeMinute() of 3 gives 3000 ms. Nothing
					// is queued while STOP.
					mRequestHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeMinute() * 1000);
				}
			}
		}
	}

	@Override
	public void loginStatusChange(LoginStatus loginStatus) {
		if (loginStatus == LoginStatus.END_LOGIN) {

			if (mStockVo == null)
				return;
			if (mCurrentContainer != null) {
				SwitchType switchType = mCurrentContainer.getSwitchType();
				if (mCurrentContainer.getSwitchType() == SwitchType.MIN_CHART
						|| switchType == SwitchType.BOND_DEAL
						|| switchType == SwitchType.BOND_QUOTE
						) {
					if (mFmtStatus == StockChartFragment.FragmentStatus.RESUME) {
						if (getLevel2Limit(mStockVo)) {
							mRequestHandler.removeMessages(1);
							requestLevel2Data();
							// bondHasLevel2Limit acts as three states. null skips this block.
							// false clears the bond Level-2 data and reloads the bond container
							// once, then becomes true. It stays false if no bond container or bond
							// view is showing.
							if (null!=bondHasLevel2Limit && !(boolean)bondHasLevel2Limit) {
								mStockVo.getBondVo().clearLevel2Data();
								if (mCurrentContainer.getBondContainer() != null
										&& (switchType == SwitchType.BOND_DEAL
										|| switchType == SwitchType.BOND_QUOTE
									)) {
									mCurrentContainer.getBondContainer().onChangeStock(mStockVo);
                                    requestBondCenterData(LoadType.INIT_DATA);
									onStockChartNoop();
									bondHasLevel2Limit = true;
								}
							}
						} else if (getSzyLevel2Limit(mStockVo)) {
							PushManager pManager = PushManager.getInstance();
							// For Szy-supported builds on market type 0, dynamic data replaces the
							// Level-2 request. Messages 1 and 2 are dropped first so they are not
							// duplicated.
							if (pManager.getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy) &&
									mStockVo.getMarketType() == 0) {
								mRequestHandler.removeMessages(1);
								mRequestHandler.removeMessages(2);
								requestDynamicData();
							} else {
								mRequestHandler.removeMessages(1);
								requestLevel2Data();
							}
							if (null!=bondHasLevel2Limit && !(boolean)bondHasLevel2Limit) {
								mStockVo.getBondVo().clearLevel2Data();
								if (mCurrentContainer.getBondContainer() != null
										&& (switchType == SwitchType.BOND_DEAL
										|| switchType == SwitchType.BOND_QUOTE
										)) {
									mCurrentContainer.getBondContainer().onChangeStock(mStockVo);
									requestBondCenterData(LoadType.INIT_DATA);
									onStockChartNoop();
									bondHasLevel2Limit = true;
								}
							}
						}
					}
				}
				// Runs after END_LOGIN for any switch type, as long as a container exists.
				updateView(true);
			}
			ShortThreadManager.getInstance().initParams();
		}
		else if (loginStatus == LoginStatus.START_LOGIN) {
			// While STOP in a non-portrait mode, the activity is forced back to portrait only if
			// the configuration already reports portrait.
			if (mFmtStatus == StockChartFragment.FragmentStatus.STOP) {
				if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					Configuration mConfiguration = getResources().getConfiguration();
					int ot = mConfiguration.orientation;
					if (ot == Configuration.ORIENTATION_PORTRAIT) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		}
	}

	public void moveKchartNext() {
		if (mCurrentContainer != null) {
			mCurrentContainer.moveKchartNext();
		}
	}

	public void moveKchartPrevious() {
		if (mCurrentContainer != null) {
			mCurrentContainer.moveKchartPrevious();
		}
	}

    /**
     * 注册2978字段
     */
    public void sendRegist2978Request() {
        // Resets the 2978 volume before any early return, so US stocks and Hong Kong stocks
        // without Level2 rights keep 0 instead of a stale value.
        if (mStockVo != null && !TextUtils.isEmpty(mStockVo.getCode())) {
            mStockVo.setCjl2978(0L);
            //美股和无Level2权限的港股直接返回
            if (StockHelper.isUSStock(mStockVo.getType(), mStockVo.getMarketType())) {
                // This return comes before the reschedule below, so no periodic re-registration is
                // queued for US stocks or for Hong Kong stocks without Level2.
                return;
            } else if (StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
                if (!getLevel2Limit(mStockVo)) {
                    return;
                }
            }
            int minIndex = mStockVo.getMinIndex();
            int minTotalPoint = mStockVo.getMinTotalPoint();
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(mStockVo)) {
                // Stocks on these two boards have extra trading points, so the point count that
                // counts as trading time is extended by getKeChuangPoint().
                minTotalPoint = mStockVo.getMinTotalPoint() + mStockVo.getKeChuangPoint();
            }
            //在交易时间内进行注册2978字段
            if (minIndex < minTotalPoint) {
                mRegist2978Req = new NioRequest();
                if (checkGotoSzMarket(mStockVo)) {
                    mRegist2978Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                mRegist2978Req.setWhatThis("mRegist2978Req");
                mRegist2978Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                WrapRequest request = new WrapRequest(2978);
                Vector<String> vector = new Vector<String>();
                vector.add(mStockVo.getCode());
                request.writeByte(2);
                //指数和板块
                if (StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())) {
                    // The same key is written twice. Index and plate codes use ATTR_2978[0] and
                    // every other type uses ATTR_2978[1].
                    request.writeInt(ATTR_2978[0]);
                    request.writeInt(ATTR_2978[0]);
                } else {
                    request.writeInt(ATTR_2978[1]);
                    request.writeInt(ATTR_2978[1]);
                }

                request.writeVector(vector, 0, vector.size());
                mRegist2978Req.addWrapRequest(request);
                registRequestListener(mRegist2978Req);
                // Registered with PushManager before sending, so the subscription is known by the
                // time the request goes out.
                PushManager.getInstance().regist2978Request(mRegist2978Req);
                sendRequest(mRegist2978Req);
            }
            // Removing pending message 3 first keeps a single re-registration queued. It is
            // rescheduled every 60 s even outside trading time, so registration resumes once
            // minIndex drops below the limit.
            mRequestHandler.removeMessages(3);
            int delay = 60000;
            mRequestHandler.sendEmptyMessageDelayed(3, delay);
        }
    }

    /**
     * Clears the cached K-line data and redraws it. Dynamic data is only re-requested while the
     * K-line tab is showing.
     */
    public void needChangeKLineData(@KChartParamChangeEvent int changEvt) {
        //清空K线缓存
        mStockVo.cleanKlineData(changEvt);
        //刷新K线界面
        mCurrentContainer.getKChartContainer().updateView(true);
        //请求K线动态数据
        if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            requestDynamicData();
            isPushRefrush = false;
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (mReq2939 == request) {
            // The static request is retried only while the network is up. Otherwise it is dropped
            // and not retried later.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                //失败时重新请求静态信息
                request2939StaticData();
            }
        } else if (mDynamicReq == request) {
            // Extra data on this request must be a non-null Boolean or the cast and unboxing
            // throw. It decides whether the pull-to-refresh animation is ended.
            if ((boolean) mDynamicReq.getExtraData()) {
                refreshStockChartPager.onRefreshComplete();
            }
        } else if (mRefreshRequest == request) {
            if ((boolean) mRefreshRequest.getExtraData()) {
                refreshStockChartPager.onRefreshComplete();
            }
        } else if (mRequest3344 == request) {
            mRequest3344 = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super so anything running during the base setup already sees auto refresh
        // enabled.
        autoRefresh = true;
        super.onActivityCreated(savedInstanceState);
        UserManager.getInstance().addLoginListener(this);
        UserManager.getInstance().addLogoutListener(this);
        initArguments();
    }

    /**
     * 债券相关
     *
     * @see IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
     */
    @Override
    public void onBondDetailSwitchViewPullDown(@NonNull IBondDetailSwitchView.IRefreshable refreshable) {
        // Only BondDetailSwitchView is handled. Other refreshables are ignored. Every mode other
        // than DEAL loads quote history.
        if (refreshable instanceof BondDetailSwitchView) {
            BondDetailSwitchView v = (BondDetailSwitchView) refreshable;
            IBondDetailSwitchView.BondDetailSwitchViewMode mode = (v).getDetailMode();
            if (mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL) {
                requestBondCenterData(LoadType.FETCH_HISTORY, BondConst.BondMode.DEAL);
            } else {
                requestBondCenterData(LoadType.FETCH_HISTORY, BondConst.BondMode.QUOTE);
            }
        }
    }

    //---------------以下为弹出菜单相关逻辑--------------//

    public void onBottomMoreTabClick(View v) {
        if (mStockVo != null) {
            //统计 更多
            Functions.statisticsUserAction((mStockVo != null ? mStockVo.getCode() : ""), 20213);
            mDpIndexWidget.addUserActionMore(mStockVo != null ? mStockVo.getCode() : "", getCurrentTabType());
        }
        int width = getResources().getDimensionPixelOffset(R.dimen.dip135);

        // The popup window is created once and reused, and its content, size and background are
        // replaced on each open.
        if (mPopupWindow == null)
            initPopupWindow();
        View contentView = initBottomMoreTabPopupLayout();
        View downArrow = contentView.findViewById(R.id.down_arrow);
        View upArrow =	contentView.findViewById(R.id.up_arrow);
        downArrow.setVisibility(View.VISIBLE);
        upArrow.setVisibility(View.GONE);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景，点击其他地方 PopupWindow消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored at the bottom right and lifted by the tab height so it sits just above the
        // bottom bar.
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.RIGHT, 0, v.getHeight());
        mPopupWindow.update();
    }

    public void onBottomTradeTabClick(View v) {
        if (mStockVo == null) {
            return;
        }

        // The trade popup opens only for a logged-in account with entrust_mode 1 on a stock that
        // is not a Hong Kong stock. Otherwise the click does nothing.
        if ((TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1
                && !StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType()))) {
            int width = getResources().getDimensionPixelOffset(R.dimen.dip100);

            MinuteTitleGridAdpter adapter = null;
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                if (mLookFace == LookFace.WHITE)
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_MARGIN_WHITE, getResources().getStringArray(
                            R.array.stock_popwin_array_margin), mLookFace);
                else
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_MARGIN,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);

                // The margin layout uses the wider dip135 width instead of dip100.
                width = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (mLookFace == LookFace.WHITE)
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_WHITE, getResources().getStringArray(
                            R.array.stock_popwin_array), mLookFace);
                else
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS,
                            getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
            }

            if (mPopupWindow == null)
                initPopupWindow();
            View contentView = initBottomTradeTabPopupLayout(adapter);
            contentView.findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.up_arrow).setVisibility(View.GONE);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景，点击其他地方 PopupWindow消失
            mPopupWindow
                    .setBackgroundDrawable(new ColorDrawable(0x00000000));
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the popup over the tab. With the tab at x = 300, 100 px wide and a 270 px
            // popup, x = 300 - (270 - 100) / 2 = 215.
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.LEFT, location[0] - (mPopupWindow.getWidth() - v.getWidth()) / 2, v.getHeight());
            mPopupWindow.update();

        }
    }

    @Override
    public void onChangeFaceLook(LookFace face) {
        changeLookFace(face);
    }

    @Override
    public void onClick(View v) {

        // Branch order matters. This type and the id checks run before the generic TextView
        // branch. Any TextView that gets past them ends in that branch, even without a tag, so
        // later branches only see non-TextView views.
        if (v instanceof StockChartDetaisView) {
            openMinuteDetailInfoPopup();
        } else if (v == mStockTitle) {
            openStockAttributePopup();
        } else if (v.getId() == R.id.stockchart_back_img) {

            // In the MORE tab of an OTHERS stock, back returns to the minute chart and re-enables
            // rotation instead of closing. The host activity must be a StockChartScreen for the
            // cast.
            if (mCurrentContainer != null && mCurrentContainer.getStockType() == StockType.OTHERS
                    && mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MORE) {
                mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                StockChartScreen activity = (StockChartScreen) getActivity();
                activity.setEnableOrientatin(true);
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.stockchart_refresh_btn) {
            refresh();
        } else if (v.getId() == R.id.stockchart_search_btn) {
            // 搜索
            Intent intent = new Intent(getActivity(),
                    SearchStockActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.stock_del_btn_id) {// 删除自选股按钮
            if (mStockVo != null) {
                String prodCode = mStockVo.getCode();
                StockController.getInstance().getSelfStockManager().removeSelfStock(prodCode);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                ToastMaker.makeToast(DzhApplication.getAppInstance(), "删除自选股成功!");
            }
            // The tip is hidden whether or not a stock was removed.
            mTipsDelStockView.setVisibility(View.GONE);

        } else if (v.getId() == R.id.stock_cancel_btn_id) {
            mTipsDelStockView.close();
            mTipsDelStockView.setVisibility(View.GONE);

        } else if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag != null) {
                // A tagged TextView here must carry a KLinePeriod tag, otherwise the cast throws.
                KChartMiddleLayout.KLinePeriod type = (KChartMiddleLayout.KLinePeriod) tag;
                mCurrentContainer.changeTab(StockChartContainer.SwitchType.KLINE_CHART);

                if (mCurrentContainer.getKChartContainer() != null) {
                    mCurrentContainer.getKChartContainer().setKLinePeriodValue(type, false);
                }
                mStockLandView.setSelected(5);

                int i = getIndex(type);
                mStockLandView.setViewText(mMinPeriodArray[i]);

                mPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.hk_fuse_id) {
            // The Hong Kong details popup needs the 2997 data, so the click is ignored until it
            // has arrived.
            if (mStockVo.get2997Data() == null) {
                return;
            }
            showHkdetailsPop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentOrientation = newConfig.orientation;
        // Ends any running pull. Pulling down to refresh is allowed only in portrait.
        if (refreshStockChartPager != null) {
            refreshStockChartPager.onRefreshComplete();
            refreshStockChartPager.setCanScrool(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        mTipsDelStockView.setVisibility(View.GONE);
        updateView(true);

        refresh(false);

        // Open popups are closed because their anchor positions change with the orientation.
        dismissPopuWindows();
        if (mDpIndexWidget != null) {
            mDpIndexWidget.hidePopupLayout();
        }

        BondWindowUtil.onConfigurationChanged();

        if (mCurrentContainer != null) {
            mCurrentContainer.onConfigurationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One tab selection is created per fragment instance and kept for its lifetime.
        bondTabSelection = new TabSelection();
    }

    private ImageView mBackBtn;

    private Button mDelCancelBtn;
    private Button mDelStockBtn;

    private ImageView mStockLandClose;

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
                if (accessStkController(StockChartFragment.this).getStockVos().size() > 1) {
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
                        assignAddPushComplete(StockChartFragment.this, true);
                        com.drateto.core.network.NetworkManager.getInstance().removeIPush(accessQuoteDetailPush(StockChartFragment.this));
                        TCPManager.getInstance().unsubscribe(new String[]{Functions.getSzyCode(accessStockVo(StockChartFragment.this).getCode())});
                    }
                    // The controller index must be set before stockChartInternGoto so that the
                    // jump loads the newly picked stock.
                    accessStkController(StockChartFragment.this).setStockCodeArrayIndex(position);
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
            if (mNameListView.getVisibility() == View.VISIBLE) {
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
                accessTipsDelStockView(StockChartFragment.this).setVisibility(View.GONE);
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
        mRequestHandler.removeMessages(310);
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
                    onStockChartNoop();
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

    @Override
    public void onResume() {
        super.onResume();

        mFmtStatus = FragmentStatus.RESUME;

        NetworkManager.getInstance().addMarketDispatchListener(this);
        NetworkManager.getInstance().addLevel2MarketDispatchListener(this);

        // With autoRefresh on, doResume runs 100 ms later through a posted runnable. Otherwise it
        // runs at once.
        if(autoRefresh){
            mRootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    StockChartFragment.callDoResume(StockChartFragment.this);
                }
            }, 100);
        }else{
            doResume();
        }
        // The receiver is registered on the application context on every resume.
        getActivity().getApplicationContext().registerReceiver(mSelfStockReceiver, new IntentFilter(
                "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onStop() {
        mFmtStatus = FragmentStatus.STOP;
        // Cancels every handler message that drives periodic requests so nothing fires while
        // stopped. Any new message code must be added here too.
        mRequestHandler.removeMessages(0);
        mRequestHandler.removeMessages(6);
        mRequestHandler.removeMessages(1);
        mRequestHandler.removeMessages(5);
        mRequestHandler.removeMessages(2);
        mRequestHandler.removeMessages(4);
        mRequestHandler.removeMessages(7);
        mRequestHandler.removeMessages(8);
        unSubscribeSzyMinChartData();
        if (mDpIndexWidget != null) {
            mDpIndexWidget.stop();
        }
        // Auto requests are cancelled only while the history chart is visible.
        if(history_minchart_view != null && history_minchart_view.getVisibility() == View.VISIBLE){
            history_minchart_view.cancelAutoRequest();
        }
        if(mCurrentContainer != null){
            // Resets the minute chart's first-short-thread flag so it starts over on the next
            // resume.
            mCurrentContainer.mStockMinChartLayout.setFirstShortThread(false);
        }
        super.onStop();
    }




    @Override
    public void onTradeViewShowState(boolean state) {
        // The flag is always updated. The price listener is attached only when the view is shown
        // and none is set yet, so an existing listener is never replaced.
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(state);
        if (!state) {
            return;
        }
        if (mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .getTradeFestOnClickedPriceListener() == null) {
            mCurrentContainer.getMinChartContainer()
                    .getDetailSwitchView()
                    .setTradeFestOnClickedPriceListener(mStockBottomFastWidget);
        }
    }




    @Override
    public void onTypeFaceChange(TypeFaceEvent e) {
        super.onTypeFaceChange(e);
        mViewPager.changeDzhTypeFace();
        // refreshStockChartPager may be null here, while mViewPager is used without a check.
        if (refreshStockChartPager != null) {
            refreshStockChartPager.changeDzhTypeFace();
        }
    }

    /**
     * 打开添加/删除自选
     */

    public void openAddDelSelfStockPop() {
        // A second tap while the popup is open just closes it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        initPopupWindow();
        final int[] off = new int[2];
        int width = mStockLandView.getKlineAddSelfStockLocation(off);
        Resources r = getResources();
        int height = r.getDimensionPixelSize(R.dimen.dip35);
        int diver = r.getDimensionPixelSize(R.dimen.dip1);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(mMinPopWindowBgDrawableId);
        TextView deleteText = new TextView(getActivity());
        deleteText.setTextColor(0xFFEF3939);
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setText("删除自选");
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stock is read again at click time. If it is null, the click does nothing.
                if (accessStockVo(StockChartFragment.this) == null) {
                    return;
                }
                String code = accessStockVo(StockChartFragment.this).getCode();
                // The self-group setting decides which manager removes the code. The broadcast
                // goes out in either case.
                if (DzhConstCustom.isSupportSelfGroup()) {
                    SelfGroupManager.getInstance().deleteSelfInCurGroup(code);
                } else {
                    StockController.getInstance().getSelfStockManager().removeSelfStock(code);
                }
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                if (accessPopupWindow(StockChartFragment.this) != null) {
                    accessPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });
        layout.addView(deleteText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

        View divider = new View(getActivity());
        divider.setBackgroundColor(mMinPopWindowDividerColor);
        layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, diver));

        TextView closeText = new TextView(getActivity());
        closeText.setTextColor(mPopWindowTextColor);
        closeText.setGravity(Gravity.CENTER);
        closeText.setText("取消");
        layout.addView(closeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (accessPopupWindow(StockChartFragment.this) != null) {
                    accessPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });

        // Two rows plus one divider, for example 70 + 70 + 2 = 142 px.
        int popupHeight = height + height + diver;
        mPopupWindow.setContentView(layout);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(popupHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Offsets are measured from the anchor's bottom edge, so this lifts the popup above
        // mStockLandView with a gap of two dividers. For example, height 70, diver 2 and a view
        // 100 high give popupHeight 142 and y = -142 - 100 - 4 = -246.
        final int y = -popupHeight - mStockLandView.getHeight() - diver * 2;
        mPopupWindow.showAsDropDown(mStockLandView, off[0], y);
        mPopupWindow.update();
    }

    public void openMinuteDetailInfoPopup() {
        if (mStockVo != null) {
            Functions.statisticsUserAction(mStockVo.getCode(), 20210);
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        initPopupWindow();
        if (mCurrentContainer != null && mCurrentContainer.getmDetailView() != null) {
            // The detail view is marked as showing a popup before the window appears.
            mCurrentContainer.getmDetailView().setDetailPopShow(true);
        }
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
        mPopupWindow.setContentView(initMinuteDetailInfoPopupLayout());
        mPopupWindow.showAsDropDown(mCurrentContainer.getmDetailView(), 0, 0);

    }

    public void openPeriodKindPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        initPopupWindow();
        final int[] off = new int[2];
        int width = mStockLandView.getKlineMinViewLocation(off);
        initMinutePeriodLayout(getActivity());
        mPopupWindow.setContentView(mMinPeriodLayout);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(mPopupHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Same placement as the add/delete popup but with no divider gap, so the popup's bottom
        // edge meets the top of mStockLandView.
        final int y = -mPopupHeight - mStockLandView.getHeight();
        mPopupWindow.showAsDropDown(mStockLandView, off[0], y);
        mPopupWindow.update();
    }

    public void openSharePopupwin() {
        if (mStockVo != null) {
            Functions.statisticsUserAction(mStockVo.getCode(), 20214);
        }
        // Unlike the other popups, this one calls initPopupWindow only when no window exists yet.
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        // The share menu layout is built once and then reused.
        if (mSharePopMenuLayout == null) {
            initSharePopMenuLayout();
        }
        mPopupWindow.setContentView(mSharePopMenuLayout);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffff0000));
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.update();
    }

    public void openStockAttributePopup() {
        if (!DzhConstCustom.isSupportAbbreviatedExpansion()) {
            return;
        }
        if (mStockVo == null) {
            return;
        }
        if (mStockVo.isSelfIndex()) {
            // 指数自选不需要
            return;
        }
        // Nothing is shown when the stock has no attributes.
        if (mStockVo.getmStockAttribute().size() <= 0) {
            return;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        initPopupWindow();
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
        mPopupWindow.setContentView(initStockAttributePopupLayout());
        mPopupWindow.showAsDropDown(mStockTitle);
    }




    public void refresh(boolean pushRefresh) {
        isPushRefrush = pushRefresh;
        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (mStockVo != null) {
            mStockVo.getBondVo().clearLevel2Data();
            // Null means "not yet known". requestBondCenterData computes the limit again on its
            // next call.
            bondHasLevel2Limit = null;
        }
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL
                || type == StockChartContainer.SwitchType.BOND_QUOTE) {
            initData();
        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {// K线图
            initData();
        } else if (gotoGuba) {

            request2939StaticData();
            requestAuto2940();
            gotoGuba = false;
        }
        // Clearing the five-day data makes requestFiveDayData fetch all five days again, because
        // days that already hold data are skipped.
        if (mCurrentContainer.isFiveDayShowing()) {
            mStockVo.clearFiveDayDatas();
            requestFiveDayData(true);

        }
    }

    public void refreshStockLandTitle() {
        mStockLandTitle.invalidate();
    }

    /**
     * 注册2915请求并将其添加进请求列表中
     */
    public void regist2915Request() {
        if (mStockVo == null) {
            return;
        }
        // 2915 is only registered when this per-user preference is true. It defaults to false.
        if (!PreferencesManager.getInstance().getBoolean(
                "keyboard_ten_speed_name",
                UserManager.getInstance().getUserName(), false)) {
            return;
        }

        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL
                || type == StockChartContainer.SwitchType.BOND_QUOTE) {// 分时图和成交图
            if (getLevel2Limit(mStockVo)) {// 有权限才发起2915请求
                mRegist2915Req = new NioRequest();
                mRegist2915Req.setWhatThis("mRegist2915Req");
                WrapRequest req = new WrapRequest(2915);
                req.writeString(mStockVo.getCode());
                req.writeByte(2);
                mRegist2915Req.addWrapRequest(req);
                registRequestListener(mRegist2915Req);
                // The request is registered with PushManager as well as sent directly.
                PushManager.getInstance().regist2915Request(mRegist2915Req);
                sendRequest(mRegist2915Req);
            }
        }

        // Message 5 is re-armed for 60 000 ms whenever a stock is set and the preference is on,
        // even if no 2915 request was sent.
        mRequestHandler.removeMessages(5);
        mRequestHandler.sendEmptyMessageDelayed(5, 60 * 1000);
    }

    public void requestAuto2940() {
        if (mStockVo == null) {
            return;
        }

        WrapRequest req = null;

        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (type != StockChartContainer.SwitchType.MIN_CHART
                && type != StockChartContainer.SwitchType.MIN_CHART) {// 分时图不用发咨询请求
            mAuto2940Req = new NioRequest();
            // Chooses the SZMARKET server address when checkGotoSzMarket holds for this stock.
            boolean isOneKeyFind = checkGotoSzMarket(mStockVo);
            if (isOneKeyFind) {
                mAuto2940Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
            }
            // KeChuang and ChuangYeBan stocks get an extra wrap, placed ahead of the 2940 wrap.
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(mStockVo)) {
                addKeChuangWrap(mAuto2940Req);
            }

            mAuto2940Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            mAuto2940Req.setWhatThis("mAuto2940Req");
            req = new WrapRequest(2940);
            req.writeString(mStockVo.getCode());
            mAuto2940Req.addWrapRequest(req);
            registRequestListener(mAuto2940Req);
            sendRequest(mAuto2940Req);
        }
    }

    public void requestAuto2985() {
        if (mStockVo == null) {
            return;
        }
        // Any pending periodic refresh is dropped first so only one message 6 is ever queued.
        mRequestHandler.removeMessages(6);
        // 自动刷新5日分时图
        WrapRequest req = new WrapRequest(2985);
        req.writeString(mStockVo.getCode());
        req.writeByte(0);
        req.writeByte(0);
        req.writeByte(7);
        int minLen = 0;
        // Slot 4 is the day sent as byte 0, the one that keeps growing. Only that day is refreshed
        // here, starting one minute before its last point.
        StockVo.FiveDayData fiveDayData = mStockVo.getFiveDayDatas()[4];
        if (fiveDayData != null) {
            minLen = fiveDayData.minLen - 1;
        }
        // A stored minLen of 0 would give -1, so the start index never goes negative.
        if (minLen < 0) {
            minLen = 0;
        }
        req.writeShort(minLen);
        req.writeShort(0);
        mAuto2985Req = new NioRequest(req);
        mAuto2985Req.setWhatThis("mAuto2985Req");
        registRequestListener(mAuto2985Req);
        sendRequest(mAuto2985Req);
        // Re-arms itself every getTimeMinute() seconds. Note the x1000 conversion to milliseconds.
        mRequestHandler.sendEmptyMessageDelayed(6,
                StockController.getInstance().getTimeMinute() * 1000);
    }

    public void requestBondCenterData(LoadType type) {
        if (StockHelper.isBondNewStyle(mStockVo)) {
            // The result is cached until refresh() resets it to null, so the permission checks run
            // once per refresh.
            if (bondHasLevel2Limit == null) {
                bondHasLevel2Limit = getLevel2Limit(mStockVo) || getSzyLevel2Limit(mStockVo);
            }

            final StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
            String s = "requestBondRightData: switchType = " + switchType + ", Type=" + mStockVo.getType() +
                    ",MarketType=" + mStockVo.getMarketType();
            if (switchType == StockChartContainer.SwitchType.MIN_CHART
                    || switchType == StockChartContainer.SwitchType.BOND_DEAL
                    || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {// 分时图和成交图
                mBondCenterDataReq = new NioRequest();
                mBondCenterDataReq.setWhatThis("mBondRightDataReq");
                WrapUtil.sendRequest(this, mBondCenterDataReq, StockChartWrapUtil.createBondCenterDataRequestWrap(
                        mCurrentContainer, mStockVo, type));
            }
        }
    }

    /**
     * 重新复权请求
     */
    public void requestExRight2958() {
        if (mStockVo == null) {
            return;
        }
        final int period = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
        // The ex-rights request is re-sent only for K-line period values 7, 8 and 9. Other periods
        // send nothing.
        if (period == 7 || period == 8 || period == 9) {
            mReq2958 = new NioRequest();
            mReq2958.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req = new WrapRequest(2958);
            req.writeString(mStockVo.getCode());
            // The flag is sent as 1 only when getExRights() is 1. Any other value is sent as 0.
            req.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
            mReq2958.addWrapRequest(req);
            registRequestListener(mReq2958);
            sendRequest(mReq2958);
        }
    }

    public void requestFiveDayData(boolean canRequestWubi) {
        if (mStockVo == null) {
            return;
        }

        // Message 6 is removed even when nothing is sent below. If the five-day view is hidden or
        // canRequestWubi is false, the periodic refresh stops.
        mRequestHandler.removeMessages(6);
        if (mCurrentContainer.isFiveDayShowing() && canRequestWubi) {
            mFiveDayReq = new NioRequest();
            WrapRequest req = null;
            StockVo.FiveDayData fiveDayData;
            int minLen;
            for (int i = 0; i < 5; i++) {
                req = new WrapRequest(2985);
                req.writeString(mStockVo.getCode());
                req.writeByte(i);
                req.writeByte(0);
                req.writeByte(7);
                minLen = 0;
                // Day i of the request is stored at index 4 - i, so the byte i = 0 pairs with slot
                // 4, the same slot requestAuto2985 reads.
                fiveDayData = mStockVo.getFiveDayDatas()[4 - i];
                if (fiveDayData != null) {
                    // 已有数据的历史日不再请求
                    if (i != 0) {
                        continue;
                    }
                    // Resume one minute before the last known point. For example, minLen 240 asks
                    // from 239.
                    minLen = fiveDayData.minLen - 1;
                }

                // Clamps the -1 that comes from minLen 0, and keeps 0 when no data exists.
                if (minLen < 0) {
                    minLen = 0;
                }

                req.writeShort(minLen);
                req.writeShort(0);
                mFiveDayReq.addWrapRequest(req);
            }
            mFiveDayReq.setWhatThis("mFiveDayReq");
            registRequestListener(mFiveDayReq);
            sendRequest(mFiveDayReq);
            mRequestHandler.sendEmptyMessageDelayed(6,
                    StockController.getInstance().getTimeMinute() * 1000);
        }

    }

    /**
     * Passes the call straight to history_minchart_view, which must already exist.
     */
    public void requestHistoryMinChart(int minsize,StockVo stockVo,int time) {
        history_minchart_view.send2985Request(minsize,stockVo,time);
    }

    public void resetViewShowPosition() {
        int headerHeight = this.mViewPager.getHeaderHeight();
        // Scrolling by the header height hides the header. The minute-chart scroll view returns to
        // the top.
        this.mCurrentContainer.mStockLayout.scrollTo(0, headerHeight);
        this.mCurrentContainer.getMinChartContainer().getmScoolView().scrollTo(0, 0);
        resetTitleView();
    }

    public void resetTitleView(){
        this.mViewPager.resetTitleView();
    }

    public void resetDataPriceAndVol() {
        int[][] minData = this.mStockVo.getMinData();
        int[] averagePrice = this.mStockVo.getmAveragePrice();
        int[] currentData = this.mStockVo.getCurrentData();
        int[] tradeVolum = this.mStockVo.getTradeVolum();
        int maxVol = this.mStockVo.getmMaxVol();
        if (minData != null) {
            // If averagePrice is missing or has the wrong size, all three arrays are reallocated
            // together. The later checks then cover currentData or tradeVolum alone.
            if (averagePrice == null || averagePrice.length != minData.length) {
                averagePrice = new int[minData.length];
                currentData = new int[minData.length];
                tradeVolum = new int[minData.length];
            }
            if (currentData == null || currentData.length != minData.length) {
                currentData = new int[minData.length];
            }
            if (tradeVolum == null || tradeVolum.length != minData.length) {
                tradeVolum = new int[minData.length];
            }
            long[] minTradeVolum = this.mStockVo.getMinTradeVolum();
            // The loop runs to getMinLength(), not minData.length, so getMinLength() must not
            // exceed the row count of minData.
            for (int i = 0; i < this.mStockVo.getMinLength(); i++) {
                currentData[i] = minData[i][1];
                averagePrice[i] = minData[i][2];
                // per-minute volume is the difference of the accumulated volumes
                if (i == 0) {
                    // The first minute has no previous total to subtract, so it takes column 3 of
                    // its row directly.
                    tradeVolum[i] = minData[i][3];
                } else {
                    // Example: accumulated volumes 100, 250, 400 give per-minute volumes 150 and
                    // 150 for the second and third minutes. The long difference is cast to int.
                    tradeVolum[i] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
                }
                if (StockHelper.isKeChuang(this.mStockVo)) {
                    tradeVolum[i] *= this.mStockVo.getUnit();
                }
                // maxVol starts from the stored value, so this pass can only raise it, never lower
                // it.
                if (tradeVolum[i] > maxVol) {
                    maxVol = tradeVolum[i];
                }
            }
            this.mStockVo.setCurrentData(currentData);
            this.mStockVo.setmAveragePrice(averagePrice);
            this.mStockVo.setTradeVolum(tradeVolum);
            this.mStockVo.setmMaxVol(maxVol);
            // The middle value, land detail and bottom times are refreshed only after the stock
            // object holds the new arrays. The price range is recomputed last.
            this.mCurrentContainer.getMinChartContainer().updataMiddleValue();
            this.mCurrentContainer.getMinChartContainer().updateLandDetailInfo();
            this.mCurrentContainer.getMinChartContainer().resetBottomDateTimes();
            resetMinMaxPriceAndMinPrice();
        }
    }

    public void resetMinMaxPriceAndMinPrice() {
        if (this.mStockVo == null) {
            return;
        }
        int max;
        int min;
        // For this three-board market with transfer type 'C', the range also includes reference
        // prices, looked up by the time in column 0 of each row.
        if (StockHelper.isShenSanBan(this.mStockVo.getMarketType()) && this.mStockVo.getmTransferType() == 'C') {
            int i;
            int maxPrice = Integer.MIN_VALUE;
            int minPrice = Integer.MAX_VALUE;
            int lowPrice = this.mStockVo.getmDp();
            int upPrice = this.mStockVo.getmUp();
            Integer integer;
            Map<Integer, Integer> referenceMap = this.mStockVo.getSanBanReferencesPriceMap();
            int[][] data = this.mStockVo.getMinData();
            if (data == null) {
                return;
            }
            int length = this.mStockVo.getMinIndex();
            for (i = 0; i < length; i++) {
                if (data[i][1] > maxPrice) {
                    maxPrice = data[i][1];
                }
                if (data[i][1] < minPrice) {
                    minPrice = data[i][1];
                }
                integer = referenceMap.get(Integer.valueOf(data[i][0]));
                if (integer != null) {
                    if (integer.intValue() > maxPrice) {
                        maxPrice = integer.intValue();
                    }
                    if (integer.intValue() < minPrice) {
                        minPrice = integer.intValue();
                    }
                }
            }
            max = Math.max(upPrice, maxPrice);
            min = Math.min(lowPrice, minPrice);
            Stock3320Vo stock3320Vo = this.mStockVo.getStock3320Vo();
            // The 3320 max and min widen the range only when that overlay is shown and at least
            // one of them is nonzero.
            if ( KChartParamManager.getInstance().needShow(this.mStockVo, false) && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int cp = this.mStockVo.getCp();
            // The drawn range is symmetric around the close price cp. Example: cp 1000, max 1030
            // and min 990 give subRange 30, so the chart spans 970 to 1030.
            int subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
            if (subRange < 2) {
                subRange = 2;
            } else if (subRange == cp && max == 0 && min == 0) {
                subRange = 28;
            }
            max = cp + subRange;
            this.mStockVo.setStockDrawMaxMin(max, cp - subRange);
        } else {
            int i;
            int maxPrice = Integer.MIN_VALUE;
            int minPrice = Integer.MAX_VALUE;
            int[][] data = this.mStockVo.getMinData();
            if (data == null) {
                return;
            }
            int lowPrice = this.mStockVo.getmDp();
            int upPrice = this.mStockVo.getmUp();
            int length = this.mStockVo.getMinIndex();
            // The loop is bounded by both getMinIndex() and the array length, so a stale index
            // cannot read past minData.
            for (i = 0; i < length && i <= data.length - 1; i++) {
                if (data[i][1] > maxPrice) {
                    maxPrice = data[i][1];
                    // dayHight is only updated when column 1 sets a new running maximum. A higher
                    // column 2 value raises maxPrice without moving it, so later column 1 values
                    // must exceed that too.
                    this.mStockVo.mApiDoubleVol.dayHight = i;
                }
                if (data[i][1] < minPrice) {
                    minPrice = data[i][1];
                }
                if (data[i][2] > maxPrice) {
                    maxPrice = data[i][2];
                }
                if (data[i][2] < minPrice) {
                    minPrice = data[i][2];
                }
            }
            // The double-volume view is redrawn only with more than 3 points, the toggle on, an HS
            // A-share, and a code other than the excluded one.
            if (length > 3) {
                if (KChartParamManager.getInstance().getIsShuangTuOn()) {
                    if (StockHelper.isHsAStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                        if (!"SH601519".equals(this.mStockVo.getCode())) {
                            resetStockDoubleVol(length);
                        }
                    }
                }
            }
            max = Math.max(upPrice, maxPrice);
            // A non-positive lower limit is ignored. Otherwise a lower limit of 0 would pull the
            // chart floor down to 0.
            if (lowPrice > 0) {
                min = Math.min(lowPrice, minPrice);
            } else {
                min = minPrice;
            }
            Stock3320Vo stock3320Vo = this.mStockVo.getStock3320Vo();
            if (KChartParamManager.getInstance().needShow(this.mStockVo, false) && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int cp = this.mStockVo.getCp();
            int drawMax = 2;
            int drawMin = 0;
            int subRange;
            if (this.mStockVo.getType() == 0) {
                subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (subRange == cp && max == 0 && min == 0) {
                    subRange = 28;
                }
                // When cp is 0, drawMax and drawMin keep their defaults of 2 and 0. This branch
                // never applies the minimum range of 2.
                if (cp != 0) {
                    // widen the range to the next half-percent step of the close price
                    int offset = (subRange * 100 * 2 / cp + 1) * cp / 200;
                    drawMax = cp + offset;
                    drawMin = cp - offset;
                }
            } else {
                subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (subRange < 2) {
                    subRange = 2;
                } else if (subRange == cp && max == 0 && min == 0) {
                    subRange = 28;
                }
                drawMax = cp + subRange;
                drawMin = cp - subRange;
            }
            this.mStockVo.setStockDrawMaxMin(drawMax, drawMin);
        }
    }

    public void resetPhaseStatsDetailData(int type, int x) {
        this.mKChartPhaseStatsDetailLandView.resetDetailData(type, x);
    }

    public void resetStockDoubleVol(int length) {
        // Only triggers a redraw; length is not used.
        mCurrentContainer.getMinChartContainer().getTreadPriceView().invalidate();
    }


    public void sendPublicKlineRequest() {
        KChartDDEView.DDEModel model = this.mCurrentContainer.getKChartContainer().getDDEModel();
        // Only period value 7 triggers an extra request, chosen by the current DDE model. Other
        // models send nothing.
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model) {
                case DDY:
                    requestKDDY2919(true);
                    break;
                case DDZ:
                    requestKDDZ2920(true);
                    break;
                case SUPL:
                    requestKSupl2928(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void requestStockCost(int min_len, int start, int end, StockChartContainer.SwitchType curTab) {
        // The minute chart always requests with end 0, whatever end was passed in. Tabs other than
        // the minute chart and K-line send nothing.
        if (curTab == StockChartContainer.SwitchType.MIN_CHART) {
            request3010DataList(min_len, start, 0, curTab);
        } else if (curTab != StockChartContainer.SwitchType.KLINE_CHART) {
        } else {
            // End values are remapped for the K-line tab: 2 becomes 1 and 0 becomes 2. End 1 sends
            // nothing, and any other value passes through unchanged.
            if (end == 2) {
                end = 1;
            } else if (end == 0) {
                end = 2;
            } else if (end == 1) {
                return;
            }
            request3010DataList(min_len, start, end, curTab);
        }
    }

    public void requestUnRegist2978Data() {
        // Any queued message 3 is dropped before the unregister request is built.
        this.mRequestHandler.removeMessages(3);
        WrapRequest wrapRequest = new WrapRequest(2978);
        wrapRequest.writeByte(0);
        NioRequest request = new NioRequest(wrapRequest);
        if (checkGotoSzMarket(this.mStockVo)) {
            request.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        request.setNeedAck(false);
        // The push manager is told about the unregister before the request is sent. The request is
        // sent without acknowledgement.
        PushManager.getInstance().unregist2978Request();
        sendRequest(request);
    }

    public void requestVolumeHistory(boolean isLoadLocalBmp) {
        Api3371Param api3371Param = Api3371Param.getRequestParam(mStockVo,isLoadLocalBmp);
        // When no parameter can be built, nothing is sent and mReq3371 keeps its previous request.
        if (api3371Param == null) {
            return ;
        }
        mReq3371 = new NioRequest();
        WrapRequest wrapRequest = KChartUtil.create3371Wrap(api3371Param);
        mReq3371.addWrapRequest(wrapRequest);
        // The parameter travels with the request so the response can be matched to what was asked.
        mReq3371.setExtraData(api3371Param);
        registRequestListener(mReq3371);
        sendRequest(mReq3371);
    }

    public void requestPastKData(boolean isMoved2) {
        if (this.mStockVo == null) {
            return;
        }
        this.mPastKReq = new NioRequest();
        WrapRequest wrap2944 = new WrapRequest(2944);
        wrap2944.writeString(this.mStockVo.getCode());
        wrap2944.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
        wrap2944.writeInt(this.mStockVo.getKIndexDay());
        // Each request asks for 150 entries, starting from the current K index day.
        wrap2944.writeShort(150);
        if (this.mCurrentContainer.getKChartContainer().getNeedExRight()) {
            int exRights = StockVo.getExRights();
            // This byte is sent only when ex-rights apply: setting 1 maps to 1, setting 0 maps to
            // 2, anything else maps to 0.
            wrap2944.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
        }
        this.mPastKReq.addWrapRequest(wrap2944);
        // The 2933 request is added only for the daily period and uses the same start day and
        // count as 2944.
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
            WrapRequest wrap2933 = new WrapRequest(2933);
            wrap2933.writeString(this.mStockVo.getCode());
            wrap2933.writeInt(this.mStockVo.getKIndexDay());
            wrap2933.writeShort(150);
            this.mPastKReq.addWrapRequest(wrap2933);
        }
        registRequestListener(this.mPastKReq);
        sendRequest(this.mPastKReq);
        // These extra requests go out after the main K-line request and pass false. The public
        // refresh passes true instead.
        KChartDDEView.DDEModel model = this.mCurrentContainer.getKChartContainer().getDDEModel();
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model) {
                case DDY:
                    requestKDDY2919(false);
                    break;
                case DDZ:
                    requestKDDZ2920(false);
                    break;
                case SUPL:
                    requestKSupl2928(false);
                    break;
                default:
                    break;
            }
        }
    }

    public void setHeaderRefreshBtVisibility(int visibility) {
        this.mRefreshBtn.setVisibility(visibility);
    }

    public void setKchartMoveViewVisibility(int visibility) {
        StockChartContainer stockChartContainer = this.mCurrentContainer;
        if (stockChartContainer != null && stockChartContainer.getKChartContainer() != null) {
            this.mCurrentContainer.getKChartContainer().setMoveViewVisibility(visibility);
        }
    }

    public void setFastDealGone() {
        this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
    }
    public void setMoveStaus(boolean b) {
        this.isMoved =b;
    }

    public void setmDefaultSwitchType(StockChartContainer.SwitchType mDefaultSwitchType2) {
        this.mDefaultSwitchType = mDefaultSwitchType2;
    }

    public void setCurrentTabType(int currentTabType2) {
        this.currentTabType = currentTabType2;
    }

    public void showIndexBottomWidget() {
        StockChartContainer current = getCurrentContainer();
        if (current != null) {
            current.getCurrentFragment();
        }
        if (current != null) {
            current.getSwitchType();
        }
        // Orientation 1 is portrait, and a visibility other than 0 means the widget is not
        // VISIBLE. Only then does the pager get a bottom margin.
        if (getResources().getConfiguration().orientation == 1 && this.mDpIndexWidget != null && this.mViewPager != null && this.mDpIndexWidget.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams stockChartContainerLp = (FrameLayout.LayoutParams) this.mViewPager.getLayoutParams();
            stockChartContainerLp.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
            this.mViewPager.setLayoutParams(stockChartContainerLp);
            this.mDpIndexWidget.requestLayout();
        }
        this.mDpIndexWidget.updateBottomLeft();
    }

    public void showHistoryMinChartView() {
        StockChartContainer stockChartContainer = this.mCurrentContainer;
        if (!(stockChartContainer == null || stockChartContainer.getKChartContainer() == null)) {
            // The history view height is applied before the view is shown. Paging, pull-refresh
            // and K-chart scrolling are then frozen while it is visible.
            updateMinChartViewHeight(getCurrentContainer().getKChartContainer().getHistoryMinChartViewHeight());
            this.mCurrentContainer.getKChartContainer().cancelHideMoveView();
        }
        this.mStockBottomFastWidget.setVisibility(View.GONE);
        this.history_minchart_view.setVisibility(View.VISIBLE);
        this.refreshStockChartPager.setCanScrool(false);
        this.mViewPager.setDragAble(false);
        StockChartContainer stockChartContainer2 = this.mCurrentContainer;
        if (stockChartContainer2 != null && stockChartContainer2.getKChartContainer() != null && this.mCurrentContainer.getKChartContainer().getmScrollView() != null) {
            this.mCurrentContainer.getKChartContainer().getmScrollView().setScroolEnable(Boolean.valueOf(false));
        }
    }

    public void showPhaseStatsDetailLandView(boolean isShow) {
        if (isShow) {
            this.mKChartPhaseStatsDetailLandView.setVisibility(View.VISIBLE);
        } else {
            this.mKChartPhaseStatsDetailLandView.setVisibility(View.GONE);
        }
    }

    public void sharePopWinItemSelected(int viewId) {
        // The Weibo item does nothing. The two other items differ only in the "friend" flag and
        // the statistics code.
        if (viewId != R.id.shareWeiBo) {
            if (viewId == R.id.sharePengyou) {
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("friend", true);
                bundle1.putBoolean("current", true);
                intent1.putExtras(bundle1);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent1, (int) 5037));
                if (this.mStockVo != null) {
                    Functions.statisticsUserAction(this.mStockVo.getCode(), 1387);
                }
            } else if (viewId == R.id.shareWeixing) {
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("friend", false);
                bundle2.putBoolean("current", true);
                intent2.putExtras(bundle2);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent2, (int) 5037));
                if (this.mStockVo != null) {
                    Functions.statisticsUserAction(this.mStockVo.getCode(), 1386);
                }
            }
        }
    }

    public void showHkdetailsPop() {
        FixedPopupWindow fixedPopupWindow = this.mPopupWindow;
        if (fixedPopupWindow != null && fixedPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
        initPopupWindow();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.stock_hkfuse_pop_layout, null);
        View layout = view.findViewById(R.id.hk_parent_id);
        int popTitleColor = -1;

        if (this.mLookFace == LookFace.BLACK) {
            layout.setBackgroundColor(-13157822);
            popTitleColor = -2892312;
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            popTitleColor = -14540254;
        }

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).width = (mRootView.getWidth() * 8) / 12;
        ((RelativeLayout.LayoutParams) layoutParams).height = -2;
        TextView textView_1_1 = (TextView) view.findViewById(R.id.begin_time_id);
        TextView textView_1_2 = (TextView) view.findViewById(R.id.end_time_id);
        TextView textView_1_3 = (TextView) view.findViewById(R.id.advice_price_id);
        TextView textView_1_4 = (TextView) view.findViewById(R.id.up_price_id);
        TextView textView_1_5 = (TextView) view.findViewById(R.id.low_price_id);
        TextView textView_h = (TextView) view.findViewById(R.id.hk_pop_title);

        TextView textView_1_1_sub = (TextView) view.findViewById(R.id.begin_time_content_id);
        TextView textView_1_2_sub = (TextView) view.findViewById(R.id.end_time_content_id);
        TextView textView_1_3_sub = (TextView) view.findViewById(R.id.advice_price_content_id);
        TextView textView_1_4_sub = (TextView) view.findViewById(R.id.up_price_content_id);
        TextView textView_1_5_sub = (TextView) view.findViewById(R.id.low_price_content_id);

        textView_h.setTextColor(popTitleColor);
        textView_1_1.setTextColor(popTitleColor);

        textView_1_2.setTextColor(popTitleColor);
        textView_1_3.setTextColor(popTitleColor);
        textView_1_4.setTextColor(popTitleColor);// 上限价格
        textView_1_5.setTextColor(popTitleColor);// 下限价格
        textView_h.setTextColor(popTitleColor);

        textView_1_1_sub.setTextColor(popTitleColor);
        textView_1_2_sub.setTextColor(popTitleColor);
        textView_1_3_sub.setTextColor(popTitleColor);
        textView_1_4_sub.setTextColor(popTitleColor);// 上限价格
        textView_1_5_sub.setTextColor(popTitleColor);// 下限价格

        // If there is no 2997 data, the method returns after the popup has been recreated but
        // before it gets content, so nothing is shown. Five entries are read.
        String[] item2997Data = this.mStockVo.get2997Data();
        if (item2997Data == null) {
            return;
        }
        // Tapping anywhere on the content dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockChartFragment.accessPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        textView_1_1_sub.setText(item2997Data[0]);
        textView_1_2_sub.setText(item2997Data[1]);
        textView_1_3_sub.setText(item2997Data[2]);
        textView_1_4_sub.setText(item2997Data[3]);
        textView_1_5_sub.setText(item2997Data[4]);

        this.mPopupWindow.setContentView(view);
        // The popup covers the whole root with a half-transparent background. Gravity 17 centers
        // it, offset down by dip25.
        this.mPopupWindow.setWidth(mRootView.getWidth());
        this.mPopupWindow.setHeight(mRootView.getHeight());
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
        this.mPopupWindow.showAtLocation(mRootView, 17, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
    }

    public void sendSzMinChart() {
        // Three requests are batched into one NioRequest, each with the code and a zero int. They
        // are kept in extraRequest2 for matching responses.
        this.extraRequest2 = new NioRequest();
        WrapRequest req2922 = new WrapRequest(2922);
        req2922.writeString(this.mStockVo.getCode());
        req2922.writeInt(0);
        this.extraRequest2.addWrapRequest(req2922);
        WrapRequest req2923 = new WrapRequest(2923);
        req2923.writeString(this.mStockVo.getCode());
        req2923.writeInt(0);
        this.extraRequest2.addWrapRequest(req2923);
        WrapRequest req2924 = new WrapRequest(2924);
        req2924.writeString(this.mStockVo.getCode());
        req2924.writeInt(0);
        this.extraRequest2.addWrapRequest(req2924);
        registRequestListener(this.extraRequest2);
        sendRequest(this.extraRequest2);
    }

    /**
     * Shows a one-time guide tip over the chart, chosen by the given tip id.
     */
    public void showTheTipsPop(int messageId) {
        // Tip ids handled: 3, 6, 7, 10, 12 and 13. Id 6 falls back to 7 once its flag is set, 7
        // falls back to 11, and 11 shows nothing. Any other id returns without effect. Each tip is
        // shown at most once, tracked by a persisted flag.
        Context activity = getActivity();
        // getActivity() is checked for null before the second call, so a detached fragment or a
        // finishing activity never gets a popup.
        if (activity != null && !getActivity().isFinishing()) {
            boolean isScreenVertical;
            // 1 is Configuration.ORIENTATION_PORTRAIT; tips are shown in portrait only.
            if (getResources().getConfiguration().orientation == 1) {
                isScreenVertical = true;
            } else {
                isScreenVertical = false;
            }
            // No tip is shown while the controller reports isShanZhengScoolToSubIndex for the
            // current stock.
            if (isScreenVertical && !StockController.getInstance().isShanZhengScoolToSubIndex(this.mStockVo)) {
                // Any exception while building or showing a tip is swallowed, so the tip is simply
                // not shown. If it fails before the flag is committed, the tip is offered again on
                // a later call.
                try {
                    int popUpHeight;
                    int upPosition;
                    // Private preference file (mode 0) that holds the shown-once flags for tips 3,
                    // 7, 10, 12 and 13. Tip 6 keeps its flag in MarketDataBase instead.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("DzhStockChartTips", Context.MODE_PRIVATE);
                    // One popup window is shared by all tips. Each branch resets its size,
                    // background and content view before showing it.
                    if (this.mTipPopupWindow == null) {
                        initTipPopupWindow();
                    }
                    RelativeLayout viewLayout = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ImageView upImageView = new ImageView(activity);
                    ImageView fastTopTipView;
                    ImageView flagImage;
                    int fastStripInterval;
                    int width;
                    int[] location;
                    int outSideX;
                    int outSideY;
                    TextView minTextView;
                    if (messageId == 3) {
                        // The fast-deal tip applies only while the detail switch view shows
                        // trade-queue data. Otherwise it returns without setting the flag, so it
                        // can still appear later.
                        if (this.mCurrentContainer != null && this.mCurrentContainer.getMinChartContainer() != null && this.mCurrentContainer.getMinChartContainer().getDetailSwitchView() != null && this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().isTradeQueueData()) {
                            if (!sharedPreferences.getBoolean("showFastDeal", false)) {
                                fastTopTipView = new ImageView(activity);
                                fastTopTipView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The view's hash code serves as its id so that the BELOW rules
                                // further on can reference it.
                                fastTopTipView.setId(fastTopTipView.hashCode());
                                flagImage = upImageView;
                                // The smaller top image is used when either level-2 limit applies
                                // to the stock.
                                if (getLevel2Limit(this.mStockVo) || getSzyLevel2Limit(this.mStockVo)) {
                                    fastTopTipView.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top_small));
                                } else {
                                    fastTopTipView.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top));
                                }
                                upImageView.setImageDrawable(getResources().getDrawable(R.drawable.thetips_fastdeal_new));
                                // Width is a third of the root width. The dip20 height given here
                                // is replaced on the next lines by the switch view's item width.
                                RelativeLayout.LayoutParams topImageLayout = new RelativeLayout.LayoutParams(this.mRootView.getWidth() / 3, getResources().getDimensionPixelOffset(R.dimen.dip20));
                                fastStripInterval = this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().getTheItemWidth();
                                topImageLayout.height = fastStripInterval;
                                topImageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                topImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                // dip70 plus the switch view's own top offset lines the highlight
                                // up with the trade-queue strip.
                                topImageLayout.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70) + this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().getTheTopoffSet();
                                viewLayout.addView(fastTopTipView, topImageLayout);
                                // The arrow image sits under the highlight,
                                // right-aligned with a dip40 right margin.
                                layoutParams.addRule(RelativeLayout.BELOW, fastTopTipView.getId());
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                                viewLayout.addView(flagImage, layoutParams);
                                viewLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                // Covers the whole root view so the dimmed background spans the
                                // chart; tapping anywhere dismisses it.
                                this.mTipPopupWindow.setHeight(this.mRootView.getHeight());
                                this.mTipPopupWindow.setWidth(this.mRootView.getWidth());
                                if (this.mLookFace == LookFace.WHITE) {
                                    this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
                                } else {
                                    // 1073741824 is 0x40000000, black at about 25% alpha, used for
                                    // every look other than WHITE.
                                    this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(1073741824));
                                }
                                this.mTipPopupWindow.setContentView(viewLayout);
                                // Centred, pushed down by dip25.
                                this.mTipPopupWindow.showAtLocation(this.mRootView, Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                                this.mTipPopupWindow.update();
                                // The flag is committed only after the popup is shown.
                                sharedPreferences.edit().putBoolean("showFastDeal", true).commit();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (messageId == 6) {
                        MarketDataBase db = MarketDataBase.getInstance();
                        // A non-zero minClickToKline means this tip was already shown, so the call
                        // falls through to tip 7.
                        if (db.getInt("minClickToKline", 0) == 0) {
                            int bgWidth;
                            int bgHeight;
                            viewLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    StockChartFragment.this.mTipPopupWindow.dismiss();
                                }
                            });
                            LinearLayout layout = this.mCurrentContainer.getMinChartContainer().getThreadPriceLayout();
                            bgWidth = layout.getWidth();
                            bgHeight = layout.getHeight();
                            // Before the layout pass, getWidth and getHeight are 0, so the
                            // measured size is used instead. Both may still be 0.
                            if (bgWidth <= 0) {
                                bgWidth = layout.getMeasuredWidth();
                            }
                            if (bgHeight <= 0) {
                                bgHeight = layout.getMeasuredHeight();
                            }
                            ImageView threadImageView = new ImageView(activity);
                            threadImageView.setId(threadImageView.hashCode());
                            threadImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.stockchart_tip_point));
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Rule 13 centres the point image in both directions when a height is
                            // known. Otherwise rule 14 centres it horizontally only.
                            if (bgHeight > 0) {
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            } else {
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            }
                            viewLayout.addView(threadImageView, layoutParams);
                            upImageView.setId(upImageView.hashCode());
                            upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                            layoutParams.addRule(RelativeLayout.BELOW, threadImageView.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            viewLayout.addView(upImageView, layoutParams);
                            int paddingRight = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView minfoTextView = new TextView(activity);
                            minfoTextView.setId(minfoTextView.hashCode());
                            minfoTextView.setTextColor(-1);
                            minfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                            minfoTextView.setText("点击切换K线");
                            minfoTextView.setGravity(Gravity.CENTER);
                            minfoTextView.setPadding(paddingRight, paddingTopBottom, paddingRight, paddingTopBottom);
                            minfoTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, upImageView.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            // The negative dip1 margin overlaps the arrow with the bubble so the
                            // two join without a seam.
                            layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                            viewLayout.addView(minfoTextView, layoutParams);
                            if (bgWidth > 0) {
                                viewLayout.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                                // The background is 1.5 times the price layout's height, e.g. a
                                // 200 px layout gives a 300 px tall tip (integer division).
                                viewLayout.setLayoutParams(new ViewGroup.LayoutParams(bgWidth, (bgHeight * 3) / 2));
                                this.mTipPopupWindow.setHeight((bgHeight * 3) / 2);
                                this.mTipPopupWindow.setWidth(bgWidth);
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                this.mTipPopupWindow.setContentView(viewLayout);
                                location = new int[2];
                                layout.getLocationOnScreen(location);
                                outSideX = location[0];
                                outSideY = location[1];
                                // Gravity 51 is TOP|LEFT, so the offsets are the price layout's
                                // screen position and the tip covers that layout.
                                this.mTipPopupWindow.showAtLocation(layout, 51, outSideX, outSideY);
                                this.mTipPopupWindow.update();
                            } else {
                                // Without a known width, the tip wraps its content and is placed
                                // relative to the pager instead.
                                viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                viewLayout.measure(-2, -2);
                                this.mTipPopupWindow.setHeight(viewLayout.getMeasuredHeight());
                                this.mTipPopupWindow.setWidth(viewLayout.getMeasuredWidth());
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                this.mTipPopupWindow.setContentView(viewLayout);
                                location = new int[2];
                                this.refreshStockChartPager.getLocationOnScreen(location);
                                outSideX = location[0];
                                outSideY = location[1];
                                // x is half the pager width minus the content width, and y is the
                                // pager top plus twice the content height. E.g. a 1080 px pager
                                // with 300 px content gives x = 240.
                                this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 51, (this.refreshStockChartPager.getWidth() / 2) - viewLayout.getMeasuredWidth(), outSideY + (viewLayout.getMeasuredHeight() * 2));
                                this.mTipPopupWindow.update();
                            }
                            // The flag is stored whether the tip used the layout-sized branch or
                            // the wrap-content branch.
                            db.put("minClickToKline", 1);
                        } else {
                            showTheTipsPop(7);
                        }
                        // The database is closed on both the shown and the fallback path.
                        db.close();
                        return;
                    } else if (messageId == 7) {
                        // panKouTip is an int flag: 0 means not yet shown. Once it is set, the
                        // call falls through to tip 11, which shows nothing.
                        if (sharedPreferences.getInt("panKouTip", 0) == 0) {
                            upImageView.setId(upImageView.hashCode());
                            upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                            // dip100 from the left points the arrow at its target above the
                            // bubble.
                            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip100);
                            viewLayout.addView(upImageView, layoutParams);
                            fastStripInterval = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            width = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            minTextView = new TextView(activity);
                            minTextView.setId(minTextView.hashCode());
                            minTextView.setTextColor(-1);
                            minTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                            minTextView.setText("板块联动也能看");
                            minTextView.setGravity(Gravity.CENTER);
                            minTextView.setPadding(fastStripInterval, width, fastStripInterval, width);
                            minTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, upImageView.getId());
                            layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                            viewLayout.addView(minTextView, layoutParams);
                            viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            viewLayout.measure(-2, -2);
                            this.mTipPopupWindow.setHeight(viewLayout.getMeasuredHeight());
                            this.mTipPopupWindow.setWidth(viewLayout.getMeasuredWidth());
                            this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            this.mTipPopupWindow.setContentView(viewLayout);
                            location = new int[2];
                            this.refreshStockChartPager.getLocationOnScreen(location);
                            outSideX = location[0];
                            outSideY = location[1];
                            // x puts the tip's right edge at the pager's right edge, and y puts it
                            // just below the detail view.
                            this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 51, this.refreshStockChartPager.getWidth() - viewLayout.getMeasuredWidth(), this.mCurrentContainer.getmDetailView().getHeight() + outSideY);
                            this.mTipPopupWindow.update();
                            sharedPreferences.edit().putInt("panKouTip", 1).commit();
                        } else {
                            showTheTipsPop(11);
                        }
                        return;
                    } else if (messageId == 10) {
                        // Already shown: return without building anything.
                        if (sharedPreferences.getBoolean("historyMinTip", false)) {
                            return;
                        }
                        upImageView.setId(upImageView.hashCode());
                        upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        viewLayout.addView(upImageView, layoutParams);
                        fastStripInterval = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        width = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        minTextView = new TextView(activity);
                        minTextView.setId(minTextView.hashCode());
                        minTextView.setTextColor(-1);
                        minTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                        minTextView.setText("长按之后，这里可以查看历史分时哦！");
                        minTextView.setGravity(Gravity.CENTER);
                        minTextView.setPadding(fastStripInterval, width, fastStripInterval, width);
                        minTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, upImageView.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        viewLayout.addView(minTextView, layoutParams);
                        viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        viewLayout.measure(-2, -2);
                        // Unlike tips 6 and 7, the window is sized to WRAP_CONTENT instead of
                        // the measured size.
                        this.mTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        this.mTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        this.mTipPopupWindow.setContentView(viewLayout);
                        location = new int[2];
                        this.refreshStockChartPager.getLocationOnScreen(location);
                        outSideX = location[0];
                        outSideY = location[1];
                        // Gravity 53 is TOP|RIGHT, so the x offset is counted from the right edge,
                        // not the left.
                        this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 53, this.refreshStockChartPager.getWidth() - viewLayout.getMeasuredWidth(), this.mCurrentContainer.getmDetailView().getHeight() + outSideY);
                        this.mTipPopupWindow.update();
                        sharedPreferences.edit().putBoolean("historyMinTip", true).commit();
                        return;
                    } else if (messageId == 11) {
                        // Tip 11 shows nothing. It exists only as the fallback target of tip 7.
                        return;
                    } else {
                        int width2;
                        int measuredWidth;
                        int measuredHeight;
                        if (messageId == 12) {
                            if (sharedPreferences.getBoolean("kchart_view_move_tip", false)) {
                                return;
                            }
                            View kLineView = this.mCurrentContainer.getKChartContainer().getKlineView();
                            // As with tip 6, the measured size is the fallback when the K-line
                            // view has not been laid out.
                            width = kLineView.getWidth();
                            popUpHeight = kLineView.getHeight();
                            if (width <= 0) {
                                width = kLineView.getMeasuredWidth();
                            }
                            if (popUpHeight <= 0) {
                                popUpHeight = kLineView.getMeasuredHeight();
                            }
                            viewLayout.setGravity(Gravity.CENTER);
                            ImageView imageView = new ImageView(activity);
                            imageView.setId(imageView.hashCode());
                            imageView.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216), getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            viewLayout.addView(imageView, layoutParams);
                            upPosition = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView textView2 = new TextView(activity);
                            textView2.setId(textView2.hashCode());
                            textView2.setTextColor(-1);
                            textView2.setTypeface(Typeface.DEFAULT_BOLD);
                            // Unit 2 is sp, so this text follows the user's font scale.
                            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                            textView2.setText("滑动查看历史K线");
                            textView2.setGravity(Gravity.CENTER);
                            textView2.setPadding(upPosition, paddingTopBottom, upPosition, paddingTopBottom);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            viewLayout.addView(textView2, layoutParams);
                            if (width > 0) {
                                location = new int[2];
                                kLineView.getLocationOnScreen(location);
                                // location[1] is the screen Y. outSideX holds the K-line view's Y
                                // and measuredWidth holds the root's Y, despite their names.
                                outSideX = location[1];
                                this.mRootView.getLocationOnScreen(location);
                                measuredWidth = location[1];
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout klineLayout = new RelativeLayout(activity);
                                RelativeLayout.LayoutParams kLayoutParams = new RelativeLayout.LayoutParams(width, popUpHeight);
                                // The K-line Y minus the root Y gives the K-line's offset inside
                                // the root, e.g. 400 − 100 = 300. The overlay therefore sits
                                // exactly over the K-line view.
                                kLayoutParams.topMargin = outSideX - measuredWidth;
                                klineLayout.addView(viewLayout, kLayoutParams);
                                viewLayout.setId(viewLayout.hashCode());
                                TextView knownTextView = new TextView(activity);
                                knownTextView.setTextColor(-1);
                                knownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                                knownTextView.setTypeface(Typeface.DEFAULT_BOLD);
                                knownTextView.setText("知道了");
                                knownTextView.setBackgroundResource(R.drawable.mark_close);
                                knownTextView.setGravity(Gravity.CENTER);
                                knownTextView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                // The button is 17 × 4 units of dip10, e.g. 510 × 120 px if dip10
                                // resolves to 30 px.
                                RelativeLayout.LayoutParams knownLayoutParams = new RelativeLayout.LayoutParams(upPosition * 17, upPosition * 4);
                                knownLayoutParams.addRule(RelativeLayout.BELOW, viewLayout.getId());
                                knownLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                knownLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                klineLayout.addView(knownTextView, knownLayoutParams);
                                klineLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                klineLayout.measure(-1, -1);
                                // A MATCH_PARENT window drawn from the root's top-left corner.
                                this.mTipPopupWindow.setHeight(-1);
                                this.mTipPopupWindow.setWidth(-1);
                                // -1291845632 is 0xB3000000, black at about 70% alpha, dimming
                                // everything outside the overlay.
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.mTipPopupWindow.setContentView(klineLayout);
                                this.mTipPopupWindow.showAtLocation(this.mRootView, 51, 0, 0);
                                this.mTipPopupWindow.update();
                            }
                            // The flag is set even when the view had no width and nothing was
                            // shown, so this tip is never offered again after the first call.
                            sharedPreferences.edit().putBoolean("kchart_view_move_tip", true).commit();
                            return;
                        } else if (messageId == 13 && !sharedPreferences.getBoolean("kchart_view_change_stock_tip", false) && mPageCount >= 2) {
                            View kLineView = this.mCurrentContainer.getKChartContainer().getKlineView();
                            // The overlay gets the height of the K-chart container minus the
                            // K-line view, not the K-line height itself.
                            int otherHeight = this.mCurrentContainer.getKChartContainer().getHeightExceptKlineView();
                            width2 = kLineView.getWidth();
                            // measuredWidth holds the K-line view's height here, despite its name.
                            measuredWidth = kLineView.getHeight();
                            if (width2 <= 0) {
                                width2 = kLineView.getMeasuredWidth();
                            }
                            if (measuredWidth <= 0) {
                                measuredWidth = kLineView.getMeasuredHeight();
                            }
                            viewLayout.setGravity(Gravity.CENTER);
                            ImageView imageView = new ImageView(activity);
                            imageView.setId(imageView.hashCode());
                            imageView.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216), getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            viewLayout.addView(imageView, layoutParams);
                            upPosition = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView textView2 = new TextView(activity);
                            textView2.setId(textView2.hashCode());
                            textView2.setTextColor(-1);
                            textView2.setTypeface(Typeface.DEFAULT_BOLD);
                            textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                            textView2.setText("左右滑动切换股票");
                            textView2.setGravity(Gravity.CENTER);
                            textView2.setPadding(upPosition, paddingTopBottom, upPosition, paddingTopBottom);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            viewLayout.addView(textView2, layoutParams);
                            // Both the K-line width and the remaining height must be known before
                            // anything is drawn.
                            if (width2 > 0 && otherHeight > 0) {
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                location = new int[2];
                                kLineView.getLocationOnScreen(location);
                                outSideX = location[1];
                                this.mRootView.getLocationOnScreen(location);
                                measuredHeight = location[1];
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout klineLayout = new RelativeLayout(activity);
                                RelativeLayout.LayoutParams kLayoutParams = new RelativeLayout.LayoutParams(width2, otherHeight);
                                // The overlay starts just below the K-line view, e.g. Y 400, root
                                // 100 and height 500 give a top margin of 800.
                                kLayoutParams.topMargin = (outSideX - measuredHeight) + measuredWidth;
                                klineLayout.addView(viewLayout, kLayoutParams);
                                viewLayout.setId(viewLayout.hashCode());
                                TextView knownTextView = new TextView(activity);
                                knownTextView.setTextColor(-1);
                                knownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                                knownTextView.setTypeface(Typeface.DEFAULT_BOLD);
                                knownTextView.setText("知道了");
                                knownTextView.setBackgroundResource(R.drawable.mark_close);
                                knownTextView.setGravity(Gravity.CENTER);
                                knownTextView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                RelativeLayout.LayoutParams knownLayoutParams = new RelativeLayout.LayoutParams(upPosition * 17, upPosition * 4);
                                knownLayoutParams.addRule(RelativeLayout.BELOW, viewLayout.getId());
                                knownLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                knownLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                klineLayout.addView(knownTextView, knownLayoutParams);
                                klineLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                klineLayout.measure(-1, -1);
                                this.mTipPopupWindow.setHeight(-1);
                                this.mTipPopupWindow.setWidth(-1);
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.mTipPopupWindow.setContentView(klineLayout);
                                this.mTipPopupWindow.showAtLocation(this.mRootView, 51, 0, 0);
                                this.mTipPopupWindow.update();
                            }
                            // As with tip 12, the flag is stored even when no overlay was drawn.
                            sharedPreferences.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

	/**
	 * Order matters: the bundle must be set before arguments are read, and the model and view
	 * built before refresh sends requests.
	 */
	public void stockChartInternGoto(Bundle bundle) {
		setBundle(bundle);
		initArguments();
		initDataModel();
		updateView(true);
		refresh();
	}

	/**
	 * Pending message 5 is always removed, even when there is no stock.
	 */
	public void unRegist2915Request() {
		mRequestHandler.removeMessages(5);
		if (mStockVo == null) {
			return;
		}
		StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
		// The 2915 request with flag byte 1 is sent only on the minute, bond-deal and bond-quote
		// pages and only when getLevel2Limit passes. The push-side registration is dropped before
		// the request goes out.
		if ((switchType == StockChartContainer.SwitchType.MIN_CHART
				|| switchType == StockChartContainer.SwitchType.BOND_DEAL
				|| switchType == StockChartContainer.SwitchType.BOND_QUOTE)
				&& getLevel2Limit(mStockVo)) {
			mRegist2915Req = new NioRequest();
			mRegist2915Req.setWhatThis("mUnRegist2915Req");
			WrapRequest wrap2915 = new WrapRequest(2915);
			wrap2915.writeString(mStockVo.getCode());
			wrap2915.writeByte(1);
			mRegist2915Req.addWrapRequest(wrap2915);
			registRequestListener(mRegist2915Req);
			PushManager.getInstance().unregist2915Request();
			sendRequest(mRegist2915Req);
		}
	}

	public class PlateLinkageAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;

		public PlateLinkageAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// An absent item list shows as an empty grid instead of throwing.
			if (StockChartFragment.accessPlateLinkageItems(StockChartFragment.this) == null) {
				return 0;
			}
			return StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled through the Holder tag, so the background and both colors are set
			// on every call, never only on inflation.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.plate_linkage_gridview_item, null);
				holder = new Holder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.upAndDownView = (TextView) convertView.findViewById(R.id.up_and_down);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (StockChartFragment.accessLookFace(StockChartFragment.this) == LookFace.BLACK) {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
			}

			holder.nameView.setText(((PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(position)).name);
			holder.nameView.setTextColor(StockChartFragment.accessPlateNormalColor(StockChartFragment.this));

			// "--" is neutral, a leading '-' is down, anything else is up. An empty value is shown
			// as "--" in the neutral color.
			if (!TextUtils.isEmpty(((PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(position)).zf)) {
				holder.upAndDownView.setText(((PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(position)).zf);
				if (((PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(position)).zf.equals("--")) {
					holder.upAndDownView.setTextColor(StockChartFragment.accessPlateNormalColor(StockChartFragment.this));
				} else if (((PlateItem) StockChartFragment.accessPlateLinkageItems(StockChartFragment.this).get(position)).zf.startsWith("-")) {
					holder.upAndDownView.setTextColor(StockChartFragment.accessPlateDownColor(StockChartFragment.this));
				} else {
					holder.upAndDownView.setTextColor(StockChartFragment.accessPlateUpColor(StockChartFragment.this));
				}
			} else {
				holder.upAndDownView.setText("--");
				holder.upAndDownView.setTextColor(StockChartFragment.accessPlateNormalColor(StockChartFragment.this));
			}

			return convertView;
		}

		public class Holder {
			public TextView nameView;
			public TextView upAndDownView;
		}
	}

	/**
	 * Clears every per-stock request and cancels handler messages 0, 1, 2, 5, 6, 7 and 8 before
	 * new requests go out. This keeps timers queued for the previous stock from firing after the
	 * switch.
	 */
	private void initData(boolean isRequest) {
		this.isAddData = false;
		this.mReq2939 = null;
		this.mReqExtend = null;
		this.mDynamicReq = null;
		this.mPastKReq = null;
		this.mReq2918 = null;
		this.mReq2919 = null;
		this.mReq2920 = null;
		this.mReq2928 = null;
		this.mReq2958 = null;
		this.mReq2206 = null;
		this.mAutoLevel2Req = null;
		this.mRegist2915Req = null;
		this.mAutoMinChartReq = null;
		this.mReq3371 = null;
		this.mReq2955Attr = null;
		this.mRequest3329 = null;
		this.mAutoKChartReq = null;
		this.mStockPollInfoRequest = null;
		firstStaticRequest = true;
		clearRequest();
		mRequestHandler.removeMessages(0);
		mRequestHandler.removeMessages(6);
		mRequestHandler.removeMessages(1);
		mRequestHandler.removeMessages(5);
		mRequestHandler.removeMessages(2);
		mRequestHandler.removeMessages(7);
		mRequestHandler.removeMessages(8);
		unSubscribeSzyMinChartData();
		request3017(isRequest);

		request2939StaticData();

		requestStock3344();

		// start dynamic request.
		boolean keChuang = mStockVo != null
				&& StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
		boolean chuangYeBan = StockHelper.isChuangYeBan(mStockVo);
		requestDynamicData(keChuang, chuangYeBan);

		// The history chart restarts polling only while it is visible.
		if (history_minchart_view != null
				&& history_minchart_view.getVisibility() == View.VISIBLE) {
			history_minchart_view.startAutoRequestIfNeeded();
		}
	}

	/**
	 * Merges one minute-chart packet into the StockVo's arrays. Any exception drops the rest of
	 * the packet silently; the setters near the end then never run, though reused arrays may
	 * already be partly overwritten.
	 */
	private void parse2942Data(byte[] result, boolean kBulkUpdate) {
		int cp;
		int dataCount;
		int totalPoint;
		int dayOrMoney;

		int[][] minData;
		long[] minTradeVolum;
		int[] minTime;
		int minLength;
		int minOffset;

		try {
			ParseResponse response = new ParseResponse(result);
			dayOrMoney = response.readByte();
			response.readByte();
			response.readByte();
			totalPoint = response.readShort();
			// A count of 0 or 1 that is below the stored index means the series has restarted, so
			// stored minute data is cleared and the views reset without reading further.
			if (totalPoint == 0 || totalPoint == 1) {
				if (mStockVo.getMinIndex() > totalPoint) {
					mStockVo.cleanMinData();
					mCurrentContainer.getMinChartContainer().resetView();
					if (mCurrentContainer.getBondContainer() != null) {
						mCurrentContainer.getBondContainer().resetView();
						mCurrentContainer.getBondContainer().onChangeStock(
								mStockVo);
					}
					response.close();
					return;
				}
			}

			// The server count is saved here because totalPoint is reused below for the local slot
			// count.
			mStockVo.setMinIndex(totalPoint);

			/* 本次返回的数据条数 */
			dataCount = response.readShort();

			totalPoint = mStockVo.getMinTotalPoint();
			minData = mStockVo.getMinData();
			minLength = mStockVo.getMinLength();
			minTradeVolum = mStockVo.getMinTradeVolum();
			minTime = mStockVo.getMinTime();
			cp = mStockVo.getCp();
			minOffset = mStockVo.getMinOffset();

			if (kBulkUpdate) {
				DealTime dealTime = DealTime.parse(response);
				mStockVo.setDealTime(dealTime);

				// Slots are the session's minutes plus one for the previous close, e.g. sum 240
				// gives 241 slots; a missing or non-positive sum falls back to 240.
				totalPoint = dealTime.sum <= 0 ? 240 : dealTime.sum;
				totalPoint += 1; // 加前一日收盘点
				if (dataCount > totalPoint) {
					dataCount = totalPoint;
				}

				// Arrays are reallocated only when the slot count changes; otherwise the existing
				// arrays are overwritten in place.
				if (minData == null || minData.length != totalPoint) {
					minData = new int[totalPoint][];
					minTradeVolum = new long[totalPoint];
					minTime = new int[totalPoint];
				}
			}
			// Row layout is [0] time, [1] price, [2] average, [3] volume, [4] only when dayOrMoney
			// is 1. The wire order below is time, price, volume, average.
			long[] volums = null;
			int[][] mdata = null;
			int point; // 最后一个数据点的时间
			volums = new long[dataCount];
			if (dayOrMoney == 1) {
				mdata = new int[dataCount][5];
			} else {
				mdata = new int[dataCount][4];
			}
			// Stays 931 when the packet has no points; otherwise it becomes the time of the last
			// received point.
			point = 931;

			for (int i = 0; i < mdata.length; i++) {
				/* 时间点 */
				mdata[i][0] = response.readInt();
				/* 价格 */
				mdata[i][1] = response.readInt();
				/* 成交量 */
				mdata[i][3] = response.readInt();
				/* 均价 */
				mdata[i][2] = response.readInt();

				volums[i] = StockChartUtility.parseLong(mdata[i][3]);
				if (dayOrMoney == 1) {
					mdata[i][4] = response.readInt();
				}

				if (i == mdata.length - 1) {
					point = mdata[i][0];
				}
			}

			int len = mdata.length;
			if (len > 0) {
				// 更新数据
				if (minLength != 0) {
					// Incremental update: search back for the stored point with the same time as
					// the first new one and overwrite from there. With no match the data is
					// appended at minLength. Example: minLength 50, match at index 49, 3 new
					// points gives minLength 52.
					int offset = minLength;
					/** 增量更新 **/
					int tTime = mdata[0][0];
					for (int i = offset - 1; i >= 0; i--) {
						if (minData[i][0] == tTime) {
							offset = i;
							break;
						}
					}
					// A write past the end of minData throws and is dropped by the outer catch.
					System.arraycopy(mdata, 0, minData, offset, len);
					// 成交量
					System.arraycopy(volums, 0, minTradeVolum, offset, len);
					minOffset = offset;
					len += offset;
				} else {
					/** 全量更新 **/
					/* 保存数据 */
					System.arraycopy(mdata, 0, minData, 0, len);
					/* 成交量 */
					System.arraycopy(volums, 0, minTradeVolum, 0, len);
				}

				minLength = len;
				try {
					// 用昨收价补第一个点
					if (minData[0][1] == 0) {
						minData[0][1] = cp;
					}
					if (minData[0][2] == 0) {
						minData[0][2] = cp;
					}
					// 价格、均价、成交量向后补点
					for (int i = 1; i < minData.length - 1; i++) {
						if (minData[i] == null) {
							continue;
						}
						minTime[i] = minData[i][0];
						if (minData[i][1] == 0) {
							minData[i][1] = minData[i - 1][1];
						}
						if (minData[i][2] == 0) {
							minData[i][2] = minData[i - 1][2];
						}

						if (minTradeVolum[i] == 0) {
							minTradeVolum[i] = minTradeVolum[i - 1];
						}

						if (minTradeVolum[i] < minTradeVolum[i - 1]) {
							minTradeVolum[i] = minTradeVolum[i - 1];
						}
					}
				} catch (Exception e) {
					// 补点出错时保留已补的数据
				}
				try {
					// 价格和均价从后一个点补点
					for (int i = minData.length - 1; i >= 0; i--) {
						if (minData[i] == null) {
							continue;
						}
						if (minData[i][1] == 0) {
							minData[i][1] = minData[i + 1][1];
						}
						if (minData[i][2] == 0) {
							minData[i][2] = minData[i + 1][2];
						}
					}
				} catch (Exception e) {
					// 补点出错时保留已补的数据
				}
				// 剩余空点用昨收价补齐，并计算每个点的成交量
				for (int i = minData.length - 1; i > 0; i--) {
					try {
						if (minData[i][1] == 0) {
							minData[i][1] = cp;
						}
						if (minData[i][2] == 0) {
							minData[i][2] = cp;
						}
						// 得到交易量
						minData[i][3] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
					} catch (Exception e) {
						// 跳过没有数据的点
					}
				}
				minData[0][3] = minData[0][3];
			}
			mStockVo.setMinTotalPoint(totalPoint);// 时间点数
			mStockVo.setMinData(minData);// 时间点，价格，均价
			mStockVo.setMinLength(minLength);// 数据点数
			mStockVo.setMinTradeVolum(minTradeVolum);// 价量
			mStockVo.setMinTime(minTime);
			mStockVo.setMinOffset(minOffset);
			// Cost data is requested only for HS A-shares with the cost option on and isMoved
			// false, keyed by the last received point time.
			if (KChartParamManager.getInstance().getIsChengBenOn()
					&& StockHelper.isHsAStock(mStockVo.getType(),
							mStockVo.getMarketType()) && !isMoved) {
				requestStockCost(point, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
			}
			resetDataPriceAndVol();

			mCurrentContainer.getMinChartContainer().getTreadPriceView()
					.postInvalidate();
			mCurrentContainer.getMinChartContainer().getTradeVolumnView()
					.postInvalidate();
			mCurrentContainer.getMinChartContainer().getIndexSwitchView()
					.resetVolDataModel();
			if (mCurrentContainer.getBondContainer() != null) {
				mCurrentContainer.getBondContainer().on2942DataReceived();
			}

			response.close();
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 按需要或按科创板、创业板标志添加3302、3312、3304、3314请求
	 * 
	 * @param request
	 */
	private void addKeChuangWrap(NioRequest request, boolean isKeChuang,
			boolean isChuangYeBan) {
		// Wraps are appended in the fixed order 3302, 3312, 3304, 3314. KeChuang forces 3302/3304
		// and ChuangYeBan forces 3312/3314 on top of the need checks.
		if (needRequest3302() || isKeChuang) {
			WrapRequest wrap3302 = new WrapRequest(3302);
			wrap3302.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3302);
		}
		if (needRequest3312(mStockVo) || isChuangYeBan) {
			WrapRequest wrap3312 = new WrapRequest(3312);
			wrap3312.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3312);
		}
		if (needRequest3304() || isKeChuang) {
			WrapRequest wrap3304 = new WrapRequest(3304);
			wrap3304.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3304);
		}
		if (needRequest3314() || isChuangYeBan) {
			WrapRequest wrap3314 = new WrapRequest(3314);
			wrap3314.writeString(mStockVo.getCode());
			request.addWrapRequest(wrap3314);
		}

	}

	/**
	 * 新样式债券在分时、成交、报价页请求债券中间区域数据
	 */
	public void requestBondCenterData(LoadType loadType, BondConst.BondMode bondMode) {
		// Only new-style bonds on the minute, deal or quote page send anything. Only DEAL and
		// QUOTE requests are kept in fields; other modes are sent but not stored.
		if (StockHelper.isBondNewStyle(mStockVo)) {
			StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
			String str = "requestBondRightData: switchType = " + switchType + ", "
					+ "Type=" + mStockVo.getType() + ",MarketType="
					+ mStockVo.getMarketType();
			if (switchType == StockChartContainer.SwitchType.MIN_CHART
					|| switchType == StockChartContainer.SwitchType.BOND_DEAL
					|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
				NioRequest request = new NioRequest();
				request.setWhatThis("mBondRightDataReq");
				WrapUtil.sendRequest(this, request,
						StockChartWrapUtil.createBondCenterDataRequestWrap(
								mCurrentContainer, mStockVo, loadType, bondMode));
				if (bondMode == BondConst.BondMode.DEAL) {
					mBondDealHistoryRequest = request;
				} else if (bondMode == BondConst.BondMode.QUOTE) {
					mBondQuoteHistoryRequest = request;
				}
			}
		}
	}

	@Override
	public void refresh() {
		refresh(false);
	}

	public void updatePositiveStock() {
		if (chartLayout == null)
			return;
		// An empty or "--" name hides the block; the color then follows the sign of zhangFu, with
		// zero shown as neutral.
		if (TextUtils.isEmpty(mStockVo.getApi3329Data().getName())
				|| "--".equals(mStockVo.getApi3329Data().getName())) {
			chartLayout.setVisibility(View.GONE);
			return;
		} else {
			chartLayout.setVisibility(View.VISIBLE);
		}
		infoText.setText(mStockVo.getApi3329Data().getName());
		infoText.setTextColor(mPlateNormalColor);
		mChangeTextView.setText(mStockVo.getApi3329Data().getZhangFuPercent());
		headerTextView.setText(mStockVo.getApi3329Data().getPrice());

		if (mStockVo.getApi3329Data().getZhangFu() > 0) {
			mChangeTextView.setTextColor(mPlateUpColor);
			headerTextView.setTextColor(mPlateUpColor);
		} else if (mStockVo.getApi3329Data().getZhangFu() < 0) {
			mChangeTextView.setTextColor(mPlateDownColor);
			headerTextView.setTextColor(mPlateDownColor);
		} else {
			mChangeTextView.setTextColor(mPlateNormalColor);
			headerTextView.setTextColor(mPlateNormalColor);
		}
	}

	public void updateMinuteDetailInfoPopupValue() {
		// Values are pushed only while the popup is showing the detail content view.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			return;
		}
		View contentView = mPopupWindow.getContentView();
		if (contentView != mPopupWindowContentView) {
			return;
		}
		if (mDeatalsTextViews == null) {
			return;
		}

		String[] dtString = mStockVo.getDetailData();
		int[] dtColors = mStockVo.getDetailDataColor();
		if (StockHelper.isConvertibleBond(mStockVo)
				|| StockHelper.isChuangYeBan(mStockVo)
				|| (TradeHelper.isMarketMainboardTransformation()
						&& (mStockVo.getType() == 1 || mStockVo.getType() == 16)
						&& (mStockVo.getStockExtendRank() == 128
								|| mStockVo.getStockExtendRank() == 129
								|| mStockVo.getStockExtendRank() == 131
								|| mStockVo.getStockExtendRank() == 138 || mStockVo
								.getStockExtendRank() == 139))) {
			HandicapDetailsFactory detailsFactory = new HandicapDetailsFactory();
			Handicap handicap = detailsFactory.createHandiCap(mStockVo);
			// Handicap values replace the defaults only when their title count matches the label
			// count, so rows stay aligned.
			if (mStockVo.getStockChartDetailLabels().length == handicap
					.marketDataTitles().length) {
				dtString = handicap.marketDataValues();
				dtColors = handicap.marketDataColors();
				updatePositiveStock();
			}
		}
		// 北交所股票的详情去掉第13项
		if ((mStockVo.getType() != 0 || !DzhConstCustom
				.isSupportNorthernSyndromeFifty())
				&& DzhConstCustom.isSupportBJStockExchange()
				&& (StockHelper.isBjsStock(mStockVo.getStockExtendedStatus()) || StockHelper
						.isBjsStock(mStockVo.getCode()))) {
			// A null result from deleteIndex keeps the array unchanged. Both arrays drop the same
			// index, so texts and colors stay paired.
			String[] beijSuiStrType = StringUtils.deleteIndex(dtString, 13);
			if (beijSuiStrType != null) {
				dtString = beijSuiStrType;
			}
			int[] beijSuiColorType = StringUtils.deleteIndex(dtColors, 13);
			if (beijSuiColorType != null) {
				dtColors = beijSuiColorType;
			}
		}
		// Nothing is written unless both arrays cover every text view; the loop stops at the first
		// null view.
		if (mDeatalsTextViews.length <= dtString.length
				&& mDeatalsTextViews.length <= dtColors.length) {
			for (int i = 0; i < mDeatalsTextViews.length; i++) {
				TextView textView = mDeatalsTextViews[i];
				if (textView == null) {
					return;
				}
				textView.setText(dtString[i]);
				textView.setTextColor(dtColors[i]);
			}
		}
	}

	public void updateBottomChengBenStatus(boolean visibility) {
		if (mStockLandView != null) {
			mStockLandView.updateChengBenStatus(visibility);
		}
	}

	/**
	 * 更新大盘指数控件的按钮
	 */
	public void updateIndexWidgetButtons() {
		if (mDpIndexWidget != null) {
			mDpIndexWidget.updateButtonsByStockType();
		}
	}

	/**
	 * 调整历史分时图高度
	 */
	public void updateMinChartViewHeight(int type) {
		// Non-positive types are ignored.
		if (history_minchart_view != null && type > 0) {
			history_minchart_view.updateMinChartViewHeight(type);
		}

	}

	public void onStockChartNoop() {

	}

	/**
	 * Requests dynamic data with neither board flag set.
	 */
	private void requestDynamicData() {
		requestDynamicData(false, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
}
