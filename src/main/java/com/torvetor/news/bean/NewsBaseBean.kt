/*
 * Base type for news items, whose newsType Gson neither reads nor writes.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep

@Keep
open class NewsBaseBean(@Transient open val newsType: Int = -1)
