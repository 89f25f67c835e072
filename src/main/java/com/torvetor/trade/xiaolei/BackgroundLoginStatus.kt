/*
 * Background login states, whose declaration order drives the ordering comparisons.
 */
package com.torvetor.trade.xiaolei

enum class BackgroundLoginStatus(status: Int) {
    LOGIN_NONE(0), // 未登录
    LOGIN_ING(1), // 登录中
    LOGIN_COMPLETED(2) //登录完成
}
