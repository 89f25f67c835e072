/*
 * Declares an ARouter provider exposing long-connection status, a UUID, a version string, and
 * nullable-field error reporting.
 */
package torvetor.api.sm

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 对外提供长链是否开启
 * UUID
 * 版本号
 * 错误上报
 */
interface XlSmSupportApi: IProvider {
    fun isLongConnected():Boolean

    val uUid: String

    val version: String

    fun uploadError(
            errorCode: String?,
            curlErrorCode: String?,
            errorMessage: String?
    )
}
