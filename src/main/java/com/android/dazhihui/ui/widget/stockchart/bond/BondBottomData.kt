/*
 * Builds the column layouts (ListPaintData) for the header row and the detail rows of six bond
 * bottom lists: deal, quote, latest quote, bidding deal, bidding buy and bidding sell. Each
 * factory pairs a label array with gravity and weight arrays and wraps the labels, header and
 * detail layouts into a BondBottomItemDrawerData. Deal and quote lists give column 0 a fixed width
 * taken from the list size and a weight of 0. Bidding lists use four weight-3 columns with no
 * fixed column.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.view.Gravity
import com.android.dazhihui.ui.model.stock.ListPaintData

/**
 * The header text arrays set the header column count, and the matching gravity and weight arrays
 * must have the same length.
 */
private val HEADER_QUOTE = arrayOf("", "报买", "报卖", "买量/卖量", "时间")
private val HEADER_DEAL = arrayOf("", "成交价", "面额(百)", "时间")

private val DETAIL_QUOTE = arrayOf("交易类型", "报买价", "报卖价", "买量", "卖量", "时间")
private val DETAIL_DEAL = arrayOf("交易类型", "成交价", "面额(百)", "时间")
private val DETAIL_BIDDING = arrayOf("时间", "面额(百)", "底价", "交易商")
private val DETAIL_ANSWER = arrayOf("时间", "面额(百)", "报价", "状态")
private val DETAIL_BIDDING_DEAL = arrayOf("时间", "成交价", "面额(百)", "交易金额")

/**
 * GRAVITY_BIDDING is shared by all three bidding factories, whose arrays each hold four entries.
 */
private val GRAVITY_QUOTE = intArrayOf(
		Gravity.NO_GRAVITY,
		Gravity.LEFT,
		Gravity.LEFT,
		Gravity.CENTER,
		Gravity.CENTER
)
private val GRAVITY_DEAL = intArrayOf(
		Gravity.NO_GRAVITY,
		Gravity.LEFT,
		Gravity.CENTER,
		Gravity.CENTER
)
private val GRAVITY_BIDDING = intArrayOf(
		Gravity.CENTER,
		Gravity.LEFT,
		Gravity.CENTER,
		Gravity.CENTER
)

/**
 * Index 0 has weight 0 wherever column 0 gets a fixed width instead.
 */
private val WEIGHT = intArrayOf(0, 3, 3, 3)
private val WEIGHT_QUOTE = intArrayOf(0, 4, 4, 3, 3)
private val WEIGHT_BIDDING = intArrayOf(3, 3, 3, 3)

/** 成交字段标签 */
const val LABEL_DEAL = "成交信息"

/** 申报字段标签 */
const val LABEL_QUOTE = "申报信息"

/** 竞买字段标签 */
const val LABEL_BIDDING = "竞买方"

/** 应价字段标签 */
const val LABEL_ANSWER = "应价方"

/**
 * 最新报价
 */
const val LABEL_LATEST = "最新报价"

fun createBondDealItemDrawerData(
		size: BondListView.BondListViewSize
): BondBottomItemDrawerData {
	// The fixed width is the type rect's left margin plus its width plus its right margin. For
	// example, 8 + 40 + 8 gives 56 for column 0 in both the header and the detail rows.
	val width = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
	/** 列表详情标签 */
	val detailLabels = DETAIL_DEAL
	val headerData = ListPaintData.Builder(HEADER_DEAL.size)
			.setTexts(HEADER_DEAL)
			.setGravity(GRAVITY_DEAL)
			.setWeights(WEIGHT)
			.setFixedWidth(0, width)
			.build()
	// The detail layout gets no texts here; detailLabels is handed over separately.
	val detailData = ListPaintData.Builder(DETAIL_DEAL.size)
			.setGravity(GRAVITY_DEAL)
			.setWeights(WEIGHT)
			.setSkipColumns(0)
			.setFixedWidth(0, width)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}

fun createBondQuoteItemDrawerData(
		size: BondListView.BondListViewSize
): BondBottomItemDrawerData {
	val width = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
	/** 列表详情标签 */
	val detailLabels = DETAIL_QUOTE
	val headerData = ListPaintData.Builder(HEADER_QUOTE.size)
			.setTexts(HEADER_QUOTE)
			.setGravity(GRAVITY_QUOTE)
			.setWeights(WEIGHT_QUOTE)
			.setFixedWidth(0, width)
			.build()
	// Detail rows use the two-argument builder (5, 8) and setSpanColumns(3), so their column count
	// is not taken from DETAIL_QUOTE's six labels.
	val detailData = ListPaintData.Builder(5, 8)
			.setGravity(GRAVITY_QUOTE)
			.setWeights(WEIGHT_QUOTE)
			.setSkipColumns(0)
			.setSpanColumns(3)
			.setFixedWidth(0, width)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}

/**
 * This produces the same result as createBondQuoteItemDrawerData, so an edit to one does not reach
 * the other.
 */
fun createBondLatestQuoteItemDrawerData(
		size: BondListView.BondListViewSize
): BondBottomItemDrawerData {
	val width = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
	/** 列表详情标签 */
	val detailLabels = DETAIL_QUOTE
	val headerData = ListPaintData.Builder(HEADER_QUOTE.size)
			.setTexts(HEADER_QUOTE)
			.setGravity(GRAVITY_QUOTE)
			.setWeights(WEIGHT_QUOTE)
			.setFixedWidth(0, width)
			.build()
	val detailData = ListPaintData.Builder(5, 8)
			.setGravity(GRAVITY_QUOTE)
			.setWeights(WEIGHT_QUOTE)
			.setSkipColumns(0)
			.setSpanColumns(3)
			.setFixedWidth(0, width)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}

/**
 * Needs no size argument, since no column has a fixed width. The header texts are the same array
 * as detailLabels.
 */
fun createBondBiddingDealItemDrawerData(): BondBottomItemDrawerData {
	/** 列表详情标签 */
	val detailLabels = DETAIL_BIDDING_DEAL
	val headerData = ListPaintData.Builder(DETAIL_BIDDING_DEAL.size)
			.setTexts(DETAIL_BIDDING_DEAL)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	val detailData = ListPaintData.Builder(DETAIL_BIDDING_DEAL.size)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}

/**
 * Uses the bidding layout with the DETAIL_BIDDING labels.
 */
fun createBondBiddingBuyItemDrawerData(): BondBottomItemDrawerData {
	/** 列表详情标签 */
	val detailLabels = DETAIL_BIDDING
	val headerData = ListPaintData.Builder(DETAIL_BIDDING.size)
			.setTexts(DETAIL_BIDDING)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	val detailData = ListPaintData.Builder(DETAIL_BIDDING.size)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}

/**
 * Uses the bidding layout with the DETAIL_ANSWER labels.
 */
fun createBondBiddingSellItemDrawerData(): BondBottomItemDrawerData {
	/** 列表详情标签 */
	val detailLabels = DETAIL_ANSWER
	val headerData = ListPaintData.Builder(DETAIL_ANSWER.size)
			.setTexts(DETAIL_ANSWER)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	val detailData = ListPaintData.Builder(DETAIL_ANSWER.size)
			.setGravity(GRAVITY_BIDDING)
			.setWeights(WEIGHT_BIDDING)
			.build()
	return BondBottomItemDrawerData(detailLabels, headerData, detailData)
}
