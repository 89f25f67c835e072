/*
 * Holds eleven ParamKey-tagged string fields and inherits a title flag and text from Bean22232Add.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey

/**
 * Data-class equals, hashCode and copy cover only these constructor fields, never the inherited
 * isTitle and strTitle; each field starts as an empty string.
 */
@Keep
data class Bean22232(
        @ParamKey(Key = "1004") var str1004: String? = "",
        @ParamKey(Key = "1019") var str1019: String? = "",
        @ParamKey(Key = "1022") var str1022: String? = "",
        @ParamKey(Key = "1023") var str1023: String? = "",
        @ParamKey(Key = "1036") var str1036: String? = "",
        @ParamKey(Key = "1037") var str1037: String? = "",
        @ParamKey(Key = "1739") var str1739: String? = "",
        @ParamKey(Key = "1946") var str1946: String? = "",
        @ParamKey(Key = "2527") var str2527: String? = "",
        @ParamKey(Key = "6075") var str6075: String? = "",
        @ParamKey(Key = "6813") var str6813: String? = ""
) : Bean22232Add()
