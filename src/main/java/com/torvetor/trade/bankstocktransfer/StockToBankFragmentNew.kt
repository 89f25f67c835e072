/*
 * Runs a screen for transferring funds between a trading account and a bank: the user picks a bank
 * from a drop-down, enters an amount and whatever passwords that bank needs, confirms in a dialog,
 * and StockToBankPresenter sends the request. The presenter replies through the StockToBankView
 * overrides here, which push the available balance, hotline number and messages back into the
 * views. onCreateView must run findViews before initView and registerListener, because both use
 * the lateinit views. Choosing a bank runs checkNeedPwd, which enables or disables the two
 * password fields, and showConfirmDialog checks only the fields left enabled. Build flags decide
 * which custom keyboard, if any, is attached to the input fields.
 */
package com.torvetor.trade.bankstocktransfer

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DropDownEditTextView
import com.android.dazhihui.ui.widget.KeyboardLoginUtil
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.PermissionUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.android.dazhihui.util.Util
import com.torvetor.trade.bankstocktransfer.presenter.StockToBankPresenter
import com.torvetor.trade.bankstocktransfer.view.StockToBankView
import com.torvetor.utils.MPasswordTransformationMethod
import com.fennovik.keyboard.model.KeyboardModel

import torvetor.util.CommonToastUtil
import torvetor.util.CommonViewUtil

import java.lang.ref.WeakReference

class StockToBankFragmentNew : DelegateBaseFragment<StockToBankPresenter>(), StockToBankView, View.OnClickListener {
    /**
     * Single presenter instance, handed out by getPresenter.
     */
    private val myPresenter = StockToBankPresenter()

    lateinit var dropEtBank: DropDownEditTextView
    private lateinit var layoutAccount: View  //资金账号布局
    private lateinit var etAccount: EditText  //资金账号
    private lateinit var etTransMoney: EditText //转账金额
    private lateinit var tvAvaMoney: TextView   //可用金额

    private lateinit var tvTransAll: TextView   //全部转入
    private lateinit var etBankPwd: EditText //银行密码
    private lateinit var etAccountPwd: EditText //账户密码

    private lateinit var layoutTip: View  //提示布局
    private lateinit var tvPhone: TextView  //客服热线
    private lateinit var btnConfirm: Button //确认按钮
    private lateinit var cbShow: CheckBox   //是否隐藏可用金额

    /**
     * Raw, unmasked balance text. It is kept apart from tvAvaMoney so the checkbox can switch
     * between "****" and the real value. The value "--" is treated as no balance by the
     * transfer-all click.
     */
    private var mMoney: String = ""   //可用金额
    /**
     * Created only by initKeyBoard. Otherwise it stays null, and every keyBoard?. call is a no-op.
     */
    private var keyBoard: KeyboardLoginUtil? = null

    private var dialogBankTv: TextView? = null //确认对话框 银行
    private var dialogBankNumberTv: TextView? = null //确认对话框 转入金额
    /**
     * Rebuilt on each showConfirmDialog call. dialogBankTv and dialogBankNumberTv point into its
     * newest content view.
     */
    private var confirmDialog: BaseDialog? = null //确认对话框


    /**
     * 拨打电话
     */
    private fun callPhone(phoneNum: String) {
        // CALL_PHONE is requested first because ACTION_CALL dials at once instead of opening the
        // dialer. The call is started only from onGranted.
        PermissionUtil(this, arrayOf(Manifest.permission.CALL_PHONE), object : PermissionUtil.PermissionCallback {
            override fun onRequestStart() {

            }

            override fun onRequestCancled() {

            }

            override fun onGranted(isGranted: Boolean, requestCode: Int) {
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
                startActivity(intent)
            }

            override fun onDenied(deniedList: List<String>?) {
                permissionUtil.showGoAppSetttingDialog(deniedList, true)
            }
        }).check()

    }


    /**
     * 根据是否需要密码修改对应密码输入框状态
     */
    private fun checkNeedPwd(position: Int) {
        // When the presenter reports no data holder, the method returns and both password fields
        // keep their current state.
        if (presenter.checkNoDataHolder(WeakReference(activity))) return

        // pwdType is matched as a string code. A value outside "0" to "3" matches no branch and
        // leaves both fields unchanged.
        val pwdType = presenter.getPwdType(WeakReference(activity), position)

        // Each branch fully sets up both fields and clears their text. Switching banks therefore
        // never carries typed passwords or an old enabled state over to the new bank.
        when (pwdType) {
            "0" -> {    //不需要密码
                // A disabled field is shown unmasked with a hint. showConfirmDialog skips the
                // empty check for disabled fields, and the confirm action then sends their empty
                // text.
                etBankPwd.transformationMethod = HideReturnsTransformationMethod()
                etBankPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etBankPwd.setText("")
                etBankPwd.hint = "无需填写"
                etBankPwd.isEnabled = false

                etAccountPwd.transformationMethod = HideReturnsTransformationMethod()
                etAccountPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etAccountPwd.setText("")
                etAccountPwd.hint = "无需填写"
                etAccountPwd.isEnabled = false
            }
            "1" -> {   //需要银行密码

                // With the safe keyboard, the masking comes from MPasswordTransformationMethod,
                // matching what initSafeKeyBoard installs. Otherwise the platform password mask is
                // used.
                if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    etBankPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
                } else {
                    etBankPwd.transformationMethod = PasswordTransformationMethod()
                }
                etBankPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etBankPwd.setText("")
                etBankPwd.hint = "输入银行密码"
                etBankPwd.isEnabled = true

                etAccountPwd.transformationMethod = HideReturnsTransformationMethod()
                etAccountPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etAccountPwd.setText("")
                etAccountPwd.hint = "无需填写"
                etAccountPwd.isEnabled = false
            }
            "2" -> {   //需要资金密码
                etBankPwd.transformationMethod = HideReturnsTransformationMethod()
                etBankPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etBankPwd.setText("")
                etBankPwd.hint = "无需填写"
                etBankPwd.isEnabled = false

                if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    etAccountPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
                } else {
                    etAccountPwd.transformationMethod = PasswordTransformationMethod()
                }
                etAccountPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etAccountPwd.setText("")
                etAccountPwd.hint = "输入资金密码"
                etAccountPwd.isEnabled = true
            }
            "3" -> {  //两者都需要
                if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    etBankPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
                } else {
                    etBankPwd.transformationMethod = PasswordTransformationMethod()
                }
                etBankPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etBankPwd.setText("")
                etBankPwd.hint = "输入银行密码"
                etBankPwd.isEnabled = true

                if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
                    etAccountPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
                } else {
                    etAccountPwd.transformationMethod = PasswordTransformationMethod()
                }
                etAccountPwd.setRawInputType(InputType.TYPE_CLASS_NUMBER)
                etAccountPwd.setText("")
                etAccountPwd.hint = "输入资金密码"
                etAccountPwd.isEnabled = true
            }
        }
    }


    /**
     * 清空密码框文本
     */
    private fun clearPswView() {
        // Called from onResume, so passwords do not survive leaving and returning to the screen.
        etAccountPwd.setText("")
        etBankPwd.setText("")
    }


    private fun findViews(view: View) {
        dropEtBank = view.findViewById<DropDownEditTextView>(R.id.dropEtBank)
        layoutAccount = view.findViewById(R.id.layoutAccount)
        etAccount = view.findViewById<EditText>(R.id.etAccount)
        etTransMoney = view.findViewById<EditText>(R.id.etTransMoney)
        tvAvaMoney = view.findViewById<TextView>(R.id.tvAvaMoney)
        tvTransAll = view.findViewById<TextView>(R.id.tvTransAll)
        etBankPwd = view.findViewById<EditText>(R.id.etBankPwd)
        etAccountPwd = view.findViewById<EditText>(R.id.etAccountPwd)
        layoutTip = view.findViewById(R.id.layoutTip)
        tvPhone = view.findViewById<TextView>(R.id.tvPhone)
        btnConfirm = view.findViewById<Button>(R.id.btnConfirm)
        cbShow = view.findViewById(R.id.cbShow)

    }


    /**
     * Sets up one KeyboardLoginUtil shared by both password fields. Each field's touch and focus
     * listeners retarget it with setEditText. Nothing is set up if the fragment has no activity.
     */
    private fun initKeyBoard() {
        activity?.let { act ->
            CommonViewUtil.setInputType(etAccountPwd, WeakReference(act))
            CommonViewUtil.setInputType(etBankPwd, WeakReference(act))


            // setKeyRandomFlag(true) is applied once at creation and hideKeyboard keeps it closed
            // until a field is touched or focused.
            keyBoard = KeyboardLoginUtil(act, act, etAccountPwd, null)
            keyBoard?.setKeyRandomFlag(true)
            keyBoard?.hideKeyboard()

            // Returning true consumes the touch, so the field's own touch handling does not run.
            // Instead, the keyboard is shown, focus is requested, and the caret is placed from the
            // touch x through changeSelection.
            etAccountPwd.setOnTouchListener { _, event ->
                keyBoard?.showKeyboard()
                keyBoard?.setEditText(etAccountPwd)
                etAccountPwd.requestFocus()
                event?.let { keyBoard?.changeSelection(it.x) }
                true
            }

            etAccountPwd.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    keyBoard?.showKeyboard()
                    keyBoard?.setEditText(etAccountPwd)
                    // The keyboard's action key only hides the keyboard. It does not submit
                    // anything.
                    keyBoard?.setKeyboardActionListener { keyBoard?.hideKeyboard() }
                } else {
                    keyBoard?.hideKeyboard()
                }
            }

            etBankPwd.setOnTouchListener { _, event ->
                keyBoard?.showKeyboard()
                keyBoard?.setEditText(etBankPwd)
                etBankPwd.requestFocus()
                event?.let { keyBoard?.changeSelection(it.x) }
                true
            }
            etBankPwd.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    keyBoard?.showKeyboard()
                    keyBoard?.setEditText(etBankPwd)
                    keyBoard?.setKeyboardActionListener { keyBoard?.hideKeyboard() }
                } else {
                    keyBoard?.hideKeyboard()
                }
            }
        }

    }

    var root_parent: ConstraintLayout? = null
    private var fr_keyboard_parent: FrameLayout? = null
    var mKeyboardModel_safe: KeyboardModel? = null
    /**
     * Sets up one KeyboardModel shared by the amount field and both password fields. Each field
     * binds it with the number layout when it gains focus. When random keyboards are supported,
     * key randomising is on for the password fields and off for the amount. This runs only when
     * initKeyBoard does not, so the two sets of listeners never overlap.
     */
    private fun initSafeKeyBoard(root: View) {

        root_parent = root.findViewById(R.id.cl_root)
        fr_keyboard_parent = root.findViewById(R.id.fl_keyboard_parent)
        mKeyboardModel_safe = KeyboardModel()
        mKeyboardModel_safe!!.setCustomKeyboardHeadIconAndName(resources.getDrawable(R.drawable.icon_tm), resources.getString(R.string.app_name))
        // The header keyboard is hosted in fl_keyboard_parent inside cl_root, so both ids must
        // exist in the fragment layout.
        mKeyboardModel_safe!!.initHasHeaderKeyboard(activity, root_parent, fr_keyboard_parent)

        etAccountPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
        etBankPwd.transformationMethod = MPasswordTransformationMethod.getInstance()
        CommonViewUtil.setInputType(etAccountPwd, WeakReference(activity))
        CommonViewUtil.setInputType(etBankPwd, WeakReference(activity))

        // The touch only requests focus. The focus listener below does the keyboard binding, and
        // consuming the touch keeps the field's default touch handling from running.
        etTransMoney.setOnTouchListener { _, _ ->
            etTransMoney.requestFocus()
            true
        }
        etTransMoney.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //随机键盘
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(false)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(etTransMoney, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) {
                    // Clearing focus before hiding means the next touch gains focus again, so the
                    // keyboard is rebound to the field.
                    etTransMoney.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()

                }
            }
        }


        etBankPwd.setOnTouchListener { _, _ ->
            etBankPwd.requestFocus()
            true
        }
        etBankPwd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //随机键盘
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(true)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(etBankPwd, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) {
                    etBankPwd.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
            }
        }

        etAccountPwd.setOnTouchListener { _, _ ->
            etAccountPwd.requestFocus()
            true
        }
        etAccountPwd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //随机键盘
                if (DzhConstCustom.isSupportRandomKeyBoard()) {
                    mKeyboardModel_safe!!.setKeyRandomFlag(true)
                }
                mKeyboardModel_safe!!.setH5Style(true)
                mKeyboardModel_safe!!.bundingKeyboardAndLoad(etAccountPwd, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) {
                    etAccountPwd.clearFocus()
                    mKeyboardModel_safe?.hideKeyboard()
                }
            }
        }


    }


    /**
     * Flag 8650 shows the tip layout, and flag 8647 shows the read-only account field. The safe
     * keyboard takes precedence; the older keyboard is used only for flags 8680, 8606 and 8677,
     * and other flags get neither.
     */
    private fun initView(view: View) {
        dropEtBank.setEditable(false)
        dropEtBank.setNoFrame()

        //特定版本显示提示布局
        if (DzhConstCustom.getFlag() == 8650) {
            layoutTip.visibility = View.VISIBLE
        }

        //假如是需要输入资金账号的
        if (DzhConstCustom.getFlag() == 8647) {
            layoutAccount.visibility = View.VISIBLE
            // Disabled because its text is filled by the presenter when a bank is selected, not
            // typed by the user.
            etAccount.isEnabled = false
        }

        //开启了安全键盘
        if (DzhConstCustom.isSupportPwdSafeKeyboard()) {
            initSafeKeyBoard(view)
        }
        else if (DzhConstCustom.getFlag() == 8680 || DzhConstCustom.getFlag() == 8606
                || DzhConstCustom.getFlag() == 8677) {
            initKeyBoard()
        }
    }


    private fun registerListener() {
        tvTransAll.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        tvPhone.setOnClickListener(this)

        // Only under this TradeFlagHelper check is cbShow made visible, and resetAvaMoney masks
        // the balance only while cbShow is visible. A checked box means the real balance is shown.
        if(TradeFlagHelper.isYinhe8638()){
            tvAvaMoney.text = if(CapitalShowUtil.isHideCapital()) "****"  else mMoney
            cbShow.visibility = View.VISIBLE
            cbShow.isChecked = !CapitalShowUtil.isHideCapital()
            cbShow.setOnCheckedChangeListener { _, isChecked ->
                CapitalShowUtil.setHideCapital(!isChecked)
                tvAvaMoney.text = if(CapitalShowUtil.isHideCapital()) "****"  else mMoney
            }
        }

        //当选择切换银行时
        dropEtBank.setOnItemChangeListener { _, position ->
            if (DzhConstCustom.getFlag() == 8647) {
                etAccount.setText(presenter.getCurAccount(position, WeakReference(activity)))
            }

            dropEtBank.setCurrentPositon(position)
            checkNeedPwd(position)
            presenter.matchAvaMoneyByBankSelect(position, WeakReference(activity))
        }

        //防止首位为点，并限制最多两位小数
        etTransMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: "12.345" has its dot at index 2, so 6-1-2 = 3 decimals, which is more than
            // 2, and it is cut to subSequence(0, 5) = "12.34". A leading dot, as in ".5", clears
            // the field. Calling setText from here re-enters this watcher, but the new text
            // already passes both checks.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null == s) return
                if (s.startsWith(".")) {
                    etTransMoney.setText("")
                } else if (s.toString().contains(".") && s.length - 1 - s.toString().indexOf(".") > 2) {
                    val charSequence = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                    etTransMoney.setText(charSequence)
                    etTransMoney.setSelection(charSequence.length)
                }
            }
        })

    }


    /**
     * 显示拨打电话的Dialog
     */
    private fun showCallPhoneDialog() {
        // The confirm action dials whatever tvPhone currently shows, which updateKfrxPhone keeps
        // up to date.
        BaseDialog()
            .setTitle(resources.getString(R.string.DrawerSettingMenu_CustomeServiceHotline))
            .setContent(String.format(resources.getString(R.string.stocktbank_phone_dialog_content),
                    DzhConstCustom.getShowQsName(), tvPhone.text.toString()))
            .setConfirm(resources.getString(R.string.stocktbank_phone_dialog_confirm)) {
                callPhone(tvPhone.text.toString())
            }
            .setCancel(resources.getString(R.string.cancel), null)
            .show(activity)
    }

    /**
     * 确认转账弹出显示确认框
     */
    private fun showConfirmDialog() {
        //检测转账金额不能为空
        if (etTransMoney.text.toString().length == 0) {
            showShortToast(resources.getString(R.string.stocktbank_confirm_monty_tip))
            return
        }
        //检测密码问题
        if (etAccountPwd.isEnabled) {
            if (etAccountPwd.text.toString().length == 0) {
                showToast(10)
                return
            }
        }
        if (etBankPwd.isEnabled) {
            if (etBankPwd.text.toString().length == 0) {
                showToast(10)
                return
            }
        }

        //检测银行编号
        if (presenter.checkNoBankSymble(WeakReference(activity)) || presenter.checkNoMoneyType(WeakReference(activity))) {
            //重新向服务器发送查询银行编号和币种的请求
            presenter.acSendQueryBank(WeakReference(activity))
            return
        }

        //正常则 弹出确认对话框
        val view = LayoutInflater.from(context).inflate(R.layout.transfer_dialog, null, false)
        dialogBankTv = view.findViewById(R.id.transfer_banker_name)
        dialogBankNumberTv = view.findViewById(R.id.transfer_banker_number)
        // The layout's own buttons and divider are hidden, so the dialog shows only the confirm
        // and cancel buttons added through BaseDialog below.
        view.findViewById<ViewGroup>(R.id.layoutBtn).visibility = View.GONE
        view.findViewById<View>(R.id.viewLine1).visibility = View.GONE

        confirmDialog = BaseDialog().setContentView(view)

        dialogBankTv?.let {
            it.text = String.format(resources.getString(R.string.stocktbank_confirm_dialog_content_yhmc), dropEtBank.getCurrentItem())
        }

        dialogBankNumberTv?.let {
            it.text = String.format(resources.getString(R.string.stocktbank_confirm_dialog_content_zzje), etTransMoney.text.toString())
        }

        confirmDialog?.setConfirm(resources.getString(R.string.confirm)) {
            // All values are read when confirm is tapped, not when the dialog opens. The account
            // text is empty unless flag 8647 filled it.
            val curSelectPosition = dropEtBank.getSelectedItemPosition()
            val bankPwd = etBankPwd.text.toString()
            val fundPwd = etAccountPwd.text.toString()
            val money = etTransMoney.text.toString()
            val acNum = etAccount.text.toString() //资金账号
            presenter.sendTransfer(curSelectPosition, bankPwd, fundPwd, money, acNum, WeakReference(activity))
        }?.setCancel(resources.getString(R.string.cancel), null)
            ?.show(activity)
    }


    /**
     * Requests the balance for the currently selected bank. onFragmentChanged passes -1 instead.
     */
    fun UpdateCaptial() {
        val position = dropEtBank.getSelectedItemPosition()
        presenter.sendCapital(position, WeakReference(activity))
    }

    override fun getPresenter(): StockToBankPresenter {
        return myPresenter
    }

    /**
     * 清空界面数据
     */
    override fun clearPageData() {
        // Clears the amount and both passwords. The bank selection and the shown balance stay.
        etAccountPwd.setText("")
        etBankPwd.setText("")
        etTransMoney.setText("")
    }

    /**
     * 得到当前银行的选择
     */
    override fun getCurBankSelectIndex(): Int {
        return dropEtBank.getSelectedItemPosition()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> {
                //检测银行
                if (presenter.checkNoBank(WeakReference(activity))) {
                    context?.let { ctx ->
                        CommonToastUtil.showCustomToast(ctx, resources.getString(R.string.stocktbank_no_bank_tip))
                    }
                    return
                }

                //检测转入金额合法性 --转入金额为空、为点或为0
                if (DzhConstCustom.getFlag() == 8678) {
                    // Only for flag 8678, an empty amount or a lone "." is rejected before the
                    // numeric check.
                    if (etTransMoney.text.toString().length == 0 || TextUtils.equals(etTransMoney.text.toString(), ".")) {
                        context?.let { ctx ->
                            CommonToastUtil.showCustomToast(ctx, resources.getString(R.string.stocktbank_wrong_money_tip))
                        }
                        return
                    }
                }
                // Any amount that Util.getSafeDouble turns into 0.0 is rejected, for example "0"
                // or "0.00".
                if (Util.getSafeDouble(etTransMoney.text.toString()).toDouble() == 0.0) {
                    context?.let { ctx ->
                        CommonToastUtil.showCustomToast(ctx, resources.getString(R.string.stocktbank_wrong_money_tip))
                    }
                    return
                }

                //弹出确认对话框
                showConfirmDialog()
            }

            R.id.tvTransAll -> {
                // "--" is treated as no balance, and an empty balance leaves the amount field
                // untouched.
                var money = if (TextUtils.equals("--", mMoney)) {
                    ""
                } else {
                    mMoney
                }
                if (!TextUtils.isEmpty(money)) {
                    etTransMoney.setText(money)
                    // setText runs the watcher, which cuts extra decimals. For "1234.5678" the
                    // field becomes "1234.56" (7 characters), so setSelection(9) would be out of
                    // range; the watcher already placed the caret in that case. For "1234.5" (1
                    // decimal) the caret is set to the end here.
                    if (!money.contains(".") || money.length - 1 - money.indexOf(".") <= 2) {
                        etTransMoney.setSelection(money.length)
                    }
                }
            }

            R.id.tvPhone -> {
                showCallPhoneDialog()
            }
        }
    }

    /**
     * The view is built in this order: findViews assigns the lateinit fields, initView applies
     * flags and keyboards, and registerListener wires the clicks and watchers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.torvetor_fragment_stocktobank, container, false)
        view?.let {
            findViews(it)
            initView(it)
            registerListener()
        }
        return view
    }

    override fun onFragmentChanged(hidden: Boolean) {
        super.onFragmentChanged(hidden)
        // Each time the fragment becomes visible, the host activity re-queries banks and the
        // presenter re-queries the balance with position -1.
        if (!hidden) {
            var activity = activity as TransferMenuNew?
            activity?.let {
                it.sendQueryBank()
            }
            presenter?.let {
                it.sendCapital(-1, WeakReference(getActivity()))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after the keyboards are set up in onCreateView, and only clears text. It leaves
        // each field's enabled state as checkNeedPwd set it.
        clearPswView()

    }

    /**
     * 重新设置可用金额
     */
    override fun resetAvaMoney(moneyStr: String){
        // mMoney is stored unmasked first, so toggling cbShow later can reveal it. "****" appears
        // only when hiding is on and cbShow is visible.
        mMoney = moneyStr
        tvAvaMoney.text = if(CapitalShowUtil.isHideCapital() && cbShow.visibility == View.VISIBLE) "****" else mMoney
    }

    /**
     * 显示提示信息
     */
    override fun showDialogMessage(msg: String) {
        showMessage(msg)
    }

    /**
     * 更新客服热线
     */
    override fun updateKfrxPhone(phoneNum: String) {
        tvPhone.text = phoneNum
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
