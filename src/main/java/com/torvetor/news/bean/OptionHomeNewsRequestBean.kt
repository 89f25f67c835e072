/*
 * Pairs a news category with a string of stock codes for a request.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep

@Keep
data class OptionHomeNewsRequestBean (
    var category: String,
    var stockCodes: String,
)
