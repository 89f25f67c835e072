/*
 * Builds a dialog that lists the entries of TradeHelper.STOCK_ACCOUNTS whose type field is "2" or
 * "3", one checkbox per row, and saves the chosen pair. The contentView getter fills
 * chooseStockAccounts and checkBoxes, and the confirm handler later reads both, so contentView
 * must be built before confirm can work. Rows are preselected from DelegateDataBase.RECORDACCOUNT
 * when the current entrust mode and login account appear there, and otherwise from TradeHelper
 * defaults. Confirming accepts only two checked rows of different types, and each is passed to
 * NewStockTwoMainActivity.recordAccount. The local recordAccount keeps RECORDACCOUNT rows of the
 * form mode, login account, type, account number, then saves them.
 */
package com.torvetor.trade.renew.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.widget.BaseDialog

class AccountChooseDialog(var mContext: Context) {
    private var chooseStockAccounts: Array<Array<String>>? = null
    private var checkBoxes: Array<CheckBox?>? = null

    /**
     * Makes two passes: the first counts the rows of type "2" or "3" so the array gets exactly
     * that size, and the second copies those row references in their original order. If no row
     * matches, the method returns early and chooseStockAccounts keeps its previous value, which is
     * null on the first call.
     */
    private fun getChooseStockAccounts() {
        var count = 0
        var i = 0
        val length = TradeHelper.STOCK_ACCOUNTS.size
        while (i < length) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0] == "2" || TradeHelper.STOCK_ACCOUNTS[i][0] == "3") {
                count++
            }
            i++
        }
        if (count == 0) {
            return
        }
        // These placeholder rows are all replaced by the second pass.
        chooseStockAccounts = Array(count) {
            arrayOf("", "", "")
        }
        count = 0
        i = 0
        val length2 = TradeHelper.STOCK_ACCOUNTS.size
        while (i < length2) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0] == "2" || TradeHelper.STOCK_ACCOUNTS[i][0] == "3") {
                if (chooseStockAccounts != null) {
                    chooseStockAccounts!![count] = TradeHelper.STOCK_ACCOUNTS[i]
                }
                count++
            }
            i++
        }
    }

    /**
     * Every access rebuilds the whole list, inflating fresh rows and replacing checkBoxes. It
     * returns null when no account qualifies.
     */
    private val contentView: View?
        get() {
            val ll = LinearLayout(mContext)
            ll.orientation = LinearLayout.VERTICAL
            getChooseStockAccounts()
            if (chooseStockAccounts == null) {
                return null
            }
            val tv_typess = arrayOfNulls<TextView>(chooseStockAccounts!!.size)
            val tv_codes = arrayOfNulls<TextView>(chooseStockAccounts!!.size)
            checkBoxes = arrayOfNulls(chooseStockAccounts!!.size)
            // Read once here, so the stored records are not scanned again for each row.
            val needCkeck = isNeedCheck
            val inflater = LayoutInflater.from(mContext)
            var pos = 0
            while (pos < chooseStockAccounts!!.size) {
                val view = inflater.inflate(R.layout.choose_account_item, null) as View
                tv_typess[pos] = view.findViewById(R.id.tv_type) as TextView
                tv_codes[pos] = view.findViewById(R.id.tv_code) as TextView
                tv_typess[pos]!!.text = TradeHelper.getAccountType(chooseStockAccounts!![pos][0])
                tv_codes[pos]!!.text = chooseStockAccounts!![pos][1]
                if (checkBoxes != null) {
                    checkBoxes!![pos] = view.findViewById(R.id.cb) as CheckBox
                    if (checkBoxes!![pos] != null) {
                        checkBoxes!![pos]!!.isChecked = false
                        // A row starts checked when its account number, at index 1, equals any
                        // preselected value.
                        for (i in needCkeck.indices) {
                            if (chooseStockAccounts!![pos][1] == needCkeck[i])
                                checkBoxes!![pos]!!.isChecked = true
                        }
                        // Copies pos into a local so each listener keeps the index of its own row.
                        val m = pos
                        // The listener is attached after preselection, so setting the initial
                        // checked state does not trigger it. When a box becomes checked, it clears
                        // the first other checked box of the same type. For example, with rows A
                        // of type 2, B of type 3 and C of type 2, checking C while A is checked
                        // unchecks A. Unchecking A fires its own listener with isChecked false,
                        // which does nothing.
                        checkBoxes!![pos]!!.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked) {
                                var i = 0
                                while (i < checkBoxes!!.size) {
                                    if (checkBoxes!![i]!!.isChecked) {
                                        if (m != i && chooseStockAccounts!![m][0] == chooseStockAccounts!![i][0]) {
                                            checkBoxes!![i]!!.isChecked = false
                                            break
                                        }
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
                ll.addView(view)
                pos++
            }
            return ll
        }

    fun showAccountChoose() {
        val dialog = BaseDialog()
        dialog.setTitle("选择股东账号")
        // Evaluating contentView here fills checkBoxes before the confirm handler can run.
        dialog.setContentView(contentView)
        dialog.setConfirm("确定") {
            // checkBoxes is still null when no qualifying account existed on the first build, and
            // then confirm does nothing.
            if (checkBoxes != null) {
                //保存选择的股东账号
                var checkNum = 0
                for (check in checkBoxes!!) {
                    if (check!!.isChecked)
                        checkNum++
                }
                // Zero, one, or more than two checked rows all raise the do-not-dismiss flag and
                // show a toast. Only exactly two checked rows go on to be saved.
                when (checkNum) {
                    0 -> {
                        dialog.setDoNotDismissAfterClickFlag(true)
                        (mContext as BaseActivity<*>).showShortToast("必须选一个股东账号")
                    }
                    1 -> {
                        dialog.setDoNotDismissAfterClickFlag(true)
                        (mContext as BaseActivity<*>).showShortToast("保存时最少两个且只能是一个沪市一个深市")
                    }
                    2 -> {
                        // Collects the types of the two checked rows in row order. Equal types are
                        // rejected, so one row of each type is needed.
                        val type = arrayOfNulls<String>(2)
                        var i = 0
                        var j = 0
                        while (i < checkBoxes!!.size) {
                            if (checkBoxes!![i]!!.isChecked) {
                                type[j] = chooseStockAccounts!![i][0]
                                j++
                            }
                            i++
                        }
                        if (type[0] == type[1]) {
                            dialog.setDoNotDismissAfterClickFlag(true)
                            (mContext as BaseActivity<*>).showShortToast("保存时最多两个且只能是一个沪A一个深A")
                        } else {
                        // Each checked row is recorded with isSingle false. entrust_mode is turned
                        // into a String by the "" + prefix.
                        for (i in checkBoxes!!.indices) {
                            if (checkBoxes!![i]!!.isChecked) {
                                NewStockTwoMainActivity.recordAccount("" + TradeHelper.entrust_mode,
                                        TradeLoginUtil.LoginAccount,
                                        chooseStockAccounts!![i][0],
                                        chooseStockAccounts!![i][1], false)
                            }
                        }
                        }
                    }
                    else -> {
                        dialog.setDoNotDismissAfterClickFlag(true)
                        (mContext as BaseActivity<*>).showShortToast("保存时最多两个且只能是一个沪A一个深A")
                    }
                }
            }

        }
        dialog.setCancel("取消", null)
        dialog.show(mContext as Activity)
    }

    /**
     * If any recorded row matches the current entrust mode and login account, this returns column
     * 3 of the recorded rows. Otherwise it returns the non-null results of getAccountByType1 for
     * "3" and then for "2".
     */
    private val isNeedCheck: ArrayList<String>
        get() {
            val checkAccounts = ArrayList<String>()
            var sameAccountType = false
            if (DelegateDataBase.RECORDACCOUNT != null) {
                for (recordAccount in DelegateDataBase.RECORDACCOUNT) {
                    // Prefixing with "" converts entrust_mode to a String so it compares with the
                    // stored text.
                    if (recordAccount[0] == "" + TradeHelper.entrust_mode && recordAccount[1] == TradeLoginUtil.LoginAccount) {//同一种登录方式
                        sameAccountType = true
                        break
                    }
                }
            }
            if (!sameAccountType) {//当前不在记录范围内

                TradeHelper.getAccountByType1("3")?.let { checkAccounts.add(it) }
                TradeHelper.getAccountByType1("2")?.let { checkAccounts.add(it) }
            } else {
                for (recordAccount in DelegateDataBase.RECORDACCOUNT) {
                    checkAccounts.add(recordAccount[3])
                }
            }
            return checkAccounts
        }

    /**
     * When the table is null, a one-row table is created. Otherwise, with isSingle false, column 3
     * is updated in the first row that matches mode, account and type. With isSingle true, all
     * rows for this mode and account are dropped and a new one is appended. A missing match also
     * appends a row, and in every case table 62 is saved afterwards.
     */
    @Throws(CloneNotSupportedException::class)
    fun recordAccount(entrust_mode: String, account: String, shAccountType: String, shAccount: String?, isSingle: Boolean) {
        var existRecord = false
        if (DelegateDataBase.RECORDACCOUNT == null) {
            DelegateDataBase.RECORDACCOUNT = Array(1) { arrayOfNulls(4) }
            DelegateDataBase.RECORDACCOUNT[0][0] = entrust_mode
            DelegateDataBase.RECORDACCOUNT[0][1] = account
            DelegateDataBase.RECORDACCOUNT[0][2] = shAccountType
            DelegateDataBase.RECORDACCOUNT[0][3] = shAccount
        } else {
            if (!isSingle) {
                for (recordAccount in DelegateDataBase.RECORDACCOUNT) {
                    if (recordAccount[0] == "" + entrust_mode &&
                            recordAccount[1] == account &&
                            recordAccount[2] == shAccountType) {
                        recordAccount[3] = shAccount
                        existRecord = true
                        break
                    }
                }
            } else {
                DelegateDataBase.RECORDACCOUNT = getSelectedAccount(entrust_mode, account)
            }
            if (!existRecord) {
                // clone copies the outer array, so its rows can be moved into a new array one
                // longer. For example, two rows with no match become three, and the new row goes
                // at index 2.
                val temp = DelegateDataBase.RECORDACCOUNT!!.clone()
                DelegateDataBase.RECORDACCOUNT = Array(temp.size + 1) { arrayOfNulls(4) }
                for (i in temp.indices) {
                    DelegateDataBase.RECORDACCOUNT[i] = temp[i]
                }
                DelegateDataBase.RECORDACCOUNT[temp.size][0] = entrust_mode
                DelegateDataBase.RECORDACCOUNT[temp.size][1] = account
                DelegateDataBase.RECORDACCOUNT[temp.size][2] = shAccountType
                DelegateDataBase.RECORDACCOUNT[temp.size][3] = shAccount
            }
        }
        //将选择的股东账号保存到数据库
        DelegateDataBase.getInstance().save(62)
    }

    /**
     * Returns the recorded rows whose mode and login account differ from the given pair, in their
     * original order.
     */
    private fun getSelectedAccount(loginWay: String, loginAccount: String): Array<Array<String?>> {
        return DelegateDataBase.RECORDACCOUNT.filterNot { it[0] == loginWay && it[1] == loginAccount }.toTypedArray()
    }

}
