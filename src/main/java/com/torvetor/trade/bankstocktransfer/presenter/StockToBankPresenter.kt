/*
 * Drives a stock-to-bank transfer screen by reading bank, account and currency tables from the
 * hosting TransferMenuNew activity and fetching balances through StockToBankModel. sendCapital
 * loads the 12092 list, then chains to sendCapital11104. Both outcomes of that second request end
 * in matchAvaMoneyByBankSelect, which writes the available amount for the selected row to the
 * view, or "--" when nothing usable matches. The two lists are kept in fields, so a later
 * selection change can be matched without a new request. After a successful sendTransfer the page
 * is cleared and banks and balances are requested again.
 */
package com.torvetor.trade.bankstocktransfer.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.torvetor.trade.bankstocktransfer.bean.Bean11104List
import com.torvetor.trade.bankstocktransfer.bean.Bean11122
import com.torvetor.trade.bankstocktransfer.bean.Bean12092List
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import com.torvetor.trade.bankstocktransfer.model.StockToBankModel
import com.torvetor.trade.bankstocktransfer.view.StockToBankView
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * Every callback hops to the UI thread through the weakly held activity, so once that activity is
 * collected the callback does nothing, not even hideLoading.
 */
class StockToBankPresenter : BasePresenter<StockToBankView>() {
    /**
     * Set only by a successful sendCapital; a failed query leaves the previous list in place.
     */
    private var capitalDataList: Bean12092List? = null
    /**
     * Set only by a successful sendCapital11104 and read as the fallback source when matching
     * available money.
     */
    private var capitalData11104List: Bean11104List? = null

    /**
     * Description 调用获取银行信息
     */
    fun acSendQueryBank(ac : WeakReference<Activity>?){
        (ac?.get() as TransferMenuNew?)?.sendQueryBank()
    }

    /**
     * Description 检查银行映射信息
     */
    fun checkNoBank(ac : WeakReference<Activity>?) : Boolean{
        // A cleared reference also makes the safe-call chain null, so a lost activity counts as
        // having no bank mapping.
        return (ac?.get() as TransferMenuNew?)?.banks == null
    }
    /**
     * Description 检查银行代码表
     */
    fun checkNoBankSymble(ac : WeakReference<Activity>?) : Boolean{
        return (ac?.get() as TransferMenuNew?)?.bank_symbol == null
    }
    /**
     * Description 检查holder
     */
    fun checkNoDataHolder(ac : WeakReference<Activity>?) : Boolean{
        // The let only runs when data is non-null; a null holder or lost activity falls through to
        // true, so a missing holder and one with zero rows both read as no data.
        return (ac?.get() as TransferMenuNew?)?.data?.let {
            val isNoData  = (ac?.get() as TransferMenuNew?)?.data?.rowCount == 0
            isNoData
        } ?: true
    }
    /**
     * Description 检查货币代码表
     */
    fun checkNoMoneyType(ac : WeakReference<Activity>?) : Boolean{
        return (ac?.get() as TransferMenuNew?)?.retMoneyTypes == null
    }
    /**
     * Description 获取当前账号
     */
    fun getCurAccount(pos : Int , ac : WeakReference<Activity>?) : String{
        // toString on a null chain gives the text "null" instead of throwing, so a lost activity
        // or missing list yields that string rather than an empty one.
        return (ac?.get() as TransferMenuNew?)?.mAccountNames?.get(pos).toString()
    }
    /**
     * Description 获取当前的银行符号
     */
    fun getCurBankCode(pos : Int , ac : WeakReference<Activity>?) : String{
        // Same null handling as getCurAccount, indexed into the bank_symbol table.
        return (ac?.get() as TransferMenuNew?)?.bank_symbol?.get(pos).toString()
    }
    /**
     * Description 获取当前的货币代码
     */
    fun getCurMoneyUnit(pos : Int , ac : WeakReference<Activity>?) : String{
        return (ac?.get() as TransferMenuNew?)?.retMoneyTypes?.get(pos).toString()
    }
    /**
     * Description 根据银行选择来展示不同的资产
     */
    fun matchAvaMoneyByBankSelect(position : Int , ac : WeakReference<Activity>?){
        // Tracks whether a usable amount was shown; if it is still false at the end, the view is
        // reset to "--".
        var hasAvaMoney = false
        // position only gates the negative case; the matching below uses the view's current
        // selection index.
        if(position >= 0){
            // The 12092 match is skipped only when the flag is 8635 and entrust_mode is 1
            // together; in that case only the 11104 list is consulted.
            if(8635 != DzhConstCustom.getFlag() || TradeHelper.entrust_mode != 1){
                //先匹配 12092 的字段
                this.capitalDataList?.beanList?.forEach {bean ->
                    if (TextUtils.equals(bean.str1186,getCurBankCode(view.getCurBankSelectIndex() , ac))
                        && TextUtils.equals(bean.str1017,getCurAccount(view.getCurBankSelectIndex(),ac))
                        && TextUtils.equals(bean.str1028,getCurMoneyUnit(view.getCurBankSelectIndex(),ac))){
                        // The amount is shown as soon as bank code, account and currency match,
                        // but it counts as available only if it parses to a nonzero number. For
                        // example, "0.00" is displayed, compareTo returns 0, and hasAvaMoney stays
                        // false, so the 11104 fallback may overwrite it. "--", empty or unparsable
                        // text behaves the same way.
                        view.resetAvaMoney("${bean.str1079}")
                        var number: BigDecimal?
                        if (!TextUtils.isEmpty(bean.str1079) && !TextUtils.equals(bean.str1079, "--")) {
                            try {
                                number = BigDecimal(bean.str1079)
                                if (BigDecimal.ZERO.compareTo(number) != 0) {
                                    hasAvaMoney = true
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                }
            }
            //如果没有 匹配到 12092 的字段再去匹配 11104当中的数据
            if (!hasAvaMoney) {
                // The fallback matches on account and currency only, with no bank code or zero
                // check, and any match sets hasAvaMoney. forEach does not stop early, so with
                // several matches the last row's amount stays shown.
                this.capitalData11104List?.beanList?.forEach { bean ->
                    if(TextUtils.equals(bean.str1017,getCurAccount(view.getCurBankSelectIndex(),ac))
                        && TextUtils.equals(bean.str1028,getCurMoneyUnit(view.getCurBankSelectIndex(),ac))){
                        view.resetAvaMoney("${bean.str1079}")
                        hasAvaMoney = true
                    }
                }
            }
        }
        // Reached for a negative position, for missing or empty lists, or when no row matched.
        if(!hasAvaMoney){
            view.resetAvaMoney("--")
        }
    }
    /**
     * Description 发送获取资产请求 12092
     */
    fun sendCapital(pos : Int , ac : WeakReference<Activity>?){
        showLoading()
        // The success path hides loading and then calls sendCapital11104, which shows it again, so
        // the indicator covers the chained request.
        collect(StockToBankModel.sendCapital(pos , object : CommonCallBack<Bean12092List,ErrorBean>{
            override fun callBackSuccess(data: Bean12092List) {
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    // With flag 8650 the customer-service phone request runs after either outcome
                    // of the capital query.
                    if(8650 == DzhConstCustom.getFlag()){
                        sendKefuPhone(ac)
                    }
                    //存起来
                    capitalDataList = data
                    sendCapital11104(pos , ac)
                }
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    if(8650 == DzhConstCustom.getFlag()){
                        sendKefuPhone(ac)
                    }
                    // A failure ends the chain: 11104 is not requested and the available amount
                    // shows "--".
                    showMsg(errData.detailMessage)
                    view.resetAvaMoney("--")
                }
            }
        } , view))
    }
    /**
     * Description 发送请求11104
     */
    fun sendCapital11104(pos: Int , ac: WeakReference<Activity>?){
        showLoading()
        collect(StockToBankModel.sendCapital11104(pos , object : CommonCallBack<Bean11104List,ErrorBean>{
            override fun callBackSuccess(data: Bean11104List) {
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    //存起来
                    capitalData11104List = data
                    // Both outcomes end in matching; on failure, any 11104 list from an earlier
                    // success is still used.
                    matchAvaMoneyByBankSelect(view.getCurBankSelectIndex() , ac)
                }
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    matchAvaMoneyByBankSelect(view.getCurBankSelectIndex() , ac)
                }
            }
        } , view))
    }
    /**
     * Description 获取客服信息
     */
    fun sendKefuPhone(ac: WeakReference<Activity>?){
        showLoading()
        collect(StockToBankModel.sendKefuPhone(object : CommonCallBack<BeanKfrx,ErrorBean>{
            override fun callBackSuccess(data: BeanKfrx) {
                super.callBackSuccess(data)
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    //存入相关数据
                    if(data.phone.size > 0){
                        SharedPreferencesUtil.getInstance (ac?.get() as? Context).saveString("SP_SAVE_KF_HOT_LINE", data.phone[0])
                        view.updateKfrxPhone(data.phone[0])
                    }
                }
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    showMsg(errData.detailMessage)
                }
            }
        }))
    }
    /**
     * Description 发送转账信息
     */
    fun sendTransfer(pos : Int , bankPwd : String , AccountPwd : String , avaMoney : String ,account : String ,ac : WeakReference<Activity>?){
        // Checked before login, so a missing or empty holder gives a message. If the user is not
        // logged in, the method returns silently without showing loading.
        if(checkNoDataHolder(ac)){
            showMsg("此功能已经关闭.")
            return
        }
        if (!TradeHelper.hasLogined()) {
            return
        }
        showLoading()
        // Bank code and currency come from the pos argument, while the refresh after success uses
        // the view's current selection index.
        val bankCode = getCurBankCode(pos , ac)
        val currency = getCurMoneyUnit(pos, ac)
        collect(StockToBankModel.sendTransfer(bankCode, bankPwd, AccountPwd, avaMoney, currency, account,object : CommonCallBack<Bean11122,ErrorBean>{
            override fun callBackSuccess(data: Bean11122) {
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    if(8704 == DzhConstCustom.getFlag()){
                        // With flag 8704, str1208 is followed by a localized success text from the
                        // activity's resources; otherwise str1208 is shown alone.
                        view.showDialogMessage(String.format("%s%s" , data.str1208 , (ac?.get() as TransferMenuNew).resources.getString(R.string.stocktbank_trans_success_msg)))
                    }else{
                        view.showDialogMessage("${data.str1208}")
                    }
                    //统计转账使用次数
                    PersonMessageCollectUtils.addCollectNum("type_transfer_accounts")
                    view.clearPageData()
                    // Refresh order: clear the entered fields, have the activity query banks
                    // again, then restart the 12092-then-11104 chain to redraw available money.
                    acSendQueryBank(ac)
                    sendCapital(view.getCurBankSelectIndex() , ac)
                }
            }

            override fun callBackFail(errData: ErrorBean) {
                super.callBackFail(errData)
                ac?.get()?.runOnUiThread {
                    hideLoading()
                    showMsg(errData.detailMessage)
                    // Only flags 8678 and 8661 clear the page and reload capital after a failed
                    // transfer; other flags keep the entered data on screen.
                    if (8678 == DzhConstCustom.getFlag() || 8661 == DzhConstCustom.getFlag()) {
                        view.clearPageData()
                    }
                    if (8678 == DzhConstCustom.getFlag() || 8661 == DzhConstCustom.getFlag()) {
                        sendCapital(view.getCurBankSelectIndex() , ac)
                    }
                }
            }
        } , view))
    }
    /***
     * Description 获取密码类型
     */
    fun getPwdType(ac : WeakReference<Activity>?,pos : Int ) : String{
        // Reads field "1339" of holder row pos; a lost activity, missing holder or null value
        // gives the text "null".
        return (ac?.get() as TransferMenuNew?)?.data?.getString(pos, "1339").toString()
    }
}
