package com.torvetor.trade.login

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.databinding.TorvetorActivityTradeloginBinding
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.KeyboardLoginUtil
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.trade.login.bean.AccountTypeListData
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.view.TradeLoginView
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.torvetor.trade.xiaolei.screen.XlAuthTradeAccountVerifyActivity
import com.google.android.material.tabs.TabLayout

class TradeLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), TradeLoginView, DzhHeader.TitleCreator,
    DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener,
    XlOrGeerSmEnvChangeCallBack {

    private lateinit var binding: TorvetorActivityTradeloginBinding

    private var accountTypeListData: AccountTypeListData? = null
    private var entrustAccountListData: EntrustAccountListData? = null

    private var keyboardView: KeyboardLoginUtil? = null///键盘

    private lateinit var tradeLoginDataFromBundle: TradeLoginDataFromBundle///数据源


    /**
     * Trade mode starts as normal, matching the first title entry, which is always present.
     */
    private var tradeMode = DzhConstCustom.TRADE_MODE_NORMOL_TITLE


    private var departId: String? = null
    private var departCn: String? = null

    private fun initDzhHeader() {
        ///标题
        val tradeTypeList = ArrayList<String>()
        tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_normal))
        if (DzhConstCustom.supportMargin()) {
            tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_margin))
        }
        if (DzhConstCustom.supportStockOptions()) {
            tradeTypeList.add(resources.getString(R.string.torvetor_tradelogin_tradetype_stockoptions))
        }
        // The tab header replaces DzhHeader when the typeface is neither normal nor large. Each
        // tab's custom view must contain tvTab and imageTab, because the listener looks both up.
        if (!TypeFaceManager.isNormalTypeFace() && !TypeFaceManager.isLargeTypeFace()) {

            binding.dzhHeader.visibility = View.GONE
            binding.layoutElderHeader.visibility = View.VISIBLE
            for (str in tradeTypeList) {
                val tabItem = binding.tabLayoutElder.newTab()
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.torvetor_tab_login_home, null)
                val tab = view.findViewById<TextView>(R.id.tvTab)
                tab.text = str
                tabItem.customView = view
                binding.tabLayoutElder.addTab(tabItem)
            }

            binding.tabLayoutElder.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // A reselected tab gets the selected style again, but the trade mode is not
                // changed here. Only onTabSelected switches mode.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.VISIBLE
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.VISIBLE
                    }
                    // The tab position follows tradeTypeList order. Normal is always 0, but margin
                    // and stock options are only added when supported, so the same position can
                    // mean a different mode on another build.
                    checkChangeTradeMode(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val customeView = tab.customView
                    customeView?.let {
                        val tabTitle: TextView = it.findViewById<TextView>(R.id.tvTab)
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        val tabImage = it.findViewById<View>(R.id.imageTab)
                        tabImage.visibility = View.GONE
                    }
                }
            })

        } else {
            binding.dzhHeader.visibility = View.VISIBLE
            binding.layoutElderHeader.visibility = View.GONE
            binding.dzhHeader.create(this, this, tradeTypeList)
            //标题checkchange
            binding.dzhHeader.setOnCheckedChangeListener(this)
        }
    }


    //账户类型
    private fun initAccountTypeView() {
        binding.etAccountType.setEditable(false)
        binding.etAccountType.setShowElderType(true)
        binding.etAccountType.setElderDialogAttr(
            resources.getString(R.string.torvetor_tradelogin_account_dialog_title_new),
            true,
            true,
            false
        )
        // accountTypeListData must be loaded before this runs, or the !! throws. The first account
        // type is preselected.
        binding.etAccountType.setElderDropDownListData(accountTypeListData!!.accountTypeCns, 0, false)
        updateAccountHint()
    }

    private fun initAccountView() {
        ///是否可编辑
        binding.etAccount.setEditable(true)
        binding.etAccount.setCanDelItem(true)
        binding.etAccount.setShowElderType(true)
        binding.etAccount.setElderDialogAttr(
            resources.getString(R.string.torvetor_tradelogin_account_dialog_account_new),
            true,
            true,
            true
        )
        val accountData: MutableList<String> = ArrayList()
        val accountTypeShowData: MutableList<String> = ArrayList()
        // A null accountList leaves both lists empty, so the dropdown opens with no entries.
        if (null != entrustAccountListData!!.accountList) {
            for ((index, item) in entrustAccountListData!!.accountList!!.withIndex()) {
                accountData.add(item)
                try {
                    // If entrustAccountList is null or shorter than accountList, the lookup throws
                    // and the bare account is shown instead, so both lists always keep one entry
                    // per account at the same index.
                    accountTypeShowData.add("${entrustAccountListData!!.entrustAccountList!![index].accountTypeCn}    $item")
                } catch (e: Exception) {
                    accountTypeShowData.add(item)
                }
            }
        }
        // The saved account dropdown is only filled when no account came in through the bundle.
        if (tradeLoginDataFromBundle.accountFromBundle == null) {
            binding.etAccount.setElderDropDownListData(accountData, accountTypeShowData, 0, true)
        }
        if (tradeLoginDataFromBundle.addNewAccount) {
            binding.etAccount.clearCurrentText()

        }
        // This runs after the clearing above, so a newly added account never moves focus to the
        // password field.
        val hasAccountContent = binding.etAccount.editText.text.isNotEmpty()

        if (hasAccountContent) {
            // Posting delays the focus request to a later pass of the UI thread, after the current
            // setup finishes, so the password field ends up focused.
            binding.etPasswords.post(object : Runnable {
                override fun run() {
                    binding.etPasswords.requestFocus()
                }

            })
        }
    }

    ///保持在线
    private fun initKeepOnLine() {
        binding.keepOnlineView.setCanTouchLayout()
    }

    private fun iniProtectAccountView() {
        // The stored flag defaults to false, so the account is shown in full until the user
        // enables protection.
        val protectAccount = SharedPreferencesUtil.getInstance(this).getBoolean("IS_PROTECT_ACCOUNT", false)
        binding.etAccount.setHiddenPartContentFlag(protectAccount)
        binding.imgProtectAccount.setImageResource(
            if (protectAccount) R.drawable.torvetor_login_keep_online_select
            else R.drawable.torvetor_login_keep_online_unselect
        )

    }

    private fun gotoXlAuthVeriftyScreen(){
        // accountTypeIds is indexed by the account type dropdown position, so it must stay aligned
        // with accountTypeCns. departId and departCn may still be null here.
        val xlAuthAccount = XlAuthAccount(DzhConstCustom.getFlag(),tradeMode,departId,departCn,binding.etAccount.realCurrentItem,accountTypeListData!!.accountTypeIds[binding.etAccountType.selectedItemPosition],null)
        val toBundle = Bundle().apply {
            putSerializable("KEY_XLAUTHACCOUNT",xlAuthAccount)
            putBoolean("KEY_XLAUTH_FROM_LOGIN",true)
        }
        startActivity(XlAuthTradeAccountVerifyActivity::class.java,toBundle)
    }

    /**
     * 初始化键盘
     */
    private fun initKeyBoard() {
        keyboardView = KeyboardLoginUtil(this, this, binding.etPasswords, binding.svLogin)
        // The keyboard starts hidden until a password, code or account field takes focus or is
        // touched.
        keyboardView!!.hideKeyboard()
        binding.dropEtYzm.setMyOnTouchListener { view, event ->
            if (event!!.action == MotionEvent.ACTION_UP) {
                keyboardView!!.toggleKeyBoard(0,binding.dropEtYzm)
            }
        }
        binding.dropEtYzm.setMyOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) keyboardView!!.showKeyboard(0) else keyboardView!!.hideKeyboard()
            }
        })

        // Returning true on ACTION_DOWN consumes the gesture, so default touch handling does not
        // run on the password field. Focus and the custom keyboard are handled here instead, and
        // performClick keeps click handling intact.
        binding.etPasswords.setOnTouchListener { v, event ->

            if (event!!.action == MotionEvent.ACTION_DOWN) {
                binding.etPasswords.requestFocus()
                keyboardView!!.showKeyboard(0)
                v.performClick()

                //此处表示View的触屏定义，这里表示的是覆写系统默认的用户定义全局生效
                //如果设定为true则不会将此次点击事件让渡给系统进一步处理
                true
            } else false
        }
        binding.etPasswords.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) keyboardView!!.showKeyboard(0) else keyboardView!!.hideKeyboard()
            }
        }
        binding.etAccount.setMyOnTouchListener { view, event ->
            if (event!!.action == MotionEvent.ACTION_UP){
                //设置资金账户后，不弹出键盘
                if (binding.etAccount.editText.text?.length!! <= 0) {
                    keyboardView!!.toggleKeyBoard(0, null);
                }
            }
        }
        binding.etAccount.setMyOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    //设置资金账户后，不弹出键盘
                    if (binding.etAccount.editText.text?.length!! <= 0) {
                        keyboardView!!.showKeyboard(0)
                    }
                }else {
                    keyboardView!!.hideKeyboard()
                }
            }
        })
        // The PIN field gets keyboard handling only when the presenter shows it. Otherwise it
        // keeps default behaviour.
        if(presenter.isShowPinView){
            binding.etPin.setOnTouchListener { v, event ->
                if ( event!!.action == MotionEvent.ACTION_DOWN) {
                    binding.etPin.requestFocus()
                    keyboardView!!.showKeyboard(0)
                    v.performClick()
                    true
                } else {
                    false
                }
            }
            binding.etPin.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) keyboardView!!.showKeyboard(0) else keyboardView!!.hideKeyboard()
                }
            }
        }
    }


}
