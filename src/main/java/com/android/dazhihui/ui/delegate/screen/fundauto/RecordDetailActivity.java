/*
 * Shows the detail of one auto-investment record. The fund name, code and total investment come
 * from the plan model passed in the intent, and the record model's state picks the layout. For a
 * successful record it works out a one-month date window from the plan's start date and sends one
 * trade query; the first row of the reply fills the confirmation fields. Any other state shows the
 * failure rows, using the record's own time and error text. init must find the views before
 * reading the bundle, and endDate must be set before the query is built.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordDetailActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {
    private DzhHeader mDzhHeader;
    private TextView mTvFundName;
    private TextView mTvFundCode;
    private LinearLayout mLlContent;
    private TextView mTvInvestment;
    private TextView mTvInvestmentValue;
    private TextView mTvState;
    private TextView mTvFail;
    private TextView mTvFailContent;
    private LinearLayout mLlFail;
    private LinearLayout mLlConfirmMoney;
    private TextView mTvConfirmMoney;
    private LinearLayout mLlConfirmShare;
    private TextView mTvConfirmShare;
    private LinearLayout mLlConfirmNet;
    private TextView mTvConfirmNetVal;
    private LinearLayout mLlFee;
    private TextView mTvConfirmFee;
    private LinearLayout mLlBuyTime;
    private TextView mTvBuyTime;
    private LinearLayout mLlConfirmTime;
    private TextView mTvConfirmTime;
    private View mErrorDivider;
    /**
     * Plan model from the "content" extra; it supplies the header texts, the start date and the
     * codes sent in the detail query.
     */
    private FundAutoModel mAutoModel;
    /**
     * Record model from the "data" extra; its state picks the success or failure layout, and its
     * order number identifies the record in the query.
     */
    private FundAutoRecordModel mAutoRecordModel;
    /**
     * Kept so handleResponse can recognise the reply to this query by reference and ignore any
     * other request.
     */
    private TradeNioRequest queryDetailRequest;
    /**
     * One month after the plan's start date in yyyyMMdd form, filled by dealVisible only on the
     * success path and sent as the query's end date.
     */
    private String endDate = "";

    /**
     * Reads both parcelables and fills the fixed header fields; a non-null bundle is expected to
     * carry both, because the record model is dereferenced at once. It must run after findViews,
     * since it writes into the views.
     */
    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAutoModel = bundle.getParcelable("content");
            mTvFundName.setText(mAutoModel.getFundName());
            mTvFundCode.setText(mAutoModel.getFundCode());
            mTvInvestmentValue.setText(mAutoModel.getTotalInvest());
            mAutoRecordModel = bundle.getParcelable("data");
            dealVisible(mAutoRecordModel.getState());
        }
    }

    /**
     * Only the exact state "已成" counts as success; every other value, null included, takes the
     * failure layout.
     */
    private void dealVisible(String state) {
        if ("已成".equals(state)) {
            mLlFail.setVisibility(View.GONE);
            mTvState.setText("定投成功");
            try {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one on the MM part; adding a
                // month then rolls December into the next year and clamps a day such as the 31st
                // to the last day of a shorter month.
                calendar.set(Functions.parseInt(mAutoModel.getStartDate().substring(0, 4)), Functions.parseInt(mAutoModel.getStartDate().substring(4, 6)) - 1, Functions.parseInt(mAutoModel.getStartDate().substring(6, 8)));
                calendar.add(Calendar.MONTH, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                endDate = sdf.format(calendar.getTime());
            } catch (Exception e) {
                // an unparsable start date leaves the end date empty
            }
            // The query is sent only here and after endDate has been computed, because
            // sendQueryDetail reads that field.
            sendQueryDetail();
        } else {
            // The failure layout hides every confirmation row except buy time, which is filled
            // from the record model itself instead of from a server reply.
            mErrorDivider.setVisibility(View.VISIBLE);
            mLlFail.setVisibility(View.VISIBLE);
            mLlConfirmMoney.setVisibility(View.GONE);
            mLlConfirmShare.setVisibility(View.GONE);
            mLlConfirmNet.setVisibility(View.GONE);
            mLlFee.setVisibility(View.GONE);
            mLlConfirmTime.setVisibility(View.GONE);
            mTvState.setText("定投失败");
            mTvBuyTime.setText(formatDate(mAutoRecordModel.getDate(), mAutoRecordModel.getTime()));
            mTvFailContent.setText(mAutoRecordModel.getErrorMsg());
            mTvState.setTextColor(getResources().getColor(R.color.fund_auto_add_fail_color));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.record_detail_activity);
        // Views must be found before dealBundle writes into them; the header is created last.
        findViews();
        dealBundle();
        initData();
    }

    private void findViews() {
        mDzhHeader = findViewById(R.id.dzh_header);
        mTvFundName = findViewById(R.id.tv_fundName);
        mTvFundCode = findViewById(R.id.tv_fundCode);
        mLlContent = findViewById(R.id.ll_content);
        mTvInvestment = findViewById(R.id.tv_investment);
        mTvInvestmentValue = findViewById(R.id.tv_investment_value);
        mTvState = findViewById(R.id.tv_state);
        mErrorDivider = findViewById(R.id.error_divider);
        mTvFail = findViewById(R.id.tv_fail);
        mTvFailContent = findViewById(R.id.tv_fail_content);
        mLlFail = findViewById(R.id.ll_fail);
        mLlConfirmMoney = findViewById(R.id.ll_confirmMoney);
        mTvConfirmMoney = findViewById(R.id.tv_confirmMoney);
        mLlConfirmShare = findViewById(R.id.ll_confirmShare);
        mTvConfirmShare = findViewById(R.id.tv_confirmShare);
        mLlConfirmNet = findViewById(R.id.ll_confirmNet);
        mTvConfirmNetVal = findViewById(R.id.tv_confirmNetVal);
        mLlFee = findViewById(R.id.ll_fee);
        mTvConfirmFee = findViewById(R.id.tv_confirmFee);
        mLlBuyTime = findViewById(R.id.ll_buyTime);
        mTvBuyTime = findViewById(R.id.tv_buyTime);
        mLlConfirmTime = findViewById(R.id.ll_confirmTime);
        mTvConfirmTime = findViewById(R.id.tv_confirmTime);
    }

    private void initData() {
        mDzhHeader.create(this, this);
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header tags its back child 0; other tags are ignored, and false is returned in every
        // case.
        if (((Integer) view.getTag()) == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "记录详情";
        // Registers this activity as the header's listener so that header child clicks reach
        // OnChildClick.
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // The header hands itself back here, and the field is reassigned to that instance.
        mDzhHeader = dzhHeader;
    }

    /**
     * Builds the detail query for request type 22162 from the record's order number, the plan's
     * fund company code, fund code and start date, and endDate; three more fields are sent empty.
     */
    private void sendQueryDetail() {
        DataHolder dh = TradeHelper.getDataHolder("22162");
        dh.setString("1042", mAutoRecordModel.getOrderNum());
        dh.setString("1115", mAutoModel.getFundCompanyCode());
        dh.setString("1090", mAutoModel.getFundCode());
        dh.setString("1022", mAutoModel.getStartDate());
        dh.setString("1023", endDate);
        dh.setString("1206", "");
        dh.setString("1277", "");
        dh.setString("1972", "");
        TradePack[] reqs = new TradePack[]{new TradePack(dh.getData())};
        queryDetailRequest = new TradeNioRequest(reqs);
        registRequestListener(queryDetailRequest);
        sendRequest(queryDetailRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse resp = (TradeNioResponse) response;
        TradePack tradePack = resp.getTradePack();
        // A reply is read only when existDB accepts the pack, and only the reply to
        // queryDetailRequest is used.
        if (TradePack.existDB(tradePack, this)) {
            DataHolder dh = DataHolder.getFrom(tradePack.getData());
            if (request == queryDetailRequest) {
                if (dh.isOK()) {
                    // Only row 0 is used; an OK reply with no rows leaves the confirmation views
                    // as laid out.
                    if (dh.getRowCount() > 0) {
                        mTvConfirmMoney.setText(Functions.nonNull(dh.getString(0, "1049")) + "元");
                        mTvConfirmShare.setText(Functions.nonNull(dh.getString(0, "1047")));
                        if (!TextUtils.isEmpty(dh.getString(0, "1094"))) {
                            // stripTrailingZeros alone can give exponent form, e.g. "100.00"
                            // becomes 1E+2; toPlainString turns that into "100", while "1.2300"
                            // shows as "1.23". Empty values skip this branch, so the BigDecimal
                            // constructor never gets an empty string.
                            BigDecimal bigDecimal = new BigDecimal(Functions.nonNull(dh.getString(0, "1094")));
                            mTvConfirmNetVal.setText(bigDecimal.stripTrailingZeros().toPlainString());
                        }
                        mTvConfirmFee.setText(Functions.nonNull(dh.getString(0, "1137")) + "元");
                        mTvBuyTime.setText(formatDate(Functions.nonNull(dh.getString(0, "1038")), Functions.nonNull(dh.getString(0, "1039"))));
                        mTvConfirmTime.setText(formatDate(Functions.nonNull(dh.getString(0, "1045")), Functions.nonNull(dh.getString(0, "1046"))));
                    }
                } else {
                    // A non-OK reply shows the server's message in the trade prompt.
                    promptTrade(dh.getMessage());
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    /**
     * A value of at least 8 characters is read as yyyyMMdd and becomes yyyy-MM-dd, a space, then
     * the time, and characters after the eighth are dropped. A shorter value is joined to the time
     * unchanged, so an empty date yields the time alone.
     */
    private String formatDate(String dateStr, String time) {
        if (dateStr.length() < 8) {
            return dateStr + time;
        } else {
            return dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8) + " " + time;
        }
    }
}
