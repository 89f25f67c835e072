/*
 * Supplies ViewPager pages from a list of navigation title items, one page per item, and uses the
 * item's name as the page title. Browser and HTG items become a BrowserFragment for a URL built
 * from the item's link, and all other items become a NewsListFragmentNew. Every fragment that
 * getItem builds is cached by position so getCurItem can return it later. setNewsList replaces the
 * titles, drops the cache and notifies the pager.
 */
package com.torvetor.news.adapter

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BrowserFragment
import com.android.dazhihui.util.LinkageJumpUtil
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.news.NewsHomeFragment
import com.torvetor.news.NewsListFragmentNew

class NewsHomeAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var titleList: MutableList<NewsTitleVo.NewsTitleItem> = mutableListOf()
    private val mapFragment = hashMapOf<Int, Fragment>()

    override fun getCount(): Int {
        return titleList.size
    }

    /**
     * Returns the cached fragment for the position. Inside the list it otherwise builds one
     * through getItem, which also caches it, and at or past the list size it returns null.
     */
    fun getCurItem(position: Int) = if (mapFragment.containsKey(position)) {
        mapFragment[position]
    } else {
        if (position < titleList.size) {
            getItem(position)
        } else null
    }

    override fun getItem(position: Int): Fragment {
        val item = titleList[position]
        return (if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_BROWSER_NEWS.type || item.navigationtype == NewsHomeFragment.NewsType.TYPE_HTG.type) {
            val managUrl = LinkageJumpUtil.managUrl(item.linkurl, "")
            var url = managUrl[1]
            if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_HTG.type) {
                // URL拼接自选股.
                url = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(url)
            } else if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_BROWSER_NEWS.type && TextUtils.equals(item.navigationname, "新股")) {
                // Adds kjsg=1 with & when the URL already has a query and with ? otherwise. For
                // example, a/b becomes a/b?kjsg=1 and a?x=1 becomes a?x=1&kjsg=1.
                url += if (url.contains("?")) "&kjsg=1" else "?kjsg=1"
            }
            if (TypeFaceManager.isElderTypeFace() && TextUtils.equals(item.navigationname, "更多")) {
                // The same query-joining rule adds version=elder, only for the 更多 tab while the
                // elder typeface is active.
                url += if (url.contains("?")) "&version=elder" else "?version=elder"
            }
            // When the first element returned by managUrl is "0" or "1", the page is an empty
            // Fragment and the URL built above goes unused.
            if (managUrl[0] == "0" || managUrl[0] == "1") {
                Fragment()
            } else {
                val intent = Bundle()
                intent.putString("nexturl", url)
                intent.putString("names", item.navigationname)
                intent.putInt("api_type", 0)
                intent.putBoolean("ISSHOWTITLE", false)
                intent.putInt("BROWSER_COUNT_ID", item.countid)
                BrowserFragment.newInstance(intent)
            }
        } else {
            NewsListFragmentNew.newInstance(
                item.navigationtype, item.linkurl,
                item.navigationname, true, true, true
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
        // The cache is cleared because positions can now map to different titles, and a stale
        // entry would otherwise be returned by getCurItem.
        mapFragment.clear()
        notifyDataSetChanged()
    }
}
