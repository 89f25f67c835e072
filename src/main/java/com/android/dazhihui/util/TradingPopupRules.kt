/*
 * Builds and shows a fixed, non-cancelable dialog that explains how the upper and lower order
 * price limits are worked out, with a bolded disclaimer leading the rule text.
 */
package com.android.dazhihui.util

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

import androidx.annotation.RequiresApi

import com.android.dazhihui.ui.widget.BaseDialog

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

/**
 * Singleton utility for trading popup rules displays.
 */
object TradingPopupRules {

    /**
     * Shows a dialog explaining the upper and lower price limits for orders.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun showUpDownDescription(activity: Activity) {
        // The dialog receives the activity through this weak reference, so the dialog code never
        // holds the activity strongly itself.
        val activityRef = WeakReference(activity)

        val dialog = BaseDialog()
        dialog.setTitle("上下限说明")
        val body = SpannableStringBuilder()
        val boldText = "上限价格和下限价格仅供参考，不作为委托下单依据。\n"
        body.append(boldText, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // As a worked case of the main-board buy rule: a base price of 10.00 with a 0.01 tick
        // gives A=10.20 and B=10.10, so the upper limit is 10.20.
        body.append("根据交易所要求，沪深主板和创业板的价格规则如下：\n" +
                "1.买入：A=当前基准价格*102%，B=当前基准价格+10*最小变动单位；上限价格取A、B价格的最高值；下限价格取跌停价\n" +
                "2.卖出：A=当前基准价格*98%，B=当前基准价格-10*最小变动单位；上限价格取涨停价；下限价格取A、B价格的最低值；\n" +
                "\n" +
                "沪市科创板的价格规则如下：\n" +
                "1.买入：上限价格=当前基准价格*102%，下限价格=跌停价；\n" +
                "2.卖出：上限价格=涨停价，下限价格=当前基准价格*98%\n" +
                "超过上下限价格的委托申报，交易所将拒单处理！\n")
        dialog.setContent(body)
        dialog.setConfirm("确定", null)
        // Back presses and outside touches won't close the dialog.
        dialog.setCancelable(false)
        dialog.show(activityRef.get())
    }
}
