/*
 * Holds one prompt dialog button's name, content, click-type code and time.
 */
package com.android.dazhihui.ui.delegate.screen.prompt

data class PromptButtonBean(
        var name:String,
        var type:Int = 0,//1 客户点了屏幕未点击按钮 2 客户点击了左按钮 3 客户点击了右按钮
        var content:String,
        var time:Int = 0
)
