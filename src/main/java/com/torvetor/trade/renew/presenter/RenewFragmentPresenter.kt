/*
 * Builds the child fragment for a chosen tab and menu entry, and fetches one account's
 * available-funds figure for the view. createFragment turns a tab tag and a localized menu title
 * into a fragment instance with a Bundle of arguments. sendCheckAvailableFunds asks
 * RenewFragmentModel for the account list and pushes one formatted balance to RenewFragmentView.
 * The tag strings switched on here are the same ones RenewPresenter.getMenuData puts on its items,
 * so the two files must change together.
 */
package com.torvetor.trade.renew.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockOtherMenu
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockPrioritySetting
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockZqcxNew
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondOtherMenu
import com.android.dazhihui.ui.delegate.screen.newstocktwo.OneKeyStock
import com.android.dazhihui.ui.delegate.screen.newstocktwo.ZqQueryFragment
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeQueryMenu
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeStockTransferFragment
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Util
import com.torvetor.trade.renew.bean.Bean11104
import com.torvetor.trade.renew.bean.Bean11104List
import com.torvetor.trade.renew.model.RenewFragmentModel
import com.torvetor.trade.renew.view.RenewFragmentView
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Presenter bound to a RenewFragmentView through BasePresenter; apart from the lazily built model
 * it holds no state of its own.
 */
class RenewFragmentPresenter : BasePresenter<RenewFragmentView>() {
    /**
     * Created on the first sendCheckAvailableFunds call, not when the presenter is constructed.
     */
    private val renewFragmentModel: RenewFragmentModel by lazy {
        RenewFragmentModel()
    }

    /**
     * Shortens large numeric strings for display. Null gives "--", text BigDecimal cannot parse is
     * returned unchanged, and a value whose magnitude is below 1000000 comes back as given.
     * Otherwise the value is divided by 10000, cut to two decimals toward zero and suffixed with
     * 万. For example "1234567" becomes 123.45 and then "123.45万", and "-2500000" becomes "-250万"
     * because the #.## pattern drops trailing zeros.
     */
    private fun calculateValue(value: String?): String? {
        var value = value
        if (value == null) return "--"
        var n : BigDecimal?
        try {
             n = BigDecimal(value)
        }catch (e: NumberFormatException){
            return value
        }
        if (n.abs() >= BigDecimal("1000000")){
            n = n.divide(BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN)
            // DecimalFormat() takes the default locale's symbols, so the decimal separator in the
            // result follows the device locale.
            val format = DecimalFormat()
            format.applyPattern("#.##")
            value = format.format(n.toDouble()) + "万"
        }
        return value
    }

    /**
     * Returns the fragment for a menu title under a tab tag (SHSZNewStock, BJNewStock or NewDebt),
     * or null when the tag or the title matches nothing. Titles are compared with string resources
     * at call time, so the caller must pass the exact text from the current locale.
     */
    fun createFragment(title: String, type: String): Fragment? {
        var fragment: Fragment? = null
        val bundle = Bundle()
        // Within each tag the first title equal to a resource string wins, and later branches are
        // not checked.
        when (type) {
            "SHSZNewStock" -> {
                if (title == DzhApplication.getAppInstance().resources.getString(R.string.one_key_stock)) {
                    fragment = OneKeyStock()
                    bundle.putString("From", "Renew")
                } else if (title == DzhApplication.getAppInstance().resources.getString(R.string.shot_search)) {
                    bundle.putInt("type", 0)
                    bundle.putBoolean("gotoFlag", true)
                    fragment = ZqQueryFragment()
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.NewStockMenu_RGXX)) {
                    fragment = NewStockQueryFragment()
                    // entrust_mode is read only while the fragment is being built, so a fragment
                    // created before the mode changes keeps the category it was given.
                    if (TradeHelper.entrust_mode == 0) {
                        bundle.putInt("category", 12926)
                    } else {
                        bundle.putInt("category", 12940)
                    }
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_KZZSG)) {
                    // The same convertible-bond title also appears under NewDebt; both places
                    // build the fragment through NewShareHelper.conBondNewInstance() and attach
                    // the empty bundle to it.
                    fragment = NewShareHelper.conBondNewInstance()
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.NewStockMenu_YXJ)) {
                    fragment = NewStockPrioritySetting()
                    bundle.putInt("id_Mark", 18406)
                    bundle.putInt("mark_type", 2)
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.NewStockMenu_Other)) {
                    fragment = NewStockOtherMenu()
                }
            }
            "BJNewStock" -> {
                // The SG and XJ titles share ThreeTradeStockTransferFragment and differ only in
                // the type argument, 4097 or 4098.
                if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ThreeTradeSharePurchaseMenu_SG)) {
                    fragment = ThreeTradeStockTransferFragment()
                    bundle.putInt("type", 4097)
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ThreeTradeSharePurchaseMenu_XJ)) {
                    fragment = ThreeTradeStockTransferFragment()
                    bundle.putInt("type", 4098)
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ThreeTradeSharePurchaseMenu_CX)) {
                    fragment = ThreeTradeQueryMenu()
                    bundle.putInt("type", 0)
                }
            }
            "NewDebt" -> {
                // Both the one-key title and the KZZSG title lead to the same convertible-bond
                // fragment.
                if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_onekey) || title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_KZZSG)) {
                    fragment = NewShareHelper.conBondNewInstance()
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_ZQCX)) {
                    // When DzhConstCustom.getFlag() returns 8635, this title reuses
                    // NewStockQueryFragment with type 8192 and a category that depends on the
                    // mode. Any other flag gets NewStockZqcxNew, which receives an empty bundle.
                    if (DzhConstCustom.getFlag() == 8635) {
                        fragment = NewStockQueryFragment()
                        bundle.putInt("type", 8192)
                        if (TradeHelper.entrust_mode == 0) {
                            bundle.putInt("category", 12024)
                        } else {
                            bundle.putInt("category", 12522)
                        }
                    } else {
                        fragment = NewStockZqcxNew()
                    }
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_PHCX)) {
                    // The PHCX and PSQYCX branches differ from each other only in their two
                    // category values.
                    fragment = NewStockQueryFragment()
                    bundle.putInt("type", 8192)
                    if (TradeHelper.entrust_mode == 0) {
                        bundle.putInt("category", 11148)
                    } else {
                        bundle.putInt("category", 12510)
                    }
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.ConvertibleBondMenu_PSQYCX)) {
                    fragment = NewStockQueryFragment()
                    bundle.putInt("type", 8192)
                    if (TradeHelper.entrust_mode == 0) {
                        bundle.putInt("category", 12556)
                    } else {
                        bundle.putInt("category", 12558)
                    }
                } else if (title == DzhApplication.getAppInstance().resources
                                .getString(R.string.convertible_bonds_other)) {
                    fragment = ConBondOtherMenu()
                }
            }
        }
        // The bundle is attached whenever a fragment was chosen, even if no key was put into it.
        // When nothing matched, the bundle is dropped and null is returned.
        if (fragment != null) {
            fragment.setArguments(bundle)
        }
        return fragment
    }

    /**
     * Requests the account list from the model, passing both the callback and the view. The
     * subscription is registered with addDisposable, and only a non-empty success result updates
     * the view.
     */
    fun sendCheckAvailableFunds(){
        addDisposable(renewFragmentModel.sendCheckAvailableFunds(object : CommonCallBack<Bean11104List, ErrorBean> {
            override fun callBackSuccess(data: Bean11104List) {
                if (data.beanList.size > 0){
                    // Defaults to the first account when none is flagged with "1"
                    var chooseAccount = 0
                    for (i in 0 until data.beanList.size) {
                        // Only the string "1" in str1415 marks the chosen account, and the scan
                        // stops at the first such entry. For example, with flags [null, "1", "1"]
                        // index 1 is used.
                        if ("1" == (data.beanList[i] as Bean11104).str1415){
                            chooseAccount = i
                            break
                        }
                    }
                    // The chosen entry's str1078 is passed through Util.caculateValue before it
                    // reaches the view.
                    view.updateAvailableFunds(Util.caculateValue((data.beanList[chooseAccount] as Bean11104).str1078))
                }
            }

            // Failures are ignored, so the view keeps whatever funds value it showed before.
            override fun callBackFail(errData: ErrorBean) {

            }

        }, view))

    }
}
