/*
 * Submits a price-responding buy order for a new bond, using a field map passed in by start().
 * onCreate reads the extras, sets up the two steppers, and fills the labels and account list from
 * that map. It then sends an 11102 query; the reply selects an account and shows the security
 * name. Each price edit sends a 22202 count query, whose reply triggers a 22028 unit query, or an
 * 11104 funds query on failure, and all of these write the same available-amount label. The button
 * checks input, shows a confirmation table and, on confirm, sends a 22212 order whose reply either
 * shows the entrust number and closes the screen or shows the error.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own header title creator and header click listener. Every network reply comes back
 * through handleResponse.
 */
public class BidPriceBugActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private DzhHeader mTitleView;
    private AccountSelectView mAccountSpinner;
    private TextView mTvStockCode; // 股票代码
    private TextView mTvStockName; // 股票名称
    private TextView mTvAmount; // 委托数量
    private TextView mTvPriceLimit; // 价格范围
    private TextView mTvDealMode; // 承销方式
    private AmountAdjustView mAdjustAmountView; // 委托数量
    private Button mOperateBtn;
    private String title;
    private Group mGroupPrice;
    private AmountAdjustView mAdjustPriceView;
    /**
     * Copy of the field map passed as the DATA extra, keyed by numeric field codes. initData and
     * sendEntrust read from it.
     */
    private HashMap<String, String> data;
    private String mStockCode;
    private String mAmount;
    public static final String DATA = "data";
    /**
     * Deal-mode text that, like the id "1", locks the quantity to the offered amount in initData.
     */
    private String huaxin_DanYiZhuTi = "单主体单一主体";


    /**
     * Last available-quantity text from the 22202 reply. handleUnit appends the unit to it and
     * shows "--" while it is empty.
     */
    private String avaiCount;
    private String unit;
    private TextView mTvOperableAmount;
    /**
     * accountType and account are assigned only by the account spinner's item-change listener.
     * Until then checkInput rejects the order and sendCount does nothing.
     */
    private String accountType;
    private String account;
    private int mType;
    private TextView mTvAmountMoney;
    private RadioGroup mRgAnonymous;
    private RadioButton mRbAnonymous;
    private RadioButton mRbUnanonymous;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_price_bug);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("name_Mark");
            // start() puts a Hashtable into the DATA extra. Its entries are copied into a HashMap
            // here.
            data = new HashMap<>((Map<String, String>) bundle.getSerializable(DATA));
            mType = bundle.getInt("new_bond_type");
        }
        // Views must be bound before initData and sendHqFromWt write to them. The 11102 query goes
        // out last, so its reply finds the spinner already filled.
        findViews();

        initData();
        registerListener();
        sendHqFromWt();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitleView.changeLookFace();
    }

    private void findViews() {
        mTitleView = findViewById(R.id.addTitle);
        mTitleView.create(this, this);

        mTvStockCode = findViewById(R.id.tv_stock_code);
        mTvStockName = findViewById(R.id.tv_stock_name);
        mAccountSpinner = findViewById(R.id.account_spinner1);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvPriceLimit = findViewById(R.id.tv_price_limit);
        mTvDealMode = findViewById(R.id.tv_deal_mode);
        mAdjustAmountView = findViewById(R.id.adjust_amount_view);
        mOperateBtn = findViewById(R.id.operate_btn);
        mGroupPrice = findViewById(R.id.group_price);
        mAdjustPriceView = findViewById(R.id.adjust_price_view);
        mTvOperableAmount = findViewById(R.id.tv_operable_amount);
        mTvAmountMoney = findViewById(R.id.tv_amount_money);
        mRgAnonymous = findViewById(R.id.rg_anonymous);
        mRbAnonymous = findViewById(R.id.rb_anonymous);
        mRbUnanonymous = findViewById(R.id.rb_unanonymous);

        // Quantity stepper setup: maximum 9999999, start value 1000 and step setting 10.
        mAdjustAmountView.setMaxValues(9999999);
        mAdjustAmountView.setStepRange(10);
        mAdjustAmountView.setStartNum(1000);
        mAdjustAmountView.setExactMode(false);
        mAdjustAmountView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustAmountView.getEdAmount().setHint("请输入委托数量");
        mAdjustAmountView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustAmountView.setEtFrame(R.drawable.shape_empty);
        // The price stepper is set to four decimals.
        mAdjustPriceView.setDecimalNum(4);
        mAdjustPriceView.setExactMode(false);
        mAdjustPriceView.setControlBackground(Color.parseColor("#EEEEEE"));
        mAdjustPriceView.getEdAmount().setHint("请输入委托价格");
        mAdjustPriceView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        mAdjustPriceView.setEtFrame(R.drawable.shape_empty);
        // Every price change queries the buyable quantity again, because the 22202 request carries
        // the typed price.
        mAdjustPriceView.setTextChangedListener(new AmountAdjustView.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                sendCount();


            }
        });

    }

    /**
     * Maps the radio choice to the 6746 value. Anonymous gives 1, non-anonymous gives 2, and no
     * choice also gives 1.
     */
    private int getIsAnonymous() {
        if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        } else if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        } else {
            return 1;
        }
    }
    private void initData() {
        mStockCode = Functions.nonNull(data.get("1036"));
        mTvStockCode.setText(mStockCode);
        mAmount = Functions.nonNull(data.get("1040"));
        mTvAmount.setText(mAmount);
        // Shows min and max price, for example "2423"="99.5" and "2422"="101" give "99.5 - 101". A
        // missing field becomes an empty string through nonNull.
        mTvPriceLimit.setText(String.format("%s - %s", Functions.nonNull(data.get("2423")), Functions.nonNull(data.get("2422"))));// 最低申购价格/最高申购价格

        String dealMode = Functions.nonNull(data.get("1738"));
        mTvDealMode.setText(NewBondUtils.getDealModeById(dealMode));
        // For deal mode "1" or huaxin_DanYiZhuTi, the quantity is fixed to the offered amount and
        // the stepper is disabled. Other modes leave it editable.
        if (TextUtils.equals(dealMode, "1") || TextUtils.equals(dealMode, huaxin_DanYiZhuTi)) {
            mAdjustAmountView.setText(mAmount);
            mAdjustAmountView.setEnable(false);
        }

        mTvAmountMoney.setText("最低成交数量:" + Functions.nonNull(data.get("2512")));// 最低申购数量
        // Field 6746 equal to "1" preselects anonymous. Any other value, including a missing one,
        // preselects non-anonymous.
        boolean isNeedSubmit = TextUtils.equals(Functions.nonNull(data.get("6746")), String.valueOf(1));
        mRgAnonymous.check(isNeedSubmit ? R.id.rb_anonymous : R.id.rb_unanonymous);
        mOperateBtn.setBackgroundResource(R.drawable.wt_button_buy);
        mOperateBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
        mOperateBtn.setText("应价买入");

        // Each entry is the account-type label plus the account number, in
        // TradeHelper.STOCK_ACCOUNTS order. A spinner position therefore indexes that array
        // directly in the listener below.
        List<String> accountList = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                accountList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }

        mAccountSpinner.setPopupWidth(SizeUtils.dp2px(180));
        mAccountSpinner.setVisibility(View.VISIBLE);
        mAccountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
            @Override
            public void onItemChange(String item, int pos) {
                // A null item keeps the previous accountType and account.
                if (item == null) {
                    return;
                }
                accountType = TradeHelper.STOCK_ACCOUNTS[pos][0];
                account = TradeHelper.STOCK_ACCOUNTS[pos][1];
            }
        });
        // Fills the spinner and selects position 0. handleHqFromWt later reselects by market type.
        mAccountSpinner.setDropDownListData(accountList, 0, true);

    }


    private void registerListener() {
        mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog opens only when an account is chosen and both quantity
                // and price are non-empty. Values are not range-checked here.
                if (checkInput()) {
                    isConfirm();
                }
            }
        });

    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。");
            return false;
        }
        if (mAdjustAmountView.getText().length() == 0) {
            ToastUtils.showShort("请输入委托数量");
            return false;
        }
        if (mAdjustPriceView.getText().length() == 0) {
            ToastUtils.showShort("请输入委托价格");
            return false;
        }

        return true;
    }

    private void isConfirm() {
        DialogModel mData = DialogModel.create();
        // The account row shows type label then number, built from the same accountType and
        // account that sendEntrust sends.
        mData.add("股东帐号:", String.format("%s %s", TradeHelper.getAccountType(accountType), account));
        mData.add("证券代码:", mTvStockCode.getText().toString());
        mData.add("证券名称:", mTvStockName.getText().toString());
        mData.add("委托价格:", mAdjustPriceView.getText());
        mData.add("委托数量:", mAdjustAmountView.getText());
        mData.add("是否匿名:", getIsAnonymous() == 1 ? "匿名" : "不匿名");
        BaseDialog dialog = new BaseDialog();
        dialog.setTableContent(mData.getTableList());
        dialog.setTitle("应价申报确认");
        // Only confirm sends the order; cancel just closes the dialog.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {

            }
        });
        dialog.show(this);
    }

    /**
     * Each query is kept in its own field so handleResponse can tell replies apart by reference.
     * Building a new request of a kind replaces its field, so a reply to the older request matches
     * no branch.
     */
    private TradeNioRequest request_11102 = null;
    private TradeNioRequest request_unit;
    private TradeNioRequest replyRequest;
    private TradeNioRequest request_capital;
    private TradeNioRequest request_count;

    private void sendHqFromWt() {
        // Without a security code no quote query is sent. The name then stays blank and no account
        // is auto-selected.
        if (mStockCode == null || mStockCode.equals("")) {
            return;
        }
        // The reply to this 11102 query carries the market type 1021 and name 1037 that
        // handleHqFromWt uses.
        DataHolder dataHolder = TradeHelper.getDataHolder("11102").setString("1003", "0").setString("1036", mStockCode);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        request_11102 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }


    @Override
    public void handleResponse(IRequest request, IResponse iResponse) {
        super.handleResponse(request, iResponse);
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        // Replies that fail the existDB check are dropped before any branch runs.
        if (!TradePack.existDB(tradePack, mContext)) return;

        DataHolder mDataHolder = DataHolder.getFrom(tradePack.getData());
        if (request == replyRequest) {
            if (mDataHolder.isOK()) {
                // On success, the entrust number from field 1042 is shown, and closing the prompt
                // finishes the activity.
                promptTrade("  委托请求提交成功，委托号为：" + mDataHolder.getString(0, "1042"), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                });
            } else {
                promptTrade(mDataHolder.getMessage());
            }
        } else if (request == request_11102) {
            handleHqFromWt(mDataHolder);
        } else if (request == request_count) {// 22202 委托可填数量
            handleCount(mDataHolder);
            // The 22028 unit query follows every count reply, success or failure, so handleUnit
            // can append the unit to avaiCount.
            sendAvailNumberQuantity();// 22028
        } else if (request == request_capital) {// 11104 查询资金
            handleCapital(mDataHolder);
        } else if (request == request_unit) {// 22028
            handleUnit(mDataHolder);
        }
    }

    /**
     * The title goes in as name_Mark and the field map as DATA. new_bond_type is not put here, so
     * getInt leaves mType at 0 for launches through this method.
     */
    public static void start(Context context, Hashtable data, String title) {
        Intent intent = new Intent(context, BidPriceBugActivity.class);
        intent.putExtra("name_Mark", title);
        intent.putExtra(DATA, data);
        context.startActivity(intent);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = title;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader mTitleView) {
        this.mTitleView = mTitleView;
    }

    @Override
    public boolean OnChildClick(View child) {
        // Header tag 0 closes the screen, and every tag returns false.
        int value = (Integer) child.getTag();
        if (value == 0) {
            finish();
        }
        return false;
    }

    /**
     * Selects the spinner account whose type equals the reply's 1021 value and shows the name from
     * 1037. A failed reply only clears the name.
     */
    private void handleHqFromWt(DataHolder mDataHolder) {
        if (!mDataHolder.isOK()) {
            mTvStockName.setText("");
            return;
        }

        // An empty result or a blank code leaves the name and selection unchanged.
        if (mDataHolder.getRowCount() == 0) return;
        String stockCode = mDataHolder.getString(0, "1036");
        if (stockCode.equals("")) {
            return;
        }
        String lookupType = mDataHolder.getString(0, "1021");
        boolean have = false;

        int start = 0;
        int len = TradeHelper.STOCK_ACCOUNTS.length;
        // Every account of the matching type is selected in turn, and the loop stops at the first
        // one whose third column is "1". Example: matches at 1 (flag "0") and 3 (flag "1") end
        // with 3 selected.
        for (int i = start; i < len; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(lookupType)) {
                String other = TradeHelper.STOCK_ACCOUNTS[i][2];
                if (other != null && other.equals("1")) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    have = true;
                    break;
                } else {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                }
            }
        }


        // If no matching account has the flag, the first loop leaves the last match selected, and
        // this loop moves back to the first match. Example: unflagged matches at 1 and 3 end with
        // 1.
        if (!have) {
            for (int i = start; i < len; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(lookupType)) {
                    mAccountSpinner.setDropDownListData(mAccountSpinner.getDataList(), i, true);
                    break;
                }
            }
        }

        mTvStockName.setText(mDataHolder.getString(0, "1037"));
    }

    /**
     * Shows available funds from the row whose 1415 currency field is "1". A failed or empty reply
     * leaves the label untouched.
     */
    private void handleCapital(DataHolder mDataHolder) {
        if (!mDataHolder.isOK()) return;
        int length = mDataHolder.getRowCount();
        int index = 0;
        String funName = "--";
        if (length > 0) {
            for (index = 0; index < length; index++) {
                String moneyType = mDataHolder.getString(index, "1415");
                if (moneyType != null && moneyType.equals("1")) {
                    break;
                }
            }
            // 没有匹配的币种时取第一行
            if (index >= length) {
                index = 0;
            }
            // Field 1078 is shown as available funds, or "--" when absent.
            funName = mDataHolder.getString(index, "1078", "--");
            mTvOperableAmount.setText(String.format("可用资金：%s", funName));
        }
    }

    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        // Field 1800 from the launch map is required; without it the order is not sent.
        String code = data.get("1800");
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("缺少关键参数");
            return;
        }
        // The 22212 order carries the account, the typed quantity and price, the 1800 value, the
        // 6746 flag from getIsAnonymous and 2315 = "0".
        DataHolder mDataHolder = NewBondUtils.getDataHolder("22212");
        mDataHolder.setString("1021", accountType) // 股东账号类型
                .setString("1019", account) // 股东账号
                .setString("1040", mAdjustAmountView.getText()) // 委托数量
                .setString("1041", mAdjustPriceView.getText()) // 委托价格
                .setString("1800", code)
                .setInt("6746", getIsAnonymous()) // 是否匿名
                .setString("2315", "0");
        TradePack tradePack = new TradePack(mDataHolder.getData());
        TradePack[] pack = new TradePack[]{tradePack};
        replyRequest = new TradeNioRequest(pack);
        registRequestListener(replyRequest);
        sendRequest(replyRequest, true);
    }

    private void handleUnit(DataHolder dataHolder) {
        // Field 6203 gives the unit, and a missing value becomes empty.
        unit = Functions.nonNull(dataHolder.getString(0, "6203"));
        String unitText = unit;
        // "张" is shown as "百面额" and "手" as "千面额"; any other unit is shown as is. Example: unit "张"
        // and avaiCount "500" give "可买：500百面额".
        if (TextUtils.equals("张", unit)) {
            unitText = "百面额";
        } else if (TextUtils.equals("手", unit)) {
            unitText = "千面额";
        }
        String canUnit = "--";
        if (TextUtils.isEmpty(avaiCount)) {
            canUnit = "--";
        } else {
            canUnit = avaiCount;
        }
        // The label is rewritten only when the reply has rows. Otherwise the text from handleCount
        // or handleCapital stays.
        if (dataHolder.getRowCount() > 0) {
            mTvOperableAmount.setText(String.format("%s%s%s", "可买：", canUnit, unitText));
        }
    }

    public void sendAvailNumberQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Needs a selected account type, so nothing is sent before the spinner has reported a
        // choice.
        if (accountType == null) {
            return;
        }

        DataHolder mDataHolder = TradeHelper.getDataHolder(String.valueOf(22028));
        mDataHolder.setString("1021", accountType) // 股东账号类型
                .setString("1036", mStockCode) // 证券代码
                .setString("1026", String.valueOf(1))
                .setString("9006", "")
                .setString("2315", "");
        TradePack tradePack = new TradePack(mDataHolder.getData());
        TradePack[] pack = new TradePack[]{tradePack};
        request_unit = new TradeNioRequest(pack);
        registRequestListener(request_unit);
        sendRequest(request_unit, false);
    }

    public void sendCount() {
        // Before an account is chosen, price edits send no query.
        if (account == null) {
            return;
        }
        // The previous count request is removed before a new one for the current price replaces
        // it.
        removeRequest(request_count);
        String searchPrice = "";
        // An empty price is sent as an empty 1041 value.
        if (mAdjustPriceView.getText().length() > 0) searchPrice = mAdjustPriceView.getText();

        DataHolder mDataHolder = TradeHelper.getDataHolder(String.valueOf(22202));
        mDataHolder.setInt("1026", 14)
                .setString("1021", accountType) // 股东账号类型
                .setString("1019", account) // 股东账号
                .setString("1036", mStockCode) // 股票代码
                .setString("1041", searchPrice); // 委托价格
        TradePack tradePack = new TradePack(mDataHolder.getData());
        TradePack[] pack = new TradePack[]{tradePack};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count, false);
    }

    private void handleCount(DataHolder dataHolder) {
        // When the buyable-quantity query fails, funds are shown instead. handleResponse still
        // sends the unit query afterwards.
        if (!dataHolder.isOK()) {
            // 可买数量请求失败，则查询资金
            sendCapital();
            return;
        }
        int length = dataHolder.getRowCount();
        if (length > 0) {
            // Field 1462 becomes avaiCount, or "--" when absent. handleUnit later rewrites the
            // label with the unit appended.
            avaiCount = (dataHolder.getString(0, "1462", "--"));
            String text = "可买：";
            mTvOperableAmount.setText(String.format("%s%s", text, avaiCount));
        }
    }

    /**
     * Sent only from handleCount's failure branch. Its reply goes to handleCapital, which writes
     * the same available-amount label.
     */
    private void sendCapital() {
        DataHolder dataHolder = TradeHelper.getDataHolder("11104");
        dataHolder.setString("1028", "0").setString("1234", "1");

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] pack = new TradePack[]{tradePack};
        request_capital = new TradeNioRequest(pack);
        registRequestListener(request_capital);
        sendRequest(request_capital, false);
    }

}
