package com.android.dazhihui.ui.screen.stock;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.AttributeAdapter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.QuoteItem;
import com.drateto.core.TickDetailPushCacheManager;
import com.drateto.core.TickPushCacheManager;
import com.drateto.core.config.HttpChangeMode;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *
 * K线走势图
 *
 */
public class StockChartFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener,
        StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener,
        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public NioRequest mRefreshRequest, extraRequest2, extraRequest3;

    public RelativeLayout chartLayout;

    private NioRequest mRequest3320;

    /**
     * Static, so switching it affects every fragment instance and all needRequest checks at once.
     */
    public static boolean request;
    private StockChartContainer mCurrentContainer;
    private int mCurrentPage = 0;
    private StockVo mStockVo;
    public long lastMarketDispatchTime;
    public int refreshMode = 1;

    private void initMinutePeriodLayout(final Context context) {
        Resources res = getResources();
        final int radius = res.getDimensionPixelSize(R.dimen.dip12);
        final int margin = res.getDimensionPixelSize(R.dimen.dip2);
        int arrowViewHeight = res.getDimensionPixelSize(R.dimen.dip10);
        int textViewHeight = res.getDimensionPixelSize(R.dimen.dip35);
        int dividerHeight = res.getDimensionPixelSize(R.dimen.dip1);
        mMinPeriodLayout = new LinearLayout(context);
        mMinPeriodLayout.setOrientation(LinearLayout.VERTICAL);
        mMinPeriodLayout.setGravity(Gravity.CENTER);
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.setBackgroundResource(mMinPopWindowBgDrawableId);
        final int len = mMinPeriodArray.length;
        for (int i = 0; i < len; ++i) {
            TextView tv = new TextView(context);
            tv.setTextColor(mPopWindowTextColor);
            tv.setGravity(Gravity.CENTER);
            tv.setText(mMinPeriodArray[i]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textViewHeight);
            innerLayout.addView(tv, param);
            tv.setOnClickListener(this);
            // Tags are assigned by index, so this chain must stay in step with the order of
            // mMinPeriodArray. An index above 7 gets no tag.
            if (i == 0) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_1);
            } else if (i == 1) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5);
            } else if (i == 2) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15);
            } else if (i == 3) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30);
            } else if (i == 4) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60);
            } else if (i == 5) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2);
            } else if (i == 6) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_QUARTER);
            } else if (i == 7) {
                tv.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_YEAR);
            }
            // Dividers go only between rows, so 8 periods get 7 dividers.
            if (i < len - 1) {
                View dividView = new View(context);
                dividView.setBackgroundColor(mMinPopWindowDividerColor);
                innerLayout.addView(dividView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            }
        }
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                len * textViewHeight);
        mMinPeriodLayout.addView(innerLayout, linearLayoutParam);
        // Height is one text row per period plus the arrow. Dividers and the arrow's negative
        // margin are not counted. At density 1.0 with 8 periods: 8 * 35 + 10 = 290 px.
        mPopupHeight = textViewHeight * len + arrowViewHeight;

        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(mMinPopWindowDownArrowDrawableId);
        LinearLayout.LayoutParams arrowViewParam = new LinearLayout.LayoutParams(radius, arrowViewHeight);
        // The negative top margin pulls the arrow up by 2dip so it overlaps the bottom edge of the
        // bubble.
        arrowViewParam.topMargin = -margin;
        mMinPeriodLayout.addView(arrowView, arrowViewParam);
        mMinPeriodLayout.requestLayout();
    }

    private FixedPopupWindow mPopupWindow;

    private void initPopupWindow() {
        mPopupWindow = new FixedPopupWindow();
        // A non-null, fully transparent background is what lets outside taps and the back key
        // dismiss the window on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The window can be dismissed after the fragment is detached, so both inner steps
                // run only while the fragment is still added. Any exception from them is ignored.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    try {
                        if (getTipPopupWindow(StockChartFragment.this) != null
                                && getTipPopupWindow(StockChartFragment.this).isShowing()) {
                            getTipPopupWindow(StockChartFragment.this).dismiss();
                        }

                        // The detail view is told its popup is closed, so the next tap can open it
                        // again.
                        if (getCurrentContainer2(StockChartFragment.this) != null
                                && getCurrentContainer2(StockChartFragment.this).getmDetailView() != null)
                            getCurrentContainer2(StockChartFragment.this).getmDetailView().setDetailPopShow(false);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void initSharePopMenuLayout() {
        mSharePopMenuLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_share_new, null, false);
        TextView shareWeixing = (TextView) mSharePopMenuLayout.findViewById(R.id.shareWeixing);
        TextView sharePengyou = (TextView) mSharePopMenuLayout.findViewById(R.id.sharePengyou);
        TextView shareWeiBo = (TextView) mSharePopMenuLayout.findViewById(R.id.shareWeiBo);
        TextView share_friend = (TextView) mSharePopMenuLayout.findViewById(R.id.share_friend);
        TextView cancelView = (TextView) mSharePopMenuLayout.findViewById(R.id.cancelView);
        shareWeixing.setOnClickListener(mShareMenuClickListener);
        sharePengyou.setOnClickListener(mShareMenuClickListener);
        shareWeiBo.setOnClickListener(mShareMenuClickListener);
        share_friend.setOnClickListener(mShareMenuClickListener);
        cancelView.setOnClickListener(mShareMenuClickListener);
    }

    /**
     * The order here decides which period tag each row receives in initMinutePeriodLayout.
     */
    private final String[] mMinPeriodArray = new String[] {
        "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"
    };
    private int mMinPopWindowBgDrawableId = R.drawable.stock_chart_popuwindow_bg;
    private int mMinPopWindowDownArrowDrawableId = R.drawable.icon_popup_arrow_down;
    private int mMinPopWindowDividerColor = 0xff4a4e57;
    private int mPopWindowTextColor = 0xffadadad;
    private LinearLayout mMinPeriodLayout;
    private int mPopupHeight;
    private View mSharePopMenuLayout;

    private final View.OnClickListener mShareMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the selection is handled, so whatever the selection
            // opens is not covered by it.
            getPopupWindow(StockChartFragment.this).dismiss();
            sharePopWinItemSelected(v.getId());
        }
    };

    public boolean autoRefresh = true;
    private Vector<StockVo> stockVos;

    private void initSseSdk() {
        SseSdk.setDebug(false);

        final DratetoConfig config = new DratetoConfig();
        config
                .setAppkey("YOUR_DRATETO_APP_KEY")
                .setContext(getActivity().getApplicationContext())
                .setHttpChangeMode(HttpChangeMode.DEFAULT);

        SseSdk.setConfig(config);

        // The push caches are sized before the permission level is chosen.
        TickDetailPushCacheManager.getInstance().setCacheSize(44);
        TickPushCacheManager.getInstance().setCacheSize(20);

        // Level 2 with the two oversea permissions is granted only when getSzyLevel2Limit holds
        // for the current stock; every other stock gets level 1.
        if (getSzyLevel2Limit(mStockVo)) {
            SseSdk.permission()
                    .addShSzOverseaPermission("olshl2")
                    .addShSzOverseaPermission("olszl2")
                    .setLevel("2");
        } else {
            SseSdk.permission()
                    .setLevel("1");
        }
    }

    private View initStockAttributePopupLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mask_stock_chart_attribute_pop_layout, null);
        // Colors follow the current look face: light resources for WHITE, dark ones for every
        // other face.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(R.drawable.stock_attribute_pop_bg));
            ((TextView) view.findViewById(R.id.close)).setTextColor(getResources().getColor(R.color.gray66));
            view.findViewById(R.id.div).setBackgroundColor(getResources().getColor(R.color.gray_e5));
        } else {
            view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(R.drawable.stock_attribute_pop_bg_black));
            ((TextView) view.findViewById(R.id.close)).setTextColor(getResources().getColor(R.color.white));
            view.findViewById(R.id.div).setBackgroundColor(getResources().getColor(R.color.black));
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        AttributeAdapter adapter = new AttributeAdapter(getActivity(), mStockVo.getmStockAttribute());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttributeAdapter adapter = (AttributeAdapter) parent.getAdapter();
                StockAttributeItem item = (StockAttributeItem) adapter.getItems().get(position);
                // Entries without a link do nothing, and the popup stays open.
                if (TextUtils.isEmpty(item.getLinkUrl()))
                    return;
                LinkageJumpUtil.goNextUrl(getActivity(), null, item.getLinkUrl(), null);
                if (getPopupWindow(StockChartFragment.this) != null && getPopupWindow(StockChartFragment.this).isShowing())
                    getPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow(StockChartFragment.this) != null && getPopupWindow(StockChartFragment.this).isShowing())
                    getPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow(StockChartFragment.this) != null && getPopupWindow(StockChartFragment.this).isShowing())
                    getPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        return view;
    }

    private FixedPopupWindow mTipPopupWindow;

    private void initTipPopupWindow() {
        mTipPopupWindow = new FixedPopupWindow();
        mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mTipPopupWindow.setFocusable(true);
        mTipPopupWindow.setOutsideTouchable(true);
        // Closing the tip also closes the main popup, and the main popup's listener closes the
        // tip, so either one takes the other down.
        mTipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (getPopupWindow(StockChartFragment.this) != null && getPopupWindow(StockChartFragment.this).isShowing()) {
                    getPopupWindow(StockChartFragment.this).dismiss();
                }
            }
        });
    }

    /**
     * These static helpers give callers outside the fragment access to its private handlers. s
     * must be non-null.
     */
    public static void dispatchFiveTenData(StockChartFragment s, int index, ArrayList StockCodeArray, ArrayList StockNameArray,
                                           ArrayList yieldArray, ArrayList yieldArray2) {
        s.dealFiveTenData(index, StockCodeArray, StockNameArray, yieldArray, yieldArray2);
    }

    public static void dispatchBuySellList(StockChartFragment s, ArrayList _1_sellArray, ArrayList _2_buyArray, String matchTime, String tradePrice, String mTradeNums, String upDownPrice) {
        s.dealBuySellList(_1_sellArray, _2_buyArray, matchTime, tradePrice, mTradeNums, upDownPrice);
    }

    public static boolean checkNeedRequest3301(StockChartFragment s) {
        return s.needRequest3301();
    }

    //打开分时明细中的股票
    private void onMinuteDetailStockClick(Context context, View view) {
        mPopupWindow.dismiss();
        // Starts the chart screen with a one-item list. The controller's shared stock list is
        // cleared and replaced, so the previous browsing list is lost.
        StockVo vo = new StockVo(mStockVo.getApi3329Data().getName(), mStockVo.getApi3329Data().getStockCode(), 0, false);
        Vector<StockVo> stockVos = StockController.getInstance().getStockVos();
        stockVos.clear();
        stockVos.add(vo);
        StockController.getInstance().setStockCodeArrayIndex(0);
        Intent intent = new Intent();
        intent.setClass(context, StockChartScreen.class);
        context.startActivity(intent);
    }

    public static void dispatchSzy3301(StockChartFragment s, QuoteItem item) {
        s.sendSzy3301(item);
    }

    public static int getCurrentPage(StockChartFragment s) {
        return s.mCurrentPage;
    }

    private boolean needRequest3301() {
        // Same condition as needRequest3302. Changing one without the other makes the two requests
        // diverge.
        return request && mStockVo != null && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
    }

    private boolean needRequest3302() {
        return request && mStockVo != null && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
    }

    //科创板且K线周期值在7到9之间时请求3303
    private boolean needRequest3303() {
        // Period values 7 to 9 inclusive qualify.
        return StockChartFragment.request && mStockVo != null
                && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mCurrentContainer != null
                && mCurrentContainer.getKChartContainer() != null
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() >= 7
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() <= 9;
    }

    //判断是否需要请求3304
    private boolean needRequest3304() {
        // Holds for KeChuang stocks, or for early-listing stocks under the mainboard
        // transformation whose type is 1 or 16 and whose extend rank is 128 or 129.
        return StockChartFragment.request && mStockVo != null
                && (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                || (TradeHelper.isMarketMainboardTransformation()
                && StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus())
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 128 || mStockVo.getStockExtendRank() == 129)));
    }

    //判断是否需要请求3305
    private boolean needRequest3305() {
        // mStockVo.getStock3302Vo() must be non-null once the first two conditions hold.
        return StockChartFragment.request && mStockVo != null
                && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mStockVo.getStock3302Vo().isAfterHoursTrading();
    }

    public static boolean needRequest3311(StockVo mStockVo) {
        // Static, so it judges the given StockVo rather than this fragment's stock. It still
        // depends on the static request flag.
        return StockChartFragment.request && (StockHelper.isChuangYeBan(mStockVo)
                || (TradeHelper.isMarketMainboardTransformation()
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 131 || mStockVo.getStockExtendRank() == 138 || mStockVo.getStockExtendRank() == 139)));
    }

    public static boolean needRequest3312(StockVo mStockVo) {
        return request && StockHelper.isChuangYeBan(mStockVo);
    }

    //创业板且K线周期值在7到9之间时请求3313
    private boolean needRequest3313() {
        // Unlike needRequest3303, mStockVo and mCurrentContainer are not null-checked here.
        // Callers must have both set.
        return StockChartFragment.request
                && StockHelper.isChuangYeBan(mStockVo)
                && mCurrentContainer.getKChartContainer() != null
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() >= 7
                && mCurrentContainer.getKChartContainer().getKLinePeriodValue() <= 9;
    }

    //判断是否需要请求3314
    private boolean needRequest3314() {
        // mStockVo must be non-null, because the second branch dereferences it directly.
        return StockChartFragment.request
                && (StockHelper.isChuangYeBan(mStockVo)
                || (TradeHelper.isMarketMainboardTransformation()
                && StockHelper.isShangShiChuQi(mStockVo.getStockExtendedStatus())
                && (mStockVo.getType() == 1 || mStockVo.getType() == 16)
                && (mStockVo.getStockExtendRank() == 131 || mStockVo.getStockExtendRank() == 138 || mStockVo.getStockExtendRank() == 139)));
    }

    public static boolean needRequest3315(StockVo mStockVo) {
        return StockChartFragment.request
                && StockHelper.isChuangYeBan(mStockVo)
                && mStockVo.getStock3312Vo().isAfterHoursTrading();
    }

    //判断是否显示盘后交易
    private boolean needShowAfterHoursTrading() {
        // Not gated by the request flag. mStockVo and its 3302 data must be non-null.
        return StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                && mStockVo.getStock3302Vo().isAfterHoursTrading();
    }

    public static void dispatch2941Data(StockChartFragment s, List items) {
        s.deal2941Data(items);
    }

    public static NioRequest getRequest3320(StockChartFragment s) {
        return s.mRequest3320;
    }

    /**
     * Reply layout is one int cp, one short count, then count pairs of ints. Reads must keep this
     * order. A count of 0 gives an empty range array.
     */
    private void parse2204Data(byte[] result){
        ParseResponse response = new ParseResponse(result);
        int cp = response.readInt();
        // cp is stored on mStockVo first because parse2915Data later colors its rows against
        // mStockVo.getCp().
        mStockVo.setCp(cp);
        final int range = response.readShort();
        int[][] minRangeData = new int[range][3];
        for (int i = 0; i < range; i++){
            final int position = response.readInt();
            minRangeData[i][0] = position;
            minRangeData[i][1] = response.readInt();
            // Each row's color comes from comparing its price with the cp just read, not with any
            // older value on mStockVo.
            minRangeData[i][2] = StockChartUtility.getFiveColor(position, cp);
        }
        response.close();
        mStockVo.setMinFiveRange(minRangeData);
        if (mCurrentContainer.getBondContainer() != null) {
            mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
        }
        // The queue view is refreshed here only without either level-2 limit. Otherwise
        // parse2915Data refreshes it from the level-2 range.
        if (!getLevel2Limit(mStockVo) && !getSzyLevel2Limit(mStockVo)) {
            mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
    }

    /**
     * Record layout is three shorts (rise, equal, down counts), then four ints (average, weighted
     * average, circulating value, total value). Reading out of order shifts every later field.
     */
    private void parse2206Data(byte[] result){
        ParseResponse response = new ParseResponse(result);
        StockVo.Api2206 api2206 = mStockVo.getApi2206Data();
        final int riseNum = response.readShort();
        final int equilNum = response.readShort();
        final int downNum = response.readShort();
        final int avgPrice = response.readInt();
        //加权平均价格
        final int weightAvgPrice = response.readInt();
        //总流通市值
        final int sumCirculationValue = response.readInt();
        //总市值
        final int sumValue = response.readInt();
        api2206.riseNum = riseNum;
        api2206.equalNum = equilNum;
        api2206.downNum = downNum;
        api2206.avgPrice = avgPrice;
        api2206.weightAvgPrice = weightAvgPrice;
        api2206.sumCirculationValue = sumCirculationValue;
        api2206.sumValue = sumValue;
        response.close();
        mCurrentContainer.updateTitle();
    }

    /**
     * Skips four leading ints, then reads the same count-prefixed list of (price, volume) pairs as
     * 2204. The color is taken against the stored cp, so a 2204 reply must have set cp before this
     * result is meaningful.
     */
    private void parse2915Data(byte[] result) {
        ParseResponse response = new ParseResponse(result);
        response.readInt();
        response.readInt();
        response.readInt();
        response.readInt();
        final int range = response.readShort();
        int[][] minRangeData = new int[range][3];
        for (int i = 0; i < range; i++) {
            final int position = response.readInt();
            minRangeData[i][0] = position;
            minRangeData[i][1] = response.readInt();
            minRangeData[i][2] = StockChartUtility.getFiveColor(position, mStockVo.getCp());
        }
        response.close();
        mStockVo.setMinLevel2Range(minRangeData);
        mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        if (mCurrentContainer.getBondContainer() != null) {
            mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
        }
    }

}
