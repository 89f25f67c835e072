/*
 * Runs account registration and login through the AuthAPI SDK and turns each SDK result into one
 * call on XiaoleiAuthCallBack, which the callbacks post to the main thread. xlAuthVerifyAndLogin
 * first looks for the account in the local XlAuthDateBase list; if it is there it calls
 * xlAuthLogin, otherwise it verifies the account with the server and then logs in, registers in
 * the background, or reports why no certificate is usable. xlAuthLogin and xlAuthRegister start
 * SDK calls on a background thread with this object as listener, so the OnLogin* and OnRegister*
 * methods deliver their results. mTradeLoginDataVo, startTime and endTime are shared by every
 * flow, and the callback must be set before a flow starts, because results are skipped while it is
 * null.
 */
package com.torvetor.trade.xiaolei;

import static com.android.dazhihui.ui.delegate.model.TradeHelper.isSupportErrorInfoUpload;
import static com.torvetor.trade.xiaolei.XlSmConst.XlAuthFailState.*;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginConsumingHelper;
import com.torvetor.trade.xiaolei.XlSmConst.XlAuthFailState;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.thread.AppExecutors;
import com.solterel.authhubservice.AuthApi.AuthAPI;
import com.solterel.authhubservice.AuthApi.IAuthLoginNotify;
import com.solterel.authhubservice.AuthApi.IAuthRegisterNotify;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 协同注册与登录管理
 */
public class XlAuthRegisterLoginManager implements IAuthLoginNotify, IAuthRegisterNotify {

    /**
     * Login data of the latest request; each entry method overwrites it, and the asynchronous
     * callbacks read the account name and PIN from it.
     */
    private TradeLoginDataVo mTradeLoginDataVo;

    //协议注册或登录成功调用
    public interface XiaoleiAuthCallBack {

        void success(String account, String ticket);

        /**
         * Called with a fail state and a message that is either SDK text, a localized string, an
         * account name or null, depending on the case.
         */
        void fail(XlAuthFailState xlAuthFailState, String msg);
    }

    /**
     * Holds a payload for the caller through getExtraData and setExtraData; nothing in this class
     * reads it.
     */
    public Object extraData;

    private XiaoleiAuthCallBack mXiaoleiAuthCallBack;

    public XlAuthRegisterLoginManager() {
        // Calling getInstance makes sure the XlAuthManager singleton exists before this manager
        // makes any SDK call.
        XlAuthManager.getInstance();//先初始化协同登录
    }

    /**
     * 协同sdk注册成功回调
     *
     * @param AccountName 账号名称（AccountName）
     * @param ticket      注册票据
     */
    @Override
    public void OnRegisterSucceeded(String AccountName, String ticket) {
        // endTime minus startTime, set when xlAuthRegister's background task began, is logged as
        // the registration duration; for example, a start of 1000 ms and an end of 3500 ms logs
        // 2500.
        endTime = System.currentTimeMillis();
        Functions.logVSsl2("协同注册成功（OnRegisterSucceeded）,accountName：" + AccountName.toString() + "，ticket：" + ticket);
        Functions.logVSsl3("协同注册成功,耗时：" + (endTime - startTime));

        // Stores the returned SDK account name with the current login data through XlAuthManager
        // before the caller is told of success.
        XlAuthManager.getInstance().saveXlAuthAccountInfo(mTradeLoginDataVo, AccountName);
        // The result is posted to the main thread, as in the other SDK callbacks here.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                mXiaoleiAuthCallBack.success(AccountName, ticket);
            }
        });
    }

    /**
     * 协同sdk注册取消回调
     *
     * @param hubservicecmd sdk 返回信息
     */
    @Override
    public void OnRegisterCancel(String hubservicecmd) {
        Functions.logVSsl2("协同注册取消(OnRegisterCancel):" + hubservicecmd);

        // A cancelled registration has no fail state of its own and is reported as FAIL with the
        // SDK text.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
            }
        });
    }

    /**
     * 协同sdk注册失败回调
     *
     * @param err           错误码
     * @param hubservicecmd sdk 返回信息
     */
    @Override
    public void OnRegisterFailed(int err, String hubservicecmd) {
        // Uploaded under category "8", keyed by the SDK account name when the login data holds a
        // non-empty one and by null otherwise.
        if (isSupportErrorInfoUpload()) {
            String reason = "协同注册失败，错误码：" + err + ",错误提示：" + hubservicecmd;
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("8", reason, mTradeLoginDataVo != null && !TextUtils.isEmpty(mTradeLoginDataVo.getAccountNameFromXlauth()) ? mTradeLoginDataVo.getAccountNameFromXlauth() : null);
        }
        Functions.logVSsl2("协同注册失败(OnLoginCancel):" + err + " ，s：" + hubservicecmd);

        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                // Maps codes as follows: 1094 gives REGISTER_VERFIRY_FAIL, 1015 gives PIN_ERROR,
                // 1014 and 2010 depend on the network, and 1098 gives CERT_COUNT_OVER_LIMIT with
                // the account name as the message; 1033 depends on a flag, and all other codes
                // give ACTIVE_SWITCH_NORMAL or FAIL.
                switch (err) {
                    case 1094:
                        mXiaoleiAuthCallBack.fail(XlAuthFailState.REGISTER_VERFIRY_FAIL, hubservicecmd);
                        break;
                    case 1015:
                        mXiaoleiAuthCallBack.fail(XlAuthFailState.PIN_ERROR, hubservicecmd);
                        break;
                    case 1014:
                    case 2010:
                        // With the network up, 1014 or 2010 goes through loginFailByServerError,
                        // which reports ACTIVE_SWITCH_NORMAL; with no network it stays a plain
                        // FAIL carrying the SDK text.
                        if (NetworkManager.getInstance().isNetworkAvailable()) {
                            loginFailByServerError();
                        } else {
                            mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
                        }
                        break;
                    case 1098:  //证书绑定达到上限
                        // Unlike the other cases, the message here is the SDK account name taken
                        // from the login data, not the SDK text.
                        mXiaoleiAuthCallBack.fail(XlAuthFailState.CERT_COUNT_OVER_LIMIT, mTradeLoginDataVo.getAccountNameFromXlauth());
                        break;
                    case 1033:
                        // When this flag is set the message is a localized resource string;
                        // otherwise it is the SDK text. Registration reports FAIL for 1033, while
                        // login reports PIN_LOCK.
                        if (TradeFlagHelper.isNanjing8624()) {
                            mXiaoleiAuthCallBack.fail(FAIL, DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_login_fail_pin_locked));
                        } else {
                            mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
                        }
                        break;
                    default:
                        // This checks the start of the decimal text, so 998, 9981 and 99800 match,
                        // while 1998 and -998 do not.
                        if (String.valueOf(err).startsWith("998")) {
                            mXiaoleiAuthCallBack.fail(ACTIVE_SWITCH_NORMAL, hubservicecmd);
                        } else {
                            mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Set when each background login or register task begins and read in the success callbacks;
     * both flows share it.
     */
    public long startTime = 0;
    public long endTime = 0;

    /**
     * 协同sdk登录成功回调
     *
     * @param hubservicecmd sdk 返回信息
     */
    @Override
    public void OnLoginSucceeded(String hubservicecmd) {
        endTime = System.currentTimeMillis();
        // Login has finished, so the service timeout set before AuthLogin is put back to its
        // default.
        XlAuthManager.getInstance().setDefaultTimeout();
        Functions.logVSsl2("XlAuth_OnLoginSucceeded:" + hubservicecmd);
        Functions.logVSsl3("协同登录成功，耗时：" + (endTime - startTime));
        // The same duration is also recorded with TradeLoginConsumingHelper as the login time.
        TradeLoginConsumingHelper.INSTANCE.setConsumingAuthLogin(endTime - startTime);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                // Success reports the account name stored on the login data, set by
                // xlAuthVerifyAndLogin, and passes the SDK's result string as the ticket.
                mXiaoleiAuthCallBack.success(mTradeLoginDataVo.getAccountNameFromXlauth(), hubservicecmd);
            }
        });
    }

    /**
     * 协同sdk 登录取消回调
     *
     * @param hubservicecmd sdk 返回信息
     */
    @Override
    public void OnLoginCancel(String hubservicecmd) {
        Functions.logVSsl2("协同登录取消(OnLoginCancel):" + hubservicecmd);
        // 登录取消重置超时时间
        XlAuthManager.getInstance().setXlauthServerStateTimeout();

        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
            }
        });

    }

    /**
     * 协同sdk 登录失败回调
     *
     * @param err           错误码
     * @param hubservicecmd sdk 返回信息
     */
    @Override
    public void OnLoginFailed(int err, String hubservicecmd) {
        // Login failures are uploaded under category "7", keyed by the SDK account name when it is
        // non-empty.
        if (isSupportErrorInfoUpload()) {
            String reason = "协同登录失败，错误码：" + err + ",错误提示：" + hubservicecmd;
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("7", reason, mTradeLoginDataVo != null && !mTradeLoginDataVo.getAccountNameFromXlauth().isEmpty() ? mTradeLoginDataVo.getAccountNameFromXlauth() : null);
        }
        Functions.logVSsl2("协同登录失败(OnLoginFailed):" + err + "，s：" + hubservicecmd);
        // Failure restores the default timeout, while OnLoginCancel sets the server-state timeout
        // instead.
        XlAuthManager.getInstance().setDefaultTimeout();

        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                // 1004, 1007 and 2018 give CERT_INVALID, 1084 gives CERT_DISABLED and 1050 gives
                // CERT_EXPIRE, each with a localized message in place of the SDK text. 1015 gives
                // PIN_ERROR, 1100 gives SIGN_VERFIRY_FAIL and 1033 gives PIN_LOCK unless the flag
                // is set; other codes follow the same rules as registration.
                switch (err) {
                    case 1004:
                    case 1007:
                    case 2018:
                        mXiaoleiAuthCallBack.fail(CERT_INVALID, DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_login_fail_cert_invaild));
                        break;
                    case 1084:
                        mXiaoleiAuthCallBack.fail(CERT_DISABLED, DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_login_fail_cert_disabled));
                        break;
                    case 1050:
                        mXiaoleiAuthCallBack.fail(CERT_EXPIRE, DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_login_fail_cert_expire));
                        break;
                    case 1014:
                    case 2010:
                        if (NetworkManager.getInstance().isNetworkAvailable()) {
                            loginFailByServerError();
                        } else {
                            mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
                        }
                        break;
                    case 1015:
                        mXiaoleiAuthCallBack.fail(PIN_ERROR, hubservicecmd);
                        break;
                    case 1100:
                        mXiaoleiAuthCallBack.fail(SIGN_VERFIRY_FAIL, hubservicecmd);
                        break;
                    case 1033:
                        if (TradeFlagHelper.isNanjing8624()) {
                            mXiaoleiAuthCallBack.fail(FAIL, DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_login_fail_pin_locked));
                        } else {
                            mXiaoleiAuthCallBack.fail(PIN_LOCK, hubservicecmd);
                        }
                        break;
                    default:
                        if (String.valueOf(err).startsWith("998")) {
                            mXiaoleiAuthCallBack.fail(ACTIVE_SWITCH_NORMAL, hubservicecmd);
                        } else {
                            mXiaoleiAuthCallBack.fail(FAIL, hubservicecmd);
                        }
                }
            }
        });
    }


    /**
     * 协同登录
     *
     * @param mTradeLoginDataVo 登录信息
     * @param xlAuthAccount     账号
     */
    public void xlAuthLogin(TradeLoginDataVo mTradeLoginDataVo, XlAuthAccount xlAuthAccount) {
        // Stored so that OnLoginSucceeded and OnLoginFailed can read the account name after the
        // asynchronous call.
        this.mTradeLoginDataVo = mTradeLoginDataVo;
        // A default PIN depends on trade mode, account and account type; in that case the PIN on
        // the login data is replaced by one derived from the SDK account name, overwriting any PIN
        // the user typed.
        boolean userDefaultPin = XlSmHelper.isUserDefaultPin(mTradeLoginDataVo.getTradeMode(), mTradeLoginDataVo.getAccount(), mTradeLoginDataVo.getAccountType());
        // PIN码处理
        if (userDefaultPin) {
            mTradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(xlAuthAccount.getAccountName()));
        }
        // If the PIN is null or empty, this returns at once with UNINPUT_PIN and makes no SDK
        // call; this fail runs on the caller's thread, not posted to the main thread.
        if (TextUtils.isEmpty(mTradeLoginDataVo.getPin())) {
            if (mXiaoleiAuthCallBack != null) {
                mXiaoleiAuthCallBack.fail(UNINPUT_PIN, null);
            }
            return;
        }

        // AuthLogin runs off the calling thread, and its final outcome arrives through the
        // OnLogin* methods of this object.
        AppExecutors.getInstance().background().execute(() -> {
            startTime = System.currentTimeMillis();
            String pin = this.mTradeLoginDataVo.getPin();
            String accountName = this.mTradeLoginDataVo.getAccountNameFromXlauth();
            // 是否是SHA PIN
            boolean isShaPin = XlSmHelper.comparePin(this.mTradeLoginDataVo.getPin(), xlAuthAccount.getShaPin());
            /**
             * 开始登录前设置协同服务超时
             */
            XlAuthManager.getInstance().setXlauthServerStateTimeout();
            // The SDK receives the account name, the PIN, whether the PIN equals the stored SHA
            // form and the default-PIN flag. It also returns a JSON string straight away, which is
            // parsed below.
            String sApiResult = AuthAPI.AuthLogin(DzhApplication.getAppInstance(), accountName, pin, isShaPin, userDefaultPin, this);
            XlAuthAPIGeneralResponse mApiResponse = JSON.parseObject(sApiResult, XlAuthAPIGeneralResponse.class);
            // An immediate error_code of 2003 is reported as UNAPPLY_CERT without waiting for a
            // callback; any other immediate result is only logged.
            if (mApiResponse.getError_code() == 2003) {
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (mXiaoleiAuthCallBack != null) {
                        mXiaoleiAuthCallBack.fail(XlSmConst.XlAuthFailState.UNAPPLY_CERT, null);
                    }
                });
            }
            Functions.logVSsl2("协同登录(AuthLogin):" + sApiResult);

        });
    }

    /**
     * 协同重新注册（证书失效）
     *
     * @param mTradeLoginData 登录信息
     */
    public void xlAuthRegister(TradeLoginDataVo mTradeLoginData) {
        // Stored so that OnRegisterSucceeded can save the account information from it.
        this.mTradeLoginDataVo = mTradeLoginData;
        AppExecutors.getInstance().background().execute(() -> {
            startTime = System.currentTimeMillis();

            /**
             * 入参：activity， 注册随机串， requestData, PIN
             */
            String requestData = XlAuthManager.getInstance().get22108RequestData(mTradeLoginData);
            // The foreground activity reported by PushManager serves as the SDK's host activity.
            Activity activity = PushManager.getInstance().getCurrentActivity();
            // Each call uses a fresh random UUID as the registration nonce.
            String nounce = UUID.randomUUID().toString();
            // This reads the field, which refers to the same object as the parameter stored just
            // above.
            String stringPIN = mTradeLoginDataVo.getPin();
            String sApiResult = AuthAPI.AuthRegister(activity, nounce, requestData, stringPIN, this);

            Functions.logVSsl2("协同注册（AuthRegister）:" + sApiResult);
        });
    }


    /**
     * 协同校验并登录
     *
     * @param tradeLoginDataVo 登录信息
     */
    public void xlAuthVerifyAndLogin(TradeLoginDataVo tradeLoginDataVo) {
        // Stored for the later login and callbacks; a local match writes its SDK account name into
        // it.
        mTradeLoginDataVo = tradeLoginDataVo;
        // 本地已保存该账号时直接登录，否则先进行账号校验
        XlAuthAccount model = null;
        // A local entry matches only when account, trade mode and account type are all equal; the
        // first match wins.
        ArrayList<XlAuthAccount> authAccountArrayList = XlAuthDateBase.getInstance().getXlAuthData();
        boolean managerAccount = false;
        if (authAccountArrayList != null && authAccountArrayList.size() > 0) {
            for (XlAuthAccount xlAuthAccount : authAccountArrayList) {
                if (xlAuthAccount.getAccount().equals(tradeLoginDataVo.getAccount())
                        && xlAuthAccount.getMode() == tradeLoginDataVo.getTradeMode()
                        && xlAuthAccount.getAccountType().equals(tradeLoginDataVo.getAccountType())) {
                    model = xlAuthAccount;
                    managerAccount = true;
                    String xiaoleiAccountName = model.getAccountName();
                    mTradeLoginDataVo.setAccountNameFromXlauth(xiaoleiAccountName);
                    break;
                }
            }
        }
        // If the account is known locally, login starts directly and the server verification is
        // skipped.
        if (managerAccount) {
            XlAuthAccount finalModel = model;
            xlAuthLogin(tradeLoginDataVo, finalModel);
            return;
        }
        AppExecutors.getInstance().background().execute(() -> {
            // Account verification runs off the main thread, and its result is handled back on the
            // main thread.
            XlAuthAPIGeneralResponse mGeneralResponse = XlAuthManager.getInstance().verifyAccountPsw(tradeLoginDataVo);
            AppExecutors.getInstance().mainThread().execute(() -> {
                // Every non-zero code is uploaded under category "9", keyed by the trade account.
                if (mGeneralResponse.getError_code() != 0) {
                    if (isSupportErrorInfoUpload()) {
                        String reason = "协同22108失败，错误码：" + mGeneralResponse.getError_code() + ",错误提示：" + mGeneralResponse.getError_message();
                        ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("9", reason, (tradeLoginDataVo != null && !tradeLoginDataVo.getAccount().isEmpty()) ? tradeLoginDataVo.getAccount() : null);
                    }

                }
                if (mGeneralResponse.getError_code() == 0) {
                    if (mXiaoleiAuthCallBack != null) {
                        // On success, data holds the SDK account name that the server linked to
                        // this trade account.
                        String accountName = mGeneralResponse.getData();
                        // The same default-PIN rule as in xlAuthLogin is applied here, so the PIN
                        // is set before registration uses it.
                        boolean isUserDefaultPin = XlSmHelper.isUserDefaultPin(tradeLoginDataVo.getTradeMode(), tradeLoginDataVo.getAccount(), tradeLoginDataVo.getAccountType());
                        if (isUserDefaultPin) {
                            mTradeLoginDataVo.setPin(XlSmHelper.getDefaultRandomPin(accountName));
                        }

                        // 记录协同账户
                        boolean isRegistered = false;
                        // A second lookup by the server's SDK account name finds entries stored
                        // under a different account, mode or type; the entry is saved again for
                        // the current login data and login proceeds.
                        if (authAccountArrayList != null && authAccountArrayList.size() > 0) {
                            for (XlAuthAccount authAccount : authAccountArrayList) {
                                if (authAccount.getAccountName().equals(accountName)) {
                                    mTradeLoginDataVo.setAccountNameFromXlauth(accountName);
                                    XlAuthManager.getInstance().saveXlAuthAccountInfo(mTradeLoginDataVo, accountName);
                                    xlAuthLogin(tradeLoginDataVo, authAccount);
                                    isRegistered = true;
                                    break;
                                }
                            }
                        }
                        // No local entry exists, so the result depends on whether this is the
                        // first normal login.
                        if (!isRegistered) {
                            // 是否是第一次普通登录
                            boolean isFirstNormalLogin = XlSmHelper.getInstance().isFirstNormalLogin();
                            if (isFirstNormalLogin) {
                                // The caller is told to switch to normal login, and a background
                                // registration starts. Its listener only saves the account name on
                                // success and ignores cancel and failure, so the caller gets no
                                // further result from it.
                                mXiaoleiAuthCallBack.fail(ACTIVE_SWITCH_NORMAL, "");
                                // 后台注册，成功后只保存账号
                                AppExecutors.getInstance().background().execute(() -> {
                                    String requestData = XlAuthManager.getInstance().get22108RequestData(tradeLoginDataVo);
                                    Activity activity = PushManager.getInstance().getCurrentActivity();
                                    String nounce = UUID.randomUUID().toString();
                                    String stringPIN = mTradeLoginDataVo.getPin();
                                    String sApiResult = AuthAPI.AuthRegister(activity, nounce, requestData, stringPIN, new IAuthRegisterNotify() {
                                        @Override
                                        public void OnRegisterSucceeded(String s, String s1) {
                                            // 把账号保存下来
                                            XlAuthManager.getInstance().saveXlAuthAccountInfo(mTradeLoginDataVo, s);
                                        }

                                        @Override
                                        public void OnRegisterCancel(String s) {
                                            // 不处理
                                        }

                                        @Override
                                        public void OnRegisterFailed(int i, String s) {
                                            // 不处理
                                        }
                                    });
                                    Functions.logVSsl2("协同注册（AuthRegister）:" + sApiResult);
                                });
                            } else {

                                // If the service supports a different PIN per device,
                                // NERVER_APPLY_CERT is reported at once; otherwise the server is
                                // asked about the account's environment.
                                if (XlAuthManager.getInstance().isAuthServiceSupportDifferentDeviceDifferentPin()) {
                                    mXiaoleiAuthCallBack.fail(NERVER_APPLY_CERT, accountName);
                                } else {
                                    // 检查账号所在环境，区分从未申请证书与证书未安装
                                    AppExecutors.getInstance().background().execute(() -> {

                                        XlAuthAPIGeneralResponse authAccountResult = XlAuthManager.getInstance().checkAccountNameEnv(mGeneralResponse.getData());
                                        AppExecutors.getInstance().mainThread().execute(() -> {
                                            // Only code 2003 together with a not-registered result
                                            // gives NERVER_APPLY_CERT; every other outcome,
                                            // including other error codes, gives UNAPPLY_CERT.
                                            if (authAccountResult.getError_code() == 2003 && !XlAuthManager.getInstance().isXlAuthRegistered(authAccountResult)) {
                                                mXiaoleiAuthCallBack.fail(XlAuthFailState.NERVER_APPLY_CERT, accountName);
                                            } else {
                                                mXiaoleiAuthCallBack.fail(XlAuthFailState.UNAPPLY_CERT, accountName);
                                            }

                                        });
                                    });
                                }
                            }
                        }
                    }
                } else if (mGeneralResponse.getError_code() == 2010) {
                    // Here 2010 goes to the server-error path without the network check that the
                    // SDK callbacks make.
                    loginFailByServerError();
                } else {
                    if (mXiaoleiAuthCallBack != null) {
                        // Any other non-zero code gives VERFIRY_FAIL with the server's error
                        // message.
                        mXiaoleiAuthCallBack.fail(VERFIRY_FAIL, mGeneralResponse.getError_message());
                    }
                }
            });
        });
    }

    public void loginFailByServerError() {
        // This upload uses category "13" with no account and does not check
        // isSupportErrorInfoUpload, unlike the other uploads.
        ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("13", "国密调度降级，触发重连调度", null);

        // This posts to the main thread even when called from there, so the fail arrives in a
        // later main-thread turn.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (mXiaoleiAuthCallBack != null) {
                mXiaoleiAuthCallBack.fail(ACTIVE_SWITCH_NORMAL, "");
            }
        });
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * Replaces any earlier callback; flows already running report to whichever callback is set
     * when their result arrives.
     */
    public void setXlAuthCallBack(XiaoleiAuthCallBack xiaoleiAuthCallBack) {
        mXiaoleiAuthCallBack = xiaoleiAuthCallBack;
    }
}
