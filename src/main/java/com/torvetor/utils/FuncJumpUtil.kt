package com.torvetor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.ui.controller.DelegateController
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.model.stock.FunctionItemInfo
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.HomeFragment
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.LinkageJumpUtil

class FuncJumpUtil {

    companion object {

        /**
         * The general page is opened only when the special handler returns false, and it is given
         * the id alone, not the url.
         */
        fun goToNative(context: Context, id: Int, url: String) {

            if (!LinkageJumpUtil.gotoSpecialDigitLinkagePage(context, id, url)) {
                LinkageJumpUtil.gotoDigitLinkagePage(context, null, id)
            }
        }

        fun goToWeb(context: Activity, id: Int, url: String, name: String) {
            var url = url
            if (url.indexOf("//") == -1) url = "http://$url"
            // 白名单跳转先进行特殊处理

            if (checkWebNeedSpecialDeal(context, id, url, name)) {
                // A handled link stops here, so the 31001 rewrite and openUrl below run only for
                // links that no special branch took.
                return
            }

            if (31001 == id) url = HomeFragment.getMyInformationUrl_Guoyuan(url)

            LinkageJumpUtil.openUrl(context, url, name)
        }

        /**
         * 判断链接是否特殊处理
         */
        private fun checkWebNeedSpecialDeal(
            context: Activity,
            id: Int,
            url: String,
            name: String
        ): Boolean {

            // Branches are tested top to bottom, and each one pairs a function id with a flag
            // value. The first match performs its action and returns true. Some ids are read from
            // string resources through Functions.parseInt.
            if (id == Functions.parseInt(context.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031))
                && DzhConstCustom.getFlag() == 8627
            ) {
                DelegateController.getInstance().gotoFunction(1, url)
                return true
            }

            if (id == 30001 && DzhConstCustom.getFlag() == 8704) {
                // No bundle is passed here, so the url is not forwarded to redirect target 5000.
                RedirectService.getIntent(RedirectServiceData(context, null, 5000))
                return true
            } else if (id == 30001 && DzhConstCustom.getFlag() == 8662) {
                try {
                    val packageManager = context.packageManager
                    // When no launch intent exists, the url is viewed with ACTION_VIEW instead.
                    val info = packageManager.getLaunchIntentForPackage("com.thinkive.mobile.account_gk")
                    if (info != null) {
                        context.startActivity(info)
                    } else {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                } catch (e: Exception) {
                    // An exception from the lookup or from the first startActivity falls back to
                    // viewing the url. An exception thrown in this block is not caught.
                    val uri: Uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                } finally {
                    // The click point is recorded whether the launch succeeded, fell back, or
                    // threw.
                    DzhApplication.getAppInstance().buryPointClick(2018)
                }
                return true
            }

            if (id == Functions.parseInt(context.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001))
                && DzhConstCustom.getFlag() == 8657
            ) {
                val bundle = Bundle()
                bundle.putString("linkurl", url)
                // The url travels under the key "linkurl", unlike the "url" key used by the other
                // redirect branches.
                RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5000))
                return true
            }


            /**
             * 已登录时替换链接中的账号后打开，未登录时先去登录
             */
            if (id == Functions.parseInt(context.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004))
                && DzhConstCustom.getFlag() == 8628
            ) {
                if (TradeHelper.hasLogined()) {
                    var url_temp = url
                    val ztzh = TradeLoginUtil.accout1016
                    // Only the literal, case-sensitive text DZHSPECIAL=274 is replaced by the
                    // account; e.g. "a?DZHSPECIAL=274" becomes "a?" followed by accout1016, and a
                    // url without it opens unchanged.
                    url_temp = url_temp.replace("DZHSPECIAL=274", ztzh, false)
                    LinkageJumpUtil.openUrl(context, url_temp, name)
                } else {
                    // The pending link and name are saved on TradeHelper, and a gotoFlag bundle is
                    // set on DelegateController, before gotoTrade runs. This leaves state the
                    // login flow can read.
                    val info = FunctionItemInfo()
                    info.setLinkurl(url)
                    info.setFunname(name)
                    TradeHelper.homepage_festmenu_func = info
                    val bundle = Bundle()
                    bundle.putString("gotoFlag", "service_center_for_datong")
                    DelegateController.getInstance().setLoginBundle(bundle)
                    TradeHelper.gotoTrade(context)
                }
                return true
            }


            if (id == 40008 && DzhConstCustom.getFlag() == 8642) {
                val bundle = Bundle()
                bundle.putString("url", url)
                RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5003))
                return true
            }

            /**
             * 链接附带终端信息
             */
            if (id == 40021 && DzhConstCustom.getFlag() == 8642) {
                val bundle = Bundle()
                var urlNew: String? = null
                // The separator depends on whether a query already exists; e.g. "a?x=1" gets
                // "&value=" plus the info, and "a" gets "?value=" plus it. The info is appended
                // without URL encoding.
                if (url!!.contains("?")) {
                    urlNew = url + "&value=" + TradeHelper.getDZHAppTerminalInfo()
                } else {
                    urlNew = url + "?value=" + TradeHelper.getDZHAppTerminalInfo()
                }
                bundle.putString("url", urlNew)
                RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5001))
                return true
            }


            if (220066 == id && DzhConstCustom.getFlag() == 8642) {
                val bundle = Bundle()
                bundle.putString("url", url)
                RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5000))
                return true
            }

            /**
             * 已登录时直接打开，未登录时记下链接并先去登录
             */
            if (40025 == id && DzhConstCustom.getFlag() == 8642) {
                val bundle = Bundle()
                if (TradeHelper.hasLogined()) {
                    bundle.putString("url", url)
                    RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5016))
                } else {
                    bundle.putString("gotoFlag", "customer_check")
                    // Only the url is kept for after login; unlike the 30004 branch, no
                    // FunctionItemInfo is stored.
                    TradeHelper.urlAfterLogin = url
                    DelegateController.getInstance().setLoginBundle(bundle)
                    TradeHelper.gotoTrade(context)
                }
                return true
            }

            if (22017 == id
                && DzhConstCustom.getFlag() == 8653
            ) {
                val bundle = Bundle()
                bundle.putString("url", url)
                RedirectService.getIntent(RedirectServiceData(context, null, bundle, 0, 5030))
                return true
            }

            /**
             * 替换链接中的手机号与客户号（不可用时为 -1）后在浏览器页打开
             */
            if (40030 == id && DzhConstCustom.getFlag() == 8642) {
                // Every occurrence of "mobilecode" and "khh" is swapped as plain text. With no
                // login, "p?m=mobilecode&k=khh" becomes "p?m=-1&k=-1". A mobile-only login fills
                // in the first MOBILE_ACCOUNT entry and -1.
                var url_hltx: String? = url
                if (TradeHelper.hasLogined()) {
                    val mobileCode: String = DelegateDataBase.MOBILE_ACCOUNT[0]
                    url_hltx = url_hltx!!.replace("mobilecode", mobileCode, false)
                    url_hltx = url_hltx.replace("khh", TradeLoginUtil.LoginAccount, false)
                } else if (TradeHelper.isLoginMobile()) {
                    val mobileCode: String = DelegateDataBase.MOBILE_ACCOUNT[0]
                    url_hltx = url_hltx!!.replace("mobilecode", mobileCode, false)
                    url_hltx = url_hltx.replace("khh", "-1", false)
                } else {
                    url_hltx = url_hltx!!.replace("mobilecode", "-1", false)
                    url_hltx = url_hltx.replace("khh", "-1", false)
                }
                val bundle = Bundle()
                bundle.putString("nexturl", url_hltx)
                bundle.putBoolean("ISSHOWTITLE", false)
                bundle.putBoolean("isNeedVisibleRefresh", false)
                // BrowserActivity is started directly rather than through RedirectService, with
                // the url passed as "nexturl".
                val intent = Intent()
                intent.putExtras(bundle)
                intent.setClass(context, BrowserActivity::class.java)
                context.startActivity(intent)
                return true
            }
            // No pair matched, so goToWeb goes on to its default handling.
            return false
        }
    }
}
