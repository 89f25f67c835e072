/*
 * Shows a searchable list of advance-payment records and opens a detail screen for the record that
 * is tapped. The activity is the view for AdvancePaymentListPresent. onCreate wires the views and
 * listeners, then asks the presenter for the full list with an empty keyword. The presenter
 * answers through getListSuccess or getListFailed, which refill beanLists and redraw the
 * RecyclerView. Tapping a row sends that row's str6075 and str1037 to the presenter, and
 * getMotionSuccess forwards the returned Bean22234 to AdvancePaymentDelegateActivity.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.advancepayment.adapter.AdvancePaymentListAdapter
import com.torvetor.trade.advancepayment.present.AdvancePaymentListPresent
import com.torvetor.trade.advancepayment.view.AdvancePaymentListView

class AdvancePaymentListActivity : DelegateBaseActivity<BasePresenter<*>?>(),
    DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, AdvancePaymentListView {
    var mTitleView: DzhHeader? = null
    private val payPresent: AdvancePaymentListPresent = AdvancePaymentListPresent()
    var rlView: RecyclerView? = null
    var ll: LinearLayout? = null
    var rlSearch: RelativeLayout? = null

    var paymentAdapter: AdvancePaymentListAdapter? = null
    /**
     * Rows behind the list. getListSuccess clears and refills it in place, and row clicks index
     * into it by position.
     */
    var beanLists: MutableList<Bean22232>? = ArrayList()

    var etSearch: EditText? = null
    var imgSearchClear: ImageView? = null

    private fun findviews() {
        mTitleView = findViewById<View>(R.id.advance_payment_list_head) as DzhHeader
        if (mTitleView != null) {
            mTitleView!!.create(this, this)
        }
        rlSearch = findViewById<View>(R.id.rl_search) as RelativeLayout
        etSearch = findViewById<View>(R.id.et_search) as EditText
        imgSearchClear = findViewById<View>(R.id.img_clear) as ImageView
        ll = findViewById<View>(R.id.payment_ll) as LinearLayout
        rlView = findViewById<View>(R.id.payment_rl) as RecyclerView
        // The adapter is built here, so findviews must run before registerListener. Otherwise
        // paymentAdapter is still null and the safe call skips attaching the item click handler.
        paymentAdapter = beanLists?.let { AdvancePaymentListAdapter(it) }

        rlView?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = paymentAdapter
            it.addItemDecoration(DividerItemDecoration(this, LinearLayout.VERTICAL))
        }

    }

    private fun registerListener() {
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    imgSearchClear?.visibility = View.VISIBLE
                } else {
                    imgSearchClear?.visibility = View.GONE
                }
                // Search once at least six characters are typed, reload everything when cleared
                if (s.toString().length >= 6) {
                    // Every keystroke past six characters sends a new request, so typing a seventh
                    // character sends the whole seven-character text again. Lengths 1 to 5 send
                    // nothing and keep the rows already shown.
                    payPresent.sendForList(s.toString())
                } else if (s.toString().length == 0) {
                    payPresent.sendForList("")
                }
            }
        })

        // Setting empty text fires onTextChanged with length 0, which hides this button and
        // reloads the unfiltered list.
        imgSearchClear?.setOnClickListener { etSearch?.setText("") }

        rlView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs once when a drag begins, not on every scroll frame, so the keyboard
                // closes as soon as the user starts scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //静默隐藏键盘
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        this@AdvancePaymentListActivity.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        })


        // The click position is used directly as an index into beanLists, so the adapter's rows
        // must stay in the same order as beanLists. If beanLists is null, nothing is sent.
        paymentAdapter?.setOnItemClickListener { position ->
            val bean = beanLists?.get(position)
            if (bean != null) {
                payPresent.sendMotion(bean.str6075, bean.str1037)
            }
        }

    }

    override fun OnChildClick(v: View?): Boolean {
        // Tag 0 closes the screen, and every tag returns false. The cast requires the tag to be an
        // Int.
        val tag = v?.tag as Int
        if (tag == 0) {
            finish()
            return false
        }
        return false
    }

    override fun getPresenter(): AdvancePaymentListPresent {
        return payPresent
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mTitleView?.changeLookFace()
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
        obj?.style = 40
        obj?.mTitle = "先行赔付"
        obj?.mListener = this
    }

    override fun getListFailed(msg: String) {
        runOnUiThread {
            ToastUtils.showShort(msg)
            // A failure leaves the current rows in place. The no-record image replaces the
            // background only when nothing is loaded.
            if (beanLists?.size == 0) ll?.setBackgroundResource(R.drawable.norecord)
        }
    }

    override fun getListSuccess(list: MutableList<Bean22232>?) {
        runOnUiThread {
            // Old rows are dropped before new ones are added, so a search result replaces what was
            // shown instead of appending to it.
            beanLists?.clear()
            if (list != null) {
                if (list.size > 0) {
                    beanLists?.addAll(list)
                    // The search bar appears only once a non-empty list arrives, and nothing here
                    // hides it again, so it stays usable after a search that finds nothing.
                    rlSearch?.visibility = View.VISIBLE
                    // 3 pt is converted to pixels for the current screen and used as bottom
                    // padding.
                    ll?.setPadding(0,0,0, AdaptScreenUtils.pt2Px(3f))
                    ll?.setBackgroundColor(Color.parseColor("#DEDEDE"))
                } else {
                    ll?.setBackgroundResource(R.drawable.norecord)
                }
            } else {
                ll?.setBackgroundResource(R.drawable.norecord)
            }
            // The adapter is notified in every branch, including null or empty input, so cleared
            // rows disappear from the screen.
            paymentAdapter?.notifyDataSetChanged()
        }
    }

    override fun getMotionFailed(msg: String) {
        runOnUiThread {
            ToastUtils.showShort(msg)
        }
    }

    override fun getMotionSuccess(bean: Bean22234) {
        runOnUiThread {
            passValue(bean)
        }
    }

    override fun getMotionSuccessButEmpty() {
        ToastUtils.showShort("议案数据为空")
    }

    override fun getTitle(title: DzhHeader?) {
        mTitleView = title
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_list)
        findviews()
        registerListener()
        // The empty keyword requests the unfiltered list, which is the same request sent when the
        // search box is emptied.
        payPresent.sendForList("")

    }

    /**
     * Copies eight Bean22234 fields into a Bundle under fixed keys, for example str6813 as
     * paymentMoney. It then starts AdvancePaymentDelegateActivity through the base activity's
     * startActivity(Class, Bundle) overload.
     */
    fun passValue(bean: Bean22234) {
        var intent = Bundle()
        intent.apply {
            putString("motionName", bean.str2529)
            putString("stockName", bean.str1037)
            putString("stockCode", bean.str1036)
            putString("stockholderMeetingCode", bean.str6075)
            putString("motionCode", bean.str6076)
            putString("paymentMoney", bean.str6813)
            putString("accountType", bean.str1021)
            putString("callbackParam", bean.str1800)
        }
        startActivity(AdvancePaymentDelegateActivity::class.java, intent)

    }
}
