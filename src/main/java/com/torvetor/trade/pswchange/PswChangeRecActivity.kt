/*
 * Shows a list of change records loaded by one trade request sent when the screen opens. init
 * inflates the layout, builds the header and a divider picked by the current look face, hands
 * mDataList to the adapter and only then sends the request. handleResponse turns each returned row
 * into a PswChangeRecBean, appends it to mDataList and refreshes the adapter once, or shows the
 * server message in a centred toast when the result is not OK. The header's back button closes the
 * screen through OnChildClick.
 */
package com.torvetor.trade.pswchange

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.common.CommonDividerItemDecoration
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.TradeNioRequest
import com.android.dazhihui.network.packet.TradeNioResponse
import com.android.dazhihui.ui.delegate.model.DataHolder
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePack
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.Functions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PswChangeRecActivity : BaseActivity<IPresenter<*>>(), DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    private val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val mTitleView: DzhHeader by lazy { findViewById<DzhHeader>(R.id.title) }
    private val mAdapter: MyAdapter by lazy { MyAdapter() }
    /**
     * Rows shown by the list; starts empty and is only ever appended to, so rows from every
     * handled response accumulate here.
     */
    private val mDataList = mutableListOf<PswChangeRecBean>()

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pws_change_rec)

        mTitleView.create(this, this)
        mTitleView.setOnHeaderButtonClickListener(this)

        val decoration = CommonDividerItemDecoration(this, 1, false)
        // The black look face gets the dark divider drawable; every other face uses the default
        // divider.
        decoration.drawable = if (SettingManager.getInstance().lookFace == LookFace.BLACK) {
            resources.getDrawable(R.drawable.list_default_divider_black)
        } else {
            resources.getDrawable(R.drawable.list_default_divider)
        }

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(decoration)
            adapter = mAdapter
        }

        mAdapter.setNewData(mDataList)

        // The request goes out last, after the adapter is attached to the list, so the rows from
        // the response have somewhere to appear.
        sendRequest()
    }

    private fun sendRequest() {
        // Builds request 22272 with field 1349 set to "2" and the remaining listed fields sent as
        // empty strings.
        val dataHolder = TradeHelper.getDataHolder("22272").apply {
            setString("1349", "2")
            setString("1022", "")
            setString("1023", "")
            setString("1206", "")
            setString("1277", "")
            setString("1972", "")
        }
        val request = TradeNioRequest(arrayOf(TradePack(dataHolder.getData())))
        // The request is registered before it is sent so that its reply can reach this activity's
        // handleResponse.
        registRequestListener(request)
        sendRequest(request)
    }

    override fun handleResponse(request: IRequest?, response: IResponse?) {
        super.handleResponse(request, response)
        // A null response or one of another type makes this cast throw.
        val tradeResponse = response as TradeNioResponse
        val tradePack = tradeResponse.tradePack
        // Rows are read only when existDB accepts the pack; otherwise the response is dropped
        // without any message.
        if (TradePack.existDB(tradePack, mContext)) {
            val dataFrom = DataHolder.getFrom(tradePack.data)
            if (dataFrom.isOK) {
                // Each row yields one bean: time joins fields 1218 and 1983 with a colon, so "12"
                // and "30" give "12:30". The operate value goes through Functions.nonNull, and
                // remarks is taken as read.
                for (index in 0 until dataFrom.rowCount) {
                    mDataList.add(
                            PswChangeRecBean(
                                    time = dataFrom.getString(index, "1218") + ":" + dataFrom.getString(index, "1983"),
                                    operate = Functions.nonNull(dataFrom.getString(index, "2533")),
                                    remarks = dataFrom.getString(index, "1273")
                            )
                    )
                }
                // A single full refresh runs after all rows are added, not one refresh per row.
                mAdapter.notifyDataSetChanged()
            } else {
                // On failure the list is left unchanged and only the message is shown.
                Toast.makeText(mContext, dataFrom.message, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mTitleView.changeLookFace()
    }

    override fun createTitleObj(context: Context, obj: DzhHeader.TitleObjects) {
        obj.apply {
            style = 40
            mTitle = "修改记录"
            mListener = this@PswChangeRecActivity
        }
    }

    override fun getTitle(title: DzhHeader) {
    }

    /**
     * A view whose tag is null or not an Int makes this cast throw. The method returns false for
     * every tag, including the back button.
     */
    override fun OnChildClick(v: View): Boolean {
        // tag 0 is the back button
        if (v.tag as Int == 0) {
            finish()
        }
        return false
    }

    /**
     * Binds each bean's time, operate and remarks to the three text views of one
     * item_psw_change_rec_list row.
     */
    class MyAdapter : BaseQuickAdapter<PswChangeRecBean, BaseViewHolder>(R.layout.item_psw_change_rec_list) {
        override fun convert(helper: BaseViewHolder, item: PswChangeRecBean) {
            helper.setText(R.id.tv_message, item.time)
                    .setText(R.id.tv_scene, item.operate)
                    .setText(R.id.tv_goal, item.remarks)
        }
    }

}
