package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KChartUtil;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Map;

/**
 * Stock chart screen: it builds chart requests, recomputes minute-chart price and volume ranges on
 * the stock object, and shows chart-related popups and overlays.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener,
        StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener,
        StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener,
        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private ImageView mRefreshBtn;
    private StockRefreshViewPager refreshStockChartPager;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private StockBottomFastWidget mStockBottomFastWidget;
    private StockChartContainer mCurrentContainer;
    private StockVo mStockVo;
    private NioRequest mPastKReq;
    private NioRequest mReq3371;
    private StockChartPager mViewPager;
    private FixedPopupWindow mPopupWindow;
    private boolean isMoved = false;
    private KChartPhaseStatsDetailLandView mKChartPhaseStatsDetailLandView;
    private HistoryMinChartView history_minchart_view;
    public RelativeLayout chartLayout;
    public NioRequest extraRequest2;
    private View mRootView;
    /**
     * The default tab type is 1, and the default switch type is the minute chart, until a setter
     * changes them.
     */
    private int currentTabType = 1;
    private StockChartContainer.SwitchType mDefaultSwitchType = StockChartContainer.SwitchType.MIN_CHART;
    public void resetViewShowPosition() {
        int headerHeight = this.mViewPager.getHeaderHeight();
        // Scrolling by the header height hides the header. The minute-chart scroll view returns to
        // the top.
        this.mCurrentContainer.mStockLayout.scrollTo(0, headerHeight);
        this.mCurrentContainer.getMinChartContainer().getmScoolView().scrollTo(0, 0);
        resetTitleView();
    }

    public void resetTitleView(){
        this.mViewPager.resetTitleView();
    }

    public void resetDataPriceAndVol() {
        int[][] minData = this.mStockVo.getMinData();
        int[] averagePrice = this.mStockVo.getmAveragePrice();
        int[] currentData = this.mStockVo.getCurrentData();
        int[] tradeVolum = this.mStockVo.getTradeVolum();
        int maxVol = this.mStockVo.getmMaxVol();
        if (minData != null) {
            // If averagePrice is missing or has the wrong size, all three arrays are reallocated
            // together. The later checks then cover currentData or tradeVolum alone.
            if (averagePrice == null || averagePrice.length != minData.length) {
                averagePrice = new int[minData.length];
                currentData = new int[minData.length];
                tradeVolum = new int[minData.length];
            }
            if (currentData == null || currentData.length != minData.length) {
                currentData = new int[minData.length];
            }
            if (tradeVolum == null || tradeVolum.length != minData.length) {
                tradeVolum = new int[minData.length];
            }
            long[] minTradeVolum = this.mStockVo.getMinTradeVolum();
            // The loop runs to getMinLength(), not minData.length, so getMinLength() must not
            // exceed the row count of minData.
            for (int i = 0; i < this.mStockVo.getMinLength(); i++) {
                currentData[i] = minData[i][1];
                averagePrice[i] = minData[i][2];
                // per-minute volume is the difference of the accumulated volumes
                if (i == 0) {
                    // The first minute has no previous total to subtract, so it takes column 3 of
                    // its row directly.
                    tradeVolum[i] = minData[i][3];
                } else {
                    // Example: accumulated volumes 100, 250, 400 give per-minute volumes 150 and
                    // 150 for the second and third minutes. The long difference is cast to int.
                    tradeVolum[i] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
                }
                if (StockHelper.isKeChuang(this.mStockVo)) {
                    tradeVolum[i] *= this.mStockVo.getUnit();
                }
                // maxVol starts from the stored value, so this pass can only raise it, never lower
                // it.
                if (tradeVolum[i] > maxVol) {
                    maxVol = tradeVolum[i];
                }
            }
            this.mStockVo.setCurrentData(currentData);
            this.mStockVo.setmAveragePrice(averagePrice);
            this.mStockVo.setTradeVolum(tradeVolum);
            this.mStockVo.setmMaxVol(maxVol);
            // The middle value, land detail and bottom times are refreshed only after the stock
            // object holds the new arrays. The price range is recomputed last.
            this.mCurrentContainer.getMinChartContainer().updataMiddleValue();
            this.mCurrentContainer.getMinChartContainer().updateLandDetailInfo();
            this.mCurrentContainer.getMinChartContainer().resetBottomDateTimes();
            resetMinMaxPriceAndMinPrice();
        }
    }

    public void resetMinMaxPriceAndMinPrice() {
        if (this.mStockVo == null) {
            return;
        }
        int max;
        int min;
        // For this three-board market with transfer type 'C', the range also includes reference
        // prices, looked up by the time in column 0 of each row.
        if (StockHelper.isShenSanBan(this.mStockVo.getMarketType()) && this.mStockVo.getmTransferType() == 'C') {
            int i;
            int maxPrice = Integer.MIN_VALUE;
            int minPrice = Integer.MAX_VALUE;
            int lowPrice = this.mStockVo.getmDp();
            int upPrice = this.mStockVo.getmUp();
            Integer integer;
            Map<Integer, Integer> referenceMap = this.mStockVo.getSanBanReferencesPriceMap();
            int[][] data = this.mStockVo.getMinData();
            if (data == null) {
                return;
            }
            int length = this.mStockVo.getMinIndex();
            for (i = 0; i < length; i++) {
                if (data[i][1] > maxPrice) {
                    maxPrice = data[i][1];
                }
                if (data[i][1] < minPrice) {
                    minPrice = data[i][1];
                }
                integer = referenceMap.get(Integer.valueOf(data[i][0]));
                if (integer != null) {
                    if (integer.intValue() > maxPrice) {
                        maxPrice = integer.intValue();
                    }
                    if (integer.intValue() < minPrice) {
                        minPrice = integer.intValue();
                    }
                }
            }
            max = Math.max(upPrice, maxPrice);
            min = Math.min(lowPrice, minPrice);
            Stock3320Vo stock3320Vo = this.mStockVo.getStock3320Vo();
            // The 3320 max and min widen the range only when that overlay is shown and at least
            // one of them is nonzero.
            if ( KChartParamManager.getInstance().needShow(this.mStockVo, false) && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int cp = this.mStockVo.getCp();
            // The drawn range is symmetric around the close price cp. Example: cp 1000, max 1030
            // and min 990 give subRange 30, so the chart spans 970 to 1030.
            int subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
            if (subRange < 2) {
                subRange = 2;
            } else if (subRange == cp && max == 0 && min == 0) {
                subRange = 28;
            }
            max = cp + subRange;
            this.mStockVo.setStockDrawMaxMin(max, cp - subRange);
        } else {
            int i;
            int maxPrice = Integer.MIN_VALUE;
            int minPrice = Integer.MAX_VALUE;
            int[][] data = this.mStockVo.getMinData();
            if (data == null) {
                return;
            }
            int lowPrice = this.mStockVo.getmDp();
            int upPrice = this.mStockVo.getmUp();
            int length = this.mStockVo.getMinIndex();
            // The loop is bounded by both getMinIndex() and the array length, so a stale index
            // cannot read past minData.
            for (i = 0; i < length && i <= data.length - 1; i++) {
                if (data[i][1] > maxPrice) {
                    maxPrice = data[i][1];
                    // dayHight is only updated when column 1 sets a new running maximum. A higher
                    // column 2 value raises maxPrice without moving it, so later column 1 values
                    // must exceed that too.
                    this.mStockVo.mApiDoubleVol.dayHight = i;
                }
                if (data[i][1] < minPrice) {
                    minPrice = data[i][1];
                }
                if (data[i][2] > maxPrice) {
                    maxPrice = data[i][2];
                }
                if (data[i][2] < minPrice) {
                    minPrice = data[i][2];
                }
            }
            // The double-volume view is redrawn only with more than 3 points, the toggle on, an HS
            // A-share, and a code other than the excluded one.
            if (length > 3) {
                if (KChartParamManager.getInstance().getIsShuangTuOn()) {
                    if (StockHelper.isHsAStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                        if (!"SH601519".equals(this.mStockVo.getCode())) {
                            resetStockDoubleVol(length);
                        }
                    }
                }
            }
            max = Math.max(upPrice, maxPrice);
            // A non-positive lower limit is ignored. Otherwise a lower limit of 0 would pull the
            // chart floor down to 0.
            if (lowPrice > 0) {
                min = Math.min(lowPrice, minPrice);
            } else {
                min = minPrice;
            }
            Stock3320Vo stock3320Vo = this.mStockVo.getStock3320Vo();
            if (KChartParamManager.getInstance().needShow(this.mStockVo, false) && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int cp = this.mStockVo.getCp();
            int drawMax = 2;
            int drawMin = 0;
            int subRange;
            if (this.mStockVo.getType() == 0) {
                subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (subRange == cp && max == 0 && min == 0) {
                    subRange = 28;
                }
                // When cp is 0, drawMax and drawMin keep their defaults of 2 and 0. This branch
                // never applies the minimum range of 2.
                if (cp != 0) {
                    // widen the range to the next half-percent step of the close price
                    int offset = (subRange * 100 * 2 / cp + 1) * cp / 200;
                    drawMax = cp + offset;
                    drawMin = cp - offset;
                }
            } else {
                subRange = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (subRange < 2) {
                    subRange = 2;
                } else if (subRange == cp && max == 0 && min == 0) {
                    subRange = 28;
                }
                drawMax = cp + subRange;
                drawMin = cp - subRange;
            }
            this.mStockVo.setStockDrawMaxMin(drawMax, drawMin);
        }
    }

    public void resetPhaseStatsDetailData(int type, int x) {
        this.mKChartPhaseStatsDetailLandView.resetDetailData(type, x);
    }

    public void resetStockDoubleVol(int length) {
        // Only triggers a redraw; length is not used.
        mCurrentContainer.getMinChartContainer().getTreadPriceView().invalidate();
    }


    public void sendPublicKlineRequest() {
        KChartDDEView.DDEModel model = this.mCurrentContainer.getKChartContainer().getDDEModel();
        // Only period value 7 triggers an extra request, chosen by the current DDE model. Other
        // models send nothing.
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model) {
                case DDY:
                    requestKDDY2919(true);
                    break;
                case DDZ:
                    requestKDDZ2920(true);
                    break;
                case SUPL:
                    requestKSupl2928(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void requestStockCost(int min_len, int start, int end, StockChartContainer.SwitchType curTab) {
        // The minute chart always requests with end 0, whatever end was passed in. Tabs other than
        // the minute chart and K-line send nothing.
        if (curTab == StockChartContainer.SwitchType.MIN_CHART) {
            request3010DataList(min_len, start, 0, curTab);
        } else if (curTab != StockChartContainer.SwitchType.KLINE_CHART) {
        } else {
            // End values are remapped for the K-line tab: 2 becomes 1 and 0 becomes 2. End 1 sends
            // nothing, and any other value passes through unchanged.
            if (end == 2) {
                end = 1;
            } else if (end == 0) {
                end = 2;
            } else if (end == 1) {
                return;
            }
            request3010DataList(min_len, start, end, curTab);
        }
    }

    public void requestUnRegist2978Data() {
        // Any queued message 3 is dropped before the unregister request is built.
        this.mRequestHandler.removeMessages(3);
        WrapRequest wrapRequest = new WrapRequest(2978);
        wrapRequest.writeByte(0);
        NioRequest request = new NioRequest(wrapRequest);
        if (checkGotoSzMarket(this.mStockVo)) {
            request.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        request.setNeedAck(false);
        // The push manager is told about the unregister before the request is sent. The request is
        // sent without acknowledgement.
        PushManager.getInstance().unregist2978Request();
        sendRequest(request);
    }

    public void requestVolumeHistory(boolean isLoadLocalBmp) {
        Api3371Param api3371Param = Api3371Param.getRequestParam(mStockVo,isLoadLocalBmp);
        // When no parameter can be built, nothing is sent and mReq3371 keeps its previous request.
        if (api3371Param == null) {
            return ;
        }
        mReq3371 = new NioRequest();
        WrapRequest wrapRequest = KChartUtil.create3371Wrap(api3371Param);
        mReq3371.addWrapRequest(wrapRequest);
        // The parameter travels with the request so the response can be matched to what was asked.
        mReq3371.setExtraData(api3371Param);
        registRequestListener(mReq3371);
        sendRequest(mReq3371);
    }

    public void requestPastKData(boolean isMoved2) {
        if (this.mStockVo == null) {
            return;
        }
        this.mPastKReq = new NioRequest();
        WrapRequest wrap2944 = new WrapRequest(2944);
        wrap2944.writeString(this.mStockVo.getCode());
        wrap2944.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
        wrap2944.writeInt(this.mStockVo.getKIndexDay());
        // Each request asks for 150 entries, starting from the current K index day.
        wrap2944.writeShort(150);
        if (this.mCurrentContainer.getKChartContainer().getNeedExRight()) {
            int exRights = StockVo.getExRights();
            // This byte is sent only when ex-rights apply: setting 1 maps to 1, setting 0 maps to
            // 2, anything else maps to 0.
            wrap2944.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
        }
        this.mPastKReq.addWrapRequest(wrap2944);
        // The 2933 request is added only for the daily period and uses the same start day and
        // count as 2944.
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
            WrapRequest wrap2933 = new WrapRequest(2933);
            wrap2933.writeString(this.mStockVo.getCode());
            wrap2933.writeInt(this.mStockVo.getKIndexDay());
            wrap2933.writeShort(150);
            this.mPastKReq.addWrapRequest(wrap2933);
        }
        registRequestListener(this.mPastKReq);
        sendRequest(this.mPastKReq);
        // These extra requests go out after the main K-line request and pass false. The public
        // refresh passes true instead.
        KChartDDEView.DDEModel model = this.mCurrentContainer.getKChartContainer().getDDEModel();
        if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model) {
                case DDY:
                    requestKDDY2919(false);
                    break;
                case DDZ:
                    requestKDDZ2920(false);
                    break;
                case SUPL:
                    requestKSupl2928(false);
                    break;
                default:
                    break;
            }
        }
    }

    public void setHeaderRefreshBtVisibility(int visibility) {
        this.mRefreshBtn.setVisibility(visibility);
    }

    public void setKchartMoveViewVisibility(int visibility) {
        StockChartContainer stockChartContainer = this.mCurrentContainer;
        if (stockChartContainer != null && stockChartContainer.getKChartContainer() != null) {
            this.mCurrentContainer.getKChartContainer().setMoveViewVisibility(visibility);
        }
    }

    public void setFastDealGone() {
        this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
    }
    public void setMoveStaus(boolean b) {
        this.isMoved =b;
    }

    public void setmDefaultSwitchType(StockChartContainer.SwitchType mDefaultSwitchType2) {
        this.mDefaultSwitchType = mDefaultSwitchType2;
    }

    public void setCurrentTabType(int currentTabType2) {
        this.currentTabType = currentTabType2;
    }

    public void showIndexBottomWidget() {
        StockChartContainer current = getCurrentContainer();
        if (current != null) {
            current.getCurrentFragment();
        }
        if (current != null) {
            current.getSwitchType();
        }
        // Orientation 1 is portrait, and a visibility other than 0 means the widget is not
        // VISIBLE. Only then does the pager get a bottom margin.
        if (getResources().getConfiguration().orientation == 1 && this.mDpIndexWidget != null && this.mViewPager != null && this.mDpIndexWidget.getVisibility() != 0) {
            FrameLayout.LayoutParams stockChartContainerLp = (FrameLayout.LayoutParams) this.mViewPager.getLayoutParams();
            stockChartContainerLp.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
            this.mViewPager.setLayoutParams(stockChartContainerLp);
            this.mDpIndexWidget.requestLayout();
        }
        this.mDpIndexWidget.updateBottomLeft();
    }

    public void showHistoryMinChartView() {
        StockChartContainer stockChartContainer = this.mCurrentContainer;
        if (!(stockChartContainer == null || stockChartContainer.getKChartContainer() == null)) {
            // The history view height is applied before the view is shown. Paging, pull-refresh
            // and K-chart scrolling are then frozen while it is visible.
            updateMinChartViewHeight(getCurrentContainer().getKChartContainer().getHistoryMinChartViewHeight());
            this.mCurrentContainer.getKChartContainer().cancelHideMoveView();
        }
        this.mStockBottomFastWidget.setVisibility(View.GONE);
        this.history_minchart_view.setVisibility(View.VISIBLE);
        this.refreshStockChartPager.setCanScrool(false);
        this.mViewPager.setDragAble(false);
        StockChartContainer stockChartContainer2 = this.mCurrentContainer;
        if (stockChartContainer2 != null && stockChartContainer2.getKChartContainer() != null && this.mCurrentContainer.getKChartContainer().getmScrollView() != null) {
            this.mCurrentContainer.getKChartContainer().getmScrollView().setScroolEnable(Boolean.valueOf(false));
        }
    }

    public void showPhaseStatsDetailLandView(boolean isShow) {
        if (isShow) {
            this.mKChartPhaseStatsDetailLandView.setVisibility(View.VISIBLE);
        } else {
            this.mKChartPhaseStatsDetailLandView.setVisibility(View.GONE);
        }
    }

    public void sharePopWinItemSelected(int viewId) {
        // The Weibo item does nothing. The two other items differ only in the "friend" flag and
        // the statistics code.
        if (viewId != R.id.shareWeiBo) {
            if (viewId == R.id.sharePengyou) {
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("friend", true);
                bundle1.putBoolean("current", true);
                intent1.putExtras(bundle1);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent1, (int) 5037));
                if (this.mStockVo != null) {
                    Functions.statisticsUserAction(this.mStockVo.getCode(), 1387);
                }
            } else if (viewId == R.id.shareWeixing) {
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("friend", false);
                bundle2.putBoolean("current", true);
                intent2.putExtras(bundle2);
                RedirectService.getIntent(new RedirectServiceData(getActivity(), intent2, (int) 5037));
                if (this.mStockVo != null) {
                    Functions.statisticsUserAction(this.mStockVo.getCode(), 1386);
                }
            }
        }
    }

    public void showHkdetailsPop() {
        FixedPopupWindow fixedPopupWindow = this.mPopupWindow;
        if (fixedPopupWindow != null && fixedPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
        initPopupWindow();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.stock_hkfuse_pop_layout, null);
        View layout = view.findViewById(R.id.hk_parent_id);
        int popTitleColor = -1;

        if (this.mLookFace == LookFace.BLACK) {
            layout.setBackgroundColor(-13157822);
            popTitleColor = -2892312;
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            popTitleColor = -14540254;
        }

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).width = (mRootView.getWidth() * 8) / 12;
        ((RelativeLayout.LayoutParams) layoutParams).height = -2;
        TextView textView_1_1 = (TextView) view.findViewById(R.id.begin_time_id);
        TextView textView_1_2 = (TextView) view.findViewById(R.id.end_time_id);
        TextView textView_1_3 = (TextView) view.findViewById(R.id.advice_price_id);
        TextView textView_1_4 = (TextView) view.findViewById(R.id.up_price_id);
        TextView textView_1_5 = (TextView) view.findViewById(R.id.low_price_id);
        TextView textView_h = (TextView) view.findViewById(R.id.hk_pop_title);

        TextView textView_1_1_sub = (TextView) view.findViewById(R.id.begin_time_content_id);
        TextView textView_1_2_sub = (TextView) view.findViewById(R.id.end_time_content_id);
        TextView textView_1_3_sub = (TextView) view.findViewById(R.id.advice_price_content_id);
        TextView textView_1_4_sub = (TextView) view.findViewById(R.id.up_price_content_id);
        TextView textView_1_5_sub = (TextView) view.findViewById(R.id.low_price_content_id);

        textView_h.setTextColor(popTitleColor);
        textView_1_1.setTextColor(popTitleColor);

        textView_1_2.setTextColor(popTitleColor);
        textView_1_3.setTextColor(popTitleColor);
        textView_1_4.setTextColor(popTitleColor);// 上限价格
        textView_1_5.setTextColor(popTitleColor);// 下限价格
        textView_h.setTextColor(popTitleColor);

        textView_1_1_sub.setTextColor(popTitleColor);
        textView_1_2_sub.setTextColor(popTitleColor);
        textView_1_3_sub.setTextColor(popTitleColor);
        textView_1_4_sub.setTextColor(popTitleColor);// 上限价格
        textView_1_5_sub.setTextColor(popTitleColor);// 下限价格

        // If there is no 2997 data, the method returns after the popup has been recreated but
        // before it gets content, so nothing is shown. Five entries are read.
        String[] item2997Data = this.mStockVo.get2997Data();
        if (item2997Data == null) {
            return;
        }
        // Tapping anywhere on the content dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        textView_1_1_sub.setText(item2997Data[0]);
        textView_1_2_sub.setText(item2997Data[1]);
        textView_1_3_sub.setText(item2997Data[2]);
        textView_1_4_sub.setText(item2997Data[3]);
        textView_1_5_sub.setText(item2997Data[4]);

        this.mPopupWindow.setContentView(view);
        // The popup covers the whole root with a half-transparent background. Gravity 17 centers
        // it, offset down by dip25.
        this.mPopupWindow.setWidth(mRootView.getWidth());
        this.mPopupWindow.setHeight(mRootView.getHeight());
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
        this.mPopupWindow.showAtLocation(mRootView, 17, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
    }

    public void sendSzMinChart() {
        // Three requests are batched into one NioRequest, each with the code and a zero int. They
        // are kept in extraRequest2 for matching responses.
        this.extraRequest2 = new NioRequest();
        WrapRequest req2922 = new WrapRequest(2922);
        req2922.writeString(this.mStockVo.getCode());
        req2922.writeInt(0);
        this.extraRequest2.addWrapRequest(req2922);
        WrapRequest req2923 = new WrapRequest(2923);
        req2923.writeString(this.mStockVo.getCode());
        req2923.writeInt(0);
        this.extraRequest2.addWrapRequest(req2923);
        WrapRequest req2924 = new WrapRequest(2924);
        req2924.writeString(this.mStockVo.getCode());
        req2924.writeInt(0);
        this.extraRequest2.addWrapRequest(req2924);
        registRequestListener(this.extraRequest2);
        sendRequest(this.extraRequest2);
    }

}
