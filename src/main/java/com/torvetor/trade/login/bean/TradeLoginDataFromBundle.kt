/*
 * Holds trade-login values taken from a bundle, starting at tab 0, mode -1, null strings and false
 * flags until a caller assigns them.
 */
package com.torvetor.trade.login.bean

class TradeLoginDataFromBundle {
    var fromTabFromBundle:Int = 0
    var modeFromBundle:Int = -1
    var accountFromBundle : String?=null
    var accountTypeFromBundle : String?=null
    var departCnFromBundle : String?=null
    var departIdFromBundle : String?=null
    var gotoFlagFromBundle : String?=null
    var dynamicMenuSelfFromBundle : String?=null
    var isTransfer = false
    var isGetDataFromLogin = false
    var addNewAccount = false
    var isGetDataFromLoginInfo = false
}
