/*
 * Callback contract for item taps, passing the item and its position.
 */
package com.torvetor.news.interfacea

interface CommonEventInterface<in T> {

    fun onClick(data: T, position:Int)

    fun onLongClick()
}
