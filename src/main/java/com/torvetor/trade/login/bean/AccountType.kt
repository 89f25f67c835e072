/*
 * Holds one account type as an id string paired with a label string.
 */
package com.torvetor.trade.login.bean

class AccountType(
    var typeId: String,
    var typeHz: String
)
