package com.android.dazhihui.ui.screen.stock;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockChartWrapUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.event.TypeFaceEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, View.OnClickListener,
        StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener,
        StockBottomFastWidget.TradeViewShowState,
        ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public enum FragmentStatus {
        RESUME, STOP
    }
    public RelativeLayout chartLayout;
    /**
     * Set to RESUME in onResume and STOP in onStop.
     */
    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

    private View mRootView;
    public TextView infoText;
    private StockVo mStockVo;
    private StockChartPager mViewPager;



    private LinearLayout mMinPeriodLayout;
    private int mPopupHeight;

    private int mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;

    private int mMinPopWindowDividerColor = 0xFF4A4E57;

    private int mPopWindowTextColor = 0xFFADADAD;

    private FixedPopupWindow mPopupWindow;

    private View mSharePopMenuLayout;

    private boolean isPushRefrush = false;

    private StockBottomFastWidget mStockBottomFastWidget;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private NioRequest mAuto2940Req;

    private StockChartContainer mCurrentContainer;
    private StockRefreshViewPager refreshStockChartPager;

    private NioRequest mAuto2985Req;
    private NioRequest mReq2958;
    private NioRequest mFiveDayReq;
    private StockLandTitle mStockLandTitle;
    private StockLandView mStockLandView;
    private Boolean bondHasLevel2Limit;
    private NioRequest mBondCenterDataReq;
    private NioRequest mRegist2915Req;

    private StockChartHeaderTitleView mStockTitle;
    private HistoryMinChartView history_minchart_view;

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean request = false;
    public boolean autoRefresh = true;
    private boolean gotoGuba = false;

    @Override
    public void onResume() {
        super.onResume();

        mFmtStatus = FragmentStatus.RESUME;

        NetworkManager.getInstance().addMarketDispatchListener(this);
        NetworkManager.getInstance().addLevel2MarketDispatchListener(this);

        // With autoRefresh on, doResume runs 100 ms later through a posted runnable. Otherwise it
        // runs at once.
        if(autoRefresh){
            mRootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    StockChartFragment.callDoResume(StockChartFragment.this);
                }
            }, 100);
        }else{
            doResume();
        }
        // The receiver is registered on the application context on every resume.
        getActivity().getApplicationContext().registerReceiver(mSelfStockReceiver, new IntentFilter(
                "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onStop() {
        mFmtStatus = FragmentStatus.STOP;
        // Cancels every handler message that drives periodic requests so nothing fires while
        // stopped. Any new message code must be added here too.
        mRequestHandler.removeMessages(0);
        mRequestHandler.removeMessages(6);
        mRequestHandler.removeMessages(1);
        mRequestHandler.removeMessages(5);
        mRequestHandler.removeMessages(2);
        mRequestHandler.removeMessages(4);
        mRequestHandler.removeMessages(7);
        mRequestHandler.removeMessages(8);
        unSubscribeSzyMinChartData();
        if (mDpIndexWidget != null) {
            mDpIndexWidget.stop();
        }
        // Auto requests are cancelled only while the history chart is visible.
        if(history_minchart_view != null && history_minchart_view.getVisibility() == View.VISIBLE){
            history_minchart_view.cancelAutoRequest();
        }
        if(mCurrentContainer != null){
            // Resets the minute chart's first-short-thread flag so it starts over on the next
            // resume.
            mCurrentContainer.mStockMinChartLayout.setFirstShortThread(false);
        }
        super.onStop();
    }




    @Override
    public void onTradeViewShowState(boolean state) {
        // The flag is always updated. The price listener is attached only when the view is shown
        // and none is set yet, so an existing listener is never replaced.
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(state);
        if (!state) {
            return;
        }
        if (mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .getTradeFestOnClickedPriceListener() == null) {
            mCurrentContainer.getMinChartContainer()
                    .getDetailSwitchView()
                    .setTradeFestOnClickedPriceListener(mStockBottomFastWidget);
        }
    }




    @Override
    public void onTypeFaceChange(TypeFaceEvent e) {
        super.onTypeFaceChange(e);
        mViewPager.changeDzhTypeFace();
        // refreshStockChartPager may be null here, while mViewPager is used without a check.
        if (refreshStockChartPager != null) {
            refreshStockChartPager.changeDzhTypeFace();
        }
    }

    /**
     * 打开添加/删除自选
     */

    public void openAddDelSelfStockPop() {
        // A second tap while the popup is open just closes it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        initPopupWindow();
        final int[] off = new int[2];
        int width = mStockLandView.getKlineAddSelfStockLocation(off);
        Resources r = getResources();
        int height = r.getDimensionPixelSize(R.dimen.dip35);
        int diver = r.getDimensionPixelSize(R.dimen.dip1);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(mMinPopWindowBgDrawableId);
        TextView deleteText = new TextView(getActivity());
        deleteText.setTextColor(0xFFEF3939);
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setText("删除自选");
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stock is read again at click time. If it is null, the click does nothing.
                if (getStockVo2(StockChartFragment.this) == null) {
                    return;
                }
                String code = getStockVo2(StockChartFragment.this).getCode();
                // The self-group setting decides which manager removes the code. The broadcast
                // goes out in either case.
                if (DzhConstCustom.isSupportSelfGroup()) {
                    SelfGroupManager.getInstance().deleteSelfInCurGroup(code);
                } else {
                    StockController.getInstance().getSelfStockManager().removeSelfStock(code);
                }
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                if (getPopupWindow(StockChartFragment.this) != null) {
                    getPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });
        layout.addView(deleteText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

        View divider = new View(getActivity());
        divider.setBackgroundColor(mMinPopWindowDividerColor);
        layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, diver));

        TextView closeText = new TextView(getActivity());
        closeText.setTextColor(mPopWindowTextColor);
        closeText.setGravity(Gravity.CENTER);
        closeText.setText("取消");
        layout.addView(closeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPopupWindow(StockChartFragment.this) != null) {
                    getPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });

        // Two rows plus one divider, for example 70 + 70 + 2 = 142 px.
        int popupHeight = height + height + diver;
        mPopupWindow.setContentView(layout);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(popupHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Offsets are measured from the anchor's bottom edge, so this lifts the popup above
        // mStockLandView with a gap of two dividers. For example, height 70, diver 2 and a view
        // 100 high give popupHeight 142 and y = -142 - 100 - 4 = -246.
        final int y = -popupHeight - mStockLandView.getHeight() - diver * 2;
        mPopupWindow.showAsDropDown(mStockLandView, off[0], y);
        mPopupWindow.update();
    }

    public void openMinuteDetailInfoPopup() {
        if (mStockVo != null) {
            Functions.statisticsUserAction(mStockVo.getCode(), 20210);
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        initPopupWindow();
        if (mCurrentContainer != null && mCurrentContainer.getmDetailView() != null) {
            // The detail view is marked as showing a popup before the window appears.
            mCurrentContainer.getmDetailView().setDetailPopShow(true);
        }
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
        mPopupWindow.setContentView(initMinuteDetailInfoPopupLayout());
        mPopupWindow.showAsDropDown(mCurrentContainer.getmDetailView(), 0, 0);

    }

    public void openPeriodKindPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        initPopupWindow();
        final int[] off = new int[2];
        int width = mStockLandView.getKlineMinViewLocation(off);
        initMinutePeriodLayout(getActivity());
        mPopupWindow.setContentView(mMinPeriodLayout);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(mPopupHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Same placement as the add/delete popup but with no divider gap, so the popup's bottom
        // edge meets the top of mStockLandView.
        final int y = -mPopupHeight - mStockLandView.getHeight();
        mPopupWindow.showAsDropDown(mStockLandView, off[0], y);
        mPopupWindow.update();
    }

    public void openSharePopupwin() {
        if (mStockVo != null) {
            Functions.statisticsUserAction(mStockVo.getCode(), 20214);
        }
        // Unlike the other popups, this one calls initPopupWindow only when no window exists yet.
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.update();
            return;
        }
        // The share menu layout is built once and then reused.
        if (mSharePopMenuLayout == null) {
            initSharePopMenuLayout();
        }
        mPopupWindow.setContentView(mSharePopMenuLayout);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffff0000));
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.update();
    }

    public void openStockAttributePopup() {
        if (!DzhConstCustom.isSupportAbbreviatedExpansion()) {
            return;
        }
        if (mStockVo == null) {
            return;
        }
        if (mStockVo.isSelfIndex()) {
            // 指数自选不需要
            return;
        }
        // Nothing is shown when the stock has no attributes.
        if (mStockVo.getmStockAttribute().size() <= 0) {
            return;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        initPopupWindow();
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
        mPopupWindow.setContentView(initStockAttributePopupLayout());
        mPopupWindow.showAsDropDown(mStockTitle);
    }




    public void refresh(boolean pushRefresh) {
        isPushRefrush = pushRefresh;
        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (mStockVo != null) {
            mStockVo.getBondVo().clearLevel2Data();
            // Null means "not yet known". requestBondCenterData computes the limit again on its
            // next call.
            bondHasLevel2Limit = null;
        }
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL
                || type == StockChartContainer.SwitchType.BOND_QUOTE) {
            initData();
        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {// K线图
            initData();
        } else if (gotoGuba) {

            request2939StaticData();
            requestAuto2940();
            gotoGuba = false;
        }
        // Clearing the five-day data makes requestFiveDayData fetch all five days again, because
        // days that already hold data are skipped.
        if (mCurrentContainer.isFiveDayShowing()) {
            mStockVo.clearFiveDayDatas();
            requestFiveDayData(true);

        }
    }

    public void refreshStockLandTitle() {
        mStockLandTitle.invalidate();
    }

    /**
     * 注册2915请求并将其添加进请求列表中
     */
    public void regist2915Request() {
        if (mStockVo == null) {
            return;
        }
        // 2915 is only registered when this per-user preference is true. It defaults to false.
        if (!PreferencesManager.getInstance().getBoolean(
                "keyboard_ten_speed_name",
                UserManager.getInstance().getUserName(), false)) {
            return;
        }

        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL
                || type == StockChartContainer.SwitchType.BOND_QUOTE) {// 分时图和成交图
            if (getLevel2Limit(mStockVo)) {// 有权限才发起2915请求
                mRegist2915Req = new NioRequest();
                mRegist2915Req.setWhatThis("mRegist2915Req");
                WrapRequest req = new WrapRequest(2915);
                req.writeString(mStockVo.getCode());
                req.writeByte(2);
                mRegist2915Req.addWrapRequest(req);
                registRequestListener(mRegist2915Req);
                // The request is registered with PushManager as well as sent directly.
                PushManager.getInstance().regist2915Request(mRegist2915Req);
                sendRequest(mRegist2915Req);
            }
        }

        // Message 5 is re-armed for 60 000 ms whenever a stock is set and the preference is on,
        // even if no 2915 request was sent.
        mRequestHandler.removeMessages(5);
        mRequestHandler.sendEmptyMessageDelayed(5, 60 * 1000);
    }

    public void requestAuto2940() {
        if (mStockVo == null) {
            return;
        }

        WrapRequest req = null;

        final StockChartContainer.SwitchType type = mCurrentContainer.getSwitchType();
        if (type != StockChartContainer.SwitchType.MIN_CHART
                && type != StockChartContainer.SwitchType.MIN_CHART) {// 分时图不用发咨询请求
            mAuto2940Req = new NioRequest();
            // Chooses the SZMARKET server address when checkGotoSzMarket holds for this stock.
            boolean isOneKeyFind = checkGotoSzMarket(mStockVo);
            if (isOneKeyFind) {
                mAuto2940Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
            }
            // KeChuang and ChuangYeBan stocks get an extra wrap, placed ahead of the 2940 wrap.
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(mStockVo)) {
                addKeChuangWrap(mAuto2940Req);
            }

            mAuto2940Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            mAuto2940Req.setWhatThis("mAuto2940Req");
            req = new WrapRequest(2940);
            req.writeString(mStockVo.getCode());
            mAuto2940Req.addWrapRequest(req);
            registRequestListener(mAuto2940Req);
            sendRequest(mAuto2940Req);
        }
    }

    public void requestAuto2985() {
        if (mStockVo == null) {
            return;
        }
        // Any pending periodic refresh is dropped first so only one message 6 is ever queued.
        mRequestHandler.removeMessages(6);
        // 自动刷新5日分时图
        WrapRequest req = new WrapRequest(2985);
        req.writeString(mStockVo.getCode());
        req.writeByte(0);
        req.writeByte(0);
        req.writeByte(7);
        int minLen = 0;
        // Slot 4 is the day sent as byte 0, the one that keeps growing. Only that day is refreshed
        // here, starting one minute before its last point.
        StockVo.FiveDayData fiveDayData = mStockVo.getFiveDayDatas()[4];
        if (fiveDayData != null) {
            minLen = fiveDayData.minLen - 1;
        }
        // A stored minLen of 0 would give -1, so the start index never goes negative.
        if (minLen < 0) {
            minLen = 0;
        }
        req.writeShort(minLen);
        req.writeShort(0);
        mAuto2985Req = new NioRequest(req);
        mAuto2985Req.setWhatThis("mAuto2985Req");
        registRequestListener(mAuto2985Req);
        sendRequest(mAuto2985Req);
        // Re-arms itself every getTimeMinute() seconds. Note the x1000 conversion to milliseconds.
        mRequestHandler.sendEmptyMessageDelayed(6,
                StockController.getInstance().getTimeMinute() * 1000);
    }

    public void requestBondCenterData(LoadType type) {
        if (StockHelper.isBondNewStyle(mStockVo)) {
            // The result is cached until refresh() resets it to null, so the permission checks run
            // once per refresh.
            if (bondHasLevel2Limit == null) {
                bondHasLevel2Limit = getLevel2Limit(mStockVo) || getSzyLevel2Limit(mStockVo);
            }

            final StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
            String s = "requestBondRightData: switchType = " + switchType + ", Type=" + mStockVo.getType() +
                    ",MarketType=" + mStockVo.getMarketType();
            if (switchType == StockChartContainer.SwitchType.MIN_CHART
                    || switchType == StockChartContainer.SwitchType.BOND_DEAL
                    || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {// 分时图和成交图
                mBondCenterDataReq = new NioRequest();
                mBondCenterDataReq.setWhatThis("mBondRightDataReq");
                WrapUtil.sendRequest(this, mBondCenterDataReq, StockChartWrapUtil.createBondCenterDataRequestWrap(
                        mCurrentContainer, mStockVo, type));
            }
        }
    }

    /**
     * 重新复权请求
     */
    public void requestExRight2958() {
        if (mStockVo == null) {
            return;
        }
        final int period = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
        // The ex-rights request is re-sent only for K-line period values 7, 8 and 9. Other periods
        // send nothing.
        if (period == 7 || period == 8 || period == 9) {
            mReq2958 = new NioRequest();
            mReq2958.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req = new WrapRequest(2958);
            req.writeString(mStockVo.getCode());
            // The flag is sent as 1 only when getExRights() is 1. Any other value is sent as 0.
            req.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
            mReq2958.addWrapRequest(req);
            registRequestListener(mReq2958);
            sendRequest(mReq2958);
        }
    }

    public void requestFiveDayData(boolean canRequestWubi) {
        if (mStockVo == null) {
            return;
        }

        // Message 6 is removed even when nothing is sent below. If the five-day view is hidden or
        // canRequestWubi is false, the periodic refresh stops.
        mRequestHandler.removeMessages(6);
        if (mCurrentContainer.isFiveDayShowing() && canRequestWubi) {
            mFiveDayReq = new NioRequest();
            WrapRequest req = null;
            StockVo.FiveDayData fiveDayData;
            int minLen;
            for (int i = 0; i < 5; i++) {
                req = new WrapRequest(2985);
                req.writeString(mStockVo.getCode());
                req.writeByte(i);
                req.writeByte(0);
                req.writeByte(7);
                minLen = 0;
                // Day i of the request is stored at index 4 - i, so the byte i = 0 pairs with slot
                // 4, the same slot requestAuto2985 reads.
                fiveDayData = mStockVo.getFiveDayDatas()[4 - i];
                if (fiveDayData != null) {
                    // 已有数据的历史日不再请求
                    if (i != 0) {
                        continue;
                    }
                    // Resume one minute before the last known point. For example, minLen 240 asks
                    // from 239.
                    minLen = fiveDayData.minLen - 1;
                }

                // Clamps the -1 that comes from minLen 0, and keeps 0 when no data exists.
                if (minLen < 0) {
                    minLen = 0;
                }

                req.writeShort(minLen);
                req.writeShort(0);
                mFiveDayReq.addWrapRequest(req);
            }
            mFiveDayReq.setWhatThis("mFiveDayReq");
            registRequestListener(mFiveDayReq);
            sendRequest(mFiveDayReq);
            mRequestHandler.sendEmptyMessageDelayed(6,
                    StockController.getInstance().getTimeMinute() * 1000);
        }

    }

    /**
     * Passes the call straight to history_minchart_view, which must already exist.
     */
    public void requestHistoryMinChart(int minsize,StockVo stockVo,int time) {
        history_minchart_view.send2985Request(minsize,stockVo,time);
    }

}
