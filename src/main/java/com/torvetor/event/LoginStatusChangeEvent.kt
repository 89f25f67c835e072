/*
 * Carries whether the user is logged in after a login status change.
 */
package com.torvetor.event

data class LoginStatusChangeEvent(var hasLogin: Boolean)
