/*
 * Holds one image address that Gson reads from an "imgurl" field.
 */
package com.torvetor.news.bean

import com.google.gson.annotations.SerializedName

data class ImageUrl(@SerializedName("imgurl") val imgurl: String = "")
