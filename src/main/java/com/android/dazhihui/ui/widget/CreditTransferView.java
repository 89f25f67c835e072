/*
 * Shows a clickable entry that becomes visible only once a credit account has been found, and on
 * confirmation moves the user into that account's trading session. send12992 sends the account
 * query, and handleResponse, handleTimeout and netException then update account and
 * isShowCreditTransfer and re-apply the last visibility the caller asked for. A click opens an
 * explanatory dialog. Its confirm button first tries switchToAccount(1), which reuses an already
 * logged-in session and shows a relogin progress dialog, and otherwise opens the trade login
 * screen. setWeakReferenceActivity must be called before a query reply arrives, the dialog is
 * shown or a login starts, because those paths read the held activity.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.databinding.LayoutCreditTransferBinding;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 信用 普通账户 转换入口
 */
public class CreditTransferView extends ConstraintLayout implements IRequestListener, DelegateLoginManager.DelegateLoginListener {

    /**
     * Credit account taken from field "1208" of the last query reply. It is null when there is
     * none, and it is passed to the login screen when the switch falls back to it.
     */
    private String account = null;  // 信用账号
    private LayoutCreditTransferBinding binding;
    /**
     * Click-tracking id reported by show(), set through the overridden setId.
     */
    private int id;
    /**
     * 是否可以划转信用
     */
    private boolean isShowCreditTransfer = false;
    /**
     * Last visibility requested by the caller, re-applied after each query result, so the view
     * appears only when this is VISIBLE and a credit account exists.
     */
    private int visibility = GONE;

    public CreditTransferView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CreditTransferView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreditTransferView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 切换账户弹窗
     */
    public Dialog changingAccountDialog;

    /**
     * 持有Activity
     */
    private WeakReference<Activity> weakReference;

    /**
     * 信用账户查询
     */
    public TradeNioRequest queryRequest;

    /**
     * Created lazily against the held activity and reused by later switches. The user cannot
     * cancel it, so the login success and failure callbacks must cancel it.
     */
    private Dialog getChangingAccountDialog() {
        if (changingAccountDialog == null) {
            changingAccountDialog = new Dialog(weakReference.get(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            changingAccountDialog.setContentView(R.layout.trade_relogin_dialog);
            changingAccountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            changingAccountDialog.setCancelable(false);
        }
        return changingAccountDialog;
    }


    /**
     * Chooses how to log in from the build flags. The SM variant opens a new trade connection
     * first and logs in only after it succeeds; the other branches log in directly. This view is
     * the login listener, so the result arrives in loginSuccess or loginFailed.
     */
    private void sendTradeLogin(final TradeLoginDataVo tradeLoginData) {
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            DelegateLoginManager.getInstance().sendTradeLogin(this, tradeLoginData);
        } else if (DzhConstCustom.isSMTrade()) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    DelegateLoginManager.getInstance().sendTradeLogin(CreditTransferView.this, tradeLoginData);
                }

                @Override
                public void connectFailed() {
                    // If the activity is gone, nothing is shown. Otherwise the progress dialog is
                    // closed and failure is reported with a null message, so loginFailed shows no
                    // toast.
                    if (weakReference.get() == null) {
                        return;
                    }
                    getChangingAccountDialog().cancel();
                    loginFailed(DelegateLoginManager.LoginErrorType.ERROR, null);
                }
            }, false);
        } else {
            DelegateLoginManager.getInstance().sendTradeLogin(CreditTransferView.this, tradeLoginData);
        }
    }

    /**
     * 切换账户
     */
    public boolean switchToAccount(int newTradeMode) {
        // Returns true when no relogin is needed or a relogin to a matching logged-in session was
        // started, and false when the caller must open the login screen. The ENTRUST_ACCOUNTS rows
        // are scanned for one whose column 0 equals newTradeMode and whose column 2 equals the
        // known credit account.
        TradeLoginDataVo tradeLoginDataVo = null;
        String csyAccount = null;
        ArrayList<TradeLoginDataVo> tradeLoginList = null;
        tradeLoginDataVo = DelegateLoginManager.getInstance().getLastLoginedHolder();
        // With no stored accounts there is nothing to switch to, so the caller falls back to the
        // login screen.
        if (DelegateDataBase.ENTRUST_ACCOUNTS == null || DelegateDataBase.ENTRUST_ACCOUNTS.length <= 0) {
            return false;
        }
        for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
            if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals("" + newTradeMode)) {
                csyAccount = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
                // 要切换的账户是否是当前账户
                if (TextUtils.equals(account, csyAccount)) {
                    // If the last logged-in holder already has this account and trade mode, the
                    // user is already in it and true is returned without a new login. Otherwise
                    // the loop stops with csyAccount kept for the search below.
                    if (!(tradeLoginDataVo != null && tradeLoginDataVo.getAccount().equals(csyAccount) && ("" + tradeLoginDataVo.getTradeMode()).equals("" + newTradeMode))) { // 目前的账户不满足条件需要切换
                        String log = "要切换的账号:    " + csyAccount;
                        break;
                    }
                    String log = "不需要重新登录，切回原页面:    " + csyAccount;
                    return true;
                }
            }
            // Reached for every row that did not end the loop, so csyAccount stays non-null only
            // after the break. For example, when the mode matches but the row's account differs
            // from account, it is cleared here and the search below finds nothing.
            csyAccount = null;
        }
        tradeLoginList = DelegateLoginManager.getInstance().getLoginedList();
        if (tradeLoginList != null && tradeLoginList.size() > 0) {
            for (TradeLoginDataVo model : tradeLoginList) {
                // With csyAccount null, equals never matches, so the method returns false. A match
                // logs out the current account, shows the blocking dialog and logs into the stored
                // session, and the result comes back through the login callbacks.
                if (model.getAccount().equals(csyAccount) && ("" + model.getTradeMode()).equals("" + newTradeMode)) {
                    if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                        TradeHelper.isNeedRequest22226 = true;
                    }
                    TradeHelper.logoutCurrentAccount();
                    getChangingAccountDialog().show();
                    sendTradeLogin(model);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the id for show()'s click tracking instead of passing it to the View superclass.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only the reply to the current queryRequest is handled, matched by reference, and replies for
     * which TradePack.existDB is false are ignored. A reply that fails isOK leaves state and
     * visibility unchanged. No rows or an empty field hide the entry, while a non-empty one is
     * stored as account and allows showing. For example, a caller that had asked for VISIBLE sees
     * the entry appear once a reply carries an account.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == queryRequest) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();

            if (TradePack.existDB(tradePack, weakReference.get())) {
                DataHolder tradeHelper = DataHolder.getFrom(tradePack.getData());
                if (!tradeHelper.isOK()) {
                    return;
                }
                if (tradeHelper.getRowCount() <= 0) {
                    account = null;
                    isShowCreditTransfer = false;
                } else if (TextUtils.isEmpty(account = tradeHelper.getString(0, "1208"))) {
                    account = null;
                    isShowCreditTransfer = false;
                } else {
                    isShowCreditTransfer = true;
                }

                setVisibility(visibility);
            }
        }
    }

    /**
     * A timed-out query hides the entry and treats the credit account as unknown.
     */
    @Override
    public void handleTimeout(IRequest request) {
        if (request == queryRequest) {
            account = null;
            isShowCreditTransfer = false;
            setVisibility(visibility);
        }
    }

    /**
     * Closes the relogin dialog. A toast appears only for a non-empty message while the activity
     * is still alive.
     */
    @Override
    public void loginFailed(DelegateLoginManager.LoginErrorType errorType, String message) {
        getChangingAccountDialog().cancel();
        if (!TextUtils.isEmpty(message)) {
            if (weakReference.get() == null) return;
            Toast.makeText(weakReference.get(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the relogin dialog and opens the trade page tab with isTransfer set, routed through
     * RedirectService from the held activity.
     */
    @Override
    public void loginSuccess() {
        getChangingAccountDialog().cancel();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_ID", FragmentStack.TRADE_PAGE_TAB);
        bundle.putBoolean("isTransfer", true);
        intent.putExtras(bundle);
        intent = RedirectService.getIntent(new RedirectServiceData(weakReference.get(), intent, 2));
        weakReference.get().startActivity(intent);
    }

    @Override
    public void reConnectedDSuccess() {

    }

    /**
     * A failed query hides the entry in the same way as a timeout.
     */
    @Override
    public void netException(IRequest request, Exception exception) {
        if (request == queryRequest) {
            account = null;
            isShowCreditTransfer = false;
            setVisibility(visibility);
        }
    }

    /**
     * Called from every constructor. It inflates the layout into this view and makes a click
     * anywhere on the view open the transfer dialog.
     */
    public void initView() {
        binding = LayoutCreditTransferBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * 查询信用账户
     */
    public void send12992() {
        // Only builds with the isXiangcai8627 flag send the query. Keeping the request in
        // queryRequest lets the callbacks ignore other requests, and a newer call replaces it, so
        // replies to the older request are then ignored.
        if (TradeFlagHelper.isXiangcai8627()) {
            DataHolder tradeHelper = TradeHelper.getDataHolder("12992")
                    .setString("1026", "3")
                    .setInt("1552", 0)
                    .setString("2315", "0");

            TradePack[] pack = {new TradePack(tradeHelper.getData())};
            queryRequest = new TradeNioRequest(pack);
            queryRequest.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(queryRequest);
        }
    }


    /**
     * 重写 setVisibility，仅在可以划转时显示
     *
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // Without the isXiangcai8627 flag the call is ignored entirely, and the view keeps its
        // current visibility. Otherwise the requested value is remembered, and the view is shown
        // only if it is VISIBLE and the last query found an account; INVISIBLE becomes GONE.
        if (TradeFlagHelper.isXiangcai8627()) {
            this.visibility = visibility;
            if (visibility == VISIBLE && isShowCreditTransfer) {
                super.setVisibility(visibility);
            } else {
                super.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置 显示弹窗的 Activity
     *
     * @param activity
     */
    public void setWeakReferenceActivity(Activity activity) {
        // Held weakly so this view does not keep the activity alive; each use calls get() again.
        weakReference = new WeakReference<>(activity);
    }

    /**
     * 显示划转弹窗
     */
    public void show() {
        // The click is tracked before the activity check, so it is reported even when no activity
        // was set.
        DzhApplication.getAppInstance().buryPointClick(id);
        if (weakReference == null) return;
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("1、您已开通信用账户，您可根据需要将普通账户持仓划转至信用账户，通过信用账户融资买入，增加更多持仓。\n" +
                "2、普通账户持仓划转至信用账户，T日划转，T+1日生效，划转后不影响被划转证券股息红利税的计算。\n" +
                "3、划转至信用账户的证券，其成本价格将以划转当日收盘价计算。\n" +
                "4、划转成功后，如需融资买入更多证券，请使用信用账户进行交易。");

        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                DzhApplication.getAppInstance().buryPointClick(6033);
            }
        });

        dialog.setConfirm("划转", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                DzhApplication.getAppInstance().buryPointClick(6034);
                // When no existing session can be used, the trade login screen is opened for mode
                // 1 with isTransfer set, plus the credit account if the query found one.
                if (!switchToAccount(1)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTransfer", true);
                    if (!TextUtils.isEmpty(account)) {
                        bundle.putString("account", account);
                    }
                    TradeHelper.gotoTradeLogin(1, bundle);
                }
            }
        });
        dialog.show(weakReference.get());
    }
}
