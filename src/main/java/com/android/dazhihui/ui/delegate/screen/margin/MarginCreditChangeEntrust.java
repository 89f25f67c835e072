/*
 * Lets the user view and change one margin-account credit limit (financing, securities lending or
 * total, chosen by the fragment's "type" argument) through trade-server requests. onCreateView
 * reads the argument, binds the views and sets labels and row visibility from viewType and the
 * DzhConstCustom flag. Each onVisible sends a query (12326 or 12352), and handleResponse fills the
 * boxes and stores the adjustment bounds. The button handler checks the new limit against those
 * bounds before isConfirm shows a dialog whose confirm sends 12420. The 12420 reply triggers a
 * fresh query, so the shown limits follow each submission.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class MarginCreditChangeEntrust extends TradeTabViewBaseFragment {
    /**
     * Set in initViews from viewType and reused in the field labels and in the confirm dialog's
     * first row.
     */
    public String creditLabel;
    /**
     * Read from the host activity's intent extra "sdxjym" and sent as field 6225 in the change
     * request only when not null.
     */
    private String extraParam;
    /**
     * The adjustment bounds are filled only by a 12352 reply and stay null on the 12326 path, so
     * the bound checks in the click handler are skipped there.
     */
    private String limitLower;
    private String limitUpper;
    private String limitUpperAlt;
    private Button mBtn;
    private EditText mEtDqed;
    private EditText mEtEdbg;
    private EditText mEtKsqedsx;
    private EditText mEtPtzhzc;
    private EditText mEtSxckxs;
    private EditText mEtXyzhzc;
    private EditText mEtYyed;
    private TableRow mTrDqed;
    private TableRow mTrKsqedsx;
    private TableRow mTrPtzhzc;
    private TableRow mTrSxckxs;
    private TableRow mTrXyzhzc;
    private TableRow mTrYyed;
    private TextView mTvDqed;
    private TextView mTvEdbg;
    private TextView mTvKsqedsx;
    private TextView mTvPtzhzc;
    private TextView mTvSxckxs;
    private TextView mTvXyzhzc;
    private TextView mTvYyed;
    /**
     * Fragment argument "type", defaulting to 0; the code handles 0, 1 and 3, and send12420 treats
     * any other value like 0 for the change type.
     */
    private int viewType;
    /**
     * Each request is kept so handleResponse can tell replies apart by reference identity, which
     * means only the most recently sent request of each kind is matched.
     */
    private TradeNioRequest request_12326 = null;
    private TradeNioRequest request_12352 = null;
    private TradeNioRequest request_12420 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be decoded before initViews, because labels and row visibility depend
        // on viewType.
        decodeArguments(getArguments());
        View view = inflater.inflate(R.layout.margin_credit_change_entrust, null);
        findViews(view);
        initViews();
        super.afterCreateView();
        return view;
    }

    @Override
    public void onVisible() {
        // Re-queries each time the fragment becomes visible, so the shown limits are refreshed on
        // every tab switch and not only once.
        sendQuery();
    }

    private void decodeArguments(Bundle bundle) {
        if (bundle != null) {
            this.viewType = bundle.getInt("type", 0);
        }
    }

    private void findViews(View view) {
        this.mTvPtzhzc = (TextView) view.findViewById(R.id.tv_ptzhzc);
        this.mEtPtzhzc = (EditText) view.findViewById(R.id.et_ptzhzc);
        this.mTrPtzhzc = (TableRow) view.findViewById(R.id.tr_ptzhzc);
        this.mTvXyzhzc = (TextView) view.findViewById(R.id.tv_xyzhzc);
        this.mEtXyzhzc = (EditText) view.findViewById(R.id.et_xyzhzc);
        this.mTrXyzhzc = (TableRow) view.findViewById(R.id.tr_xyzhzc);
        this.mTvDqed = (TextView) view.findViewById(R.id.tv_dqed);
        this.mEtDqed = (EditText) view.findViewById(R.id.et_dqed);
        this.mTrDqed = (TableRow) view.findViewById(R.id.tr_dqed);
        this.mEtYyed = (EditText) view.findViewById(R.id.et_yyed);
        this.mTvYyed = (TextView) view.findViewById(R.id.tv_yyed);
        this.mTrYyed = (TableRow) view.findViewById(R.id.tr_yyed);
        this.mTrSxckxs = (TableRow) view.findViewById(R.id.tr_sxckxs);
        this.mEtSxckxs = (EditText) view.findViewById(R.id.et_sxckxs);
        this.mTvSxckxs = (TextView) view.findViewById(R.id.tv_sxckxs);
        this.mTrKsqedsx = (TableRow) view.findViewById(R.id.tr_ksqedsx);
        this.mEtKsqedsx = (EditText) view.findViewById(R.id.et_ksqedsx);
        this.mTvKsqedsx = (TextView) view.findViewById(R.id.tv_ksqedsx);
        this.mEtEdbg = (EditText) view.findViewById(R.id.et_edbg);
        this.mTvEdbg = (TextView) view.findViewById(R.id.tv_edbg);
        this.mBtn = (Button) view.findViewById(R.id.btn);
    }

    /**
     * Empties the input boxes but leaves labels, row visibility and the stored bounds unchanged;
     * called right after a change request is sent.
     */
    private void clearViewData() {
        this.mEtPtzhzc.setText("");
        this.mEtXyzhzc.setText("");
        this.mEtDqed.setText("");
        this.mEtYyed.setText("");
        this.mEtKsqedsx.setText("");
        this.mEtEdbg.setText("");
    }

    /**
     * Sets labels and row visibility once; the values in the boxes arrive later from
     * handleResponse.
     */
    private void initViews() {
        Bundle bundleExtras = getActivity().getIntent().getExtras();
        if (bundleExtras != null) {
            this.extraParam = bundleExtras.getString("sdxjym");
        }
        int i = this.viewType;
        if (i == 0) {
            this.creditLabel = "融资";
            // Under flag 8650 the label is empty, so the first label reads "当前额度" with no kind
            // word.
            if (DzhConstCustom.getFlag() == 8650) {
                this.creditLabel = "";
            }
        } else if (i == 1) {
            this.creditLabel = "融券";
        } else if (i == 3) {
            this.creditLabel = "总";
        }
        this.mTvDqed.setText("当前" + this.creditLabel + "额度");
        this.mTvYyed.setText("已用" + this.creditLabel + "额度");
        this.mTvEdbg.setText(this.creditLabel + "额度变更");
        if (DzhConstCustom.getFlag() == 8650) {
            this.mTvEdbg.setText("申请额度调整");
            this.mEtEdbg.setHint("请输入新额度");
        }
        // For the total view the Yyed row is hidden and the Xyzhzc row shown; the Ksqedsx row
        // keeps its layout visibility, and for flag 8660 the Sxckxs row is also shown.
        if (this.viewType == 3) {
            this.mTrXyzhzc.setVisibility(View.VISIBLE);
            if (DzhConstCustom.getFlag() == 8626) {
                this.mTvKsqedsx.setText("申请额度上限");
            } else {
                this.mTvKsqedsx.setText("申请总额度上限");
            }
            this.mTrYyed.setVisibility(View.GONE);
            if (DzhConstCustom.getFlag() == 8660) {
                this.mTrSxckxs.setVisibility(View.VISIBLE);
            }
        } else if (DzhConstCustom.getFlag() != 8661 && DzhConstCustom.getFlag() != 8621 && DzhConstCustom.getFlag() != 8662 && DzhConstCustom.getFlag() != 8651) {
            if (DzhConstCustom.getFlag() == 8626 && this.viewType == 0) {
                this.mTrXyzhzc.setVisibility(View.VISIBLE);
                this.mTvKsqedsx.setText("申请额度上限");
                this.mTrKsqedsx.setVisibility(View.VISIBLE);
                this.mTrYyed.setVisibility(View.GONE);
            } else {
                this.mTrKsqedsx.setVisibility(View.GONE);
            }
        } else {
            this.mTrKsqedsx.setVisibility(View.VISIBLE);
        }
        this.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input stops here, so the later parse calls never see an empty string
                // from this box.
                if (MarginCreditChangeEntrust.this.mEtEdbg.getText().toString().length() == 0) {
                    MarginCreditChangeEntrust.this.promptTrade("请输入变更后新额度！");
                    return;
                }
                if (3 == MarginCreditChangeEntrust.this.viewType) {
                    String strTrim = MarginCreditChangeEntrust.this.mEtEdbg.getText().toString();
                    String upperLimit;
                    // The upper bound for the total view depends on the flag: limitUpper (field
                    // 1476) under 8660, otherwise limitUpperAlt (field 6235), matching what the
                    // 12352 reply put into the Ksqedsx box.
                    if (DzhConstCustom.getFlag() == 8660) {
                        upperLimit = MarginCreditChangeEntrust.this.limitUpper;
                    } else {
                        upperLimit = MarginCreditChangeEntrust.this.limitUpperAlt;
                    }
                    // Each bound check applies only when the bound and the input both parse above
                    // zero; e.g. bound "500000" and input "600000" gives sub = 100000 > 0, so the
                    // request is rejected.
                    if (upperLimit != null && Functions.parseFloat(upperLimit) > 0.0f && Functions.parseFloat(strTrim) > 0.0f && Functions.sub(strTrim, upperLimit).floatValue() > 0.0f) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度超过额度调整上限！");
                        return;
                    }
                    // Lower bound: with limitLower "100000" and input "50000", sub(lower, input) =
                    // 50000 > 0 and the request is rejected; the multiple-of-10000 check is
                    // reached only when this check passes.
                    if (MarginCreditChangeEntrust.this.limitLower != null && Functions.parseFloat(MarginCreditChangeEntrust.this.limitLower) > 0.0f && Functions.parseFloat(strTrim) > 0.0f && Functions.sub(MarginCreditChangeEntrust.this.limitLower, strTrim).floatValue() > 0.0f) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度低于额度调整下限！");
                        return;
                    } else if (Functions.parseDouble(strTrim) % 10000.0d > 0.0d) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度必须为万的整数倍！");
                        return;
                    }
                } else if (DzhConstCustom.getFlag() == 8651) {
                    // Under flag 8651 the upper bound is whatever text is in the Ksqedsx box, so
                    // an empty box skips the check entirely.
                    if (MarginCreditChangeEntrust.this.mEtKsqedsx.getText().toString().trim().length() > 0 && Functions.parseDouble(MarginCreditChangeEntrust.this.mEtEdbg.getText().toString()) > Functions.parseDouble(MarginCreditChangeEntrust.this.mEtKsqedsx.getText().toString().trim())) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度超过额度调整上限！");
                        return;
                    }
                } else if (DzhConstCustom.getFlag() == 8626 && MarginCreditChangeEntrust.this.viewType == 0) {
                    String strTrim2 = MarginCreditChangeEntrust.this.mEtEdbg.getText().toString();
                    if (MarginCreditChangeEntrust.this.limitUpper != null && Functions.parseFloat(MarginCreditChangeEntrust.this.limitUpper) > 0.0f && Functions.parseFloat(strTrim2) > 0.0f && Functions.sub(strTrim2, MarginCreditChangeEntrust.this.limitUpper).floatValue() > 0.0f) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度超过额度调整上限！");
                        return;
                    } else if (MarginCreditChangeEntrust.this.limitLower != null && Functions.parseFloat(MarginCreditChangeEntrust.this.limitLower) > 0.0f && Functions.parseFloat(strTrim2) > 0.0f && Functions.sub(MarginCreditChangeEntrust.this.limitLower, strTrim2).floatValue() > 0.0f) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度低于额度调整下限！");
                        return;
                    } else if (Functions.parseDouble(strTrim2) % 10000.0d > 0.0d) {
                        MarginCreditChangeEntrust.this.promptTrade("申请额度必须为万的整数倍！");
                        return;
                    }
                }
                // Only input that passed the checks for its branch reaches the confirm dialog;
                // viewType 1 and the other flags are only checked for non-empty input.
                MarginCreditChangeEntrust.this.isConfirm();
            }
        });
    }

    /**
     * Builds a two-row summary (current limit and the new value) and sends the change only when
     * the user presses "申请"; cancel does nothing.
     */
    private void isConfirm() {
        DialogModel dialogModelCreate = DialogModel.create();
        dialogModelCreate.add("当前" + this.creditLabel + "额度:", this.mEtDqed.getText().toString());
        dialogModelCreate.add("变更后新额度:", this.mEtEdbg.getText().toString());
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("授信变更");
        baseDialog.setTableContent(dialogModelCreate.getTableList());
        baseDialog.setConfirm("申请", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                MarginCreditChangeEntrust.this.send12420(MarginCreditChangeEntrust.this.extraParam);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    /**
     * Flags 8661, 8621 and 8662 query with 12326; every other flag, 8651 included, uses 12352,
     * whose reply also supplies the adjustment bounds.
     */
    private void sendQuery() {
        if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8621 || DzhConstCustom.getFlag() == 8662) {
            send12326();
        } else {
            send12352();
        }
    }

    public void send12326() {
        DataHolder dataHolder = TradeHelper.getDataHolder("12326");
        // Field 1028 is always sent as 0 on this query.
        dataHolder.setInt("1028", 0);
        TradePack[] tradePackArr = {new TradePack(dataHolder.getData())};
        this.request_12326 = new TradeNioRequest(tradePackArr);
        this.request_12326.setRequestListener(this);
        sendRequest(this.request_12326, true);
    }

    public void send12352() {
        DataHolder dataHolder = TradeHelper.getDataHolder("12352");
        TradePack[] tradePackArr = {new TradePack(dataHolder.getData())};
        this.request_12352 = new TradeNioRequest(tradePackArr);
        this.request_12352.setRequestListener(this);
        sendRequest(this.request_12352, true);
    }

    /**
     * Maps viewType to change type and limit fields: 0 gives type 1 with financing field 1475 set,
     * 1 gives type 2 with field 1485, 3 keeps type 3 with only field 1876, and any other value
     * gives type 1 with all three empty.
     */
    public void send12420(String param) {
        String financingLimit = "";
        String securitiesLimit;
        String totalLimit;
        int changeType = 3;
        if (this.viewType == 0) {
            String input = this.mEtEdbg.getText().toString();
            changeType = 1;
            financingLimit = input;
            // For the financing view, flag 8662 also copies the input into the total field, flag
            // 8650 copies it into both the securities and total fields, and every other flag
            // leaves them empty.
            if (DzhConstCustom.getFlag() == 8662) {
                securitiesLimit = "";
                totalLimit = input;
            } else if (DzhConstCustom.getFlag() != 8650) {
                securitiesLimit = "";
                totalLimit = "";
            } else {
                securitiesLimit = input;
                totalLimit = input;
            }
        } else if (this.viewType == 1) {
            securitiesLimit = this.mEtEdbg.getText().toString();
            changeType = 2;
            totalLimit = "";
        } else if (this.viewType == 3) {
            totalLimit = this.mEtEdbg.getText().toString();
            securitiesLimit = "";
        } else {
            securitiesLimit = "";
            totalLimit = "";
            changeType = 1;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12420");
        dataHolder.setInt("1026", changeType);
        dataHolder.setString("1475", financingLimit);
        dataHolder.setString("1485", securitiesLimit);
        dataHolder.setString("1876", totalLimit);
        if (param != null) {
            dataHolder.setString("6225", param);
        }
        TradePack[] tradePackArr = {new TradePack(dataHolder.getData())};
        this.request_12420 = new TradeNioRequest(tradePackArr);
        this.request_12420.setRequestListener(this);
        // The boxes are cleared right after sending, before the reply arrives; the reply then
        // re-queries to refill them.
        sendRequest(this.request_12420, true);
        clearViewData();
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        // Every response is cast to TradeNioResponse; a reply with no trade pack is ignored
        // without a prompt.
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        if (tradePack == null) {
            return;
        }
        DataHolder dataHolderFrom = DataHolder.getFrom(tradePack.getData());
        // On the 12326 path the financing view reads fields 1475, 1542 and 1713, the securities
        // view reads 1485, 1543 and 1714, and any other view fills nothing.
        if (iRequest == this.request_12326) {
            if (!dataHolderFrom.isOK()) {
                promptTrade(dataHolderFrom.getMessage());
                return;
            }
            if (this.viewType != 0) {
                if (this.viewType == 1) {
                    this.mEtDqed.setText(dataHolderFrom.getString(0, "1485", ""));
                    this.mEtYyed.setText(dataHolderFrom.getString(0, "1543", ""));
                    this.mEtKsqedsx.setText(dataHolderFrom.getString(0, "1714", ""));
                    return;
                }
                return;
            }
            this.mEtDqed.setText(dataHolderFrom.getString(0, "1475", ""));
            this.mEtYyed.setText(dataHolderFrom.getString(0, "1542", ""));
            this.mEtKsqedsx.setText(dataHolderFrom.getString(0, "1713", ""));
            return;
        }
        String entrustNoText = "";
        if (iRequest == this.request_12352) {
            if (!dataHolderFrom.isOK()) {
                promptTrade(dataHolderFrom.getMessage());
                return;
            }
            // On the 12352 path the financing view reads 1475 and 1836 and stores both bounds, the
            // securities view reads 1485, 1835 and 1486 without storing bounds, and the total view
            // is handled below.
            if (this.viewType != 0) {
                if (this.viewType == 1) {
                    this.mEtDqed.setText(dataHolderFrom.getString(0, "1485", ""));
                    this.mEtYyed.setText(dataHolderFrom.getString(0, "1835", ""));
                    this.mEtKsqedsx.setText(dataHolderFrom.getString(0, "1486", ""));
                    return;
                }
                if (this.viewType != 3) {
                    return;
                }
                String ptzhzc = dataHolderFrom.getString(0, "6237", "");
                // The Ptzhzc row is shown only when field 6237 is non-empty; it is never hidden
                // again here, so it stays visible on later queries.
                if (ptzhzc.length() > 0) {
                    this.mTrPtzhzc.setVisibility(View.VISIBLE);
                    this.mEtPtzhzc.setText(ptzhzc);
                }
                // All three bounds are stored before the Ksqedsx box is filled, so a later click
                // can validate against them even if the user edits that box.
                this.limitUpper = dataHolderFrom.getString(0, "1476", "");
                this.limitUpperAlt = dataHolderFrom.getString(0, "6235", "");
                this.limitLower = dataHolderFrom.getString(0, "6236", "");
                this.mEtXyzhzc.setText(dataHolderFrom.getString(0, "1238", ""));
                this.mEtDqed.setText(dataHolderFrom.getString(0, "1705", ""));
                if (DzhConstCustom.getFlag() == 8660) {
                    this.mEtKsqedsx.setText(this.limitUpper);
                    this.mEtSxckxs.setText(dataHolderFrom.getString(0, "2440", ""));
                    return;
                } else {
                    this.mEtKsqedsx.setText(this.limitUpperAlt);
                    return;
                }
            }
            this.mEtXyzhzc.setText(Functions.nonNull(dataHolderFrom.getString(0, "1238", "")));
            this.limitLower = dataHolderFrom.getString(0, "6236", "");
            this.mEtDqed.setText(dataHolderFrom.getString(0, "1475", ""));
            this.mEtYyed.setText(dataHolderFrom.getString(0, "1836", ""));
            this.limitUpper = dataHolderFrom.getString(0, "1476", "");
            this.mEtKsqedsx.setText(Functions.nonNull(this.limitUpper));
            return;
        }
        // Success or failure, a new query follows, so the current-limit boxes show the server's
        // state after the change attempt.
        if (iRequest == this.request_12420) {
            if (!dataHolderFrom.isOK()) {
                promptTrade(dataHolderFrom.getMessage());
            } else {
                String entrustNo = dataHolderFrom.getString(0, "1042");
                // The entrust number from field 1042 is appended to the success message only when
                // non-empty; otherwise the message carries no number.
                if (!TextUtils.isEmpty(entrustNo)) {
                    entrustNoText = "\n委托编号为：" + entrustNo;
                }
                promptTrade("　　委托请求提交成功。" + entrustNoText, true);
            }
            sendQuery();
        }
    }
}
