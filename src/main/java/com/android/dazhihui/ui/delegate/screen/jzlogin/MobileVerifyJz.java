/*
 * Handles SMS code verification for one phone number. It requests a code with function 13028, runs
 * a 60-second resend countdown, and submits the code with function 13016 once every code box is
 * filled. Before either request it makes sure an SM trade connection key exists; if not, it opens
 * the connection and resumes the pending step from the callback. A per-phone send record in
 * SharedPreferences, stored as "phone,count,yyyyMMddHHmmss", throttles sends within a 20-minute
 * window. After a successful check it saves the account, syncs self stocks, hands a login bundle
 * to the trade flow unless mode is 3, clears the record and finishes with result 1.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.JzCustomDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.jyn.vcview.VerificationCodeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileVerifyJz extends BaseActivity implements VerificationCodeView.OnCodeFinishListener, View.OnClickListener {
    private TextView mTvSmsTip;
    private TextView mTvWrongTip;
    private TextView mTvResend;
    private TextView mTvGetQuestion;
    private ImageView mImgBack;
    private ImageView mImgClose;

    private VerificationCodeView mVerificationCodeView;
    private String mPhone;
    /**
     * Entrust mode from the "type" extra, default 0; mode 3 skips the trade-login hand-off after
     * verification.
     */
    private int mode = 0;

    /**
     * Countdown left in milliseconds. Each tick lowers it by time1, and stopButtonTimer resets it
     * to 60000.
     */
    private int time = 60 * 1000;
    private int time1 = 1000;

    private Handler handler;
    private Runnable runnable;

    /**
     * True while the code boxes show the error style, so onTextChange restores the normal style
     * only once.
     */
    private boolean isChange = false;
    private String gotoFlag;
    private boolean xcLoginProcedure;
    private int mFrom;
    private String content;
    private String mYzm;
    /**
     * The static accessors below let the anonymous runnable and the connection listener reach
     * private state.
     */
    public static int getTime(MobileVerifyJz mobileVerifyJz) {
        return mobileVerifyJz.time;
    }

    public static int setTime(MobileVerifyJz mobileVerifyJz, int time) {
        mobileVerifyJz.time = time;
        return time;
    }

    public static TextView getResendView(MobileVerifyJz mobileVerifyJz) {
        return mobileVerifyJz.mTvResend;
    }

    public static int getTimeStep(MobileVerifyJz mobileVerifyJz) {
        return mobileVerifyJz.time1;
    }
    /**
     * Fields keep their defaults when the activity was started without extras.
     */
    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhone = bundle.getString("phone");
            mode = bundle.getInt("type", 0);
            gotoFlag = bundle.getString("gotoFlag");
            xcLoginProcedure = bundle.getBoolean("xcLoginProcedure");
            mFrom = bundle.getInt("sh_sz_type",0);
            content = bundle.getString("data");
        }
    }

    public static Handler getHandler(MobileVerifyJz mobileVerifyJz) {
        return mobileVerifyJz.handler;
    }
    public static void sendInitVerify(MobileVerifyJz mobileVerifyJz) {
        mobileVerifyJz.initverifed_send();
    }

    private void findviews() {
        mVerificationCodeView = (VerificationCodeView) findViewById(R.id.verify_code);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mTvSmsTip = (TextView) findViewById(R.id.tv_sms_tip);
        mTvWrongTip = (TextView) findViewById(R.id.tv_wrong_tip);
        mTvResend = (TextView) findViewById(R.id.tv_resend);
        mTvGetQuestion = (TextView) findViewById(R.id.tv_getQuestion);
    }

    public static void sendVerifyCode(MobileVerifyJz mobileVerifyJz) {
        mobileVerifyJz.send_13016();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mPhone)) {
            mTvSmsTip.setText("短信验证码已发送至   " + mPhone);
        }

        // The runnable reposts itself every second while time is positive, so from 60000 ms the
        // label shows 60, 59 … 1 seconds with resend disabled. When time reaches 0 it calls
        // stopButtonTimer, which enables resend again.
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                if (getTime(MobileVerifyJz.this) > 0) {
                    MobileVerifyJz.getResendView(MobileVerifyJz.this).setText(MobileVerifyJz.getTime(MobileVerifyJz.this)/1000+"秒后重新发送");
                    MobileVerifyJz.getResendView(MobileVerifyJz.this).setTextColor(Color.parseColor("#999999"));
                    MobileVerifyJz.getResendView(MobileVerifyJz.this).setEnabled(false);
                    MobileVerifyJz.getHandler(MobileVerifyJz.this).postDelayed(this, MobileVerifyJz.getTimeStep(MobileVerifyJz.this));

                    // The decrement comes after the label update, so the first tick shows the full
                    // 60 seconds.
                    setTime(MobileVerifyJz.this, getTime(MobileVerifyJz.this) - getTimeStep(MobileVerifyJz.this));
                } else {
                    MobileVerifyJz.this.stopButtonTimer();
                }
            }
        };
        mVerificationCodeView.setOnCodeFinishListener(this);
        // Focuses the first code box so typing can start at once.
        mVerificationCodeView.getChildAt(0).requestFocus();

        // A code is requested automatically only if the throttle allows it; otherwise the resend
        // button is made available straight away.
        if (isCheckCount()) {
            initverifed_handleCommand();
        } else {
            stopButtonTimer();
        }
    }

    /**
     * The send is counted before the request is built, so it is recorded even if no response
     * arrives.
     */
    private void initverifed_send() {
        saveCount();
        DataHolder holder = new DataHolder("13028").setString("2002", mPhone).setString("1205", "13").setString("1750", TradeHelper.getParam1750());
        TradePack pack = new TradePack(172, holder.getData());
        // Kept in a field so that handleResponse can match a response to its request by identity.
        request_13028 = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_13028);
        sendRequest(request_13028);
    }

    private TradeNioRequest request_13028 = null;

    /**
     * Works out the count the next send would have. It is 1 with no record or a last send 20 or
     * more minutes ago, otherwise the stored count plus 1. A count of 5 shows the too-frequent
     * notice, and counts 3 and 4 show JzCustomDialog; both cases return false and block the send.
     * For example, a stored count of 2 within the window gives 3 and the dialog.
     */
    private boolean isCheckCount() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date(System.currentTimeMillis()));
        String countNumTime = SharedPreferencesUtil.getInstance(this).getString(mPhone);
        int countNum = 1;
        if(!TextUtils.isEmpty(countNumTime)) {
            String[] split = countNumTime.split(",");
            if(isWithinWindow(format, time, split[2])) {
                countNum = Functions.parseInt(split[1]) + 1;
                if(countNum == 5) {
                    showErrorTip();
                    return false;
                }
            }
        }
        if(countNum >= 3 && countNum < 5) {
            JzCustomDialog dialog = new JzCustomDialog();
            dialog.setCancelable(false);
            dialog.setPhone(mPhone);
            dialog.show(this);
            return false;
        }

        return true;
    }

    /**
     * Returns true when no SM key exists after the call, and the caller must then stop. On
     * success, connectSuccess carries on: type 0 starts the timer and sends 13028, and type 1
     * sends 13016. On failure only the loading dialog is hidden.
     */
    private boolean isNeedSMTradeConnection(final int type) {
        if (SMHelper.getKey() == null) {
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    if (type == 0) {
                        startButtonTimer();
                        sendInitVerify(MobileVerifyJz.this);
                    }else if(type == 1){
                        sendVerifyCode(MobileVerifyJz.this);
                    }
                    getLoadingDialog().dismiss();
                }

                @Override
                public void connectFailed() {
                    getLoadingDialog().dismiss();
                }

            }, false);
        }
        return SMHelper.getKey() == null;
    }

    private void registerListener() {
        mImgBack.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvResend.setOnClickListener(this);
        mTvGetQuestion.setOnClickListener(this);
    }

    /**
     * True when the two timestamps are less than 20 minutes apart. For example, 12:00:00 against
     * 11:50:00 is 10 minutes, so true, while against 11:35:00 it is 25 minutes, so false. An
     * unparsable time counts as outside the window.
     */
    private static boolean isWithinWindow(SimpleDateFormat format, String now, String last) {
        try {
            return format.parse(now).getTime() - format.parse(last).getTime() < 20 * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Unlike isCheckCount, continuing the count also needs the stored phone to match. Otherwise
     * count 1 is written with the current time.
     */
    private void saveCount() {
        //保存发送验证码的次数
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date(System.currentTimeMillis()));
        String countNumTime = SharedPreferencesUtil.getInstance(this).getString(mPhone);
        int countNum = 1;
        if (!TextUtils.isEmpty(countNumTime)) {
            String[] split = countNumTime.split(",");
            if (isWithinWindow(format, time, split[2]) && mPhone.equals(split[0])) {
                countNum = Functions.parseInt(split[1]) + 1;
            }
        }
        String saveDate = mPhone + "," + countNum + "," + time;
        SharedPreferencesUtil.getInstance(this).saveString(mPhone, saveDate);
    }

    /**
     * The submitted code is also attached as extra data, so the response handler saves exactly the
     * code that was sent.
     */
    private void send_13016() {
        DataHolder holder = new DataHolder("13016").setString("2002", mPhone).setString("2007", mYzm).setString("1750", TradeHelper.getParam1750()).setString("3904", TradeHelper.getUnique());
        TradePack pack = new TradePack(172, holder.getData());
        request_13016 = new TradeNioRequest(new TradePack[]{pack});
        request_13016.setExtraData(mYzm);
        registRequestListener(request_13016);
        sendRequest(request_13016);
        getLoadingDialog().show();
    }

    private TradeNioRequest request_13016 = null;

    /**
     * Marks every code box with the error background and sets isChange so that the next edit
     * clears it.
     */
    private void setErrorBackGround() {
        for (int i = 0; i < mVerificationCodeView.getChildCount(); i++) {
            mVerificationCodeView.getChildAt(i).setBackgroundResource(R.drawable.shape_error_jz);
        }
        mTvWrongTip.setVisibility(View.VISIBLE);
        isChange = true;
    }

    private void showErrorTip(){
        BaseDialog errorDialog = new BaseDialog();
        errorDialog.setContent("您的操作太频繁，如需帮助，请拨打客服电话： 000-0000 .");
        errorDialog.setCancelable(false);
        errorDialog.setConfirm("确定", null);
        errorDialog.show(this);
    }
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // For 13028, a failed reply clears TradeHelper's data holder and a successful one only
        // shows a toast. Any response that fails TradePack.existDB is ignored.
        if (request == request_13028) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, MobileVerifyJz.this)) {
                if (!DataHolder.getFrom(pack.getData()).isOK()) {
                    TradeHelper.setDataHolder(null);
                } else {
                    Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                }
            }
        } else if (request == request_13016) {
            getLoadingDialog().dismiss();
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, MobileVerifyJz.this)) {
                return;
            }
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (holder.isOK()) {
                // Shows the server's message from field 1208 as a toast.
                showShortToast(Functions.nonNull(holder.getString("1208").trim()));
                String mYzm = (String) request.getExtraData();
                String phone = mPhone;
                //保存账号信息
                String[] accounts = DelegateDataBase.MOBILE_ACCOUNT;
                // Creates the two-slot account array when it is absent or too short. If a
                // different phone was stored, pushes are closed before the new account is saved
                // and then reopened.
                if (accounts == null || accounts.length < 2) {
                    DelegateDataBase.MOBILE_ACCOUNT = new String[2];
                } else {
                    if (!phone.equals(accounts[0])) {
                        TradeHelper.closeAllPush();
                    }
                }
                DelegateDataBase.MOBILE_ACCOUNT[0] = phone;// 手机号码
                DelegateDataBase.MOBILE_ACCOUNT[1] = mYzm;// 验证码
                DelegateDataBase.getInstance().save(43);
                TradeHelper.openAllPush(this);
                //设置隐私协议为已同意
                MarketDataBase.getInstance().setPrivateAgreementAgree(true);
                // The configuration picks how self stocks sync: isXiangcaiSelfStockMode sends
                // X300005, and group support syncs groups, then requests stocks. Otherwise the
                // 3003 union sync runs.
                if (DzhConstCustom.isXiangcaiSelfStockMode()) {
                    SettingManager.getInstance().sendRequestX300005();
                } else if (com.android.dazhihui.util.DzhConstCustom.isSupportSelfGroup()) {
                    SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {
                        @Override
                        public void requestSuc(Object data) {
                            SelfGroupManager.getInstance().requestSelfStock();
                        }
                    });
                } else {
                    StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
                }

                if (mode != 3) {
                    // Starts from the bundle DelegateController already holds, or a new one, so
                    // earlier entries survive while these keys are overwritten.
                    Bundle loginBundle = DelegateController.getInstance().getLoginBundle() != null
                            ? DelegateController.getInstance().getLoginBundle() : new Bundle();
                    loginBundle.putBoolean("accobool", false);

                    if (gotoFlag != null) {
                        loginBundle.putString("gotoFlag", gotoFlag);
                    }
                    loginBundle.putBoolean("xcLoginProcedure", xcLoginProcedure);
                    loginBundle.putInt("sh_sz_type", mFrom);
                    loginBundle.putString("data", content);
                    loginBundle.putInt("entrust_mode", mode);
                    TradeLogin.isNeedHidden = false;
                    DelegateController.getInstance().setLoginBundle(loginBundle);

                    // With empty "data" content and a gotoFlag other than "jz_special_no_deal",
                    // this goes straight to trade; otherwise it goes to trade login.
                    if (TextUtils.isEmpty(content) && !"jz_special_no_deal".equals(loginBundle.getString("gotoFlag"))) {
                        TradeHelper.gotoTrade(this, mode);
                    }else{
                        TradeHelper.gotoTradeLogin(mode);
                    }
                    // After navigation starts, the current trade account is logged out, and stored
                    // login data and entrust accounts are cleared.
                    TradeHelper.logoutCurrentAccount();
                    DelegateLoginManager.getInstance().clearLoginData();
                    DelegateLoginManager.getInstance().resetPfs();
                    DelegateDataBase.ENTRUST_ACCOUNTS = null;
                    DelegateDataBase.getInstance().save(39);
                }

                MobileLogin.verifyFail = false;
                // Removing this phone's record resets its send throttle after a successful check.
                SharedPreferencesUtil.getInstance(this).removeByKey(mPhone);
                // Result 1 tells MobileLoginJz to finish as well.
                this.setResult(1);
                finish();
            } else {
                // On a wrong code, the data holder is cleared and the code boxes switch to the
                // error style.
                TradeHelper.setDataHolder(null);
                setErrorBackGround();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Only 13016 shows the loading dialog, so only its timeout has to dismiss it.
        if (request == request_13016) {
            getLoadingDialog().dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the countdown from touching views after destroy.
        handler.removeCallbacks(runnable);
        handler = null;
        runnable = null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_verify_jz);
        findviews();
        registerListener();
        dealBundle();
        initData();
    }

    /**
     * 登录验证码使用
     */
    public void initverifed_handleCommand() {
        // When a connection must be opened first, connectSuccess with type 0 starts the timer and
        // sends instead.
        boolean b = isNeedSMTradeConnection(0);
        if (b) {
            //等待长连接成功
            return;
        }
        startButtonTimer();
        initverifed_send();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                // Close sets result 1 so the login screen finishes too, while back leaves it open.
                this.setResult(1);
                finish();
                break;
            case R.id.tv_resend:
                //重新发送
                if(isCheckCount()){
                    initverifed_handleCommand();
                }
                break;
            case R.id.tv_getQuestion:
                LinkageJumpUtil.openUrl(this, " https://help.example/sysstatic/sms-info", null);
                break;
        }
    }

    @Override
    public void onComplete(View view, String s) {
        // The code is stored before the connection check, so a deferred send_13016 from
        // connectSuccess uses it.
        mYzm = s;
        boolean b = isNeedSMTradeConnection(1);
        if (b) {
            //等待长连接成功
            return;
        }
        send_13016();
    }

    @Override
    public void onTextChange(View view, String s) {
        // Only the first edit after an error resets the styling.
        if (isChange) {
            for (int i = 0; i < mVerificationCodeView.getChildCount(); i++) {
                mVerificationCodeView.getChildAt(i).setBackgroundResource(R.drawable.et_login_code);
            }
            mTvWrongTip.setVisibility(View.GONE);
            isChange = false;
        }
    }

    public void startButtonTimer() {
        // A zero delay runs the first tick on the next pass of the handler queue.
        handler.postDelayed(runnable, 0);
    }

    public void stopButtonTimer() {
        handler.removeCallbacks(runnable);
        // Resets to the full 60 seconds so that the next startButtonTimer counts down from the
        // start.
        time = 60 * 1000;
        mTvResend.setTextColor(Color.parseColor("#487FE6"));
        mTvResend.setText("重新发送");
        mTvResend.setEnabled(true);
    }

}
