/*
 * Runs a bond order screen on which the user picks a code, a shareholder account, a buy or sell
 * direction, a price, an amount and counterparty details, then confirms and submits the order.
 * Choosing a code calls sendQueryPrice. Its reply in handleHqFromWt selects the matching account,
 * may fill a default price, and starts quote requests whose static (2939) and dynamic (2940)
 * replies fill the name, decimals and latest price. A background PriceheartThread shares counters
 * with the UI code to resend the available-amount query and refresh quotes. handleResponse routes
 * each trade reply by comparing the request object with the stored request fields, and a holdings
 * list loaded in parallel lets the user pick a code by tapping a row.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.consultdeal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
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
import com.android.dazhihui.ui.delegate.screen.newbond.DealObjectBean;
import com.android.dazhihui.ui.delegate.screen.newbond.MatchAddDealObjectDialog;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondConstant;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.screen.newbond.SelectDealObjectDialog;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the listener for the code query view, for its own clicks and for the counterparty
 * selection dialog, so those widgets call back into the methods below.
 */
public class ConsultDealReportFragment extends DelegateBaseFragment
        implements TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, View.OnClickListener, SelectDealObjectDialog.OnListener {

    private TradeStockFuzzyQueryView mTradestockFuzzyquery;
    private AccountSelectView mAccountSpinner;
    private TextView mTvStockName;

    private RadioGroup mRgEntrustDirection;
    private RadioButton mRbBuy;
    private RadioButton mRbSell;

    private View mAnchorView;

    private AmountAdjustView mAdjustPriceView;
    private AmountAdjustView mAdjustAmountView;
    private TextView mTvOperableAmount;
    private TextView mTvAmountMoney;
    private Group mGroupOperableAmount;
    private Group mGroupDealMan;
    private Group mGroupAgreementNumber;
    private Group mGroupSideMainPart;
    private Group mGroupSpinnerSelectType;
    private EditText mEdtSideBusiness;
    private EditText mEdtSideMan;
    private ImageView mIvSelectBusiness;
    private EditText mEdtSideMainPart;
    private DropDownEditTextView mSpinnerSelectType;
    private Group mGroupSideNum;
    private EditText mEdtSideNum;
    private EditText agreementNumber;

    private Button mOperateBtn;

    private RecyclerView rvCapital;
    private CapitalAdapter capitalAdapter;
    private ImageView mImgNothing;
    private TextView mTvHeadFourth;

    private KeyboardQuantityUtil mKeyboard;

    /**
     * Created and started once in initData, and stopped through isStopPriceTask in onDestroy,
     * after which the field is set to null.
     */
    private PriceheartThread mPriceheartThread;

    /**
     * Records whether an order submission is outstanding, so that handleTimeout and netException
     * can tell the user to check whether the order went through; handleEntrust, handleTimeout and
     * netException reset it.
     */
    private int mCurrAction = ACTION_NONE;
    private static final int ACTION_NONE = -1;

    private static final int ACTION_ENTRUST = 1;

    private ArrayList<String> mSpinnerSelectTypeData;

    /**
     * Read from the "trade_type" argument in onCreate. Value 1 switches to agreement-number mode:
     * the agreement group shows, the main-part fields are hidden, and sendEntrust sends those
     * fields empty.
     */
    private int tradeType = 0;

    /**
     * Holds the last default-price source, written by handleHqFromWt and handleDynamicData;
     * several methods declare a local of the same name that hides this field.
     */
    private String price = "";

    public NioRequest nioRequest;
    private String avaiCount;//可用数量
    public String mCode;// 股票代码

    private String unit; // 单位
    private int priceDecimals;// 小数点
    private int stockType;
    private String account; // 股东代码
    private String account_type; //账户类型

    private String mMarketCode; // 持仓股票市场类型


    /**
     * Set in initData from a build flag. When true, the default price comes from the dynamic quote
     * instead of the 11102 reply, and selecting a holding row skips holdClick.
     */
    private boolean isMarketOnlyMarketServer = false;

    /**
     * Stays true until a default price has been filled for the current code. clearDataWithoutCode
     * sets it back to true, and while it is true each price edit queries the available amount
     * directly.
     */
    private boolean isFirst = true;
    /**
     * Loop condition of PriceheartThread. It starts as true so that initData creates and starts
     * the thread only once.
     */
    private boolean isStopPriceTask = true;
    /**
     * Becomes true after the static quote reply is parsed; until then sendHqFromHq asks for static
     * and dynamic data together.
     */
    private boolean isGetStaticData = false;
    /**
     * Multiplies price by amount exactly and rounds half up to cents, e.g. "100.1235" × "10" =
     * 1001.235 → 1001.24. new BigDecimal throws on text it cannot parse, which is why the
     * listeners skip empty text and a lone "." in the price.
     */
    private BigDecimal calculateRmb(String price, String sum) {
        BigDecimal b1 = new BigDecimal(price);
        BigDecimal b2 = new BigDecimal(sum);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. Fields in
     * hidden groups are not required, so the required set depends on tradeType and on the chosen
     * counterparty type.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mCode) || mCode.length() != 6) {
            ToastUtils.showShort("股票代码须为完整 6 位。");
            return false;
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。");
            return false;
        }  else if (mAdjustPriceView.getText().length() == 0 || mAdjustPriceView.getText().equals(".")) {
            ToastUtils.showShort("请输入委托价格");
            return false;
        } else if (mAdjustAmountView.getText().length() == 0) {
            ToastUtils.showShort("请输入委托数量");
            return false;
        } else if (TextUtils.isEmpty(mEdtSideBusiness.getText().toString())) { //对方交易商
            ToastUtils.showShort("请输入对方交易商");
            return false;
        } else if (TextUtils.isEmpty(mEdtSideMan.getText().toString())) { //对方交易员
            ToastUtils.showShort("请输入对方交易员");
            return false;
        }  else if (mGroupSideMainPart.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdtSideMainPart.getText().toString())) { //对方交易主体
            ToastUtils.showShort("请输入对方交易主体");
            return false;
        } else if (mGroupSpinnerSelectType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mSpinnerSelectType.getEditText().getText())) { //对方交易主体类型
            ToastUtils.showShort("请选择对方交易主体类型");
            return false;
        } else if (mGroupSideNum.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdtSideNum.getText().toString())) { //成交约定号
            ToastUtils.showShort("请输入成交约定号");
            return false;
        } else if (tradeType == 1 && TextUtils.isEmpty(agreementNumber.getText().toString())) { //约定号
            ToastUtils.showShort("请输入约定号");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_deal_report, container, false);
        mTradestockFuzzyquery = (TradeStockFuzzyQueryView) view.findViewById(R.id.tradestock_fuzzyquery);
        mAccountSpinner = (AccountSelectView) view.findViewById(R.id.account_spinner1);
        mTvStockName = view.findViewById(R.id.tv_stock_name);
        mRgEntrustDirection = view.findViewById(R.id.rg_entrust_direction);
        mRbBuy = view.findViewById(R.id.rb_buy);
        mRbSell = view.findViewById(R.id.rb_sell);
        mAnchorView = view.findViewById(R.id.anchor_view);
        mAdjustPriceView = view.findViewById(R.id.adjust_price_view);
        mAdjustAmountView = view.findViewById(R.id.adjust_amount_view);
        mTvOperableAmount = view.findViewById(R.id.tv_operable_amount);
        mTvAmountMoney = view.findViewById(R.id.tv_amount_money);
        mGroupOperableAmount = view.findViewById(R.id.group_operable_amount);
        mGroupDealMan = view.findViewById(R.id.group_deal_man);
        mGroupSideNum = view.findViewById(R.id.group_side_num);
        mGroupAgreementNumber = view.findViewById(R.id.group_agreement_number);
        mGroupSideMainPart = view.findViewById(R.id.group_side_main_part);
        mGroupSpinnerSelectType = view.findViewById(R.id.group_spinner_select_type);

        // Agreement-number mode swaps the counterparty main-part and main-part-type inputs for the
        // agreement-number input.
        if (tradeType == 1) {
            mGroupAgreementNumber.setVisibility(View.VISIBLE);
            mGroupSideMainPart.setVisibility(View.GONE);
            mGroupSpinnerSelectType.setVisibility(View.GONE);
        }

        mEdtSideBusiness = view.findViewById(R.id.edt_side_business);
        mEdtSideMan = view.findViewById(R.id.edt_side_man);
        mIvSelectBusiness = view.findViewById(R.id.iv_select_business);
        mEdtSideMainPart = view.findViewById(R.id.edt_side_main_part);
        mSpinnerSelectType = view.findViewById(R.id.spinner_select_type);
        mEdtSideNum = view.findViewById(R.id.edt_side_num);
        agreementNumber = view.findViewById(R.id.agreement_number);
        mOperateBtn = view.findViewById(R.id.operate_btn);
        rvCapital = view.findViewById(R.id.rv_holding);
        mImgNothing = view.findViewById(R.id.img_nothing);
        mTvHeadFourth = view.findViewById(R.id.tv_4);
        // Under this build flag the fourth column header of the holdings list gets a different
        // caption.
        if (TradeFlagHelper.isBohai8635()) {
            mTvHeadFourth.setText("盈亏成本价/现价");
        }
        initView();
        registerListener();
        initData();
        return view;
    }

    /**
     * Sets up the input widgets and the account list; it runs before registerListener, so setting
     * initial values here does not fire the text listeners registered there.
     */
    private void initView() {
        mTvAmountMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180));
        mTradestockFuzzyquery.getmEtCode().setHint("请输入债券代码");
        mTradestockFuzzyquery.setEtFrame(R.drawable.shape_empty);
        mTradestockFuzzyquery.setTradeStockFuzzyQueryListener(this);
        mTradestockFuzzyquery.setAnchorView(mAnchorView);

        mSpinnerSelectType.setEditable(false);
        mSpinnerSelectType.setBackgroundResource(R.drawable.shape_empty);
        // The choices are the keys of MAIN_PART_TYPE_MAP; sendEntrust maps the chosen key back
        // through the same map to get the value it sends.
        mSpinnerSelectTypeData = new ArrayList<>(NewBondConstant.MAIN_PART_TYPE_MAP.keySet());
        mSpinnerSelectType.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String currentText, int position) {
                // The two broker types need a deal agreement number, so the side-number group
                // appears, except in agreement-number mode, which has its own field. Any other
                // type hides it.
                if (TextUtils.equals("机构经纪", currentText) || TextUtils.equals("个人经纪", currentText)) {
                    if (tradeType != 1) {
                        mGroupSideNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    mGroupSideNum.setVisibility(View.GONE);
                }
            }
        });
        // Loading the list selects item 0, so clearMainType immediately blanks the text and shows
        // a hint. The user must then pick a type, which checkInput enforces while the group is
        // visible.
        mSpinnerSelectType.setDropDownListData(mSpinnerSelectTypeData, 0, true);
        clearMainType();

        // The price accepts up to four decimals, matching the "0.0000" format used for default
        // prices.
        mAdjustPriceView.setDecimalNum(4);
        mAdjustPriceView.setExactMode(false);
        mAdjustPriceView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustPriceView.getEdAmount().setHint("请输入委托价格");
        mAdjustPriceView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustPriceView.setEtFrame(R.drawable.shape_empty);
        // The amount starts at 10 with a step of 1; handleUnit may change this to a start of 1 and
        // a step of 0.1 when the unit is "手".
        mAdjustAmountView.setStepRange(1f);
        mAdjustAmountView.setStartNum(10);
        mAdjustAmountView.setExactMode(false);
        mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustAmountView.setEtFrame(R.drawable.shape_empty);

        // Each entry is "type label + account number", built in STOCK_ACCOUNTS order, so a spinner
        // position is also a row index there. If STOCK_ACCOUNTS is null the list stays empty.
        ArrayList<String> data = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                data.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mAccountSpinner.setVisibility(View.VISIBLE);
        mAccountSpinner.setDropDownListData(data, 0, true);
        mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String object, int position) {
                // A null item carries no selection, so account and account_type keep their
                // previous values.
                if (object == null) {
                    return;
                }
                // Column 0 of the account row is the account type and column 1 the account number;
                // both are sent with the count, unit and order requests.
                account_type = TradeHelper.STOCK_ACCOUNTS[position][0];
                account = TradeHelper
                        .STOCK_ACCOUNTS[position][1];
            }
        });
    }

    private void initData() {
        // Only this flag value enables the mode in which the default price comes from the quote
        // server.
        if (DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }
        // Guarded so that a second call does not start a second polling thread while one is
        // running.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }
        // When the dictionary has an entry, element 0 replaces the display field ids and element 1
        // the matching headers. Otherwise the defaults declared further down stay.
        List lists = JsonAWalkingDictionary.getInstance().getJsonDictionary("22201");
        if (lists != null) {
            this.fields = (String[]) lists.get(0);
            this.headers = (String[]) lists.get(1);
        }

        // Three parallel lists: mData keeps the FIELDS values of each row, mDataShow the display
        // values, and mDataColor one text color per display row.
        mDataColor = new Vector<>();
        mDataShow = new Vector<>();
        mData = new Vector<>();

        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        capitalAdapter.setOnItemClickListener((parent, view, pos, id) -> {
            // Column 0 of mData holds field 1036. Rows whose value is not six characters long are
            // ignored, so such a tap does not clear the form.
            String code = mData.get(pos)[0];
            if (code == null || code.length() != 6)
                return;
            clearDataWithoutCode();
            // Column 3 holds field 1021; its integer value is mapped to a market code, which
            // sendHqFromHq later puts in front of the code.
            mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(pos)[3])); // 获取市场代码

            if (!isMarketOnlyMarketServer) {
                mTradestockFuzzyquery.holdClick();
            }
            mTradestockFuzzyquery.setStockCode(code);
            mTradestockFuzzyquery.setHoldingStockName(Functions.nonNull(mDataShow.get(pos)[0]));
            mTradestockFuzzyquery.setEtSelection(code.length());
        });
    }


    /**
     * Wires the direction switch, the action button and the price and amount text watchers.
     */
    private void registerListener() {
        mIvSelectBusiness.setOnClickListener(this);
        mRgEntrustDirection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // The available amount depends on the direction, so the old value is cleared and
                // queried again before the button is restyled.
                avaiCount = "";
                sendCount();
                if (id == R.id.rb_buy) {
                    mOperateBtn.setBackgroundResource(R.drawable.wt_button_buy);
                    mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                    mOperateBtn.setText("买入申报");
                } else if (id == R.id.rb_sell) {
                    mOperateBtn.setBackgroundResource(R.drawable.wt_button_sell);
                    mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
                    mOperateBtn.setText("卖出申报");
                }

            }
        });
        mOperateBtn.setOnClickListener(this);
        mAdjustPriceView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The total is shown only when both price and amount are present and the price is
                // not a lone ".".
                if (editable.length() != 0 && !editable.toString().equals(".") &&
                        mAdjustAmountView.getEdAmount().length() != 0) {
                    String sum = calculateRmb(editable.toString(), mAdjustAmountView.getText()).toString();
                    mTvAmountMoney.setVisibility(View.VISIBLE);
                    mTvAmountMoney.setText("¥" + sum);
                } else {
                    mTvAmountMoney.setVisibility(View.INVISIBLE);
                }
                // 首次查询可用数量
                if (isFirst && editable.length() > 0 && Functions.nonNull(mTradestockFuzzyquery.getStockName()).length() > 0) {
                    sendCount();
                } else if (getBusinessType() == 0 && editable.length() > 0 && Functions.nonNull(mTradestockFuzzyquery.getStockName()).length() > 0) {
                    mPriceheartThread.numcount = 0;
                    mPriceheartThread.numgo = true;
                }
            }
        });
        // Keeps the total in step with amount edits, using the same rules as the price watcher.
        mAdjustAmountView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0 && mAdjustPriceView.getEdAmount().length() != 0 &&
                        !mAdjustPriceView.getText().equals(".")) {
                    String sum = calculateRmb(mAdjustPriceView.getText(), editable.toString()).toString();
                    mTvAmountMoney.setVisibility(View.VISIBLE);
                    mTvAmountMoney.setText("¥" + sum);
                } else {
                    mTvAmountMoney.setVisibility(View.INVISIBLE);
                }
                // A non-empty amount is reported to the security policy manager when the build
                // supports it.
                if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(editable.toString())) {
                    SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }
        });

    }

    /**
     * Polls every 500 ms. numgo with numcount drives the delayed available-amount query, and hqgo
     * with hqCount the quote refresh at 10 ticks, about every five seconds. The UI thread writes
     * these public fields and the loop reads them.
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            // 启动子线程开始执行查询任务
            while (!isStopPriceTask) {
                // The test is for equality, and the counter keeps growing, so the query fires once
                // per reset. sendCount also clears numgo.
                if (numgo && numcount == 4) {
                    sendCount();
                }
                // sendHqFromHq sets hqCount back to 0, so while hqgo is true the refresh repeats
                // every 10 ticks.
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                // An interruption is swallowed and the loop goes on; only isStopPriceTask ends the
                // thread.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Both counters advance after the sleep, so a counter reset to 0 needs four or ten
                // more ticks to reach its trigger.
                numcount++;
                hqCount++;
            }

        }
    }

    /**
     * Clears only the code text; handleEntrust calls it after each order reply.
     */
    public void clearAllData() {
        mTradestockFuzzyquery.clearEtCode();
    }

    /**
     * Resets all per-code state so a new code starts fresh. isFirst makes the next quote fill a
     * default price, isGetStaticData makes the next quote request ask for static data again, and
     * hqgo stops the quote polling until handleHqFromWt turns it back on.
     */
    private void clearDataWithoutCode() {
        mCode = "";
        mMarketCode = null;
        mAdjustPriceView.setText("");
        mAdjustAmountView.setText("");
        mEdtSideBusiness.setText("");
        mEdtSideMainPart.setText("");
        mEdtSideNum.setText("");
        mEdtSideMan.setText("");
        agreementNumber.setText("");
        clearMainType();
        isGetStaticData = false;
        price_zx = null;
        priceDecimals = 0;
        price_zs = 0;
        clearBusiness();
        unit = "";
        avaiCount = "";
        isFirst = true;
        mPriceheartThread.hqgo = false;
        // Undoes the account label swap made in handleStaticData for agreement-number mode under
        // the same build conditions.
        if (DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService() && tradeType == 1) {
            mAccountSpinner.replaceDataListContent("京A", "股转A");
        }
    }

    /**
     * Puts the spinner back on item 0 but blanks its text, so checkInput sees no type chosen until
     * the user picks one.
     */
    private void clearMainType() {
        mSpinnerSelectType.setCurrentItem(0, true);
        mSpinnerSelectType.clearCurrentText();
        mSpinnerSelectType.getEditText().setHint("选择对方交易主体类型");
        mSpinnerSelectType.getEditText().setHintTextColor(ColorUtils.getColor(R.color.edit_hint1));
    }

    /** 清除可用数量内容 */
    private void clearBusiness() {
        // Shows a placeholder for the current direction until a count reply arrives.
        if (getBusinessType() == 0) {
            mTvOperableAmount.setText("可买:--");
        } else {
            mTvOperableAmount.setText("可卖:--");
        }
    }

    // 重置委托方向为买入
    public void resetBusinessType() {
        mRgEntrustDirection.check(R.id.rb_buy);
    }

    /**
     * Returns 0 for buy and 1 for sell, and falls back to 0 when neither button is checked.
     */
    private int getBusinessType() {
        if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_buy) {
            return 0;
        } else if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_sell) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean needClean) {// 委托报价查询子项选中
        if (needClean) {
            clearDataWithoutCode();
        }
        mCode = Functions.getRealCode(info.getCode());

        if (info.getCode().length() > 2) {
            mMarketCode = info.getCode().substring(0, 2);
        }
        sendQueryPrice();
    }

    @Override
    public void onTradeStockFuzzyWriteUnDown() {// 委托报价查询手动输入undown
        clearDataWithoutCode();

        ApproriatenessManager.getInstance().clearData();
    }

    private String price_zx;
    private int price_zs;

    @Override
    public void onTradeStockFuzzyWriteDown(String code) {// 委托报价查询手动输入down
        mCode = code;
        sendQueryPrice();// 发请求
    }

    /**
     * Default captions of the holdings columns, matched by position with fields.
     */
    private String[] headers = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};// 头标集合
    /**
     * Default display field ids, one per header. The percent field 1320 gets a "%" suffix, and the
     * positions of 1065 and 1064 drive the sort and the colors.
     */
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062",
            "1181"};// 头标字段集合
    /**
     * Each send replaces the stored request, and handleResponse matches replies by object
     * identity, so a late reply to an older request of the same kind is ignored.
     */
    private TradeNioRequest request_22200, request_unit, request_count, request_22168;
    /**
     * Values kept per row in mData: onItemClick reads index 0 and 3, and the sort uses index 1.
     */
    private String[] FIELDS = {"1036", "1065", "1019", "1021"};// 请求的字段

    private void handleHoldingStock(DataHolder dataHolder) {
        // A failed holdings query only shows the server message and leaves the current list as it
        // is.
        if (!dataHolder.isOK()) {
            promptTrade(dataHolder.getMessage());
            return;
        }
        int num = dataHolder.getRowCount();
        // With no rows, the lists are emptied and the empty-state image is shown.
        if (num == 0) {
            mData.clear();
            mDataShow.clear();
            mDataColor.clear();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            mImgNothing.setVisibility(View.VISIBLE);
            // After an empty result, a five-character code is written back into the query view.
            if (mCode != null && mCode.length() == 5) {
                mTradestockFuzzyquery.setStockCode(mCode);
            }
            return;
        }
        mData.clear();
        mDataShow.clear();
        mDataColor.clear();
        mImgNothing.setVisibility(View.GONE);

        for (int i = 0; i < num; i++) {
            String[] temp = new String[fields.length];
            String[] temp1 = new String[FIELDS.length];
            for (int j = 0; j < fields.length; j++) {
                if (fields[j].equals("1320")) {
                    // A null value becomes "" so the adapter never gets null; for 1320 a non-null
                    // value gets "%", e.g. "3.2" → "3.2%".
                    temp[j] = dataHolder.getString(i, fields[j]) == null ? ""
                            : dataHolder.getString(i, fields[j]) + "%";
                } else {
                    temp[j] = dataHolder.getString(i, fields[j]) == null ? "" : dataHolder
                            .getString(i, fields[j]);
                }

            }
            for (int j = 0; j < FIELDS.length; j++) {
                temp1[j] = dataHolder.getString(i, FIELDS[j]) == null ? "" : dataHolder
                        .getString(i, FIELDS[j]);
            }
            mData.add(temp1);
            mDataShow.add(temp);
        }

        // 排序
        int index1 = 1;
        for (int i = 0; i < fields.length; i++) {
            if ("1065".equals(fields[i])) {
                index1 = i;
                break;
            }
        }
        // Both lists are sorted in descending order by the numeric value of field 1065. When the
        // display fields contain 1065, both sorts use the same key values and the lists start in
        // the same order, so a row index in mDataShow still points at the matching mData row.
        Collections.sort(mData, new Comparator<String[]>() {
            @Override
            public int compare(String[] s1, String[] s2) {
                // Short or null rows sort before all others.
                if (s1 == null || s1.length < 2) {
                    return -1;
                }
                if (s2 == null || s2.length < 2) {
                    return 1;
                }
                return Double.compare(Util.getSafeDouble(s2[1]), Util.getSafeDouble(s1[1]));
            }
        });
        final int idx = index1;
        Collections.sort(mDataShow, new Comparator<String[]>() {
            @Override
            public int compare(String[] s1, String[] s2) {
                if (s1 == null || s1.length < 2) {
                    return -1;
                }
                if (s2 == null || s2.length < 2) {
                    return 1;
                }
                return Double.compare(Util.getSafeDouble(s2[idx]), Util.getSafeDouble(s1[idx]));
            }
        });
        // Picks the column of field 1064, falling back to 2, to color each row by sign: above 0
        // red, below 0 the market-down color, and 0, empty or "--" black; e.g. "-12.5" is colored
        // down.
        int index = 2;
        for (int i = 0; i < fields.length; i++) {
            if ("1064".equals(fields[i])) {
                index = i;
                break;
            }
        }
        for (int i = 0; i < mDataShow.size(); i++) {
            String price = mDataShow.get(i)[index];

            if (TextUtils.isEmpty(price) || price.equals("--")) {
                price = "0";
            }
            double yMoney = Util.getSafeDouble(price);
            int color = Color.BLACK;
            if (yMoney == 0) {
                color = Color.BLACK;
            } else if (yMoney > 0) {
                color = Color.RED;
            } else {
                color = getResources().getColor(R.color.market_down_color);
            }
            mDataColor.add(new Integer(color));
        }
        capitalAdapter.refreshData(mDataShow, mDataColor);


        // As in the empty case, a five-character code is written back into the query view.
        if (mCode != null && mCode.length() == 5) {
            mTradestockFuzzyquery.setStockCode(mCode);
        }
    }

    /**
     * Stored so handleResponse can send its reply to handleHqFromWt.
     */
    private TradeNioRequest request_11102 = null;

    /**
     * Needs a non-empty code; a null market code is sent as "".
     */
    private void sendQueryPrice() {
        if (mCode==null||mCode.equals("")){
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", Functions.nonNull(mMarketCode)).setString("1036", mCode);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        registRequestListener(request_11102 = new TradeNioRequest(tradePacks));
        sendRequest(request_11102, false);
    }

    private void handleHqFromWt(DataHolder dataHolder) {
        // A failed lookup blanks the code's name.
        if (!dataHolder.isOK()) {
            mTradestockFuzzyquery.setStockName("");
            return;
        }
        if (dataHolder.getRowCount() == 0) {
            return;
        }
        // An empty field 1036 in row 0 means there is nothing to apply.
        String jys = dataHolder.getString(0, "1036");
        if (jys.equals("")) {

            return;
        }
        // Selects the account row whose type matches field 1021, preferring one whose column 2 is
        // "1". The first loop selects each match in turn and stops at a row flagged "1"; if none
        // is flagged, the second loop goes back to the first match. For example, with two matches
        // and none flagged, it ends on the first match.
        account_type = dataHolder.getString(0, "1021");
        int count = TradeHelper.STOCK_ACCOUNTS.length;
        boolean containsMainAccount = false;// 是否包含主账户
        for (int i = 0; i < count; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                String strip = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (strip != null && strip.equals("1")) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    containsMainAccount = true;
                    break;
                }
                mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
            }
        }

        if (!containsMainAccount) {
            for (int i = 0; i < count; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                }
            }
        }
        String name = dataHolder.getString(0, "1037");
        // The reply's name is only used when the query view has none yet.
        if (name != null && TextUtils.isEmpty(mTradestockFuzzyquery.getStockName())) {
            mTradestockFuzzyquery.setStockName(name);
        }
        if (!isMarketOnlyMarketServer) {
            // A default price is filled once per code and only into an empty field. When isFirst
            // is already false the method returns here, so quote polling is not restarted.
            if (isFirst) {
                if (mAdjustPriceView.getText().length() == 0) {
                    String price = TradeHelper.trimPrice(dataHolder.getString(0, "1181"), 4);
                    String lastClosePrice = TradeHelper.trimPrice(dataHolder.getString(0, "1178"), 4);
                    lastClosePrice = TradeHelper.trimnull(lastClosePrice);
                    price = TradeHelper.trimnull(price);
                    this.price = price;

                    String availAmount = TradeHelper.trimPrice(dataHolder.getString(0, "1156"), 4);
                    String raisePrice = TradeHelper.trimPrice(dataHolder.getString(0, "1167"), 4);
                    // Combines the latest and previous-close prices into the default and shows it
                    // with four decimals.
                    String value = TradeHelper.getDefaultPrice3(price, lastClosePrice);
                    mAdjustPriceView.setText(BaseFuction.getFormatString(value, "0.0000"));
                    isFirst = false;
                }
            } else {
                return;
            }
        }
        // Requests a quote now and arms the worker to refresh it every 10 ticks.
        sendHqFromHq(false);
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
    }

    private Vector<String[]> mData, mDataShow;
    private Vector<Integer> mDataColor;

    /**
     * Either way the outcome is shown, the code is cleared and the holdings are reloaded. On
     * success the number in field 1042 of row 0 is shown as the contract number.
     */
    private void handleEntrust(DataHolder dataHolder) {
        mCurrAction = ACTION_NONE;
        clearAllData();
        sendHoldingStock();
        if (dataHolder.isOK()) {
            String order_number = dataHolder.getString(0, "1042");
            promptTrade("委托请求提交成功。合同号为：" + order_number);
        } else {
            promptTrade(dataHolder.getMessage());
        }
    }

    private void sendEntrust() {
        // No account means no order; checkInput already reports this case with a toast.
        if (account == null) {
            return;
        }
        mCurrAction = ACTION_ENTRUST;
        // The code is read from the query view's text, not from mCode.
        String mCode = mTradestockFuzzyquery.getmEtCode().getText().toString();
        String price = mAdjustPriceView.getText();
        String count = mAdjustAmountView.getText();
        DataHolder dataHolder = NewBondUtils.getDataHolder("22168")
                .setInt("1026", getBusinessType() == 0 ? 0 : 1).setString("1021", account_type).setString("1019", account)
                .setString("1036", mCode).setString("1041", price).setString("1040", count);
        dataHolder.setString("6747", mEdtSideBusiness.getText().toString());
        dataHolder.setString("1389", mEdtSideMan.getText().toString());
        // Agreement-number mode sends empty main-part fields and the agreement number. Otherwise
        // the main-part code and the map value of the chosen type are sent, plus the side number
        // when its group is shown.
        if (tradeType == 1) {
            dataHolder.setString("6748", "");
            dataHolder.setString("6749", "");
            dataHolder.setString("2580", agreementNumber.getText().toString());
        } else {
            dataHolder.setString("6748", mEdtSideMainPart.getText().toString());
            dataHolder.setString("6749", NewBondConstant.MAIN_PART_TYPE_MAP.get(mSpinnerSelectType.getCurrentItem()));
            if (mGroupSideNum.getVisibility() == View.VISIBLE) {
                dataHolder.setString("2580", mEdtSideNum.getText().toString());
            }
        }
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        registRequestListener(request_22168 = new TradeNioRequest(tradePacks));
        sendRequest(request_22168, true);
    }

    /**
     * All filter fields are sent empty; handleHoldingStock gets the reply.
     */
    private void sendHoldingStock() {
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22200))
                .setString("1019", "").setString("1036", "").setString("1972", "")
                .setString("1206", "").setString("1277", "");
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        registRequestListener(request_22200 = new TradeNioRequest(tradePacks));
        sendRequest(request_22200, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Quote replies arrive as NioResponse and are routed by protocol type, 2939 for static and
        // 2940 for dynamic data. Trade replies arrive as TradeNioResponse and are routed by
        // request identity.
        super.handleResponse(request, response);
        if (response instanceof NioResponse ) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null&&((data.protocolType == 2939)||(data.protocolType== 2940))) {
                if (data.protocolType == 2939) {   //静态数据
                    handleStaticData(data);
                } else if (data.protocolType == 2940) {
                    handleDynamicData(data);
                }
            }
        }
        if (response instanceof TradeNioResponse) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // A trade pack that fails existDB is dropped before any handler runs.
            if (!TradePack.existDB(tradePack, getContext())) {
                return;
            }
            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (request == request_22200) {
                handleHoldingStock(dataHolder);
            } else if (request == request_11102) {
                handleHqFromWt(dataHolder);
            } else if (request == request_count) {// 可用数量
                // A count reply also sends the unit query. That reply arrives later and handleUnit
                // rewrites the label with the avaiCount that handleCount sets below, adding the
                // unit.
                sendAvailNumberQuantity();
                handleCount(dataHolder);
            } else if (request == request_22168) {
                handleEntrust(dataHolder);
            } else if (request == request_unit) {
                handleUnit(dataHolder);
            }
        } 

    }

    private void handleStaticData(NioResponse.ResponseData baseResponseData) {
        // Every read moves the parser on, so the sequence must follow the reply layout exactly,
        // even for values that are thrown away. The name, stockType, priceDecimals and price_zs
        // are kept; handleDynamicData uses price_zs as the previous close.
        byte[] bytes = baseResponseData.data;
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        String stockCode = response.readString();
        String stockName = response.readString();
        stockType = response.readByte();
        priceDecimals = response.readByte();
        response.readShort();
        price_zs = response.readInt();

        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readByte();
        response.readInt();
        response.readByte();
        response.readShort();
        response.readInt();
        response.readString();
        response.readShort();
        response.readByte();

        //有北A的券商需替换股转A的数据
        if (tradeType == 1){
            if (stockCode.startsWith("JZ") && DzhConstCustom.isSupportBJStockExchange() && !TradeHelper.isResponseBjsTypeByService()){
                mAccountSpinner.replaceDataListContent("股转A", "京A");
            }
        }
        response.close();
        // Only here, after parsing, is the static data marked as received, so a failed parse makes
        // the next refresh ask for it again.
        mTradestockFuzzyquery.setStockName(stockName);
        isGetStaticData = true;
    }

    private  void handleUnit(DataHolder dataHolder){
        // The raw unit is kept in this.unit for the step logic below. The label gets a display
        // name: "张" → "百面额" and "手" → "千面额".
        String unit = Functions.nonNull(dataHolder.getString(0, "6203"));
        this.unit = unit;
        if (TextUtils.equals("张", unit)) {
            unit = "百面额";
        } else if (TextUtils.equals("手", unit)) {
            unit = "千面额";
        }
        if (dataHolder.getRowCount() > 0) {
            mTvOperableAmount.setText((String.format("%s%s%s",
                    (getBusinessType() == 0 ? "可买：" : "可卖："),
                    TextUtils.isEmpty(avaiCount) ? "--" : avaiCount, unit)));
            // For repo or new-bond types the amount steps follow the unit: "手" starts at 1 in
            // steps of 0.1, and "张" starts at 10 in steps of 1.
            if (StockHelper.isDebtRepoStock(stockType) || StockHelper.isNewBond(stockType)){
                if (TextUtils.equals("手", this.unit)) {
                    mAdjustAmountView.setStartNum(1);
                    mAdjustAmountView.setStepRange(0.1f);
                } else if (TextUtils.equals("张", this.unit)) {
                    mAdjustAmountView.setStartNum(10);
                    mAdjustAmountView.setStepRange(1);
                }
            }

        }
    }

    private void handleDynamicData(NioResponse.ResponseData baseResponseData) {
        byte[] bytes = baseResponseData.data;
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);
        // The first byte decides the layout: when it is 1, three more ints follow before the
        // closing short. Only the int after the byte is kept, as the latest price.
        int err = response.readByte();
        int i = response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        if (err == 1) {
            response.readInt();
            response.readInt();
            response.readInt();
        }

        response.readShort();
        // Without a current code the reply is ignored.
        if (mCode == null) {
            return;
        }
        // The raw integer is scaled by the static reply's decimals, e.g. 12345 with 2 decimals →
        // "123.45".
        price_zx = formatPrice(i, priceDecimals);
        //主动交易
        if (isFirst) {
            // In quote-server mode the first dynamic reply for a code fills an empty price field
            // from the latest price and the previous close.
            if (isMarketOnlyMarketServer && mAdjustPriceView.getText().length() == 0) {
                price = price_zx;
                String lastClosePrice = formatPrice(price_zs, priceDecimals);
                String value = TradeHelper.getDefaultPrice4(price, lastClosePrice);
                mAdjustPriceView.setText(BaseFuction.getFormatString(value,"0.0000"));
                isFirst = false;
            }
        }
        response.close();
    }

    /**
     * Turns a scaled integer into decimal text: 0 → "--", and the sign is dropped. Zeros are added
     * in front until at least one digit is left of the point, e.g. 5 with 3 decimals → "0005" →
     * "0.005", and -1234 with 2 decimals → "12.34".
     */
    public String formatPrice(int price, int pointSite) {
        if (price == 0) {
            return "--";
        }
        String upNumber = String.valueOf(Math.abs(price));
        while (upNumber.length() <= pointSite) {
            upNumber = "0" + upNumber;
        }
        if (pointSite == 0) {
            return upNumber;
        }
        upNumber = upNumber.substring(0, upNumber.length() - pointSite) + "."
                + upNumber.substring(upNumber.length() - pointSite);
        return upNumber;
    }

    /**
     * Only sends when logged in and a six-character code, an account and an account type are
     * known; handleUnit gets the reply.
     */
    public void sendAvailNumberQuantity() {   //可用数量
        if (!TradeHelper.hasLogined()){
            return;
        }
        if (mCode != null && mCode.length() == 6 && account != null && account_type != null) {
            DataHolder dataHolder = TradeHelper.getDataHolder("22028")
                    .setString("1021", account_type).setString("1036", mCode)
                    .setString("1026", "1").setString("9006", "")
                    .setString("2315","");
            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            registRequestListener(request_unit = new TradeNioRequest(tradePacks));
            sendRequest(request_unit,false);
        }
    }

    /**
     * Called from both the UI thread and PriceheartThread. It first clears numgo so the worker
     * does not send the same query again. The direction is sent as 3 for buy and 4 for sell, along
     * with the current price text, which may be empty.
     */
    public void sendCount() {
        if (mCode != null && mCode.length() == 6 && this.account != null) {
           PriceheartThread thread = mPriceheartThread;
           if (thread != null) {
               thread.numgo = false;
           }
            String price;
            if (mAdjustPriceView.getText().length() > 0){
                price = mAdjustPriceView.getText();
            } else {
                price = "";
            }
            DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22202))
                    .setInt("1026", getBusinessType() == 0 ? 3 : 4).setString("1021", account_type)
                    .setString("1019", account).setString("1036", mCode).setString("1041", price);
            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            registRequestListener(request_count = new TradeNioRequest(tradePacks));
            sendRequest(request_count, false);
        } else {
            // Posted to the UI thread because this branch can run on the worker thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mTvOperableAmount.setText(getBusinessType() == 0 ? "可买：" : "可卖：");
                }
            });
        }
    }

    private void handleCount(DataHolder dataHolder) {
        // A failed query puts the placeholder back.
        if (!dataHolder.isOK()) {
            clearBusiness();
            return;
        }

        if (dataHolder.getRowCount() > 0) {
            // Field 1462 of row 0 is the amount, shown as "--" when absent; handleUnit later adds
            // the unit.
            avaiCount = dataHolder.getString(0, "1462", "--");
            //显示数量
            mTvOperableAmount.setText(String.format("%s%s", getBusinessType() == 0 ? "可买：" : "可卖：", avaiCount));
        }
    }

    /**
     * Stops without a login or a code. The full code is the market code followed by mCode, or,
     * when no market code is known, is derived from the account type.
     */
    public void sendHqFromHq(boolean hasDialog) {
        if (!TradeHelper.hasLogined()){
            return;
        }
        if (mCode == null) {
            return;
        }
        // 拼成全代码
        String code;
        if (Functions.nonNull(mMarketCode).length() > 0) {
            code = mMarketCode + mCode;
        } else {
            code = Functions.getCodeWithMarketCode(mCode, account_type);
        }
        WrapRequest[] requests;
        // Static data is requested together with dynamic data until handleStaticData has succeeded
        // once for this code.
        if (!isGetStaticData){
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(2939);  //static request
            requests[0].writeString(code);
            requests[1] = new WrapRequest(2940);
            requests[1].writeString(code);
        } else {
            requests = new WrapRequest[1];
            requests[0] = new WrapRequest(2940);
            requests[0].writeString(code);
        }
        registRequestListener(nioRequest = new NioRequest(requests));
        sendRequest(nioRequest, hasDialog);
        // Restarting the counter pushes the next automatic refresh to 10 ticks after this request.
        PriceheartThread thread = mPriceheartThread;
        if (thread != null) {
            thread.hqCount = 0;
        }
    }


    @Override
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = ACTION_NONE;
    }


    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }

        mCurrAction = ACTION_NONE;
    }


    @Override
    public void show() {
        if (mDataColor != null && mDataShow != null && mData != null) {
            mDataColor.removeAllElements();
            mDataShow.removeAllElements();
            mData.removeAllElements();
            capitalAdapter.refreshData(mDataShow, mDataColor);
            sendHoldingStock();
        }
    }

    /**
     * 在主线程中提示信息
     *
     * @param message
     */
    private void prmptExecption(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        sendHoldingStock();
    }

    @Override
    public void onFragmentChanged(boolean selected) {
        if (!selected) {
            sendHoldingStock();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tradeType = getArguments().getInt("trade_type",0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStopPriceTask = true;
        mPriceheartThread = null;
    }

    @Override
    public void onClick(View v) {
        // Under this build flag a match dialog fills the counterparty fields. It uses the main
        // type minus one as the spinner index, e.g. "2" → item 1, and Integer.parseInt throws on
        // text that is not a number.
        if (v.getId() == R.id.iv_select_business) { //选择
            if (DzhConstCustom.getFlag() == 8661){
                MatchAddDealObjectDialog dialog = MatchAddDealObjectDialog.newInstance();
                dialog.setListener(new MatchAddDealObjectDialog.Listener() {
                    @Override
                    public void onSelect(DealObjectBean dealObjectBean) {
                        mEdtSideBusiness.setText(dealObjectBean.getSideBusinessCode());
                        mEdtSideMainPart.setText(dealObjectBean.getSideMainPartCode());
                        mEdtSideMan.setText(dealObjectBean.getSideManCode());
                        mSpinnerSelectType.setCurrentItem(Integer.parseInt(dealObjectBean.getMainType()) - 1, true);
                    }

                    @Override
                    public void success() {

                    }
                });
                dialog.show(getFragmentManager(), "MatchAddDealObjectDialog");
                return;
            }
            // Otherwise the selection dialog reports back through updateSelectDealObject.
            SelectDealObjectDialog selectDealObjectDialog = SelectDealObjectDialog.newInstance(false, "");
            selectDealObjectDialog.show(getFragmentManager(), "selectDealObjectDialog");
            selectDealObjectDialog.setOnListener(this);
        } else if(v.getId() == R.id.operate_btn) {
            // The confirmation dialog only opens after all checks pass, and only its confirm
            // button sends the order.
            if(checkInput()) {
                isConfirm();
            }
        }
    }

    /**
     * 弹出确认dialog
     */
    private void isConfirm() {
        DialogModel model = DialogModel.create();
        model.add("股东账号:", (String) mAccountSpinner.getDataList().get(mAccountSpinner.getSelectedItemPosition()));
        model.add("股票代码:", mTradestockFuzzyquery.getmEtCode().getText().toString());
        model.add("股票名称:", mTradestockFuzzyquery.getStockName());
        model.add("委托方向:", getBusinessType() == 0 ? "买入"
                : "卖出");
        model.add("委托价格:", mAdjustPriceView.getText());
        model.add("委托数量:", mAdjustAmountView.getText());
        if (tradeType == 1) {
            model.add("约定号:", agreementNumber.getText().toString());
        } else {
            model.add("对方交易商代码:", mEdtSideBusiness.getText().toString());
            model.add("对方交易员:", mEdtSideMan.getText().toString());
            model.add("对方主体类型:", mSpinnerSelectType.getCurrentItem());
            if (mGroupSideNum.getVisibility() == View.VISIBLE) {
                model.add("约定号:", mEdtSideNum.getText().toString());
            }
        }

        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("确认");
        baseDialog.setTableContent(model.getTableList());
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
               sendEntrust();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    @Override
    public void updateSelectDealObject(List<DealObjectBean> dealObjects) {
        if(dealObjects.size() > 0) {
            DealObjectBean dealObjectBean = dealObjects.get(0);
            mEdtSideBusiness.setText(dealObjectBean.getSideBusinessCode());
            mEdtSideMan.setText(dealObjectBean.getSideManCode());
            mEdtSideMainPart.setText(dealObjectBean.getSideMainPartCode());
            int position = mSpinnerSelectTypeData.indexOf(NewBondUtils.getMainTypeById(dealObjectBean.getMainType()));
            if(position != -1 ) {
                mSpinnerSelectType.setCurrentItem(position, true);
            }
        }
    }

    @Override
    public void onContentChange(CharSequence content) {
        if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(content.toString())) {
            SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }
}
