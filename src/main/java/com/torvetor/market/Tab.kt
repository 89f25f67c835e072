/*
 * Maps four tab names to numeric types and looks a tab up by either value.
 */
package com.torvetor.market

enum class Tab(var sName: String, var type: Int) {
    FenXi("综合分析", 1), HangQing("可转债", 2), BiaoDi("转债正股", 3), TiaoKuan("条款跟踪", 4);

    companion object {
        /**
         * Both lookups scan values() in order and return null when nothing matches.
         */
        fun getTab(type: Int): Tab? {
            for (tab in values()) {
                if (type == tab.type) {
                    return tab
                }
            }
            return null
        }

        fun getTab(name: String): Tab? {
            for (tab in values()) {
                if (name == tab.sName) {
                    return tab
                }
            }
            return null
        }
    }
}
