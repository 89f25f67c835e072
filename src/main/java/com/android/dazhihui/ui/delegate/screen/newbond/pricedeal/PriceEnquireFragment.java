/*
 * Runs the bond inquiry-order screen: the user picks a holder account, enters a bond code, buy or
 * sell direction, price, amount, anonymity and at least one counterparty, then confirms and
 * submits one order request. Picking a code runs a trade-side quote query; its reply fills the
 * name, account and default price, then starts market quote polling. A background PriceheartThread
 * drives that polling and a debounced quantity lookup; it shares the mutable flags and counters
 * declared below with the UI code. Every reply arrives in handleResponse, which routes it by
 * matching the request object against the request field last stored for that kind of query.
 * Holdings are listed sorted by market value, and tapping a row loads its code into the entry box.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.pricedeal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.android.dazhihui.ui.delegate.screen.newbond.DealObjectUtils;
import com.android.dazhihui.ui.delegate.screen.newbond.MatchAddDealObjectDialog;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.screen.newbond.QuoteReportEnquireDialog;
import com.android.dazhihui.ui.delegate.screen.newbond.SelectDealObjectDialog;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 报价询价-询价申报
 */
public class PriceEnquireFragment extends DelegateBaseFragment implements View.OnClickListener,
        SelectDealObjectDialog.OnListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    /**
     * Values for mCurrAction; only ACTION_ENTRUST changes how timeouts and network errors are
     * reported.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_ENTRUST = 1;
    /**
     * Shows the holdings rows from mDataShow with per-row text colours from mDataColor.
     */
    private CapitalAdapter capitalAdapter;
    /**
     * One colour per mDataShow row, taken from the sign of that row's profit column; filled in
     * handleHoldingStock.
     */
    private Vector<Integer> mDataColor;
    /**
     * Set to ACTION_ENTRUST while an order request is in flight, so that netException and
     * handleTimeout can warn that the submit result is unknown.
     */
    private int mCurrAction = ACTION_NONE;
    private RadioGroup mRgEntrustDirection;
    private RadioButton mRbBuy;
    private RadioButton mRbSell;
    private ImageView mImgNothing;
    private Button mOperateBtn;
    public NioRequest hqRequest;
    /**
     * 定时查询行情与可用数量的线程
     */
    private PriceheartThread mPriceheartThread;
    //持仓列表显示数据
    private Vector<String[]> mDataShow;
    /**
     * Raw holding rows read with the FIELDS keys: index 0 is the code, 1 the market value, 2 the
     * account, 3 the account type. The row click handler reads indexes 0 and 3.
     */
    private Vector<String[]> mData;
    /**
     * The bare bond code under entry; a length of 6 is required before counts, units or orders are
     * requested.
     */
    public String mCode;
    /**
     * Quantity unit text from the unit query; handleUnit compares it with 张 and 手.
     */
    private String unit;
    /**
     * Last available quantity shown in the operable-amount label; it is cleared whenever the
     * direction or the code changes.
     */
    private String avaiCount;
    private KeyboardQuantityUtil mKeyboard;
    private RecyclerView rvCapital;
    private DataHolder mCapitalDataHolder;
    private TextView mTvOperableAmount;
    private TextView mTvAmountMoney;
    private Group mGroupOperableAmount;

    /**
     * Previous-close price from the static quote, kept as a raw integer scaled by decimalDigits.
     */
    private int price_zs;
    /**
     * decimalDigits is the scale used by formatPrice for the raw quote prices; stockType is
     * checked in handleUnit to choose the amount step.
     */
    private int decimalDigits, stockType;
    /**
     * Default column titles and field keys for the holdings list; initData may replace both from
     * the JSON dictionary for 22201, so code that needs a column searches fields by key rather
     * than using a fixed index.
     */
    private String[] headers = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Keys for the raw holding row in mData, in the index order the click handler relies on.
     */
    private String[] FIELDS = {"1036", "1065", "1019", "1021"};
    /**
     * Market prefix joined in front of mCode for quote requests; when it is null, sendHqFromHq
     * derives the prefix from account_type instead.
     */
    private String mMarketCode;

    /**
     * Each field holds the latest request of its kind. handleResponse compares the request by
     * reference, so a reply to an older request of the same kind matches nothing and is ignored.
     */
    private TradeNioRequest request_11102 = null;
    private TradeNioRequest request_captial = null;
    private TradeNioRequest request_22172 = null;  //委托
    private TradeNioRequest request_22200 = null; // 查询持仓
    private TradeNioRequest request_count = null; // 查询可用数量
    private TradeNioRequest request_unit = null; //查询数量单位

    private RadioGroup mRgAnonymous;

    /**
     * Selecting an item here fills account_type and account from the same row of
     * TradeHelper.STOCK_ACCOUNTS.
     */
    private AccountSelectView mAccountSpinner;
    private TextView mTvStockName;
    private TradeStockFuzzyQueryView mTradestockFuzzyquery;
    private AmountAdjustView mAdjustPriceView;
    private AmountAdjustView mAdjustAmountView;
    private ImageView mIvAddDealObject;
    private RecyclerView mRvDealObject;

    private View mRootView;
    private ObjectListAdapter objectListAdapter;
    private View mAnchorView;
    /**
     * Account type and account number sent with count, unit and order requests; sendCount and
     * sendEntrust do nothing useful until account is non-null.
     */
    private String account_type;
    private String account;

    /**
     * true 市场服务器。false 新版交易服务器对应开关
     */
    private boolean isMarketOnlyMarketServer = false;
    /**
     * 第一次默认加载
     */
    private boolean isFirst = true;
    /**
     * 查询价格定时器开关
     */
    private boolean isStopPriceTask = true;
    /**
     * 静态数据获取开关
     */
    private boolean isGetStaticData = false;
    //价格
    private String price = "";
    /**
     * Latest price from the dynamic quote, formatted with decimalDigits; it is reset to null
     * whenever the code is cleared.
     */
    private String price_zx;
    private TextView mTvHeadFourth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are bound before initView, registerListener and initData run, because those
        // three read these fields.
        mRootView = inflater.inflate(R.layout.fragment_price_enquire, container, false);
        mIvAddDealObject = (ImageView) mRootView.findViewById(R.id.iv_add_deal_object);
        mRvDealObject = (RecyclerView) mRootView.findViewById(R.id.rv_deal_object);
        mTradestockFuzzyquery = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery);
        mAccountSpinner = (AccountSelectView) mRootView.findViewById(R.id.account_spinner1);
        mTvStockName = (TextView) mRootView.findViewById(R.id.tv_stock_name);
        mRgEntrustDirection = (RadioGroup) mRootView.findViewById(R.id.rg_entrust_direction);
        mRbBuy = (RadioButton) mRootView.findViewById(R.id.rb_buy);
        mRbSell = (RadioButton) mRootView.findViewById(R.id.rb_sell);
        mAnchorView = mRootView.findViewById(R.id.anchor_view);
        mAdjustPriceView = (AmountAdjustView) mRootView.findViewById(R.id.adjust_price_view);
        mAdjustAmountView = (AmountAdjustView) mRootView.findViewById(R.id.adjust_amount_view);
        mTvOperableAmount = (TextView) mRootView.findViewById(R.id.tv_operable_amount);
        mTvAmountMoney = (TextView) mRootView.findViewById(R.id.tv_amount_money);
        mGroupOperableAmount = (Group) mRootView.findViewById(R.id.group_operable_amount);
        mRgAnonymous = (RadioGroup) mRootView.findViewById(R.id.rg_anonymous);
        mOperateBtn = (Button) mRootView.findViewById(R.id.operate_btn);
        rvCapital = (RecyclerView) mRootView.findViewById(R.id.rv_holding);
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);
        mTvHeadFourth = (TextView) mRootView.findViewById(R.id.tv_4);
        // Under this broker flag the fourth holdings header names the cost/current price column
        // instead.
        if (TradeFlagHelper.isBohai8635()) {
            mTvHeadFourth.setText("盈亏成本价/现价");
        }
        initView();
        registerListener();
        initData();
        return mRootView;
    }

    /**
     * Sets up the entry widgets. The price field takes four decimals; the amount field starts at
     * 1000 with a step of 10, the same values handleUnit applies to the 张 unit.
     */
    private void initView() {
        mTvAmountMoney.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180f));
        mTradestockFuzzyquery.getmEtCode().setHint("请输入债券代码");
        mTradestockFuzzyquery.setEtFrame(R.drawable.shape_empty);
        mTradestockFuzzyquery.setTradeStockFuzzyQueryListener(this);
        mTradestockFuzzyquery.setAnchorView(mAnchorView);

        mAdjustPriceView.setDecimalNum(4);
        mAdjustPriceView.setExactMode(false);
        mAdjustPriceView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustPriceView.getEdAmount().setHint("请输入委托价格");
        mAdjustPriceView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustPriceView.setEtFrame(R.drawable.shape_empty);

        mAdjustAmountView.setStepRange(10.f);
        mAdjustAmountView.setStartNum(1000);
        mAdjustAmountView.setExactMode(false);
        mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustAmountView.setEtFrame(R.drawable.shape_empty);
        final ArrayList<String> itemList = new ArrayList<String>();

        // Builds one spinner label per STOCK_ACCOUNTS row as "type-name account", so each spinner
        // position matches the row with the same index used by the listener.
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                itemList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])
                        + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }


        mAccountSpinner.setVisibility(View.VISIBLE);
        //股东代码显示
        mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String content, int pos) {
                // A null label means there is no selection, so the stored account is left
                // unchanged.
                if (content == null) {
                    return;
                }
                account_type = TradeHelper.STOCK_ACCOUNTS[pos][0];
                account = TradeHelper.STOCK_ACCOUNTS[pos][1];
            }
        });
        // Loads the labels with position 0 preselected.
        mAccountSpinner.setDropDownListData(itemList, 0, true);
    }

    /**
     * Wires the direction switch, the buttons and the price and amount fields. Both text listeners
     * recompute the money preview as price × amount.
     */
    private void registerListener() {
        mRgEntrustDirection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new direction invalidates the old buy/sell quantity, so it is cleared and
                // queried again before the button is restyled.
                avaiCount = "";
                sendCount();
                if (checkedId == R.id.rb_buy) {
                    mOperateBtn.setBackgroundResource(R.drawable.wt_button_buy);
                    mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                    mOperateBtn.setText("买入询价");
                } else if (checkedId == R.id.rb_sell) {
                    mOperateBtn.setBackgroundResource(R.drawable.wt_button_sell);
                    mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
                    mOperateBtn.setText("卖出询价");
                }
            }
        });
        mOperateBtn.setOnClickListener(this);
        mIvAddDealObject.setOnClickListener(this);
        //报价
        mAdjustPriceView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The money preview is hidden while either field is empty or the price is only
                // ".", because calculateRmb would throw on those values.
                if (editable.length() == 0 || editable.toString().equals(".") || mAdjustAmountView.getEdAmount().length() == 0) {
                    mTvAmountMoney.setVisibility(View.INVISIBLE);
                } else {
                    String amount = calculateRmb(editable.toString(), mAdjustAmountView.getText()).toString();
                    mTvAmountMoney.setVisibility(View.VISIBLE);
                    mTvAmountMoney.setText("¥" + amount);
                }

                // The first price entered after a code is chosen asks for counts at once. Later
                // edits in buy mode rewind the thread's counter so that sendCount fires about two
                // seconds after the last keystroke; for example, typing 100.1 resets the counter
                // on each key, and only the pause after the last key reaches 4.
                if (isFirst && editable.length() > 0 && Functions.nonNull(mTradestockFuzzyquery.getStockName()).length() > 0) {
                    sendCount();
                } else if (getBusinessType() == 0 && editable.length() > 0 && Functions.nonNull(mTradestockFuzzyquery.getStockName()).length() > 0) {
                    //报价
                    mPriceheartThread.numcount = 0;//重置操作数量
                    mPriceheartThread.numgo = true;
                }
            }
        });
        //数量
        mAdjustAmountView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0 || mAdjustPriceView.getEdAmount().length() == 0 || mAdjustPriceView.getText().equals(".")) {
                    mTvAmountMoney.setVisibility(View.INVISIBLE);
                } else {
                    String amount = calculateRmb(mAdjustPriceView.getText(), editable.toString()).toString();
                    mTvAmountMoney.setVisibility(View.VISIBLE);
                    mTvAmountMoney.setText("¥" + amount);
                }
                // Reports a non-empty amount edit to the security policy manager when that feature
                // is on.
                if (DzhConstCustom.isSupportSercrityPolicy()) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        SecurityPolicyManager.getInstance().editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });

    }

    /**
     * Multiplies the two decimal strings exactly and rounds half-up to cents; for example
     * "100.125" × "3" gives 300.375, shown as 300.38. Both strings must be valid numbers or
     * BigDecimal throws.
     */
    private BigDecimal calculateRmb(String price, String amount) {
        BigDecimal mPrice = new BigDecimal(price);
        BigDecimal mAmount = new BigDecimal(amount);
        return mPrice.multiply(mAmount)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Chooses the quote source, starts the polling thread, loads the optional column layout, and
     * builds the holdings and counterparty lists.
     */
    private void initData() {
        // When getFlag() is 8661, quote replies set the default price and available counts come
        // from the capital and holdings queries, not from the count request.
        if (DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }
        // isStopPriceTask starts true, so the polling thread starts here on the first view
        // creation, and the flag, cleared before the start, keeps the loop running.
        if (isStopPriceTask) {
            mPriceheartThread = new PriceheartThread();
            isStopPriceTask = false;
            mPriceheartThread.start();
        }

        // A dictionary entry, if present, replaces the default holdings layout: element 0 holds
        // the field keys and element 1 the matching titles.
        List jsonDictionary = JsonAWalkingDictionary.getInstance().getJsonDictionary(String.valueOf(22201));
        if (jsonDictionary != null) {
            fields = (String[]) jsonDictionary.get(0);
            headers = (String[]) jsonDictionary.get(1);
        }

        //持仓数据
        mDataColor = new Vector<Integer>();
        mDataShow = new Vector<String[]>();
        mData = new Vector<String[]>();
        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        // Tapping a holding loads its code. Only 6-digit codes are taken; entry state is cleared
        // first, and the market prefix is derived from the row's account type at index 3.
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> {
            String rawCode = mData.get(position)[0];

            if (rawCode != null && rawCode.length() == 6) {
                clearDataWithoutCode();
                mMarketCode = TradeHelper.getMarketCode(Functions.parseInt(mData.get(position)[3]));

                if (!isMarketOnlyMarketServer) {
                    // The holdClick call is made only when isMarketOnlyMarketServer is false.
                    mTradestockFuzzyquery.holdClick();
                }
                mTradestockFuzzyquery.setStockCode(rawCode);
                mTradestockFuzzyquery.setHoldingStockName(Functions.nonNull(mDataShow.get(position)[0]));
                mTradestockFuzzyquery.setEtSelection(rawCode.length());
            }
        });


        //交易对象
        mRvDealObject.setLayoutManager(new GridLayoutManager(getContext(), 4));
        objectListAdapter = new ObjectListAdapter(null);
        mRvDealObject.setAdapter(objectListAdapter);
        // The delete icon of a counterparty cell is registered as a child click in
        // ObjectListAdapter.convert; removing the row here also removes it from the data that
        // checkInput and sendEntrust read.
        objectListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //删除list
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
            }
        });


    }

    /**
     * Resets all state that depends on the current code but leaves the entry text alone. Setting
     * isFirst makes the next quote fill in a default price again, clearing isGetStaticData makes
     * the next quote request include the static part, and hqgo=false stops quote polling.
     * mPriceheartThread must be non-null here.
     */
    private void clearDataWithoutCode() {
        mCode = "";
        mMarketCode = null;
        mAdjustPriceView.setText("");
        mAdjustAmountView.setText("");
        isGetStaticData = false;
        price_zx = null;
        decimalDigits = 0;
        price_zs = 0;
        clearBusiness();
        unit = "";
        avaiCount = "";
        isFirst = true;
        mPriceheartThread.hqgo = false;
    }

    /**
     * Clears the code entry and every chosen counterparty, as done after an order reply.
     */
    public void clearAllData() {
        mTradestockFuzzyquery.clearEtCode();
        clearDealObject();
    }

    private void clearDealObject() {
        objectListAdapter.setNewData(null);
    }

    /**
     * A manual refresh reloads only the holdings.
     */
    @Override
    public void doRefresh() {
        super.doRefresh();
        sendHoldingStock();
    }

    /**
     * Raising isStopPriceTask ends the thread's loop after its current sleep; because initData
     * starts a thread only while the flag is true, a later view creation starts a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStopPriceTask = true;
        mPriceheartThread = null;
    }

    @Override
    public void onFragmentChanged(boolean bIsFragmentVisible) {
        String log = "onFragmentChanged: " + bIsFragmentVisible;
        // Holdings are reloaded when this is called with false.
        if (!bIsFragmentVisible) {
            sendHoldingStock();
        }
    }

    @Override
    public void onClick(View v) {
        // The order button opens the confirmation only after every input check passes; the request
        // itself is sent from the dialog's confirm action.
        if (v.getId() == R.id.operate_btn) {
            if (checkInput()) {
                isConfirm();
            }
        } else if (v.getId() == R.id.iv_add_deal_object) {
            // With flag 8661, counterparties are added one at a time through a search dialog,
            // capped at 20. Otherwise a selection dialog returns the whole list through
            // updateSelectDealObject.
            if (DzhConstCustom.getFlag() == 8661) {
                if (objectListAdapter.getData().size() >= 20) {
                    ToastUtils.showShort("交易对手最多添加20个");
                    return;
                }
                MatchAddDealObjectDialog matchAddDealObjectDialog = MatchAddDealObjectDialog.newInstance();
                matchAddDealObjectDialog.setListener(new MatchAddDealObjectDialog.Listener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void onSelect(DealObjectBean dealObjectBean) {
                        //将选中的交易对象添加至list列表中
                        objectListAdapter.getData().add(dealObjectBean);
                        objectListAdapter.notifyDataSetChanged();
                    }
                });
                matchAddDealObjectDialog.show(getFragmentManager(), "MatchAddDealObjectDialog");
            } else {
                SelectDealObjectDialog selectDealObjectDialog = SelectDealObjectDialog.newInstance(true,"");
                selectDealObjectDialog.show(getFragmentManager(), "selectDealObjectDialog");
                selectDealObjectDialog.setOnListener(this);
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: 6-digit code,
     * matched account, price other than "." or empty, amount, and at least one counterparty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(mCode) || mCode.length() != 6) {
            ToastUtils.showShort("股票代码须为完整 6 位。");
            return false;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。");
            return false;
        }
        if (mAdjustPriceView.getText().length() == 0 || mAdjustPriceView.getText().equals(".")) {
            ToastUtils.showShort("请输入委托价格");
            return false;
        }
        if (mAdjustAmountView.getText().length() == 0) {
            ToastUtils.showShort("请输入委托数量");
            return false;
        }

        if (objectListAdapter.getData().isEmpty()) {
            ToastUtils.showShort("未选择对手方");
            return false;
        }
        return true;
    }

    /**
     * Builds the confirmation table from the current inputs, including the spinner label of the
     * selected account and the chosen counterparties; only the confirm button sends the order.
     */
    private void isConfirm() {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("股东账号:", (String) mAccountSpinner.getDataList().get(mAccountSpinner.getSelectedItemPosition()));
        dialogModel.add("股票代码:", mTradestockFuzzyquery.getmEtCode().getText().toString());
        dialogModel.add("股票名称:", mTradestockFuzzyquery.getStockName());
        dialogModel.add("委托方向:", getBusinessType() == 0 ? "买入" : "卖出");
        dialogModel.add("委托价格:", mAdjustPriceView.getText());
        dialogModel.add("委托数量:", mAdjustAmountView.getText());
        dialogModel.add("是否匿名:", getIsAnonymous() == 1 ? "是" : "否");
        QuoteReportEnquireDialog baseDialog = new QuoteReportEnquireDialog();
        baseDialog.setTitle("确认");
        baseDialog.setTableContent(dialogModel.getTableList());
        baseDialog.setData(objectListAdapter.getData());
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust();
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    /**
     * Empties the holdings lists and refreshes the adapter before reloading. It returns early if
     * initData has not yet created the lists.
     */
    @Override
    public void show() {
        if (mDataColor == null || mDataShow == null || mData == null) {
            return;
        }
        mDataColor.removeAllElements();
        mDataShow.removeAllElements();
        mData.removeAllElements();
        capitalAdapter.refreshData(mDataShow, mDataColor);
        sendHoldingStock();
    }

    /**
     * A picked suggestion becomes the current code. Its first two characters become the market
     * prefix when the code is longer than two characters, then the trade-side quote is queried.
     */
    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo entity, boolean clearData) {
        if (clearData) {
            clearDataWithoutCode();
        }

        mCode = Functions.getRealCode(entity.getCode());
        if (entity.getCode().length() > 2) {
            mMarketCode = entity.getCode().substring(0, 2);
        }

        sendQueryPrice();
    }


    @Override
    public void onContentChange(CharSequence content) {

    }

    /**
     * A fully typed code is taken as is, keeping the current market prefix, and the quote is
     * queried.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String code) {
        mCode = code;
        sendQueryPrice();
    }

    /**
     * When the entry is no longer complete, code-dependent state and the appropriateness data are
     * dropped.
     */
    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();
    }


    /**
     * Replaces the counterparty list with the dialog's selection.
     */
    @Override
    public void updateSelectDealObject(List<DealObjectBean> data) {
        objectListAdapter.setNewData(data);
    }

    /**
     * 拼接价格
     *
     * @param iPrice   价格
     * @param pointNum 小数点位数
     * @return 返回String类型价格
     */
    public String formatPrice(int iPrice, int pointNum) {
        // Zero means no price and shows "--". The sign is dropped, and zeros are padded on the
        // left until there is at least one digit before the point. Example: (12345, 2) gives
        // "123.45"; (5, 3) pads to "0005" and gives "0.005"; (7, 0) gives "7".
        if (iPrice == 0) {
            return "--";
        }
        String strPrice = String.valueOf(Math.abs(iPrice));

        while (strPrice.length() <= pointNum) {
            strPrice = "0" + strPrice;
        }
        if (pointNum == 0) {
            return strPrice;
        }
        return strPrice.substring(0, strPrice.length() - pointNum) + "." + strPrice.substring(strPrice.length() - pointNum);
    }

    /**
     * Quote replies are routed by protocol type; trade replies are routed only when
     * TradePack.existDB passes, and then by which stored request they answer.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack;
        if (response instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null) {
                switch (data.protocolType) {
                    case 0xb7b://静态信息
                        handleStaticData(data);
                        break;
                    case 0xb7c://动态信息
                        handleDynamicData(data);
                        break;
                }
            }
        }


        if (response instanceof TradeNioResponse) {
            tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, getContext())) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (request == request_22200) {
                    handleHoldingStock(dataHolder);
                } else if (request == request_11102) {
                    handleHqFromWt(dataHolder);
                } else if (request == request_count) {
                    // A count reply also starts the unit query, whose reply rewrites the label
                    // with the unit appended.
                    sendAvailNumberQuantity();/*可用数量*/
                    handleCount(dataHolder);
                } else if (request == request_22172) {
                    handleEntrust(dataHolder);
                } else if (request == request_captial) {
                    handleGuoyuanBuy(dataHolder);
                } else if (request == request_unit) {
                    handleUnit(dataHolder);
                }
            }
        }
    }

    /**
     * 处理持仓数据，按市值排序并按盈亏着色
     */
    private void handleHoldingStock(DataHolder dataHolder) {
        mCapitalDataHolder = dataHolder;
        if (!dataHolder.isOK()) {
            promptTrade(dataHolder.getMessage());
            return;
        }
        int rowCount = dataHolder.getRowCount();
        // With no rows, only the empty-state image is shown and the adapter is left as it was.
        if (rowCount == 0) {
            mImgNothing.setVisibility(View.VISIBLE);
            if (mCode != null && mCode.length() == 5) {
                mTradestockFuzzyquery.setStockCode(mCode);
            }
            return;
        }
        mData.clear();
        mDataShow.clear();
        mDataColor.clear();
        mImgNothing.setVisibility(View.GONE);
        for (int row = 0; row < rowCount; row++) {
            String[] showValues = new String[fields.length];
            String[] values = new String[FIELDS.length];
            for (int i = 0; i < fields.length; i++) {
                String value = dataHolder.getString(row, fields[i]);
                if (fields[i].equals("1320")) {
                    showValues[i] = value != null ? value + "%" : "";
                } else {
                    showValues[i] = value != null ? value : "";
                }
            }
            for (int i = 0; i < FIELDS.length; i++) {
                String value = dataHolder.getString(row, FIELDS[i]);
                values[i] = value == null ? "" : value;
            }
            mData.add(values);
            mDataShow.add(showValues);
        }
        //市值所在列
        int sortIndex = 1;
        for (int i = 0; i < fields.length; i++) {
            if ("1065".equals(fields[i])) {
                sortIndex = i;
                break;
            }
        }
        // Largest market value first; values are parsed with Util.getSafeDouble. The click handler
        // reads the same position from both lists, so each list is sorted on its own market-value
        // column.
        Collections.sort(mData, (first, second) -> {
            if (first != null && first.length >= 2) {
                if (second != null && second.length >= 2) {
                    return Double.compare(Util.getSafeDouble(second[1]), Util.getSafeDouble(first[1]));
                }
                return 1;
            }
            return -1;
        });
        final int showSortIndex = sortIndex;
        Collections.sort(mDataShow, (first, second) -> {
            if (first != null && first.length >= 2) {
                if (second != null && second.length >= 2) {
                    return Double.compare(Util.getSafeDouble(second[showSortIndex]), Util.getSafeDouble(first[showSortIndex]));
                }
                return 1;
            }
            return -1;
        });
        //盈亏所在列
        int profitIndex = 2;
        for (int i = 0; i < fields.length; i++) {
            if ("1064".equals(fields[i])) {
                profitIndex = i;
                break;
            }
        }
        for (int i = 0; i < mDataShow.size(); i++) {
            String profitText = mDataShow.get(i)[profitIndex];
            // Empty or "--" profit counts as zero and is shown black; positive profit is red and
            // negative profit uses the down colour.
            if (TextUtils.isEmpty(profitText) || profitText.equals("--")) {
                profitText = "0";
            }
            double profit = Util.getSafeDouble(profitText);
            int color = profit == 0.0 ? Color.BLACK
                    : profit > 0.0 ? Color.RED : getResources().getColor(R.color.market_down_color);
            mDataColor.add(color);
        }
        capitalAdapter.refreshData(mDataShow, mDataColor);
        // A 5-character mCode is written back into the entry after the list loads.
        if (mCode != null && mCode.length() == 5) {
            mTradestockFuzzyquery.setStockCode(mCode);
        }
    }


    /**
     * 解析静态数据
     */
    private void handleStaticData(NioResponse.ResponseData data) {
        // Reads the static quote fields in wire order, since each read advances the parser. Only
        // stockType, decimalDigits and price_zs are kept, and the second string is shown as the
        // stock name.
        byte[] arrRsp = data.data;
        if (arrRsp != null && arrRsp.length > 0) {
            ParseResponse parse = new ParseResponse(arrRsp);
            String market = parse.readString();
            String code = parse.readString();
            stockType = parse.readByte();
            decimalDigits = parse.readByte();
            parse.readShort();
            price_zs = parse.readInt();
            int price_open = parse.readInt();
            int price_zg = parse.readInt();
            int price_zd = parse.readInt();
            int volume = parse.readInt();
            int toa = parse.readByte();
            int circulateCapital = parse.readInt();
            int p_e = parse.readByte();
            int zdf = parse.readShort();
            int price_xxj = parse.readInt();
            String dynamicDataDateTime = parse.readString();
            int num = parse.readShort();
            int timeLen = parse.readByte();
            parse.close();
            mTradestockFuzzyquery.setStockName(code);
            // Marks the static part as received, so that later polls from sendHqFromHq ask only
            // for dynamic data.
            isGetStaticData = true;
        }
    }

    /**
     * 解析动态数据
     */
    private void handleDynamicData(NioResponse.ResponseData data) {
        // Reads the dynamic quote in wire order. When type is 1, three more ints must be consumed
        // so that the trailing status short is read from the right offset.
        byte[] arrRsp = data.data;
        if (arrRsp != null && arrRsp.length > 0) {
            ParseResponse parse = new ParseResponse(arrRsp);
            int type = parse.readByte();
            int priceNow = parse.readInt();
            int price_open = parse.readInt();
            int price_zg = parse.readInt();
            int price_zd = parse.readInt();
            int price_max = parse.readInt();
            int price_min = parse.readInt();
            int volume = parse.readInt();
            int volume_now = parse.readInt();
            int jingjia = parse.readInt();
            if (type == 1) {
                int price_bid = parse.readInt();
                int price_ask = parse.readInt();
                int volume_out = parse.readInt();
            }
            int status = parse.readShort();
            parse.close();
            if (mCode == null) {
                return;
            }


            // The latest price is always refreshed; a default price is filled in only once per
            // code, only under the market-only server, and only while the price field is still
            // empty.
            price_zx = formatPrice(priceNow, decimalDigits);
            if (!isFirst) {
                return;
            }
            if (isMarketOnlyMarketServer && mAdjustPriceView.getText().length() == 0) {
                String valueName3 = formatPrice(price_zs, decimalDigits);
                price = price_zx;
                // The default price is chosen from the latest price and the previous close, then
                // shown with four decimals.
                String defaultPrice3 = TradeHelper.getDefaultPrice4(price, valueName3);
                mAdjustPriceView.setText(BaseFuction.getFormatString(defaultPrice3, "0.0000"));
                isFirst = false;
            }
        }
    }


    /**
     * Builds one order request from the current inputs; direction 1026 is 0 for buy and 1 for
     * sell, and the four counterparty fields are joined from every chosen counterparty.
     */
    private void sendEntrust() {
        if (account == null) {
            return;
        }
        // Set before sending so that a timeout or network error during this request warns the user
        // to check their orders.
        mCurrAction = ACTION_ENTRUST;
        String code = mTradestockFuzzyquery.getmEtCode().getText().toString();
        String price = mAdjustPriceView.getText();
        String amount = mAdjustAmountView.getText();
        DataHolder dataHolder = NewBondUtils.getDataHolder("22176")
                .setInt("1026", getBusinessType() == 0 ? 0 : 1)
                .setString("1021", (account_type))
                .setString("1019", (account))
                .setString("1036", (code))
                .setString("1041", price)
                .setString("1040", amount)
                .setInt("6746", getIsAnonymous())
                .setString("6747", DealObjectUtils.joinBusinessCode(objectListAdapter.getData()))
                .setString("1389", DealObjectUtils.joinManCode(objectListAdapter.getData()))
                .setString("6748", DealObjectUtils.joinMainPartCode(objectListAdapter.getData()))
                .setString("6749", DealObjectUtils.joinMainTypeCode(objectListAdapter.getData()));
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        request_22172 = new TradeNioRequest(tradePacks);
        registRequestListener(request_22172);
        sendRequest(request_22172, true);
    }

    /**
     * 0 means buy and 1 means sell; with neither button checked it falls back to buy.
     */
    private int getBusinessType() {
        if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_buy) {
            return 0;
        } else if (mRgEntrustDirection.getCheckedRadioButtonId() == R.id.rb_sell) {
            return 1;
        }
        return 0;
    }

    /**
     * 1 means anonymous and 2 means named; with neither checked it falls back to 1.
     */
    private int getIsAnonymous() {
        if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        } else if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        }
        return 1;
    }

    /**
     * Any order reply, success or failure, clears the inputs and counterparties and reloads
     * holdings; on success the contract number from field 1042 of row 0 is shown.
     */
    private void handleEntrust(DataHolder dataHolder) {
        mCurrAction = ACTION_NONE;
        clearAllData();
        sendHoldingStock();
        if (dataHolder.isOK()) {
            promptTrade("委托请求提交成功。" + "合同号为：" + dataHolder.getString(0, "1042"));
        } else {
            promptTrade(dataHolder.getMessage());
        }
    }

    /**
     * Handles the trade-side quote for the chosen code. It selects the holder account, fills the
     * name if empty, sets the default price once, then starts market quote polling.
     */
    private void handleHqFromWt(DataHolder dh) {
        if (!dh.isOK()) {
            mTradestockFuzzyquery.setStockName("");
            return;
        }
        if (dh.getRowCount() == 0) {
            return;
        }
        String codeForName = dh.getString(0, "1036");
        if (codeForName.equals("")) {
            return;
        }

        // The account type returned for the code drives which spinner row is selected.
        account_type = dh.getString(0, "1021");

        boolean accountMatch = false;
        // Prefers the first account of that type whose third column is "1". Rows of that type
        // without the flag are selected along the way, and the fallback loop below then settles on
        // the first account of that type.
        for (int i = 0, length = TradeHelper.STOCK_ACCOUNTS.length; i < length; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                String marketDept = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (marketDept != null && marketDept.equals("1")) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    accountMatch = true;
                    break;
                } else {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                }
            }
        }
        if (!accountMatch) {
            for (int i = 0, length = TradeHelper.STOCK_ACCOUNTS.length; i < length; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                }
            }
        }

        String name = dh.getString(0, "1037");
        if (name != null && TextUtils.isEmpty(mTradestockFuzzyquery.getStockName())) {
            mTradestockFuzzyquery.setStockName(name);
        }

        // Under the market-only server the default price comes from the dynamic quote instead, so
        // polling starts without touching the price field.
        if (isMarketOnlyMarketServer) {
            sendHqFromHq(false);
            //启动时间任务
            mPriceheartThread.hqCount = 0;
            mPriceheartThread.hqgo = true;
            return;
        }

        if (!isFirst) {
            return;
        }

        // Default price from latest price and previous close, trimmed to four decimals, set only
        // when the field is empty, and isFirst is cleared so later quotes leave the user's price
        // alone.
        if (mAdjustPriceView.getText().length() == 0) {
            String priceNow = TradeHelper.trimPrice(dh.getString(0, "1181"), 4);/*最新价*/
            String priceClose = TradeHelper.trimPrice(dh.getString(0, "1178"), 4);/*昨收*/

            priceNow = TradeHelper.trimnull(priceNow);
            priceClose = TradeHelper.trimnull(priceClose);

            price = priceNow;
            String priceBuy = TradeHelper.trimPrice(dh.getString(0, "1156"), 4);/*买价*/
            String priceSale = TradeHelper.trimPrice(dh.getString(0, "1167"), 4);/*卖价*/

            String defaultPrice3 = TradeHelper.getDefaultPrice3(priceNow, priceClose);
            mAdjustPriceView.setText(BaseFuction.getFormatString(defaultPrice3, "0.0000"));
            isFirst = false;
        }
        //最新价等需要走行情查询
        sendHqFromHq(false);
        //启动时间任务
        mPriceheartThread.hqCount = 0;
        mPriceheartThread.hqgo = true;
    }

    /**
     * 查询最新价
     */
    private void sendQueryPrice() {
        // Nothing is sent without a code; the market prefix is sent as an empty string when
        // unknown.
        if (mCode != null && !mCode.equals("")) {
            DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                    .setString("1003", Functions.nonNull(mMarketCode))
                    .setString("1036", (mCode));

            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            request_11102 = new TradeNioRequest(tradePacks);
            registRequestListener(request_11102);
            sendRequest(request_11102, false);
        }
    }

    /**
     * 查询持仓股票
     */
    private void sendHoldingStock() {
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22200))
                .setString("1019", "")
                .setString("1036", "")
                .setString("1972", "")
                .setString("1206", "")
                .setString("1277", "");

        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        request_22200 = new TradeNioRequest(tradePacks);
        registRequestListener(request_22200);
        sendRequest(request_22200, true);
    }

    /**
     * 处理可买/可卖数量
     */
    private void handleCount(DataHolder dh) {
        // A failed reply resets the label to the "--" placeholder for the current direction.
        if (!dh.isOK()) {
            clearBusiness();
            return;
        }
        if (dh.getRowCount() > 0) {
            //查询返回可用数量
            avaiCount = dh.getString(0, "1462", "--");
            mTvOperableAmount.setText(String.format("%s%s",
                    getBusinessType() == 0 ? "可买：" : "可卖：",
                    avaiCount));

        }

    }

    /**
     * 清空可用数量
     */
    private void clearBusiness() {
        if (getBusinessType() == 0) {
            mTvOperableAmount.setText("可买:--");
        } else {
            mTvOperableAmount.setText("可卖:--");
        }
    }

    /**
     * Refreshes the buy/sell availability for the current code, price and account. It may run on
     * the polling thread, so the early-exit label update is posted to the UI thread.
     */
    public void sendCount() {
        if (mCode == null || mCode.length() != 6 || account == null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvOperableAmount.setText(getBusinessType() == 0 ? "可买：" : "可卖：");
                }
            });
            return;
        }

        // Pausing numgo keeps the thread from sending this request again until the price field
        // rearms it.
        PriceheartThread heartThread = mPriceheartThread;
        if (heartThread != null) {
            heartThread.numgo = false;
        }
        String price = "";

        if (mAdjustPriceView.getText().length() > 0) {
            price = mAdjustPriceView.getText();
        }
        // With flag 8661, buy mode asks for capital and shows available funds, while sell mode
        // reads the available amount from cached holdings; other flags use one count request whose
        // direction code is 9 for buy and 10 for sell.
        if (DzhConstCustom.getFlag() == 8661) {
            if (getBusinessType() == 0) {
                DataHolder dataHolder = TradeHelper.getDataHolder("11104")
                        .setString("1028", "0")
                        .setString("1234", "1");
                TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
                request_captial = new TradeNioRequest(tradePacks);
                registRequestListener(request_captial);
                sendRequest(request_captial, false);
            } else {
                handleGuoyuanSell();
                sendAvailNumberQuantity();
            }

        } else {
            DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22202))
                    .setInt("1026", (getBusinessType() == 0 ? 9 : 10))
                    .setString("1021", account_type)
                    .setString("1019", account)
                    .setString("1036", (mCode))
                    .setString("1041", price);

            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            request_count = new TradeNioRequest(tradePacks);
            registRequestListener(request_count);
            sendRequest(request_count, false);
        }
    }


    /**
     * Shows available funds from the capital reply: the first row whose field 1415 is "1" is used,
     * otherwise row 0. The label changes only in buy mode.
     */
    private void handleGuoyuanBuy(DataHolder dataHolder) {
        if (!dataHolder.isOK()) {
            return;
        }
        int rowCount = dataHolder.getRowCount();
        if (rowCount > 0) {
            int index = 0;
            for (; index < rowCount; index++) {
                String money = dataHolder.getString(index, "1415");
                if (money != null && money.equals("1")) {
                    break;
                }
            }
            //未找到时取第一行
            if (index >= rowCount) {
                index = 0;
            }
            String moneyType = dataHolder.getString(index, "1078", "--");
            if (getBusinessType() == 0) {
                mTvOperableAmount.setText(String.format("可用资金：%s", moneyType));
            }

        }

    }

    /**
     * Looks up the current code in the last holdings reply and takes its available amount (the
     * field the default headers call 可用). If no holding matches, avaiCount keeps its prior value,
     * and an empty value is shown as 0.
     */
    private void handleGuoyuanSell() {
        if (mCapitalDataHolder == null) {
            return;
        }
        for (int i = 0; i < mCapitalDataHolder.getRowCount(); i++) {
            String code = mCapitalDataHolder.getString(i, "1036");
            if (TextUtils.equals(mCode, code)) {
                avaiCount = mCapitalDataHolder.getString(i, "1061", "--");
                break;
            }
        }


        if (getBusinessType() == 1) {
            mTvOperableAmount.setText(String.format("可卖：%s", TextUtils.isEmpty(avaiCount) ? "0" : avaiCount));
        }

    }


    /**
     * 账户可用数量单位
     */
    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined())
            return;
        // The unit query needs a logged-in session, a 6-digit code and both account fields;
        // otherwise nothing is sent.
        if (mCode != null && mCode.length() == 6 && account != null && account_type != null) {
            //委托数量单位查询
            DataHolder dataHolder = TradeHelper.getDataHolder("22028")
                    .setString("1021", account_type)
                    .setString("1036", mCode)
                    .setString("1026", "1")
                    .setString("9006", "")
                    .setString("2315", "");

            TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
            request_unit = new TradeNioRequest(tradePacks);
            registRequestListener(request_unit);
            sendRequest(request_unit, false);
        }

    }


    /**
     * 查询单位
     */
    private void handleUnit(DataHolder dataHolder) {
        // Maps 张 to 百面额 and 手 to 千面额 for display, and shows any other unit unchanged.
        unit = Functions.nonNull(dataHolder.getString(0, "6203")); // 单位
        String unitName = TextUtils.equals("张", unit) ? "百面额" : TextUtils.equals("手", unit) ? "千面额" : unit;
        if (dataHolder.getRowCount() > 0) {
            mTvOperableAmount.setText(String.format("%s%s%s", getBusinessType() == 0 ? "可买：" : "可卖：", TextUtils.isEmpty(avaiCount) ? "--" : avaiCount, unitName));
            //按单位调整数量的起始值与步长
            if (StockHelper.isDebtRepoStock(stockType) || StockHelper.isNewBond(stockType)) {
                if (TextUtils.equals("手", unit)) {//千面额
                    mAdjustAmountView.setStartNum(100);
                    mAdjustAmountView.setStepRange(1.f);
                } else if (TextUtils.equals("张", unit)) {
                //百面额
                    mAdjustAmountView.setStartNum(1000);
                    mAdjustAmountView.setStepRange(10.f);
                }
            }
        }

    }

    /**
     * 查询行情(除交易行情)
     *
     * @param isSetCodePrice
     */
    public void sendHqFromHq(boolean isSetCodePrice) {
        // Builds the quote code as market prefix plus code, or derives it from account_type when
        // no prefix is known. It sends the static and dynamic requests together until static data
        // has arrived, then only the dynamic one.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String codeForHq;
        if (Functions.nonNull(mMarketCode).length() > 0) {
            codeForHq = mMarketCode + mCode;
        } else {
            codeForHq = Functions.getCodeWithMarketCode(mCode, account_type);
        }

        WrapRequest[] requests;
        if (!isGetStaticData) {
            requests = new WrapRequest[2];
            requests[0] = new WrapRequest(0xb7b);
            requests[0].writeString(codeForHq);

            requests[1] = new WrapRequest(0xb7c);
            requests[1].writeString(codeForHq);
        } else {
            requests = new WrapRequest[1];
            requests[0] = new WrapRequest(0xb7c);
            requests[0].writeString(codeForHq);
        }
        hqRequest = new NioRequest(requests);
        registRequestListener(hqRequest);
        sendRequest(hqRequest, isSetCodePrice);
        // Each send resets the poll counter, so the thread's next quote poll comes ten ticks
        // (about five seconds) after the most recent one.
        PriceheartThread heartThread = mPriceheartThread;
        if (heartThread != null) {
            heartThread.hqCount = 0;
        }
    }

    /**
     * Shows a non-cancelable tip whose confirm button clears the code entry.
     */
    private void showUnsupportedDialog() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setContent(getResources().getString(R.string.newbond_disable_other_trade_type_tip));
        baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                mTradestockFuzzyquery.setStockCode("");
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }



    /**
     * 报价定时请求行情/委托数
     */
    public class PriceheartThread extends Thread {
        /**
         * Both counters are incremented once per 500 ms tick and act only when they equal their
         * trigger value, so each trigger fires once per reset. numcount is reset only by a price
         * edit, which gives a single count request about two seconds later; hqCount is reset by
         * every quote send, which keeps quote polling periodic while hqgo is true.
         */
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            // Loops until isStopPriceTask is raised; the flags and counters are also written by
            // the UI thread.
            while (!isStopPriceTask) {
                if (numgo && numcount == 4) {
                    sendCount();
                }

                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        // A failure during an order submit leaves its outcome unknown, so only then is the user
        // told to check today's orders.
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        mCurrAction = ACTION_NONE;
    }

    /**
     * Posts the prompt so that it runs on the UI thread whichever thread reports the failure.
     */
    private void prmptExecption(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(msg);
            }
        });
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Dismisses the loading dialog and, as with network errors, warns only when an order
        // submit timed out.
        getLoadingDialog().dismiss();
        if (mCurrAction == ACTION_ENTRUST) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = ACTION_NONE;
    }

    /**
     * Checking buy fires the direction listener, which clears and requeries the available
     * quantity.
     */
    public void resetBusinessType() {
        mRgEntrustDirection.check(R.id.rb_buy);
    }

    /**
     * Shows each chosen counterparty as its side business code and main type separated by "|"; the
     * delete icon is registered as a child click so that the listener in initData can remove the
     * row.
     */
    public static class ObjectListAdapter extends BaseQuickAdapter<DealObjectBean, BaseViewHolder> {
        public ObjectListAdapter(@Nullable List<DealObjectBean> data) {
            super(R.layout.item_object_list, data);
        }

        @Override
        public void convert(BaseViewHolder helper, DealObjectBean item) {
            helper.setText(R.id.tv_content, item.getSideBusinessCode() + "|" + item.getMainType())
                    .addOnClickListener(R.id.iv_delete);
        }
    }


}
