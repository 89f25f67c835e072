/*
 * Runs the new-stock subscription screen, with one RenewFragment per switch item. The items come
 * from the presenter, built from a string array that TradeHelper.entrust_mode selects. onCreate
 * reads the starting index from the intent, builds the header, and then either wires the switch
 * button (for several items) or sets a fixed title (for one). showFragment reuses fragments by the
 * item's tag and hides or shows them rather than replacing them, with currentFragment tracking the
 * visible one. Finally, counts that TradeHelper still holds as -1 are requested from the
 * presenter.
 */
package com.torvetor.trade.renew

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.dazhihui.databinding.ActivityRenewBinding
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.renew.RenewFragment
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.TorveTorSwitchButton
import com.torvetor.trade.renew.presenter.RenewPresenter
import com.torvetor.trade.renew.view.AccountChooseDialog
import com.torvetor.trade.renew.view.RenewView

/**
 * 新股申购
 */
class RenewActivity() : DelegateBaseActivity<RenewPresenter>(),RenewView, DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener {

    /**
     * onCreate's setContentView is the first access, so the header and frame_layout exist before
     * the other lazy fields read them.
     */
    private val activityRenewBinding by lazy { ActivityRenewBinding.inflate(layoutInflater) }
    private val torveTorSwitchButton by lazy { activityRenewBinding.dzhHeader.torveTorSwitchButton }
    private val torveTorSwitchButtonItems: java.util.ArrayList<TorveTorSwitchButton.TorveTorSwitchButtonItem> by lazy {
        // Built once: mode 0 picks renew_menu and any other value picks renew_margin_menu. Each
        // item's tag is both the fragment tag and its "Type" argument.
        if (TradeHelper.entrust_mode == 0) presenter.getMenuData(resources.getStringArray(com.android.dazhihui.R.array.renew_menu)) else presenter.getMenuData(resources.getStringArray(com.android.dazhihui.R.array.renew_margin_menu))
    }
    /**
     * Index of the starting tab; it must be below the item count, or showFragment's list access
     * fails.
     */
    private var currentPosition = 0
    // 当前fragment
    private var currentFragment: Fragment? = null

    /**
     * 根据坐标选择对应的fragment
     *
     * @param position 坐标
     * @return fragment
     */
    private fun createFragment(position: Int): Fragment {
        // Every call builds a new fragment; reuse happens only through showFragment's tag lookup.
        val fragment: Fragment = RenewFragment()
        val bundle = Bundle()
        bundle.putString("Type",torveTorSwitchButtonItems[position].tag)
        fragment.arguments= bundle;
        return fragment
    }

    /**
     * 根据坐标加载crarete加载fragment
     *
     * @param position 坐标
     */
    private fun showFragment(position: Int) {
        val fragmentManager = supportFragmentManager ?: return
        // Looking up by tag first avoids adding a second fragment for an item that already has
        // one. Example: switching 0→1→0 adds A, then hides A and adds B, then finds A, hides B and
        // shows A.
        var fragment = fragmentManager.findFragmentByTag(torveTorSwitchButtonItems[position].tag)
        if (fragment == null) {
            fragment = createFragment(position)
        }
        // Choosing the already visible tab commits nothing.
        if (fragment != null && fragment != currentFragment) {
            val transaction = fragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            if (!fragment!!.isAdded) {
                // Adding under the item's tag lets later lookups find this fragment.
                transaction.add(
                    com.android.dazhihui.R.id.frame_layout,
                    fragment,
                    torveTorSwitchButtonItems[position].tag
                )
            } else {
                transaction.show(fragment!!)
            }
            transaction.commit()
            // Set right after commit so the next switch hides this fragment.
            currentFragment = fragment
        }
    }

    override fun OnChildClick(v: View?): Boolean {
         v?.run {
             // The header child's tag must be an Int: 0 closes the screen, 3 opens the account
             // chooser, and other values do nothing.
             when(tag as Int) {
                 0->finish()
                 3->{
                     AccountChooseDialog(this@RenewActivity).showAccountChoose()
                 }
             }
         }
        return false
    }

    override fun getPresenter(): RenewPresenter {
        return RenewPresenter()
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        // Passes the theme to the header as well as the base screen.
        activityRenewBinding.dzhHeader.changeLookFace(lookface)
    }

    override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
        // More than one item selects style 8424 and a single item selects 8232.
        if(torveTorSwitchButtonItems.size>1){
            obj.style = 8424
        }else{
            obj.style = 8232
        }
        obj.mRightDrawable =
            resources.getDrawable(com.android.dazhihui.R.drawable.zhanghu)
        obj.mListener = this
    }

    override fun getTitle(title: DzhHeader?) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(activityRenewBinding.root)
        var extras: Bundle?= intent.extras
        if(extras!=null){
            // Reads the lowercase "type" extra, not the fragment's "Type" argument key; it
            // defaults to 0.
            currentPosition = extras.getInt("type",0)
        }
        activityRenewBinding.dzhHeader.create(this, this)
        torveTorSwitchButtonItems.takeIf { it != null }?.run {
            // The click listener gets an item index. NewDebt and SHSZNewStock show the account
            // icon, BJNewStock removes it, and other tags leave the icon unchanged; then that
            // index's fragment is shown.
            if(torveTorSwitchButtonItems.size>1){
                //multiple data
                torveTorSwitchButton.setOnTorveTorSwitchButtonClickListener{it ->
                    torveTorSwitchButtonItems[it].tag?.run {
                        when (this) {
                            "NewDebt" -> {
                                activityRenewBinding.dzhHeader.setRightImage(resources.getDrawable(com.android.dazhihui.R.drawable.zhanghu))
                            }
                            "SHSZNewStock" -> {
                                activityRenewBinding.dzhHeader.setRightImage(resources.getDrawable(com.android.dazhihui.R.drawable.zhanghu))
                            }
                            "BJNewStock"->{
                                activityRenewBinding.dzhHeader.setRightImage(null)
                            }
                        }
                    }
                    showFragment(it)
                }
                torveTorSwitchButton.setData(torveTorSwitchButtonItems);
                torveTorSwitchButton.setTorveTorSwitchButtonItemBackground(currentPosition)
            }else{
                activityRenewBinding.dzhHeader.setTitle(resources.getString(com.android.dazhihui.R.string.renew_sh_sz_new_stock))
            }
        }
        // Runs after the header is set up, whichever branch was taken.
        showFragment(currentPosition)

        sendNewStockInfo()
        sendConBondInfo()

    }

    /**
     * 查询可转债
     */
    fun sendConBondInfo() {
        // -1 means not yet loaded; once TradeHelper holds any other value, no request is sent.
        if (TradeHelper.conBondNum == -1) {
            presenter?.requestConBondInfo();
        }
    }




    /**
     * 更新新股数量
     * Request order for new stocks
     */
    fun sendNewStockInfo() {
        // One request covers both counts and is sent if either is still -1.
        if (TradeHelper.newStockNum == -1 || TradeHelper.newBjsStockNum == -1) {   //判断数量对不对
            presenter?.requestNewStockInfo()
        }
    }

    override fun upgradeRedLot() {
        // Refreshes the switch button's badges.
        torveTorSwitchButton.upgradeRedLot();
    }
}
