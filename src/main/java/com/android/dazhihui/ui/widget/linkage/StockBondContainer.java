/*
 * Builds a chart panel for one security: a fixed-height header row above two chart containers, a
 * time-share chart and a K-line chart, of which only one is visible at a time. The header shows a
 * price summary plus, in stock style, a "most related" plate. A crosshair detail strip replaces
 * that row while a chart's crosshair is shown. setHolder must run before onStockChange has any
 * effect, because it creates the StockBondRequestManager that loads data for the current StockVo.
 * Both chart containers receive this panel as their holder. Clicks on the price header or the
 * related plate open the stock chart screen.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondColorStyle;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondRequestManager;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 可转债
 */
public class StockBondContainer<F extends Fragment & IStockBondFragment> extends RelativeLayout implements IStockChartContainer<F>, View.OnClickListener {

    /**
     * Layout weights that split the header width between the price view and the related plate: 16
     * and 9 of 25, so the price view gets 64% of the width.
     */
    public static final int LEFT_WEIGHT = 16;
    public static final int RIGHT_WEIGHT = 9;
    /**
     * Values passed to setDisplayStyle; updateTitle compares displayStyle against the literal 1,
     * which equals STYLE_STOCK.
     */
    public static final int STYLE_BOND = 0;
    public static final int STYLE_STOCK = 1;

    private F mHolder;

    /**
     * Starts on the time-share chart, matching init, where the K-line container is created GONE.
     */
    private IStockChartContainer.SwitchType switchType = IStockChartContainer.SwitchType.MIN_CHART;

    /**
     * Defaults to 0, which is STYLE_BOND, until setDisplayStyle is called.
     */
    private int displayStyle;
    //分时图容器
    private StockBondMinChartContainer<F> minChartContainer;
    //K线图容器
    private StockBondKChartContainer<F> kChartContainer;

    //头部正常显示区域
    private LinearLayout headerNormalLayout;
    //头部十字线显示区域
    private HeaderDetailView headerDetailView;
    //左侧价格
    private HeaderPriceView headerView;
    //最相关布局
    private FrameLayout relatedLayout;
    //最相关
    private StockRelatedPlateView relatedView;

    private StockVo stockVo;
    /**
     * Created on the first stock-style updateTitle and reused afterwards, being cleared instead of
     * reallocated.
     */
    private StockRelatedPlateView.DisplayData relatedPlateViewData;
    //分时十字线数据源
    private HeaderDetailView.HeaderDisplayData minData;
    //K线十字线数据源
    private HeaderDetailView.HeaderDisplayData klineData;

    /**
     * Stays null until setHolder runs; onStockChange and changeTab skip it while it is null.
     */
    private StockBondRequestManager<F, StockBondContainer<F>> requestUtil;

    public StockBondContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public StockBondContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources resources = getResources();
        int dip5 = resources.getDimensionPixelOffset(R.dimen.dip5);
        int dip6 = resources.getDimensionPixelOffset(R.dimen.dip6);
        int dip1 = resources.getDimensionPixelOffset(R.dimen.dip1);
        int dip2 = resources.getDimensionPixelOffset(R.dimen.dip2);
        int dip8 = resources.getDimensionPixelOffset(R.dimen.dip8);
        int dip42 = resources.getDimensionPixelOffset(R.dimen.dip42);
        FrameLayout topLayout = new FrameLayout(getContext());
        // The RelativeLayout.BELOW rules below need the header to have an id, so its hash code is
        // used as the id that both chart containers anchor under.
        topLayout.setId(topLayout.hashCode());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip42);
        addView(topLayout, layoutParams);

        minChartContainer = new StockBondMinChartContainer<>(getContext());
        minChartContainer.setHolder(this);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.BELOW, topLayout.getId());
        addView(minChartContainer, params2);

        kChartContainer = new StockBondKChartContainer<>(getContext());
        // Hidden at first so that only the time-share chart shows, consistent with switchType
        // being MIN_CHART.
        kChartContainer.setVisibility(View.GONE);
        kChartContainer.setHolder(this);
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params3.addRule(RelativeLayout.BELOW, topLayout.getId());
        addView(kChartContainer, params3);

        headerNormalLayout = new LinearLayout(getContext());
        headerNormalLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.addView(headerNormalLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));

        // Shares the header FrameLayout with headerNormalLayout and overlaps it; the
        // set*DetailViewVisible methods toggle the two so that only one shows.
        headerDetailView = new HeaderDetailView(getContext());
        headerDetailView.setVisibility(View.GONE);
        headerDetailView.setPadding(dip5, 0, 0, 0);
        topLayout.addView(headerDetailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));

        headerView = new HeaderPriceView(getContext());
        headerView.setOnClickListener(this);
        headerView.setColorStyle(StockBondColorStyle.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, LEFT_WEIGHT);
        params.topMargin = dip6;
        headerNormalLayout.addView(headerView, params);

        relatedLayout = new FrameLayout(getContext());
        headerNormalLayout.addView(relatedLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, RIGHT_WEIGHT));

        relatedView = new StockRelatedPlateView(getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params1.topMargin = dip6;
        relatedLayout.addView(relatedView, params1);

        // Badge label pinned to the top-right corner of the related plate, drawn over relatedView
        // because it is added after it.
        TextView textView = new TextView(getContext());
        textView.setText("最相关");
        textView.setBackgroundResource(R.drawable.bg_bond_stock_related);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        textView.setPadding(dip8, dip1, dip8, dip2);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.RIGHT | Gravity.TOP;
        params4.rightMargin = dip2;
        params4.topMargin = dip2;
        relatedLayout.addView(textView, params4);

        // The click listener sits on the whole related layout, so taps on the badge also open the
        // related stock.
        relatedLayout.setOnClickListener(this);
    }

    @Override
    public void changeLookFace(LookFace face) {
        // Only WHITE gets the white background; any other face, including null, gets the black
        // one.
        if (face == LookFace.WHITE) {
            relatedView.setBackgroundResource(R.color.bond_related_plate_background_white);
        } else {
            relatedView.setBackgroundResource(R.color.bond_related_plate_background_black);
        }
        minChartContainer.changeLookFace(face);
        kChartContainer.changeLookFace(face);
    }

    @Override
    public void changeTab(IStockChartContainer.SwitchType switchType) {
        // Repeating the current tab does nothing, so onTabChange is not sent twice for the same
        // chart.
        if (switchType != this.switchType) {
            this.switchType = switchType;
            if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
                minChartContainer.setVisibility(VISIBLE);
                kChartContainer.setVisibility(GONE);
            } else {
                minChartContainer.setVisibility(GONE);
                kChartContainer.setVisibility(VISIBLE);
            }
            // The visibility swap still happens when no request manager exists yet; only the data
            // request is skipped.
            if (requestUtil != null) {
                requestUtil.onTabChange();
            }
        }
    }

    @Override
    public void updateTitle() {
        // The price header is refreshed in every style, but the related plate is filled only in
        // stock style (displayStyle 1).
        headerView.getDisplayData().update(stockVo);
        headerView.postInvalidate();
        if (displayStyle == 1) {
            if (relatedPlateViewData == null) {
                relatedPlateViewData = new StockRelatedPlateView.DisplayData();
            } else {
                // One DisplayData object is reused; it is cleared before refilling, and it is
                // passed to the view even when no related item is found.
                relatedPlateViewData.clear();
            }

            Stock3404Vo stock3404Vo = stockVo.getStock3404Vo();
            // Only the first entry of the related list is shown; a null or empty list leaves the
            // cleared data in place.
            if (stock3404Vo != null && stock3404Vo.list != null && !stock3404Vo.list.isEmpty()) {
                Stock3404Vo.Item item = stock3404Vo.list.get(0);
                relatedPlateViewData.name = item.name;
                relatedPlateViewData.code = item.code;
                // The rate compares the item's price with its close, and the colour follows the
                // sign of price minus close.
                relatedPlateViewData.rate = Drawer.formatRate(item.price, item.close);
                StockBondColorStyle instance = StockBondColorStyle.getInstance();
                relatedPlateViewData.rateColor = instance.getStockPriceColor(item.price - item.close);
                relatedPlateViewData.nameColor = instance.getStockNameColor();
            }
            relatedView.setDisplayData(relatedPlateViewData);
        }
    }

    /**
     * Only the time-share chart receives this call; the K-line container is not notified.
     */
    public void finishMarketDispatch() {
        minChartContainer.finishMarketDispatch();
    }

    @Override
    public StockVo getDataModel() {
        return stockVo;
    }

    @Override
    public F getHolder() {
        return mHolder;
    }

    @Override
    public IMinChartContainer<F> getMinChartContainer() {
        return minChartContainer;
    }

    @Override
    public SwitchType getSwitchType() {
        return switchType;
    }

    public void loginStatusChange(ILoginListener.LoginStatus loginStatus) {
        minChartContainer.loginStatusChange(loginStatus);
        requestUtil.requestAutoLevel2Data();
    }

    @Override
    public void onClick(View v) {
        if (v == headerView) {   //跳转个股
            if (stockVo != null) {
                // Opens the chart screen with a new StockVo built from the current one, rather
                // than passing this panel's model object itself.
                StockVo stockVo = new StockVo(this.stockVo);
                LinkageJumpUtil.gotoStockChart(getContext(), stockVo, null);
            }
        } else if (v == relatedLayout) {  //跳转相关个股
            if (stockVo != null) {
                Stock3404Vo stock3404Vo = stockVo.getStock3404Vo();
                if (stock3404Vo != null && stock3404Vo.list != null && !stock3404Vo.list.isEmpty()) {
                    Stock3404Vo.Item item = stock3404Vo.list.get(0);
                    // The related stock is opened from just its name and code, with 0 and false
                    // passed as the remaining constructor arguments.
                    StockVo stockVo = new StockVo(item.name, item.code, 0, false);
                    LinkageJumpUtil.gotoStockChart(getContext(), stockVo, null);
                }
            }
        }
    }

    /**
     * 传入可转债或正股
     */
    public void onStockChange(StockVo stockVo) {
        // The comparison is by reference, so passing the same object again is ignored even if its
        // contents changed. Without a holder or request manager, the stock is dropped and not
        // stored.
        if (mHolder != null && requestUtil != null && stockVo != this.stockVo) {
            this.stockVo = stockVo;
            requestUtil.onStockChange(stockVo);
        }
    }

    public void requestLiangBi() {
        requestUtil.requestLiangBi();
    }

    public void resetView() {
        minChartContainer.resetView(true);
        kChartContainer.resetView(true);
        updateTitle();
    }

    /**
     * Only STYLE_BOND hides the related plate; any other value shows it.
     */
    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
        headerView.setDisplayStyle(displayStyle);
        if (displayStyle == STYLE_BOND) {   //展示可转债
            relatedLayout.setVisibility(GONE);
        } else {    //展示正股
            relatedLayout.setVisibility(VISIBLE);
        }
    }

    public void setHolder(F holder) {
        // The manager is rebuilt only when the holder changes or none exists yet. Passing the same
        // holder again keeps the existing manager and its requests.
        if (mHolder != holder || requestUtil == null) {
            if (requestUtil != null) {
                // The old manager's requests are cleared before it is replaced, so that it stops
                // loading data for the previous holder.
                requestUtil.clearRequest();
            }
            mHolder = holder;
            requestUtil = new StockBondRequestManager<>(holder, this);
        }
    }

    @Override
    public void setKChartDetailViewVisible(boolean visible) {
        // The strip is made visible before it is filled, because updateKChartDetailView returns
        // early unless the strip is visible.
        if (visible) {
            headerDetailView.setVisibility(View.VISIBLE);
            headerNormalLayout.setVisibility(View.GONE);
            updateKChartDetailView();
        } else {
            headerDetailView.setVisibility(View.GONE);
            headerNormalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMinChartDetailViewVisible(boolean visible) {
        if (visible) {
            headerDetailView.setVisibility(View.VISIBLE);
            headerNormalLayout.setVisibility(View.GONE);
            updateMinChartDetailView();
        } else {
            headerDetailView.setVisibility(View.GONE);
            headerNormalLayout.setVisibility(View.VISIBLE);
        }
    }

    public void clear() {
        requestUtil.clearRequest();
    }

    @Override
    public void updateKChartDetailView() {
        // Calls made while the strip is hidden are ignored, so the charts can call this freely.
        if (headerDetailView.getVisibility() == View.VISIBLE) {
            int screenIndex = kChartContainer.getScreenIndex();
            // The labels are created once. Colours and texts are reset to defaults and "--" on
            // every call, so any field that fill leaves untouched shows the placeholder.
            if (klineData == null) {
                klineData = new HeaderDetailView.HeaderDisplayData(new String[]{"开", "高", "低", "收", "量"});
            }
            StockBondColorStyle colorStyle = StockBondColorStyle.getInstance();
            Arrays.fill(klineData.nameColors, colorStyle.getDetailNameColor());
            Arrays.fill(klineData.detailColors, colorStyle.getDefaultDetailColor());
            Arrays.fill(klineData.detailTexts, "--");
            fillKChartMoveDetailData(screenIndex);
            headerDetailView.setDisplayData(klineData);
        }
    }

    @Override
    public void updateMinChartDetailView() {
        if (headerDetailView.getVisibility() == View.VISIBLE) {
            int screenIndex = minChartContainer.getScreenIndex();
            // The time-share labels are built once; the trend price view fills the texts and
            // colours for the crosshair index.
            if (minData == null) {
                minData = new HeaderDetailView.HeaderDisplayData(new String[]{"时", "价", "均价", "涨幅", "量"});
            }
            minChartContainer.getTreadPriceView().fillMinChartMoveDetailData(screenIndex, minData);
            headerDetailView.setDisplayData(minData);
        }
    }

    @Override
    public StockBondKChartContainer<F> getKChartContainer() {
        return kChartContainer;
    }

    @Nullable
    public StockBondRequestManager<F, StockBondContainer<F>> getStockBondRequestManager() {
        return requestUtil;
    }

    /**
     * 填充K线十字线数据
     */
    private void fillKChartMoveDetailData(int index) {
        // Row layout of kData as read here: column 1 is open, 2 high, 3 low and 4 close. An index
        // outside the rows leaves every field at "--".
        StockVo stockVo = getDataModel();
        long[] volArray = this.stockVo.getKVolData();
        int[][] kData = stockVo != null ? stockVo.getKData() : null;
        if (kData != null && index < kData.length && index >= 0) {
            int decimal = this.stockVo.getmDecimalLen();
            //首根K线以发行价为参考价
            int preClose = index == 0 ? this.stockVo.getIssuePrice() : Integer.MAX_VALUE;

            for (int i = 0; i < klineData.nameTexts.length; ++i) {
                // Slots are matched by label text, so the label order in klineData decides where
                // each value lands.
                switch (klineData.nameTexts[i]) {
                    case "开":
                        klineData.detailTexts[i] = StockChartUtility.formatPrice(kData[index][1], decimal);
                        klineData.detailColors[i] = getColor(index, 1, preClose, kData);
                        break;
                    case "高":
                        klineData.detailTexts[i] = StockChartUtility.formatPrice(kData[index][2], decimal);
                        klineData.detailColors[i] = getColor(index, 2, preClose, kData);
                        break;
                    case "低":
                        klineData.detailTexts[i] = StockChartUtility.formatPrice(kData[index][3], decimal);
                        klineData.detailColors[i] = getColor(index, 3, preClose, kData);
                        break;
                    case "收":
                        klineData.detailTexts[i] = StockChartUtility.formatPrice(kData[index][4], decimal);
                        klineData.detailColors[i] = getColor(index, 4, preClose, kData);
                        break;
                    case "量":
                        // Volume stays "--" when the model has no volume array.
                        if (volArray != null) {
                            klineData.detailTexts[i] = Functions.formatVol(String.valueOf(volArray[index]));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Picks the reference price for colouring kData[index][type]. For a bar after the first, the
     * reference is the previous bar's close; for example, index 3 with type 2 compares the high
     * kData[3][2] with kData[2][4]. For bar 0, the reference is preClose, or the bar's own open
     * when preClose is Integer.MAX_VALUE.
     */
    private int getColor(int index, int type, int preClose, int[][] kData) {
        if (index == 0) {
            return preClose == Integer.MAX_VALUE ? Drawer.getColor(kData[index][type], kData[index][1]) : Drawer.getColor(kData[index]
                    [type], preClose);
        } else {
            return Drawer.getColor(kData[index][type], kData[index - 1][4]);
        }
    }

}
