package com.torvetor.news.weight

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.SimpleArrayMap

import com.android.dazhihui.R
import com.torvetor.support.skinmanage.IQMUISkinHandlerView
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.support.skinmanage.util.QMUIResHelper

/**
 * 新闻列表无数据视图
 */
class JsonNewsEmptyView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IQMUISkinHandlerView {

    /**
     * Both views are bound in init, which runs at construction, before any skin callback.
     */
    private var mIvImage: ImageView
    private var mTvTip: TextView

    /**
     * Skin callback: it reloads the placeholder image from the current theme's attribute, so the
     * image follows the skin.
     */
    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        mIvImage.setImageResource(
            QMUIResHelper.getAttrResourceId(
                theme,
                R.attr.skin_iv_option_head_none
            )
        )
        // The tip copies this container's own visibility, then gets its fixed no-data text.
        mTvTip.visibility = visibility
        mTvTip.text = context?.getString(R.string.news_home_request_nodata_tip)
    }

    init {
        // Inflates the layout into this FrameLayout itself, so the ids below are looked up among
        // its children.
        inflate(context, R.layout.torvetor_json_news_empty_view, this)
        mIvImage = findViewById(R.id.iv_image)
        mTvTip = findViewById(R.id.tv_tip)
    }
}
