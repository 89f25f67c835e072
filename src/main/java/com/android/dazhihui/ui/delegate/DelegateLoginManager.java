package com.android.dazhihui.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.MD5;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.BankHelper;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.dazhihui.ui.delegate.screen.margin.MarginHelper;
import com.android.dazhihui.ui.delegate.screen.newTrade.SMTradeHelper;
import com.android.dazhihui.ui.delegate.screen.prompt.PromptManager;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsHelper;
import com.android.dazhihui.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonHelper;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.vote.OnlineVotingManager;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.EventBusUtil;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.AES;
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoginMsgDialogUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.blankj.utilcode.util.ToastUtils;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.event.LoginStatusChangeEvent;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.TradeLoginActivity;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginConsumingHelper;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.BackgroundLoginManager;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.XlAuthRegisterLoginManager;
import com.torvetor.trade.xiaolei.XlSmConnectManager;
import com.torvetor.trade.xiaolei.XlSmConst;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;
import com.torvetor.util.log.LogUtil;
import com.torvetor.utils.LogDzh;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DelegateLoginManager extends Observable implements IRequestListener, GeerInterfaceCallBack {

    public long loginStartTime;
    public long loginEndTime;

    public enum LoginErrorType {

        ERROR(0, "默认错误"), PASSWORDS_ERROR(1, "密码错误"),
        D_ERROR(2, "D协议验证报错"),
        GD_ACCOUNT_XF_ERROR(3, "登录成功但下发的股东帐号错误，当成登录错误"),
        NET_EXCEPTION_ERROR(4, "网络异常错误（socket通道异常）"),
        NET_TIMEOUT_ERROR(5, "请求超时错误"),
        XL_SM_CONNECT_ERROR(6, "小雷国密改造，安全连接失败"),
        NERVER_APPLY_XLAUTH_CERT(7, "小雷国密改造，从未申请过证书"),
        UNAPPLY_XLAUTH_CERT(8, "小雷国密改造，在该设备上未申请过证书"),
        CERT_INVALID(9, "小雷国密改造,证书失效"),
        CERT_DISABLED(10, "小雷国密改造,证书停用"),
        CERT_EXPIRE(11, "小雷国密改造,证书过期"),
        XLAUTH_ERROR(12, "小雷国密改造,登录失败"),
        XLAUTH_UNINPUT_PIN(13, "小雷国密改造，未输入PIN码"),
        GEER_UNAPPLY_CERT(14, "格尔国密改造，未申请过证书"),
        GEER_CERT_EXPIRE(15, "格尔国密改造，证书过期"),
        GEER_UNINPUT_PIN(16, "格尔国密改造，未输入PIN码"),
        GEER_PIN_ERROR(17, "格尔国密改造，PIN码输入错误"),
        GEER_VERIGY_ERROR(18, "格尔国密改造，账号密码验证错误"),
        GEER_ERROR(19, "格尔国密改造，业务报错默认类型"),
        GEER_CERT_LOCKED(20, "格尔国密改造，证书锁定（pin码连续输错5次会造成证书锁定）"),
        CERT_COUNT_OVER_LIMIT(21, "小雷国密改造，证书数量超过上限"),
        XLAUTH_PIN_ERROR(22, "小雷国密改造，PIN码错误"),
        XLAUTH_PIN_LOCK(23, "小雷国密改造，PIN码锁定"),
        ACTIVE_SWITCH_NORMAL(24, "小雷国密改造，主动切换非国密登录"),
        XLAUTH_SIGN_VERIGY_ERROR(25,"验证用户签名失败");
        private String desc;
        private int status;

        public String getDesc() {
            return desc;
        }

        public LoginErrorType getLoginErrorTypeByStatus(int status) {
            for (LoginErrorType errorType : LoginErrorType.values()) {
                if (status == errorType.status) {
                    return errorType;
                }
            }
            return ERROR;
        }

        public int getStatus() {
            return status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        LoginErrorType(int status, String desc) {
            this.status = status;
            this.desc = desc;
        }

    }

    public interface FastTradeListener {

        void reConnectSuccess();
    }

    public interface DelegateLoginListener {

        void loginFailed(LoginErrorType errorType, String errorMsg);

        void loginSuccess();

        void reConnectedDSuccess();
    }

    public interface NewTradeConnectionListener {

        void connectFailed();

        void connectSuccess();
    }

    public interface RequestLastRequestAfterDForFragmentListener {

        void sendLastRequestAfterD();
    }

    private static final int XL_LOGIN_ING = 20;
    private static final int XL_LOGIN_NONE = 10;
    private static final int XL_LOGIN_SUCCESS = 30;
    public static String str6227;
    public static String token;

    private static DelegateLoginManager s_Instance;
    public static final boolean REMEMBER_LAST_REQUEST_FLAG = true;

    public static boolean currentLogin = false;
    public final static int LOGIN_NONE = 0;//未登录
    public final static int LOGIN_ING = 1;//登录ing
    public final static int LOGIN_SM_ING = 2;//开始安全统一连接
    public final static int LOGIN_D_ING = 3;//D协议中
    public final static int LOGIN_E_ING = 4;//AE协议ing
    public final static int LOGIN_0_ING = 5;//A0协议ing
    public final static int LOGIN_SUCCESS = 6;//登陆成功

    public XlSmConnectManager xlSmConnectManager;
    public XlAuthRegisterLoginManager xlAuthRegisterLoginManager;
    public DelegateLoginListener delegateLoginListener;
    private NewTradeConnectionListener mNewTradeConnectionListener;
    public FastTradeListener fastTradeListener;
    private RequestLastRequestAfterDForFragmentListener mRequestLastRequestAfterDForFragmentListener;
    private TradeLoginDataVo mLoginHolder;
    private ArrayList<TradeLoginDataVo> mLoginHolderList;
    //切换经纪商时的账号变量
    private String mSwitchEntrustAccount = "";
    private boolean mReEnterFromBackgroundState = false;

    private int LoginStatus = LOGIN_NONE;//登陆状态
    private int XlLoginStatus = XL_LOGIN_NONE;//小雷认证登录状态
    private boolean mNotExecute11100 = false;//不执行11100协议登录

    private TradeNioRequest request_D = null;
    private TradeNioRequest request_11100 = null;
    private TradeNioRequest request_12120 = null;
    private NioRequest mRequest_AE = null, mRequest_A0 = null;

    private byte[] random;
    public long lastNetStatusChangeTime = 0;


    public long requestSentTime;
    public long responseReceivedTime;

    public static DelegateLoginManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new DelegateLoginManager();
        }
        return s_Instance;
    }

    private DelegateLoginManager() {

    }

    /**
     * 清除该登陆管理器前，先退出账户
     */
    public void clear() {
        TradeHelper.logoutCurrentAccount();
        clearLoginData();
        mReEnterFromBackgroundState = false;
    }

    /**
     * 清除登录相关数据
     */
    public void clearLoginData() {
        mLoginHolderList = null;
        mLoginHolder = null;
        mSwitchEntrustAccount = "";
    }

    @Override
    public void geerDealFail(@NonNull LoginErrorType errorType, @Nullable String errorMsg) {
        if (delegateLoginListener != null) {
            loginFailed(errorType, errorMsg);
            delegateLoginListener = null;
        }
    }

    @Override
    public void geerDealSuccess(@NonNull CertMgrResponse response) {
        if (mLoginHolder != null && TextUtils.isEmpty(mLoginHolder.getAccountNameFromXlauth())) {
            mLoginHolder.setAccountNameFromXlauth(mLoginHolder.getAccount());
        }
        if (DzhConstCustom.isSMTrade() && SMHelper.getKey() == null) {
            sendSMTradeConnection(null, true);
        } else {
            sendVerifyRequest();
        }
    }

    public int getCurrentLoginStatus() {
        return LoginStatus;
    }

    public TradeLoginDataVo getLastLoginedHolder() {
        return this.mLoginHolder;
    }

    public ArrayList<TradeLoginDataVo> getLoginedList() {
        return mLoginHolderList;
    }

    public boolean getReEnterFromBackgroundState() {
        return mReEnterFromBackgroundState;
    }

    public String getSwitchEntrustAccount() {
        return mSwitchEntrustAccount;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == request_D) {
            responseReceivedTime = System.currentTimeMillis();
            LogUtil.logVSsl("D协议返回");
            TradePack mTradePack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(mTradePack,
                    PushManager.getInstance().getCurrentActivity())) {
                return;
            }

            DataBuffer in = new DataBuffer(mTradePack.getData());
            boolean success = in.getBoolean();
            byte[] randomTwo = in.get(16);//取得随机数2
            byte[] key = in.get(16);//取得key
            int keyId = in.getInt();//取得keyid

            if (success) {// 验证D协议成功
                String mobileAccount = DelegateDataBase.MOBILE_ACCOUNT[1];
                byte[] temp1 = mobileAccount.getBytes();
                byte[] MD5Source = new byte[randomTwo.length + temp1.length
                        + random.length];
                System.arraycopy(randomTwo, 0, MD5Source, 0, randomTwo.length);
                System.arraycopy(temp1, 0, MD5Source, randomTwo.length,
                        temp1.length);
                System.arraycopy(random, 0, MD5Source, randomTwo.length
                        + temp1.length, random.length);
                //使用随机数2、账户、随机数1生成MD5值
                byte[] md5Result = MD5.getMD5(MD5Source);
                //使用md5值对key进行AES 128解密
                byte[] keyTwo = AES.decrypt(key, md5Result);
                //key中包含随机数2, 需要对比
                if (!TradePack.match(randomTwo, keyTwo)) {
                    if (TradeHelper.isSupportErrorInfoUpload()) {
                        ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("4", "D协议错误", null);
                    }
                    establishedSecurityConnectionFail();
                    if (delegateLoginListener != null) {
                        loginFailed(LoginErrorType.D_ERROR, null);
                        delegateLoginListener = null;

                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("提示信息");
                        dialog.setContent("　　通信密码错误。");
                        dialog.setConfirm("确定", new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                                TradeHelper.reEnterMobileLogin(
                                        PushManager.getInstance().getCurrentActivity(), 0);
                            }
                        });
                        dialog.setCancelListener(new BaseDialog.DialogListener() {

                            @Override
                            public void onListener() {
                                TradeHelper.reEnterMobileLogin(
                                        PushManager.getInstance().getCurrentActivity(), 0);
                            }
                        });
                        dialog.show(PushManager.getInstance().getCurrentActivity());

                    } else {
                        showLoginFailTipIfNeeded();
                    }
                    LoginStatus = LOGIN_NONE;
                    removeAccountHolder(mLoginHolder);
                } else {// 诚信登录成功
                    LogUtil.logVSsl("D协议返回，且成功");
                    TradePack.setKey(md5Result, keyId);// 设置md5和keyId
                    boolean isSend = false;
                    isSend = (Boolean) request_D.getExtraData();

                    establishedSecurityConnectionSuccess();

                    if (isSend) {// 可发送验证
                        Functions.logVSsl3("D协议耗时：" + (responseReceivedTime - requestSentTime));
                        TradeLoginConsumingHelper.INSTANCE.setConsumingD(responseReceivedTime - requestSentTime);
                        LoginStatus = LOGIN_ING;//登陆中
                        sendVerifyRequest();
                    } else {
                        if (TradeHelper.hasLogined()) {// 如果已登陆成功

                            if (delegateLoginListener != null) {
                                delegateLoginListener.reConnectedDSuccess();
                                delegateLoginListener = null;
                            }

                            if (fastTradeListener != null) {
                                fastTradeListener.reConnectSuccess();
                                fastTradeListener = null;
                            }

                            LoginStatus = LOGIN_SUCCESS;//登陆成功
                            TradeHelper.canHeart = true;
                            Protector.getInstance(PushManager
                                    .getInstance().getCurrentActivity()).check();
                            if (mRequestLastRequestAfterDForFragmentListener != null) {
                                mRequestLastRequestAfterDForFragmentListener.sendLastRequestAfterD();
                            }
                        } else {
                            LoginStatus = LOGIN_NONE;
                        }
                    }
                }

            } else {// 验证失败
                establishedSecurityConnectionFail();
                if (delegateLoginListener != null) {

                    loginFailed(LoginErrorType.D_ERROR, null);
                    delegateLoginListener = null;

                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("提示信息");
                    dialog.setContent("验证失败");
                    dialog.setConfirm("确定", new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {
                            TradeHelper.reEnterMobileLogin(
                                    PushManager.getInstance().getCurrentActivity(), 0);
                        }
                    });
                    dialog.setCancelListener(new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {
                            TradeHelper.reEnterMobileLogin(
                                    PushManager.getInstance().getCurrentActivity(), 0);
                        }
                    });
                    dialog.show(PushManager.getInstance().getCurrentActivity());
                } else {
                    showLoginFailTipIfNeeded();
                    DzhLog.logIfTest("D协议握手失败");
                }
                LoginStatus = LOGIN_NONE;
                removeAccountHolder(mLoginHolder);
            }
        } else if (request == request_11100) {
            responseReceivedTime = System.currentTimeMillis();
            loginEndTime = System.currentTimeMillis();
            TradeLoginConsumingHelper.INSTANCE.setConsuming11100(responseReceivedTime - requestSentTime);
            TradeLoginConsumingHelper.INSTANCE.setConsumingFullLogin(loginEndTime - loginStartTime);
            Functions.logVSsl3("登录成功，耗时：" + (responseReceivedTime - requestSentTime));
            Functions.logVSsl3("登录成功，整个登录过程耗时：" + (loginEndTime - loginStartTime));

            TradePack mTradePack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(mTradePack,
                    PushManager.getInstance().getCurrentActivity())) {

                return;
            }

            String s = DataBuffer.decodeString(mTradePack.getData());

            DataHolder holder = DataHolder.getFrom(mTradePack.getData());
            if (!holder.isOK()) {
                if (TradeHelper.isSupportErrorInfoUpload()) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("1", "11100登录报错：" + holder.getMessage(), null);
                }
                if (DzhConstCustom.getFlag() == 8647
                        && holder.getInt("1459") == 1) {//在登录时提示开通两融账户
                    isOpenTrade(holder.getMessage());
                } else {
                    if (mLoginHolder.getTradeMode() == 1 && DzhConstCustom.getFlag() == 8606 && Functions.nonNull(s).contains("6274=1")
                            && delegateLoginListener != null) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(holder.getMessage());
                        loginFailed(LoginErrorType.PASSWORDS_ERROR, null);
                        LoginStatus = LOGIN_NONE;
                        return;
                    }
                    if (mLoginHolder.getTradeMode() == 1 && DzhConstCustom.getFlag() == 8606) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(holder.getMessage());
                    } else {
                        BaseDialog dialog = new BaseDialog();

                        if (DzhConstCustom.getFlag() == 8662)
                            dialog.setSupportHyperlink(true);
                        dialog.setContent(holder.getMessage());
                        dialog.setConfirm("确认", null);
                        dialog.show(PushManager.getInstance().getCurrentActivity());
                    }
                }

                if (delegateLoginListener != null) {
                    if (DzhConstCustom.getFlag() == 8677 && Functions.nonNull(s).contains("6274=1")) {

                        loginFailed(LoginErrorType.PASSWORDS_ERROR, null);
                    } else {
                        loginFailed(LoginErrorType.ERROR, null);
                    }
                    delegateLoginListener = null;
                } else {
                    showLoginFailTipIfNeeded();
                }

                LoginStatus = LOGIN_NONE;
                removeAccountHolder(mLoginHolder);
                TradeHelper.setDataHolder(null);
                return;
            }

            TradeHelper.marking = false;
            OnlineVotingManager.getInstance().setBounce(false);
            if (DzhConstCustom.getFlag() == 8702) {
                int tradeModeNum = holder.getInt(0, "1552");
                if (tradeModeNum != TradeHelper.entrust_mode) {
                    if (tradeModeNum == 0) {
                        sendGuestVerify();
                    } else if (tradeModeNum == 1) {
                        sendMarginVerify();
                    }
                    return;
                } else {
                    mLoginHolder.setTradeMode(TradeHelper.entrust_mode);
                }
            }

            if (DzhConstCustom.supportNewStockPush()) {
                if (TradeLogin.mIsYmdjh) {
                    TradeLogin.mIsYmdjh = false;
                    TradeLogin.mYmdAccount = null;
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show((TradeLogin.mIsYmdjhSuccess) ? "预埋单激活成功" : "激活失败");
                    TradeLogin.mIsYmdjhSuccess = false;
                }
            }

            LoginStatus = LOGIN_SUCCESS;//登陆成功
            XlLoginStatus = XL_LOGIN_SUCCESS;//登陆成功
            TradeLoginUtil.sGUID = holder.getString(0, "21010");

            TradeHelper.setDataHolder(TradeHelper.getEmptyDataHolderWithMarkInfo(null)
                    .setString("21010", TradeLoginUtil.sGUID)
                    .setString("1207", holder.getString(0, "1207"))
                    .setString("1005", holder.getString(0, "1005"))
                    .setString("1016", holder.getString(0, "1016"))
                    .setString("1030", mLoginHolder.getAccountPassword())
                    .setString("9006", "")
                    .setString("2315", "")
                    .setString("6312", DzhConstCustom.isXiaoleiSMTrade() ?
                            Functions.nonNull(mLoginHolder.getTicketFromXlauth()) : ""));
            TradeLogin.isLogin = true;
            PersonMessageCollectUtils.Companion.addCollectNum("type_login_account");

            PromptManager.getInstance().setBounce(false);

            if (DzhConstCustom.getFlag() == 8617) {
                String forceModify = holder.getString(0, "1675");
                String ishavePass = holder.getString(0, "1676");
                if ("1".equals(forceModify))
                {
                    AuthenticationPass.sPassModifyState = AuthenticationPass.STATE_ACCOUNT_NEW;
                }
                if ("1".equals(ishavePass) && AuthenticationPass.sPassModifyState == AuthenticationPass.STATE_NORMAL)
                {
                    AuthenticationPass.sPassModifyState = AuthenticationPass.STATE_MODIFY_PASS;
                }
            }
            TradeHelper.setDateTime(holder.getString(0, "1215"), holder.getString(0, "1216"));

            if (!getLocalTime().equals(holder.getString(0, "1215"))) {
                setLocalTime(holder.getString(0, "1215"));
                resetPfs();
            }

            String opendictinfo = holder.getString(0, "6145");

            //解析股东账号和市场(用户账号使用)
            getUserAccount(holder);

            saveLianchuMarginXlauthAccount();

            TradeLogin.stockOptionsValue = 0;
            TradeLogin.threeTradeNewStockValue = 0;
            TradeLogin.onlineVotingState = 0;
            if (opendictinfo != null) {
                String[] dictArray = opendictinfo.split(";");
                if (dictArray.length > 3)
                    TradeLogin.stockOptionsValue = Functions.parseInt(dictArray[3]);
                if (dictArray.length > 4)
                    TradeLogin.threeTradeNewStockValue = Functions.parseInt(dictArray[4]);
                if (dictArray.length > 5)
                    TradeLogin.isResponseBjsTypeByService = Functions.parseInt(dictArray[5]);
                if (dictArray.length > 6)
                    TradeLogin.isBjsResalePrice = Functions.parseInt(dictArray[6]);
                if (dictArray.length > 7)
                    TradeLogin.isRequireOwnDealObject = Functions.parseInt(dictArray[7]);
                if (dictArray.length > 8)
                    TradeLogin.sAddDealObjectWay = Functions.parseInt(dictArray[8]);
                if (dictArray.length > 9)
                    TradeLogin.onlineVotingState = Functions.parseInt(dictArray[9]);
                if (dictArray.length > 10)
                    TradeLogin.strongPassword = Functions.parseInt(dictArray[10]);
            }

            filtContent(holder);

            boolean show9008 = false;
            if (DzhConstCustom.isSupportLoginMsgSeparate()) {
                TradeHelper.isNeedRequest22226 = true;
            }
            String str9008 = TradeLoginInfoScreen.str9008 = holder.getString(0, "9008");
            if (!TextUtils.isEmpty(str9008)) {
                TradeLoginInfoScreen.setFirstMsg(str9008);
                show9008 = true;
            }

            if (DzhConstCustom.isSupportEarmarkedTextShow()) {
                Security.sBeforeName = holder.getString(0, "9028", "");
                Security.sBeforeLocal = holder.getString(0, "9029", "");
                Security.sBeforeDate = holder.getString(0, "9005", "");
                Security.sBeforeIP = holder.getString(0, "1204", "");
                Security.sBeforeMac = holder.getString(0, "1203", "");
                if (!TextUtils.isEmpty(Security.sBeforeMac)) {
                    if (Security.sBeforeMac.length() == 11) {//中间四位以*号隐藏
                        Security.sBeforeMac = Security.sBeforeMac.substring(0, 3) + "****"
                                + Security.sBeforeMac.substring(Security.sBeforeMac.length() - 4, Security.sBeforeMac.length());
                    }
                }
                Security.sBeforeTimeOnly = holder.getString(0, "9001", "");
                Security.sEarmarkedText = holder.getString(0, "9007", "");
                Security.sBeforeChannel = holder.getString(0, "1208", "");
                if (DzhConstCustom.getFlag() == 8638)
                {
                    Security.sBeforeTime = Security.sBeforeDate + " " + Security.sBeforeTimeOnly;
                } else {
                    Security.sBeforeTime = holder.getString(0, "9027");
                }
            }

            EarmarkedEitor.standardCustomerID = holder.getString(0, "6251");

            if (!DzhConstCustom.isSupportLoginMsgSeparate())
                LoginMsgDialogUtil.parseTime(Functions.nonNull(holder.getString(0, "6249")), show9008);

            String isforce = holder.getString(0, "1796");
            if (!TextUtils.isEmpty(isforce)) {
                TradeLoginInfoScreen.isForce = isforce.equals("1");
            }

            //基金（新版风测）
            FundMenu.sNeedEvaluation = holder.getString(0, "1799");

            TradeHelper.mLoginMsg = Functions.nonNull(holder.getString(0, "1208"));

            token = holder.getString(0, "6227");
            str6227 = holder.getString(0, "6227");

            if (8704 == DzhConstCustom.getFlag())
            {
                mLoginHolder.setAccount(holder.getString(0, "1016"));
                mLoginHolder.setAccountType("0");
                mLoginHolder.setAccountTypeCNName(TradeHelper.getTradeTypeCode("0"));
            } else if (8624 == DzhConstCustom.getFlag() && TradeHelper.entrust_mode == 0) {
                mLoginHolder.setAccount(holder.getString(0, "1016"));
                String tradeType = holder.getString(0, "1021");
                if (TextUtils.isEmpty(tradeType)) {
                    mLoginHolder.setAccountType("1");
                } else {
                    mLoginHolder.setAccountType(tradeType);
                }
                mLoginHolder.setAccountTypeCNName(TradeHelper.getTradeTypeCode(tradeType));
            }

            TradeLoginUtil.LoginAccount = mLoginHolder.getAccount();
            TradeLoginUtil.LoginPass = mLoginHolder.getAccountPassword();
            TradeLoginUtil.accout1016 = holder.getString(0, "1016");
            TradeLoginUtil.LoginName = holder.getString(0, "1018");
            TradeLoginUtil.customAccount = holder.getString(0, "1017");
            TradeLoginUtil.idCardNo = holder.getString(0, "1183");
            TradeLoginUtil.idType = holder.getString(0, "2210");

            TradeLogin.isStr6197 = Functions.parseInt(holder.getString(0, "6197"));
            TradeLogin.str6801 = Functions.parseInt(holder.getString(0, "6801"));


            if (SettingManager.getInstance().isSupportSendPushMessage()) {// 发送推送消息
                DelegateDataBase.LAST_ACCOUNT_ID = TradeLoginUtil.accout1016;
                DelegateDataBase.getInstance().save(58);
                if (DzhConstCustom.isSupportJiuzhouPush())
                    SettingManager.getInstance().sendPushSettingPacket517();
                SettingManager.getInstance().sendPushMessage();
            } else if (DzhConstCustom.getFlag() == 8646) {
                DelegateDataBase.LAST_ACCOUNT_ID = TradeLoginUtil.accout1016;
                DelegateDataBase.getInstance().save(58);
            }

            mLoginHolder.setmDepart_H5(Functions.nonNull(holder.getString(0, "1005")));
            if (DzhConstCustom.getFlag() == 8646 || DzhConstCustom.getFlag() == 8642) {
                mLoginHolder.setDepart(Functions.nonNull(holder.getString(0, "1005")));
            }

            AppropriatenessMenu.sRiskLevel = Functions.nonNull(holder.getString(0, "1322"));
            TradeHelper.mRiskAbilityQuery = Functions.nonNull(holder.getString(0, "1336"));
            BankHelper.sOpenTransfer = holder.getString(0, "1570");
            BankHelper.sIsNeedDate = holder.getString(0, "1403");
            if (BankHelper.sIsNeedDate == null)
                BankHelper.sIsNeedDate = "1";
            ApproriatenessTest.mPhoneNumber = holder.getString(0, "2002");//适当性手机号

            int state = holder.getInt(0, "1563");
            if (state == -1 || state == 0) {
                BankHelper.sIsNeedPass = false;
            } else if (state == 1) {
                BankHelper.sIsNeedPass = true;
            }

            switch (holder.getInt(0, "1562")) {
                case 0:
                    BankHelper.sGetOrDoWithCapital = 0;
                    break;
                case 1:
                    BankHelper.sGetOrDoWithCapital = 1;//默认
                    break;
                default:
                    BankHelper.sGetOrDoWithCapital = 1;//默认
                    break;
            }

            TradeCommonHelper.sJiaoGenDanSelectCurrrency = holder.getString(0, "1402");
            if (null == TradeCommonHelper.sJiaoGenDanSelectCurrrency) {
                TradeCommonHelper.sJiaoGenDanSelectCurrrency = "0";
            }

            MarginHelper.SystemAccount = holder.getString(0, "1755");
            MarginHelper.SystemAccountType = holder.getString(0, "1756");
            StockOptionsHelper.SystemAccount = holder.getString(0, "1755");
            StockOptionsHelper.SystemAccountType = holder.getString(0, "1756");
            MarginHelper.sCollateTransferLogin = holder.getString(0, "1831");

            //期权第二次登陆判断
            StockOptionsHelper.secondLoginFlag = holder.getString(0, "1831");
            StockOptionsHelper.isNeedSecondLogin = StockOptionsHelper.secondLoginFlag != null
                    && StockOptionsHelper.secondLoginFlag.equals("1");

            //融资标识
            MarColVerify.sIsBy = !MarginHelper.needCollateTransferLogin();
            RiskEvaluationNew.sAccountProperty = holder.getInt(0, "1350");


            //添加统计时间
            if (TradeHelper.isNeedStatisticsTradeLoginTimeConsuming()) {
                TradeLoginConsumingHelper.INSTANCE.setConsumingService6803(holder.getString(0, "6803", null));
                TradeLoginConsumingHelper.INSTANCE.setConsumingService6804(holder.getString(0, "6804", null));
                TradeLoginConsumingHelper.INSTANCE.setConsumingService6805(holder.getString(0, "6805", null));
            }

            // 若1331[1]==1则先处理动态字典, 再对股东返回进行处理; 否则直接处理股东返回
            String dynamicDictionary = holder.getString(0, "1331");
            if (dynamicDictionary != null && dynamicDictionary.length() != 0) {
                boolean isDynamic;
                // 是否开启动态字典
                isDynamic = (dynamicDictionary.charAt(1) == '1');
                if (isDynamic) {
                    int stockAccountNum = 0;
                    int len = s.indexOf("\u000121000=");
                    if (len != -1) {
                        int startLen = s.indexOf("\u000121000=", len + 7) + 7;
                        int end = s.indexOf("\u0001", startLen);
                        if (end != -1 && end > startLen) {
                            stockAccountNum = BaseFuction.getTransStrToInt(s.substring(startLen, end).trim());
                        }
                    }
                    /** 动态字典处理 */
                    responseDynamicDict(holder, stockAccountNum);
                    // 动态字典
                    String[][] stockAccounts = new String[stockAccountNum][3];//股东返回
                    for (int i = 0; i < stockAccounts.length; i++) {
                        int i2 = i + 1;
                        stockAccounts[i][0] = holder.getString(i2, "1021");
                        stockAccounts[i][1] = holder.getString(i2, "1019");//得到的是账号
                        stockAccounts[i][2] = holder.getString(i2, "1394");
                    }
                    TradeHelper.STOCK_ACCOUNTS = stockAccounts;

                    handleLoginSuccess();

                } else {
                    int stockAccountNum = 0;
                    int len = s.indexOf("\u000121000=");
                    if (len != -1) {
                        int startLen = s.indexOf("\u000121000=", len + 7) + 7;
                        int end = s.indexOf("\u0001", startLen);
                        if (end != -1 && end > startLen) {
                            stockAccountNum = BaseFuction.getTransStrToInt(s.substring(startLen, end).trim());
                        }
                    }
                    // 静态字典
                    String[][] stockAccounts = new String[stockAccountNum][3];//股东返回
                    for (int i = 0; i < stockAccounts.length; i++) {
                        int i2 = i + 1;
                        stockAccounts[i][0] = holder.getString(i2, "1021");
                        stockAccounts[i][1] = holder.getString(i2, "1019");//得到的是账号
                        stockAccounts[i][2] = holder.getString(i2, "1394");
                    }
                    TradeHelper.STOCK_ACCOUNTS = stockAccounts;

                    for (String[] temp : TradeHelper.STOCK_ACCOUNTS) {

                        if (temp[1] == null) {

                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("警告");
                            dialog.setContent("股东账号下发异常，请联系客服！");
                            dialog.setConfirm("确定", null);
                            dialog.show(PushManager.getInstance().getCurrentActivity());

                            if (delegateLoginListener != null) {
                                loginFailed(LoginErrorType.GD_ACCOUNT_XF_ERROR, null);
                                delegateLoginListener = null;
                            }

                            return;
                        }

                    }

                    handleLoginSuccess();

                }
            }
        } else if (request == request_12120) {//请求开通两融的交易
            TradePack mTradePack = ((TradeNioResponse) response).getTradePack();

            Activity mActivity = PushManager.getInstance().getCurrentActivity();
            if (!mActivity.isFinishing()) {
                if (mActivity instanceof TradeLoginActivity) {
                    TradeLoginActivity mLoginActivity = (TradeLoginActivity) mActivity;
                    mLoginActivity.clearPswView();
                }
            }
            if (!TradePack.existDB(mTradePack,
                    PushManager.getInstance().getCurrentActivity())) {
                return;
            }

            DataHolder holder = DataHolder.getFrom(mTradePack.getData());
            if (!holder.isOK()) {
                promptTrade(holder.getMessage());
                return;
            }

            String message = holder.getString(0, "1208");
            promptTrade(message);
        } else if (request == mRequest_AE) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, PushManager.getInstance()
                    .getCurrentActivity())) {
                return;
            }
            LoginStatus = LOGIN_NONE;
            DataHolder holder = DataHolder.getFrom(pack.getData());
            String server = holder.getString(0, "9030").trim();// 服务器证书
            if (pack.getType() == 222) {
                String ver = holder.getString(0, "9031").trim();// 版本号
            }
            try {
                String certFile = Util.inputStream2String(PushManager
                        .getInstance().getCurrentActivity().getAssets()
                        .open("smcert.txt"));// 本地证书
                if (SMHelper.verifyCert(certFile, server)
                        && SMHelper.verifyCertCN(server)) {// 验证通过
                    SMHelper.setCertServer(server);// 服务器证书存储
                    sendPack_A0(((boolean[]) request.getExtraData())[0]);// 发送A0协议
                } else {// 验证失败
                    dealAEVerifyFail();
                }
            } catch (Exception e) {// 证书验证失败
                dealAEVerifyFail();
            }
        } else if (request == mRequest_A0) {
            responseReceivedTime = System.currentTimeMillis();
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, PushManager.getInstance()
                    .getCurrentActivity())) {
                // 报错
                if (TradeHelper.isSupportErrorInfoUpload()) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("3", "A0报错", null);
                }
                establishedSecurityConnectionFail();
                return;
            }
            LoginStatus = LOGIN_NONE;
            String text = DataBuffer.decodeString(pack.getData());
            DataHolder holder = DataHolder.getFrom(pack.getData());
            TradePack.setCookie(holder.getInt(0, "1208"));
            String crc1 = holder.getString(0, "9030");// 字典CRC校验
            String crc2 = holder.getString(0, "9031");// 地域CRC校验
            String pfs = holder.getString(0, "9032");
            SMTradeHelper.getInstance().setStrDicCrc(crc1);
            SMTradeHelper.getInstance().setStrRegionCrc(crc2);

            String pkS = holder.getString(0, "9033");// 服务器公钥
            String privateKeyBase64 = holder.getString(0, "9034");// 私钥
            privateKeyBase64 = new String(privateKeyBase64);
            byte[] tempPrivateKey = Base64.decode(privateKeyBase64.getBytes(), 0);// base64解码

            SMHelper.setKey(SMHelper.keyExchange_2(SMHelper.getCertServer(),
                    tempPrivateKey, pkS.getBytes()));

            TradeHelper.canHeart = true;

            establishedSecurityConnectionSuccess();

            boolean tangentAccount = false;
            tangentAccount = ((boolean[]) mRequest_A0.getExtraData())[0];

            if (tangentAccount) {// 可以发送交易验证
                Functions.logVSsl3("A0耗时：" + (responseReceivedTime - requestSentTime));
                TradeLoginConsumingHelper.INSTANCE.setConsumingA0(responseReceivedTime - requestSentTime);
                LoginStatus = LOGIN_ING;//登陆中
                sendVerifyRequest();
            } else {// 诚信登陆
                if (TradeHelper.hasLogined()) {// 如果之前用户已经登陆成功，只是断线，不用进入初始化界面
                    if (delegateLoginListener != null) {
                        delegateLoginListener.reConnectedDSuccess();
                        delegateLoginListener = null;
                    }

                    if (fastTradeListener != null) {
                        fastTradeListener.reConnectSuccess();
                        fastTradeListener = null;
                    }

                    LoginStatus = LOGIN_SUCCESS;//登陆成功
                    if (mRequestLastRequestAfterDForFragmentListener != null) {
                        mRequestLastRequestAfterDForFragmentListener.sendLastRequestAfterD();
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        if (request == request_D && !(Boolean) request_D.getExtraData()) {// 掉线重连，不切换，不回登录页面
            LoginStatus = LOGIN_NONE;
            return;
        } else {
            if (TradeHelper.isSupportErrorInfoUpload()) {
                if (request == request_11100) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("1", "11100登录超时", null);
                } else if (request == request_D) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("4", "D协议超时", null);
                } else if (request == mRequest_AE) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("2", "AE协议超时", null);
                } else if (request == mRequest_A0) {
                    ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("3", "A0协议超时", null);
                }
            }
            if (request == request_D || request == request_11100) {
                if (request == request_D) {
                    getInstance().resetDelegateDispatch();
                }
                // 发送登录数据包超时
                if (delegateLoginListener != null) {
                    loginFailed(LoginErrorType.NET_TIMEOUT_ERROR, null);
                    delegateLoginListener = null;
                } else {
                    showLoginFailTipIfNeeded();
                }
                removeAccountHolder(mLoginHolder);
            }
            if (request == mRequest_AE || request == mRequest_A0) {
                establishedSecurityConnectionFail();
            }

            LoginStatus = LOGIN_NONE;
            if (delegateLoginListener != null) {
                delegateLoginListener.loginFailed(LoginErrorType.NET_EXCEPTION_ERROR, null);
                delegateLoginListener = null;
            }
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show
                    ("  网络连接超时请重试......");
        }
    }

    public void reLoginAndResetDelegateDispatch() {
        SettingManager.getInstance().resetDelegateFromDispath();

        DelegateController.getInstance().setDelegateDispatchListener(new DelegateController.DelegateDispatchListener() {

            @Override
            public void notifyDelegateDispatchFail() {
                showLoginFailTipIfNeeded();
            }

            @Override
            public void notifyDelegateDispatchResponse() {
                // 登录进行中则不重复发起
                if (LoginStatus > 0 && LoginStatus < LOGIN_SUCCESS) {
                    return;
                }
                if (DzhConstCustom.isSMTrade()) {
                    SMHelper.clear();
                }
                sendTradeLogin();
            }
        });
    }

    /**
     * 移除登陆记录
     */
    public void removeAccountHolder(TradeLoginDataVo loginHolder) {
        if (mLoginHolderList == null) {
            mLoginHolderList = new ArrayList<>();
        }

        TradeLoginDataVo tempHolder = null;
        if (mLoginHolderList != null) {
            for (TradeLoginDataVo vo : mLoginHolderList) {
                if (vo.getAccount().equals(loginHolder.getAccount())) {
                    tempHolder = vo;
                    break;
                }
            }

            if (tempHolder != null) {
                mLoginHolderList.remove(tempHolder);
            }
        }
    }

    public void resetCurrentLoginStatus() {
        LoginStatus = LOGIN_NONE;
    }

    public void resetDelegateDispatch() {
        NetworkManager.getInstance().resetDelegateDispatch();
    }

    /**
     * 重置提醒标志
     */
    public void resetPfs() {
        DelegateDataBase.getInstance();
        DelegateDataBase.ZQREMIND_FLAG = null;
        DelegateDataBase.getInstance().save(49);
        DelegateDataBase.getInstance();
        DelegateDataBase.XGREMIND_FLAG = null;
        DelegateDataBase.getInstance().save(50);
        DelegateDataBase.getInstance();
        DelegateDataBase.CONBONDREMIND_FLAG = null;
        DelegateDataBase.getInstance().save(51);
    }

    /**
     * Sets up the secure connection to the trade server before a login (SM trade: the SM
     * certificate and key exchange; otherwise the D handshake with the verified phone); the
     * listener hears whether it succeeded.
     */
    public void establishedSecurityConnection(NewTradeConnectionListener listener) {
        if (DzhConstCustom.isSMTrade()) {
            sendSMTradeConnection(listener, false);
        } else {
            mNewTradeConnectionListener = listener;
            send_D(false);
        }
    }

    public void sendSMTradeConnection(NewTradeConnectionListener mNewTradeConnectionListener, boolean tangentID) {

        if (TradeHelper.hasLogined() && !tangentID) {
            LogDzh.toast("断线重连");
        }

        this.mNewTradeConnectionListener = mNewTradeConnectionListener;
        if (TextUtils.isEmpty(SMHelper.getCertServer())) {// 发送证书交换
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                xlSmConnect(false, tangentID);
            } else {
                sendPack_AE(tangentID);
            }
        } else {// 校验A0协议
            if (DzhConstCustom.isXiaoleiSMTrade()) {
                xlSmConnect(true, tangentID);
            } else {
                sendPack_A0(tangentID);
            }
        }
    }

    /**
     * 连接小雷
     */
    private void xlSmConnect(boolean hasAuthServer, boolean tangentID) {
        if (xlSmConnectManager == null) {
            initXiaoleiSmConnectManager();
        }
        NetworkManager.getInstance().clearDelegate();
        TradePack.clear();
        xlSmConnectManager.resetState();

        xlSmConnectManager.connectXiaoleiSm(hasAuthServer, tangentID);

    }

    private void saveAccountPin() {
        if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade()) {
            return;
        }
        boolean rememberPin = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("IS_REMEMBER_PIN", true);

        XlAuthDateBase.getInstance().updateXlAuthDataShaPin(mLoginHolder.toXlAuthAccount(), mLoginHolder.getPin());
        if (XlSmHelper.getInstance().isSupportRememberPin() && rememberPin) {
            XlAuthDateBase.getInstance().updateXlAuthDataRememberPin(mLoginHolder.toXlAuthAccount());
        }
    }

    private void saveLianchuMarginXlauthAccount() {
        if (!DzhConstCustom.isSupportLianchuLogin() || !DzhConstCustom.isXiaoleiSMTrade() ||
                TextUtils.isEmpty(TradeLoginUtil.userAccount) || TextUtils.isEmpty(TradeLoginUtil.userAccountType)) {
            return;
        }
        if (mLoginHolder == null || mLoginHolder.getTradeMode() != 0) {
            return;
        }
        TradeLoginDataVo temp = null;
        try {
            temp = (TradeLoginDataVo) mLoginHolder.clone();
        } catch (CloneNotSupportedException e) {

        }
        temp.setTradeMode(1);

        temp.setAccount(TradeLoginUtil.userAccount);
        temp.setAccountType(TradeLoginUtil.userAccountType);
        XlAuthManager.getInstance().saveXlAuthAccountInfo(temp, temp.getAccountNameFromXlauth());
    }

    /**
     * 按交易模式发送11100登录
     */
    private void sendVerifyRequest() {
        if (mLoginHolder != null) {
            if (mLoginHolder.getTradeMode() == 0) {
                sendGuestVerify();// 普通交易登录
            } else if (mLoginHolder.getTradeMode() == 1) {
                sendMarginVerify();// 融资帐户登录
            } else if (mLoginHolder.getTradeMode() == 2) {
                sendStockOptionsVerify();//期权
            }
        }
    }


    private void send_D(boolean isSend) {
        if (LoginStatus == LOGIN_D_ING) {
            return;// 已经在登陆过程中，不重复发送D协议
        }
        if (DelegateDataBase.MOBILE_ACCOUNT == null
                || DelegateDataBase.MOBILE_ACCOUNT.length < 2
                || DelegateDataBase.MOBILE_ACCOUNT[0].length() != 11
                || DelegateDataBase.MOBILE_ACCOUNT[1].length() <= 0) {// 尚未取得通信账号,不发送
            return;
        }

        LoginStatus = LOGIN_D_ING;// 修改登陆状态为D协议登陆
        // 断线时，需要将心跳包，栈，委托过滤全部清理

        TradeHelper.canHeart = false;
        Protector.done();
        TradePack.clear();
        NetworkManager.getInstance().clearDelegate();

        random = TradePack.randomBytes(16);// 获得16个随机字节
        DataBuffer out = new DataBuffer();
        out.put(TradePack.toBytes(
                TradeHelper.filterTradeName(DzhConstCustom.getQsflag()), 20));// 券商标识
        out.putInt(0);
        out.put(TradePack.toBytes(DelegateDataBase.MOBILE_ACCOUNT[0], 20));// 手机号
        out.put(random);
        int kk = TradePack.randomInt();//保证其不可能为0
        int kkk = 2139062143;
        try {
            byte[] k = TradeLoginUtil.intToByte(kk);
            for (int i = 0; i < k.length; i++) {
                if (k[i] == 0)
                    k[i] = 1;
            }
            kkk = TradeLoginUtil.bytesToInt(k);
        } catch (Exception e) {

        }
        out.putInt(kkk);// 由客户端产生的标识，不可以是0

        TradePack[] tradePackList = {new TradePack(13, out.getData())};// 设置类型为0x000D的登陆包（D协议包）
        request_D = new TradeNioRequest(tradePackList);// 请求包
        request_D.setRequestListener(this);// 设置类自己负责接受请求结果
        request_D.setExtraData(isSend);// 保存extra,说明是否走完整登陆(重新验证)
        requestSentTime = System.currentTimeMillis();
        NetworkManager.getInstance().sendRequest(request_D);// 发送请求包
        LogUtil.logVSsl("发送D协议：");
    }

    private String getLocalTime() {
        return PushManager.getInstance().getCurrentActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("time", "");
    }

    private void setLocalTime(String time) {
        SharedPreferences.Editor editor = PushManager.getInstance().getCurrentActivity().
                getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString("time", time);
        editor.commit();
    }

    private void establishedSecurityConnectionSuccess() {
        if (mNewTradeConnectionListener != null) {
            mNewTradeConnectionListener.connectSuccess();
            mNewTradeConnectionListener = null;
        }
    }

    /**
     * 安全连接失败
     */
    private void establishedSecurityConnectionFail() {
        if (mNewTradeConnectionListener != null) {
            mNewTradeConnectionListener.connectFailed();
            mNewTradeConnectionListener = null;
        }
    }

    private void showLoginFailTipIfNeeded() {
        if (PushManager.getInstance().getCurrentActivity() == null) {
            return;
        }
        if (PushManager.getInstance().getCurrentActivity() instanceof DelegateBaseActivity && PushManager.getInstance().getCurrentActivity().getTouchOrClickListener() != null) {
            clear();

            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent("网络异常，请重新登陆");
            dialog.setConfirm("确定", new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    TradeHelper.gotoTrade(
                            PushManager.getInstance().getCurrentActivity(), 0);

                }
            });
            dialog.setCancelListener(new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    TradeHelper.gotoTrade(
                            PushManager.getInstance().getCurrentActivity());

                }
            });
            dialog.show(PushManager.getInstance().getCurrentActivity());
        }

    }

    private void initXiaoleiSmConnectManager() {
        if (xlSmConnectManager == null) {
            xlSmConnectManager = new XlSmConnectManager(DzhApplication.getAppInstance());
            xlSmConnectManager.setConnectCallBack(new XlSmConnectManager.XiaoleiSmConnectCallBack() {

                @Override
                public void fail(XlSmConst.ConnectFailState smConnectFailState, String errorMsg) {
                    establishedSecurityConnectionFail();
                    if (delegateLoginListener == null || mLoginHolder == null) {
                        return;
                    }

                    if (LoginStatus == LOGIN_SM_ING) {
                        return;
                    }

                    delegateLoginListener.loginFailed(LoginErrorType.XL_SM_CONNECT_ERROR, errorMsg);
                    delegateLoginListener = null;

                }

                @Override
                public void success(boolean needVerify) {

                    establishedSecurityConnectionSuccess();

                    if (needVerify) {//需要进行认证
                        if (mNotExecute11100) {//不执行11100协议的时候
                            if (delegateLoginListener != null) {
                                delegateLoginListener.loginSuccess();
                                delegateLoginListener = null;
                            }
                            return;
                        }
                        LogDzh.toast("国密登录成功");
                        sendVerifyRequest();
                    } else {
                        if (TradeHelper.hasLogined()) {// 如果已登陆成功 ,断线连接
                            LogDzh.toast("国密重连成功");
                            if (delegateLoginListener != null) {
                                delegateLoginListener.reConnectedDSuccess();
                                delegateLoginListener = null;
                            }

                            if (fastTradeListener != null) {
                                fastTradeListener.reConnectSuccess();
                                fastTradeListener = null;
                            }

                            LoginStatus = LOGIN_SUCCESS;//登陆成功
                            if (mRequestLastRequestAfterDForFragmentListener != null) {
                                mRequestLastRequestAfterDForFragmentListener.sendLastRequestAfterD();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 登录
     */
    private void xlSmLogin() {
        if (LoginStatus == LOGIN_SM_ING) {//国密登录ing
            return;
        }
        if (mLoginHolder == null) {//未输入登录信息
            return;
        }
        LoginStatus = LOGIN_SM_ING;
        XlLoginStatus = XL_LOGIN_ING;

        //认证登录
        if (xlAuthRegisterLoginManager == null) {
            initXiaoleiAuthRegisterLoginManager();
        }
        LogDzh.toast("开始国密登录");
        xlAuthRegisterLoginManager.xlAuthVerifyAndLogin(mLoginHolder);
    }

    private void loginFailed(LoginErrorType loginErrorType, String errorMsg) {

        delegateLoginListener.loginFailed(loginErrorType, errorMsg);
        XlLoginStatus = XL_LOGIN_NONE;
    }

    private void handleLoginSuccess() {

        Functions.buryPointApp(true);

        currentLogin = true;

        TradeHelper.canHeart = true;
        if (TradeLoginHelper.INSTANCE.isRememberAccount()) {
            save_login_account();
        }

        saveAccountPin();

        if (DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8642 ||
                (DzhConstCustom.getFlag() == 8653 && TradeHelper.entrust_mode == 0))//直接跳转
        {
            RedirectService.getIntent(new RedirectServiceData(PushManager.getInstance().getCurrentActivity(), null, 5014));
        }
        if (DzhConstCustom.getFlag() == 8660 || DzhConstCustom.getFlag() == 8617) {
            RedirectService.getIntent(new RedirectServiceData(PushManager.getInstance().getCurrentActivity(), null, new Bundle(), 0, 5014));

        }

        if (mLoginHolderList != null && mLoginHolderList.contains(mLoginHolder)) {// 直接切换帐户登陆，不将账户添加到列表中
            TradeLogin.isLogin = false;//用于两融切换标志
            TradeHelper.marking = true;
            PromptManager.getInstance().setBounce(true);//登录后业务推送弹框

            TradeLoginInfoScreen.sContent = new String[][]{};
            TradeLoginInfoScreen.bulletinMsg = null;

        }
        EventBusUtil.post(new LoginStatusChangeEvent(true));
        if (delegateLoginListener != null) {
            delegateLoginListener.loginSuccess();
            delegateLoginListener = null;
        }

        if (fastTradeListener != null) {
            fastTradeListener.reConnectSuccess();
            fastTradeListener = null;
        }

        if (DelegateController.getInstance().getDelegateLoginListener() != null) {
            DelegateController.getInstance().getDelegateLoginListener().loginSuccess("");
            DelegateController.getInstance().setDelegateLoginListener(null);
        }

        if (TradeHelper.hasLogined()) {
            LoginStatus = LOGIN_SUCCESS;//登陆成功
            // Notify
            addToLoginedList();
            Protector.getInstance(PushManager.getInstance().getCurrentActivity()).check();
            setChanged();
            notifyObservers(getLoginedList());

            if (DzhConstCustom.isSupportSelfGroup()) {
                SelfGroupManager.getInstance().syncCapital();
            }

            if (DzhConstCustom.isSupportSercrityPolicy()) {
                SecurityPolicyManager.getInstance().getSecurityPolicy();
            }
        }
    }


    /**
     * 请求开通融资融券交易
     * 向柜台请求12120协议
     */
    private void sendOpenTrade() {
        DataHolder holder = TradeHelper.getEmptyDataHolderWithMarkInfo("12120");
        holder.setString("1016", mLoginHolder.getAccount())
                .setString("1005", mLoginHolder.getDepart())
                .setString("1030", mLoginHolder.getAccountPassword())
                .setString("1207", "0");
        if (mLoginHolder.getTradeMode() == 1) {
            holder.setString("1552", "1");
        }
        TradePack[] tradePackList = {new TradePack(holder.getData())};
        request_12120 = new TradeNioRequest(tradePackList);// 请求包
        request_12120.setRequestListener(this);// 设置类自己负责接受请求结果
        NetworkManager.getInstance().sendRequest(request_12120);// 发送请求包
    }

    /**
     * 初始化请求封包，普通登录
     */
    private void sendGuestVerify() {
        String accountKnownCode = mLoginHolder.getAccount();
        String tradePass = mLoginHolder.getAccountPassword();
        String transferPass = mLoginHolder.getVerifyEXPassword();
        String transferPassType = mLoginHolder.getVerifyMode();
        TradeHelper.entrust_mode = 0;//普通模式
        TradeHelper.awalking_mode = "trade";//普通模式

        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        Cursor cursor = dataBase.fetchDictInfoByTrade(TradeHelper.awalking_mode);// trade表
        int keyIndex = cursor.getColumnIndex("dict_key");
        String dictKey = "";
        if (keyIndex != -1 && cursor.getCount() > 0) {
            dictKey = cursor.getString(keyIndex);
        }
        cursor.close();

        DataHolder holder = TradeHelper.getEmptyDataHolderWithMarkInfo("11100");
        holder.setString("1016", accountKnownCode)
                .setString("1019", accountKnownCode)//股东帐号会在登陆下一步下发
                .setString("1005", mLoginHolder.getDepart() == null ? "" : mLoginHolder.getDepart())
                .setString("1030", tradePass)
                .setString("1325", "0,")
                .setString("1329", dictKey)
                .setString("1330", "1")
                .setString("1021", mLoginHolder.getAccountType());//区分上海深圳账号
        if (TradeHelper.isMenuHasNewRobot(R.array.TradeMenuMainIds)) {
            holder.setString("6105", "1");
        }
        if (DzhConstCustom.getFlag() == 8650) {
            holder.setString("6257", DelegateController.getInstance().getToken());
        }

        //在11100里面把该版本所有的动态字典或者静态字典一起上送
        AWalkingDictionary.addPutongCommonLoginWalkDictionary(holder);
        AWalkingDictionary.addBankLoginWalkDictionary(holder);
        AWalkingDictionary.addNewstockPtLoginWalkDictionary(holder);
        AWalkingDictionary.addFundLoginWalkDictionary(holder);
        AWalkingDictionary.addBjhgLoginWalkDictionary(holder);
        AWalkingDictionary.addElecontLoginWalkDictionary(holder);

        AWalkingDictionary.addGgtLoginWalkDictionary(holder);

        AWalkingDictionary.addNewthreeLoginWalkDictionary(holder);
        AWalkingDictionary.addOTCLoginWalkDictionary(holder);
        AWalkingDictionary.addSetPlanDictionary(holder);

        AWalkingDictionary.addStructuredFundDictionary(holder);
        AWalkingDictionary.addTianfuLoginWalkDictionary(holder);
        AWalkingDictionary.addYdghLoginWalkDictionary(holder);
        AWalkingDictionary.addCashBaoLoginWalkDictionary(holder);
        AWalkingDictionary.addFinancialLoginWalkDictionary(holder);
        AWalkingDictionary.addTenderOfferLoginWalkDictionary(holder);
        AWalkingDictionary.addNewBondWalkDictionary(holder);
        AWalkingDictionary.addAdvancePaymentWalkDictionary(holder);

        if (DzhConstCustom.getFlag() == 8621) {
            AWalkingDictionary.addXwrLoginWalkDictionary(holder);
        }
        AWalkingDictionary.addBondBusinessLoginWalkDictionary(holder);
        AWalkingDictionary.addETFLoginWalkDictionary(holder);
        if (TradeFlagHelper.isYinhe8638()) {
            AWalkingDictionary.addRestrictedShareholderReductionLimit(holder);
        }
        AWalkingDictionary.addElectronicAgreement(holder);
        if (DzhConstCustom.isSupportSUPPORTNATIONALDEBTPOSITION()) {//国债质押式回购
            AWalkingDictionary.addTreasuryBondReverseRepurchase(holder);
        }

        boolean isExist = false;
        if (mLoginHolderList != null && mLoginHolderList.size() > 0) {
            for (TradeLoginDataVo loginDataVO : mLoginHolderList) {
                if (loginDataVO.getAccount().equals(mLoginHolder.getAccount()) && loginDataVO.getTradeMode() == 0) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            holder.setString("2316", "1");
        } else {
            holder.setString("1324", transferPassType.equals("6") ? "" : transferPass);
            holder.setString("1332", transferPassType);
        }
        //添加统计时间
        if (TradeHelper.isNeedStatisticsTradeLoginTimeConsuming()) {
            holder.setString("6814", "1");
        }

        if (DzhConstCustom.isXiaoleiSMTrade()) {// 发送小雷认证ticket
            holder.setString("6312", Functions.nonNull(mLoginHolder.getTicketFromXlauth()));
            holder.setExtraData(xlSmConnectManager.get6743StrEndLoginRequest(holder));
        }

        TradePack[] tradePackList = {new TradePack(holder.getData())};

        requestSentTime = System.currentTimeMillis();

        request_11100 = new TradeNioRequest(tradePackList);// 请求包
        request_11100.setRequestListener(this);// 设置类自己负责接受请求结果
        NetworkManager.getInstance().sendRequest(request_11100);// 发送请求包

    }

    /**
     * 初始化请求封包，融资账户登录
     */
    private void sendMarginVerify() {
        String accountKnownCode = mLoginHolder.getAccount();
        String tradePass = mLoginHolder.getAccountPassword();
        String transferPass = mLoginHolder.getVerifyEXPassword();
        String transferPassType = mLoginHolder.getVerifyMode();
        TradeHelper.entrust_mode = 1;//两融模式
        TradeHelper.awalking_mode = "margin";//两融模式

        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        Cursor cursor = dataBase.fetchDictInfoByTrade(TradeHelper.awalking_mode);// 动态字典
        int keyIndex = cursor.getColumnIndex("dict_key");
        String dictKey = "";
        if (keyIndex != -1 && cursor.getCount() > 0) {
            dictKey = cursor.getString(keyIndex);
        }
        cursor.close();

        DataHolder holder = TradeHelper.getEmptyDataHolderWithMarkInfo("11100");
        holder.setString("1016", accountKnownCode)
                .setString("1019", accountKnownCode)//股东帐号会在登陆下一步下发
                .setString("1005", mLoginHolder.getDepart() == null ? "" : mLoginHolder.getDepart())
                .setString("1030", tradePass)
                .setString("1325", "0,")
                .setString("1329", dictKey)
                .setString("1330", "1")
                .setString("1021", mLoginHolder.getAccountType())
                .setString("1552", "1");
        if (TradeHelper.isMenuHasNewRobot(R.array.MarginMenuMainIds)) {
            holder.setString("6105", "1");
        }
        if (DzhConstCustom.getFlag() == 8650) {
            holder.setString("6257", DelegateController.getInstance().getToken());
        }

        //在11100里面把该版本所有的动态字典上送
        AWalkingDictionary.addMarginCommonLoginWalkDictionary(holder);
        AWalkingDictionary.addNewstockMarginLoginWalkDictionary(holder);
        AWalkingDictionary.addNewBondWalkDictionary(holder);
        if (DzhConstCustom.getFlag() == 8657 || DzhConstCustom.getFlag() == 8626)
            AWalkingDictionary.addMarginChuangPanhouQueryDictionary(holder);
        if (DzhConstCustom.getFlag() == 8646 || DzhConstCustom.getFlag() == 8642) {
            AWalkingDictionary.addMarginRefincingDictionary(holder);
        }
        boolean isExist = false;
        if (mLoginHolderList != null && mLoginHolderList.size() > 0) {
            for (TradeLoginDataVo loginDataVO : mLoginHolderList) {
                if (loginDataVO.getAccount().equals(mLoginHolder.getAccount()) && loginDataVO.getTradeMode() == 1) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            holder.setString("2316", "1");
        } else {
            holder.setString("1324", transferPassType.equals("6") ? "" : transferPass);
            holder.setString("1332", transferPassType);
        }

        if (DzhConstCustom.isXiaoleiSMTrade()) {// 发送小雷认证ticket
            holder.setString("6312", Functions.nonNull(mLoginHolder.getTicketFromXlauth()));
            holder.setExtraData(xlSmConnectManager.get6743StrEndLoginRequest(holder));
        }

        TradePack[] tradePackList = {new TradePack(holder.getData())};

        requestSentTime = System.currentTimeMillis();
        request_11100 = new TradeNioRequest(tradePackList);// 请求包
        request_11100.setRequestListener(this);// 设置类自己负责接受请求结果
        NetworkManager.getInstance().sendRequest(request_11100);// 发送请求包
    }

    /**
     * 初始化请求封包，期权登录
     */
    private void sendStockOptionsVerify() {
        String accountKnownCode = mLoginHolder.getAccount();
        String tradePass = mLoginHolder.getAccountPassword();
        String transferPass = mLoginHolder.getVerifyEXPassword();
        String transferPassType = mLoginHolder.getVerifyMode();
        TradeHelper.entrust_mode = 2;//期权模式
        TradeHelper.awalking_mode = "stockoptions";//期权模式

        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        Cursor cursor = dataBase.fetchDictInfoByTrade(TradeHelper.awalking_mode);// 动态字典
        int keyIndex = cursor.getColumnIndex("dict_key");
        String dictKey = "";
        if (keyIndex != -1 && cursor.getCount() > 0) {
            dictKey = cursor.getString(keyIndex);
        }
        cursor.close();

        DataHolder holder = TradeHelper.getEmptyDataHolderWithMarkInfo("11100");
        holder.setString("1016", accountKnownCode)
                .setString("1019", accountKnownCode)//股东帐号会在登陆下一步下发
                .setString("1005", mLoginHolder.getDepart() == null ? "" : mLoginHolder.getDepart())
                .setString("1030", tradePass)
                .setString("1325", "11,12569,12573,12575,12577,12579,12581,12587,12589,12591,12593,11125")
                .setString("1329", dictKey)
                .setString("1330", "1")
                .setString("1021", mLoginHolder.getAccountType())
                .setString("2315", "1");

        boolean isExist = false;
        if (mLoginHolderList != null && mLoginHolderList.size() > 0) {
            for (TradeLoginDataVo loginDataVO : mLoginHolderList) {
                if (loginDataVO.getAccount().equals(mLoginHolder.getAccount()) && loginDataVO.getTradeMode() == 2) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            holder.setString("2316", "1");
        } else {
            holder.setString("1324", transferPassType.equals("6") ? "" : transferPass);
            holder.setString("1332", transferPassType);
        }

        if (DzhConstCustom.isXiaoleiSMTrade()) {// 发送小雷认证ticket
            holder.setString("6312", Functions.nonNull(mLoginHolder.getTicketFromXlauth()));
            holder.setExtraData(xlSmConnectManager.get6743StrEndLoginRequest(holder));
        }

        TradePack[] tradePackList = {new TradePack(holder.getData())};

        requestSentTime = System.currentTimeMillis();
        request_11100 = new TradeNioRequest(tradePackList);// 请求包
        request_11100.setRequestListener(this);// 设置类自己负责接受请求结果
        NetworkManager.getInstance().sendRequest(request_11100);// 发送请求包
    }


    public void sendTradeLogin() {
        if (mLoginHolder == null) {
            return;
        }
        loginStartTime = System.currentTimeMillis();

        if (DzhConstCustom.isGeerSMTrade()) { //格尔登录，首先检测格尔信息
            GeerManager.Companion.get().checkGeerBeforeLogin(mLoginHolder, this);
        } else if (DzhConstCustom.isXiaoleiSMTrade()) {//认证登录
            xlSmLogin();
        } else if (DzhConstCustom.isSMTrade() && (SMHelper.getKey() == null)) {
            sendSMTradeConnection(null, true);
        } else if (!DzhConstCustom.isSMTrade() && TradeHelper.needReSendD()) {// 普通交易发送D协议
            send_D(true);
        } else {// 普通交易，直接进入验证
            sendVerifyRequest();
        }

    }


    private void isOpenTrade(String content) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(content);
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                sendOpenTrade();
                Activity mActivity = PushManager.getInstance().getCurrentActivity();
                if (mActivity instanceof TradeLoginActivity) {
                    if (!mActivity.isFinishing()) {
                        TradeLoginActivity mLoginActivity = (TradeLoginActivity) mActivity;
                        mLoginActivity.clearPswView();
                    }
                }
            }
        });
        dialog.setCancel("取消", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                dialog.dismiss();
                Activity mActivity = PushManager.getInstance().getCurrentActivity();
                if (mActivity instanceof TradeLoginActivity) {
                    if (!mActivity.isFinishing()) {
                        TradeLoginActivity mLoginActivity = (TradeLoginActivity) mActivity;
                        mLoginActivity.clearPswView();
                    }
                }
            }
        });
        dialog.show(PushManager.getInstance().getCurrentActivity());
    }

    private void promptTrade(String content) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(PushManager.getInstance().getCurrentActivity().getString(R.string.warn));
        dialog.setContent(content);
        dialog.setConfirm(PushManager.getInstance().getCurrentActivity().getString(R.string.confirm), null);
        dialog.show(PushManager.getInstance().getCurrentActivity());
    }

    public void handle22226(DataHolder holder) {
        filtContent(holder);

        //微交易登录推送独立处理 22226协议
        if (!TextUtils.isEmpty(TradeLoginInfoScreen.str9008)) {
            TradeLoginInfoScreen.setFirstMsg(TradeLoginInfoScreen.str9008);
            TradeLoginInfoScreen.str9008 = null;
        }

        TradeLoginUtil.accout1016 = holder.getString(0, "1016");
        TradeLoginUtil.LoginName = holder.getString(0, "1018");
        AppropriatenessMenu.sRiskLevel = Functions.nonNull(holder.getString(0, "1322"));
        TradeHelper.mRiskAbilityQuery = Functions.nonNull(holder.getString(0, "1336"));
        TradeLogin.str6801 = Functions.parseInt(holder.getString(0, "6801"));
        TradeLogin.str1326 = Functions.nonNull(holder.getString(0, "1326"));
        ApproriatenessTest.mPhoneNumber = holder.getString(0, "2002");//适当性手机号
        String str1796 = holder.getString(0, "1796");
        if (!TextUtils.isEmpty(str1796)) {
            TradeLoginInfoScreen.isForce = str1796.equals("1");
        }
        LoginMsgDialogUtil.parseTime(Functions.nonNull(holder.getString(0, "6249")), false);
    }

    /**
     * 提取登录提示信息及公告
     */
    private void filtContent(DataHolder holder) {
        //该定制下两融登录时去掉类型为2的信息
        if (DzhConstCustom.getFlag() == 8647 && TradeHelper.entrust_mode == 1) {
            String[][] temp = holder.getProperManagerMsg();
            if (temp != null) {
                int length = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i][1].equals("2")) {
                        length++;
                    }
                }
                TradeLoginInfoScreen.sContent = new String[length][];
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i][1].equals("2")) {
                        TradeLoginInfoScreen.sContent[j] = temp[i];
                        j++;
                    }
                }
            } else {
                TradeLoginInfoScreen.sContent = temp;
            }
        } else {
            TradeLoginInfoScreen.sContent = holder.getProperManagerMsg();
        }
        TradeLoginInfoScreen.bulletinMsg = holder.getString(0, "1273");
    }

    private void dealAEVerifyFail() {
        if (TradeHelper.isSupportErrorInfoUpload()) {
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("2", "AE证书校验失败", null);
        }
        ToastUtils.showShort("证书验证失败！");
        establishedSecurityConnectionFail();
    }

    private void addToLoginedList() {
        if (mLoginHolderList == null) {
            mLoginHolderList = new ArrayList<>();
        }
        if (!mLoginHolderList.contains(mLoginHolder)) {
            mLoginHolderList.add(0, mLoginHolder);
        }
    }

    /**
     * 把当前账号的记录移到首位
     *
     * @param value 当前账号
     * @param idx   交易模式
     */
    public void top_account(String type, String value, String idx) {
        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        String[][] tempaccounts = new String[DelegateDataBase.ENTRUST_ACCOUNTS.length][6];
        int index = 1;//除了自己的其他的index
        for (int i = 0; i < tempaccounts.length; i++) {
            if (value.equals(DelegateDataBase.ENTRUST_ACCOUNTS[i][2]) && DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals(idx)) {
                tempaccounts[0] = DelegateDataBase.ENTRUST_ACCOUNTS[i];
            }

        }
        for (int i = 0; i < tempaccounts.length; i++) {
            if (value.equals(DelegateDataBase.ENTRUST_ACCOUNTS[i][2]) && DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals(idx)) {
                continue;
            }
            tempaccounts[index] = DelegateDataBase.ENTRUST_ACCOUNTS[i];
            index++;
        }
        DelegateDataBase.ENTRUST_ACCOUNTS = tempaccounts;
        dataBase.save(39);
        dataBase.close();

    }

    private void save_login_account() {
        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        boolean isSame = false;
        DelegateDataBase.ENTRUST_NAME = mLoginHolder.getEntrustName();
        dataBase.save(34);
        if (DelegateDataBase.ENTRUST_ACCOUNTS == null || DelegateDataBase.ENTRUST_ACCOUNTS.length < 1) {
            DelegateDataBase.ENTRUST_ACCOUNTS = new String[1][7];
            DelegateDataBase.ENTRUST_ACCOUNTS[0][0] = mLoginHolder.getTradeMode() + "";
            DelegateDataBase.ENTRUST_ACCOUNTS[0][1] = mLoginHolder.getDepart();
            DelegateDataBase.ENTRUST_ACCOUNTS[0][2] = mLoginHolder.getAccount();
            DelegateDataBase.ENTRUST_ACCOUNTS[0][3] = mLoginHolder.getAccountType();
            DelegateDataBase.ENTRUST_ACCOUNTS[0][4] = mLoginHolder.getDepartCNName();
            DelegateDataBase.ENTRUST_ACCOUNTS[0][5] = mLoginHolder.getAccountTypeCNName();
            DelegateDataBase.ENTRUST_ACCOUNTS[0][6] = TradeLoginUtil.LoginName;
            dataBase.save(39);
            dataBase.close();
        } else {
            for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
                String account = mLoginHolder.getAccount();
                String tradeMode = mLoginHolder.getTradeMode() + "";
                String sTradeMode = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
                if (account.equals(DelegateDataBase.ENTRUST_ACCOUNTS[i][2]) && tradeMode.equals(sTradeMode)) {
                    isSame = true;

                    //回显名字，适应更新
                    if (DelegateDataBase.ENTRUST_ACCOUNTS[i].length < 7) {
                        String[] temp = new String[]{
                                DelegateDataBase.ENTRUST_ACCOUNTS[i][0], DelegateDataBase.ENTRUST_ACCOUNTS[i][1]
                                , DelegateDataBase.ENTRUST_ACCOUNTS[i][2], DelegateDataBase.ENTRUST_ACCOUNTS[i][3]
                                , DelegateDataBase.ENTRUST_ACCOUNTS[i][4], DelegateDataBase.ENTRUST_ACCOUNTS[i][5]
                                , TradeLoginUtil.LoginName};
                        DelegateDataBase.ENTRUST_ACCOUNTS[i] = temp;
                    }

                    DelegateDataBase.ENTRUST_ACCOUNTS[i][1] = mLoginHolder.getDepart();
                    DelegateDataBase.ENTRUST_ACCOUNTS[i][3] = mLoginHolder.getAccountType();
                    DelegateDataBase.ENTRUST_ACCOUNTS[i][4] = mLoginHolder.getDepartCNName();
                    DelegateDataBase.ENTRUST_ACCOUNTS[i][5] = mLoginHolder.getAccountTypeCNName();
                    //保存后把该记录移到首位
                    dataBase.save(39);
                    dataBase.close();
                    top_account(DelegateDataBase.ENTRUST_ACCOUNTS[i][0], DelegateDataBase.ENTRUST_ACCOUNTS[i][2], tradeMode);
                    break;
                }
            }
            if (!isSame) {
                List<String[]> temps = new ArrayList<String[]>();
                for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
                    String[] temp = DelegateDataBase.ENTRUST_ACCOUNTS[i];
                    temps.add(temp);
                }
                DelegateDataBase.ENTRUST_ACCOUNTS = new String[temps.size() + 1][7];
                for (int i = 0; i < temps.size() + 1; i++) {
                    if (i == 0) {
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][0] = mLoginHolder.getTradeMode() + "";
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][1] = mLoginHolder.getDepart();
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][2] = mLoginHolder.getAccount();
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][3] = mLoginHolder.getAccountType();
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][4] = mLoginHolder.getDepartCNName();
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][5] = mLoginHolder.getAccountTypeCNName();
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][6] = TradeLoginUtil.LoginName;
                    } else {
                        DelegateDataBase.ENTRUST_ACCOUNTS[i] = temps.get(i - 1);
                    }
                }
                dataBase.save(39);
                dataBase.close();
            }
        }
    }


    /**
     * 解析股东账号和市场
     */
    private void getUserAccount(DataHolder holder) {
        String accountInfo = holder.getString(0, "6011");
        if (TextUtils.isEmpty(accountInfo)) {
            return;
        }
        String account = "";
        String accountType = "";
        if (accountInfo.contains(",2,")) {
            String temp = accountInfo.substring(accountInfo.indexOf(",") + 1, accountInfo.indexOf(",2,"));
            String[] accountArray = temp.split(",");
            if (accountArray.length == 2) {
                account = accountArray[0];
                accountType = accountArray[1];
                TradeLoginUtil.userAccount = account;
                TradeLoginUtil.userAccountType = accountType;
            } else {
                TradeLoginUtil.userAccount = "";
                TradeLoginUtil.userAccountType = "";
            }

        } else if (accountInfo.contains(",1,")) {
            String temp = accountInfo.substring(accountInfo.indexOf(",") + 1, accountInfo.indexOf(",1,"));
            String[] accountArray = temp.split(",");
            if (accountArray.length == 2) {
                account = accountArray[0];
                accountType = accountArray[1];
                TradeLoginUtil.userAccount = account;
                TradeLoginUtil.userAccountType = accountType;
            } else {
                TradeLoginUtil.userAccount = "";
                TradeLoginUtil.userAccountType = "";
            }
        } else {
            TradeLoginUtil.userAccount = "";
            TradeLoginUtil.userAccountType = "";
        }
    }

    /**
     * 分析动态字典
     */
    private void responseDynamicDict(DataHolder holder, int dynamicStcokNumber) {
        DelegateDataBase dataBase = DelegateDataBase.getInstance();
        dataBase.deleteDictInfoByTradeName(TradeHelper.awalking_mode);

        // 动态字典解析
        String dictKey = holder.getString(0, "1329");
        DelegateDataBase dataBase1 = DelegateDataBase.getInstance();

        String[] instert_str = new String[5];

        instert_str[0] = TradeHelper.awalking_mode;
        instert_str[1] = dictKey;
        instert_str[2] = "";
        instert_str[3] = "";
        instert_str[4] = "";

        int length = holder.getRowCount();

        for (int i = (dynamicStcokNumber + 1); i < length; i++) {
            String value = holder.getString(i, "1326");
            int startIndex = value.indexOf(",");
            String dictName = value.substring(0, startIndex);
            String other = value.substring(startIndex + 1);
            startIndex = other.indexOf(",");
            int errCount = Util.getSafeInteger(other.substring(0, startIndex));
            other = other.substring(startIndex + 1);
            String[] tradeCode;
            String[] tradeName;
            tradeCode = new String[errCount];
            tradeName = new String[errCount];
            for (int j = 0; j < errCount; j++) {
                int equalIndex = other.indexOf("=");
                int colonIndex = other.indexOf(":");
                int commaIndex = other.indexOf(",");
                tradeCode[j] = "";
                tradeName[j] = "";
                tradeCode[j] = other.substring(0, equalIndex);
                tradeName[j] = filterString(other.substring(equalIndex + 1,
                        colonIndex));
                other = other.substring(commaIndex + 1);
            }
            instert_str[2] = dictName;

            StringBuilder tradeNameStr = new StringBuilder();
            StringBuilder tradeCodeStr = new StringBuilder();
            for (int j = 0; j < errCount; j++) {
                tradeNameStr.append(tradeName[j]);
                tradeCodeStr.append(tradeCode[j]);
                if (j < errCount - 1) {
                    tradeNameStr.append(",");
                    tradeCodeStr.append(",");
                }
            }

            instert_str[3] = tradeCodeStr.toString();
            instert_str[4] = tradeNameStr.toString();

            dataBase1.insert("trade_dict", instert_str);
        }
    }


    /**
     * 证书交换
     */
    public void sendPack_AE(boolean tangentAccount) {
        if (LoginStatus == LOGIN_E_ING) {
            return;
        }
        LoginStatus = LOGIN_E_ING;// 修改登陆状态为AE登陆

        DataHolder holder = new DataHolder("10000");
        holder.setString("1205", "13");// 一级身份ID
        holder.setString("1202", SettingManager.getInstance().getVersion());// 版本号
        holder.setString("1750", "2");// 证书类型
        holder.setString("9030", DzhConstCustom.getQsflag());// 券商标识


        TradePack[] tradePackList = {new TradePack(174, holder.getData())};
        boolean[] cert_isSend = {tangentAccount};
        // 请求包
        mRequest_AE = new TradeNioRequest(tradePackList);
        mRequest_AE.setRequestListener(this);// 设置类自己负责接受请求结果
        mRequest_AE.setExtraData(cert_isSend);
        NetworkManager.getInstance().sendRequest(mRequest_AE);// 发送请求包

    }

    /**
     * 发送A0
     */
    public void sendPack_A0(boolean isSend) {
        if (LoginStatus == LOGIN_0_ING) {
            return;
        }

        LoginStatus = LOGIN_0_ING;// 修改登陆状态为A0协议
        // 断线时，需要将心跳包，栈，委托过滤全部清理

        NetworkManager.getInstance().clearDelegate();

        TradePack.clear();

        String pfs = SMHelper.keyExchange_1();

        if (TextUtils.isEmpty(pfs) || SMHelper.getKeyPair() == null) {
            return;// 密钥发送失败
        }

        if (DzhConstCustom.isXiaoleiSMTrade()) {//小雷国密不发A0协议，改走小雷安全连接
            sendSMTradeConnection(null, isSend);
            return;
        }

        String publicKeyBase64 = new String(com.apache.commons.codec.binary.Base64.encodeBase64String(SMHelper.getKeyPair().getPublicKey()));// 基于base64编码传送公钥
        DataHolder holder = new DataHolder("10000");
        holder.setString("1205", "13");// 一级身份ID
        holder.setString("1202", SettingManager.getInstance().getVersion());// 版本号
        holder.setString("1750", "2");// 证书类型
        holder.setString("9030", "1234567812345678");// 临时身份ID
        holder.setString("9031", publicKeyBase64);// 公钥
        holder.setString("9032", pfs);// PF协商

        TradePack[] tradePackList = {new TradePack(160, holder.getData())};

        boolean[] extraParams = {isSend};

        mRequest_A0 = new TradeNioRequest(tradePackList);// 请求包
        mRequest_A0.setRequestListener(this);// 设置类自己负责接受请求结果
        requestSentTime = System.currentTimeMillis();
        NetworkManager.getInstance().sendRequest(mRequest_A0);// 发送请求包
        mRequest_A0.setExtraData(extraParams);
    }


    /**
     * 小雷认证
     */
    private void initXiaoleiAuthRegisterLoginManager() {
        if (xlAuthRegisterLoginManager == null) {
            xlAuthRegisterLoginManager = new XlAuthRegisterLoginManager();
            xlAuthRegisterLoginManager.setXlAuthCallBack(new XlAuthRegisterLoginManager.XiaoleiAuthCallBack() {
                @Override
                public void fail(XlSmConst.XlAuthFailState authFailState, String errorMsg) {
                    LoginStatus = LOGIN_NONE;
                    if (delegateLoginListener != null) {
                        if (authFailState == XlSmConst.XlAuthFailState.CERT_DISABLED) {
                            loginFailed(LoginErrorType.CERT_DISABLED, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.CERT_EXPIRE) {
                            loginFailed(LoginErrorType.CERT_EXPIRE, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.CERT_INVALID) {
                            loginFailed(LoginErrorType.CERT_INVALID, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.UNAPPLY_CERT) {
                            loginFailed(LoginErrorType.UNAPPLY_XLAUTH_CERT, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.NERVER_APPLY_CERT) {
                            loginFailed(LoginErrorType.NERVER_APPLY_XLAUTH_CERT, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.PIN_ERROR) {
                            loginFailed(LoginErrorType.XLAUTH_PIN_ERROR, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.SIGN_VERFIRY_FAIL) {
                            loginFailed(LoginErrorType.XLAUTH_SIGN_VERIGY_ERROR, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.UNINPUT_PIN) {
                            loginFailed(LoginErrorType.XLAUTH_UNINPUT_PIN, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.PIN_LOCK) {
                            loginFailed(LoginErrorType.XLAUTH_PIN_LOCK, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.ACTIVE_SWITCH_NORMAL) {
                            loginFailed(LoginErrorType.ACTIVE_SWITCH_NORMAL, errorMsg);
                        } else if (authFailState == XlSmConst.XlAuthFailState.VERFIRY_FAIL) {
                            loginFailed(LoginErrorType.PASSWORDS_ERROR, errorMsg);
                        } else {
                            loginFailed(LoginErrorType.XLAUTH_ERROR, errorMsg);
                        }
                        delegateLoginListener = null;
                    }
                }

                @Override
                public void success(String accountName, String ticket) {
                    LoginStatus = LOGIN_NONE;
                    TradeLoginDataVo tradeLoginDataVo = mLoginHolder;
                    if (tradeLoginDataVo == null) {
                        XlLoginStatus = XL_LOGIN_NONE;
                        return;
                    }

                    tradeLoginDataVo.setAccountNameFromXlauth(accountName);
                    tradeLoginDataVo.setTicketFromXlauth(ticket);
                    xlSmConnect(false, true);
                }
            });
        }
    }

    public boolean isXiaoleiSmConnected() {

        if (xlSmConnectManager == null) {
            initXiaoleiSmConnectManager();
        }

        return xlSmConnectManager.isXiaoleiSmConnected();

    }

    public void setFastTradeListener(FastTradeListener fastTradeListener) {
        this.fastTradeListener = fastTradeListener;
    }

    public void netStatusChangeSendTradeLogin() {
        if ((System.currentTimeMillis() - lastNetStatusChangeTime) < 2000) {
            return;
        }

        lastNetStatusChangeTime = System.currentTimeMillis();

        Exception e = new Exception();
        if (DzhConstCustom.isSMTrade()) {
            if (TradeHelper.hasLogined()) {
                sendSMTradeConnection(null, false);
            }
        } else {
            send_D(false);
        }
    }


    @Override
    public void netException(IRequest request, Exception e) {

        if (TradeHelper.isSupportErrorInfoUpload()) {
            if (request == request_11100) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("1", "11100登录异常", null);
            } else if (request == request_D) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("4", "D协议异常", null);
            } else if (request == mRequest_AE) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("2", "AE协议异常", null);
            } else if (request == mRequest_A0) {
                ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("3", "A0协议异常", null);
            }
        }

        if (request == request_D && !(Boolean) (request_D.getExtraData())) {// 掉线重连，不切换，不回登录页面
            String errorMessage = "request_D Exception:" + e.getMessage();
            LoginStatus = LOGIN_NONE;
            return;
        } else {
            if (request == request_D || request == request_11100) {
                if (request == request_D) {
                    getInstance().resetDelegateDispatch();
                }
                if (delegateLoginListener != null) {

                    // 网络异常，提示登录失败，原因为连接异常
                    loginFailed(LoginErrorType.NET_EXCEPTION_ERROR, null);
                    delegateLoginListener = null;
                } else {
                    showLoginFailTipIfNeeded();
                }
                removeAccountHolder(mLoginHolder);
            }
            if (request == mRequest_AE || request == mRequest_A0) {
                establishedSecurityConnectionFail();
            }
            LoginStatus = LOGIN_NONE;
            if (delegateLoginListener != null) {
                delegateLoginListener.loginFailed(LoginErrorType.NET_EXCEPTION_ERROR, null);
                delegateLoginListener = null;
            }
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show
                    ("  网络连接异常请重试......");
        }
    }


    public boolean isRequestLastRequestAfterDForFragmentListenerSame(RequestLastRequestAfterDForFragmentListener temp) {
        if (mRequestLastRequestAfterDForFragmentListener == temp) {
            return true;
        } else {
            return false;
        }
    }

    public void sendTradeLogin(DelegateLoginListener temp, TradeLoginDataVo tempTradeLoginDataVo) {
        LoginStatus = LOGIN_NONE;
        BackgroundLoginManager.INSTANCE.resetLogin();
        mLoginHolder = tempTradeLoginDataVo;
        delegateLoginListener = temp;
        mNotExecute11100 = false;
        sendTradeLogin();
    }


    /**
     * 不执行11100协议登录
     */
    public void sendTradeNot11100Login(DelegateLoginListener temp, TradeLoginDataVo tempTradeLoginDataVo) {
        LoginStatus = LOGIN_NONE;
        BackgroundLoginManager.INSTANCE.resetLogin();
        mLoginHolder = tempTradeLoginDataVo;
        delegateLoginListener = temp;
        mNotExecute11100 = true;
        xlSmLogin();
    }

    /**
     * 仅执行11100协议登录
     */
    public void sendTradeOnly11100Login(DelegateLoginListener temp, TradeLoginDataVo tempTradeLoginDataVo) {
        LoginStatus = LOGIN_NONE;
        BackgroundLoginManager.INSTANCE.resetLogin();
        mLoginHolder = tempTradeLoginDataVo;
        delegateLoginListener = temp;
        mNotExecute11100 = false;
        sendVerifyRequest();
    }

    public void setRequestLastRequestAfterDForFragmentListener(RequestLastRequestAfterDForFragmentListener temp) {
        mRequestLastRequestAfterDForFragmentListener = temp;
    }

    public void setReEnterFromBackgroundState(boolean reEnterFromBackgroundState) {
        this.mReEnterFromBackgroundState = reEnterFromBackgroundState;
    }

    public void setSwitchEntrustAccount(String switchEntrustAccount) {
        this.mSwitchEntrustAccount = switchEntrustAccount;
    }

    public void setCurrentLoginStatus(int temp) {
        this.LoginStatus = temp;
    }


    /**
     * 去掉字符串中的换行、制表符标记和空格
     */
    private String filterString(String str) {
        str = str.trim().replaceAll("\\r\\n", "");
        str = str.replace("\\t", "");
        str = str.replace(" ", "");
        return str;
    }
}
