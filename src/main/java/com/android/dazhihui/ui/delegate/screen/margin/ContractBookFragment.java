/*
 * Runs a margin-trading form for booking a borrow contract: the user picks a contract code, a
 * quote and an account are fetched, and a confirmed form is submitted as a trade request. Picking
 * a code through the fuzzy-query view calls sendHqFromWt, and under flag 8642 also
 * sendRequest22110. Their replies lead to sendRequest22104 for the term and fee lists, and then to
 * sendRequest12124 for the figure shown in mTvBookValue. The confirm button runs checkIsObey, then
 * isConfim's dialog, then sendRequest22042. All replies arrive in handleResponse, which tells them
 * apart by comparing the request object with the stored request fields. The fields market, mCode,
 * account, account_type, the two contract lists and isAppointmentMode are shared across these
 * steps; clearDataWithoutCode resets them.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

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
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.util.PopOneHelper;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.CheckChangedModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomScrollViewForTableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.DecimalDigitsInputFilter;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ScreenUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form screen built on the trade table base, so it also shows a table whose rows can prefill the
 * form through onTableRowClick.
 */
public class ContractBookFragment extends TradeTableBaseFragment implements View.OnClickListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {
    private Button mBtnConfirm;
    private EditText mEtContractRateValue,    // 合约利率
            mEtDays, mEtNum, mEtOpponentNum, mEtStockholderNum;
    /**
     * Contract code used in every request under key 1036; it is set from the fuzzy query, emptied
     * by clearDataWithoutCode, and must be 6 characters to pass checkIsObey.
     */
    private String mCode;
    /**
     * Raw value of key 2373 from the last clicked table row; it is used to fill the days field
     * either at once or after the 22110 reply.
     */
    public String contractDays;
    /**
     * Parallel to mContractFeeList: index i of both lists comes from row i of the 22104 reply, and
     * selectPosition indexes both.
     */
    private ArrayList<String> mContractTimeList = new ArrayList<String>();
    /**
     * Fees as returned by the server; they are shown multiplied by 100, so a fee of 0.05 is
     * displayed as 5.00.
     */
    private ArrayList<String> mContractFeeList = new ArrayList<String>();
    private LinearLayout mLlOpponentNum, mLlStockholderNum;
    private PopOneHelper mPopOneHelper;
    /**
     * Index into both contract lists, set by the popup choice or by matching the days text in the
     * 22104 reply; it defaults to 0.
     */
    private int selectPosition;
    private ImageView mImgDown;
    private TextView mTvPrice, mTvMode, mTvModeValue, mTvCount1000, mTvBookValue, mTvListTip, mTvDay, mTvContractvalue;
    private TradeStockFuzzyQueryView mEtContract;
    /**
     * Starts true and is reset to true by clearDataWithoutCode; it turns false only when the 22110
     * reply has at least one row, and it then changes which fields are editable and what 22042
     * sends.
     */
    private boolean isAppointmentMode = true;
    private LinearLayout mllAppoint;
    private String account;
    private String account_type;
    private String market;
    /**
     * Each request is kept so handleResponse can match a reply to it by identity; a newer request
     * of the same kind replaces the field, so replies to older ones fall through every branch.
     */
    private TradeNioRequest request_count = null;
    private TradeNioRequest request_22110 = null;
    private TradeNioRequest request_hq = null;
    private TradeNioRequest request_22104 = null;
    private TradeNioRequest request_22042 = null;
    private View mRootView;
    /**
     * False until the static quote reply has been parsed, so sendHqFromHq also asks for static
     * data (and thus priceScale) until then.
     */
    private boolean isGetStaticData = false;
    /**
     * Decimal scale read from the static reply and used to format the integer price in the dynamic
     * reply; it stays 0 until static data has arrived.
     */
    private int priceScale;
    private CustomScrollViewForTableLayoutGroup mScrollView;
    private LinearLayout mllContentView, mllContractvalue, mllContractvalueTop;
    /**
     * Drives the quote polling loop: each dynamic quote reply posts message 1 with a delay of 5000
     * ms, and handling it sends a new dynamic request, which in turn schedules the next one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendHqFromHq(false);
            }
        }
    };

    /**
     * Only under the two flags checked below: moves the table into the form's scroll content so
     * the form and the table scroll as one view.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void dealScroll() {
        if (TradeFlagHelper.isZhongtian8642()|| TradeFlagHelper.isCaida8646()) {
            // The table must be detached from its current parent first, because Android refuses
            // addView for a view that already has a parent.
            ViewParent parent = tableLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(tableLayout);
            }
            // A minimum height of one screen lets the table fill the space below the form while
            // the outer scroll view handles scrolling.
            tableLayout.setMinimumHeight(ScreenUtil.getDisplayHeight());
            tableLayout.setParentScrollView(mScrollView);
            mllContentView.addView(tableLayout);
        }
    }

    /**
     * Binds all views from mRootView, so it must run after the layout is inflated in initView; it
     * also chooses which of two rate views mEtContractRateValue refers to.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void findViews() {
        mTvPrice = mRootView.findViewById(R.id.tv_price);
        mTvMode = mRootView.findViewById(R.id.tv_mode);
        mTvModeValue = mRootView.findViewById(R.id.tv_mode_value);
        mTvCount1000 = mRootView.findViewById(R.id.tvCount1000);
        mTvBookValue = mRootView.findViewById(R.id.tv_book_value);
        mTvListTip = mRootView.findViewById(R.id.tv_list_tip);
        mEtContract = mRootView.findViewById(R.id.et_contract);
        // The code field of the query view is restyled without background or padding so it fits
        // the form row.
        mEtContract.getmEtCode().setBackground(null);
        mEtContract.getmEtCode().setPadding(0, 0, 0, 0);
        mEtContract.getmEtCode().setHint(StringUtils.getString(R.string.et_hint_contract));
        mEtContract.setTradeStockFuzzyQueryListener(this);
        mEtDays = mRootView.findViewById(R.id.et_days);
        mEtNum = mRootView.findViewById(R.id.et_num);
        mTvDay = mRootView.findViewById(R.id.tv_day);
        mImgDown = mRootView.findViewById(R.id.img_down);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mEtOpponentNum = mRootView.findViewById(R.id.et_opponent_num);
        mEtStockholderNum = mRootView.findViewById(R.id.et_stockholder_num);
        mLlOpponentNum = mRootView.findViewById(R.id.ll_opponent_num);
        mLlStockholderNum = mRootView.findViewById(R.id.ll_stockholder_num);
        mllAppoint = mRootView.findViewById(R.id.ll_appoint);
        mTvContractvalue = mRootView.findViewById(R.id.contract_rate);
        mllContractvalueTop = mRootView.findViewById(R.id.ll_contract_value_top);
        mllContractvalue = mRootView.findViewById(R.id.ll_contract_value);
        mScrollView = mRootView.findViewById(R.id.sv_root_contract);
        mllContentView = mRootView.findViewById(R.id.ll_content_view);

        // Under flag 8642 the rate field is the editable et_contract_value row, and the
        // opponent-seat and shareholder rows are shown. Other builds use contract_rate_value in
        // the top row instead.
        if (TradeFlagHelper.isZhongtian8642()) {
            mEtContractRateValue = mRootView.findViewById(R.id.et_contract_value);
            mTvContractvalue.setVisibility(View.GONE);
            mllContractvalueTop.setVisibility(View.GONE);
            mllContractvalue.setVisibility(View.VISIBLE);
            mLlOpponentNum.setVisibility(View.VISIBLE);
            mLlStockholderNum.setVisibility(View.VISIBLE);
            mTvListTip.setText("出借行情");
        } else {
            mEtContractRateValue = mRootView.findViewById(R.id.contract_rate_value);
            mTvContractvalue.setVisibility(View.VISIBLE);
            mllContractvalueTop.setVisibility(View.VISIBLE);
            mllContractvalue.setVisibility(View.GONE);
        }

        // The rate starts read-only in both layouts; only the 22110 reply under flag 8642 with
        // appointment mode makes it editable.
        mEtContractRateValue.setFocusable(false);
        mEtContractRateValue.setFocusableInTouchMode(false);
    }

    /**
     * Sets up the term picker and the mode labels; it needs findViews to have run first, since it
     * writes to views bound there.
     */
    private void initData() {
        mPopOneHelper = new PopOneHelper(getActivity());
        mPopOneHelper.setmTvCircle("合约期限");
        // Choosing a term copies its index and fills both the days text and the rate from the same
        // index of the fee list; for example, fee 0.035 gives 3.50, followed by a percent sign
        // outside flag 8642.
        mPopOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String selectValue, int position) {
                selectPosition = position;
                mEtDays.setText(String.format(getContext().getResources().getString(R.string.contract_days), (selectValue)));
                mEtContractRateValue.setText(Functions.multiply(mContractFeeList.get(position), "100").setScale(2).toString() + ((TradeFlagHelper.isZhongtian8642()) ? ""
                        : "%"));
            }
        });

        // Outside flag 8642 the days and rate fields are read-only with no input filters, so they
        // only change through the picker or through replies.
        if (TradeFlagHelper.isZhongtian8642()) {
            mTvMode.setText("预约模式");
            mTvModeValue.setText("证金模式");
            mTvCount1000.setVisibility(View.VISIBLE);
        } else {
            mTvMode.setText("预模式");
            mTvModeValue.setText("T+1");
            mTvCount1000.setVisibility(View.GONE);
            mEtDays.setFocusable(false);
            mEtDays.setFocusableInTouchMode(false);
            mEtDays.setFilters(new InputFilter[]{});

            mEtContractRateValue.setFocusable(false);
            mEtContractRateValue.setFocusableInTouchMode(false);
            mEtContractRateValue.setFilters(new InputFilter[]{});
        }
    }

    /**
     * Builds the confirmation text from the current field values; only the dialog's confirm button
     * sends the 22042 request, and cancel does nothing.
     */
    private void isConfim() {

        StringBuilder builder = new StringBuilder();
        // 合约代码
        builder.append("借入合约:" + mEtContract.getmEtCode().getText()).append("\n");
        // 合约期限
        builder.append("合约期限:" + mEtDays.getText().toString()).append("\n");
        // 合约利率
        String rate;
        // Under flag 8642 the rate is shown without a percent sign, so one is added here for
        // display; text such as 3.50% is kept as it is.
        if (mEtContractRateValue.getText().toString().contains("%")) {
            rate = mEtContractRateValue.getText().toString();
        } else {
            rate = mEtContractRateValue.getText().toString() + "%";
        }
        builder.append("合约利率:" + rate).append("\n");
        // 预约数量
        builder.append("预约数量:" + mEtNum.getText().toString()).append("\n");
        // Opponent seat and shareholder number are listed only in appointment mode under flag
        // 8642, the same case in which checkIsObey requires them and 22042 sends them.
        if (isAppointmentMode && DzhConstCustom.getFlag() == 8642) {
            // 对手席位号
            builder.append("对手席位号:" + mEtOpponentNum.getText().toString()).append("\n");
            // 股东号
            builder.append("股东号:" + mEtStockholderNum.getText().toString()).append("\n");
        }

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("申请确认");
        dialog.setContent(builder.toString());
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                sendRequest22042();
            }
        });
        dialog.setCancel("取消", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
            }
        });
        dialog.show(getActivity());
    }

    /**
     * Both the arrow icon and the days field open the term picker; onClick decides whether the
     * picker may show.
     */
    private void registerListener() {
        mBtnConfirm.setOnClickListener(this);
        mImgDown.setOnClickListener(this);
        mEtDays.setOnClickListener(this);
    }

    /**
     * Sends the 11102 quote query for mCode. Its reply, handled in handleResponse, supplies the
     * name, market, account type and price, and can lead to sendRequest22104.
     */
    private void sendHqFromWt() {

        if (mCode == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }

        // An empty market, as after manual typing or after clearDataWithoutCode, is sent as "0".
        String marketStr = TextUtils.isEmpty(market) ? "0" : market;

        DataHolder dataHolder = TradeHelper.getDataHolder("11102");
        dataHolder.setString("1003", marketStr);
        dataHolder.setString("1036", mCode);

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_hq = new TradeNioRequest(pack);
        registRequestListener(request_hq);
        sendRequest(request_hq, true);
    }

    /**
     * Requests the figure shown in mTvBookValue, using the price text currently displayed; it is
     * called only after the 22104 reply has been handled.
     */
    private void sendRequest12124() {

        DataHolder dataHolder = TradeHelper.getDataHolder("12124");
        dataHolder.setString("1552", "1");
        dataHolder.setString("1021", account_type);
        dataHolder.setString("1019", account);
        dataHolder.setString("1036", mCode);
        // Sends the displayed text as it is, so before a quote arrives this is "--", as set by
        // clearDataWithoutCode.
        dataHolder.setString("1041", mTvPrice.getText().toString());
        dataHolder.setString("1026", "84");
        dataHolder.setString("6207", "2");

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count, false);
    }

    // 请求类型 预借入交易接口
    private void sendRequest22042() {
        // Does nothing when not logged in, so the confirm dialog closes without sending a request.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("22042");
        dataHolder.setString("1003", market);     // 市场
        dataHolder.setString("1021", account_type);
        dataHolder.setString("1019", account);
        dataHolder.setString("1036", mCode);
        // 预约数量    1040
        dataHolder.setString("1040", mEtNum.getText().toString());
        // 合约利率    2577
        dataHolder.setString("2577",
                (TradeFlagHelper.isZhongtian8642()) && isAppointmentMode ? Functions.divide(mEtContractRateValue.getText().toString(), "100").toString()
                        : mContractFeeList.get(selectPosition));
        // 合约期限     2578
        dataHolder.setString("2578",
                (TradeFlagHelper.isZhongtian8642()) && isAppointmentMode ? mEtDays.getText().toString()
                        : mContractTimeList.get(selectPosition));
        dataHolder.setString("1515", "");

        dataHolder.setString("1396", "1");
        // Outside flag 8642 the mode key is always sent as "1", the same value sent for
        // appointment mode under 8642.
        if (DzhConstCustom.getFlag() == 8642) {

            // 交易方式
            dataHolder.setString("2579", isAppointmentMode ? "1" : "0");

            if (isAppointmentMode) {
                // 对手席位号    1059
                dataHolder.setString("1059", mEtOpponentNum.getText().toString());
                // 股东号        2324
                dataHolder.setString("2324", mEtStockholderNum.getText().toString());
            }
        } else {
            dataHolder.setString("2579", "1");
        }

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_22042 = new TradeNioRequest(pack);
        registRequestListener(request_22042);
        sendRequest(request_22042, true);
    }

    // 请求类型 合约期限
    private void sendRequest22104() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("22104");
        dataHolder.setString("1036", mCode);
        if (DzhConstCustom.getFlag() == 8642) {
            dataHolder.setString("2579", isAppointmentMode ? "1" : "0");
        }

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_22104 = new TradeNioRequest(pack);
        registRequestListener(request_22104);
        sendRequest(request_22104, true);
    }

    // 请求类型 预约和自营信息获取
    private void sendRequest22110() {
        DataHolder dataHolder = TradeHelper.getDataHolder("22110");
        dataHolder.setString("1036", mCode);
        // The price is read from the label at send time, which can still be "--" if the quote
        // reply has not arrived yet.
        dataHolder.setString("1041", mTvPrice.getText().toString());
        dataHolder.setString("1206", "0");
        dataHolder.setString("1277", "1");
        dataHolder.setString("1972", "");

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_22110 = new TradeNioRequest(pack);
        registRequestListener(request_22110);
        sendRequest(request_22110, false);
    }

    /**
     * Clears only the code text in the query view; the rest of the form is reset through
     * clearDataWithoutCode.
     */
    public void clearAllData() {
        mEtContract.clearEtCode();
    }

    /**
     * EventBus subscriber on the main thread: a header check change closes any open fuzzy-search
     * popup so it is not left over another tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHeadCheckChanged(CheckChangedModel listener) {
        if (mEtContract != null) {
            mEtContract.dismissFuzzyPopWin();
        }
    }

    /**
     * Handles replies of two kinds. NioResponse quote replies are parsed by protocol type. Trade
     * replies are routed by comparing the request with the stored request fields, and each trade
     * branch shows the server message and stops when the reply is not OK.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        if (response instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) response).getData();
            if (data != null) {
                switch (data.protocolType) {
                    // 0xB7B is 2939, the static request built in sendHqFromHq. Two strings and one
                    // byte are skipped to reach the price scale byte.
                    case 0xB7B: // 查询静态数据
                        if (data != null && data.data != null && data.data.length > 0) {
                            ParseResponse parseResponse = new ParseResponse(data.data);
                            parseResponse.readString();
                            parseResponse.readString();
                            parseResponse.readByte();
                            priceScale = parseResponse.readByte();
                            isGetStaticData = true;
                        }
                        break;
                    // 0xB7C is 2940, the dynamic request. After one skipped byte, the price is
                    // read as an integer and scaled by priceScale; for example, 12345 with scale 3
                    // is shown as 12.345.
                    case 0xB7C: // 查询动态数据
                        if (data != null && data.data != null && data.data.length > 0) {
                            ParseResponse parseResponse = new ParseResponse(data.data);
                            parseResponse.readByte();
                            int curPrice = parseResponse.readInt();
                            mTvPrice.setText(StockChartUtility.formatPrice(curPrice, priceScale));
                            // Schedules the next poll. The return means that a dynamic reply never
                            // reaches the trade-reply handling below.
                            mHandler.sendEmptyMessageDelayed(1, 5000);
                        }
                        return;
                }
            }
        }

        // Reaching here expects a trade reply; a missing pack is reported as a connection failure.
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            promptTrade("　　连接失败，请重试!");
            return;
        }
        if (TradePack.existDB(pack, getActivity())) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (request == request_22042) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                // On success the contract number from key 1042 is shown, the code is cleared, and
                // the table is reloaded so the new booking appears.
                String contractCode = dataHolder.getString(0, "1042");
                clearAllData();
                promptTrade("委托请求提交成功。合同号为：" + contractCode);
                refreshTable();
            } else if (request == request_22104) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                // Rows are appended without clearing first; the lists are emptied only by
                // clearDataWithoutCode, which runs whenever the code changes.
                int size = dataHolder.getRowCount();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String contractFee = dataHolder.getString(i, "2577");
                        String contractTime = dataHolder.getString(i, "2578");
                        mContractTimeList.add(contractTime);
                        mContractFeeList.add(contractFee);
                    }

                    // Keeps a term already in the days field when the server offers it. For
                    // example, "30天" split on 天 gives "30"; if a row has term "30", its fee and
                    // index are used.
                    String preNum = mEtDays.getText().toString();
                    if (!TextUtils.isEmpty(preNum)) {
                        String[] split = preNum.split("天");
                        boolean isExit = false;
                        for (int i = 0; i < mContractFeeList.size(); i++) {
                            if (split.length != 0) {
                                if (split[0].equals(mContractTimeList.get(i))) {
                                    mEtContractRateValue.setText(Functions.multiply(mContractFeeList.get(i), "100").setScale(2).toString()
                                            + ((TradeFlagHelper.isZhongtian8642()) ? "" : "%"));
                                    selectPosition = i;
                                    isExit = true;
                                }
                            }
                        }
                        // If the shown term is not in the list, the first term and its fee are
                        // used. If the field was empty, nothing is preselected and selectPosition
                        // keeps its value.
                        if (!isExit) {
                            selectPosition = 0;
                            mEtDays.setText(String.format(getContext().getResources().getString(R.string.contract_days), mContractTimeList.get(0)));
                            mEtContractRateValue.setText(Functions.multiply(mContractFeeList.get(0), "100").setScale(2).toString()
                                    + ((TradeFlagHelper.isZhongtian8642()) ? "" : "%"));
                        }
                    }
                }
                // Requested whether or not any rows came back, because the 12124 query does not
                // use the lists.
                sendRequest12124();
            } else if (request == request_count) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                if (dataHolder.getRowCount() > 0) {
                    String bookValue = dataHolder.getString(0, "1462");
                    mTvBookValue.setText(bookValue);
                }
            } else if (request == request_hq) {
                if (!dataHolder.isOK()) {
                    return;
                }
                // An empty code in the first row means no match, and the form is left as it is.
                String hqCode = dataHolder.getString(0, "1036");
                if (hqCode.equals("")) {
                    return;
                }
                // 证券名称
                String tradeName = dataHolder.getString(0, "1037");
                // 市场代码
                market = dataHolder.getString(0, "1021");
                // Only fills the name if the query view has none, so a name set from a table row
                // is kept.
                if (TextUtils.isEmpty(mEtContract.getStockName())) {
                    mEtContract.setStockName(tradeName);
                }
                boolean findAccount = false;
                // Both market and account_type take the value of key 1021 from the same row.
                account_type = dataHolder.getString(0, "1021");
                // Scans the shareholder accounts from last to first for the reply's type. An entry
                // whose third column is "1" wins at once; otherwise the lowest-index match wins.
                // For example, matches at indices 0 and 2 with neither flagged give index 0; if
                // index 2 is flagged, index 2 wins.
                for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(account_type)) {
                        String t = TradeHelper.STOCK_ACCOUNTS[i][2];
                        if (t != null && t.equals("1")) {
                            account = TradeHelper.STOCK_ACCOUNTS[i][1];
                            findAccount = true;
                            break;
                        }
                        findAccount = true;
                        account = TradeHelper.STOCK_ACCOUNTS[i][1];
                    }
                }
                if (!findAccount) {
                    // With no account of that type and market "22", the same scan is run for type
                    // "3", and both account and account_type are taken from the chosen entry.
                    if ("22".equals(market)) {
                        for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                            if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
                                String t = TradeHelper.STOCK_ACCOUNTS[i][2];
                                if (t != null && t.equals("1")) {
                                    account = TradeHelper.STOCK_ACCOUNTS[i][1];
                                    account_type = TradeHelper.STOCK_ACCOUNTS[i][0];
                                    break;
                                } else {
                                    account = TradeHelper.STOCK_ACCOUNTS[i][1];
                                    account_type = TradeHelper.STOCK_ACCOUNTS[i][0];
                                }
                            }
                        }
                    }
                }
                // 昨收
                String yesterdayPrice = dataHolder.getString(0, "1178");
                // 现价
                String currentPrice = dataHolder.getString(0, "1181");
                // These two reads discard their results and have no effect on the form.
                dataHolder.getString(0, "1172");
                dataHolder.getString(0, "1173");
                // The price colour follows the sign of current minus previous close: positive uses
                // the profit colour, negative the loss colour, and zero the neutral colour.
                String sub = Functions.sub(currentPrice, yesterdayPrice).toString();
                if (Functions.parseFloat(sub) > 0) {
                    mTvPrice.setTextColor(getResources().getColor(R.color.futures_profit_color));
                } else if (Functions.parseFloat(sub) < 0) {
                    mTvPrice.setTextColor(getResources().getColor(R.color.futures_loss_color));
                } else {
                    mTvPrice.setTextColor(getResources().getColor(R.color.futures_zero_color));
                }

                // This label is shown with 3 decimals, unlike the polled price, which uses
                // priceScale.
                mTvPrice.setText(StockChartUtility.formatNumberWithDecimal(Float.parseFloat(currentPrice), 3));
                // Under flag 8642 the term lists are requested from the 22110 branch instead, once
                // the mode is known.
                if (DzhConstCustom.getFlag() != 8642) {
                    sendRequest22104();
                }
            } else if (request == request_22110) {
                if (!dataHolder.isOK()) {
                    return;
                }
                // Any row means the code is handled in the mode shown here as "自营模式" instead of
                // appointment mode; an empty result leaves isAppointmentMode as it was.
                if (dataHolder.getRowCount() > 0) {
                    isAppointmentMode = false;
                }
                if (TradeFlagHelper.isZhongtian8642()) {
                    mTvModeValue.setText(isAppointmentMode ? "证金模式" : "自营模式");
                    // In appointment mode the user types the term, up to 3 digits, and a rate with
                    // at most 2 decimals, so the term picker stays hidden.
                    if (isAppointmentMode) {
                        mEtDays.setFocusable(true);
                        mEtDays.requestFocus();
                        mEtDays.setFocusableInTouchMode(true);
                        mEtDays.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEtDays.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        mEtDays.setHint("请输入合约期限");

                        mEtContractRateValue.setText("");
                        mEtContractRateValue.requestFocus();
                        mEtContractRateValue.setFocusable(true);
                        mEtContractRateValue.setFocusableInTouchMode(true);
                        mEtContractRateValue.requestFocus();
                        mEtContractRateValue.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
                        mEtContractRateValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    } else {
                        // In the other mode the days field is first filled from the clicked row's
                        // contractDays; the 22104 reply then keeps that term if the server offers
                        // it, and otherwise replaces it with the first term.
                        mEtDays.setText(String.format(getContext().getResources().getString(R.string.contract_days), contractDays));
                        sendRequest22104();
                        mEtDays.setFocusable(false);
                        mEtDays.setFocusableInTouchMode(false);
                        mEtDays.setFilters(new InputFilter[]{});

                        mEtContractRateValue.setFocusable(false);
                        mEtContractRateValue.setFocusableInTouchMode(false);
                        mEtContractRateValue.setFilters(new InputFilter[]{});
                    }
                    // The suffix label goes with typed days, and the arrow goes with picking from
                    // the list, so exactly one of them is visible.
                    mTvDay.setVisibility(isAppointmentMode ? View.VISIBLE : View.GONE);
                    mImgDown.setVisibility(isAppointmentMode ? View.GONE : View.VISIBLE);
                } else {
                    sendRequest22104();
                }

                // The appointment row is hidden in non-appointment mode in every build; under flag
                // 8642 it is also where the extra inputs checked by checkIsObey appear.
                mllAppoint.setVisibility(isAppointmentMode ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    /**
     * Order matters: the layout must be inflated before findViews, and the views must be bound
     * before listeners, labels and the table move are applied.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        mRootView = mLayoutInflater.inflate(R.layout.contract_book_fragment, null);
        setTradeContentView(mRootView);
        findViews();
        registerListener();
        initData();
        dealScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_down:
            case R.id.et_days:
                // The picker opens for every build except flag 8642 in appointment mode, where the
                // days are typed. It opens only after the 22104 reply has filled the list.
                if (!TradeFlagHelper.isZhongtian8642() || (TradeFlagHelper.isZhongtian8642() && !isAppointmentMode)) {
                    if (mContractTimeList.size() > 0) {
                        mPopOneHelper.setListItem(mContractTimeList);
                        mPopOneHelper.show(mRootView);
                    }
                }
                break;
            case R.id.btn_confirm:

                if (checkIsObey()) {
                    isConfim();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Checks the form in a fixed order and shows the first failing message, returning false at
     * that point; it returns true only if every check passes.
     */
    private boolean checkIsObey() {
        if (TextUtils.isEmpty(mCode) || mCode.length() != 6) {
            promptTrade("请输入合约编号");
            return false;
        }

        if ((TradeFlagHelper.isZhongtian8642()) && isAppointmentMode && TextUtils.isEmpty(mEtContractRateValue.getText().toString())) {
            promptTrade("请输入合约利率");
            return false;
        }
        if ((TradeFlagHelper.isZhongtian8642()) && isAppointmentMode && TextUtils.isEmpty(mEtDays.getText().toString())) {
            promptTrade("请输入合约期限");
            return false;
        }

        // This reduces to: pass if flag 8642 is set and appointment mode is on, or if both lists
        // are non-empty. So typed terms need no server list, but picked ones do.
        if ((TradeFlagHelper.isZhongtian8642())
                && (!TradeFlagHelper.isZhongtian8642() || isAppointmentMode)
                || (!(mContractFeeList.size() == 0) && !(mContractTimeList.size() == 0))) {

        } else {
            promptTrade("未获取到合约期限和费率");
            return false;
        }

        // The account and type come only from the quote reply, so submitting before it arrives is
        // rejected here.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account_type)) {
            promptTrade("未获取到股东账号和股东类别");
            return false;
        }

        if (TextUtils.isEmpty(mEtDays.getText().toString())) {
            promptTrade("请选择合约期限");
            return false;
        }

        if (TextUtils.isEmpty(mEtNum.getText().toString())) {
            promptTrade("请输入预约数量");
            return false;
        }

        if (isAppointmentMode && DzhConstCustom.getFlag() == 8642) {
            if (TextUtils.isEmpty(mEtOpponentNum.getText().toString())) {
                promptTrade("请输入对手席位号");
                return false;
            }
            if (TextUtils.isEmpty(mEtStockholderNum.getText().toString())) {
                promptTrade("请输入股东号");
                return false;
            }
        }

        return true;
    }

    /**
     * Pending poll messages are removed so the handler cannot send a quote request after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mHandler = null;
    }

    /**
     * Closes the fuzzy-search popup whenever this fragment becomes the current one again.
     */
    @Override
    public void onFragmentChanged(boolean isCurrentFragment) {
        super.onFragmentChanged(isCurrentFragment);
        if (isCurrentFragment) {
            if (mEtContract != null) {
                mEtContract.dismissFuzzyPopWin();
            }
        }
    }

    /**
     * Prefills the form from a table row. The form is cleared first, and then the code is set in
     * the query view; the code's contract data is requested through the query view's callbacks.
     */
    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int itemPosition, String[] keys, String[] values) {
        Hashtable<String, String> table = getmTradeData(itemPosition);

        String code = Functions.nonNull(table.get("1036"));
        String name = Functions.nonNull(table.get("1037"));
        contractDays = Functions.nonNull(table.get("2373"));
        if (!TextUtils.isEmpty(code)) {
            clearDataWithoutCode();
            mEtContract.setStockCode(code);
            mEtContract.setHoldingStockName(name);
            // Other builds show the row's term right away; under flag 8642 contractDays is used
            // later, only if the 22110 reply selects non-appointment mode.
            if (!TradeFlagHelper.isZhongtian8642()) {
                mEtDays.setText(String.format(getContext().getResources().getString(R.string.contract_days), contractDays));
            }
            mEtContract.setEtSelection(code.length());
        }
    }

    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo stockInfo, boolean isInput) {
        // The market is taken from the first two characters of the selected code when it is longer
        // than 2, and mCode holds the code as returned by Functions.getRealCode.
        mCode = Functions.getRealCode(stockInfo.getCode());
        if (stockInfo.getCode().length() > 2)
            market = stockInfo.getCode().substring(0, 2);
        sendHqFromWt();
        if (DzhConstCustom.getFlag() == 8642) {
            sendRequest22110();
        }
    }

    /**
     * Typed text becomes mCode without a market prefix, so the quote query is sent with market "0"
     * unless a market is still set.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String newText) {
        mCode = newText;
        sendHqFromWt();
    }

    /**
     * Called when the query text no longer holds a complete code; it resets the form and the
     * appropriateness data.
     */
    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        clearDataWithoutCode();
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    @Override
    public void onContentChange(CharSequence s) {

    }

    /**
     * Polls the quote for mCode, prefixed through the account type. Both static and dynamic
     * requests are sent until static data has been parsed, and after that only the dynamic one.
     */
    public void sendHqFromHq(boolean isShowDlg) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String curCode = Functions.getCodeWithMarketCode(mCode, account_type);
        WrapRequest wq[];
        if (!isGetStaticData) {
            wq = new WrapRequest[2];
            wq[0] = new WrapRequest(2939);
            wq[0].writeString(curCode);
            wq[1] = new WrapRequest(2940);
            wq[1].writeString(curCode);
        } else {
            wq = new WrapRequest[1];
            wq[0] = new WrapRequest(2940);
            wq[0].writeString(curCode);
        }

        NioRequest request = new NioRequest(wq);
        registRequestListener(request);
        sendRequest(request, isShowDlg);
    }

    /**
     * Resets every value tied to the current code, including isGetStaticData and
     * isAppointmentMode, so the next code starts from a new static fetch and in appointment mode.
     * It also stops polling.
     */
    private void clearDataWithoutCode() {
        market = "";
        mCode = "";
        mTvPrice.setText("--");
        if (TradeFlagHelper.isZhongtian8642()) {
            // Under flag 8642 the rate is an input, so it is left empty; other builds show "--" in
            // the read-only label.
            mEtContractRateValue.setText("");
        } else {
            mEtContractRateValue.setText("--");
        }
        mTvBookValue.setText("--");
        mEtDays.setText("");
        mEtNum.setText("");
        mContractTimeList.clear();
        mContractFeeList.clear();
        mHandler.removeMessages(1);
        isGetStaticData = false;
        isAppointmentMode = true;
        mEtOpponentNum.setText("");
        mEtStockholderNum.setText("");
    }
}
