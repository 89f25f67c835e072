/*
 * Supplies ViewPager pages from navigation title items, much like the other news home pager, but
 * with different page types. Browser and HTG items become a BrowserFragment given light and dark
 * market background colors. The self-stock type becomes an OptionNewsFragment, and every other
 * item becomes a JsonNewsListFragment. Fragments built by getItem are cached by position for
 * getCurItem. setNewsList swaps the titles, clears that cache and notifies the pager.
 */
package com.torvetor.news.adapter

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BrowserFragment
import com.android.dazhihui.util.LinkageJumpUtil
import com.torvetor.news.JsonNewsListFragment
import com.torvetor.news.NewsHomeFragment
import com.torvetor.news.NewsHomeFragment3x
import com.torvetor.news.OptionNewsFragment

class NewsHomeAdapter3x(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var titleList: MutableList<NewsTitleVo.NewsTitleItem> = mutableListOf()
    private val mapFragment = hashMapOf<Int, Fragment>()

    override fun getCount(): Int {
        return titleList.size
    }

    /**
     * Returns the cached fragment for the position, and otherwise builds one through getItem,
     * which caches it before returning.
     */
    fun getCurItem(position: Int) = if (mapFragment.containsKey(position)) {
        mapFragment[position]
    } else {
        getItem(position)
    }

    override fun getItem(position: Int): Fragment {
        val item = titleList[position]
        return (if (item.navigationtype == NewsHomeFragment3x.NewsType.TYPE_BROWSER_NEWS.type || item.navigationtype == NewsHomeFragment3x.NewsType.TYPE_HTG.type) {
            val managUrl = LinkageJumpUtil.managUrl(item.linkurl, "")
            var url = managUrl[1]
            if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_HTG.type) {
                // URL拼接自选股.
                url = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(url)
            } else if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_BROWSER_NEWS.type && TextUtils.equals(item.navigationname, "新股")) {
                // Adds kjsg=1 for the 新股 browser tab, joined with & when the URL already has a
                // query and with ? otherwise. For example, a?x=1 becomes a?x=1&kjsg=1.
                url += if (url.contains("?")) "&kjsg=1" else "?kjsg=1"
            }
            // When the first element returned by managUrl is "0" or "1", the page is an empty
            // Fragment and the URL built above is not used.
            if (managUrl[0] == "0" || managUrl[0] == "1") {
                Fragment()
            } else {
                val intent = Bundle()
                intent.putString("nexturl", url)
                intent.putString("names", item.navigationname)
                intent.putInt("api_type", 0)
                intent.putBoolean("ISSHOWTITLE", false)
                intent.putInt("BROWSER_COUNT_ID", item.countid)
                BrowserFragment.newInstance(intent).apply {
                    // Passes two color resources, the white and the black market backgrounds.
                    this.setBackgroundColor(R.color.theme_3x_white_market_bg, R.color.theme_3x_black_market_bg)
                }
            }
        } else if (item.navigationtype == NewsHomeFragment3x.NewsType.TYPE_SELF_STOCK.type) {
            OptionNewsFragment.newInstance(true)
        } else {
            JsonNewsListFragment.newInstance(
                item.navigationtype, item.linkurl,
                item.navigationname, true, true
            )
        }).also {
            mapFragment[position] = it
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].navigationname
    }

    fun setNewsList(newsTitleList: MutableList<NewsTitleVo.NewsTitleItem>) {
        this.titleList = newsTitleList
        // Clearing matters because positions can now map to different titles, and getCurItem would
        // otherwise return a fragment built for an earlier list.
        mapFragment.clear()
        notifyDataSetChanged()
    }
}
