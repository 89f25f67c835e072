/*
 * Holds ten ParamKey-tagged string fields, six of whose keys also appear in Bean22232, and carries
 * the Multiline annotation.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.Multiline
import com.android.dazhihui.mvp.model.trade.ParamKey

/**
 * Unlike Bean22232 it extends nothing, so it has no title flag; each nullable field defaults to an
 * empty string.
 */
@Multiline
@Keep
data class Bean22234(
        @ParamKey(Key = "1021") var str1021: String? = "",
        @ParamKey(Key = "1036") var str1036: String? = "",
        @ParamKey(Key = "1037") var str1037: String? = "",
        @ParamKey(Key = "1739") var str1739: String? = "",
        @ParamKey(Key = "1800") var str1800: String? = "",
        @ParamKey(Key = "1946") var str1946: String? = "",
        @ParamKey(Key = "2529") var str2529: String? = "",
        @ParamKey(Key = "6075") var str6075: String? = "",
        @ParamKey(Key = "6076") var str6076: String? = "",
        @ParamKey(Key = "6813") var str6813: String? = ""
)
