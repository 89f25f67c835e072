/*
 * Holds one entrust account: mode, department id and label, account type id and label, account,
 * and name.
 */
package com.torvetor.trade.login.bean

class EntrustAccount(
    var mode: Int,
    var departId: String,
    var departCn: String,
    var accountTypeId: String,
    var accountTypeCn: String,
    var account: String,
    var accountName: String
)
