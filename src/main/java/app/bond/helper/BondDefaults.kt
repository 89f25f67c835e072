package app.bond.helper

import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer
import com.android.dazhihui.util.BondConst

/**
 * 可转债窗口默认参数
 */

// Default bond mode
fun IBondContainer<*>.getDefaultMode(): BondConst.BondMode = BondConst.BondMode.DEAL

// Default deal type filter
fun IBondContainer<*>.getDefaultDeal(): BondConst.BondDeal = BondConst.BondDeal.ALL
