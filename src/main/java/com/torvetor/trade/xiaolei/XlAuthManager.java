/*
 * Wraps the AuthAPI co-signing SDK behind an instance created on first use by getInstance, and
 * keeps the local certificate-account rows in XlAuthDateBase in step with it. Setup registers the
 * service address and a bundled root certificate, sets the SDK timeout, and prefetches random data
 * on a background thread. Most calls time one SDK request into the shared startTime/endTime
 * fields, log how long it took, and turn the returned JSON string into a response bean, returning
 * null when the SDK returns null. One synchronized fetch fills both the random cache and the
 * multi-PIN flag, so the first random request also sets multiPinState.
 */
package com.torvetor.trade.xiaolei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;
import com.torvetor.trade.xiaolei.nssl.SSLSocket;
import com.torvetor.trade.xiaolei.xlauthmodle.AccoutNameEvnResponse;
import com.torvetor.trade.xiaolei.xlauthmodle.AppDeviceInfor;
import com.torvetor.trade.xiaolei.xlauthmodle.AppListDeviceResponseInfor;
import com.torvetor.trade.xiaolei.xlauthmodle.CertData;
import com.torvetor.trade.xiaolei.xlauthmodle.GetCertData;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.log.LogUtil;
import com.torvetor.util.thread.AppExecutors;
import com.solterel.authhubservice.AuthApi.AuthAPI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class XlAuthManager {
    /**
     * Volatile so the double-checked lock in getInstance cannot publish a partly built instance to
     * another thread.
     */
    private volatile static XlAuthManager s_Instance = null;

    /**
     * Pattern used by the expiry checks; an expiry string that does not parse against it counts as
     * not expired.
     */
    public final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public final String authAppId = "YOUR_AUTH_APP_ID";

    /**
     * Passed to AuthAPI.AuthSetParam by setDefaultTimeout, which initXlAuthSdk calls right after
     * AuthInit.
     */
    public final int defaultTimeout = 15;

    /**
     * Installed in place of defaultTimeout by setXlauthServerStateTimeout; calling
     * setDefaultTimeout puts the default back.
     */
    public final int serverStateTimeout = 5;

    /**
     * Queue of randomBlockSize-byte blocks cut from one SDK random response; consumers take from
     * index 0, and each refill appends 1024 / 32 = 32 blocks.
     */
    public volatile List<byte[]> randomNumCache = new ArrayList<>();

    public final int randomBlockSize = 32;

    /**
     * Null until a ping succeeds inside getRealRandomNumFromXlAuthInThread, then "1" or "0"; a
     * failed ping leaves it null, so the next fetch pings again.
     */
    public String multiPinState;

    /**
     * Set when the background prefetch starts and not cleared in this class, so later
     * initXlAuthSdk calls on the same instance skip the prefetch.
     */
    private boolean isRequestRandom = false;

    /**
     * Start and end of the latest timed SDK call; each timed method overwrites both and reads them
     * only for the log line that follows.
     */
    public long startTime = 0;
    public long endTime = 0;

    public XlAuthManager() {
        initXlAuthSdk();
    }

    /**
     * Reads the bundled root.pem through SSLSocket; the result is the only entry in the CA list
     * handed to AuthInit.
     */
    private String getCACertFile() {
        return SSLSocket.getSSLCert(DzhApplication.getAppInstance(), "root.pem");
    }

    /**
     * The first null check avoids the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from building two instances. The constructor runs
     * initXlAuthSdk, so the first call here also sets up the SDK.
     */
    public static XlAuthManager getInstance() {
        if (s_Instance == null) {
            synchronized (XlAuthManager.class) {
                if (s_Instance == null) {
                    s_Instance = new XlAuthManager();
                }
            }
        }
        return s_Instance;
    }

    public void initXlAuthSdk() {
        // Skips all setup unless a co-signing address is configured and
        // DzhConstCustom.isXiaoleiSMTrade() holds; Functions.nonNull makes a null address count as
        // empty.
        if (Functions.nonNull(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress()).length() > 0 && DzhConstCustom.isXiaoleiSMTrade()) {
            ArrayList<String> caCertFileList = new ArrayList<>();
            caCertFileList.add(getCACertFile());

            String result = AuthAPI.AuthInit(DzhApplication.getAppInstance(), authAppId, TorvetorAddrManager.getInstance().getDelegateXlAuthAddress(), caCertFileList);
            Functions.logVSsl3("协同初始化（XlAuthInit）," + TorvetorAddrManager.getInstance().getDelegateXlAuthAddress() + ",result:" + result);

            setDefaultTimeout();
            // Runs off the calling thread because it pings the service and generates random data;
            // the blocks it caches let the first getRealRandomNumFromXlAuth return without a
            // network call.
            AppExecutors.getInstance().async().execute(() -> {
                if (isRequestRandom) {
                    return;
                }

                isRequestRandom = true;
                getRealRandomNumFromXlAuthInThread();
            });
        }
    }

    /**
     * 该交易模式是否已有协同证书帐号（已在本机注册过）
     */
    public boolean hasInitXlAuth(int mode) {
        // Only rows with a non-empty account name count, so a row saved without a service-issued
        // name does not mark the mode as registered.
        for (XlAuthAccount info : XlAuthDateBase.getInstance().getXlAuthData()) {
            if (info.getMode() == mode && !TextUtils.isEmpty(info.getAccountName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 国密环境异常（证书锁定/PIN错误）后清除该交易模式本地保存的证书帐号信息，重新申请证书
     */
    public void clearEnvErrorCertInfos(int mode) {
        XlAuthDateBase.getInstance().deleteXlAuthData(mode);
    }

    /**
     * 该帐号记住的PIN码，没有时为空串
     */
    public String getSavedPinByAccount(int mode, String account, String accountType) {
        // Returns "" both when no row matches mode, account and type and when the matching row
        // holds no PIN.
        XlAuthAccount info = XlAuthDateBase.getInstance().getXlAuthData(mode, account, accountType);
        return info == null || info.getPin() == null ? "" : info.getPin();
    }

    public void authConnect() {
        if (Functions.nonNull(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress()).length() > 0) {
            // Opens the long connection only when an address is configured; authDisConnect makes
            // no such check.
            AuthAPI.AuthConnect(70, 30);
            Functions.logVSsl3("协同SDK开启长连接（authConnect）");
        }
    }

    public void authDisConnect() {
        AuthAPI.AuthDisconnect();
        Functions.logVSsl3("协同SDK关闭长连接（authDisConnect）");
    }

    public void setDefaultTimeout() {
        AuthAPI.AuthSetParam(defaultTimeout);
    }

    public void setXlauthServerStateTimeout() {
        AuthAPI.AuthSetParam(serverStateTimeout);
    }

    public void destroy() {
    }

    public void saveXlAuthAccountInfo(TradeLoginDataVo dataVo, String accountFromXlAuth) {
        // Looks for a row matching the current DzhConstCustom flag, trade mode, account and
        // account type. The first match gets its service account name and PIN refreshed, and the
        // method returns, so no duplicate row is inserted.
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        XlAuthAccount xlAuthAccount;

        for (int index = 0; index < xlAuthData.size(); index++) {
            xlAuthAccount = xlAuthData.get(index);
            if (xlAuthAccount.getQsId() == DzhConstCustom.getFlag()
                    && dataVo.getTradeMode() == xlAuthAccount.getMode()
                    && dataVo.getAccount().equals(xlAuthAccount.getAccount()) && dataVo.getAccountType().equals(xlAuthAccount.getAccountType())) {

                XlAuthDateBase.getInstance().updateXlAuthDataShaPin(new XlAuthAccount(
                        DzhConstCustom.getFlag(),
                        dataVo.getTradeMode(),
                        dataVo.getDepart(),
                        dataVo.getDepartCNName(),
                        dataVo.getAccount(), dataVo.getAccountType(),
                        accountFromXlAuth,
                        dataVo.getPin()
                ), dataVo.getPin());

                return;
            }
        }

        Functions.logVSsl2("保存账号信息,accountFromXlAuth = " + accountFromXlAuth);
        // A new account takes its default-PIN flag from the preference kept for accounts without a
        // row, which is true when never set. When default PINs are unsupported, the flag is false.
        boolean defaultPin = XlSmHelper.getInstance().isSupportDefaultPin()
                ?
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("IS_OTHERACCOUNT_DEFAULT_PIN", true)
                :
                false;

        xlAuthAccount = new XlAuthAccount(
                DzhConstCustom.getFlag(),
                dataVo.getTradeMode(),
                dataVo.getDepart(),
                dataVo.getDepartCNName(),
                dataVo.getAccount(), dataVo.getAccountType(),
                accountFromXlAuth,
                null,
                defaultPin
        );
        // The row is inserted with a null PIN, and the PIN is then written through
        // updateXlAuthDataShaPin, the same call an existing row takes.
        XlAuthDateBase.getInstance().insertXlAuthData(xlAuthAccount);
        XlAuthDateBase.getInstance().updateXlAuthDataShaPin(xlAuthAccount, dataVo.getPin());
    }

    public void saveAccountDefaultPin(int accountMode, String account, String accountType, boolean defaultPin) {
        // Only flag, mode, account, type and the default-PIN value carry data here; XlAuthDateBase
        // locates and updates the row.
        XlAuthAccount xlAuthAccount = new XlAuthAccount(
                DzhConstCustom.getFlag(),
                accountMode,
                null,
                null,
                account, accountType,
                null,
                null,
                defaultPin
        );

        // When the update reports false, the value is stored as the preference for accounts with
        // no row yet. saveXlAuthAccountInfo and isAccountDefaultPin fall back to that preference.
        if (!XlAuthDateBase.getInstance().updateXlAuthDataDefaultPin(xlAuthAccount)) {
            SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("IS_OTHERACCOUNT_DEFAULT_PIN", defaultPin);
            LogUtil.logWSsl("默认PIN码设置变化，设置(新账号) " + xlAuthAccount.isDefaultPin() + "：成功");
        }
    }

    /**
     * Returns true only when expiredTime parses and lies before now; empty or unparsable text is
     * treated as not expired.
     */
    public boolean isDataExpire(String expiredTime) {
        if (TextUtils.isEmpty(expiredTime)) {
            return false;
        }

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern);
        try {
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(dateTimeFormat.parse(expiredTime).getTime());


            // Milliseconds from now until the expiry; a negative value means the moment has
            // passed.
            long time = currentTime.getTime().getTime() - System.currentTimeMillis();
            if (time < 0) {
                return true;
            }

        } catch (ParseException e) {
            return false;
        }

        return false;
    }

    /**
     * Returns true when fewer than 60 days remain, which includes times already past; empty or
     * unparsable text gives false.
     */
    public boolean isDataExpireSoon(String expiredTime) {
        if (TextUtils.isEmpty(expiredTime)) {
            return false;
        }

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern);
        try {
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(dateTimeFormat.parse(expiredTime).getTime());

            // 60 × 24 × 3600 × 1000 = 5,184,000,000 ms. With 59 days left the difference is
            // 5,097,600,000, which is below the limit, so the result is true.
            long cha = 5184000000L;  //60天
            if ((currentTime.getTime().getTime() - System.currentTimeMillis()) < cha) {
                return true;
            }

        } catch (ParseException e) {
            return false;
        }

        return false;
    }

    /**
     * Reads only the registered flag from the data payload and ignores the response's error code.
     */
    public boolean isXlAuthRegistered(XlAuthAPIGeneralResponse infoObj) {
        String data = infoObj.getData();
        AccoutNameEvnResponse response = JSON.parseObject(data, AccoutNameEvnResponse.class);
        return response.isRegistered();
    }

    public boolean isXlAuthCertRight(XlAuthAPIGeneralResponse infoObj) {
        String data = infoObj.getData();
        AccoutNameEvnResponse response = JSON.parseObject(data, AccoutNameEvnResponse.class);
        // All three must hold at once: a zero error code, a cert_state of 0 and a registered
        // account.
        return infoObj.getError_code() == 0 && response.getCert_state() == 0 && response.isRegistered();
    }

    /**
     * Returns a PEM string built from sign_cert. When the response, its data or the parsed
     * certificate data is missing, it reports an error under code "15" and returns null.
     */
    public String authGetCert(String accountName) {
        startTime = System.currentTimeMillis();
        String phonecert = AuthAPI.AuthGetCert(DzhApplication.getAppInstance(), accountName, true);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("获取用户证书(AuthAPI.AuthGetCert)," + "耗时：" + (endTime - startTime));

        Functions.logVSsl2("双向网关用户证书（authGetCert），accountName：" + accountName);

        CertData certData = JSON.parseObject(phonecert, CertData.class);
        if (certData == null) {
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("15", "获取用户证书返回数据为空", null);
            return null;
        }

        String data = certData.getData();

        if (data == null) {
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("15", "获取用户证书返回证书数据为空，错误信息" + certData.getError_message(), null);
            return null;
        }

        GetCertData getCertData = JSON.parseObject(data, GetCertData.class);

        if (getCertData == null) {
            ErrorInfoUploadUtils.Companion.getSIntance().addErrorInfo("15", "获取用户证书返回证书数据为空", null);
            Functions.logVSsl2("双向网关证书获取异常：" + data);
            return null;
        }

        // Wraps the raw certificate body in PEM header and footer lines so getCertExpirationDate
        // can pass it to the X.509 CertificateFactory.
        String certContent = "-----BEGIN CERTIFICATE-----\n";
        certContent += getCertData.getSign_cert();
        certContent += "\n-----END CERTIFICATE-----";

        Functions.logVSsl2("双向网关用户证书（authGetCert），accountName：" + accountName);
        return certContent;
    }

    /**
     * Makes the same AuthGetCert call as authGetCert but keeps only the device id. It returns null
     * when the response or its certificate data is missing, and reports no error.
     */
    public String authGetCertDeviceId(String accountName) {
        startTime = System.currentTimeMillis();
        String phonecert = AuthAPI.AuthGetCert(DzhApplication.getAppInstance(), accountName, true);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("获取证书本机id(AuthAPI.AuthGetCert)," + "耗时：" + (endTime - startTime));
        CertData certData = JSON.parseObject(phonecert, CertData.class);
        String deviceId = null;
        if (certData == null) {
            System.out.println("Could NOT get Cert.");
            return null;
        }
        GetCertData getCertData = JSON.parseObject(certData.getData(), GetCertData.class);
        Functions.logVSsl2("获取证书对应的本机id（authGetCertDeviceId），accountName：" + accountName + ",deviceId:" + (getCertData == null ? "null" : getCertData.getDeviceId()));
        if (getCertData != null) {
            deviceId = getCertData.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Returns false at once when default PINs are unsupported; otherwise the first matching stored
     * row decides the answer.
     */
    public boolean isAccountDefaultPin(int accountMode, String account, String accountType) {
        if (!XlSmHelper.getInstance().isSupportDefaultPin()) {
            return false;
        }

        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        XlAuthAccount xlAuthAccount;
        for (int index = 0; index < xlAuthData.size(); index++) {
            xlAuthAccount = xlAuthData.get(index);
            // When TradeFlagHelper.isHuaan8657() holds, rows match on account alone and ignore
            // mode and type; otherwise all three must match.
            if (TradeFlagHelper.isHuaan8657()) {
                if (xlAuthAccount.getAccount().equals(account)) {
                    return xlAuthAccount.isDefaultPin();
                }
            } else if (xlAuthAccount.getMode() == accountMode
                    && xlAuthAccount.getAccount().equals(account) && xlAuthAccount.getAccountType().equals(accountType)) {
                return xlAuthAccount.isDefaultPin();
            }
        }

        // With no stored row, an account that already holds a certificate through GeerManager is
        // treated as not using a default PIN.
        if (DzhConstCustom.isGeerSMTrade()) {
            if (GeerManager.Companion.get().hasCert(account)) {
                return false;
            }
        }

        // Last fallback, shared with saveXlAuthAccountInfo: the preference for accounts without a
        // row, true when never set.
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("IS_OTHERACCOUNT_DEFAULT_PIN", true);
    }

    /**
     * Matches on the account name issued by the service, not the trading account, and returns
     * false for an empty table.
     */
    public boolean isThisAccountApplyedCertInThisDevice(String accountName) {
        boolean isIncludeThisAccount = false;

        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();

        if (xlAuthData == null || xlAuthData.size() <= 0) {
            return false;
        }
        XlAuthAccount xlAuthAccount;
        for (XlAuthAccount account : xlAuthData) {
            xlAuthAccount = account;

            if (xlAuthAccount.getAccountName().equals(accountName)) {
                isIncludeThisAccount = true;
                break;
            }
        }

        return isIncludeThisAccount;
    }

    public String pingAuth() {
        String retValue = AuthAPI.AuthPing(DzhApplication.getAppInstance());
        Functions.logVSsl3("AuthPing = " + retValue);
        return retValue;
    }

    /**
     * True only after a ping reported multi-PIN support; a null state counts as unsupported.
     */
    public boolean isAuthServiceSupportDifferentDeviceDifferentPin() {
        return "1".equals(Functions.nonNull(multiPinState));
    }

    /**
     * Returns the oldest cached block when there is one; otherwise a fetch refills the cache. Both
     * methods lock on the instance, so this call and the background prefetch never run at the same
     * time.
     */
    public synchronized byte[] getRealRandomNumFromXlAuth() {
        if (randomNumCache.size() > 0) {
            return randomNumCache.remove(0);
        }

        byte[] realRandomResult = getRealRandomNumFromXlAuthInThread();
        // The cache was empty on this path, so the fetch's get(0) is the first new block; removing
        // it keeps it from being handed out twice. A null result removes nothing.
        randomNumCache.remove(realRandomResult);
        return realRandomResult;
    }

    public synchronized byte[] getRealRandomNumFromXlAuthInThread() {
        // The ping runs only while the multi-PIN state is unknown, so it rides along with the
        // first successful random fetch.
        if (multiPinState == null) {
            XlAuthAPIGeneralResponse xlAuthAPIGeneralResponse = JSON.parseObject(pingAuth(), XlAuthAPIGeneralResponse.class);
            if (xlAuthAPIGeneralResponse != null && xlAuthAPIGeneralResponse.getError_code() == 0) {    //多个设备对应不同的pin码标识
                String data = xlAuthAPIGeneralResponse.getData();
                // A plain substring test on the raw data text, so it matches only this exact key,
                // value and spacing.
                if (data.contains("\"MultiPin\":\"1\"")) {
                    multiPinState = "1";
                } else {
                    multiPinState = "0";
                }
            }
        }

        startTime = System.currentTimeMillis();
        String retValue = AuthAPI.AuthGenerateRandom(DzhApplication.getAppInstance(), 1024);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("获取真随机数," + "耗时：" + (endTime - startTime));

        try {

            JSONObject jsonObject = new JSONObject(retValue);
            int error_code = jsonObject.optInt("error_code");

            String errInfo = error_code == 0 ? jsonObject.optString("data") : jsonObject.optString("error_message");
            Functions.logVSsl("获取协同签名真随机数：" + errInfo);

            if (error_code == 0) {
                String data = jsonObject.optString("data");
                // The data field is Base64 text; the decoded bytes are the source for every block.
                byte[] random = Base64.decode(String.valueOf(data), Base64.DEFAULT);

                // 将随机数据切分为若干块缓存
                for (int index = 0; index < (1024 / randomBlockSize); index++) {
                    byte[] block = new byte[randomBlockSize];

                    for (int i = 0; i < randomBlockSize; i++) {
                        // The modulo wraps around when fewer than 1024 bytes were decoded. With
                        // 512 bytes, block 16 starts at 16 × 32 = 512 % 512 = 0 and repeats the
                        // start. An empty decode makes the modulo throw, and the catch turns that
                        // into null.
                        block[i] = random[(index * randomBlockSize + i) % random.length];
                    }

                    randomNumCache.add(block);
                }

                // Returns the first cached block without removing it. Called from the prefetch,
                // that block stays queued for callers; getRealRandomNumFromXlAuth removes it
                // itself.
                return randomNumCache.get(0);
            } else {
                Functions.logVSsl2("获取真随机数（AuthGenerateRandom）,result:" + error_code);
            }

        } catch (Exception e) {
            // Malformed JSON or a decode failure ends in null; a non-zero error_code also ends in
            // null, after a log line.
            return null;
        }

        return null;
    }

    /**
     * Runs the SDK's user-ID check against the current activity, using the request built by
     * get22108RequestData, and returns the parsed response.
     */
    public XlAuthAPIGeneralResponse verifyAccountPsw(TradeLoginDataVo dataVo) {
        startTime = System.currentTimeMillis();
        String retValue = AuthAPI.AuthCheckUserId(PushManager.getInstance().getCurrentActivity(), getInstance().get22108RequestData(dataVo));
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("账号密码校验(AuthAPI.AuthCheckUserId)," + "耗时：" + (endTime - startTime));

        Functions.logVSsl2("账号密码校验(AuthCheckUserId):" + retValue);
        return JSON.parseObject(retValue, XlAuthAPIGeneralResponse.class);
    }

    public XlAuthAPIGeneralResponse checkAccountNameEnv(String requestData) {
        startTime = System.currentTimeMillis();
        String retValue = AuthAPI.AuthCheckUserEnv(PushManager.getInstance().getCurrentActivity(), requestData);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("检验协同账号环境(AuthAPI.AuthCheckUserEnv)," + "耗时：" + (endTime - startTime));

        Functions.logVSsl2("检验协同账号环境(AuthCheckUserEnv):" + retValue);
        return JSON.parseObject(retValue, XlAuthAPIGeneralResponse.class);
    }


    /**
     * Packs the login data into a request string, with the account in two fields. The two mode
     * fields are "1" only for trade mode 1 and 2 respectively, so any other mode sends "0" in
     * both.
     */
    public String get22108RequestData(TradeLoginDataVo dataVo) {
        return DataBuffer.decodeString(
                TradeHelper.getEmptyDataHolderWithMarkInfo("22108")
                        .setString("1207", "")
                        .setString("1016", dataVo.getAccount())
                        .setString("1019", dataVo.getAccount())
                        .setString("1005", Functions.nonNull(dataVo.getDepart())) // 营业部代码
                        .setString("1030", dataVo.getAccountPassword())
                        .setString("1021", dataVo.getAccountType())
                        .setString("9006", "")
                        .setString("1552", dataVo.getTradeMode() == 1 ? "1" : "0")
                        .setString("2315", dataVo.getTradeMode() == 2 ? "1" : "0")
                        .setString("2316", "1") //密码校验
                        .getData()


        );

    }

    /**
     * A null SDK result is returned as null before any logging; pinNewEnc is passed on as given.
     */
    public XlAuthAPIGeneralResponse resetPin(Activity activity, String account, String pinNewEnc) {
        startTime = System.currentTimeMillis();
        String retValue = AuthAPI.AuthResetPin(activity, account, pinNewEnc);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("重置PIN码(AuthAPI.AuthResetPin)," + "耗时：" + (endTime - startTime));

        if (retValue == null) {
            return null;
        }
        Functions.logVSsl2("重置PIN码（AuthResetPin）,result:" + retValue);
        return JSON.parseObject(retValue, XlAuthAPIGeneralResponse.class);
    }

    /**
     * Each null return marks a different failure: no result, an unparsable response, or no data.
     * An empty device array gives an empty list, not null.
     */
    public ArrayList<XlCertDeviceInfo> getCertDeviceList(Activity activity, String account) {
        startTime = System.currentTimeMillis();
        String retValue = AuthAPI.AuthListDevice(activity, account);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("获取账号对应的设备证书列表(AuthAPI.AuthListDevice)," + "耗时：" + (endTime - startTime));

        if (retValue == null) {
            Functions.logVSsl("AuthListDevice failed.");
            return null;
        }

        AppListDeviceResponseInfor appListDeviceResponseInfor = JSON.parseObject(retValue, AppListDeviceResponseInfor.class);
        if (appListDeviceResponseInfor == null) {
            Functions.logVSsl("AuthListDevice response invalid.");
            return null;
        }

        String device_s = appListDeviceResponseInfor.getData();
        if (device_s == null) {
            Functions.logVSsl("AuthListDevice response: NO device.");
            return null;
        }

        List<Object> list = JSON.parseArray(device_s);
        ArrayList<XlCertDeviceInfo> xlCertDeviceInfoArrayList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            // Each element is serialized back to JSON and parsed into AppDeviceInfor to get typed
            // fields.
            String deviceInfoJsonStr = JSON.toJSONString(list.get(index));
            AppDeviceInfor appDeviceInfor = JSON.parseObject(deviceInfoJsonStr, AppDeviceInfor.class);
            String deviceId = appDeviceInfor.getDevice_id();
            // The shown device name is the name and model joined by two spaces.
            String deviceName = appDeviceInfor.getDevice_name() + "  " + appDeviceInfor.getDevice_model();
            // Validity and last-login times are shifted from GMT for display; values without the
            // GMT marker pass through unchanged.
            String notBefore = parseGMTToBeijing(appDeviceInfor.getValidity_not_before());
            String notAfter = parseGMTToBeijing(appDeviceInfor.getValidity_not_after());
            String lastLoginTime = parseGMTToBeijing(appDeviceInfor.getLast_login_time());
            String osInfo = appDeviceInfor.getOs_info();
            int state = appDeviceInfor.getState();
            int ok = appDeviceInfor.getOk();

            if (DzhConstCustom.getFlag() == 8638) {  //需要过滤的本端证书
                if (ok == 1) {
                    continue;
                }
            }

            XlCertDeviceInfo xlCertDeviceInfo = new XlCertDeviceInfo(deviceId, deviceName, notBefore, notAfter, lastLoginTime, osInfo, state);
            xlCertDeviceInfoArrayList.add(xlCertDeviceInfo);
        }
        Functions.logVSsl2("获取账号对应的设备证书列表（AuthListDevice）,accountName:" + account);
        return xlCertDeviceInfoArrayList;
    }

    /**
     * Parse and format both use the device's default time zone, so only the wall-clock text moves
     * by eight hours: "…20:00:00GMT" becomes "…04:00:00" on the next day. Text that fails to parse
     * after the marker is removed comes back as passed in.
     */
    public String parseGMTToBeijing(String timeString) {    //时间字符串格式 "yyyy-MM-dd HH:mm:ssGMT"
        if (!timeString.contains("GMT")) {  //不是 格林威治时间 直接返回
            return timeString;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String gmtTimeString = timeString.replace("GMT", "");
        try {
            fmt.parse(gmtTimeString).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fmt.parse(gmtTimeString).getTime());
            System.out.println("格林威治时间：" + calendar.getTime());
            calendar.add(Calendar.HOUR, 8);  //北京时间是 格林威治时间+8
            System.out.println("北京时间：" + calendar.getTime());
            timeString = fmt.format(calendar.getTime());
        } catch (ParseException e) {
        }

        return timeString;
    }

    /**
     * A null SDK result gives null; otherwise the parsed response.
     */
    public XlAuthAPIGeneralResponse delayCert(Activity activity, String accountName) {
        startTime = System.currentTimeMillis();
        String delayCert = AuthAPI.AuthDelayCert(activity, accountName);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("延期证书(AuthAPI.AuthDelayCert)," + "耗时：" + (endTime - startTime));

        if (delayCert == null) {
            return null;
        }

        Functions.logVSsl2("延期证书（AuthDelayCert）,result:" + delayCert);
        return JSON.parseObject(delayCert, XlAuthAPIGeneralResponse.class);
    }

    /**
     * Returns the certificate's notAfter in the shared pattern, or "" when no certificate is
     * returned or it fails to parse as X.509.
     */
    public String getCertExpirationDate(Context context, String accountName) {
        String certExpirationDate = "";
        try {
            String certStr = authGetCert(accountName);
            if (TextUtils.isEmpty(certStr)) {
                return certExpirationDate;
            }
            InputStream inStream = new ByteArrayInputStream(certStr.getBytes());

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);

            //打印证书有效期
            Date beginDate = cert.getNotBefore();
            Date endDate = cert.getNotAfter();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Functions.logVSsl("Certificate Valid From: " + df.format(beginDate));
            Functions.logVSsl("Certificate Expires On: " + df.format(endDate));

            inStream.close();
            certExpirationDate = df.format(endDate);
        } catch (CertificateException e) {
        } catch (IOException e) {
        }

        return certExpirationDate;
    }

    /**
     * Same null handling and parsing as deleteCertDevice, but it calls AuthDeleteDevice2 instead
     * of AuthDeleteDevice.
     */
    public XlAuthAPIGeneralResponse deleteCertDeviceByCertCountOverLimit(Activity activity, String account, String deviceId) {
        startTime = System.currentTimeMillis();
        String deleteCert = AuthAPI.AuthDeleteDevice2(activity, account, deviceId);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("注销证书(AuthAPI.AuthDeleteDevice2)," + "耗时：" + (endTime - startTime));

        if (deleteCert == null) {
            return null;
        }

        Functions.logVSsl2("注销证书（AuthDeleteDevice2）,result:" + deleteCert);
        return JSON.parseObject(deleteCert, XlAuthAPIGeneralResponse.class);
    }

    public XlAuthAPIGeneralResponse deleteCertDevice(Activity activity, String account, String deviceId) {
        startTime = System.currentTimeMillis();
        String deleteCert = AuthAPI.AuthDeleteDevice(activity, account, deviceId);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("注销证书(AuthAPI.AuthDeleteDevice)," + "耗时：" + (endTime - startTime));

        if (deleteCert == null) {
            return null;
        }

        Functions.logVSsl2("注销证书（AuthDeleteDevice）,result:" + deleteCert);
        return JSON.parseObject(deleteCert, XlAuthAPIGeneralResponse.class);
    }


    /**
     * Signs the message against the current activity and returns the SDK's raw result string
     * without parsing it.
     */
    public String authSignwithMessage(String message) {
        startTime = System.currentTimeMillis();
        String result = AuthAPI.AuthSignwithMessage(PushManager.getInstance().getCurrentActivity(), message);
        endTime = System.currentTimeMillis();
        Functions.logVSsl3("6743数字签名（authSignwithMessage）,耗时：" + (endTime - startTime));

        return result;
    }


    /**
     * Unlike isDataExpireSoon, a certificate already past expiry gives false, because the
     * remaining time must be positive; any failure to read the date also gives false.
     */
    public boolean isLocalCertExpireSoon(Context context, String accountName) {
        String certExpirationDate = getCertExpirationDate(context, accountName);

        if (TextUtils.isEmpty(certExpirationDate)) {
            return false;
        }
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern);
        try {
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(dateTimeFormat.parse(certExpirationDate).getTime());

            long cha = 5184000000L;  //60天
            long time = currentTime.getTime().getTime() - System.currentTimeMillis();
            if (time > 0 && time < cha) {
                return true;
            }

        } catch (ParseException e) {
            return false;
        }

        return false;
    }
}
