package com.android.dazhihui.ui.delegate.screen.prompt

/**
 * dialogType, dialogFrequency and signingType have no defaults, so every construction must pass
 * them; both lists may stay null.
 */
data class PromptBean(
        var dialogType:Int, // 0 手动触发 1 自动触发
        var dialogFrequency:Int, // 0 只弹出一次 1 一直弹出
        var tickInformation:ArrayList<ProtocolBean>? = null,//协议的数据  info.tickInformation 的时候用到
        val dialogButtonInfo:ArrayList<PromptButtonBean>? = null,//按钮的数据 info.buttonInfo
        var temporaryType:Int = 0,
        var title:String? = null, // 当作标题
        var tip:String? = null,
        var id:String? = null,// 后台标记的问题
        var signingType:Int, // 1 收到验证后的服务器时间 2 用户点击后的当前时间
        var convention:Int = 0,// 0 客户默认值 1 回报：客户同意 2 回报：客户不同意
        var returnData:String? = null,
        var readTip:String? = null, // 需要阅读协议的提示
        var needRead:Boolean = false,//是否需要阅读 协议
        var scrollBottom:Int = 0 // 0 不需要拖到底部 1 是需要拖到底部
)
