/*
 * Response whose data is a nullable list of Stock entries, null by default.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic

@Keep
data class NewStock(
    var data: ArrayList<Stock>? = null
) : ResultBasic()
