/*
 * Shows one bond deal in a single-row form, themed from the face the same way as the quote dialog.
 * The labels come from the form's own data rather than a local array. Formatting uses stock.cp and
 * the decimal length from getmDecimalLen.
 */
package com.android.dazhihui.ui.screen.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.BondFormView
import com.android.dazhihui.util.formatDealDetail
import java.util.Arrays

class BondTradeDetailDialog(
    context: Context,
    private val item: BondDealItem,
    private val lookFace: LookFace,
    private val stock: StockVo
) : Dialog(context, R.style.privacy_policy_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_bond_trade_detail)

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
        if (null != vo) {
            vo.nameColor = color.labelColor
            Arrays.fill(vo.detailColors[0], color.detailColor)
            // Only row 0 is filled, and its colours were reset just before this call. The
            // direction override below runs after it, so the override wins over whatever colour
            // the formatter set.
            formatDealDetail(item, vo.labels, vo.details[0], vo.detailColors[0], stock.cp, stock.getmDecimalLen())
            // The direction cell uses the buy text colour
            for (i in vo.labels.indices) {
                // Only the first cell labelled exactly this way is recoloured. If no label
                // matches, every cell keeps its formatted colour.
                if (vo.labels[i] == "买卖方向") {
                    vo.detailColors[0][i] = color.buyTextColor
                    break
                }
            }
        }
        formView.postInvalidate()
    }
}
