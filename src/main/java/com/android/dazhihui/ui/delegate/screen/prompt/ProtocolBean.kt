/*
 * Holds one protocol's title, content, type and time, with read and reached-bottom flags.
 */
package com.android.dazhihui.ui.delegate.screen.prompt

data class ProtocolBean(
        var isRead:Boolean = false,
        var title:String,
        var type:Int, //4 服务器时间
        var content:String,
        var time:Int = 0,
        var isBottom: Boolean = false
)
