/*
 * Lets the user pick the trade-login verification mode from a list built in init from
 * TradeFlagHelper and XlSmHelper flags. Item clicks go to switchModelYinhe when the 8638 flag and
 * no-sense SM login are both on, and to switchModel otherwise. switchModel writes the SM switch
 * state and the "Nine_Heavenly_Guards" trade preference. When mode 2 is being left or entered, the
 * on-screen selection moves only after xlOrGeerSmEnvChange reports success; on failure the earlier
 * switch state is put back. The adapter's selectedId decides which row shows the status icon.
 */
package com.torvetor.trade.login

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.TradeFlagHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.trade.xiaolei.XlOrGeerSmEnvChangeCallBack
import com.torvetor.trade.xiaolei.XlSmHelper

class SelectSSLModelActivity : DelegateBaseActivity<IPresenter<*>>(), DzhHeader.TitleCreator {

    /**
     * These lazy views are resolved on first use, which has to come after setContentView in init.
     */
    private val mDzhHeader: DzhHeader by lazy { findViewById(R.id.dzhHeader) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val mAdapter: ModelAdapter by lazy { ModelAdapter() }
    private val mDataList = mutableListOf<Model>()

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        mDzhHeader.changeLookFace()
    }

    override fun createTitleObj(context: Context?, titleObjects: DzhHeader.TitleObjects?) {
        titleObjects!!.mTitle = "验证方式选择"
        titleObjects.style = 40
        // Only a click whose view tag is 0 closes the screen; the listener returns true for any
        // tag.
        titleObjects.mListener = DzhHeader.OnHeaderClick { v: View ->
            if (v.tag as Int == 0) {
                finish()
            }
            true
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_select_ssl_model)
        mDzhHeader.create(this, this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // With the 8638 flag and no-sense login on, a click skips the SM environment change and
        // only updates the guards preference.
        mAdapter.setOnItemClickListener { _, _, position ->
            if(TradeFlagHelper.isYinhe8638()){
                if (XlSmHelper.getInstance().isSmNoSenseLogin){
                    switchModelYinhe(position)
                    return@setOnItemClickListener
                }
            }
            switchModel(position)
        }

        // Model ids: 1 = simple code, 2 = SM PIN, 3 = Nine Heavenly Guards SMS
        mDataList.add(Model(1, "简易验证码验证", "通过输入简易数字验证码登录交易"))
        if (TradeFlagHelper.isYinhe8638()) {
            mDataList.add(Model(3, "玖天卫士验证", "通过向手机号发送短信动态口令，保障交易登录安全"))
        }
        // The SM PIN row is listed only when the helper asks for the switch and no-sense login is
        // off; its title depends on the 8638 flag.
        if (XlSmHelper.getInstance().isNeedShowSMSwitch && !XlSmHelper.getInstance().isSmNoSenseLogin) {
            mDataList.add(
                Model(
                    2, if (TradeFlagHelper.isYinhe8638()) "PIN码安全证书认证" else "国密PIN码验证"
                    , "通过服务端和移动端互相校验对方的数字证书建立安全连接，后续的数据传输均使用工作密钥对应用数据进行加密传输，保障网络数据传输的安全性"
                )
            )
        }
        // The initial mark goes to SM mode 2 first, then to the guards preference, then to simple
        // code. For example, switch off and preference true gives 3.
        if (XlSmHelper.getInstance().smSwitchState && !XlSmHelper.getInstance().isSmNoSenseLogin) {
            mAdapter.selectedId = 2
        } else {
            if (SharedPreferencesUtil.getInstance(this)
                    .getTradeBoolean("Nine_Heavenly_Guards",false)){
                mAdapter.selectedId = 3
            }else{
                mAdapter.selectedId = 1
            }
        }
        mAdapter.setNewData(mDataList)
    }

    override fun getTitle(title: DzhHeader?) {
    }

    /**
     * Modes 1 and 3 turn SM off and set the guards preference to false or true. Mode 2 turns SM on
     * and leaves the preference as it was.
     */
    private fun switchModel(position: Int) {
        val modelId = mAdapter.data[position].id
        // Kept so a failed environment change can roll the switch state and preference back.
        val oldSwitchState = XlSmHelper.getInstance().smSwitchState
        val oldGuards = SharedPreferencesUtil.getInstance(this)
            .getTradeBoolean("Nine_Heavenly_Guards", false)
        // If the id is not 1, 2 or 3, the current state is kept and passed on unchanged.
        var newSwitchSate = XlSmHelper.getInstance().smSwitchState
        when {
            modelId == 1 -> {
                SharedPreferencesUtil.getInstance(this)
                    .saveTradeBoolean("Nine_Heavenly_Guards", false)
                newSwitchSate = false
                XlSmHelper.getInstance().setSmSwitchState(newSwitchSate)
            }
            modelId == 2 -> {
                newSwitchSate = true
                XlSmHelper.getInstance().setSmSwitchState(newSwitchSate)
            }
            modelId == 3 -> {
                SharedPreferencesUtil.getInstance(this)
                    .saveTradeBoolean("Nine_Heavenly_Guards", true)
                newSwitchSate = false
                XlSmHelper.getInstance().setSmSwitchState(newSwitchSate)
            }
        }


        // The SM environment is changed only when the old or the new selection is mode 2. Moving
        // from 1 to 3 touches neither, so the mark moves at once further down.
        if (2 == mAdapter.selectedId || 2 == modelId) {
            XlSmHelper.getInstance().xlOrGeerSmEnvChange(newSwitchSate, object : XlOrGeerSmEnvChangeCallBack {
                override fun XlOrGeerSmEnvChangeSuccessed() {
                    // Going from 3 to 2 leaves the guards preference true, so under flag 8638 it
                    // is cleared only once the change succeeds.
                    if (DzhConstCustom.getFlag() == 8638) {
                        if (3 == mAdapter.selectedId) {
                            SharedPreferencesUtil.getInstance(this@SelectSSLModelActivity)
                                .saveTradeBoolean("Nine_Heavenly_Guards", false)
                        }
                    }
                    mAdapter.selectedId = modelId
                    mAdapter.notifyDataSetChanged()
                }

                override fun XlOrGeerSmEnvChangeFailed() {
                    // On failure the selection and list stay as they were, and the preferences
                    // touched above are returned to their earlier values.
                    if (DzhConstCustom.getFlag() == 8638) {
                        if (3 == mAdapter.selectedId) {
                            SharedPreferencesUtil.getInstance(this@SelectSSLModelActivity)
                                .saveTradeBoolean("Nine_Heavenly_Guards", true)
                        }
                    }
                    // This restores the switch state read before the when block, undoing the
                    // earlier setSmSwitchState.
                    XlSmHelper.getInstance().setSmSwitchState(oldSwitchState)
                    if (3 == modelId) {
                        SharedPreferencesUtil.getInstance(this@SelectSSLModelActivity)
                            .saveTradeBoolean("Nine_Heavenly_Guards", oldGuards)
                    }
                }
            })
            return
        }
        // A change that involves no SM mode takes effect at once.
        mAdapter.selectedId = modelId
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This leaves the SM switch state alone; picking mode 2 here only moves the mark.
     */
    private fun switchModelYinhe(position: Int) {
        val modelId = mAdapter.data[position].id
        when {
            modelId == 1 -> {
                SharedPreferencesUtil.getInstance(this)
                    .saveTradeBoolean("Nine_Heavenly_Guards", false)
            }
            modelId == 3 -> {
                SharedPreferencesUtil.getInstance(this)
                    .saveTradeBoolean("Nine_Heavenly_Guards", true)
            }
        }
        mAdapter.selectedId = modelId
        mAdapter.notifyDataSetChanged()
    }


    /**
     * The id is the mode number that init assigns and that the selection logic compares against.
     */
    data class Model(var id: Int, var name: String, var description: String)

    /**
     * Each row shows name and description, and the status icon only on the row whose id equals
     * selectedId.
     */
    class ModelAdapter : BaseQuickAdapter<Model, BaseViewHolder>(R.layout.select_ssl_model_item) {
        /**
         * Until init sets a mode id, -1 matches no row.
         */
        var selectedId = -1

        override fun convert(helper: BaseViewHolder, item: Model) {
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_description, item.description)
                .setVisible(R.id.iv_status, item.id == selectedId)
        }

    }
}
