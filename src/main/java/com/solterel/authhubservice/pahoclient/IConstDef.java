/*
 * Holds the shared constants of the client: EventBus message type tags, log and argument tags,
 * JSON response keys, UI result codes, protect mode and auth type codes, REST paths and PIN rule
 * characters. Nothing here has behaviour. Other classes read these values: Authenticate matches
 * PMS_PASSWORD and uses COSIGN_ID, and PINRegular searches a rule string for the PIN_CHAR codes.
 */
package com.solterel.authhubservice.pahoclient;

/**
 * Implementing classes inherit every constant by its simple name, and the modifiers written on
 * each field are implicit in an interface anyway, so all of them are public static final.
 */
public interface IConstDef {
    //messages EventBus中传递数据的类型
    //表示是authHubMqtt的消息
    public static final String EVENTBUS_MESSAGE_TYPE_AUTHHUBMQTT_SVC = "authHubMqttSVC";
    //表示是activity的消息
    public static final String EVENTBUS_MESSAGE_TYPE_ACTIVITY = "activity";
    //表示是BD_LOCATION服务的消息
    public static final String EVENTBUS_MESSAGE_TYPE_BD_LOCATION_SVC = "BDLocSVC";
    //表示是AuthStateSVC的消息
    public static final String EVENTBUS_MESSAGE_TYPE_AUTHSTATE_SVC = "authStateSVC";
    //TAG, 日志标签
    public static final String TAG_LOG = "authhub";
    //TAG, args protect mode
    public static final String TAG_PROTECT_MODE = "protect_method";
    //TAG, args transfering verify context
    public static final String TAG_TRANSFERING_VERIFY_CONTEXT = "GetVerifyToken";
    //加密算法
    public static final String SSL_ALG="SM2";
    //错误响应, 返回信息的消息头
    //web response'map object's key.
    public static final   String MSG_RESPONSE = "response";
    //web response json string
    public static final  String MSG_VALUE = "value";
    //web response error messages
    public static final   String MSG_OBJECT = "object";
    //web response error message
    public static final   String MSG_ERRMSG = "msg";
    //注册请求消息, 注册用户请求
    public static final int UPDATE_UI_REGISTER_FINISHED = 301;
    /**
     * Codes 301, 304 and 305 sit in their own 300 range, apart from the codes built on
     * OPCODE_START (7, 8 and 10), so none of them collides with those.
     */
    public static final int UPDATE_UI_CHECK_USER_FINISHED = 304;
    public static final int UPDATE_UI_RECOVER_USER_FINISHED = 305;
    /**
     * This value is 1, the same number as AUTH_TYPE_PASSWORD, so only the context in which it is
     * read tells the two apart.
     */
    public static final int US_REGISTERED_NEED_ACTIVATED = 0x01;
    //返回消息的处理号
    public static final int OPCODE_START = 0;
    //注销完成消息
    public static final int UPDATE_UI_DEREGISTER_FINISHED = OPCODE_START + 10;;
    //获取图片完成消息
    public static final int UPDATE_UI_GET_IMAGE_FINISHED = OPCODE_START +7;
    //协同签名时使用的用户id
    public static final String COSIGN_ID = "1234567812345678";
    //user check message, 用户检查请求
    public static final int UPDATE_UI_CHECK_REGISTER_FINISHED = OPCODE_START + 8;
    //soft protect mode define
    //protect mode type
    public static final String PMS_PASSWORD = "1";
    /**
     * The protect mode codes are strings and are not in name order: password 1, gesture 2,
     * fingerprint 3, face 4. Authenticate compares its authType argument to PMS_PASSWORD with
     * equals. Any other code gets no signed response, so that call fails with 2010.
     */
    public static final String PMS_FINGERPRINT = "3";
    public static final String PMS_GESTURE = "2";
    public static final String PMS_FACE = "4";
    //auth type, 这是鉴别类型的定义
    public static final int AUTH_TYPE_PASSWORD = 1;
    /**
     * Auth types 1, 2 and 4 are distinct powers of two. Authenticate does not use them and checks
     * the string PMS_PASSWORD instead.
     */
    public static final int AUTH_TYPE_TOTP = 2;
    public static final int AUTH_TYPE_PUSH = 4;

    //RestfulApi struct definition, api接口的定义
    public final  static    String  AH_GATE_URL = "https://authgate.example";
    public final  static    String  REGISTER_USER_POST_TO_URI = "/user/register";
    public final  static    String  REGISTER_DEVICE_POST_TO_URI = "/register_device";
    public final  static    String  AUTHENTICATE_POST_TO_URI = "/user/auth";
    public final  static    String  AUTH_PARAMS_URI = "/pre_auth";
    public final static String CHANGE_PIN = "/user/change_password";
    public final static String RESET_PIN = "/user/reset_password";
    public final static String CHECK_USER = "/user/check_user";//检查用户是否存在
    public final static String GET_PIN_COMPLEXITY = "/user/password_complexity";//获取密码复杂度
    public final static String USER_EXIST = "/user_exist";//检查用户是否存在
    public final static String DEVICE_EXIST = "/device_exist"; //检查设备是否存在
    public final static String DELETE_DEVICE = "/device/delete";
    public final static String DELETE_DEVICE2 = "/device/delete2";
    public final static String DEREGISTER_DEVICE = "/deregister_device"; //注销设备
    public final static String DEREGISTER_USER = "/unregister_user"; // 注销用户
    public final static String GET_S_TOKEN = "/app/stoken"; // 获取S的值
    public final static String UPDATE_USER_INFOR = "/update_user";
    public final static String RECOVERY_USER_INFOR = "/recover_user";
    public final static String CLOUD_SIGN = "/cloud_sign";
    public final static String REFRESH_TOKEN = "/refresh_token";
    public final static String ENABLE_DEVICE = "/device/enable";
    public final static String DISABLE_DEVICE = "/device/disable";
    public final static String LOGOUT = "/user/logout";
    public final static String GET_USER_ID = "/user/get_user_id";
    //设备绑定协议流程
    //APP生成所需密钥对的请求
    public final static String TAG_CERT_SM2_PRE_P10 = "/user/pre_p10";
    //APP生成证书请求(P10)
    public final static String TAG_CERT_SM2_GENERATE_P10 = "/user/generate_p10";
    public final static String  PING ="/ping";
    public final static String  GENERATE_RANDOM ="/util/random";
    public final static String  LIST_DEVICE ="/device/list";
    public final static String  SIGN_CLOUD_CERT_REQUEST ="/sign_cloud_cert_request";
    public final static String  REQUEST_CLOUD_CERT ="/request_cloud_cert";
    public final static String  UPDATE_CERT ="/cert/update";
    public final static String  DELAY_CERT ="/cert/delay";
    public final static String  DOWNLOAD_CERT ="/cert/download";
    public final static String  GET_CERT_INFO ="/get_cert_info";
    /**
     * Hex stage markers: 0x1F is 31, 0x1E is 30 and 0x18 is 24. Authenticate sets 31 before
     * pre_auth and switches to 30 only once a signed response exists, so a caller reading
     * getOrPost learns which round trip the result belongs to.
     */
    public final static int     UPDATE_UI_PREAUTH = 0x1F;
    public final static int     UPDATE_UI_AUTHENTICATE = 0x1E;
    public final static int     UPDATE_UI_CLOUD_SIGN_FINISHED = 0x18;
    //cert auth, 密码, 数字
    public static final String  PIN_CHAR_NUMBER = "1";
    //cert auth, 密码, 标点符号
    public static final String  PIN_CHAR_PUNCTUATION = "2";
    //cert auth, 密码, 小写字母
    public static final String  PIN_CHAR_LOWERCASE = "3";
    //cert auth, 密码, 大写字母
    public static final String  PIN_CHAR_UPPERCASE = "4";

}
