/*
 * Buys a financial product: the product comes in through the launching intent, its name, code,
 * risk level and minimum and step amounts are shown, and a chain of trade queries loads the data
 * needed before ordering. Under flag 8626 the chain is 12898 (bank financial account check), then
 * 12612 (available funds), then 12382 (signing info and contract documents); otherwise only 12612
 * is sent. The buy button validates the input, shows a confirmation table, and then signs the
 * contract (12386), runs the appropriateness check, or submits the order (12606). Every reply
 * arrives in handleResponse, which dispatches by comparing the request object with the stored
 * request fields, so each field must hold the latest request of its kind.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 理财产品购买
 */
public class FinancialEntrust extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener, View.OnClickListener {
    private DzhHeader mDzhHeader;
    /**
     * Read from the intent extra "product_detail"; when it is absent initData returns before
     * filling the views or sending any request.
     */
    private FinancialProductInfo mProductInfo;
    /**
     * Optional prefilled amount from "product_buy_amount", copied into the amount field only when
     * non-empty.
     */
    private String mBuyAmount;
    private TextView mTvProductName;
    private TextView mTvProductCode;
    private TextView mTvProductType;
    private TextView mTvProductDes;
    private TextView mTvRemainAmount;
    private TextView mTvBuyTip;
    private EditText mEdtAmount;
    private Button mBtnBuy;
    private Button mBtnSelectTotal;

    /**
     * Available funds from field 1078 of the 12612 reply, or an empty string when the reply lacks
     * it; the select-total button copies it into the amount field.
     */
    private String mCapitalRemain;
    /**
     * Each request field keeps only the last request of its kind, and handleResponse matches
     * replies by identity, so a reply to an older request of the same kind matches no branch.
     */
    private TradeNioRequest request_12382;
    private TradeNioRequest request_12384;
    private TradeNioRequest request_12606;
    private TradeNioRequest request_count;
    private TradeNioRequest request_12386;
    private TradeNioRequest request_12898;

    private LinearLayout mLlBook;
    private CheckBox mCheckBox;//风险揭示

    /**
     * Signing identifiers taken from fields 1090, 1115 and 1800 of the 12382 reply and sent back
     * with 12384 and 12386; they stay null until that reply arrives, hence the Functions.nonNull
     * wrapping when sending.
     */
    private String signNo, signBranch, signCustomer;
    /**
     * Value 16386 labels the button 申购, value 1 maps to appropriateness product type "3", and the
     * value is also sent as field 1026 of the order.
     */
    private int screenId;// 产品状态对应的页面类型
    private String extraCode = "";
    /**
     * Null until a 12382 reply carries field 1867.
     */
    private ArrayList<OtcEntrust.SignDocument> mDocuments;
    /**
     * True only when field 1863 equals "1"; while false under flag 8626, confirming a buy sends
     * the contract sign request before anything else.
     */
    private boolean isSigned;
    /**
     * Order sequence sent as field 1396; starts at 1 and grows by one each time the user confirms
     * a resubmission.
     */
    private int sequence = 1;
    /**
     * Evaluation level of the last order, reused when the user resubmits after a reply without a
     * request number.
     */
    private String mEvaluationLevel;

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView looks up views, and initData
        // writes into those views.
        super.init(savedInstanceState);
        setContentView(R.layout.activity_otc_entrust_v2);
        initView();
        registerListener();
        initData();
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mDzhHeader.changeLookFace();
    }

    private void initView() {
        mDzhHeader = findViewById(R.id.mainmenu_upbar);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvProductCode = findViewById(R.id.tv_product_code);
        mTvProductType = findViewById(R.id.tv_product_type);
        mTvProductDes = findViewById(R.id.tv_product_des);
        mTvRemainAmount = findViewById(R.id.tv_remain_amount);
        mTvBuyTip = findViewById(R.id.tv_buy_tip);
        mEdtAmount = findViewById(R.id.edt_amount);
        mBtnBuy = findViewById(R.id.btn_buy);
        mLlBook = findViewById(R.id.ll_book);
        mCheckBox = findViewById(R.id.checkBox);
        mBtnSelectTotal = findViewById(R.id.btn_select_total);
    }

    private void registerListener() {
        mBtnSelectTotal.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
    }

    private void initData() {
        mDzhHeader.create(this, this);
        mProductInfo = getIntent().getParcelableExtra("product_detail");
        mBuyAmount = getIntent().getStringExtra("product_buy_amount");
        if (mProductInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mBuyAmount)) {
            mEdtAmount.setText(mBuyAmount);
        }
        // The product status picks the screen type, which later chooses the button label and the
        // order's field 1026.
        int scenfId = FinancialUtils.getScreenId(mProductInfo.getProductStatus());
        screenId = scenfId;
        refreshData();
        //风险揭示
        if (DzhConstCustom.getFlag() == 8626) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        if (DzhConstCustom.getFlag() == 8626) {
            send12898();
        } else {
            sendAvaMoneyQuery();
        }
    }

    private void refreshData() {
        mTvProductName.setText(mProductInfo.getProductName());
        mTvProductCode.setText(mProductInfo.getProductCode());
        mTvProductType.setText(mProductInfo.getProductRiskLevel());
        // For example a lowest amount of 1000 and an add amount of 100 yield
        // "最低购买金额1000元，每次追加最低金额为100元".
        mTvProductDes.setText(String.format("最低购买金额%s元，每次追加最低金额为%s元", mProductInfo.getPersonalLowestAmount(), mProductInfo.getPersonalAddAmount()));
        mEdtAmount.setHint(String.format("%s元起购，%s元递增", mProductInfo.getPersonalLowestAmount(), mProductInfo.getPersonalAddAmount()));
        if (screenId == 16386) {
            mBtnBuy.setText("申购");
        } else {
            mBtnBuy.setText("认购");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select_total) {
            // The funds reply may not have arrived yet or may have lacked field 1078; either way
            // the user gets a toast instead of an empty amount.
            if (TextUtils.isEmpty(mCapitalRemain)) {
                showShortToast("未获取到资金余额");
                return;
            }
            mEdtAmount.setText(mCapitalRemain);
        } else if (v.getId() == R.id.btn_buy) {
            checkBuy();
        }
    }

    private void checkBuy() {
        // The amount is only checked for being non-empty here; it is sent as typed.
        if (TextUtils.isEmpty(mEdtAmount.getText().toString())) {
            showShortToast("请输入购买金额");
            return;
        }
        // The checkbox is only visible under flag 8626, so an unchecked box blocks buying only
        // there.
        if (mCheckBox.getVisibility() == View.VISIBLE && !mCheckBox.isChecked()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("温馨提示");
            dialog.setContent("本业务需要用户阅读并确认业务规则后方可继续。");
            dialog.setConfirm(getString(R.string.confirm), null);
            dialog.show(this);
        } else {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("交易确认");
            DialogModel model = DialogModel.create();
            model.add("产品代码:", mProductInfo.getProductCode());
            model.add("产品名称:", mProductInfo.getProductName());
            // The third row's label is the current text of the buy-tip view plus a colon.
            model.add(mTvBuyTip.getText() + ":", mEdtAmount.getText().toString());
            dialog.setTableContent(model.getTableList());
            dialog.setContent("是否继续交易？");
            dialog.setConfirm("确认", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // An unsigned user under 8626 signs first; handleContractSign then continues
                    // with the same appropriateness-or-order branch as the else path below.
                    if (DzhConstCustom.getFlag() == 8626 && !isSigned) {
                        sendContractSign();
                    } else {
                        if (DzhConstCustom.isSupportNewAppropriateness()) {
                            // Screen type 1 becomes product type "3", any other becomes "4"; the
                            // result returns through the ApproriatenessListener callbacks, whose
                            // success path calls sendEntrust with the evaluation level.
                            String productType = screenId == 1 ? "3" : "4";
                            ApproriatenessManager.getInstance().judgeApproriateness(FinancialEntrust.this, FinancialEntrust.this, mProductInfo.getProductCode(), null, null, "6", productType, "2");
                        } else {
                            sendEntrust(null);
                        }
                    }
                }
            });
            dialog.setCancel("返回", null);
            dialog.show(this);
        }
    }

    /**
     * Called only after an order reply carries a request number.
     */
    private void clean() {
        mEdtAmount.setText("");
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void createTitleObj(Context c, DzhHeader.TitleObjects titleObj) {
        // Style 40 header; setting mListener routes header button clicks to OnChildClick.
        titleObj.style = 40;
        titleObj.mTitle = "产品购买";
        titleObj.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 is the back button; other tags do nothing here.
        int flag = (Integer) v.getTag();
        if (flag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The cast assumes every request registered on this screen is a trade request.
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // Only packs accepted by TradePack.existDB are parsed and dispatched.
        if (TradePack.existDB(tradePack, this)) {
            DataHolder data = DataHolder.getFrom(tradePack.getData());
            if (request == request_12382) {
                handleSignInfo(data);
            } else if (request == request_12384) {
                handleTradeTextInfo(data);
            } else if (request == request_count) {
                handleQuantity(data);
            } else if (request == request_12386) {
                handleContractSign(data);
            } else if (request == request_12606) {
                handleEntrust(data);
            } else if (request == request_12898) {
                handle12898(data);
            }
        }
    }

    private void handleContractSign(DataHolder data) {
        // On success the flow continues exactly as if the user had already been signed; on failure
        // the server message is shown and no order is sent.
        if (data.isOK()) {
            if (DzhConstCustom.isSupportNewAppropriateness()) {
                String productType = screenId == 1 ? "3" : "4";
                ApproriatenessManager.getInstance().judgeApproriateness(this, this, mProductInfo.getProductCode(), null, null, "6", productType, "2");
            } else {
                sendEntrust(null);
            }
        } else {
            promptTrade(data.getMessage());
        }
    }

    private void handleSignInfo(DataHolder data) {
        // A failed or empty reply leaves the signing fields, isSigned and the document list
        // unchanged.
        if (!data.isOK())
            return;
        if (data.getRowCount() == 0)
            return;

        String remainQuota = data.getString(0, "1819");
        String msgNo = data.getString(0, "1021");
        String msgData = data.getString(0, "1862");
        String productIds = data.getString(0, "1043");
        signNo = data.getString(0, "1090");
        signBranch = data.getString(0, "1115");
        String haveChecked = data.getString(0, "1864");
        String riskContent = data.getString(0, "1865");
        String chgType = data.getString(0, "1866");
        String tradingDocument = data.getString(0, "1867"); // 交易文件
        String isSignedStr = data.getString(0, "1863");  // 是否已签约
        // A null field or any value other than "1" counts as not signed.
        isSigned = !(isSignedStr == null) && isSignedStr.equals("1");
        signCustomer = data.getString(0, "1800");
        // The document list is replaced only when the field is present; the layout is then rebuilt
        // from whichever list is held.
        if (tradingDocument != null) {
            mDocuments = parseDocument(tradingDocument);
        }
        setupBookLayout();
    }

    private void setupBookLayout() {
        // Cleared first so a repeated reply does not duplicate the links.
        mLlBook.removeAllViews();
        if (mDocuments != null) {
            int count = mDocuments.size();
            for (int i = 0; i < count; i++) {
                TextView textView = new TextView(this);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.contract_color));
                textView.setClickable(true);
                textView.setText(String.format("《%s》", mDocuments.get(i).name));
                // Final copy of the loop index so each listener opens its own document.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickBook(mDocuments.get(index));
                    }
                });
                textView.setPadding(0, 0, 20, 0);
                mLlBook.addView(textView);
            }
            // Shown whenever a list exists, even an empty one, which leaves a visible but empty
            // row.
            mLlBook.setVisibility(View.VISIBLE);
        }
    }

    private void clickBook(OtcEntrust.SignDocument signDocument) {
        // "0": 文本协议，"1": 网页协议
        if (signDocument.type.equals("0")) {
            sendTradeTextInfo(signDocument);
        } else if (signDocument.type.equals("1")) {
            TradeBrowser.open(this, signDocument.http);
        }
    }

    private void handleTradeTextInfo(DataHolder data) {
        // A failed reply is ignored without any message.
        if (data.isOK()) {
            promptTrade(data.getString(0, "1208"));
        }
    }

    private void handleEntrust(DataHolder data) {
        if (data.isOK()) {
            // A request number in field 1042 marks an accepted order; a successful reply without
            // it carries a server message in 1208 that the user may confirm to resubmit.
            String requestNumber = data.getString(0, "1042");
            if (requestNumber != null) {
                clean();
                promptTrade("  委托请求提交成功，委托号为：" + requestNumber);
            } else {
                String messageStr = (data.getString(0, "1208") == null ? "" : data.getString(0, "1208")) + "\n";
                messageStr += "\t\t是否继续交易?";
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("交易提示");
                dialog.setContent(messageStr);
                dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // The resubmission carries a new sequence, e.g. 1 becomes 2, and the
                        // evaluation level saved by the previous sendEntrust.
                        sequence++;
                        sendEntrust(mEvaluationLevel);
                    }
                });
                dialog.setCancel("取消", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                    }
                });
                dialog.show(this);
            }
        } else {
            promptTrade(data.getMessage());
        }
    }

    private void handleQuantity(DataHolder data) {
        if (data.isOK()) {
            // getString is read twice so that a missing field becomes an empty string rather than
            // null.
            mCapitalRemain = data.getString(0, "1078") == null ? "" : data.getString(0, "1078");
            mTvRemainAmount.setText(mCapitalRemain);
        } else {
            promptTrade(data.getMessage());
        }
        // Under flag 8626 the signing query follows whether or not the funds query succeeded, so
        // the contract documents load after the funds.
        if (DzhConstCustom.getFlag() == 8626) {
            sendSignInfo();
        }
    }

    private void handle12898(DataHolder data) {
        if (data.isOK()) {
            // Any row means the account exists; a failed reply also falls through to the funds
            // query.
            if (data.getRowCount() > 0) {
                sendAvaMoneyQuery();
            } else {
                BaseDialog dialog = new BaseDialog();
                dialog.setContent("您当前还未开通银行理财，是否立即开户");
                // Not cancelable, so the user must pick: cancel closes this screen, while opening
                // an account starts OtcInstitutionGuoSheng with mark_type true and leaves this
                // screen open.
                dialog.setCancelable(false);
                dialog.setCancel("取消", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                });
                dialog.setConfirm("立即开户", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("mark_type", true);
                        startActivity(OtcInstitutionGuoSheng.class, bundle);
                    }
                });
                dialog.show(this);
            }
        } else {
            sendAvaMoneyQuery();
        }
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessSuccess(String evaluationLevel) {
        sendEntrust(evaluationLevel);
    }

    @Override
    public void approriatenessFailByError(String message) {
        // A null message ends the check silently.
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    public static ArrayList<OtcEntrust.SignDocument> parseDocument(String document) {
        ArrayList<OtcEntrust.SignDocument> array = new ArrayList<OtcEntrust.SignDocument>();
        // The backslash makes char 2 a literal separator in the regex, and limit -1 keeps trailing
        // empty fields so the groups of four stay aligned.
        String[] items = document.split("\\" + (char) 2, -1);
        // Fields come in groups of name, id, type and URL; for example 9 fields give 2 documents
        // and the last field is dropped.
        int count = items.length / 4;
        for (int i = 0; i < count; i++) {
            OtcEntrust.SignDocument doc = new OtcEntrust.SignDocument();
            doc.name = items[i * 4 + 0];
            doc.id = items[i * 4 + 1];
            doc.type = items[i * 4 + 2];
            doc.http = items[i * 4 + 3];
            array.add(doc);
        }
        return array;
    }

    public void sendAvaMoneyQuery() {
        // When not logged in nothing is sent, so under flag 8626 the signing query chained behind
        // this reply never runs either.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder data = TradeHelper.getDataHolder("12612")
                .setString("1026", "2")
                .setString("6002", mProductInfo.getProductCode())
                .setString("2315", "2");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_count = new TradeNioRequest(pack);
        registRequestListener(request_count);
        sendRequest(request_count, true);
    }

    /**
     * 查询是否已开通银行理财
     * */
    public void send12898() {
        // Sent without a login check; the product's company code goes in field 6110.
        DataHolder data = TradeHelper.getDataHolder("12898")
                .setString("6110", mProductInfo.getProductCompanyCode())
                .setString("1011", "1")
                .setString("1026", "1")
                .setString("2315", "2");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_12898 = new TradeNioRequest(pack);
        registRequestListener(request_12898);
        sendRequest(request_12898, true);
    }

    private void sendSignInfo() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Only 6-character product codes get the signing query; other codes leave mDocuments null
        // and isSigned false.
        if (mProductInfo.getProductCode().length() != 6) {
            return;
        }
        DataHolder data = TradeHelper.getDataHolder("12382")
                .setString("1026", "3")
                .setString("6002", mProductInfo.getProductCode())
                .setString("2315", "2");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_12382 = new TradeNioRequest(pack);
        registRequestListener(request_12382);
        sendRequest(request_12382, true);
    }

    private void sendContractSign() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Uses the identifiers stored by handleSignInfo, so it relies on the 12382 reply having
        // arrived.
        DataHolder data = TradeHelper.getDataHolder("12386")
                .setString("1090", Functions.nonNull(signNo))
                .setString("1115", Functions.nonNull(signBranch))
                .setString("1026", "0")
                .setString("1800", Functions.nonNull(signCustomer))
                .setString("2315", "2");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_12386 = new TradeNioRequest(pack);
        registRequestListener(request_12386);
        sendRequest(request_12386, true);

    }

    private void sendTradeTextInfo(OtcEntrust.SignDocument signDocument) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The document id goes in field 1868, alongside the same signing identifiers as the
        // contract sign request.
        DataHolder data = TradeHelper.getDataHolder("12384").setString("1090", Functions.nonNull(signNo)).setString("1115", Functions.nonNull(signBranch)).setString("1868", Functions.nonNull(signDocument.id))
                .setString("1800", Functions.nonNull(signCustomer)).setString("2315", "2");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_12384 = new TradeNioRequest(pack);
        registRequestListener(request_12384);
        sendRequest(request_12384, true);
        return;
    }

    private void sendEntrust(String evaluationLevel) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Saved so a resubmission from handleEntrust sends the same level.
        mEvaluationLevel = evaluationLevel;
        // The typed amount is sent in both 1040 and 1041, and the screen type in 1026.
        DataHolder data = TradeHelper.getDataHolder("12606")
                .setString("6002", mProductInfo.getProductCode())
                .setString("6003", mProductInfo.getProductCompanyCode())
                .setString("1040", mEdtAmount.getText().toString())
                .setString("1026", String.valueOf(screenId))
                .setString("1945", "1")
                .setString("1041", mEdtAmount.getText().toString())
                .setInt("1396", sequence)
                .setString("2315", "2");
        // Field 6225 is set only on the appropriateness path; direct orders pass null and omit it.
        if (evaluationLevel != null) {
            data.setString("6225", evaluationLevel);
        }
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_12606 = new TradeNioRequest(pack);
        registRequestListener(request_12606);
        sendRequest(request_12606, true);
    }
}
