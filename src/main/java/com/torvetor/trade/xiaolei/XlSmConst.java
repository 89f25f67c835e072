/*
 * Shared constants for the certificate-based authentication module: string keys, field names
 * looked up in a JSON configuration, integer codes for leaving certificate screens, and four enums
 * that name authorization failures, certificate business types, connection states and
 * connection-failure causes. The interface holds no behaviour, so other classes use it only by
 * reading these values.
 */
package com.torvetor.trade.xiaolei;

/**
 * Every field here is implicitly public static final, and a class that implements this interface
 * can use the names without qualifying them.
 */
public interface XlSmConst {
    public static final String DEFAULT_PIN = "CGS@dzh#88888888";
    public static final String KEY_XLAUTHACCOUNT = "KEY_XLAUTHACCOUNT";
    public static final String KEY_ASSIGN_DEFAULTPIN = "KEY_ASSIGN_DEFAULTPIN";
    public static final String KEY_XLAUTH_FROM_LOGIN = "KEY_XLAUTH_FROM_LOGIN";
    public static final String KEY_XLAUTH_CERTMANAGER_LOGININGSTATUS = "KEY_XLAUTH_CERTMANAGER_LOGININGSTATUS";  //证书管理页面是否从登录态进入   如果是则有[返回]按钮
    public static final String KEY_XLAUTH_ISLOCOAL_CERT = "KEY_XLAUTH_ISLOCOAL_CERT";  // 本地化证书
    public static final String KEY_XLAUTH_NERVER_APPLY_CERT_FLAG = "KEY_XLAUTH_NERVER_APPLY_CERT_FLAG";// 是否未申请证书状态
    /**
     * Unlike its neighbours, this key's stored value is a camel-case string rather than its own
     * constant name, so code must read it through this constant and not by spelling out the name.
     */
    public static final String KEY_XLAUTH_CERTCOUNTOVRTLIMIT = "isCertCountOverLimit"; // 本地化证书 申请证书超过限制
    public static final String KEY_XLAUTH_CERT_INFO = "KEY_XLAUTH_CERT_INFO";  //证书信息
    public static final String SHAREPREFERENCES_KEY_SM_SWITCH_STATE = "SHAREPREFERENCES_KEY_SM_SWITCH_STATE";
    public static final String SHAREPREFERENCES_KEY_SM_STAGE = "SHAREPREFERENCES_KEY_SM_STAGE";
    public static final String SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE4_TIP = "SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE4_TIP";
    public static final String SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE3_TIP = "SHARED_PREFERENCES_KEY_IS_SHOWED_SM_STAGE3_TIP";
    /**
     * These three codes use the values 1, 2 and 3 and must stay distinct so a receiver can tell
     * which certificate flow returned.
     */
    public static final int CRET_CANCELLATION_BACKTO_MANAGER_SCREEN = 1; // 证书注销   返回   
    public static final int CRET_PINRESET_BACK  = 2;
    public static final int CRET_APPLY_BACK  = 3;
    public static final String SP_KEY_HIT_PROBABILITY_STAGE3 = "SP_KEY_HIT_PROBABILITY_STAGE3";
    public static final String SP_KEY_HIT_PROBABILITY_STAGE4 = "SP_KEY_HIT_PROBABILITY_STAGE4";
    public static final String SP_KEY_HIT_STAGE3 = "SP_KEY_HIT_STAGE3"; // 命中3阶段
    public static final String SP_KEY_HIT_STAGE4 = "SP_KEY_HIT_STAGE4"; // 命中4阶段
    public static final String JSON_KEY_SMCONFIG = "smConfig";
    public static final String JSON_KEY_SMCONFIG_ANDROID = "smConfigAndroid";/*安卓配置*/
    public static final String JSON_KEY_ADVANCE_SIGNINGLOGIN = "advanceSigningLogin";/*服务器端 增加前置登录 开关*/
    public static final String JSON_KEY_SMGRAYSCALESTAGE = "smGrayscaleStage"; //哪个阶段 增加灰度比例
    public static final String JSON_KEY_SMGRAYSCALESTAGEVALUE = "smGrayscaleStageValue";//阶段灰度增加比例
    public static final String JSON_KEY_REMEMBERPIN = "rememberPin"; /*是否记住PIN，开关 默认从客户端获取 其次服务获取*/
    public static final String JSON_KEY_SENIOR_DEFAULTPIN = "seniorDefaultPin";  /*是否同步服务器默认PIN配置 */
    public static final String JSON_KEY_DEFAULTPIN = "defaultPin"; /*默认PIN的显示方式*/
    public static final String JSON_KEY_HIT_PROBABILITY = "hitProbability";/*命中概率*/
    public static final String JSON_KEY_HIT_SPECIALRULE = "hitSpecialRule";/*命中策略*/
    public static final String JSON_KEY_ISHIDEGMSWITCHDIALOG = "isHideGMSwitchDialog";/*是否删除切换国密证书弹框*/
    public static final String JSON_KEY_ISLONGCONNECTION = "isLongConnection";/*安恒-网关-7441前置（1-长连接 2-短连接）小磊设备*/
    public static final String JSON_KEY_SHOW_DIALOG = "isShowDialog";/** 是否需要弹框提示 */

    /**
     * Mostly certificate, PIN and signature outcomes, but ACTIVE_SWITCH_NORMAL is marked by its
     * own comment as the normal case, so not every value here means a failure.
     */
    public static enum XlAuthFailState{
        VERFIRY_FAIL,/*证书验证失败*/
        NERVER_APPLY_CERT,   /*从未申请过证书*/
        UNAPPLY_CERT,  /*当前设备未申请过证书*/
        CERT_INVALID,  /*证书注销*/
        CERT_DISABLED,  /*证书停用*/
        CERT_EXPIRE,  /*证书过期*/
        REGISTER_VERFIRY_FAIL, /*注册验证失败*/
        FAIL,  /*授权失败*/
        PIN_ERROR,  /*密码错误*/
        UNINPUT_PIN,  /*未输入PIN*/
        SIGN_VERFIRY_FAIL,  /*签名验证失败*/
        PIN_LOCK,   /*PIN码锁定*/
        CERT_COUNT_OVER_LIMIT, /*证书数量超额*/
        ACTIVE_SWITCH_NORMAL ;/*正常情况   调用主动切网*/
    }

    public static enum XlAuthBussinessType{
        CER_APPLEY,   /*证书申请*/
        CER_CANCELLATION,  /*证书注销申请*/
        CER_DELAY, /*证书延期*/
        PIN_RESET;/*PIN重置*/
    }

    /**
     * Three states: an established encrypted connection, a pending one, and a dropped one.
     */
    public static enum XiaoleiSmConnectionState{
        CONNECTED,/** TCP/IP 加密连接已建立  */
        CONNECTING, /** 正在做TCP/IP连接,等待结果的返回  */
        DISCONNECT;/** 连接断开  */  
    }

    /**
     * 网络连接失败原因
     */
    public static enum ConnectFailState{
        /**
         * The DE_ and AE_ steps each separate a timeout from an error, while the random-number
         * steps only have an error value.
         */
        DE_TIMEOUT,/** 获取网关地址超时  */
        DE_ERROR, /** 获取网关地址失败  */
        D0_ERROR, /** 获取随机数失败  */
        AE_TIMEOUT,/** 网关认证超时  */
        AE_ERROR,  /** 网关认证失败  */
        REAL_RANDOM_ERROR;/** 真随机数请求失败  */ 
    }

}
