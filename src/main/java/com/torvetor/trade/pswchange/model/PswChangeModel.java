/*
 * Validates a password-change request and turns it into a trade-server request for trade, capital,
 * authentication and communication passwords. judgeInput runs a fixed chain of checks and reports
 * at most one result to its listener. Callers then build the request with pswChange, whose
 * callbacks forward the server reply. On success, handlePswChangeSuccess chooses how the screen
 * closes. Which input rules apply, and how a successful trade change ends, depend on the value
 * returned by DzhConstCustom.getFlag(); no state is kept between calls.
 */
package com.torvetor.trade.pswchange.model;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.pack.trade.TR;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070;

import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PswChangeModel implements PswChangeModelListener {

    /**
     * True only for one flag value; then judgeInput lets the new password equal the old one.
     */
    private boolean isAllowOldPswEqualsNewPsw() {
        return 8624 == DzhConstCustom.getFlag();
    }

    private boolean isNewPswLengthMustBetween6to18() {
        return 8677 == DzhConstCustom.getFlag();
    }

    /**
     * Any of four flag values forces a new password of exactly six characters; this check runs
     * before the flag-specific pattern branch, so both can apply to one input.
     */
    private boolean isNewPswlengthMust6() {
        return 8686 == DzhConstCustom.getFlag() || 8662 == DzhConstCustom.getFlag()
                || 8704 == DzhConstCustom.getFlag() || 8702 == DzhConstCustom.getFlag();
    }
    @Override
    public void judgeInput(PSW_CHANGE_TYPE type, String oldPsw, String newPsw, String confirmNewPsw, JudgeInputListener listener) {
        // Without a listener there is nowhere to report the outcome, so no check runs.
        if (listener == null)
            return;

        // The three emptiness checks come first; TextUtils.isEmpty accepts null, so the later
        // equals calls on oldPsw and newPsw never see null.
        if (TextUtils.isEmpty(oldPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_oldpsw));
            return;
        }

        if (TextUtils.isEmpty(newPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_newpsw));
            return;
        }

        if (TextUtils.isEmpty(confirmNewPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_confirmnewpsw));
            return;
        }

        // Only for the trade password is the old password compared with TradeLoginUtil.LoginPass;
        // other types skip this check.
        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE.equals(type) && !TradeLoginUtil.LoginPass.equals(oldPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_oldpsw_error));
            return;
        }

        if (!newPsw.equals(confirmNewPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpsw_unequals));
            return;
        }

        // Example: old "135790" and new "135790" fail here unless isAllowOldPswEqualsNewPsw holds.
        if (!isAllowOldPswEqualsNewPsw() && oldPsw.equals(newPsw)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpsw_oldpws_cannotequals));
            return;
        }

        if (isNewPswlengthMust6() && (newPsw.length() != 6)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpswlen_6));
            return;
        }

        // For this flag and the trade type, the pattern checks give the final result, so the 6 to
        // 18 length check below is skipped.
        if (8631 == DzhConstCustom.getFlag() && PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE.equals(type)) {
            checkPassPatternForChangcheng(newPsw, listener);
            return;
        }

        // Length is counted in chars, and 6 and 18 themselves pass.
        if (isNewPswLengthMustBetween6to18() && (newPsw.length() < 6 || newPsw.length() > 18)) {
            listener.judgeInputFailed(DzhApplication.getAppInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpswlen_6to18));
            return;
        }

        listener.judgeInputSuccessed();
    }

    /**
     * Reports failure on the first broken rule, else success: digits only, 6 to 18 digits, no
     * digit three times in a row, no run of three digits rising or falling by one.
     */
    private void checkPassPatternForChangcheng(String astrPassword, JudgeInputListener listener) {
        if (listener == null)
            return;

        Pattern lPattern;
        Matcher lMatcher;

        String lstrPattern = "^[0-9]*$";		//数字
        lPattern = Pattern.compile(lstrPattern);
        lMatcher = lPattern.matcher(astrPassword);
        if(!lMatcher.matches())
        {
            listener.judgeInputFailed("  新密码只能是数字0-9");
            return;
        }

        lstrPattern = "^\\d{6,18}$";	//6到18个数字
        lPattern = Pattern.compile(lstrPattern);
        lMatcher = lPattern.matcher(astrPassword);
        if(!lMatcher.matches())
        {
            listener.judgeInputFailed("  密码应设置为大于6位和小于18位的数字密码");
            return;
        }

        // Example: "122234" matches through "222" and fails, while "122334" passes.
        lstrPattern = "^.*([0-9])\\1{2,}.*$";	//表示连续出现3次及以上，有括号表示记录分组，\\1代表第一个分组
        lPattern = Pattern.compile(lstrPattern);
        lMatcher = lPattern.matcher(astrPassword);
        if(lMatcher.matches())
        {
            listener.judgeInputFailed("  密码不能设置连续3位相同数字");
            return;
        }

        //逐位检查连续递增或递减的三位数字
        byte lbyteStart = 0;
        byte lbyteEnd;
        byte lbyteNext;
        byte lbyteNext1;
        int lnStart;
        int lnNext;
        int lnNext1;
        int lnDexterous;
        // Slides a three-digit window one step per pass; the digit-only check above guarantees
        // each one-char substring parses. Example: "246543" passes windows 246 and 465, then fails
        // at 654.
        while (lbyteStart <= astrPassword.length() - 3)
        {
            lbyteEnd = (byte)(lbyteStart + 1);
            lnStart = Integer.parseInt(astrPassword.substring(lbyteStart, lbyteEnd));

            lbyteNext = (byte)(lbyteEnd + 1);
            lnNext = Integer.parseInt(astrPassword.substring(lbyteEnd, lbyteNext));

            lbyteNext1 = (byte)(lbyteNext + 1);
            lnNext1 = Integer.parseInt(astrPassword.substring(lbyteNext, lbyteNext1));

            // Both steps must be the same sign, so "121" (up then down) is allowed.
            lnDexterous = lnNext - lnStart;
            if ((lnDexterous == 1) && (lnNext1 - lnNext == 1)
                    || (lnDexterous == -1) && (lnNext1 - lnNext == -1))
            {
                listener.judgeInputFailed("  密码不能设置为超过3位的连续数字，如：123");
                return;
            }

            lbyteStart = lbyteEnd;
        }

        listener.judgeInputSuccessed();
    }

    /**
     * Builds the request parameters from the password type and commits the request, returning the
     * builder to the caller.
     */
    @Override
    public TR.Builder pswChange(PSW_CHANGE_TYPE type, String oldPsw, String newPsw, PswChangeListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Capital and communication changes keep this default protocol and differ only in the
        // value put under key "1349" ("0" versus "2").
        int protocol = 11108;

        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE == type) {
            // The "6840" entry is added only for trade and capital changes, and only when
            // TradeLogin.strongPassword is 1.
            if (TradeLogin.strongPassword == 1) {
                hashMap.put("6840", "1");
            }
            hashMap.put("1030", oldPsw);
            hashMap.put("1032", newPsw);
            protocol = 11106;
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL == type) {
            if (TradeLogin.strongPassword == 1) {
                hashMap.put("6840", "1");
            }
            hashMap.put("1349", "0");
            hashMap.put("1031", oldPsw);
            hashMap.put("1033", newPsw);
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH == type) {
            // Authentication changes use their own protocol and keys and never carry the "6840"
            // entry.
            protocol = 13070;
            hashMap.put("1324", oldPsw);
            hashMap.put("1208", newPsw);
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION == type) {
            hashMap.put("1349", "2");
            hashMap.put("1031", oldPsw);
            hashMap.put("1033", newPsw);
        } else {
            // An unmatched type, including null, sends protocol 11106 with an empty parameter map.
            protocol = 11106;
        }

        // The reply is parsed into Bean11106_11108_13070 for every protocol, and the two lambdas
        // forward success and error straight to the caller's listener.
        return new TR.Builder<Bean11106_11108_13070>()
                .type(Bean11106_11108_13070.class)
                .protocol(protocol)
                .putParam(hashMap)
                .listener(data -> listener.pswChangeSuccessed(data), error -> listener.pswChangeFailed(error), null, null)
                .commit();
    }

    @Override
    public void handlePswChangeSuccess(PSW_CHANGE_TYPE type, HandlePswChangeSuccessListener listener) {
        // Only a trade change under flag 8682 just closes the screen; every other combination
        // closes it and goes to the login screen.
        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE == type && 8682 == DzhConstCustom.getFlag()) {
            listener.closeActivity();
        } else {
            listener.closeActivityGoLoginActivity();
        }
    }
}
