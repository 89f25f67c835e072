/*
 * Turns login-time trade responses into shared values in TradeLoginHelper: three account type
 * lists, the business type and the depart. requestAccountType sends protocol 12010, then passes
 * the reply to parseAccountTypeResponse. loadAccountTypeData builds the same bean from a
 * DataHolder and passes it to the same parser. requestDepartInfo either subscribes to a region
 * lookup or sends protocol 13008, depending on DzhConstCustom.isSMTrade(). Results go into static
 * fields of TradeLoginHelper, so callers should read them only after the listener's success
 * callback.
 */
package com.torvetor.trade.login.model

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.model.trade.TradeResultBasic
import com.android.dazhihui.mvp.pack.ResponseHandleSubscriber
import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.push.PushManager
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.model.DataHolder
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe
import com.android.dazhihui.ui.delegate.model.observe.Observable
import com.android.dazhihui.ui.delegate.model.observe.ObserveUtil
import com.android.dazhihui.ui.delegate.screen.newTrade.SMTradeRegionManager
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.trade.login.bean.AccountType
import com.torvetor.trade.login.bean.Bean12010
import com.torvetor.trade.login.util.TradeLoginHelper

/**
 * Keeps no state of its own; every result is written to TradeLoginHelper or DelegateDataBase.
 */
class TradeLoginModel : TradeLoginModelListener {
    /**
     * A null holder leaves everything unchanged. Missing columns become empty strings, not null,
     * so an empty 1004 stays empty and parseAccountTypeResponse will not derive it from 1021.
     */
    fun loadAccountTypeData(dh: DataHolder?) {
        if (dh == null) {
            return
        }
        val list = ArrayList<Bean12010.AccountType>()
        for (i in 0 until dh.rowCount) {
            val accountType = Bean12010.AccountType()
            accountType.str1021 = dh.getString(i, "1021", "")
            accountType.str1004 = dh.getString(i, "1004", "")
            accountType.str6004 = dh.getString(i, "6004", "")
            list.add(accountType)
        }
        val bean = Bean12010()
        bean.accountTypeList = list
        parseAccountTypeResponse(bean)
    }

    // Reads the "32003" (business type) and "32002" (depart) fields from the raw response body
    fun parse13008(dataHolder: DataHolder) {
        val body: String = dataHolder.strBody
        var index = body.indexOf("\u000132003=", 0)
        if (index != -1) {
            index += 7
            val end = body.indexOf("\u0001", index)
            // An empty value or a missing closing separator leaves the previous helper value
            // untouched.
            if (end != -1 && end > index) {
                TradeLoginHelper.businessType = body.substring(index, end).trim { it <= ' ' }
            }
        }
        index = body.indexOf("\u000132002=", 0)
        if (index != -1) {
            index += 7
            val end = body.indexOf("\u0001", index)
            if (end != -1 && end > index) {
                TradeLoginHelper.depart = body.substring(index, end).trim { it <= ' ' }
            }
        }
        // Defaults to "0" only when nothing has ever been set, so a value from an earlier call
        // survives.
        if (TradeLoginHelper.businessType == null) {
            TradeLoginHelper.businessType = "0"
        }
    }

    /**
     * A null bean does nothing. Otherwise all three helper lists are rebuilt from scratch.
     */
    fun parseAccountTypeResponse(bean: Bean12010?) {
        var str6004: String?
        if (bean != null) {
            val all = ArrayList<AccountType>()
            val sh = ArrayList<AccountType>()
            val sz = ArrayList<AccountType>()
            for (accountType in bean.accountTypeList!!) {
                if (accountType.str1004 == null) {
                    accountType.str1004 = TradeHelper.getTradeTypeCode(accountType.str1021)
                }
                str6004 = accountType.str6004
                // Pads 6004 with '1' up to four characters so that indexes 0 to 2 always exist.
                // For example, "0" becomes "0111", so that type is left out of all but added to sh
                // and sz.
                if (str6004 == null || str6004.isEmpty()) {
                    str6004 = "1111"
                } else if (str6004.length == 1) {
                    str6004 += "111"
                } else if (str6004.length == 2) {
                    str6004 += "11"
                } else if (str6004.length == 3) {
                    str6004 += "1"
                }
                val type = AccountType(accountType.str1021!!, accountType.str1004!!)
                // Characters 0, 1 and 2 select the lists stored at slots 0, 1 and 2; the fourth
                // character is not read here.
                if (str6004[0] == '1') {
                    all.add(type)
                }
                if (str6004[1] == '1') {
                    sh.add(type)
                }
                if (str6004[2] == '1') {
                    sz.add(type)
                }
            }
            // Each slot is replaced even when its list is empty.
            TradeLoginHelper.setAccountTypeList(all, 0)
            TradeLoginHelper.setAccountTypeList(sh, 1)
            TradeLoginHelper.setAccountTypeList(sz, 2)
        }
    }

    /**
     * Builds, commits and returns the 12010 request. Both callbacks dereference listener, so it
     * must be non-null by the time a reply arrives.
     */
    override fun requestAccountType(listener: TradeLoginModelListener.AccountTypeResultListener?, view: IView): TR.Builder<*> {
        val params = HashMap<String, String>()
        params["1205"] = "13"
        params["1208"] = "0"
        params["1750"] = TradeHelper.getParam1750()
        return TR.Builder<Bean12010>().with(view).type(Bean12010::class.java).protocol(12010).putParam(params).listener(object : ResponseHandleSubscriber<Bean12010>() {
            override fun onError(errorModel: ErrorBean) {
                listener!!.accountTypeRequestFailed(errorModel.detailMessage)
            }

            override fun onResult(data: Bean12010?) {
                // The raw body is cached and save(59) runs only when it exists. Parsing and the
                // success callback still run when data is null.
                DelegateDataBase.LAST_ACCOUNT_TYPES = data?.dataHolder?.strBody
                if (DelegateDataBase.LAST_ACCOUNT_TYPES != null) {
                    DelegateDataBase.getInstance().save(59)
                }
                parseAccountTypeResponse(data)
                listener!!.accountTypeRequestSuccessed()
            }
        }).commit()
    }

    /**
     * Returns the committed 13008 builder in the non-SM branch and null in the SM branch.
     */
    override fun requestDepartInfo(listener: TradeLoginModelListener.DepartInfoResultListener?, view: IView): TR.Builder<TradeResultBasic>? {
        if (DzhConstCustom.isSMTrade()) {
            val manager = SMTradeRegionManager()
            val observable: Observable<Regions> = manager.getRegions(PushManager.getInstance().currentActivity)
            observable.subscribe((object : IRequestSubscribe<Regions> {
                // The raw request/response overload is left empty; the typed Regions overload
                // below does the work.
                override fun handleResponse(request: IRequest, response: IResponse) {}
                // A timeout and a network exception both report the same timeout string and then
                // unsubscribe.
                override fun handleTimeout(request: IRequest) {
                    listener!!.departInfoRequestFailed(DzhApplication.getAppInstance().resources.getString(R.string.torvetor_net_timeout))
                    ObserveUtil.unSubscribe(observable)
                }

                override fun netException(request: IRequest, ex: Exception) {
                    listener!!.departInfoRequestFailed(DzhApplication.getAppInstance().resources.getString(R.string.torvetor_net_timeout))
                    ObserveUtil.unSubscribe(observable)
                }

                override fun handleResponse(regions: Regions) {
                    DelegateController.getInstance().setRegions(regions)
                    // With one region or fewer, businessType becomes "1" and depart defaults to ""
                    // if unset. With more regions, businessType becomes "0".
                    if (regions.totalNum <= 1) {
                        if (TradeLoginHelper.depart == null) {
                            TradeLoginHelper.depart = ""
                        }
                        TradeLoginHelper.businessType = "1"
                    } else {
                        TradeLoginHelper.businessType = "0"
                    }
                    listener!!.departInfoRequestSuccessed()
                    ObserveUtil.unSubscribe(observable)
                }
            }))
        } else {
            val params = java.util.HashMap<String, String>()
            params["1205"] = "13"
            // Both 2002 and 2007 take the first entry of MOBILE_ACCOUNT.
            params["2002"] = DelegateDataBase.MOBILE_ACCOUNT.get(0)
            params["2007"] = DelegateDataBase.MOBILE_ACCOUNT.get(0)
            params["32003"] = "-1"
            params["1750"] = TradeHelper.getParam1750()
            return TR.Builder<TradeResultBasic>().with(view).type(TradeResultBasic::class.java).protocol(13008).putParam(params).listener(object : ResponseHandleSubscriber<TradeResultBasic>() {
                // An error reply is still parsed and reported as success, so businessType falls
                // back to "0" when the body lacks 32003.
                override fun onError(errorModel: ErrorBean) {
                    parse13008(errorModel.dataHolder)
                    listener!!.departInfoRequestSuccessed()
                }

                override fun onResult(data: TradeResultBasic) {
                    parse13008(data.dataHolder)
                    listener!!.departInfoRequestSuccessed()
                }
            }).commit()
        }
        return null
    }
}
