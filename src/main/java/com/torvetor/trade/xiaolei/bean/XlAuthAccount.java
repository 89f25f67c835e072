/*
 * Holds one trade account saved by authentication and turns it into the login data used for a
 * trade login. The constructors set the identity fields once. After that, setters can change only
 * the account name, the PIN, the SHA PIN and the two dialog flags.
 */
package com.torvetor.trade.xiaolei.bean;

import com.torvetor.trade.login.bean.TradeLoginDataVo;

import java.io.Serializable;

/**
 * 小蕾认证保存的交易账户：券商标识、委托模式、营业部、账号及类别、认证用户名、PIN码及是否默认PIN
 */
public class XlAuthAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept here but not copied by toTradeLoginDataVo, so callers that need it must read getQsId.
     */
    private int qsId;
    private int mode;
    private String departId;
    private String departName;
    private String account;
    private String accountType;
    private String accountName;
    private String pin;
    /**
     * No constructor sets this field, so it stays null until setShaPin is called, and
     * toTradeLoginDataVo carries only the plain pin.
     */
    private String shaPin;
    private boolean defaultPin;
    /**
     * Both dialog flags start false and change only through their setters; nothing in this class
     * reads them.
     */
    private boolean showDefaultPinDialog;
    private boolean showNoDefaultPinDialog;

    /**
     * Without a PIN, pin stays null and defaultPin is false.
     */
    public XlAuthAccount(int qsId, int mode, String departId, String departName, String account,
                         String accountType, String accountName) {
        this(qsId, mode, departId, departName, account, accountType, accountName, null, false);
    }

    /**
     * defaultPin is false here; only the nine-argument constructor can make it true, because the
     * field has no setter.
     */
    public XlAuthAccount(int qsId, int mode, String departId, String departName, String account,
                         String accountType, String accountName, String pin) {
        this(qsId, mode, departId, departName, account, accountType, accountName, pin, false);
    }

    public XlAuthAccount(int qsId, int mode, String departId, String departName, String account,
                         String accountType, String accountName, String pin, boolean defaultPin) {
        this.qsId = qsId;
        this.mode = mode;
        this.departId = departId;
        this.departName = departName;
        this.account = account;
        this.accountType = accountType;
        this.accountName = accountName;
        this.pin = pin;
        this.defaultPin = defaultPin;
    }

    public int getQsId() {
        return qsId;
    }

    public int getMode() {
        return mode;
    }

    public String getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getShaPin() {
        return shaPin;
    }

    public void setShaPin(String shaPin) {
        this.shaPin = shaPin;
    }

    public boolean isDefaultPin() {
        return defaultPin;
    }

    public boolean isShowDefaultPinDialog() {
        return showDefaultPinDialog;
    }

    public void setShowDefaultPinDialog(boolean show) {
        this.showDefaultPinDialog = show;
    }

    public boolean isShowNoDefaultPinDialog() {
        return showNoDefaultPinDialog;
    }

    public void setShowNoDefaultPinDialog(boolean show) {
        this.showNoDefaultPinDialog = show;
    }

    /**
     * 转为交易登录数据
     */
    public TradeLoginDataVo toTradeLoginDataVo() {
        // Builds a new object on each call. The account name goes through
        // setAccountNameFromXlauth, and qsId, shaPin and the dialog flags are not copied.
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setTradeMode(mode);
        vo.setDepart(departId);
        vo.setDepartCNName(departName);
        vo.setAccount(account);
        vo.setAccountType(accountType);
        vo.setAccountNameFromXlauth(accountName);
        vo.setPin(pin);
        return vo;
    }
}
