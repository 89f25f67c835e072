/*
 * Shows a read-only list of personal-information collection entries under a titled header. init
 * sets the layout and builds the header with this activity as creator and as click listener. It
 * then picks a divider drawable matching the current look face, attaches a vertical
 * LinearLayoutManager and loads every entry from PersonMessageCollectUtils into the nested
 * adapter. Views and adapter are lazy, so they must not be touched before setContentView in init
 * has run.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.common.CommonDividerItemDecoration
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectBean
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils
import com.android.dazhihui.ui.widget.DzhHeader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * function :个人信息收集清单Activity
 */
class PersonMessageCollectListActivity : BaseActivity<IPresenter<*>>(), DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{

    private val mRecyclerView : RecyclerView  by lazy { findViewById(R.id.recyclerView)}

    private val mTitleView: DzhHeader by lazy { findViewById(R.id.title)}

    private val mAdapter: PersonMessageCollectAdapter by lazy { PersonMessageCollectAdapter() }

    override fun OnChildClick(v: View): Boolean {
        // Tag 0 closes the screen; any other tag is ignored, and every tag returns false.
        val id = v.tag as Int
        if(id == 0) {
            finish()
        }
        return false
    }


    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mTitleView.changeLookFace()
    }

    override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
        obj.style = 40
        // The title is a fixed literal here, not a string resource.
        obj.mTitle = "个人信息收集清单"
        obj.mListener = this
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_person_message_collect_list)
        mTitleView.create(this,this)
        mTitleView.setOnHeaderButtonClickListener(this)
        val decoration = CommonDividerItemDecoration(this@PersonMessageCollectListActivity, LinearLayoutManager.VERTICAL, false)
        // The divider is chosen once, in init. A later look-face change re-themes only the header,
        // not the divider.
        if(SettingManager.getInstance().lookFace == LookFace.BLACK){
            decoration.setDrawable(resources.getDrawable(R.drawable.list_default_divider_black))
        }else{
            decoration.setDrawable(resources.getDrawable(R.drawable.list_default_divider))
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(decoration)
        mRecyclerView.adapter = mAdapter
        // setNewData replaces the adapter's list with the full entry list.
        mAdapter.setNewData(PersonMessageCollectUtils.getAllPersonMessage())
    }

    /**
     * Left empty; mTitleView is found by id instead.
     */
    override fun getTitle(title: DzhHeader) {

    }


    /**
     * Starts with null data, and rows arrive later through setNewData.
     */
    class PersonMessageCollectAdapter: BaseQuickAdapter<PersonMessageCollectBean, BaseViewHolder>(R.layout.item_person_message_collect_list ,null){
        override fun convert(helper: BaseViewHolder, item: PersonMessageCollectBean) {
            helper.setText(R.id.tv_message,item.collectMessage)
                    .setText(R.id.tv_scene,item.userScene)
                    .setText(R.id.tv_goal,item.userGoal)
                    .setText(R.id.tv_number,"${item.collectNum}次")
        }
    }
}
