/*
 * Contract for the password-change model, pairing each operation with its own callback interface:
 * input validation, the server request, and the choice of how to leave the screen after success.
 */
package com.torvetor.trade.pswchange.model;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.pack.trade.TR;
import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070;

import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE;

public interface PswChangeModelListener {

    interface JudgeInputListener {
        void judgeInputSuccessed();
        void judgeInputFailed(String msg);
    }
    void judgeInput(PSW_CHANGE_TYPE type, String oldPsw, String newPsw, String confirmNewPsw, JudgeInputListener listener);

    interface PswChangeListener {
        void pswChangeSuccessed(Bean11106_11108_13070 bean11106);
        void pswChangeFailed(ErrorBean errorBean);
    }
    /**
     * Returns the committed request builder, which the presenter hands to collect.
     */
    TR.Builder pswChange(PSW_CHANGE_TYPE type, String oldPsw, String newPsw, PswChangeListener listener);

    interface HandlePswChangeSuccessListener {
        void closeActivity();
        void closeActivityGoLoginActivity();
    }
    void handlePswChangeSuccess(PSW_CHANGE_TYPE type, HandlePswChangeSuccessListener listener);

}
