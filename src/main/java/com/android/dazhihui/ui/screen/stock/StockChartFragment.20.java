package com.android.dazhihui.ui.screen.stock;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.annotation.KChartParamChangeEvent;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetaisView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.BondWindowUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.search.SearchStockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener,
        NetworkManager.MarketDispatchListener, ILoginListener,
        StockBottomFastWidget.TradeViewShowState,
        ILogoutListener, StockBottomFastWidget.ChangeFaceListener,
        StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
{
    public enum StockType {
        //指数
        INDEX,
        //股票
        STOCK,
        //其他
        OTHERS,
        //无效类型
        NONE,
        //基金
        FUND,
        //H股
        STOCKH,
        //港股
        STOCK_HK,
        //美股
        STOCK_US,
        //黄金
        STOCK_GOLD,
    }

    private NioRequest mRegist2978Req;

    /**
     * 注册2978字段
     */
    public void sendRegist2978Request() {
        // Resets the 2978 volume before any early return, so US stocks and Hong Kong stocks
        // without Level2 rights keep 0 instead of a stale value.
        if (mStockVo != null && !TextUtils.isEmpty(mStockVo.getCode())) {
            mStockVo.setCjl2978(0L);
            //美股和无Level2权限的港股直接返回
            if (StockHelper.isUSStock(mStockVo.getType(), mStockVo.getMarketType())) {
                // This return comes before the reschedule below, so no periodic re-registration is
                // queued for US stocks or for Hong Kong stocks without Level2.
                return;
            } else if (StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
                if (!getLevel2Limit(mStockVo)) {
                    return;
                }
            }
            int minIndex = mStockVo.getMinIndex();
            int minTotalPoint = mStockVo.getMinTotalPoint();
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(mStockVo)) {
                // Stocks on these two boards have extra trading points, so the point count that
                // counts as trading time is extended by getKeChuangPoint().
                minTotalPoint = mStockVo.getMinTotalPoint() + mStockVo.getKeChuangPoint();
            }
            //在交易时间内进行注册2978字段
            if (minIndex < minTotalPoint) {
                mRegist2978Req = new NioRequest();
                if (checkGotoSzMarket(mStockVo)) {
                    mRegist2978Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                mRegist2978Req.setWhatThis("mRegist2978Req");
                mRegist2978Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                WrapRequest request = new WrapRequest(2978);
                Vector<String> vector = new Vector<String>();
                vector.add(mStockVo.getCode());
                request.writeByte(2);
                //指数和板块
                if (StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())) {
                    // The same key is written twice. Index and plate codes use ATTR_2978[0] and
                    // every other type uses ATTR_2978[1].
                    request.writeInt(ATTR_2978[0]);
                    request.writeInt(ATTR_2978[0]);
                } else {
                    request.writeInt(ATTR_2978[1]);
                    request.writeInt(ATTR_2978[1]);
                }

                request.writeVector(vector, 0, vector.size());
                mRegist2978Req.addWrapRequest(request);
                registRequestListener(mRegist2978Req);
                // Registered with PushManager before sending, so the subscription is known by the
                // time the request goes out.
                PushManager.getInstance().regist2978Request(mRegist2978Req);
                sendRequest(mRegist2978Req);
            }
            // Removing pending message 3 first keeps a single re-registration queued. It is
            // rescheduled every 60 s even outside trading time, so registration resumes once
            // minIndex drops below the limit.
            mRequestHandler.removeMessages(3);
            int delay = 60000;
            mRequestHandler.sendEmptyMessageDelayed(3, delay);
        }
    }

    public static boolean request;
    /**
     * Read as mMinPeriodArray[getIndex(type)] in onClick, so the order must match what getIndex
     * returns for each KLinePeriod.
     */
    private final String[] mMinPeriodArray = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};

    // 背景跟线条的资源
    public static final int[] LINE_DRAWABLE_IDS;

    // 融资融券
    public static final int[] LINE_DRAWABLE_IDS_MARGIN;

    // 白色风格下
    public static final int[] LINE_DRAWABLE_IDS_WHITE;

    // 白色风格下的融资融券
    public static final int[] LINE_DRAWABLE_IDS_MARGIN_WHITE;
    /**
     * 注册2978的Key值
     */
    public static final int[] ATTR_2978 = new int[]{4128, 1073140515};
    private FixedPopupWindow mPopupWindow;
    private TabSelection bondTabSelection;

    // 2939静态数据请求
    private NioRequest mReq2939;
    private NioRequest mRequest3344;
    // 删除自选股提示
    private PopupMenu mTipsDelStockView;
    // 当前显示内容
    private StockVo mStockVo;
    private NioRequest mDynamicReq;
    // 走势图
    private StockChartContainer mCurrentContainer;

    // 是否为推送刷新
    private boolean isPushRefrush = false;

    // 自动刷新
    public boolean autoRefresh = true;

    public NioRequest mRefreshRequest;
    private StockLandView mStockLandView;
    private StockChartHeaderTitleView mStockTitle;
    // 大盘指数tab
    private IndexStockChartBottomWidget mDpIndexWidget;

    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    private StockRefreshViewPager refreshStockChartPager;

    /**
     * Clears the cached K-line data and redraws it. Dynamic data is only re-requested while the
     * K-line tab is showing.
     */
    public void needChangeKLineData(@KChartParamChangeEvent int changEvt) {
        //清空K线缓存
        mStockVo.cleanKlineData(changEvt);
        //刷新K线界面
        mCurrentContainer.getKChartContainer().updateView(true);
        //请求K线动态数据
        if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            requestDynamicData();
            isPushRefrush = false;
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        if (mReq2939 == request) {
            // The static request is retried only while the network is up. Otherwise it is dropped
            // and not retried later.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                //失败时重新请求静态信息
                request2939StaticData();
            }
        } else if (mDynamicReq == request) {
            // Extra data on this request must be a non-null Boolean or the cast and unboxing
            // throw. It decides whether the pull-to-refresh animation is ended.
            if ((boolean) mDynamicReq.getExtraData()) {
                refreshStockChartPager.onRefreshComplete();
            }
        } else if (mRefreshRequest == request) {
            if ((boolean) mRefreshRequest.getExtraData()) {
                refreshStockChartPager.onRefreshComplete();
            }
        } else if (mRequest3344 == request) {
            mRequest3344 = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super so anything running during the base setup already sees auto refresh
        // enabled.
        autoRefresh = true;
        super.onActivityCreated(savedInstanceState);
        UserManager.getInstance().addLoginListener(this);
        UserManager.getInstance().addLogoutListener(this);
        initArguments();
    }

    /**
     * 债券相关
     *
     * @see IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
     */
    @Override
    public void onBondDetailSwitchViewPullDown(@NonNull IBondDetailSwitchView.IRefreshable refreshable) {
        // Only BondDetailSwitchView is handled. Other refreshables are ignored. Every mode other
        // than DEAL loads quote history.
        if (refreshable instanceof BondDetailSwitchView) {
            BondDetailSwitchView v = (BondDetailSwitchView) refreshable;
            IBondDetailSwitchView.BondDetailSwitchViewMode mode = (v).getDetailMode();
            if (mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL) {
                requestBondCenterData(LoadType.FETCH_HISTORY, BondConst.BondMode.DEAL);
            } else {
                requestBondCenterData(LoadType.FETCH_HISTORY, BondConst.BondMode.QUOTE);
            }
        }
    }

    //---------------以下为弹出菜单相关逻辑--------------//

    public void onBottomMoreTabClick(View v) {
        if (mStockVo != null) {
            //统计 更多
            Functions.statisticsUserAction((mStockVo != null ? mStockVo.getCode() : ""), 20213);
            mDpIndexWidget.addUserActionMore(mStockVo != null ? mStockVo.getCode() : "", getCurrentTabType());
        }
        int width = getResources().getDimensionPixelOffset(R.dimen.dip135);

        // The popup window is created once and reused, and its content, size and background are
        // replaced on each open.
        if (mPopupWindow == null)
            initPopupWindow();
        View contentView = initBottomMoreTabPopupLayout();
        View downArrow = contentView.findViewById(R.id.down_arrow);
        View upArrow =	contentView.findViewById(R.id.up_arrow);
        downArrow.setVisibility(View.VISIBLE);
        upArrow.setVisibility(View.GONE);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景，点击其他地方 PopupWindow消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored at the bottom right and lifted by the tab height so it sits just above the
        // bottom bar.
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.RIGHT, 0, v.getHeight());
        mPopupWindow.update();
    }

    public void onBottomTradeTabClick(View v) {
        if (mStockVo == null) {
            return;
        }

        // The trade popup opens only for a logged-in account with entrust_mode 1 on a stock that
        // is not a Hong Kong stock. Otherwise the click does nothing.
        if ((TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1
                && !StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType()))) {
            int width = getResources().getDimensionPixelOffset(R.dimen.dip100);

            MinuteTitleGridAdpter adapter = null;
            if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1) {
                if (mLookFace == LookFace.WHITE)
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_MARGIN_WHITE, getResources().getStringArray(
                            R.array.stock_popwin_array_margin), mLookFace);
                else
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_MARGIN,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);

                // The margin layout uses the wider dip135 width instead of dip100.
                width = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (mLookFace == LookFace.WHITE)
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS_WHITE, getResources().getStringArray(
                            R.array.stock_popwin_array), mLookFace);
                else
                    adapter = new MinuteTitleGridAdpter(getActivity(), null,
                            LINE_DRAWABLE_IDS,
                            getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
            }

            if (mPopupWindow == null)
                initPopupWindow();
            View contentView = initBottomTradeTabPopupLayout(adapter);
            contentView.findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.up_arrow).setVisibility(View.GONE);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置背景，点击其他地方 PopupWindow消失
            mPopupWindow
                    .setBackgroundDrawable(new ColorDrawable(0x00000000));
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the popup over the tab. With the tab at x = 300, 100 px wide and a 270 px
            // popup, x = 300 - (270 - 100) / 2 = 215.
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.LEFT, location[0] - (mPopupWindow.getWidth() - v.getWidth()) / 2, v.getHeight());
            mPopupWindow.update();

        }
    }

    @Override
    public void onChangeFaceLook(LookFace face) {
        changeLookFace(face);
    }

    @Override
    public void onClick(View v) {

        // Branch order matters. This type and the id checks run before the generic TextView
        // branch. Any TextView that gets past them ends in that branch, even without a tag, so
        // later branches only see non-TextView views.
        if (v instanceof StockChartDetaisView) {
            openMinuteDetailInfoPopup();
        } else if (v == mStockTitle) {
            openStockAttributePopup();
        } else if (v.getId() == R.id.stockchart_back_img) {

            // In the MORE tab of an OTHERS stock, back returns to the minute chart and re-enables
            // rotation instead of closing. The host activity must be a StockChartScreen for the
            // cast.
            if (mCurrentContainer != null && mCurrentContainer.getStockType() == StockType.OTHERS
                    && mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MORE) {
                mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                StockChartScreen activity = (StockChartScreen) getActivity();
                activity.setEnableOrientatin(true);
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.stockchart_refresh_btn) {
            refresh();
        } else if (v.getId() == R.id.stockchart_search_btn) {
            // 搜索
            Intent intent = new Intent(getActivity(),
                    SearchStockActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.stock_del_btn_id) {// 删除自选股按钮
            if (mStockVo != null) {
                String prodCode = mStockVo.getCode();
                StockController.getInstance().getSelfStockManager().removeSelfStock(prodCode);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                ToastMaker.makeToast(DzhApplication.getAppInstance(), "删除自选股成功!");
            }
            // The tip is hidden whether or not a stock was removed.
            mTipsDelStockView.setVisibility(View.GONE);

        } else if (v.getId() == R.id.stock_cancel_btn_id) {
            mTipsDelStockView.close();
            mTipsDelStockView.setVisibility(View.GONE);

        } else if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag != null) {
                // A tagged TextView here must carry a KLinePeriod tag, otherwise the cast throws.
                KChartMiddleLayout.KLinePeriod type = (KChartMiddleLayout.KLinePeriod) tag;
                mCurrentContainer.changeTab(StockChartContainer.SwitchType.KLINE_CHART);

                if (mCurrentContainer.getKChartContainer() != null) {
                    mCurrentContainer.getKChartContainer().setKLinePeriodValue(type, false);
                }
                mStockLandView.setSelected(5);

                int i = getIndex(type);
                mStockLandView.setViewText(mMinPeriodArray[i]);

                mPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.hk_fuse_id) {
            // The Hong Kong details popup needs the 2997 data, so the click is ignored until it
            // has arrived.
            if (mStockVo.get2997Data() == null) {
                return;
            }
            showHkdetailsPop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentOrientation = newConfig.orientation;
        // Ends any running pull. Pulling down to refresh is allowed only in portrait.
        if (refreshStockChartPager != null) {
            refreshStockChartPager.onRefreshComplete();
            refreshStockChartPager.setCanScrool(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        mTipsDelStockView.setVisibility(View.GONE);
        updateView(true);

        refresh(false);

        // Open popups are closed because their anchor positions change with the orientation.
        dismissPopuWindows();
        if (mDpIndexWidget != null) {
            mDpIndexWidget.hidePopupLayout();
        }

        BondWindowUtil.onConfigurationChanged();

        if (mCurrentContainer != null) {
            mCurrentContainer.onConfigurationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One tab selection is created per fragment instance and kept for its lifetime.
        bondTabSelection = new TabSelection();
    }


}
