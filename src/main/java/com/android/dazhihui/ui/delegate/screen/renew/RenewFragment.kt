/*
 * Hosts a tab menu and swaps child fragments beneath it, in a mode chosen by the "Type" argument.
 * onCreate stores the type, and onCreateView builds the tab titles for that type and
 * TradeHelper.entrust_mode, then checks currentPosition. That check comes back through
 * onCheckedChanged into showFragment. showFragment reuses or creates the child fragment tagged
 * with the title, hides the current one and adds or shows the new one. In BJ_NEW_STOCK mode a
 * header with purchase entries and a funds line is inflated, and the funds requested from the
 * presenter return through updateAvailableFunds.
 */
package com.android.dazhihui.ui.delegate.screen.renew

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.databinding.FragmentRenewBinding
import com.android.dazhihui.databinding.ThreeTradeSharePurchaseTopLayoutBinding
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOBatchPurchase
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOPurchase
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.TradeTopFastMenuSelector
import com.android.dazhihui.util.TradeFlagHelper
import com.torvetor.trade.renew.presenter.RenewFragmentPresenter
import com.torvetor.trade.renew.view.RenewFragmentView

class RenewFragment :
    DelegateBaseFragment<RenewFragmentPresenter>(), RenewFragmentView,
    TradeTopFastMenuSelector.OnCheckedChangeListener {
    /**
     * Tab index checked when the view is created; showFragment does not change it, so a rebuilt
     * view starts from this value.
     */
    var currentPosition = 0
    /**
     * Child fragment now visible in frame_layout; it is hidden before another one is shown.
     */
    var currentFragment: Fragment? = null

    private lateinit var fragmentRenewBinding: FragmentRenewBinding
    private lateinit var threeTradeSharePurchaseTopLayoutBinding: ThreeTradeSharePurchaseTopLayoutBinding

    /**
     * Lazy, so the first read must come after onCreate has set type and while resources are
     * reachable. For example, NEW_DEBT with entrust_mode 0 gives ConvertibleBondMenu, and NEW_DEBT
     * with any other mode gives MarginConvertibleBondMenu.
     */
    val titles: Array<String> by lazy {
        when {
            BJ_NEW_STOCK == type -> resources.getStringArray(R.array.ThreeTradeSharePurchaseMenu)
            NEW_DEBT == type -> if (TradeHelper.entrust_mode == 0) {
                resources.getStringArray(R.array.ConvertibleBondMenu)
            } else {
                resources.getStringArray(R.array.MarginConvertibleBondMenu)
            }
            else -> {
                // For every other type, mode 1 uses the newstock_two_margin list and falls back to
                // newstock_two when that list is empty.
                if (TradeHelper.entrust_mode == 1) {
                    val single = resources.getStringArray(R.array.newstock_two_margin)
                    if (single.isEmpty()) {
                        resources.getStringArray(R.array.newstock_two)
                    } else {
                        resources.getStringArray(R.array.newstock_two_margin)
                    }
                } else {
                    resources.getStringArray(R.array.newstock_two)
                }
            }
        }
    }

    /**
     * Set only in onCreate when arguments exist; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: String

    /**
     * Latest funds text from the presenter, kept so that unmasking can show it again instead of
     * "****".
     */
    private var mMoney: String = ""

    companion object {
        const val SH_SZ_NEW_STOCK = "SHSZNewStock"
        const val BJ_NEW_STOCK = "BJNewStock"
        const val NEW_DEBT = "NewDebt"
    }

    override fun getPresenter(): RenewFragmentPresenter {
        return RenewFragmentPresenter()
    }

    /**
     * Passes every selection to showFragment; isChecked is not consulted.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, position: Int, isChecked: Boolean) {
        showFragment(position)
    }

    /**
     * Titles double as fragment tags, so each title maps to one reusable child fragment; position
     * must be a valid index into titles.
     */
    private fun showFragment(position: Int) {
        val supportFragmentManager: FragmentManager? = childFragmentManager
        supportFragmentManager?.let {
            var newFragment: Fragment? = it.findFragmentByTag(titles[position])
            if (null == newFragment) {
                newFragment = presenter.createFragment(titles[position], type)
            }
            // Reselecting the visible tab does nothing, and a null result from the presenter
            // leaves the current fragment in place.
            if (null != newFragment && newFragment != currentFragment) {
                val fragmentTransaction = it.beginTransaction()
                currentFragment?.let { fragTrans -> fragmentTransaction.hide(fragTrans) }
                // The fragment is added with its title as tag so that findFragmentByTag returns it
                // on later switches.
                if (!newFragment.isAdded) { // 先判断是否被add过
                    fragmentTransaction.add(
                        R.id.frame_layout,
                        newFragment,
                        titles[position]
                    ).commit() // 隐藏当前的fragment，add下一个
                } else {
                    fragmentTransaction.show(newFragment).commit() // 隐藏当前的fragment，显示下一个
                }
                currentFragment = newFragment
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // The default applies only when the key is missing; null arguments leave type unset.
        arguments?.getString("Type", "SH_SZ_NEW_STOCK")?.let {
            this.type = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRenewBinding = FragmentRenewBinding.inflate(inflater, container, false)
        // Only this mode gets the header and the funds request.
        if (BJ_NEW_STOCK == type) {
            // The listener is registered before inflate() is called below, because the header
            // binding is created inside it.
            fragmentRenewBinding.viewStub.setOnInflateListener { _, inflated ->
                threeTradeSharePurchaseTopLayoutBinding =
                    ThreeTradeSharePurchaseTopLayoutBinding.bind(
                        inflated
                    )
                // 北交所支持批量委托功能
                if (resources.getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)) {
                    threeTradeSharePurchaseTopLayoutBinding.llOneKeyPurchase.visibility =
                        View.VISIBLE
                    threeTradeSharePurchaseTopLayoutBinding.llOneKeyPurchase.setOnClickListener {
                        startActivity(
                            Intent(
                                activity,
                                ThreeTradeIPOBatchPurchase::class.java
                            )
                        )
                    }
                }

                threeTradeSharePurchaseTopLayoutBinding.llManualPurchase.setOnClickListener {
                    startActivity(
                        Intent(
                            activity,
                            ThreeTradeIPOPurchase::class.java
                        )
                    )
                }
                threeTradeSharePurchaseTopLayoutBinding.llMustRead.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString(
                        "nexturl",
                        "http://renew-news.example/news/20200318/13.shtml"
                    )
                    val intent = Intent(activity, BrowserActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                // The eye checkbox exists only when this flag holds. Checked means funds are
                // shown, so the checkbox starts as the inverse of the stored hide setting.
                if (TradeFlagHelper.isYinhe8638()) {
                    threeTradeSharePurchaseTopLayoutBinding.tvFunds.text =
                        if (CapitalShowUtil.isHideCapital() == true) "****" else mMoney
                    threeTradeSharePurchaseTopLayoutBinding.cbShow.visibility = View.VISIBLE
                    threeTradeSharePurchaseTopLayoutBinding.cbShow.isChecked =
                        CapitalShowUtil.isHideCapital() == false
                    // Toggling saves the inverse as the hide setting and rewrites tvFunds with the
                    // cached mMoney.
                    threeTradeSharePurchaseTopLayoutBinding.cbShow.setOnCheckedChangeListener { _, showEye ->
                        CapitalShowUtil.setHideCapital(!showEye)
                        threeTradeSharePurchaseTopLayoutBinding.tvFunds.text =
                            if (CapitalShowUtil.isHideCapital() == true) "****" else mMoney
                    }
                }
                // Requested only after the header binding exists, because the reply writes into
                // tvFunds.
                presenter.sendCheckAvailableFunds()
            }
            fragmentRenewBinding.viewStub.inflate()
        }
        fragmentRenewBinding.tradeFastMenu.setMenuList(titles)
        fragmentRenewBinding.tradeFastMenu.setOnCheckedChangeListener(this)
        // Checking the tab fires onCheckedChanged, which puts the first child fragment on screen.
        fragmentRenewBinding.tradeFastMenu.check(currentPosition)
        return fragmentRenewBinding.root
    }

    /**
     * Writes to the header binding, which is only set once the BJ_NEW_STOCK stub has inflated.
     */
    override fun updateAvailableFunds(value: String) {
        mMoney = value
        // Masks only while cbShow is visible, that is, when the flag holds and hiding is on;
        // otherwise the raw value is shown.
        threeTradeSharePurchaseTopLayoutBinding.tvFunds.text =
            if (CapitalShowUtil.isHideCapital() == true && threeTradeSharePurchaseTopLayoutBinding.cbShow.visibility == View.VISIBLE) "****" else value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
