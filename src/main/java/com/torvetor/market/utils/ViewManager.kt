/*
 * Builds the stacked widgets of a market screen from the sub-menu configuration and drives them
 * afterwards. getTopLayout finds the menu entry for an id and type through getItemList, turns each
 * sub item into a widget with createViewById, appends the widgets and divider lines to the given
 * LinearLayout and records them in the caller's widget list. That same list is later passed to
 * changeLookFace, pauseAction and resumeAction. Each of these checks every widget's runtime class
 * and calls the matching method, so a widget only reacts if its class has a branch there; views of
 * other classes are skipped silently.
 */
package com.torvetor.market.utils

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.android.dazhihui.ui.model.stock.MarketMenuVo
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.DzhConstCustom
import com.torvetor.market.wight.AbnormalAndShortThreadLayout
import com.torvetor.market.wight.CommonWebView
import com.torvetor.market.wight.HSJComplexRankLayout
import com.torvetor.market.wight.HSJGraphLayout
import com.torvetor.market.wight.HSJPlateLayout
import com.torvetor.market.wight.IndexTopScrollLayout
import com.torvetor.market.wight.MarketDivideLineView
import com.torvetor.market.wight.MarketHkIndexTopLayout
import com.torvetor.market.wight.MarketHkPlateLayout
import com.torvetor.market.wight.MarketKcIndexLayout
import com.torvetor.market.wight.MarketKcTopLayout
import com.torvetor.market.wight.MarketPlateHeaderView

/**
 * Holds no state; every member lives in the companion object, so callers use the functions without
 * creating an instance.
 */
class ViewManager {

    companion object {
        /**
         * 切换注视界面
         */
        fun changeLookFace(widgetList: List<View>, lookFace: LookFace) {
            if (widgetList.isNotEmpty()) {
                for (view in widgetList) {
                    // Only the first branch whose type matches runs. CommonWebView's
                    // changeLookFace takes no argument, so the lookFace parameter is not passed on
                    // to web views.
                    when (view) {
                        is IndexTopScrollLayout -> {
                            //A股指数
                            view.changeLookFace(lookFace)
                        }
                        is HSJGraphLayout -> {
                            //图示
                            view.changeLookface(lookFace)
                        }
                        is HSJComplexRankLayout -> {
                            //A股数据排名
                            view.changeLookface(lookFace)
                        }
                        is AbnormalAndShortThreadLayout -> {
                            //沪深异动
                            view.changeLookface(lookFace)
                        }
                        is HSJPlateLayout -> {
                            //板块
                            view.changeLookFace(lookFace)
                        }
                        is MarketDivideLineView -> {
                            //分割线
                            view.changeLookFace(lookFace)
                        }
                        is CommonWebView -> {
                            //Web类型
                            view.changeLookFace()
                        }
                        is MarketKcIndexLayout -> {
                            //科创指数
                            view.changeLookFace(lookFace)
                        }
                        is MarketPlateHeaderView -> {
                            //板块
                            view.changeLookFace(lookFace)
                        }
                        is MarketKcTopLayout -> {
                            //科创
                            view.changeLookFace(lookFace)
                        }
                        is MarketHkIndexTopLayout -> {
                            //港股指数
                            view.changeLookFace(lookFace)
                        }
                        is MarketHkPlateLayout -> {
                            //港股板块
                            view.changeLookFace(lookFace)
                        }
                    }
                }
            }
        }

        /**
         * 暂停 动作
         */
        fun pauseAction(widgetList: List<View>) {
            // Exactly eight widget classes are stopped here. Divider lines, web views,
            // MarketKcTopLayout and MarketHkPlateLayout have no branch and are left untouched.
            for (view in widgetList) {
                when (view) {
                    is IndexTopScrollLayout -> {
                        view.stop()
                    }
                    is HSJGraphLayout -> {
                        //图示
                        view.stop()
                    }
                    is MarketHkIndexTopLayout ->{
                        view.stop()
                    }
                    is HSJComplexRankLayout -> {
                        view.stop()
                    }
                    is AbnormalAndShortThreadLayout -> {
                        view.stop()
                    }
                    is HSJPlateLayout -> {
                        //板块
                        view.stop()
                    }
                    is MarketKcIndexLayout -> {
                        view.stop()
                    }
                    is MarketPlateHeaderView -> {
                        view.stop()
                    }
                }
            }
        }

        /**
         * 恢复 动作
         */
        fun resumeAction(widgetList: List<View>) {
            // This covers the same eight classes as pauseAction plus CommonWebView. A web view is
            // reloaded on every resume, even though pauseAction never stops it.
            for (view in widgetList) {
                when (view) {
                    is IndexTopScrollLayout -> {
                        view.start()
                    }
                    is HSJGraphLayout -> {
                        //图示
                        view.start()
                    }
                    is MarketHkIndexTopLayout ->{
                        view.start()
                    }
                    is HSJComplexRankLayout -> {
                        view.start()
                    }
                    is AbnormalAndShortThreadLayout -> {
                        view.start()
                    }
                    is HSJPlateLayout -> {
                        //板块
                        view.start()
                    }
                    is MarketKcIndexLayout -> {
                        // MarketKcIndexLayout is restarted through resume(), not start() as the
                        // other widgets are.
                        view.resume()
                    }
                    is MarketPlateHeaderView -> {
                        view.start()
                    }
                    is CommonWebView -> {
                        // 网页 刷新
                        view.reLoad()
                    }
                }
            }
        }

        /**
         * Returns the same llTop it was given, now holding the new views. Every created widget and
         * divider is also appended to widgetList so that the lifecycle functions above can reach
         * them. If the menu entry is not found, nothing is added.
         */
        public fun getTopLayout(context: Context,widgetList: MutableList<View>,id:Int,type:String,llTop:LinearLayout):LinearLayout {
            val itemList = getItemList(id, type)
            if (itemList != null) {
                for (index in itemList.indices) {
                    val item = itemList[index]
                    // A null result, for an unknown funcid, skips the item entirely, with no view
                    // and no divider.
                    val view = createViewById(item, context)
                    if (view != null) {
                        llTop.addView(view)
                        // A divider follows every widget except a 2500 item and the last item of
                        // menu id 12 with type "1". Example: three items with id 5 give view,
                        // line, view, line, view, line; with id 12 and type "1" the final line is
                        // dropped. The last-item check uses the index in itemList, so it still
                        // compares against the full list size when some items produce no view.
                        if(item.funcid!= FunctionConst.FUNCTION_2500&&!(id==12&&"1"==type&&index==itemList.size-1)){
                            val divideLine = MarketDivideLineView(context)
                            llTop.addView(divideLine)
                            widgetList.add(divideLine)
                        }
                        // The divider is put into widgetList before its widget, while in the
                        // layout it comes after it. Code that relies on list positions must allow
                        // for this.
                        widgetList.add(view)
                    }
                }

            }
            return llTop
        }

        fun createViewById(item: MarketMenuVo.SubItem, context: Context): View? {
            // A null funcid yields no view, and the caller skips the item.
            if (item.funcid == null) return null
            var view: View? = null
            // Funcids 2102, 2203 and 2300 have no branch of their own. They fall into else and,
            // since they do not start with "3", return null.
            when (item.funcid) {
                FunctionConst.FUNCTION_2100 -> {
                    val marketKcIndexLayout = IndexTopScrollLayout(context)
                    // The item must have at least one market entry, because index 0 is read
                    // without a check; the same applies to the 2101 branch.
                    marketKcIndexLayout.initTopIndex(item.market[0].codes)
                    marketKcIndexLayout.setTitle(item.funcname)
                    view = marketKcIndexLayout
                }
                FunctionConst.FUNCTION_2101 -> {
                    view = MarketKcIndexLayout(context)
                    view.setData(item.funcname,item.market[0].codes)
                }
                FunctionConst.FUNCTION_2103 ->{
                    view = MarketHkIndexTopLayout(context)
                    // This passes false only when DzhConstCustom.getFlag() returns 8663 and true
                    // for every other value.
                    view.setHkSupportGgtShow(8663 != DzhConstCustom.getFlag())
                }
                FunctionConst.FUNCTION_2200 -> {
                    view = AbnormalAndShortThreadLayout(context)
                    view.setTitle(item.funcname)
                }
                FunctionConst.FUNCTION_2201 -> {
                    view = MarketPlateHeaderView(context)
                    view.setTitle(item.funcname)

                }
                FunctionConst.FUNCTION_2202 -> {
                    view = HSJPlateLayout(context)
                    view.setTitle(item.funcname)
                }
                FunctionConst.FUNCTION_2204 -> {
                    view = MarketHkPlateLayout(context)
                    view.setTitle(item.funcname)
                }
                FunctionConst.FUNCTION_2310 -> {
                    view = HSJComplexRankLayout(context)
                    view.setTitle(item.funcname)
                }
                FunctionConst.FUNCTION_2400 -> {
                    view = HSJGraphLayout(context)
                    view.setTitle(item.funcname)
                }
                FunctionConst.FUNCTION_2500 -> {
                    view = MarketKcTopLayout(context)
                    view.setData(item.function)
                }
                else -> {
                    // Any other funcid that starts with "3" becomes an embedded web page loaded
                    // from item.url.
                    if (item.funcid.startsWith("3")) {
                        //内置网页，
                        view = CommonWebView(context)
                        // Only 3200 and 3202 pages get a title, so other "3" pages are shown
                        // without one.
                        if(item.funcid==FunctionConst.FUNCTION_3200||item.funcid==FunctionConst.FUNCTION_3202) {
                            view.setTitle(item.funcname)
                        }
                        view.setWebUrl(item.url)
                        // The web view is given its theme as soon as it is created, before the
                        // page is shown.
                        view.changeLookFace()
                    }
                }
            }

            return view
        }

        fun getItemList(id: Int, type: String): List<MarketMenuVo.SubItem>? {
            var items: List<MarketMenuVo.SubItem>? = null
            // When the configuration manager holds no menu, the function returns null right away.
            val marketMenuVo = MarketSubMenuConfigManager.getInstance().getMarketMenu()

            if (marketMenuVo == null) return items;
            val list = marketMenuVo.data.indexdb;
            var matchItem: MarketMenuVo.MenuItem? = null;
            // Both id and type must match. Strings are compared by content, and the first matching
            // entry wins if there are duplicates.
            for (item in list) {
                if (item.getId() == id && item.getType() == type) {
                    matchItem = item;
                    break;
                }
            }
            if (matchItem != null) {
                // The result is the entry's own items reference, which the caller iterates. If the
                // entry has no items, null is returned just as when no entry matches.
                items = matchItem.items;
            }
            return items
        }
    }
}
