/*
 * Keeps process-wide trade login state on a singleton object that every caller shares. Saved
 * accounts are rebuilt on each call from the raw rows in DelegateDataBase.ENTRUST_ACCOUNTS into
 * EntrustAccount objects. Account-type lists are cached per trade mode and filled from a built-in
 * table the first time they are read, unless setAccountTypeList stored one earlier. Flags, the
 * remember-account preference and resource-backed options are read and written through plain
 * getters and setters.
 */
package com.torvetor.trade.login.util

import android.text.TextUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.SharedPreferencesUtil
import com.blankj.utilcode.util.Utils
import com.torvetor.trade.login.bean.AccountType
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle

object TradeLoginHelper {

    /**
     * Returns the object itself, so every caller works on the same state.
     */
    val instance: TradeLoginHelper
        get() = this


    /**
     * 登录账户类型
     */
    private val ACCOUNTTYPE_ID = arrayOf("0", "1", "3", "5", "2", "4", "9", "10")
    /**
     * Paired with ACCOUNTTYPE_ID by index in getdefaultAccountTypeList, so both arrays must keep
     * the same length and order; e.g. index 2 pairs "3" with 上海A股.
     */
    private val ACCOUNTTYPE_CN = arrayOf("资金账号", "客户号", "上海A股", "上海B股",
            "深圳A股", "深圳B股", "股转A", "股转B")

    /**
     * 专注交易管家标识，"1" 表示专注交易管家
     */
    var businessType: String? = null

    var depart = ""

    const val SSL_MODEL_NORMAL = 1//普通模式
    const val SSL_MODEL_SM = 2// 国密模式
    const val SSL_MODEL_NINE = 3// 九代模式

    /**
     * 登录页四个交易类型页签对应的交易模式，按页签顺序
     */
    const val TRADEMODE_SH = 0
    const val TRADEMODE_SZ = 1
    const val TRADEMODE_GT = 2
    const val TRADEMODE_GEER = 3

    /**
     * 启动登录页时传入的参数
     */
    private var tradeLoginDataFromBundle: TradeLoginDataFromBundle? = null

    /**
     * 是否已经请求到账户类型列表
     */
    private var isRequestedAccountType = false

    /**
     * Each list stays null until it is first read or set; putongAccountTypeList serves every mode
     * other than 1 and 2.
     */
    private var putongAccountTypeList: ArrayList<AccountType>? = null
    private var marginAccountTypeList: ArrayList<AccountType>? = null
    private var stockOptionsAccountTypeList: ArrayList<AccountType>? = null


    /**
     * 数据库最后一次登录交易账户信息
     */
    fun getLastSavedEntrustAccount(): EntrustAccount? {
        // Only row 0 is used as the last saved account. Column 0 is parsed as the mode, and
        // columns 1, 4, 3, 5, 2, 6 are passed to EntrustAccount in that order, so each row needs
        // at least seven entries.
        return if (DelegateDataBase.ENTRUST_ACCOUNTS.isNullOrEmpty())
            null
        else
            DelegateDataBase.ENTRUST_ACCOUNTS[0].let {
                EntrustAccount(
                        Functions.parseInt(it[0]),
                        it[1],
                        it[4],
                        it[3],
                        it[5],
                        it[2],
                        it[6])
            }
    }

    /**
     * 登录过所有交易账户信息
     */
    fun getSavedEntrustAccountList(): ArrayList<EntrustAccount>? {
        // Returns null rather than an empty list when there are no rows, so callers must
        // null-check.
        return if (DelegateDataBase.ENTRUST_ACCOUNTS.isNullOrEmpty()) {
            null
        } else {
            val list = ArrayList<EntrustAccount>()
            for (i in DelegateDataBase.ENTRUST_ACCOUNTS.indices) {
                list.add(EntrustAccount(
                        Functions.parseInt(DelegateDataBase.ENTRUST_ACCOUNTS[i][0]),
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][1],
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][4],
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][3],
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][5],
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][2],
                        DelegateDataBase.ENTRUST_ACCOUNTS[i][6]))
            }
            list
        }
    }

    /**
     * 登录过将某交易类型账户信息
     */
    fun getSavedEntrustAccountListByTradeMode(mode: Int): ArrayList<EntrustAccount>? {
        // Returns null only when the table has no rows; if rows exist but none match the mode, the
        // result is an empty list.
        return if (DelegateDataBase.ENTRUST_ACCOUNTS.isNullOrEmpty()) {
            null
        } else {
            val list = ArrayList<EntrustAccount>()
            for (i in DelegateDataBase.ENTRUST_ACCOUNTS.indices) {
                // Compares the stored text with mode.toString(), so a stored "01" does not match
                // mode 1; the matched mode is passed in as given rather than parsed.
                if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0]== mode.toString()) {
                    list.add(EntrustAccount(
                            mode,
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][1],
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][4],
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][3],
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][5],
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][2],
                            DelegateDataBase.ENTRUST_ACCOUNTS[i][6]))
                }
            }
            list
        }
    }

    fun getSavedEntrustAccountListDataByTradeMode(mode: Int): EntrustAccountListData {
        // The wrapped list may be null, as getSavedEntrustAccountListByTradeMode allows.
        return EntrustAccountListData(getSavedEntrustAccountListByTradeMode(mode))
    }

    /**
     * 根据交易模式获取账户类型列表
     */
    fun getAccountTypeByTradeMode(mode: Int): ArrayList<AccountType>? {
        // Mode 1 and mode 2 each have their own cache, and any other value, including 0 and 3,
        // uses putongAccountTypeList. The cached list itself is returned, so changes a caller
        // makes to it also change the cache.
        return when (mode) {
            1 -> {
                if (marginAccountTypeList == null)
                    marginAccountTypeList = getdefaultAccountTypeList()
                marginAccountTypeList
            }
            2 -> {
                if (stockOptionsAccountTypeList == null)
                    stockOptionsAccountTypeList = getdefaultAccountTypeList()
                stockOptionsAccountTypeList
            }
            else -> {
                if (putongAccountTypeList == null)
                    putongAccountTypeList = getdefaultAccountTypeList()
                putongAccountTypeList
            }
        }
    }

    fun getAccountTypeListDataByTradeMode(mode: Int): AccountTypeListData {
        return AccountTypeListData(getAccountTypeByTradeMode(mode))
    }

    /**
     * 设置账户类型列表
     */
    fun setAccountTypeList(accountTypeList: ArrayList<AccountType>, mode: Int) {
        when (mode) {
            // For mode 1 an empty list is ignored and the earlier cache is kept. Modes 2 and the
            // others store even an empty list, which later reads return as is, because only null
            // triggers the default.
            1 -> if (accountTypeList.size > 0) {
                marginAccountTypeList = accountTypeList
            }
            2 -> stockOptionsAccountTypeList = accountTypeList
            else -> putongAccountTypeList = accountTypeList
        }
    }


    /**
     * 判断是否需要显示验证方式
     */
    fun isNeedShowYzfs(): Boolean {
        // Read from a boolean resource, so the answer is fixed per build and not per account.
        return DzhApplication.getAppInstance().resources.getBoolean(R.bool.SUPPORT_TRADELOGIN_YZFS)
    }

    /**
     * 是否记住账户
     */
    fun setRememberAccount(isRemember: Boolean) {
        SharedPreferencesUtil.getInstance(Utils.getApp()).saveBoolean("IS_REMEMBER_ACCOUNT", isRemember)
    }

    fun isRememberAccount(): Boolean {
        // Defaults to true when IS_REMEMBER_ACCOUNT has never been saved.
        return SharedPreferencesUtil.getInstance(Utils.getApp()).getBoolean("IS_REMEMBER_ACCOUNT", true)
    }

    fun setTradeLoginDataFromBundle(data: TradeLoginDataFromBundle?) {
        tradeLoginDataFromBundle = data
    }

    /**
     * 设置是否已经请求到账户类型列表
     */
    fun setRequestedAccountType(isRequestedAccountType: Boolean) {
        // Nothing in this object changes the flag by itself; callers set it once the type list has
        // been received.
        this.isRequestedAccountType = isRequestedAccountType
    }

    /**
     * 是否账户类型列表已经请求到信息
     */
    fun isRequestedAccountType(): Boolean = isRequestedAccountType

    /**
     * @return 默认账户类型列表
     */
    private fun getdefaultAccountTypeList(): ArrayList<AccountType> {
        // Builds a new eight-entry list on every call, so each mode's cache gets its own copy.
        val list = ArrayList<AccountType>()
        for (i in ACCOUNTTYPE_CN.indices) {
            list.add(AccountType(ACCOUNTTYPE_ID[i], ACCOUNTTYPE_CN[i]))
        }
        return list
    }

    /**
     * TextUtils.equals accepts null, so a businessType that was never received yields false.
     */
    fun isFocusTrade() = TextUtils.equals(businessType, "1")

    /**
     * 判断专注交易标识是否已请求返回
     *
     * @return true表示已返回
     */
    fun isFocusTradeRequestBack() = !businessType.isNullOrEmpty()

    /**
     * Each call reads a new array from resources.
     */
    fun getYzfsHz(): Array<String> {
        return DzhApplication.getAppInstance().resources.getStringArray(R.array.TradeLoginYzfsHz)
    }

    fun getYzfsId(): Array<String> {
        return DzhApplication.getAppInstance().resources.getStringArray(R.array.TradeLoginYzfsID)
    }
}
