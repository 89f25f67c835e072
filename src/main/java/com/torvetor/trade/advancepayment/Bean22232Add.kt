/*
 * Gives subclasses a mutable title flag and title text, defaulting to false and empty.
 */
package com.torvetor.trade.advancepayment

open class Bean22232Add(var isTitle: Boolean = false, var strTitle: String = "")
