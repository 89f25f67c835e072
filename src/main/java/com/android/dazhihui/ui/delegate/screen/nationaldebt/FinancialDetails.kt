package com.android.dazhihui.ui.delegate.screen.nationaldebt

/**
 * 我的持仓-国债产品明细数据
 */
data class FinancialDetails(

    val str6848: String,
    val str6849: String,
)
