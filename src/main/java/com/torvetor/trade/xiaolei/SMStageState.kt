/*
 * Maps SM stage status strings "1" to "4" onto display modes with their descriptions.
 */
package com.torvetor.trade.xiaolei

import android.text.TextUtils

enum class SMStageState(var status: String, var desc: String) {
    SM_STAGE_STATE_1("1", "模式一：默认不开启。"), SM_STAGE_STATE_2("2", "模式二：侧边栏有开关入口。"), SM_STAGE_STATE_3(
        "3", "模式三：侧边栏有开关入口，且弹框引导用户打开国密开关。"
    ),
    SM_STAGE_STATE_4("4", "模式四：强制开启（无开关入口）。");

    companion object {
        /**
         * An unknown status falls back to SM_STAGE_STATE_1, so use isValidValue to tell a real "1"
         * from a fallback.
         */
        fun getSMStageStateByStatus(status: String): SMStageState {
            return values().firstOrNull {
                status == it.status
            } ?: SM_STAGE_STATE_1
        }

        fun isValidValue(status: String): Boolean {
            return values().firstOrNull {
                TextUtils.equals(it.status, status)
            } != null
        }
    }

}
