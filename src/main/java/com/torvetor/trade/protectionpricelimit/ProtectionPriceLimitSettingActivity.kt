/*
 * Settings screen for four default protection price limits, split into an initial-stage pair and a
 * non-initial-stage pair, each pair enabled by its own switch. Switch states and field values are
 * loaded from TradePreferencesManager in onCreate, and each switch change is saved back as the
 * string "true" or "false". Tapping a field opens a bottom popup list only while its group's
 * switch is checked. The popup's adapter carries a type code 1–4, and onClick uses that code to
 * choose which field to update and which preference to save before it closes the popup. The window
 * is dimmed while the popup is open and restored when it is dismissed.
 */
package com.torvetor.trade.protectionpricelimit

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.TradePreferencesManager
import com.android.dazhihui.databinding.ActivityProtectionPriceLimitSetBinding
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.LinkageJumpUtil
import com.torvetor.trade.protectionpricelimit.presenter.ProtectionPriceLimitSettingPresenter
import com.torvetor.trade.protectionpricelimit.view.ProtectionPriceLimitSettingView

class ProtectionPriceLimitSettingActivity : DelegateBaseActivity<ProtectionPriceLimitSettingPresenter>(),
    ProtectionPriceLimitSettingView, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener,
    ProtectionPriceLimitAdapter.ProtectionPriceLimitListListener {
    private val binding by lazy {
        ActivityProtectionPriceLimitSetBinding.inflate(layoutInflater)
    }


    /**
     * The adapter highlights by exact string match against these arrays, so a stored value that is
     * not in the array leaves no row highlighted. The non-initial arrays have one extra leading
     * entry.
     */
    private val primeBuyItem = arrayOf("卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val primeSellItem = arrayOf("买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")
    private val noPrimeBuyItem = arrayOf("涨停价", "卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val noPrimeSellItem = arrayOf("跌停价", "买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")
    /**
     * Holds only the most recently shown popup, which onClick dismisses.
     */
    private var protectionPriceLimitPop: PopupWindow? = null


    /**
     * Builds a new view, adapter and popup on every call. value marks the current row, and type
     * comes back through onClick.
     */
    private fun showSelectProtectionPriceLimit(title: String, data: Array<String>, type:Int,value:String) {
        val view = layoutInflater.inflate(R.layout.layout_protection_price_limit, null)
        view.findViewById<TextView>(R.id.title).text = title
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                resources.getDimensionPixelOffset(R.dimen.dipHalf),
                Color.parseColor("#00000000")
            )
        )
        // The activity registers only the click listener and no scroll callback, so the adapter's
        // scroll hook does nothing here.
        val adapter = ProtectionPriceLimitAdapter(data = data,type)
        adapter.setSelected(value)
        adapter.setProtectionPriceLimitListListener(this)
        recyclerView.adapter = adapter
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        protectionPriceLimitPop = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        // Dim the window while the popup is shown
        val lp = window.attributes;
        lp.alpha = 0.5f
        window.attributes = lp
        // Restores full opacity however the popup closes, whether by a row tap or by another
        // dismissal.
        protectionPriceLimitPop?.setOnDismissListener {
            val lp = window.attributes;
            lp.alpha = 1f
            window.attributes = lp
        }
        protectionPriceLimitPop?.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Returns a new presenter on each call.
     */
    override fun getPresenter(): ProtectionPriceLimitSettingPresenter {
        return ProtectionPriceLimitSettingPresenter()
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        binding.dzhHeader.changeLookFace(lookface)
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects?) {
        obj?.apply {
            style = 8232
            mListener = this@ProtectionPriceLimitSettingActivity
            mRightDrawable = resources.getDrawable(R.drawable.title_trade_help)
        }
    }

    /**
     * The tag is cast to Int, so a clicked view whose tag is missing or not an Int would throw.
     * Any other tag value is ignored, and the method returns false in all cases.
     */
    override fun OnChildClick(v: View?): Boolean {
        if (v != null) {
            // Tag 0: back button, tag 3: help button
            when (v.tag as Int) {
                0 -> {
                    finish()
                }
                3 -> {
                    LinkageJumpUtil.openUrl(this,"http://docs.example/news/20230210/164.shtml","")
                }
            }
        }
        return false
    }

    override fun getTitle(title: DzhHeader?) {
    }

    // type 1/2: initial-stage buy/sell, 3/4: non-initial-stage buy/sell
    override fun onClick(value: String, type: Int) {
        when(type){
            1->{
                binding.edtBuy.text = value
                TradePreferencesManager.saveInitialStageBuy(value)
            }
            2->{
                binding.edtSell.text = value
                TradePreferencesManager.saveInitalSrageSell(value)
            }
            3->{
                binding.tvNoBuy.text = value
                TradePreferencesManager.saveNoInitialStageBuy(value)
            }
            4->{
                binding.tvNoSell.text = value
                TradePreferencesManager.saveNoInitialStageSell(value)
            }
        }
        // The popup is dismissed for any type, including codes outside 1–4, which change nothing
        // else.
        protectionPriceLimitPop?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.dzhHeader.create(this, this)
        binding.dzhHeader.setTitle("保护限价设置")
        // Each switch is only ever set to checked here. The listeners are attached afterwards, so
        // this restore does not save anything again.
        if (TradePreferencesManager.isInitialStage()) {
            binding.initialStage.isChecked = true
        }
        if (TradePreferencesManager.isNoInitialStage()) {
            binding.noInitialStage.isChecked = true
        }
        binding.initialStage.setOnCheckedChangeListener { _, isChecked ->
            run {
                // The Boolean is stored in its string form.
                TradePreferencesManager.saveInitialStage(isChecked.toString())
            }
        }
        binding.noInitialStage.setOnCheckedChangeListener { _, isChecked ->
            run {
                TradePreferencesManager.saveNoInitialStage(isChecked.toString())
            }
        }
        // The fields are filled before their click listeners are used, so each popup receives the
        // stored value as its current selection.
        binding.edtBuy.text = TradePreferencesManager.getInitialStageBuy()
        binding.edtSell.text = TradePreferencesManager.getInitialStageSell()
        binding.tvNoBuy.text = TradePreferencesManager.getNoInitialStageBuy()
        binding.tvNoSell.text = TradePreferencesManager.getNoInitialStageSell()
        binding.edtBuy.setOnClickListener {
            // While the group's switch is off, a tap does nothing and the field keeps its saved
            // value.
            if(binding.initialStage.isChecked){
               showSelectProtectionPriceLimit("（上市初期）默认买入保护限价",primeBuyItem,1,binding.edtBuy.text.toString())
            }
        }
        binding.edtSell.setOnClickListener {
            if(binding.initialStage.isChecked){
                showSelectProtectionPriceLimit("（上市初期）默认卖出保护限价",primeSellItem,2,binding.edtSell.text.toString())
            }
        }
        binding.tvNoBuy.setOnClickListener {
            if(binding.noInitialStage.isChecked){
                showSelectProtectionPriceLimit("（非上市初期）默认买入保护限价",noPrimeBuyItem,3,binding.tvNoBuy.text.toString())
            }
        }
        binding.tvNoSell.setOnClickListener {
            if(binding.noInitialStage.isChecked){
                showSelectProtectionPriceLimit("（非上市初期）默认卖出保护限价",noPrimeSellItem,4,binding.tvNoSell.text.toString())
            }
        }
    }
}
