/*
 * Shows the service agreement and privacy policy screen: a list of policy links plus one row that
 * either withdraws or grants privacy consent. The policy JSON is read from the SharedPreferences
 * key TIP_JSON. When that key is empty, two requests run in turn: a version lookup yields a
 * download URL, and the download is cached under TIP_JSON, then parsed. Parsing fills beanLists,
 * which the RecyclerView adapter shares by reference, so each refill must be followed by
 * notifyDataSetChanged. Consent state lives in MarketDataBase, and updateView reads it to set the
 * consent row's label and icon.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.HttpRequest
import com.android.dazhihui.network.packet.HttpResponse
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.storage.database.DelegateDataBase
import com.android.dazhihui.storage.database.MarketDataBase
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.MyWebVeiw
import com.android.dazhihui.ui.widget.ProtocolBaseDialog
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * Network replies arrive through handleResponse, and the two stored request fields tell the two
 * stages apart; header clicks arrive through OnChildClick.
 */
class ServiceAgreementAndPrivacyPolicyActivity : BaseActivity<BasePresenter<*>>(), DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Second-stage request that downloads the policy JSON; handleResponse matches replies against
     * this field.
     */
    private var downloadJsonTipRequest: HttpRequest? = null
    var imgCancle: ImageView? = null
    var llCancel: LinearLayout? = null
    var mTitleView: DzhHeader? = null
    var rvAdapter: RvAdapter? = null
    var rvPolicy: RecyclerView? = null
    /**
     * First-stage request for the version JSON that holds the download URL.
     */
    private var tipVersionRequest1: HttpRequest? = null
    var tvCancle: TextView? = null
    /**
     * The same list instance is handed to RvAdapter in findViews, so parsePrivateProtocols changes
     * the adapter's data directly.
     */
    var beanLists: MutableList<PolicyBean>? = ArrayList()
    /**
     * Label shown on the consent row while consent is granted; AGREE_PRIVATE_AGREEMENT is shown
     * otherwise.
     */
    val CANCEL_PRIVATE_AGREEMENT = "撤回同意隐私政策"
    val AGREE_PRIVATE_AGREEMENT = "同意隐私政策"

    /**
     * Binds the views and wires the list and the consent row; it runs before initData, so
     * rvAdapter already exists when parsed data calls notifyDataSetChanged.
     */
    private fun findViews() {
        this.mTitleView = findViewById<View>(R.id.addTitle) as DzhHeader
        val dzhHeader = this.mTitleView
        if (dzhHeader == null) {
        } else {
            dzhHeader.create(this, this)
        }
        this.rvPolicy = findViewById<View>(R.id.rv_pricacy) as RecyclerView
        this.llCancel = findViewById<View>(R.id.ll_pricacy_cancle) as LinearLayout
        this.imgCancle = findViewById<View>(R.id.img_pricacy_cancle) as ImageView
        this.tvCancle = findViewById<View>(R.id.tv_pricacy_cancle) as TextView
        val list = beanLists
        this.rvAdapter = if (list == null) null else RvAdapter(list)
        val recyclerView = this.rvPolicy
        if (recyclerView == null) {
        } else {
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = rvAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(this, 1))
        }
        val adapter = this.rvAdapter
        if (adapter == null) {
        } else {
            // Tapping a policy opens its info URL in BrowserActivity under the "nexturl" key;
            // parsePrivateProtocols keeps only entries whose info starts with "http".
            adapter.setOnItemClickListener(object : RvAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    var url: String? = null
                    val policies = beanLists
                    if (policies != null) {
                        url = policies[pos].info
                    }
                    val bundle = Bundle()
                    bundle.putString("nexturl", url)
                    startActivity(BrowserActivity::class.java, bundle)
                }
            })
        }
        val linearLayout = this.llCancel
        if (linearLayout == null) {
        } else {
            linearLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The row toggles consent: when consent is granted it offers withdrawal,
                    // otherwise it rebuilds the full consent dialog from the cached JSON.
                    if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                        showCancelPrivateAgreementDialog()
                    } else {
                        showPrivateAgreementDialog()
                    }
                }
            })
        }
    }

    /**
     * Picks the entry keyed by the app flag plus ".json" under "data"; for example, a flag of 12
     * reads data["12.json"]. A missing key throws, and handleResponse swallows the exception.
     */
    private fun getNewJsonVersion(str: String): JSONObject {
        return JSONObject(str).getJSONObject("data").getJSONObject("" + DzhConstCustom.getFlag() + ".json")
    }

    /**
     * A cached TIP_JSON is parsed at once, while an empty cache starts the two-stage download; in
     * that case updateView finds the list still empty and changes nothing until the download reply
     * calls it again.
     */
    private fun initData() {
        val tipJson = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON")
        if (TextUtils.isEmpty(tipJson)) {
            requestTipJsonVersion()
        } else {
            parsePrivateProtocols(tipJson)
        }
        updateView()
    }

    /**
     * Rebuilds beanLists from the first array element's data.kjxy entries.
     */
    private fun parsePrivateProtocols(str: String) {
        try {
            beanLists?.clear()
            val jsonArray = JSONArray(str).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy")
            var i = 0
            val length = jsonArray.length()
            while (i < length) {
                val jsonObject = jsonArray.getJSONObject(i)
                val value = jsonObject.optString("value")
                val flag = jsonObject.optString("flag")
                val info = jsonObject.optString("info")
                // Entries whose info is not a web link are dropped, so every listed item can open
                // in the browser.
                if (info.startsWith("http")) {
                    beanLists?.add(PolicyBean(value, flag, info))
                }
                i++
            }
        } catch (e: Exception) {
        } finally {
            // Runs even when parsing fails, so the list reflects whatever was cleared or added
            // before the error.
            val adapter = this.rvAdapter
            if (adapter == null) {
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }

    // "tysm" is the main notice, "tysm1" a second notice; every other entry is listed as a protocol.
    private fun parseProtocols(str: String) {
        // Collects every field before showing the dialog; if parsing throws, the dialog still
        // opens with whatever was gathered so far.
        var title = ""
        var info = ""
        var flag = ""
        var flag2 = ""
        var title2 = ""
        var info2 = ""
        var lb = ""
        var config = ""
        val titleList = ArrayList<String>()
        val infoList = ArrayList<String>()
        val flagList = ArrayList<String>()
        val rbMap = HashMap<String, String>()
        try {
            val jsonArray = JSONArray(str).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy")
            var i = 0
            val length = jsonArray.length()
            while (i < length) {
                val jsonObject = jsonArray.getJSONObject(i)
                val value = jsonObject.optString("value")
                val itemFlag = jsonObject.optString("flag")
                val itemInfo = jsonObject.optString("info")
                val rb = jsonObject.optString("rb")
                // Keyed by flag, so a repeated flag keeps only the last entry's rb value.
                rbMap.put(itemFlag, rb)
                when (itemFlag) {
                    "tysm1" -> {
                        title2 = value
                        flag2 = itemFlag
                        info2 = itemInfo
                    }
                    "tysm" -> {
                        lb = jsonObject.optString("lb")
                        config = jsonObject.optString("config")
                        flag = itemFlag
                        info = itemInfo
                        title = value
                    }
                    else -> {
                        titleList.add(value)
                        flagList.add(itemFlag)
                        value.length.toString()
                        infoList.add(itemInfo)
                    }
                }
                i++
            }
        } catch (e: Exception) {
        }
        val configVersion: String
        // With no config value the consent version is stored as "0.00".
        if (TextUtils.isEmpty(config)) {
            configVersion = "0.00"
        } else {
            configVersion = config
        }
        showProtocolsDialog(title, info, flag, flag2, title2, info2, titleList, infoList, flagList, lb, rbMap, configVersion)
    }

    /**
     * First stage of the download; its reply reaches handleResponse, which then calls
     * requestDialogTip.
     */
    private fun requestTipJsonVersion() {
        this.tipVersionRequest1 = HttpRequest()
        this.tipVersionRequest1?.setUrl(DzhConstCustom.getTipJsonUrl())
        this.tipVersionRequest1?.setRequestListener(this)
        this.tipVersionRequest1?.setTimeout(3000)
        NetworkManager.getInstance().sendRequest(this.tipVersionRequest1)
    }


    /**
     * Withdrawal cannot be dismissed by tapping outside: the user either cancels or confirms, and
     * confirming ends the app.
     */
    private fun showCancelPrivateAgreementDialog() {
        val cancelContent: String = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_content_forceagree)
        val quitContent: String = DzhApplication.getAppInstance().getResources().getString(R.string.private_agreement_cancel_dialog_agree_forceagree)
        val dialog = BaseDialog()
        dialog.setTitle("温馨提示")
        dialog.setContent(cancelContent)
        dialog.setCancel(getResources().getString(R.string.cancel), null)
        dialog.setConfirm(quitContent, object : BaseDialog.DialogListener {
            override fun onListener() {
                // A logged-in trading account is logged out and its stored login data cleared
                // before consent is revoked.
                if (TradeHelper.hasLogined()) {
                    TradeHelper.logoutCurrentAccount()
                    DelegateLoginManager.getInstance().clearLoginData()
                }
                MarketDataBase.getInstance().setPrivateAgreementAgree(false)
                DelegateDataBase.getInstance().reset()
                updateView()
                // Removes the stored consent version and sets YSXY to 0, so no earlier acceptance
                // remains recorded.
                MarketDataBase.getInstance().let {
                    it.delete("YSXY_VERSION")
                    it.put("YSXY", 0)
                    it.close()
                }
                DzhApplication.getAppInstance().onExitApp()
            }
        })
        dialog.setCancelable(false)
        dialog.show(this)
    }

    /**
     * Uses the cached TIP_JSON only; it does not start a download when the cache is empty.
     */
    private fun showPrivateAgreementDialog(){
        val version = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON")
        parseProtocols(version)
    }


    /**
     * Either loads the main notice's info URL into a WebView, when its rb is "1", or builds a
     * titled dialog from the notice text and the protocol list. Both buttons store config under
     * YSXY_VERSION together with the consent flag, and only the agree button refreshes the consent
     * row.
     */
    private fun showProtocolsDialog(title: String, info: String, flag: String, flag2: String, title2: String, info2: String, titleList: MutableList<String>, infoList: MutableList<String>, flagList: MutableList<String>, lb: String, rbMap: Map<String, String>, config: String) {
        val dialog = ProtocolBaseDialog()
        dialog.setShowUrlDialog(false)
        dialog.setShowTxtDialog(false)
        dialog.setCancelable(false)
        if (rbMap[flag] != null && rbMap[flag] == "1") {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_webview, null as ViewGroup?) as LinearLayout
            val webView = dialogView.findViewById<MyWebVeiw>(R.id.webview)

            if (8635 == DzhConstCustom.getFlag()) {
                webView.getSettings().setDefaultTextEncodingName("GBK")
            }
            if (info != null) {
                webView.loadUrl(info)
            }
            dialog.setContentView(dialogView)
            dialog.setNeedRead(false)
            dialog.setShowCheckLayout(false)
        } else {
            dialog.setTitle(title)
            // The protocol layout is used only when at least one entry other than the two notices
            // exists; otherwise the notice text is shown as plain content.
            if (titleList.size > 0) {
                dialog.setTip(info)
                val itemArr = titleList.toTypedArray()
                val contentArr = infoList.toTypedArray()
                var rbs = BooleanArray(itemArr.size)
                for (i in itemArr.indices) {
                    // An item's flag is true when its rb is present and not "0"; for example, rb
                    // values "1", "0" and "" give true, false and true.
                    rbs[i] = (rbMap[flagList.get(i)] != null && rbMap[flagList.get(i)] != "0")
                }
                dialog.setProtocol(this, itemArr, contentArr, rbs)

                // lb chooses the reading rules: "0" turns off both the read requirement and the
                // check layout, "10" shows the check layout without requiring reading, and any
                // other value, including an empty one, turns both on.
                if (lb == "0") {
                    dialog.setNeedRead(false)
                    dialog.setShowCheckLayout(false)
                } else if (lb == "10") {
                    dialog.setNeedRead(false)
                    dialog.setShowCheckLayout(true)
                } else {
                    dialog.setNeedRead(true)
                    dialog.setShowCheckLayout(true)
                }
            } else {
                dialog.setContent(info)
                dialog.setNeedRead(false)
                dialog.setShowCheckLayout(false)
            }
        }
        // Declining still records the config version, so a later check can tell that this version
        // was answered.
        dialog.setCancel("不同意", object : BaseDialog.DialogListener {
            override fun onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(false)
                MarketDataBase.getInstance().let {
                    it.put("YSXY_VERSION", config)
                    it.close()
                }
            }
        })
        dialog.setConfirm("同意", object : BaseDialog.DialogListener {
            override fun onListener() {
                MarketDataBase.getInstance().setPrivateAgreementAgree(true)
                MarketDataBase.getInstance().let {
                    it.put("YSXY_VERSION", config)
                    it.close()
                }
                updateView()
            }
        })
        dialog.show(this)
    }

    /**
     * Does nothing while the policy list is empty, so the row keeps its layout defaults until
     * policies load.
     */
    private fun updateView() {
        val integer = if (beanLists == null) null else beanLists?.size
        if (integer!! > 0) {
            if (MarketDataBase.getInstance().isPrivateAgreementAgreed()) {
                if (tvCancle != null) {
                    tvCancle!!.setText(CANCEL_PRIVATE_AGREEMENT)
                }
                if (imgCancle != null) {
                    imgCancle!!.setVisibility(View.VISIBLE)
                }
            } else {
                if (tvCancle != null) {
                    tvCancle!!.setText(AGREE_PRIVATE_AGREEMENT)
                }
                if (imgCancle != null) {
                    imgCancle!!.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        val dzhHeader = this.mTitleView
        if (dzhHeader != null) {
            dzhHeader.changeLookFace()
        }
    }

    /**
     * Only the header child tagged 0 closes the screen, and false is returned for every click.
     */
    override fun OnChildClick(v: View): Boolean {
        if (v.tag as Int == 0) {
            finish()
        }
        return false
    }

    /**
     * Stores the header the title bar hands over, replacing the view found in findViews.
     */
    override fun getTitle(title: DzhHeader?) {
        this.mTitleView = title
    }

    /**
     * Replies are matched to requests by comparison with the two stored fields; a null response
     * body ends handling, and parse errors are swallowed without any retry.
     */
    override fun handleResponse(baseRequest: IRequest?, baseResponse: IResponse?) {
        if (baseRequest == this.downloadJsonTipRequest) {
            val httpResponse: HttpResponse = baseResponse as HttpResponse? ?: return
            try {
                val jsonContent = String(httpResponse.getContent(), StandardCharsets.UTF_8)
                // The downloaded JSON is cached before parsing, so later visits and the consent
                // dialog skip the network.
                SharedPreferencesUtil.getInstance(this).saveString("TIP_JSON", jsonContent)
                parsePrivateProtocols(jsonContent)
                updateView()
            } catch (e: java.lang.Exception) {
            }
        } else if (baseRequest == this.tipVersionRequest1) {
            val httpResponse = baseResponse as HttpResponse? ?: return
            val content = httpResponse.getContent()
            try {
                val jsonContent = String(content, StandardCharsets.UTF_8)
                SharedPreferencesUtil.getInstance(this)
                // Reads downloadUrl from the flag-specific entry and starts the second stage.
                requestDialogTip(getNewJsonVersion(jsonContent).getString("downloadUrl"))
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Second stage: its reply is cached, parsed into the list and shown.
     */
    fun requestDialogTip(url: String?) {
        this.downloadJsonTipRequest = HttpRequest()
        this.downloadJsonTipRequest?.setUrl(url)
        this.downloadJsonTipRequest?.setRequestListener(this)
        this.downloadJsonTipRequest?.setTimeout(3000)
        NetworkManager.getInstance().sendRequest(this.downloadJsonTipRequest)
    }

    /**
     * The layout has to be set before findViews looks up its views, and initData depends on the
     * adapter that findViews creates.
     */
    public override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_service_agreement_and_privacy_policy)
        findViews()
        initData()
    }

    /**
     * Sets the header's style code 40 and title, and registers this activity for child clicks.
     */
    override fun createTitleObj(context: Context?, oblist: DzhHeader.TitleObjects?) {
        oblist?.let {
            it.style = 40
            it.mTitle = resources.getString(R.string.SystemSettingMenu_ServiceAgreementAndPrivacyPolicy)
            it.mListener = this
        }
    }

    /**
     * Displays each policy's value as a title, and item taps go to the registered listener.
     */
    class RvAdapter(lists: MutableList<PolicyBean>) : RecyclerView.Adapter<RvAdapter.ViewHolderTitle>() {

        /**
         * Holds the caller's list rather than a copy, so changes to it appear after
         * notifyDataSetChanged.
         */
        val lists: MutableList<PolicyBean>
        var mOnItemClickListener: RvAdapter.OnItemClickListener? = null

        init {
            this.lists = lists
        }

        override fun getItemCount(): Int {
            return lists.size
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            mOnItemClickListener = onItemClickListener
        }

        override fun onBindViewHolder(holder: ViewHolderTitle, position: Int) {
            val itemBean = lists.get(position)
            holder.tvTitle.text = itemBean.value
            // The position is captured when the row is bound and passed to the listener when the
            // title is tapped.
            holder.tvTitle.setOnClickListener({
                mOnItemClickListener?.onItemClick(position)
            })
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderTitle {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_policy_title, parent, false)
            return ViewHolderTitle(view)
        }

        inner class ViewHolderTitle(view: View) : RecyclerView.ViewHolder(view) {
            var tvTitle: TextView = view.findViewById(R.id.tv_title)
        }

        interface OnItemClickListener {
            fun onItemClick(pos: Int)
        }
    }

    /**
     * value is the displayed title, flag is the server key and info is the URL opened when the
     * item is tapped.
     */
    data class PolicyBean(val value: String, val flag: String, val info: String)

}
