package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.screen.LookFace

/**
 * 定义界面的颜色
 */
interface ViewColor {

    /**
     * 更改对应皮肤的配色方案
     *
     * @param lookFace 当前界面的配色风格
     */
    fun changeLookFace(lookFace: LookFace)
}
