package com.android.dazhihui.ui.widget;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 * Bottom quick-trade panel under a stock chart. Both constructors assign every field the same way
 * and must be kept in step: a default changed in one but not the other gives different state
 * depending on how the view is inflated.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    /**
     * Separate from StockType.TYPE_STOCK. Inside this class the bare name TYPE_STOCK means this
     * int, so the enum constant has to be qualified.
     */
    private static final int TYPE_STOCK = 0;
    /**
     * These are set to 0-3 in the constructors. handleMessage compares message.what against the
     * literals 0-3, not against these fields, so renumbering them would not change which branch
     * runs.
     */
    public final int ACTION_TRADE_TIMEOUT;
    public final int ACTION_TRADE_CALCULATE_RMB;
    public final int ACTION_TRADE_COUNT;
    public final int ACTION_GGT_PRICE;
    public RelativeLayout rootLayout;
    public String stockCode;
    /**
     * Index 0 is the 担保 (collateral) entry and index 1 the 融资 or 融券 (margin) entry. The icon
     * columns below use the same index.
     */
    private String[] list_name_margin_buy;
    private String[] list_name_margin_sell;
    /**
     * The first index picks the row: 0 holds the black icons and 1 the white ones. The second
     * index matches the position in the name arrays.
     */
    private int[][] list_img_margin_buy;
    private int[][] list_img_margin_sell;
    public int decimalLen;
    private final String SH;
    private final String SZ;
    private String str6203;
    private final GGTBean mGgtBean;
    private String minPrice;
    private String realMinPrice;
    private String convertStockStartDate;
    private int mSelectedPosition;
    private LookFace mLookFace;
    private boolean sIsProtectAccount;
    private boolean showLOFDetails;
    private BroadcastReceiver groupChangeBr;
    public boolean isFirstLoad;
    private TradeNioRequest request_Quantity;
    private TradeNioRequest request_11102;
    private StockType curStockType;
    private String maxDate;
    private TradeNioRequest request_entrust;
    public RequestAdapter requestAdapter;
    public Handler handler;

    /**
     * Each constant carries a pair of string codes, value12778 and value12678. For example,
     * TYPE_ETF carries "1" and "5".
     */
    public enum StockType {
        TYPE_STOCK("0", "2"),
        TYPE_ETF("1", "5");

        private String value12778;
        private String value12678;

        StockType(String value12778, String value12678) {
            this.value12778 = value12778;
            this.value12678 = value12678;
        }
    }

    /**
     * Required by an implemented interface. This widget does nothing when it is called.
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
     * Fields start as empty strings rather than null.
     */
    public static class GGTBean {
        public String name = "";
        public String code = "";
        public String type = "";
    }

    public interface ChangeFaceListener {
        void onChangeFaceLook(LookFace lookFace);
    }

    public interface RefreshListener {
        void doRefresh();
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    public StockBottomFastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ACTION_TRADE_TIMEOUT = 0;
        this.ACTION_TRADE_CALCULATE_RMB = 1;
        this.ACTION_TRADE_COUNT = 2;
        this.ACTION_GGT_PRICE = 3;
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
        // Default number of decimal places is 2.
        this.decimalLen = 2;
        this.SH = "3";
        this.SZ = "2";
        this.str6203 = "";
        this.mGgtBean = new GGTBean();
        // The exact string "0" means there is no minimum price step. Message 3 then clears the add
        // and reduce labels instead of showing the value.
        this.minPrice = "0";
        this.realMinPrice = "0";
        // "--" is the display placeholder until a real date is set.
        this.convertStockStartDate = "--";
        this.mSelectedPosition = 0;
        // LookFace.BLACK pairs with row 0 (the black icons) of the icon arrays.
        this.mLookFace = LookFace.BLACK;
        this.sIsProtectAccount = false;
        this.showLOFDetails = false;
        // Every broadcast delivered to this receiver triggers callRefreshZx, regardless of the
        // intent's contents.
        this.groupChangeBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                StockBottomFastWidget.callRefreshZx(StockBottomFastWidget.this);
            }
        };
        this.isFirstLoad = true;
        // No request is outstanding when the widget is built.
        this.request_Quantity = null;
        this.request_11102 = null;
        this.curStockType = StockType.TYPE_STOCK;
        this.maxDate = "";
        this.request_entrust = null;
        // Forwards responses, timeouts and network exceptions to this widget's own handleResponse,
        // handleTimeout and netException.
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
                // On a trade timeout, account, account type and market are cleared before
                // refreshLoginAccount runs. The refresh therefore starts from no selected account.
                // The fest menu is shown (0 = VISIBLE).
                if (message.what == 0) {
                    StockBottomFastWidget.setAccount2(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setAccountType(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setMarket(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.getFestMenu(StockBottomFastWidget.this).setVisibility(0);
                    // The trade content view may not exist yet. It is only hidden (8 = GONE) when
                    // it does.
                    if (StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this) != null) {
                        StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this).setVisibility(8);
                    }
                    StockBottomFastWidget.this.refreshLoginAccount();
                    return;
                }
                // Values other than 0-3 are ignored. Only what == 1 falls past this block into the
                // capital calculation.
                if (message.what != 1) {
                    if (message.what == 2) {
                        StockBottomFastWidget.callSendCount(StockBottomFastWidget.this);
                        return;
                    } else {
                        if (message.what == 3) {
                            StockBottomFastWidget.callCalculateMinPrice(StockBottomFastWidget.this, 0);
                            // This is a string comparison, so only "0" counts as no price step. A
                            // value such as "0.00" would be shown in the labels.
                            if (StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this).equals("0")) {
                                StockBottomFastWidget.getTvAddPrice(StockBottomFastWidget.this).setText("");
                                StockBottomFastWidget.getTvReducePrice(StockBottomFastWidget.this).setText("");
                                return;
                            } else {
                                StockBottomFastWidget.getTvAddPrice(StockBottomFastWidget.this).setText(StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this));
                                StockBottomFastWidget.getTvReducePrice(StockBottomFastWidget.this).setText(StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this));
                                return;
                            }
                        }
                        return;
                    }
                }
                // The branch order decides the formula. A stock matching several checks uses the
                // first one: debt repo, then new bond, then checkGgt, then the convertible-bond
                // rule, then the default price × count.
                if (StockHelper.isDebtRepoStock(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this).getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        // An empty count hides the label with 4 (INVISIBLE), which keeps its
                        // layout space so the row does not shift.
                        if (StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                            return;
                        }
                        // This uses only the count, not the price. The result is labelled as face
                        // value (元面额), not as money to pay.
                        String needRmb = StockBottomFastWidget.calculateRmbFor(StockBottomFastWidget.this, StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb + "元面额");
                        return;
                    }
                    // For category 2 the price field is ignored and the amount is unit money ×
                    // count. A unit money of 0 or less hides the label.
                    if (StockBottomFastWidget.getCategory(StockBottomFastWidget.this) == 2) {
                        if (StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this) <= 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                            return;
                        }
                        // The int unit money is turned into a string because Functions.multiply
                        // takes strings. For example, unit money 100 and count "10" are passed as
                        // "100" and "10".
                        String needRmb2 = Functions.multiply("" + StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb2);
                        return;
                    }
                    // A price of just "." is the first keystroke of a decimal and is not a number
                    // yet. It is treated like an empty field rather than passed to multiply.
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    String needRmb3 = Functions.multiply(StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb3);
                    return;
                }
                if (StockHelper.isNewBond(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this).getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    // Kept to 0 decimal places, so new bonds show a whole amount.
                    String needCapital = Functions.keepDataDec(StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString(), 0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needCapital);
                    return;
                }
                // checkGgt stocks are handed entirely to updateHkToRmb. None of the empty-input
                // checks in this handler run before it.
                if (StockBottomFastWidget.checkGgt(StockBottomFastWidget.this)) {
                    StockBottomFastWidget.updateHkToRmb(StockBottomFastWidget.this);
                    return;
                }
                // The convertible-bond branch needs both the new-rule flag and an SH or SZ
                // convertible bond. Otherwise the stock falls through to the default calculation.
                if (StockBottomFastWidget.checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this))) {
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    String needRmb4 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb4);
                    return;
                }
                // Default case: price × count through calculateRmbPair, with no decimal trimming.
                if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                    return;
                }
                String needRmb5 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb5);
            }
        };
        // init runs last so every field above is already assigned. Called earlier, it would see a
        // null handler, a null requestAdapter and empty arrays.
        init(context);
    }

    /**
     * Same field setup as the two-argument constructor, plus a default style. Both constructors
     * duplicate the handler and the adapter, so any change to their behaviour has to be made in
     * both places.
     */
    public StockBottomFastWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ACTION_TRADE_TIMEOUT = 0;
        this.ACTION_TRADE_CALCULATE_RMB = 1;
        this.ACTION_TRADE_COUNT = 2;
        this.ACTION_GGT_PRICE = 3;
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
        this.SH = "3";
        this.SZ = "2";
        this.str6203 = "";
        this.mGgtBean = new GGTBean();
        this.minPrice = "0";
        this.realMinPrice = "0";
        this.convertStockStartDate = "--";
        this.mSelectedPosition = 0;
        this.mLookFace = LookFace.BLACK;
        this.sIsProtectAccount = false;
        this.showLOFDetails = false;
        this.groupChangeBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                StockBottomFastWidget.callRefreshZx(StockBottomFastWidget.this);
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
                if (message.what == 0) {
                    StockBottomFastWidget.setAccount2(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setAccountType(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.setMarket(StockBottomFastWidget.this, null);
                    StockBottomFastWidget.getFestMenu(StockBottomFastWidget.this).setVisibility(0);
                    if (StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this) != null) {
                        StockBottomFastWidget.getTradeContent(StockBottomFastWidget.this).setVisibility(8);
                    }
                    StockBottomFastWidget.this.refreshLoginAccount();
                    return;
                }
                if (message.what != 1) {
                    if (message.what == 2) {
                        StockBottomFastWidget.callSendCount(StockBottomFastWidget.this);
                        return;
                    } else {
                        if (message.what == 3) {
                            StockBottomFastWidget.callCalculateMinPrice(StockBottomFastWidget.this, 0);
                            if (StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this).equals("0")) {
                                StockBottomFastWidget.getTvAddPrice(StockBottomFastWidget.this).setText("");
                                StockBottomFastWidget.getTvReducePrice(StockBottomFastWidget.this).setText("");
                                return;
                            } else {
                                StockBottomFastWidget.getTvAddPrice(StockBottomFastWidget.this).setText(StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this));
                                StockBottomFastWidget.getTvReducePrice(StockBottomFastWidget.this).setText(StockBottomFastWidget.getMinPrice(StockBottomFastWidget.this));
                                return;
                            }
                        }
                        return;
                    }
                }
                // Same branch order as above: debt repo, new bond, checkGgt, convertible-bond
                // rule, then the default.
                if (StockHelper.isDebtRepoStock(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this).getType()) && DzhConstCustom.supportNationDebt()) {
                    if (TradeHelper.isSuooprtNewBondBusiness()) {
                        if (StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                            return;
                        }
                        String needRmb = StockBottomFastWidget.calculateRmbFor(StockBottomFastWidget.this, StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb + "元面额");
                        return;
                    }
                    if (StockBottomFastWidget.getCategory(StockBottomFastWidget.this) == 2) {
                        if (StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this) <= 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                            StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                            return;
                        }
                        String needRmb2 = Functions.multiply("" + StockBottomFastWidget.getUnitMoney(StockBottomFastWidget.this), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb2);
                        return;
                    }
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    String needRmb3 = Functions.multiply(StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb3);
                    return;
                }
                if (StockHelper.isNewBond(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this).getType()) && TradeHelper.isSuooprtNewBondBusiness()) {
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    String needCapital = Functions.keepDataDec(StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString(), 0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needCapital);
                    return;
                }
                if (StockBottomFastWidget.checkGgt(StockBottomFastWidget.this)) {
                    StockBottomFastWidget.updateHkToRmb(StockBottomFastWidget.this);
                    return;
                }
                if (StockBottomFastWidget.checkConvertBondNewRule(StockBottomFastWidget.this) && StockHelper.isSHOrSZConvertibleBond(StockBottomFastWidget.getStockVo(StockBottomFastWidget.this))) {
                    if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                        StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                        return;
                    }
                    String needRmb4 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb4);
                    return;
                }
                if (StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString().equals(".") || StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).length() == 0 || StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString().length() == 0) {
                    StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(4);
                    return;
                }
                String needRmb5 = StockBottomFastWidget.calculateRmbPair(StockBottomFastWidget.this, StockBottomFastWidget.getEtPrice(StockBottomFastWidget.this).getText().toString(), StockBottomFastWidget.getEtCount(StockBottomFastWidget.this).getText().toString()).toString();
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setVisibility(0);
                StockBottomFastWidget.getNeedCapitalView(StockBottomFastWidget.this).setText("¥" + needRmb5);
            }
        };
        // Kept last for the same reason as in the other constructor: all fields must be assigned
        // before init uses the view.
        init(context);
    }
}
