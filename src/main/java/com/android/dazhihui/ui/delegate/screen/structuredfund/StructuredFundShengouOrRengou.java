/*
 * Drives a structured-fund purchase or subscription form whose mode comes from the "tag" argument
 * ("shengou" or "rengou"). Entering a 6-digit code, by typing or by picking from the fuzzy query
 * view, sends query 11102. Its reply selects the matching shareholder account and the fund name,
 * then chains the 18010 fund lookup (net value and name) and the 11104 available-funds query. The
 * button validates the input and shows a confirmation dialog. On confirm, an optional 22028 query
 * decides whether an LOF details dialog appears, and entrust then either runs the appropriateness
 * check or sends the 12906 order directly. All replies arrive in handleResponse, which tells them
 * apart by comparing the request against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a tab fragment, it listens to the fuzzy code view and to ApproriatenessManager,
 * whose callbacks continue the order flow.
 */
public class StructuredFundShengouOrRengou extends TradeTabViewBaseFragment implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {

    private TextView mTvShare;
    private DropDownEditTextView mSpAccount;
    private EditText mEditText3;
    private TextView mCanBuyBack;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private Button btn;
    /**
     * Index into TradeHelper.STOCK_ACCOUNTS of the chosen account. Only the drop-down listener
     * updates it, and it starts at 0 to match the default selection made in initViews.
     */
    private int spinnerId;
    /**
     * Mode taken from the arguments. It picks the labels, the dialog text and typeTag, and decides
     * whether the appropriateness check runs.
     */
    private String tag;
    private String mCode;
    /**
     * Net value read from the 18010 reply and sent as field 1041 with the order. It stays empty
     * until that reply arrives.
     */
    private String jingzhi = "";
    /**
     * Sent as field 1396. entrust resets it to "1", and each time the user confirms a 12906
     * warning it rises by one, e.g. "1" becomes "2" on the first resend.
     */
    private String flag1396 = "1";
    /**
     * Sent as field 1026: 2 for "shengou", 1 for "rengou". It keeps its earlier value if tag is
     * neither.
     */
    private int typeTag;
    private String codeBd;
    private String codeName;
    /**
     * First two characters of a code picked from the fuzzy list. A typed code reuses the last
     * value, and while it is null the query sends "0".
     */
    private String market;
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;
    public int seqCount = 0;
    /**
     * 申购请求
     */
    private TradeNioRequest request_12906;
    /**
     * Each field holds the latest request of its kind so handleResponse can match replies by
     * identity. A reply to a request that has since been replaced matches no branch.
     */
    private TradeNioRequest request_11146;
    private TradeNioRequest request_11104;
    private TradeNioRequest requestfund_18010;
    private TradeNioRequest request_11102;
    private TradeNioRequest request_Quantity;

    @Override
    public void onContentChange(CharSequence s) {

    }

    /**
     * Starts the 11102 lookup once the text reaches six characters and clears the amount and
     * available-funds fields when it is emptied. Any other length does nothing.
     */
    public TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 6) {
                sendQueryMarket();
            } else if (s.length() == 0) {
                clearAllData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The 18010 branch, the 11102/11104/11146 chain and the 12906/22028 chain are tested
     * independently. A reply without a trade pack is dropped before any of them runs.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            return;
        }

        // The 18010 reply is used only when existDB accepts the pack. A failed result shows its
        // message as a centred toast and changes nothing.
        if (request == requestfund_18010) {
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (!dh.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (dh.getRowCount() > 0) {
                    String valiG = dh.getString(0, "6111");
                    String zhCode = "";
                    if (valiG == null) {
                        valiG = "";
                    } else {
                        valiG = dh.getString(0, "6111");
                    }
                    String jgCode = dh.getString(0, "6112");
                    if (jgCode == null) {
                        jgCode = "";
                    } else {
                        jgCode = dh.getString(0, "6112");
                    }
                    String cqCode = dh.getString(0, "6113");
                    if (cqCode == null) {
                        cqCode = "";
                    } else {
                        cqCode = dh.getString(0, "6113");
                    }
                    // The row carries three fund codes (6111, 6112, 6113). Whichever equals the
                    // code in the input decides which net value and name are read, e.g. a match on
                    // 6112 reads 6120 and 6122. With no match, jingzhi and codeName keep their
                    // previous values, and that old name is still shown.
                    String code = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
                    if (valiG.equals(code)) {
                        jingzhi = dh.getString(0, "6119");
                        if (jingzhi == null) {
                            jingzhi = "";
                        } else {
                            jingzhi = dh.getString(0, "6119");
                        }
                        zhCode = dh.getString(0, "1091");
                        if (zhCode == null) {
                            zhCode = "";
                        } else {
                            zhCode = dh.getString(0, "1091");
                        }
                        codeName = zhCode;
                    } else if (jgCode.equals(code)) {
                        jingzhi = dh.getString(0, "6120");
                        if (jingzhi == null) {
                            jingzhi = "";
                        } else {
                            jingzhi = dh.getString(0, "6120");
                        }
                        zhCode = dh.getString(0, "6122");
                        if (zhCode == null) {
                            zhCode = "";
                        } else {
                            zhCode = dh.getString(0, "6122");
                        }

                        codeName = zhCode;
                    } else if (cqCode.equals(code)) {
                        jingzhi = dh.getString(0, "6121");
                        if (jingzhi == null) {
                            jingzhi = "";
                        } else {
                            jingzhi = dh.getString(0, "6121");
                        }

                        zhCode = dh.getString(0, "6123");
                        if (zhCode == null) {
                            zhCode = "";
                        } else {
                            zhCode = dh.getString(0, "6123");
                        }

                        codeName = zhCode;
                    }
                    mTradeStockFuzzyQueryView.setStockName(codeName);

                }
            }
        }

        // The 18010 lookup and the balance query are sent whatever the 11102 result, so both
        // refresh even when this reply failed.
        if (request == request_11102) {
            sendFundRequest_18010(true);
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (dh.isOK()) {
                if (dh.getRowCount() > 0) {
                    String str = dh.getString(0, "1021");
                    // Walks the accounts from last to first, selecting every one whose type equals
                    // field 1021, and stops at a match flagged "1". Example: with matches at 0, 1
                    // and 2, and only 1 flagged, it selects 2 and then 1, then stops. With no
                    // flagged match, the lowest-index match stays selected.
                    for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                        if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(str)) {
                            String type = TradeHelper.STOCK_ACCOUNTS[i][2];
                            if (type != null && type.equals("1")) {
                                mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                                break;
                            }
                            mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        }
                    }
                    // This name can later be replaced by the one chosen from the 18010 reply.
                    mTradeStockFuzzyQueryView.setStockName(Functions.nonNull(dh.getString(0, "1037")));
                }
            }
            sendBalance();
        } else if (request == request_11104) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
                return;
            }
            if (dh.isOK()) {
                if (dh.getRowCount() > 0) {
                    // Available funds come from field 1078 of the first row. An empty result
                    // leaves the previous text.
                    mCanBuyBack.setText(dh.getString(0, "1078"));
                }
            }
        } else if (request == request_11146) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (!dh.isOK()) {
                promptTrade(dh.getMessage());
                return;
            }
            if (dh.isOK()) {
                if (dh.getRowCount() > 0) {
                    // Uses field 1061 of the first row, or "0" when the reply has no rows.
                    mCanBuyBack.setText(dh.getString(0, "1061"));
                } else {
                    mCanBuyBack.setText("0");
                }
            }
        }

        if (request == request_12906) {
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (dh.isOK()) {
                    // When field 1208 carries a warning, confirming resends the same order with
                    // flag1396 raised by one and no pwd flag. Cancelling drops the order.
                    String warn = dh.getString(0, "1208");
                    if (warn != null) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示信息");
                        dialog.setContent(warn);
                        dialog.setCancelable(false);
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                int seq = Integer.parseInt(flag1396) + 1;
                                flag1396 = seq + "";
                                sendFundEntrust_12906(null);
                            }
                        });
                        dialog.setCancel(getString(R.string.cancel), null);
                        dialog.show(getActivity());
                    } else {
                        // Without a warning the order counts as submitted. The contract number
                        // from 1042 is shown, and confirming the dialog clears the code.
                        String hth = dh.getString(0, "1042");//合同号
                        BaseDialog dialog = new BaseDialog();
                        dialog.setContent("委托请求提交成功。合同号为：" + hth);
                        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                clearData();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show(getActivity());
                    }
                } else {
                    // A failed 12906 result shows its message and clears the code at once.
                    showMessage(dh.getMessage());
                    clearData();
                }
            }
        } else if (request == request_Quantity) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            // Decides from field 6001 whether the fund is treated as LOF. A failed reply skips the
            // check and entrusts with no pwd flag.
            boolean isLOFFund = false;
            if (dh.isOK()) {
                String data = Functions.nonNull(dh.getString(0, "6001"));
                if (DzhConstCustom.getFlag() == 8635) {//定制券商：6001不为5即按LOF基金处理
                    isLOFFund = !"5".equals(data);
                } else {
                    isLOFFund = "2".equals(data);
                }
                // Only an LOF fund, in a build that supports LOF details, gets the details dialog.
                // Confirming it records the mark with "3" for "shengou" and "4" otherwise, then
                // entrusts with pwd flag "1".
                if (DzhConstCustom.supportLOFFundDetails() && isLOFFund) {
                    if (lofFundDetailsDialogUtil == null) {
                        lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
                    }
                    lofFundDetailsDialogUtil.showDetailsDialog(mTradeStockFuzzyQueryView.getStockName(),
                            mTradeStockFuzzyQueryView.getmEtCode().getText().toString(),
                            new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    ApproriatenessManager.getInstance().setMark(mTradeStockFuzzyQueryView.getmEtCode().getText().toString(), mTradeStockFuzzyQueryView.getStockName(), "10",
                                            "shengou".equals(tag) ? "3" : "4", Functions.nonNull(TradeHelper.STOCK_ACCOUNTS[spinnerId][0]),
                                            TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                                    entrust("1");
                                }
                            });
                } else {
                    entrust(null);
                }
            } else {
                entrust(null);
            }
        }
    }

    /**
     * A timeout on the 22028 query still leads to entrust, so the order goes ahead without the LOF
     * dialog.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == request_Quantity) {
            entrust(null);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        // A network failure on the 22028 query is treated like the timeout and proceeds to
        // entrust.
        if (request == request_Quantity) {
            entrust(null);
        }
    }

    /**
     * Clears the amount and available funds but leaves the code and account untouched.
     */
    public void clearAllData() {
        mEditText3.setText("");
        mCanBuyBack.setText("");
    }

    /**
     * Clears only the code, through the fuzzy view.
     */
    public void clearData() {
        mTradeStockFuzzyQueryView.clearEtCode();
    }

    /**
     * Checks in order: both fields filled, code exactly six characters, at least one account. The
     * first failed check shows a toast and stops. Only then is the summary table with code, name,
     * amount and shown available funds offered for confirmation.
     */
    private void confirm() {
        String code = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
        String useShare = mEditText3.getText().toString();
        if (code.length() == 0 || useShare.length() == 0) {
            showShortToast("　　基金代码和" + (tag.equals("shengou") ? "申购金额" : "认购金额") + "都必须填写。");
            return;
        }

        if (code.length() != 6) {
            showShortToast("　　基金代码必须为完整的6位。");
            return;
        }

        String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
        if (accounts == null || accounts.length == 0) {
            showShortToast("　　没有匹配的股东账号，无法交易。");
            return;
        }

        DialogModel dialog = DialogModel.create();
        dialog.add("基金代码:", code);
        dialog.add("基金名称:", mTradeStockFuzzyQueryView.getStockName());
        String title = "";
        String content = "";

        if (tag.equals("shengou")) {
            title = "分级基金申购";
            content = "是否确定申购？";
            dialog.add("申购金额:", useShare);
            dialog.add("可用金额:", mCanBuyBack.getText().toString());
        } else if (tag.equals("rengou")) {
            title = "分级基金认购";
            content = "是否确定认购？";
            dialog.add("认购金额:", useShare);
            dialog.add("可用金额:", mCanBuyBack.getText().toString());
        }

        final BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setTableContent(dialog.getTableList());
        baseDialog.setContent(content);
        // With LOF details supported, the order waits for the 22028 reply, whose handlers call
        // entrust. Otherwise it goes straight to entrust without a pwd flag.
        baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (DzhConstCustom.supportLOFFundDetails()) {
                    sendAvailNumberQuantity();
                } else {
                    entrust(null);
                }
            }
        });
        baseDialog.setCancel("取消", null);
        baseDialog.show(getActivity());
    }

    /**
     * 委托：申购且支持适当性管理时先做适当性检查
     */
    private void entrust(String pwdFlag) {
        // Each new order starts its 1396 flag from "1", so warning resends from an earlier order
        // do not carry over.
        flag1396 = "1";
        // Only "shengou" runs the check. There the order is sent later by approriatenessSuccess,
        // and pwdFlag reaches the manager only through setMark1010. "rengou" sends at once with no
        // pwd flag.
        if (tag.equals("shengou") && DzhConstCustom.isSupportNewAppropriateness()) {//引入适当性管理
            ApproriatenessManager.getInstance().clearData();
            ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this,
                    mTradeStockFuzzyQueryView.getmEtCode().getText().toString(),
                    Functions.nonNull(TradeHelper.STOCK_ACCOUNTS[spinnerId][0]),
                    TradeHelper.STOCK_ACCOUNTS[spinnerId][1], "10", "3", "0");
            ApproriatenessManager.getInstance().setMark1010(pwdFlag);
        } else {
            sendFundEntrust_12906(null);
        }
    }

    /**
     * A null bundle leaves tag and codeBd null.
     */
    private void decodeArguments(Bundle v) {
        if (v != null) {
            tag = v.getString("tag");
            codeBd = v.getString("scode");
        }
    }

    /**
     * Hides the fuzzy suggestion popup when this tab becomes hidden. The null check covers calls
     * made before onCreateView has found the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            if (mTradeStockFuzzyQueryView != null) {
                mTradeStockFuzzyQueryView.dismissFuzzyPopWin();
            }
        }
    }

    private void findViews(View v) {
        mSpAccount = (DropDownEditTextView) v.findViewById(R.id.sp_account);
        mCanBuyBack = (TextView) v.findViewById(R.id.tv_canBuyBack);
        mTvShare = (TextView) v.findViewById(R.id.if_name3);
        mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) v.findViewById(R.id.if_tx2);
        mEditText3 = (EditText) v.findViewById(R.id.if_tx3);
        btn = (Button) v.findViewById(R.id.if_btn);
    }

    /**
     * Labels follow tag, and the account drop-down is filled read-only. Its default selection is
     * index 0.
     */
    private boolean initViews() {
        if (tag.equals("shengou")) {
            mTvShare.setText("申购金额");
            btn.setText("申购");
            mEditText3.setHint("请输入申购金额");
        } else if (tag.equals("rengou")) {
            mTvShare.setText("认购金额");
            btn.setText("认购");
            mEditText3.setHint("请输入认购金额");
        }

        mTradeStockFuzzyQueryView.getmEtCode().setBackground(null);
        mTradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        List<String> dataList = new ArrayList<>();
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                // Each label is the account type followed by a space and the account number from
                // column 1.
                dataList.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        }
        mSpAccount.setEditable(false);
        mSpAccount.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                if (value == null) {
                    return;
                }
                // A null value leaves spinnerId at the last valid choice.
                spinnerId = position;
            }
        });

        mSpAccount.setDropDownListData(dataList, 0, true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads tag, so the arguments must be decoded before it runs.
        decodeArguments(getArguments());
        View view = inflater.inflate(R.layout.trade_ifundentrust, null);
        findViews(view);
        initViews();
        super.afterCreateView();
        return view;
    }

    /**
     * When returning to the foreground, resumes a pending appropriateness check, but only if the
     * manager accepts this fragment as its listener and reports that the check must continue.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DzhConstCustom.isSupportNewAppropriateness()
                && ApproriatenessManager.getInstance().judgetListenerRight(this)
                && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    /**
     * Remembers the two-character market prefix of the picked code for the 11102 query. That query
     * reads the code from the input view, not from mCode.
     */
    @Override
    public void onTradeStockFuzzyItemSelecetedListener(TradeFuzzyQueryStockInfo info, boolean isDismiss) {
        mCode = Functions.getRealCode(info.getCode());
        if (info.getCode().length() > 2) {
            market = info.getCode().substring(0, 2);
        }
        sendQueryMarket();
    }

    /**
     * A typed code leaves market unchanged, so the previous prefix or "0" is sent.
     */
    @Override
    public void onTradeStockFuzzyWriteDown(String currentSearchKey) {
        mCode = currentSearchKey;
        sendQueryMarket();
    }

    /**
     * An emptied input clears the amount and available funds. Any pending appropriateness data is
     * cleared either way.
     */
    @Override
    public void onTradeStockFuzzyWriteUnDown() {
        if (mTradeStockFuzzyQueryView.getmEtCode().getText().toString().length() == 0) {
            clearAllData();
        }
        ApproriatenessManager.getInstance().clearData();
    }

    /**
     * Uses the drop-down's own selected position rather than spinnerId. The reply fills available
     * funds from field 1061.
     */
    public void sendRequest_11146() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh;

        {
            dh = TradeHelper.getDataHolder("11146")
                    .setString("1019", TradeHelper.STOCK_ACCOUNTS[mSpAccount.getSelectedItemPosition()][1])
                    .setString("1036", mTradeStockFuzzyQueryView.getmEtCode().getText().toString())
                    .setString("1206", "0")
                    .setString("1277", "1");
        }

        TradePack pattern[] = {new TradePack(dh.getData())};
        registRequestListener(request_11146 = new TradeNioRequest(pattern));
        sendRequest(request_11146, true);
    }

    /**
     * Sends the market (or "0") and the code in the input. The reply starts the account match and
     * the follow-up queries.
     */
    public void sendQueryMarket() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String market_str = "0";
        DataHolder dh;

        {
            dh = TradeHelper.getDataHolder("11102")
                    .setString("1003", market == null ? market_str : market)
                    .setString("1036", mTradeStockFuzzyQueryView.getmEtCode().getText().toString());
        }

        TradePack pattern[] = {new TradePack(dh.getData())};
        registRequestListener(request_11102 = new TradeNioRequest(pattern));
        sendRequest(request_11102, true);
    }

    /**
     * 查询可用资金11104
     */
    public void sendBalance() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh;

        {
            dh = TradeHelper.getDataHolder("11104")
                    .setString("1028", "0")
                    .setString("1234", "1");

        }

        TradePack pattern[] = {new TradePack(dh.getData())};
        registRequestListener(request_11104 = new TradeNioRequest(pattern));
        sendRequest(request_11104, false);
    }

    /**
     * 查询基金信息18010，取净值和基金名称
     */
    private void sendFundRequest_18010(boolean showDialog) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh;

        {
            dh = TradeHelper.getDataHolder("18010")
                    .setString("1090", mTradeStockFuzzyQueryView.getmEtCode().getText().toString())
                    .setString("1972", "")
                    .setString("1206", "")
                    .setString("1277", "0");
        }

        TradePack pattern[] = {new TradePack(dh.getData())};
        registRequestListener(requestfund_18010 = new TradeNioRequest(pattern));
        sendRequest(requestfund_18010, showDialog);
    }

    /**
     * 分级基金申购/认购12906
     */
    private void sendFundEntrust_12906(String pwdFlag) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder;
        mCode = mTradeStockFuzzyQueryView.getmEtCode().getText().toString();
        if (tag.equals("shengou")) {
            typeTag = 2;
        } else if (tag.equals("rengou")) {
            typeTag = 1;
        }
        {
            dataHolder = TradeHelper.getDataHolder("12906")
                    .setString("1026", String.valueOf(typeTag))
                    .setString("1021", Functions.nonNull(TradeHelper.STOCK_ACCOUNTS[spinnerId][0]))
                    .setString("1019", TradeHelper.STOCK_ACCOUNTS[spinnerId][1])
                    .setString("1090", mCode)
                    .setString("1041", (jingzhi == null ? "" : jingzhi))
                    .setString("1040", mEditText3.getText().toString())
                    .setString("1396", flag1396)
                    .setString("2315", "0");
            // Field 6225 is added only when the appropriateness check or the LOF dialog supplied a
            // flag.
            if (pwdFlag != null) {
                dataHolder.setString("6225", pwdFlag);
            }
        }
        TradePack pattern[] = {new TradePack(dataHolder.getData())};
        registRequestListener(request_12906 = new TradeNioRequest(pattern));
        sendRequest(request_12906, true);
    }

    /**
     * Lets the appropriateness check reuse this fragment's loading dialog.
     */
    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    /**
     * Shows the reason when one is given and clears the amount and available funds either way, so
     * the order is not sent.
     */
    @Override
    public void approriatenessFailByError(String msg) {
        if (msg != null) {
            promptTrade(msg);
        }
        clearAllData();
    }

    /**
     * The check stops with a fixed message, and the order is not sent.
     */
    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    /**
     * The order goes out only after a passed check, carrying the flag the manager returns.
     */
    @Override
    public void approriatenessSuccess(String pwdFlag1010) {
        sendFundEntrust_12906(pwdFlag1010);
    }

    /**
     * Returns silently when there are no accounts or no login. Only this request's reply, timeout
     * and error handlers call entrust, so the order is then not placed.
     */
    public void sendAvailNumberQuantity() {
        String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
        if (accounts == null || accounts.length == 0) {
            return;
        }
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder;

        {
            dataHolder = TradeHelper.getDataHolder("22028")
                    .setString("1021", Functions.nonNull(TradeHelper.STOCK_ACCOUNTS[spinnerId][0]))
                    .setString("1036", mTradeStockFuzzyQueryView.getmEtCode().getText().toString())
                    .setString("1026", "1")
                    .setString("2315", "");

        }

        TradePack pattern[] = {new TradePack(dataHolder.getData())};
        registRequestListener(request_Quantity = new TradeNioRequest(pattern));
        sendRequest(request_Quantity, false);
    }
}
