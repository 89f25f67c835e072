/*
 * Hosts one of three bond list fragments, chosen by the entry type that each start method writes
 * into the intent: bond more list, filter list or new price list. The static starters also set
 * fromType, and the lazy entryType reads the intent once, with fromType as the fallback.
 * createHomeFragment stores the intent extras in bd, and initContent builds the top bar from
 * entryType and bd.
 */
package com.torvetor.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.screen.BaseFragment
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.SearchStockActivity

class MarketNewBondListActivity : CardUIBaseActivity<IPresenter<IView>>() {
    companion object {
        private const val FROM_BOND_MORE = 1
        private const val FROM_FILTER = 2
        private const val FROM_NEW_PRICE = 3
        private const val FROM_TYPE_KEY = "FROM_TYPE_KEY"
        /**
         * Each start call also puts this in the intent, which the activity reads; this value is
         * only the fallback for intents without it, and a new process resets it to FROM_BOND_MORE.
         */
        private var fromType = 1

        /**
         * Filter entry: it passes no title or bond arguments, and its fragment is built without
         * the extras.
         */
        fun startFromChooseFilter(context: Context) {
            fromType = FROM_FILTER
            val mIntent = Intent(context, MarketNewBondListActivity::class.java)
            mIntent.putExtra(FROM_TYPE_KEY, FROM_FILTER)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; the other two starters add it the same way.
            if (context !is Activity) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(mIntent)
        }

        fun startFromNewPrice(context: Context, title: String?) {
            fromType = FROM_NEW_PRICE
            val mIntent = Intent(context, MarketNewBondListActivity::class.java)
            mIntent.putExtra(FROM_TYPE_KEY, FROM_NEW_PRICE)
            mIntent.putExtra("TITLE_KEY", title)
            if (context !is Activity) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(mIntent)
        }

        /**
         * Example: startScreen(ctx, bondType, marketType, "Bonds") stores FROM_BOND_MORE.
         * entryType is then 1, MarketBondMoreListFragment receives the whole bundle with both type
         * keys, and the top bar shows "Bonds".
         */
        fun startScreen(
            context: Context,
            bondType: Int,
            marketType: Int,
            title: String?,
        ) {
            fromType = FROM_BOND_MORE
            val mIntent =
                Intent(context, MarketNewBondListActivity::class.java)
            mIntent.putExtra("BOND_TYPE_KEY", bondType)
            mIntent.putExtra("MARKET_TYPE_KEY", marketType)
            mIntent.putExtra(FROM_TYPE_KEY, FROM_BOND_MORE)
            mIntent.putExtra("TITLE_KEY", title)
            if (context !is Activity) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(mIntent)
        }
    }

    private var bd: Bundle? = null

    /**
     * Lazy, so the intent is read on first use and the value is then kept for the activity's life.
     */
    private val entryType: Int by lazy { intent.getIntExtra(FROM_TYPE_KEY, fromType) }

    override fun createHomeFragment(): BaseFragment<*>? {
        // initContent reads bd for the title; the filter start puts no title, so no title is set.
        this.bd = intent.extras
        // Any value other than 1, 2 or 3 returns null, leaving no fragment to show.
        return when (entryType) {
            FROM_BOND_MORE -> MarketBondMoreListFragment.newInstance(bd)
            FROM_FILTER -> MarketBondFilterListFragment.newInstance()
            FROM_NEW_PRICE -> MarketBondNewPriceListFragment.newInstance(bd)
            else -> null
        }
    }

    override fun initContent() {
        val leftBtn = topBar.addLeftBackImageButton()
        leftBtn.setOnClickListener {
            finish()
        }
        // Only the new price entry gets a search button, and that button opens
        // SearchStockActivity.
        if (entryType == FROM_NEW_PRICE) {
            val rightBtn = topBar.addRightThemeImageButton(
                R.attr.skin_iv_market_search,
                R.id.topbar_right_button_id1
            )
            rightBtn.setOnClickListener {
                val intent = Intent(mContext, SearchStockActivity::class.java)
                mContext.startActivity(intent)
            }
        }
        // bd stays null until createHomeFragment has run; in that case no title is set here.
        if (null != bd && bd!!.containsKey("TITLE_KEY")) {
            val title: String? = bd!!.getString("TITLE_KEY")
            topBar.setTitle(title)
        }
    }

    /**
     * Opts in to the base class's skin change and elder support.
     */
    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun supportElder(): Boolean {
        return true
    }
}
