/*
 * A header view for the stock list that shows one of three states: a login prompt, an add-stock
 * prompt, or a tip saying there are no stocks. The skin callback resolves one image per state from
 * the current theme and then redraws the current state, so the image follows skin changes.
 * setShowType switches the button and tip visibility and records the state, and onClick uses that
 * recorded state to pick a target. Images stay unset until the skin callback has run at least
 * once.
 */
package com.torvetor.market.option.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.SimpleArrayMap

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.support.skinmanage.IQMUISkinHandlerView
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.support.skinmanage.util.QMUIResHelper

class OptionStockHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, IQMUISkinHandlerView {

    companion object {
        const val TYPE_LOGIN = 0
        const val TYPE_ADD_OPTION = 1
        const val TYPE_NONE_OPTION = 2
    }

    private lateinit var mIvImage: ImageView

    private lateinit var mBtnConfirm: Button

    private lateinit var mTvTip: TextView

    /**
     * Changes only after a recognised type has been shown, so handle() can redraw the last valid
     * state.
     */
    private var mShowType: Int = TYPE_LOGIN

    /**
     * Stays null until handle() runs; while it is null the show methods leave the image untouched.
     */
    private var mHeadLoginAttr: Int? = null

    private var mHeadAddAttr: Int? = null

    private var mHeadNoneAttr: Int? = null

    init {
        inflate(context, R.layout.torvetor_option_stock_list_head_layout, this)
        init()
    }

    private fun init() {
        mIvImage = findViewById(R.id.iv_image)
        mBtnConfirm = findViewById(R.id.btn_confirm)
        mTvTip = findViewById(R.id.tv_tip)

        mBtnConfirm.setOnClickListener(this)

        // The background is chosen once at construction from the typeface setting and is not
        // redone on a skin change.
        if (TypeFaceManager.isElderTypeFace()) {
            mBtnConfirm.setBackgroundResource(R.drawable.torvetor_shape_news_home_self_empty_btn)
        } else {
            mBtnConfirm.setBackgroundResource(R.drawable.torvetor_shape_news_home_self_empty_3x_btn)
        }
    }

    /**
     * 显示需要登录
     */
    private fun showLogin() {
        mBtnConfirm.text = "登录"
        mBtnConfirm.visibility = View.VISIBLE
        mTvTip.visibility = View.GONE
        mHeadLoginAttr?.let { mIvImage.setImageResource(it) }
    }

    /**
     * 显示添加自选股
     */
    private fun showAddOption() {
        mBtnConfirm.text = "添加自选股"
        mBtnConfirm.visibility = View.VISIBLE
        mTvTip.visibility = View.GONE
        mHeadAddAttr?.let { mIvImage.setImageResource(it) }
    }

    /**
     * 显示无自选股
     */
    private fun showNoneOption() {
        // The button keeps its previous text but is hidden, so it cannot be clicked in this state.
        mBtnConfirm.visibility = View.GONE
        mTvTip.visibility = View.VISIBLE
        mHeadNoneAttr?.let { mIvImage.setImageResource(it) }
    }


    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?,
    ) {
        mHeadLoginAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_login)
        mHeadAddAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_add)
        mHeadNoneAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_none)
        // Redraws the current state so the newly resolved image is applied at once.
        setShowType(mShowType)
    }

    /**
     * In TYPE_NONE_OPTION the button is hidden and the click does nothing.
     */
    override fun onClick(v: View?) {
        if (mShowType == TYPE_LOGIN) {
            TradeHelper.gotoTrade(context)
        } else if (mShowType == TYPE_ADD_OPTION) {
            context.startActivity(Intent(context, SearchStockActivity::class.java))
        }
    }

    fun setShowType(type: Int) {
        // An unknown type returns before mShowType is assigned, so the view and the recorded state
        // stay as they were.
        when (type) {
            TYPE_LOGIN -> {
                showLogin()
            }
            TYPE_ADD_OPTION -> {
                showAddOption()
            }
            TYPE_NONE_OPTION -> {
                showNoneOption()
            }
            else -> return
        }
        mShowType = type
    }
}
