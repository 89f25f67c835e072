/*
 * Decides and remembers whether SM trading is active, based on a staged rollout config and
 * per-account PIN preferences. getSMStageState parses the cached JSON config "SANBAN_CYB" once
 * into the stage, the feature flags and the hit probability, and XlAuthDateBase holds per-account
 * dialog flags. Stage-specific checks (isHitOpenSMStage3/4) roll a persisted random hit against
 * the configured probability and may turn the SharedPreferences switch on. The remaining methods
 * hash PINs, track per-mode certificate locks, switch the delegate connection when the switch
 * changes, and save a view snapshot to the gallery.
 */
package com.torvetor.trade.xiaolei;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.sm.SM3_Util;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.apache.commons.codec.binary.Hex;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; configuration fields are filled by getSMStageState, which the
 * constructor calls, so they keep their defaults until that parse succeeds.
 */
public class XlSmHelper {

    private static final String TAG = "XlSmHelper";

    /**
     * True when a stored auth record matches all three keys: account number, mode and account
     * type; an empty or null list gives false.
     */
    public boolean isAccountRegistered(int mode, String accountNo, String accountType) {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.getAccount().equals(accountNo) && xlAuthAccount.getMode() == mode && xlAuthAccount.getAccountType().equals(accountType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the pending default-PIN prompt flag of the first record matching account, mode and
     * type, or false when none matches.
     */
    public boolean isShowDefaultPinDialogByAccount(int mode, String accountNo, String accountType) {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.getAccount().equals(accountNo) && xlAuthAccount.getMode() == mode && xlAuthAccount.getAccountType().equals(accountType)) {
                    return xlAuthAccount.isShowDefaultPinDialog();
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isShowDefaultPinDialogByAccount but reads the opposite prompt flag, which
     * dealDefaultPin sets when default-PIN support is switched off.
     */
    public boolean isShowNoDefaultPinDialogByAccount(int mode, String accountNo, String accountType) {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.getAccount().equals(accountNo) && xlAuthAccount.getMode() == mode && xlAuthAccount.getAccountType().equals(accountType)) {
                    return xlAuthAccount.isShowNoDefaultPinDialog();
                }
            }
        }
        return false;
    }

    /**
     * True if any stored account, regardless of its keys, still has the no-default-PIN prompt
     * pending.
     */
    public boolean isHasShowNoDefaultPinDialog() {

        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.isShowNoDefaultPinDialog()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any stored account still has the default-PIN prompt pending.
     */
    public boolean isHasShowDefaultPinDialog() {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.isShowDefaultPinDialog()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears both prompt flags on every stored account and writes each record back, so neither
     * prompt is offered again until dealDefaultPin sees a new config value.
     */
    public void resetDefaultPinDialog() {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                xlAuthAccount.setShowDefaultPinDialog(false);
                xlAuthAccount.setShowNoDefaultPinDialog(false);
                XlAuthDateBase.getInstance().updateShowDefaultPinDialog(xlAuthAccount);
            }
        }

    }

    /**
     * Clears both prompt flags only on records matching all three keys and persists each one;
     * several matching records are all reset.
     */
    public void resetDefaultPinDialogByAccount(int mode, String accountNo, String accountType) {
        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                if (xlAuthAccount.getAccount().equals(accountNo) && xlAuthAccount.getMode() == mode && xlAuthAccount.getAccountType().equals(accountType)) {
                    xlAuthAccount.setShowDefaultPinDialog(false);
                    xlAuthAccount.setShowNoDefaultPinDialog(false);
                    XlAuthDateBase.getInstance().updateShowDefaultPinDialog(xlAuthAccount);
                }
            }
        }
    }

    public void setShowedSmStage4Tip() {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE4_TIP", true);
    }

    /**
     * The stage-4 tip is due only in stage 4, with the switch still off, the tip not yet recorded
     * as shown, and isShowDialog set (config "isShowDialog" not "1" and not cleared by a stage-4
     * miss).
     */
    public boolean isNeedShowSmStage4Tip() {
        return XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_4
                && !XlSmHelper.getInstance().getSMSwitchState()
                && !isShowedSmStage4Tip()
                && isShowDialog;
    }

    public void setShowedSmStage3Tip() {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE3_TIP", true);
    }

    /**
     * Stage-3 counterpart of isNeedShowSmStage4Tip, using its own shown-tip preference key.
     */
    public boolean isNeedShowSmStage3Tip() {
        return XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_3
                && !XlSmHelper.getInstance().getSMSwitchState() && !isShowedSmStage3Tip()
                && isShowDialog;
    }

    /**
     * The switch control is offered in stages 2 and 3, and in stage 4 unless the config asks to
     * hide the switch dialog; stage 1 never offers it.
     */
    public boolean isNeedShowSMSwitch() {
        return XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_2 || XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_3
                || (XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_4 && !isHideGMSwitchDialog());
    }

    /**
     * Maps the current stage to whether SM trading is on: stage 1 or a build without stage
     * requests gives false, stage 2 follows the stored switch, and stages 3 and 4 first run their
     * hit roll.
     */
    public boolean isSupportXlOrGeerSmTradeFlag() {
        if (!DzhConstCustom.isNeedRequestSmStage()) {
            return false;
        } else if (XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_1) {
            return false;
        } else if (XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_2) {
            return XlSmHelper.getInstance().getSMSwitchState();
        } else if (XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_3) {
            // Called for its effects only: it may persist a hit and turn the switch on, and the
            // method then reports the stored switch.
            isHitOpenSMStage3();
            return XlSmHelper.getInstance().getSMSwitchState();
        } else if (XlSmHelper.getInstance().getSMStageState() == SMStageState.SM_STAGE_STATE_4) {
            // A stage-4 miss clears isShowDialog in memory, so isNeedShowSmStage4Tip stays false
            // until clearSMStageState and a fresh parse restore it.
            boolean hitOpenSMStage4 = isHitOpenSMStage4();
            if (!hitOpenSMStage4) {
                //关闭开启弹窗
                isShowDialog = false;
            }
            return hitOpenSMStage4;
        }
        return false;
    }

    /**
     * Returns whether stage 4 applies to this device. A stored hit or an empty probability counts
     * as a hit, and otherwise a fresh roll runs only when the configured probability rises above
     * the last one rolled against.
     */
    public boolean isHitOpenSMStage4() {
        if (SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getBoolean("SP_KEY_HIT_STAGE4", false)) {
            //命中4阶段
            if (!XlSmHelper.getInstance().getSMSwitchState()) {
                // If the user closed the switch today and the dialog is not hidden, their choice
                // is kept and the (off) switch state is returned.
                if (TimeUtils.isToday(getCloseSmSwitchTime()) && !isHideGMSwitchDialog()) {
                    //如果关闭时间是同一天弹出手动弹出开关
                    return XlSmHelper.getInstance().getSMSwitchState();
                } else {
                    if (!isNeedShowSmStage4Tip()) {
                        //如果不用弹出提示框，则说明是阶段4全部自动打开
                        XlSmHelper.getInstance().setSmSwitchState(true);
                    }
                }
            }

            // A stored hit returns true even when the switch stays off because the tip still has
            // to be shown.
            return true;
        } else if (TextUtils.isEmpty(hitProbability)) {
            //没有命中4阶段
            if (TimeUtils.isToday(getCloseSmSwitchTime()) && !isHideGMSwitchDialog()) {
                //如果关闭时间是同一天弹出手动弹出开关
                return XlSmHelper.getInstance().getSMSwitchState();
            }
            if (!isNeedShowSmStage4Tip()) {
                //如果不用弹出提示框，则说明是阶段4全部自动打开
                XlSmHelper.getInstance().setSmSwitchState(true);
            }

            // An empty probability means the whole population is in stage 4, so this is a hit
            // without any roll.
            return true;
        } else {
            //阶段4采用命中概率方式
            String lastTimeHit = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getString("SP_KEY_HIT_PROBABILITY_STAGE4", "-1");

            // The config value must exceed the stored one for a new roll; an equal or lower value
            // returns the stored switch, so each probability step is rolled at most once per
            // device.
            if (Integer.parseInt(hitProbability) > Integer.parseInt(lastTimeHit)) {
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveString("SP_KEY_HIT_PROBABILITY_STAGE4", hitProbability);
            } else {
                return XlSmHelper.getInstance().getSMSwitchState();
            }

            int probability;

            // Devices that already rolled and missed get the share of the remaining population
            // needed to reach the new target. With last 20 and new 50: 30 / 80 = 0.375, rounded to
            // 0.38 and scaled to 38. Earlier hits are persisted, so 20 + 80 × 0.375 gives 50
            // overall. On a first roll, last is the default "-1", so the target itself is used.
            if (Integer.parseInt(lastTimeHit) > 0) {
                BigDecimal subtraction = new BigDecimal(String.valueOf(Integer.parseInt(hitProbability) - Integer.parseInt(lastTimeHit)));
                BigDecimal remainder = new BigDecimal(String.valueOf(100 - Integer.parseInt(lastTimeHit)));

                probability = subtraction.divide(remainder, 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
            } else {
                probability = Integer.parseInt(hitProbability);
            }

            double random = Math.random();
            // Truncating to int gives 0 to 99.
            int randomNumber = (int) (random * 100);
            // randomNumber ranges from 0 to 99, and the comparison is exclusive, so a probability
            // of 38 hits on 38 of the 100 values.
            if (randomNumber < probability) {
                // Persisting the hit makes the first branch answer every later call without
                // rolling again.
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveBoolean("SP_KEY_HIT_STAGE4", true);
                //如果不用弹出提示框，则说明是阶段4全部自动打开
                if (!isShowDialog) {
                    XlSmHelper.getInstance().setSmSwitchState(true);
                }
                return true;
            }
            //手机号在白名单中强制打开国密
            if (checkPhoneInWhiteList()) {
                // A phone number listed in hitSpecialRule forces the same persisted hit even when
                // the roll misses.
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveBoolean("SP_KEY_HIT_STAGE4", true);
                //如果不用弹出提示框，则说明是阶段4全部自动打开
                if (!isShowDialog) {
                    XlSmHelper.getInstance().setSmSwitchState(true);
                }
                return true;
            }

            // A miss leaves the switch unchanged and reports its stored value.
            return XlSmHelper.getInstance().getSMSwitchState();
        }
    }


    /**
     * Looks up the first entry of DelegateDataBase.MOBILE_ACCOUNT in the comma-split
     * hitSpecialRule list; a null array gives false.
     */
    public boolean checkPhoneInWhiteList() {
        if (DelegateDataBase.MOBILE_ACCOUNT == null) {
            return false;
        }
        String phone = DelegateDataBase.MOBILE_ACCOUNT[0];
        return hitSpecialRuleLists.contains(phone);
    }

    public boolean isLongConnection() {
        return isLongConnection;
    }

    public boolean isSmNoSenseLogin() {
        return isSmNoSenseLogin;
    }

    /**
     * No-sense login overrides everything; otherwise the config must support default PIN and
     * XlAuthManager must report that this account uses one.
     */
    public static boolean isUserDefaultPin(int mode, String accountNo, String accountType) {
        if (XlSmHelper.getInstance().isSmNoSenseLogin()) {
            return true;
        }
        return XlSmHelper.getInstance().isSupportDefaultPin() && XlAuthManager.getInstance().isAccountDefaultPin(mode, accountNo, accountType);
    }

    /**
     * Stage-3 version of the roll. A stored hit returns true, and an empty probability means no
     * hit, unlike stage 4. There is no same-day manual-close check, and a miss returns false
     * rather than the switch state.
     */
    public boolean isHitOpenSMStage3() {
        if (SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getBoolean("SP_KEY_HIT_STAGE3", false)) {
            //命中3阶段
            return true;
        } else if (TextUtils.isEmpty(hitProbability)) {
            //没有命中3阶段
            return false;
        } else {
            //阶段3采用命中概率方式
            String lastTimeHit = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getString("SP_KEY_HIT_PROBABILITY_STAGE3", "-1");

            // Uses its own stored key, so stage-3 and stage-4 roll histories are independent.
            if (Integer.parseInt(hitProbability) > Integer.parseInt(lastTimeHit)) {
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveString("SP_KEY_HIT_PROBABILITY_STAGE3", hitProbability);
            } else {
                return false;
            }

            int probability;

            // Same conditional-probability step as stage 4: from last 20 to 50 gives 38.
            if (Integer.parseInt(lastTimeHit) > 0) {
                BigDecimal subtraction = new BigDecimal(String.valueOf(Integer.parseInt(hitProbability) - Integer.parseInt(lastTimeHit)));
                BigDecimal remainder = new BigDecimal(String.valueOf(100 - Integer.parseInt(lastTimeHit)));

                probability = subtraction.divide(remainder, 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
            } else {
                probability = Integer.parseInt(hitProbability);
            }

            double random = Math.random();
            int randomNumber = (int) (random * 100);
            // Like the stage-4 roll, randomNumber is 0 to 99 and a probability of p hits on p of
            // those 100 values.
            if (randomNumber < probability) {
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveBoolean("SP_KEY_HIT_STAGE3", true);
                //如果不用弹出提示框，则说明是阶段3全部自动打开
                if (!isShowDialog) {
                    XlSmHelper.getInstance().setSmSwitchState(true);
                }
                return true;
            }
            //手机号在白名单中强制打开国密
            if (checkPhoneInWhiteList()) {
                SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveBoolean("SP_KEY_HIT_STAGE3", true);
                //如果不用弹出提示框，则说明是阶段3全部自动打开
                if (!isShowDialog) {
                    XlSmHelper.getInstance().setSmSwitchState(true);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Stores the current time as a string, which isHitOpenSMStage4 checks with TimeUtils.isToday
     * to honour a manual close for the rest of the day.
     */
    public void saveCloseSmSwitchTime() {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveString("CloseSmSwitchTime", TimeUtils.getNowString());
    }

    /**
     * Returns "" when no close was recorded or after clearCloseSmSwitchTime.
     */
    public String getCloseSmSwitchTime() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getString("CloseSmSwitchTime", "");
    }

    public void clearCloseSmSwitchTime() {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveString("CloseSmSwitchTime", "");
    }


    /**
     * 是否隐藏国密开关弹框
     */
    public boolean isHideGMSwitchDialog() {
        // Loaded from config key "isHideGMSwitchDialog" equal to "1".
        return this.isHideGMSwitchDialog;
    }

    /**
     * Raw config flag; read through isSupportDefaultPin, which also masks it with no-sense login.
     */
    private boolean isSupportDefaultPin;
    private boolean isSupportRememberPin;
    /**
     * Inverted on load: true unless the config sets "isShowDialog" to "1".
     */
    private boolean isShowDialog;
    private boolean isLongConnection;
    private boolean isSmNoSenseLogin;
    private boolean isHideGMSwitchDialog;
    private boolean isBackgroundLoginEnabled;
    /**
     * Integer percentage as text; empty means no probability rollout.
     */
    private String hitProbability;
    /**
     * Split on commas, so an empty config value yields a one-element list holding an empty string;
     * Arrays.asList makes it fixed-size.
     */
    private List<String> hitSpecialRuleLists;

    public boolean isBackgroundLoginEnabled() {
        return isBackgroundLoginEnabled;
    }

    /**
     * The list starts empty so checkPhoneInWhiteList works before any config parse, and the eager
     * getSMStageState call loads the config once at creation.
     */
    private XlSmHelper() {
        hitSpecialRuleLists = new ArrayList<>();
        getSMStageState();
    }

    /**
     * Null means the config has not been parsed yet; clearSMStageState resets it to force a
     * reparse.
     */
    private SMStageState smStageState;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile XlSmHelper INSTANCE = null;

    public static XlSmHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (XlSmHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new XlSmHelper();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The three PIN modes are exclusive: no-sense login beats default PIN, which beats
     * remember-PIN, so at most one of these getters is true.
     */
    public boolean isSupportRememberPin() {
        return isSupportRememberPin && !isSupportDefaultPin() && !isSmNoSenseLogin();
    }

    public boolean isSupportDefaultPin() {
        return isSupportDefaultPin && !isSmNoSenseLogin();
    }

    /**
     * Only applies when TradeFlagHelper.isNanjing8624 is true. The preference defaults to true, so
     * the method reports true until something stores false there.
     */
    public boolean isFirstNormalLogin() {
        if (!TradeFlagHelper.isNanjing8624()) {
            return false;
        }
        boolean isOtherAccountDefaultPin = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("IS_OTHERACCOUNT_DEFAULT_PIN", true);
        return isSupportDefaultPin() && isOtherAccountDefaultPin;
    }

    /**
     * Builds a PIN from a fixed prefix plus the first at most 10 hex characters of the SM3 hash of
     * sffx followed by TradeHelper.getUUID(); identical inputs give the identical PIN.
     */
    public static String getDefaultRandomPin(String sffx) {

        String uid = TradeHelper.getUUID();
        String finalInfo = sffx + uid;
        String sm3Info = Hex.encodeHexString(SM3_Util.sm3hash(finalInfo.getBytes(StandardCharsets.UTF_8)));
        String prefix = "D@zh#8";

        int len = sm3Info.length();
        // Math.min keeps substring in range if the hex string were shorter than 10 characters.
        int resLen = Math.min(len, 10);
        String middle = sm3Info.substring(0, resLen);
        return prefix + middle;
    }

    /**
     * Persisted switch state shared by every stage check.
     */
    public boolean getSMSwitchState() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("SHAREPREFERENCES_KEY_SM_SWITCH_STATE");
    }

    public void setSmSwitchState(boolean state) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("SHAREPREFERENCES_KEY_SM_SWITCH_STATE", state);
    }

    /**
     * Returns the cached stage, parsing the stored config on first use. When stage requests are
     * disabled the stage is forced to 1 and, being non-null, the parse is skipped, so the feature
     * fields keep their previous values.
     */
    public SMStageState getSMStageState() {
        if (!DzhConstCustom.isNeedRequestSmStage()) {
            smStageState = SMStageState.SM_STAGE_STATE_1;
        }

        if (smStageState == null) {
            //之前设置安全配置从缓存取安全配置
            String xlauthGray = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getString("SANBAN_CYB");
            // Any failure, such as a null or malformed cached string, a missing "data" object or a
            // missing key for the current flag, lands in the catch and falls back to stage 1.
            try {
                JSONArray jsonArray = new JSONArray(xlauthGray);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONObject data = jsonObject.getJSONObject("data");

                // Key preference is "smConfigAndroid", then "smConfig", then "smGrayscaleStage";
                // the config inside is chosen by DzhConstCustom.getFlag() as a string key.
                String key = "smConfigAndroid";
                if (data.has("smConfigAndroid")) {
                    key = "smConfigAndroid";
                } else {
                    if (data.has("smConfig")) {
                        key = "smConfig";
                    } else {
                        key = "smGrayscaleStage";
                    }
                }
                JSONObject jsonData = data.getJSONObject(key).getJSONObject(String.valueOf(DzhConstCustom.getFlag()));
                String value = jsonData.optString("smGrayscaleStageValue");
                // A valid value is cached in preferences; an invalid or missing one falls back to
                // the last cached stage value.
                if (SMStageState.Companion.isValidValue(value)) {
                    smStageState = SMStageState.Companion.getSMStageStateByStatus(value);
                    SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveString("SHAREPREFERENCES_KEY_SM_STAGE", value);
                } else {
                    smStageState = SMStageState.Companion.getSMStageStateByStatus(SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getString("SHAREPREFERENCES_KEY_SM_STAGE"));
                }
                // Every feature flag is true only for the exact string "1"; absent keys read as ""
                // and give false, except isShowDialog, which is inverted.
                isSupportRememberPin = jsonData.optString("rememberPin", "").equals("1");
                dealDefaultPin(jsonData.optString("defaultPin", ""));
                isLongConnection = jsonData.optString("isLongConnection", "").equals("1");
                isSmNoSenseLogin = jsonData.optString("seniorDefaultPin", "").equals("1");
                isShowDialog = !jsonData.optString("isShowDialog", "").equals("1");
                isHideGMSwitchDialog = jsonData.optString("isHideGMSwitchDialog", "").equals("1");
                isBackgroundLoginEnabled = jsonData.optString("advanceSigningLogin", "").equals("1");
                // Replaces the probability on every parse, so isHitOpenSMStage3/4 compare the
                // newest config value against their stored last values.
                hitProbability = jsonData.optString("hitProbability", "");
                hitSpecialRuleLists = Arrays.asList(
                        jsonData.optString("hitSpecialRule", "")
                                .split(",")
                );
            } catch (Exception e) {
                // Fields assigned before the failing statement keep their new values; later ones
                // keep their old values.
                smStageState = SMStageState.SM_STAGE_STATE_1;
            }
        }

        return smStageState;
    }

    /**
     * The next getSMStageState call rereads "SANBAN_CYB", picking up a config saved since the last
     * parse.
     */
    public void clearSMStageState() {
        smStageState = null;
    }

    /**
     * Compares the SHA-256 hex of pin with an already hashed value. Either one empty gives false,
     * and the comparison is case-sensitive, so sharePin should come from shaPin.
     */
    public static boolean comparePin(String pin, String sharePin) {
        if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(sharePin)) {
            return false;
        }

        String encryptPin = shaPin(pin);
        return TextUtils.equals(encryptPin, sharePin);
    }

    /**
     * Empty or null input returns "" instead of hashing.
     */
    public static String shaPin(String pin) {
        if (TextUtils.isEmpty(pin)) {
            return "";
        }
        return EncryptUtils.encryptSHA256ToString(pin.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Records the default-PIN config flag, and on a change from the last stored value marks the
     * accounts that must be prompted. Turning support on prompts accounts not yet using a default
     * PIN; turning it off prompts those that are.
     */
    public void dealDefaultPin(String isDefaultPin) {
        isSupportDefaultPin = isDefaultPin.equals("1");
        // The first run stores "" as the previous value, so an absent config key ("") counts as
        // unchanged and touches no accounts.
        String lastDefaultPin = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).getString("SP_KEY_DEFAULTPIN", "");
        if (TextUtils.equals(isDefaultPin, lastDefaultPin)) {
            return;
        }

        ArrayList<XlAuthAccount> xlAuthData = XlAuthDateBase.getInstance().getXlAuthData();
        if (xlAuthData != null && xlAuthData.size() > 0) {
            for (XlAuthAccount xlAuthAccount : xlAuthData) {
                // Each record gets at most one of the two prompt flags set; the other is always
                // cleared.
                if (isSupportDefaultPin) {
                    xlAuthAccount.setShowDefaultPinDialog(!xlAuthAccount.isDefaultPin());
                    xlAuthAccount.setShowNoDefaultPinDialog(false);
                } else {
                    xlAuthAccount.setShowDefaultPinDialog(false);
                    xlAuthAccount.setShowNoDefaultPinDialog(xlAuthAccount.isDefaultPin());
                }
                XlAuthDateBase.getInstance().updateShowDefaultPinDialog(xlAuthAccount);
            }
        }

        // Saved after updating accounts, so the same value never reflags accounts that were
        // already reset.
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance().getApplicationContext()).saveString("SP_KEY_DEFAULTPIN", isDefaultPin);
    }

    private boolean isShowedSmStage3Tip() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE3_TIP");
    }

    private boolean isShowedSmStage4Tip() {
        return SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).getBoolean("SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE4_TIP");
    }

    /**
     * 记录该交易模式证书被锁定（或解除），同时记下当时的国密开关状态
     */
    public void setErrorCertLocked(int mode, boolean locked) {
        // Both keys are suffixed with the trade mode, keeping lock records separate per mode.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance());
        sp.saveBoolean("SP_KEY_ERROR_CERT_LOCKED_" + mode, locked);
        sp.saveBoolean("SP_KEY_ERROR_CERT_LOCKED_SM_" + mode, getSMSwitchState());
    }

    /**
     * 设置该交易模式是否因国密环境切换需要重置
     */
    public void setSmEnvChangedReset(int mode, boolean changed) {
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("SP_KEY_SM_ENV_CHANGED_RESET_" + mode, changed);
    }

    /**
     * 国密环境是否已切换：已标记需重置，或证书锁定时的国密开关状态与现在不同。
     * 切换过时清除记录并返回true，界面随后清空重新输入。
     */
    public boolean smEnvChangedReset(int mode, Context context) {
        // Reads preferences from the given context, while the setters use the application
        // instance.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        boolean changed = sp.getBoolean("SP_KEY_SM_ENV_CHANGED_RESET_" + mode, false);
        // A lock only counts as an environment change if the switch state saved with the lock
        // differs from the current one.
        if (!changed && sp.getBoolean("SP_KEY_ERROR_CERT_LOCKED_" + mode, false)) {
            changed = sp.getBoolean("SP_KEY_ERROR_CERT_LOCKED_SM_" + mode, false) != getSMSwitchState();
        }
        // Consumes both records on a positive answer, so a second call returns false until a new
        // lock or reset flag is stored.
        if (changed) {
            sp.saveBoolean("SP_KEY_SM_ENV_CHANGED_RESET_" + mode, false);
            sp.saveBoolean("SP_KEY_ERROR_CERT_LOCKED_" + mode, false);
        }
        return changed;
    }

    /**
     * When logged in, a confirm dialog that cannot be cancelled gates the switch change. Confirm
     * clears the delegate login and proceeds. Cancel stores !sm, undoing the switch value the
     * caller set, and reports failure. Not logged in, the change runs directly.
     */
    public void xlOrGeerSmEnvChange(final boolean sm, final XlOrGeerSmEnvChangeCallBack callBack) {
        if (TradeHelper.hasLogined()) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(DzhApplication.getAppInstance().getResources().getString(R.string.warn));
            if (sm) {
                baseDialog.setMainContent(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_transfer_haslogined_tip1));
            } else {
                baseDialog.setMainContent(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_transfer_haslogined_tip2));
            }
            baseDialog.setConfirm(DzhApplication.getAppInstance().getResources().getString(R.string.confirm), () -> {
                DelegateLoginManager.getInstance().clear();
                doxlOrGeerSmEnvChange(sm, callBack);
            });
            baseDialog.setCancel(DzhApplication.getAppInstance().getResources().getString(R.string.cancel), () -> {
                XlSmHelper.getInstance().setSmSwitchState(!sm);
                callBack.XlOrGeerSmEnvChangeFailed();
            });
            baseDialog.setCancelable(false);
            baseDialog.show(PushManager.getInstance().getCurrentActivity());
        } else {
            doxlOrGeerSmEnvChange(sm, callBack);
        }
    }

    /**
     * Shows a loading dialog, drops the delegate connection and asks NetworkManager to re-resolve
     * the dispatch address for sm. The outcome arrives through the listener, which closes the
     * dialog and notifies callBack.
     */
    public void doxlOrGeerSmEnvChange(final boolean sm, final XlOrGeerSmEnvChangeCallBack callBack) {
        showChangeEvnLoadingPopwin();
        // Marking the address for re-request must come before closing the connection so the
        // reconnect fetches a new dispatch address.
        NetworkManager.getInstance().setRequestDelegateDispatchAddress(true);//断开连接后，设置重新请求委托调度地址
        NetworkManager.getInstance().closeDelegateConnect();
        // The listener is installed before judgeDelegateDispatchAddress so a quick response still
        // reaches it; it replaces any listener set earlier.
        DelegateController.getInstance().setDelegateDispatchListener(new DelegateController.DelegateDispatchListener() {
            @Override
            public void notifyDelegateDispatchResponse() {
                dismissChangeEvnLoadingPopWin();
                if (callBack != null) {
                    callBack.XlOrGeerSmEnvChangeSuccessed();
                }
            }

            @Override
            public void notifyDelegateDispatchFail() {
                // On failure the re-request flag is turned off again before reporting.
                NetworkManager.getInstance().setRequestDelegateDispatchAddress(false);
                dismissChangeEvnLoadingPopWin();
                if (callBack != null) {
                    callBack.XlOrGeerSmEnvChangeFailed();
                }
            }
        });
        NetworkManager.getInstance().judgeDelegateDispatchAddress(sm);
    }

    /**
     * Only one loading dialog is tracked; showing again overwrites the reference without
     * dismissing the previous one.
     */
    private Dialog xlOrGeerSmRnvChangeDialog = null;

    /**
     * Does nothing without a top activity. Otherwise it shows a progress dialog the user cannot
     * cancel and schedules message 0 to close it after 15 seconds in case no dispatch response
     * arrives.
     */
    private void showChangeEvnLoadingPopwin() {
        if (ActivityUtils.getTopActivity() != null) {
            xlOrGeerSmRnvChangeDialog = CustomCircleProgress.createDialog(ActivityUtils.getTopActivity(), CustomCircleProgress.ProgressStyle.LOTTERY_COMMON);
            xlOrGeerSmRnvChangeDialog.setCancelable(false);
            xlOrGeerSmRnvChangeDialog.show();
            delayHandler.sendEmptyMessageDelayed(0, 15000);
        }
    }

    private void dismissChangeEvnLoadingPopWin() {
        // Removing the pending timeout first stops a later timeout from acting on a newer dialog.
        delayHandler.removeMessages(0);

        if (xlOrGeerSmRnvChangeDialog != null && xlOrGeerSmRnvChangeDialog.isShowing()) {
            xlOrGeerSmRnvChangeDialog.dismiss();
            xlOrGeerSmRnvChangeDialog = null;
        }
    }

    /**
     * Message code used for the 15-second loading timeout.
     */
    public final int initialCode = 0;
    /**
     * Created with the one-argument Handler constructor, so it binds to the Looper of the thread
     * that first calls getInstance, which must have one.
     */
    public Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case initialCode:
                    dismissChangeEvnLoadingPopWin();
                    break;
            }
            return false;
        }
    });

    /**
     * Writes a JPEG of the view into the shared image collection and returns true only when
     * compression reports success; any failure returns false.
     */
    public boolean shotScreenView(View view) {
        OutputStream outstr = null;
        ContentResolver contentResolver = null;
        Uri uri = null;
        try {
            contentResolver = DzhApplication.getAppInstance().getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();

            // Inserts an image row with empty values; the returned uri is the target for the
            // stream and is deleted again on failure.
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                outstr = contentResolver.openOutputStream(uri);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                // Copies the drawing cache; a null cache makes createBitmap throw, which the catch
                // handles.
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                //Bitmap格式为JPEG，输出流为outstr，写入比例为80%
                boolean isJPEG = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outstr);
                // On success the stream is still closed by the finally block before the value is
                // returned.
                if (isJPEG) {
                    return true;
                }
                // compress returning false removes the inserted row with the three-argument
                // delete.
                contentResolver.delete(uri, null, null);
            }
        } catch (Exception e) {
            // 写入失败时删除已插入的相册记录
            if (contentResolver != null && uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The Uri-and-Bundle delete overload exists only from API 30 on, so on older
                // devices the inserted row is left in place after an exception.
                contentResolver.delete(uri, null);
            }
            return false;
        } finally {
            if (outstr != null) {
                try {
                    outstr.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached when insert returned null or compression failed.
        return false;
    }
}
