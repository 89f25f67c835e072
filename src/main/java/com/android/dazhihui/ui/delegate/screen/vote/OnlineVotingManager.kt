/*
 * Decides whether to fetch the user's pending shareholder-meeting votes and, if any qualify, shows
 * a reminder dialog leading to the voting screen. A caller stores the host activity with
 * setContext, held weakly, and then calls vote. vote applies a half-day rule per trade mode and
 * account, sends one trade request and saves the current time. handleResponse matches the reply to
 * that request, filters its rows and builds either an item-list dialog or a numbered text dialog.
 * The single instance lives in OnlineVotingHolder, so isBounce and the pending request are shared
 * across the process.
 */
package com.android.dazhihui.ui.delegate.screen.vote

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IRequestListener
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.TradeNioRequest
import com.android.dazhihui.network.packet.TradeNioResponse
import com.android.dazhihui.push.PushManager
import com.android.dazhihui.ui.delegate.model.DataHolder
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePack
import com.android.dazhihui.ui.delegate.screen.TradeLogin
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.JustifyTextView
import com.android.dazhihui.util.SharedPreferencesUtil

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Vector

/**
 * 功能：在线投票管理器
 */
class OnlineVotingManager : IRequestListener {

    /** 请求22264  */
    private var request22264: TradeNioRequest? = null
    /**
     * Nothing in this class resets it, so once a state-2 prompt is sent it stays true for the life
     * of the single instance.
     */
    var isBounce: Boolean = false //是否已弹窗过

    /** 弱引用  */
    var activity: WeakReference<Activity>? = null

    /**
     * Returns the same instance on every call; it is created the first time OnlineVotingHolder is
     * accessed.
     */
    companion object {
        @JvmStatic
        fun getInstance(): OnlineVotingManager {
            return OnlineVotingHolder.sInstance
        }
    }

    /**
     * Null when setContext was never called or the activity has been collected, in which case vote
     * sends nothing and no dialog is shown.
     */
    val context: Activity?
        get() = activity?.get()

    /**
     * The argument must be an Activity or the cast throws; returning this lets a caller chain
     * setContext and vote.
     */
    fun setContext(context: Context): OnlineVotingManager {
        activity = WeakReference(context as Activity)
        return this
    }

    /** 发送请求  */
    fun vote() {
        // Any exception, such as a saved record with fewer than four parts or a non-numeric hour,
        // is swallowed before the request or the save, so that call does nothing.
        try {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar months start at 0, hence the +1. Saved records use the same unpadded
            // year,month,day,hour form, so the two date strings are equal only on the same day.
            val moth = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hh = calendar.get(Calendar.HOUR_OF_DAY)
            val date = year.toString() + "年" + moth + "月" + day + "日"

            // A state other than 1 or 2 sends nothing.
            when (TradeLogin.onlineVotingState) {
                1 -> {
                    val activity = context
                    activity?.let {
                        // The key combines trade mode and login account, so each account keeps its
                        // own record.
                        val voteString = SharedPreferencesUtil.getInstance(activity)
                                .getTradeString("Vote1" + TradeHelper.entrust_mode + TradeLoginUtil.LoginAccount, "")
                        var show = true
                        if (!TextUtils.isEmpty(voteString)) {
                            val split = voteString.split(",")
                            val date1 = split[0] + "年" + split[1] + "月" + split[2] + "日"
                            val temporaryHour = Integer.valueOf(split[3])
                            //判断日期
                            if (date == date1) {
                                // On the same day, a new prompt is allowed only if the last one
                                // was before noon and the current hour is noon or later. For
                                // example, saved hour 9 with current hour 14 shows again, but
                                // saved hour 13 with current hour 16 does not. A record from
                                // another day, or no record at all, leaves show true.
                                show = temporaryHour < 12 && hh >= 12
                            }
                        }
                        if (show) {
                            // The record is saved as soon as the request is sent, whatever the
                            // reply, so a failed or empty reply still uses up this half-day.
                            request22264()
                            SharedPreferencesUtil.getInstance(activity)
                                    .saveTradeString("Vote1" + TradeHelper.entrust_mode + TradeLoginUtil.LoginAccount,
                                            "$year,$moth,$day,$hh")
                        }
                    }
                }
                // The first call in a process always shows. After that the same half-day rule
                // applies, and an account with no saved record is also shown the prompt.
                2 -> {
                    val activity = context
                    activity?.let {
                        val voteString = SharedPreferencesUtil.getInstance(activity)
                                .getTradeString("Vote2" + TradeHelper.entrust_mode + TradeLoginUtil.LoginAccount, "")
                        var show = false
                        if (isBounce && !TextUtils.isEmpty(voteString)) {
                            if (!TextUtils.isEmpty(voteString)) {
                                val units = voteString.split(",")
                                val date1 = units[0] + "年" + units[1] + "月" + units[2] + "日"
                                val temporaryHour = Integer.valueOf(units[3])
                                //判断日期
                                show = if (date == date1) {
                                    temporaryHour < 12 && hh >= 12
                                } else {
                                    true
                                }
                            }
                        } else {
                            show = true
                        }
                        if (show) {
                            // After this, later state-2 calls in the process follow the
                            // saved-record rule instead of always showing.
                            isBounce = true
                            request22264()
                            SharedPreferencesUtil.getInstance(activity)
                                    .saveTradeString("Vote2" + TradeHelper.entrust_mode + TradeLoginUtil.LoginAccount,
                                            "$year,$moth,$day,$hh")
                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * 请求网络投票
     */
    private fun request22264() {
        // Builds a one-pack request with the field values shown and keeps it in request22264 so
        // handleResponse can recognise the reply by identity. A newer call replaces it, and
        // replies to earlier requests are then ignored.
        val dh = TradeHelper.getDataHolder("22264")
                .setString("1206", "")
                .setString("1277", "")
                .setString("1972", "")
                .setString("1026", "1")
                .setString("2315", "0")

        val pack = TradePack(dh.data)
        val requests = arrayOf(pack)
        request22264 = TradeNioRequest(requests)
        if (request22264 != null) {
            request22264!!.setRequestListener(this)
            NetworkManager.getInstance().sendRequest(request22264)
        }
    }

    override fun handleResponse(rq: IRequest?, rp: IResponse?) {
        if (rp == null) {
            return
        }
        val nioResponse = rp as TradeNioResponse
        val pack = nioResponse.tradePack
        // Replies that TradePack.existDB rejects for the current foreground activity are dropped
        // before parsing.
        if (!TradePack.existDB(pack, PushManager.getInstance().currentActivity)) {
            return
        }
        val holder = DataHolder.getFrom(pack.data)
        // The reply is compared by reference with the latest request. Nothing further happens
        // unless the holder reports success and has at least one row.
        if (rq == request22264) {
            if (holder.isOK) {
                //弹框提示网络投票
                val rl = holder.rowCount
                if (rl > 0) {
                    val onlineMeetingList = Vector<ShareholderMeetingInfo>()
                    for (i in 0 until rl) {
                        //只取"1946"为0或为空的记录
                        if (TextUtils.equals(holder.getString(i, "1946"), "0")
                                || TextUtils.isEmpty(holder.getString(i, "1946"))) {
                            val meetingInfo = ShareholderMeetingInfo()
                            // Name and code each fall back to a second field when the first is
                            // empty.
                            meetingInfo.stockName = holder.getString(i, "2532")
                            if (TextUtils.isEmpty(meetingInfo.stockName)) {
                                meetingInfo.stockName = holder.getString(i, "1037")
                            }
                            meetingInfo.stockCode = holder.getString(i, "6003")
                            if (TextUtils.isEmpty(meetingInfo.stockCode)) {
                                meetingInfo.stockCode = holder.getString(i, "1036")
                            }
                            meetingInfo.meetingName = holder.getString(i, "2527") ?: ""
                            meetingInfo.summary = holder.getString(i, "1865")
                            meetingInfo.startDate = holder.getString(i, "6051") ?: ""
                            val date = holder.getString(i, "1022")
                            try {
                                // Row 0's 1273 value sets the date handling for every row. When it
                                // is empty, 1022 is read as an eight-character year, month, day
                                // string and rebuilt with 年/月/日; a shorter value throws and the
                                // catch keeps the raw string. When it is set, the raw date and the
                                // 1023 end date are used.
                                if (TextUtils.isEmpty(holder.getString(0, "1273"))) {
                                    meetingInfo.meetingDate = date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日"
                                } else {
                                    meetingInfo.meetingDate = date
                                    meetingInfo.endDate = holder.getString(i, "1023") ?: ""
                                }
                            } catch (e2: Exception) {
                                meetingInfo.meetingDate = date
                            }

                            onlineMeetingList.add(meetingInfo)
                        }
                    }
                    // If no row passes the filter, no dialog is shown.
                    if (onlineMeetingList.size == 0) {
                        return
                    }
                    val dialog = BaseDialog()
                    dialog.setTitle("网络投票提醒")
                    // A non-empty 1273 in row 0 selects the layout with that text as tips and one
                    // inflated row per meeting. Otherwise the dialog gets a numbered plain-text
                    // list.
                    if (!TextUtils.isEmpty(holder.getString(0, "1273"))) {
                        // If the activity is gone, this branch returns before building or showing
                        // anything.
                        val context = context ?: return
                        val ll = LinearLayout(context)
                        ll.orientation = LinearLayout.VERTICAL
                        val v = context.layoutInflater.inflate(R.layout.layout_torvetor_online_vote, ll)
                        val tips = v.findViewById<JustifyTextView>(R.id.tips)
                        val startTime = v.findViewById<AppCompatTextView>(R.id.start_time)
                        if (TextUtils.isEmpty(holder.getString(0, "6051"))) {
                            startTime.text = "开始日期"
                        }
                        tips.text = holder.getString(0, "1273")
                                ?: "下列上市公司发布了股东大会公告或召开股东大会，您持有其中的股票，为保护您的合法权益，请您点击“去投票”按钮，关注相关股东大会公告信息或参与股东大会议案投票（投票时间为9:00-15:00）。"
                        for (i in onlineMeetingList.indices) {
                            val child = context.layoutInflater.inflate(R.layout.adapter_torvetor_online_vote_item, null)
                            val name = child.findViewById<AppCompatTextView>(R.id.name)
                            val code = child.findViewById<AppCompatTextView>(R.id.code)
                            val end_time = child.findViewById<AppCompatTextView>(R.id.end_time)
                            val start_time = child.findViewById<AppCompatTextView>(R.id.start_time)
                            name.text = onlineMeetingList[i].stockName
                            code.text = onlineMeetingList[i].stockCode
                            end_time.text = onlineMeetingList[i].endDate
                            // Row 0's 6051 value decides which date fills every item's start
                            // column: the meeting's start date when present, otherwise its meeting
                            // date. The header label is replaced above only when 6051 is empty.
                            if (!TextUtils.isEmpty(holder.getString(0, "6051"))) {
                                start_time.text = onlineMeetingList[i].startDate
                            } else {
                                start_time.text = onlineMeetingList[i].meetingDate
                            }

                            ll!!.addView(child)
                        }
                        dialog.setContentView(ll)
                    } else {
                        val info = StringBuilder()
                        info.append("您可投票的股票:")
                        for (i in onlineMeetingList.indices) {
                            // Numbering starts at 1. An entry with a summary shows only the
                            // summary; otherwise name, code, meeting date and meeting name are
                            // joined.
                            val n = i + 1
                            if (!TextUtils.isEmpty(onlineMeetingList[i].summary)) {
                                info.append("\n" + n + ")" + onlineMeetingList[i].summary)
                            } else {
                                info.append("\n" + n + ") "
                                        + onlineMeetingList[i].stockName + "(" + onlineMeetingList[i].stockCode
                                        + ")" + "于"
                                        + onlineMeetingList[i].meetingDate + "召开" + onlineMeetingList[i].meetingName
                                        + ";")
                            }
                        }
                        dialog.setContent(info.toString())
                        dialog.setBottomTipsValue("点击“去投票”行使您的投票权利。")
                    }
                    // The dialog is made non-cancelable and the cancel button has no listener.
                    // Confirm needs the host to be a BaseActivity and opens the meeting-choice
                    // screen with VOTE_POSITION 1.
                    dialog.setCancelable(false)
                    dialog.setCancel("稍后再投", null)
                    dialog.setConfirm("去投票") {
                        val bundle = Bundle()
                        //tab position
                        bundle.putInt(VoteShareholderMeetingChioceScreen.VOTE_POSITION, 1)
                        (context as BaseActivity<*>).startActivity(VoteShareholderMeetingChioceScreen::class.java, bundle)
                        dialog.dismiss()
                    }
                    val activity = context
                    // The dialog is shown only if the activity reference is still live when the
                    // reply arrives.
                    activity?.let { dialog.show(it) }
                }
            }
        }
    }

    /**
     * Timeouts and network errors produce no dialog and no retry. The record saved in vote still
     * applies, so the next attempt waits until vote's rules allow one.
     */
    override fun handleTimeout(rq: IRequest?) {

    }

    override fun netException(rq: IRequest?, ex: Exception?) {

    }

    /**
     * Holds the single instance. Kotlin initialises the object on first access, so getInstance
     * creates the manager lazily.
     */
    object OnlineVotingHolder {
        val sInstance = OnlineVotingManager()
    }
}
