/*
 * Keeps a per-type counter of personal-data collection in its own SharedPreferences file through
 * SPUtils, and builds the fixed list of rows that describes each kind of data together with its
 * current count. The type constants double as preference keys, so addCollectNum and getCollectNum
 * called with the same constant read and write the same counter. getAllPersonMessage reads every
 * counter at the moment it runs, so its rows show only increments made before the call and must be
 * rebuilt to show newer ones. No code here resets or lowers a counter.
 */
package com.android.dazhihui.ui.screen.stock.manage

import com.android.dazhihui.util.DzhConstCustom
import com.blankj.utilcode.util.SPUtils

/**
 * Holds no instance state; every member sits in the companion object, so callers use the class
 * name directly.
 */
class PersonMessageCollectUtils {

    companion object {
        private const val TAG = "PersonMessageCollectUti"

        //手机号
        const val TYPE_PHONE = "type_phone"

        //客户号、密码、资金账号、股东账号
        const val TYPE_LOGIN_ACCOUNT = "type_login_account"

        //用户风险评估信息
        const val TYPE_PERSON_FINANCE_MESSAGE = "type_person_finance_message"

        //银证转账信息
        const val TYPE_TRANSFER_ACCOUNTS = "type_transfer_accounts"

        //IMEI
        const val TYPE_IMEI = "type_imei"

        //MAC地址
        const val TYPE_MAC = "type_mac"

        //设备软件版本信息
        const val TYPE_SYSTEM_VERSION = "type_system_version"

        //IMSI
        const val TYPE_IMSI = "type_imsi"

        //ICCID
        const val TYPE_ICCID = "type_iccid"

        //交易终端软件名称及版本
        const val TYPE_APP_VERSION = "type_app_version"

        //公网ip
        const val TYPE_PUBLIC_IP = "type_public_ip"

        //内网ip
        const val TYPE_INTERNAL_IP = "type_internal_ip"

        // 文件名
        private const val SHARED_PREFERENCES_NAME = "person_message_collect"

        //添加信息采集次数
        fun addCollectNum(type: String) {
            // A type that was never counted reads as 0, so the first call stores 1.
            var num = SPUtils.getInstance(SHARED_PREFERENCES_NAME).getInt(type, 0)
            // The prefix increment means the stored value is the new one, e.g. a stored 4 is
            // written back as 5.
            SPUtils.getInstance(SHARED_PREFERENCES_NAME).put(type, ++num)
        }

        /**
         * Returns 0 for any key with no stored count, including strings that are not among the
         * type constants.
         */
        fun getCollectNum(type: String): Int {
            var num = SPUtils.getInstance(SHARED_PREFERENCES_NAME).getInt(type, 0)
            return num
        }

        /**
         * Builds a new list of ten rows on every call, in a fixed display order. Each row's count
         * is read from preferences at call time and turned into decimal text, e.g. an untouched
         * type shows "0".
         */
        fun getAllPersonMessage(): List<PersonMessageCollectBean> {
            var beans: ArrayList<PersonMessageCollectBean> = arrayListOf()
            beans.add(
                PersonMessageCollectBean(
                    TYPE_PHONE,
                    "手机号",
                    "注册App",
                    "向您发送短信验证码，以验证您的身份；安全保障和行业监管要求",
                    getCollectNum(TYPE_PHONE).toString()
                )
            )
            // The item text is whatever DzhConstCustom.getQsflag() returns, followed directly by
            // the account wording with no separator.
            beans.add(
                PersonMessageCollectBean(
                    TYPE_LOGIN_ACCOUNT,
                    DzhConstCustom.getQsflag() + "客户号、密码、资金账号、股东账号",
                    "交易登录",
                    "验证身份",
                    getCollectNum(TYPE_LOGIN_ACCOUNT).toString()
                )
            )
            // Scene and purpose describe the risk assessment that uses these financial and
            // personal answers.
            beans.add(
                PersonMessageCollectBean(
                    TYPE_PERSON_FINANCE_MESSAGE,
                    "收入来源、财务状况、投资经验、风险偏好、投资目标、年龄、学历、家庭就业状况",
                    "风险评估",
                    "对您的风险承受能力进行评估",
                    getCollectNum(TYPE_PERSON_FINANCE_MESSAGE).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_TRANSFER_ACCOUNTS,
                    "银行账户、转入金额、转出金额",
                    "银证转账",
                    "从第三方存管银行账户向资金账户转入资金或从资金账户转出资金到第三方存管银行账户",
                    getCollectNum(TYPE_TRANSFER_ACCOUNTS).toString()
                )
            )
            // This row and the three rows after it, through the app-version row, use the same
            // scene and purpose text. They differ only in their type key and item name.
            beans.add(
                PersonMessageCollectBean(
                    TYPE_IMEI,
                    "IMEI（Android）",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_IMEI).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_MAC,
                    "MAC地址",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_MAC).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_SYSTEM_VERSION,
                    "操作系统版本",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_SYSTEM_VERSION).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_IMSI,
                    "IMSI",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_IMSI).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_ICCID,
                    "ICCID",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_ICCID).toString()
                )
            )
            beans.add(
                PersonMessageCollectBean(
                    TYPE_APP_VERSION,
                    "交易终端软件名称及版本",
                    "安全保障",
                    "保障您使用我们的产品或服务时的账号与系统安全，并协助我们提升产品和服务的安全性和可靠性",
                    getCollectNum(TYPE_APP_VERSION).toString()
                )
            )

            // The list is returned as a read-only List type, though it is a new ArrayList each
            // time.
            return beans
        }
    }
}
