/*
 * Runs the quick-trade bar under a stock chart: a row of menu buttons, plus an inline order panel
 * for a logged-in account. showFestTradeView sets mCategory, resets the inputs and sends a quote
 * request. Its reply fills prices and the shareholder account, then handler message 2 runs
 * sendCount, whose reply sets ava_num. Watchers on the price and count inputs post handler
 * messages 1 and 3 after 500 ms to redraw the required capital and the GGT price step. Orders pass
 * through isConfirm, entrust, an optional appropriateness check and sendEntrust, and
 * handleResponse routes each reply by request identity. setStockVo must run before any click, and
 * destory undoes what init registered.
 */
package com.android.dazhihui.ui.widget;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import java.math.BigDecimal;
import java.util.ArrayList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.torvetor.home.set.TypeFaceManager;
import android.app.Activity;
import android.view.Window;
import androidx.core.content.ContextCompat;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.widget.AdapterView;
import java.lang.reflect.Method;
import android.annotation.SuppressLint;
import android.graphics.Color;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.util.LinkageJumpUtil;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.KeyEvent;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.util.StatusBarUtil;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.trade.login.TradeLoginActivity;
import com.android.dazhihui.network.packet.TradeNioResponse;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.screen.hk.HHDialog;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.TradingPopupRules;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
// 底部快速交易区域。
 *
 * Bottom bar of the stock screen. It inflates stock_bottom_layout, builds the "more" menu for the
 * current stock and theme, and reacts to network, login, protector and price events.
 *
 * 输入界面的快速交易
 *
 * This is the bottom bar of the stock screen. It holds the quick buy, sell and cancel buttons
 * together with the more and sell popups, and its styling follows mLookFace.
 *
 * 底部快捷交易IconMenu
 *
 * Bottom-of-chart quick trade panel. Each response is matched to its request by comparing object
 * identity with the stored request fields, so a field must still hold the request that was sent
 * when its answer arrives.
 *
 * Bottom bar of a stock screen that combines quick trading, watchlist toggling, alerts, sharing
 * and refresh. All click handling is routed through onClick by view id.
 *
 * 快速下单
 *
 * Bottom quick-trade panel under a stock chart. Both constructors assign every field the same way
 * and must be kept in step: a default changed in one but not the other gives different state
 * depending on how the view is inflated.
 *
 * This widget registers itself as the listener for network status, delegate login, protector,
 * keyboard, chart price-click, index data and appropriateness callbacks, so all of them arrive
 * here.
 */
@SuppressLint("InflateParams")
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    /**
     * Order kinds. The values equal the mCategory literals tested throughout this class: 1 and 2
     * are plain buy and sell, 5 to 8 are the four kinds isMargin accepts, 9 and 10 are three-trade
     * buy and sell, and 12 and 13 are GGT buy and sell. The methods here compare mCategory against
     * bare numbers rather than these names, so any change must be made to both by hand.
     */
    public static final int ACTION_BUY = 1;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_CHICANG = 4;
    public static final int ACTION_GGT_BUY = 12;
    public static final int ACTION_GGT_SELL = 13;
    public static final int ACTION_MARGIN_DBPMC = 6;
    public static final int ACTION_MARGIN_DBPMR = 5;
    public static final int ACTION_MARGIN_RQMC = 8;
    public static final int ACTION_MARGIN_RZMR = 7;
    public static final int ACTION_SELL = 2;
    public static final int ACTION_THREE_TRADE_BUY = 9;
    public static final int ACTION_THREE_TRADE_CANCEL = 11;
    public static final int ACTION_THREE_TRADE_SELL = 10;
    /**
     * Market buckets. Their numbers match the mTabType values that updateButtonsByStockType
     * assigns and refreshBottomButtons switches on, although both methods use literals. For
     * example, isThreeTrade tests 10 and isBjsTrade tests 11, which are TYPE_THREE_TRADE and
     * TYPE_BEIJING.
     */
    private static final int TYPE_BEIJING = 11;
    private static final int TYPE_DEBT_REPO = 9;
    private static final int TYPE_FUND = 1;
    private static final int TYPE_GGT = 13;
    private static final int TYPE_HH = 4;
    private static final int TYPE_HK = 3;
    private static final int TYPE_HS = 12;
    private static final int TYPE_INDEX_OR_PLATE = 2;
    private static final int TYPE_OPTIONS = 6;
    private static final int TYPE_OTHER = 7;
    private static final int TYPE_STOCK = 0;
    private static final int TYPE_SZ_H = 8;
    private static final int TYPE_THREE_TRADE = 10;
    private static final int TYPE_US = 5;
    /**
     * Holds the inflated stock_bottom_layout, which init adds as a child with full width and
     * wrapped height. Both view finders search inside it, and showSharePop anchors the share popup
     * to its bottom edge.
     */
    public RelativeLayout rootLayout;
    private LinearLayout mLlTradeFunc;
    private LinearLayout mLlFestMenu;
    private LinearLayout mLlTradeContent;
    private RelativeLayout mBtnZx;
    private ImageView mImgZx;
    private TextView mTvZx;
    private RelativeLayout mBtnAccount;
    private CustomTextView mTradeAccount;
    private CustomTextView mTradeAccountName;
    private RelativeLayout mBtnHf;
    private ImageView mImgHf;
    private TextView mTvHf;
    private RelativeLayout mBtnYj;
    private ImageView mImgYj;
    private TextView mTvYj;
    private RelativeLayout mBtnRefresh;
    private ImageView mImgRefresh;
    private TextView mTvRefresh;
    private RelativeLayout mBtnSm;
    private ImageView mImgSm;
    private TextView mTvSm;
    private ImageView mEntrustAddImage;
    private TextView mTvCancel;
    private RelativeLayout mBtnCancel;
    private RelativeLayout mBtnShare;
    private ImageView mImgShare;
    private TextView mTvShare;
    private TextView mTvBuy;
    private ImageView mImgBuy;
    private RelativeLayout mBtnBuy;
    private TextView mTvSell;
    private ImageView mImgSell;
    private RelativeLayout mBtnSell;
    private ImageView mImgMore;
    private TextView mTvMore;
    private RelativeLayout mBtnMore;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private LinearLayout mLlDpIndex;
    private TextView mTvDpName;
    private TextView mTvDpZdf;
    private TextView mTvDpPrice;
    private LinearLayout mLLReducePrice;
    private ImageView mImgPriceUp;
    private ImageView mImgPriceDown;
    private EditText mEtPrice;
    private TextView mTvReducePrice;
    private TextView mTvAddPrice;
    private LinearLayout mLLAddPrice;
    private EditText mEtCount;
    private TextView mTvAvaCount;
    private TextView mTvStockHandNum;
    private TextView mTvActualDay;
    private TextView mTvNeedCaptial;
    private Button mBtnBc;
    private Button mBtnQc;
    private Button mBtnSc;
    private Button mBtnEntrust;
    private RelativeLayout mAccountPopUpView;
    private RelativeLayout mBuyPopUpView;
    private RelativeLayout mSellPopUpView;
    private RelativeLayout mMorePopUpView;
    private LinearLayout mSharePopUpView;
    private ListView mAccountListView;
    private ListView mBuyListView;
    private ListView mSellListView;
    private ListView mMoreListView;
    private DpIndexFrameWidget mDpIndexFrameWidget;
    private PopBuySellListAdapter mPopMoreListAdapter;
    private PopBuySellListAdapter mPopBuyListAdapter;
    private PopBuySellListAdapter mPopSellListAdapter;
    private PopAccountListAdapter mPopAccountListAdapter;
    private RefreshListener mRefreshListener;
    /**
     * Created only when the trade panel is first built, so it stays null until showFestTradeView
     * or dismissFestTradeView runs. showFestTradeView checks for null before passing it the new
     * entrust type.
     */
    private KeyboardFestTradeUtil mKeyboard;
    private MessageVerifyController mMessageVerifyController;
    private Context mContext;
    /**
     * The stock the bar acts on. setStockVo and showUpperLowerlimits assign it. Most click,
     * request and response paths dereference it without a check, so setStockVo must be called
     * before the bar can be used. Only refreshZx, refreshBottomButtons and
     * updateButtonsByStockType return early when it is null.
     */
    private StockVo mStockVo;
    /**
     * Accounts offered in the account popup. refreshLoginAccount replaces the whole list on each
     * call, and PopAccountListAdapter reads this field at bind time, so the popup shows the latest
     * list the next time it lays out.
     */
    private ArrayList<TradeAccountVo> mTradeVo;
    /**
     * Bucket chosen by updateButtonsByStockType and passed to refreshBottomButtons. isThreeTrade
     * (10) and isBjsTrade (11) read it to pick quantity rules and navigation actions.
     */
    private int mTabType = 0;
    private int mSelectedPosition = 0;
    private LookFace mLookFace = LookFace.BLACK;
    /**
     * Shareholder account used in count and order requests. The quote responses resolve it from
     * TradeHelper.STOCK_ACCOUNTS. setStockVo and handler message 0 reset it to null. While it or
     * mAccountType is null, sendCount and sendEntrust return early and isConfirm shows a toast
     * instead of the dialog.
     */
    private String mAccount;
    private String mAccountType;
    /**
     * Market code copied from field 1021 of the 11102 or 12670 reply. isTechnology compares it
     * with "22", and the debt-repo price arrows compare it with "3". sendCount and sendEntrust
     * send "0" while it is null.
     */
    private String market;
    /**
     * Current order kind, set only by showFestTradeView. It selects the request code in sendCount
     * and sendEntrust, the red or blue styling, the button and dialog texts, and which reply field
     * supplies ava_num.
     */
    private int mCategory;
    private PopupWindow mBuyPopupWindow;
    private PopupWindow mSellPopupWindow;
    private PopupWindow mAccountPopupWindow;
    private PopupWindow mMorePopupWindow;
    private PopupWindow mSharePopupWindow;
    /**
     * Told true when the order panel opens (except for GGT stocks) and false when it closes, when
     * setStockVo swaps the stock, or on resume while the panel is hidden.
     */
    private TradeViewShowState mTradeViewShowState;
    private ChangeFaceListener mChangeFaceListener;
    private int mNameColor;
    private int mNameBgColor;
    /**
     * Field 6001 from the 22028 reply (request_Quantity). isTechnologyKzz tests it for "3" to
     * decide the appropriateness type and the extra confirm hint.
     */
    private String str6001_from_22028;
    /**
     * Read once in init from the IS_PROTECT_ACCOUNT preference. When true, account numbers in the
     * header and in the account popup pass through Util.hideContent.
     */
    private boolean sIsProtectAccount = false;
    /**
     * Only setActualDay writes this. Zero means unknown: fillDataInContent hides the label, and
     * the confirm dialog shows "--" days.
     */
    private int actualDay;
    /**
     * Available quantity as text from the count reply, or "0" when that reply has no rows.
     * clearData and the buy-side price watcher set it to null, which makes the position shortcuts
     * clear the count field instead of filling it.
     */
    private String ava_num;
    private Dialog backInfoDialog;
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;
    private Button btn_cancel;
    private Button btn_entrust;
    private Button btn_risk_cancel;
    private Button btn_risk_sure;
    private Button btn_sure;
    /**
     * The confirm dialog built lazily by isConfirm and reused, together with all the tv_* and
     * btn_* views it caches. entrust dismisses it after dispatching.
     */
    public Dialog confirmDialog;
    private Dialog dialog;
    private View divide_line1;
    private View divide_line2;
    private View divide_line3;
    public String currentCode;
    public String currentMarket;
    private FrameLayout fl;
    public boolean isTradeShown;
    public boolean isAccountLoaded;
    /**
     * When true, the next price change sends the count request at once instead of after 500 ms,
     * and the flag is cleared. clearData and onClickedPriceListener set it, so the price filled in
     * by the quote reply or picked on the chart triggers an immediate query.
     */
    private boolean isSendCountRightNow;
    private LinearLayout lay_nationalDebt;
    private LinearLayout layoutConvertCtartDate;
    /**
     * Built by initMoreData with the same length as list_name_more. Row 0 holds black-theme icons
     * and row 1 white-theme icons, and PopBuySellListAdapter picks the row by mLookFace.
     */
    private int[][] list_img_more;
    private String[] list_name_hh;
    private String[] list_name_hk;
    private String[] list_name_more;
    private String[] list_name_others;
    private LinearLayout llLower;
    private LinearLayout llUpper;
    private LinearLayout llUpperLower;
    private LinearLayout llZtDt;
    private LinearLayout ll_captial;
    private LinearLayout ll_maxDate;
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;
    private View mDeliver;
    private View mEntrustSetLayout;
    private ImageView mImgBuyBig;
    private ImageView mImgCancel;
    private ImageView mImgClose;
    private ImageView mImgSellBig;
    private ImageView mImgSwitch;
    private LinearLayout mLlDtj;
    private LinearLayout mLlZtj;
    private TextView mTradeEntrustSet;
    private TextView mTvDtj;
    private TextView mTvZtj;
    /**
     * Count the 12678 price-list replies handled so far, one counter for ETF lists and one for
     * stock lists. setETFPriceList and setPriceList do nothing once their counter passes 2, which
     * ends the loop in which an empty list for one exchange requests the other exchange's list.
     */
    private int priceListETFRequestCount;
    private int priceListRequestCount;
    /**
     * Each field keeps the most recent request of its kind. handleResponse, handleTimeout and
     * netException compare the incoming request with these fields by identity, so a reply to an
     * older request of the same kind matches nothing and is dropped.
     */
    private TradeNioRequest request_12254;
    private TradeNioRequest request_12670;
    private TradeNioRequest request_12678;
    private TradeNioRequest request_12778;
    private TradeNioRequest request_22010;
    private TradeNioRequest request_count;
    private Dialog riskDialog;
    /**
     * Rows of {lower bound, upper bound, step, type} taken from fields 1175, 1174, 6027 and 6028.
     * calculateMinPrice walks these rows; when the ETF list is enabled and curStockType is ETF it
     * walks targetPriceListETF instead.
     */
    private String[][] targetPriceList;
    private String[][] targetPriceListETF;
    private Toast toast;
    private ImageView tradeHelp;
    private TextView tv;
    private TextView tvConvertStartDate;
    private TextView tvLower;
    private TextView tvUpper;
    private TextView tv_account;
    private TextView tv_actual_day;
    private TextView tv_captial;
    private TextView tv_hint;
    private TextView tv_maxDate;
    private TextView tv_risk_tip;
    private TextView tv_stockcode;
    private TextView tv_stockcount;
    private TextView tv_stockname;
    private TextView tv_stockprice;
    private TextView tv_tip;
    private TextView tv_title;
    /**
     * Quantity multiple passed to KeyboardQuantityUtil for convertible bonds. It is 1 when str6203
     * equals 手 and 10 for any other unit, including an empty one.
     */
    private int unitInteger;
    /**
     * Filled from field 6211, but only by a count reply while selling (category 2) a debt-repo
     * stock. Handler message 1 multiplies it by the count when it is above zero.
     */
    private int unitMoney;
    /**
     * Handler message codes. The text watchers and handleResponse post the bare literals 1, 2 and
     * 3 rather than these names, and onTradeProtectListener posts 0.
     */
    public final int ACTION_TRADE_TIMEOUT = 0;
    public final int ACTION_TRADE_CALCULATE_RMB = 1;
    public final int ACTION_TRADE_COUNT = 2;
    public final int ACTION_GGT_PRICE = 3;
    /**
     * Labels for the buy popup, paired by index with the columns of list_img_margin_buy. In
     * showBuyPop, item 0 opens category 5 and item 1 opens category 7.
     */
    private String[] list_name_margin_buy = new String[]{"\u62c5\u4fdd\u4e70\u5165", "\u878d\u8d44\u4e70\u5165"};
    private String[] list_name_margin_sell = new String[]{"\u62c5\u4fdd\u5356\u51fa", "\u878d\u5238\u5356\u51fa"};
    /**
     * Indexed [theme][position]: row 0 is used under LookFace.BLACK and row 1 under WHITE, each
     * row holding one icon per label.
     */
    private int[][] list_img_margin_buy = new int[][]{{R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black},
            {R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white}};
    private int[][] list_img_margin_sell = new int[][]{{R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black},
            {R.drawable.icon_ptsell_white, R.drawable.icon_rqsell_white}};

    /**
     * GGT parameters filled by parseGgtData. type is parsed as the lot multiple used in computeGgt
     * and is shown in the lot label; name is a multiplier from field 6024 or 6025 that
     * calculateHkToRmb applies to price times count.
     */
    public static class GGTBean {
        public String name = "";
        public String code = "";
        public String type = "";
    }

    /**
     * Invoked by the refresh button through onClick, only when one has been set with
     * setRefreshListener.
     */
    public interface RefreshListener {
        void doRefresh();
    }

    /**
     * doChangeLook calls this after it has persisted the new look and before it recolours the
     * status bar.
     */
    public interface ChangeFaceListener {
        void onChangeFaceLook(LookFace look);
    }

    /**
     * Pairs the code sent to or compared with each server call: value12778 is matched against
     * field 2284 of the 12778 reply, and value12678 is sent as field 6028 of a 12678 request and
     * compared with the 6028 field of its reply.
     */
    public enum StockType {

        TYPE_STOCK("0", "2"), TYPE_ETF("1", "5");

        private String value12778;
        private String value12678;

        StockType(String value, String type) {
            this.value12778 = value;
            this.value12678 = type;
        }
    }

    /**
     * This constructor keeps the defaults, handler and request adapter made by the field
     * initializers; the other two constructors reassign the same fields in their bodies before
     * calling init.
     */
    public StockBottomFastWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * These static helpers read, write or forward to private members of the given widget and add
     * no logic; the handlers and dialog listeners below call them.
     */
    public static String setMarket(StockBottomFastWidget temp, String value) {
        temp.market = value;
        return value;
    }

    public static LinearLayout getFestMenu(StockBottomFastWidget temp) {
        return temp.mLlFestMenu;
    }

    public static LinearLayout getTradeContent(StockBottomFastWidget temp) {
        return temp.mLlTradeContent;
    }

    public static TextView getNeedCapitalView(StockBottomFastWidget temp) {
        return temp.mTvNeedCaptial;
    }

    /**
     * Forwards to the one-argument calculateRmb, which turns a count into a face amount by unit
     * rather than multiplying by a price.
     */
    public static BigDecimal calculateRmbFor(StockBottomFastWidget temp, String count) {
        return temp.calculateRmb(count);
    }

    public static int getUnitMoney(StockBottomFastWidget temp) {
        return temp.unitMoney;
    }

    public static BigDecimal calculateRmbPair(StockBottomFastWidget temp, String money, String count) {
        return temp.calculateRmb(money, count);
    }

    public static boolean checkGgt(StockBottomFastWidget temp) {
        return temp.isGgt();
    }

    public static LinearLayout getTradeFunc(StockBottomFastWidget temp) {
        return temp.mLlTradeFunc;
    }

    public static void updateHkToRmb(StockBottomFastWidget temp) {
        temp.calculateHkToRmb();
    }

    public static boolean checkConvertBondNewRule(StockBottomFastWidget temp) {
        return temp.isSupportConvertBondNewRule();
    }


    /**
     * Digits after the decimal point for the current stock, copied from StockVo in
     * fillDataInContent and reFreshStaticData. It picks the arrow icons and the step of the price
     * arrows: 4 gives 0.0001, 3 gives 0.001, anything else 0.01.
     */
    public int decimalLen = 2;

    private final String SH = "3";
    private final String SZ = "2";

    // 港股通
    private String str6203 = "";
    /**
     * Filled by parseGgtData from the 12670 reply. Reused across stocks; computeGgt and
     * calculateHkToRmb read whatever values the last reply left.
     */
    private final GGTBean mGgtBean = new GGTBean();
    /**
     * Step shown on the GGT add and reduce buttons. calculateMinPrice resets it to "0" first, and
     * "0" both blanks those labels and makes the add and reduce clicks do nothing.
     */
    private String minPrice = "0";
    /**
     * Step that the add and reduce clicks actually apply. Unlike minPrice it is not reset at the
     * start of calculateMinPrice, so when a pass finds no band it keeps its previous value.
     */
    private String realMinPrice = "0";
    /**
     * Conversion start date shown in the confirm dialog for convertible bonds; isConfirm refreshes
     * it from the 3329 data and clearData restores "--".
     */
    private String convertStockStartDate = "--";
    /**
     * Set true only by a 22028 reply while buying (category 1) when field 6001 is "2" and field
     * 1123 is "1". showFestTradeView clears it. When true, and LOF details are supported, the
     * confirm button shows the LOF details dialog before entrusting.
     */
    private boolean showLOFDetails = false;

    /**
     * Any broadcast it receives triggers refreshZx; the intent's contents are ignored.
     */
    private BroadcastReceiver groupChangeBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshZx();
        }
    };

    public boolean isFirstShow = true;
    /**
     * Holds the 22028 request from sendAvailNumberQuantity; its reply sets str6001_from_22028,
     * showLOFDetails, str6203 and unitInteger.
     */
    private TradeNioRequest request_Quantity = null;
    private TradeNioRequest request_11102 = null;
    /**
     * Chosen from field 2284 of the 12778 reply. It decides whether calculateMinPrice walks the
     * ETF or the stock step table.
     */
    private StockType curStockType = StockType.TYPE_STOCK;
    /**
     * Number of days computed from the 12254 reply, or empty. isConfirm shows it only for category
     * 8 under flags 8627 or 8657, and only when it is not empty.
     */
    private String maxDate = "";
    private TradeNioRequest request_entrust = null;

    /**
     * Forwards replies, timeouts and network errors to this widget's handlers.
     * registRequestListener, removeRequest, sendRequest and setAutoRequest all delegate to it.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            StockBottomFastWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            StockBottomFastWidget.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            StockBottomFastWidget.this.netException(request, e);
        }
    };

    // Resets the account on timeout, shows the needed capital, sends the count request and shows the HK price step
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted by onTradeProtectListener. Clearing the account, type and market forces the
            // next opening of the panel to resolve them again from a fresh quote reply; then the
            // panel is closed and the account header is redrawn.
            if (msg.what == ACTION_TRADE_TIMEOUT) {
                mAccount = null;
                setAccountType(StockBottomFastWidget.this, null);
                setMarket(StockBottomFastWidget.this, null);
                getFestMenu(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                if (getTradeContent(StockBottomFastWidget.this) != null) {
                    getTradeContent(StockBottomFastWidget.this).setVisibility(View.GONE);
                }
                refreshLoginAccount();
            } else if (msg.what == ACTION_TRADE_CALCULATE_RMB) {
                // With the new bond business enabled, a debt repo needs only the count:
                // calculateRmbFor turns it into a face amount, for example 5 at unit 手 gives 5000.
                if (StockHelper.isDebtRepoStock(mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        if (mEtCount.getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = calculateRmbFor(StockBottomFastWidget.this, mEtCount.getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb + "元面额");
                        }

                    } else {
                        // Selling a debt repo without the new bond business uses unitMoney instead
                        // of the typed price: a unitMoney of 100 and a count of 7 show ¥700.
                        if (mCategory == 2) {
                            if (getUnitMoney(StockBottomFastWidget.this) > 0 && mEtCount.getText().toString().length() != 0) {
                                String calculateRmb = Functions.multiply(getUnitMoney(StockBottomFastWidget.this) + "", mEtCount.getText().toString()).toString();
                                getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                                getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                            } else {
                                getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            }
                        } else if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = Functions.multiply(mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    }
                } else if (StockHelper.isNewBond(mStockVo.getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                    } else {
                        String calculateRmb = Functions.keepDataDec(calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString(), 0);
                        getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                    }
                } else {
                    //港股通
                    if (checkGgt(StockBottomFastWidget.this)) {
                        // GGT has its own calculation that also applies the multiplier in
                        // mGgtBean.name.
                        updateHkToRmb(StockBottomFastWidget.this);
                    } else if (checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                        if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    } else {
                        if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    }
                }

            } else if (msg.what == ACTION_TRADE_COUNT) {
                // Message 2 comes from the price watcher and from the quote replies, and sends the
                // available-quantity request for the current category.
                sendCount();
            } else if (msg.what == ACTION_GGT_PRICE) {
                // Message 3 recalculates the GGT step 500 ms after the last price edit and shows
                // it on both step buttons, or blanks them when no band fits.
                calculateMinPrice(0);
                if (minPrice.equals("0")) {
                    mTvAddPrice.setText("");
                    mTvReducePrice.setText("");
                } else {
                    mTvAddPrice.setText(minPrice);
                    mTvReducePrice.setText(minPrice);
                }
            }
        }
    };

    /**
     * Implemented by the host screen to hear when the order panel is shown or hidden; see
     * mTradeViewShowState.
     */
    public interface TradeViewShowState {
        void onTradeViewShowState(boolean isShow);
    }

    /**
     * One row of the account popup, made by refreshLoginAccount. mode is the trade mode string
     * that changeAccount compares with TradeLoginDataVo.getTradeMode().
     */
    public class TradeAccountVo {
        public String account;
        public String accountName;
        public String mode;

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getMode() {
            return mode;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * In this class these two fields hold elements 0 and 1 of the tip array that isConfirm gets
     * from TradeHelper.getTechnologyZzTip: a sentence with a linked title, and the content or link
     * shown when the title is tapped. They do not hold a security code or name.
     */
    public String stockCode;
    public String stockName;

    /**
     * Doubles as the "protocol accepted" flag. The confirm button refuses to entrust while it is
     * false. clearData sets it true, and addSingleProtocolItem sets it false and lets the check
     * box toggle it when isInputValid is set.
     */
    public boolean isFirstLoad;
    /**
     * Element 3 of the tip array equal to "1"; when true, the protocol check box is shown and must
     * be ticked before entrusting.
     */
    public boolean isInputValid;
    /**
     * Element 2 of the tip array equal to "1"; it selects which extras the linked title passes to
     * FullScreenDialogActivity.
     */
    public boolean fastTradeEnabled;

    /**
     * Lazily created "changing account" dialog. changeAccount shows it, and loginSuccess,
     * loginFailed and a failed connection cancel it.
     */
    public Dialog tradeDialog;

    /**
     * Builds the protocol row inside the confirm dialog's container from stockCode and stockName
     * (the tip array, not a stock). It does nothing more than clear and add the row unless both
     * are non-empty and stockCode contains both marker characters.
     */
    private void addSingleProtocolItem(FrameLayout llContainer) {
        llContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(PushManager.getInstance().getCurrentActivity())
                .inflate(R.layout.protocol_check_item, null);
        // removeAllViews keeps a single row when the confirm dialog is opened again, since the
        // dialog and its container are reused.
        llContainer.removeAllViews();
        llContainer.addView(view);

        if (!TextUtils.isEmpty(stockCode)
                && !TextUtils.isEmpty(stockName)) {
            if (stockCode.contains("\u300a") && stockCode.contains("\u300b")) {
                // The prefix is added before the indices are taken, so start and end below are
                // positions in the prefixed text. Each call prefixes the current field value, and
                // isConfirm reloads that value from the tip array first.
                stockCode = getResources().getString(R.string.kcbkzz_title_startpart) + stockCode;
                // The title runs from the opening marker up to, but not including, the closing
                // one. The clickable span below ends one character further, so it covers both
                // markers.
                final String title = stockCode.substring(stockCode.indexOf("\u300a"),
                        stockCode.indexOf("\u300b"));
                SpannableString span = new SpannableString(stockCode);
                int start = span.toString().indexOf("\u300a");
                int end = span.toString().indexOf("\u300b") + 1;
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // fastTradeEnabled picks between opening stockName as the next URL (type
                        // "1") and showing it as content under the title (type "0"). Both add the
                        // GBK encoding extra when the flag is 8635.
                        if (fastTradeEnabled) {
                            Intent intent = new Intent(PushManager.getInstance().getCurrentActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            bundle.putString("nexturl", stockName);
                            if (8635 == DzhConstCustom.getFlag()) {
                                bundle.putString("encode_type", "GBK");
                            }
                            intent.putExtras(bundle);
                            PushManager.getInstance().getCurrentActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(PushManager.getInstance().getCurrentActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "0");
                            bundle.putString("title", title);
                            bundle.putString("content", stockName);
                            if (8635 == DzhConstCustom.getFlag()) {
                                bundle.putString("encode_type", "GBK");
                            }
                            intent.putExtras(bundle);
                            PushManager.getInstance().getCurrentActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.approriateness_blue));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                final TextView tvHint = view.findViewById(R.id.tv_hint);
                final ImageView checkView = view.findViewById(R.id.img_check);
                // When the tip requires agreement, isFirstLoad starts false and only a tick on the
                // check box makes it true; otherwise the box stays hidden and isFirstLoad keeps
                // the true set by clearData.
                if (isInputValid) {
                    isFirstLoad = false;
                    checkView.setVisibility(VISIBLE);
                    checkView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                                checkView.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                            } else {
                                isFirstLoad = false;
                                checkView.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                            }
                        }
                    });
                }
                tvHint.setText(span);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it
                // the text shows but does not react.
                tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 将价格计算出最小跳动单位
     *
     * @param categoryFlag 为0或1时，取价格所在区间（含下限）的最小变动价位
     */
    private void calculateMinPrice(int categoryFlag) {
        // Three passes look up the step for the current price in the band table. Pass 1 takes a
        // band with low < price < high. Pass 2 handles a price equal to the table's lowest low or
        // highest high. Pass 3 handles a price on a shared boundary, where categoryFlag picks the
        // band above (0 or 1) or below (2). An empty price, or a missing or empty table, leaves
        // minPrice at "0".
        minPrice = "0";
        String priceNum1 = "";
        String priceNum2 = "";
        String priceNum3 = "0";
        String price = mEtPrice.getText().toString();
        if (price.equals("")) {
            return;
        }
        String[][] priceList;
        // ETF bands are used only when ETF support is on and the 12778 reply marked the stock as
        // ETF; otherwise the stock bands are used, even for an ETF whose list has not arrived.
        if (DzhConstCustom.isGGTSupportETF() && curStockType == StockType.TYPE_ETF) {
            priceList = targetPriceListETF;
        } else {
            priceList = targetPriceList;
        }

        if (priceList == null || priceList.length == 0) {
            return;
        }
        String curPrice = mEtPrice.getText().toString();

        // Strict inside test. With rows {0.01, 0.25, 0.001} and {0.25, 0.50, 0.005}, a price of
        // 0.30 matches row 1, and both minPrice and realMinPrice become 0.005. sub maps an empty
        // or "--" bound to 1.00.
        for (int k = 0; k < priceList.length; k++) {
            if (sub(curPrice, priceList[k][0]).doubleValue() > 0.0d) {
                if (sub(curPrice, priceList[k][1]).doubleValue() < 0.0d) {
                    priceNum3 = priceList[k][2];
                    break;
                }
            }
        }
        if (!priceNum3.equals("0")) {
            this.minPrice = priceNum3;
            this.realMinPrice = priceNum3;
            return;
        }
        // m and n end as the rows holding the smallest lower bound and the largest upper bound. A
        // price equal to either edge of the whole table takes that row's step, since pass 1
        // excluded equality.
        int m = 0;
        int n = 0;
        for (int k2 = 0; k2 < priceList.length; k2++) {
            if (k2 == 0) {
                priceNum1 = priceList[k2][0];
                priceNum2 = priceList[k2][1];
            }
            if (sub(priceNum1, priceList[k2][0]).doubleValue() > 0.0d) {
                priceNum1 = priceList[k2][0];
                m = k2;
            }
            if (sub(priceNum2, priceList[k2][1]).doubleValue() < 0.0d) {
                priceNum2 = priceList[k2][1];
                n = k2;
            }
        }
        if (sub(curPrice, priceNum1).doubleValue() == 0.0d) {
            if (priceList.length > 0) {
                priceNum3 = priceList[m][2];
            }
        } else if (sub(curPrice, priceNum2).doubleValue() == 0.0d && priceList.length > 0) {
            priceNum3 = priceList[n][2];
        }
        if (!priceNum3.equals("0")) {
            this.minPrice = priceNum3;
            this.realMinPrice = priceNum3;
            return;
        }
        // Boundary case. With the rows above and a price of exactly 0.25, row 0 satisfies price >
        // low and price <= high, so priceNum3 becomes 0.001, and row 1 satisfies price >= low and
        // price < high, so minPrice becomes 0.005. For flag 1 the loop breaks at row 1 with
        // priceNum3 = 0.005, so adding steps by 0.005. For flag 2 it keeps 0.001, so reducing
        // steps by 0.001.
        boolean yesBuy = false;
        boolean yesSell = false;
        for (int j = 0; j < priceList.length; j++) {
            if (sub(curPrice, priceList[j][0]).doubleValue() >= 0.0d && sub(curPrice, priceList[j][1]).doubleValue() < 0.0d) {
                if (categoryFlag == 0 || categoryFlag == 1) {
                    priceNum3 = priceList[j][2];
                    this.minPrice = priceNum3;
                    break;
                }
                this.minPrice = priceList[j][2];
                if (yesBuy) {
                    break;
                }
                yesSell = true;
            }
            // yesBuy and yesSell record which boundary test has matched; with flag 2 the loop
            // stops as soon as both the band above and the band below have been seen.
            if (sub(curPrice, priceList[j][0]).doubleValue() > 0.0d && sub(curPrice, priceList[j][1]).doubleValue() <= 0.0d) {
                priceNum3 = priceList[j][2];
                if (yesSell) {
                    break;
                }
                yesBuy = true;
            }
        }
        // realMinPrice is only overwritten when a band matched; when none did, it keeps the
        // previous step while minPrice stays "0".
        if (!priceNum3.equals("0")) {
            this.realMinPrice = priceNum3;
        }
    }

    /**
     * Fills the count with a fraction of ava_num; quot is the PositionType divisor (2, 3 or 4).
     * Empty or null ava_num leaves the field alone. Otherwise one rule applies, in order: STAR
     * market (market "22"), three-trade or BJ bid and call auction, convertible bond under the new
     * rule, GGT, and finally the plain rule, which rounds down to hundreds: 1234 with quot 2 gives
     * 1234/200*100 = 600.
     */
    private void calPositionNum(int quot) {
        if (this.ava_num != null && !this.ava_num.equals("")) {
            int positionNum = Util.getSafeInteger(this.ava_num);
            int realPositionNum;
            if (isTechnology()) {
                realPositionNum = compute(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else if ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction()) {
                realPositionNum = computeThreeTradeBid(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                realPositionNum = KeyboardQuantityUtil.calPositionNumForConvertBond(positionNum, quot, unitInteger);
                mEtCount.setText(String.valueOf(realPositionNum));
            } else if (isGgt()) {
                realPositionNum = computeGgt(positionNum, quot);
                this.mEtCount.setText("" + realPositionNum);
            } else {
                realPositionNum = positionNum / (quot * 100) * 100;
                this.mEtCount.setText("" + realPositionNum);
            }
        }
    }

    /**
     * GGT count in whole lots of mGgtBean.type. With 5000 available, quot 2 and a lot of 500, the
     * result is 2500/500*500 = 2500. Any result at or below one lot returns one lot: 600 available
     * with quot 2 gives 300/500*500 = 0, so the result is 500.
     */
    private int computeGgt(int positionNum, int quot) {
        if (mCategory == 13 && quot == 1) {
            return positionNum;
        }
        Integer ratio = Functions.getSafeInteger(mGgtBean.type);
        int result = (((positionNum / quot) / ratio) * ratio);
        if (result <= ratio) {
            return ratio;
        } else {
            return result;
        }
    }

    /**
     * STAR-market count. Up to 200 available is used in full; otherwise the count is divided by
     * quot but never drops below 200: 1000 with quot 3 gives 333, and 300 with quot 2 gives 150,
     * raised to 200.
     */
    private int compute(int positionNum, int quot) {
        if (positionNum <= 200) {
            return positionNum;
        }
        int result = positionNum / quot;
        if (result <= 200) {
            return 200;
        }
        return result;
    }

    /**
     * Same shape as compute with a floor of 100: 90 available returns 90, 150 with quot 2 returns
     * 100, and 900 with quot 3 returns 300.
     */
    private int computeThreeTradeBid(int positionNum, int quot) {
        if (positionNum <= 100) {
            return positionNum;
        }
        int result = positionNum / quot;
        if (result <= 100) {
            return 100;
        }
        return result;
    }

    /**
     * GGT capital: price times count times mGgtBean.name, rounded half up to two places (rounding
     * mode 4 is ROUND_HALF_UP). For example 10.5 × 200 × 0.9 shows ¥1890.00. The label is hidden
     * when any input is empty, the price is ".", or any factor parses to zero.
     */
    private void calculateHkToRmb() {
        if (this.mEtCount.getText().length() == 0 || mEtPrice.getText().length() == 0 || mEtPrice.getText().toString().equals(".") || mGgtBean.name.length() == 0) {
            this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
            this.mTvNeedCaptial.setText("");
        } else if (Float.parseFloat(mEtPrice.getText().toString()) == 0.0f || Float.parseFloat(this.mEtCount.getText().toString()) == 0.0f || Float.parseFloat(mGgtBean.name) == 0.0f) {
            this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
            this.mTvNeedCaptial.setText("");
        } else {
            BigDecimal price = new BigDecimal(mEtPrice.getText().toString());
            BigDecimal count = new BigDecimal(this.mEtCount.getText().toString());
            BigDecimal rmb = price.multiply(count).multiply(new BigDecimal(mGgtBean.name)).setScale(2, 4);
            this.mTvNeedCaptial.setVisibility(View.VISIBLE);
            this.mTvNeedCaptial.setText("\u00a5" + rmb);
        }
    }

    /**
     * Plain capital as price times count. It uses decimalLen places for a Shanghai new bond under
     * the new bond business and two places otherwise, rounding half up. When str6203 is 手, the
     * product is multiplied by 10, so 100.5 × 3 gives 3015.00.
     */
    private BigDecimal calculateRmb(String price, String count) {
        int scale;
        if (StockHelper.isSHNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()) {
            scale = this.decimalLen;
        } else {
            scale = 2;
        }
        BigDecimal priceDecimal = new BigDecimal(price);
        BigDecimal countDecimal = new BigDecimal(count);
        // 以"手"为单位时，一手按10计
        if (this.str6203 != null && this.str6203.equals("\u624b")) {
            return priceDecimal.multiply(countDecimal).multiply(new BigDecimal("10")).setScale(scale, 4);
        }
        return priceDecimal.multiply(countDecimal).setScale(scale, 4);
    }

    /**
     * Switches the logged-in account. It logs the current account out first. If the target account
     * and mode are already in the logged-in list, it re-logs in place, and the result arrives in
     * loginSuccess or loginFailed. Otherwise it preloads the login bundle with the account and
     * mode and opens the trade login screen. An empty account returns before anything is logged
     * out.
     */
    private void changeAccount(String account, String tradeMode) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        TradeHelper.logoutCurrentAccount();
        ArrayList<TradeLoginDataVo> loginedList = DelegateLoginManager.getInstance().getLoginedList();
        if (loginedList != null && loginedList.size() > 0) {
            for (TradeLoginDataVo vo : loginedList) {
                // A match needs the same account and the same trade mode compared as text, since
                // one account can be logged in under more than one mode.
                if (vo.getAccount().equals(account) && vo.getAccount().equals(account) && ("" + vo.getTradeMode()).equals(tradeMode)) {
                    getChangingAccountDialog().show();
                    sendTradeLogin(this, vo);
                    return;
                }
            }
        }
        // 账户尚未登录，跳转到交易登录
        refreshLoginAccount();
        // DelegateController keeps this bundle, so the login screen opened next can prefill the
        // chosen account and mode.
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putInt("entrust_mode", Functions.parseInt(tradeMode));
        DelegateController.getInstance().setLoginBundle(bundle);
        TradeHelper.gotoTrade(this.mContext, 0);
    }

    /**
     * Resets the order panel for a new entry. It needs mStockVo and the trade-content views. It
     * clears the inputs and ava_num, hides the capital, GGT and range rows, and restores the
     * default "available" label. Clearing the price fires the price watcher, which reposts
     * messages 1 and 3.
     */
    private void clearData() {
        this.mTvNeedCaptial.setText("");
        this.mEtPrice.setText("");
        this.mEtCount.setText("");
        String unitString;
        if (TextUtils.equals("\u5f20", this.str6203)) {
            unitString = "\u767e\u9762\u989d";
        } else if (TextUtils.equals("\u624b", this.str6203)) {
            unitString = "\u5343\u9762\u989d";
        } else {
            unitString = "";
        }
        // Categories 2, 6, 8, 10 and 13 sell and use the selling label; all others use the buying
        // label. For debt repos or new bonds under the new bond business, the unit comes from
        // str6203's face-amount mapping rather than the share unit.
        if (this.mCategory == 2 || this.mCategory == 6
                || this.mCategory == 8 || this.mCategory == 10 || this.mCategory == 13) {
            if ((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(this.mStockVo.getType())
                    || StockHelper.isNewBond(this.mStockVo.getType())) && TradeHelper.isSuooprtNewBondBusiness()) {
                this.mTvAvaCount.setText(String.format("\u53ef\u5356-%s", unitString));
            } else {
                this.mTvAvaCount.setText("\u53ef\u5356-\u80a1");
            }
        } else {
            if ((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(this.mStockVo.getType())
                    || StockHelper.isNewBond(this.mStockVo.getType())) && TradeHelper.isSuooprtNewBondBusiness()) {
                this.mTvAvaCount.setText(String.format("\u53ef\u4e70-%s", unitString));
            } else {
                this.mTvAvaCount.setText("\u53ef\u4e70-\u80a1");
            }
        }
        this.ava_num = null;
        this.mTvNeedCaptial.setText("");
        this.mTvNeedCaptial.setVisibility(View.INVISIBLE);
        // Both flags are set after the price has been cleared, so the watcher firing above still
        // sees the old isSendCountRightNow. The price that the next quote reply fills in then
        // triggers an immediate count request, and entry starts with the protocol treated as
        // accepted.
        isSendCountRightNow = true;
        isFirstLoad = true;
        mLLAddPrice.setVisibility(View.GONE);
        mLLReducePrice.setVisibility(View.GONE);
        mTvStockHandNum.setVisibility(View.GONE);
        mLlZtj.setVisibility(View.VISIBLE);
        mLlDtj.setVisibility(View.VISIBLE);
        convertStockStartDate = "--";
        llUpperLower.setVisibility(View.GONE);
        llZtDt.setVisibility(View.VISIBLE);
        tradeHelp.setVisibility(View.GONE);
    }

    /**
     * Closes the order panel and shows the menu row again. It builds the trade-content views first
     * if they do not exist yet, because it hides mLlTradeContent.
     */
    private void dismissFestTradeView() {
        if (this.mTradeViewShowState != null) {
            this.mTradeViewShowState.onTradeViewShowState(false);
        }
        if (this.mLlTradeContent == null) {
            findTradeContentViewsAndRegisterListener(this.rootLayout);
        }
        this.mLlTradeContent.setVisibility(View.GONE);
        this.mLlFestMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Starts an order after confirmation. When the new appropriateness check is enabled and
     * mCategory is 1, 5, 7, 8, 9 or 12, it asks ApproriatenessManager, and the order is sent later
     * from approriatenessSuccess; every other case sends at once. category is "1" only on the LOF
     * path, where it is also stored with setMark1010. The confirm dialog is dismissed either way.
     */
    private void entrust(String category) {
        String zdfType;

        // clearData on the manager precedes each judge call so that earlier results do not carry
        // over. getCode().substring(2) drops the two-character prefix that sendHqFromWt sends
        // separately as field 1003.
        if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 1) {
            ApproriatenessManager.getInstance().clearData();
            // Under flag 8646, the LOF path uses check type "12"; otherwise STAR convertible bonds
            // (isTechnologyKzz) use "32" and the rest "1".
            if(DzhConstCustom.getFlag() == 8646 && "1".equals(category)) {
                ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                        this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"12","1","0");
            } else {
                zdfType = isTechnologyKzz()?"32":"1";
                ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                        this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,zdfType,"1","0");
            }
            ApproriatenessManager.getInstance().setMark1010(category);
        } else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 5) {
            ApproriatenessManager.getInstance().clearData();
            zdfType = isTechnologyKzz()?"32":"22";
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,zdfType,
                    "1","0");
        } else if (DzhConstCustom.isSupportNewAppropriateness() && (this.mCategory == 7 || this.mCategory == 8)) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"21",
                    this.mCategory==7?"10":"11",
                    "0");
        }  else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 9) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,"11",  "21",
                    "0");
        }else if (DzhConstCustom.isSupportNewAppropriateness() && this.mCategory == 12) {
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(PushManager.getInstance().getCurrentActivity(),this,
                    this.mStockVo.getCode().substring(2),this.mAccountType,this.mAccount,StockHelper.isSgt(this.mStockVo.getCode()) ? "14":"13",  "26",
                    "3");
        } else {
            // Without an appropriateness step the order goes out at once with no fund id.
            sendEntrust(null, null);
        }
        // dialog was created by isConfirm, which is the only caller path that reaches here through
        // the confirm button.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Price-step tiers that pick the arrow icons in resetPricePicByAppointDw, as labelled in that
     * method.
     */
    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

    /**
     * Fills the panel for the current mCategory: name, code, the optional debt-repo day count and
     * decimalLen, then red buy styling for 1, 5, 7, 9 and 12 or blue sell styling otherwise, the
     * arrow icons, the GGT step buttons and the entrust button text.
     */
    private void fillDataInContent() {
        mTvStockName.setText(mStockVo.getName());
        mTvStockCode.setText(mStockVo.getCode().substring(2));
        // 若是国债逆回购且实际占款天数不为0，则显示实际占款天数
        if (StockHelper.isDebtRepoStock(mStockVo.getType()) && actualDay != 0 && DzhConstCustom.supportNationDebt()) {
            mTvActualDay.setVisibility(View.VISIBLE);
            mTvActualDay.setText("实际占款天数:" + actualDay + "天");
        } else {
            mTvActualDay.setVisibility(View.GONE);
        }
        // 小数点位数
        decimalLen = mStockVo.getmDecimalLen();
        // The switch below colours the capital label, both inputs and the entrust button together,
        // so all four stay in the same colour for a given category.
        switch (mCategory) {
            case 1:// 买入。
            case 5:// 买入。
            case 7:// 买入。
            case 9:// 买入。
            case 12: {// 买入。
                mTvNeedCaptial.setBackgroundResource(R.color.fest_trade_need_captial_buy);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                break;
            }
            default:// 卖出。
                mTvNeedCaptial.setBackgroundResource(R.color.fest_trade_need_captial_sell);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
                break;
        }
        // Arrow icons follow the step that the price arrows in onClick apply: 0.05-tier icons for
        // debt repos under the new bond business or Shanghai-market sells (market "3"), 0.01-tier
        // icons for other debt-repo sells and for Shenzhen new bonds, and decimalLen-based icons
        // otherwise.
        if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                resetPricePicByAppointDw(AppointDW.DW005);
            } else if (mCategory == 2) {
                if (TextUtils.equals(market, "3")) {
                    resetPricePicByAppointDw(AppointDW.DW005);
                } else {
                    resetPricePicByAppointDw(AppointDW.DW001);
                }
            } else {
                resetPricePicByDw();
            }
        } else if (StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()) {
            resetPricePicByAppointDw(AppointDW.DW001);
        } else {
            resetPricePicByDw();
        }
        // GGT shows its own add and reduce step buttons, styled red for buying (12) and blue for
        // selling (13); clearData hides them for every other category.
        if (mCategory == 12) {
            mLLAddPrice.setVisibility(View.VISIBLE);
            mLLReducePrice.setVisibility(View.VISIBLE);
            mLLAddPrice.setBackgroundResource(R.drawable.wt_button_buy);
            mLLReducePrice.setBackgroundResource(R.drawable.wt_button_buy);
        }

        if (mCategory == 13) {
            mLLAddPrice.setVisibility(View.VISIBLE);
            mLLReducePrice.setVisibility(View.VISIBLE);
            mLLAddPrice.setBackgroundResource(R.drawable.wt_button_sell);
            mLLReducePrice.setBackgroundResource(R.drawable.wt_button_sell);
        }
        // Categories 6 and 8 are selling and 5 and 7 buying, each with its own label. Category 10
        // shares the plain sell text and 9 the plain buy text.
        switch (mCategory) {
            case 1:
            case 9:
            case 12: {
                mBtnEntrust.setText("买入");
                break;
            }
            case 2:
            case 10:
            case 13: {
                mBtnEntrust.setText("卖出");
                break;
            }
            case 6: {
                mBtnEntrust.setText("担保卖出");
                break;
            }
            case 5: {
                mBtnEntrust.setText("担保买入");
                break;
            }
            case 8: {
                mBtnEntrust.setText("融券卖出");
                break;
            }
            case 7: {
                mBtnEntrust.setText("融资买入");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 查找快速交易菜单各View并注册点击监听。
     */
    private void findFestMenuViewsAndRegisterListener(View view) {
        // Binds every view of the menu row and routes each clickable one to this widget's onClick.
        // init calls it before any listener or style method touches these fields.
        mLlDpIndex = (LinearLayout) view.findViewById(R.id.ll_dpindex);
        mTvDpName = (TextView) view.findViewById(R.id.tv_dp_name);
        mTvDpPrice = (TextView) view.findViewById(R.id.tv_zs);
        mTvDpZdf = (TextView) view.findViewById(R.id.tv_zdf);
        mDpIndexFrameWidget = (DpIndexFrameWidget) view.findViewById(R.id.rl_index_min);

        mLlFestMenu = (LinearLayout) view.findViewById(R.id.festmenu);
        mBtnAccount = (RelativeLayout) view.findViewById(R.id.trade_account_layout);
        mImgSwitch = (ImageView) view.findViewById(R.id.img_switch);
        mTradeAccountName = (CustomTextView) view.findViewById(R.id.name);
        mTradeAccount = (CustomTextView) view.findViewById(R.id.account);

        mBtnBuy = (RelativeLayout) view.findViewById(R.id.btn_buy);
        mBtnSell = (RelativeLayout) view.findViewById(R.id.btn_sell);
        mBtnCancel = (RelativeLayout) view.findViewById(R.id.btn_cancel);
        mBtnZx = (RelativeLayout) view.findViewById(R.id.btn_zx);
        mBtnMore = (RelativeLayout) view.findViewById(R.id.btn_more);
        mBtnYj = (RelativeLayout) view.findViewById(R.id.btn_yj);
        mBtnRefresh = (RelativeLayout) view.findViewById(R.id.btn_refresh);
        mBtnHf = (RelativeLayout) view.findViewById(R.id.btn_hf);
        mBtnShare = (RelativeLayout) view.findViewById(R.id.btn_share);
        mBtnSm = (RelativeLayout) view.findViewById(R.id.btn_sm);
        mTvBuy = (TextView) view.findViewById(R.id.tab_text_buy);
        mTvSell = (TextView) view.findViewById(R.id.tab_text_sell);
        mTvCancel = (TextView) view.findViewById(R.id.tab_text_cancel);
        mTvZx = (TextView) view.findViewById(R.id.tab_text_zx);
        mTvMore = (TextView) view.findViewById(R.id.tab_text_more);
        mTvYj = (TextView) view.findViewById(R.id.tab_text_yj);
        mTvRefresh = (TextView) view.findViewById(R.id.tab_text_refresh);
        mTvHf = (TextView) view.findViewById(R.id.tab_text_hf);
        mTvShare = (TextView) view.findViewById(R.id.tab_text_share);
        mTvSm = (TextView) view.findViewById(R.id.tab_text_sm);
        mImgBuy = (ImageView) view.findViewById(R.id.tab_img_buy);
        mImgBuyBig = (ImageView) view.findViewById(R.id.tab_img_buy_big);
        mImgSell = (ImageView) view.findViewById(R.id.tab_img_sell);
        mImgSellBig = (ImageView) view.findViewById(R.id.tab_img_sell_big);
        mImgCancel = (ImageView) view.findViewById(R.id.tab_img_cancel);
        mImgZx = (ImageView) view.findViewById(R.id.tab_img_zx);
        mImgMore = (ImageView) view.findViewById(R.id.tab_img_more);
        mImgYj = (ImageView) view.findViewById(R.id.tab_img_yj);
        mImgRefresh = (ImageView) view.findViewById(R.id.tab_img_refresh);
        mImgHf = (ImageView) view.findViewById(R.id.tab_img_hf);
        mImgShare = (ImageView) view.findViewById(R.id.tab_img_share);
        mImgSm = (ImageView) view.findViewById(R.id.tab_img_sm);
        divide_line1 = view.findViewById(R.id.divide_line1);
        divide_line2 = view.findViewById(R.id.divide_line2);
        divide_line3 = view.findViewById(R.id.divide_line3);

        // All these share one listener, so onClick tells them apart only by view id.
        mLlDpIndex.setOnClickListener(this);
        mBtnAccount.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnSell.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnZx.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnYj.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnHf.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnSm.setOnClickListener(this);
    }

    /**
     * 初始化交易操作量面板各个输入框等View的变量管理。
     */
    private void findTradeContentViewsAndRegisterListener(View view) {
        // Binds the order panel, which is built lazily on first use. It creates the custom
        // keyboard on mEtPrice and wires every button to onClick. It also attaches the watchers
        // and touch and focus handlers that drive the debounced handler messages.
        mLlTradeContent = (LinearLayout) view.findViewById(R.id.ll_trade_content);
        mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
        mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
        mTvActualDay = (TextView) view.findViewById(R.id.tv_actualDay);
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        mImgPriceDown = (ImageView) view.findViewById(R.id.img_price_down);
        mImgPriceUp = (ImageView) view.findViewById(R.id.img_price_up);
        mLLAddPrice = (LinearLayout) view.findViewById(R.id.ll_add_price);
        mTvAddPrice = (TextView) view.findViewById(R.id.tv_add_price);
        mLLReducePrice = (LinearLayout) view.findViewById(R.id.ll_reduce_price);
        mTvReducePrice = (TextView) view.findViewById(R.id.tv_reduce_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        llZtDt = (LinearLayout) view.findViewById(R.id.ll_up_down);
        mLlZtj = (LinearLayout) view.findViewById(R.id.ll_zt);
        mLlDtj = (LinearLayout) view.findViewById(R.id.ll_dt);
        mTvZtj = (TextView) view.findViewById(R.id.tv_ztj);
        mTvDtj = (TextView) view.findViewById(R.id.tv_dtj);

        tradeHelp = view.findViewById(R.id.trade_help);
        llUpperLower = view.findViewById(R.id.ll_upper_lower);
        llUpper = view.findViewById(R.id.ll_sx);
        llLower = view.findViewById(R.id.ll_xx);
        tvUpper = view.findViewById(R.id.tv_sx);
        tvLower = view.findViewById(R.id.tv_xx);

        mEtCount = (EditText) view.findViewById(R.id.et_count);
        mTvAvaCount = (TextView) view.findViewById(R.id.tv_avacount);
        mTvStockHandNum = (TextView) view.findViewById(R.id.tv_stock_hand_num);
        mTvNeedCaptial = (TextView) view.findViewById(R.id.tv_need_captial);
        mLlTradeFunc = (LinearLayout) view.findViewById(R.id.ll_func);
        mBtnQc = (Button) view.findViewById(R.id.btn_qc);
        mBtnBc = (Button) view.findViewById(R.id.btn_bc);
        mBtnSc = (Button) view.findViewById(R.id.btn_sc);
        mBtnEntrust = (Button) view.findViewById(R.id.btn_entrust);
        // The drawing cache uses the panel background colour as its fill.
        mLlTradeContent.setDrawingCacheEnabled(true);
        mLlTradeContent.setDrawingCacheBackgroundColor(mContext.getResources().getColor(R.color.fest_trade_bg));
        // The keyboard starts bound to the price field; the touch handlers below retarget it to
        // whichever input was tapped.
        mKeyboard = new KeyboardFestTradeUtil(view, mContext, mEtPrice);
        mKeyboard.setEntrustType(mCategory);
        mKeyboard.setButtonOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mImgPriceDown.setOnClickListener(this);
        mImgPriceUp.setOnClickListener(this);
        mLLAddPrice.setOnClickListener(this);
        mLLReducePrice.setOnClickListener(this);
        mLlZtj.setOnClickListener(this);
        mLlDtj.setOnClickListener(this);
        llLower.setOnClickListener(this);
        llUpper.setOnClickListener(this);
        tradeHelp.setOnClickListener(this);
        mBtnQc.setOnClickListener(this);
        mBtnBc.setOnClickListener(this);
        mBtnSc.setOnClickListener(this);
        mBtnEntrust.setOnClickListener(this);
        // Every price edit restarts two 500 ms timers, one for message 1 (capital) and one for
        // message 3 (GGT step), so a burst of keystrokes triggers each calculation once.
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 500);
                // Sell-side categories: the available quantity does not depend on the price, so a
                // count request is only sent when isSendCountRightNow asks for it, and an empty
                // price does nothing further.
                if ((mCategory != 1) && (mCategory != 5)
                        && (mCategory != 7)
                        && (mCategory != 8)
                        && (mCategory != 9)
                        && (mCategory != 12)) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (isSendCountRightNow) {
                        isSendCountRightNow = false;
                        handler.sendEmptyMessage(2);
                        return;
                    }
                } else {
                    // Buy-side categories: the old available quantity no longer applies to the new
                    // price, so it is cleared and the label reset before the new count is
                    // requested.
                    setAvaNum(StockBottomFastWidget.this, null);
                    setAvailNumberQuantity();
                    if (Functions.parseDouble(s.toString()) == 0) {
                        return;
                    }
                    // An immediate request is sent when the price was set by a quote reply or a
                    // chart tap; a typed price waits 500 ms after the last keystroke.
                    if (isSendCountRightNow) {
                        isSendCountRightNow = false;
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Count edits only affect the capital label, so only message 1 is debounced.
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Suppresses the system soft keyboard for this field, so only the custom keyboard opens.
        setInputType(mEtPrice);
        // Opens the custom keyboard in numeric-only mode for the price and hides the quantity
        // shortcuts. Returning false lets the EditText still handle the touch, such as placing the
        // cursor.
        mEtPrice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                mKeyboard.showKeyboard(mEtPrice);
                mKeyboard.setUsePureNumberKeyboard(true);
                mEtPrice.requestFocus();
                return false;
            }
        });
        // mLlTradeFunc (full, half and third) is hidden while either input has focus and shown
        // again when focus leaves, when the custom keyboard is also hidden.
        mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                } else {
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    mKeyboard.hideKeyboard();
                }
            }
        });
        setInputType(mEtCount);
        mEtCount.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                mKeyboard.showKeyboard(mEtCount);
                mKeyboard.setUsePureNumberKeyboard(false);
                mEtCount.requestFocus();
                return false;
            }
        });
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The count field also hides any system keyboard still open from the price
                    // field before the custom one takes over.
                    hideSoftKeyBoard();
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                } else {
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    mKeyboard.hideKeyboard();
                }
            }
        });
    }

    /**
     * Built once and reused. It is cancelable, so the user may dismiss it while a re-login is
     * pending; the login callbacks cancel it as well.
     */
    private Dialog getChangingAccountDialog() {
        if (tradeDialog == null) {
            tradeDialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            tradeDialog.setContentView(R.layout.trade_relogin_dialog);
            WindowManager.LayoutParams params = tradeDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            tradeDialog.setCancelable(true);
        }
        return tradeDialog;
    }

    /**
     * Accessors for the popups and the more-menu labels used inside the anonymous item listeners.
     */
    public static PopupWindow getBuyPopupWindow(StockBottomFastWidget widget) {
        return widget.mBuyPopupWindow;
    }

    public static PopupWindow getSellPopupWindow(StockBottomFastWidget widget) {
        return widget.mSellPopupWindow;
    }

    public static String[] getListNameMore(StockBottomFastWidget widget) {
        return widget.list_name_more;
    }

    /**
     * Shared setup for all three constructors. It inflates and adds the layout, binds the menu
     * views, subscribes to index data, network changes and the watchlist broadcast, reads the
     * masking preference, applies the typeface, and registers for fast-trade callbacks. Each call
     * needs a matching destory, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private void init(Context context) {
        mContext = context;
        // Inflating with a null parent means the layout's root parameters are ignored; the
        // explicit MATCH_PARENT by WRAP_CONTENT parameters below replace them.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stock_bottom_layout, null);
        RelativeLayout.LayoutParams rootLayoutParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(rootLayout, rootLayoutParams);
        findFestMenuViewsAndRegisterListener(rootLayout);

        mDpIndexFrameWidget.setDpIndexDataReceiverListener(this);
        // NetworkManager calls onNetStatusChange on this widget until destory removes it.
        NetworkManager.getInstance().addNetStatusChangeListener(this);

        IntentFilter groupChangeFilter = new IntentFilter();
        groupChangeFilter.addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL");
        // Any broadcast of this action redraws the watchlist button, whichever stock was added or
        // removed.
        mContext.registerReceiver(groupChangeBr, groupChangeFilter);
        // 账户保护
        sIsProtectAccount = SharedPreferencesUtil.getInstance(mContext).getBoolean("IS_PROTECT_ACCOUNT", false);
        updateTypeFace();
        // Only one fast-trade listener is kept by DelegateLoginManager, and destory sets it to
        // null again.
        DelegateLoginManager.getInstance().setFastTradeListener(this);
    }

    private boolean isBjsTrade() {
        return mTabType == 11;
    }

    /**
     * Builds the more-menu labels and icons from resources, then edits the list. It removes the
     * dpsz entry when the stock is not HS under flag 8662, or when the youpin feature is off. It
     * removes the hf entry for the elder typeface and appends cssz when call-market support is on.
     * Only showMorePop's first-time setup calls it, so the list reflects the stock and typeface at
     * that moment.
     */
    private void initMoreData() {
        list_name_more = getResources().getStringArray(R.array.stock_bottom_more_menu);
        // By Java precedence this reads (not HS and flag 8662) or youpin unsupported.
        if (!mStockVo.isHS() && DzhConstCustom.getFlag() == 8662 || !getResources().getBoolean(R.bool.isSupportYoupin)) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                    flag = true;
                }
            }
            if (flag) {
                String[] temp = list_name_more;
                // The copy drops every matching entry into an array one shorter than before.
                list_name_more = new String[temp.length - 1];
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        list_name_more[j] = temp[i];
                        j++;
                    }
                }
            }
        }
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                    flag = true;
                }
            }
            if (flag) {
                String[] temp = list_name_more;
                list_name_more = new String[temp.length - 1];
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                        list_name_more[j] = temp[i];
                        j++;
                    }
                }
            }
        }
        // cssz is appended only when it is not already listed, so the menu ends with it.
        if (DzhConstCustom.isSupportCallMarket()) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                    flag = true;
                }
            }
            if (!flag) {
                String[] temp = list_name_more;
                list_name_more = new String[temp.length + 1];
                for (int i = 0; i < temp.length; i++) {
                    list_name_more[i] = temp[i];
                }
                list_name_more[temp.length] = getResources().getString(R.string.stock_bottom_more_cssz);
            }
        }

        // Row 0: icons for the black theme, row 1: icons for the white theme
        list_img_more = new int[2][list_name_more.length];
        for (int i = 0; i < list_name_more.length; i++) {
            if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_share))) {
                list_img_more[0][i] = R.drawable.icon_share_black;
                list_img_more[1][i] = R.drawable.icon_share_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_yujing))) {
                list_img_more[0][i] = R.drawable.icon_yujing_black;
                list_img_more[1][i] = R.drawable.icon_yujing_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {
                list_img_more[0][i] = R.drawable.icon_robot_black;
                list_img_more[1][i] = R.drawable.icon_robot_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_tzzm))) {
                list_img_more[0][i] = R.drawable.icon_tjzzm_black;
                list_img_more[1][i] = R.drawable.icon_tjzzm_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                list_img_more[0][i] = R.drawable.icon_hf_black;
                list_img_more[1][i] = R.drawable.icon_hf_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                list_img_more[0][i] = R.drawable.icon_cssz_light;
                list_img_more[1][i] = R.drawable.icon_cssz_light;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                list_img_more[0][i] = R.drawable.icon_set_black;
                list_img_more[1][i] = R.drawable.icon_set_white;
            }
        }
    }

    /**
     * Opens the K-line indicator settings screen through the widget's own context.
     */
    private void gotoKlineSetting() {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingKlineIndicator.class);
        mContext.startActivity(intent);
    }

    /**
     * Hides any system keyboard for the current activity and forces its soft-input state to
     * hidden.
     */
    private void hideSoftKeyBoard() {
        PushManager.getInstance().getCurrentActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager manager = (InputMethodManager) PushManager.getInstance().getCurrentActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEtPrice.getWindowToken(),
                0); // 强制隐藏键盘
    }

    /**
     * Validates and then shows the confirm dialog. The dialog needs a resolved account and a
     * filled price and count. It is created once and refilled on each call with the account,
     * stock, quantity, price and the hints for the category and stock type.
     */
    private void isConfirm() {
        if (mAccount == null || mAccountType == null) {
            showShortToast("未匹配到股东账号，无法进行交易。");
        } else if (mEtCount.getText().toString().length() == 0 || mEtPrice.getText().toString().length() == 0) {
            showShortToast("委托价格跟数量必须全部填写。");
        } else {
            // The buttons' listeners are attached only when the dialog is first built; they read
            // fields at click time, so later calls need not rebind them.
            if (dialog == null) {
                dialog = new Dialog(mContext);
                View view = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_confirm_dialog, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setContentView(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_account = (TextView) view.findViewById(R.id.tv_account);
                tv_stockname = (TextView) view.findViewById(R.id.tv_stockname);
                tv_stockcode = (TextView) view.findViewById(R.id.tv_stockcode);
                tv_stockcount = (TextView) view.findViewById(R.id.tv_count);
                tv_stockprice = (TextView) view.findViewById(R.id.tv_price);
                tv_captial = (TextView) view.findViewById(R.id.tv_captial);
                ll_captial = (LinearLayout) view.findViewById(R.id.ll_captial);
                tv_actual_day = (TextView) view.findViewById(R.id.tv_actual_day);
                btn_entrust = (Button) view.findViewById(R.id.btn_entrust);
                btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                lay_nationalDebt = (LinearLayout) view.findViewById(R.id.lay_nationalDebt);

                layoutConvertCtartDate = (LinearLayout) view.findViewById(R.id.layout_convert_start_date);
                tvConvertStartDate = (TextView) view.findViewById(R.id.tv_convert_start_date);
                tv_hint = (TextView) view.findViewById(R.id.tv_hint);
                fl = (FrameLayout) view.findViewById(R.id.flInsideContent);
                ll_maxDate = (LinearLayout) view.findViewById(R.id.ll_maxDate);
                tv_maxDate = (TextView) view.findViewById(R.id.tv_maxDate);
                btn_entrust.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The protocol check: isFirstLoad false means a required protocol box has
                        // not been ticked.
                        if (!isFirstLoad) {
                            showInfoDialog("提示", "请阅读协议并打勾");
                            return;
                        } else {
                            // LOF path. When LOF details are flagged and supported for plain
                            // buying, a details dialog appears first, and confirming it records
                            // the appropriateness mark before entrust("1").
                            if (isShowLOFDetails(StockBottomFastWidget.this) && DzhConstCustom.supportLOFFundDetails() && DzhConstCustom.supportGeneralEntrustLOFFundDetails() && mCategory == 1) {
                                if (getLofFundDetailsDialogUtil(StockBottomFastWidget.this) == null) {
                                    setLofFundDetailsDialogUtil(StockBottomFastWidget.this, new LOFFundDetailsDialogUtil((Activity) mContext));
                                }
                                getLofFundDetailsDialogUtil(StockBottomFastWidget.this).showDetailsDialog(getTvStockName(StockBottomFastWidget.this).getText().toString(),
                                        getTvStockCode(StockBottomFastWidget.this).getText().toString(), new BaseDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                ApproriatenessManager.getInstance().setMark(getTvStockCode(StockBottomFastWidget.this).getText().toString(), getTvStockName(StockBottomFastWidget.this).getText().toString(),
                                                        "1", "1", getAccountType(StockBottomFastWidget.this), TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                                                callEntrust(StockBottomFastWidget.this, "1");
                                            }
                                        });
                            } else {
                                callEntrust(StockBottomFastWidget.this, null);
                            }
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // Hint lines are appended in order, each ending in a newline, and shown in warning
            // colour only when the text is not empty.
            String hint = "";
            // For STAR convertible bond buys, the tip is either one string appended to the hint or
            // a four-element array that drives the protocol row through addSingleProtocolItem.
            if ((mCategory == 1 || mCategory == 5) && isTechnologyKzz()) {
                Object tipObject = TradeHelper.getTechnologyZzTip(PushManager.getInstance().getCurrentActivity());
                if (tipObject instanceof String) {
                    String tipString = (String) tipObject;
                    hint += tipString;
                } else if (tipObject instanceof String[]) {
                    String[] tipStringArray = (String[]) tipObject;
                    if (tipStringArray.length == 4) {
                        stockCode = tipStringArray[0];
                        stockName = tipStringArray[1];
                        fastTradeEnabled = tipStringArray[2].equals("1");
                        isInputValid = tipStringArray[3].equals("1");

                        addSingleProtocolItem(fl);
                    }
                }
            } else {
                fl.setVisibility(View.GONE);
            }
            // Convertible bonds under the new rule show the conversion start date and warn when
            // the price is above the limit-up or below the limit-down. Empty, "--" or zero limits
            // skip the check.
            if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                convertStockStartDate=mStockVo.getApi3329Data().getData("转股起始日");
                layoutConvertCtartDate.setVisibility(View.VISIBLE);
                tvConvertStartDate.setText(convertStockStartDate);
                if (!(mTvZtj.getText().toString().equals(""))
                        && !(mTvZtj.getText().toString().equals("--"))
                        && !(Util.isZero(Util.getSafeFloat(mTvZtj.getText().toString()))) && Functions.parseFloat(mEtPrice.getText().toString()) > Functions.parseFloat(mTvZtj.getText().toString())) {
                    hint += (mCategory == 1 || mCategory == 5 || mCategory == 7 ? "买入" : "卖出")
                            + "的价格高于涨停价,交易可能不会成功!\n";
                }

                if (!(mTvDtj.getText().toString().equals(""))
                        && !(mTvDtj.getText().toString().equals("--"))
                        && !(Util.isZero(Util.getSafeFloat(mTvDtj.getText().toString())))
                        && Functions.parseFloat(mEtPrice.getText().toString()) < Functions.parseFloat(mTvDtj.getText().toString())) {
                    hint += (mCategory == 1 || mCategory == 5 || mCategory == 7 ? "买入" : "卖出")
                            + "的价格低于跌停价,交易可能不会成功!\n";
                }
            } else {
                layoutConvertCtartDate.setVisibility(View.GONE);
            }

            // A convertible bond whose trimmed name starts with "Z" gets a last-trading-day
            // warning for categories 1, 5, 7 and 8.
            if ((mCategory == 1
                    || mCategory == 5
                    || mCategory == 7
                    || mCategory == 8)
                    && DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)
                    && mStockVo.getName().trim().startsWith("Z")) {
                hint += String.format("%s为最后交易日，请注意风险。\n", mStockVo.getName().trim());
            }
            // stockCategory is 0 for buying (1, 5, 7), 1 for selling (2, 6) and -1 for other
            // categories when fetching the board tips.
            if (TradeHelper.isMarketMainboardTransformation()) {
                int stockCategory = -1;
                switch (mCategory) {
                    case 1:
                    case 5:
                    case 7:
                        stockCategory = 0;
                        break;
                    case 2:
                    case 6:
                        stockCategory = 1;
                        break;
                }
                if (isTechnology()) {
                    String temp = TradeHelper.getTechnologyTip(mContext, stockCategory);
                    if (!TextUtils.isEmpty(temp)) {
                        hint += temp + "\n";
                    }
                }
                // Bit 19 of the extended status, tested as (status >>> 19) & 1; a status of
                // 0x80000 has that bit set and adds the SH/SZ/GEM tip, as do the two main-board
                // ranks.
                if ( ((mStockVo.getStockExtendedStatus() >>> 19) & 1) == 1
                        || RegistrationSystemUtils.isShanghaiMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
                        || RegistrationSystemUtils.isShenzhenMainBoard(String.valueOf(mStockVo.getStockExtendRank()))) {
                    String temp = TradeHelper.getSHSZGEM(mContext, stockCategory);
                    if (!TextUtils.isEmpty(temp)) {
                        hint += temp + "\n";
                    }
                }

            }
            if (!TextUtils.isEmpty(hint)) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_warn));
                tv_hint.setText(hint);
            } else {
                tv_hint.setVisibility(View.GONE);
            }
            tv_account.setText(mAccount);
            tv_stockname.setText(mStockVo.getName());
            tv_stockcode.setText(mStockVo.getCode().substring(2));
            tv_stockcount.setText(mEtCount.getText().toString());
            tv_stockprice.setText(mEtPrice.getText().toString());
            String tunit = "";
            // The count unit and the capital row are shown only when isGuorong8639 is true, and
            // only for debt repos or new bonds under the new bond business or convertible bonds
            // under the transfer unit rule; the capital text is copied from the panel label.
            if (TradeFlagHelper.isGuorong8639()) {
                if (TextUtils.equals("张", str6203)) {
                    tunit = "百面额";
                } else if (TextUtils.equals("手", str6203)) {
                    tunit = "千面额";
                }
                if (((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))
                        && TradeHelper.isSuooprtNewBondBusiness()) {
                    tv_stockcount.setText(mEtCount.getText().toString() + tunit);
                    ll_captial.setVisibility(View.VISIBLE);
                    tv_captial.setText(mTvNeedCaptial.getText().toString());
                } else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)
                        && TradeHelper.isSuooprtConvertBondTransUnit()) {
                    tv_stockcount.setText(mEtCount.getText().toString() + tunit);
                    ll_captial.setVisibility(View.VISIBLE);
                    tv_captial.setText(mTvNeedCaptial.getText().toString());
                } else {
                    ll_captial.setVisibility(View.GONE);
                }

            } else {
                ll_captial.setVisibility(View.GONE);
            }
            // The day-count row appears only when selling a debt repo (categories 2, 6, 8, 10, 13)
            // with national debt support.
            if (StockHelper.isDebtRepoStock(mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                if (mCategory == 2
                        || mCategory == 6 || mCategory == 8
                        || mCategory == 10 || mCategory == 13) {
                    lay_nationalDebt.setVisibility(View.VISIBLE);
                    tv_actual_day.setText((actualDay != 0 ? String.valueOf(actualDay) : "--") + "天");
                } else {
                    lay_nationalDebt.setVisibility(View.GONE);
                }
            } else {
                lay_nationalDebt.setVisibility(View.GONE);
            }
            // Hidden by default on each call so that a value shown for category 8 does not linger
            // for other categories.
            ll_maxDate.setVisibility(View.GONE);
            String title = "";
            String btnText = "";
            if (mCategory == 1 || mCategory == 9 || mCategory == 12) {
                title = "委托买入确认";
                btnText = "确认买入";
            } else if (mCategory == 2 || mCategory == 10 || mCategory == 13) {
                title = "委托卖出确认";
                btnText = "确认卖出";
            } else if (mCategory == 5) {
                title = "担保品买入确认";
                btnText = "确认买入";

            } else if (mCategory == 6) {
                title = "担保品卖出确认";
                btnText = "确认卖出";

            } else if (mCategory == 7) {
                title = "融资买入确认";
                btnText = "确认买入";

            } else if (mCategory == 8) {
                if ((DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657) && !TextUtils.isEmpty(maxDate)) {
                    ll_maxDate.setVisibility(View.VISIBLE);
                    tv_maxDate.setText(maxDate);
                }
                title = "融券卖出确认";
                btnText = "确认卖出";

            }
            // Buy-side categories get the buy-coloured confirm button; everything else, including
            // 6, 8 and GGT sell, gets the sell colour.
            if (mCategory == 1 || mCategory == 5 || mCategory == 7 || mCategory == 9 || mCategory == 12) {
                btn_entrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);

                btn_entrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            } else {
                btn_entrust.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);

                btn_entrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            tv_title.setText(title);
            btn_entrust.setText(btnText);
            // By the time the dialog shows, every view has been refilled, so reusing one dialog
            // instance does not show values from the previous order.
            dialog.show();
        }
    }

    /**
     * Tests the market type only; updateButtonsByStockType uses a wider test that also checks the
     * code.
     */
    private boolean isGgt() {
        return StockHelper.isGgt(mStockVo.getMarketType());
    }

    /**
     * Categories 5 to 8. Together with isNormal (1 and 2), it gates the 22028 quantity request in
     * the 11102 reply.
     */
    private boolean isMargin() {
        return mCategory == 5 || mCategory == 6
                || mCategory == 7 || mCategory == 8;
    }

    private boolean isNormal() {
        return mCategory == 1 || mCategory == 2;
    }

    /**
     * True only when the convertible-bond rule flag is on and mCategory is 1, 2 or 5 to 8, so
     * three-trade and GGT orders never use the convertible-bond paths.
     */
    private boolean isSupportConvertBondNewRule() {
        if (DzhConstCustom.isSupportConvertibleBondNewRule() && (mCategory == 1 || mCategory == 2
                || mCategory == 5 || mCategory == 6
                || mCategory == 7 || mCategory == 8))
            return true;
        return false;
    }

    /**
     * STAR market is recognised only by the market code from the quote reply, so it is false until
     * that reply arrives.
     */
    private boolean isTechnology() {
        return "22".equals(market);
    }

    /**
     * Requires both the feature flag and "3" in field 6001 of the 22028 reply; nonNull turns a
     * missing value into one that fails the test.
     */
    private boolean isTechnologyKzz() {
        return DzhConstCustom.isSupportKcbkzzTip() && Functions.nonNull(str6001_from_22028).equals("3");
    }

    private boolean isThreeTrade() {
        return mTabType == 10;
    }

    private boolean isThreeTradeBidOrCallAuction() {
        return StockHelper.isThreeTradeBidOrCallAuction(mStockVo.getTransferWay());
    }

    public static void callGotoKlineSetting(StockBottomFastWidget widget) {
        widget.gotoKlineSetting();
    }

    public static PopupWindow getMorePopupWindow(StockBottomFastWidget widget) {
        return widget.mMorePopupWindow;
    }

    public static Dialog obtainChangingAccountDialog(StockBottomFastWidget widget) {
        return widget.getChangingAccountDialog();
    }

    public static boolean isShowLOFDetails(StockBottomFastWidget widget) {
        return widget.showLOFDetails;
    }

    /**
     * Runs for a credit account (entrust_mode 1) on three-trade, BJ or GGT stocks. When BJ margin
     * support is on, the buy or sell popup opens directly; otherwise a warning dialog must be
     * confirmed first.
     */
    private void marginRemind(final int orderId) {
        if (DzhConstCustom.isSupportMarginBJ()) {
            if (orderId == R.id.btn_buy) {
                showBuyPop();
            } else if (orderId == R.id.btn_sell) {
                showSellPop();
            }
        } else {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent("当前为信用账号，下单可能不成功。");
            dialog.setConfirm("继续", () -> {
                if (orderId == R.id.btn_buy) {
                    showBuyPop();
                } else if (orderId == R.id.btn_sell) {
                    showSellPop();
                }
            });
            dialog.setCancel("取消", null);
            dialog.show(PushManager.getInstance().getCurrentActivity());
        }
    }

    /**
     * Also used by the price watcher to clear ava_num when a buy price changes.
     */
    public static String setAvaNum(StockBottomFastWidget widget, String ava_num) {
        widget.ava_num = ava_num;
        return ava_num;
    }

    public static LOFFundDetailsDialogUtil getLofFundDetailsDialogUtil(StockBottomFastWidget widget) {
        return widget.lofFundDetailsDialogUtil;
    }

    public static LOFFundDetailsDialogUtil setLofFundDetailsDialogUtil(StockBottomFastWidget widget,
            LOFFundDetailsDialogUtil lofFundDetailsDialogUtil) {
        widget.lofFundDetailsDialogUtil = lofFundDetailsDialogUtil;
        return lofFundDetailsDialogUtil;
    }

    /**
     * Confirming the risk dialog resends the same order holder with 1396 set to "0" and 1515 to
     * "1", the reverse of the "1" and "0" that sendEntrust sets for a first submission; the resend
     * becomes the new request_entrust.
     */
    private void onRiskConfirm(IRequest request, View view) {
        DataHolder dataHolder = (DataHolder) request.getExtraData();
        dataHolder.setString("1396", "0").setString("1515", "1");
        sendEntrust(dataHolder, null);
        if (riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
    }

    private void onRiskCancel(View view) {
        if (riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
    }

    /**
     * Reads GGT lot and multiplier fields from the 12670 reply and switches the panel to the lot
     * label in place of the limit-up and limit-down rows.
     */
    private void parseGgtData(DataHolder header) {
        //每手股数
        mGgtBean.type = header.getString(0, "1224");
        mTvStockHandNum.setVisibility(VISIBLE);
        mLlZtj.setVisibility(GONE);
        mLlDtj.setVisibility(GONE);
        mTvStockHandNum.setText("每手股数" + mGgtBean.type);

        // A missing field 6068 counts as "2". Buying with "2" takes the multiplier from 6024 and
        // selling takes it from 6025, and any other value swaps the two.
        String type12034 = header.getString(0, "6068");
        if (type12034 == null)
            type12034 = "2";
        if (mCategory == 12) {
            if (type12034.equals("2"))
                mGgtBean.name = header.getString(0, "6024");
            else
                mGgtBean.name = header.getString(0, "6025");
        } else {
            if (type12034.equals("2"))
                mGgtBean.name = header.getString(0, "6025");
            else
                mGgtBean.name = header.getString(0, "6024");
        }
    }

    public static TextView getTvStockName(StockBottomFastWidget widget) {
        return widget.mTvStockName;
    }

    public static TextView getTvStockCode(StockBottomFastWidget widget) {
        return widget.mTvStockCode;
    }

    /**
     * Redraws the watchlist button for the current theme. With self groups and a single group it
     * toggles add or delete; with several groups it shows whether any group holds the stock and a
     * neutral label; without groups it asks SelfSelectedStockManager. Only BLACK and WHITE are
     * handled.
     */
    private void refreshZx() {
        if (mStockVo == null)
            return;

        switch (mLookFace) {
            case WHITE:
                if (DzhConstCustom.isSupportSelfGroup()) {
                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                        if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {//包含的话
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                            mTvZx.setText("删自选");
                        } else {
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                            mTvZx.setText("加自选");
                        }
                    } else {
                        if (SelfGroupManager.getInstance().exitSelfInGroup(mStockVo.getCode())) {//包含的话,白色风格
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_contain);
                        } else {
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_white);
                        }
                        mTvZx.setText("自选");
                    }
                } else {
                    if (SelfSelectedStockManager.getInstance().exitSelfStock(mStockVo.getCode())) {//包含的话
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                        mTvZx.setText("删自选");
                    } else {
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                        mTvZx.setText("加自选");
                    }
                }
                mTvZx.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                break;
            case BLACK:
                if (DzhConstCustom.isSupportSelfGroup()) {
                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                        if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {//包含的话
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                            mTvZx.setText("删自选");
                        } else {
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                            mTvZx.setText("加自选");
                        }
                    } else {
                        if (SelfGroupManager.getInstance().exitSelfInGroup(mStockVo.getCode())) {//包含的话,黑色风格
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_contain);
                        } else {
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_black);
                        }
                        mTvZx.setText("自选");
                    }
                } else {
                    if (SelfSelectedStockManager.getInstance().exitSelfStock(mStockVo.getCode())) {//包含的话
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                        mTvZx.setText("删自选");
                    } else {
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                        mTvZx.setText("加自选");
                    }
                }
                mTvZx.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
                break;
        }
    }

    /**
     * Sets both arrow backgrounds for a fixed step tier: red for buy categories 1, 5, 7, 9 and 12,
     * blue for the rest.
     */
    private void resetPricePicByAppointDw(AppointDW appointDw) {

        if (mCategory == 1 || mCategory == 5 || mCategory == 7
                ||
                mCategory == 9 || mCategory == 12) {
            switch (appointDw) {
                case DW01:
                    //0.1档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                    break;
                case DW001:
                    //0.01档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                    break;
                case DW005://0.05档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                    break;
                case DW0001: //0.001档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                    break;
            }
        } else {
            switch (appointDw) {
                case DW01:
                    //0.1档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                    break;
                case DW001:
                    //0.01档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    break;
                case DW005://0.05档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    break;
                case DW0001: //0.001档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                    break;
            }
        }
    }

    /**
     * Same colour split as the method above, with the tier taken from decimalLen: 4 and 3 choose
     * their own icons, and any other value the 0.01 pair.
     */
    private void resetPricePicByDw() {
        if (mCategory == 1 || mCategory == 5 || mCategory == 7 ||
                mCategory == 9 || mCategory == 12) {
            if (decimalLen == 4) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else if (decimalLen == 3) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {
            if (decimalLen == 4) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            } else if (decimalLen == 3) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
            } else {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    public static String getAccountType(StockBottomFastWidget mStrockBottomWidget) {
        return mStrockBottomWidget.mAccountType;
    }

    /**
     * Sends the quote request for the current stock, but only while logged in. GGT goes to
     * sendGGTHq. Others send 11102 with the two-character code prefix as 1003 and the bare code as
     * 1036. The reply sets market, the account and the prices, then starts the count request.
     */
    private void sendHqFromWt() {
        String stockCode = mStockVo.getCode().substring(2);
        if (stockCode == null)
            return;

        if (!TradeHelper.hasLogined())
            return;

        if (isGgt()) {
            sendGGTHq();
            return;
        }

        // getCode() carries the market prefix in its first two characters, which is why it is
        // split here into 1003 and 1036.
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", mStockVo.getCode().substring(0, 2))
                .setString("1036", stockCode);
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_11102 = new TradeNioRequest(outPack);
        registRequestListener(request_11102);
        NetworkManager.getInstance().sendRequest(request_11102);
    }

    /**
     * Requests the price-step list for the stock's exchange (1 when isSgt, else 0) and then the
     * GGT quote 12670. The quote is sent only when the login status is 6; otherwise it calls
     * netException, which shows nothing for this request.
     */
    private void sendGGTHq() {
        sendPriceList(StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0, StockType.TYPE_STOCK.value12678);
        DataHolder dataHolder = TradeHelper.getDataHolder("12670")
                .setString("1036", Functions.getRealCode(mStockVo.getCode()))
                .setString("1021", StockHelper.isSgt(mStockVo.getCode()) ? "21" : "17")
                .setInt("6738", StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0)
                .setString("2315", "3");
        TradePack tp = new TradePack(dataHolder.getData());
        TradePack[] out = new TradePack[]{tp};
        request_12670 = new TradeNioRequest(out);
        registRequestListener(request_12670);
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6) {
            NetworkManager.getInstance().sendRequest(request_12670);
        } else {
            netException(request_12670, null);
        }
    }

    /**
     * Builds the available-quantity request for mCategory. It needs a login, an account and an
     * account type, and for buy-side categories 1, 5, 7 and 9 a non-empty price. Its reply is
     * handled in the request_count branch, which chooses field 1061 or 1462 by category.
     */
    private void sendCount() {
        if (!TradeHelper.hasLogined() || mAccount == null || mAccountType == null) {
            return;
        }

        if ((mCategory == 1 || mCategory == 5
                || mCategory == 7
                || mCategory == 9)
                && mEtPrice.getText().toString().length() == 0) {
            return;
        }

        DataHolder dataHolder;

        // Plain and collateral buys use 11110 with the price; plain and collateral sells use 11146
        // and 12130 without a price, and 12130 adds 1026 "2".
        if (mCategory == 1 || mCategory == 5) {
            dataHolder = TradeHelper.getDataHolder("11110")
                    .setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1003", market != null ? market : "0")
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1078", "0")
                    .setString("1247", "0");

        } else if (mCategory == 2) {

            dataHolder = TradeHelper.getDataHolder("11146")
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1206", "0")
                    .setString("1277", "1");

        } else if (mCategory == 6) {

            dataHolder = TradeHelper.getDataHolder("12130")
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1206", "0")
                    .setString("1277", "1")
                    .setString("1026", "2");

        } else if (mCategory == 7) {
            // Margin and three-trade use 12124 and differ only in 1026: "1" and "2" for 7 and 8,
            // "44" and "45" for 9 and 10.
            dataHolder = TradeHelper.getDataHolder("12124").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1026", "1");
        } else if (mCategory == 8) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1026", "2");

        } else if (mCategory == 9) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", "44").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString());

        } else if (mCategory == 10) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", "45").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString());
        } else if (isGgt()) {
            // Reached only after categories 1 to 10 are ruled out, so it serves GGT 12 and 13,
            // with 1026 "54" or "55".
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", mCategory == 12 ? "54" : "55").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("2315", "3");
        } else {
            // Any other category sends nothing, and the label keeps its blank value.
            return;
        }
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        // Replacing request_count makes any reply to an earlier count request fall through the
        // identity check.
        request_count = new TradeNioRequest(outPack);
        registRequestListener(request_count);
        NetworkManager.getInstance().sendRequest(request_count);
    }

    /**
     * 12254 goes through the request adapter rather than NetworkManager directly; its reply sets
     * maxDate.
     */
    private void sendGetReachDate() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12254")
                .setString("1036", mStockVo.getCode().substring(2))
                .setString("1206", "0")
                .setString("1277", "1");

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12254 = new TradeNioRequest(outPack);
        registRequestListener(request_12254);
        sendRequest(request_12254);
    }

    /**
     * type is stored as the request's extra data and comes back as the list index: 0 fills the SH
     * list and 1 the SZ list. type6028 chooses between stock and ETF bands.
     */
    private void sendPriceList(int type, String type6028) {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12678")
                .setString("6028", type6028)
                .setInt("6738", type)
                .setString("2315", "3");
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12678 = new TradeNioRequest(outPack);
        request_12678.setExtraData(type);
        registRequestListener(request_12678);
        sendRequest(request_12678);
    }

    /**
     * Sends 12778 to learn whether the GGT stock is an ETF; its reply sets curStockType and may
     * request ETF bands.
     */
    private void sendSubjectInfo() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12778")
                .setString("1036", mStockVo.getCode().substring(2))
                .setString("2315", "3");
        dataHolder.setInt("6738", StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0);
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12778 = new TradeNioRequest(outPack);
        request_12778.setExtraData(dataHolder);
        registRequestListener(request_12778);
        sendRequest(request_12778);
    }

    /**
     * Records an appropriateness result with type1026 and fields 1864 and 1800 copied from the
     * order reply. dataHolder is the order that was sent, stored as extra data so the 22010 reply
     * can resend it with the returned fund id. It is sent only at login status 6; otherwise it
     * goes to netException, which shows the timeout dialog for 22010.
     */
    private void sendApproriatenessMarkForZhongxinjiantou(String type1026, DataHolder dataHolder, DataHolder tempDataHolder) {
        if (!TradeHelper.hasLogined())
            return;

        DataHolder data = TradeHelper.getDataHolder("22010")
                .setString("1026", type1026)
                .setString("1864", tempDataHolder.getString(0, "1864", ""))
                .setString("1800", tempDataHolder.getString(0, "1800", ""))
                .setString("9006", "")
                .setString("2315", "0");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_22010 = new TradeNioRequest(pack);
        registRequestListener(request_22010);
        //回调时再取出 dataHolder
        request_22010.setExtraData(dataHolder);
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6)
            NetworkManager.getInstance().sendRequest(request_22010);
        else
            netException(request_22010, null);

    }

    /**
     * Three login paths: one mode logs in directly, SM trade first opens a connection and logs in
     * on success, and all others log in directly. A failed connection cancels the dialog and
     * reports the failure like loginFailed.
     */
    private void sendTradeLogin(DelegateLoginManager.DelegateLoginListener listener,
                                TradeLoginDataVo dataVo) {
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
        } else if (DzhConstCustom.isSMTrade()) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
                }

                @Override
                public void connectFailed() {
                    obtainChangingAccountDialog(StockBottomFastWidget.this).cancel();
                    refreshLoginAccount();
                    showShortToast("切换账号失败，需要重新登陆。");
                }
            }, false);
        } else {
            DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
        }
    }

    /**
     * 设置ETF价格列表
     */
    private void setETFPriceList(DataHolder dataHolder, int type) {
        // Stores the ETF band list for one exchange, or borrows the other exchange's list when the
        // reply is empty. It then recomputes the step labels in every case, even when nothing was
        // stored.
        int length = dataHolder.getRowCount();
        // The counter was incremented before this call, so the fourth and later replies are
        // ignored. For example, two empty replies in a row each request the other exchange, and
        // the third stops the exchange.
        if (priceListETFRequestCount > 2) {
            return;
        }
        // An empty list for one exchange reuses the other exchange's list when it is present, and
        // both GgtTradeMenu fields then point at the same array; otherwise the other exchange is
        // requested.
        if (length == 0) {
            // 报价列表为空
            if (type == 1) {
                if (GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu
                        .SH_AND_HK_ETF_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST =
                            GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_ETF.value12678);
                }
            } else if (type == 0) {
                if (GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu
                        .SZ_AND_HK_ETF_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST =
                            GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_ETF.value12678);
                }
            }
        } else {
            // 非空
            if (type == 0) {
                // 上海
                GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST = new String[length][];
                // Column order per row: lower bound 1175, upper bound 1174, step 6027, type 6028,
                // which is the order calculateMinPrice reads.
                for (int i = 0; i < length; i++) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
            } else if (type == 1) {
                // 深圳
                GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST = new String[length][];
                for (int i = 0; i < length; i++) {
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
            }
        }
        // Recomputed here because the step may not have been known when message 3 last ran.
        calculateMinPrice(0);
        if (minPrice.equals("0")) {
            mTvAddPrice.setText("");
            mTvReducePrice.setText("");
        } else {
            mTvAddPrice.setText(minPrice);
            mTvReducePrice.setText(minPrice);
        }
    }

    public String mEntrustAmount;

    public String mEntrustInfo;

    public boolean mIsTradeViewShow;

    /**
     * Prefills the price from the quote reply. Arguments arrive as fields 1156, 1167, 1178 and
     * 1181. Buy-side categories try price2, then price4, then price3; sell-side try price1, then
     * price4, then price3. The first non-empty, non-zero value wins. New bonds skip the first
     * choice, and when all are empty or zero the field is left as it was.
     */
    private void setEntrustPrice(String price1, String price2, String price3, String price4) {
        // 债券、债券回购小数点位只显示到小数点后3位
        if ((StockHelper.isNewBond(mStockVo.getType()) || StockHelper.isDebtRepoStock(mStockVo.getType()))
                && TradeHelper.isSuooprtNewBondBusiness()) {
            // Debt repos and new bonds under the new bond business are cut to three decimals
            // before choosing.
            price1 = Functions.keepDataDec(price1, 3);
            price2 = Functions.keepDataDec(price2, 3);
            price3 = Functions.keepDataDec(price3, 3);
            price4 = Functions.keepDataDec(price4, 3);
        }
        if (mCategory == 1 || mCategory == 5 || mCategory == 7 || mCategory == 8 || mCategory == 9 || mCategory == 12) {
            if (!StockHelper.isNewBond(mStockVo.getType()) && !TextUtils.isEmpty(price2) && Util.getSafeDouble(price2) != 0) {
                mEtPrice.setText(price2);
            } else if (!TextUtils.isEmpty(price4) && Util.getSafeDouble(price4) != 0) {
                mEtPrice.setText(price4);
            } else if (!TextUtils.isEmpty(price3) && Util.getSafeDouble(price3) != 0) {
                mEtPrice.setText(price3);
            }
        } else {
            if (!StockHelper.isNewBond(mStockVo.getType()) && !TextUtils.isEmpty(price1) && Util.getSafeDouble(price1) != 0) {
                mEtPrice.setText(price1);
            } else if (!TextUtils.isEmpty(price4) && Util.getSafeDouble(price4) != 0) {
                mEtPrice.setText(price4);
            } else if (!TextUtils.isEmpty(price3) && Util.getSafeDouble(price3) != 0) {
                mEtPrice.setText(price3);
            }
        }
    }

    /**
     * Stops the system keyboard from opening for the field. Up to API 10 it disables input with
     * TYPE_NULL. Later versions hide the window's soft input and call
     * setShowSoftInputOnFocus(false), public since API 21, or setSoftInputShownOnFocus through
     * reflection, falling back to TYPE_NULL when neither method can be called.
     */
    private void setInputType(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            PushManager.getInstance().getCurrentActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // getMethod finds only public methods, so on a platform with neither name both lookups
            // fail and TYPE_NULL is used.
            Class<EditText> cls = EditText.class;
            Method setShowInputMethod = null;
            try {
                setShowInputMethod = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                try {
                    setShowInputMethod = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException ex) {
                }
            }
            if (setShowInputMethod != null) {
                setShowInputMethod.setAccessible(false);
                try {
                    setShowInputMethod.invoke(editText, false);
                } catch (Exception e) {
                    editText.setInputType(InputType.TYPE_NULL);
                }
            } else {
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    public RequestAdapter requestAdapterGZ;

    /**
     * 设置港股通行情档位数据
     *
     * @param bit        0: 沪 1: 深
     */
    private void setPriceList(DataHolder dataHolder, int bit) {
        // Stock-band counterpart of setETFPriceList: the same counter cut-off and the same
        // borrow-or-request rule for empty replies. It does not recompute the step itself; the
        // 12778 reply and message 3 do that.
        int count = dataHolder.getRowCount();
        if (priceListRequestCount > 2) {
            return;
        }
        if (count == 0) {
            if (bit == 1) {
                if (GgtTradeMenu.SH_AND_HK_PRICE_LIST != null && GgtTradeMenu.SH_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_STOCK.value12678);
                }
            } else if (bit == 0) {
                if (GgtTradeMenu.SZ_AND_HK_PRICE_LIST != null && GgtTradeMenu.SZ_AND_HK_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                    targetPriceList = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_STOCK.value12678);
                }
            }
        } else {
            // A non-empty reply replaces the static GgtTradeMenu list for that exchange, so other
            // screens reading those fields see it too.
            if (bit == 0) {
                GgtTradeMenu.SH_AND_HK_PRICE_LIST = new String[count][];
                for (int i = 0; i < count; i++) {
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = GgtTradeMenu.SH_AND_HK_PRICE_LIST;
            } else if (bit == 1) {
                GgtTradeMenu.SZ_AND_HK_PRICE_LIST = new String[count][];
                for (int i = 0; i < count; i++) {
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceList = GgtTradeMenu.SZ_AND_HK_PRICE_LIST;
            }
        }

    }

    /**
     * Builds the account popup once, then sizes and themes it on every call and toggles it. Under
     * flag 8650 the add-account row is hidden, and nothing opens when there are no other accounts.
     */
    private void showAccountPop() {
        if (mAccountPopupWindow == null) {
            mAccountPopupWindow = new android.widget.PopupWindow(mContext);
            mAccountPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mAccountPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mAccountPopupWindow.setFocusable(true);
            mAccountPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mAccountPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(),
                    R.layout.fest_trade_accout_pop_layout, null);
            mAccountListView = (ListView) mAccountPopUpView.findViewById(R.id.trade_title_list);
            mEntrustSetLayout = mAccountPopUpView.findViewById(R.id.entrust_set_layout);
            if (DzhConstCustom.getFlag() == 8650) {
                mEntrustSetLayout.setVisibility(View.GONE);
            }
            mTradeEntrustSet = (TextView) mAccountPopUpView.findViewById(R.id.trade_entrust_set);
            mEntrustAddImage = (ImageView) mAccountPopUpView.findViewById(R.id.entrust_add_image);
            mDeliver = mAccountPopUpView.findViewById(R.id.deliver);
            mTradeEntrustSet.setText("添加账户");
            mEntrustAddImage.setVisibility(View.VISIBLE);
            mPopAccountListAdapter = new PopAccountListAdapter(getContext());
            mAccountListView.setAdapter(mPopAccountListAdapter);
            mAccountPopupWindow.setContentView(mAccountPopUpView);
            mEntrustSetLayout.setOnClickListener(this);
            mAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    TradeLoginDataVo loginedHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
                    // While logged in, choosing the account and mode already in use does nothing;
                    // any other row, or any row when logged out, goes through
                    // OnAccountPopItemClick.
                    if (TradeHelper.hasLogined()) {
                        String loginText = mTradeVo.get(arg2).getAccountName();
                        String account = mTradeVo.get(arg2).getAccount();
                        String mode = mTradeVo.get(arg2).getMode();
                        if (account.equals(loginedHolder.getAccount())
                                && mode.equals(loginedHolder.getTradeMode() + "")) {

                        } else {
                            OnAccountPopItemClick(false, mode, account);
                        }
                    } else {
                        String loginText = mTradeVo.get(arg2).getAccountName();
                        String account = mTradeVo.get(arg2).getAccount();
                        String mode = mTradeVo.get(arg2).getMode();
                        OnAccountPopItemClick(false, mode, account);
                    }
                    if (mAccountPopupWindow.isShowing()) {
                        mAccountPopupWindow.dismiss();
                    }
                }

            });
        }
        if (DzhConstCustom.getFlag() == 8650) {
            if (mTradeVo.size() == 0) {
                return;
            }
        }
        mAccountListView.invalidate();
        int size = mPopAccountListAdapter.getCount();
        // The list is sized to at most five rows; the mDeliver separator hides when there are no
        // rows.
        if (size > 5) {
            size = 5;
        }
        if (size == 0) {
            mDeliver.setVisibility(View.GONE);
        } else {
            mDeliver.setVisibility(View.VISIBLE);
        }

        switch (mLookFace) {
            case BLACK:// 黑色
                mAccountListView.setDivider(new ColorDrawable(getResources().getColor(R.color.trade_list_pressed)));
                mDeliver.setBackgroundResource(R.color.trade_list_pressed);
                mAccountListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_black));
                mAccountPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
                break;
            case WHITE:// 白色
                mAccountListView.setDivider(new ColorDrawable(getResources().getColor(
                        R.color.theme_white_stock_bottom_divide_line4)));
                mDeliver.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                mAccountListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_white));
                mAccountPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
                break;
        }
        if (mAccountPopupWindow.isShowing()) {
            mAccountPopupWindow.dismiss();
        } else {
            // The popup opens above the button through a negative y offset. With an item height of
            // 48 px and three rows, the offset is -(144 + 48 + 48/3*4) = -256 outside flag 8650,
            // and -(144 + 64) = -208 under it.
            ViewGroup.LayoutParams layoutParams = mAccountListView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.item_height) * size;
            if (DzhConstCustom.getFlag() == 8650) {
                mAccountPopupWindow.showAsDropDown(mBtnAccount, 0,
                        -mAccountListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);

            } else {
                mAccountPopupWindow.showAsDropDown(mBtnAccount, 0, -mAccountListView.getLayoutParams().height
                        - (int) getResources().getDimension(R.dimen.item_height) - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
            }
        }
    }

    /**
     * Buy choices for credit accounts. Logged out, items 0 and 1 open the trade screen with
     * actions 17 and 3; logged in, they open the panel as categories 5 and 7.
     */
    private void showBuyPop() {
        if (mBuyPopupWindow == null) {
            mBuyPopupWindow = new PopupWindow(mContext);
            mBuyPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mBuyPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mBuyPopupWindow.setFocusable(true);
            mBuyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mBuyPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(),
                    R.layout.fest_trade_buyorsell_pop_layout, null);
            mBuyListView = (ListView) mBuyPopUpView.findViewById(R.id.trade_list);
            mBuyListView.setDivider(null);
            mPopBuyListAdapter = new PopBuySellListAdapter(mContext);
            mPopBuyListAdapter.setList(list_name_margin_buy);
            mPopBuyListAdapter.setImgList(list_img_margin_buy);
            mBuyListView.setAdapter(mPopBuyListAdapter);
            mBuyPopupWindow.setContentView(mBuyPopUpView);
            mBuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (!TradeHelper.hasLogined()) {
                        if (arg2 == 0) {
                            TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo
                                    .getCode().substring(2), null, 17);
                        } else if (arg2 == 1) {
                            TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo
                                    .getCode().substring(2), null, 3);
                        }
                    } else {
                        if (arg2 == 0) {
                            showFestTradeView(5);
                        } else if (arg2 == 1) {
                            showFestTradeView(7);
                        }
                    }
                    if (mBuyPopupWindow.isShowing()) {
                        mBuyPopupWindow.dismiss();
                    }
                }

            });
        }
        switch (mLookFace) {
            case BLACK:// 黑色
                mBuyListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_black));
                mBuyPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
                break;
            case WHITE:// 白色
                mBuyListView.setSelector(getResources().getDrawable(
                        R.drawable.bg_fest_trade_menu_tab_menu_white));
                mBuyPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
                break;
        }
        if (mBuyPopupWindow.isShowing()) {
            mBuyPopupWindow.dismiss();
        } else {
            // The popup is centred over the buy button by shifting it left half the width
            // difference and lifting it above the button by the list height plus four thirds of an
            // item height.
            ViewGroup.LayoutParams layoutParams = mBuyListView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.item_height) * list_name_margin_buy.length;
            int measuredWidth = (mBuyListView.getLayoutParams().width - mBtnBuy.getWidth()) / 2;
            mBuyPopupWindow.showAsDropDown(mBtnBuy, -measuredWidth, -mBuyListView.getLayoutParams().height
                    - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
        }
    }

    /**
     * Opens the order panel for a category. The order matters: the views must exist before
     * clearData and fillDataInContent touch them. mCategory must be set before clearData chooses
     * the label, and the quote request goes last so that its reply lands in a freshly reset panel.
     */
    private void showFestTradeView(int category) {
        // GGT orders do not notify the host that the panel is showing.
        if (null != mTradeViewShowState && !isGgt()) {
            mTradeViewShowState.onTradeViewShowState(true);
        }
        if(mLlTradeContent == null){
            findTradeContentViewsAndRegisterListener(rootLayout);
        }
        mCategory = category;
        if (null != mKeyboard) {
            mKeyboard.setEntrustType(mCategory);
        }
        clearData();
        fillDataInContent();
        mLlFestMenu.setVisibility(View.GONE);
        mLlTradeContent.setVisibility(View.VISIBLE);
        // Cleared before the quote request so that only the coming 22028 reply can turn the LOF
        // flow back on.
        showLOFDetails = false;
        sendHqFromWt();
        showUpperLowerlimits(mStockVo);
    }

	/**
	 * More menu. It is built on first use with initMoreData, themed on each call and toggled.
	 * Items are matched by their label text, so the labels in the resource array and those tested
	 * in the listener must stay in step.
	 */
	private void showMorePop() {
		if (mMorePopupWindow == null) {
			mMorePopupWindow = new PopupWindow(mContext);
			mMorePopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mMorePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mMorePopupWindow.setFocusable(true);
			mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mMorePopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_buyorsell_pop_layout, null);
			mMoreListView = (ListView) mMorePopUpView.findViewById(R.id.trade_list);
			mMoreListView.setDivider(null);

			initMoreData();

			mPopMoreListAdapter = new PopBuySellListAdapter(mContext);
			mPopMoreListAdapter.setList(list_name_more);
			mPopMoreListAdapter.setImgList(list_img_more);
			mMoreListView.setAdapter(mPopMoreListAdapter);
			mMorePopupWindow.setContentView(mMorePopUpView);
			mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("分享")) {
						showSharePop();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("预警")) {
						changeToAddWarning();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(mContext.getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {
						String url = "";
						// Under flag 8646 the diagnosis address comes from a JSON object cached in
						// shared preferences, which is read from an asset file the first time; if
						// the asset or JSON cannot be read, url stays empty.
						if (DzhConstCustom.getFlag() == 8646) {
							SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
							String str = sharedPreferencesUtil.getString("CD_PUBLIC_OBJECT");
							if (TextUtils.isEmpty(str)) {
								try {
									str = Functions.readInputSreamToString(mContext.getAssets().open("8646_WebService.txt"));
									sharedPreferencesUtil.saveString("CD_PUBLIC_OBJECT", str);
								} catch (IOException e) {
								}
							}
							try {
								JSONObject jsonObject = new JSONObject(str);
								String CDZQDiagnosisStockURL = jsonObject.getString("CDZQDiagnosisStockURL");
								url = CDZQDiagnosisStockURL + "&CDZQCODE=" + mStockVo.getCode();
							} catch (JSONException e) {
							}
							
						} else {
							url = "http://assistant.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=" + mStockVo.getCode();
						}
						LinkageJumpUtil.gotoPageAdv(url, mContext, null, null);
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("添至桌面")) {
						Functions.addStockShortCut(mContext, mStockVo);
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("换肤")) {
						doChangeLook();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
						callGotoKlineSetting(StockBottomFastWidget.this);
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
						// The dpsz entry needs a login; logged-out users are sent to trade login
						// instead.
						if(TradeHelper.hasLogined()){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("funcId",  "10070");
							bundle.putString("stockCode", mStockVo.getCode());
							bundle.putString("stockName", mStockVo.getName());
							bundle.putString("stockMarket", mStockVo.getMarketType() + "");
							intent.putExtras(bundle);
							RedirectService.getIntent(new RedirectServiceData(mContext, intent, 5019));
						}else{
							TradeHelper.gotoTradeLogin(0);
						}
					}
					// The popup closes after any choice, including a label that matched no branch.
					if (getMorePopupWindow(StockBottomFastWidget.this).isShowing()) {
						getMorePopupWindow(StockBottomFastWidget.this).dismiss();
					}
				}
			});
		}
		switch (mLookFace) {
		case BLACK:
			mMoreListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
			mMorePopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
			break;
		case WHITE:
			mMoreListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
			mMorePopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
			break;
		}
		if (mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		} else {
			// Height is one item height per label; the horizontal centring and lift match
			// showBuyPop.
			mMoreListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_height) * list_name_more.length;
			int middle = (mMoreListView.getLayoutParams().width - mBtnMore.getWidth()) / 2;
			mMorePopupWindow.showAsDropDown(mBtnMore, -middle, -mMoreListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}
	/**
	 * 卖出下拉列表PopupWindow
	 */
	private void showSellPop() {
		// Sell choices for credit accounts, mirroring showBuyPop: logged out uses actions 18 and
		// 4, and logged in opens categories 6 and 8.
		if (mSellPopupWindow == null) {
			mSellPopupWindow = new PopupWindow(mContext);
			mSellPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mSellPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mSellPopupWindow.setFocusable(true);
			mSellPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mSellPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_buyorsell_pop_layout, null);
			mSellListView = (ListView) mSellPopUpView.findViewById(R.id.trade_list);
			mSellListView.setDivider(null);

			mPopSellListAdapter = new PopBuySellListAdapter(mContext);
			mPopSellListAdapter.setList(list_name_margin_sell);
			mPopSellListAdapter.setImgList(list_img_margin_sell);
			mSellListView.setAdapter(mPopSellListAdapter);
			mSellPopupWindow.setContentView(mSellPopUpView);
			mSellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// 未登录时跳转交易页面
					if (!TradeHelper.hasLogined()) {
						if (arg2 == 0) {
							TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo.getCode().substring(2), null, 18);
						} else if(arg2 == 1){
							TradeHelper.gotoTradeWithAction(mContext, mStockVo.getType(), mStockVo.getCode().substring(2), null, 4);
						}
					} else {
						// 已登陆
						if (arg2 == 0) {
							showFestTradeView(6);
						} else if(arg2 == 1){
							showFestTradeView(8);
						}
					}
					if (getSellPopupWindow(StockBottomFastWidget.this).isShowing()) {
						getSellPopupWindow(StockBottomFastWidget.this).dismiss();
					}
				}
			});
		}
		switch (mLookFace) {
		case BLACK:
			mSellListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
			mSellPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
			break;
		case WHITE:
			mSellListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
			mSellPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
			break;
		}
		if (mSellPopupWindow.isShowing()) {
			mSellPopupWindow.dismiss();
		} else {
			mSellListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_height) * list_name_margin_sell.length;
			int middle = (mSellListView.getLayoutParams().width - mBtnSell.getWidth()) / 2;
			mSellPopupWindow.showAsDropDown(mBtnSell, -middle, -mSellListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}
	/**
	 * The three-trade buckets in updateButtonsByStockType are skipped under flag 8682.
	 */
	private boolean showThreeBottomFast() {
		if (DzhConstCustom.getFlag() == 8682) {
			return false;
		}
		return true;
	}
	/**
	 * 个股期权账号点击快买快卖时的提示
	 */
	private void stockOptionRemind(int tradeType) {
		// Stock option accounts (entrust_mode 2) cannot use quick buy or sell; the dialog only
		// informs, and tradeType does not change its text.
		BaseDialog mDialog = new BaseDialog();
		mDialog.setTitle("提示信息");
		mDialog.setContent("当前为个股期权账号，不支持快买快卖功能，请切换其他账号。");
		mDialog.setConfirm("确定", null);
		mDialog.show(PushManager.getInstance().getCurrentActivity());
	}
	public static String setAccountType(StockBottomFastWidget widget, String value) {
		widget.mAccountType = value;
		return value;
	}
	public static void callEntrust(StockBottomFastWidget widget, String text) {
		widget.entrust(text);
	}
	/**
	 * Applies the BLACK or WHITE palette to the menu row's labels, icons, backgrounds and divider
	 * lines. Other LookFace values leave the current styling. It needs the menu views bound by
	 * init.
	 */
	private void updateStyle() {
		switch (mLookFace) {
		case BLACK:
			mTvDpName.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvBuy.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvSell.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvCancel.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvMore.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTradeAccountName.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_account_name_text));

			mTvYj.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvRefresh.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvHf.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvShare.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvSm.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));

			mImgBuy.setImageResource(R.drawable.img_fest_trade_buy);
			mImgSell.setImageResource(R.drawable.img_fest_trade_sell);
			mImgCancel.setImageResource(R.drawable.img_fest_trade_cancel);
			mImgMore.setImageResource(R.drawable.img_fest_more_black);
			mImgSwitch.setVisibility(View.VISIBLE);
			mImgSwitch.setImageResource(R.drawable.switch_black);

			mImgYj.setImageResource(R.drawable.stockchart_bottom_tab_warning_blackstyle);
			mImgRefresh.setImageResource(R.drawable.stockchart_bottom_tab_refresh_blackstyle);
			mImgHf.setImageResource(R.drawable.stockchart_bottom_tab_hf_blackstyle);
			mImgShare.setImageResource(R.drawable.stockchart_bottom_tab_share_blackstyle);
			mImgSm.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_blackstyle);

			mLlDpIndex.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnBuy.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnSell.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnCancel.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnZx.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnMore.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnYj.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnRefresh.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnHf.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnShare.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnSm.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);

			divide_line1.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line1);
			divide_line2.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line2);
			divide_line3.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line3);

			break;
		case WHITE:
			mTvDpName.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvBuy.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvSell.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvCancel.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvMore.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTradeAccountName.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_account_name_text));
			mTvYj.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvRefresh.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvHf.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvShare.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvSm.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mImgBuy.setImageResource(R.drawable.img_fest_trade_buy_white);
			mImgSell.setImageResource(R.drawable.img_fest_trade_sell_white);
			mImgCancel.setImageResource(R.drawable.img_fest_trade_cancel_white);
			mImgMore.setImageResource(R.drawable.img_fest_more_white);
			mImgSwitch.setVisibility(View.VISIBLE);
			mImgSwitch.setImageResource(R.drawable.switch_black);

			mImgYj.setImageResource(R.drawable.stockchart_bottom_tab_warning_whitestyle);
			mImgRefresh.setImageResource(R.drawable.stockchart_bottom_tab_refresh_whitestyle);
			mImgHf.setImageResource(R.drawable.stockchart_bottom_tab_hf_whitestyle);
			mImgShare.setImageResource(R.drawable.stockchart_bottom_tab_share_whitestyle);
			mImgSm.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_whitestyle);

			mLlDpIndex.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnBuy.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnSell.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnCancel.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnZx.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnMore.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnYj.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnRefresh.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnHf.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnShare.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnSm.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);

			divide_line1.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line1);
			divide_line2.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line2);
			divide_line3.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line3);

			break;
		}
	}

	/**
	 * Normal type shows the small buy and sell icons with labels; large or elder type shows only
	 * the big icons. Any other typeface leaves visibility unchanged.
	 */
	private void updateTypeFace() {
		if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
			mImgBuyBig.setVisibility(View.GONE);
			mImgSellBig.setVisibility(View.GONE);

			mImgBuy.setVisibility(View.VISIBLE);
			mTvBuy.setVisibility(View.VISIBLE);
			mImgSell.setVisibility(View.VISIBLE);
			mTvSell.setVisibility(View.VISIBLE);
		} else if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
			mImgBuyBig.setVisibility(View.VISIBLE);
			mImgSellBig.setVisibility(View.VISIBLE);

			mImgBuy.setVisibility(View.GONE);
			mTvBuy.setVisibility(View.GONE);
			mImgSell.setVisibility(View.GONE);
			mTvSell.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the add-account row and account choices. Logged in, adding opens TradeLoginActivity
	 * with the current entrust mode, and choosing switches through changeAccount. Logged out,
	 * adding logs out and opens trade login, and choosing opens trade login prefilled with the
	 * account and mode. It always returns true.
	 */
	public boolean OnAccountPopItemClick(boolean add_new_acount, String entrust_mode, String account) {
		if (TradeHelper.hasLogined()) {
			if (add_new_acount) {
				DelegateController.getInstance().setCloseTradeFlag(true);
				Bundle bundle = new Bundle();
				bundle.putBoolean("add_new_acount", true);
				bundle.putInt("type", TradeHelper.entrust_mode);
				DelegateController.getInstance().setLoginBundle(bundle);
				Intent intent = new Intent(mContext, TradeLoginActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				changeAccount(account,entrust_mode);
			}
		} else {
			if (add_new_acount) {
				TradeHelper.logoutCurrentAccount();
				DelegateController.getInstance().setCloseTradeFlag(true);
				Bundle bundle = new Bundle();
				bundle.putBoolean("add_new_acount", true);
				DelegateController.getInstance().setLoginBundle(bundle);
				TradeHelper.gotoTrade(mContext, 0);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putInt("entrust_mode", Functions.parseInt(entrust_mode));
				DelegateController.getInstance().setLoginBundle(bundle);
				TradeHelper.gotoTrade(mContext, 0);
			}
		}
		return true;
	}



	/**
	 * Exact decimal sum of two numeric strings; a non-numeric string makes the BigDecimal
	 * constructor throw NumberFormatException.
	 */
	public BigDecimal add(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return b1.add(b2);
	}



	/**
	 * A null message shows nothing, so the order is neither sent nor explained.
	 */
	@Override
	public void approriatenessFailByError(String errorMessage) {
		if (errorMessage != null) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("提示信息");
			dialog.setContent(errorMessage);
			dialog.setConfirm("确定", null);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("提示信息");
		dialog.setContent("网络或接口异常，适当性检查中断");
		dialog.setConfirm("确定", null);
		dialog.show(PushManager.getInstance().getCurrentActivity());
	}

	/**
	 * The appropriateness info string is sent as field 6225 of a new order built from the panel
	 * inputs.
	 */
	@Override
	public void approriatenessSuccess(String info) {
		sendEntrust(null, info);
	}

	/**
	 * 显示弹出提示框
	 */
	public void showInfoDialog(String title, String content) {
		// Each call builds a new BaseDialog shown on the current activity from PushManager.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setConfirm("确认", null);
		dialog.show(PushManager.getInstance().getCurrentActivity());
	}

	/**
	 * Applies a new theme to the menu row, the index widget, the name colours, the styling and the
	 * watchlist button. Popups pick up the theme on their next show. A null look is ignored.
	 */
	public void changeLookFace(LookFace look) {
		if(look !=null) {
			mLookFace = look;
			switch (look) {
			case BLACK:
				if(mLlFestMenu!=null) {
					mLlFestMenu.setBackgroundResource(R.color.theme_black_stock_bottom_bg);
				}
                if(mDpIndexFrameWidget !=null){
                    mDpIndexFrameWidget.changeLookFace(LookFace.BLACK);
                }
				mNameBgColor = 0xff1d2026;
				mNameColor = mContext.getResources().getColor(R.color.theme_black_stock_name);
				updateStyle();
                refreshZx();
                break;
			case WHITE:
				if(mLlFestMenu!=null) {
					mLlFestMenu.setBackgroundResource(R.color.theme_white_stock_bottom_bg);
				}
                if(mDpIndexFrameWidget !=null){
                    mDpIndexFrameWidget.changeLookFace(LookFace.WHITE);
                }
                mNameBgColor = 0xffcfdaf0;
				mNameColor = mContext.getResources().getColor(R.color.theme_white_stock_name);
				updateStyle();
				refreshZx();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 到预警界面
	 */
	public void changeToAddWarning() {
		// Opens the alert screen for the stock. When Functions.isExistWarnCode finds an entry, its
		// index is passed with screenId 8002; otherwise screenId 8001 is used.
		String code = mStockVo.getCode();
		String name = mStockVo.getName();
		Bundle bundle = new Bundle();
		int index = Functions.isExistWarnCode(code);
		if (index >= 0) {
			bundle.putInt("index", index);
			bundle.putInt("screenId", 8002);
		} else {
			bundle.putInt("screenId", 8001);
		}
		bundle.putString("name", name);
		bundle.putString("code", code);
		PushManager.getInstance().getCurrentActivity().startActivity(MessageWarnScreen.class, bundle);
	}

	/**
	 * Resumes a paused appropriateness flow only when this widget is the listener the manager
	 * holds and the manager reports more steps pending.
	 */
	public void continueApproriateness() {
		if (DzhConstCustom.isSupportNewAppropriateness()
				&& ApproriatenessManager.getInstance().judgetListenerRight(this)
				&& ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance().continueApproriateness();
		}
	}

	/**
	 * 移除监听并注销广播
	 */
	public void destory() {
		// Undoes init: network and fast-trade listeners, the index widget and the group receiver.
		// Calling it twice makes unregisterReceiver throw.
		NetworkManager.getInstance().removeNetStatusChangeListener(this);
		DelegateLoginManager.getInstance().setFastTradeListener(null);
		if (null != mDpIndexFrameWidget) {
			mDpIndexFrameWidget.destory();
		}
		mContext.unregisterReceiver(groupChangeBr);
	}

	/**
	 * Every key event first calls Protector.check, then follows normal dispatch; the same holds
	 * for touches below.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Protector.getInstance(mContext).check();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Protector.getInstance(mContext).check();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 换肤
	 */
	public void doChangeLook() {
		// Flips between BLACK and WHITE. It switches the skin and saves the setting and the
		// dzh_look_face value (1 white, 0 black), then notifies the listener and recolours the
		// status bar. It does not restyle this bar itself; that happens when changeLookFace runs.
		MarketDataBase dzhStockCache = MarketDataBase.getInstance();
		if (mLookFace == LookFace.BLACK) {
            TorvetorSkinManager.changeSkin(2);
			SettingManager.getInstance().setLookFace(LookFace.WHITE);
			dzhStockCache.put("dzh_look_face", 1);
			dzhStockCache.close();
			mLookFace = LookFace.WHITE;
		} else {
            TorvetorSkinManager.changeSkin(1);
			SettingManager.getInstance().setLookFace(LookFace.BLACK);
			dzhStockCache.put("dzh_look_face", 0);
			dzhStockCache.close();
			mLookFace = LookFace.BLACK;
		}
		if (mChangeFaceListener!=null) {
			mChangeFaceListener.onChangeFaceLook(mLookFace);
		}
		if (mLookFace == LookFace.BLACK) {
			StatusBarUtil.setColor(PushManager.getInstance().getCurrentActivity(),
					this.getResources().getColor(R.color.theme_black_head_bg_color), 0);
		} else {
			StatusBarUtil.setColor(PushManager.getInstance().getCurrentActivity(),
					this.getResources().getColor(R.color.theme_white_head_bg_color), 0);
		}
	}



	/**
	 * 得到大盘指数的数据
	 */
	@Override
	public void dpIndexDataReceiverListener(String name, String price, String changelow, String changehigh, int color) {
		// Only the last change string is shown; the text colour passed in applies to both the
		// price and the change.
		mTvDpName.setText(name);
		mTvDpPrice.setText(price);
		mTvDpPrice.setTextColor(color);
		mTvDpZdf.setText(changehigh);
		mTvDpZdf.setTextColor(color);
	}

	/**
	 * 设置价格，左边为整数，右边为小数
	 *
	 * @param rightNum
	 *            小数位数
	 */
	public String formatPrice(int price, int rightNum) {
		// Turns an integer price with implied decimals into text. For example, 12345 with 2 places
		// gives "123.45", and 5 with 2 places is padded to "005" and gives "0.05". Zero gives
		// "--", and the sign is dropped through Math.abs. New bonds and Shenzhen debt repos under
		// the new bond business are then cut to three decimals.
		if (price == 0) {
			return "--";
		}
		String upperPriceStr = String.valueOf(Math.abs(price));
		while (upperPriceStr.length() <= rightNum) {
			upperPriceStr = 0 + upperPriceStr;
		}
		if (rightNum != 0) {
			String s1 = upperPriceStr.substring(0, upperPriceStr.length() - rightNum);
			String s2 = upperPriceStr.substring(upperPriceStr.length() - rightNum);
			upperPriceStr = s1 + "." + s2;
		}
		if ((StockHelper.isNewBond(mStockVo.getType()) || StockHelper.isSZDebtRepoStock(mStockVo))
				&& TradeHelper.isSuooprtNewBondBusiness()) {
			upperPriceStr = Functions.keepDataDec(upperPriceStr, 3);
		}
		return upperPriceStr;
	}

	/**
	 * Result handling under flag 8677. Field 1396 of the reply is first copied into the order
	 * holder. A body in 6220 opens a protocol dialog; otherwise an error text in 1208 asks whether
	 * to resend; otherwise a success dialog shows contract number 1042.
	 */
	public void handEntrustSpecialZhongxinjiantou(final DataHolder holder, final DataHolder request) {
		final String bodyMsg = holder.getString(0, "6220");
		String errorMsg = holder.getString(0, "1208");
		holder.getString(0, "1396");
		request.setString("1396", holder.getString(0, "1396", ""));

		if (!TextUtils.isEmpty(bodyMsg)) {
			String sendType = holder.getString(0, "6224");
			ProtocolBaseDialog dialog = new ProtocolBaseDialog();
			dialog.setShowCheckLayout(false);
			// 6224 "1" loads 6220 as a URL and "2" as HTML text; any other value shows it as plain
			// dialog text.
			if (sendType.equals("1") || sendType.equals("2")) {
				LinearLayout webview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_webview, null);
				MyWebVeiw myWebVeiw = (MyWebVeiw) webview.findViewById(R.id.webview);
				if (sendType.equals("2")) {
					myWebVeiw.loadDataWithBaseURL(null, bodyMsg, "text/html", "utf-8", null);
				} else {
					myWebVeiw.loadUrl(bodyMsg);
				}
				dialog.setContentView(webview);
			} else {
				dialog.setContent(bodyMsg);
			}
			dialog.setTitle(getResources().getString(R.string.tishixinxi));
			dialog.setConfirm("确定", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					// 6221 values 1 to 5 map to appropriateness mark types "3", "4", "5", "7" and
					// "9", sent through 22010; any other value resends the order directly.
					String result = holder.getString(0, "6221");
					if (result.equals("1")) {
						sendApproriatenessMarkForZhongxinjiantou("3", request, holder);
					} else if (result.equals("2")) {
						sendApproriatenessMarkForZhongxinjiantou("4", request, holder);
					} else if (result.equals("3")) {
						sendApproriatenessMarkForZhongxinjiantou("5", request, holder);
					} else if (result.equals("4")) {
						sendApproriatenessMarkForZhongxinjiantou("7", request, holder);
					} else if ("5".equals(result)) {
						sendApproriatenessMarkForZhongxinjiantou("9", request, holder);
					} else {
						sendEntrust(request, null);
					}
				}
			});
			// Cancelling leaves the order unsent; the dialog cannot be dismissed by back or
			// outside touch.
			dialog.setCancel(mContext.getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					return;
				}
			});
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		} else if (!TextUtils.isEmpty(errorMsg)) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(getResources().getString(R.string.tishixinxi));
			dialog.setContent(errorMsg);
			dialog.setConfirm(mContext.getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					sendEntrust(request, null);
				}
			});
			dialog.setCancel(mContext.getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					return;
				}
			});
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		} else {
			String htbh = holder.getString(0,"1042");
			BaseDialog dialog = new BaseDialog();
			dialog.setContent("委托请求提交成功。合同号为："+htbh);
			dialog.setConfirm(mContext.getString(R.string.confirm), null);
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}

	/**
	 * Routes a reply by comparing the request with each stored field. The first chain is
	 * exclusive; after it, the order, 12778 and 22010 checks run independently. Every branch needs
	 * TradePack.existDB to pass, and most also return early when the holder is not OK.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (response == null) {
			return;
		}
		// 11102 quote reply. It sets market and the arrow icons, requests 22028 for plain and
		// margin categories, resolves the shareholder account, fills the limit labels and the
		// price, then starts the count request.
		if (request == request_11102) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				market = holder.getString(0, "1021");
				mStockVo.setMarket(market);
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					if (!TradeHelper.isSuooprtNewBondBusiness()) {
						if (mCategory == 2) {
							if (TextUtils.equals(market, "3")) {
								resetPricePicByAppointDw(AppointDW.DW005);
							} else {
								resetPricePicByAppointDw(AppointDW.DW001);
							}
						} else {
							resetPricePicByDw();
						}
					}
				}
				// The same field 1021 serves as both the market and the account type to match.
				String accountType = holder.getString(0, "1021");
				if (isNormal() || isMargin()) {
					sendAvailNumberQuantity(accountType);
				}


				// [begin]查询完去获取帐号类型
				boolean isSet = false;
				// Rows are scanned from last to first. A row of the matching type with column 2
				// equal to "1" wins at once; otherwise each match overwrites the last, so the
				// lowest-index match remains. Types [A, B, A] with no "1" select row 0.
				if (TradeHelper.STOCK_ACCOUNTS != null) {
					int pos = TradeHelper.STOCK_ACCOUNTS.length - 1;
					for (int i = pos; i >= 0; --i) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountType)) {
							if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								isSet = true;
								break;
							} else {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								isSet = true;
							}
						}
					}
					// A STAR reply (market "22") with no matching row falls back to rows of type
					// "3", chosen by the same rule.
					if (!isSet && "22".equals(market) && TradeHelper.STOCK_ACCOUNTS != null) {
						for (int i = pos; i >= 0; --i) {
							if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
								if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
									mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
									mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
									break;
								} else {
									mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
									mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								}
							}
						}
					}
				}
				// [end]

				String zgj = holder.getString(0, "1156");
				String zdj = holder.getString(0, "1167");

				// 涨停价格
				String ztj = holder.getString(0, "1172");
				// 跌停价格
				String dtj = holder.getString(0, "1173");
				String wtjg = holder.getString(0, "1178");


				//(最近)成交价格
				String zjcjj = holder.getString(0, "1181");

				// Flag 8661 overrides the reply prices with values formatted from the stock's 2939
				// and 2940 arrays, taking the digit count from 2939 index 1.
				if (DzhConstCustom.getFlag() == 8661) {
					if (mStockVo != null) {

						int priceLength = 2;
						if (mStockVo.getmData2939() != null && mStockVo.getmData2939().length > 5) {
							int data_2939[] = mStockVo.getmData2939();
							priceLength = data_2939[1];
							ztj = formatPrice(data_2939[4], priceLength);
							dtj = formatPrice(data_2939[5], priceLength);
							wtjg = formatPrice(data_2939[3], priceLength);
						}

						if (mStockVo.get2940DealsData() != null && mStockVo.get2940DealsData().length > 4) {

							zgj = formatPrice(mStockVo.get2940DealsData()[mStockVo.get2940DealsData().length / 2], priceLength);

							zdj = formatPrice(mStockVo.get2940DealsData()[mStockVo.get2940DealsData().length / 2 - 2], priceLength);

							// 最近
							zjcjj = formatPrice(mStockVo.getZxj(), priceLength);
						}
					}
				}
				// Under the main-board change, the values "99999.99" and "9999.999" for limit-up
				// and "0.01" and "0.001" for limit-down are shown as "--"; STAR shows the raw
				// values; others show "--" for empty or zero.
				if (TradeHelper.isMarketMainboardTransformation()) {
					if ("99999.99".equals(ztj) || "9999.999".equals(ztj)
							|| TextUtils.isEmpty(ztj)) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if ("0.01".equals(dtj) || "0.001".equals(dtj)
							|| TextUtils.isEmpty(dtj)) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}


				} else if (isTechnology()) {
					//科创版涨停跌停

					if (TextUtils.isEmpty(ztj)) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if (TextUtils.isEmpty(dtj)) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}
				} else {
					if (TextUtils.isEmpty(ztj) || Util.getSafeDouble(ztj) == 0) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if (TextUtils.isEmpty(dtj) || Util.getSafeDouble(dtj) == 0) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}
				}
				setEntrustPrice(zgj, zdj, wtjg, zjcjj);

				// With the account still unresolved, the first row of STOCK_ACCOUNTS is used, or,
				// when none exist, an empty account with the reply's type, so sendCount can still
				// pass its null check.
				if (mAccount == null) {
					if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
						mAccount = "";
						mAccountType = accountType;
					} else {
						mAccount = TradeHelper.STOCK_ACCOUNTS[0][1];
						mAccountType = TradeHelper.STOCK_ACCOUNTS[0][0];
					}
				}
				handler.sendEmptyMessage(2);

				// Only categories 8 under flags 8627 or 8657 need the 12254 day count for the
				// confirm dialog.
				if(DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657)
					if(mCategory == 8) {
						sendGetReachDate();
					}

			}
		} else if (request == request_12670) {
			// 港股通请求相应
			if (DzhConstCustom.isGGTSupportETF()) {
				// The ETF check is sent before the reply is even validated, so it goes out for
				// every 12670 reply when ETF support is on.
				sendSubjectInfo();
			}
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}

				market = holder.getString(0, "1021");
				mStockVo.setMarket(market);


				String accountType = holder.getString(0, "1021");

				// [begin]查询完去获取帐号类型
				if (TradeHelper.STOCK_ACCOUNTS != null) {
					int pos = TradeHelper.STOCK_ACCOUNTS.length - 1;
					for (int i = pos; i >= 0; --i) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountType)) {
							if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								break;
							} else {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
							}
						}
					}
				}


				// Lot and multiplier must be read before the price is set, because the watcher
				// then posts message 1, and GGT capital uses mGgtBean.name.
				parseGgtData(holder);

				String zgj = holder.getString(0, "1156");
				String zdj = holder.getString(0, "1167");

				String wtjg = holder.getString(0, "1178");
				//(最近)成交价格
				String zjcjj = holder.getString(0, "1181");
				setEntrustPrice(zgj, zdj, wtjg, zjcjj);

				//委托价为空时从行情数据取价
				if(TextUtils.isEmpty(mEtPrice.getText().toString())){
					// With no price from the reply, prices are formatted from the stock's market
					// arrays, using 2939 index 1 digits or 2 by default.
					int[] data_2940 = mStockVo.get2940DealsData();
					int priceLength = 2;
					if (mStockVo.getmData2939() != null && mStockVo.getmData2939().length > 5) {
						int data_2939[] = mStockVo.getmData2939();
						priceLength = data_2939[1];
						wtjg = formatPrice(data_2939[3], priceLength);
					}
					if (data_2940 != null && data_2940.length > 4) {

						zgj = formatPrice(data_2940[data_2940.length / 2], priceLength);

						zdj = formatPrice(data_2940[data_2940.length / 2 - 2], priceLength);

						// 最近
						zjcjj = formatPrice(mStockVo.getZxj(), priceLength);
					}
					setEntrustPrice(zgj, zdj, wtjg, zjcjj);
				}
				if (mAccount == null) {
					if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
						mAccount = "";
						mAccountType = accountType;
					} else {
						mAccount = TradeHelper.STOCK_ACCOUNTS[0][1];
						mAccountType = TradeHelper.STOCK_ACCOUNTS[0][0];
					}
				}

				handler.sendEmptyMessage(2);
			}
		} else if (request == request_12678) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				// The extra data is the exchange index stored by sendPriceList. The reply's 6028
				// decides which list and which counter it goes to.
				int index = (Integer) request.getExtraData();
				String stockType = holder.getString(0, "6028");//判断该股票是否是ETF
				if(DzhConstCustom.isGGTSupportETF() && TextUtils.equals(stockType,StockType.TYPE_ETF.value12678)){
					priceListETFRequestCount++;
					setETFPriceList(holder, index);
				}else{
					priceListRequestCount++;
					setPriceList(holder, index);
				}
			}
		} else if (request == request_count) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				// Count reply. A reply with no rows sets ava_num to "0"; otherwise ava_num comes
				// from 1061 for categories 1, 2, 5 and 6 and from 1462 for 7 to 13, and other
				// categories leave it unchanged. The label is redrawn after the update.
				setAvailNumberQuantity();
				if (holder.getRowCount() == 0) {
					ava_num = "0";
				} else {
					switch (mCategory) {
						case 1:
						case 2:
						case 5:
						case 6:
							ava_num = holder.getString(0, "1061");
							break;
						case 7:
						case 8:
						case 9:
						case 10:
						case 12:
						case 13:
							ava_num = holder.getString(0, "1462");
							break;
						default:
							break;
					}
				}

				// Selling a debt repo also takes its unit money from 6211 and the unit from 6203;
				// 手 gives unitInteger 1, anything else 10.
				if (mCategory == 2 && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					//计量单位
					unitMoney = holder.getInt(0, "6211");
					str6203 = Functions.nonNull(holder.getString(0, "6203"));
					if (TextUtils.equals("手", str6203)) {
						unitInteger = 1;
					} else if (TextUtils.equals("张", str6203)) {
						unitInteger = 10;
					} else {
						unitInteger = 10;
					}
				}
				setAvailNumberQuantity();
			}
		} else if (request == request_Quantity) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				// 22028 reply: stores 6001 for the STAR convertible checks and, for plain buys,
				// flags LOF when 6001 is "2" and 1123 is "1".
				str6001_from_22028 = Functions.nonNull(holder.getString(0, "6001"));
				if (mCategory == 1) {
					// 判断是否在 LOF二级 二级场内
					String market_6001 = Functions.nonNull(holder.getString(0, "6001"));
					String type_1123 = Functions.nonNull(holder.getString(0, "1123"));
					showLOFDetails = "2".equals(market_6001) && "1".equals(type_1123);
				}


				// The unit from 6203 drives the labels, the capital multipliers and the
				// convertible-bond multiple.
				str6203 = Functions.nonNull(holder.getString(0, "6203"));
				if (TextUtils.equals("手", str6203)) {
					unitInteger = 1;
				} else if (TextUtils.equals("张", str6203)) {
					unitInteger = 10;
				} else {
					unitInteger = 10;
				}


				setAvailNumberQuantity();
			}
		} else if (request == request_12254) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				// Days until field 1598 counted inclusively. Both dates are parsed at day
				// precision, so a date two days ahead gives a = 2 and maxDate "3". A past date, or
				// a parse failure that keeps -1, gives an empty string.
				String reachDate = Functions.nonNull(holder.getString(0, "1598"));
				String dateFormat = "";
				if (!TextUtils.isEmpty(reachDate)) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					Date currentDate = new Date();//当前日期
					String currentTime = format.format(currentDate);
					int a = -1;//出现问题返回-1
					try {
						a = (int) ((format.parse(reachDate).getTime() - format.parse(currentTime).getTime()) / (60 * 60 * 24 * 1000));
					} catch (ParseException e) {

					}
					dateFormat = a >= 0 ? a + 1 + "" : "";
				}

				maxDate = dateFormat;

			}
		}

		// Order reply. A failed holder goes to TradeHelper.handleEntrust with field 6274; flag
		// 8677 has its own flow; a risk text in 1208 opens the risk dialog; otherwise the contract
		// number 1042 is shown.
		if (request == request_entrust) {
			final TradePack tradePack_enstruct = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack_enstruct, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack_enstruct.getData());
				if (!holder.isOK()) {
					TradeHelper.handleEntrust(holder.getString("6274"), (Activity) mContext, holder);
				} else {
					if (8677 == DzhConstCustom.getFlag()) {
						handEntrustSpecialZhongxinjiantou(holder, (DataHolder) request_entrust.getExtraData());
						return;
					}

					String mag = holder.getString(0, "1208");
					if (mag != null) {
						if (riskDialog == null) {
							riskDialog = new Dialog(mContext);
							View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_backinfo_dialog, null);
							riskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							riskDialog.getWindow().setContentView(linearLayout);
							tv_risk_tip = (TextView) linearLayout.findViewById(R.id.tv_tip);
							btn_risk_sure = (Button) linearLayout.findViewById(R.id.btn_sure);
							btn_risk_cancel = (Button) linearLayout.findViewById(R.id.btn_cancel);

						}
						// The listeners are reattached on every risk reply so that they resend the
						// request of this reply, not one captured when the dialog was first built.
						btn_risk_sure.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onRiskConfirm(request, v);
							}
						});
						btn_risk_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								onRiskCancel(v);
							}
						});

						// Buy-side 1, 5, 7 and 9 colour the confirm button as buy; all others as
						// sell.
						if (mCategory == 1 || mCategory == 5
								|| mCategory == 7 || mCategory == 9) {
							btn_risk_sure.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
							btn_risk_sure.setTextColor(getResources().getColorStateList(
									R.color.wt_button_buy_text_color));
						} else {
							btn_risk_sure.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
							btn_risk_sure.setTextColor(getResources().getColorStateList(
									R.color.wt_button_sell_text_color));
						}
						tv_risk_tip.setText(mag);
						riskDialog.show();
						return;
					} else {
						// The success dialog is built once with only one button, relabelled to
						// close it.
						String htbh = holder.getString(0, "1042");
						if (backInfoDialog == null) {
							backInfoDialog = new Dialog(mContext);
							View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_backinfo_dialog, null);
							backInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							backInfoDialog.getWindow().setContentView(linearLayout);
							tv_tip = (TextView) linearLayout.findViewById(R.id.tv_tip);
							btn_sure = (Button) linearLayout.findViewById(R.id.btn_sure);
							btn_cancel = (Button) linearLayout.findViewById(R.id.btn_cancel);
							btn_sure.setVisibility(View.GONE);
							btn_cancel.setText("确定");
							btn_cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (backInfoDialog.isShowing()) {
										backInfoDialog.dismiss();
									}
								}
							});
						}
						TextView textView = tv_tip;
						textView.setText("委托请求提交成功。合同号为：" + htbh);
						backInfoDialog.show();
					}
				}
			}
		}

		// ETF detection for GGT. An ETF switches curStockType and requests ETF bands only when
		// none are cached; a stock value switches back, and any other value leaves curStockType as
		// it was.
		if (request == request_12778) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				String stockTypeValue = holder.getString(0, "2284");
				StockType etfType = StockType.TYPE_ETF;
				if (TextUtils.equals(stockTypeValue, etfType.value12778)) {
					curStockType = etfType;
					if (targetPriceListETF == null) {
						sendPriceList(StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0, etfType.value12678);
					}
				} else {
					StockType stockType = StockType.TYPE_STOCK;
					if (TextUtils.equals(stockTypeValue, stockType.value12778)) {
						curStockType = stockType;
					}
				}
				calculateMinPrice(0);
				if (minPrice.equals("0")) {
					mTvAddPrice.setText("");
					mTvReducePrice.setText("");
				} else {
					mTvAddPrice.setText(minPrice);
					mTvReducePrice.setText(minPrice);
				}
			}
		}

		// Runs for every reply, after the branches above.
		handleResponseSpecialZhongxinjiantou(request, response);
	}

	public void handleResponseSpecialZhongxinjiantou(IRequest request, IResponse response) {
		if (response == null) {
			return;
		}
		// 22010 reply: when it has rows, the stored order is resent with fund id 6225. The return
		// keeps this as the last step for that request.
		if (request == request_22010) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				if (holder.getRowCount() > 0) {
					String fundId = holder.getString(0, "6225", "");
					sendEntrust((DataHolder) request.getExtraData(), fundId);
				}
			}
			return;
		}
	}

	/**
	 * Only a timed-out order gets a toast, which advises checking today's orders since it may
	 * still have been submitted.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		if (request == request_entrust) {
			showShortToast("委托请求超时，请至当日委托查询界面查看是否提交成功。");
		}

		handleTimeoutSpecialZhongxinjiantou(request);
	}

	/**
	 * Called from both timeouts and network errors, so either failure on 22010 shows the same
	 * non-cancelable dialog.
	 */
	public void handleTimeoutSpecialZhongxinjiantou(IRequest request) {
		if (request == request_22010) {
			BaseDialog baseDialog = new BaseDialog();
			baseDialog.setTitle("提示");
			baseDialog.setContent("请求超时，请查看委托查询，确认是否成功提交 。");
			baseDialog.setConfirm("确定", null);
			baseDialog.setCancelable(false);
			baseDialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}

	/**
	 * Divisors for the quantity shortcuts: full 1, half 2, third 3, quarter 4.
	 */
	public enum PositionType {
		FULL(1), HALF(2), ONE_THIRD(3), ONE_QUARTER(4);
		private int posDivider;

		PositionType(int posDivider) {
			this.posDivider = posDivider;
		}

		public int getPosDivider() {
			return this.posDivider;
		}
	}

	/**
	 * Result of sendTradeLogin for a switch: closes the waiting dialog and redraws the account
	 * header either way.
	 */
	@Override
	public void loginFailed(DelegateLoginManager.LoginErrorType type, String errorMessage) {
		getChangingAccountDialog().cancel();
		refreshLoginAccount();
		showShortToast("切换账号失败，需要重新登陆。");
	}

	/**
	 * A successful switch also raises the close-trade flag on DelegateController.
	 */
	@Override
	public void loginSuccess() {
		getChangingAccountDialog().cancel();
		showShortToast("切换账号成功。");
		refreshLoginAccount();
		// 关闭交易界面
		DelegateController.getInstance().setCloseTradeFlag(true);
	}
	
	/**
	 * Network errors reuse the timeout reporting; only order and 22010 requests produce a message.
	 */
	@Override
	public void netException(IRequest request, Exception e) {
		if ((request == request_entrust)) {
			// 委托请求出错
			showShortToast("委托请求异常，请至当日委托查询界面查看是否提交成功。");
		}
		handleTimeoutSpecialZhongxinjiantou(request);
	}

	/**
	 * Single click handler for the menu row, the order panel, the account popup's add row and the
	 * share popup, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ll_dpindex) {// 大盘指数
			mDpIndexFrameWidget.show();
		} else if (id == R.id.trade_account_layout) {
			showAccountPop();
		}else if (id == R.id.entrust_set_layout){
			OnAccountPopItemClick(true, null, null);
			if(mAccountPopupWindow.isShowing()){
				mAccountPopupWindow.dismiss();
			}
		} else if (id == R.id.btn_buy) {// 买入
			// Buy routing by login and entrust_mode: 1 (credit) uses the margin popup or the
			// warning, 0 opens the panel as 9, 12 or 1, 2 (options) only warns, and logged out
			// opens the trade screen with an action code chosen by market.
			if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 1) {

				if (isThreeTrade() || isBjsTrade() || isGgt()) {
					marginRemind(id);
				} else {
					showBuyPop();
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 0) {

				if (isThreeTrade() || isBjsTrade()) {
					showFestTradeView(9);
				} else {
						if (StockHelper.isGgt(mStockVo.getMarketType())) {
							showFestTradeView(12);//港股通买入快速交易画面
						}else{
							showFestTradeView(1);
						}
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 2) {
				stockOptionRemind(id);
			} else {
				// 未登陆，进入买入界面
				if ((DzhConstCustom.isSupportThreeTradeConvenient()&& isThreeTrade()) || isBjsTrade()
						) {
					// The logged-out branches differ only in action code: convenient three-trade
					// and BJ use 0, other three-trade 34, GGT 53 or 55 by isSgt, and the rest 0.
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							0);
				} else if (isThreeTrade() || isBjsTrade()) {
					TradeHelper
							.gotoTradeWithAction(mContext,
									1,
									mStockVo.getCode().substring(2), null,
									34);
				}else if(isGgt()){
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							StockHelper.isSgt(mStockVo.getCode())?53:55);
				} else {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null, 0);
				}

			}
		} else if (id == R.id.btn_sell) {// 卖出
			if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 1) {
				if (isThreeTrade() || isBjsTrade()|| isGgt()) {
					marginRemind(id);
				} else {
					showSellPop();
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 0) {

				if (isThreeTrade() || isBjsTrade()) {
					showFestTradeView(10);
				} else {
						if (StockHelper.isGgt(mStockVo.getMarketType())) {
							showFestTradeView(13);//港股通卖出快速交易画面
						}else{
							showFestTradeView(2);
						}
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 2) {
				stockOptionRemind(id);
			} else {
				if ((DzhConstCustom.isSupportThreeTradeConvenient()&& isThreeTrade()) || isBjsTrade()
						) {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							1);
				} else if (isThreeTrade()) {
					TradeHelper
							.gotoTradeWithAction(mContext,
									1,
									mStockVo.getCode().substring(2), null,
									35);
				}else if(isGgt()){
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							StockHelper.isSgt(mStockVo.getCode())?54:56);
				} else {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null, 1);
				}

			}
		} else if (id == R.id.btn_cancel) {// 撤单
			// Cancel always leaves this screen: action 36 for three-trade without convenient
			// support, 2 otherwise.
			if (isThreeTrade() && !DzhConstCustom.isSupportThreeTradeConvenient())
				TradeHelper.gotoTradeWithAction(mContext,
						1,
						mStockVo.getCode().substring(2), null,
						36);
			else
				TradeHelper.gotoTradeWithAction(mContext,
						1,
						mStockVo.getCode().substring(2), null,
						2);
		} else if (id == R.id.img_close) {// 关闭快速交易
			dismissFestTradeView();
		} else if (id == R.id.img_price_down) {// 价格-
			// Price down by one step, never below "0". Debt repos step 0.005 under the new bond
			// business, 0.005 or 0.001 when selling by market, and 0.001 or 0.01 by decimalLen
			// otherwise. Shenzhen new bonds step 0.001, and other stocks 0.0001, 0.001 or 0.01 by
			// decimalLen. An empty price does nothing.
			if ((!mEtPrice.getText().toString().equals(null))
					&& (!mEtPrice.getText().toString().equals(""))) {
				double value = BaseFuction
						.getTransStrToDouble(mEtPrice.getText().toString());
				// Passing through float and back prints, for example, 1.5 - 0.005 as "1.495".
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())
						) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						if (value > 0) {
							float f = Functions.parseFloat(BaseFuction.getFormatString(
											value - 0.005, "0.000"));
							mEtPrice.setText(f<=0?"0":f + "");
						} else {
							mEtPrice.setText("0");
						}
					}else if (mCategory == 2) {
						if (value > 0) {
							if(TextUtils.equals(market, "3")){
								float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.005, "0.000"));
								mEtPrice.setText(f<=0?"0":f + "");
							}else{
								float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.001, "0.000"));
								mEtPrice.setText(f<=0?"0":f + "");
							}
						} else {
							mEtPrice.setText("0");
						}
					} else if (value > 0.001 && decimalLen == 3 ) {
						// Values at or below one step become "0"; for example 0.012 with
						// decimalLen 3 becomes "0.011", but 0.001 becomes "0".
						mEtPrice.setText(BaseFuction.getFormatString(
								value - 0.001, "0.000"));
					} else if (value > 0.01 && decimalLen == 2) {
						mEtPrice.setText(BaseFuction.getFormatString(
								value - 0.01, "0.00"));
					} else {
						mEtPrice.setText("0");
					}
				}else if(StockHelper.isSZNewBond(mStockVo) &&TradeHelper.isSuooprtNewBondBusiness()){
					if (value > 0) {
						float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.001, "0.000"));
						mEtPrice.setText(Functions.keepDataDec(f<=0?"0":f + "",3));
					} else {
						mEtPrice.setText("0");
					}
				} else if (value > 0.001 && decimalLen == 4) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.0001,
							"0.0000"));
				} else if (value > 0.001 && decimalLen == 3) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.001,
							"0.000"));
				} else if (value > 0.01&& decimalLen == 2) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.01,
							"0.00"));
				} else {
					mEtPrice.setText("0");
				}

			}
		} else if (id == R.id.img_price_up) {// 价格+
			if ((!mEtPrice.getText().toString().equals(null))
					&& (!mEtPrice.getText().toString().equals(""))) {
				// Price up uses the same step rules with no upper bound.
				double value = BaseFuction
						.getTransStrToDouble(mEtPrice.getText().toString());
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())
						) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						mEtPrice.setText(BaseFuction.getFormatString(value+ 0.005, "0.000"));
					}else if (mCategory == 2) {
						if(TextUtils.equals(market, "3")){
							mEtPrice.setText(BaseFuction.getFormatString(value + 0.005, "0.000"));
						}else{
							mEtPrice.setText(BaseFuction.getFormatString(value + 0.001, "0.000"));
						}
					} else if (decimalLen == 3 ) {
						mEtPrice.setText(BaseFuction.getFormatString(value+ 0.001, "0.000"));
					} else {
						mEtPrice.setText(BaseFuction.getFormatString(value + 0.01, "0.00"));
					}

				}else if(StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(BaseFuction.getFormatString(value+ 0.001, "0.000"),3));
				} else if (decimalLen == 4) {
					mEtPrice.setText(BaseFuction.getFormatString(value+ 0.0001, "0.0000"));
				} else if (decimalLen == 3) {
					mEtPrice.setText(BaseFuction.getFormatString(value + 0.001, "0.000"));
				} else {
					mEtPrice.setText(BaseFuction.getFormatString(value + 0.01, "0.00"));
				}
			}else{
				// An empty price starts at exactly one step of the matching tier.
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						mEtPrice.setText("0.005");
					}else if (mCategory == 2) {
						if(TextUtils.equals(market, "3")){
							mEtPrice.setText("0.005");
						}else{
							mEtPrice.setText("0.001");
						}
					} else if (decimalLen == 3 ) {
						mEtPrice.setText("0.001");
					} else {
						mEtPrice.setText("0.01");
					}
				}else if(StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText("0.001");
				} else if (decimalLen == 4) {
					mEtPrice.setText("0.0001");
				} else if (decimalLen == 3) {
					mEtPrice.setText("0.001");
				} else {
					mEtPrice.setText("0.01");
				}
			}
		} else if (id == R.id.ll_add_price) {// 价格加减
			// GGT step buttons do nothing until a step is known, as recorded by message 3.
			if (minPrice.equals("0") || realMinPrice.equals("0")) {
				return;
			}
			String valuePrice;
			if (!mEtPrice.getText().toString().equals("")
					&& !mEtPrice.getText().toString().equals("--")) {
				valuePrice = mEtPrice.getText().toString();
			} else {
				valuePrice = "0";
			}
			// Flag 1 takes the step of the band above a boundary price: from 0.25 in the earlier
			// example the price becomes 0.255.
			calculateMinPrice(1);
			String addResult = add(valuePrice, realMinPrice).toString();
			mEtPrice.setText(addResult);
			mEtPrice.setSelection(addResult.length());
		} else if (id == R.id.ll_reduce_price) {
			if (minPrice.equals("0") || realMinPrice.equals("0")) {
				return;
			}
			String valuePrice;
			if (!mEtPrice.getText().toString().equals("")
					&& !mEtPrice.getText().toString().equals("--")) {
				valuePrice = mEtPrice.getText().toString();
			} else {
				valuePrice = "0";
			}
			// Flag 2 takes the step of the band below: from 0.25 it becomes 0.249. A result below
			// zero becomes "0".
			calculateMinPrice(2);
			String subResult = sub(valuePrice, realMinPrice).toString();

			if (Float.parseFloat(subResult) < 0) {
				subResult = "0";
			}
			mEtPrice.setText(subResult);
			mEtPrice.setSelection(subResult.length());
		} else if (id == R.id.ll_zt) {// 涨停价
			if (!(mTvZtj.getText().toString().equals(""))
					&& !mTvZtj.getText().toString().equals("--")) {
				
				// Tapping limit-up or limit-down copies that price into the input, cut to three
				// decimals for Shenzhen new bonds and debt repos under the new bond business, and
				// places the cursor at the end.
				if((StockHelper.isSZNewBond(mStockVo) || StockHelper.isSZDebtRepoStock(mStockVo))&& TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(mTvZtj.getText().toString(), 3));
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				}else{			
					mEtPrice.setText(mTvZtj.getText().toString());
					mEtPrice.setSelection(mTvZtj.getText().toString().length());
				}
			}
		} else if (id == R.id.ll_dt) {// 跌停价
			if (!(mTvDtj.getText().toString().equals(""))
					&& !mTvDtj.getText().toString().equals("--")) {
				if((StockHelper.isSZNewBond(mStockVo) || StockHelper.isSZDebtRepoStock(mStockVo))&& TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(mTvDtj.getText().toString(), 3));
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				}else{			
					mEtPrice.setText(mTvDtj.getText().toString());
					mEtPrice.setSelection(mTvDtj.getText().toString().length());
				}
			}
		} else if( id == R.id.ll_xx){
			// The range bounds copy in the same way, skipping empty or "--" values.
			if(!(TextUtils.isEmpty(tvLower.getText().toString())) && !tvLower.getText().toString().equals("--")) {
				mEtPrice.setText(tvLower.getText().toString());
				mEtPrice.setSelection(tvLower.getText().toString().length());
			}
		} else if( id == R.id.ll_sx){
			if(!(TextUtils.isEmpty(tvUpper.getText().toString())) && !tvUpper.getText().toString().equals("--")) {
				mEtPrice.setText(tvUpper.getText().toString());
				mEtPrice.setSelection(tvUpper.getText().toString().length());
			}
		} else if (id == R.id.trade_help) {
			TradingPopupRules.showUpDownDescription((Activity) mContext);
		} else if (id == R.id.btn_qc) {// 全仓
			if (ava_num != null && !ava_num.equals("")) {
				// Full position. STAR, three-trade or BJ bids, convertible bonds and sells in 2, 6
				// and 10 use ava_num as it is; other buys round down to hundreds, so 1234 becomes
				// 1200. A non-numeric value is logged and the field left unchanged.
				if (isTechnology() || ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction())
						) {
					mEtCount.setText(ava_num);
				} else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
					mEtCount.setText(ava_num);
				} else if (mCategory == 2 || mCategory == 6
						|| mCategory == 10) {
					mEtCount.setText(ava_num);
				} else {
					if (!TextUtils.isEmpty(ava_num) && !TextUtils.equals(ava_num, "--")) {
						try {
							int tempNum = Integer.parseInt(ava_num);
							tempNum = (tempNum / 100) * 100;
							mEtCount.setText(tempNum + "");
						}catch (Exception e){
							DzhLog.logError("StockBottomFastWidget", e);
						}
					}
				}

			} else {
				mEtCount.setText("");
			}
		} else if (id == R.id.btn_bc) {// 半仓
			if (ava_num == null)
				mEtCount.setText("");
			calPositionNum(PositionType.HALF.getPosDivider());
		} else if (id == R.id.btn_sc) {// 三成仓
			if (ava_num == null)
				mEtCount.setText("");
			calPositionNum(PositionType.ONE_THIRD.getPosDivider());
		}  else if (id == R.id.btn_entrust) {
			isConfirm();
		} else if (id == R.id.btn_zx) {
			// With self groups and a single group, the button toggles membership in the current
			// group, refusing an add when showFirstMaxTip is true. With several groups it opens
			// the group manager. Without groups it toggles the legacy list, and a toast appears
			// only when the add succeeds.
			if(DzhConstCustom.isSupportSelfGroup()){
				// 把 mStockVo 加为自选股 / 从自选股中删除
				if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
					// 判断是否已经在自选股中
					if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {
						SelfGroupManager.getInstance().deleteSelfInCurGroup(mStockVo.getCode());
						showSelfToast("删除自选股成功");
					} else {
						if (SelfGroupManager.getInstance().showFirstMaxTip()) {
							showShortToast(getResources().getString(R.string.self_group_first_max_tip));
						} else {
							SelfGroupManager.getInstance().addSelfInCurGroup(mStockVo.getCode(), mStockVo.getName());
							showSelfToast("加入自选股成功");
						}
					}
					// 自选股 view 变化
					refreshZx();
				} else {
					SelfGroupStockManage.startSelfStockManage(getContext(), mStockVo.getCode(), mStockVo.getName());
				}
			}else{
				// 把 mStockVo 加为自选股 / 从自选股中删除
				if (StockController.getInstance().getSelfStockManager().exitSelfStock(mStockVo.getCode())) {
					StockController.getInstance().getSelfStockManager().removeSelfStock(mStockVo.getCode());
					showSelfToast("删除自选股成功");
				} else {
					if (StockController.getInstance().getSelfStockManager().addSelfStock(mStockVo.getCode(), mStockVo.getName()))
						showSelfToast("加入自选股成功");
				}
				// 自选股 view 变化
				refreshZx();
			}
		} else if (id == R.id.btn_more) {
			showMorePop();
		} else if (id == R.id.btn_yj) {
			changeToAddWarning();
		} else if (id == R.id.btn_refresh) {
			if (mRefreshListener != null) {
				mRefreshListener.doRefresh();
			}
		} else if (id == R.id.btn_share) {
			showSharePop();
		} else if (id == R.id.btn_hf) {
			doChangeLook();
		} else if (id == R.id.btn_sm) {
			HHDialog mHHDialog = new HHDialog(getContext());
			mHHDialog.show();
		} else if (id == R.id.shareWeixing) {
			// Both share targets go through redirect 5037 with "current" set; "friend" picks the
			// second target.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("friend", false);
			bundle.putBoolean("current", true);
			intent.putExtras(bundle);
			RedirectService.getIntent(new RedirectServiceData(mContext, intent,
					5037));
		} else if (id == R.id.sharePengyou) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("friend", true);
			bundle.putBoolean("current", true);
			intent.putExtras(bundle);
			RedirectService.getIntent(new RedirectServiceData(mContext, intent,
					5037));
		} else if (id == R.id.shareWeiBo) {
		} else if (id == R.id.cancelView) {
			// The cancel row calls showSharePop, which dismisses the popup because it is showing.
			showSharePop();
		}
	}

	/**
	 * 触发处理,点击后项逻辑
	 */
	@Override
	public void onClickQc() {
		// Custom keyboard's full-position key with the same rules as btn_qc, except that a null or
		// empty ava_num clears the count.
		if (ava_num == null || ava_num.equals("")) {
			mEtCount.setText("");
		} else if (isTechnology()
				|| ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction())) {
			 mEtCount.setText(ava_num);
		} else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
			mEtCount.setText(ava_num);
		}else if (mCategory == 2 || mCategory == 6 || mCategory == 10) {
			String quantity = ava_num;
			 mEtCount.setText(quantity);
		}  else  {
			if (!TextUtils.isEmpty(ava_num)
					&& !TextUtils.equals(ava_num, "--")) {
				try {
					// 取整到100的倍数
					int num = Integer.parseInt(ava_num);
					mEtCount.setText(num / 100 * 100 + "");
				} catch (Exception e) {
					DzhLog.logError("StockBottomFastWidget", e);
				}
			}
		}
	}
	/**
	 * 一分为二步骤
	 */
	@Override
	public void onClick2c() {
		// A null ava_num clears the count here, and calPositionNum then leaves it empty.
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.HALF.getPosDivider());
	}

	/**
	 * 一分为3步骤
	 */
	@Override
	public void onClick3c() {
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.ONE_THIRD.getPosDivider());
	}

	/**
	 * 一分为4步骤
	 */
	@Override
	public void onClick4c() {
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.ONE_QUARTER.getPosDivider());
	}


	/**
	 * 确定交易
	 */
	@Override
	public void onClickEntrust() {
		// The keyboard's confirm key uses the same validation and dialog as the entrust button.
		isConfirm();
	}

	/**
	 * 键盘关闭
	 */
	@Override
	public void onClickKeyBoardClose() {
		// Restores the quantity shortcuts that the focus and touch handlers hid.
		mLlTradeFunc.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClickedPriceListener(String dataPrice) {
		// A price tapped on the chart goes in unless it is "--" or "0". The flag makes the watcher
		// request the count at once.
		if (!dataPrice.equals("--") && !dataPrice.equals("0")) {
			isSendCountRightNow = true;
			mEtPrice.setText(dataPrice);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops this widget as Protector's listener, which refreshBottomButtons sets for tradable
		// buckets.
		Protector.getInstance(getContext()).setProgectorListener(null);
	}

	@Override
	public void onNetStatusChange(boolean isAvailable) {
		// When the network returns while logged in, the trade login is sent again.
		if (isAvailable) {
			if (TradeHelper.hasLogined()) {
				DelegateLoginManager.getInstance().netStatusChangeSendTradeLogin();
			}
		}
	}

	@Override
	public void onTradeProtectListener() {
		// Handles the protector event by posting message 0.
		handler.sendEmptyMessage(0);
	}

	/**
	 * After a reconnection, the quote is fetched again only when the panel has been built and no
	 * account type has been resolved yet.
	 */
	@Override
	public void reConnectedDSuccess() {
		// 重新获取五档行情
		if (mAccountType == null && mLlTradeContent != null)
			sendHqFromWt();
	}

	@Override
	public void reConnectSuccess() {
		// 重新获取五档行情
		if (mAccountType == null && mLlTradeContent != null)
			sendHqFromWt();
	}

	public void reFreshStaticData() {
		// Re-reads the decimal count and redraws the arrow icons with the same rules as
		// fillDataInContent, but only while the panel is visible.
		if (mLlTradeContent != null
				&& mLlTradeContent.getVisibility() == View.VISIBLE) {
			this.decimalLen = mStockVo.getmDecimalLen();
			if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
				if(TradeHelper.isSuooprtNewBondBusiness()){
					resetPricePicByAppointDw(AppointDW.DW005);
				}else{
					if(mCategory==2){
						if(TextUtils.equals(market, "3")){
							resetPricePicByAppointDw(AppointDW.DW005);
						}else{
							resetPricePicByAppointDw(AppointDW.DW001);
						}
					}else{
						resetPricePicByDw();;
					}
				}

			} else if(StockHelper.isNewBond(mStockVo.getType())&&TradeHelper.isSuooprtNewBondBusiness()){
				resetPricePicByAppointDw(AppointDW.DW001);
			}else {
				resetPricePicByDw();
			}
		}
	}

	public void refreshBottomButtons(int type) {
		if (mStockVo == null)
			return;
		// Types 0, 1 and 8 to 12 show trade buttons and the account header; cancel shows only
		// under flag 8659. They set this widget as Protector's listener and show the index instead
		// of the header when logged out.
		switch (type) {
		case 0:
		case 1:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			mBtnBuy.setVisibility(View.VISIBLE);
			mBtnSell.setVisibility(View.VISIBLE);
			if (DzhConstCustom.getFlag() == 8659)
				mBtnCancel.setVisibility(View.VISIBLE);
			else
				mBtnCancel.setVisibility(View.GONE);
			mBtnZx.setVisibility(View.VISIBLE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);

			refreshLoginAccount();

			Protector.getInstance(getContext()).setProgectorListener(this);
			if (TradeHelper.hasLogined()) {
				mLlDpIndex.setVisibility(View.GONE);
				mBtnAccount.setVisibility(View.VISIBLE);
			} else {
				mLlDpIndex.setVisibility(View.VISIBLE);
				mBtnAccount.setVisibility(View.GONE);
			}
			break;
		case 2:
		case 6:
		case 5:
		case 7:
			// Other buckets enable buttons from a resource menu list. An entry enables the first
			// button, in zx, yj, refresh, hf, share, sm order, whose current label it contains.
			// The zx label is whatever refreshZx last set.
			if (list_name_others == null) {
				list_name_others = getResources().getStringArray(
						R.array.stock_bottom_others_menu);
			}
			mBtnBuy.setVisibility(View.GONE);
			mBtnSell.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);
			for (String name : list_name_others) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}

			Protector.getInstance(getContext()).setProgectorListener(null);
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);
			break;
		case 3:
			if (list_name_hk == null) {
				list_name_hk = getResources().getStringArray(
						R.array.stock_bottom_hk_menu);
			}
			mBtnBuy.setVisibility(View.GONE);
			mBtnSell.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);
			for (String name : list_name_hk) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}

			Protector.getInstance(getContext()).setProgectorListener(null);
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);
			break;
		case 4:
			if (list_name_hh == null) {
				list_name_hh = getResources().getStringArray(
						R.array.stock_bottom_hh_menu);
			}
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);

			// Type 4 shows buy and sell only when HH fast trade is supported, and swaps the index
			// for the account header when logged in.
			if (DzhConstCustom.isSupportHHStockFaseTrade()) {
				mBtnBuy.setVisibility(View.VISIBLE);
				mBtnSell.setVisibility(View.VISIBLE);

				if (TradeHelper.hasLogined()) {
					mLlDpIndex.setVisibility(View.GONE);
					mBtnAccount.setVisibility(View.VISIBLE);
				}
			} else {
				mBtnBuy.setVisibility(View.GONE);
				mBtnSell.setVisibility(View.GONE);
			}

			mBtnCancel.setVisibility(View.GONE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);

			for (String name : list_name_hh) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}
			refreshLoginAccount();

			Protector.getInstance(getContext()).setProgectorListener(null);
		default:
			break;
		}
		// The elder typeface always hides the hf button, whatever the bucket.
		if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
			mBtnHf.setVisibility(GONE);
		}
	}

	/**
	 * Rebuilds mTradeVo from DelegateDataBase.ENTRUST_ACCOUNTS, last row first, and redraws the
	 * account header. Columns: 0 is the type, 2 the account and 6 the name when the row is long
	 * enough.
	 */
	public void refreshLoginAccount() {
		mTradeVo = new ArrayList<TradeAccountVo>();
		TradeLoginDataVo lastLoginedHolder = DelegateLoginManager
				.getInstance().getLastLoginedHolder();
		if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
			for (int i = DelegateDataBase.ENTRUST_ACCOUNTS.length - 1; i >= 0; i--) {
				String account = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
				String type = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
				String name = "";
				if (DelegateDataBase.ENTRUST_ACCOUNTS[i].length > 6) {
					name = DelegateDataBase.ENTRUST_ACCOUNTS[i][6];
				}
				// Type "1" rows are skipped under Lianchu login, and otherwise get a suffix on the
				// name.
				if (type.equals("1")) {
					if (DzhConstCustom.isSupportLianchuLogin()) {
						continue;
					} else {
						name = name + "【融】";
					}
				}
				// 跳过当前已登录的账号
				if ((DzhConstCustom.isSupportLianchuLogin() && TradeLoginUtil.userAccount.equals(account))
						|| (TradeHelper.hasLogined() && (lastLoginedHolder == null
						|| (lastLoginedHolder.getAccount().equals(account)
						&& ("" + lastLoginedHolder.getTradeMode()).equals(type))))) {
					// The current account is left out. While logged in, if there is no last-login
					// holder, every row is skipped.
					continue;
				}
				TradeAccountVo vo = new TradeAccountVo();
				vo.setAccount(account);
				vo.setAccountName(name);
				vo.setMode(type);
				mTradeVo.add(vo);
			}
		}
		if (!TradeHelper.hasLogined()) {
			mTradeAccountName.setText("未登录");
			mTradeAccount.setText("");
		} else {
			// Flag 8606 with a credit account shows the user account; otherwise the login account,
			// with a suffix for trade mode 1, masked when protection is on.
			if (DzhConstCustom.getFlag() == 8606
					&& TradeHelper.entrust_mode == 1) {
				mTradeAccountName.setText(TradeLoginUtil.LoginName);
				if (sIsProtectAccount) {
					mTradeAccount.setText(Util.hideContent(TradeLoginUtil.userAccount));
				} else {
					mTradeAccount.setText(TradeLoginUtil.userAccount);
				}
			} else {
				if (lastLoginedHolder.getTradeMode() == 1) {
					mTradeAccountName.setText(TradeLoginUtil.LoginName
							+ "【融】");
				} else {
					mTradeAccountName.setText(TradeLoginUtil.LoginName);
				}
				if (sIsProtectAccount) {
					mTradeAccount.setText(Util
							.hideContent(TradeLoginUtil.LoginAccount));
				} else {
					mTradeAccount.setText(TradeLoginUtil.LoginAccount);
				}
			}

		}
	}

	/**
	 * Under the main-board change, fills the price range. Buys (1, 5, 7) take the lower bound from
	 * 2939 index 5, with 1 meaning none, and compute the upper bound through
	 * TransactionPriceFormulaUtils with a tick of 0.01, 0.001 or 0.0001. Sells (2, 6, 8) take the
	 * upper bound from index 4, with 9999999 meaning none, and compute the lower bound the same
	 * way.
	 */
	public void refreshUpperLowerlimits(StockVo stockVo) {
		if(TradeHelper.isMarketMainboardTransformation()){
			String ruler="0.01";
			if(stockVo.getmDecimalLen()==4){
				ruler="0.0001";
			}else if(stockVo.getmDecimalLen()==3){
				ruler="0.001";
			}else{
				ruler="0.01";
			}
			if (mCategory == 1 || mCategory == 5 || mCategory == 7) {
				if (stockVo.getmData2939() == null
						|| stockVo.getmData2939()[5] == 1) {
					tvLower.setText("--");
				} else {
					tvLower.setText(formatPrice(
							stockVo.getmData2939()[5], stockVo.getmDecimalLen()));
				}

				String upperPrice = stockVo.getmData2939() == null ? "--" : formatPrice(stockVo.getmData2939()[4], stockVo.getmDecimalLen());
				upperPrice = TransactionPriceFormulaUtils.getCeilingPrice(String.valueOf(stockVo.getStockExtendRank()),
						upperPrice,
						TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 0, 4),
								TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 1, 0),
								formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen()),
								formatPrice(stockVo.getCp(), decimalLen)),ruler);

				if(TextUtils.isEmpty(upperPrice)){
					tvUpper.setText("--");
				}else {
					tvUpper.setText(TransactionPriceFormulaUtils.processDecimalPoint(decimalLen,upperPrice));
				}
			} else if (mCategory == 2 || mCategory == 6 || mCategory == 8) {
				if (stockVo.getmData2939() == null
						|| stockVo.getmData2939()[4] == 9999999) {
					tvUpper.setText("--");
				} else {
					tvUpper.setText(formatPrice(stockVo.getmData2939()[4],stockVo.getmDecimalLen()));
				}
				String lowerPrice = stockVo.getmData2939() == null ? "--" : formatPrice(stockVo.getmData2939()[5], stockVo.getmDecimalLen());
				lowerPrice = TransactionPriceFormulaUtils.getFloorPrice(String.valueOf(stockVo.getStockExtendRank()),lowerPrice,
						TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 1, 0),
								TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 0, 4),
								formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen()),
								formatPrice(stockVo.getCp(), decimalLen)),ruler);
				if(TextUtils.isEmpty(lowerPrice)){
					tvLower.setText("--");
				}else {
					tvLower.setText(TransactionPriceFormulaUtils.processDecimalPoint(decimalLen, lowerPrice));
				}
			}
		}
	}



	/**
	 * The four request hooks simply forward to requestAdapter.
	 */
	@Override
	public void registRequestListener(IRequest requestListener) {
		requestAdapter.registRequestListener(requestListener);
	}

	@Override
	public void removeRequest(IRequest requestListener) {
		requestAdapter.removeRequest(requestListener);
	}

	/**
	 * Brings the bar to the front, reports the panel state to the host, resumes the index widget,
	 * and switches any range view back to the limit-up and limit-down rows.
	 */
	public void resume() {
		bringToFront();
		if (mTradeViewShowState != null && mLlTradeContent != null
				&& mLlTradeContent.getVisibility() == View.VISIBLE) {
			mTradeViewShowState.onTradeViewShowState(true);
		} else if (mTradeViewShowState != null) {
			mTradeViewShowState.onTradeViewShowState(false);
		}
		if (mDpIndexFrameWidget != null) {
			mDpIndexFrameWidget.resume();
		}
		if (llUpperLower != null) {
			llUpperLower.setVisibility(View.GONE);
			llZtDt.setVisibility(View.VISIBLE);
			tradeHelp.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询可用数量
	 * 
	 * @param account
	 *            账号
	 */
	public void sendAvailNumberQuantity(String account) {
		// Sends 22028 with the account type from the quote reply as 1021, despite the parameter
		// name; a null type sends nothing.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		if (account == null) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("22028")
				.setString("1021", account)
				.setString("1036", mStockVo.getCode().substring(2))
				.setString("1026", "1").setString("2315", "");
		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request_Quantity = new TradeNioRequest(pack);
		registRequestListener(request_Quantity);
		NetworkManager.getInstance().sendRequest(request_Quantity);
	}

	/**
	 * Sends an order. A null holder is built from the panel inputs by category, for example 11116
	 * for plain and 12650 for GGT. A non-null holder, such as a resend after a risk prompt or
	 * 22010, goes out as given. It needs a login, an account and an account type.
	 */
	public void sendEntrust(DataHolder dataHolder, String string) {
		if(!TradeHelper.hasLogined()){
			return;
		}
		if(mAccount == null || mAccountType == null){
			return;
		}

		if(dataHolder == null){
			if(mCategory == 1 || mCategory == 2){
				String type = "0";
				if (mCategory == 2) {
					type = "1";
				}
				dataHolder = TradeHelper.getDataHolder("11116").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString()).setString("1029", "1")
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 5 || mCategory == 6){
				String type = "0";
				if (mCategory == 6) {
					type = "1";
				}
				dataHolder = TradeHelper.getDataHolder("12134").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString()).setString("1029", "1")
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 7 || mCategory == 8){
				String type = "1";
				if (mCategory == 8) {
					type = "2";
				}
				dataHolder = TradeHelper.getDataHolder("12026").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount).setString("1003", market == null ? "0" : market)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString())
						.setString("1040", mEtCount.getText().toString()).setString("1396", "1").setString("1515", "0");
			} else if(mCategory == 9 || mCategory == 10){
				String type = "81";
				if (mCategory == 10) {
					type = "82";
				}
				dataHolder = TradeHelper.getDataHolder("12526").setString("1026", type).setString("1021", mAccountType)
						.setString("1019", mAccount)
						.setString("1036", mStockVo.getCode().substring(2)).setString("1041", mEtPrice.getText().toString())
						.setString("1040", mEtCount.getText().toString()).setString("1059", "").setString("1347", "").setString("2324", "")
						.setString("2325", "").setString("1024", "");
			} else if (isGgt()) {
				String type = "1";
				if (mCategory == 12) {
					type = "0";
				}
				dataHolder = TradeHelper.getDataHolder("12650")
					.setString("1026", type)
					.setString("1021", mAccountType)
					.setString("1019", mAccount)
					.setString("1036", mStockVo.getCode().substring(2))
					.setString("1041", mEtPrice.getText().toString())
					.setString("1040", mEtCount.getText().toString())
					.setInt("6014", 2)
					.setString("6015","1")
					.setInt("1396", 1)
					.setString("2315", "3");
			}
		}
		// The appropriateness or fund id string goes into 6225; flag 8677 always blanks 1515.
		if(string != null){
			dataHolder.setString("6225", string);
		}
		if(DzhConstCustom.getFlag() == 8677){
			dataHolder.setString("1515", "");
		}
		
		TradePack[]tradePacks = new TradePack[1];
		TradePack tradePack = new TradePack(dataHolder.getData());
		tradePacks[0] = tradePack;
		
		// The holder is kept as extra data so that risk and appropriateness replies can resend it.
		request_entrust = new TradeNioRequest(tradePacks);
		request_entrust.setExtraData(dataHolder);
		registRequestListener(request_entrust);
		// Only at login status 6 is the order sent; the panel is then reset with clearData, which
		// also makes the next price request the count at once. Otherwise nothing is sent and the
		// panel keeps its inputs.
		if(DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6){
			NetworkManager.getInstance().sendRequest(request_entrust);
			
			clearData();
			
			showShortToast("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
			
		} else {
			showShortToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u59d4\u6258\u672a\u80fd\u6b63\u5e38\u53d1\u9001\u3002");
		}
	}

	@Override
	public void sendRequest(IRequest request) {
		requestAdapter.sendRequest(request);
	}


	/**
	 * Set by the host before the panel opens; fillDataInContent and isConfirm read it.
	 */
	public void setActualDay(int actualDay) {
		this.actualDay = actualDay;
	}



	@Override
	public void setAutoRequest(IRequest request) {
		requestAdapter.setAutoRequest(request);
	}

	/**
	 * Redraws the available-quantity label. Categories 2, 6 and 8 share one prefix, 10 and 13
	 * another, 1, 5 and 7 another, and the rest a fourth. A known ava_num is shown as an integer;
	 * a null one is shown as "_". The unit is the face-amount word for bond business paths and
	 * str6203 otherwise.
	 */
	public void setAvailNumberQuantity(){
		String str;
		if(TextUtils.equals("\u5f20",str6203)){
			str = "\u767e\u9762\u989d";
		}else if(TextUtils.equals("\u624b",str6203)){
			str = "\u5343\u9762\u989d";
		}else{
			str = "";
		}
		
		if(mCategory == 2 || mCategory == 6 || mCategory == 8){
			if(ava_num != null){
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u5356%s%s", Util.getSafeInteger(ava_num), str6203));
				}
			}else{
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u5356_%s", str6203));
				}
			}

		}else if(mCategory == 10 || mCategory == 13){
			if (ava_num != null){
				mTvAvaCount.setText(String.format("\u53ef\u5356%s\u80a1", Util.getSafeInteger(ava_num)));
			}else {
				mTvAvaCount.setText("\u53ef\u5356_\u80a1");
			}

		}else if(mCategory == 5 || mCategory == 7 || mCategory == 1){
			if(ava_num != null){
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u4e70%s%s", Util.getSafeInteger(ava_num), str6203));
				}
			}else {
				if(((DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) || StockHelper.isNewBond(mStockVo.getType()))&& TradeHelper.isSuooprtNewBondBusiness()){
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str));
				}else if(isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo) &&TradeHelper.isSuooprtConvertBondTransUnit()){//可转债新规则支持
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str));
				}else{
					mTvAvaCount.setText(String.format("\u53ef\u4e70_%s", str6203));
				}
			}

		}else{
			if (ava_num != null){
				mTvAvaCount.setText(String.format("\u53ef\u4e70%s\u80a1", Util.getSafeInteger(ava_num)));
			}else {
				mTvAvaCount.setText("\u53ef\u4e70_\u80a1");
			}
		}
	}

	/**
	 * Receives the new look from doChangeLook.
	 */
	public void setChangeFaceListener(ChangeFaceListener listener){
		mChangeFaceListener = listener;
	}


	public void setRefreshListener(RefreshListener listener){
		mRefreshListener = listener;
	}


	/**
	 * Switches the stock: closes the panel and tells the host, clears the account, type and market
	 * so the next quote resolves them again, then redraws the watchlist button and the buttons for
	 * the new market.
	 */
	public void setStockVo(StockVo stockVo) {
		if(mLlTradeContent != null && mLlTradeContent.getVisibility() == View.VISIBLE){
			if(mTradeViewShowState != null){
				mTradeViewShowState.onTradeViewShowState(false);
			}
		}

		if(mLlTradeContent != null){
			mLlTradeContent.setVisibility(View.GONE);
		}
		mLlFestMenu.setVisibility(View.VISIBLE);

		this.mStockVo = stockVo;
		
		mAccount = null;
		mAccountType = null;
		market = null;

		refreshZx();

		updateButtonsByStockType();
	}

	public void setTradeViewShowState(TradeViewShowState tradeViewShowState){
		mTradeViewShowState = tradeViewShowState;
	}

	/**
	 * Reuses one Toast and TextView, changing only the background for the theme: lighter grey for
	 * WHITE and dark blue-grey otherwise.
	 */
	public void showSelfToast(String message) {
		if(toast == null || tv == null){
			toast = new Toast(getContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setPadding((int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip10),
					(int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip10));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(0xff6b6f73);
			toast.setView(tv);
		}
		if(mLookFace != null && mLookFace == LookFace.WHITE){
			tv.setBackgroundColor(0xd86b6f73);
		}else{
			tv.setBackgroundColor(0xd8252d3d);
		}
		tv.setText(message);
		toast.show();
	}

	/**
	 * Built once with four click targets routed to onClick; every call toggles it at the bottom of
	 * rootLayout.
	 */
	public void showSharePop(){
		if (mSharePopupWindow == null) {
			mSharePopupWindow = new PopupWindow(mContext);
			mSharePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mSharePopupWindow.setFocusable(true);
			mSharePopupWindow.setOutsideTouchable(true);

			mSharePopUpView = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.popupwindow_share_new, null, false);
			TextView shareWeixing = (TextView) mSharePopUpView.findViewById(R.id.shareWeixing);
			TextView sharePengyou = (TextView) mSharePopUpView.findViewById(R.id.sharePengyou);
			TextView shareWeiBo = (TextView) mSharePopUpView.findViewById(R.id.shareWeiBo);
			TextView cancel = (TextView) mSharePopUpView.findViewById(R.id.cancelView);
			shareWeixing.setOnClickListener(this);
			sharePengyou.setOnClickListener(this);
			shareWeiBo.setOnClickListener(this);
			cancel.setOnClickListener(this);
			mSharePopupWindow.setContentView(mSharePopUpView);

			mSharePopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			mSharePopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// 设置背景颜色变化
			mSharePopupWindow.setBackgroundDrawable(new ColorDrawable( 0xffff0000 ) );
		}
		if (mSharePopupWindow.isShowing()) {
			mSharePopupWindow.dismiss();
		} else {
			mSharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Plain short toast; nothing is shown while mContext is null.
	 */
	public void showShortToast(String message){
		if(mContext == null){
			return;
		}
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Also replaces mStockVo. Under the main-board change, when mCategory is 1, 2, 5, 6 or 7 and
	 * the stock is on one of the four named boards, deal state "T" shows the range view and help
	 * icon; any other state shows the limit rows.
	 */
	public void showUpperLowerlimits(StockVo stockVo){
		mStockVo = stockVo;

		if(TradeHelper.isMarketMainboardTransformation()){
			if((mCategory == 1
					|| mCategory == 2
					|| mCategory == 5
					|| mCategory == 6
					|| mCategory == 7)
					&& (RegistrationSystemUtils.isShanghaiMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isScientificInnovationBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isShenzhenMainBoard(String.valueOf(mStockVo.getStockExtendRank()))
					|| RegistrationSystemUtils.isGEM(String.valueOf(mStockVo.getStockExtendRank())))){
				if("T".equals(String.valueOf(mStockVo.getStock3344Vo().getDealState()))){
					llUpperLower.setVisibility(View.VISIBLE);
					tradeHelp.setVisibility(View.VISIBLE);
					llZtDt.setVisibility(View.GONE);
				}else{
					llUpperLower.setVisibility(View.GONE);
					llZtDt.setVisibility(View.VISIBLE);
					tradeHelp.setVisibility(View.GONE);
				}
			}
		}

	}
	
	/**
	 * Pauses the index widget and closes the account, buy, sell and more popups when they are
	 * showing.
	 */
	public void stop(){
		if(mDpIndexFrameWidget != null)
			mDpIndexFrameWidget.stop();
		if (mAccountPopupWindow != null && mAccountPopupWindow.isShowing()) {
			mAccountPopupWindow.dismiss();
		}
		if (mBuyPopupWindow != null && mBuyPopupWindow.isShowing()) {
			mBuyPopupWindow.dismiss();
		}
		if (mSellPopupWindow != null && mSellPopupWindow.isShowing()) {
			mSellPopupWindow.dismiss();
		}
		if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		}
	}

	/**
	 * Decimal difference in which an empty or "--" side counts as 1.00, so sub("", "0.5") is 0.50;
	 * calculateMinPrice relies on it for missing band bounds.
	 */
	public BigDecimal sub(String str1,String str2){
		BigDecimal b1;
		if(!TextUtils.isEmpty(str1)&&!str1.equals("--")){
			b1 = new BigDecimal(str1);
		}
		else{
			b1 = new BigDecimal("1.00");
		}
		BigDecimal b2;
		if(!TextUtils.isEmpty(str2)&&!str2.equals("--")){
			b2 = new BigDecimal(str2);
		}
		else{
			b2 = new BigDecimal("1.00");
		}
		return  b1.subtract(b2);
	}

	/**
	 * 根据不同的股票类型来更新对应的下单按钮
	 */
	public void updateButtonsByStockType(){
		// Picks mTabType by testing the stock in a fixed order; the first test that matches wins,
		// so the order sets priority between overlapping kinds. It then redraws the buttons and
		// hides "more" when that button is not supported.
		if(mStockVo == null){
			return;
		}
		if(mStockVo != null){
			if(StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 0;
			}else if(StockHelper.isFundStock(mStockVo.getType())){
				mTabType = 1;
			}else if(StockHelper.isUSStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 5;
			}else if(StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())){
				mTabType = 3;
			}else if(StockHelper.isGgt(mStockVo.getType(),mStockVo.getMarketType()) || StockHelper.isGgtStock(mStockVo.getCode())){
				mTabType = 4;
			}else if (StockHelper.isIndexOrPlate(mStockVo.getType(),mStockVo.getMarketType())) {
				mTabType = 2;
			}else if(StockHelper.isOptionsStock(mStockVo.getType())){
				mTabType = 6;
			}else if(StockHelper.isSzHStock(mStockVo.getType(),mStockVo.getMarketType())){
				mTabType = 8;
			}else if (StockHelper.isDebtRepoStock(mStockVo.getType())) {//债券质押式回购
				mTabType = 9;
			}else if (DzhConstCustom.isSupportThreeMarketStock20200107() && showThreeBottomFast() && StockHelper.isThreeTradeBid(mStockVo.getType(), mStockVo.getMarketType(), mStockVo.getTransferWay())) {//新三板
				mTabType = 10;
			}else if (DzhConstCustom.isSupportThreeTradeConvenient() && showThreeBottomFast() && StockHelper.isNewThreeMarketStock(mStockVo.getType(), mStockVo.getMarketType())) {//新三板
				mTabType = 10;
			}else if(!StockHelper.isConvertibleBond(mStockVo) && (mStockVo.getCode().startsWith("BJ")||StockHelper.isBjsStock(mStockVo.getStockExtendedStatus()))) {//北交所
				mTabType = 11;
			}else if(StockHelper.isHsMarket(mStockVo.getMarketType()) && StockHelper.isDEBTStock(mStockVo.getType())){
				// HS-market debt under flag 8617 with type 3 falls back to the generic bucket 7;
				// other HS debt uses 12.
				if (DzhConstCustom.getFlag() == 8617 && mStockVo.getType() == 3) {
					mTabType = 7;
				} else {
					mTabType = 12;
				}
			}else{
				mTabType = 7;
			}
			refreshBottomButtons(mTabType);
			if(!DzhConstCustom.isSupportHQBottomeMoreBotton()){
				mBtnMore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 通过四舍五入计算获得人民币资金
	 * @param tickNum
	 */
	private BigDecimal calculateRmb(String tickNum) {
		// Face amount for a debt-repo count: 1000 per 手 and 100 for 张 or any other unit, rounded
		// half up to an integer; 5 手 gives 5000. Unparsable input, or a str6203 that makes the
		// test throw, gives 0.
		BigDecimal rmbCy;
		try {
			BigDecimal bgTickNum = new BigDecimal(tickNum);
			if (str6203.equals("\u624b")) // 手
			{
				rmbCy = bgTickNum.multiply(new BigDecimal("1000")).setScale(0, BigDecimal.ROUND_HALF_UP);
			} else if(str6203.equals("\u5f20")){ // 张
				rmbCy = bgTickNum.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
			}else{
				rmbCy = bgTickNum.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
			}
			return rmbCy;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

    /**
     * The adapter holds the polling state, so this setter and the two dialog hooks below do
     * nothing here.
     */
    @Override
    public void setAutoRequestPeriod(long ms) {
    }

    @Override
    public void approriatenessShowRequestDialog() {
    }

    @Override
    public void approriatenessDismissRequestDialog() {
    }

    /**
     * Layout-inflation constructor. Field initializers have already run, so these assignments
     * replace their objects with equal ones. init must stay last: it registers groupChangeBr, and
     * destory unregisters whatever that field holds when it runs.
     */
    public StockBottomFastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.list_name_margin_buy = new String[]{"担保买入", "融资买入"};
        this.list_name_margin_sell = new String[]{"担保卖出", "融券卖出"};
        int[] buyBlackIcons = {R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black};
        int[] buyWhiteIcons = new int[2];
        buyWhiteIcons[0] = R.drawable.icon_ptbuy_white;
        buyWhiteIcons[1] = R.drawable.icon_rzbuy_white;
        this.list_img_margin_buy = new int[][]{buyBlackIcons, buyWhiteIcons};
        int[] sellBlackIcons = {R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black};
        int[] sellWhiteIcons = new int[2];
        sellWhiteIcons[0] = R.drawable.icon_ptsell_white;
        sellWhiteIcons[1] = R.drawable.icon_rqsell_white;
        this.list_img_margin_sell = new int[][]{sellBlackIcons, sellWhiteIcons};
        this.decimalLen = 2;
        this.str6203 = "";
        this.minPrice = "0";
        this.realMinPrice = "0";
        this.convertStockStartDate = "--";
        this.mSelectedPosition = 0;
        this.mLookFace = LookFace.BLACK;
        this.sIsProtectAccount = false;
        this.showLOFDetails = false;
        // Every broadcast delivered to this receiver triggers refreshZx, regardless of the
        // intent's contents.
        this.groupChangeBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                refreshZx();
            }
        };
        // Protocol acceptance starts true, so a dialog without a protocol row can entrust at once.
        this.isFirstLoad = true;
        this.request_Quantity = null;
        this.request_11102 = null;
        this.curStockType = StockType.TYPE_STOCK;
        this.maxDate = "";
        this.request_entrust = null;
        // The replacement adapter forwards to the same three handlers as the field initializer's.
        this.requestAdapter = new RequestAdapter() {
            @Override
            public void handleResponseEx(IRequest request, IResponse response) {
                StockBottomFastWidget.this.handleResponse(request, response);
            }

            @Override
            public void handleTimeoutEx(IRequest request) {
                StockBottomFastWidget.this.handleTimeout(request);
            }

            @Override
            public void netExceptionEx(IRequest request, Exception ex) {
                StockBottomFastWidget.this.netException(request, ex);
            }
        };
        // Handles the ACTION_* messages: timeout, capital calculation, count and HK price
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Message 0 clears the account state and closes the panel, as in the field
                // initializer's handler.
                if (message.what == 0) {
                    mAccount = null;
                    StockBottomFastWidget.setAccountType(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setMarket(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.getFestMenu(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    // The trade content view may not exist yet. It is only hidden when
                    // it does.
                    if (StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this) != null) {
                        StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this).setVisibility(View.GONE);
                    }
                    StockBottomFastWidget.this.refreshLoginAccount();
                    return;
                }
                // Codes other than 1 end here: 2 sends the count, 3 redraws the GGT step, and
                // anything else is ignored.
                if (message.what != 1) {
                    if (message.what == 2) {
                        sendCount();
                        return;
                    } else {
                        if (message.what == 3) {
                            calculateMinPrice(0);
                            if (minPrice.equals("0")) {
                                mTvAddPrice.setText("");
                                mTvReducePrice.setText("");
                                return;
                            } else {
                                mTvAddPrice.setText(minPrice);
                                mTvReducePrice.setText(minPrice);
                                return;
                            }
                        }
                        return;
                    }
                }
                // Capital branches in the same order as the field initializer's handler, written
                // with early returns: debt repo, new bond, GGT, convertible bond, then plain.
                if (StockHelper.isDebtRepoStock(mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        // An empty count hides the label as INVISIBLE, which keeps its
                        // layout space so the row does not shift.
                        if (mEtCount.getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            return;
                        }
                        String needRmb = StockBottomFastWidget.calculateRmbFor(StockBottomFastWidget.this, mEtCount.getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb + "元面额");
                        return;
                    }
                    // Debt-repo sells without the new bond business use unitMoney times count,
                    // hidden while unitMoney is not positive.
                    if (mCategory == 2) {
                        if (StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this) <= 0 || mEtCount.getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            return;
                        }
                        String needRmb2 = Functions.multiply("" + StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this), mEtCount.getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb2);
                        return;
                    }
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needRmb3 = Functions.multiply(mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb3);
                    return;
                }
                // New bonds round the product to an integer with keepDataDec.
                if (StockHelper.isNewBond(mStockVo.getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needCapital = Functions.keepDataDec(StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString(), 0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needCapital);
                    return;
                }
                if (StockBottomFastWidget.checkGgt(StockBottomFastWidget.this)) {
                    StockBottomFastWidget.updateHkToRmb(StockBottomFastWidget.this);
                    return;
                }
                // Convertible bonds under the new rule use calculateRmbPair, which applies the 手
                // factor.
                if (StockBottomFastWidget.checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needRmb4 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb4);
                    return;
                }
                if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                    return;
                }
                String needRmb5 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb5);
            }
        };
        // Runs after every field above is in place, because it registers the receiver and the
        // listeners that use them.
        init(context);
    }

    /**
     * Styled constructor; its body repeats the two-argument constructor line for line, so both
     * must be changed together.
     */
    public StockBottomFastWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.list_name_margin_buy = new String[]{"担保买入", "融资买入"};
        this.list_name_margin_sell = new String[]{"担保卖出", "融券卖出"};
        int[] buyBlackIcons = {R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black};
        int[] buyWhiteIcons = new int[2];
        buyWhiteIcons[0] = R.drawable.icon_ptbuy_white;
        buyWhiteIcons[1] = R.drawable.icon_rzbuy_white;
        this.list_img_margin_buy = new int[][]{buyBlackIcons, buyWhiteIcons};
        int[] sellBlackIcons = {R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black};
        int[] sellWhiteIcons = new int[2];
        sellWhiteIcons[0] = R.drawable.icon_ptsell_white;
        sellWhiteIcons[1] = R.drawable.icon_rqsell_white;
        this.list_img_margin_sell = new int[][]{sellBlackIcons, sellWhiteIcons};
        this.decimalLen = 2;
        this.str6203 = "";
        this.minPrice = "0";
        this.realMinPrice = "0";
        this.convertStockStartDate = "--";
        this.mSelectedPosition = 0;
        this.mLookFace = LookFace.BLACK;
        this.sIsProtectAccount = false;
        this.showLOFDetails = false;
        // A fresh receiver replaces the initializer's before init registers it.
        this.groupChangeBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                refreshZx();
            }
        };
        this.isFirstLoad = true;
        this.request_Quantity = null;
        this.request_11102 = null;
        this.curStockType = StockType.TYPE_STOCK;
        this.maxDate = "";
        this.request_entrust = null;
        this.requestAdapter = new RequestAdapter() {
            @Override
            public void handleResponseEx(IRequest request, IResponse response) {
                StockBottomFastWidget.this.handleResponse(request, response);
            }

            @Override
            public void handleTimeoutEx(IRequest request) {
                StockBottomFastWidget.this.handleTimeout(request);
            }

            @Override
            public void netExceptionEx(IRequest request, Exception ex) {
                StockBottomFastWidget.this.netException(request, ex);
            }
        };
        // Handles the ACTION_* messages: timeout, capital calculation, count and HK price
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Same handler as the two-argument constructor's: 0 resets, 1 computes capital, 2
                // sends the count, 3 redraws the step.
                if (message.what == 0) {
                    mAccount = null;
                    StockBottomFastWidget.setAccountType(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setMarket(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.getFestMenu(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    if (StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this) != null) {
                        StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this).setVisibility(View.GONE);
                    }
                    StockBottomFastWidget.this.refreshLoginAccount();
                    return;
                }
                // Codes other than 1 return here after any work for 2 or 3.
                if (message.what != 1) {
                    if (message.what == 2) {
                        sendCount();
                        return;
                    } else {
                        if (message.what == 3) {
                            calculateMinPrice(0);
                            if (minPrice.equals("0")) {
                                mTvAddPrice.setText("");
                                mTvReducePrice.setText("");
                                return;
                            } else {
                                mTvAddPrice.setText(minPrice);
                                mTvReducePrice.setText(minPrice);
                                return;
                            }
                        }
                        return;
                    }
                }
                // Capital branches match the other constructor's handler one for one.
                if (StockHelper.isDebtRepoStock(mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        if (mEtCount.getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            return;
                        }
                        String needRmb = StockBottomFastWidget.calculateRmbFor(StockBottomFastWidget.this, mEtCount.getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb + "元面额");
                        return;
                    }
                    if (mCategory == 2) {
                        if (StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this) <= 0 || mEtCount.getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            return;
                        }
                        String needRmb2 = Functions.multiply("" + StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this), mEtCount.getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb2);
                        return;
                    }
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needRmb3 = Functions.multiply(mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb3);
                    return;
                }
                if (StockHelper.isNewBond(mStockVo.getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needCapital = Functions.keepDataDec(StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString(), 0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needCapital);
                    return;
                }
                if (StockBottomFastWidget.checkGgt(StockBottomFastWidget.this)) {
                    StockBottomFastWidget.updateHkToRmb(StockBottomFastWidget.this);
                    return;
                }
                if (StockBottomFastWidget.checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
                    if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        return;
                    }
                    String needRmb4 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb4);
                    return;
                }
                if (mEtPrice.getText().toString().equals(".") || mEtPrice.length() == 0 || mEtCount.getText().toString().length() == 0) {
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                    return;
                }
                String needRmb5 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, mEtPrice.getText().toString(), mEtCount.getText().toString()).toString();
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb5);
            }
        };
        // Registration happens last, as in the two-argument constructor.
        init(context);
    }

    public RelativeLayout layout;

    public int status;

    /**
     * Backs the buy, sell and more popups. setList and setImgList must both be called before it is
     * attached, because getCount reads list.length and getView reads list_img[theme][position].
     * Each of the two icon rows therefore needs an entry for every label.
     */
    public class PopBuySellListAdapter extends BaseAdapter {
        private String[] list;
        private int[][] list_img;
        private LayoutInflater mInflater;

        public class ViewHolder {
            public View divider;
            public ImageView imageView;
            public CustomTextView textView;

            private ViewHolder() {
            }
        }

        public PopBuySellListAdapter(Context ct) {
            this.mInflater = LayoutInflater.from(ct);
        }

        @Override
        public int getCount() {
            return this.list.length;
        }

        @Override
        public Object getItem(int position) {
            return this.list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are reused through the ViewHolder tag; each bind resets text, icon, colours and
         * divider from mLookFace, so a recycled row never keeps another theme.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.fest_buyorsell_pop_item, null);
                holder = new ViewHolder();
                holder.textView = (CustomTextView) convertView.findViewById(R.id.tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.divider = convertView.findViewById(R.id.deliver);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(this.list[position]);
            // Visibility is set on every bind, so a recycled view shows its icon
            // whatever visibility it held before.
            holder.imageView.setVisibility(View.VISIBLE);
            // Only BLACK and WHITE set the icon; any other look leaves the recycled row's previous
            // icon and colours.
            switch (mLookFace) {
                case BLACK:
                    holder.imageView.setImageResource(this.list_img[0][position]);
                    holder.textView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_black_stock_bottom_text));
                    holder.divider.setBackgroundResource(R.color.trade_list_pressed);
                    break;
                case WHITE:
                    holder.imageView.setImageResource(this.list_img[1][position]);
                    holder.textView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    holder.divider.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        /**
         * The adapter keeps the array it is given, so later changes to that array show on the next
         * bind.
         */
        public void setList(String[] item) {
            this.list = item;
        }

        public void setImgList(int[][] list_img) {
            this.list_img = list_img;
        }
    }

    /**
     * Lists the accounts held in mTradeVo. A null list counts as empty, so getCount returns
     * 0 and getView is not asked for any row.
     */
    public class PopAccountListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public class ViewHolder {
            public CustomTextView nameView;
            public CustomTextView accountView;

            private ViewHolder() {
            }
        }

        public PopAccountListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Reads mTradeVo at call time; refreshLoginAccount swaps the list, and the popup picks it
         * up on its next layout.
         */
        @Override
        public int getCount() {
            if (mTradeVo == null) {
                return 0;
            }
            return mTradeVo.size();
        }

        @Override
        public Object getItem(int position) {
            if (mTradeVo == null) {
                return null;
            }
            return mTradeVo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row colours follow mLookFace: white text under BLACK and the bottom-bar text colour
         * under WHITE.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.trade_title_pop_item, null);
                holder = new ViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.entrust_name);
                holder.accountView = (CustomTextView) convertView.findViewById(R.id.entrust_account);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (mLookFace) {
                case BLACK:
                    holder.nameView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.white_color));
                    holder.accountView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.white_color));
                    break;
                case WHITE:
                    holder.nameView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    holder.accountView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    break;
                default:
                    break;
            }
            holder.nameView.setText(((TradeAccountVo) mTradeVo.get(position)).getAccountName());
            // Protection masks the account number in each row with Util.hideContent, as in the
            // header.
            if (sIsProtectAccount) {
                holder.accountView.setText(Util.hideContent(((TradeAccountVo) mTradeVo.get(position)).getAccount()));
            } else {
                holder.accountView.setText(((TradeAccountVo) mTradeVo.get(position)).getAccount());
            }
            return convertView;
        }
    }
}
