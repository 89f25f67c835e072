/*
 * Hosts the trade-entrust screen. It picks one child entry fragment from TradeHelper.entrust_mode
 * and its own arguments, adds it into flContent, and serves as that child's
 * TradeMinChartController so the child can load, clear or collapse the intraday chart above it.
 * The chart sits inside the collapsible nll panel. The panel's show/hide callbacks and the chart's
 * data callback keep an arrow prompt matching the panel state. onCreateView must run initViews
 * before initData, because showFragment uses nll and flBfContent. show, onBackPressed, doRefresh
 * and clearAllData are forwarded to the child according to its concrete type.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtEntrustNew;
import com.android.dazhihui.ui.delegate.screen.margin.MarginGeneralEntrust;
import com.android.dazhihui.ui.delegate.view.NestedLinearLayout;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;
import com.android.dazhihui.ui.widget.tipsview.ShowPullDownTipsView;
import com.torvetor.home.set.TypeFaceManager;

/**
 * 交易委托的主Fragment
 */
public class TradeEntrustMain extends DelegateBaseFragment implements TradeMinChartController {
    private int type;
    private int mTradeType;
    /**
     * 是否是沪深港通交易
     */
    private boolean isHsgtTrade;
    /**
     * 是否使用大字体
     */
    private boolean isLarge;
    /**
     * 沪股通或深股通
     */
    private int sh_or_sz;
    private NestedLinearLayout nll;
    private LinearLayout llArrow;
    private TextView tvArrow;
    private ImageView ivArrow;
    private FrameLayout flBfContent;
    /**
     * Null until showFragment runs. It stays null if entrust_mode is neither 0 nor 1.
     */
    private BaseFragment fragment = null;//当前显示的子Fragment

    private TradeMinChartTreadPrice minChartTreadPrice;//图表

    private ShowPullDownTipsView mShowPullDownTipsView;// 分时图气泡

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_entrust_layout_mian, container, false);
        isLarge = TypeFaceManager.INSTANCE.isLargeTypeFace()
                || TypeFaceManager.INSTANCE.isElderTypeFace();
        // Views must be bound here first, because initData ends in showFragment, which touches nll
        // and flBfContent.
        initViews(view);
        initData();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // With no arguments, the fields keep 0/false. Mode 0 then gives GeneralEntrust, and mode 1
        // gives MarginGeneralEntrust because mTradeType 0 is not 1.
        if (bundle != null) {
            type = bundle.getInt("type");
            mTradeType = bundle.getInt("trade_type");
            isHsgtTrade = bundle.getBoolean("isHsgtTrade", false);
            sh_or_sz = bundle.getInt("sh_sz_type");
        }
        showFragment();
    }

    private void initViews(View parent) {
        nll = parent.findViewById(R.id.nll);
        // Starts the panel from its reset state; clearMinChartView returns to the same state.
        nll.resetView();
        llArrow = parent.findViewById(R.id.llArrow);
        tvArrow = parent.findViewById(R.id.tvArrow);
        ivArrow = parent.findViewById(R.id.ivArrow);
        flBfContent = parent.findViewById(R.id.flBfContent);
        minChartTreadPrice = parent.findViewById(R.id.tmctr);
        // Runs after a chart fetch started by onGetMinChartData. It stores the stock, marks the
        // panel showable, and picks the arrow prompt from the panel's current state: down when
        // hidden, up otherwise.
        minChartTreadPrice.setOnGetMinChartData((res, stockVo) -> {
            minChartTreadPrice.setStockVo(stockVo);
            nll.setCanShow(true);
            if (nll.isHide()) {
                promptDown();
            } else {
                promptUp();
            }
        });
        // Integer division happens before the multiply. For example, a 1080-pixel width gives
        // 1080/25 = 43, then 43*9 = 387, not 388.8.
        int pictureHeight = SettingManager.getInstance().getScreenWidth() / 25 * 9;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) minChartTreadPrice.getLayoutParams();
        layoutParams.height = pictureHeight;
        minChartTreadPrice.setLayoutParams(layoutParams);
        nll.setShowHideListener(new NestedLinearLayout.ShowHideListener() {
            @Override
            public void lastHide() {
                // Toasts only for a GeneralEntrust or MarginGeneralEntrust child whose mCode is
                // empty. A GgtEntrustNew child never triggers it.
                if (fragment != null
                        && ((fragment instanceof GeneralEntrust && TextUtils.isEmpty(((GeneralEntrust) fragment).mCode))
                        || (fragment instanceof MarginGeneralEntrust
                        && TextUtils.isEmpty(((MarginGeneralEntrust) fragment).mCode)))) {
                    ToastMaker.showToast(getActivity(), "输入正确的证券代码");
                }
            }

            @Override
            public void showHide(boolean isShow) {
                // The prompt only changes once canShow has been set, either by arriving chart data
                // or by getMinChartDataEmpty. Before that, panel movement leaves the arrow as it
                // is.
                if (isShow && nll.isCanShow()) {
                    promptDown();
                } else if (!isShow && nll.isCanShow()) {
                    promptUp();
                }
            }
        });
        // Runs on every onCreateView. An existing tips view is reused rather than recreated.
        showPullDownTipsView();
    }

    @Override
    public void onGetMinChartData(StockVo stockVo) {
        // Only starts the fetch. The result comes back through the listener set in initViews.
        minChartTreadPrice.getMinChartData(stockVo);
    }

    /**
     * 显示下滑查看行情提示
     */
    private void promptDown() {
        llArrow.setVisibility(View.VISIBLE);
        tvArrow.setText("下滑查看行情");
        ivArrow.setImageResource(R.drawable.trade_minchart_down_arrow);
    }

    /**
     * 显示上滑收起行情提示
     */
    private void promptUp() {
        llArrow.setVisibility(View.VISIBLE);
        tvArrow.setText("上滑收起行情");
        ivArrow.setImageResource(R.drawable.trade_minchart_up_arrow);
    }


    private void showFragment() {
        // Mode 0 chooses by isHsgtTrade: GgtEntrustNew or GeneralEntrust. Mode 1 chooses by
        // mTradeType: 1 gives GeneralEntrust, anything else gives MarginGeneralEntrust. Each child
        // receives this fragment's own argument bundle and this host as its chart controller.
        if (TradeHelper.entrust_mode == 0) {
            if (isHsgtTrade) {
                fragment = new GgtEntrustNew();
                fragment.setArguments(getArguments());
                ((GgtEntrustNew) fragment).setMinChartController(this);
            } else {
                fragment = new GeneralEntrust();
                fragment.setArguments(getArguments());
                ((GeneralEntrust) fragment).setMinChartController(this);
            }
        } else if (TradeHelper.entrust_mode == 1) {
            if (mTradeType == 1) {
                fragment = new GeneralEntrust();
                fragment.setArguments(getArguments());
                ((GeneralEntrust) fragment).setMinChartController(this);
            } else {
                fragment = new MarginGeneralEntrust();
                fragment.setArguments(getArguments());
                ((MarginGeneralEntrust) fragment).setMinChartController(this);
            }
        }
        // Makes the chart panel visible and hides the alternate content frame before the child is
        // added.
        nll.setVisibility(View.VISIBLE);
        flBfContent.setVisibility(View.GONE);
        addFragment(fragment, R.id.flContent);
    }

    private void addFragment(Fragment fragment, @IdRes int fragment_id) {
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved, at the cost of the transaction not surviving state restore.
        getChildFragmentManager().beginTransaction().add(fragment_id, fragment).commitAllowingStateLoss();
    }


    @Override
    public void smoothHide() {
        nll.smoothHide();
    }

    @Override
    public void clearMinChartView() {
        // Empties the chart and resets the panel, so a new stock starts from a clean state.
        minChartTreadPrice.clear();
        nll.resetView();
    }

    @Override
    public void getMinChartDataEmpty() {
        // Lets the panel open even without data, so the empty-data message can be seen. The arrow
        // prompt is not updated here.
        nll.setCanShow(true);
        minChartTreadPrice.drawEmptyDataMsg();
    }

    //全部清空
    public void clearAllData() {
        // Only the two general-entrust child types are cleared. A GgtEntrustNew child is left
        // unchanged.
        if (fragment != null) {
            if (fragment instanceof GeneralEntrust) {
                ((GeneralEntrust) fragment).clearAllData();
            } else if (fragment instanceof MarginGeneralEntrust) {
                ((MarginGeneralEntrust) fragment).clearAllData();
            }
        }
    }

    //显示
    @Override
    public void show() {
        // The base show runs first, then the child's show.
        super.show();
        if (fragment != null) {
            fragment.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Dispatch is by concrete type, because each child type declares its own onBackPressed.
        if (fragment != null) {
            if (fragment instanceof GeneralEntrust) {
                ((GeneralEntrust) fragment).onBackPressed();
            } else if (fragment instanceof MarginGeneralEntrust) {
                ((MarginGeneralEntrust) fragment).onBackPressed();
            } else if (fragment instanceof GgtEntrustNew) {
                ((GgtEntrustNew) fragment).onBackPressed();
            }
        }
    }

    @Override
    public void doRefresh() {
        if (fragment != null) {
            if (fragment instanceof GeneralEntrust) {
                ((GeneralEntrust) fragment).doRefresh();
            } else if (fragment instanceof MarginGeneralEntrust) {
                ((MarginGeneralEntrust) fragment).doRefresh();
            } else if (fragment instanceof GgtEntrustNew) {
                ((GgtEntrustNew) fragment).doRefresh();
            }
        }
    }

    private void showPullDownTipsView() {
        if (mShowPullDownTipsView == null) {
            mShowPullDownTipsView = new ShowPullDownTipsView(getActivity());
        }
        mShowPullDownTipsView.setOnSureListener(new BaseTipsView.OnSureListener() {
            @Override
            public void onSure(BaseTipsView baseTipsView) {
                // Confirming only dismisses the tip. No other action is taken.
                baseTipsView.dismiss(getActivity());
            }
        });
        mShowPullDownTipsView.show(getActivity());
    }
}
