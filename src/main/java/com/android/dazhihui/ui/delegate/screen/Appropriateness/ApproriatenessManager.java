/*
 * Runs a server-driven suitability check before a trade and reports the result to a caller's
 * listener. judgeApproriateness stores the caller's parameters and sends a 22012 query.
 * handleResponse copies the reply's tags into fields, then uses nextStep, stepFlag and statusCode
 * to send a 22010 step or to open one of many dialogs or screens. The dialog buttons lead to
 * continueApproriateness, which sends the next 22010 or 22012, or to judgetCanEntrust, which
 * reports success or failure or starts SMS verification. All steps share the instance fields,
 * which clearData resets between runs; setMarrk and setMark instead send one-off 22010 records
 * whose replies only show a tip.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.dazhihui.ui.delegate.util.EtFilterUtils;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.PDFView;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.AgreementAtBottomDialog;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolContentBaseDialog;
import com.android.dazhihui.ui.widget.RiskMisMatchBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoginMsgDialogUtil;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ToastUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the network listener for its own 22010 and 22012 requests and as the listener of its
 * MessageVerifyController. Every reply and every verification result therefore comes back into
 * this one object and its shared fields.
 */
public class ApproriatenessManager implements IRequestListener, MessageVerifyController.VerifyListenr {
    /**
     * Kept so that handleResponse, handleTimeout and netException can tell replies apart by
     * identity. Each send replaces the field, so a late reply to an earlier 22010 matches no
     * branch and is dropped.
     */
    private TradeNioRequest request22010;
    private TradeNioRequest request22012;
    private ApproriatenessListener mApproriatenessListener;
    private Activity mActivity;
    /**
     * Next-step code from reply tag 1796. Null means no query has been made in this run, and
     * judgeApproriateness uses that to choose between sending 22012 and resuming. "0" ends the
     * flow, "1" queries again, and "2" and "3" go to judgetCanEntrust.
     */
    private String nextStep;
    private String riskLevelFlag;
    private String maxLossFlag;
    private String investVarietyFlag;
    private String investTermFlag;
    private String yieldFlag;
    private String accountFlag;
    private String extraInfo;
    private String investTermText;
    private String maxLossText;
    private String investVarietyText;
    private String customerRiskLevel;
    private String productYield;
    /**
     * Guide URL from reply tag 6227. When it is non-empty, the risk, sign and agreement dialogs
     * open it in BrowserActivity instead of the built-in test or signing screens.
     */
    private String nextUrl;

    /**
     * One entry per agreement, built by dealQrsData and set true in onQrsConfirm when that
     * agreement is confirmed. The agreement checkboxes refuse to tick until every entry is true.
     * Null, which dealQrsData leaves when it finds no names, counts as all read.
     */
    private boolean isReadFlag[];
    private String customerName;
    private String param1017;
    private String extra1322;
    private String phoneNumber;
    private String yieldText;
    private String productName;
    private String productCode;
    private String otcInstitutionCode;
    private String productRiskLevel;
    private String productVariety;
    private String productInvestTerm;
    private String qrsNames;
    private String qrsContents;
    private String qrsTypes;
    /**
     * Step code from reply tag 6221, defaulting to "0". continueApproriateness and
     * setMarkAfterMessageVerify map "1", "2", "3", "4" and "5" to the 22010 business types "3",
     * "4", "5", "7" and "9". Null or "0" leaves the decision to nextStep.
     */
    private String stepFlag;
    private String tipMessage;
    /**
     * Code from reply tag 1800. Every flow 22010 writes it into tag 1800 ("" when empty), and
     * messageVerify passes it to the verification controller.
     */
    private String mobileCode;
    private String businessType;
    private String successCode;
    /**
     * Entrust code from reply tag 6226, read by judgetCanEntrust and by the status 13 buttons. "1"
     * allows the trade and "0" refuses it; the telephone dialog's carry-on button forces it to
     * "1".
     */
    private String canEntrustFlag;
    private String dialogTitle;
    private String codeMark;
    private String param1021;
    private String param1019;
    /**
     * Sent as tag 1396 in every 22012 and replaced by the trimmed tag 1396 of each successful
     * reply. clearData puts it back to "1", so every new run starts from the same value.
     */
    private String flag1396 = "1";
    /**
     * Raw tag 6232, holding one or more read times in seconds separated by the character with code
     * 2. getSerTimeByIndex picks one per agreement; an empty string means no agreement has a read
     * timer.
     */
    private String serText = "";
    /**
     * Caller's price text. send22012 sends it as tag 1041, and the reasonableness dialog shows it
     * next to the valuation.
     */
    private String priceText;
    private String valuation;
    private String mark1010 = null;
    private String productType;
    /**
     * Integer tag 1010 of the last 22012 reply. The value 1 routes the flow through SMS
     * verification: judgetCanEntrust calls messageVerify, and the 22010 reply that follows is
     * treated as the post-verification result.
     */
    private int markType;

    /**
     * Set true whenever a step leaves for another screen, such as the browser, signing, the risk
     * test or a phone call. It tells the caller to call continueApproriateness on return;
     * continueApproriateness and clearData reset it.
     */
    private boolean isNeedContinueApproriateness = false;
    /**
     * Tick state of the agreement checkbox in the adapt and agreement dialogs. Their confirm
     * buttons proceed only while it is true. Some status and flag combinations preset it true when
     * the checkbox is hidden.
     */
    private boolean isCheckFlag;
    /**
     * Entries rebuilt by dealQrsData for the dialog currently showing. The list object is reused
     * and cleared, and its size always matches isReadFlag once entries exist.
     */
    private ArrayList<QrsItem> mQrsList;
    private MessageVerifyController mMessageVerifyController;
    private MarkAfterMessageVerifyListener mMarkAfterMessageVerifyListener;
    private MarkAfterSignListener markAfterSignListener;
    private LoginMsgDialogUtil loginMsgDialogUtil;
    /**
     * Timer step in milliseconds. time holds the remaining milliseconds; both the runnable and the
     * confirm handlers read it, and the handlers refuse to close a dialog while it is zero or
     * more.
     */
    private int time1 = 1000;
    private int time;
    private MyHandler handler;
    private Runnable runnable;

    /**
     * Two independent, lazily created instances, so two flows can hold separate state. A few paths
     * always send their mark through getInstance, whichever instance is running: the protocol
     * dialog's cancel and the risk mismatch confirm.
     */
    private static ApproriatenessManager s_Instance;
    private static ApproriatenessManager s_Instance2;
    /**
     * The agreement dialog most recently opened by showWebQrsDialog, showPdfQrsDialog or
     * showTxtQrsDialog. onQrsConfirm and showQrsDialog act on this field, so only the latest such
     * dialog is tracked.
     */
    public BaseDialog dialog;
    /**
     * Integer tag 6040 of the last 22012 reply. It picks the dialog in handleResponse, and many
     * button handlers read it again at click time.
     */
    private int statusCode;

    /**
     * Listeners of this type also receive the caller's productType with the success code. Every
     * success path tests for this type with instanceof, except the reasonableness dialog, which
     * uses the one-argument form.
     */
    public interface ApproriatenessListener2 extends ApproriatenessListener {
        public void approriatenessSuccess(String successCode, String productType);
    }

    public interface MarkAfterMessageVerifyListener {
        public void markAfterMessageVerifySuccess(String successCode);
    }

    public interface MarkAfterSignListener {
        public void markAfterSignListener();
    }

    public interface ApproriatenessListener {
        public void approriatenessSuccess(String successCode);

        public void approriatenessFailByError(String message);

        public void approriatenessFailByNetwork();

        public void approriatenessShowRequestDialog();

        public void approriatenessDismissRequestDialog();
    }

    public void setLoginMsgDialogUtil(LoginMsgDialogUtil loginMsgDialogUtil) {
        this.loginMsgDialogUtil = loginMsgDialogUtil;
    }

    private ApproriatenessManager() {

    }


    /**
     * Lazily creates the main shared instance on first use and returns the same object afterwards.
     */
    public static ApproriatenessManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new ApproriatenessManager();
        }
        return s_Instance;
    }

    public static ApproriatenessManager getInstance2() {
        if (s_Instance2 == null) {
            s_Instance2 = new ApproriatenessManager();
        }
        return s_Instance2;
    }

    /**
     * 获取请求的时间参数
     *
     * @param i
     * @return
     */
    private int getSerTimeByIndex(int i) {
        int time = 0;

        if (TextUtils.isEmpty(serText)) {
            return time;
        }

        // The separator is the character with code 2. Putting a backslash before it in the regex
        // makes split match it literally; this split drops trailing empty pieces.
        String div = String.valueOf ((char)2);
        if (serText.indexOf(div) > 0) {
            //含有多个时间参数
            String[] split = serText.split ("\\" + div);
            if (i < split.length) {
                time = Util.getSafeInteger(split[i]);
            }
        } else {
            //只有一个时间参数

            time = Util.getSafeInteger(serText);
        }

        return time;
    }

    // 响应结果处理
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Assumes every reply is a TradeNioResponse. existDB is checked against the foreground
        // activity from PushManager, and the reply is only processed when it passes.
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();

        if (TradePack.existDB(tradePack, PushManager.getInstance().getCurrentActivity())) {
            DataBuffer.decodeString(tradePack.getData());
            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            // The loading dialog is closed before routing, but only while a listener and a live
            // activity exist. Mark requests run with both cleared, so they never touch it.
            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                approriatenessDismissRequestDialog();
            }
            if (request == request22012) {
                if (dataHolder.isOK()) {
                    // Every field below is overwritten from row 0 of each successful 22012 reply,
                    // so values from an earlier reply never linger. successCode is the exception:
                    // it comes from 22010 replies.
                    flag1396 = Functions.nonNull(dataHolder.getString(0, "1396")).trim();
                    nextStep = Functions.nonNull(dataHolder.getString(0, "1796")).trim();
                    canEntrustFlag = Functions.nonNull(dataHolder.getString(0, "6226")).trim();
                    stepFlag = Functions.nonNull(dataHolder.getString(0, "6221", "0")).trim();
                    mobileCode = dataHolder.getString(0, "1800");
                    tipMessage = Functions.nonNull(dataHolder.getString(0, "1208"));

                    riskLevelFlag = dataHolder.getString(0, "6212");
                    investVarietyFlag = dataHolder.getString(0, "6214");
                    investTermFlag = dataHolder.getString(0, "6215");
                    maxLossFlag = dataHolder.getString(0, "6216");
                    yieldFlag = dataHolder.getString(0, "6223");

                    investVarietyText = Functions.nonNull(dataHolder.getString(0, "6080"));
                    investTermText = Functions.nonNull(dataHolder.getString(0, "6079"));
                    customerRiskLevel = Functions.nonNull(dataHolder.getString(0, "1336"));
                    maxLossText = Functions.nonNull(dataHolder.getString(0, "6217"));
                    productYield = Functions.nonNull(dataHolder.getString(0, "6222"));
                    customerName = Functions.nonNull(dataHolder.getString(0, "1018"));
                    param1017 = Functions.nonNull(dataHolder.getString(0, "1017"));
                    extra1322 = Functions.nonNull(dataHolder.getString(0, "1322"));
                    yieldText = Functions.nonNull(dataHolder.getString(0, "6231"));
                    productName = Functions.nonNull(dataHolder.getString(0, "2363"));
                    productCode = Functions.nonNull(dataHolder.getString(0, "6002"));
                    otcInstitutionCode = Functions.nonNull(dataHolder.getString(0, "6110"));
                    productRiskLevel = Functions.nonNull(dataHolder.getString(0, "6213"));
                    productVariety = Functions.nonNull(dataHolder.getString(0, "6229"));
                    productInvestTerm = Functions.nonNull(dataHolder.getString(0, "6230"));
                    qrsNames = Functions.nonNull(dataHolder.getString(0, "6219"));
                    qrsContents = Functions.nonNull(dataHolder.getString(0, "6220"));
                    qrsTypes = Functions.nonNull(dataHolder.getString(0, "6224"));
                    dialogTitle = Functions.nonNull(dataHolder.getString(0, "1358"));
                    phoneNumber = Functions.nonNull(dataHolder.getString(0, "1290"));
                    markType = dataHolder.getInt(0, "1010");
                    statusCode = dataHolder.getInt(0, "6040");
                    nextUrl = dataHolder.getString(0, "6227");
                    //处理多个页面提醒
                    serText = dataHolder.getString(0, "6232");

                    // When nextStep is "3", no dialog is shown. With markType 1 the flow goes
                    // straight to judgetCanEntrust, where SMS verification can start. Otherwise
                    // stepFlag picks the 22010 business type, and an unknown stepFlag also ends in
                    // judgetCanEntrust.
                    if (nextStep.equals("3")) {
                        if (markType == 1) {
                            judgetCanEntrust();
                        } else if (stepFlag.equals("1")) {
                            send22010("3", false);
                        } else if (stepFlag.equals("2")) {
                            send22010("4", false);
                        } else if (stepFlag.equals("3")) {
                            send22010("5", false);
                        } else if (stepFlag.equals("4")) {
                            send22010("7", false);
                        } else if ("5".equals(stepFlag)) {
                            send22010("9", false);
                        } else {
                            // 跳出
                            judgetCanEntrust();
                        }
                    } else {
                        // 弹出适当性对话框
                        switch (statusCode) {
                            case 0:
                            case 10:
                                showSignDialog();
                                break;
                            case 1:
                                // Status 1 picks the risk dialog, the adapt dialog or the new
                                // adapt dialog according to the build flag from DzhConstCustom.
                                // The true argument titles it as a suitability confirmation rather
                                // than a mismatch.
                                if (DzhConstCustom.getFlag() == 8661) {
                                    showRiskDialog();
                                } else if (DzhConstCustom.getFlag() != 8646 && DzhConstCustom.getFlag() != 8659) {
                                    showAdaptDialog(true);
                                } else {
                                    showNewAdaptDialog(true);
                                }

                                break;
                            case 2:
                                if (DzhConstCustom.getFlag() == 8617 || DzhConstCustom.getFlag() == 8659) {
                                    showAdaptDialog(false);
                                } else {
                                    showRiskDialog();
                                }
                                break;

                            case 3:
                            case 13:
                            case 14:
                                showRiskDialog();
                                break;
                            case 5:
                            case 7:
                            case 12:
                                showSignDialog();
                                break;
                            case 4:
                                //弹提示框
                                showTipDialogThenContinue("提示信息", tipMessage, false);
                                break;
                            case 6:
                            case 8:
                            case 9:
                                //弹提示框
                                showTipDialogThenContinue("提示信息", tipMessage, true);
                                break;
                            case 11:
                                //弹协议框
                                showDzhtDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示", tipMessage, false);
                                break;
                            case 15:
                                //弹协议框
                                showDzhtDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示", tipMessage, true);
                                break;
                            case 16:
                                //弹协议框
                                showDzhtDialog(TextUtils.isEmpty(dialogTitle) ? "电子合同签署" : dialogTitle, tipMessage, true);
                                break;

                            case 17:
                                // Status 17 opens XwrZxsx with type 2 and isPermission true, and
                                // leaves the flow paused until the caller resumes it.
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent();
                                bundle.putInt("type", 2);
                                bundle.putBoolean("isPermission", true);
                                intent.setClass(mActivity, XwrZxsx.class);
                                intent.putExtras(bundle);
                                mActivity.startActivity(intent);
                                isNeedContinueApproriateness = true;
                                break;
                            case 18:
                                //弹框提示
                                showXwrDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示信息", tipMessage);
                                break;
                            case 19:
                                //弹框提示
                                showHuaFuCa(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示", tipMessage);
                                break;

                            case 20:
                                showProtocolContentDialog(TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle,
                                        qrsContents, Functions.nonNull(qrsNames), qrsTypes, getSerTimeByIndex(0));
                                break;
                            case 21:
                                showTelephoneDialog(true);
                                break;
                            case 22:
                                showTelephoneDialog(false);
                                break;
                            case 23:
                                //资金承诺书
                                bundle = new Bundle();
                                intent = new Intent();
                                bundle.putString("str1026", "6");
                                bundle.putString("title", "资金承诺书签署");
                                bundle.putString("approriateness_code_mark", codeMark);
                                intent.setClass(mActivity, FundsCommitment.class);
                                intent.putExtras(bundle);
                                mActivity.startActivity(intent);
                                isNeedContinueApproriateness = true;
                                break;
                            case 25:
                                // Status 25 sets the resume flag whichever button is pressed.
                                // Confirm opens TipActivity with type 6; cancel only closes the
                                // dialog and does not call the listener.
                                BaseDialog dialog = new BaseDialog();
                                dialog.setTitle("提示信息");
                                dialog.setContent(tipMessage);
                                dialog.setCancel("取消", null);
                                dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                                    @Override
                                    public void onListener() {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 6);
                                        intent.setClass(mActivity, TipActivity.class);
                                        intent.putExtras(bundle);
                                        mActivity.startActivity(intent);
                                    }
                                });
                                dialog.show(mActivity);
                                isNeedContinueApproriateness = true;
                                break;
                            case 26:
                                // Status 26 continues at once when there is no tip text. Otherwise
                                // the user must confirm the tip first, and cancel just closes it.
                                if (TextUtils.isEmpty(tipMessage)) {
                                    continueApproriateness();
                                } else {
                                    dialog = new BaseDialog();
                                    dialog.setTitle(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示信息");
                                    dialog.setContent(tipMessage);
                                    dialog.setCancel("取消", null);
                                    dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                                        @Override
                                        public void onListener() {
                                            continueApproriateness();
                                        }
                                    });
                                    dialog.show(mActivity);
                                }
                                break;
                            case 27:
                                // Status 27 offers a jump through RedirectService and clears the
                                // resume flag, so returning from that screen does not continue
                                // this flow.
                                dialog = new BaseDialog();
                                dialog.setTitle(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示信息");
                                dialog.setContent(tipMessage);
                                dialog.setCancel("取消", null);
                                dialog.setConfirm(TradeFlagHelper.isHongxin8660() ? "评测" : "确定", () -> {
                                    if (TradeFlagHelper.isHongxin8660()) {
                                        RedirectService.getIntent(new RedirectServiceData(mActivity, null, 5003));
                                    } else {
                                        Bundle redirectBundle = new Bundle();
                                        redirectBundle.putInt("type", 10);
                                        RedirectService.getIntent(new RedirectServiceData(mActivity, null, redirectBundle, 0, 5027));
                                    }
                                });
                                dialog.show(mActivity);
                                isNeedContinueApproriateness = false;
                                break;
                            case 28:
                                // Statuses 28 and 29 first try handleYinHe, which opens a single
                                // agreement directly for two build flags. Otherwise the agreement
                                // dialog is shown, with a cancel button for 28 and none for 29.
                                if (!handleYinHe()) {
                                    showDzhtDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示信息", tipMessage, true);
                                }
                                break;
                            case 29:
                                if (!handleYinHe()) {
                                    showDzhtDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : "提示信息", tipMessage, false);
                                }
                                break;
                            case 30:
                                showProtocolContentDialog(
                                        TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle,
                                        qrsContents,
                                        Functions.nonNull(qrsNames),
                                        qrsTypes, getSerTimeByIndex(0));
                                break;
                            case 31:
                                //弹框输入合理性原因
                                showEditReasonableDialog();
                                break;
                            // Status -1 needs no dialog and goes straight to the next step.
                            case -1:
                                continueApproriateness();
                                break;
                            // Any status not listed, including 24, is reported as an unsupported
                            // product, and the run is reset.
                            default:
                                if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                                    mApproriatenessListener.approriatenessFailByError("该产品暂不支持交易");
                                }
                                clearData();
                                break;
                        }
                    }
                } else {
                    if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(dataHolder.getMessage());
                    }
                    clearData();
                }
            } else if (request == request22010) {
                // Extra data true marks a one-off record sent by setMarrk, by setMark, or by a
                // public send22010 call with isShowDialog true; its reply never reaches the flow
                // listener. For business type "8", the reply message, or tag 1208 on success,
                // appears in an uncancellable dialog whose button fires markAfterSignListener.
                if ((Boolean) request22010.getExtraData()) {
                    if (businessType != null && businessType.equals("8")
                            && PushManager.getInstance().getCurrentActivity() != null
                            && !PushManager.getInstance().getCurrentActivity().isFinishing()) {
                        String msg;
                        if (!dataHolder.isOK()) {
                            msg = dataHolder.getMessage();
                        } else {
                            msg = dataHolder.getString(0, "1208");
                        }
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示");
                        dialog.setContent(msg);
                        dialog.setCancelable(false);
                        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if (markAfterSignListener != null) {
                                    markAfterSignListener.markAfterSignListener();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show(PushManager.getInstance().getCurrentActivity());
                        return;
                    }
                    // For other failed records, the server message is shown only when
                    // TradeLoginInfoScreen.hasMarkConfirm returns non-null and a foreground
                    // activity is alive. Successful records are silent.
                    if (!dataHolder.isOK() && TradeLoginInfoScreen.hasMarkConfirm() != null && PushManager.getInstance().getCurrentActivity() != null && !PushManager.getInstance().getCurrentActivity().isFinishing()) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示");
                        dialog.setContent(dataHolder.getMessage());
                        dialog.setConfirm("确定", null);
                        dialog.show(PushManager.getInstance().getCurrentActivity());
                    }
                    return;
                }

                if (dataHolder.isOK()) {
                    // Tag 6225 replaces the stored success code only when present, so a code from
                    // an earlier step survives replies that omit it.
                    String successCode = dataHolder.getString(0, "6225");
                    if (!TextUtils.isEmpty(successCode)) {
                        this.successCode = successCode;
                    }
                    // With markType 1, this reply follows SMS verification, so it is reported as
                    // success at once. It goes to the verification listener if one was set,
                    // otherwise to the flow listener.
                    if (markType == 1 && mActivity != null && !mActivity.isFinishing()) {
                        if (mMarkAfterMessageVerifyListener != null) {
                            mMarkAfterMessageVerifyListener.markAfterMessageVerifySuccess(this.successCode);
                        } else {
                            if (mApproriatenessListener instanceof ApproriatenessListener2) {
                                ((ApproriatenessListener2) mApproriatenessListener).approriatenessSuccess(this.successCode, productType);
                            } else {
                                mApproriatenessListener.approriatenessSuccess(this.successCode);
                            }
                        }
                        return;
                    }
                    // Status 13 ends in judgetCanEntrust whatever nextStep says. Otherwise
                    // nextStep "1" runs the 22012 query again, "2" and "3" check canEntrustFlag,
                    // and "0" or any other value fails the flow.
                    if (statusCode == 13) {
                        judgetCanEntrust();
                    } else if (nextStep.equals("0")) {
                        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                            mApproriatenessListener.approriatenessFailByError(null);
                            clearData();
                        }
                    } else if (nextStep.equals("2")) {
                        judgetCanEntrust();
                    } else if (nextStep.equals("3")) {
                        judgetCanEntrust();
                    } else if (nextStep.equals("1")) {
                        send22012();
                    } else {
                        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                            mApproriatenessListener.approriatenessFailByError(null);
                            clearData();
                        }
                    }
                } else {
                    // A failed 22010 is reported to the listener. For one build flag with status
                    // 28 or 29, the message is also shown in a dialog on the foreground activity.
                    // The run is reset either way.
                    if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(dataHolder.getMessage());
                        if (DzhConstCustom.getFlag() == 8665 && (statusCode == 28 || statusCode == 29)) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("提示");
                            dialog.setContent(dataHolder.getMessage());
                            dialog.setCancelable(false);
                            dialog.setConfirm("确定", null);
                            dialog.show(PushManager.getInstance().getCurrentActivity());
                        }
                    }
                    clearData();
                }
            }
        }
    }

    // 超时处理
    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts and network errors for either request close the loading dialog and report a
        // network failure, but only while a listener and a live activity exist. Run state is kept,
        // so a later call with the same listener either queries again or resumes the stored step.
        if (request == request22012 || request == request22010) {
            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                approriatenessDismissRequestDialog();
                try {
                    mApproriatenessListener.approriatenessFailByNetwork();
                } catch (Exception e) {
                }
            }
        }
    }

    // 错误处理
    @Override
    public void netException(IRequest request, Exception e) {
        if (request == request22012 || request == request22010) {
            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                approriatenessDismissRequestDialog();
                mApproriatenessListener.approriatenessFailByNetwork();
            }
        }
    }

    /**
     * 适当性接口
     */
    public void judgeApproriateness(Activity activity, ApproriatenessListener listener, String codeMark, String param1021,
                                    String param1019, String productType, String businessType, String accountFlag) {
        // Shorthand with no extra info, price or valuation.
        judgeApproriateness(activity, listener, codeMark, param1021, param1019, productType, businessType, accountFlag, null);
    }

    public void judgeApproriateness(Activity activity, ApproriatenessListener listener, String codeMark, String param1021,
                                    String param1019, String productType, String businessType, String accountFlag, String extraInfo) {
        judgeApproriateness(activity, listener, codeMark, param1021, param1019, productType, businessType, accountFlag, extraInfo, null, null);
    }

    /**
     * Main entry; a null listener does nothing. Each null argument is stored as "" because these
     * values go into the 22012 request.
     */
    public void judgeApproriateness(Activity activity, ApproriatenessListener listener, String codeMark, String param1021,
                                    String param1019, String productType, String businessType, String accountFlag, String extraInfo, String priceText, String valuation) {
        if (listener != null) {
            // A different listener means a new caller, so the old state is wiped. The same
            // listener keeps it, and if nextStep is already set, the call resumes the pending step
            // instead of querying again.
            if (!judgetListenerRight(listener)) {
                clearData();
            }
            mActivity = activity;
            mApproriatenessListener = listener;
            // 做参数处理
            if (codeMark != null) {
                this.codeMark = codeMark;
            } else {
                this.codeMark = "";
            }
            if (param1021 != null) {
                this.param1021 = param1021;
            } else {
                this.param1021 = "";
            }
            if (param1019 != null) {
                this.param1019 = param1019;
            } else {
                this.param1019 = "";
            }
            if (productType != null) {
                this.productType = productType;
            } else {
                this.productType = "";
            }

            if (businessType != null) {
                this.businessType = businessType;
            } else {
                this.businessType = "";
            }
            if (accountFlag != null) {
                this.accountFlag = accountFlag;
            } else {
                this.accountFlag = "";
            }
            if (extraInfo != null) {
                this.extraInfo = extraInfo;
            } else {
                this.extraInfo = "";
            }
            if (priceText != null) {
                this.priceText = priceText;
            } else {
                this.priceText = "";
            }
            if (valuation != null) {
                this.valuation = valuation;
            } else {
                this.valuation = "";
            }

            if (nextStep == null) {
                send22012();
            } else {
                continueApproriateness();
            }
        }
    }

    /**
     * 当前监听器需要短信验证时返回true
     *
     * @return
     */
    public boolean isNeedMessageVerify(ApproriatenessListener approriatenessListener) {
        if (mApproriatenessListener == approriatenessListener) {
            if (markType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断最后的监听器是否是当前的监听器
     *
     * @param approriatenessListener
     * @return
     */
    public boolean judgetListenerRight(ApproriatenessListener approriatenessListener) {
        if (approriatenessListener == mApproriatenessListener) {
            return true;
        }
        return false;
    }

    /**
     * 设置markParam进行有验证码的22010请求
     * mAfterMessageVerifyListener不为空则直接调用，如果为空在判断mApproriatenessListener不为空，如果为空则什么都不做
     */
    public void setMarkAfterMessageVerify(MarkAfterMessageVerifyListener albma,
                                          MarkParam markParam) {
        mMarkAfterMessageVerifyListener = albma;
        if (stepFlag.equals("1")) {
            send22010("3", false, markParam);
        } else if (stepFlag.equals("2")) {
            send22010("4", false, markParam);
        } else if (stepFlag.equals("3")) {
            send22010("5", false, markParam);
        } else if (stepFlag.equals("4")) {
            send22010("7", false, markParam);
        } else if ("5".equals(stepFlag)) {
            send22010("9", false, markParam);
        } else {
            if (mMarkAfterMessageVerifyListener != null) {
                mMarkAfterMessageVerifyListener.markAfterMessageVerifySuccess(successCode);
            } else {
                if (mApproriatenessListener != null && mApproriatenessListener instanceof ApproriatenessListener2) {
                    ((ApproriatenessListener2) mApproriatenessListener).approriatenessSuccess(successCode, productType);
                } else if (mApproriatenessListener != null) {
                    mApproriatenessListener.approriatenessSuccess(successCode);
                }
            }
        }
    }

    /**
     * Sends a one-off record, and only while a trade login exists. Clearing the listener and
     * activity detaches any running flow, so the reply is handled by the mark branch and shown on
     * the foreground activity. Account flag "0" goes in tag 2315.
     */
    public void setMarrk(String businessType) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mApproriatenessListener = null;
        mActivity = null;
        accountFlag = "0";
        send22010(businessType, true);
    }

    /**
     * Same as above, but also stores the given code as mobileCode, which send22010 writes into tag
     * 1800.
     */
    public void setMarrk(String businessType, String str1800) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mApproriatenessListener = null;
        mActivity = null;
        accountFlag = "0";
        mobileCode = str1800;
        send22010(businessType, true);
    }

    /**
     * Sends business type "10" through the three-argument send22010, joins the fields with pipes
     * into tag 1273, and puts "1" into tag 1010. Example: "1", "A", "B", "C", "D", "E", "F" gives
     * "1|A|B|C|D|E|F|", with a pipe after every field including the last.
     */
    public void setMark(String businessType, String stkcode, String fundcode, String str1026,
                        String branchno, String online, String serialno) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mApproriatenessListener = null;
        mActivity = null;
        send22010("10", businessType + "|" + stkcode + "|" + fundcode + "|" + str1026 +
                "|" + branchno + "|" + online + "|" + serialno + "|", "1");
    }


    /**
     * Arguments map by position in the five-argument send22010: stkcode goes to tag 1800, fundcode
     * to 1552, str1026 to 2315 and branchno to 1864. businessType is also stored so the reply
     * handler can recognise type "8".
     */
    public void setMarrk(String businessType, String stkcode, String fundcode, String str1026,
                         String branchno) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mApproriatenessListener = null;
        mActivity = null;
        send22010(businessType, stkcode, fundcode, str1026, branchno);
    }

    /**
     * Same as above, and also keeps the listener that the type "8" reply dialog calls when its
     * button is pressed; clearData drops it.
     */
    public void setMarrk(String businessType, String stkcode, String fundcode, String str1026,
                         String branchno, MarkAfterSignListener markAfterSignListener) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mApproriatenessListener = null;
        mActivity = null;
        this.markAfterSignListener = markAfterSignListener;
        send22010(businessType, stkcode, fundcode, str1026, branchno);
    }

    // 风险警示弹出框
    private void showRiskDialog() {
        if (mActivity == null || mApproriatenessListener == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.approriateness_risk_dialog1, null);
        TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);

        LinearLayout ll_fxcsnl = (LinearLayout) layout.findViewById(R.id.ll_fxcsnl);
        TextView tv_fxcslx = (TextView) layout.findViewById(R.id.tv_fxcslx);
        ImageView img_fxcslx = (ImageView) layout.findViewById(R.id.img_fxcslx);

        LinearLayout ll_tzpz = (LinearLayout) layout.findViewById(R.id.ll_tzpz);
        TextView tv_tzpz = (TextView) layout.findViewById(R.id.tv_tzpz);
        ImageView img_tzpz = (ImageView) layout.findViewById(R.id.img_tzpz);

        LinearLayout ll_tzqx = (LinearLayout) layout.findViewById(R.id.ll_tzqx);
        TextView tv_tzqx = (TextView) layout.findViewById(R.id.tv_tzqx);
        ImageView img_tzqx = (ImageView) layout.findViewById(R.id.img_tzqx);

        LinearLayout ll_yqsy = (LinearLayout) layout.findViewById(R.id.ll_yqsy);
        TextView ctv_yqsy = (TextView) layout.findViewById(R.id.ctv_yqsy);
        TextView tv_yqsy = (TextView) layout.findViewById(R.id.tv_yqsy);
        ImageView img_yqsy = (ImageView) layout.findViewById(R.id.img_yqsy);

        LinearLayout ll_zdksl = (LinearLayout) layout.findViewById(R.id.ll_zdksl);
        TextView tv_zdksl = (TextView) layout.findViewById(R.id.tv_zdksl);
        ImageView img_zdksl = (ImageView) layout.findViewById(R.id.img_zdksl);

        TextView tv_yxksName = (TextView) layout.findViewById(R.id.tv_yxks_name);
        // The row label wording varies by build flag.
        if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8601) {
            ctv_yqsy.setText("期望收益");
        } else if (DzhConstCustom.getFlag() == 8635) {
            ll_yqsy.setGravity(Gravity.TOP);
            TextView tv_yqsy_name_bohai = (TextView) layout.findViewById(R.id.tv_yqsy_name_bohai);
            tv_yqsy_name_bohai.setVisibility(View.VISIBLE);
            ctv_yqsy.setVisibility(View.GONE);
            int font_12sp = layout.getResources().getDimensionPixelOffset(R.dimen.font_smaller1);
            int font_12sp_2 = layout.getResources().getDimensionPixelOffset(R.dimen.font12);
            // The first five characters, the four-character label plus its newline, take one
            // dimension size, and the bracketed rest takes another.
            SpannableString spanString = new SpannableString("期望收益\n（可承受的最大投资损失）");
            AbsoluteSizeSpan span13 = new AbsoluteSizeSpan(font_12sp);
            spanString.setSpan(span13, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span13_2 = new AbsoluteSizeSpan(font_12sp_2);
            spanString.setSpan(span13_2, 5, spanString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_yqsy_name_bohai.setText(spanString);
        }
        tv_tip.setText(tipMessage);

        if (Functions.nonNull(customerRiskLevel).length() == 0 || Functions.nonNull(riskLevelFlag).equals("")) {
            ll_fxcsnl.setVisibility(View.GONE);
        } else {
            ll_fxcsnl.setVisibility(View.VISIBLE);
            tv_fxcslx.setText(customerRiskLevel);
            if (Functions.nonNull(riskLevelFlag).equals("0")) {
                img_fxcslx.setImageDrawable(layout.getResources().getDrawable(R.drawable.not_adapt));
                tv_fxcslx.setTextColor(layout.getResources().getColor(R.color.not_adapt));
            } else if (Functions.nonNull(riskLevelFlag).equals("1")) {
                img_fxcslx.setImageDrawable(layout.getResources().getDrawable(R.drawable.adapt));
                tv_fxcslx.setTextColor(layout.getResources().getColor(R.color.adapt));
            } else {
                img_fxcslx.setVisibility(View.GONE);
            }
        }

        if (Functions.nonNull(investVarietyText).length() == 0 || Functions.nonNull(investVarietyFlag).equals("")) {
            ll_tzpz.setVisibility(View.GONE);
        } else {
            ll_tzpz.setVisibility(View.VISIBLE);
            tv_tzpz.setText(investVarietyText);
            if (Functions.nonNull(investVarietyFlag).equals("0")) {
                img_tzpz.setImageDrawable(layout.getResources().getDrawable(R.drawable.not_adapt));
                tv_tzpz.setTextColor(layout.getResources().getColor(R.color.not_adapt));
            } else if (Functions.nonNull(investVarietyFlag).equals("1")) {
                img_tzpz.setImageDrawable(layout.getResources().getDrawable(R.drawable.adapt));
                tv_tzpz.setTextColor(layout.getResources().getColor(R.color.adapt));
            } else {
                img_tzpz.setVisibility(View.GONE);
            }
        }

        if (Functions.nonNull(investTermText).length() == 0 || Functions.nonNull(investTermFlag).equals("")) {
            ll_tzqx.setVisibility(View.GONE);
        } else {
            ll_tzqx.setVisibility(View.VISIBLE);
            tv_tzqx.setText(investTermText);
            if (Functions.nonNull(investTermFlag).equals("0")) {
                img_tzqx.setImageDrawable(layout.getResources().getDrawable(R.drawable.not_adapt));
                tv_tzqx.setTextColor(layout.getResources().getColor(R.color.not_adapt));
            } else if (Functions.nonNull(investTermFlag).equals("1")) {
                img_tzqx.setImageDrawable(layout.getResources().getDrawable(R.drawable.adapt));
                tv_tzqx.setTextColor(layout.getResources().getColor(R.color.adapt));
            } else {
                img_tzqx.setVisibility(View.GONE);
            }
        }

        if (Functions.nonNull(yieldText).length() == 0 || Functions.nonNull(yieldFlag).equals("")) {
            ll_yqsy.setVisibility(View.GONE);
        } else {
            ll_yqsy.setVisibility(View.VISIBLE);
            tv_yqsy.setText(Functions.nonNull(yieldText));
            if (Functions.nonNull(yieldFlag).equals("0")) {
                img_yqsy.setImageDrawable(layout.getResources().getDrawable(R.drawable.not_adapt));
                tv_yqsy.setTextColor(layout.getResources().getColor(R.color.not_adapt));
            } else if (Functions.nonNull(yieldFlag).equals("1")) {
                img_yqsy.setImageDrawable(layout.getResources().getDrawable(R.drawable.adapt));
                tv_yqsy.setTextColor(layout.getResources().getColor(R.color.adapt));
            } else {
                img_yqsy.setVisibility(View.GONE);
            }
        }

        if (Functions.nonNull(maxLossText).length() == 0 || Functions.nonNull(maxLossFlag).equals("")) {
            ll_zdksl.setVisibility(View.GONE);
        } else {
            if (DzhConstCustom.getFlag() == 8634) {
                tv_yxksName.setText("预期收益");
            }
            ll_zdksl.setVisibility(View.VISIBLE);
            NumberFormat percent = NumberFormat.getPercentInstance();
            percent.setMaximumFractionDigits(2);

            tv_zdksl.setText(Functions.nonNull(maxLossText));
            if (Functions.nonNull(maxLossFlag).equals("0")) {
                img_zdksl.setImageDrawable(layout.getResources().getDrawable(R.drawable.not_adapt));
                tv_zdksl.setTextColor(layout.getResources().getColor(R.color.not_adapt));
            } else if (Functions.nonNull(maxLossFlag).equals("1")) {
                img_zdksl.setImageDrawable(layout.getResources().getDrawable(R.drawable.adapt));
                tv_zdksl.setTextColor(layout.getResources().getColor(R.color.adapt));
            } else {
                img_zdksl.setVisibility(View.GONE);
            }
        }

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("风险警示");
        dialog.setContentView(layout);

        // Status 3, with no risk-test support and no guide URL, can only be acknowledged, which
        // fails the flow. Otherwise "重新测评" opens the guide URL in BrowserActivity or the local or
        // web risk test, and the flow waits for the caller to resume.
        if (statusCode == 3) {
            if (!isSupportRiskTest() && Functions.nonNull(nextUrl).trim().length() == 0) {
                dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                            mApproriatenessListener.approriatenessFailByError(null);
                        }
                        clearData();
                    }
                });
            } else {
                dialog.setConfirm("重新测评", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        // 有引导的跳转相应的引导页
                        if (Functions.nonNull(nextUrl).trim().length() > 0 && mActivity != null) {
                            bundle.putString("nexturl", nextUrl);
                            intent.setClass(mActivity, BrowserActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                            isNeedContinueApproriateness = true;
                        } else {
                            isNeedContinueApproriateness = true;
                            isLocalOrWebJump();
                        }
                    }
                });
                dialog.setCancel("取消", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                            mApproriatenessListener.approriatenessFailByError(null);
                        }
                        clearData();
                    }
                });
            }
        } else if (statusCode == 13) {
            if (!isSupportRiskTest() && Functions.nonNull(nextUrl).trim().length() == 0) {
                dialog.setConfirm("继续交易", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (Functions.nonNull(canEntrustFlag).equals("1")) {
                            send22010("5", false);
                        } else {
                            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                                mApproriatenessListener.approriatenessFailByError("该产品暂不支持交易");
                            }
                            clearData();
                        }
                    }
                });
            } else {
                dialog.setConfirm("重新测评", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        // 有引导的跳转相应的引导页
                        if (Functions.nonNull(nextUrl).trim().length() > 0 && mActivity != null) {
                            bundle.putString("nexturl", nextUrl);
                            intent.setClass(mActivity, BrowserActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                            isNeedContinueApproriateness = true;
                        } else {
                            isNeedContinueApproriateness = true;
                            isLocalOrWebJump();
                        }
                    }
                });
                dialog.setCancel("继续交易", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (Functions.nonNull(canEntrustFlag).equals("1")) {
                            send22010("5", false);
                        } else {
                            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                                mApproriatenessListener.approriatenessFailByError("该产品暂不支持交易");
                            }
                            clearData();
                        }
                    }
                });
            }
        } else if (statusCode == 14) {
            dialog.setConfirm("继续交易", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    continueApproriateness();
                }
            });
            dialog.setCancel("取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(null);
                    }
                    clearData();
                }
            });
        } else {
            String confirmString;
            if (DzhConstCustom.getFlag() == 8618) {
                confirmString = "继续";
            } else {
                confirmString = "继续交易";
            }
            dialog.setConfirm(confirmString, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (DzhConstCustom.getFlag() != 8646 && DzhConstCustom.getFlag() != 8659) {
                        showAdaptDialog(statusCode == 1);
                    } else {
                        showNewAdaptDialog(statusCode == 1);
                    }
                }
            });
            dialog.setCancel("取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(null);
                    }
                    clearData();
                }
            });
        }
        // Not cancelable, so the user can leave only through one of the buttons set above.
        dialog.setCancelable(false);
        dialog.show(mActivity);
    }

    /**
     * Product type "6" on one build flag uses the bank-specific risk-test switch; every other case
     * uses the general one.
     */
    private boolean isSupportRiskTest() {
        if (productType.equals("6") && DzhConstCustom.getFlag() == 8626) {
            return DzhConstCustom.isSupportBankRiskTest();
        } else {
            return DzhConstCustom.isSupportRiskTest();
        }
    }

    /**
     * Opens the risk test for the product. On one build flag, types "4" and "6" open
     * RiskEvaluationNew with type 7 and the institution code when a code is known, otherwise the
     * type 7 test screen. All other cases use type 2.
     */
    private void isLocalOrWebJump() {
        if (("4".equals(productType) || "6".equals(productType)) && DzhConstCustom.getFlag() == 8626) {
            Bundle bundle2 = new Bundle();
            Intent intent2 = new Intent();
            if (!TextUtils.isEmpty(otcInstitutionCode)) {
                bundle2.putString("otcinstitutioncode", otcInstitutionCode);
                bundle2.putInt("type", 7);
                intent2.setClass(mActivity, RiskEvaluationNew.class);
                intent2.putExtras(bundle2);
                mActivity.startActivity(intent2);
            } else {
                TradeHelper.gotoRiskTestScreen(mActivity, 7);
            }
        } else {
            TradeHelper.gotoRiskTestScreen(mActivity, 2);
        }
    }

    /**
     * Compact suitability dialog. The result line shows a match only for status 1, and the risk
     * row only for riskLevelFlag "1", so null counts as a mismatch. Agreements from dealQrsData go
     * to AgreementAtBottomDialog, and confirm continues with no checkbox check here.
     */
    private void showNewAdaptDialog(boolean isPermission) {
        if (mActivity == null || mApproriatenessListener == null) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.newadapter_dialog_layout, null);
        TextView tv_result = (TextView) layout.findViewById(R.id.tv_result);
        TextView tv_riskLevel = (TextView) layout.findViewById(R.id.tv_riskLevel);
        TextView tv_productLevel = (TextView) layout.findViewById(R.id.tv_productLevel);
        TextView tv_riskTolerance = (TextView) layout.findViewById(R.id.tv_riskTolerance);

        if (statusCode != 1) {
            tv_result.setText("不匹配");
            tv_result.setTextColor(layout.getResources().getColor(R.color.approriateness_orange));
        } else if (statusCode == 1) {
            tv_result.setText("匹配");
            tv_result.setTextColor(layout.getResources().getColor(R.color.approriateness_blue));
        }
        if (!"1".equals(riskLevelFlag)) {
            tv_riskLevel.setText("不匹配");
        } else {
            tv_riskLevel.setText("匹配");
        }
        tv_productLevel.setText(productRiskLevel);
        tv_riskTolerance.setText(customerRiskLevel);

        dealQrsData();

        AgreementAtBottomDialog dialog = new AgreementAtBottomDialog();
        dialog.setTitle(isPermission ? "适当性确认" : "不适当性确认");
        dialog.setContentView(layout);
        dialog.setProtocol(mActivity, mQrsList);
        dialog.setCancelable(false);

        String confirmString;
        // && binds tighter than ||, so the short label "继续" applies to product 8 with business 3,
        // or to product 23 with any business type.
        confirmString = "8".equals(productType) && "3".equals(businessType) || "23".equals(productType) ? "继续" : "继续购买";
        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
                clearData();
            }
        });
        dialog.setConfirm(confirmString, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                continueApproriateness();
            }
        });

        dialog.show(mActivity);
    }

    // 适当性确认弹出框
    private void showAdaptDialog(boolean isPermission) {
        if (mActivity == null || mApproriatenessListener == null) {
            return;
        }
        // Reset because isCheckFlag is shared with whichever dialog ran before.
        isCheckFlag = false;
        RelativeLayout layout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.approriateness_unadapt_layout, null);
        TextView tv_customerName = (TextView) layout.findViewById(R.id.tv_customer_name);
        LinearLayout ll_customerName = (LinearLayout) layout.findViewById(R.id.ll_customer_name);
        TextView tv_customerAccount = (TextView) layout.findViewById(R.id.tv_customer_account);
        LinearLayout ll_customerAccount = (LinearLayout) layout.findViewById(R.id.ll_customer_account);
        TextView tv_customerRiskL = (TextView) layout.findViewById(R.id.tv_customer_risklevel);
        LinearLayout ll_customerRiskLevel = (LinearLayout) layout.findViewById(R.id.ll_customer_risklevel);
        TextView tv_productName = (TextView) layout.findViewById(R.id.tv_product_name);
        TextView tv_product = (TextView) layout.findViewById(R.id.tv_product);
        LinearLayout ll_productName = (LinearLayout) layout.findViewById(R.id.ll_product_name);
        TextView tv_productCode = (TextView) layout.findViewById(R.id.tv_product_code);
        LinearLayout ll_productCode = (LinearLayout) layout.findViewById(R.id.ll_product_code);
        TextView tv_productVariety = (TextView) layout.findViewById(R.id.tv_product_variety);
        LinearLayout ll_productVariety = (LinearLayout) layout.findViewById(R.id.ll_product_variety);
        TextView tv_productRiskL = (TextView) layout.findViewById(R.id.tv_product_risklevel);
        LinearLayout ll_productRiskLevel = (LinearLayout) layout.findViewById(R.id.ll_product_risklevel);

        TextView tv_productInvestTerm = (TextView) layout.findViewById(R.id.tv_product_invest_term);
        LinearLayout ll_productInvestTerm = (LinearLayout) layout.findViewById(R.id.ll_product_invest_term);

        final TextView tv_yqsy = (TextView) layout.findViewById(R.id.tv_yqsy);
        LinearLayout ll_yqsy = (LinearLayout) layout.findViewById(R.id.ll_product_yqsy);

        if (DzhConstCustom.getFlag() == 8647) {
            tv_yqsy.setText("收益特征：");
        }
        if (DzhConstCustom.getFlag() == 8601) {
            tv_yqsy.setText("期望收益：");
        } else if (DzhConstCustom.getFlag() == 8635) {
            ((TextView) layout.findViewById(R.id.tv__product_variety_name)).setText("投资品种：");
            ll_yqsy.setGravity(Gravity.TOP);
            // Posted so it runs after layout, when getWidth returns the measured width. The span
            // text is then pinned to that width so the two-line label does not widen the column.
            // The first six characters (label, colon and newline) take one size.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    int desire_return_width = tv_yqsy.getWidth();
                    int font_12sp = layout.getResources().getDimensionPixelOffset(R.dimen.font_medium);
                    int font_12sp_2 = layout.getResources().getDimensionPixelOffset(R.dimen.font13);
                    SpannableString spanString = new SpannableString("期望收益：\n（可承受的最大投资损失）");
                    AbsoluteSizeSpan span13 = new AbsoluteSizeSpan(font_12sp);
                    spanString.setSpan(span13, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan span13_2 = new AbsoluteSizeSpan(font_12sp_2);
                    spanString.setSpan(span13_2, 6, spanString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_yqsy.setText(spanString);
                    tv_yqsy.setWidth(desire_return_width);
                }
            });
        }

        TextView tv_productYield = (TextView) layout.findViewById(R.id.tv_product_yqsy);

        TextView tv_isAdapt = (TextView) layout.findViewById(R.id.tv_approriateness);
        LinearLayout ll_isAdapt = (LinearLayout) layout.findViewById(R.id.ll_approriateness);
        LinearLayout ll_qrs = (LinearLayout) layout.findViewById(R.id.ll_qrs);

        final ImageView checkImage = (ImageView) layout.findViewById(R.id.img_checkbox);

        TextView view_tv_title = (TextView) layout.findViewById(R.id.tv_title);
        final TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        if (DzhConstCustom.getFlag() == 8617) {
            view_tv_title.setText("三、确认书：");
            tv_confirm.setText("我已阅读并接受上述《确认书》");
        }
        if (("8".equals(productType) && "3".equals(businessType)) || "23".equals(productType)) {
            tv_product.setText("业务简称：");
        }

        if (Functions.nonNull(customerName).trim().length() == 0) {
            ll_customerName.setVisibility(View.GONE);
        } else {
            tv_customerName.setText(Functions.nonNull(customerName));
        }
        if (Functions.nonNull(param1017).trim().length() == 0) {
            ll_customerAccount.setVisibility(View.GONE);
        } else {
            tv_customerAccount.setText(Functions.nonNull(param1017));
        }
        if (Functions.nonNull(customerRiskLevel).trim().length() == 0) {
            ll_customerRiskLevel.setVisibility(View.GONE);
        } else {
            tv_customerRiskL.setText(Functions.nonNull(customerRiskLevel));
        }
        if (Functions.nonNull(productName).trim().length() == 0) {
            ll_productName.setVisibility(View.GONE);
        } else {
            tv_productName.setText(Functions.nonNull(productName));
        }
        if (Functions.nonNull(productCode).trim().length() == 0) {
            ll_productCode.setVisibility(View.GONE);
        } else {
            tv_productCode.setText(Functions.nonNull(productCode));
        }
        if (Functions.nonNull(productVariety).trim().length() == 0) {
            ll_productVariety.setVisibility(View.GONE);
        } else {
            tv_productVariety.setText(Functions.nonNull(productVariety));
        }
        if (Functions.nonNull(productRiskLevel).trim().length() == 0) {
            ll_productRiskLevel.setVisibility(View.GONE);
        } else {
            tv_productRiskL.setText(Functions.nonNull(productRiskLevel));
        }
        if (Functions.nonNull(productInvestTerm).trim().length() == 0) {
            ll_productInvestTerm.setVisibility(View.GONE);
        } else {
            tv_productInvestTerm.setText(Functions.nonNull(productInvestTerm));
        }
        if (Functions.nonNull(productYield).trim().length() == 0) {
            ll_yqsy.setVisibility(View.GONE);
        } else {
            tv_productYield.setText(Functions.nonNull(productYield));
        }

        if (TextUtils.isEmpty(statusCode + "")) {
            ll_isAdapt.setVisibility(View.GONE);
        } else {

            if (statusCode != 1) {
                tv_isAdapt.setText("不匹配");
                tv_isAdapt.setTextColor(layout.getResources().getColor(R.color.approriateness_orange));
            } else if (statusCode == 1) {
                tv_isAdapt.setText("匹配");
                tv_isAdapt.setTextColor(layout.getResources().getColor(R.color.approriateness_blue));
            }
        }

        // A tap shows a toast and refuses to tick until every isReadFlag entry is true. After
        // that, each tap toggles both the image and isCheckFlag.
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isRead = true;
                if (isReadFlag != null) {
                    for (int i = 0; i < isReadFlag.length; i++) {
                        if (!isReadFlag[i]) {
                            isRead = false;
                            break;
                        }
                    }
                }

                if (!isRead) {
                    ToastUtils.showShort("请先仔细阅读确认书。");
                    return;
                }
                if (isCheckFlag) {
                    checkImage.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                    isCheckFlag = false;
                } else {
                    checkImage.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                    isCheckFlag = true;
                }
            }
        });

        // Rebuilds mQrsList and resets isReadFlag, so read state from a previous dialog does not
        // carry over.
        dealQrsData();

        // Each agreement becomes a clickable title. Type "1" loads its content as a URL, "2" as
        // HTML and "5" as a PDF URL; "7" is Base64-decoded and shown as HTML, and anything else is
        // shown as plain text. Empty content makes the click do nothing. The captured index ties
        // the read flag and read time to that entry.
        for (int i = 0; i < mQrsList.size(); i++) {
            final int index = i;
            final QrsItem item = mQrsList.get(i);
            final TextView tv_qrName = new TextView(mActivity);
            tv_qrName.setText(Functions.nonNull(mQrsList.get(i).qrs_name));
            tv_qrName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_qrName.setTextColor(layout.getResources().getColor(R.color.approriateness_blue));
            LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param_line.setMargins(0, 5, 0, 0);
            ll_qrs.addView(tv_qrName, param_line);

            tv_qrName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                        if (item.content != null && item.content.length() > 0) {
                            showWebQrsDialog(v, checkImage, item.qrs_name, item.content, index,
                                    item.type.equals("2"), getSerTimeByIndex(index));
                        }
                    } else if (item.type != null && item.type.equals("5")) {
                        if (item.content != null && item.content.length() > 0) {
                            showPdfQrsDialog(v, checkImage, item.qrs_name, item.content,
                                    index, getSerTimeByIndex(index));
                        }
                    } else if (item.type != null && item.type.equals("7")) {
                        if (item.content != null && item.content.length() > 0) {
                            showWebQrsDialog(v, checkImage, item.qrs_name, new String(Base64.decode(item.content, Base64.DEFAULT)),
                                    index, item.type.equals("7"), getSerTimeByIndex(index));
                        }
                    } else {
                        if (item.content != null && item.content.length() > 0) {
                            showTxtQrsDialog(v, checkImage, item.qrs_name, item.content,
                                    index, getSerTimeByIndex(index));
                        }
                    }
                }
            });
        }

        // For one build flag, the acceptance line names the single agreement, or uses a generic
        // name when there are several.
        if (DzhConstCustom.getFlag() == 8659) {
            if (mQrsList.size() == 1) {
                tv_confirm.setText("我已阅读并接受上述《" + mQrsList.get(0).qrs_name + "》");
            } else if (mQrsList.size() > 1) {
                tv_confirm.setText("我已阅读并接受上述《" + "相关协议" + "》");
            }
        }


        BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.setTitle(isPermission ? "适当性确认" : "不适当性确认");
        confirmDialog.setContentView(layout);
        confirmDialog.setCancelable(false);

        confirmDialog.setCancel("取消",
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (mApproriatenessListener != null && mActivity != null
                                && !mActivity.isFinishing()) {
                            mApproriatenessListener.approriatenessFailByError(null);
                        }
                        clearData();
                    }
                });

        String confirmString;
        confirmString = "8".equals(productType) && "3".equals(businessType) || "23".equals(productType) ? "继续" : "继续购买";
        confirmDialog.setConfirm(confirmString,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Without a tick, the dialog is told not to dismiss, so the user stays on
                        // it after the toast.
                        if (isCheckFlag) {
                            continueApproriateness();
                        } else {
                            confirmDialog.setDoNotDismissAfterClickFlag(true);
                            ToastUtils.showShort("请先阅读并接受《交易协议》");
                        }
                    }
                });

        confirmDialog.show(mActivity);
    }

    // 协议确认弹出框
    private void showDzhtDialog(String title, String content, boolean isNoShowCircle) {
        if (mActivity == null || mApproriatenessListener == null) {
            return;
        }
        isCheckFlag = false;
        RelativeLayout layout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.approriateness_dzht_layout, null);
        LinearLayout ll_checkbox = (LinearLayout) layout.findViewById(R.id.ll_checkbox_confirm);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        LinearLayout ll_qrs = (LinearLayout) layout.findViewById(R.id.ll_qrs);


        final ImageView checkImage = (ImageView) layout.findViewById(R.id.img_checkbox);

        final TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);

        String confirm;
        String cancel;
        // With this flag and status 16, the checkbox is hidden and pre-ticked, so confirm works
        // without reading anything.
        if (DzhConstCustom.getFlag() == 8635 && statusCode == 16) {
            ll_checkbox.setVisibility(View.GONE);
            isCheckFlag = true;
            confirm = mActivity.getResources().getString(R.string.confirm);
            cancel = mActivity.getResources().getString(R.string.cancel);
        } else {
            confirm = "同意";
            cancel = "不同意";
        }
        if (DzhConstCustom.getFlag() == 8642) {
            confirm = mActivity.getResources().getString(R.string.confirm);
            cancel = mActivity.getResources().getString(R.string.cancel);
        }
        switch (statusCode) {
            case 11:
            case 15:
                // Statuses 11 and 15 without full agreement data have nothing to read, so the
                // checkbox is hidden and pre-ticked.
                if (TextUtils.isEmpty(qrsNames) || TextUtils.isEmpty(qrsContents) || TextUtils.isEmpty(qrsTypes)) {
                    ll_checkbox.setVisibility(View.GONE);
                    isCheckFlag = true;
                }
                if (DzhConstCustom.getFlag() == 8650 && statusCode == 15) {
                    confirm = "开通";
                } else {
                    confirm = "确定";
                }
                cancel = "取消";
                break;
            case 28:
                if (DzhConstCustom.getFlag() == 8627) {
                    ll_checkbox.setVisibility(View.GONE);
                    isCheckFlag = true;
                }
                if (DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8627) {
                    confirm = "我已知晓";
                    cancel = "取消";
                } else if (DzhConstCustom.getFlag() == 8665) {
                    confirm = "已阅知，关闭";
                    cancel = "取消";
                } else if (DzhConstCustom.getFlag() == 8642) {
                    tv_confirm.setText("我已阅读并接受以上协议");
                    confirm = "确定";
                    cancel = "取消";
                } else {
                    confirm = "确认";
                    cancel = "取消";
                }
                break;
            case 29:
                if (DzhConstCustom.getFlag() == 8627) {
                    ll_checkbox.setVisibility(View.GONE);
                    isCheckFlag = true;
                }
                if (DzhConstCustom.getFlag() == 8677 || DzhConstCustom.getFlag() == 8627) {
                    confirm = "我已知晓";
                } else if (DzhConstCustom.getFlag() == 8665) {
                    confirm = "已阅知，关闭";
                } else if (DzhConstCustom.getFlag() == 8642) {
                    tv_confirm.setText("我已阅读并接受以上协议");
                    confirm = "确定";
                } else {
                    confirm = "确认";
                }
                break;
        }

        tv_content.setText(content);

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isRead = true;
                if (isReadFlag != null) {
                    for (int i = 0; i < isReadFlag.length; i++) {
                        if (!isReadFlag[i]) {
                            isRead = false;
                            break;
                        }
                    }
                }

                if (!isRead) {
                    ToastUtils.showShort("请先仔细阅读确认书。");
                    return;
                }

                if (isCheckFlag) {
                    checkImage.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                    isCheckFlag = false;
                } else {
                    checkImage.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                    isCheckFlag = true;
                }
            }
        });

        dealQrsData();

        for (int i = 0; i < mQrsList.size(); i++) {
            final int index = i;
            final QrsItem item = mQrsList.get(i);
            final TextView tv_qrName = new TextView(mActivity);
            tv_qrName.setText(Functions.nonNull(mQrsList.get(i).qrs_name));
            tv_qrName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_qrName.setTextColor(layout.getResources().getColor(R.color.approriateness_blue));
            LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param_line.setMargins(0, 5, 0, 0);
            ll_qrs.addView(tv_qrName, param_line);

            tv_qrName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                        if (item.content != null && item.content.length() > 0) {
                            showWebQrsDialog(v, checkImage, item.qrs_name, item.content, index,
                                    item.type.equals("2"), getSerTimeByIndex(index));
                        }
                    } else if (item.type != null && item.type.equals("5")) {
                        if (item.content != null && item.content.length() > 0) {
                            showPdfQrsDialog(v, checkImage, item.qrs_name, item.content,
                                    index, getSerTimeByIndex(index));
                        }
                    } else if (item.type.equals("7")) {
                        if (item.content != null && item.content.length() > 0) {
                            showWebQrsDialog(v, checkImage, item.qrs_name, new String(Base64.decode(item.content, Base64.DEFAULT)),
                                    index, item.type.equals("7"), getSerTimeByIndex(index));
                        }
                    } else {
                        if (item.content != null && item.content.length() > 0) {
                            showTxtQrsDialog(v, checkImage, item.qrs_name, item.content,
                                    index, getSerTimeByIndex(index));
                        }
                    }
                }
            });
        }

        if (DzhConstCustom.getFlag() == 8659) {
            if (mQrsList.size() == 1) {
                tv_confirm.setText("我已阅读并接受上述《" + mQrsList.get(0).qrs_name + "》");
            } else if (mQrsList.size() > 1) {
                tv_confirm.setText("我已阅读并接受上述《" + "相关协议" + "》");
            }
        }

        BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.setTitle(title);
        confirmDialog.setContentView(layout);
        confirmDialog.setCancelable(false);

        // Without isNoShowCircle there is no cancel button, so the user can only confirm.
        if (isNoShowCircle) {
            if (DzhConstCustom.getFlag() == 8635 && statusCode == 16) {
                confirmDialog.setCancel(cancel,
                        new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                //弹框收到的请求响应值为24,则继续交易
                                if (statusCode == 24) {
                                    continueApproriateness();
                                } else {
                                    if (mApproriatenessListener != null && mActivity != null
                                            && !mActivity.isFinishing()) {
                                        mApproriatenessListener.approriatenessFailByError(null);
                                    }
                                    clearData();
                                }
                            }
                        });
            } else {
                confirmDialog.setCancel(cancel,
                        new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if (mApproriatenessListener != null && mActivity != null
                                        && !mActivity.isFinishing()) {
                                    mApproriatenessListener.approriatenessFailByError(null);
                                }
                                clearData();
                            }
                        });
            }
        }

        // For status 15, and status 16 on one flag, confirmation opens the guide URL when there is
        // one and leaves the flow to be resumed. Statuses 28 and 29 send 22010 business type "11".
        // All others continue directly.
        if ((DzhConstCustom.getFlag() == 8635 && statusCode == 16) || statusCode == 15) {
            confirmDialog.setConfirm(confirm,
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            if (isCheckFlag) {
                                if (!TextUtils.isEmpty(nextUrl) && mActivity != null) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent();
                                    bundle.putString("nexturl", nextUrl);
                                    intent.setClass(mActivity, BrowserActivity.class);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                    isNeedContinueApproriateness = true;
                                } else {
                                    continueApproriateness();
                                }
                            } else {
                                confirmDialog.setDoNotDismissAfterClickFlag(true);
                                ToastUtils.showShort("请先阅读并接受《交易协议》");
                            }
                        }
                    });
        } else if ((statusCode == 28 || statusCode == 29)) {
            confirmDialog.setConfirm(confirm,
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            if (isCheckFlag) {
                                send22010("11", false);
                            } else {
                                confirmDialog.setDoNotDismissAfterClickFlag(true);
                                ToastUtils.showShort("请先阅读并接受《交易协议》");
                            }
                        }
                    });
        } else {
            confirmDialog.setConfirm(confirm,
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            if (isCheckFlag) {
                                continueApproriateness();
                            } else {
                                confirmDialog.setDoNotDismissAfterClickFlag(true);
                                ToastUtils.showShort("请先阅读并接受《交易协议》");
                            }
                        }
                    });
        }

        confirmDialog.show(mActivity);
    }

    /**
     * Status 19 prompt. Confirm goes to TradeHelper.gotoCaAuthHuafu with "1" and does not set the
     * resume flag. Cancel fails and resets the flow only while the activity is alive.
     */
    private void showHuaFuCa(String title, String content) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(content));
        dialog.setConfirm("现在就去", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeHelper.gotoCaAuthHuafu(mActivity, "1");
            }
        });
        dialog.setCancelable(false);
        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (mApproriatenessListener != null && mActivity != null
                        && !mActivity.isFinishing()) {
                    mApproriatenessListener.approriatenessFailByError(null);
                    clearData();
                }
            }
        });
        dialog.show(mActivity);
    }

    /**
     * Status 18 prompt. "重新授信" opens XwrZxsx and waits for the flow to be resumed, while "跳过授信"
     * continues it at once.
     */
    private void showXwrDialog(String title, String content) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(content));
        dialog.setConfirm("重新授信", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("type", 2);
                bundle.putBoolean("isPermission", true);
                intent.setClass(mActivity, XwrZxsx.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                isNeedContinueApproriateness = true;
            }
        });
        dialog.setCancelable(false);
        dialog.setCancel("跳过授信", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                continueApproriateness();
            }
        });
        dialog.show(mActivity);
    }

    // 申请拨号权限后拨打电话
    private void callPhone(final BaseActivity activity, final String phone) {
        PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted(boolean granted, int code) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }

            @Override
            public void onDenied(List<String> list) {
                activity.getPermissionUtil().showGoAppSetttingDialog(list, true);
            }

            @Override
            public void onRequestCancled() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        activity.setPermissionUtil(new PermissionUtil(activity, new String[]{"android.permission.CALL_PHONE"}, callback));
        activity.getPermissionUtil().check();
    }

    // 电话提醒
    private void showTelephoneDialog(final boolean isOnlyForCancel) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(tipMessage);
        dialog.setConfirm("拨打", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                isNeedContinueApproriateness = true;
                BaseActivity baseActivity = (BaseActivity) mActivity;

                callPhone(baseActivity, phoneNumber);
            }
        });
        dialog.setCancelable(false);
        if (isOnlyForCancel) {
            dialog.setCancel("取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (mApproriatenessListener != null && mActivity != null
                            && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(null);
                    }
                    clearData();
                }
            });
        } else {
            String cancelString;
            if ("25".equals(productType) || "28".equals(productType)) {
                cancelString = "继续";
            } else {
                cancelString = "继续交易";
            }
            dialog.setCancel(cancelString, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Carrying on forces nextStep "2" and canEntrustFlag "1". So when stepFlag is
                    // null or "0", the next continueApproriateness ends as success in
                    // judgetCanEntrust. Product types 25 and 28 go straight to that; others first
                    // show the first agreement's content dialog, whose confirm continues.
                    if ("25".equals(productType) || "28".equals(productType)) {
                        nextStep = "2";
                        canEntrustFlag = "1";
                        continueApproriateness();
                    } else {
                        nextStep = "2";
                        canEntrustFlag = "1";
                        showProtocolContentDialog(
                                TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle,
                                qrsContents,
                                Functions.nonNull(qrsNames),
                                qrsTypes, getSerTimeByIndex(0));
                    }
                }
            });
        }

        dialog.show(mActivity);
    }

    /**
     * Prompt for statuses 0, 10, 5, 7 and 12 that sends the user to the risk test or to signing.
     * When there is no guide URL and the matching support switch is off, it becomes an information
     * dialog instead.
     */
    private void showSignDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(Functions.nonNull(tipMessage));
        if (Functions.nonNull(nextUrl).trim().length() == 0) {
            // Each clause fails only when its status matches and its switch is off. Example:
            // status 5 with isSupportTszlbkt false makes canSign false, while status 12 with the
            // contract switch on leaves it true.
            boolean canSign = (statusCode != 5 || DzhConstCustom.isSupportTszlbkt())
                    && (statusCode != 7 || DzhConstCustom.isSupportFxjsbkt())
                    && (statusCode != 0 && statusCode != 10 || isSupportRiskTest())
                    && (statusCode != 12 || DzhConstCustom.isSupportElectionContractSign());
            if (!canSign) {
                dialog.setConfirm("确定", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // In the information-only case, nextStep "1" fails the flow and any other
                        // nextStep carries on.
                        if (nextStep.equals("1")) {
                            if (mApproriatenessListener != null && mActivity != null
                                    && !mActivity.isFinishing()) {
                                mApproriatenessListener.approriatenessFailByError(null);
                            }
                            clearData();
                        } else {
                            continueApproriateness();
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.show(mActivity);
                return;
            }
        }
        String confirmString;
        if (statusCode != 0 && statusCode != 10) {
            confirmString = "去签署";
        } else {
            confirmString = "去测评";
        }

        dialog.setConfirm(confirmString, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // 有引导的跳转相应的引导页
                if (Functions.nonNull(nextUrl).trim().length() > 0 && mActivity != null) {
                    bundle.putString("nexturl", nextUrl);
                    intent.setClass(mActivity, BrowserActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    isNeedContinueApproriateness = true;
                } else if (statusCode == 5) {
                    isNeedContinueApproriateness = true;
                    if (DzhConstCustom.getFlag() == 8627) {
                        bundle.putString("nexturl", DzhConstCustom.getXcRiskTestUrl());
                        intent.setClass(mActivity, BrowserActivity.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    } else {
                        bundle.putInt("Protocol", 0);
                        intent.setClass(mActivity, SignProtocol.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                } else if (statusCode == 7) {
                    isNeedContinueApproriateness = true;
                    if (DzhConstCustom.getFlag() == 8627) {
                        bundle.putString("nexturl", DzhConstCustom.getXcRiskTestUrl());
                        intent.setClass(mActivity, BrowserActivity.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    } else {
                        bundle.putInt("Protocol", 1);
                        intent.setClass(mActivity, SignProtocol.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                } else if (statusCode != 0 && statusCode != 10) {
                    if (statusCode == 12) {
                        if (DzhConstCustom.getFlag() == 8646) {
                            bundle.putString("title", "电子合同签署");
                            bundle.putString("approriateness_code_mark", codeMark);
                            intent.setClass(mActivity, FundsCommitment.class);
                        } else {
                            bundle.putInt("id_Mark", 12382);
                            bundle.putString("name_Mark", "电子合同签署");
                            bundle.putString("approriateness_code_mark", codeMark);
                            intent.setClass(mActivity, CashBaoQuirys.class);
                        }
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                        isNeedContinueApproriateness = true;
                    }
                } else {
                    isNeedContinueApproriateness = true;
                    isLocalOrWebJump();
                }
            }

        });
        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (mApproriatenessListener != null && mActivity != null
                        && !mActivity.isFinishing()) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
                clearData();
            }
        });
        dialog.setCancelable(false);
        dialog.show(mActivity);
    }

    // 显示提示弹出框，点确认后，继续交易
    private void showTipDialogThenContinue(String title, String content, boolean isShowCancel) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(content));
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                continueApproriateness();
            }
        });
        dialog.setCancelable(false);
        if (isShowCancel) {
            dialog.setCancel("取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (mApproriatenessListener != null && mActivity != null
                            && !mActivity.isFinishing()) {
                        mApproriatenessListener.approriatenessFailByError(null);
                        clearData();
                    }
                }
            });
        }
        dialog.show(mActivity);
    }

    // 协议弹出框内容
    private void showProtocolContentDialog(String title, String inputContent, String inputTitle, String flag,
                                           final int serTime) {
        if (mActivity == null || mApproriatenessListener == null) {
            return;
        }

        if (TextUtils.isEmpty(inputContent) || TextUtils.isEmpty(inputTitle) || TextUtils.isEmpty(flag)) {
            return;
        }

        String div = String.valueOf ((char)2);

        String[] titles = Functions.nonNull(inputTitle).split("\\" + div, -1);
        String[] flags = Functions.nonNull(flag).split("\\" + div, -1);
        String[] contents = Functions.nonNull(inputContent).split("\\" + div, -1);

        final String mcontent = contents[0];
        final String mtitle = titles[0];
        final String mflag = flags[0];

        final ProtocolContentBaseDialog dialog = new ProtocolContentBaseDialog();
        // Flag "1" loads the content as a URL in a web view and "2" loads it as HTML; any other
        // flag shows it as text.
        if (mflag.equals("1") || mflag.equals("2")) {
            LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
            MyWebVeiw webview = (MyWebVeiw) layout.findViewById(R.id.webview);
            if (mflag.equals("2")) {
                webview.loadDataWithBaseURL(null, mcontent, "text/html", "utf-8",
                        null);
            } else {
                webview.loadUrl(mcontent);
            }
            dialog.setContentView(layout);
        } else {
            dialog.setContent(mcontent);
        }

        dialog.setTitle(title);

        if (serTime > 0) {
            dialog.setInReadTime(true);
        } else {
            dialog.setInReadTime(false);
        }
        // The hint is HTML with two colour spans, the second holding the agreement title.
        dialog.setHint("<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>" + mtitle + "</font>");

        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // While the read timer runs, time is zero or more, so confirm keeps the dialog
                // open. Example: serTime 5 shows 5, 4, 3, 2, 1 and 0 about a second apart. After
                // the 0 tick, time is -1000, so confirm then works.
                if (serTime > 0 && time >= 0) {
                    dialog.setDoNotDismissAfterClickFlag(true);

                } else if (TradeFlagHelper.isHongxin8660() && 30 == statusCode) {
                    send22010("1", false);
                    if (loginMsgDialogUtil != null) {
                        loginMsgDialogUtil.isDialogShow = false;
                        if (loginMsgDialogUtil.getDialogNextListener() != null) {
                            loginMsgDialogUtil.getDialogNextListener().nextDialog();
                        }
                        loginMsgDialogUtil = null;
                    }
                } else {
                    continueApproriateness();
                }
            }
        });
        dialog.setCancel(TradeFlagHelper.isHongxin8660() && 30 == statusCode ? "拒绝" : "取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Cancel stops a running timer so it no longer posts to this dialog.
                if (serTime > 0 && time >= 0) {
                    stopButtonTimer();
                }

                if (mApproriatenessListener != null && mActivity != null
                        && !mActivity.isFinishing()) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
                if (TradeFlagHelper.isHongxin8660() && 30 == statusCode) {
                    getInstance().setMarrk("2");
                    if (loginMsgDialogUtil != null) {
                        loginMsgDialogUtil.isDialogShow = false;
                        if (loginMsgDialogUtil.getDialogNextListener() != null) {
                            loginMsgDialogUtil.getDialogNextListener().nextDialog();
                        }
                        loginMsgDialogUtil = null;
                    }
                }
                clearData();
            }
        });

        // Each dialog gets a new handler, which replaces the shared handler field, so only one
        // countdown is driven at a time.
        if (serTime > 0) {
            handler = new MyHandler(dialog);
            startButtonTimer(serTime);
        }

        dialog.setCancelable(false);
        dialog.show(mActivity);
    }

    /**
     * Verification result carried into the next 22010: verifyCode goes into tag 6225 and
     * verifyInfo into tag 1273.
     */
    public static class MarkParam {
        public String verifyCode;
        public String verifyInfo;
    }

    public boolean isNeedContinueApproriateness() {
        return isNeedContinueApproriateness;
    }

    public void setNeedContinueApproriateness(boolean isNeedContinueApproriateness) {
        this.isNeedContinueApproriateness = isNeedContinueApproriateness;
    }

    /**
     * Verification failures are reported but the run is not reset, so a later call with the same
     * listener resumes from the stored step.
     */
    @Override
    public void onVerifyError(String errorMessage) {
        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
            mApproriatenessListener.approriatenessFailByError(errorMessage);
        }
    }

    @Override
    public void onVerifyNetError() {
        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
            mApproriatenessListener.approriatenessFailByError("网络或接口异常，短信认证中断");
        }
    }

    /**
     * Wraps the code and session info and sends the pending step with them. No separate
     * verification listener is set, so the reply's success goes to the flow listener.
     */
    @Override
    public void onVerifySuccess(String verifyCode, String sessionInfo) {
        MarkParam markParam = new MarkParam();
        markParam.verifyCode = verifyCode;
        markParam.verifyInfo = sessionInfo;

        setMarkAfterMessageVerify(null, markParam);
    }

    public Activity getMActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public String getStr1800() {
        return mobileCode;
    }

    /**
     * The tip shown in the SMS dialog, returned only when the flow needs verification.
     */
    public String getMessageVerifyTip() {
        if (markType == 1) {
            return tipMessage;
        }
        return null;
    }

    /**
     * Stored as extra info and sent as tag 1333 of the next 22012 when non-empty.
     * judgeApproriateness overwrites it and clearData nulls it.
     */
    public void setStr1333(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * While set, it is written as tag 1010 into every 22010 sent by the main send22010 overload,
     * until clearData clears it.
     */
    public void setMark1010(String mark1010) {
        this.mark1010 = mark1010;
    }

    /**
     * Also detaches the caller, so later replies and verification results no longer reach any
     * listener.
     */
    public void clearAll() {
        mActivity = null;
        mApproriatenessListener = null;
        clearData();
    }

    /**
     * Resets the per-run data; with nextStep null, the next judgeApproriateness queries again.
     * Caller parameters, statusCode, canEntrustFlag and nextUrl are left as they are, and the next
     * call or reply overwrites them.
     */
    public void clearData() {
        mMarkAfterMessageVerifyListener = null;
        isNeedContinueApproriateness = false;
        markAfterSignListener = null;
        riskLevelFlag = null;
        investVarietyFlag = null;
        investTermFlag = null;
        maxLossFlag = null;
        yieldFlag = null;
        investVarietyText = null;
        investTermText = null;
        customerRiskLevel = null;
        maxLossText = null;
        productYield = null;
        customerName = null;
        param1017 = null;
        extra1322 = null;
        yieldText = null;
        productName = null;
        productCode = null;
        productRiskLevel = null;
        productVariety = null;
        productInvestTerm = null;
        qrsNames = null;
        qrsContents = null;
        qrsTypes = null;
        nextStep = null;
        stepFlag = null;
        tipMessage = null;
        mobileCode = null;
        successCode = null;
        flag1396 = "1";
        serText = "";
        phoneNumber = null;
        markType = 0;
        mQrsList = null;
        mark1010 = null;
        extraInfo = null;
    }

    // 适当性继续交易的地方
    public void continueApproriateness() {
        // 弹出对话框后，都是点继续要做这事
        isNeedContinueApproriateness = false;
        if (nextStep == null || mApproriatenessListener == null) {
            return;
        }

        if (stepFlag == null || stepFlag.equals("0") || markType == 1) {
            if (nextStep.equals("0")) {
                // 跳出
                clearData();
                if (mApproriatenessListener != null) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
            } else if (nextStep.equals("1")) {
                // 再次询问问卷
                send22012();
            } else if (nextStep.equals("2")) {
                // 直接交易
                judgetCanEntrust();
            } else if (nextStep.equals("3")) {
                // 再次确定是否可以交易
                judgetCanEntrust();
            }
        } else {
            if (stepFlag.equals("1")) {
                send22010("3", false);
            } else if (stepFlag.equals("2")) {
                send22010("4", false);
            } else if (stepFlag.equals("3")) {
                send22010("5", false);
            } else if (stepFlag.equals("4")) {
                send22010("7", false);
            } else if ("5".equals(stepFlag)) {
                send22010("9", false);
            } else {
                // 跳出
                clearData();
                if (mApproriatenessListener != null) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
            }
        }
    }

    /**
     * canEntrustFlag "1" reports success, or starts SMS verification when it is needed and
     * productType is not "28". "0" reports the product as unsupported and resets the run. Any
     * other value, including empty, does nothing.
     */
    private void judgetCanEntrust() {
        if (Functions.nonNull(canEntrustFlag).equals("1")) {
            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                if (isNeedMessageVerify(mApproriatenessListener) && !"28".equals(productType)) {
                    messageVerify();
                } else {
                    if (mApproriatenessListener instanceof ApproriatenessListener2) {
                        ((ApproriatenessListener2) mApproriatenessListener).approriatenessSuccess(successCode, productType);
                    } else {
                        mApproriatenessListener.approriatenessSuccess(successCode);
                    }
                }
            }
        } else if (Functions.nonNull(canEntrustFlag).equals("0")) {
            if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                mApproriatenessListener.approriatenessFailByError("该产品暂不支持交易");
            }
            clearData();
        }
    }

    // 确认书的按钮文字：部分券商首次弹出时显示“已阅知，关闭”或“确定”
    private String getQrsConfirmText(View view, ImageView checkImage, String title) {
        if (DzhConstCustom.getFlag() == 8665 && view == null && checkImage == null && title == null
                && (statusCode == 28 || statusCode == 29)) {
            return "已阅知，关闭";
        }
        if (DzhConstCustom.getFlag() == 8627) {
            if (statusCode == 28 || statusCode == 29) {
                return "确定";
            }
            return "确认";
        }
        return "确认";
    }

    /**
     * Inflated on the foreground activity from PushManager. Links clicked inside are handed to the
     * system with ACTION_VIEW and true is returned, so the web view itself never navigates away.
     */
    private void showWebQrsDialog(final View view, final ImageView checkImage, final String title, String content,
                                  final int index, boolean isHtml, final int serTime) {
        LinearLayout layout = (LinearLayout) PushManager.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);

        MyWebVeiw webview = (MyWebVeiw) layout.findViewById(R.id.webview);
        webview.setWebViewLoadListener(new MyWebVeiw.WebViewLoadListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                PushManager.getInstance().getCurrentActivity().startActivity(intent);
                return true;
            }
        });
        if (isHtml) {
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",
                    null);
        } else {
            webview.loadUrl(content);
        }

        // Replaces the shared dialog field before showQrsDialog and onQrsConfirm use it.
        dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        String confirm = getQrsConfirmText(view, checkImage, title);

        dialog.setConfirm(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                onQrsConfirm(view, checkImage, title, index, serTime);
            }
        });

        showQrsDialog(view, checkImage, title, serTime);
    }

    /**
     * Same as the web version, but renders a PDF from the given URL.
     */
    private void showPdfQrsDialog(final View view, final ImageView checkImage, final String title, String content,
                                  final int index, final int serTime) {
        LinearLayout layout = (LinearLayout) PushManager.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.dialog_pdfview, null);

        PDFView pdfView = (PDFView) layout.findViewById(R.id.mypdfview);
        pdfView.setPdfUrl(content);

        dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        String confirm = getQrsConfirmText(view, checkImage, title);

        dialog.setConfirm(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                onQrsConfirm(view, checkImage, title, index, serTime);
            }
        });

        showQrsDialog(view, checkImage, title, serTime);
    }

    /**
     * Same flow as the web version, but with plain-text content.
     */
    private void showTxtQrsDialog(final View view, final ImageView checkImage, final String title, String content,
                                  final int index, final int serTime) {
        dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(content));
        dialog.setCancelable(false);
        String confirm = getQrsConfirmText(view, checkImage, title);

        dialog.setConfirm(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                onQrsConfirm(view, checkImage, title, index, serTime);
            }
        });

        showQrsDialog(view, checkImage, title, serTime);
    }

    // 确认书点击确认后的处理
    private void onQrsConfirm(View view, ImageView checkImage, String title, int index, int serTime) {
        //如果开启定时则弹框不dissmiss
        if (serTime > 0 && time >= 0) {
            dialog.setDoNotDismissAfterClickFlag(true);
        } else if ((DzhConstCustom.getFlag() != 8638 && DzhConstCustom.getFlag() != 8665)
                || view != null || checkImage != null || title != null
                || (statusCode != 28 && statusCode != 29)) {
            //一般的协议
            isReadFlag[index] = true;
            ((TextView) view).setTextColor(PushManager.getInstance().getCurrentActivity().getResources().getColor(R.color.gray));

            //需要全部阅读后才能勾选
            if (checkImage != null && DzhConstCustom.getFlag() == 8659) {
                // For one build flag, confirming the last unread agreement ticks the checkbox
                // automatically; other flags leave ticking to the user.
                boolean isRead = true;
                for (int i = 0; i < isReadFlag.length; i++) {
                    if (!isReadFlag[i]) {
                        isRead = false;
                        break;
                    }
                }

                if (isRead) {
                    checkImage.setImageDrawable(PushManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                    isCheckFlag = true;
                }
            }
        } else {
            // Reached only on the direct single-agreement path, for the two build flags with
            // status 28 or 29. Closing the agreement counts as acceptance and sends 22010 business
            // type "11".
            send22010("11", false);
        }
    }

    // 显示确认书弹框，需要时启动阅读定时器
    private void showQrsDialog(View view, ImageView checkImage, String title, int serTime) {
        // This is the handleYinHe path for flags 8638 and 8665. It runs the read timer when one is
        // set, and only status 28 gets a cancel, which just closes the dialog.
        if ((DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8665) && view == null && checkImage == null && title == null && (statusCode == 28 || statusCode == 29)) {
            if (statusCode == 28) {
                dialog.setCancel("取消", null);
            }
            if (serTime > 0) {
                handler = new MyHandler(dialog);
                startButtonTimer(serTime);
            }
            dialog.show(PushManager.getInstance().getCurrentActivity());
            return;
        }
        // On the ordinary path, a timed agreement gets a cancel button that stops the countdown;
        // without a timer there is only the confirm button.
        if (serTime > 0) {
            handler = new MyHandler(dialog);
            dialog.setCancel("取消", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    stopButtonTimer();
                }
            });
            startButtonTimer(serTime);
        }
        dialog.show(PushManager.getInstance().getCurrentActivity());
    }

    //跟随定时器刷新确认按钮的文字
    public class MyHandler extends Handler {
        public BaseDialog dialog = null;

        public MyHandler(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage (msg);
            if (dialog != null && !dialog.isHidden ()) {
                if (msg.what > 0) {
                    dialog.setConfirmName("确认" + "（" + msg.what + "）");
                    dialog.setConfirmNameColor(dialog.getResources().getColor(R.color.dialog_gray));
                } else {
                    if (dialog instanceof ProtocolContentBaseDialog) {
                        ((ProtocolContentBaseDialog) dialog).setInReadTime(false);
                    }
                    dialog.setConfirmName("确认");
                    if (dialog instanceof ProtocolContentBaseDialog) {
                        dialog.setConfirmNameColor(dialog.getResources().getColor(R.color.white_color));
                    } else {
                        dialog.setConfirmNameColor(dialog.getResources().getColor(R.color.dialog_blue));
                    }
                }
            }
        }
    }

    //开启定时器
    public void startButtonTimer(int serTime) {
        // Converts seconds to milliseconds and starts at once; the runnable is made once and
        // reused. Each run sends the whole seconds left, reschedules itself and subtracts one
        // step, and it stops once time is negative. Example: 3 seconds sends 3, 2, 1 and 0.
        this.time = serTime * 1000;
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (time >= 0) {
                        handler.sendEmptyMessage(time / 1000);
                        handler.postDelayed (this, time1);
                        time = time - time1;
                    } else {
                        stopButtonTimer();
                    }
                }
            };
        }
        handler.postDelayed(runnable, 0);
    }

    //停止定时器
    public void stopButtonTimer() {
        // Removes pending runs from the current handler. time keeps its last value until the next
        // startButtonTimer sets it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * Splits names, types and contents on the code-2 character into parallel entries and sizes
     * isReadFlag to match. A missing type defaults to "0", which is shown as text, and missing
     * content to "". Example: names A and B each followed by the separator give two entries, and a
     * types value of just "2" gives A type "2" and B type "0".
     */
    private void dealQrsData() {
        if (mQrsList == null) {
            mQrsList = new ArrayList<QrsItem>();
        } else {
            mQrsList.clear();
        }
        isReadFlag = null;

        // Statuses 11 and 15 need all three fields; without them the list stays empty and
        // isReadFlag stays null.
        if ((statusCode == 11 || statusCode == 15)
                && (TextUtils.isEmpty(qrsNames) || TextUtils.isEmpty(qrsContents)
                || TextUtils.isEmpty(qrsTypes))) {
            return;
        }
        if (qrsNames == null || qrsNames.length() == 0) {
            return;
        }

        //去掉最后一位
        String div = String.valueOf ((char)2);
        // Only the names drop a single trailing separator, and the qrsNames field itself is
        // shortened. Splitting with -1 keeps empty pieces, so every separator produces an entry.
        if (qrsNames.endsWith(div)) {
            qrsNames = qrsNames.substring(0, qrsNames.length() - 1);
        }
        String[] namesStr = Functions.nonNull(qrsNames).split("\\" + div, -1);
        String[] typesStr = Functions.nonNull(qrsTypes).split("\\" + div, -1);
        String[] contentStr = Functions.nonNull(qrsContents).split("\\" + div, -1);

        isReadFlag = new boolean[namesStr.length];

        for (int i = 0; i < namesStr.length; i++) {
            isReadFlag[i] = false;
            final String name = namesStr[i];
            final String type = i >= typesStr.length ? "0" : typesStr[i];
            final String content = i >= contentStr.length ? "" : contentStr[i];

            QrsItem item = new QrsItem(name, type, content);
            mQrsList.add(item);
        }
    }

    /**
     * Status 31 asks for a reason, showing the price and valuation the caller passed. Input is
     * filtered for emoji and special characters and capped at 100 characters. A non-empty reason
     * is stored in TradeHelper.sShRateBondReasonable, updateDataHolder6183 runs, and success is
     * reported without resetting the run.
     */
    private void showEditReasonableDialog() {
        final String priceValue = priceText;
        final String valuationValue = valuation;

        String msg = tipMessage;
        final BaseDialog b = new BaseDialog();
        b.setTitle("风险警示");
        View v = mActivity.getLayoutInflater().inflate(R.layout.approriateness_sh_rate_bond_tip_layout, null);
        TextView msgtv = (TextView) v.findViewById(R.id.msg);
        TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
        TextView tv_valuation = (TextView) v.findViewById(R.id.tv_valuation);
        final EditText edit = (EditText) v.findViewById(R.id.edit);
        edit.setFilters(new InputFilter[]{
                EtFilterUtils.getEmojiFilter(),
                EtFilterUtils.getSpecialFilter(),    //输入特殊字符过滤
                new InputFilter.LengthFilter(100)
        });
        b.setContentView(v);
        msgtv.setText(msg);
        tv_price.setText(priceValue);
        tv_valuation.setText(valuationValue);
        // Auto-dismiss is off, so an empty reason keeps the dialog open, and each button dismisses
        // it explicitly.
        b.setDoNotDismissAfterClickFlag(true);

        b.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        b.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                String desc = edit.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showShort("请先填写合理性原因");
                    return;
                } else {
                    if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                        TradeHelper.sShRateBondReasonable = desc;
                        TradeHelper.updateDataHolder6183();
                        mApproriatenessListener.approriatenessSuccess(successCode);
                    }
                }
                b.dismiss();
            }
        });
        b.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
                    mApproriatenessListener.approriatenessFailByError(null);
                }
                clearData();
                b.dismiss();
            }
        });
        b.setCancelable(false);
        b.show(mActivity);
    }

    /**
     * Reads the cached TIP_JSON and finds the "FXBPPQRS" entry. It then picks the index whose flag
     * matches the entrust mode, "PTQRS" for mode 0 and "LRQRS" for mode 1, and reads that index
     * from each parallel array. Missing data, no match or any exception gives null.
     */
    public GGTOpenDialogTip.DialogInfo parseRiskMisMatchStr(Context context) {
        String tipJson = SharedPreferencesUtil.getInstance(context).getString("TIP_JSON");
        if (TextUtils.isEmpty(tipJson)) {
            return null;
        }
        try {
            GGTOpenDialogTip dialogType = GGTOpenDialogTip.Util.getDialogType(tipJson, "FXBPPQRS");
            if (dialogType != null) {
                String[] flags = dialogType.getFlags();
                String flagId = "";
                if (TradeHelper.entrust_mode == 0) {
                    flagId = "PTQRS";
                } else if (TradeHelper.entrust_mode == 1) {
                    flagId = "LRQRS";
                }
                int index = -1;
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i].equals(flagId)) {
                        index = i;
                        break;
                    }
                }
                String[] values = dialogType.getValues();
                String[] infos = dialogType.getInfos();
                String[] lbs = dialogType.getLbs();
                String[] rbs = dialogType.getRbs();
                String[] configs = dialogType.getConfigs();
                if (index != -1) {
                    GGTOpenDialogTip.DialogInfo info = new GGTOpenDialogTip().new DialogInfo();
                    info.id = flags[index];
                    info.value = values[index];
                    info.msg = infos[index];
                    info.lbtn = lbs[index];
                    info.rbtn = rbs[index];
                    info.config = configs[index];
                    return info;
                }
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns flag_id and info of the first "fxts" item under "data" of the first array element,
     * or null if any part is missing or the JSON is invalid.
     */
    public String[] parseRiskTipStr(Context context) {
        String tipJson = SharedPreferencesUtil.getInstance(context).getString("TIP_JSON");
        if (TextUtils.isEmpty(tipJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONArray(tipJson).getJSONObject(0).getJSONObject("data").getJSONArray("fxts")
                    .getJSONObject(0);
            return new String[]{jsonObject.getString("flag_id"), jsonObject.getString("info")};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the risk mismatch dialog from cached tips, with the login name and customer ID filled
     * into its text and risk-level choices built from the value list. It is shown only when that
     * value is non-empty. Confirm needs a selection and sends it as a mark.
     */
    public void showRiskMisMatchDialog(final Activity activity, final String businessType, final String stkcode,
                                       final String fundcode, final String str1026) {
        GGTOpenDialogTip.DialogInfo info = parseRiskMisMatchStr(activity);
        if (info == null) {
            return;
        }
        final RiskMisMatchBaseDialog misMatchDialog = new RiskMisMatchBaseDialog();
        misMatchDialog.setDoNotDismissAfterClickFlag(true);
        int nameIndex = info.msg.indexOf("姓名/名称：");
        int accountIndex = info.msg.indexOf("资金账号：");
        StringBuilder builder = new StringBuilder(info.msg);
        // Insertion points sit seven characters past the start of the name label and six past the
        // start of the account label. Example: with the name label at 0, the account label at 20
        // and a three-character name, the name goes in at 7 and the ID at 26 plus 3, because the
        // name pushed the account label right.
        if (nameIndex != -1) {
            nameIndex += 7;
            builder.insert(nameIndex, TradeLoginUtil.LoginName);
        }
        if (accountIndex != -1) {
            accountIndex += 6;
            // The account position is moved right by the name's length when a name was inserted
            // before it in the text.
            builder.insert(accountIndex + (nameIndex != -1 && nameIndex <= accountIndex ? TradeLoginUtil.LoginName.length() : 0), TradeHelper.getCustomerID());
        }
        misMatchDialog.setContent(builder.toString());
        // The value items, split on ";", become the choices. For one build flag, some are
        // preselected by entrust mode and by the stored risk level "1", "2" or "3".
        String[] items = info.value.split(";");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        misMatchDialog.setItemList(list);
        if (DzhConstCustom.getFlag() == 8631) {
            if (TradeHelper.entrust_mode == 0) {
                misMatchDialog.setSelectItem(new String[]{"中低风险", "中风险"});
            } else if (TradeHelper.entrust_mode == 1 && !TextUtils.isEmpty(AppropriatenessMenu.sRiskLevel)) {
                if (!AppropriatenessMenu.sRiskLevel.equals("1") && !AppropriatenessMenu.sRiskLevel.equals("2")) {
                    if (AppropriatenessMenu.sRiskLevel.equals("3")) {
                        misMatchDialog.setSelectItem(new String[]{"中风险", "中高风险"});
                    }
                } else {
                    misMatchDialog.setSelectItem(new String[]{"中低风险", "中风险", "中高风险"});
                }
            }
        }
        misMatchDialog.setConfirm(info.lbtn, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // An empty selection shows a tip and keeps the dialog open, since it is set not to
                // dismiss on click. A selection is sent through the main instance's five-argument
                // setMarrk, so it lands in tag 1864.
                if (misMatchDialog.getResults().equals("")) {
                    BaseDialog tipDialog = new BaseDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setContent("请选择风险等级");
                    tipDialog.setConfirm("确定", null);
                    tipDialog.show(activity);
                } else {
                    misMatchDialog.dismiss();
                    ApproriatenessManager.getInstance().setMarrk(businessType, stkcode, fundcode, str1026, misMatchDialog.getResults());
                }
            }
        });
        misMatchDialog.setCancel(info.rbtn, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                misMatchDialog.dismiss();
            }
        });
        misMatchDialog.setCancelable(false);
        if (!TextUtils.isEmpty(info.value)) {
            misMatchDialog.show(activity);
        }
    }

    /**
     * 业务发起
     */
    private void send22010(String businessType, String marketCode, String value) {
        DataHolder dataHolder = TradeHelper.getDataHolder("22010");

        if (businessType != null) {
            dataHolder.setString("1026", businessType);
        }
        if (marketCode != null) {
            dataHolder.setString("1273", marketCode);
        }
        if (value != null) {
            dataHolder.setString("1010", value);
        }
        dataHolder.setString("2315", "0");

        TradePack tradePack = new TradePack(dataHolder.getData());
        request22010 = new TradeNioRequest(tradePack);
        request22010.setRequestListener(this);
        request22010.setExtraData(true);
        NetworkManager.getInstance().sendRequest(request22010);
    }

    /**
     * One-off record that also stores the business type, for the reply handler's type "8" check.
     * Null arguments leave their tags unset.
     */
    private void send22010(String businessType, String str1800, String str1552, String str2315, String str1864) {
        DataHolder dataHolder = TradeHelper.getDataHolder("22010").setString("9006", "");
        if (businessType != null) {
            this.businessType = businessType;
            dataHolder.setString("1026", businessType);
        }
        if (str1800 != null) {
            dataHolder.setString("1800", str1800);
        }
        if (str1552 != null) {
            dataHolder.setString("1552", str1552);
        }
        if (str2315 != null) {
            dataHolder.setString("2315", str2315);
        }
        if (str1864 != null) {
            dataHolder.setString("1864", str1864);
        }

        TradePack tradePack = new TradePack(dataHolder.getData());
        request22010 = new TradeNioRequest(tradePack);
        request22010.setRequestListener(this);
        request22010.setExtraData(true);
        NetworkManager.getInstance().sendRequest(request22010);
    }

    public void send22010(String businessType, boolean isShowDialog) {
        send22010(businessType, isShowDialog, null);
    }

    /**
     * Builds the flow's 22010 from shared state: business type, account flag and mobile code,
     * which one build flag blanks for mark records. isShowDialog is stored as extra data; true
     * makes handleResponse treat the reply as a mark. The loading dialog is shown only while a
     * listener and a live activity exist.
     */
    public void send22010(String businessType, boolean isShowDialog, MarkParam markParam) {
        DataHolder dataHolder = TradeHelper.getDataHolder("22010")
                .setString("1026", businessType)
                .setString("9006", "")
                .setString("2315", accountFlag);
        dataHolder.setString("1800", TextUtils.isEmpty(mobileCode) ? "" : mobileCode);
        if (isShowDialog && DzhConstCustom.getFlag() == 8679) {
            dataHolder.setString("1800", "");
        }
        if (mark1010 != null) {
            dataHolder.setString("1010", mark1010);
        }
        if (markParam != null) {
            if (markParam.verifyCode != null) {
                dataHolder.setString("6225", markParam.verifyCode);
            }
            if (markParam.verifyInfo != null) {
                dataHolder.setString("1273", markParam.verifyInfo);
            }
        }

        TradePack tradePack = new TradePack(dataHolder.getData());
        request22010 = new TradeNioRequest(tradePack);
        request22010.setRequestListener(this);
        request22010.setExtraData(isShowDialog);
        NetworkManager.getInstance().sendRequest(request22010);

        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
            approriatenessShowRequestDialog();
        }
    }

    /**
     * 请求问卷调查信息
     */
    private void send22012() {
        DataHolder dataHolder = TradeHelper.getDataHolder("22012")
                .setString("1036", codeMark)
                .setString("1021", param1021)
                .setString("1019", param1019)
                .setString("1396", flag1396)
                .setString("1738", productType)
                .setString("1026", businessType)
                .setString("2315", accountFlag)
                .setString("1041", priceText)
                .setString("9006", "");

        if (!TextUtils.isEmpty(extraInfo)) {
            dataHolder.setString("1333", extraInfo);
        }

        TradePack tradePack = new TradePack(dataHolder.getData());
        request22012 = new TradeNioRequest(tradePack);
        request22012.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request22012);

        if (mApproriatenessListener != null && mActivity != null && !mActivity.isFinishing()) {
            approriatenessShowRequestDialog();
        }
    }

    /**
     * 弹出短信验证
     */
    private void messageVerify() {
        if (mMessageVerifyController == null) {
            mMessageVerifyController = new MessageVerifyController();
            mMessageVerifyController.setVerifyListenr(this);
        }
        mMessageVerifyController.setStrTip(getMessageVerifyTip());
        mMessageVerifyController.setStr1800(getStr1800());
        mMessageVerifyController.setStr6225(successCode);
        mMessageVerifyController.showMobileVerify();
    }

    /**
     * Uses the activity's loading dialog only when the activity is a BaseActivity. The dialog is
     * uncancellable while a request is in flight and becomes cancellable again when dismissed.
     */
    public void approriatenessShowRequestDialog() {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            Dialog dialog = ((BaseActivity) mActivity).getLoadingDialog();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void approriatenessDismissRequestDialog() {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            Dialog dialog = ((BaseActivity) mActivity).getLoadingDialog();
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }

    // 只有一份确认书时直接弹出该确认书
    private boolean handleYinHe() {
        if (DzhConstCustom.getFlag() != 8638 && DzhConstCustom.getFlag() != 8665) {
            return false;
        }
        dealQrsData();
        if (mQrsList.size() == 1) {
            QrsItem item = mQrsList.get(0);

            if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                if (item.content != null && item.content.length() > 0) {
                    showWebQrsDialog(null, null, null, item.content, 0, item.type.equals("2"),
                            getSerTimeByIndex(0));
                }
            } else if (item.type != null && item.type.equals("5")) {
                if (item.content != null && item.content.length() > 0) {
                    showPdfQrsDialog(null, null, null, item.content, 0,
                            getSerTimeByIndex(0));
                }
            } else {
                if (item.content != null && item.content.length() > 0) {
                    showTxtQrsDialog(null, null, null, item.content, 0,
                            getSerTimeByIndex(0));
                }
            }
            return true;
        }

        return false;
    }

    /**
     * One agreement entry: its display name, its type code, and content whose form (URL, HTML,
     * Base64 or text) depends on the type.
     */
    public class QrsItem {
        public String qrs_name;
        public String type;
        public String content;

        public QrsItem(String name, String t, String c) {
            this.qrs_name = name;
            this.type = t;
            this.content = c;
        }
    }
}
