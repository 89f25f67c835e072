package torvetor.util

import android.view.View

/**
 * Description :
 * UI 通用操作 的 自定义监听器
 */

interface CommonClickListener<in T> {
    /**
     * Empty default bodies let an implementer override only the overload it uses; calls to the
     * others do nothing.
     */
    fun onClick(view: View){}

    fun onClick(data: T){}

    fun onClick(){}
}
