/*
 * Decodes the binary bodies of responses 3372, 3373 and 3374 into their models. Each parser
 * returns null when the body is missing or empty. It then reads a header made of a decimal byte
 * and a property short, and passes both to parseBiddingItem for every item, so all items in one
 * response share them. The property bits decide which optional field groups each item carries, so
 * reads must stay in the exact order of the wire format.
 */
package com.android.dazhihui.ui.model.stock.bond

import android.util.SparseArray
import com.android.dazhihui.network.packet.NioResponse
import com.android.dazhihui.network.packet.ParseResponse

/**
 * 协议要发送的标识(1).处理SIGN_EXTEND1标识
 */
const val SIGN_EXTEND1: Short = 1
/**
 * 协议要发送的标识(2).处理SIGN_EXTEND2标识
 */
const val SIGN_EXTEND2: Short = 2
/**
 * 协议要发送的标识(3).处理SIGN_EXTEND3标识
 */
const val SIGN_EXTEND3: Short = 4

fun parse3372(resp: NioResponse): Bond3372? {
    val length = resp.data?.data?.size ?: 0
    if (length == 0) return null
    val parser = ParseResponse(resp.data.data)
    val result = Bond3372()
    result.decimal = parser.readByte().toByte()
    result.property = parser.readShort().toShort()
    // A single item follows the header only when bytes remain; otherwise detail stays null.
    if (parser.available() > 0) {
        result.detail = parseBiddingItem(parser, result.property, result.decimal.toInt())
    }

    return result
}

fun parse3373(resp: NioResponse): Bond3373? {
    val length = resp.data?.data?.size ?: 0
    if (length == 0) return null
    val parser = ParseResponse(resp.data.data)
    val result = Bond3373()
    result.decimal = parser.readByte().toByte()
    result.property = parser.readShort().toShort()
    // position is the index of the page's first item in the full list, and items are keyed
    // position + i. A page at position 20 with count 3 fills keys 20, 21 and 22.
    result.position = parser.readInt()
    result.total = parser.readInt()
    result.count = parser.readInt()
    // A count of zero or less leaves items null.
    if (result.count > 0) {
        result.items = SparseArray()
        for (i in 0 until result.count) {
            val item = parseBiddingItem(parser, result.property, result.decimal.toInt())
            result.items?.put(result.position + i, item)
            // Each item is folded into the page's type summary as soon as it is read.
            result.updateType(item)
        }
    }

    return result
}

fun parse3374(resp: NioResponse): Bond3374? {
    val length = resp.data?.data?.size ?: 0
    if (length == 0) return null
    val parser = ParseResponse(resp.data.data)
    val result = Bond3374()
    result.decimal = parser.readByte().toByte()
    result.property = parser.readShort().toShort()
    result.position = parser.readInt()
    result.total = parser.readInt()
    result.count = parser.readInt()
    if (result.count > 0) {
        result.items = SparseArray()
        for (i in 0 until result.count) {
            val item = parseBiddingItem(parser, result.property, result.decimal.toInt())
            result.items?.put(result.position + i, item)
        }
    }

    return result
}

/**
 * Reads a fixed base block, then the SIGN_EXTEND1, SIGN_EXTEND2 and SIGN_EXTEND3 blocks in that
 * order, each only when its bit is set in property. For example, property 5 reads the base block,
 * extension 1 and limitPrice, but skips extension 2. Dropping or reordering a read shifts every
 * later field.
 */
fun parseBiddingItem(parser: ParseResponse, property: Short, decimal: Int): BondBiddingItem {
    val item = BondBiddingItem(property, decimal)
    item.key = parser.readInt()
    item.time = parser.readDWORD()
    item.price = parser.readDWORD()
    // The amount arrives as an int and is widened to Long.
    item.amount = parser.readInt().toLong()
    if (property.toInt() and SIGN_EXTEND1.toInt() == SIGN_EXTEND1.toInt()) {
        item.rate = parser.readInt()
        item.code = parser.readString()
        item.result = parser.readByte().toByte()
    }
    if (property.toInt() and SIGN_EXTEND2.toInt() == SIGN_EXTEND2.toInt()) {
        item.sessionCode = parser.readString()
        item.businessType = parser.readInt()
        item.dealType = parser.readInt()
        item.date = parser.readDWORD()
        item.minVolume = parser.readDWORD()
        item.maxPrice = parser.readDWORD()
        item.period = parser.readDWORD()
        item.settlement = parser.readInt()
        item.message = parser.readString()
        item.subjectType = parser.readString()
        item.subjectCode = parser.readString()
        item.customerServiceName = parser.readString()
        item.traderCode = parser.readString()
    }
    if (property.toInt() and SIGN_EXTEND3.toInt() == SIGN_EXTEND3.toInt()) {
        item.limitPrice = parser.readDWORD()
    }
    return item
}
