/*
 * Sends trade request 22228, turns each row of a successful reply into a PromptBean with parsed
 * button and protocol lists, and shows the beans one at a time as dialogs. The singleton keeps a
 * weak activity reference set by setContext, the parsed list and a cursor, protocolIndex.
 * handleProtocol moves the cursor to the next bean that should be shown and skips beans whose
 * per-account date record says they were already shown. A dismissing button calls handleProtocol
 * again. Confirm buttons can be held back by a PromptHandler countdown, a read checkbox and a
 * scroll-to-bottom check. A confirm with signingType 2 also sends request 22230.
 */
package com.android.dazhihui.ui.delegate.screen.prompt

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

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
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil
import com.android.dazhihui.ui.screen.stock.PDFView
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhScrollView
import com.android.dazhihui.ui.widget.MyWebVeiw
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.SharedPreferencesUtil

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Listens for both the 22228 and the 22230 requests; handleResponse tells them apart by comparing
 * identity with the stored request fields.
 */
class PromptManager : IRequestListener {

    companion object {
        /**
         * The instance is created when PromptHolder is first accessed, and every caller shares it.
         */
        @JvmStatic
        val instance: PromptManager
            get() = PromptHolder.sInstance
    }

    object PromptHolder {
        val sInstance = PromptManager()
    }

    /**
     * Held weakly, so this long-lived singleton does not stop the activity from being garbage
     * collected; context returns null once it is gone.
     */
    var activity: WeakReference<Activity>? = null
    /**
     * Kept so handleResponse can recognise replies to this request by identity.
     */
    private var request_22228: TradeNioRequest? = null
    private var request_22230: TradeNioRequest? = null
    private var promptDialog: BaseDialog? = null
    private var protocolAdapter: ProtocolAdapter? = null
    private var promptHandler: PromptHandler? = null
    /**
     * Drives the countdown on the confirm button of the latest protocol child dialog; it is
     * replaced each time a child dialog with a positive time opens.
     */
    private var protocolPromptHandler: PromptHandler? = null
    /**
     * State of the read checkbox in the current dialog. createDialog resets it to false, and a
     * type 1 button requires it when needRead is set.
     */
    private var isCheckFlag = false
    /**
     * Splits one record into its fields, while separator_X3 splits the whole value into records.
     */
    val separator_X2 = "\u0002"
    private val separator_X3 = "\u0003"
    /**
     * Index of the bean shown last; -1 before the first one. handleProtocol pre-increments it, so
     * -1 makes the scan start at 0.
     */
    private var protocolIndex = -1
    /**
     * Set only when the dialog body is text, so the scroll-to-bottom checks are skipped for HTML,
     * URL and PDF bodies.
     */
    private var scrollView: DzhScrollView? = null
    var promptBeans: ArrayList<PromptBean>? = null
    /**
     * This class only sets it to true, after a successful 22228 reply, so later calls to send22228
     * return at once.
     */
    var isBounce: Boolean = false

    val context: Activity?
        get() = activity?.get()

    /**
     * Replies to 22230 reach here too but match neither branch, so only a successful 22228 reply
     * builds beans. A failed existDB check against the push manager's current activity drops the
     * reply.
     */
    override fun handleResponse(request: IRequest?, response: IResponse?) {
        if (response == null) {
            return
        }
        val tradeResponse = response as TradeNioResponse
        val pack = tradeResponse.tradePack
        if (!TradePack.existDB(pack, PushManager.getInstance().currentActivity)) return
        val dataHolder = DataHolder.getFrom(pack.getData())
        if (request == request_22228 && dataHolder.isOK()) {
            isBounce = true
            // Each successful reply replaces the earlier list rather than adding to it.
            promptBeans = ArrayList()
            val count = dataHolder.getRowCount()
            for (i in 0 until count) {
                // 获取协议
                val isForceSignNowStr = dataHolder.getString(i, "1947")?.split("|")
                // Field 1947 is split on "|". With "1|<p>x</p>" the flag is true and the HTML is
                // "<p>x</p>". A value without "|" gives null HTML through getOrNull, and a missing
                // field gives false and null.
                val isForceSignNow = isForceSignNowStr?.get(0) == "1"
                val htmlContent = isForceSignNowStr?.getOrNull(1)
                val returnMessage = dataHolder.getString(i, "1800") ?: ""
                val date = dataHolder.getString(i, "1864")

                // Arguments are positional; the 6808 and 6809 fields are parsed into lists by
                // setProtocol and setButton, which never return null.
                val bean = PromptBean(
                    dataHolder.getInt(i, "1820"),
                    dataHolder.getInt(i, "6807"),
                    setProtocol(dataHolder.getString(i, "6808")),
                    setButton(dataHolder.getString(i, "6809")),
                    dataHolder.getInt(i, "1577"),
                    date,
                    dataHolder.getString(i, "1865"),
                    dataHolder.getString(i, "1868"),
                    dataHolder.getInt(i, "1946"),
                    dataHolder.getInt(i, "1395"),
                    returnMessage,
                    htmlContent,
                    isForceSignNow,
                    dataHolder.getInt(i, "1382")
                )
                promptBeans!!.add(bean)
            }
            // protocolIndex was reset to -1 in send22228, so display starts from the first bean.
            handleProtocol()
        }
    }

    /**
     * Timeouts are ignored: no dialog is shown and isBounce stays false, so a later send22228 can
     * query again.
     */
    override fun handleTimeout(request: IRequest?) {

    }

    override fun netException(request: IRequest?, e: Exception?) {

    }

    /**
     * Closes any open prompt, resets the cursor and sends the request built from the 22228 data
     * holder, with this object as listener. setContext must be called first, or handleProtocol
     * finds no context and shows nothing.
     */
    fun send22228() {
        if (isBounce) return
        promptDialog?.dismiss()
        protocolIndex = -1
        val editor = TradeHelper.getDataHolder("22228")
        val pack = TradePack(editor.data)
        request_22228 = TradeNioRequest(pack)
        request_22228!!.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request_22228!!)
    }

    /**
     * Picks the next bean to show. With three beans and protocolIndex 0, the increment makes it 1.
     * If bean 1 is skipped by its frequency, bean 2 is shown and protocolIndex becomes 2. Only
     * beans with convention 0 are ever shown.
     */
    private fun handleProtocol() {
        if (promptBeans ==
            null) return
        if (++protocolIndex >= promptBeans!!.size) return
        for (i in protocolIndex until promptBeans!!.size) {
            val bean = promptBeans!![i]
            // Returning here leaves protocolIndex already incremented, so the next call starts one
            // bean further on.
            if (context == null) return
            if (bean.convention == 0) {
                // Today as an eight-digit yyyyMMdd string, the same form that is saved after a
                // dialog is shown.
                val dateString = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                if (bean.dialogFrequency == 1 || bean.dialogFrequency == 2) {
                    // The key joins the login account and the bean id, so each account keeps its
                    // own record per prompt.
                    val recordDate = SharedPreferencesUtil.getInstance(context!!).getTradeString(TradeLoginUtil.LoginAccount + bean.id, "")
                    // dialogFrequency 1 shows once a day and dialogFrequency 2 shows once ever.
                    // Any other value shows on every pass.
                    if (bean.dialogFrequency == 1 && recordDate == dateString) continue    //每日一次提示
                    if (bean.dialogFrequency == 2 && !recordDate.isNullOrEmpty()) continue    //仅提示一次
                }
                createDialog(context!!, bean)
                // Today's date is saved for every shown bean, whatever its frequency.
                SharedPreferencesUtil.getInstance(context!!).saveTradeString(TradeLoginUtil.LoginAccount + bean.id, dateString)
                // Stores the shown position so the next call resumes after this bean.
                protocolIndex = i
                break
            }
        }
    }

    /**
     * The cast throws ClassCastException for a non-Activity context. Returning this allows
     * chaining, as in instance.setContext(ctx).send22228().
     */
    fun setContext(context: Context): PromptManager {
        activity = WeakReference(context as Activity)
        return this
    }

    /**
     * Opens one protocol entry of tickInformation in its own dialog. Type 0 is plain text, 1
     * inline HTML, 2 a URL and 3 a PDF. Confirm marks the entry read and refreshes the list, which
     * the outer checkbox click depends on.
     */
    private fun createChildDialog(activity: Activity, promptBean: PromptBean, position: Int) {
        val childDialog = BaseDialog()
        childDialog.setTitle(promptBean.tickInformation!![position].title)

        val view = activity.layoutInflater.inflate(R.layout.layout_prompt, null) as LinearLayout
        val vbText = view.findViewById<View>(R.id.vb_text) as ViewStub
        val vbUrl = view.findViewById<View>(R.id.vb_url) as ViewStub
        val vbPdf = view.findViewById<View>(R.id.vb_pdf) as ViewStub
        if (promptBean.tickInformation!![position].type == 0) {
            val tvContent = vbText.inflate().findViewById<View>(R.id.content) as TextView
            val tip = promptBean.tickInformation!![position].content
            if (tip != null) tvContent.text = tip
        }
        if (promptBean.tickInformation!![position].type == 1 || promptBean.tickInformation!![position].type == 2) {
            val webView = vbUrl.inflate().findViewById<View>(R.id.web) as MyWebVeiw
            val tip = promptBean.tickInformation!![position].content
            if (promptBean.tickInformation!![position].type == 1) {
                webView.loadDataWithBaseURL(null, tip, "text/html", "utf-8", null)
            } else if (promptBean.tickInformation!![position].type == 2) {
                webView.loadUrl(tip)
            }
        }

        if (promptBean.tickInformation!![position].type == 3) {
            val pdfView = vbPdf.inflate().findViewById<PDFView>(R.id.mypdfview)
            pdfView.setPdfUrl(promptBean.tickInformation!![position].content)
        }

        childDialog.setConfirm("确定") {
            if (protocolAdapter == null) return@setConfirm
            // While the countdown runs, the handler's time is still 0 or more, so confirm keeps
            // the dialog open and leaves the entry unread.
            if (promptBean.tickInformation!![position].time > 0 && protocolPromptHandler != null && protocolPromptHandler!!.time >= 0) {
                childDialog.setDoNotDismissAfterClickFlag(true)
                return@setConfirm
            }
            promptBean.tickInformation!![position].isRead = true
            protocolAdapter?.notifyDataSetChanged()
        }
        if (promptBean.tickInformation!![position].time > 0) {
            // The countdown label goes on button position 1 of the child dialog, and cancel stops
            // that timer.
            childDialog.setCancel("取消") { protocolPromptHandler?.stopButtonTimer() }
            protocolPromptHandler = PromptHandler(childDialog, "确定", 1)
            protocolPromptHandler?.startButtonTimer(promptBean.tickInformation!![position].time)
        }
        childDialog.setNoScrollContent(view)
        childDialog.show(activity)
    }

    /**
     * Clears the per-dialog state, then builds the body. With temporaryType 0 the body comes from
     * the first tickInformation entry. Otherwise it comes from tip, and a list of the protocol
     * entries is added. Last come the optional checkbox and one, two or three buttons.
     */
    fun createDialog(activity: Activity, promptBean: PromptBean) {
        promptHandler = null
        scrollView = null
        isCheckFlag = false
        promptDialog = BaseDialog()
        promptDialog!!.setTitle(promptBean.title)
        promptDialog!!.setTitleLines(3)
        val view = activity.layoutInflater.inflate(R.layout.layout_prompt, null) as LinearLayout
        val vbText = view.findViewById<View>(R.id.vb_text) as ViewStub
        val vbUrl = view.findViewById<View>(R.id.vb_url) as ViewStub
        if (promptBean.temporaryType == 0) {
            if (promptBean.tickInformation != null && promptBean.tickInformation!!.isNotEmpty()) {
                if (promptBean.tickInformation!!.size > 0) {
                    if (promptBean.tickInformation!![0].type == 0) {
                        val inflate = vbText.inflate()
                        val tvContent = inflate.findViewById<View>(R.id.content) as TextView
                        // Only text bodies set scrollView, so only they take part in the
                        // scroll-to-bottom checks.
                        scrollView = inflate.findViewById<View>(R.id.dzh_scroll) as DzhScrollView
                        tvContent.text = promptBean.tickInformation!![0].content
                    } else if (promptBean.tickInformation!![0].type == 1 || promptBean.tickInformation!![0].type == 2) {
                        val webView = vbUrl.inflate().findViewById<View>(R.id.web) as MyWebVeiw
                        if (promptBean.tickInformation!![0].type == 1) {
                            webView.loadDataWithBaseURL(null, promptBean.tickInformation!![0].content, "text/html", "utf-8", null)
                        } else {
                            webView.loadUrl(promptBean.tickInformation!![0].content)
                        }
                    } else if (promptBean.tickInformation!![0].type == 3) {
                        val vbPdf = view.findViewById<View>(R.id.vb_pdf) as ViewStub
                        val pdfView = vbPdf.inflate().findViewById<PDFView>(R.id.mypdfview)
                        pdfView.setPdfUrl(promptBean.tickInformation!![0].content)
                    }
                }
            }
        } else {
            if (promptBean.dialogType == 0) {
                val inflate = vbText.inflate()
                val tvContent = inflate.findViewById<View>(R.id.content) as TextView
                scrollView = inflate.findViewById<View>(R.id.dzh_scroll) as DzhScrollView
                val tip = promptBean.tip
                if (tip != null) tvContent.text = tip
            }
            // dialogType 1 loads tip as a URL, whereas type 1 in tickInformation loads inline
            // HTML.
            if (1 == promptBean.dialogType) {
                val webView = vbUrl.inflate().findViewById<View>(R.id.web) as MyWebVeiw
                val tip = promptBean.tip
                if (tip != null) webView.loadUrl(tip)
            }

            // Each row opens createChildDialog for its position; reading a row there sets its
            // isRead, which the checkbox click checks.
            if (promptBean.tickInformation != null) {
                val inflate = view.findViewById<View>(R.id.vb_protocol) as ViewStub
                val lvProtocol = inflate.inflate().findViewById<View>(R.id.lv_protocol) as ListView
                protocolAdapter = ProtocolAdapter(activity, promptBean.tickInformation!!)
                lvProtocol.adapter = protocolAdapter
                lvProtocol.setOnItemClickListener { _, _, position, _ -> createChildDialog(activity, promptBean, position) }
            }
        }

        // The area is shown when either condition holds. Without needRead the checkbox is hidden
        // and only the tip text stays.
        if (promptBean.needRead || !promptBean.readTip.isNullOrEmpty()) {
            val inflate = view.findViewById<View>(R.id.vb_checkbox) as ViewStub
            val inflate1 = inflate.inflate()
            val imgCheckBox = inflate1.findViewById<View>(R.id.img_checkbox) as ImageView
            val tvTip = inflate1.findViewById<View>(R.id.tv_tip) as TextView
            if (!promptBean.needRead) {
                imgCheckBox.visibility = View.GONE
            } else {
                // Checks run in order: every protocol entry is read (only for temporaryType 1),
                // then the scroll reached the bottom, then the state toggles. With two entries and
                // one read, a toast appears and the state does not change.
                imgCheckBox.setOnClickListener {
                    var flag = true
                    if (promptBean.tickInformation != null && promptBean.temporaryType == 1) {
                        for (i in promptBean.tickInformation!!.indices) {
                            if (!promptBean.tickInformation!![i].isRead) {
                                flag = false
                                break
                            }
                        }
                    }

                    if (!flag) {
                        Toast.makeText(activity, "请先点击阅读上方协议再勾选", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // This check applies only when text content set scrollView. URL and PDF bodies
                    // leave it null, so the check is skipped.
                    if (promptBean.scrollBottom == 1 && scrollView != null && !scrollView!!.isBottom) {
                        Toast.makeText(activity, "请滑动阅读完所有内容后再确认", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // Toggles between checked and unchecked, and changes the image to match.
                    if (isCheckFlag) {
                        imgCheckBox.setImageDrawable(it.resources.getDrawable(R.drawable.approriateness_blue_point_multi_shape))
                        isCheckFlag = false
                    } else {
                        imgCheckBox.setImageDrawable(it.resources.getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected))
                        isCheckFlag = true
                    }
                }
            }
            val readTip = promptBean.readTip
            if (readTip != null) tvTip.text = readTip
        }

        promptDialog!!.setNoScrollContent(view)
        // One button goes through setCancel. With two buttons, index 0 is cancel (left) and index
        // 1 is confirm (right). With three, index 0 is confirm, 1 is confirm2 (centre) and 2 is
        // cancel (left). Other counts add no buttons here.
        if (promptBean.dialogButtonInfo != null) {
            when (promptBean.dialogButtonInfo.size) {
                1 -> {
                    promptDialog!!.setCancel(promptBean.dialogButtonInfo[0].name) { handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[0]) }
                    if (promptBean.dialogButtonInfo[0].type == 1) {
                        promptDialog!!.setLeftColor(Color.parseColor("#ff3D77F0"))
                        if (promptBean.dialogButtonInfo[0].time > 0) {
                            // The countdown starts only for a type 1 button with a positive time.
                            // In the two- and three-button cases promptHandler keeps the last
                            // handler started, and handleButton checks only that one.
                            promptHandler = PromptHandler(promptDialog!!, promptBean.dialogButtonInfo[0].name, 0)
                            promptHandler?.startButtonTimer(promptBean.dialogButtonInfo[0].time)
                        }
                    }
                }
                2 -> for (index in promptBean.dialogButtonInfo.indices) {
                    if (index == 0) {
                        if (promptBean.dialogButtonInfo[index].type == 1)
                            promptDialog!!.setLeftColor(Color.parseColor("#ff3D77F0"))
                        else
                            promptDialog!!.setLeftColor(Color.parseColor("#ff333333"))
                        promptDialog!!.setCancel(promptBean.dialogButtonInfo[index].name) {
                            handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[index])
                        }
                    } else {
                        if (promptBean.dialogButtonInfo[index].type == 1)
                            promptDialog!!.setRightColor(Color.parseColor("#ff3D77F0"))
                        else
                            promptDialog!!.setRightColor(Color.parseColor("#ff333333"))
                        promptDialog!!.setConfirm(promptBean.dialogButtonInfo[index].name) {
                            handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[index])
                        }
                    }
                    if (promptBean.dialogButtonInfo[index].type == 1 && promptBean.dialogButtonInfo[index].time > 0) {
                        promptHandler = PromptHandler(promptDialog!!, promptBean.dialogButtonInfo[index].name, index)
                        promptHandler?.startButtonTimer(promptBean.dialogButtonInfo[index].time)
                    }
                }
                3 -> {
                    promptDialog!!.setStyle(2)
                    for (index in promptBean.dialogButtonInfo.indices) {
                        when (index) {
                            0 -> {
                                if (promptBean.dialogButtonInfo[index].type == 1)
                                    promptDialog!!.setRightColor(Color.parseColor("#ff3D77F0"))
                                else
                                    promptDialog!!.setRightColor(Color.parseColor("#ff333333"))
                                promptDialog!!.setConfirm(promptBean.dialogButtonInfo[index].name) { handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[index]) }
                            }
                            1 -> {
                                if (promptBean.dialogButtonInfo[index].type == 1)
                                    promptDialog!!.setcenterColor(Color.parseColor("#ff3D77F0"))
                                else
                                    promptDialog!!.setcenterColor(Color.parseColor("#ff333333"))

                                promptDialog!!.setConfirm2(promptBean.dialogButtonInfo[index].name) {
                                    handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[index])
                                }
                            }
                            2 -> {
                                if (promptBean.dialogButtonInfo[index].type == 1)
                                    promptDialog!!.setLeftColor(Color.parseColor("#ff3D77F0"))
                                else
                                    promptDialog!!.setLeftColor(Color.parseColor("#ff333333"))
                                promptDialog!!.setCancel(promptBean.dialogButtonInfo[index].name) {
                                    handleButton(promptDialog!!, promptBean, promptBean.dialogButtonInfo[index])
                                }
                            }
                        }
                        if (promptBean.dialogButtonInfo[index].type == 1 && promptBean.dialogButtonInfo[index].time > 0) {
                            promptHandler = PromptHandler(promptDialog!!, promptBean.dialogButtonInfo[index].name, index)
                            promptHandler?.startButtonTimer(promptBean.dialogButtonInfo[index].time)
                        }
                    }
                }
            }
        }
        // Made non-cancelable, so moving to the next prompt depends on a button that calls
        // handleProtocol.
        promptDialog!!.setCancelable(false)
        promptDialog!!.show(activity)
    }

    /**
     * Every branch first sets the do-not-dismiss flag, so the dialog closes only where dismiss is
     * called. Type 0 stops the timer and moves on. Type 1 must pass the countdown, checkbox and
     * scroll checks before it dismisses. Type 2 opens content as a link and keeps the dialog open.
     * Other types do nothing.
     */
    private fun handleButton(promptDialog: BaseDialog, promptBean: PromptBean, promptButtonBean: PromptButtonBean) {
        when (promptButtonBean.type) {
            0 -> //普通按钮
            {
                promptDialog.setDoNotDismissAfterClickFlag(true)
                promptHandler?.stopButtonTimer()
                promptDialog.dismiss()
                handleProtocol()
            }
            1 -> {
                promptDialog.setDoNotDismissAfterClickFlag(true)
                // A time of 0 or more means the countdown has not ended, so the click is ignored
                // without any message.
                if (promptButtonBean.time > 0 && promptHandler != null && promptHandler!!.time >= 0) {
                    return
                }
                if (promptBean.needRead && !isCheckFlag) {
                    Toast.makeText(context!!, "请先阅读并接受《交易协议》", Toast.LENGTH_SHORT).show()
                    return
                }
                if (promptBean.scrollBottom == 1 && scrollView != null && !scrollView!!.isBottom) {
                    Toast.makeText(context!!, "请滑动阅读完所有内容后再确认", Toast.LENGTH_SHORT).show()
                    return
                }
                if (promptBean.signingType == 2) {
                    // signingType 2 reports the confirmation with the bean's id and returnData;
                    // either value being null throws here.
                    send22230(promptBean.id!!, promptBean.returnData!!)
                }
                promptDialog.dismiss()
                handleProtocol()
            }
            2 -> //打开链接
            {
                promptDialog.setDoNotDismissAfterClickFlag(true)
                LinkageJumpUtil.openUrl(context!!, promptButtonBean.content, "")
            }
        }
    }

    /**
     * The reply to this request reaches handleResponse but matches no branch, so nothing is done
     * with it.
     */
    private fun send22230(id: String, returnMessage: String) {
        val editor = TradeHelper.getDataHolder("22230")
                .setString("1868", id)//唯一标识符
                .setString("1800", returnMessage)//备用返回信息
        val pack = TradePack(editor.data)
        request_22230 = TradeNioRequest(pack)
        request_22230!!.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request_22230!!)
    }

    /**
     * Parses button records. "A␂1␂x␂3" gives a bean with "A", 1, "x" and 3. Records without
     * exactly four fields are dropped, and a non-numeric second or fourth field throws
     * NumberFormatException out of handleResponse. A null value gives an empty list.
     */
    private fun setButton(value: String?): ArrayList<PromptButtonBean> {
        val promptButtonBeans = ArrayList<PromptButtonBean>()
        if (value != null) {
            val button = value.split(separator_X3)
            for (i in 0 until button.size) {
                val buttonInfo = button[i].split(separator_X2)
                if (buttonInfo.size == 4) {
                    promptButtonBeans.add(PromptButtonBean(buttonInfo[0], Integer.parseInt(buttonInfo[1]), buttonInfo[2], Integer.parseInt(buttonInfo[3])))
                }
            }
        }
        return promptButtonBeans
    }

    /**
     * Parses protocol records of exactly five fields, each starting with false as the first
     * argument. The fifth field counts as true only when it equals "true", ignoring case. Other
     * field counts are dropped, and non-numeric second or fourth fields throw.
     */
    private fun setProtocol(value: String?): ArrayList<ProtocolBean> {
        val protocolBeans = ArrayList<ProtocolBean>()
        if (value != null) {
            val protocol = value.split(separator_X3)
            for (i in 0 until protocol.size) {
                val protocolInfo = protocol[i].split(separator_X2)
                if (protocolInfo.size == 5) {
                    protocolBeans.add(ProtocolBean(false, protocolInfo[0], Integer.parseInt(protocolInfo[1]), protocolInfo[2], Integer.parseInt(protocolInfo[3]), protocolInfo[4].toBoolean()))
                }
            }
        }
        return protocolBeans
    }

    /**
     * Handler() binds to the looper of the thread that creates it. Each message's what holds the
     * remaining seconds, and position picks the entry in dialog.buttons to relabel.
     */
    inner class PromptHandler(var dialog: BaseDialog, private val buttonName: String, var position: Int) : Handler() {
        var time = 0
        private var runnable: Runnable? = null
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (dialog.isHidden) return

            val backTime = msg.what

            val buttons = dialog.buttons
            if (buttons != null) {
                if (backTime > 0) {
                    // While seconds remain, the label reads as name plus the count in full-width
                    // brackets, in grey. At 0 it goes back to the plain name in blue.
                    buttons[position]!!.text = "${buttonName}（${backTime}）"
                    buttons[position]!!.setTextColor(dialog.resources.getColor(R.color.dialog_gray))
                } else {
                    buttons[position]!!.text = buttonName
                    buttons[position]!!.setTextColor(dialog.resources.getColor(R.color.dialog_blue))
                }
            }
        }

        /**
         * 开始按钮倒计时
         *
         * @param setTime 倒计时秒数
         */
        fun startButtonTimer(setTime: Int) {
            // Stored in milliseconds. The runnable is created once per handler and posted at once.
            time = setTime * 1000
            if (runnable == null) {
                runnable = object : Runnable {
                    override fun run() {
                        // With setTime 2, messages 2, 1 and 0 are sent about a second apart. time
                        // then becomes -1000, the next run stops the timer, and the button is
                        // unlocked.
                        if (time >= 0) {
                            //保持每秒执行一次
                            sendEmptyMessage(time / 1000)
                            postDelayed(this, 1000)
                            time -= 1000
                        } else {
                            stopButtonTimer()
                        }
                    }
                }
            }
            if (runnable != null) {
                this.postDelayed(runnable, 0)
            }
        }

        /**
         * 结束
         */
        fun stopButtonTimer() {
            // Only removes the pending run; time keeps its value, so a stopped countdown still
            // reads as running to the checks on time.
            if (runnable != null) {
                removeCallbacks(runnable!!)
            }
        }

    }
}
