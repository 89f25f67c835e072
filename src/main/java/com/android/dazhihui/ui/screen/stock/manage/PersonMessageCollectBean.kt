/*
 * Holds one displayed row: type key, collected item, scene, purpose, count text.
 */
package com.android.dazhihui.ui.screen.stock.manage

data class PersonMessageCollectBean(
    val type: String,
    val collectMessage: String,
    val userScene: String,
    val userGoal: String,
    val collectNum: String,
) {
}
