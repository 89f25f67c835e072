/*
 * Runs the advance payment order screen: it shows the motion and stock details passed in the
 * intent extras, takes a payment amount, and sends the order through the presenter. onCreate must
 * bind the views, then install the listeners, then read the extras, because the presenter's
 * account matching runs last and needs the dropdown and its change listener in place. Each
 * dropdown change after the first asks the presenter for a reference amount for that account. The
 * get* methods are the presenter's callbacks and report the results of the reference amount
 * request and of the order as a dialog, a toast or the reference field.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DropDownEditTextView
import com.android.dazhihui.ui.widget.DzhHeader
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.advancepayment.present.AdvancePaymentDelegatePresent
import com.torvetor.trade.advancepayment.view.AdvancePaymentDelegateView

class AdvancePaymentDelegateActivity : DelegateBaseActivity<BasePresenter<*>>(), DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, AdvancePaymentDelegateView {
    /**
     * getPresenter returns this same instance, so the base activity and this screen share one
     * presenter and its state.
     */
    private val payPresent : AdvancePaymentDelegatePresent = AdvancePaymentDelegatePresent()

    var mTitleView: DzhHeader? = null
    private var tvMotionName: TextView? = null
    private var tvStockName: TextView? = null
    private var tvStockCode: TextView? = null
    private var tvStockHolderMeetingCode: TextView? = null
    private var tvMotionCode: TextView? = null
    private var etPaymentMoney: EditText? = null
    private var tvReferenceMoney: TextView? = null
    private var llReferenceMoney: LinearLayout? = null
    private var stockAccountView: DropDownEditTextView? = null
    private var btnDelegate: Button? = null

    private var motionName:String? = null
    private var stockName:String? = null
    private var stockCode:String? = null
    private var stockHolderMeetingCode:String? = null
    private var motionCode:String? = null
    private var paymentMoney:String? = null
    private var accountType:String? = null
    private var stockAccount:String? = null
    private var referenceMoney:String? = null
    /**
     * Read from the "callbackParam" extra and passed unchanged as the last argument of
     * sendDelegate.
     */
    private var callback1800:String? = null

    /**
     * The first non-null item change only sets this flag. Reference amount requests start from the
     * second change.
     */
    private var hasMatched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_delegate)
        findviews()
        registerListener()
        initData()
    }

    private fun findviews() {
        mTitleView = findViewById<View>(R.id.advance_payment_list_head) as DzhHeader
        mTitleView?.create(this, this)
        tvMotionName = findViewById<View>(R.id.tv_motion_name) as TextView
        tvStockName = findViewById<View>(R.id.tv_stock_name) as TextView
        tvStockCode = findViewById<View>(R.id.tv_stock_code) as TextView
        tvStockHolderMeetingCode = findViewById<View>(R.id.tv_stockholder_code) as TextView
        tvMotionCode = findViewById<View>(R.id.tv_motion_code) as TextView
        etPaymentMoney = findViewById<View>(R.id.et_payment_money) as EditText
        tvReferenceMoney = findViewById<View>(R.id.tv_reference_money) as TextView
        stockAccountView = findViewById<View>(R.id.stock_account) as DropDownEditTextView
        llReferenceMoney = findViewById<View>(R.id.ll_reference_money) as LinearLayout
        btnDelegate = findViewById<View>(R.id.btn_payment_delegate) as Button
    }

    private fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // Missing extras fall back to "--", which is shown and later sent as it is.
            motionName = bundle.getString("motionName", "--")
            stockName = bundle.getString("stockName", "--")
            stockCode = bundle.getString("stockCode", "--")
            stockHolderMeetingCode = bundle.getString("stockholderMeetingCode", "--")
            motionCode = bundle.getString("motionCode", "--")
            // An empty default leaves the amount box blank and shows "--" as the reference amount.
            paymentMoney = bundle.getString("paymentMoney", "")
            accountType = bundle.getString("accountType", "")
            callback1800 = bundle.getString("callbackParam", "")
        }
        tvMotionName?.text = motionName
        tvStockName?.text = stockName
        tvStockCode?.text = stockCode
        tvStockHolderMeetingCode?.text = stockHolderMeetingCode
        tvMotionCode?.text = motionCode
        etPaymentMoney?.setText(paymentMoney)
        if (TextUtils.isEmpty(paymentMoney)){
            tvReferenceMoney?.text = "--"
        }else{
            tvReferenceMoney?.text = paymentMoney
        }

        // If this stays empty, isConfirmDialog refuses to submit until a dropdown change sets an
        // account.
        stockAccount = payPresent.mactchAccount(stockAccountView, accountType) //匹配股东账号
    }

    /**
     * A missing account is checked before the amount, so a screen with no account only ever shows
     * the account message.
     */
    private fun isConfirmDialog() {
        //验证输入
        if (TextUtils.isEmpty(stockAccount)){
            ToastUtils.showShort("没有匹配的股东账号，无法交易。")
        }else{
            paymentMoney = etPaymentMoney?.text.toString()
            if (TextUtils.isEmpty(paymentMoney)) {
                ToastUtils.showShort("赔付金额必须填写")
            } else {
                val dialogModel = DialogModel.create()
                // Shows the account type label and the account number together on one row.
                dialogModel.add("股东账号:", TradeHelper.getAccountType(accountType)+" " + stockAccount)
                dialogModel.add("股东大会编码:", stockHolderMeetingCode)
                dialogModel.add("议案编号:", motionCode)
                dialogModel.add("证券代码:", stockCode)
                dialogModel.add("证券名称:", stockName)
                dialogModel.add("赔付金额:", paymentMoney)
                val dialog = BaseDialog()
                dialog.setTitle("委托确认")
                dialog.setTableContent(dialogModel.tableList)
                dialog.setCancel(getString(R.string.cancel)) { }
                // The presenter call runs only on confirm. The amount is then cleared, but the
                // reference amount stays so the user can tap it to fill the box again.
                dialog.setConfirm(getString(R.string.confirm)) {
                    payPresent.sendDelegate(stockAccount,accountType,stockHolderMeetingCode,motionCode,stockCode,paymentMoney,callback1800)
                    clearData()
                }
                // The dialog cannot be dismissed without choosing cancel or confirm.
                dialog.setCancelable(false)
                dialog.show(this)
            }
        }
    }

    private fun registerListener() {
        btnDelegate?.setOnClickListener { isConfirmDialog() }
        llReferenceMoney?.setOnClickListener {
            //参考金额一键填写
            val referenceMoney = tvReferenceMoney?.text.toString()
            if (!TextUtils.isEmpty(referenceMoney) &&"--" != referenceMoney) etPaymentMoney?.setText(referenceMoney)
        }
        // The account can only be picked from the list, never typed.
        stockAccountView?.isEditable = false
        payPresent.accountReset(stockAccountView)
        stockAccountView?.setOnItemChangeListener(object :DropDownEditTextView.OnItemChangeListener{
            override fun onItemChange(text: String?, position: Int) {
                if (text == null) return
                if (hasMatched) {
                    // Row [position] of STOCK_ACCOUNTS holds the type at index 0 and the account
                    // at index 1. For example, picking item 2 sends STOCK_ACCOUNTS[2][1] as the
                    // account and STOCK_ACCOUNTS[2][0] as its type.
                    accountType = TradeHelper.STOCK_ACCOUNTS[position][0]
                    stockAccount = TradeHelper.STOCK_ACCOUNTS[position][1]
                    // Resets the old amount to "--" so it is not shown against the new account
                    // while the request is in flight.
                    tvReferenceMoney?.text = "--"
                    payPresent.sendForPayMoney(stockAccount,accountType,stockCode)
                }else {
                    hasMatched = true
                }
            }

        })
    }

    override fun OnChildClick(v: View?): Boolean {
        // The header gives each child an Int tag. Tag 0 closes the screen and any other tag is
        // ignored.
        val tag = v?.tag as Int
        when (tag) {
            0 -> finish()
        }
        return false
    }

    override fun getPresenter(): AdvancePaymentDelegatePresent {
        return payPresent
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mTitleView?.changeLookFace()
    }
    /**
     * Clears both the stored amount and the input box, so a repeated confirm needs a new amount.
     */
    fun clearData(){
        paymentMoney = null
        etPaymentMoney?.setText("")
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
        obj?.let {
            // Sets the header's layout style, its title, and this activity as the click listener
            // that OnChildClick handles.
            it.style = 40
            it.mTitle = "先行赔付"
            it.mListener =  this
        }
    }

    override fun getTitle(header: DzhHeader?) {
        mTitleView = header
    }

    /**
     * Shows the presenter's failure message in a dialog that can only be closed with confirm.
     */
    override fun getDelegateFailed(msg: String) {
        val dialog = BaseDialog()
        dialog.setTitle("提示")
        dialog.setContent(msg)
        dialog.setConfirm(getString(R.string.confirm)) { }
        dialog.setCancelable(false)
        dialog.show(getActivity())
    }

    /**
     * The success dialog shows the reply field str1208. A null bean gives a dialog with no
     * content.
     */
    override fun getDelegateSuccess(bean: Bean22238?) {
        val str1208 = bean?.str1208
        val dialog = BaseDialog()
        dialog.setTitle("提示")
        dialog.setContent(str1208)
        dialog.setConfirm(getString(R.string.confirm)) { }
        dialog.setCancelable(false)
        dialog.show(getActivity())
    }

    override fun getPayMoneyFailed(msg: String) {
        // The reference field goes back to "--" and the message is shown as a toast. Both run on
        // the UI thread.
        runOnUiThread { tvReferenceMoney?.text = "--"
            ToastUtils.showShort(msg) }
    }

    override fun getPayMoneySuccess(bean: Bean22236?) {
        runOnUiThread {
            // An empty or missing str6813 shows "--", which the reference row's tap handler will
            // not copy into the amount box.
            referenceMoney = bean?.str6813
            if (TextUtils.isEmpty(referenceMoney)){
                tvReferenceMoney?.text = "--"
            }else{
                tvReferenceMoney?.text = referenceMoney
            }
        }
    }
}
