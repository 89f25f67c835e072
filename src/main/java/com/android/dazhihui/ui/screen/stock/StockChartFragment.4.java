package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopGridView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.listener.LevelAndIpChangedListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *
 * 分时k线总界面
 *
 */
public class StockChartFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener,
        View.OnClickListener,
        StockChartPager.OnPageChangeListener,
        NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
{

    public RelativeLayout mRelativeLayout;

    public List<SelfStock> mSelfStockList;

    private StockChartContainer mCurrentContainer;
    private IndexStockChartBottomWidget mDpIndexWidget;
    private StockBottomFastWidget mStockBottomFastWidget;
    private StockLandTitle mStockLandTitle;
    private StockChartPager mViewPager;
    private Vector<StockVo> stockVos;

    /**
     * 股票头部信息
     */
    private StockChartHeaderTitleView mStockTitle;


    /**
     * 当前股票
     */
    private StockVo mStockVo;


    private int mCurrentPage = 0;
    private int mPageCount = 0;

    private final StockController mStkController = StockController.getInstance();

    /** 关联面板维护 */
    private final List<PlateItem> mPlateLinkageItems = new ArrayList<PlateItem>();

    /**
     * 推送添加完成标识
     */
    private boolean mAddPushComplete = true;

    private boolean gotoGuba;
    private Vector<String> debtCode;


    /**
     * 标识是否可以获取Szy的level2数据
     *
     * @param vo
     * @return
     */
    public static boolean getSzyLevel2Limit(StockVo vo) {
        // A null stock or a logged-out user always yields false.
        boolean ret = false;
        if (vo != null) {
            if (UserManager.getInstance().isLogin()) {
                int marketType = vo.getMarketType();
                if (marketType == 1) {
                    // Market type 1 is gated by bit 7 of the limit-right mask, market type 0 by
                    // bit 8, and Hong Kong stocks by bit 19. For example, a mask of 0x180 sets
                    // bits 7 and 8, so both market types pass.
                    ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 7)) == 1);
                } else if (marketType == 0) {
                    ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 8)) == 1);
                } else {
                    if (StockHelper.isHKStock(vo.getType(), marketType)) {
                        ret = ((1 & (UserManager.getInstance().getLimitRight() >>> 19)) == 1);
                    }
                }

                // Type 0 is never granted, whatever the bits say. This override must stay after
                // the market checks or it would be overwritten.
                if (vo.getType() == 0)
                    ret = false;
            }
        }
        return ret;
    }


    /**
     * 标识是否可以获得QXPK的权限
     *
     * @param vo
     * @return
     */
    public static boolean getQXPKLimit(StockVo vo) {
        if (vo == null)
            return false;
        boolean ret;
        ret = ((getLevel2Limit(vo) || getSzyLevel2Limit(vo))
                && Functions.isSuportQXPK(vo.getType(), vo.getMarketType()));

        return ret;
    }

    // 由日期(yyyyMMdd)和时间(HHmm)计算服务器日
    private int getServerDay(int date, int time) {
        int[] dd = new int[5];

        // The array is filled as minute, hour, day, month, year, so time 1435 gives dd[0] = 35 and
        // dd[1] = 14. For an eight-digit yyyyMMdd date, the day is the last two digits, the month
        // the two before them, and the year the first four. A date with fewer than four digits
        // makes substring throw.
        dd[0] = time % 100;
        dd[1] = time / 100;
        String td = String.valueOf(date);
        dd[2] = Functions.parseInt(td.substring(td.length() - 2));
        dd[3] = Functions.parseInt(td.substring(td.length() - 4,
                td.length() - 2));
        dd[4] = Functions.parseInt(td.substring(0, 4));
        return Functions.getServerDay(dd);
    }

    /**
     * 根据昨收、开盘的差值计算K线形态类型
     */
    public static int getType(int zuoshou, int kaipan, int j, int k, int dysd) {
        int result = 1;
        // When the gap between zuoshou and kaipan exceeds j, the result is 1 and ss and xd are
        // never computed.
        if (Math.abs(zuoshou - kaipan) > j) {
            return result;
        }
        // Example: zuoshou 100, kaipan 98 and j 4 give ss = (100 + 4 - 98) / 2 = 3 and xd = 4 - 3
        // = 1, so with dysd 0 the result is 3. Integer division truncates, so an odd numerator
        // drops the half unit.
        int ss = ((zuoshou + j - kaipan) / 2);
        int xd = j - ss;
        if (ss == 0 && xd > 0) {
            result = 6;
        } else if (ss > 0 && xd == 0) {
            result = 5;
        } else {
            if (dysd == 0) {
                if (ss > xd) {
                    result = 3;
                } else if (ss < xd) {
                    result = 2;
                } else {
                    result = 8;
                }
            } else {
                // When dysd is non-zero and ss is greater than xd, no branch matches and the
                // result stays at the default 1.
                if (ss < xd) {
                    result = 4;
                } else if (ss == xd) {
                    result = 7;
                }
            }
        }
        return result;
    }

    /***
     * 打开K线设置页面
     */
    private void gotoKlineSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingKlineIndicator.class);
        getActivity().startActivity(intent);
    }

    /**
     * 监听Szy行情等级变化，并按当前图表类型重新请求数据
     */
    private void gotoRequestSzy() {
        com.drateto.core.network.NetworkManager.getInstance().SetInfoLevelListener(new LevelAndIpChangedListener() {
            @Override
            public void onChanged(String market, String level) {
                String msg = "onChanged: " + market + "  " + level;
                // A level1 or level2 report for a market clears that market's break flag, and any
                // other level sets it. Markets other than sh and sz change no flag, but isBreak
                // still runs. market and level must be non-null or equals throws.
                if (market.equals("sh") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.isSzyLevel2ShBreak = false;
                } else if (market.equals("sz") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.isSzyLevel2SzBreak = false;
                } else if (market.equals("sh")) {
                    Functions.isSzyLevel2ShBreak = true;
                } else if (market.equals("sz")) {
                    Functions.isSzyLevel2SzBreak = true;
                }
                StockChartFragment.this.isBreak();
            }

            @Override
            public void ipChanged(String ip) {
            }
        });
        StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // removeMessages drops any queued message 8, so a pending one does not fire alongside
            // the fresh minute-chart request.
            mRequestHandler.removeMessages(8);
            requestSzyMinChart();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            // On the K-line chart, the push flag is reset and the minute push is unsubscribed
            // before K-line data is requested.
            mAddPushComplete = true;
            unSubscribeSzyMinChartData();
            requestKlineData();
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue()
                    == KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                // Only the daily period sends the extra 2933 request. It is posted to the main
                // looper 50 ms after the K-line request was issued.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new NioRequest replaces the previous dynamic request each time, and it
                        // is registered before it is sent.
                        setDynamicReq(StockChartFragment.this, new NioRequest());
                        getDynamicReq(StockChartFragment.this)
                                .setExtraData(getRequestExtraFlag(StockChartFragment.this));
                        WrapRequest request = new WrapRequest(2933);
                        request.writeString(getStockVo(StockChartFragment.this).getCode());
                        request.writeInt(0);
                        request.writeShort(150);
                        getDynamicReq(StockChartFragment.this).addWrapRequest(request);
                        StockChartFragment fragment = StockChartFragment.this;
                        fragment.registRequestListener(getDynamicReq(fragment));
                        StockChartFragment fragment1 = StockChartFragment.this;
                        fragment1.sendRequest(getDynamicReq(fragment1));
                    }
                }, 50L);
            }
        }
    }

    // 拼接最新价文本
    private void guoyuanGrasp(StockVo stockVo) {
        String price = "最新价：" + StockChartUtility.formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen());
    }

    // 供内部类调用 dealStockHeader
    public static void callDealStockHeader(StockChartFragment fragment, ArrayList list) {
        fragment.dealStockHeader(list);
    }

    // 供内部类调用 getEnlargeLength
    public static String callGetEnlargeLength(StockChartFragment fragment) {
        return fragment.getEnlargeLength();
    }


    private void initArguments() {
        stockVos = mStkController.getStockVos();
        // With an empty list, mStockVo, the page index, the page count and the title all keep
        // their previous values.
        if (stockVos.size() > 0) {

            mCurrentPage = mStkController.getStockCodeArrayIndex();

            mPageCount = mStkController.getStockVos().size();
            // A saved index past the end falls back to the first page. For example, index 5 with 3
            // stocks opens page 0.
            mCurrentPage = mCurrentPage >= mPageCount ? 0 : mCurrentPage;
            mStockVo = stockVos.get(mCurrentPage);


            if( mStockBottomFastWidget.getVisibility()==View.VISIBLE)
            {
                //设置mstockVo到底部的股票按钮
                mStockBottomFastWidget.setStockVo(mStockVo);
            }

            // A missing name is filled from preferences, and the code itself is used when nothing
            // is stored.
            if (mStockVo != null && TextUtils.isEmpty(mStockVo.getName())
                    && !TextUtils.isEmpty(mStockVo.getCode())) {
                mStockVo.setName(PreferencesManager.getInstance().getString(
                         "keyboard_selfstock_name",
                        mStockVo.getCode()));
            }
            mStockTitle.setStockVo(mStockVo);
            mStockTitle.setNameCode(mStockVo.getName(), mStockVo.getCode());
            mStockTitle.setHasRong(mStockVo.getLoanable());
            mStockLandTitle.setHasRong(mStockVo.getLoanable());
            mViewPager.initArguments(mCurrentPage, mPageCount);

            // Each load with stocks starts with a fresh debtCode and an empty linkage list.
            debtCode = new Vector<String>();
            if(mPlateLinkageItems != null) {
                mPlateLinkageItems.clear();
            }
        }



        // The previous, current and next containers all get this fragment as holder, so a swipe
        // lands on a wired container.
        if (mViewPager.getPreviousContainer() != null) {
            mViewPager.getPreviousContainer().setHolder(this);
        }
        mCurrentContainer = mViewPager.getCurrentContainer();
        if (mCurrentContainer != null) {
            mCurrentContainer.setHolder(this);
        }
        mDpIndexWidget.updateButtonsByStockType();
        Bundle bundle = getBundle();
        if (bundle != null) {
            bundle.getBoolean("shanghaihuangjin", false);
        }
        getActivity();

        if (mViewPager.getNextContainer() != null) {
            mViewPager.getNextContainer().setHolder(this);
        }
        mViewPager.setOnPageChangeListener(this);
        if (mStockLandTitle != null) {
            mStockLandTitle.setHolder(mCurrentContainer);
        }
        Bundle bundle1 = getBundle();
        if (bundle1 != null) {
            // When change_list is true, the current tab is left alone. Otherwise go_kline takes
            // precedence over go_guba.
            if (!bundle1.getBoolean("change_list", false)) {
                boolean goKline = bundle1.getBoolean("go_kline", false);
                gotoGuba = bundle1.getBoolean("go_guba", false);
                if (goKline) {
                    mCurrentContainer.changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                } else if (gotoGuba) {
                    // The guba entry sets the switch type to the minute chart first. It then opens
                    // TAB1 for HS index codes and TAB2 for everything else.
                    if (StockHelper.isMyHSIndex(bundle1.getString("code", ""))) {
                        mCurrentContainer
                                .setmSwitchType(StockChartContainer.SwitchType.MIN_CHART);
                        mCurrentContainer.changeTab(StockChartContainer.SwitchType.TAB1);
                    } else {
                        mCurrentContainer.setmSwitchType(StockChartContainer.SwitchType.MIN_CHART);
                        mCurrentContainer.changeTab(StockChartContainer.SwitchType.TAB2);
                    }

                } else {
                    mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                }
            }
        } else {
            // Without a bundle, the minute chart is always shown.
            mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
        }
        mCurrentContainer.hideShortThread();
    }

    public static final String[] BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;

    public static final String[] BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE_STOCK;

    public static final int[] BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE;

    /***
     * 初始化底部"更多"弹出窗口
     *
     * @return
     */
    private View initBottomMoreTabPopupLayout() {
        View reView = null;
        // 如果换皮肤 这里也要设置好
        if (mLookFace == LookFace.BLACK) {
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                // These label arrays are static and shared, so this rewrites the theme item for
                // every instance. The label names the theme a tap switches to. Index 4 in the
                // non-HS menu and index 5 in the HS menu must match the theme case in the click
                // handler below.
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW[4] = "白色主题";
            }else{
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK[5] = "白色主题";
            }

        } else {
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW[4] = "黑色主题";
            }else{
                BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK[5] = "黑色主题";
            }
        }

        String[] menu = null;
        int[] icon = null;
        PopGridView klineme;
        if (mLookFace == LookFace.BLACK) {
            reView = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup, null);
            if(!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS;
            }else{
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_STOCK;
            }
            // K线界面下追加"K线设置"项
            if(mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART){
                // Appending copies into new arrays, so the shared static arrays keep their base
                // length. The text and icon arrays grow together so their positions stay aligned.
                String[] dst = new String[menu.length + 1];
                System.arraycopy(menu, 0, dst, 0, menu.length);
                dst[dst.length - 1] = "K线设置";
                menu = dst;
                int a_len = icon.length + 1;
                int[] b = new int[a_len];
                System.arraycopy(icon, 0, b, 0, icon.length);
                b[b.length - 1] = R.drawable.stockchart_bottom_tab_setting_blackstyle;
                icon = b;
            }

            klineme = (PopGridView) reView.findViewById(R.id.kline_popup);
            klineme.setmDividerColor(-11907497);

        } else {
            reView = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            if (!StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE;
            }else{
                menu = BOTTOM_MORE_DEFAULT_TEXTS_IDS_NEW_STOCK;
                icon = BOTTOM_MORE_DEFAULT_DRAWABLE_IDS_NEWS_WHITE_STOCK;
            }
            // K线界面下追加"K线设置"项
            if(mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART){
                // Same append as the black style, with the white-style setting icon.
                String[] dst = new String[menu.length + 1];
                System.arraycopy(menu, 0, dst, 0, menu.length);
                dst[dst.length - 1] = "K线设置";
                menu = dst;
                int a_len = icon.length + 1;
                int[] b = new int[a_len];
                System.arraycopy(icon, 0, b, 0, icon.length);
                b[b.length - 1] = R.drawable.stockchart_bottom_tab_setting_whitestyle;
                icon = b;
            }

            klineme = (PopGridView) reView.findViewById(R.id.kline_popup);
            klineme.setmDividerColor(-3618616);
        }

        klineme.setAdapter(new MinuteTitleGridAdpter(getActivity(), null, icon, menu,
                mLookFace));
        // A single column lists the items vertically in array order, which is the order the
        // position switch relies on.
        klineme.setNumColumns(1);
        klineme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click is ignored once there is no current stock.
                if(getStockVo(StockChartFragment.this) == null){
                    return;
                }
                if(!StockHelper.isHsStock(getStockVo(StockChartFragment.this).getType(),getStockVo(StockChartFragment.this).getMarketType())){
                    // Positions follow the non-HS menu order. Case 5 only appears when the K-line
                    // setting item was appended.
                    switch (position) {
                        case 0:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openSharePopupwin();
                            break;
                        case 1:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            changeToAddWarning();
                            break;
                        case 2:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            callEditNote(StockChartFragment.this);
                            break;
                        case 3:
                            Functions.addStockShortCut(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 4:
                            MarketDataBase db = MarketDataBase.getInstance();
                            if (getLookFace(StockChartFragment.this) == LookFace.BLACK) {
                                // 黑色换白色
                                SettingManager.getInstance().setLookFace(LookFace.WHITE);
                                // The stored face value is 1 for white and 0 for black. It is
                                // written and the database closed before the field is updated and
                                // the UI switches.
                                db.put("dzh_look_face", 1);
                                db.close();
                                assignLookFace(StockChartFragment.this, LookFace.WHITE);
                            } else {
                                SettingManager.getInstance().setLookFace(LookFace.BLACK);
                                db.put("dzh_look_face", 0);
                                db.close();
                                replaceLookFace(StockChartFragment.this, LookFace.BLACK);
                            }
                            changeLookFace(fetchLookFace(StockChartFragment.this));
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;

                        case 5:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            callGotoKlineSetting(StockChartFragment.this);
                            break;

                    }
                }
                else{
                    // The HS menu has an extra item at position 3, which shifts the shortcut to 4,
                    // the theme toggle to 5 and the K-line setting to 6.
                    switch (position) {
                        case 0:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openSharePopupwin();
                            break;
                        case 1:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            changeToAddWarning();
                            break;
                        case 2:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            callEditNote(StockChartFragment.this);
                            break;
                        case 3:
                            // The page address is the fixed prefix followed by the stock code.
                            LinkageJumpUtil.gotoPageAdv(NetSettingConst.WISDOM_STOCK_CHANGED
                                    + getStockVo(StockChartFragment.this).getCode(), getActivity(), "20253", null);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20253);
                            break;
                        case 4:
                            Functions.addStockShortCut(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 5:
                            MarketDataBase db = MarketDataBase.getInstance();
                            if (readLookFace(StockChartFragment.this) == LookFace.BLACK) {
                                // 黑色换白色
                                SettingManager.getInstance().setLookFace(LookFace.WHITE);
                                db.put("dzh_look_face", 1);
                                db.close();
                                assignLookFaceWhite(StockChartFragment.this, LookFace.WHITE);
                            } else {
                                SettingManager.getInstance().setLookFace(LookFace.BLACK);
                                db.put("dzh_look_face", 0);
                                db.close();
                                storeLookFace(StockChartFragment.this, LookFace.BLACK);
                            }
                            changeLookFace(loadLookFace(StockChartFragment.this));
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;

                        case 6:
                            getPopupWindow(StockChartFragment.this).dismiss();
                            callGotoKlineSetting(StockChartFragment.this);
                            break;

                    }
                }
            }

        });

        return reView;
    }


}
