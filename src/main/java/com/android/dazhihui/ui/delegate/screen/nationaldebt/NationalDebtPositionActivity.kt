/*
 * Shows the "我的持仓" holdings screen: a header with refresh and list-mode buttons, two summary
 * values observed from NationalDebtPositionViewModel, and a TradeQueryFragment placed in
 * frame_layout. onCreate must set up viewModel and tradeQueryFragment before any header click,
 * because OnChildClick uses both lateinit fields. Header clicks are told apart by the view's Int
 * tag. The list mode is kept in SettingManager, so the header icon and the fragment's display both
 * follow the stored QueryStyle.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.databinding.ActivityNationalDebtPositionBinding
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.ui.widget.DzhHeader
import java.math.BigDecimal

class NationalDebtPositionActivity : DelegateBaseActivity<IPresenter<IView>>(),
    DzhHeader.TitleCreator,
    DzhHeader.OnChildClickedListener {
    val binding: ActivityNationalDebtPositionBinding by lazy {
        ActivityNationalDebtPositionBinding.inflate(layoutInflater)
    }
    private lateinit var viewModel: NationalDebtPositionViewModel
    private lateinit var tradeQueryFragment:TradeQueryFragment
    override fun getTitle(title: DzhHeader?) {
    }

    override fun OnChildClick(v: View): Boolean {
        // A view whose tag is missing or not an Int makes this cast throw.
        when (v.tag as Int) {
            3 -> {
                //刷新
                try {
                    // The refresh reloads both the summary data and the fragment's table; any
                    // exception, including an uninitialized lateinit, is swallowed, so a failed
                    // refresh leaves the screen as it was.
                    viewModel.request22280()
                    tradeQueryFragment.refreshTable()
                } catch (e:Exception) {
                }
            }
            0 -> finish()
            2 -> {
                //切换列表显示模式
                try {
                    val type=SettingManager.getInstance().getQueryStyle().getValue()
                    // Stores 1 - type, so 0 becomes 1 and 1 becomes 0; this flips only while the
                    // two styles have the values 0 and 1.
                    SettingManager.getInstance().setQueryStyle(1 - type)
                    // The style is read again after saving, so the icon and the fragment follow
                    // the stored value.
                    val value=SettingManager.getInstance().getQueryStyle()
                    if(value == QueryStyle.ORIGINAL) {
                        // Uses the same style-to-drawable mapping as createTitleObj, so the icon
                        // stays consistent after toggling.
                        binding.tradeHeader.setMoreImage(resources.getDrawable(R.drawable.card))
                    } else if(value== QueryStyle.NEW) {
                        binding.tradeHeader.setMoreImage(resources.getDrawable(R.drawable.list))
                    }
                    tradeQueryFragment.showTableOrListView(value)
                } catch (e:Exception) {
                }
            }
        }
        // Returns true for every tag, including tags that are not handled.
        return true
    }

    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        binding.tradeHeader.changeLookFace()
    }

    override fun createTitleObj(context: Context?, obj: DzhHeader.TitleObjects) {
        obj.apply {
            style=10280
            mListener=this@NationalDebtPositionActivity
            mTitle="我的持仓"
            mRightDrawable=resources.getDrawable(R.drawable.icon_refresh)
            //持仓列表展示方式
            val styleValue= SettingManager.getInstance().getQueryStyle()
            if(styleValue== QueryStyle.ORIGINAL) {
                mMoreDrawable=resources.getDrawable(R.drawable.card)
            } else if(styleValue== QueryStyle.NEW) {
                mMoreDrawable=resources.getDrawable(R.drawable.list)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tradeHeader.create(this,this)
        binding.gotoProduct.setOnClickListener {
            val bundle= Bundle().apply {
                putInt("inletType",0)
            }
            startActivity(TransactionLending::class.java)
        }
        val repository=NationalDebtPositionRepository()
        // ViewModelProvider calls the factory only when no ViewModel exists for this activity yet,
        // so a recreated activity keeps its earlier instance and repository.
        val factory=ViewModelFactory {
            NationalDebtPositionViewModel(repository)
        }
        viewModel=ViewModelProvider(this,factory)[NationalDebtPositionViewModel::class.java]
        //数据观察者
        observeViewModel()
        //持仓列表
        tradeQueryFragment= TradeQueryFragment().apply {
            // The fragment reports whether its data is empty, and the emptyState view is shown
            // only in that case.
            setEmptyStateListener {
                //数据为空时，显示提示信息
                if (it) binding.emptyState.visibility=View.VISIBLE
                else binding.emptyState.visibility=View.GONE
            }
        }
        tradeQueryFragment.arguments=Bundle().apply {
            putInt("category",22262)
        }
        // replace swaps out any fragment already in frame_layout instead of stacking another one
        // on top.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout,tradeQueryFragment)
            .commit()
    }

    /**
     * 数据观察
     */
    private fun observeViewModel() {
        viewModel.apply {
            //总市值(元)
            marketValue.observe(this@NationalDebtPositionActivity) {
                binding.marketValue.text=it
            }
            yieldMaturity.observe(this@NationalDebtPositionActivity) {
                binding.yieldMaturity.apply {
                    try {
                        // Colours by sign only: "-0.5" gives green, "2.1" gives red, and "0" or
                        // "0.00" gives black, because compareTo ignores scale; null or text that
                        // is not a number parses as 0.00 and also gives black.
                        when(parseBigDecimal(it).compareTo(BigDecimal.ZERO)) {
                            -1 -> setTextColor(Color.parseColor("#008000"))
                            1 -> setTextColor(Color.parseColor("#FF2525"))
                            else -> setTextColor(Color.parseColor("#000000"))
                        }
                    } catch (e:NumberFormatException) {
                    }
                    // The text is set after colouring, even when colouring fails.
                    text=it
                }
            }
        }
    }
    /**
     * Returns 0.00 for null or text that is not a number (for example "abc"); otherwise it returns
     * the parsed value, so "1.50" gives 1.50.
     */
    private fun parseBigDecimal(value: String?):BigDecimal {
        return try {
            if (value == null) BigDecimal("0.00") else BigDecimal(value)
        } catch (e:NumberFormatException) {
            BigDecimal("0.00")
        }
    }
}
