/*
 * Screen for entering a bond auction-buy appointment order, backed by a list of current holdings.
 * Typing or picking a code (or tapping a holding row) sends request 11102; its reply picks the
 * matching shareholder account, then asks for a quote (2939/2940) and the trading unit (22028),
 * which sets the amount stepper. The deal-day list comes from 22218 and the holdings table from
 * 22200. The order goes out as 22208 only after checkInput passes and the user confirms a summary
 * dialog. All replies arrive in handleResponse, which matches each one to the request field that
 * sent it.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondConstant;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.MoneyValueFilter;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Listens to the code input view for typed codes and picked suggestions, and to clicks on the
 * submit button and the two selector rows.
 */
public class CompleteAppointReportFragment extends DelegateBaseFragment implements TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, View.OnClickListener {
    private static final int ACTION_ENTRUST = 1;
    private static final int ACTION_NONE = -1;
    /**
     * Shareholder account and its type, set from the account spinner or from the 11102 reply, and
     * sent with the unit query and the order.
     */
    private String account;
    private String account_type;
    private String avaiCount;
    private AccountSelectView mAccountSpinner;
    private AmountAdjustView mAdjustAmountView;
    private View mAnchorView;
    private CapitalAdapter mCapitalAdapter;
    public String mCode;
    /**
     * Raw holding rows built from FIELDS, kept in the same order as mDataShow so that a tapped
     * position can be read from both lists.
     */
    private Vector<String[]> mData;
    /**
     * One text colour per displayed row, filled after sorting so that index i matches mDataShow
     * row i.
     */
    private Vector<Integer> mDataColor;
    /**
     * Display rows built from fields, which the adapter renders directly.
     */
    private Vector<String[]> mDataShow;
    private EditText mEdtLimitAmount;
    private EditText mEdtPriceDown;
    private EditText mEdtPriceUp;
    private ImageView mImgNothing;
    private LinearLayout mLlDealDay;
    private LinearLayout mLlDealMode;
    /**
     * Two-character market prefix, taken from a picked suggestion or from a holding row. When
     * present it is put in front of mCode for quote requests.
     */
    private String mMarketCode;
    private Button mOperateBtn;
    private RadioGroup mRgAnonymous;
    private TradeStockFuzzyQueryView mTradestockFuzzyquery;
    private TextView mTvDealDay;
    private TextView mTvDealMode;
    private TextView mTvHeadFourth;
    private RecyclerView rvCapital;
    public NioRequest nioRequest;
    /**
     * Decimal places of the quote's integer prices, read from the static record and used when
     * formatting the latest price.
     */
    private int priceDigits;
    private int price_zs;
    private String price_zx;
    private TradeNioRequest request_22200;
    private TradeNioRequest request_unit;
    private int stockType;
    private String unit;
    /**
     * Holds 1 while an order request is pending and -1 otherwise. Timeout and network handlers
     * check it so they warn only about an order whose outcome is unknown.
     */
    private int mCurrAction = -1;
    /**
     * When true, tapping a holding row skips holdClick on the code view before the code is filled
     * in.
     */
    private boolean isMarketOnlyMarketServer = false;
    /**
     * Stays false until a static quote record has been parsed. While false, each quote request
     * also asks for 2939 alongside 2940.
     */
    private boolean isGetStaticData = false;
    private String price = "";
    /**
     * Selectable deal days, already formatted as yyyy-MM-dd. It stays empty until the 22218 reply
     * arrives.
     */
    private ArrayList<String> mDealDayList = new ArrayList<>();
    /**
     * Default column titles and field ids for the holdings table. initData can replace both arrays
     * with the 22201 dictionary entry.
     */
    private String[] headers = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Fixed field ids for mData rows. Index 1 is used as the sort key and index 3 as the market
     * number read on a row tap, whatever the configured fields are.
     */
    private String[] FIELDS = {"1036", "1065", "1019", "1021"};
    /**
     * Each send replaces one of these fields, so handleResponse can only recognise a reply to the
     * most recent request of each kind.
     */
    private TradeNioRequest request_11102 = null;
    private TradeNioRequest request_22218 = null;
    private TradeNioRequest request_22208 = null;

    /**
     * Binds the views, then runs initView, registerListener and initData in that order. initView
     * already sends the deal-day request, so its reply can arrive before the holdings adapter
     * exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_appoint_report, container, false);
        this.mTradestockFuzzyquery = (TradeStockFuzzyQueryView) view.findViewById(R.id.tradestock_fuzzyquery);
        this.mAccountSpinner = (AccountSelectView) view.findViewById(R.id.account_spinner1);
        this.mAnchorView = view.findViewById(R.id.anchor_view);
        this.mAdjustAmountView = (AmountAdjustView) view.findViewById(R.id.adjust_amount_view);
        this.mRgAnonymous = (RadioGroup) view.findViewById(R.id.rg_anonymous);
        this.mOperateBtn = (Button) view.findViewById(R.id.operate_btn);
        this.rvCapital = (RecyclerView) view.findViewById(R.id.rv_holding);
        this.mImgNothing = (ImageView) view.findViewById(R.id.img_nothing);
        this.mLlDealDay = (LinearLayout) view.findViewById(R.id.ll_deal_day);
        this.mTvDealDay = (TextView) view.findViewById(R.id.tv_deal_day);
        this.mLlDealMode = (LinearLayout) view.findViewById(R.id.ll_deal_mode);
        this.mTvDealMode = (TextView) view.findViewById(R.id.tv_deal_mode);
        this.mEdtLimitAmount = (EditText) view.findViewById(R.id.edt_limit_amount);
        this.mEdtPriceDown = (EditText) view.findViewById(R.id.edt_price_down);
        this.mEdtPriceUp = (EditText) view.findViewById(R.id.edt_price_up);
        this.mTvHeadFourth = (TextView) view.findViewById(R.id.tv_4);
        // Under this flag the fourth holding column header shows cost price over current price.
        if (TradeFlagHelper.isBohai8635()) {
            this.mTvHeadFourth.setText("盈亏成本价/现价");
        }
        initView();
        registerListener();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the holdings table and the row-tap behaviour. Configured fields and headers from
     * dictionary 22201 replace the defaults: index 0 holds the field ids and index 1 the titles.
     */
    private void initData() {
        if (DzhConstCustom.getFlag() == 8661) {
            this.isMarketOnlyMarketServer = true;
        }
        List configs = JsonAWalkingDictionary.getInstance().getJsonDictionary("22201");
        if (configs != null) {
            this.fields = (String[]) configs.get(0);
            this.headers = (String[]) configs.get(1);
        }
        this.mDataColor = new Vector<>();
        this.mDataShow = new Vector<>();
        this.mData = new Vector<>();
        this.mCapitalAdapter = new CapitalAdapter(getActivity());
        this.mCapitalAdapter.refreshData(this.mDataShow, this.mDataColor);
        this.rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rvCapital.setAdapter(this.mCapitalAdapter);
        // Tapping a holding loads its code into the entry form. Only 6-character codes are
        // accepted, and the earlier bond's state is cleared first so stale prices and units are
        // not reused.
        this.mCapitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
            String strCode = CompleteAppointReportFragment.this.mData.get(position)[0];
            if (strCode != null && strCode.length() == 6) {
                CompleteAppointReportFragment.this.clearDataWithoutCode();
                // Column 3 of an mData row is field 1021 from FIELDS, converted to a market
                // prefix.
                CompleteAppointReportFragment.this.mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(CompleteAppointReportFragment.this.mData.get(position)[3]));
                if (!CompleteAppointReportFragment.this.isMarketOnlyMarketServer) {
                    CompleteAppointReportFragment.this.mTradestockFuzzyquery.holdClick();
                }
                CompleteAppointReportFragment.this.mTradestockFuzzyquery.setStockCode(strCode);
                CompleteAppointReportFragment.this.mTradestockFuzzyquery.setHoldingStockName(Functions.nonNull(CompleteAppointReportFragment.this.mDataShow.get(position)[0]));
                CompleteAppointReportFragment.this.mTradestockFuzzyquery.setEtSelection(strCode.length());
            }
        });
    }

    /**
     * Sets up the input widgets and builds the account list. Row i of the list is row i of
     * TradeHelper.STOCK_ACCOUNTS, shown as its account type name plus the account, so the spinner
     * index maps straight back to that array.
     */
    private void initView() {
        this.mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180.0f));
        this.mTradestockFuzzyquery.getmEtCode().setHint("请输入债券代码");
        this.mTradestockFuzzyquery.setEtFrame(R.drawable.shape_empty);
        this.mTradestockFuzzyquery.setTradeStockFuzzyQueryListener(this);
        this.mTradestockFuzzyquery.setAnchorView(this.mAnchorView);
        // The amount stepper starts with a step of 1000 and a ceiling of 9999999. handleUnit later
        // changes the step and start value to suit the bond's trading unit.
        this.mAdjustAmountView.setMaxValues(9999999.0d);
        this.mAdjustAmountView.setStepRange(1000.0f);
        this.mAdjustAmountView.setExactMode(false);
        this.mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        this.mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        this.mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        this.mAdjustAmountView.setEtFrame(R.drawable.shape_empty);
        ArrayList<String> list = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        this.mAccountSpinner.setVisibility(View.VISIBLE);
        this.mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int index) {
                if (item != null) {
                    CompleteAppointReportFragment.this.account_type = TradeHelper.STOCK_ACCOUNTS[index][0];
                    CompleteAppointReportFragment.this.account = TradeHelper.STOCK_ACCOUNTS[index][1];
                }
            }
        });
        this.mAccountSpinner.setDropDownListData(list, 0, true);
        // Both price limits accept money input with up to 4 decimal places.
        this.mEdtPriceDown.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(4)});
        this.mEdtPriceUp.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(4)});
        // Requests the deal days before reset runs. reset leaves the day text alone while the list
        // is still empty, and handleDealDay calls reset again once days arrive.
        sendDealDay();
        reset();
    }

    private void registerListener() {
        this.mOperateBtn.setOnClickListener(this);
        this.mLlDealDay.setOnClickListener(this);
        this.mLlDealMode.setOnClickListener(this);
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        sendHoldingStock();
    }

    /**
     * Reloads holdings when this page is reported as hidden (show == false).
     */
    @Override
    public void onFragmentChanged(boolean show) {
        String str = "onFragmentChanged: " + show;
        if (!show) {
            sendHoldingStock();
        }
    }

    /**
     * Clears the table right away and reloads holdings. It does nothing if initData has not yet
     * created the vectors.
     */
    @Override
    public void show() {
        Vector<Integer> vector = this.mDataColor;
        if (vector != null && this.mDataShow != null && this.mData != null) {
            vector.removeAllElements();
            this.mDataShow.removeAllElements();
            this.mData.removeAllElements();
            this.mCapitalAdapter.refreshData(this.mDataShow, this.mDataColor);
            sendHoldingStock();
        }
    }

    @Override
    public void onTradeStockFuzzyWriteDown(String code) {
        this.mCode = code;
        sendQueryPrice();
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean hasPop) {
        if (hasPop) {
            clearDataWithoutCode();
        }
        this.mCode = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2) {
            this.mMarketCode = stockInfo.getCode().substring(0, 2);
        }
        sendQueryPrice();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void onContentChange(CharSequence result) {
    }

    /**
     * Builds and sends the 22208 order. Nothing is sent while no account is selected. The deal day
     * is converted from the displayed yyyy-MM-dd to yyyyMMdd, and the displayed deal mode is
     * mapped to its code through DEAL_MODE_MAP.
     */
    private void sendEntrust() {
        if (this.account != null) {
            // Marks the order as pending so a timeout or network error can tell the user to check
            // whether it went through.
            this.mCurrAction = 1;
            String code = this.mTradestockFuzzyquery.getmEtCode().getText().toString();
            String count = this.mAdjustAmountView.getText();
            Date date = TimeUtils.getDate(this.mTvDealDay.getText().toString(), TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 86400000);
            DataHolder holder = NewBondUtils.getDataHolder(String.valueOf(22208)).setString("1021", this.account_type).setString("1019", this.account).setString("1036", code).setString("1738", NewBondConstant.DEAL_MODE_MAP.get(this.mTvDealMode.getText().toString())).setString("1040", count).setInt("6746", getIsAnonymous()).setString("2422", this.mEdtPriceUp.getText().toString()).setString("2423", this.mEdtPriceDown.getText().toString()).setString("1287", TimeUtils.getString(date, TimeUtils.getSafeDateFormat("yyyyMMdd"), 0, 86400000)).setString("2512", this.mEdtLimitAmount.getText().toString());
            TradePack[] nbPack = {new TradePack(holder.getData())};
            this.request_22208 = new TradeNioRequest(nbPack);
            registRequestListener(this.request_22208);
            sendRequest(this.request_22208, true);
        }
    }

    /**
     * Returns 1 for anonymous and 2 for named. When neither button is checked it also returns 1,
     * so the confirmation dialog then shows anonymous.
     */
    private int getIsAnonymous() {
        if (this.mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        }
        if (this.mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        }
        return 1;
    }

    /**
     * Resets everything tied to the current bond except the text in the code box. Clearing
     * isGetStaticData makes the next quote request fetch the static record again for the new code.
     */
    private void clearDataWithoutCode() {
        this.mCode = "";
        this.mMarketCode = null;
        this.mEdtLimitAmount.setText("");
        this.mEdtPriceDown.setText("");
        this.mEdtPriceUp.setText("");
        reset();
        this.mAdjustAmountView.setText("");
        this.isGetStaticData = false;
        this.price_zx = null;
        this.price_zs = 0;
        this.unit = "";
        this.avaiCount = "";
    }

    public void clearAllData() {
        this.mTradestockFuzzyquery.clearEtCode();
    }

    /**
     * Queries all holdings (22200) with empty filter values, with the loading indicator shown. The
     * reply goes to handleHoldingStock.
     */
    private void sendHoldingStock() {
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(22200)).setString("1019", "").setString("1036", "").setString("1972", "").setString("1206", "").setString("1277", "");
        TradePack[] pack = {new TradePack(holder.getData())};
        this.request_22200 = new TradeNioRequest(pack);
        registRequestListener(this.request_22200);
        sendRequest(this.request_22200, true);
    }

    /**
     * Sends 11102 for the current code without a loading indicator. An empty or null mCode sends
     * nothing, and a null market code is sent as empty.
     */
    private void sendQueryPrice() {
        String str = this.mCode;
        if (str != null && !str.equals("")) {
            DataHolder holder = TradeHelper.getDataHolder("11102").setString("1003", Functions.nonNull(this.mMarketCode)).setString("1036", this.mCode);
            TradePack[] pack = {new TradePack(holder.getData())};
            this.request_11102 = new TradeNioRequest(pack);
            registRequestListener(this.request_11102);
            sendRequest(this.request_11102, false);
        }
    }

    /**
     * Asks for the bond's trading unit (22028). It needs a logged-in session, a 6-character code,
     * and both account and account type. The reply goes to handleUnit.
     */
    public void sendAvailNumberQuantity() {
        if (TradeHelper.hasLogined()) {
            String str = this.mCode;
            if (str != null && str.length() == 6 && this.account != null && this.account_type != null) {
                TradePack[] pack = {new TradePack(TradeHelper.getDataHolder(String.valueOf(22028)).setString("1021", this.account_type).setString("1036", this.mCode).setString("1026", "1").setString("9006", "").setString("2315", "").getData())};
                this.request_unit = new TradeNioRequest(pack);
                registRequestListener(this.request_unit);
                sendRequest(this.request_unit, false);
            }
        }
    }

    /**
     * Asks for the list of auction days (22218) with fixed paging and query parameters. The reply
     * fills mDealDayList.
     */
    private void sendDealDay() {
        DataHolder holder = TradeHelper.getDataHolder("22218").setString("1206", "0").setString("1277", "10").setString("1972", "").setInt("6208", 5);
        TradePack[] nbPack = {new TradePack(holder.getData())};
        this.request_22218 = new TradeNioRequest(nbPack);
        registRequestListener(this.request_22218);
        sendRequest(this.request_22218, false);
    }

    /**
     * Requests the quote for the current code. The quote code is mMarketCode + mCode when a prefix
     * is known, otherwise a code derived from mCode and the account type.
     */
    public void sendHqFromHq(boolean useRequest) {
        WrapRequest[] wrapRequests;
        if (TradeHelper.hasLogined() && this.mCode != null) {
            String finalCode = Functions.nonNull(this.mMarketCode).length() > 0 ? this.mMarketCode + this.mCode : Functions.getCodeWithMarketCode(this.mCode, this.account_type);
            // 2939: static quote data, 2940: dynamic quote data
            if (!this.isGetStaticData) {
                wrapRequests = new WrapRequest[]{new WrapRequest(2939), new WrapRequest(2940)};
                wrapRequests[0].writeString(finalCode);
                wrapRequests[1].writeString(finalCode);
            } else {
                wrapRequests = new WrapRequest[]{new WrapRequest(2940)};
                wrapRequests[0].writeString(finalCode);
            }
            this.nioRequest = new NioRequest(wrapRequests);
            registRequestListener(this.nioRequest);
            sendRequest(this.nioRequest, useRequest);
        }
    }

    /**
     * Turns an integer price into a decimal string with digit places. For 12345 with digit 2 the
     * result is "123.45". For 5 with digit 3 it pads to "0005", giving "0.005". Zero shows as
     * "--".
     */
    public String formatPrice(int fenPrice, int digit) {
        if (fenPrice == 0) {
            return "--";
        }
        String res2 = String.valueOf(Math.abs(fenPrice));
        // Padding until the length is greater than digit leaves at least one digit before the
        // point.
        while (res2.length() <= digit) {
            res2 = "0" + res2;
        }
        if (digit == 0) {
            return res2;
        }
        return res2.substring(0, res2.length() - digit) + "." + res2.substring(res2.length() - digit);
    }

    /**
     * Handles the 11102 reply for the entered code. On failure it blanks the stock name. On a
     * non-empty row it selects the shareholder account whose type matches field 1021, then fetches
     * the quote and the trading unit.
     */
    private void handleHqFromWt(DataHolder tradeData) {
        if (!tradeData.isOK()) {
            this.mTradestockFuzzyquery.setStockName("");
        } else if (tradeData.getRowCount() != 0 && !tradeData.getString(0, "1036").equals("")) {
            this.account_type = tradeData.getString(0, "1021");
            boolean flag = false;
            int size = TradeHelper.STOCK_ACCOUNTS.length;
            // Stops at the first account of the matching type whose third column is "1". The
            // spinner is moved on every match it passes along the way.
            for (int i = 0; i < size; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(this.account_type)) {
                    String shanghaiOrShenzhenAccount = TradeHelper.STOCK_ACCOUNTS[i][2];
                    this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), i, true);
                    if (shanghaiOrShenzhenAccount != null && shanghaiOrShenzhenAccount.equals("1")) {
                        flag = true;
                        break;
                    }
                }
            }
            // If no matching account carries the "1" flag, the spinner is set back to the first
            // account of that type.
            if (!flag) {
                int k = 0;
                while (true) {
                    if (k >= size) {
                        break;
                    }
                    if (TradeHelper.STOCK_ACCOUNTS[k][0].equals(this.account_type)) {
                        this.mAccountSpinner.setDropDownListData(this.mAccountSpinner.getDataList(), k, true);
                        break;
                    }
                    k++;
                }
            }
            String stockName = tradeData.getString(0, "1037");
            // The returned name is used only when the code view has no name yet, so a name shown
            // from a suggestion or holding is kept.
            if (stockName != null && TextUtils.isEmpty(this.mTradestockFuzzyquery.getStockName())) {
                this.mTradestockFuzzyquery.setStockName(stockName);
            }
            sendHqFromHq(false);
            sendAvailNumberQuantity();
        }
    }

    /**
     * Rebuilds the holdings table from the 22200 reply. An empty reply clears the table and shows
     * the empty-state image. Rows are sorted by market value, largest first, and coloured by the
     * profit column.
     */
    private void handleHoldingStock(DataHolder holdingStockData) {
        if (!holdingStockData.isOK()) {
            promptTrade(holdingStockData.getMessage());
            return;
        }
        int count = holdingStockData.getRowCount();
        if (count == 0) {
            this.mData.clear();
            this.mDataShow.clear();
            this.mDataColor.clear();
            this.mCapitalAdapter.refreshData(this.mDataShow, this.mDataColor);
            this.mImgNothing.setVisibility(View.VISIBLE);
            String code = this.mCode;
            // A 5-character current code is written back into the code view after the table
            // refresh. Both the empty and non-empty paths do this.
            if (code != null && code.length() == 5) {
                this.mTradestockFuzzyquery.setStockCode(this.mCode);
                return;
            }
            return;
        }
        this.mData.clear();
        this.mDataShow.clear();
        this.mDataColor.clear();
        this.mImgNothing.setVisibility(View.GONE);
        for (int j = 0; j < count; j++) {
            String[] sB = new String[this.fields.length];
            String[] mf = new String[this.FIELDS.length];
            for (int i = 0; i < this.fields.length; i++) {
                // Field 1320 gets a "%" suffix. Other missing values become empty strings.
                if (this.fields[i].equals("1320")) {
                    sB[i] = holdingStockData.getString(j, this.fields[i]) != null ? holdingStockData.getString(j, this.fields[i]) + "%" : "";
                } else {
                    sB[i] = holdingStockData.getString(j, this.fields[i]) != null ? holdingStockData.getString(j, this.fields[i]) : "";
                }
            }
            for (int k = 0; k < this.FIELDS.length; k++) {
                mf[k] = holdingStockData.getString(j, this.FIELDS[k]) == null ? "" : holdingStockData.getString(j, this.FIELDS[k]);
            }
            this.mData.add(mf);
            this.mDataShow.add(sB);
        }
        // Looks for field 1065 among the configured columns and falls back to column 1 when it is
        // absent.
        int valueIndex = 1;
        int column = 0;
        while (true) {
            if (column >= this.fields.length) {
                column = valueIndex;
                break;
            } else if ("1065".equals(this.fields[column])) {
                break;
            } else {
                column++;
            }
        }
        final int sortColumn = column;
        // mData and mDataShow are sorted separately, but the item click handler reads both by the
        // same position. Both are built in the same row order and sorted by the same market value
        // field (1065), so they stay aligned. Equal values keep their received order, since the
        // sort is stable.
        Collections.sort(this.mData, (lhs, rhs) -> {
            // Rows that are null or shorter than 2 sort before everything else. Otherwise the
            // higher value comes first, and text that will not parse goes through
            // Util.getSafeDouble.
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }
            return Double.compare(Util.getSafeDouble(rhs[1]), Util.getSafeDouble(lhs[1]));
        });
        Collections.sort(this.mDataShow, (lhs, rhs) -> {
            if (lhs == null || lhs.length < 2) {
                return -1;
            }
            if (rhs == null || rhs.length < 2) {
                return 1;
            }
            return Double.compare(Util.getSafeDouble(rhs[sortColumn]), Util.getSafeDouble(lhs[sortColumn]));
        });
        // The profit column is the position of field 1064, or column 2 when that field is not
        // configured.
        int index = 2;
        int pnlColumn = 0;
        while (true) {
            if (pnlColumn >= this.fields.length) {
                break;
            } else if ("1064".equals(this.fields[pnlColumn])) {
                index = pnlColumn;
                break;
            } else {
                pnlColumn++;
            }
        }
        for (int row = 0; row < this.mDataShow.size(); row++) {
            String strShow = this.mDataShow.get(row)[index];
            // Empty or "--" profit counts as zero and is drawn black. Positive is red and negative
            // uses market_down_color, so "-3.2" would be drawn in the down colour.
            if (TextUtils.isEmpty(strShow) || strShow.equals("--")) {
                strShow = "0";
            }
            double fShow = Util.getSafeDouble(strShow);
            int color;
            if (fShow != 0.0) {
                color = fShow > 0.0 ? Color.RED : getResources().getColor(R.color.market_down_color);
            } else {
                color = Color.BLACK;
            }
            this.mDataColor.add(new Integer(color));
        }
        this.mCapitalAdapter.refreshData(this.mDataShow, this.mDataColor);
        String code = this.mCode;
        if (code != null && code.length() == 5) {
            this.mTradestockFuzzyquery.setStockCode(this.mCode);
        }
    }

    /**
     * Sets the stepper from the unit in row 0, field 6203. "手" gives a start of 100 and a step of
     * 1. "张" gives a start of 1000 and a step of 10. Any other unit, or an empty reply, leaves the
     * stepper unchanged.
     */
    private void handleUnit(DataHolder unitData) {
        String unit2 = Functions.nonNull(unitData.getString(0, "6203"));
        this.unit = unit2;
        if (!TextUtils.equals("张", unit2)) {
            TextUtils.equals("手", this.unit);
        }
        if (unitData.getRowCount() > 0) {
            if (TextUtils.equals("手", this.unit)) {
                this.mAdjustAmountView.setStartNum(100);
                this.mAdjustAmountView.setStepRange(1.0f);
            } else if (TextUtils.equals("张", this.unit)) {
                this.mAdjustAmountView.setStartNum(1000);
                this.mAdjustAmountView.setStepRange(10.0f);
            }
        }
    }

    /**
     * Parses the 2939 static record in wire order. Every field has to be read in sequence to stay
     * aligned, even though only the name, type, price digits and the int after the short are kept.
     * Marking isGetStaticData stops further static requests for this code.
     */
    private void handleStaticData(NioResponse.ResponseData staticData) {
        byte[] data = staticData.data;
        if (data != null && data.length > 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            parseResponse.readString();
            String sName = parseResponse.readString();
            this.stockType = parseResponse.readByte();
            this.priceDigits = parseResponse.readByte();
            parseResponse.readShort();
            this.price_zs = parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readByte();
            parseResponse.readInt();
            parseResponse.readByte();
            parseResponse.readShort();
            parseResponse.readInt();
            parseResponse.readString();
            parseResponse.readShort();
            parseResponse.readByte();
            parseResponse.close();
            this.mTradestockFuzzyquery.setStockName(sName);
            this.isGetStaticData = true;
        }
    }

    /**
     * Parses the 2940 dynamic record. The first byte is a type, and type 1 carries three extra
     * ints before the closing short. Only the latest price is kept, formatted with the priceDigits
     * from the last static record.
     */
    private void handleDynamicData(NioResponse.ResponseData dynamicData) {
        byte[] data = dynamicData.data;
        if (data != null && data.length > 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int type = parseResponse.readByte();
            int latestPrice = parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            parseResponse.readInt();
            if (type == 1) {
                parseResponse.readInt();
                parseResponse.readInt();
                parseResponse.readInt();
            }
            parseResponse.readShort();
            parseResponse.close();
            if (this.mCode != null) {
                this.price_zx = formatPrice(latestPrice, this.priceDigits);
            }
        }
    }

    /**
     * Dismisses the loading dialog. If an order was pending, it tells the user to check the order
     * list because submission is unconfirmed.
     */
    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        if (this.mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        this.mCurrAction = -1;
    }

    /**
     * Same order warning as a timeout, after the base class handles the network error.
     */
    @Override
    public void netException(IRequest errorRequest, Exception exception) {
        super.netException(errorRequest, exception);
        if (this.mCurrAction == 1) {
            prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        this.mCurrAction = -1;
    }

    /**
     * Posts the prompt to the UI thread, whichever thread reports the failure.
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompleteAppointReportFragment.this.promptTrade(message);
            }
        });
    }

    /**
     * Sends quote replies on by protocol type. Trade replies are matched by identity against the
     * latest request of each kind, so a reply to an older request of that kind matches nothing and
     * is ignored.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null) {
                if (data.protocolType == 2939) {
                    handleStaticData(data);
                } else if (data.protocolType == 2940) {
                    handleDynamicData(data);
                }
            }
        }
        if (response instanceof TradeNioResponse) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // Trade replies are decoded only when TradePack.existDB accepts the pack.
            if (TradePack.existDB(tradePack, getContext())) {
                DataHolder tradeData = DataHolder.getFrom(tradePack.getData());
                if (request == this.request_22200) {
                    handleHoldingStock(tradeData);
                } else if (request == this.request_11102) {
                    handleHqFromWt(tradeData);
                } else if (request == this.request_22208) {
                    handleEntrust(tradeData);
                } else if (request == this.request_unit) {
                    handleUnit(tradeData);
                } else if (request == this.request_22218) {
                    handleDealDay(tradeData);
                }
            }
        }
    }

    /**
     * After any order reply, the code box is cleared and holdings are reloaded. On success the
     * user sees the contract number from field 1042, otherwise the server's message.
     */
    private void handleEntrust(DataHolder tradeData) {
        this.mCurrAction = -1;
        clearAllData();
        sendHoldingStock();
        if (tradeData.isOK()) {
            promptTrade("委托请求提交成功。合同号为：" + tradeData.getString(0, "1042"));
        } else {
            promptTrade(tradeData.getMessage());
        }
    }

    /**
     * Converts each day in field 1877 from yyyyMMdd to yyyy-MM-dd. An empty reply keeps the
     * previous list. After a refill, reset selects the first day.
     */
    private void handleDealDay(DataHolder tradeData) {
        int count = tradeData.getRowCount();
        if (count > 0) {
            this.mDealDayList.clear();
            for (int i = 0; i < count; i++) {
                String str = tradeData.getString(i, "1877");
                this.mDealDayList.add(TimeUtils.getString(TimeUtils.string2Date(str, TimeUtils.getSafeDateFormat("yyyyMMdd")), TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 86400000));
            }
            reset();
        }
    }

    /**
     * Puts the deal mode back to DEAL_MODE_MAP's first key and locks the minimum total amount
     * field. Choosing a mode in the dialog unlocks that field for any mode except 单一主体中标.
     */
    private void reset() {
        this.mTvDealMode.setText(NewBondConstant.DEAL_MODE_MAP.keySet().iterator().next());
        this.mEdtLimitAmount.setEnabled(false);
        if (!this.mDealDayList.isEmpty()) {
            this.mTvDealDay.setText(this.mDealDayList.get(0));
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast. The entered code must be non-empty
     * and mCode must have 6 characters. An account and a quantity are required. When the minimum
     * total is enabled it must satisfy 0 < value ≤ quantity. An empty lower price skips the range
     * check. Otherwise an empty upper price counts as 0, so a lower price of 100.5 with no upper
     * price fails.
     */
    private boolean checkInput() {
        String str;
        if (TextUtils.isEmpty(this.mTradestockFuzzyquery.getmEtCode().getText().toString())) {
            ToastUtils.showShort("证券代码必须填写");
            return false;
        } else if (this.mCode.length() != 6) {
            ToastUtils.showShort("证券代码须为完整 6 位。");
            return false;
        } else if (TextUtils.isEmpty(this.account)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。");
            return false;
        } else if (this.mAdjustAmountView.getText().length() == 0) {
            ToastUtils.showShort("委托数量必须填写");
            return false;
        } else {
            if (this.mEdtLimitAmount.isEnabled()) {
                if (TextUtils.isEmpty(this.mEdtLimitAmount.getText().toString())) {
                    ToastUtils.showShort("最低成交总量需要大于0，且小于等于委托数量");
                    return false;
                }
                BigDecimal low = new BigDecimal(this.mEdtLimitAmount.getText().toString());
                BigDecimal summary = new BigDecimal(this.mAdjustAmountView.getText());
                BigDecimal zero = new BigDecimal("0");
                if (low.compareTo(zero) <= 0 || low.compareTo(summary) > 0) {
                    ToastUtils.showShort("最低成交总量需要大于0，且小于等于委托数量");
                    return false;
                }
            }
            if (TextUtils.isEmpty(this.mEdtPriceDown.getText().toString())) {
                return true;
            }
            BigDecimal priceDown = new BigDecimal(this.mEdtPriceDown.getText().toString());
            if (TextUtils.isEmpty(this.mEdtPriceUp.getText().toString())) {
                str = "0";
            } else {
                str = this.mEdtPriceUp.getText().toString();
            }
            BigDecimal priceUp = new BigDecimal(str);
            if (priceDown.compareTo(priceUp) <= 0) {
                return true;
            }
            ToastUtils.showShort("上限价格需要大于等于下限价格");
            return false;
        }
    }

    /**
     * The submit button validates the input and then asks for confirmation. The two rows open
     * bottom pickers for deal mode and deal day.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.operate_btn) {
            if (checkInput()) {
                isConfirm();
            }
        } else if (view.getId() == R.id.ll_deal_mode) {
            BottomSelectDialog.newInstance(new ArrayList<>(NewBondConstant.DEAL_MODE_MAP.keySet())).setOnSelectListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(String selected) {
                    CompleteAppointReportFragment.this.mTvDealMode.setText(selected);
                    CompleteAppointReportFragment.this.mEdtLimitAmount.setEnabled(!TextUtils.equals(selected, "单一主体中标"));
                }
            }).show(getChildFragmentManager(), "dealmode");
        } else if (view.getId() == R.id.ll_deal_day) {
            BottomSelectDialog.newInstance(this.mDealDayList).setOnSelectListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(String selected) {
                    CompleteAppointReportFragment.this.mTvDealDay.setText(selected);
                }
            }).show(getChildFragmentManager(), "dealday");
        }
    }

    /**
     * Shows a read-only summary of the order. Only the confirm button calls sendEntrust. The price
     * range is shown as "lower - upper" when either side is filled, otherwise as "--".
     */
    private void isConfirm() {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("股东账号:", (String) this.mAccountSpinner.getDataList().get(this.mAccountSpinner.getSelectedItemPosition()));
        dialogModel.add("证券代码:", this.mTradestockFuzzyquery.getmEtCode().getText().toString());
        dialogModel.add("证券名称:", this.mTradestockFuzzyquery.getStockName());
        dialogModel.add("竞买成交方式:", this.mTvDealMode.getText().toString());
        dialogModel.add("竞买日:", this.mTvDealDay.getText().toString());
        dialogModel.add("委托数量:", this.mAdjustAmountView.getText());
        dialogModel.add("是否匿名:", getIsAnonymous() == 1 ? "匿名" : "不匿名");
        dialogModel.add("最低成交总量:", TextUtils.isEmpty(this.mEdtLimitAmount.getText().toString()) ? "--" : this.mEdtLimitAmount.getText().toString());
        String priceRange = String.format("%s - %s", this.mEdtPriceDown.getText().toString(), this.mEdtPriceUp.getText().toString());
        dialogModel.add("价格区间:", (!TextUtils.isEmpty(this.mEdtPriceDown.getText().toString()) || !TextUtils.isEmpty(this.mEdtPriceUp.getText().toString())) ? priceRange : "--");
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("预约申报确认");
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CompleteAppointReportFragment.this.sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    private void showUnsupportedDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(getResources().getString(R.string.newbond_disable_other_trade_type_tip));
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CompleteAppointReportFragment.this.mTradestockFuzzyquery.setStockCode("");
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * Multiplies price by quantity and rounds to 2 decimals with rounding mode 4, HALF_UP. For
     * example, 100.125 × 10 gives 1001.25. Non-numeric input throws NumberFormatException.
     */
    private BigDecimal calculateRmb(String price2, String num) {
        return new BigDecimal(price2).multiply(new BigDecimal(num)).setScale(2, 4);
    }
}
