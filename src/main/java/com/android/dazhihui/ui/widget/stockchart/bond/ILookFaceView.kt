package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.screen.LookFace

/**
 * 支持界面主题切换的View
 */
interface ILookFaceView {

    /**
     * 界面显示的外观风格
     */
    val displayLookFace: LookFace

    /**
     * 切换皮肤
     */
    fun changeLookFace(lookFace: LookFace?)
}
