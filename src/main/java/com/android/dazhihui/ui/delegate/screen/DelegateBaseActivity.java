package com.android.dazhihui.ui.delegate.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.pack.Collector;
import com.android.dazhihui.mvp.pack.Recyclable;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Base of the trade screens. On top of BaseActivity it keeps the trade session in view: a screen
 * opened with a trade account logged in restarts the trade idle timer (Protector) on every touch,
 * and sends the user to the trade login once that login is gone (checked when it comes to the
 * front and on the first touch after the logout). DelegateLoginManager takes a trade screen with
 * that touch listener as one the user works in.
 * It also holds the rows of the last table reply (refreshDataHolder / getmTradeData), the trade
 * message dialogs (promptTrade, showMessage), the coded toasts of the trade screens, the
 * network-state hook and the HK Connect account and opening-condition helpers of the ggt screens.
 */
public class DelegateBaseActivity<P extends IPresenter> extends BaseActivity<P>
        implements NetworkManager.NetStatusChangeListener, PermissionUtil.PermissionCallback {

    /** Rows of the trade table shown by the screen, by table row. */
    private final List<TradeData> mTradeData = new ArrayList<TradeData>();
    /** Requests built with TR.Builder, recycled with the screen. */
    private final Collector mCollector = new Collector();
    /** Whether a trade account was logged in when the screen opened. */
    private boolean mOpenedLogined;
    /** The message dialog shown last by promptTrade (the login screens close it themselves). */
    public BaseDialog noticeDialog;
    /** The progress dialogs of the screen (hidden again with the loading dialog). */
    public final ProgressDialogs tdxbProgressDialog = new ProgressDialogs();
    /** Closes the screen's own dialogs at once. */
    public final StatusManager statusManager = new StatusManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mOpenedLogined = TradeHelper.hasLogined();
        super.onCreate(savedInstanceState);
        if (mOpenedLogined) {
            setTouchOrClickListener(new OnTouchOrClickListener() {
                @Override
                public void onTouchOrClick() {
                    Protector.getInstance(DelegateBaseActivity.this).check();
                    checkTradeLogin();
                }
            });
        }
        NetworkManager.getInstance().addNetStatusChangeListener(this);
        initialData();
    }

    /** Builds the screen; also runs {@link #init()}, the no-argument form older trade screens override. */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        init();
    }

    /** Older form of init(Bundle): the screens that override it build themselves there. */
    public void init() {
    }

    /** Called once the screen is built (after init): screens hand their start data on here. */
    public void initialData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkTradeLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCollector.onPauseRecycle();
    }

    @Override
    public void onDestroy() {
        NetworkManager.getInstance().removeNetStatusChangeListener(this);
        mCollector.recycle();
        super.onDestroy();
    }

    /**
     * A screen that needed the trade login (opened while logged in) goes to the trade login screen
     * and closes once the account has logged out.
     */
    private void checkTradeLogin() {
        if (mOpenedLogined && !TradeHelper.hasLogined() && !isFinishing()) {
            mOpenedLogined = false;
            setTouchOrClickListener(null);
            TradeHelper.gotoTradeLogin(TradeHelper.entrust_mode);
            finish();
        }
    }

    /** The network came or went; a lost network is told to the user. */
    @Override
    public void onNetStatusChange(boolean available) {
        if (!available && !isFinishing()) {
            showShortToast(R.string.network_exception);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onOptionMenuSelect(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /** An item of the screen's options menu was chosen. */
    public void onOptionMenuSelect(int id) {
    }

    /** Keeps a TR request (or its builder) until the screen goes, then recycles it. */
    public void collect(Recyclable recyclable) {
        mCollector.collect(recyclable);
    }

    // ---- rows of the trade table ----

    /**
     * The fields of one table row, by field number. A class of its own (not a parameterised
     * Hashtable) so that screens extending the raw base still get String values.
     */
    public static class TradeData extends Hashtable<String, String> {
        @SuppressWarnings("unchecked")
        public TradeData(Map row) {
            super(row);
        }
    }

    /**
     * Stores the rows of a table reply at the table rows they fill: from beginIndex on, rows after
     * them are dropped; a reply for row 0 starts the table afresh.
     */
    @SuppressWarnings("unchecked")
    public void refreshDataHolder(DataHolder holder, int beginIndex) {
        int begin = Math.max(beginIndex, 0);
        while (mTradeData.size() > begin) {
            mTradeData.remove(mTradeData.size() - 1);
        }
        while (mTradeData.size() < begin) {
            mTradeData.add(null);
        }
        if (holder == null || holder.getBody() == null) {
            return;
        }
        for (Hashtable row : holder.getBody()) {
            mTradeData.add(row == null ? null : new TradeData(row));
        }
    }

    /** The fields of a table row, or null for a row that holds no data. */
    public TradeData getmTradeData(int row) {
        if (row < 0 || row >= mTradeData.size()) {
            return null;
        }
        return mTradeData.get(row);
    }

    public int getTradeDataCount() {
        return mTradeData.size();
    }

    // ---- messages ----

    /** A message with a confirm button. */
    public void promptTrade(String msg) {
        promptTrade(msg, null, false);
    }

    /** A message whose confirm closes the screen when finish is set. */
    public void promptTrade(String msg, boolean finish) {
        promptTrade(msg, null, finish);
    }

    public void promptTrade(String msg, BaseDialog.DialogListener confirmListener) {
        promptTrade(msg, confirmListener, false);
    }

    public void promptTrade(String msg, final BaseDialog.DialogListener confirmListener, final boolean finish) {
        if (isFinishing()) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(msg);
        dialog.setConfirm(getString(R.string.confirm), finishAfter(confirmListener, finish));
        if (finish) {
            dialog.setCancelListener(finishAfter(null, true));
        }
        noticeDialog = dialog;
        dialog.show(this);
    }

    /** A question with confirm and cancel; with finish set, confirming also closes the screen. */
    public void promptTrade(String msg, BaseDialog.DialogListener confirmListener,
            BaseDialog.DialogListener cancelListener, boolean finish) {
        if (isFinishing()) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(msg);
        dialog.setConfirm(getString(R.string.confirm), finishAfter(confirmListener, finish));
        dialog.setCancel(getString(R.string.cancel), cancelListener);
        noticeDialog = dialog;
        dialog.show(this);
    }

    public void promptTrade(String title, String msg) {
        promptTrade(title, msg, getString(R.string.confirm));
    }

    public void promptTrade(String title, String msg, String confirm) {
        promptTrade(title, msg, confirm, null, null, null, null);
    }

    /**
     * Shows the message dialog of {@link BaseActivity#messageDialog} and keeps it as noticeDialog.
     */
    public void promptTrade(String title, String msg, String confirm, String cancel,
            BaseDialog.DialogListener confirmListener, BaseDialog.DialogListener cancelListener,
            BaseDialog.DialogListener cancelDialogListener) {
        if (isFinishing()) {
            return;
        }
        noticeDialog = messageDialog(title, msg, confirm, cancel, confirmListener, cancelListener, cancelDialogListener);
        noticeDialog.show(this);
    }

    private BaseDialog.DialogListener finishAfter(final BaseDialog.DialogListener listener, final boolean finish) {
        if (!finish) {
            return listener;
        }
        return new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (listener != null) {
                    listener.onListener();
                }
                finish();
            }
        };
    }

    public void showMessage(String msg) {
        promptTrade(msg);
    }

    /** The toasts the trade screens share: 0 no data, 1 timeout, 2 and 9 network error, 10 no password. */
    public void showToast(int type) {
        String text;
        switch (type) {
            case 0:
                text = "未从服务器上取到数据请重试！";
                break;
            case 1:
                text = "  网络连接超时请重试......";
                break;
            case 2:
            case 9:
                text = "  网络连接异常请重试......";
                break;
            case 10:
                text = "  请输入密码";
                break;
            default:
                return;
        }
        if (isFinishing()) {
            return;
        }
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // ---- progress dialogs ----

    /** A progress dialog with a title and message, until the reply (hideLoading) or dismissal. */
    public void showProgressDialog(String title, String msg) {
        tdxbProgressDialog.show(title, msg, null, null);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        tdxbProgressDialog.dismiss();
    }

    /** The screen's progress dialog (one at a time). */
    public class ProgressDialogs {
        private ProgressDialog mDialog;

        /** A progress dialog with a cancel button running listener. */
        public void progressDialogWithTwoButton(String title, String msg, String cancel,
                DialogInterface.OnClickListener listener) {
            show(title, msg, cancel, listener);
        }

        void show(String title, String msg, String cancel, DialogInterface.OnClickListener listener) {
            if (isFinishing()) {
                return;
            }
            dismiss();
            mDialog = new ProgressDialog(DelegateBaseActivity.this);
            if (!TextUtils.isEmpty(title)) {
                mDialog.setTitle(title);
            }
            mDialog.setMessage(msg);
            mDialog.setCancelable(false);
            if (!TextUtils.isEmpty(cancel)) {
                mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, listener);
            }
            mDialog.show();
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /** Closes the message and progress dialogs the screen has up. */
    public class StatusManager {
        public void dismissPopUpWindows() {
            if (noticeDialog != null && noticeDialog.isAdded()) {
                noticeDialog.dismissAllowingStateLoss();
            }
            tdxbProgressDialog.dismiss();
        }
    }

    // ---- hooks of the trade login screens ----

    /** The trade account (trader) the screen works on changed to none. */
    public void currentTraderZero(String traderName) {
    }

    /** The user picked another account kind (trade mode) on the screen. */
    public void onUserChanged(int id) {
    }

    /** A child of the screen's header was clicked (left: which side; -1 the back button). */
    public void onChildClicked(DzhHeader header, int left) {
    }

    // ---- permissions (screens pass themselves to PermissionUtil) ----

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onGranted(boolean granted, int requestCode) {
    }

    @Override
    public void onDenied(List<String> permissions) {
    }

    @Override
    public void onRequestCancled() {
    }

    // ---- HK Connect (ggt) ----

    /** The stock accounts of Shanghai (0) or Shenzhen (1) HK Connect; null before they are split. */
    public String[][] typeWithArr(int type) {
        return type == GgtTradeMenu.TYPE_SGT ? GgtTradeMenu.SZ_AND_HK_ACCOUNT : GgtTradeMenu.SH_AND_HK_ACCOUNT;
    }

    /** HK Connect requests carry the market, 0 Shanghai or 1 Shenzhen, in field 6738. */
    public void checkSgtData(int type, DataHolder holder) {
        holder.setInt(GgtTradeMenu.SH_SZ_AND_HK_TYPE, type);
    }

    /**
     * One condition of the HK Connect opening (a row {flag id, status, detail} of field 6202, at
     * GgtTradeMenu.arrIndex). A met condition (status 1) moves on to the next row; an unmet
     * knowledge (3) or risk-level (2) condition opens the evaluation of that market; any other
     * unmet condition shows its tip. Past the last row every condition is met and the opening
     * screen of the market opens.
     */
    public void handleControlStr(String[] control, int type) {
        if (control == null || control.length < 2) {
            GgtTradeMenu.isJudgeOver = true;
            GgtAuthorityActivity.goToActivity(this, type);
            return;
        }
        String flagId = control[0].trim();
        String status = control[1].trim();
        if ("1".equals(status)) {
            GgtTradeMenu.arrIndex++;
            String[][] rows = TradeHelper.parseData(GgtTradeMenu.str6202);
            handleControlStr(GgtTradeMenu.arrIndex < rows.length ? rows[GgtTradeMenu.arrIndex] : null, type);
            return;
        }
        boolean sz = type == GgtTradeMenu.TYPE_SGT;
        if ("3".equals(flagId)) {
            TradeHelper.gotoRiskTestScreen(this,
                    sz ? RiskEvaluationNew.EVAL_TYPE_KNOWLEDGE_SZ : RiskEvaluationNew.EVAL_TYPE_KNOWLEDGE_SH);
            return;
        }
        if ("2".equals(flagId)) {
            TradeHelper.gotoRiskTestScreen(this,
                    sz ? RiskEvaluationNew.EVAL_TYPE_MANAGE_SZ : RiskEvaluationNew.EVAL_TYPE_MANAGE_SH);
            return;
        }
        GGTOpenDialogTip.DialogInfo info = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr,
                sz ? "12876" : "12876HGT", flagId, status);
        if (info != null) {
            promptTrade(getString(R.string.warn), info.msg, info.lbtn, info.rbtn, null, null, null);
        } else if (control.length > 2 && !TextUtils.isEmpty(control[2])) {
            promptTrade(control[2]);
        }
    }
}
