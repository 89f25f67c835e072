package com.torvetor.trade.geer.bean

import java.io.Serializable

/**
 *  根据证书SN查询用户证书详情 获取列表的数据信息
 **/
class GeerCertDeviceInfo : Serializable {

    //证书类型描述
    var issue_common_name: String? = null

    //证书颁发使用者
    var subject_common_name: String? = null

    //证书序列号
    var user_cert_sn: String? = null
    //证书ID
    var user_cert_cid: String? = null
    //证书主题
    var user_cert_alias: String? = null
    //证书起始时间
    var user_cert_not_before: String? = null
    //证书结束时间
    var user_cert_not_after: String? = null
    //证书状态 null :0:正常;1:临期;9:作废
    var user_cert_status: Int? = 0

    //设备描述信息：设备手机型号型号、操作系统、
    var term_desc: String? = null

    //设备手机型号
    var term_hdtype: String? = null

    //设备手机制造商
    var term_manufacturer: String? = null

    //设备手机操作系统号
    var term_os: String? = null

    //最近使用时间
    var cert_last_use_time: String? = null

    //设备IP地址
    var term_ip: String? = null
}
