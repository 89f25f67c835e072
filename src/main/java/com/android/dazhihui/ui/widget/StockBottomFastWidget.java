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

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    /**
     * Public trade action codes. Their values are unique but are not declared in numeric order; 1
     * to 13 are all used.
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
     * Internal stock category codes. Each value is distinct.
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
    private KeyboardFestTradeUtil mKeyboard;
    private MessageVerifyController mMessageVerifyController;
    private Context mContext;
    private StockVo mStockVo;
    private ArrayList<TradeAccountVo> mTradeVo;
    private int mTabType = 0;
    private int mSelectedPosition = 0;
    private LookFace mLookFace = LookFace.BLACK;
    private String mAccount;
    private String mAccountType;
    private String market;
    private int mCategory;
    private PopupWindow mBuyPopupWindow;
    private PopupWindow mSellPopupWindow;
    private PopupWindow mAccountPopupWindow;
    private PopupWindow mMorePopupWindow;
    private PopupWindow mSharePopupWindow;
    private TradeViewShowState mTradeViewShowState;
    private ChangeFaceListener mChangeFaceListener;
    private int mNameColor;
    private int mNameBgColor;
    private String str6001_from_22028;
    private boolean sIsProtectAccount = false;
    private int actualDay;
    private String ava_num;
    private Dialog backInfoDialog;
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;
    private Button btn_cancel;
    private Button btn_entrust;
    private Button btn_risk_cancel;
    private Button btn_risk_sure;
    private Button btn_sure;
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
    private boolean isSendCountRightNow;
    private LinearLayout lay_nationalDebt;
    private LinearLayout layoutConvertCtartDate;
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
    private int priceListETFRequestCount;
    private int priceListRequestCount;
    private TradeNioRequest request_12254;
    private TradeNioRequest request_12670;
    private TradeNioRequest request_12678;
    private TradeNioRequest request_12778;
    private TradeNioRequest request_22010;
    private TradeNioRequest request_count;
    private Dialog riskDialog;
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
    private int unitInteger;
    private int unitMoney;
    /**
     * msg.what codes for handler. They are instance fields, not static ones, and start at 0.
     */
    public final int ACTION_TRADE_TIMEOUT = 0;
    public final int ACTION_TRADE_CALCULATE_RMB = 1;
    public final int ACTION_TRADE_COUNT = 2;
    public final int ACTION_GGT_PRICE = 3;
    /**
     * Each name at index i pairs with column i of the matching icon table.
     */
    private String[] list_name_margin_buy = new String[]{"\u62c5\u4fdd\u4e70\u5165", "\u878d\u8d44\u4e70\u5165"};
    private String[] list_name_margin_sell = new String[]{"\u62c5\u4fdd\u5356\u51fa", "\u878d\u5238\u5356\u51fa"};
    /**
     * Row 0 holds the _black drawables and row 1 the _white ones. Both rows keep the column order
     * of list_name_margin_buy.
     */
    private int[][] list_img_margin_buy = new int[][]{{R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black},
            {R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white}};
    /**
     * Same layout as list_img_margin_buy, paired with list_name_margin_sell.
     */
    private int[][] list_img_margin_sell = new int[][]{{R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black},
            {R.drawable.icon_ptsell_white, R.drawable.icon_rqsell_white}};

    /**
     * All fields start as "", never null.
     */
    public static class GGTBean {
        public String name = "";
        public String code = "";
        public String type = "";
    }

    public interface RefreshListener {
        void doRefresh();
    }

    public interface ChangeFaceListener {
        void onChangeFaceLook(LookFace look);
    }

    /**
     * The constructor's first argument goes to value12778 and the second to value12678, so
     * swapping them changes what each request receives.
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

    public StockBottomFastWidget(Context context) {
        // init runs after the RelativeLayout is set up, and also after every field initializer,
        // including handler and requestAdapter.
        super(context);
        init(context);
    }

    /**
     * Static forwarders to private members of the given widget. The widget argument must not be
     * null. setMarket returns the value it stored.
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
     * Takes the count only. calculateRmbPair below takes a price and a count.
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
     * Defaults to 2 decimal places until it is changed elsewhere.
     */
    public int decimalLen = 2;

    private final String SH = "3";
    private final String SZ = "2";

    // 港股通
    private String str6203 = "";
    /**
     * Final, so the same bean is reused. Its fields are updated rather than the bean being
     * replaced.
     */
    private final GGTBean mGgtBean = new GGTBean();
    /**
     * The string "0" means "not yet computed"; the handler's ACTION_GGT_PRICE branch compares
     * against it.
     */
    private String minPrice = "0";
    private String realMinPrice = "0";
    /**
     * Placeholder shown until a real start date is set.
     */
    private String convertStockStartDate = "--";
    private boolean showLOFDetails = false;

    /**
     * Any broadcast it receives triggers callRefreshZx; the intent's contents are ignored.
     */
    private BroadcastReceiver groupChangeBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callRefreshZx(StockBottomFastWidget.this);
        }
    };

    /**
     * Starts true for a newly built widget.
     */
    public boolean isFirstShow = true;
    private TradeNioRequest request_Quantity = null;
    private TradeNioRequest request_11102 = null;
    /**
     * Defaults to the plain stock type, not the ETF type.
     */
    private StockType curStockType = StockType.TYPE_STOCK;
    private String maxDate = "";
    private TradeNioRequest request_entrust = null;

    /**
     * Forwards responses, timeouts and network errors to the widget's own handlers, so requests
     * sent through the adapter follow the same paths as direct ones.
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
            // The msg.what codes below (0 to 3) are separate from the static ACTION_BUY family,
            // whose values overlap them, so the two sets must not be mixed.
            if (msg.what == ACTION_TRADE_TIMEOUT) {
                // Account, account type and market are all cleared before refreshLoginAccount
                // runs, so the refresh starts from an empty selection.
                setAccount2(StockBottomFastWidget.this, null);
                setAccountType(StockBottomFastWidget.this, null);
                setMarket(StockBottomFastWidget.this, null);
                getFestMenu(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                // The trade content view may be null here, while the fest menu is assumed to be
                // present.
                if (getTradeContent(StockBottomFastWidget.this) != null) {
                    getTradeContent(StockBottomFastWidget.this).setVisibility(View.GONE);
                }
                refreshLoginAccount();
            } else if (msg.what == ACTION_TRADE_CALCULATE_RMB) {
                // The branches are tried in order: debt repo, then new bond, then Hong Kong
                // connect, then convertible bond, then the default. A stock matching more than one
                // takes the first.
                if (StockHelper.isDebtRepoStock(getStockVo(StockBottomFastWidget.this).getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        // An empty count hides the capital line instead of passing an empty string
                        // to the calculation.
                        if (getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            // This path uses only the count, never the price field.
                            String calculateRmb = calculateRmbFor(StockBottomFastWidget.this, getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb + "元面额");
                        }

                    } else {
                        // Category 2 builds the amount from unitMoney and the count. A unitMoney
                        // of zero or less hides the line.
                        if (getCategory(StockBottomFastWidget.this) == 2) {
                            if (getUnitMoney(StockBottomFastWidget.this) > 0 && getEtCount(StockBottomFastWidget.this).getText().toString().length() != 0) {
                                String calculateRmb = Functions.multiply(getUnitMoney(StockBottomFastWidget.this) + "", getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                                getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                                getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                            } else {
                                getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                            }
                        } else if (getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || getEtPrice(StockBottomFastWidget.this).length() == 0 || getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = Functions.multiply(getEtPrice(StockBottomFastWidget.this).getText().toString(), getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    }
                } else if (StockHelper.isNewBond(getStockVo(StockBottomFastWidget.this).getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || getEtPrice(StockBottomFastWidget.this).length() == 0 || getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                    } else {
                        // Only the new-bond branch passes its result through keepDataDec with 0;
                        // the other branches show calculateRmbPair's result unchanged.
                        String calculateRmb = Functions.keepDataDec(calculateRmbPair(StockBottomFastWidget.this, getEtPrice(StockBottomFastWidget.this).getText().toString(), getEtCount(StockBottomFastWidget.this).getText().toString()).toString(), 0);
                        getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                        getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                    }
                } else {
                    //港股通
                    if (checkGgt(StockBottomFastWidget.this)) {
                        // Hong Kong connect leaves the capital line to calculateHkToRmb and does
                        // not check the fields here.
                        updateHkToRmb(StockBottomFastWidget.this);
                    } else if (checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(getStockVo(StockBottomFastWidget.this))) {
                        if (getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || getEtPrice(StockBottomFastWidget.this).length() == 0 || getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = calculateRmbPair(StockBottomFastWidget.this, getEtPrice(StockBottomFastWidget.this).getText().toString(), getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    } else {
                        if (getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || getEtPrice(StockBottomFastWidget.this).length() == 0 || getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.INVISIBLE);
                        } else {
                            String calculateRmb = calculateRmbPair(StockBottomFastWidget.this, getEtPrice(StockBottomFastWidget.this).getText().toString(), getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                            getNeedCapitalView(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                            getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + calculateRmb);
                        }
                    }
                }

            } else if (msg.what == ACTION_TRADE_COUNT) {
                callSendCount(StockBottomFastWidget.this);
            } else if (msg.what == ACTION_GGT_PRICE) {
                // The minimum price is computed first, because the labels below read minPrice.
                callCalculateMinPrice(StockBottomFastWidget.this, 0);
                // "0" is minPrice's starting value and is treated as "no price step". The test is
                // a string comparison, so a value such as "0.0" would still be shown.
                if (getMinPrice(StockBottomFastWidget.this).equals("0")) {
                    getTvAddPrice(StockBottomFastWidget.this).setText("");
                    getTvReducePrice(StockBottomFastWidget.this).setText("");
                } else {
                    // The add and reduce labels always show the same step.
                    getTvAddPrice(StockBottomFastWidget.this).setText(getMinPrice(StockBottomFastWidget.this));
                    getTvReducePrice(StockBottomFastWidget.this).setText(getMinPrice(StockBottomFastWidget.this));
                }
            }
        }
    };

    public interface TradeViewShowState {
        void onTradeViewShowState(boolean isShow);
    }

    /**
     * A non-static inner class, so every instance holds a reference to its enclosing widget and
     * can only be created through one.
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
}
