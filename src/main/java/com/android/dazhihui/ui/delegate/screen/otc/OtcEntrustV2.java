/*
 * Runs a purchase screen for one OTC product passed in the launching intent, and drives a chain of
 * trade requests. An account check leads to a balance query, which leads to a sign-info query that
 * supplies the contract number, company code, sign code and a list of documents to read.
 * Confirming a buy then either sends the contract-sign request first or goes straight to the
 * entrust, optionally through an appropriateness check. Each request is kept in its own field so
 * handleResponse can route a reply by identity. The contract fields and seqNo are shared state
 * between these steps.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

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
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Activity that also serves as its own header title creator, header click listener,
 * appropriateness-check callback and button click listener.
 */
public class OtcEntrustV2 extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener, View.OnClickListener {
    private Button mBtnBuy;
    private Button mBtnSelectTotal;
    private CheckBox mCheckBox;
    private DzhHeader mDzhHeader;
    private EditText mEdtAmount;
    private LinearLayout mLlBook;
    private TextView mTvBuyTip;
    private TextView mTvProductCode;
    private TextView mTvProductDes;
    private TextView mTvProductName;
    private TextView mTvProductType;
    private TextView mTvRemainAmount;
    /**
     * Filled by handleSignInfo through parseDocument; stays null until a sign-info reply carries
     * field "1867".
     */
    private ArrayList<OtcEntrust.SignDocument> mDocuments;
    /**
     * Set true only when sign-info field "1863" equals "1"; onConfirmBuy uses it to decide whether
     * a contract-sign request must come first.
     */
    private boolean isSigned = false;
    private String contractNo;
    private String emptyStr = "";
    private String companyCode;
    private String signCode;
    /**
     * Sent as field "1396" with every entrust; starts at 1 and is raised by one each time the user
     * resubmits after a server prompt.
     */
    private int seqNo = 1;
    /**
     * Each send replaces its field, and handleResponse compares by reference, so a reply to an
     * older request of the same kind is not routed.
     */
    private TradeNioRequest request_authorlist = null;
    private TradeNioRequest request_count = null;
    private TradeNioRequest request_12382 = null;
    private TradeNioRequest request_12384 = null;
    private TradeNioRequest request_12386 = null;
    private TradeNioRequest request_12694 = null;
    private OtcProductInfo mProductInfo = null;
    /**
     * Amount passed in the intent, used only to prefill the amount field.
     */
    private String mBuyAmount = null;
    /**
     * Balance from the quantity reply; null before that reply and an empty string when field
     * "1078" is absent.
     */
    private String mCapitalRemain = null;
    /**
     * Derived from the product status; 16385 and 16386 pick the quantity type, and 16386 also
     * picks buy type "3" for the appropriateness check.
     */
    private int screenId;

    /**
     * Validates in order: an empty amount gives a toast, and an unticked rules box gives a dialog
     * with no follow-up action. Only when both pass does a confirmation dialog appear, and its
     * confirm button calls onConfirmBuy. The amount's numeric value is not checked here.
     */
    private void checkBuy() {
        if (TextUtils.isEmpty(this.mEdtAmount.getText().toString())) {
            showShortToast("请输入购买金额");
        } else if (!this.mCheckBox.isChecked()) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle("温馨提示");
            baseDialog.setContent("本业务需要用户阅读并确认业务规则后方可继续。");
            baseDialog.setConfirm(getString(R.string.confirm), null);
            baseDialog.show(this);
        } else {
            BaseDialog baseDialog2 = new BaseDialog();
            baseDialog2.setTitle("交易确认");
            DialogModel create = DialogModel.create();
            create.add("产品代码:", this.mProductInfo.getProductCode());
            create.add("产品名称:", this.mProductInfo.getProductName());
            // The row label reuses whatever text the tip view shows beside the field, with a colon
            // appended.
            create.add(((Object) this.mTvBuyTip.getText()) + ":", this.mEdtAmount.getText().toString());
            baseDialog2.setTableContent(create.getTableList());
            baseDialog2.setContent("是否继续交易？");
            baseDialog2.setConfirm("确认", new BaseDialog.DialogListener() {
                @Override
                public final void onListener() {
                    OtcEntrustV2.this.onConfirmBuy();
                }
            });
            baseDialog2.setCancel("返回", null);
            baseDialog2.show(this);
        }
    }

    /**
     * Called after a successful entrust or when the user cancels a server prompt.
     */
    private void clean() {
        this.mEdtAmount.setText("");
    }

    /**
     * Type "0" asks the server for the document text by its id, and the reply shows as a prompt.
     * Type "1" opens the document's address in TradeBrowser. Any other type does nothing.
     */
    private void clickBook(Object obj) {
        OtcEntrust.SignDocument signDocument = (OtcEntrust.SignDocument) obj;
        if (signDocument.type.equals("0")) {
            sendTradeTextInfo(signDocument);
        } else if (!signDocument.type.equals("1")) {
        } else {
            TradeBrowser.open(this, signDocument.http);
        }
    }

    /**
     * Splits on the character with code 2, escaped so the regex takes it literally. The -1 limit
     * keeps trailing empty fields, then fields are read in groups of name, id, type and address.
     * Example: five fields "A", "a1", "0", "", "B" give length 5/4 = 1, so one document with an
     * empty address is built and "B" is dropped.
     */
    public static ArrayList<OtcEntrust.SignDocument> parseDocument(String str) {
        ArrayList<OtcEntrust.SignDocument> arrayList = new ArrayList<>();
        String[] split = str.split("\\" + String.valueOf((char) 2), -1);
        int length = split.length / 4;
        for (int i = 0; i < length; i++) {
            OtcEntrust.SignDocument signDocument = new OtcEntrust.SignDocument();
            signDocument.name = split[(i * 4) + 0];
            signDocument.id = split[(i * 4) + 1];
            signDocument.type = split[(i * 4) + 2];
            signDocument.http = split[(i * 4) + 3];
            arrayList.add(signDocument);
        }
        return arrayList;
    }

    /**
     * Returns before any request if the intent carries no product, leaving the views blank. The
     * header is still created first.
     */
    private void initData() {
        this.mDzhHeader.create(this, this);
        this.mProductInfo = (OtcProductInfo) getIntent().getParcelableExtra("product_detail");
        String stringExtra = getIntent().getStringExtra("product_buy_amount");
        this.mBuyAmount = stringExtra;
        if (this.mProductInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(stringExtra)) {
            this.mEdtAmount.setText(this.mBuyAmount);
        }
        // Must be set before the request chain starts, because sendQuantity, sendEntrust and both
        // appropriateness calls read screenId.
        this.screenId = OtcUtils.getScreenId(this.mProductInfo.getProductStatus());
        refreshData();
        // Starts the chain: authority list, then quantity, then sign info.
        sendAuthorityList();
    }

    private void initView() {
        this.mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        this.mTvProductCode = (TextView) findViewById(R.id.tv_product_code);
        this.mTvProductType = (TextView) findViewById(R.id.tv_product_type);
        this.mTvProductDes = (TextView) findViewById(R.id.tv_product_des);
        this.mTvRemainAmount = (TextView) findViewById(R.id.tv_remain_amount);
        this.mTvBuyTip = (TextView) findViewById(R.id.tv_buy_tip);
        this.mEdtAmount = (EditText) findViewById(R.id.edt_amount);
        this.mBtnBuy = (Button) findViewById(R.id.btn_buy);
        this.mLlBook = (LinearLayout) findViewById(R.id.ll_book);
        this.mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        this.mBtnSelectTotal = (Button) findViewById(R.id.btn_select_total);
    }

    /**
     * When sAccountProperty is 0 it picks the getters named for persons, otherwise the company
     * ones. Status "认购" shows the first, lowest and add amounts, "申购" shows the shengou lowest and
     * add amounts with the same first amount, and any other status leaves the description
     * untouched.
     */
    private void refreshData() {
        this.mTvProductName.setText(this.mProductInfo.getProductName());
        this.mTvProductCode.setText(this.mProductInfo.getProductCode());
        this.mTvProductType.setText(this.mProductInfo.getProductRiskLevel());
        String personFirstLowest = RiskEvaluationNew.sAccountProperty == 0 ? this.mProductInfo.getPersonFirstLowest() : this.mProductInfo.getCompanyFirstLowest();
        String personalLowestAmount = RiskEvaluationNew.sAccountProperty == 0 ? this.mProductInfo.getPersonalLowestAmount() : this.mProductInfo.getCompanyLowestAmount();
        String personalAddAmount = RiskEvaluationNew.sAccountProperty == 0 ? this.mProductInfo.getPersonalAddAmount() : this.mProductInfo.getCompanyAddAmount();
        String personLowestShengouAmout = RiskEvaluationNew.sAccountProperty == 0 ? this.mProductInfo.getPersonLowestShengouAmout() : this.mProductInfo.getCompanyLowestShengouAmount();
        String personAddShengouAmout = RiskEvaluationNew.sAccountProperty == 0 ? this.mProductInfo.getPersonAddShengouAmout() : this.mProductInfo.getCompanyAddShengouAmount();
        if (FinancialUtils.getProductStatus(this.mProductInfo.getProductStatus()).equals("认购")) {
            this.mTvProductDes.setText(String.format("首次最低金额%s元，最低购买金额%s元，每次追加最低金额为%s元", personFirstLowest, personalLowestAmount, personalAddAmount));
        } else if (FinancialUtils.getProductStatus(this.mProductInfo.getProductStatus()).equals("申购")) {
            this.mTvProductDes.setText(String.format("首次最低金额%s元，最低购买金额%s元，每次追加最低金额为%s元", personFirstLowest, personLowestShengouAmout, personAddShengouAmout));
        }
    }

    /**
     * Both buttons share onClick, which tells them apart by view id.
     */
    private void registerListener() {
        this.mBtnSelectTotal.setOnClickListener(this);
        this.mBtnBuy.setOnClickListener(this);
    }

    /**
     * Sent only when logged in and the product has a company code; otherwise no balance or sign
     * info is ever loaded. Flags 8662 and 8660 use function "12898" with the code in "6110", while
     * other flags use "11926" with the code in "1115".
     */
    private void sendAuthorityList() {
        DataHolder data;
        String productCompanyCode = this.mProductInfo.getProductCompanyCode();
        if (TradeHelper.hasLogined() && !TextUtils.isEmpty(productCompanyCode)) {
            if (DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8660) {
                data = TradeHelper.getDataHolder("12898").setString("1011", "0").setString("6110", productCompanyCode).setString("2315", "2");
            } else {
                data = TradeHelper.getDataHolder("11926").setString("1206", "0").setString("1277", "1000").setString("1115", productCompanyCode).setString("2315", "2");
            }
            TradePack[] tradePackArr = {new TradePack(data.getData())};
            TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
            this.request_authorlist = tradeNioRequest;
            registRequestListener(tradeNioRequest);
            sendRequest(this.request_authorlist, true);
        }
    }

    /**
     * Uses the contract number, company code and sign code stored by handleSignInfo, passed
     * through Functions.nonNull because sign info may never have arrived. The reply goes to
     * handleContractSign.
     */
    private void sendContractSign() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12386").setString("1090", Functions.nonNull(this.contractNo)).setString("1115", Functions.nonNull(this.companyCode)).setString("1026", "0").setString("1800", Functions.nonNull(this.signCode)).setString("2315", "2");
        TradePack[] tradePackArr = {new TradePack(holder.getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.request_12386 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.request_12386, true);
    }

    /**
     * str is the token handed over by approriatenessSuccess and is added as "6225" only when
     * non-null. The typed amount is sent in both "1040" and "1041", and the entrust mark comes
     * from screenId.
     */
    private void sendEntrust(String str) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12694").setString("6002", this.mProductInfo.getProductCode()).setString("1040", this.mEdtAmount.getText().toString()).setString("1026", OtcUtils.getEntrustMark(this.screenId)).setString("1021", "").setString("1019", "").setString("1041", this.mEdtAmount.getText().toString()).setInt("1396", this.seqNo).setString("2315", "2");
        if (str != null) {
            holder.setString("6225", str);
        }
        TradePack[] tradePackArr = {new TradePack(holder.getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.request_12694 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.request_12694, true);
    }

    /**
     * Skipped unless the product code is exactly six characters. In that case the contract fields
     * and isSigned keep their earlier values.
     */
    private void sendSignInfo() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (this.mProductInfo.getProductCode().length() != 6) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12382").setString("1026", "4").setString("6002", this.mProductInfo.getProductCode()).setString("2315", "2");
        TradePack[] tradePackArr = {new TradePack(holder.getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.request_12382 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.request_12382, true);
    }

    private void sendTradeTextInfo(OtcEntrust.SignDocument signDocument) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("12384").setString("1090", Functions.nonNull(this.contractNo)).setString("1115", Functions.nonNull(this.companyCode)).setString("1868", Functions.nonNull(signDocument.id)).setString("1800", Functions.nonNull(this.signCode)).setString("2315", "2");
        TradePack[] tradePackArr = {new TradePack(holder.getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.request_12384 = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.request_12384, true);
    }

    /**
     * Removes old views first so a repeated sign-info reply does not duplicate the links. With no
     * documents it returns after clearing, without changing visibility.
     */
    private void setupBookLayout() {
        this.mLlBook.removeAllViews();
        ArrayList<OtcEntrust.SignDocument> arrayList = this.mDocuments;
        if (arrayList == null) {
            return;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(14.0f);
            textView.setTextColor(getResources().getColor(R.color.contract_color));
            textView.setClickable(true);
            textView.setText(String.format("《%s》", this.mDocuments.get(i).name));
            // The index is captured, and the document is looked up in mDocuments at click time.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OtcEntrustV2.this.clickBook(OtcEntrustV2.this.mDocuments.get(index));
                }
            });
            textView.setPadding(0, 0, 20, 0);
            this.mLlBook.addView(textView);
        }
        this.mLlBook.setVisibility(View.VISIBLE);
    }

    /**
     * Loading dialog is shown and hidden by the appropriateness manager around its request.
     */
    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * A null message ends the check silently with no prompt.
     */
    @Override
    public void approriatenessFailByError(String str) {
        if (str == null) {
            return;
        }
        promptTrade(str);
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * The check passed, so the entrust is sent carrying the manager's token.
     */
    @Override
    public void approriatenessSuccess(String str) {
        sendEntrust(str);
    }

    /**
     * Tag 0 is taken as the back action and closes the screen; the click is never reported as
     * consumed.
     */
    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
        to.style = 40;
        to.mTitle = "产品购买";
        to.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    /**
     * Only replies that pass TradePack.existDB are decoded, then routed by comparing the request
     * object with each stored field.
     */
    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        if (TradePack.existDB(tradePack, this)) {
            DataHolder from = DataHolder.getFrom(tradePack.getData());
            if (iRequest == this.request_12382) {
                handleSignInfo(from);
            } else if (iRequest == this.request_12384) {
                handleTradeTextInfo(from);
            } else if (iRequest == this.request_authorlist) {
                handleAuthorityList(from);
            } else if (iRequest == this.request_count) {
                handleQuantity(from);
            } else if (iRequest == this.request_12386) {
                handleContractSign(from);
            } else if (iRequest == this.request_12694) {
                handleEntrust(from);
            }
        }
    }

    /**
     * A non-OK reply does nothing. When rows exist and field "1944" of row 0 is not "0", the chain
     * continues to sendQuantity. Otherwise an account-opening prompt is chosen: flag 8660 offers
     * onOpenOtcAccount or closing, then a true OtcHelper.isHaveOtcOpenAccount opens
     * OtcFragmentActivity with the listed extras, and any other case shows a plain notice.
     */
    private void handleAuthorityList(DataHolder dataHolder) {
        if (dataHolder.isOK()) {
            int rowCount = dataHolder.getRowCount();
            String str = "";
            if (rowCount != 0) {
                str = dataHolder.getString(0, "1944");
            }
            if (!"0".equals(str) && rowCount != 0) {
                sendQuantity();
            } else if (DzhConstCustom.getFlag() == 8660) {
                promptTrade("温馨提示", "您尚未开通OTC账户，您可以去掌厅开通OTC账户后再来交易。", "开户", "取消", new BaseDialog.DialogListener() {
                    @Override
                    public final void onListener() {
                        OtcEntrustV2.this.onOpenOtcAccount();
                    }
                }, new BaseDialog.DialogListener() {
                    @Override
                    public final void onListener() {
                        OtcEntrustV2.this.onCancelOpenOtcAccount();
                    }
                }, null);
            } else if (OtcHelper.isHaveOtcOpenAccount()) {
                promptTrade("温馨提示", "您尚未开通理财账户，请点击“开户”按钮进入开户流程。", "开户", "返回", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("mark_type", 4097);
                        bundle.putString("name_Mark", OtcEntrustV2.this.getResources().getString(R.string.HZ_OTCKH));
                        bundle.putInt("id_Mark", 12898);
                        OtcEntrustV2.this.startActivity(OtcFragmentActivity.class, bundle);
                    }
                }, null, null);
            } else {
                promptTrade("温馨提示", "该产品尚未开户，请去营业部现场开通。谢谢！", "确定", "", null, null, null);
            }
        }
    }

    /**
     * After a successful sign this follows the same route as the signed branch of onConfirmBuy,
     * except that it does not clear the appropriateness manager first.
     */
    private void handleContractSign(DataHolder dataHolder) {
        if (dataHolder.isOK()) {
            if (DzhConstCustom.isSupportNewAppropriateness()) {
                String str = this.screenId == 16386 ? "3" : "4";
                ApproriatenessManager.getInstance().judgeApproriateness(this, this, this.mProductInfo.getProductCode(), null, null, "4", str, "2");
                return;
            }
            sendEntrust(null);
            return;
        }
        promptTrade(dataHolder.getMessage());
    }

    /**
     * When row 0 carries message "1208", it is shown as a question. Confirming bumps seqNo and
     * resends without any appropriateness token, and cancelling clears the amount. Without a
     * message, the success prompt shows number "1042" and the amount is cleared.
     */
    private void handleEntrust(DataHolder dataHolder) {
        if (dataHolder.isOK()) {
            final String message = dataHolder.getString(0, "1208");
            String entrustNo = dataHolder.getString(0, "1042");
            if (message != null) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle("提示");
                baseDialog.setContent(message);
                baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        OtcEntrustV2.this.seqNo++;
                        OtcEntrustV2.this.sendEntrust(null);
                    }
                });
                baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        OtcEntrustV2.this.clean();
                    }
                });
                baseDialog.show(this);
                return;
            }
            promptTrade("委托请求提交成功。合同号为：" + entrustNo);
            clean();
            return;
        }
        promptTrade(dataHolder.getMessage());
    }

    /**
     * Both the success and the failure branch go on to sendSignInfo, so a failed balance query
     * still loads the documents.
     */
    private void handleQuantity(DataHolder dataHolder) {
        if (dataHolder.isOK()) {
            // Stores an empty string instead of null, so the select-total button reports a missing
            // balance.
            this.mCapitalRemain = dataHolder.getString(0, "1078") == null ? "" : dataHolder.getString(0, "1078");
            this.mTvRemainAmount.setText(this.mCapitalRemain);
            sendSignInfo();
            return;
        }
        promptTrade(dataHolder.getMessage());
        sendSignInfo();
    }

    /**
     * Reads only row 0; a non-OK or empty reply leaves all contract fields as they were.
     */
    private void handleSignInfo(DataHolder dataHolder) {
        if (!dataHolder.isOK()) {
            return;
        }
        int rowCount = dataHolder.getRowCount();
        if (rowCount == 0) {
            return;
        }
        dataHolder.getString(0, "1819");
        dataHolder.getString(0, "1021");
        dataHolder.getString(0, "1862");
        dataHolder.getString(0, "1043");
        this.contractNo = dataHolder.getString(0, "1090");
        this.companyCode = dataHolder.getString(0, "1115");
        dataHolder.getString(0, "1864");
        dataHolder.getString(0, "1865");
        dataHolder.getString(0, "1866");
        String documentInfo = dataHolder.getString(0, "1867");
        this.isSigned = dataHolder.getString(0, "1863") != null && dataHolder.getString(0, "1863").equals("1");
        this.signCode = dataHolder.getString(0, "1800");
        // Without field "1867" the earlier list is kept and drawn again.
        if (documentInfo != null) {
            this.mDocuments = parseDocument(documentInfo);
        }
        setupBookLayout();
    }

    /**
     * Shows the document text returned in field "1208" of row 0; failures are not reported.
     */
    private void handleTradeTextInfo(DataHolder dataHolder) {
        if (dataHolder.isOK()) {
            promptTrade(dataHolder.getString(0, "1208"));
        }
    }

    /**
     * The layout must be set before initView finds its views, and initView must run before
     * registerListener and initData, which both use those views.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.activity_otc_entrust_v2);
        initView();
        registerListener();
        initData();
    }

    /**
     * The select-total button copies the loaded balance into the amount field and shows a toast
     * while it is null or empty. The buy button goes through checkBuy, and other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_select_total) {
            if (id != R.id.btn_buy) {
                return;
            }
            checkBuy();
        } else if (TextUtils.isEmpty(this.mCapitalRemain)) {
            showShortToast("未获取到资金余额");
        } else {
            this.mEdtAmount.setText(this.mCapitalRemain);
        }
    }

    /**
     * Quantity type is "65" for screen 16385, "66" for 16386 and empty otherwise. The reply goes
     * to handleQuantity.
     */
    public void sendQuantity() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        int i = this.screenId;
        String str = "";
        if (i == 16385) {
            str = "65";
        } else if (i == 16386) {
            str = "66";
        }
        DataHolder holder = TradeHelper.getDataHolder("12124").setString("1026", str).setString("1021", "").setString("1019", "").setString("1036", "").setString("1041", "").setString("6002", this.mProductInfo.getProductCode()).setString("2315", "2");
        TradePack[] tradePackArr = {new TradePack(holder.getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.request_count = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.request_count, true);
    }

    /**
     * Flag 8627 forces isSigned to false, so a contract-sign request is sent on every buy. Flags
     * 8606 and 8660 skip signing whatever isSigned holds.
     */
    private void onConfirmBuy() {
        int flag = DzhConstCustom.getFlag();
        if (flag == 8627) {
            this.isSigned = false;
        }
        if (this.isSigned || DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8660) {
            if (DzhConstCustom.isSupportNewAppropriateness()) {
                String buyType = this.screenId == 16386 ? "3" : "4";
                // The shared manager's data is cleared before each new check started from this
                // button.
                ApproriatenessManager.getInstance().clearData();
                ApproriatenessManager.getInstance().judgeApproriateness(this, this, this.mProductInfo.getProductCode(), null, null, "4", buyType, "2");
                return;
            }
            sendEntrust(null);
            return;
        }
        sendContractSign();
    }

    /**
     * Redirects with code 5003 only when logged in, and closes the screen either way.
     */
    private void onOpenOtcAccount() {
        if (TradeHelper.hasLogined()) {
            RedirectService.getIntent(new RedirectServiceData(getContext(), null, 5003));
        }
        finish();
    }

    /**
     * Declining to open an account also closes the screen, since the product cannot be bought.
     */
    private void onCancelOpenOtcAccount() {
        finish();
    }
}
