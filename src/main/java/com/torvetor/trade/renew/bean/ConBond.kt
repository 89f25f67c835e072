/*
 * Response whose data holds an NS and stays null until set.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.ResultBasic

@Keep
data class ConBond(
    var data:NS?=null
):ResultBasic()
