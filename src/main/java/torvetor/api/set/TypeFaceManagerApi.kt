/*
 * Declares an ARouter provider for the app font setting: read the current one, check three sizes,
 * save each.
 */
package torvetor.api.set

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 应用 字体文件 管理模块
 * 对外提供当前字体信息
 */
interface TypeFaceManagerApi: IProvider {
    fun getCurTypeFace(): Any

    fun isNormalTypeFace(): Boolean

    fun isLargeTypeFace(): Boolean

    fun isElderTypeFace(): Boolean

    fun saveNormalTypeFace()

    fun saveElderTypeFace()

    fun saveLargeTypeFace()
}
