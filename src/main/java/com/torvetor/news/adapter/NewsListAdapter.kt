/*
 * Shows a mixed list of news items in a RecyclerView. There are three kinds: plain JSON news,
 * self-selected stock news and single-stock news, and each kind has its own layout and binding,
 * which also change with the elder typeface mode. All items live in one mutable list: setDataList
 * and clearAll replace it with a full refresh, and addDataList appends with a range insert.
 * onCreateViewHolder inflates a layout chosen by newsType and the elder flag, and ViewHolder looks
 * up every known view id, so missing views are null. onBindViewHolder fills views for the item's
 * type, records the item's id, then applies the current skin, drawing title and summary in a
 * "read" colour when NewsListModel reports that id as read.
 */
package com.torvetor.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.AutoLineTextView
import com.android.dazhihui.ui.widget.NewsStockView
import com.android.dazhihui.ui.widget.image.DzhLruCache
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.Util
import com.blankj.utilcode.util.SizeUtils
import com.torvetor.home.set.TypeFaceManager
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.StockBean
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.interfacea.CommonEventInterface
import com.torvetor.news.model.NewsListModel
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.skin.TorvetorSkinManager
import torvetor.util.CommonDateUtil

/**
 * The context is used for inflating rows, reading colours and dimensions, and getting the
 * DzhLruCache image loader.
 */
class NewsListAdapter(val context: Context) :
    RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {
    /**
     * Created once from the context and reused by every onCreateViewHolder call.
     */
    private var inflater = LayoutInflater.from(context)
    /**
     * The only backing store: adapter positions are indices into this list, and getItemViewType
     * reads each item's newsType from it.
     */
    private var dataList: MutableList<NewsBaseBean> = mutableListOf()
    /**
     * Stays null until setClickListener is called; a row gets a click handler only if it is bound
     * after that call.
     */
    private var clickListener: CommonEventInterface<NewsBaseBean>? = null
    //文章类型替换字符串的map
    private val typeNameTransMap = hashMapOf(
        0 to "个股资讯",
        1 to "信息地雷",
        2 to "研究报告",
        3 to "公司新闻",
        4 to "公司公告",
        5 to "舆情",
        6 to "通信社新闻")
    //老年人版的文章类型替换字符串的map
    private val typeNameTransElderMap = hashMapOf(
        2 to "研报", 3 to "新闻", 4 to "公告")
    //按标签文字长度在标题前补充空格的map
    private val spaceTransMap = hashMapOf(
        1 to "   ", 2 to "          ",
        3 to "             ", 4 to "                ",
        5 to "                   ", 6 to "                      ",
        7 to "                         ")

    /**
     * Appends the items and notifies only the new range, which starts at the old size. For
     * example, 10 existing items plus 5 new ones gives notifyItemRangeInserted(10, 5); an empty
     * list notifies a range of size 0.
     */
    fun addDataList(list: List<NewsBaseBean>) {
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * The listener is read at bind time, so rows already on screen pick it up only when they are
     * rebound.
     */
    fun setClickListener(listener: CommonEventInterface<NewsBaseBean>) {
        clickListener = listener
    }

    /**
     * Replaces all contents; notifyDataSetChanged makes every visible row rebind, which also
     * recomputes the date headers that depend on neighbouring items.
     */
    fun setDataList(list: List<NewsBaseBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Empties the list and refreshes everything, so getItemCount becomes 0.
     */
    fun clearAll() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list typed as Any; callers must cast it, and changes made through it reach
     * the adapter without any notify call.
     */
    fun getDataList(): Any = dataList

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getDataListLength().
     */
    fun getData(position: Int) = dataList!![position]

    fun getDataListLength() = dataList.size

    /**
     * The view type is the item's own newsType, which is compared with NewsListPresenter.NewsType
     * values both here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList!![position].newsType
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Binds one row in three steps: click handling, type-specific content chosen first by elder
     * mode and then by view type, and finally skin colours that depend on the read state collected
     * in readId.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // The lambda captures data and position as they were at bind time, so the callback reports
        // those values for this row.
        holder.layoutContainer?.let {
            if (clickListener != null) {
                it.setOnClickListener {
                    clickListener!!.onClick(data, position)
                }
            }
        }
        //用于判断是否已读的资讯id
        var readId = ""
        // readId stays empty when no branch below matches the item's class, and that empty id is
        // what the skin step passes to isNewsRead.
        if(TypeFaceManager.isElderTypeFace()) {
            when (getItemViewType(position)) {
                NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> {//普通的新闻
                    // The class check means an item whose newsType says JSON news but which is
                    // another bean type binds no content at all.
                    if(data is JsonNewsData) {
                        readId = data.id
                        holder.tvTitle?.text = data?.title
                        // Without a tag the title is shown as is; with a tag the title is padded
                        // with leading spaces picked by the tag's length. A 2-character tag takes
                        // the 10-space entry, and lengths outside 1..7 fall back to the length-3
                        // padding.
                        if(data?.resType.isNullOrEmpty()) {
                            holder.tvFlag?.visibility = View.GONE
                            holder.tvTitle?.text = data?.title
                        } else {
                            holder.tvFlag?.visibility = View.VISIBLE
                            holder.tvFlag?.text = data?.resType
                            if(spaceTransMap.containsKey(data?.resType?.length)) {
                                holder.tvTitle?.text = "%s%s".format(spaceTransMap[data?.resType?.length], data?.title)
                            } else {
                                holder.tvTitle?.text = "%s%s".format(spaceTransMap[3], data?.title)
                            }
                        }
                        holder.tvTime?.text = Functions.handleTimeFormat(data?.oTime)
                        // The read count is hidden when it is null, empty or exactly "0"; any
                        // other string, such as "00", is shown as "阅读量 <count>".
                        if(data?.readNums.isNullOrEmpty() || TextUtils.equals(data?.readNums, "0")) {
                            holder.tvRead?.visibility = View.GONE
                        } else {
                            holder.tvRead?.visibility = View.VISIBLE
                            holder.tvRead?.text = "阅读量 %s".format(data?.readNums)
                        }

                        //股票的相关逻辑
                        if (holder.viewStock1 != null) {
                            // Requires each stock element to be a StockBean with a code of at
                            // least two characters; otherwise the cast or substring(0, 2) throws.
                            if (data.stock.size > 0) {
                                val list = listOf("HH", "HZ", "HK")
                                val stock = (data.stock[0] as StockBean).code.substring(0, 2) //代码前缀为HH、HZ、HK的第一只股票不显示
                                if (list.contains(stock)) {
                                    holder.viewStock1?.visibility = View.GONE
                                    holder.viewStock1?.setNewsStock(null, null)
                                } else {
                                    holder.viewStock1?.visibility = View.VISIBLE
                                    holder.viewStock1?.setNewsStock((data.stock[0] as StockBean).code, (data.stock[0] as StockBean).name)
                                }
                            } else {
                                holder.viewStock1?.setNewsStock(null, null)
                            }
                        }
                        if (holder.viewStock2 != null) {
                            // Same rule as the first stock view, applied to the second element,
                            // which exists only when the list has at least two stocks.
                            if (data.stock.size > 1) {
                                val list = listOf("HH", "HZ", "HK")
                                val stock = (data.stock[1] as StockBean).code.substring(0, 2) //代码前缀为HH、HZ、HK的第二只股票不显示
                                if (list.contains(stock)) {
                                    holder.viewStock2?.visibility = View.GONE
                                    holder.viewStock2?.setNewsStock(null, null)
                                } else {
                                    holder.viewStock2?.visibility = View.VISIBLE
                                    holder.viewStock2?.setNewsStock((data.stock[1] as StockBean).code, (data.stock[1] as StockBean).name)
                                }
                            } else {
                                holder.viewStock2?.setNewsStock(null, null)
                            }
                        }
                    }



                }
                // Picks the date header. "<date> 今天" appears only at position 0 for a today item.
                // "<date> 昨天" appears for a yesterday item at position 0 or after an item from
                // another day. "历史记录" appears for an older item at position 0 or after a today or
                // yesterday item. For example, [today, today, yesterday, yesterday, three days
                // ago] shows headers at positions 0, 2 and 4. The previous item is cast to
                // SelfStockNewsData, so the whole list must hold that type.
                NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type-> {//自选股新闻
                    if(data is SelfStockNewsData) {
                        readId = data.id
                        //处理头部的逻辑
                        if (CommonDateUtil.isToday(data.otime) && position == 0){
                            //今天第一条
                            holder.layoutTitleDate?.visibility = View.VISIBLE
                            //时间
                            holder.tvTitleDate?.text = "%s 今天".format(
                                CommonDateUtil.formatDate(data.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING3))
                        } else if(CommonDateUtil.isYesterday(data.otime) && (position == 0 || !CommonDateUtil.isSameDay(data.otime,(dataList[position - 1] as SelfStockNewsData).otime))){
                            //昨天第一条
                            holder.layoutTitleDate?.visibility = View.VISIBLE
                            //时间
                            holder.tvTitleDate?.text = "%s 昨天".format(
                                CommonDateUtil.formatDate(data.otime, CommonDateUtil.FORMAT_STRING1, CommonDateUtil.FORMAT_STRING3))
                        } else if(CommonDateUtil.isYesterdayBefore(data.otime) && (position == 0 || CommonDateUtil.isToday((dataList[position - 1] as SelfStockNewsData).otime)
                                    || CommonDateUtil.isYesterday((dataList[position - 1] as SelfStockNewsData).otime))) {//前天之前
                            //前天之前第一条展示历史记录
                            holder.layoutTitleDate?.visibility = View.VISIBLE
                            //时间
                            holder.tvTitleDate?.text = "历史记录"
                        } else {
                            // Rows are recycled, so the header must be hidden explicitly, or a
                            // header from an earlier item would remain.
                            holder.layoutTitleDate?.visibility = View.GONE
                        }
                        // Only the first row hides the top divider line.
                        if(position == 0 ) {
                            holder.viewLineTop?.visibility = View.GONE
                        } else {
                            holder.viewLineTop?.visibility = View.VISIBLE
                        }
                        //标题
                        holder.tvTitle?.text = data.title
                        //左下角 类型  时间
                        val type = typeNameTransElderMap[Util.getSafeInteger(data.type)] ?: ""
                        // The elder map covers only the type numbers 2, 3 and 4 from
                        // Util.getSafeInteger(data.type); any other type gives an empty label, and
                        // the text then starts with the three separator spaces.
                        holder.tvTime?.text = "%s   %s".format( type, Functions.handleTimeFormat(data.otime))

                        //股票的相关逻辑
                        if (holder.viewStock1 != null) {
                            val list = listOf("HH", "HZ", "HK")
                            // stockcode must have at least two characters for substring(0, 2). A
                            // hidden code only sets the view to GONE and does not clear its
                            // previous content.
                            val stock = data.stockcode.substring(0,2) //代码前缀为HH、HZ、HK的股票不显示
                            if (list.contains(stock)) {
                                holder.viewStock1?.visibility = View.GONE
                            } else {
                                holder.viewStock1?.visibility = View.VISIBLE
                                holder.viewStock1?.setNewsStock(data.stockcode, data.stockname)
                            }
                        }


                    }

                }
                // In elder mode, single-stock news shows the source where other types show the
                // read count.
                NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type-> {//个股新闻
                    if(data is StockNewsData) {
                        readId = data.id
                        holder.tvTitle?.text = data.title
                        //来源
                        holder.tvRead?.text = data.source
                        //左下角 类型    时间
                        val type = if(data.typeList.isEmpty()) {
                            ""
                        } else {
                            // typeList is indexed by mType, so mType must be a valid index
                            // whenever the list is non-empty. The outer characters are stripped,
                            // so "[公告]" becomes "公告", a two-character value such as "[]" becomes
                            // "", and null or one-character values give "".
                            val tempType = data.typeList[data.mType]
                            if (tempType != null && tempType.length > 1) {
                                tempType.substring(1, tempType.length - 1)
                            } else {
                                ""
                            }
                        }
                        holder.tvTime?.text = "%s     %s".format( type, Functions.handleTimeFormat(data.otime))
                    }

                }
            }    //普通的
        } else {
            // Standard mode binds richer rows, with summary, right image, tag and up to three
            // stock views.
            when (getItemViewType(position)) {
                NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> {//普通的新闻
                    if(data is JsonNewsData) {
                        readId = data.id
                        holder.tvTitle?.text = data?.title
                        holder.tvTitle?.visibility = View.VISIBLE
                        // The title takes two lines when there is no summary and one line when a
                        // summary is shown below it.
                        if(data?.summary.isNullOrEmpty()) {
                            holder.tvTitle?.maxLines = 2
                            holder.tvSummary?.visibility = View.GONE
                        } else {
                            holder.tvTitle?.maxLines = 1
                            holder.tvSummary?.visibility = View.VISIBLE
                            holder.tvSummary?.text = data?.summary
                        }
                        //图片的逻辑
                        if(data?.imgUrl.isNullOrEmpty()) {
                            holder.layoutImage?.visibility = View.GONE
                        } else {
                            holder.layoutImage?.visibility = View.VISIBLE
                            // Loads imgUrl into imgRight through DzhLruCache, with
                            // news_default_img as the placeholder.
                            DzhLruCache.getInstance(context).loadImage(data.imgUrl, holder.imgRight, R.drawable.news_default_img)
                        }
                        //来源时间的逻辑
                        if (data.source.length > 0) {
                            holder.tvTime?.text = "%s      %s".format(data.source,
                                Functions.handleTimeFormat(data.oTime))
                        } else {
                            holder.tvTime?.text = "%s".format(Functions.handleTimeFormat(data.oTime))
                        }
                        holder.tvTime?.visibility = View.VISIBLE

                        //下面标签的逻辑
                        if(data?.resType.isNullOrEmpty()) {
                            holder.tvFlag?.visibility = View.GONE
                            //时间前面间隔0
                            (holder.tvTime?.layoutParams as ConstraintLayout.LayoutParams).leftMargin = 0
                            // Assigning layoutParams back to the view makes it apply the changed
                            // margin. The cast requires tvTime to exist inside a ConstraintLayout,
                            // because a null tvTime or other params type makes it throw.
                            holder.tvTime?.layoutParams = holder.tvTime?.layoutParams
                        } else {
                            holder.tvFlag?.visibility = View.VISIBLE
                            holder.tvFlag?.text = data.resType
                            //时间前面间隔7dp
                            (holder.tvTime?.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                                SizeUtils.dp2px(7f)
                            // Same reassignment, here applying the 7dp gap (converted to pixels by
                            // SizeUtils) that follows a visible tag.
                            holder.tvTime?.layoutParams = holder.tvTime?.layoutParams
                        }

                        // The divider and the read count appear and disappear together; for
                        // example, "1200" is shown as "1200阅读".
                        if(data?.readNums.isNullOrEmpty() || TextUtils.equals(data?.readNums, "0")) {
                            holder.viewDiv?.visibility = View.GONE
                            holder.tvRead?.visibility = View.GONE
                        } else {
                            holder.viewDiv?.visibility = View.VISIBLE
                            holder.tvRead?.visibility = View.VISIBLE
                            holder.tvRead?.text = "%s阅读".format(data.readNums)
                        }

                        //股票的相关逻辑
                        holder.viewStock1?.setNewsStock(if (data.stock.size > 0) (data.stock[0] as StockBean).code else null,
                            if (data.stock.size > 0) (data.stock[0] as StockBean).name else null)


                        holder.viewStock2?.setNewsStock(if (data.stock.size > 1) (data.stock[1] as StockBean).code else null,
                            if (data.stock.size > 1) (data.stock[1] as StockBean).name else null)


                        holder.viewStock3?.setNewsStock(if (data.stock.size > 2) (data.stock[2] as StockBean).code else null,
                            if (data.stock.size > 2) (data.stock[2] as StockBean).name else null)




                    }



                }
                NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type-> {//自选股新闻
                    if(data is SelfStockNewsData) {
                        readId = data.id

                        // tvAutoLine is set to two lines and gets the stock name, type and time as
                        // trailing text.
                        holder.tvTitle?.visibility = View.VISIBLE
                        holder.tvTitle?.text =  data.title
                        holder.tvAutoLine?.lines = 2
                        // Known type numbers 0..6 are wrapped in brackets; for example, 4 becomes
                        // "[公司公告]".
                        var type = typeNameTransMap[Util.getSafeInteger(data.type)]
                        if (!type.isNullOrEmpty()) {
                            type = "[%s]".format(type)
                        }
                        //替换方式 "股票名称   [类型]   时间"
                        var endRep = "%s   %s   %s".format(
                            data.stockname,
                            type,
                            Functions.handleTimeFormat(data.otime)
                        )



                        // Passes the combined end string to tvAutoLine together with the font12
                        // size in pixels and the zixun_time colour.
                        holder.tvAutoLine?.setEndText(
                            endRep,
                            context.resources.getDimensionPixelSize(R.dimen.font12).toFloat(),
                            context.resources.getColor(R.color.zixun_time)
                        )
                        holder.tvAutoLine?.visibility = View.VISIBLE
                    }

                }
                // Standard single-stock news combines the summary, optional image and an end-text
                // line built from the type label, source and time.
                NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type-> {//个股新闻
                    if(data is StockNewsData) {
                        readId = data.id
                        holder.tvTitle?.visibility = View.VISIBLE
                        holder.tvTitle?.text = data.title
                        //概要
                        if(data?.summary.isNullOrEmpty()) {
                            holder.tvSummary?.visibility = View.GONE
                        } else {
                            holder.tvSummary?.visibility = View.VISIBLE
                            holder.tvSummary?.text = data?.summary
                        }
                        //图片
                        if(data?.img.isNullOrEmpty()) {
                            holder.layoutImage?.visibility = View.GONE
                        } else {
                            holder.layoutImage?.visibility = View.VISIBLE
                            DzhLruCache.getInstance(context).loadImage(data.img, holder.imgRight, R.drawable.news_default_img)
                        }
                        //左下角 类型和时间
                        var leftEndText = ""
                        if(!data.typeList.isNullOrEmpty()) {
                            // Strips the first and last characters of the type label; mType must
                            // index typeList.
                            var tempLeft = data.typeList[data.mType]
                            if(!tempLeft.isNullOrEmpty() && tempLeft.length > 1) {
                                leftEndText = tempLeft.substring(1, tempLeft.length - 1) //去掉开头的[和结尾的]
                            }
                        }

                        // Only mType 2 puts the source first. For example, source "S" with label
                        // "[公告]" gives "S      公告     <time>"; other types give "公告     <time>".
                        if(data.mType == 2) {
                            leftEndText = data.source + "      " + leftEndText
                        }

                        leftEndText = leftEndText + "     " + Functions.handleTimeFormat(data.otime)

                        holder.tvAutoLine?.setEndText(leftEndText, context.resources.getDimensionPixelSize(R.dimen.font12).toFloat(), context.resources.getColor(R.color.zixun_time))
                        holder.tvAutoLine?.lines = 2
                        // showResType(false) is called on every bind of this type.
                        holder.tvAutoLine?.showResType(false)
                        holder.tvAutoLine?.visibility = View.VISIBLE


                    }

                }
            }
        }

        // Only skins 1 and 2 are handled; any other value leaves the colours and backgrounds from
        // the layout or from an earlier bind of a recycled row.
        when (TorvetorSkinManager.getCurrentSkin()) {
            2 -> {//白色皮肤
                holder.viewLine?.setBackgroundColor(context.resources.getColor(R.color.dividerColor))
                holder.layoutContainer?.setBackgroundResource(R.drawable.theme_white_item_stock_news_bg)
                // The read state is looked up with the readId collected above and changes only the
                // title and summary colours.
                if(NewsListModel.isNewsRead(readId)) {
                    holder.tvTitle?.setTextColor(context.resources.getColor(R.color.zixun_title_haslook))
                    holder.tvSummary?.setTextColor(context.resources.getColor(R.color.zixun_title_haslook))
                } else {
                    holder.tvTitle?.setTextColor(context.resources.getColor(R.color.zixun_title))
                    holder.tvSummary?.setTextColor(context.resources.getColor(R.color.zixun_summary))
                }

            }
            1 -> {//黑色皮肤
                holder.viewLine?.setBackgroundColor(context.resources.getColor(R.color.zixun_stock_black_divider))
                holder.layoutContainer?.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg)
                if(NewsListModel.isNewsRead(readId)) {
                    holder.tvTitle?.setTextColor(context.resources.getColor(R.color.tab_menu_nor))
                    holder.tvSummary?.setTextColor(context.resources.getColor(R.color.tab_menu_nor))
                } else {
                    holder.tvTitle?.setTextColor(context.resources.getColor(R.color.white))
                    holder.tvSummary?.setTextColor(context.resources.getColor(R.color.grey))
                }

            }

        }
    }

    /**
     * Elder mode uses a dedicated layout for self-stock news and one shared elder layout for all
     * other types. Standard mode shares one layout between self-stock and single-stock news, and
     * unknown types fall back to the JSON news layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when {
        TypeFaceManager.isElderTypeFace()-> {
            if (viewType == NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type
            ) {

                ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews_elder,parent,false))
            } else {
                ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_elder,parent,false))
            }
        }

        viewType == NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> {
            ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_jsonnews,parent,false))
        }

        viewType == NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type -> {
            ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews,parent,false))
        }

        viewType == NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type -> {
            ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews,parent,false))
        }
        else -> {
            ViewHolder(inflater.inflate(R.layout.torvetor_recycle_item_news_list_jsonnews,parent,false))
        }
    }


    /**
     * findViewById returns null for ids the inflated layout lacks, so each field may be null, and
     * the binding code reaches views only through safe calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutContainer = itemView.findViewById<ViewGroup>(R.id.layoutContainer)
        val layoutTitleDate = itemView.findViewById<ViewGroup>(R.id.layoutTitleDate)

        val layoutImage = itemView.findViewById<ViewGroup>(R.id.layoutImage)
        val imgRight = itemView.findViewById<ImageView>(R.id.imgRight)

        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvTitleDate = itemView.findViewById<TextView>(R.id.tvTitleDate)
        val tvSummary = itemView.findViewById<TextView>(R.id.tvSummary)
        val tvFlag = itemView.findViewById<TextView>(R.id.tvFlag)
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        val viewDiv = itemView.findViewById<View>(R.id.viewDiv)
        val viewLineTop = itemView.findViewById<View>(R.id.viewLineTop)
        val tvRead = itemView.findViewById<TextView>(R.id.tvRead)
        val viewLine = itemView.findViewById<View>(R.id.viewLine)

        /**
         * Only the standard JSON layout binds viewStock3; elder mode uses at most two stock views.
         */
        val viewStock1 = itemView.findViewById<NewsStockView>(R.id.viewStock1)
        val viewStock2 = itemView.findViewById<NewsStockView>(R.id.viewStock2)
        val viewStock3 = itemView.findViewById<NewsStockView>(R.id.viewStock3)

        /**
         * Used for both self-stock and single-stock news in standard mode, where the title and the
         * end text are drawn by this view.
         */
        val tvAutoLine =  itemView.findViewById<AutoLineTextView>(R.id.tvAutoLine)
    }
}
