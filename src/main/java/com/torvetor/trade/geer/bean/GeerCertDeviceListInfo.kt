/*
 * Serializable holder for a certificate list's certs string and count.
 */
package com.torvetor.trade.geer.bean

import java.io.Serializable

/**
 * 获取证书列表的的数据信息
 **/
class GeerCertDeviceListInfo : Serializable {
    val certs : String? = null
    val count: Int? = 0
}
