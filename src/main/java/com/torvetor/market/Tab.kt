package com.torvetor.market

/**
 * The tabs of the convertible-bond screen: one enum for both copies of the screen. This name is
 * the Java enum of the old screen (com.android.dazhihui.ui.screen.stock.Tab: FenXi("综合分析",1),
 * HangQing("可转债",2), BiaoDi("转债正股",3), TiaoKuan("条款跟踪",4), with sName/name, type and
 * the two getTab lookups), so the screens cannot drift apart.
 */
typealias Tab = com.android.dazhihui.ui.screen.stock.Tab
