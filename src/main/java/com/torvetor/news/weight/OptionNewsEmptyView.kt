/*
 * Shows the empty state of a news list of chosen stocks as an image plus either a button or a tip
 * text, depending on one of four show types. Whenever the skin manager calls handle, the panel
 * reloads its three theme images. It then picks the type from the current group, the login state
 * and the number of self-selected stocks, and setShowType updates the views and records that type.
 * The button's click handler reads the recorded type, so its action follows the last accepted
 * type: login opens the trade flow and add-stock opens the stock search.
 */
package com.torvetor.news.weight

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
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.support.skinmanage.IQMUISkinHandlerView
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.support.skinmanage.util.QMUIResHelper

class OptionNewsEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr: Int= 0
) : FrameLayout(context, attrs, defStyleAttr), IQMUISkinHandlerView{
    /**
     * Only TYPE_LOGIN and TYPE_ADD_OPTION give the button an action. The two "none" types hide the
     * button and show a tip instead.
     */
    companion object {
        const val TYPE_LOGIN: Int = 0
        const val TYPE_ADD_OPTION: Int = 1
        const val TYPE_NONE_OPTION: Int = 2
        const val TYPE_NONE_CAPITAL_OPTION: Int = 3
    }

    private lateinit var mIvImage: ImageView
    private lateinit var mBtnConfirm: Button
    private lateinit var mTvTip: TextView
    /**
     * These drawable ids are resolved from the theme in handle and stay null until the first skin
     * pass. While they are null, the show methods leave the current image unchanged.
     */
    private var mHeadLoginAttr: Int?= null
    private var mHeadAddAttr: Int?= null
    private var mHeadNoneAttr: Int?= null

    init {
        inflate(getContext(), R.layout.torvetor_option_news_empty_view, this)
        mIvImage = findViewById(R.id.iv_image)
        mBtnConfirm = findViewById(R.id.btn_confirm)
        mTvTip = findViewById(R.id.tv_tip)

        mBtnConfirm.setOnClickListener {
            if (mShowType == TYPE_LOGIN) {
                TradeHelper.gotoTrade(context)
            } else if (mShowType == TYPE_ADD_OPTION) {
                context.startActivity(Intent(context, SearchStockActivity::class.java))
            }
        }

        // The background shape depends on whether the elder typeface is active, and it is chosen
        // once at construction.
        mBtnConfirm.setBackgroundResource(
            if(TypeFaceManager.isElderTypeFace())R.drawable.torvetor_shape_news_home_self_empty_btn
                else R.drawable.torvetor_shape_news_home_self_empty_3x_btn)
    }

    private fun showAddOption() {
        mBtnConfirm.setText("添加自选股")
        mBtnConfirm.setVisibility(View.VISIBLE)
        mTvTip.setVisibility(View.GONE)

        if (mHeadAddAttr != null) {
            mIvImage.setImageResource(mHeadAddAttr!!)
        }
    }

    private fun showLogin() {
        mBtnConfirm.setText("登录")
        mBtnConfirm.setVisibility(View.VISIBLE)
        mTvTip.setVisibility(View.GONE)

        if (mHeadLoginAttr != null) {
            mIvImage.setImageResource(mHeadLoginAttr!!)
        }
    }
    private fun showNoneCapitalOption() {
        mBtnConfirm.setVisibility(View.GONE)
        mTvTip.setVisibility(View.VISIBLE)
        mTvTip.setText("暂无持仓股")

        if (mHeadNoneAttr != null) {
            mIvImage.setImageResource(mHeadNoneAttr!!)
        }
    }

     private fun showNoneOption() {
        mBtnConfirm.setVisibility(View.GONE)
        mTvTip.setVisibility(View.VISIBLE)
        mTvTip.setText(context?.getString(R.string.elder_news_home_empty_self_tip))

        if (mHeadNoneAttr != null) {
            mIvImage.setImageResource(mHeadNoneAttr!!)
        }
    }
    /**
     * Starts at 0, which equals TYPE_LOGIN, so a click before any setShowType call goes to the
     * trade flow.
     */
    private var mShowType: Int = 0
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme,
                        attrs: SimpleArrayMap<String?, Int?>?
    ) {
        mHeadLoginAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_login)
        mHeadAddAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_add)
        mHeadNoneAttr = QMUIResHelper.getAttrResourceId(theme, R.attr.skin_iv_option_head_none)
        // For example, in the capital group while logged out, the panel shows the login button.
        // Outside that group, zero self-selected stocks gives the add-stock button, and one or
        // more gives the none tip.
        if (SelfGroupManager.getInstance().isCurCapital()) {
            if (TradeHelper.hasLogined()) {
                setShowType(TYPE_NONE_CAPITAL_OPTION)
            } else {
                setShowType(TYPE_LOGIN)
            }
        } else {
            if (SelfSelectedStockManager.getInstance().getSelfStockVectorSize() == 0) {
                setShowType(TYPE_ADD_OPTION)
            } else {
                setShowType(TYPE_NONE_OPTION)
            }
        }
    }
     /**
      * An unknown type returns before the assignment, which leaves both the views and mShowType as
      * they were.
      */
     fun setShowType(type: Int){
        when(type){
            TYPE_LOGIN->{
                showLogin()
            }
            TYPE_ADD_OPTION->{
                showAddOption()
            }
            TYPE_NONE_OPTION->{
                showNoneOption()
            }
            TYPE_NONE_CAPITAL_OPTION->{
                showNoneCapitalOption()
            }else->{
                return
            }
        }
         mShowType = type
     }

}
