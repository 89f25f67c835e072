/*
 * Holds the fields of one trade login attempt: mode, account, passwords, department, verification
 * choices and values returned by the authorization service. It is Cloneable and Serializable so it
 * can be copied or passed around whole. toXlAuthAccount turns a subset of these fields into an
 * XlAuthAccount.
 */
package com.torvetor.trade.login.bean;

import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;

import java.io.Serializable;

public class TradeLoginDataVo implements Cloneable, Serializable {

    private int mTradeMode;//交易模式
    /**
     * Not set in the constructor, so it stays null until setPin, and it is passed to
     * toXlAuthAccount.
     */
    private String mPin;//pin
    private String mMobilePhone;//手机号码
    private String mMobilePassword;//手机验证码
    private String mAccount;
    private String mAccountPassword;//交易密码
    private String mEntrustName;//营业部名称
    private String mAccountType;//账号类别
    private String mVerifyMode;//验证方式
    private String mVerifyModeName;//验证方式名称
    private String mVerifyEXPassword;//扩展验证密码
    private String mDepart;
    private String mDepart_H5;//H5用
    private String mDepartCNName;//营业部中文名字
    private String mAccountTypeCNName;//账号类别中文名字
    private String mAccountNameFromXlauth;//从小雷获取到的账户name
    /**
     * Also left null by the constructor, unlike the other strings.
     */
    private String mTicketFromXlanth;//从小雷获取到的ticket
    private boolean isLocalVerifyRight = true;//用于判断本地验证信息是否正确
    private boolean isLocalInputEmpty = false;//本地输入是否为空，true-输入内容为空
    /**
     * The field initializers for these defaults are repeated in the constructor.
     */
    private String mToken = "";//票据


    /**
     * Every string except mPin and mTicketFromXlanth starts as an empty string, and mTradeMode
     * starts at 0.
     */
    public TradeLoginDataVo(){
        mMobilePhone = "";
        mMobilePassword = "";

        mAccount = "";
        mAccountPassword = "";
        mEntrustName = "";
        mAccountType = "";
        mVerifyMode = "";
        mVerifyModeName = "";
        mVerifyEXPassword = "";
        mDepart = "";
        mDepart_H5 = "";
        mDepartCNName = "";
        mAccountTypeCNName = "";
        mAccountNameFromXlauth = "";
        isLocalVerifyRight = true;
        isLocalInputEmpty = false;
        mToken = "";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly; since they are Strings, ints and booleans,
        // setting a field on the copy leaves the original unchanged.
        return super.clone();
    }

    public String getAccount() {
        return mAccount;
    }

    public String getAccountNameFromXlauth() {
        return mAccountNameFromXlauth;
    }

    public String getAccountPassword() {
        return mAccountPassword;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getAccountTypeCNName() {
        return mAccountTypeCNName;
    }

    public String getDepart() {
        return mDepart;
    }

    public String getDepartCNName() {
        return mDepartCNName;
    }

    public String getEntrustName() {
        return mEntrustName;
    }

    public String getMobilePassword() {
        return mMobilePassword;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public String getPin() {
        return mPin;
    }

    public String getTicketFromXlauth() {
        return mTicketFromXlanth;
    }

    public String getToken() {
        return mToken;
    }

    public int getTradeMode() {
        return mTradeMode;
    }

    public String getVerifyEXPassword() {
        return mVerifyEXPassword;
    }

    public String getVerifyMode() {
        return mVerifyMode;
    }

    public String getVerifyModeName() {
        return mVerifyModeName;
    }

    public String getmDepart_H5() {
        return mDepart_H5;
    }



    public boolean isLocalInputEmpty() {
        return isLocalInputEmpty;
    }

    public boolean isLocalVerifyRight() {
        return isLocalVerifyRight;
    }

    public void setAccount(String account) {
        // Null is ignored and the previous value kept, so a getter guarded this way never returns
        // null; the other null-checked setters follow the same rule.
        if (account != null) {
            mAccount = account;
        }
    }

    public void setAccountNameFromXlauth(String accountName) {
        // No null guard here, so this field can become null despite its empty-string default.
        this.mAccountNameFromXlauth = accountName;
    }

    public void setAccountPassword(String accountPassword) {
        if (accountPassword != null) {
            mAccountPassword = accountPassword;
        }
    }

    public void setAccountType(String type) {
        if(type != null){
            this.mAccountType = type;
        }
    }

    public void setAccountTypeCNName(String accountTypeCNName) {
        if(accountTypeCNName != null){
            mAccountTypeCNName = accountTypeCNName;
        }
    }

    public void setDepart(String departCode) {
        if (departCode != null) {
            mDepart = departCode;
        }
    }

    public void setDepartCNName(String departCNName) {
        if(departCNName != null){
            mDepartCNName = departCNName;
        }
    }

    public void setEntrustName(String entrustName) {
        if (entrustName != null) {
            mEntrustName = entrustName;
        }
    }

    public void setLocalInputEmpty(boolean localInputEmpty) {
        isLocalInputEmpty = localInputEmpty;
    }

    public void setLocalVerifyRight(boolean localVerifyRight) {
        isLocalVerifyRight = localVerifyRight;
    }

    public void setMobilePassword(String mobilePassword) {
        if (mobilePassword != null) {
            mMobilePassword = mobilePassword;
        }
    }

    public void setMobilePhone(String mobilePhone) {
        if (mobilePhone != null) {
            mMobilePhone = mobilePhone;
        }
    }

    public void setPin(String pin) {
        // Accepts null, which then reaches XlAuthAccount through toXlAuthAccount.
        mPin = pin;
    }

    public void setTicketFromXlauth(String ticketFromXlauth) {
        this.mTicketFromXlanth = ticketFromXlauth;
    }

    public void setToken(String token) {
        // Accepts null, replacing the empty-string default.
        mToken = token;
    }

    public void setTradeMode(int tradeMode) {
        mTradeMode = tradeMode;
    }

    public void setVerifyEXPassword(String verifyEXPassword) {
        if (verifyEXPassword != null) {
            mVerifyEXPassword = verifyEXPassword;
        }
    }

    public void setVerifyMode(String verifyMode) {
        if (verifyMode != null) {
            mVerifyMode = verifyMode;
        }
    }

    public void setVerifyModeName(String verifyModeName) {
        // Unlike setVerifyMode, this setter has no null guard.
        mVerifyModeName = verifyModeName;
    }

    public void setmDepart_H5(String depart_H5) {
        // No null guard, so the H5 department value can be null while mDepart cannot.
        mDepart_H5 = depart_H5;
    }

    /**
     * 转换成小雷授权账号
     * @return 授权账号
     */
    public XlAuthAccount toXlAuthAccount(){
        // Combines the global flag from DzhConstCustom with mode, department code and name,
        // account, account type, authorization account name and pin. Passwords, token and ticket
        // are not passed.
        return new XlAuthAccount(DzhConstCustom.getFlag(), mTradeMode, mDepart, mDepartCNName,mAccount,mAccountType,mAccountNameFromXlauth,mPin);
    }

    
}
