/*
 * Shows the user's trading accounts for one permission kind, lets them tick the unopened ones, and
 * opens the permission through trade requests. onCreateView reads the type argument, builds the
 * views and sends the query. handleResponse turns the reply into AccountHolder objects and one
 * checkbox row each. The confirm button either starts an appropriateness check through
 * ApproriatenessManager, whose success callback resumes the flow, or goes straight to
 * sendSignText. sendSignText shows the agreement in a dialog whose confirm sends the sign request.
 * accountHolders and the view arrays share indexes, and the stored request fields let replies be
 * matched by identity.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMenuGpNew;
import com.android.dazhihui.ui.screen.stock.PDFView;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolContentBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 权限开通页面
 *
 */
public class CDRPermission extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener {
    /**
     * Separator between the fields of the signing-document string parsed by parseDocument; it is
     * the char with code 2, not the digit '2'.
     */
    private static final char SPLIT_CHAR = 2;
    /**
     * Permission kind from the "type" argument. It picks the query code in sendQuery, the
     * appropriateness path on confirm, and the flag set after signing. It defaults to 4097 when
     * the bundle lacks the key, and stays 0 when there are no arguments at all.
     */
    private int type;
    private LayoutInflater inflater;

    private LinearLayout llContent;
    private Button btnConfirm;
    private LinearLayout llAccount;

    /**
     * Each request is kept so handleResponse can tell by identity which reply arrived; sending
     * again replaces the stored request.
     */
    private TradeNioRequest queryRequest;
    private TradeNioRequest signRequest = null;
    private TradeNioRequest signTextRequest;

    /**
     * Rebuilt by addAccountViews. Index i of every array matches accountHolders.get(i), which the
     * confirm handler and approriatenessSuccess rely on to map ticked boxes back to accounts.
     */
    private CheckBox[] cb;
    private ImageView[] ivOpen;
    private TextView[] tvMarket;
    private TextView[] tvAccount;

    private ArrayList<AccountHolder> accountHolders;
    /**
     * Token from a successful appropriateness check; sendSign adds it to the request only when it
     * is non-empty.
     */
    private String approriatenessToken;

    /**
     * One account parsed from the query reply. serialNo, documents and sessionNo are copied from
     * row 0 of the reply, so all holders from one reply share them.
     */
    public static class AccountHolder {
        public String accountType;
        public String accountNo;
        public String openStatus;// 0未开通，其他已开通
        public String serialNo;
        public ArrayList<SignDocument> documents;
        public String sessionNo;
    }

    /**
     * Four consecutive fields of the split document string. docType picks how it is shown: "0"
     * fetches text from the server, "1" loads a web page, "5" opens a PDF, and anything else is
     * shown as plain text.
     */
    public static class SignDocument {
        public String docTitle;
        public String docId;
        public String docType;
        public String docUrl;
    }

    /**
     * When getArguments returns null the field keeps its current value.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", 4097);
        }
    }

    /**
     * 添加账户条目
     *
     * @param list 账户列表
     */
    private void addAccountViews(ArrayList<AccountHolder> list) {
        // Old rows are removed first so repeated replies don't stack. An empty list only hides the
        // content block, leaving the arrays from the previous build.
        llAccount.removeAllViews();
        if (list.isEmpty()) {
            llContent.setVisibility(View.INVISIBLE);
            return;
        }

        cb = new CheckBox[list.size()];
        tvMarket = new TextView[list.size()];
        tvAccount = new TextView[list.size()];
        ivOpen = new ImageView[list.size()];

        for (int i = 0; i < list.size(); i++) {
            View convertView = inflater.inflate(R.layout.trade_cdr_account_item_layout, null);
            cb[i] = convertView.findViewById(R.id.cb);
            tvMarket[i] = convertView.findViewById(R.id.tvMarket);
            tvMarket[i].setText(TradeHelper.getAccountType(list.get(i).accountType));
            tvAccount[i] = convertView.findViewById(R.id.tvAccount);
            tvAccount[i].setText(list.get(i).accountNo);
            ivOpen[i] = convertView.findViewById(R.id.ivOpen);
            // Only unopened rows are enabled and pre-ticked. Opened rows are disabled and
            // unticked, so they can never be selected.
            if ("0".equals(list.get(i).openStatus)) {
                // 未开通
                cb[i].setEnabled(true);
                cb[i].setChecked(true);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_unopen);
            } else {
                // 已开通
                cb[i].setEnabled(false);
                cb[i].setChecked(false);
                ivOpen[i].setImageResource(R.drawable.trade_cdr_open);
            }
            // The first row hides its divider line.
            if (i == 0) {
                convertView.findViewById(R.id.vLine).setVisibility(View.GONE);
            }
            llAccount.addView(convertView);
        }
        llContent.setVisibility(View.VISIBLE);
    }

    private void initViews(View parent) {
        llContent = parent.findViewById(R.id.llContent);
        llAccount = parent.findViewById(R.id.llAccount);
        btnConfirm = parent.findViewById(R.id.btn_confirm);

        // 初始为不可见
        llContent.setVisibility(View.INVISIBLE);

        // Collects ticked holders in index order, then chooses between an appropriateness check
        // and direct signing.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountHolders == null || accountHolders.isEmpty()) {
                    return;
                }
                ArrayList<AccountHolder> selectedHolders = new ArrayList<AccountHolder>();
                for (int i = 0; i < cb.length; i++) {
                    if (cb[i].isChecked()) {
                        selectedHolders.add(accountHolders.get(i));
                    }
                }
                if (selectedHolders.isEmpty()) {
                    showMessage("请勾选需要开通的账号！");
                    return;
                }
                // For types 4100 and 4101 the selected account types and numbers are passed
                // comma-joined. For example, holders ("A","111") and ("B","222") give "A,B" and
                // "111,222". The code "36" goes with 4100 and "37" with 4101. Signing then
                // continues in approriatenessSuccess.
                if (DzhConstCustom.isSupportNewAppropriateness() && (type == 4100
                        || type == 4101)) {
                    StringBuilder sbLists = new StringBuilder();
                    StringBuilder sbAccounts = new StringBuilder();
                    for (int i = 0; i < selectedHolders.size(); i++) {
                        sbLists.append(selectedHolders.get(i).accountType);
                        sbAccounts.append(selectedHolders.get(i).accountNo);
                        if (i < selectedHolders.size() - 1) {
                            sbLists.append(",");
                            sbAccounts.append(",");
                        }
                    }
                    ApproriatenessManager.getInstance().clearData();
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), CDRPermission.this,
                            "", sbLists.toString(), sbAccounts.toString(), "23",
                            (type == 4100) ? "36" : "37", "0");
                } else {
                    // Other types are checked without account lists, using "29" for 4097 and "30"
                    // otherwise. Without both feature flags the check is skipped.
                    if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.isSupportCDRAppropriateness()) {
                        ApproriatenessManager.getInstance().clearData();
                        ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), CDRPermission.this,
                                "", null, null, "23",
                                (type == 4097) ? "29" : "30", "0");
                    } else {
                        sendSignText(selectedHolders);
                    }
                }
            }
        });
    }

    /**
     * 获取签约文件
     */
    private ArrayList<SignDocument> parseDocument(String doc) {
        ArrayList<SignDocument> list = new ArrayList<SignDocument>();
        // Splitting with limit -1 keeps trailing empty fields, so every group of four stays
        // aligned. Only whole groups count: 4 parts give one document, while 6 parts also give one
        // and the last two are dropped. An empty string yields one empty part, count 0 and an
        // empty list.
        String docs[] = doc.split("\\" + SPLIT_CHAR, -1);
        int count = docs.length / 4;
        for (int i = 0; i < count; i++) {
            SignDocument signDocument = new SignDocument();
            signDocument.docTitle = docs[0 + i * 4];
            signDocument.docId = docs[1 + i * 4];
            signDocument.docType = docs[2 + i * 4];
            signDocument.docUrl = docs[3 + i * 4];
            list.add(signDocument);
        }
        return list;
    }

    /**
     * 权限查询
     */
    private void sendQuery() {

        // The local name hides the field, hence this.type. 4097 maps to "13", 4098 to "14", 4100
        // to "18" and 4101 to "20". Any other value, including 0, falls back to "13".
        String type = "13";
        if (this.type == 4097) {
            type = "13";
        } else if (this.type == 4098) {
            type = "14";
        } else if (this.type == 4100) {
            type = "18";
        } else if (this.type == 4101) {
            type = "20";
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12376").setString("1026", type);

        TradePack[] requestList = {new TradePack(dataHolder.getData())};
        queryRequest = new TradeNioRequest(requestList);
        // The request is registered before sending so its reply reaches handleResponse.
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    /**
     * 权限开通
     */
    private void sendSign(String serialNo, String accounttype, String account, String sessionNo) {

        // accounttype, account and sessionNo may be comma-joined lists built by the dialog
        // confirm. Their positions line up, so entry k of each refers to the same account.
        DataHolder dataHolder = TradeHelper.getDataHolder("12380").setInt("1026", 0).setString("1864", serialNo)
                .setString("1021", accounttype).setString("1019", account)
                .setString("1800", sessionNo);
        if (!TextUtils.isEmpty(approriatenessToken)) {
            dataHolder.setString("6225", approriatenessToken);
        }
        TradePack[] requestList = {new TradePack(dataHolder.getData())};
        signRequest = new TradeNioRequest(requestList);
        registRequestListener(signRequest);
        sendRequest(signRequest, true);
    }

    /**
     * 签约内容查询
     */
    private void sendSignText(ArrayList<AccountHolder> holders) {
        // Expects at least one holder. Only the first holder's first document decides the path,
        // which covers every holder because they all share one document list.
        if (holders.get(0).documents.isEmpty()) {
            // 无签约文件
            showProtocolContentDialog("", "", "", holders);
        } else {
            // For text documents the content is fetched by a separate request. The holders ride
            // along as extra data so the reply handler can open the dialog with them. Other types
            // pass docUrl directly as the content.
            if ("0".equals(holders.get(0).documents.get(0).docType)) {
                // 文本格式
                DataHolder dataHolder = TradeHelper.getDataHolder("12378")
                        .setString("1864", holders.get(0).serialNo)
                        .setString("1868", (holders.get(0).documents.get(0).docId))
                        .setString("1800", holders.get(0).sessionNo);
                TradePack[] requestList = {new TradePack(dataHolder.getData())};
                signTextRequest = new TradeNioRequest(requestList);
                signTextRequest.setExtraData(holders);
                registRequestListener(signTextRequest);
                sendRequest(signTextRequest, true);
            } else {
                showProtocolContentDialog(holders.get(0).documents.get(0).docTitle,
                        holders.get(0).documents.get(0).docUrl, "", holders);
            }
        }
    }

    /**
     * content is plain text, a URL or a PDF address, depending on the first document's docType.
     * With no documents it is always set as plain text.
     */
    private void showProtocolContentDialog(String title, final String content, String hint, final ArrayList<AccountHolder> holders) {
        ProtocolContentBaseDialog baseDialog = new ProtocolContentBaseDialog();

        if (holders.get(0).documents.isEmpty()) {
            baseDialog.setContent(content);
        } else {
            if ("1".equals(holders.get(0).documents.get(0).docType)) {
                LinearLayout webView = (LinearLayout) inflater.inflate(R.layout.dialog_webview, null);
                MyWebVeiw myWebVeiw = webView.findViewById(R.id.webview);
                myWebVeiw.loadUrl(content);
                baseDialog.setContentView(webView);
            } else if ("5".equals(holders.get(0).documents.get(0).docType)) {
                LinearLayout pdfView = (LinearLayout) inflater.inflate(R.layout.dialog_pdfview, null);
                PDFView view = pdfView.findViewById(R.id.mypdfview);
                view.setPdfUrl(content);
                baseDialog.setContentView(pdfView);
            } else {
                baseDialog.setContent(content);
            }
        }

        baseDialog.setTitle(title);
        // The hint is appended inside the second colored span. Callers pass "", so only the fixed
        // consent text is visible.
        baseDialog.setHint("<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>" + hint + "</font>");
        // Joins each holder's type, number and session with commas in the same order, so the three
        // lists stay position-aligned. The serial number is taken from the first holder only.
        baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                StringBuilder accountTypes = new StringBuilder();
                StringBuilder accounts = new StringBuilder();
                StringBuilder sessionNos = new StringBuilder();
                for (int i = 0; i < holders.size(); i++) {
                    accountTypes.append(holders.get(i).accountType);
                    accounts.append(holders.get(i).accountNo);
                    sessionNos.append(holders.get(i).sessionNo);
                    if (i < holders.size() - 1) {
                        accountTypes.append(",");
                        accounts.append(",");
                        sessionNos.append(",");
                    }
                }
                sendSign(holders.get(0).serialNo, accountTypes.toString(), accounts.toString(), sessionNos.toString());
            }
        });
        baseDialog.setCancel("取消", null);
        // Not cancelable, so the user must press one of the two buttons.
        baseDialog.setCancelable(false);
        baseDialog.show(getActivity());
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Replies that fail this check are dropped without any message.
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }
        DataHolder dataHolder = DataHolder.getFrom(pack.getData());
        if (request == queryRequest) {
            // 查询
            if (!dataHolder.isOK()) {
                showMessage(dataHolder.getMessage());
                return;
            }
            // Only row 0 is read. With no rows the views stay unchanged, so on first load the
            // content stays invisible.
            if (dataHolder.getRowCount() > 0) {

                String accountList = Functions.nonNull(dataHolder.getString(0, "1326"));
                String serialNo = Functions.nonNull(dataHolder.getString(0, "1864"));
                String signDoc = Functions.nonNull(dataHolder.getString(0, "1867"));
                String sessionNo = Functions.nonNull(dataHolder.getString(0, "1800"));
                // item1|item2|...
                String[] accountItems = accountList.split("\\|");

                accountHolders = new ArrayList<AccountHolder>();
                for (String item : accountItems) {
                    AccountHolder holder = new AccountHolder();
                    if (!TextUtils.isEmpty(item)) {
                        // item1,item2,item3
                        String[] items = item.split(",");
                        holder.accountType = items[0];
                        holder.accountNo = items[1];
                        holder.openStatus = items[2];
                        holder.serialNo = serialNo;
                        // Each holder gets its own parsed list, with the same content for every
                        // holder.
                        holder.documents = parseDocument(signDoc);
                        holder.sessionNo = sessionNo;

                        accountHolders.add(holder);
                    }
                }
                addAccountViews(accountHolders);
            }
        } else if (request == signTextRequest) {
            // 查询签约内容
            if (!dataHolder.isOK()) {
                showMessage(dataHolder.getMessage());
                return;
            }
            // These are the holders attached as extra data in sendSignText.
            ArrayList<AccountHolder> holders = (ArrayList<AccountHolder>) request.getExtraData();
            String signContext = dataHolder.getString(0, "1208");
            showProtocolContentDialog(holders.get(0).documents.get(0).docTitle, Functions.nonNull(signContext), "", holders);
        } else if (request == signRequest) {
            // 确认开通
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            // Only type 4101 sets the static flag on TradeMenuGpNew to "1" after a successful
            // sign.
            if (type == 4101) {
                TradeMenuGpNew.checkOpenBlockTrade = "1";
            }
            // The success text comes from the reply; a null value is shown as an empty string.
            promptTrade(Functions.nonNull(dataHolder.getString(0, "1208")), true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflater is kept because rows and dialog content are inflated later, outside this
        // method.
        this.inflater = inflater;
        View parent = inflater.inflate(R.layout.trade_cdr_permission_layout, container, false);
        // initData must run before sendQuery because the query code depends on type. initViews
        // must run before the reply arrives so addAccountViews has llAccount to fill.
        initData();
        initViews(parent);
        sendQuery();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a paused appropriateness check when this fragment is the manager's current
        // listener and the manager reports that it should continue.
        if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.isSupportCDRAppropriateness()) {
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)
                    && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
                ApproriatenessManager.getInstance().continueApproriateness();
            }
        }

    }

    @Override
    public void approriatenessSuccess(String token) {
        // The token is stored before the early return, so a later sign request still carries it.
        approriatenessToken = token;

        if (accountHolders == null || accountHolders.isEmpty()) {
            return;
        }
        // The selection is read again from the checkboxes at callback time, in the same way as the
        // confirm handler.
        ArrayList<AccountHolder> selectedHolders = new ArrayList<AccountHolder>();
        for (int i = 0; i < cb.length; i++) {
            if (cb[i].isChecked()) {
                selectedHolders.add(accountHolders.get(i));
            }
        }
        sendSignText(selectedHolders);
    }

    @Override
    public void approriatenessFailByError(String errMessage) {
        // A null error message shows nothing.
        if (errMessage != null) {
            promptTrade(errMessage);
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessShowRequestDialog() {
        // The manager calls this and the next method around its own requests to show and hide the
        // shared loading dialog.
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }
}
