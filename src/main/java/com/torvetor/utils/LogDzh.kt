/*
 * Holds a logging tag and a switch, read from DzhConstCustom.getTest() on first use.
 */
package com.torvetor.utils

import com.android.dazhihui.util.DzhConstCustom

object  LogDzh {
    private  val  TAG = "DzhLog"
    private var OPEN = DzhConstCustom.getTest()

    @JvmStatic
    fun toast(msg: String) {
        if (!OPEN) return
    }
}
