/*
 * Shows a two-row detail form for one bond quote: row 0 is the buy side and row 1 is the sell
 * side. onCreate inflates the layout and themes the background, title and close button from the
 * face. It then gives the form a BondDialogColor, fills its data in place and asks it to redraw.
 */
package com.android.dazhihui.ui.screen.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.BondFormView
import com.android.dazhihui.util.formatQuoteDetail
import java.util.Arrays

class BondQuoteDetailDialog(
    context: Context,
    private val item: BondQuoteItem,
    private val lookFace: LookFace,
    private val closePrice: Int,
    private val decimalLength: Int
) : Dialog(context, R.style.privacy_policy_dialog) {

    /**
     * These eight entries become the labels for row 0, and sellLabel mirrors them for row 1.
     */
    private val buyLabel = arrayOf("报买时间", "报买买卖方向", "报买价", "买量", "报买结算方式", "报买结算周期", "报买交易方简称", "报买交易方交易员")

    private val sellLabel = arrayOf("报卖时间", "报卖买卖方向", "报卖价", "卖量", "报卖结算方式", "报卖结算周期", "报卖交易方简称", "报卖交易方交易员")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_bond_quote_detail)

        findViewById<View>(R.id.layout).setBackgroundResource(chooseBackgroundResource(lookFace))

        val title = findViewById<TextView>(R.id.title)
        val color = BondDialogColor(context, lookFace)
        title.setTextColor(color.titleColor)

        val close = findViewById<ImageView>(R.id.close)
        close.setImageResource(chooseCloseImageResource(lookFace))
        close.setOnClickListener {
            dismiss()
        }

        val formView = findViewById<BondFormView>(R.id.form)
        formView.colorStyle = color
        val vo = formView.data
        // When the form has no data, nothing is filled, but the form is still redrawn below.
        if (null != vo) {
            vo.nameColor = color.labelColor
            // Both colour rows are reset to the plain detail colour before formatting, so any
            // colour that formatQuoteDetail sets afterwards is kept.
            Arrays.fill(vo.detailColors[0], color.detailColor)
            Arrays.fill(vo.detailColors[1], color.detailColor)
            formatQuoteDetail(item, buyLabel, vo.details[0], vo.detailColors[0], closePrice, decimalLength)
            formatQuoteDetail(item, sellLabel, vo.details[1], vo.detailColors[1], closePrice, decimalLength)
        }
        formView.postInvalidate()
    }
}
