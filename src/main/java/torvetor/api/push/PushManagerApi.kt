/*
 * Declares an ARouter provider service returning the current Activity, which may be null.
 */
package torvetor.api.push

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 消息推送管理模块
 * 对外提供获取当前Activity的方法
 */
interface PushManagerApi: IProvider {
    fun getCurActivity(): Activity?
}
