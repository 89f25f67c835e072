/*
 * Holds four DetailItem sections under fixed JSON keys, and a missing key yields a DetailItem
 * built from its own defaults.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("bblc")
    val bblc: DetailItem = DetailItem(),
    @SerializedName("jh")
    val jh: DetailItem = DetailItem(),
    @SerializedName("rdxw")
    val rdxw: DetailItem = DetailItem(),
    @SerializedName("zxxw")
    val zxxw: DetailItem = DetailItem()
)
