/*
 * Screen for converting a holding from one fund into another: it looks up both fund codes as they
 * are typed, shows the fund company, the names and the available shares, and submits the
 * conversion after a confirmation dialog. Each lookup or submit builds a DataHolder, wraps it in a
 * TradeNioRequest kept in a field, and handleResponse tells replies apart by comparing the request
 * against those fields. DzhConstCustom.supportFundNewInter() picks one of two request families at
 * every step: a reply to a source-code lookup (11916 or 12692) triggers the matching share query
 * (11906 or 12696), and submit goes to 11904 or 12866. mCurrAction records the pending step for
 * timeout and network-error messages and for the back key, while code, code2, transferFlag and the
 * temp fields carry input between the watchers, the requests and the retry dialogs.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class FundTransferOld extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Action ids held in mCurrAction; most of them are also turned into the function id that
     * TradeHelper.getDataHolder receives for the matching request.
     */
    private static final int ACTION_FUNDSHARE = 11906;
    private static final int ACTION_FUNDSHARE_NEW = 12696;
    private static final int ACTION_FUNDTRANSFER = 11904;
    private static final int ACTION_FUNDTRANSFER_NEW = 12866;
    /**
     * Nothing pending: the timeout and error handlers show no message for it and the back key
     * behaves normally.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYFUND = 11916;
    private static final int ACTION_QUERYFUND_NEW = 12692;
    private Button btn;
    private EditText canshare;
    private EditText changeshare;
    /**
     * Filled from field "6003" of a 12692 reply for the outgoing fund and sent back as "6003" in
     * the 12866 submit.
     */
    private String companyNameCode;
    private EditText fundcompany;
    private EditText incode;
    private EditText infund;
    /**
     * mTempCode and mTempShare snapshot the target code and share at each 12866 submit, so the
     * retry dialog can restore the share; both are emptied once a final result arrives.
     */
    private String mTempCode;
    private String mTempShare;
    private EditText outcode;
    private EditText outfund;
    /**
     * Each field holds only the latest request of its kind, and handleResponse matches by
     * reference, so a reply to an older, replaced request of the same kind matches no branch.
     */
    private TradeNioRequest request_11904;
    private TradeNioRequest request_11906;
    private TradeNioRequest request_11916;
    private TradeNioRequest request_11916_2;
    private TradeNioRequest request_12692;
    private TradeNioRequest request_12692_2;
    private TradeNioRequest request_12696;
    private TradeNioRequest request_12866;
    /**
     * Alert text of the last 11904 reply, shown in the force-transfer dialog.
     */
    private String tempString;
    /**
     * Holds whichever 6-digit code was typed last, in either field. Lookups read it, so it can
     * hold the target code rather than the source code.
     */
    private String code = "";
    /**
     * Set only by the outgoing-code watcher. The transfer and share requests send this as the
     * source fund, so typing the target code does not overwrite it.
     */
    private String code2 = "";
    /**
     * Set when a request is sent and reset to ACTION_NONE by any reply carrying a pack, by a
     * timeout or by a network error.
     */
    private int mCurrAction = ACTION_NONE;
    private DzhHeader mCustomTitle;
    /**
     * Sent as "1396" in the 12866 submit; starts at 1, goes up by one for each confirmed retry,
     * and returns to 1 whenever either code field drops below six characters.
     */
    private int transferFlag = 1;
    /**
     * Stays null unless sendQueryRisk ran, so its branch in handleResponse can only match after
     * that call.
     */
    private TradeNioRequest request_12796 = null;
    private String mForcibly = "0";

    /**
     * Confirm action of the dialog raised by a 11904 reply that carries both "1208" and "1396".
     */
    class ForceTransferListener implements BaseDialog.DialogListener {
        ForceTransferListener() {
        }

        public void onListener() {
            // The holder comes from the extra data of the current 11904 request, that is the
            // payload of the submit that raised the alert, so it is resent with the same codes and
            // share.
            FundTransferOld.this.sendFundTransferForce((DataHolder) FundTransferOld.this.request_11904.getExtraData());
        }
    }

    /**
     * Confirm action of the dialog raised by a 12866 reply carrying an alert in "1208".
     */
    class RetryTransferListener implements BaseDialog.DialogListener {
        RetryTransferListener() {
        }

        public void onListener() {
            FundTransferOld fundTransferOld = FundTransferOld.this;
            // Each confirmed alert raises the flag sent as "1396": the first submit sends 1, a
            // confirmed alert resends with 2, a second one with 3.
            fundTransferOld.transferFlag++;
            // The share field was emptied right after the previous send, and sendFundTransferNew
            // reads it again, so the snapshot is put back first.
            FundTransferOld.this.changeshare.setText(FundTransferOld.this.mTempShare);
            FundTransferOld.this.sendFundTransferNew();
            // After the resend the share field is emptied again, as after every submit.
            FundTransferOld.this.clearQuantity();
        }
    }

    /**
     * Checks the form in a fixed order and shows only the first failure as a toast; when every
     * check passes, a summary dialog asks for confirmation before anything is sent.
     */
    class SubmitClickListener implements View.OnClickListener {
        SubmitClickListener() {
        }

        public void onClick(View v) {
            String s1 = outcode.getText().toString();
            String s2 = incode.getText().toString();
            String s3 = changeshare.getText().toString();
            // The code fields are capped at six characters by their input filters, so this test
            // catches only codes that are still short.
            if (s1.length() == 0) {
                showShortToast("　　转出基金代码必须填写。");
            } else if (s1.length() != 6) {
                showShortToast("　　转出基金代码必须为完整的6位。");
            } else if (s2.length() == 0) {
                showShortToast("　　转入基金代码必须填写。");
            } else if (s2.length() != 6) {
                showShortToast("　　转入基金代码必须为完整的6位。");
            } else if (s3.length() == 0) {
                showShortToast("　　转换份额必须填写。");
            } else {
                // The summary shows the field texts as they are at click time, including the names
                // filled in by the lookups, which stay empty if a lookup failed.
                DialogModel dm = DialogModel.create();
                dm.add("操作类别:", "基金转换");
                dm.add("转出代码:", outcode.getText().toString());
                dm.add("基金名称:", outfund.getText().toString());
                dm.add("转入代码:", incode.getText().toString());
                dm.add("基金名称:", infund.getText().toString());
                dm.add("转换份额:", changeshare.getText().toString());
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("基金转换提示");
                dialog.setTableContent(dm.getTableList());
                dialog.setContent("是否转换?");
                dialog.setConfirm(FundTransferOld.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                    public void onListener() {
                        // The same switch as the lookups decides which request family submits, so
                        // a conversion follows the family used for the queries.
                        if (DzhConstCustom.supportFundNewInter()) {
                            FundTransferOld.this.sendFundTransferNew();
                        } else {
                            FundTransferOld.this.sendFundTransfer();
                        }
                    }
                });
                dialog.setCancel(FundTransferOld.this.getString(R.string.cancel), null);
                dialog.show(FundTransferOld.this);
            }
        }
    }

    /**
     * Called right after every submit request, once the share text is already in the payload.
     */
    private void clearQuantity() {
        this.changeshare.setText("");
    }

    /**
     * Setting the code fields to empty text fires their watchers, which also clear the name fields
     * and put transferFlag back to 1.
     */
    private void clearAllData() {
        this.outcode.setText("");
        this.fundcompany.setText("");
        this.outfund.setText("");
        this.incode.setText("");
        this.infund.setText("");
        this.canshare.setText("");
        this.changeshare.setText("");
    }

    /**
     * Called whenever a submit ends with a final result, so the next retry starts from nothing.
     */
    private void clearTempData() {
        this.mTempCode = "";
        this.mTempShare = "";
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "基金转换";
        titleObjects.mListener = this;
    }

    /**
     * The tag is read as an Integer; tag 0 closes the screen, and false is returned for every tag.
     */
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Posts the prompt through runOnUiThread, so it is shown on the UI thread whichever thread
     * reports the failure.
     */
    private void prmptExecption(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                FundTransferOld.this.promptTrade(message);
            }
        });
    }

    /**
     * Resets the shared FundEntrust.fundSignResult every time this screen closes, so the value 1
     * that onResume reacts to does not carry over.
     */
    public void finish() {
        super.finish();
        FundEntrust.fundSignResult = 0;
    }

    /**
     * Transfer submits get a message asking the user to check the order query, because the order
     * may have reached the server; lookups get a network message; ACTION_NONE shows nothing.
     */
    public void handleTimeout(IRequest request) {
        getLoadingDialog().dismiss();
        switch (this.mCurrAction) {
            case ACTION_FUNDTRANSFER /*11904*/:
                prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
            case ACTION_FUNDSHARE /*11906*/:
            case ACTION_QUERYFUND /*11916*/:
            case ACTION_QUERYFUND_NEW /*12692*/:
            case ACTION_FUNDSHARE_NEW /*12696*/:
                prmptExecption("网络中断，请设置网络连接");
                break;
            case ACTION_FUNDTRANSFER_NEW /*12866*/:
                prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
        }
        this.mCurrAction = ACTION_NONE;
    }

    /**
     * Uses the same action-to-message mapping as handleTimeout and also clears the pending action.
     */
    public void netException(IRequest request, Exception e) {
        getLoadingDialog().dismiss();
        switch (this.mCurrAction) {
            case ACTION_FUNDTRANSFER /*11904*/:
                prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
            case ACTION_FUNDSHARE /*11906*/:
            case ACTION_QUERYFUND /*11916*/:
            case ACTION_QUERYFUND_NEW /*12692*/:
            case ACTION_FUNDSHARE_NEW /*12696*/:
                prmptExecption("网络中断，请设置网络连接");
                break;
            case ACTION_FUNDTRANSFER_NEW /*12866*/:
                prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
        }
        this.mCurrAction = ACTION_NONE;
    }

    public void getTitle(DzhHeader header) {
        this.mCustomTitle = header;
    }

    /**
     * Wires the form, the two code watchers and the submit button; when DzhConstCustom.getFlag()
     * returns 8647 it also resets the sign result and starts the risk query.
     */
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_fundtransfer_old);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mCustomTitle.create(this, this);
        this.outcode = (EditText) findViewById(R.id.fe_tx1);
        this.fundcompany = (EditText) findViewById(R.id.fe_tx2);
        this.outfund = (EditText) findViewById(R.id.fe_tx3);
        this.incode = (EditText) findViewById(R.id.fe_tx4);
        this.infund = (EditText) findViewById(R.id.fe_tx5);
        this.canshare = (EditText) findViewById(R.id.fe_tx6);
        this.changeshare = (EditText) findViewById(R.id.fe_tx7);
        // The six-character limit keeps the watchers' length test exact: a lookup fires only when
        // the sixth character arrives.
        this.outcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.incode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // These four fields are filled only from server replies, so they are not focusable.
        this.fundcompany.setFocusable(false);
        this.outfund.setFocusable(false);
        this.infund.setFocusable(false);
        this.canshare.setFocusable(false);
        // Watches the outgoing code and queries its company, its name and then its available
        // share.
        this.outcode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "11000" clears the fields at each step, and the sixth digit sets
                // both code and code2 and sends the lookup; a pasted six-digit code does the same.
                if (s.length() == 6) {
                    FundTransferOld.this.code = s.toString();
                    FundTransferOld.this.code2 = FundTransferOld.this.code;
                    if (DzhConstCustom.supportFundNewInter()) {
                        FundTransferOld.this.sendQueryFundNew();
                    } else {
                        FundTransferOld.this.sendQueryFund();
                    }
                } else {
                    // Any length other than six, including empty after clearAllData, clears the
                    // outgoing fund's details and puts the retry flag back to 1.
                    FundTransferOld.this.fundcompany.setText("");
                    FundTransferOld.this.outfund.setText("");
                    FundTransferOld.this.canshare.setText("");
                    FundTransferOld.this.transferFlag = 1;
                }
            }
        });
        // Watches the incoming code; a reply fills only the incoming fund name.
        this.incode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    // Only code changes here; code2 keeps the outgoing code that the share query
                    // and the submit send.
                    FundTransferOld.this.code = s.toString();
                    if (DzhConstCustom.supportFundNewInter()) {
                        FundTransferOld.this.sendQueryFundNew2();
                    } else {
                        FundTransferOld.this.sendQueryFund2();
                    }
                } else {
                    FundTransferOld.this.infund.setText("");
                    FundTransferOld.this.transferFlag = 1;
                }
            }
        });
        this.btn = (Button) findViewById(R.id.fe_btn);
        this.btn.setOnClickListener(new SubmitClickListener());
        // Under this flag the risk query runs on every init, and its reply may block the screen
        // with a non-cancelable dialog.
        if (DzhConstCustom.getFlag() == 8647) {
            FundEntrust.fundSignResult = 0;
            sendQueryRisk();
        }
    }

    /**
     * Two separate if-chains follow; each request object sits in only one field, so at most one
     * branch runs for a reply.
     */
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // A reply without a pack changes nothing, and mCurrAction keeps its pending value.
        if (pack != null) {
            this.mCurrAction = ACTION_NONE;
            if (request == this.request_12796) {
                // Only the risk reply goes through TradePack.existDB before it is read.
                if (TradePack.existDB(pack, this)) {
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    // A failed risk reply shows its message as a centered toast and stops here.
                    if (!holder.isOK()) {
                        Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // Saved into the static FundMenu.sNeedEvaluation; only the value "0" raises
                    // the evaluation prompt, with the text of "1208" or empty text if that is
                    // null.
                    FundMenu.sNeedEvaluation = holder.getString(0, "1863");
                    if (FundMenu.sNeedEvaluation != null && FundMenu.sNeedEvaluation.equals("0")) {
                        promptRiskEvaluation(Functions.nonNull(holder.getString(0, "1208")));
                    }
                }
            } else if (request == this.request_11916) {
                DataHolder holder2 = DataHolder.getFrom(pack.getData());
                if (holder2.isOK() && holder2.getRowCount() > 0) {
                    this.fundcompany.setText(holder2.getString(0, "1089"));
                    this.outfund.setText(holder2.getString(0, "1091"));
                }
                sendFundShare();
            } else if (request == this.request_11906) {
                DataHolder holder3 = DataHolder.getFrom(pack.getData());
                if (holder3.isOK() && holder3.getRowCount() > 0) {
                    this.canshare.setText(holder3.getString(0, "1098"));
                } else {
                    this.canshare.setText("0");
                }
            }
            if (request == this.request_11916_2) {
                DataHolder holder4 = DataHolder.getFrom(pack.getData());
                if (holder4.isOK() && holder4.getRowCount() > 0) {
                    this.infund.setText(holder4.getString(0, "1091"));
                }
            } else if (request == this.request_11904) {
                // A 11904 reply carrying both "1208" and "1396" asks whether to force the
                // conversion; the return skips clearing, so the form stays filled while the dialog
                // is open.
                DataHolder holder6 = DataHolder.getFrom(pack.getData());
                if (holder6.isOK()) {
                    try {
                        this.tempString = Functions.nonNull(holder6.getString(0, "1208"));
                        // tempString goes through Functions.nonNull, but this test reads the raw
                        // field, so a null alert never opens the dialog.
                        if (holder6.getString(0, "1208") != null && holder6.getString(0, "1396") != null) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("提示信息");
                            dialog.setContent(this.tempString);
                            dialog.setConfirm(getString(R.string.confirm), new ForceTransferListener());
                            dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                                public void onListener() {
                                }
                            });
                            dialog.show(this);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Otherwise the text of "1208" is shown as the final result; an exception
                    // inside the try block also ends up here.
                    clearTempData();
                    promptTrade(holder6.getString(0, "1208"), true);
                } else {
                    clearTempData();
                    promptTrade(holder6.getMessage());
                }
                // Runs after every final result, success or failure, and empties the whole form
                // through the watchers.
                clearAllData();
            } else if (request == this.request_12692) {
                // Same as the older lookup, but the fields go through Functions.nonNull and the
                // company code is kept for the 12866 submit.
                DataHolder holder9 = DataHolder.getFrom(pack.getData());
                if (holder9.isOK() && holder9.getRowCount() > 0) {
                    this.fundcompany.setText(Functions.nonNull(holder9.getString(0, "2364")));
                    this.outfund.setText(Functions.nonNull(holder9.getString(0, "2363")));
                    this.companyNameCode = Functions.nonNull(holder9.getString(0, "6003"));
                }
                sendFundShareNew();
            } else if (request == this.request_12696) {
                DataHolder holder10 = DataHolder.getFrom(pack.getData());
                if (holder10.isOK() && holder10.getRowCount() > 0) {
                    this.canshare.setText(holder10.getString(0, "1098"));
                } else {
                    this.canshare.setText("0");
                }
            } else if (request == this.request_12692_2) {
                DataHolder holder12 = DataHolder.getFrom(pack.getData());
                if (holder12.isOK() && holder12.getRowCount() > 0) {
                    this.infund.setText(Functions.nonNull(holder12.getString(0, "2363")));
                }
            } else if (request == this.request_12866) {
                // An alert in "1208" opens the retry dialog, whose confirm resends with a higher
                // flag; with no alert, the text of "1042" is the final result.
                DataHolder holder14 = DataHolder.getFrom(pack.getData());
                if (holder14.isOK()) {
                    try {
                        String bAlert = holder14.getString(0, "1208");
                        String res = Functions.nonNull(holder14.getString(0, "1042"));
                        if (bAlert != null) {
                            BaseDialog dialog3 = new BaseDialog();
                            dialog3.setTitle(getString(R.string.tishixinxi));
                            dialog3.setContent(bAlert);
                            dialog3.setConfirm(getString(R.string.confirm), new RetryTransferListener());
                            // Cancelling leaves the form and the snapshot as they are, so the user
                            // can edit and submit again.
                            dialog3.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                                public void onListener() {
                                }
                            });
                            dialog3.show(this);
                            return;
                        } else {
                            clearTempData();
                            promptTrade(res, true);
                        }
                    } catch (Exception e2) {
                    }
                } else {
                    clearTempData();
                    promptTrade(holder14.getMessage());
                }
                // Skipped when the retry dialog has been shown.
                clearAllData();
            }
        }
    }

    /**
     * Every send method does nothing unless TradeHelper.hasLogined() is true; here code holds the
     * outgoing code, set by the watcher just before this call.
     */
    private void sendQueryFund() {
        if (TradeHelper.hasLogined()) {
            DataHolder bean = TradeHelper.getDataHolder("11916").setString("1090", this.code).setString("1206", "0").setString("1277", "1");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_11916 = new TradeNioRequest(pack);
            registRequestListener(this.request_11916);
            sendRequest(this.request_11916, true);
        }
    }

    /**
     * Same request as the outgoing lookup but kept in its own field, so its reply fills the
     * incoming name instead of starting a share query.
     */
    private void sendQueryFund2() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_QUERYFUND;
            DataHolder bean = TradeHelper.getDataHolder("11916").setString("1090", this.code).setString("1206", "0").setString("1277", "1");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_11916_2 = new TradeNioRequest(pack);
            registRequestListener(this.request_11916_2);
            sendRequest(this.request_11916_2, true);
        }
    }

    /**
     * Newer lookup for the outgoing code; its reply starts the newer share query.
     */
    private void sendQueryFundNew() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_QUERYFUND_NEW;
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW)).setInt("1206", 0).setInt("1277", 1).setString("6002", this.code).setString("2315", "2");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_12692 = new TradeNioRequest(pack);
            registRequestListener(this.request_12692);
            sendRequest(this.request_12692, true);
        }
    }

    /**
     * Newer lookup for the incoming code; it differs from the outgoing one only in the field it is
     * stored in.
     */
    private void sendQueryFundNew2() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_QUERYFUND_NEW;
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW)).setInt("1206", 0).setInt("1277", 1).setString("6002", this.code).setString("2315", "2");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_12692_2 = new TradeNioRequest(pack);
            registRequestListener(this.request_12692_2);
            sendRequest(this.request_12692_2, true);
        }
    }

    /**
     * Sends code2, not code, so a target code typed after the outgoing code does not change which
     * holding is queried.
     */
    private void sendFundShare() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_FUNDSHARE;
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDSHARE)).setString("1090", this.code2).setString("1206", "0").setString("1277", "1");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_11906 = new TradeNioRequest(pack);
            registRequestListener(this.request_11906);
            sendRequest(this.request_11906, true);
        }
    }

    /**
     * Newer share query, also keyed on code2.
     */
    private void sendFundShareNew() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_FUNDSHARE_NEW;
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDSHARE_NEW)).setString("6002", this.code2).setString("1206", "0").setString("1277", "1").setString("2315", "2");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_12696 = new TradeNioRequest(pack);
            registRequestListener(this.request_12696);
            sendRequest(this.request_12696, true);
        }
    }

    /**
     * The first submit sends "1396" as "1" and "1515" as "0"; the share text goes into both "1093"
     * and "1092"; the holder is kept as extra data so the force dialog can resend it.
     */
    private void sendFundTransfer() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_FUNDTRANSFER;
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDTRANSFER)).setString("1090", this.code2).setString("1095", this.incode.getText().toString()).setString("1396", "1").setString("1515", "0").setString("1093", this.changeshare.getText().toString()).setString("1092", this.changeshare.getText().toString());
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_11904 = new TradeNioRequest(pack);
            this.request_11904.setExtraData(bean);
            registRequestListener(this.request_11904);
            sendRequest(this.request_11904, true);
            clearQuantity();
        }
    }

    /**
     * Resends the holder of the earlier submit with "1515" as "1" and "1396" as "0", replacing
     * request_11904 so its reply is handled by the same branch.
     */
    private void sendFundTransferForce(DataHolder bean) {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_FUNDTRANSFER;
            DataHolder bean2 = bean.setString("1515", "1").setString("1396", "0");
            TradePack[] pack = new TradePack[]{new TradePack(bean2.getData())};
            this.request_11904 = new TradeNioRequest(pack);
            this.request_11904.setExtraData(bean2);
            registRequestListener(this.request_11904);
            sendRequest(this.request_11904, true);
            clearQuantity();
        }
    }

    /**
     * Snapshots the target code and the share before sending, then sends the current transferFlag
     * as "1396"; a retry reads the fields again after the share is restored.
     */
    private void sendFundTransferNew() {
        if (TradeHelper.hasLogined()) {
            this.mCurrAction = ACTION_FUNDTRANSFER_NEW;
            this.mTempCode = this.incode.getText().toString();
            this.mTempShare = this.changeshare.getText().toString();
            DataHolder bean = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDTRANSFER_NEW)).setString("6002", this.code2).setString("6003", this.companyNameCode).setString("6067", this.mTempCode).setString("1040", this.mTempShare).setInt("1396", this.transferFlag).setString("2315", "2");
            TradePack[] pack = new TradePack[]{new TradePack(bean.getData())};
            this.request_12866 = new TradeNioRequest(pack);
            this.request_12866.setExtraData(bean);
            registRequestListener(this.request_12866);
            sendRequest(this.request_12866, true);
            clearQuantity();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a transfer is pending, the press only shows a notice. super is
        // not called, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && (this.mCurrAction == ACTION_FUNDTRANSFER || this.mCurrAction == ACTION_FUNDTRANSFER_NEW)) {
            promptTrade("委托请求已发送，请查看委托查询，确认是否成功提交", true);
            return false;
        }
        // Once handleResponse, handleTimeout or netException clears mCurrAction, the back key
        // reaches the superclass again.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is not cancelable, so the user has to either start the evaluation or leave this
     * screen through the cancel button.
     */
    public void promptRiskEvaluation(String tip) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(tip);
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            public void onListener() {
                Intent intent;
                Bundle bun;
                // Under flag 8647 the evaluation opens RiskEvaluationNew with type 2; otherwise
                // TipActivity opens with type 300 and fundrisktest set.
                if (DzhConstCustom.getFlag() == 8647) {
                    bun = new Bundle();
                    intent = new Intent();
                    bun.putInt("type", 2);
                    intent.setClass(FundTransferOld.this, RiskEvaluationNew.class);
                    intent.putExtras(bun);
                    FundTransferOld.this.startActivity(intent);
                    return;
                }
                bun = new Bundle();
                bun.putInt("type", 300);
                bun.putBoolean("fundrisktest", true);
                FundTransferOld.this.startActivity(TipActivity.class, bun);
            }
        });
        dialog.setCancel(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
            public void onListener() {
                FundTransferOld.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * The header is restyled along with the screen so it follows the current look.
     */
    public void changeLookFace(LookFace mLookface) {
        super.changeLookFace(mLookface);
        this.mCustomTitle.changeLookFace();
    }

    public void onResume() {
        super.onResume();
        // Under flag 8647, a sign result of 1 found on return closes this screen at once.
        if (DzhConstCustom.getFlag() == 8647 && FundEntrust.fundSignResult == 1) {
            finish();
        }
    }

    /**
     * Sent without a login check, unlike the other requests; the reply is handled in the first
     * branch of handleResponse.
     */
    public void sendQueryRisk() {
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12796));
        dataHolder.setString("1026", "3");
        TradePack[] tradePackArr = new TradePack[]{new TradePack(dataHolder.getData())};
        this.request_12796 = new TradeNioRequest(tradePackArr);
        registRequestListener(this.request_12796);
        sendRequest(this.request_12796, true);
    }
}
