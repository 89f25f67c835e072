/*
 * Shows a second-level settings menu. Its row labels come from the SystemSettingSecondMenu string
 * array, and its header title comes from the launching intent's "name" extra. init runs the steps
 * in order: it inflates the binding, reads the title, loads the names and only then creates the
 * header and attaches the adapter. Tapping a row compares the row's label with two string
 * resources and opens the matching URL through LinkageJumpUtil. Other labels do nothing.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.databinding.SystemSettingScreenBinding
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.LinkageJumpUtil

class SystemSettingSecondListScreen : BaseActivity<IPresenter<IView?>?>(), DzhHeader.TitleCreator{

    private var mTitleView: DzhHeader? = null
    private var mListView: ListView? = null

    /**
     * This is read by MyAdapter, so getMenuListNames must run before the list gets its adapter, or
     * access throws.
     */
    private lateinit var mListNames: Array<String>
    private var myAdapter: MyAdapter? = null
    private var mTitleName: String? = null
    private lateinit var binding : SystemSettingScreenBinding
    override fun init(savedInstanceState: Bundle?) {
        binding = SystemSettingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBundle()
        getMenuListNames()
        initViews()
    }

    fun initBundle() {
        val bundle = intent.extras
        if (bundle != null) {
            // Without extras or a "name" entry, mTitleName stays null, and so does the title given
            // to the header.
            mTitleName = bundle.getString("name")
        }
    }

    fun getMenuListNames() {
        mListNames = resources.getStringArray(R.array.SystemSettingSecondMenu)
    }

    fun initViews() {
        mListView = binding.listviewFunc
        mTitleView = binding.customHeader
        // The !! calls here rely on the bound views, which are set just above.
        mTitleView!!.create(this, this)
        myAdapter = MyAdapter(this)
        mListView!!.divider = null
        mListView!!.adapter = myAdapter
        // Matching is by displayed text, so a row opens a page only if its array entry equals one
        // of these string resources exactly.
        mListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view1, position, id ->
            val string = view1.findViewById<TextView>(R.id.tv).text.toString()
            val resources = resources
            if (string == resources.getString(R.string.SystemSettingSecondMenu_InfoSystemPulicity)) {
                LinkageJumpUtil.openUrl(this@SystemSettingSecondListScreen,
                        resources.getString(R.string.SystemSettingSecondMenu_InfoSystemPulicity_url),
                        (string))
            } else if (string == resources.getString(R.string.SystemSettingSecondMenu_StandardCommissionPulicity)) {
                LinkageJumpUtil.openUrl(this@SystemSettingSecondListScreen,
                        resources.getString(R.string.SystemSettingSecondMenu_StandardCommissionPulicity_url),
                        (string))
            }
        }
    }


    /**
     * Serves mListNames by position, with the item id equal to the position.
     */
    inner class MyAdapter(context: Context?) : BaseAdapter() {
        private val inflater: LayoutInflater

        override fun getCount(): Int {
            return mListNames.size
        }

        override fun getItem(position: Int): Any {
            return mListNames[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A given convertView is reused along with its tagged ViewHolder, so inflation happens
         * only for new rows.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val viewHolder: ViewHolder?
            val view: View
            if (convertView == null) {
                // The row is inflated with a null parent, so the layout params on the row's root
                // are not applied.
                view = inflater.inflate(R.layout.systemsetting_menu_func_layout, null)
                viewHolder = ViewHolder()
                viewHolder.tv = view.findViewById<View>(R.id.tv) as TextView?
                viewHolder.cb = view.findViewById<View>(R.id.screenOn) as CheckBox?
                viewHolder.lv = view.findViewById<View>(R.id.viewStub_change_lookface) as ViewStub?
                viewHolder.view = view.findViewById(R.id.vid)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }
            // The look-face ViewStub is hidden on each bind, for new and recycled rows alike. The
            // !! throws if the row layout lacks that id.
            viewHolder.lv!!.visibility = View.GONE
            viewHolder.tv!!.text = mListNames[position]
            return view
        }

        init {
            inflater = LayoutInflater.from(context)
        }
    }

    /**
     * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    inner class ViewHolder {
        var tv: TextView? = null
        var cb: CheckBox? = null
        var lv: ViewStub? = null
        var view: View? = null
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        // The !! throws if this runs before initViews has set the header.
        mTitleView!!.changeLookFace()
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
        // obj is asserted non-null. The listener finishes on tag 0 and returns true for every tag.
        obj!!.style = 4392
        obj.mTitle = mTitleName
        obj.mListener =
                DzhHeader.OnChildClickedListener { v: View ->
                    val id = v.tag as Int
                    if (id == 0) {
                        finish()
                    }
                    true
                }
    }

    override fun getTitle(title: DzhHeader?) {}
}
