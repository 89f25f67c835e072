/*
 * Shows the advance-payment menu and routes each of its four entries to another screen. findviews
 * must run before registerListener, because the listener setup uses the views it looks up. onClick
 * then dispatches on the clicked view's id. The two query entries both open TradeQueryActivity and
 * differ only in id_Mark and title, while the description entry opens a page in BrowserActivity.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

class AdvancePaymentMenuActivity : DelegateBaseActivity<BasePresenter<*>>(),
    View.OnClickListener, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    var mTitleView: DzhHeader? = null

    var imgAdvancePaymet: ImageView? = null
    var imgAdvancePaymetQueryDelegate: ImageView? = null
    var imgAdvancePaymetQueryResult: ImageView? = null
    var rlAdvancePaymetDescription: RelativeLayout? = null

    /**
     * Each title is sent as name_Mark with its matching query entry.
     */
    val titleQueryDelegate = "先行赔付委托查询"
    val titleQueryResult = "先行赔付结果查询"


    private fun findviews() {
        mTitleView = findViewById<View>(R.id.addTitle) as DzhHeader
        if (mTitleView != null) {
            mTitleView!!.create(this, this)
        }
        imgAdvancePaymet = findViewById<View>(R.id.img_advance_payment) as ImageView
        imgAdvancePaymetQueryDelegate = findViewById<View>(R.id.img_advance_payment_query_delegate) as ImageView
        imgAdvancePaymetQueryResult = findViewById<View>(R.id.img_advance_payment_query_result) as ImageView
        rlAdvancePaymetDescription = findViewById<View>(R.id.rl_advance_payment_description) as RelativeLayout
    }

    private fun registerListener() {
        imgAdvancePaymet?.setOnClickListener(this)
        imgAdvancePaymetQueryDelegate?.setOnClickListener(this)
        imgAdvancePaymetQueryResult?.setOnClickListener(this)
        rlAdvancePaymetDescription?.setOnClickListener(this)
    }

    /**
     * Tag 0 closes the menu, and every tag returns false. The cast requires a non-null Int tag.
     */
    override fun OnChildClick(v: View): Boolean {
        val tag = v.tag as Int
        if (tag == 0) {
            finish()
            return false
        }
        return false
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

    override fun getTitle(title: DzhHeader?) {
        mTitleView = title
    }

    /**
     * A null view, or an id not listed here, falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_advance_payment -> {
                // Opens the list screen without extras, because that screen loads its own data in
                // onCreate.
                startActivity(AdvancePaymentListActivity::class.java)
            }

            R.id.img_advance_payment_query_delegate -> {
                var intent = Bundle()
                // The value 22242 here and 22240 in the result branch, together with the title,
                // are the only differences between the two query entries. mark_type is 1 for both.
                intent.putInt("id_Mark", 22242)
                intent.putInt("mark_type", 1)
                intent.putString("name_Mark", titleQueryDelegate)
                startActivity(TradeQueryActivity::class.java, intent)
            }

            R.id.img_advance_payment_query_result -> {
                var intentQuery = Bundle()
                intentQuery.putInt("id_Mark", 22240)
                intentQuery.putInt("mark_type", 1)
                intentQuery.putString("name_Mark", titleQueryResult)
                startActivity(TradeQueryActivity::class.java, intentQuery)
            }

            R.id.rl_advance_payment_description -> {
                var descriptionIntent = Bundle()
                // Passes the page address as nexturl and the page title as names.
                descriptionIntent.putString(
                    "nexturl",
                    "http://static.example/news/20220921/157.shtml"
                )
                descriptionIntent.putString("names", "先行赔付流程说明")
                startActivity(BrowserActivity::class.java, descriptionIntent)
            }

        }
    }

    /**
     * The layout must be set before findviews, because findViewById searches the content view set
     * here.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_menu)
        findviews()
        registerListener()
    }


}
