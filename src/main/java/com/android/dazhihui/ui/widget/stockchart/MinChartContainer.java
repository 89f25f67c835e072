/*
 * Builds and drives the intraday (minute) chart screen as a FrameLayout whose whole view tree is
 * created in code: a scroll view holding a notice banner, a content row with the price, volume and
 * index charts on the left and a switchable trade-detail column on the right, a cursor overlay,
 * and a bottom child view of lists, tables and a web view. A StockChartContainer holder, given
 * through setHolder, supplies the current StockVo and stock type. onSizeChanged records the size
 * and calls layoutAsNeeded, which sizes the content for the orientation and stock type and then
 * calls upViewVisible to choose panels and updateMinChartleft to set weights. The update methods
 * copy holder data into the child views, while the large-typeface list mode feeds collapsible
 * sections through mHandler. ShortThreadHandler messages 0, 1 and 2 hide, reload or show the
 * bottom web view, and setHolder must come before the first size change because onSizeChanged and
 * layoutAsNeeded dereference the holder.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.LargeTradeInfo;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3305Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.ThousandsTradeQueueScreen;
import com.android.dazhihui.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.CybVolManager;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KCVolManager;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.eldermarket.adapter.MarketStockElderListAdapter;
import com.torvetor.eldermarket.model.MarketStockBean;
import com.torvetor.home.set.TypeFaceManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implements click, long-click and the list adapters' "more" callback itself, so one onClick
 * serves every child it is registered on and tells them apart by identity; the long-click handler
 * switches the charts into cursor mode, and gotoMore opens the full list for a section of the
 * large-typeface lists.
 */
public class MinChartContainer extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, MarketStockElderListAdapter.ClickMoreListener {
    /**
     * Layout weights for the pre-trade strip (1), the chart beside it (3) and the landscape date
     * row (7); setContent uses the same values as literal weights, so a pre-trade view of weight 1
     * next to a chart of weight 3 takes a quarter of the row, e.g. 100 px of a 400 px row.
     */
    private static final int WEIGHT_BEFORE = 1;
    private static final int WEIGHT_LAND_TRADING = 7;
    private static final int WEIGHT_TRADING = 3;
    private TextView dealVolTv;
    /**
     * Pixel sizes read once from dimension resources in setContent and reused for paddings,
     * margins and sizes; dipHalf comes from the dip00 resource and is the gap set as left margin
     * between the left chart column and the right detail column.
     */
    private int dip1;
    private int dip40;
    private int dip5;
    private int dipHalf;
    /**
     * Last non-zero size passed to onSizeChanged; layoutAsNeeded computes every explicit content
     * height from height and mWidth, so until the first size change both are 0 and the content
     * would be sized to 0 or a negative height.
     */
    private int height;
    private LinearLayout indexLinearLayout;
    private LinearLayout leftBottomLayout;
    private int mBottomHeight;
    private MinuteChartChildView mBottomView;
    private TextView mBuySellBottomText;
    private MinChartDetailSwitchView mBuySellView;
    private ImageView mChangeLandView;
    private ImageView mChangeUpLandView;
    private FrameLayout mContentFmLayout;
    private LinearLayout mContentLayout;
    private LinearLayout mContentLeftLayout;
    private Context mContext;
    private RelativeLayout mDateTimeLayout;
    private int mDetailsViewHeight;
    private int mDivideColor;
    private TextView mFirstOpenText;
    private int mHeaderTitleHeight;
    private StockChartContainer mHolder;
    private RelativeLayout mIndexLayoutView;
    private MinChartIndexSwitchView mIndexSwitchView;
    /**
     * Header rows of the large-typeface list sections, one per entry of names; index i here, in
     * mMListAdapters and in the three collapse arrays all refer to the same section.
     */
    private RelativeLayout[] mLabelLayout;
    private View mLandDateBeforeView;
    private LinearLayout mLandDateTimeBottomLayout;
    private RelativeLayout mLandView;
    private TextView mLatestCloseText;
    private int mListViewColor;
    private MarketStockElderListAdapter[] mMListAdapters;
    private MenuItemView mMenuItemView;
    private MinChartLandDetailView mMinChartLandDetailView;
    private int mMinDownId;
    private MinChartMoveLineView mMoveLineView;
    /**
     * Reused lists refilled from the holder's StockVo on each upListView or initElderType call:
     * cleared first, then filled with addAll, so they always hold only the latest copy of the
     * plate and index data.
     */
    private List<TableLayoutGroup.TableLayoutData> mPlateData;
    private ImageView mPollCloseImg;
    private TextView mPollContentView;
    private ImageView mPollGotoImg;
    /**
     * Notice banner data set by setStockPollInfo and cleared by resetView; onClick reads its url
     * when the banner is tapped and its version when the close icon is tapped.
     */
    private StockPollInfo mPollInfo;
    private ImageView mPopupDownArrow;
    /**
     * Rebuilt by initL2Pop on every tap of the landscape volume button; onSizeChanged dismisses it
     * when it is showing, because its position was computed from the old layout.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout mPortraitDateBeforeView;
    private LinearLayout mPortraitDateTimeLayout;
    private RelativeLayout mRightLayout;
    private StickyScrollView mScrollView;
    private StockCostView mStockCostView;
    private List<TableLayoutGroup.TableLayoutData> mStockData;
    private FrameLayout mStockPollLayout;
    /**
     * Last stock type; setStockType skips the relayout when it is NONE, and layoutAsNeeded and
     * onSizeChanged overwrite it from the holder.
     */
    private StockChartFragment.StockType mStockType;
    private StockVo mStockVo;
    private ImageView mSwitchImg;
    private int mTabHeight;
    private int mTextColor;
    private int mTopInfoHeight;
    private MinChartTradeVolumnView mTradeVolumnView;
    private MinChartTreadPrice mTreadPriceView;
    private RelativeLayout mVolBtn;
    private TextView mVolBtnTextView;
    private int mWidth;
    private TextView mXsTv;
    private LinearLayout minChartLLayout;
    private LookFace mlookFace;
    private BeforeTradeView priceBeforeTradeView;
    private LinearLayout priceLinearLayout;
    /**
     * Handler for the bottom web view; it is created near the end of setContent and must exist
     * before changeLookFace runs, because changeLookFace may post message 1 to it.
     */
    private ShortThreadHandler short_thread_handler;
    private BeforeTradeView spaceBeforeTradeView;
    private RelativeLayout stockPollLayout;
    private RelativeLayout tradeVolLayout;
    private ImageView upDownImage;
    private BeforeTradeView volumeBeforeTradeView;
    private LinearLayout volumeLinearLayout;

    /**
     * Stores the type and relayouts unless the type is NONE; layoutAsNeeded then reads the type
     * again from the holder when one is set, so with a holder the argument only decides whether a
     * relayout happens at all.
     */
    private void setStockType(StockChartFragment.StockType stockType) {
        if (this.mHolder != null) {
            this.mStockVo = this.mHolder.getStockVo();
        }
        this.mStockType = stockType;
        if (this.mStockType != StockChartFragment.StockType.NONE) {
            layoutAsNeeded();
        }
    }

    /**
     * Turns a rate in parts of 10000 into a count of the given volume, as updataData completes
     * such rates against 10000; the product is computed in long before dividing, so a large volume
     * cannot overflow int during the multiplication. Example: vol_in 1,200,000 and rate 2,500 give
     * 3,000,000,000 / 10000 = 300,000; vol_in 3 and rate 3,333 give 9,999 / 10000 = 0 because of
     * integer division.
     */
    private int getDefiniteCount(long vol_in, int rate) {
        return (int) ((((long) rate) * vol_in) / 10000);
    }

    /**
     * Returns 0 while the pre-trade strip is hidden or invisible, so a caller that offsets its
     * drawing by this width gets no offset when the strip takes no visible space.
     */
    public int getBeforeViewWidth() {
        if (this.priceBeforeTradeView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return this.priceBeforeTradeView.getWidth();
    }

    /**
     * Redraws the bottom deals view only when it exists and is visible; postInvalidate also allows
     * this to be called from a thread other than the UI thread.
     */
    public void updateMinDealDetailsView() {
        MinuteChartChildView bottomView = getmBottomView();
        if (bottomView != null) {
            View dealsView = bottomView.getmMinDealsView();
            if (dealsView != null && dealsView.getVisibility() == View.VISIBLE) {
                dealsView.postInvalidate();
            }
        }
    }

    public void update2994Data() {
    }

    /**
     * NORMAL is the plain chart and CURSOR means the move-line overlay is shown at mScreenIndex;
     * setMoveViewVisibility switches between the two.
     */
    public enum MinDisplayModel {
        NORMAL,
        CURSOR
    }

    /**
     * Click handler for one section header in large-typeface mode; mType is the section index, and
     * buildLabel sets it on the header only for sections marked collapsible.
     */
    public class LabelOnClickListener implements View.OnClickListener {
        private int mType = 0;

        public LabelOnClickListener(int type) {
            this.mType = type;
        }

        @Override
        public void onClick(View v) {
            // Toggles only when the clicked view's id is one of the two header ids; a view with
            // any other id is ignored.
            switch (v.getId()) {
                case R.id.ll_up_down:
                case R.id.rl_top:
                    MinChartContainer.this.changeExpansion(this.mType);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Inflates one section header: the title comes from names[position], so names must have at
     * least position + 1 entries. The arrow shows (VISIBLE 0 / GONE 8) only for sections marked
     * collapsible, and the click listener is attached only when the section is collapsible and the
     * flag is not 8650; with that flag the up/down area is also hidden, so the header cannot
     * toggle.
     */
    private RelativeLayout buildLabel(int position, LayoutInflater inflater) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.torvetor_elder_market_normal_header, null);
        TextView text = (TextView) rl.findViewById(R.id.tv_title);
        ImageView imgArrowDown = (ImageView) rl.findViewById(R.id.img_arrow_up_down);
        LinearLayout llUpDown = (LinearLayout) rl.findViewById(R.id.ll_up_down);
        if (DzhConstCustom.getFlag() == 8650) {
            llUpDown.setVisibility(View.GONE);
        }
        LabelOnClickListener onClick = new LabelOnClickListener(position);
        if (this.hasCollapseExpansionConfig != null && this.hasCollapseExpansionConfig.length > position) {
            imgArrowDown.setVisibility(this.hasCollapseExpansionConfig[position] ? 0 : 8);
            if (this.hasCollapseExpansionConfig[position] && DzhConstCustom.getFlag() != 8650) {
                rl.setOnClickListener(onClick);
            }
        }
        text.setText(this.names[position]);
        return rl;
    }

    /**
     * Drives the bottom web view through messages posted with a 100 ms delay: 0 hides it, 1
     * reloads the page, scrolls to the top and marks the next load as first, and 2 reloads, shows
     * the view when isShowShortThread is set and scrolls to the top only while isFirstShortThread
     * is still true. The container is held through a WeakReference, and the two flags are read
     * from the enclosing instance.
     */
    public class ShortThreadHandler extends Handler {
        public WeakReference<MinChartContainer> acRef;

        private ShortThreadHandler(MinChartContainer container) {
            this.acRef = new WeakReference<>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MinChartContainer container = this.acRef.get();
            switch (msg.what) {
                case 0:
                    if (container.mBottomView.getShort_thread_web_view().getVisibility() != View.GONE) {
                        container.mBottomView.getShort_thread_web_view().setVisibility(View.GONE);
                        return;
                    }
                    return;
                // Needs both the holder and the holder's own holder, because the web view is given
                // that fragment's activity when it has none; clearHistory empties the back/forward
                // list, so the new page does not keep pages of the previous stock behind it.
                case 1:
                    if (container.mHolder != null && container.mHolder.getHolder() != null) {
                        if (container.mBottomView.getShort_thread_web_view().getmActivity() == null) {
                            container.mBottomView.getShort_thread_web_view().setActivity(container.mHolder.getHolder().getActivity());
                        }
                        MinChartContainer.this.isFirstShortThread = true;
                        container.mBottomView.getShort_thread_web_view().clearHistory();
                        container.mBottomView.getShort_thread_web_view().loadUrl(container.getStockUrl(true));
                        container.getmScoolView().scrollTo(0, 0);
                        return;
                    }
                    return;
                // Unlike message 1, this keeps isFirstShortThread as it is, so after
                // setFirstShortThread(false) a reload leaves the scroll position alone.
                case 2:
                    if (container.mHolder != null && container.mHolder.getHolder() != null) {
                        if (container.mBottomView.getShort_thread_web_view().getmActivity() == null) {
                            container.mBottomView.getShort_thread_web_view().setActivity(container.mHolder.getHolder().getActivity());
                        }
                        if (container.mBottomView.getShort_thread_web_view().getVisibility() != View.VISIBLE && MinChartContainer.this.isShowShortThread) {
                            container.mBottomView.getShort_thread_web_view().setVisibility(View.VISIBLE);
                        }
                        container.mBottomView.getShort_thread_web_view().clearHistory();
                        container.mBottomView.getShort_thread_web_view().loadUrl(container.getStockUrl(true));
                        if (MinChartContainer.this.isFirstShortThread) {
                            container.getmScoolView().scrollTo(0, 0);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Builds the web page address from fixed parts plus query values: obj is the current code,
     * stockName the name URL-encoded as UTF-8, mystock the self-selected codes joined by commas,
     * themeType is 1 minus the look-face value, and opened carries isNight. If there is no holder
     * or current StockVo, obj and stockName stay empty; an encoding exception is caught and leaves
     * stockName empty.
     */
    public String getStockUrl(boolean isNight) {
        StringBuilder builder = new StringBuilder("https://h5.quotes.example/web/elf/" + "#/stock?obj=");
        if (!(this.mHolder == null || this.mHolder.getCurrentStockVo() == null)) {
            builder.append(this.mHolder.getCurrentStockVo().getCode());
        }
        builder.append("&stockName=");
        try {
            if (!(this.mHolder == null || this.mHolder.getCurrentStockVo() == null)) {
                builder.append(URLEncoder.encode(this.mHolder.getCurrentStockVo().getName(), "UTF-8"));
            }
        } catch (Exception e) {
        }
        builder.append("&mystock=");
        Vector<SelfStock> vector = SelfSelectedStockManager.getInstance().getSelfStockVector();
        if (vector != null && vector.size() > 0) {
            int selfLen = vector.size();
            new StringBuilder().append("loadShortThread,自选股长度：").append(selfLen).toString();
            // Puts a comma after every code except the last, so codes A, B and C give "A,B,C"; an
            // empty or null vector gives an empty mystock value.
            for (int i = 0; i < selfLen; i++) {
                builder.append(vector.get(i).code);
                if (i < selfLen - 1) {
                    builder.append(",");
                }
            }
        }
        // themeType is 1 minus the look-face value: a value of 0 gives 1 and a value of 1 gives 0.
        builder.append("&mode=0&baseColor=26329e").append("&themeType=").append(1 - SettingManager.getInstance().getLookFace().getValue()).append("&opened=").append(isNight);
        new StringBuilder().append("loadShortThread最终url：").append(builder.toString()).toString();
        return builder.toString();
    }

    public ScrollView getmScoolView() {
        return this.mScrollView;
    }

    /**
     * Clamps the cursor index to the data before storing it. With minLength 120 and minTotalPoint
     * 241, index 150 becomes 119; index 250 stays 250 when the stock counts as KeChuang or
     * ChuangYeBan with the KeChuang switch on and 30 after-hours points (len becomes 271), but
     * becomes 119 otherwise. The views refresh only when the overlay is visible: landscape (2)
     * updates the strip in this view, portrait asks the holder to show its own detail view.
     */
    public void setScreenIndex(int screenIndex) {
        if (this.mStockVo != null) {
            boolean isKeChuang = (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) || StockHelper.isChuangYeBan(this.mStockVo)) && KChartParamManager.getInstance().getKeChuangOn();
            int len = this.mStockVo.getMinLength();
            if (screenIndex >= len) {
                if (screenIndex < this.mStockVo.getMinTotalPoint()) {
                    screenIndex = len - 1;
                } else {
                    int dataLen = this.mStockVo.getStock3301Vo().getCount();
                    if (isKeChuang && dataLen > 0) {
                        len = this.mStockVo.getMinTotalPoint() + dataLen;
                    }
                    if (screenIndex >= len) {
                        screenIndex = len - 1;
                    }
                }
            }
            this.mScreenIndex = screenIndex;
            if (this.mMoveLineView.getVisibility() == View.VISIBLE) {
                this.mMoveLineView.invalidate();
                if (getResources().getConfiguration().orientation == 2) {
                    this.mHolder.setMinChartDetailViewVisible(false);
                    updateLandDetailInfo();
                } else {
                    this.mHolder.setMinChartDetailViewVisible(true);
                    this.mHolder.updateMinChartDetailView();
                }
                this.mTradeVolumnView.setCurrentPosition(this.mScreenIndex);
                this.mIndexSwitchView.setCurrentPosition(this.mScreenIndex);
            }
        }
    }

    /**
     * Posts the list through mHandler instead of applying it at once; msg.what carries the section
     * index and msg.obj the list, so the handler can store and show it later on the handler's
     * thread.
     */
    private void showData(int position, ArrayList<MarketStockBean> list) {
        mHandler.sendMessage(mHandler.obtainMessage(position, list));
    }

    /**
     * Banner data: time and title are joined for display, url is opened on tap, and version is
     * saved when the user closes the banner.
     */
    public static class StockPollInfo {
        public String time;
        public String title;
        public String url;
        public String version;
    }

    public int getScreenIndex() {
        return this.mScreenIndex;
    }

    /**
     * True from any scroll event until 300 ms after the last one, because the scroll listener
     * restarts changeScrollStateRunnable on every event.
     */
    public boolean isScrolling() {
        return this.scrolling;
    }

    public MinDisplayModel getDisplayModel() {
        return this.mDisplayModel;
    }

    public MinChartIndexSwitchView getIndexSwitchView() {
        return this.mIndexSwitchView;
    }

    /**
     * Splits the left column's height between the price row and the lower area: landscape 3:2;
     * portrait with the index row hidden, 5:3 for DP indexes and plate codes and 7:3 for the
     * others; portrait with the index row visible 2:2. Example: in the 7:3 case a 1000 px column
     * gives the price row 700 px.
     */
    private void updateMinChartleft() {
        if (getResources().getConfiguration().orientation == 2) {
            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) this.priceLinearLayout.getLayoutParams();
            priceLayoutParams.weight = 3.0f;
            this.priceLinearLayout.setLayoutParams(priceLayoutParams);
            LinearLayout.LayoutParams leftBottomParams = (LinearLayout.LayoutParams) this.leftBottomLayout.getLayoutParams();
            leftBottomParams.weight = 2.0f;
            this.leftBottomLayout.setLayoutParams(leftBottomParams);
        } else if (this.indexLinearLayout.getVisibility() == View.GONE && this.mStockVo != null && (StockHelper.isDPIndex(this.mStockVo.getCode()) || StockHelper.isPlateStock(this.mStockVo.getCode()))) {
            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) this.priceLinearLayout.getLayoutParams();
            priceLayoutParams.weight = 5.0f;
            this.priceLinearLayout.setLayoutParams(priceLayoutParams);
            LinearLayout.LayoutParams leftBottomParams = (LinearLayout.LayoutParams) this.leftBottomLayout.getLayoutParams();
            leftBottomParams.weight = 3.0f;
            this.leftBottomLayout.setLayoutParams(leftBottomParams);
        } else if (this.indexLinearLayout.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) this.priceLinearLayout.getLayoutParams();
            priceLayoutParams.weight = 7.0f;
            this.priceLinearLayout.setLayoutParams(priceLayoutParams);
            LinearLayout.LayoutParams leftBottomParams = (LinearLayout.LayoutParams) this.leftBottomLayout.getLayoutParams();
            leftBottomParams.weight = 3.0f;
            this.leftBottomLayout.setLayoutParams(leftBottomParams);
        } else {
            LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams) this.priceLinearLayout.getLayoutParams();
            priceLayoutParams.weight = 2.0f;
            this.priceLinearLayout.setLayoutParams(priceLayoutParams);
            LinearLayout.LayoutParams leftBottomParams = (LinearLayout.LayoutParams) this.leftBottomLayout.getLayoutParams();
            leftBottomParams.weight = 2.0f;
            this.leftBottomLayout.setLayoutParams(leftBottomParams);
        }
    }

    /**
     * Clears the scrolling flag; the scroll listener removes it before posting it again, so only
     * the last event of a scroll burst counts.
     */
    private Runnable changeScrollStateRunnable = new Runnable() {
        @Override
        public void run() {
            MinChartContainer.this.scrolling = false;
        }
    };
    private int mDateTimeColor;
    /**
     * Colour for average-price and volume labels; changeLookFace replaces it for each theme and
     * applies it to the volume labels.
     */
    private int mavPriceColor = -813056;
    private MinDisplayModel mDisplayModel;
    private int mScreenIndex;
    private boolean scrolling = false;
    private boolean isShowShortThread = false;
    /**
     * Starts true, so message 2 scrolls the page to the top until setFirstShortThread(false) is
     * called; message 1 sets it back to true.
     */
    private boolean isFirstShortThread = true;
    /**
     * While true, the next initElderType rebuilds the headers and adapters; initElderType clears
     * it and resetView sets it again.
     */
    public boolean isFirst = true;
    /**
     * Last list received per section index, kept even while a section is collapsed so
     * updateChangeExpansion can show it again when the section is expanded.
     */
    private HashMap<Integer, ArrayList<MarketStockBean>> mAllDataLiat = new HashMap<>();
    private MergeAdapter mMergeAdapter = null;
    /**
     * Section titles for large-typeface mode; their count fixes how many headers and adapters
     * initNoScrollView builds, and initElderType replaces them per list type.
     */
    private String[] names = {"板块资金", "个股资金", "指数贡献"};
    /**
     * Three arrays indexed by section: whether the section can collapse, whether it is expanded,
     * and whether it is still waiting for its first non-empty data.
     */
    private boolean[] hasCollapseExpansionConfig = null;
    private boolean[] CollapseExpansionDefConfig = null;
    private boolean[] CollapseExpansionDefConfigStatus = null;
    private int imgCloseId = R.drawable.torvetor_elder_list_down;
    private int imgOpenId = R.drawable.torvetor_elder_list_up;
    /**
     * Stores each incoming list, then, when all three config arrays cover the index, forces the
     * section expanded and clears the waiting flag once a non-empty list arrives for a section
     * that is expanded or still waiting. Example: a section starts (expanded false, waiting true);
     * its first non-empty list makes it (true, false) and shows it; after the user collapses it
     * (false, false) later lists are only stored. Without the config arrays the list goes straight
     * to the adapter when the index is in range.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            ArrayList<MarketStockBean> list = (ArrayList) msg.obj;
            MinChartContainer.this.mAllDataLiat.put(Integer.valueOf(index), list);
            if (MinChartContainer.this.hasCollapseExpansionConfig != null && MinChartContainer.this.hasCollapseExpansionConfig.length > index && MinChartContainer.this.CollapseExpansionDefConfig != null && MinChartContainer.this.CollapseExpansionDefConfig.length > index && MinChartContainer.this.CollapseExpansionDefConfigStatus != null && MinChartContainer.this.CollapseExpansionDefConfigStatus.length > index) {
                if (list != null && list.size() > 0 && (MinChartContainer.this.CollapseExpansionDefConfig[index] || MinChartContainer.this.CollapseExpansionDefConfigStatus[index])) {
                    MinChartContainer.this.CollapseExpansionDefConfig[index] = true;
                    MinChartContainer.this.CollapseExpansionDefConfigStatus[index] = false;
                }
                MinChartContainer.this.updateChangeExpansion(index);
            } else if (index != MinChartContainer.this.names.length && MinChartContainer.this.mMListAdapters != null && index < MinChartContainer.this.mMListAdapters.length) {
                MinChartContainer.this.mMListAdapters[index].setData(list, MinChartContainer.this.mMListAdapters[index]);
            }
        }
    };

    /**
     * The first call after a reset clears the list adapter, sets one section for plate and
     * HS300/SZ50 lists or three for the index list, and builds the merged adapter. Every call then
     * turns the holder's table rows into MarketStockBean lists and posts them through showData, so
     * the sections fill in after mHandler runs.
     */
    private void initElderType(int type) {
        if (this.isFirst) {
            this.mBottomView.getNoScrollListView().setAdapter(null);
            if (type == MinChartListView.PLATETYPE || type == MinChartListView.HS300_SZ50) {
                this.hasCollapseExpansionConfig = new boolean[]{true};
                this.CollapseExpansionDefConfig = new boolean[]{false};
                this.CollapseExpansionDefConfigStatus = new boolean[]{true};
                this.names = new String[]{"板块成分股"};
            } else if (type == MinChartListView.INDEXTYPE) {
                this.hasCollapseExpansionConfig = new boolean[]{true, true, true};
                this.CollapseExpansionDefConfig = new boolean[]{false, false, false};
                this.CollapseExpansionDefConfigStatus = new boolean[]{true, true, true};
                this.names = new String[]{"板块资金", "个股资金", "指数贡献"};
            }
            initNoScrollView(type);
            this.isFirst = false;
        }
        // Plate and HS300/SZ50 rows use row columns 0, 1 and 2 and the first attached object as
        // the code; the list is posted as section 0 even when empty.
        if (type == MinChartListView.PLATETYPE || type == MinChartListView.HS300_SZ50) {
            if (this.mStockData == null) {
                this.mStockData = new ArrayList<>();
            }
            this.mStockData.clear();
            this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
            ArrayList<MarketStockBean> list1 = new ArrayList<>();
            for (int i = 0; i < this.mStockData.size(); i++) {
                TableLayoutGroup.TableLayoutData d = this.mStockData.get(i);
                list1.add(new MarketStockBean(d.rowData[0], (String) d.attachObj[0], d.stockType, d.loannable, d.rowData[1], d.rowData[2], ""));
            }
            showData(0, list1);
        } else if (type == MinChartListView.INDEXTYPE) {
            if (this.mStockData == null) {
                this.mStockData = new ArrayList<>();
            }
            this.mStockData.clear();
            this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
            if (this.mPlateData == null) {
                this.mPlateData = new ArrayList<>();
            }
            this.mPlateData.clear();
            this.mPlateData.addAll(this.mHolder.getCurrentStockVo().getHsIndex2955Data());
            // For the index list, section 0 comes from the plate table and section 1 from the
            // index table, both from row columns 0, 1 and 3, and each is posted only when it has
            // rows; section 2 below is always posted, even when empty.
            ArrayList<MarketStockBean> list1 = new ArrayList<>();
            if (this.mStockData.size() > 0) {
                for (int i = 0; i < this.mStockData.size(); i++) {
                    TableLayoutGroup.TableLayoutData stockItemData = this.mStockData.get(i);
                    list1.add(new MarketStockBean(stockItemData.rowData[0], (String) stockItemData.attachObj[0], stockItemData.stockType, stockItemData.loannable, this.mStockData.get(i).rowData[1], this.mStockData.get(i).rowData[3], ""));
                }
                showData(0, list1);
            }
            if (this.mPlateData.size() > 0) {
                ArrayList<MarketStockBean> mPlateList = new ArrayList<>();
                for (int i = 0; i < this.mPlateData.size(); i++) {
                    TableLayoutGroup.TableLayoutData plateItemData = this.mPlateData.get(i);
                    mPlateList.add(new MarketStockBean(plateItemData.rowData[0], (String) plateItemData.attachObj[0], plateItemData.stockType, plateItemData.loannable, plateItemData.rowData[1], plateItemData.rowData[3], ""));
                }
                showData(1, mPlateList);
            }
            ArrayList<MarketStockBean> list = new ArrayList<>();
            Vector<ContributeItem> maxData = this.mHolder.getCurrentStockVo().getMaxContrs();
            Vector<ContributeItem> minData = this.mHolder.getCurrentStockVo().getMinContrs();
            // Top contributors are added before bottom contributors in one list; names longer than
            // four characters are cut to their first four plus "*", so a six-character name shows
            // as four characters and an asterisk.
            if (maxData != null) {
                for (int i = 0; i < maxData.size(); i++) {
                    ContributeItem maxItem = maxData.get(i);
                    String name = maxItem.getName();
                    String code = maxItem.getCode();
                    if (maxItem.getName().length() > 4) {
                        name = maxItem.getName().substring(0, 4) + "*";
                    }
                    list.add(new MarketStockBean(name, code, 1, false, "", maxItem.getRise(), maxItem.getPoint()));
                }
            }
            if (minData != null) {
                for (int i = 0; i < minData.size(); i++) {
                    ContributeItem minItem = minData.get(i);
                    String name = minItem.getName();
                    String code = minItem.getCode();
                    if (minItem.getName().length() > 4) {
                        name = minItem.getName().substring(0, 4) + "*";
                    }
                    list.add(new MarketStockBean(name, code, 1, false, "", minItem.getRise(), minItem.getPoint()));
                }
            }
            showData(2, list);
        }
    }

    /**
     * Adds, for each section in order, the header row and then its adapter, so the merged list
     * reads header, rows, header, rows; each adapter starts with no data and reports "more" taps
     * back to this container.
     */
    private void initNoScrollView(int type) {
        this.mMergeAdapter = new MergeAdapter();
        this.mMListAdapters = new MarketStockElderListAdapter[this.names.length];
        this.mLabelLayout = new RelativeLayout[this.names.length];
        for (int i = 0; i < this.names.length; i++) {
            this.mLabelLayout[i] = buildLabel(i, LayoutInflater.from(this.mContext));
            this.mMergeAdapter.addView(this.mLabelLayout[i]);
            MarketStockElderListAdapter mListAdapter = getListAdapter(type, i);
            this.mMListAdapters[i] = mListAdapter;
            this.mMListAdapters[i].setClickMoreListenr(this);
            this.mMergeAdapter.addAdapter(mListAdapter);
            this.mMListAdapters[i].notifyDataSetChanged();
        }
        this.mBottomView.getNoScrollListView().setAdapter(this.mMergeAdapter);
    }

    /**
     * Flips the expanded state and redraws the section; it expects the collapse arrays and header
     * rows to exist, which holds only after initElderType has run for a large-typeface list.
     */
    private void changeExpansion(int type) {
        this.CollapseExpansionDefConfig[type] = !this.CollapseExpansionDefConfig[type];
        updateChangeExpansion(type);
    }

    /**
     * Expanded sections get the open arrow, the collapse label and their stored list; collapsed
     * sections get the closed arrow, the expand label and null data, so their rows disappear while
     * the list stays in mAllDataLiat.
     */
    public void updateChangeExpansion(int type) {
        boolean isExpansion = this.CollapseExpansionDefConfig[type];
        RelativeLayout renativeLayout = this.mLabelLayout[type];
        ImageView imgUpDown = (ImageView) renativeLayout.findViewById(R.id.img_arrow_up_down);
        TextView tvUpDown = (TextView) renativeLayout.findViewById(R.id.tv_up_and_down);
        if (isExpansion) {
            imgUpDown.setImageResource(this.imgOpenId);
            tvUpDown.setText("收起");
            if (type != this.names.length && this.mMListAdapters != null && type < this.mMListAdapters.length) {
                this.mMListAdapters[type].setData(this.mAllDataLiat.get(Integer.valueOf(type)), this.mMListAdapters[type]);
            }
        } else {
            tvUpDown.setText("展开");
            imgUpDown.setImageResource(this.imgCloseId);
            if (type != this.names.length && type < this.mMListAdapters.length) {
                this.mMListAdapters[type].setData((ArrayList) null, this.mMListAdapters[type]);
            }
        }
    }

    private MarketStockElderListAdapter getListAdapter(int type, int position) {
        return new MarketStockElderListAdapter((List) null, type, this.mContext, position);
    }

    public MinChartContainer(Context context) {
        super(context);
        init(context);
    }

    public MinChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets the default colours before setContent because setContent paints the date texts with
     * mTextColor; mScreenIndex -1 means no cursor position yet.
     */
    private void init(Context context) {
        this.mTextColor = -5395027;
        this.mDateTimeColor = -8616044;
        this.mDisplayModel = MinDisplayModel.NORMAL;
        this.mScreenIndex = -1;
        this.mContext = context;
        setContent();
    }

    /**
     * Resolves dimension sizes and then builds the tree: a scroll view wraps a vertical layout
     * holding the banner, a frame with the content row and the cursor overlay, and the bottom
     * child view. It ends with the scroll listener, the web view handler and changeLookFace, which
     * touches nearly every child created here and so must run last.
     */
    private void setContent() {
        Resources rr = getResources();
        this.mHeaderTitleHeight = rr.getDimensionPixelSize(R.dimen.dip48);
        this.mTabHeight = rr.getDimensionPixelSize(R.dimen.dip35);
        this.mBottomHeight = rr.getDimensionPixelOffset(R.dimen.dip56);
        this.mDetailsViewHeight = rr.getDimensionPixelOffset(R.dimen.dip65);
        this.dip1 = rr.getDimensionPixelSize(R.dimen.dip1);
        this.dip5 = rr.getDimensionPixelSize(R.dimen.dip5);
        this.dip40 = rr.getDimensionPixelSize(R.dimen.dip40);
        this.dipHalf = rr.getDimensionPixelOffset(R.dimen.dip00);
        this.mTopInfoHeight = rr.getDimensionPixelOffset(R.dimen.dip25);
        this.minChartLLayout = new LinearLayout(this.mContext);
        this.minChartLLayout.setOrientation(LinearLayout.VERTICAL);
        this.mStockPollLayout = new FrameLayout(this.mContext);
        this.mStockPollLayout.setVisibility(View.GONE);
        this.mStockPollLayout.setPadding(0, 0, 0, this.dip5);
        this.mStockPollLayout.setOnClickListener(this);
        // Banner height is eight times dip5 and the banner starts GONE; setStockPollInfo shows it
        // only when a notice is requested.
        this.minChartLLayout.addView(this.mStockPollLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dip5 * 8));
        this.mlookFace = SettingManager.getInstance().getLookFace();
        this.stockPollLayout = new RelativeLayout(this.mContext);
        this.mStockPollLayout.addView(this.stockPollLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.mPollCloseImg = new ImageView(this.mContext);
        this.mPollCloseImg.setScaleType(ImageView.ScaleType.CENTER);
        this.mPollCloseImg.setImageResource(R.drawable.min_chart_poll_close);
        // Views used as anchors for RelativeLayout rules get an id from their hash code before any
        // rule names them; the banner text is placed between the close icon and the arrow by such
        // rules.
        this.mPollCloseImg.setId(this.mPollCloseImg.hashCode());
        this.mPollCloseImg.setOnClickListener(this);
        this.mPollCloseImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams pollCloseParams = new RelativeLayout.LayoutParams(this.dip40, RelativeLayout.LayoutParams.MATCH_PARENT);
        pollCloseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pollCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.stockPollLayout.addView(this.mPollCloseImg, pollCloseParams);
        this.mPollGotoImg = new ImageView(this.mContext);
        this.mPollGotoImg.setScaleType(ImageView.ScaleType.CENTER);
        this.mPollGotoImg.setImageResource(R.drawable.plate_suggestion_arrows);
        this.mPollGotoImg.setId(this.mPollGotoImg.hashCode());
        RelativeLayout.LayoutParams pollGotoParams = new RelativeLayout.LayoutParams(this.dip40, RelativeLayout.LayoutParams.MATCH_PARENT);
        pollGotoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        pollGotoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.stockPollLayout.addView(this.mPollGotoImg, pollGotoParams);
        this.mPollContentView = new TextView(this.mContext);
        // Gravity 19 is CENTER_VERTICAL | LEFT.
        this.mPollContentView.setGravity(19);
        this.mPollContentView.setSingleLine();
        this.mPollContentView.setTextColor(-24064);
        this.mPollContentView.setTextSize(14.0f);
        RelativeLayout.LayoutParams pollContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pollContentParams.addRule(RelativeLayout.LEFT_OF, this.mPollGotoImg.getId());
        pollContentParams.addRule(RelativeLayout.RIGHT_OF, this.mPollCloseImg.getId());
        pollContentParams.leftMargin = this.dip5 * 2;
        pollContentParams.rightMargin = this.dip5 * 2;
        this.stockPollLayout.addView(this.mPollContentView, pollContentParams);
        if (this.mlookFace == LookFace.BLACK) {
            this.stockPollLayout.setBackgroundColor(-14539477);
        } else {
            this.stockPollLayout.setBackgroundColor(-1);
            this.mPollContentView.setTextColor(-14540254);
        }
        this.mContentFmLayout = new FrameLayout(this.mContext);
        this.minChartLLayout.addView(this.mContentFmLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mContentLayout = new LinearLayout(this.mContext);
        this.mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mContentFmLayout.addView(this.mContentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.mContentLeftLayout = new LinearLayout(this.mContext);
        this.mContentLeftLayout.setOrientation(LinearLayout.VERTICAL);
        // Left column weight 2 and right column weight 1 give a 2:1 split of the width in
        // portrait; layoutAsNeeded changes the left weight to 4 in landscape, giving 4:1.
        this.mContentLayout.addView(this.mContentLeftLayout, new LinearLayout.LayoutParams(0, -1, 2.0f));
        this.mRightLayout = new RelativeLayout(this.mContext);
        this.mMenuItemView = new MenuItemView(this.mContext);
        this.mMenuItemView.setId(this.mMenuItemView.hashCode());
        this.mMenuItemView.setType(21);
        this.mMenuItemView.setVisibility(View.GONE);
        // Tab 0 shows the trade queue and tab 1 the deal detail, both hiding the cost view; tab 2
        // shows the trade queue with the cost view over it. Passing false keeps
        // changeCostViewVisiblity from changing the tab selection again from inside this callback.
        this.mMenuItemView.setOnChangeListener(new MenuItemView.OnChangeListener() {
            @Override
            public void changed(int group, int id) {
                switch (id) {
                    case 0:
                        MinChartContainer.this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                        MinChartContainer.this.changeCostViewVisiblity(8, false);
                        return;
                    case 1:
                        MinChartContainer.this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                        MinChartContainer.this.changeCostViewVisiblity(8, false);
                        return;
                    case 2:
                        MinChartContainer.this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                        MinChartContainer.this.changeCostViewVisiblity(0, false);
                        return;
                    default:
                        return;
                }
            }
        });
        this.mRightLayout.addView(this.mMenuItemView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.mTopInfoHeight));
        this.mBuySellBottomText = new TextView(this.mContext);
        this.mBuySellBottomText.setId(this.mBuySellBottomText.hashCode());
        this.mBuySellBottomText.setText("查看500档 >");
        this.mBuySellBottomText.setGravity(Gravity.CENTER);
        this.mBuySellBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.mBuySellBottomText.setTextColor(-10258797);
        this.mBuySellBottomText.setBackgroundColor(-14276556);
        this.mBuySellBottomText.setPadding(this.dip5, this.dip5, this.dip5, this.dip5);
        // The first branch needs three things: no SZY level-2 access for the stock, flag 8646, and
        // the detail view in trade-queue mode; it opens a web page through LinkageJumpUtil.
        // Deal-detail mode opens DealDeatilActivity with the StockVo and its 3320 data; any other
        // mode opens ThousandsTradeQueueScreen with name and code when a StockVo is set.
        this.mBuySellBottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StockChartFragment.getSzyLevel2Limit(MinChartContainer.this.mStockVo) && DzhConstCustom.getFlag() == 8646 && MinChartContainer.this.mBuySellView.getmSwitchType() == MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
                    LinkageJumpUtil.openUrl(PushManager.getInstance().getCurrentActivity(), "https://mstock.broker.example:18412/mpay-trader/jsp/pay/product/index.jsp", "", 1);
                } else if (MinChartContainer.this.mBuySellView.getmSwitchType() == MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("name", MinChartContainer.this.mHolder.getCurrentStockVo());
                    mBundle.putParcelable("data", MinChartContainer.this.mHolder.getCurrentStockVo().getStock3320Vo());
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(MinChartContainer.this.getRootView().getContext(), DealDeatilActivity.class);
                    // On API 28 and above the intent gets FLAG_ACTIVITY_NEW_TASK (268435456),
                    // which Android requires when an activity is started from a context that is
                    // not an activity.
                    if (Build.VERSION.SDK_INT >= 28) {
                        mIntent.addFlags(268435456);
                    }
                    MinChartContainer.this.getRootView().getContext().startActivity(mIntent);
                } else if (MinChartContainer.this.mStockVo != null) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", MinChartContainer.this.mStockVo.getName());
                    mBundle.putString("code", MinChartContainer.this.mStockVo.getCode());
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(MinChartContainer.this.getRootView().getContext(), ThousandsTradeQueueScreen.class);
                    if (Build.VERSION.SDK_INT >= 28) {
                        mIntent.addFlags(268435456);
                    }
                    MinChartContainer.this.getRootView().getContext().startActivity(mIntent);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip28));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.mRightLayout.addView(this.mBuySellBottomText, params);
        this.mBuySellView = new MinChartDetailSwitchView(this.mContext);
        RelativeLayout.LayoutParams paramsdetail = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The detail view fills the space between the menu row and the bottom text, so both of
        // those must already have ids.
        paramsdetail.addRule(RelativeLayout.ABOVE, this.mBuySellBottomText.getId());
        paramsdetail.addRule(RelativeLayout.BELOW, this.mMenuItemView.getId());
        this.mRightLayout.addView(this.mBuySellView, paramsdetail);
        this.mBuySellView.setHolder(this);
        // Keeps the menu tab in step when the detail view changes its own mode: queue selects tab
        // 0 and deal detail tab 1, and other modes leave the selection alone.
        this.mBuySellView.setmOnTypeChangeListener(new MinChartDetailSwitchView.OnTypeChangeListener() {
            @Override
            public void onTypeChange(MinChartDetailSwitchView.MinChartDetailSwitchType type) {
                if (type == MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
                    MinChartContainer.this.changeMenuTabSelection(0);
                } else if (type == MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
                    MinChartContainer.this.changeMenuTabSelection(1);
                }
            }
        });
        // The cost view sits below the menu and covers the detail view because RelativeLayout
        // draws later children on top; tapping it hides it again in onClick.
        this.mStockCostView = new StockCostView(this.mContext);
        RelativeLayout.LayoutParams paramscost = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramscost.addRule(RelativeLayout.BELOW, this.mMenuItemView.getId());
        this.mRightLayout.addView(this.mStockCostView, paramscost);
        this.mStockCostView.setOnClickListener(this);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        rightParams.leftMargin = this.dipHalf;
        this.mContentLayout.addView(this.mRightLayout, rightParams);
        this.mMinChartLandDetailView = new MinChartLandDetailView(this.mContext);
        this.mContentLeftLayout.addView(this.mMinChartLandDetailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.mTopInfoHeight));
        this.priceLinearLayout = new LinearLayout(this.mContext);
        this.priceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Starting weights for the price row and the lower area; updateMinChartleft replaces both
        // after every visibility pass.
        this.mContentLeftLayout.addView(this.priceLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));
        this.priceBeforeTradeView = new BeforeTradeView(this.mContext);
        // Each of the three pre-trade strips gets its own int (1 for price, 2 for volume, 3 for
        // the index row) and a reference back to this container.
        this.priceBeforeTradeView.init(1, this);
        this.priceLinearLayout.addView(this.priceBeforeTradeView, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.mTreadPriceView = new MinChartTreadPrice(this.mContext);
        this.mTreadPriceView.setOnClickListener(this);
        this.priceLinearLayout.addView(this.mTreadPriceView, new LinearLayout.LayoutParams(0, -1, 3.0f));
        this.mTreadPriceView.setHolder(this);
        this.mTreadPriceView.setOnLongClickListener(this);
        this.leftBottomLayout = new LinearLayout(this.mContext);
        this.leftBottomLayout.setOrientation(LinearLayout.VERTICAL);
        this.mContentLeftLayout.addView(this.leftBottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));
        this.volumeLinearLayout = new LinearLayout(this.mContext);
        this.volumeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.leftBottomLayout.addView(this.volumeLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.volumeBeforeTradeView = new BeforeTradeView(this.mContext);
        this.volumeBeforeTradeView.init(2, this);
        this.volumeLinearLayout.addView(this.volumeBeforeTradeView, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.tradeVolLayout = new RelativeLayout(this.mContext);
        this.volumeLinearLayout.addView(this.tradeVolLayout, new LinearLayout.LayoutParams(0, -1, 3.0f));
        this.mTradeVolumnView = new MinChartTradeVolumnView(this.mContext);
        this.tradeVolLayout.addView(this.mTradeVolumnView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mTradeVolumnView.setHolder(this);
        this.mTradeVolumnView.setOnClickListener(this);
        // Toggles the right detail column in onClick; its icon shows which way the column will
        // move.
        this.mSwitchImg = new ImageView(this.mContext);
        this.mSwitchImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int verPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.mSwitchImg.setPadding(verPadding * 2, 0, 0, 0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip27), getResources().getDimensionPixelOffset(R.dimen.dip52));
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.rightMargin = 1;
        this.tradeVolLayout.addView(this.mSwitchImg, params2);
        this.mSwitchImg.setOnClickListener(this);
        // Landscape-switch icon at the bottom right of the volume row; upViewVisible shows it when
        // the index row is hidden and the index-row icon mChangeLandView is not on screen.
        this.mChangeUpLandView = new ImageView(this.mContext);
        this.mChangeUpLandView.setId(this.mChangeUpLandView.hashCode());
        this.mChangeUpLandView.setPadding(verPadding, verPadding, 0, 0);
        this.mChangeUpLandView.setImageResource(R.drawable.stockchart_changeland_black);
        this.mChangeUpLandView.setVisibility(View.GONE);
        this.mChangeUpLandView.setOnClickListener(this);
        RelativeLayout.LayoutParams lnadParams = new RelativeLayout.LayoutParams(verPadding * 6, verPadding * 6);
        lnadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lnadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.tradeVolLayout.addView(this.mChangeUpLandView, lnadParams);
        // Landscape-only row below the volume chart with the volume-mode button and the volume and
        // current-hand labels; it starts GONE and upViewVisible shows it in landscape.
        this.mLandView = new RelativeLayout(this.mContext);
        this.mLandView.setGravity(Gravity.CENTER_VERTICAL);
        this.mVolBtn = new RelativeLayout(this.mContext);
        this.mVolBtnTextView = new TextView(this.mContext);
        this.mVolBtnTextView.setId(this.mVolBtnTextView.hashCode());
        this.mVolBtnTextView.setText((CharSequence) "成交量");
        this.mVolBtnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.mVolBtnTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.mVolBtnTextView.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams mVolParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mVolParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.mVolBtn.addView(this.mVolBtnTextView, mVolParams);
        this.upDownImage = new ImageView(this.mContext);
        this.upDownImage.setImageResource(R.drawable.min_down_black);
        RelativeLayout.LayoutParams mArrowParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip10), -2);
        mArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mArrowParams.addRule(RelativeLayout.RIGHT_OF, this.mVolBtnTextView.getId());
        mArrowParams.leftMargin = verPadding / 2;
        this.mVolBtn.addView(this.upDownImage, mArrowParams);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        this.mVolBtn.setPadding(verPadding * 2, verPadding / 2, verPadding * 2, verPadding / 2);
        this.mVolBtn.setBackgroundResource(R.drawable.stockmin_landvol_bt_bg);
        this.mVolBtn.setOnClickListener(this);
        this.mLandView.addView(this.mVolBtn, mLayoutParams1);
        this.dealVolTv = new TextView(this.mContext);
        this.dealVolTv.setId(this.dealVolTv.hashCode());
        this.dealVolTv.setText((CharSequence) "量");
        this.dealVolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.dealVolTv.setGravity(Gravity.CENTER);
        this.dealVolTv.setTextColor(this.mavPriceColor);
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        this.mLandView.addView(this.dealVolTv, mLayoutParams3);
        this.mXsTv = new TextView(this.mContext);
        this.mXsTv.setText((CharSequence) "现手");
        this.mXsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.mXsTv.setTextColor(this.mavPriceColor);
        this.mXsTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams2.addRule(RelativeLayout.RIGHT_OF, this.dealVolTv.getId());
        mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayoutParams2.leftMargin = verPadding * 2;
        this.mLandView.addView(this.mXsTv, mLayoutParams2);
        this.leftBottomLayout.addView(this.mLandView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dip25)));
        this.mLandView.setVisibility(View.GONE);
        this.indexLinearLayout = new LinearLayout(this.mContext);
        this.indexLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.leftBottomLayout.addView(this.indexLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.spaceBeforeTradeView = new BeforeTradeView(this.mContext);
        this.spaceBeforeTradeView.init(3, this);
        this.indexLinearLayout.addView(this.spaceBeforeTradeView, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.mIndexLayoutView = new RelativeLayout(this.mContext);
        this.indexLinearLayout.addView(this.mIndexLayoutView, new LinearLayout.LayoutParams(0, -1, 3.0f));
        this.mIndexSwitchView = new MinChartIndexSwitchView(this.mContext);
        this.mIndexLayoutView.addView(this.mIndexSwitchView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mIndexSwitchView.setHolder(this);
        // Landscape date row under the charts: a spacer of weight 1 lines up with the pre-trade
        // strips and the date area of weight 7 holds the first-open time on the left and the
        // latest-close time on the right.
        this.mLandDateTimeBottomLayout = new LinearLayout(this.mContext);
        this.leftBottomLayout.addView(this.mLandDateTimeBottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mLandDateTimeBottomLayout.setVisibility(View.GONE);
        this.mLandDateBeforeView = new View(this.mContext);
        this.mLandDateTimeBottomLayout.addView(this.mLandDateBeforeView, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.mDateTimeLayout = new RelativeLayout(this.mContext);
        this.mLandDateTimeBottomLayout.addView(this.mDateTimeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2, 7.0f));
        this.mDateTimeLayout.setVisibility(View.GONE);
        this.mFirstOpenText = new TextView(this.mContext);
        this.mFirstOpenText.setTextColor(this.mTextColor);
        this.mFirstOpenText.setTextSize(10.0f);
        this.mFirstOpenText.setText(" ");
        RelativeLayout.LayoutParams dateTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dateTimeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.mDateTimeLayout.addView(this.mFirstOpenText, dateTimeParams);
        this.mLatestCloseText = new TextView(this.mContext);
        this.mLatestCloseText.setTextColor(this.mTextColor);
        this.mLatestCloseText.setTextSize(10.0f);
        this.mLatestCloseText.setText(" ");
        RelativeLayout.LayoutParams latestCloseTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        latestCloseTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.mDateTimeLayout.addView(this.mLatestCloseText, latestCloseTextParams);
        this.mChangeLandView = new ImageView(this.mContext);
        this.mChangeLandView.setPadding(verPadding, verPadding, 0, 0);
        this.mChangeLandView.setImageResource(R.drawable.stockchart_changeland_black);
        this.mChangeLandView.setVisibility(View.GONE);
        this.mChangeLandView.setOnClickListener(this);
        RelativeLayout.LayoutParams changeLandViewParams = new RelativeLayout.LayoutParams(verPadding * 6, verPadding * 6);
        changeLandViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        changeLandViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.mIndexLayoutView.addView(this.mChangeLandView, changeLandViewParams);
        // Cursor overlay added to the content frame after the content row, so it draws over all
        // charts; it starts INVISIBLE and setMoveViewVisibility toggles it.
        this.mMoveLineView = new MinChartMoveLineView(this.mContext);
        this.mMoveLineView.setVisibility(View.INVISIBLE);
        this.mContentFmLayout.addView(this.mMoveLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.mMoveLineView.setHolder(this);
        LinearLayout.LayoutParams mListParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mBottomView = new MinuteChartChildView(this.mContext);
        this.minChartLLayout.addView(this.mBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mBottomView.setHolder(this);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mScrollView = new StickyScrollView(this.mContext);
        this.mScrollView.setVerticalScrollBarEnabled(false);
        this.mScrollView.addView(this.minChartLLayout, mParams);
        this.mScrollView.setVerticalFadingEdgeEnabled(false);
        this.mScrollView.setHorizontalFadingEdgeEnabled(false);
        // Overscroll mode 2 is OVER_SCROLL_NEVER, so the page shows no overscroll glow at its
        // ends.
        this.mScrollView.setOverScrollMode(2);
        addView(this.mScrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Each scroll event sets scrolling and restarts a 300 ms timer; events at 0 ms and 200 ms
        // clear the flag at 500 ms.
        this.mScrollView.setScrollChangedListener(new StickyScrollView.ScrollChangedListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                MinChartContainer.this.scrolling = true;
                MinChartContainer.this.mScrollView.removeCallbacks(MinChartContainer.this.changeScrollStateRunnable);
                MinChartContainer.this.mScrollView.postDelayed(MinChartContainer.this.changeScrollStateRunnable, 300);
            }
        });
        this.short_thread_handler = new ShortThreadHandler(this);
        changeLookFace(this.mlookFace);
    }

    /**
     * Picks the height kept free below the chart in portrait from the stock type and code, then
     * sets exact sizes on the content frame, content row and cursor overlay and measures them at
     * once. In landscape the full size is used and the overlay is pushed below the detail strip.
     * It finishes with upViewVisible and, when the date row is visible, posts a relayout of it 100
     * ms later.
     */
    private void layoutAsNeeded() {
        if (this.mHolder != null) {
            this.mStockVo = this.mHolder.getStockVo();
            this.mStockType = this.mHolder.getStockType();
        }
        // height kept free below the chart in portrait
        int verheight;
        // First match wins: FUND without level-2 uses details + dip5; STOCK uses dip100; SH000001
        // adds two dip25 and a dip35; other DP indexes add two dip35; anything that is not an HK
        // stock with level-2 uses details + dip5; an HK stock with level-2 gets dip132. A FUND
        // with level-2 falls through to the later tests.
        if (this.mStockType == StockChartFragment.StockType.FUND && !this.mHolder.getLevel2Limit()) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5);
        } else if (this.mStockType == StockChartFragment.StockType.STOCK) {
            verheight = getResources().getDimensionPixelSize(R.dimen.dip100);
        } else if (this.mStockVo != null && "SH000001".equals(this.mStockVo.getCode())) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5) + (getResources().getDimensionPixelOffset(R.dimen.dip25) * 2) + getResources().getDimensionPixelOffset(R.dimen.dip35);
        } else if (this.mStockVo != null && StockHelper.isDPIndex(this.mStockVo.getCode())) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5) + (getResources().getDimensionPixelOffset(R.dimen.dip35) * 2);
        } else if (this.mStockVo == null || !StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) || !this.mHolder.getLevel2Limit()) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5);
        } else {
            verheight = getResources().getDimensionPixelSize(R.dimen.dip132);
        }
        // Corrections after the chain: an INDEX or STOCKH whose code is in the HS market but not a
        // DP index goes back to details + dip5, and every STOCKH does as well.
        if (this.mStockType == StockChartFragment.StockType.INDEX || this.mStockType == StockChartFragment.StockType.STOCKH) {
            if (!(this.mHolder == null || this.mStockVo == null || TextUtils.isEmpty(this.mStockVo.getCode()) || !StockHelper.isHsMarket(this.mStockVo.getCode()) || StockHelper.isDPIndex(this.mStockVo.getCode()))) {
                verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5);
            }
            if (this.mStockType == StockChartFragment.StockType.STOCKH) {
                verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5);
            }
        }
        // Plate codes, US indexes and the three listed index codes replace every earlier value
        // with extra room for their lists, and a SanBan index does the same when that support is
        // on.
        if (this.mStockVo != null && StockHelper.isPlateStock(this.mStockVo.getCode())) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5) + (getResources().getDimensionPixelOffset(R.dimen.dip30) * 2) + getResources().getDimensionPixelOffset(R.dimen.dip25) + getResources().getDimensionPixelOffset(R.dimen.dip45);
        } else if (this.mStockVo != null && (StockHelper.isUSIndex(this.mStockVo.getType(), this.mStockVo.getCode()) || this.mStockVo.getCode().equals("SH000016") || this.mStockVo.getCode().equals("SZ399300") || this.mStockVo.getCode().equals("SH000300"))) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5) + getResources().getDimensionPixelOffset(R.dimen.dip40) + getResources().getDimensionPixelOffset(R.dimen.dip45);
        }
        if (DzhConstCustom.isSupportSanbanConstituentStocksFromJson() && StockHelper.isSanBanIndex(this.mStockVo)) {
            verheight = this.mDetailsViewHeight + getResources().getDimensionPixelSize(R.dimen.dip5) + getResources().getDimensionPixelOffset(R.dimen.dip40) + getResources().getDimensionPixelOffset(R.dimen.dip45);
        }
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) this.mContentLayout.getLayoutParams();
        // Landscape (2): the menu row is shown only for HS A stocks and is otherwise INVISIBLE, so
        // it still keeps its height; the date row and detail strip become visible and the content
        // takes the whole size.
        if (getResources().getConfiguration().orientation == 2) {
            if (this.mStockVo == null || !StockHelper.isHsAStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                this.mMenuItemView.setVisibility(View.INVISIBLE);
            } else {
                this.mMenuItemView.setVisibility(View.VISIBLE);
            }
            this.mDateTimeLayout.setVisibility(View.VISIBLE);
            this.mMinChartLandDetailView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mContentFmLayout.getLayoutParams();
            int screenHeight = this.height;
            int screenWidth = this.mWidth;
            mLayoutParams.width = screenWidth;
            mLayoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            // 1073741824 is MeasureSpec.EXACTLY; the outer layout is measured with spec 0, which
            // is UNSPECIFIED, so its height follows its children.
            int spc1 = View.MeasureSpec.makeMeasureSpec(screenWidth, 1073741824);
            int spc2 = View.MeasureSpec.makeMeasureSpec(mLayoutParams.height, 1073741824);
            this.mContentLayout.measure(spc1, spc2);
            this.minChartLLayout.measure(spc1, 0);
            if (this.mHolder != null) {
                this.mHolder.setTopViewInVisible();
            }
            // The overlay starts mTopInfoHeight down and is shortened by the same amount, so it
            // covers only the charts below the strip: height 720 with a 50 px strip gives a 670 px
            // overlay at top 50.
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.mMoveLineView.getLayoutParams();
            params2.width = this.mWidth;
            params2.height = screenHeight - this.mTopInfoHeight;
            params2.topMargin = this.mTopInfoHeight;
            this.mMoveLineView.measure(spc1, spc2);
            ((LinearLayout.LayoutParams) this.tradeVolLayout.getLayoutParams()).topMargin = 0;
            ((LinearLayout.LayoutParams) this.volumeBeforeTradeView.getLayoutParams()).topMargin = 0;
            LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) this.mContentLeftLayout.getLayoutParams();
            mLayoutParams2.weight = 4.0f;
            this.mContentLeftLayout.setLayoutParams(mLayoutParams2);
            // The right column's bottom margin equals the measured date-row height, so the column
            // ends where the date row begins.
            LinearLayout.LayoutParams mLayoutParams3 = (LinearLayout.LayoutParams) this.mRightLayout.getLayoutParams();
            mLayoutParams3.weight = 1.0f;
            this.mDateTimeLayout.measure(-1, -2);
            mLayoutParams3.bottomMargin = this.mDateTimeLayout.getMeasuredHeight();
            ((LinearLayout.LayoutParams) this.mIndexLayoutView.getLayoutParams()).topMargin = 0;
            upViewVisible(this.mStockType);
            this.mContentLayout.requestLayout();
        } else {
            // Portrait hides the landscape-only parts, and the content height is the view height
            // minus verheight: 1600 px with verheight 300 gives 1300 px for the content and the
            // overlay.
            this.mMenuItemView.setVisibility(View.GONE);
            this.mDateTimeLayout.setVisibility(View.GONE);
            this.mMinChartLandDetailView.setVisibility(View.GONE);
            LinearLayout.LayoutParams mLayoutParams1 = (LinearLayout.LayoutParams) this.mContentFmLayout.getLayoutParams();
            int screenWidth = this.mWidth;
            mLayoutParams1.width = screenWidth;
            mLayoutParams1.height = this.height - verheight;
            mLayoutParams.width = screenWidth;
            mLayoutParams.height = this.height - verheight;
            int spc1 = View.MeasureSpec.makeMeasureSpec(screenWidth, 1073741824);
            int spc2 = View.MeasureSpec.makeMeasureSpec(mLayoutParams.height, 1073741824);
            this.mContentLayout.measure(spc1, spc2);
            this.minChartLLayout.measure(spc1, 0);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.mMoveLineView.getLayoutParams();
            params2.width = this.mWidth;
            params2.height = this.height - verheight;
            params2.topMargin = 0;
            this.mMoveLineView.measure(spc1, spc2);
            LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) this.mContentLeftLayout.getLayoutParams();
            mLayoutParams2.weight = 2.0f;
            this.mContentLeftLayout.setLayoutParams(mLayoutParams2);
            LinearLayout.LayoutParams mLayoutParams3 = (LinearLayout.LayoutParams) this.mRightLayout.getLayoutParams();
            mLayoutParams3.weight = 1.0f;
            mLayoutParams3.bottomMargin = 0;
            this.mRightLayout.setLayoutParams(mLayoutParams3);
            // For SH000001 the bottom view gets a minimum height of view height + details height +
            // dip25 - dip35; every other code resets the minimum to 0.
            if (this.mStockVo != null && "SH000001".equals(this.mStockVo.getCode())) {
                this.mBottomView.setMinimumHeight(((this.height + this.mDetailsViewHeight) + getResources().getDimensionPixelSize(R.dimen.dip25)) - getResources().getDimensionPixelOffset(R.dimen.dip35));
            } else {
                this.mBottomView.setMinimumHeight(0);
            }
            upViewVisible(this.mStockType);
            this.minChartLLayout.requestLayout();
        }
        if (this.mDateTimeLayout.getVisibility() == View.VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    MinChartContainer.this.mDateTimeLayout.requestLayout();
                }
            }, 100);
        }
    }

    /**
     * Derives the type from the holder's current StockVo and relayouts through setStockType, so
     * the holder must be set first.
     */
    public void initViewData() {
        setStockType(StockChartUtility.getStockType(this.mHolder.getCurrentStockVo()));
    }

    public void updateViewVisible() {
        upViewVisible(this.mStockType);
    }

    /**
     * Portrait (1) sets, per stock type, which of the right column, switch icon, index row and
     * bottom view show and which mode the detail view starts in, then refreshes the bottom section
     * and the scroll position. Landscape sets fewer parts per type, hides the portrait-only rows
     * and shows the volume-mode row. Both paths then set the cost view and the left column
     * weights.
     */
    private void upViewVisible(StockChartFragment.StockType type) {
        this.mChangeUpLandView.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == 1) {
            this.mChangeLandView.setVisibility(View.VISIBLE);
            this.mLandView.setVisibility(View.GONE);
            this.volumeLinearLayout.setVisibility(View.VISIBLE);
            this.tradeVolLayout.setVisibility(View.VISIBLE);
            switch (type) {
                // HK stocks start the detail view in trade-queue mode only with level-2 access,
                // otherwise in single-detail mode.
                case STOCK_HK:
                    this.mSwitchImg.setVisibility(View.GONE);
                    this.mIndexLayoutView.setVisibility(View.GONE);
                    this.indexLinearLayout.setVisibility(View.GONE);
                    this.mBottomView.setVisibility(View.VISIBLE);
                    this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    if (StockChartFragment.getLevel2Limit(this.mStockVo)) {
                        this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                        break;
                    } else {
                        this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                        break;
                    }
                case STOCK_US:
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mIndexLayoutView.setVisibility(View.GONE);
                    this.indexLinearLayout.setVisibility(View.GONE);
                    this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                    break;
                case FUND:
                    this.mIndexLayoutView.setVisibility(View.VISIBLE);
                    this.indexLinearLayout.setVisibility(View.VISIBLE);
                    this.mBottomView.setVisibility(View.VISIBLE);
                    this.mBottomView.getmListTable().setVisibility(View.GONE);
                    // Funds schedule message 0, hiding the web view 100 ms later, and hide the
                    // list table.
                    this.short_thread_handler.sendEmptyMessageDelayed(0, 100);
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    if (this.mlookFace == LookFace.BLACK) {
                        this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
                    } else {
                        this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
                    }
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                // Only the listed type codes and futures keep the right column; within them the
                // listed codes start in queue mode and futures in single-detail mode, and every
                // other stock hides the column.
                case OTHERS:
                    this.mRightLayout.setVisibility(View.GONE);
                    this.mSwitchImg.setVisibility(View.GONE);
                    if (this.mStockVo != null && (this.mStockVo.getType() == 5 || StockHelper.isFutureStock(this.mStockVo.getType()) || this.mStockVo.getType() == 3 || this.mStockVo.getType() == 12 || this.mStockVo.getType() == 15 || this.mStockVo.getType() == 18)) {
                        this.mRightLayout.setVisibility(View.VISIBLE);
                        this.mSwitchImg.setVisibility(View.VISIBLE);
                        int stockType = this.mStockVo.getType();
                        if (stockType == 5 || stockType == 3 || stockType == 12 || stockType == 15 || stockType == 18) {
                            this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                        } else {
                            this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                        }
                    } else {
                        this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                    }
                    this.mIndexLayoutView.setVisibility(View.GONE);
                    this.indexLinearLayout.setVisibility(View.GONE);
                    this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    this.mBottomView.setVisibility(View.VISIBLE);
                    break;
                case STOCK_GOLD:
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    this.mIndexLayoutView.setVisibility(View.GONE);
                    this.indexLinearLayout.setVisibility(View.GONE);
                    this.mBottomView.setVisibility(View.VISIBLE);
                    this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    break;
                // Indexes hide the index row and right column by default; HS indexes, and SZ399006
                // when the ACE switch is on, show the index row instead and hide the volume-row
                // switch icon, since the index row has its own.
                case INDEX:
                    this.mIndexLayoutView.setVisibility(View.GONE);
                    this.indexLinearLayout.setVisibility(View.GONE);
                    this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    this.mBottomView.setVisibility(View.VISIBLE);
                    this.mSwitchImg.setVisibility(View.GONE);
                    this.mRightLayout.setVisibility(View.GONE);
                    if (!(this.mHolder == null || this.mStockVo == null)) {
                        if (StockHelper.isHSIndex(this.mStockVo.getCode())) {
                            this.mIndexLayoutView.setVisibility(View.VISIBLE);
                            this.indexLinearLayout.setVisibility(View.VISIBLE);
                            this.mChangeUpLandView.setVisibility(View.GONE);
                            this.mIndexSwitchView.initMode();
                            break;
                        } else if (this.mStockVo.getCode().equals("SZ399006") && KChartParamManager.getInstance().getIsACEOn()) {
                            this.mIndexLayoutView.setVisibility(View.VISIBLE);
                            this.indexLinearLayout.setVisibility(View.VISIBLE);
                            this.mChangeUpLandView.setVisibility(View.GONE);
                            this.mIndexSwitchView.initMode();
                            break;
                        }
                    }
                    break;
                case STOCKH:
                case STOCK:
                    // The index row is hidden only for ShenSanBan-market stocks and BJS codes,
                    // which use the volume-row switch icon instead.
                    if (this.mStockVo == null || !(StockHelper.isShenSanBan(this.mStockVo.getMarketType()) || StockHelper.isBjsStock(this.mStockVo.getCode()))) {
                        this.mIndexLayoutView.setVisibility(View.VISIBLE);
                        this.indexLinearLayout.setVisibility(View.VISIBLE);
                        this.mChangeUpLandView.setVisibility(View.GONE);
                    } else {
                        this.mIndexLayoutView.setVisibility(View.GONE);
                        this.indexLinearLayout.setVisibility(View.GONE);
                        this.mChangeUpLandView.setVisibility(View.VISIBLE);
                    }
                    this.mBottomView.setVisibility(View.VISIBLE);
                    // A SanBan index hides the right column when that support is on; otherwise the
                    // column opens and the switch icon shows the open state.
                    if (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isSanBanIndex(this.mStockVo)) {
                        this.mRightLayout.setVisibility(View.GONE);
                        this.mSwitchImg.setVisibility(View.GONE);
                    } else {
                        this.mRightLayout.setVisibility(View.VISIBLE);
                        this.mSwitchImg.setVisibility(View.VISIBLE);
                        if (this.mlookFace == LookFace.BLACK) {
                            this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
                        } else {
                            this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
                        }
                    }
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                default:
                    break;
            }
            // The ten-level control shows only for HS stocks with level-2 access.
            if (StockChartFragment.getLevel2Limit(this.mStockVo) && StockHelper.isHsStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                this.mBottomView.getmTenSpeedControlView().setVisibility(View.VISIBLE);
            } else {
                this.mBottomView.getmTenSpeedControlView().setVisibility(View.GONE);
            }
            this.mIndexSwitchView.initMode();
            updataHeadBottomView();
            // For the sticky sub-index case the tab group is tagged "sticky" (resetView clears the
            // tag) and the saved tab is checked. The scroll is posted so the content, flow and
            // rise/fall views have their heights, then the page scrolls past them plus dip15 and
            // the holder's layout scrolls past its top frame plus dip5.
            if (StockController.getInstance().isShanZhengScoolToSubIndex(this.mStockVo)) {
                this.mBottomView.getRadioGroupTabs().setTag("sticky");
                this.mBottomView.getRadioGroupTabs().check(this.mBottomView.getRadioGroupTabs().getChildAt(StockController.getInstance().getmShanZhengSubIndex()).getId());
                post(new Runnable() {
                    @Override
                    public void run() {
                        String tmp1 = "" + MinChartContainer.this.mContentLayout.getHeight();
                        String tmp2 = "" + MinChartContainer.this.mBottomView.getmFlowView().getHeight();
                        String tmp3 = "" + MinChartContainer.this.mBottomView.getmZdMountView().getHeight();
                        MinChartContainer.this.mScrollView.smoothScrollTo(0, MinChartContainer.this.mContentLayout.getHeight() + MinChartContainer.this.mBottomView.getmFlowView().getHeight() + MinChartContainer.this.mBottomView.getmZdMountView().getHeight() + MinChartContainer.this.getResources().getDimensionPixelOffset(R.dimen.dip15));
                        if (MinChartContainer.this.mHolder != null) {
                            MinChartContainer.this.mHolder.mStockLayout.scrollTo(0, MinChartContainer.this.mHolder.getmTopFramLayout().getHeight() + MinChartContainer.this.getResources().getDimensionPixelOffset(R.dimen.dip5));
                            String tmp4 = "" + MinChartContainer.this.mHolder.getmTopFramLayout().getHeight();
                        }
                    }
                });
            } else {
                // Any other stock resets both the page and the holder's layout to the top after
                // layout, so a new stock never opens halfway down.
                post(new Runnable() {
                    @Override
                    public void run() {
                        MinChartContainer.this.mScrollView.scrollTo(0, 0);
                        if (MinChartContainer.this.mHolder != null) {
                            MinChartContainer.this.mHolder.mStockLayout.scrollTo(0, 0);
                        }
                    }
                });
            }
        } else {
            // Landscape keeps only the right column, switch icon and detail mode per type; index
            // stocks lose both the column and the icon.
            switch (type) {
                case STOCK_HK:
                    this.mSwitchImg.setVisibility(View.GONE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    if (StockChartFragment.getLevel2Limit(this.mStockVo)) {
                        this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                        break;
                    } else {
                        this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                        break;
                    }
                case STOCK_US:
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                    break;
                case FUND:
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    if (this.mlookFace == LookFace.BLACK) {
                        this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
                    } else {
                        this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
                    }
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                case OTHERS:
                    this.mRightLayout.setVisibility(View.GONE);
                    this.mSwitchImg.setVisibility(View.GONE);
                    if (this.mStockVo != null && (this.mStockVo.getType() == 5 || StockHelper.isFutureStock(this.mStockVo.getType()) || this.mStockVo.getType() == 3 || this.mStockVo.getType() == 12 || this.mStockVo.getType() == 15 || this.mStockVo.getType() == 18)) {
                        this.mRightLayout.setVisibility(View.VISIBLE);
                        this.mSwitchImg.setVisibility(View.VISIBLE);
                        int stockType = this.mStockVo.getType();
                        if (stockType == 5 || stockType == 3 || stockType == 12 || stockType == 15 || stockType == 18) {
                            this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                            break;
                        } else {
                            this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                            break;
                        }
                    }
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
                    break;
                case STOCK_GOLD:
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                case INDEX:
                    this.mSwitchImg.setVisibility(View.GONE);
                    this.mRightLayout.setVisibility(View.GONE);
                    break;
                case STOCKH:
                case STOCK:
                    this.mSwitchImg.setVisibility(View.VISIBLE);
                    this.mRightLayout.setVisibility(View.VISIBLE);
                    if (this.mlookFace == LookFace.BLACK) {
                        this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
                    } else {
                        this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
                    }
                    this.mBuySellView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    break;
                default:
                    break;
            }
            this.mChangeUpLandView.setVisibility(View.GONE);
            this.mBottomView.setVisibility(View.GONE);
            this.tradeVolLayout.setVisibility(View.GONE);
            this.volumeLinearLayout.setVisibility(View.GONE);
            this.mChangeLandView.setVisibility(View.GONE);
            this.mLandView.setVisibility(View.VISIBLE);
            this.dealVolTv.setVisibility(View.GONE);
            this.mXsTv.setVisibility(View.GONE);
            // Volume labels show only for HS stocks and funds: ChuangYeBan values are formatted by
            // CybVolManager, KeChuang values by KCVolManager, and others show the raw numbers.
            if (this.mStockVo != null && (StockHelper.isHsStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) || StockHelper.isFundStock(this.mStockVo.getType()))) {
                this.dealVolTv.setVisibility(View.VISIBLE);
                this.mXsTv.setVisibility(View.VISIBLE);
                if (StockHelper.isChuangYeBan(this.mStockVo)) {
                    this.dealVolTv.setText(Functions.translateLabel("量:", this.mStockVo) + CybVolManager.formatVolume3(String.valueOf(this.mStockVo.getLastVol()), true));
                    this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + CybVolManager.formatVolume3(String.valueOf(this.mStockVo.getKeChuangXsVol()), true));
                } else if (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus())) {
                    this.dealVolTv.setText(Functions.translateLabel("量:", this.mStockVo) + KCVolManager.formatVolume3(String.valueOf(this.mStockVo.getLastVol()), true));
                    this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + KCVolManager.formatVolume3(String.valueOf(this.mStockVo.getKeChuangXsVol()), true));
                } else {
                    this.dealVolTv.setText("量:" + this.mStockVo.getLastVol());
                    this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + this.mStockVo.getmXsVol());
                }
            }
            // Landscape always starts the index row in volume mode and resets the button label to
            // match, whatever the popup chose earlier.
            this.mIndexLayoutView.setVisibility(View.VISIBLE);
            this.indexLinearLayout.setVisibility(View.VISIBLE);
            this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DEAL_VOL);
            this.mVolBtnTextView.setText("成交量");
        }
        // Visibility 8 (GONE) or 0 (VISIBLE), passing true so the menu tab follows: the cost view
        // opens only for HS A stocks with the cost switch on.
        if (this.mStockVo == null || !StockHelper.isHsAStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) || !KChartParamManager.getInstance().getIsChengBenOn()) {
            changeCostViewVisiblity(8, true);
        } else {
            changeCostViewVisiblity(0, true);
        }
        updateMinChartleft();
    }

    /**
     * Large-typeface mode sends plate, HS300/SZ50 and index lists to initElderType. Otherwise the
     * list view gets its type and fresh copies of the holder's tables; for the index type the
     * stock and plate tables are passed only when non-empty, contributors always. Types not
     * matched here, and SanBan when its support is off, only redraw.
     */
    public void upListView(int type) {
        if (this.mHolder != null && this.mHolder.getCurrentStockVo() != null) {
            if (TypeFaceManager.INSTANCE.isElderTypeFace() && (type == MinChartListView.PLATETYPE || type == MinChartListView.HS300_SZ50 || type == MinChartListView.INDEXTYPE)) {
                initElderType(type);
            } else {
                if (type == MinChartListView.PLATETYPE) {
                    this.mBottomView.getmMinChartListView().setStockType(MinChartListView.PLATETYPE);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                } else if (type == MinChartListView.INDEXTYPE) {
                    this.mBottomView.getmMinChartListView().setStockType(MinChartListView.INDEXTYPE);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    if (this.mStockData.size() > 0) {
                        this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                    }
                    if (this.mPlateData == null) {
                        this.mPlateData = new ArrayList<>();
                    }
                    this.mPlateData.clear();
                    this.mPlateData.addAll(this.mHolder.getCurrentStockVo().getHsIndex2955Data());
                    if (this.mPlateData.size() > 0) {
                        this.mBottomView.getmMinChartListView().setPlateData(this.mPlateData);
                    }
                    this.mBottomView.getmMinChartListView().setMaxContrs(this.mHolder.getCurrentStockVo().getMaxContrs());
                    this.mBottomView.getmMinChartListView().setMinContrs(this.mHolder.getCurrentStockVo().getMinContrs());
                } else if (type == MinChartListView.US_HK_INDEXTYPE) {
                    this.mBottomView.getmMinChartListView().setStockType(MinChartListView.US_HK_INDEXTYPE);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                } else if (type == MinChartListView.HS300_SZ50) {
                    this.mBottomView.getmMinChartListView().setStockType(MinChartListView.HS300_SZ50);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                } else if (type == MinChartListView.BZ50) {
                    this.mBottomView.getmMinChartListView().setStockType(MinChartListView.BZ50);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                } else if (DzhConstCustom.isSupportSanbanConstituentStocksFromJson() && type == MinChartListView.INDEX_SANBAN) {
                    this.mBottomView.getmMinChartListView().setStockType(type);
                    if (this.mStockData == null) {
                        this.mStockData = new ArrayList<>();
                    }
                    this.mStockData.clear();
                    this.mStockData.addAll(this.mHolder.getCurrentStockVo().getPlate2955Data());
                    this.mBottomView.getmMinChartListView().setStockData(this.mStockData);
                }
                this.mBottomView.getmMinChartListView().postInvalidate();
            }
        }
    }

    /**
     * The first menu tab reads ten levels with level-2 access and five levels without.
     */
    public void updateTabText() {
        TextView title1 = this.mMenuItemView == null ? null : (TextView) this.mMenuItemView.findViewById(R.id.menu_ty221);
        StockVo vo = null;
        if (getHolder() != null) {
            vo = getHolder().getDataModel();
        }
        if (title1 != null) {
            title1.setText(StockChartFragment.getLevel2Limit(vo) ? "十档" : "五档");
        }
    }

    /**
     * Returns at once while the trade control does not exist. It first hides every part of the
     * bottom view and clears the list view, then shows only what the current stock needs, using
     * the first matching case.
     */
    public void updataHeadBottomView() {
        if (this.mBottomView.getmMintueTradeCtrl() == null) {
            return;
        }
        this.mBottomView.getmMinDealsView().setHolder(this);
        this.mBottomView.getmMinDealsView().setVisibility(View.GONE);
        this.mBottomView.getmMinChartListView().setHolder(this);
        this.mBottomView.getmMintueTradeCtrl().setVisibility(View.GONE);
        this.mBottomView.getmListTable().setVisibility(View.GONE);
        this.mBottomView.getmTenSpeedControlView().setVisibility(View.GONE);
        this.mBottomView.getmZdMountView().setVisibility(View.GONE);
        this.mBottomView.getmFlowView().setVisibility(View.GONE);
        this.mBottomView.getmMinChartListView().clearData();
        this.mBottomView.getmMinChartListView().setVisibility(View.GONE);
        this.mBottomView.getNoScrollListView().setVisibility(View.GONE);
        this.mBottomView.getHKQueuelistLayout().setVisibility(View.GONE);
        this.mBottomView.getRadioGroupTabs().setVisibility(View.GONE);
        this.mBottomView.getPlateAbnormalChangeViewStub().setVisibility(View.GONE);
        this.mBottomView.getMinShortThreadListView().setVisibility(View.GONE);
        this.mBottomView.getWebView().setVisibility(View.GONE);
        if (this.mHolder != null) {
            this.mStockVo = this.mHolder.getStockVo();
        }
        if (this.mStockVo != null) {
            // Every call schedules message 0 and clears isShowShortThread; the CDR and HS-stock
            // cases below then post message 1 with the same 100 ms delay, which is delivered after
            // message 0 because it was queued later.
            this.short_thread_handler.sendEmptyMessageDelayed(0, 100);
            this.isShowShortThread = false;
            // The trade control shows only with level-2 access (holder or SZY) and not for HK
            // stocks; its presence also decides the dip5 top margins.
            if ((!this.mHolder.getLevel2Limit() && !StockChartFragment.getSzyLevel2Limit(this.mStockVo)) || StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                this.mBottomView.getmMintueTradeCtrl().setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.mBottomView.getmListTable().getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                this.mBottomView.getmMintueTradeCtrl().setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) this.mBottomView.getmListTable().getLayoutParams()).topMargin = this.dip5;
            }
            if (this.mHolder.getLevel2Limit() && StockHelper.isHsStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                this.mBottomView.getmTenSpeedControlView().setVisibility(View.VISIBLE);
            } else {
                this.mBottomView.getmTenSpeedControlView().setVisibility(View.GONE);
            }
            // Order of cases: SanBan index, BJ899050, DP index, CDR, plate, HS stock, fund,
            // futures outside market 10, US or HK index, the three listed index codes, HK with
            // level-2, and finally no level-2 access, which hides the whole bottom view and sets
            // the detail view to single-detail mode.
            if (DzhConstCustom.isSupportSanbanConstituentStocksFromJson() && StockHelper.isSanBanIndex(this.mStockVo)) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.INDEX_SANBAN);
                this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
            } else if (DzhConstCustom.isSupportNorthernSyndromeFifty() && this.mStockVo.getCode() != null && "BJ899050".equals(this.mStockVo.getCode())) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                this.mBottomView.getmZdMountView().setVisibility(View.VISIBLE);
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.BZ50);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmFlowTv().setText("--");
                this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                this.mBottomView.getRadioGroupTabs().setVisibility(View.VISIBLE);
                this.mBottomView.getTab_1().setText("指数成分股");
                this.mBottomView.getTab_2().setVisibility(View.GONE);
                this.mBottomView.getRadioGroupTabs().check(R.id.tab_1);
            } else if (this.mStockType == StockChartFragment.StockType.INDEX && StockHelper.isDPIndex(this.mStockVo.getCode())) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                this.mBottomView.getmZdMountView().setVisibility(View.VISIBLE);
                // Codes containing 399006 hide the flow view; only SH000001 shows the tabs,
                // starting on the first tab.
                if (this.mStockVo.getCode().contains("399006")) {
                    this.mBottomView.getmFlowView().setVisibility(View.GONE);
                } else {
                    this.mBottomView.getmFlowView().setVisibility(View.VISIBLE);
                }
                this.mBottomView.getmFlowTv().setText("--");
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.INDEXTYPE);
                if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    this.mBottomView.getNoScrollListView().setVisibility(View.VISIBLE);
                } else {
                    this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                }
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                if (this.mStockVo.getCode().equals("SH000001")) {
                    this.mBottomView.getRadioGroupTabs().setVisibility(View.VISIBLE);
                    this.mBottomView.getRadioGroupTabs().check(R.id.tab_1);
                    this.mBottomView.getPlateAbnormalChangeViewStub().setVisibility(View.GONE);
                }
            } else if (StockHelper.isCDR(this.mHolder.getStockVo().getStockExtendedStatus())) {
                this.mBottomView.getmZdMountView().setVisibility(View.GONE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.CDR_TYPE);
                this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                this.mBottomView.getmListTable().setVisibility(View.VISIBLE);
                if (ShortThreadManager.getInstance().getMShortThreadSwitchOn()) {
                    this.isShowShortThread = true;
                    this.short_thread_handler.sendEmptyMessageDelayed(1, 100);
                }
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                updataData();
            } else if (StockHelper.isPlateStock(this.mStockVo.getCode())) {
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.PLATETYPE);
                if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    this.mBottomView.getNoScrollListView().setVisibility(View.VISIBLE);
                } else {
                    this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                }
                this.mBottomView.getmZdMountView().setVisibility(View.VISIBLE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
            } else if (StockHelper.isHsStock(this.mStockVo.getType(), Functions.getMarket(this.mStockVo.getCode()))) {
                this.mBottomView.getmZdMountView().setVisibility(View.GONE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmMinChartListView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.VISIBLE);
                if (ShortThreadManager.getInstance().getMShortThreadSwitchOn()) {
                    this.isShowShortThread = true;
                    this.short_thread_handler.sendEmptyMessageDelayed(1, 100);
                }
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                updataData();
            } else if (StockHelper.isFundStock(this.mStockVo.getType())) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = 0;
                this.mBottomView.getmZdMountView().setVisibility(View.GONE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                this.mBottomView.getmMinChartListView().setVisibility(View.GONE);
            } else if (StockHelper.isFutureStock(this.mStockVo.getType()) && this.mStockVo.getMarketType() != 10) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
                this.mBottomView.getmMinDealsView().setVisibility(View.VISIBLE);
                this.mBottomView.getmZdMountView().setVisibility(View.GONE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                this.mBottomView.getmMinChartListView().setVisibility(View.GONE);
            } else if (StockHelper.isUSIndex(this.mStockVo.getType(), this.mStockVo.getCode()) || StockHelper.isHKIndex(this.mStockVo.getType(), this.mStockVo.getCode())) {
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.US_HK_INDEXTYPE);
                this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                this.mBottomView.getmZdMountView().setVisibility(View.GONE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
            } else if (this.mStockVo.getCode() != null && (this.mStockVo.getCode().equals("SH000016") || this.mStockVo.getCode().equals("SZ399300") || this.mStockVo.getCode().equals("SH000300"))) {
                this.mBottomView.getmMinChartListView().setStockType(MinChartListView.HS300_SZ50);
                if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    this.mBottomView.getNoScrollListView().setVisibility(View.VISIBLE);
                } else {
                    this.mBottomView.getmMinChartListView().setVisibility(View.VISIBLE);
                }
                this.mBottomView.getmZdMountView().setVisibility(View.VISIBLE);
                this.mBottomView.getmFlowView().setVisibility(View.GONE);
                this.mBottomView.getmListTable().setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = this.dip5;
            } else if (this.mHolder.getLevel2Limit() && StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
                this.mBottomView.getHKQueuelistLayout().setVisibility(View.VISIBLE);
            } else if (!this.mHolder.getLevel2Limit()) {
                ((LinearLayout.LayoutParams) this.mBottomView.getLayoutParams()).topMargin = 0;
                this.mBottomView.setVisibility(View.GONE);
                this.mBuySellView.updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
            }
        }
    }

    /**
     * Uses the after-hours queue from the 3305 result while after-hours trading is on, else the
     * 2917 data; it needs the holder set.
     */
    public void update2917Data() {
        StockVo vo = this.mHolder.getCurrentStockVo();
        if (vo != null) {
            if (vo.getStock3302Vo().isAfterHoursTrading()) {
                Stock3305Vo.Result after = vo.getStock3305Vo().getResult();
                this.mBottomView.mMintueTradeCtrl.setTradeList(after.selldata, after.sellList, after.buydata, after.buyList);
            } else {
                StockVo.Api2917 d2917 = vo.getApi2917Data();
                this.mBottomView.mMintueTradeCtrl.setTradeList(d2917.selldata, d2917.sellList, d2917.buydata, d2917.buyList);
            }
            this.mBottomView.mMintueTradeCtrl.postInvalidate();
        }
    }

    public void update2955Data() {
        if (this.mHolder != null && this.mHolder.getCurrentStockVo() != null) {
            // Net flow is inflow minus outflow, e.g. 5,000,000 - 3,200,000 = 1,800,000, formatted
            // and coloured by Drawer.getColor; a zero result leaves the existing text unchanged.
            long flowInit = this.mHolder.getCurrentStockVo().getApi2955_4416Data().zjlrDay - this.mHolder.getCurrentStockVo().getApi2955_4416Data().zjlcDay;
            if (flowInit != 0) {
                String temp = Functions.formatNumString2(flowInit);
                int color = Drawer.getColor(this.mHolder.getCurrentStockVo().getApi2955_4416Data().zjlrDay - this.mHolder.getCurrentStockVo().getApi2955_4416Data().zjlcDay);
                this.mBottomView.getmFlowTv().setText(temp);
                this.mBottomView.getmFlowTv().setTextColor(color);
            }
        }
    }

    /**
     * Reloads the web view (message 2) when the feature switch is on, otherwise hides it (message
     * 0), both after 100 ms.
     */
    public void update2977Data() {
        if (ShortThreadManager.getInstance().getMShortThreadSwitchOn()) {
            this.short_thread_handler.sendEmptyMessageDelayed(2, 100);
        } else {
            this.short_thread_handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Packs the holder's 2931 data into 16 slots and fills the list table with it and the 2930
     * data. Slots 0-5 are rates in parts of 10000, and slots 10 and 11 are what remains of 10000:
     * buy rates 2000, 1500 and 1000 give 5500.
     */
    public void updataData() {
        if (this.mHolder != null && this.mHolder.getCurrentStockVo() != null) {
            StockVo.Api2931 d2931 = this.mHolder.getCurrentStockVo().getApi2931();
            int[] vols = new int[16];
            vols[0] = d2931.buyMiddleRate;
            vols[1] = d2931.buyBigRate;
            vols[2] = d2931.buyBBigRate;
            vols[3] = d2931.sellMiddleRate;
            vols[4] = d2931.sellBigRate;
            vols[5] = d2931.sellBBigRate;
            vols[6] = d2931.OrgBuyNum;
            vols[7] = d2931.OrgSellNum;
            vols[8] = d2931.buyNum4Large;
            vols[9] = d2931.sellNum4Large;
            vols[10] = ((10000 - vols[0]) - vols[1]) - vols[2];
            vols[11] = ((10000 - vols[3]) - vols[4]) - vols[5];
            vols[12] = d2931.buyNum4Middle;
            vols[13] = d2931.sellNum4Middle;
            vols[14] = d2931.buyNum4Small;
            vols[15] = d2931.sellNum4Small;
            // Each total adds four slots (6, 8, 10, 12 for buy; 7, 9, 11, 13 for sell); the ratios
            // have one decimal, e.g. 30 and 15 give "2.0" and "0.5", and become "--" when the
            // divisor is 0.
            int buyOreder = vols[6] + vols[8] + vols[10] + vols[12];
            int sellOrder = vols[7] + vols[9] + vols[11] + vols[13];
            String buyRate = Drawer.formatNumberWithDecimal(((float) buyOreder) / ((float) sellOrder), 1);
            String sellRate = Drawer.formatNumberWithDecimal(((float) sellOrder) / ((float) buyOreder), 1);
            if (sellOrder == 0) {
                buyRate = "--";
            }
            if (buyOreder == 0) {
                sellRate = "--";
            }
            Vector<StockVo.Api2931Item> items = d2931.items;
            float[] pers1 = new float[4];
            float[] pers2 = new float[4];
            long totalNum = this.mHolder.getCurrentStockVo().getmVol();
            // Percentages are stored biggest class first (slot 2, then 1, then 0) and the fourth
            // is 100 minus the other three, so each group sums to 100.
            pers1[0] = Drawer.formatRateHuge(vols[2]);
            pers1[1] = Drawer.formatRateHuge(vols[1]);
            pers1[2] = Drawer.formatRateHuge(vols[0]);
            pers1[3] = ((100.0f - pers1[0]) - pers1[1]) - pers1[2];
            pers2[0] = Drawer.formatRateHuge(vols[5]);
            pers2[1] = Drawer.formatRateHuge(vols[4]);
            pers2[2] = Drawer.formatRateHuge(vols[3]);
            pers2[3] = ((100.0f - pers2[0]) - pers2[1]) - pers2[2];
            // Counts for the two biggest classes come from the total volume through
            // getDefiniteCount, so the table shows shares of today's volume.
            LargeTradeInfo info = new LargeTradeInfo("-万", buyOreder, sellOrder, sellRate, buyRate, new int[]{getDefiniteCount(totalNum, vols[2]), getDefiniteCount(totalNum, vols[1])}, pers1, new int[]{getDefiniteCount(totalNum, vols[5]), getDefiniteCount(totalNum, vols[4])}, pers2, vols[6], vols[7], totalNum, items);
            info.setInFlow(this.mHolder.getCurrentStockVo().getApi2973().bigDayCapitalInflows + "万");
            info.setSellAll(pers2);
            this.mBottomView.getmListTable().setTradeInfo(info, true);
            StockVo.Api2930 d2930 = this.mHolder.getCurrentStockVo().getApi2930();
            // The 14 values go in a fixed order that setBigTradeData relies on: totals and average
            // prices, ddx, order difference, then buy and sell orders for each class from biggest
            // to smallest.
            int[] datas = new int[14];
            datas[0] = d2930.totalSell;
            datas[1] = d2930.sellAvgPrice;
            datas[2] = d2930.totalBuy;
            datas[3] = d2930.buyAvgPrice;
            datas[4] = d2930.ddx;
            datas[5] = d2930.orderNumCha;
            datas[6] = d2930.buyOrder4BBig;
            datas[7] = d2930.sellOrder4BBig;
            datas[8] = d2930.buyOrder4Big;
            datas[9] = d2930.sellOrder4Big;
            datas[10] = d2930.buyOrder4Middle;
            datas[11] = d2930.sellOrder4Middle;
            datas[12] = d2930.buyOrder4Small;
            datas[13] = d2930.sellOrder4Small;
            this.mBottomView.getmListTable().setBigTradeData(datas);
        }
    }

    /**
     * Restarts the automatic request only for SH000001 and only while that view is visible.
     */
    public void updatePlateAbnormalChangeDate() {
        if (this.mStockVo != null && "SH000001".equals(this.mStockVo.getCode()) && this.mBottomView != null && this.mBottomView.getPlateAbnormalChangeViewStub().getVisibility() == View.VISIBLE) {
            this.mBottomView.getPlateAbnormalChangeView().startAutoRequest();
        }
    }

    /**
     * Always redraws the detail view; in landscape volume mode it also refreshes the labels,
     * reading KeChuang values from the holder's current StockVo.
     */
    public void updataMiddleValue() {
        this.mBuySellView.postInvalidate();
        if (getResources().getConfiguration().orientation == 2 && this.mIndexSwitchView.getMode() == MinChartIndexSwitchView.SwitchModel.DEAL_VOL) {
            if (StockHelper.isChuangYeBan(this.mStockVo)) {
                this.dealVolTv.setText(Functions.translateLabel("量:", this.mStockVo) + CybVolManager.formatVolume3(String.valueOf(this.mStockVo.getLastVol()), true));
                this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + CybVolManager.formatVolume3(String.valueOf(this.mStockVo.getKeChuangXsVol()), true));
            } else if (StockHelper.isKeChuang(this.mStockVo)) {
                this.dealVolTv.setText(Functions.translateLabel("量:", this.mStockVo) + KCVolManager.formatVolume3(String.valueOf(this.mHolder.getCurrentStockVo().getLastVol()), true));
                this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + KCVolManager.formatVolume3(String.valueOf(this.mHolder.getCurrentStockVo().getKeChuangXsVol()), true));
            } else {
                this.dealVolTv.setText("量:" + this.mStockVo.getLastVol());
                this.mXsTv.setText(Functions.translateLabel("现手:", this.mStockVo) + this.mStockVo.getmXsVol());
            }
        }
    }

    public void updateBoforeTradeView() {
        this.priceBeforeTradeView.postInvalidate();
        this.volumeBeforeTradeView.postInvalidate();
        this.spaceBeforeTradeView.postInvalidate();
        updateBoforeTradeViewAccordingToStockType();
    }

    /**
     * needShow decides whether the three pre-trade strips and the landscape spacer show; in
     * portrait the index strip's view type is set to 3. When hidden and the price row is wider
     * than its chart, the left column is laid out again, and visibility is set only when it
     * changes.
     */
    public void updateBoforeTradeViewAccordingToStockType() {
        if (KChartParamManager.getInstance().needShow(this.mHolder != null ? this.mHolder.getDataModel() : null, false)) {
            if (this.priceBeforeTradeView.getVisibility() != View.VISIBLE) {
                this.priceBeforeTradeView.setVisibility(View.VISIBLE);
            }
            if (this.volumeBeforeTradeView.getVisibility() != View.VISIBLE) {
                this.volumeBeforeTradeView.setVisibility(View.VISIBLE);
            }
            if (this.spaceBeforeTradeView.getVisibility() != View.VISIBLE) {
                this.spaceBeforeTradeView.setVisibility(View.VISIBLE);
            }
            if (getResources().getConfiguration().orientation == 1) {
                this.spaceBeforeTradeView.setViewType(3);
            }
            if (this.mLandDateBeforeView.getVisibility() != View.VISIBLE) {
                this.mLandDateBeforeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.priceBeforeTradeView.getVisibility() != View.GONE) {
                this.priceBeforeTradeView.setVisibility(View.GONE);
            }
            if (this.volumeBeforeTradeView.getVisibility() != View.GONE) {
                this.volumeBeforeTradeView.setVisibility(View.GONE);
            }
            if (this.spaceBeforeTradeView.getVisibility() != View.GONE) {
                this.spaceBeforeTradeView.setVisibility(View.GONE);
            }
            if (this.priceLinearLayout.getWidth() != this.mTreadPriceView.getWidth()) {
                this.mContentLeftLayout.requestLayout();
            }
            if (this.mLandDateBeforeView.getVisibility() != View.GONE) {
                this.mLandDateBeforeView.setVisibility(View.GONE);
            }
        }
    }

    public View getBuySellBottomView() {
        return this.mBuySellBottomText;
    }

    public void setFirstShortThread(boolean isFirstShortThread) {
        this.isFirstShortThread = isFirstShortThread;
    }

    /**
     * Sets colours and icons for the theme; mavPriceColor must be set before it is copied to the
     * volume labels. With the feature switch on, message 1 reloads the page with the new
     * themeType. Child views are recoloured and updateLandDetailInfo rebuilds the strip so it uses
     * the new colours.
     */
    public void changeLookFace(LookFace look) {
        this.mlookFace = look;
        if (this.mlookFace == LookFace.BLACK) {
            this.mVolBtnTextView.setTextColor(-1);
            this.upDownImage.setImageResource(R.drawable.min_down_black);
            this.mVolBtn.setBackgroundResource(R.drawable.stockmin_landvol_bt_bg);
            this.mDivideColor = -12961221;
            this.mListViewColor = getResources().getColor(R.color.gray);
            this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
            this.mChangeLandView.setImageResource(R.drawable.stockchart_changeland_black);
            this.mChangeUpLandView.setImageResource(R.drawable.stockchart_changeland_black);
            this.stockPollLayout.setBackgroundColor(-14539477);
            this.mPollContentView.setTextColor(-24064);
            this.mBuySellBottomText.setTextColor(-10258797);
            this.mBuySellBottomText.setBackgroundColor(-14276556);
            this.mTextColor = -5395027;
            this.mDateTimeColor = -8616044;
            this.mavPriceColor = -813056;
        } else {
            this.mVolBtnTextView.setTextColor(-14540254);
            this.upDownImage.setImageResource(R.drawable.min_down_white);
            this.mVolBtn.setBackgroundResource(R.drawable.stockmin_landvol_bt_bg_white);
            this.mListViewColor = -14540254;
            this.mDivideColor = -2697514;
            this.stockPollLayout.setBackgroundColor(-1);
            this.mPollContentView.setTextColor(-14540254);
            this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
            this.mChangeLandView.setImageResource(R.drawable.stockchart_changeland_white);
            this.mChangeUpLandView.setImageResource(R.drawable.stockchart_changeland_white);
            this.mBuySellBottomText.setTextColor(-10921639);
            this.mBuySellBottomText.setBackgroundColor(-986891);
            this.mTextColor = -14540254;
            this.mDateTimeColor = -14540254;
            this.mavPriceColor = -30720;
        }
        if (ShortThreadManager.getInstance().getMShortThreadSwitchOn()) {
            this.short_thread_handler.sendEmptyMessageDelayed(1, 100);
        }
        this.dealVolTv.setTextColor(this.mavPriceColor);
        this.mXsTv.setTextColor(this.mavPriceColor);
        this.mMoveLineView.initColor(look);
        this.mBuySellView.initColor(look);
        this.mTreadPriceView.initColor(look);
        this.mTradeVolumnView.initColor(look);
        this.mIndexSwitchView.initColor(look);
        this.mBottomView.changeLookFace(this.mlookFace);
        this.mStockCostView.changeLookFace(this.mlookFace);
        this.mFirstOpenText.setTextColor(this.mTextColor);
        this.mLatestCloseText.setTextColor(this.mTextColor);
        this.mMenuItemView.changeLookFace(this.mlookFace);
        this.priceBeforeTradeView.changeLookFace(this.mlookFace);
        this.volumeBeforeTradeView.changeLookFace(this.mlookFace);
        this.spaceBeforeTradeView.changeLookFace(this.mlookFace);
        updateLandDetailInfo();
    }

    /**
     * Opens the cost view when asked for 0 (VISIBLE) and the stock qualifies or the menu row
     * shows. A switch that was off is turned on, and if that succeeds the K-line cost view is
     * shown too. Cost is requested for the latest minute, e.g. minData[119][0] for length 120; any
     * other request selects tab 0 and hides the view.
     */
    public void changeCostViewVisiblity(int visiblity, boolean isChangeTabSelection) {
        if (visiblity == 0 && ((KChartParamManager.getInstance().getIsChengBenOn() && this.mStockVo != null && StockHelper.isHsAStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) || this.mMenuItemView.getVisibility() == View.VISIBLE)) {
            if (isChangeTabSelection) {
                changeMenuTabSelection(2);
            }
            if (!KChartParamManager.getInstance().getIsChengBenOn() && KChartParamManager.getInstance().setChengBenOn(true) && this.mHolder.getKChartContainer() != null) {
                this.mHolder.getKChartContainer().setChengBenViewVisiable(0);
            }
            this.mStockCostView.setVisibility(View.VISIBLE);
            if (KChartParamManager.getInstance().getIsChengBenOn() && this.mStockVo.getMinLength() > 0) {
                this.mHolder.requestStockCost(0, this.mStockVo.getMinData()[this.mStockVo.getMinLength() - 1][0], 0, StockChartContainer.SwitchType.MIN_CHART);
                return;
            }
            return;
        }
        if (isChangeTabSelection) {
            changeMenuTabSelection(0);
        }
        this.mStockCostView.setVisibility(View.GONE);
    }

    /**
     * The argument is a tab index, not a visibility.
     */
    public void changeMenuTabSelection(int visiblity) {
        this.mMenuItemView.setSelectIndex(visiblity);
    }

    /**
     * Fills the rising, unchanged and falling counts from the 2206 data and paints the rising
     * count red.
     */
    public void upIndex2206Data() {
        if (this.mHolder != null && this.mHolder.getCurrentStockVo() != null) {
            this.mBottomView.getmUpTv().setText(this.mHolder.getCurrentStockVo().getApi2206Data().riseNum + "");
            this.mBottomView.getmUpTv().setTextColor(-65536);
            this.mBottomView.getmFairTv().setText(this.mHolder.getCurrentStockVo().getApi2206Data().equalNum + "");
            this.mBottomView.getmDownTv().setText(this.mHolder.getCurrentStockVo().getApi2206Data().downNum + "");
        }
    }

    public MinuteChartChildView getmBottomView() {
        return this.mBottomView;
    }

    public BeforeTradeView getPriceBeforeTradeView() {
        return this.priceBeforeTradeView;
    }

    public BeforeTradeView getVolumeBeforeTradeView() {
        return this.volumeBeforeTradeView;
    }

    public BeforeTradeView getBottomBeforeTradeView() {
        return this.spaceBeforeTradeView;
    }

    public int getTreadPriceViewWidth() {
        return this.mTreadPriceView.getWidth();
    }

    public HKQueueView getmHKQueueView() {
        return this.mBottomView.getHKQueueView();
    }

    /**
     * Clears every child's data, stops the auto request, drops the banner and resets the date
     * texts; isFirst makes the next initElderType rebuild the headers.
     */
    public void resetView() {
        this.mTreadPriceView.invalidate();
        this.mTradeVolumnView.invalidate();
        this.mIndexSwitchView.clearData();
        this.mIndexSwitchView.invalidate();
        this.mBuySellView.invalidate();
        this.mBuySellView.resetView();
        this.mBottomView.getmListTable().clearData();
        this.mBottomView.getmTenSpeedControlView().clearData();
        this.mBottomView.getmMintueTradeCtrl().clearData();
        this.mBottomView.getRadioGroupTabs().setTag("");
        this.mBottomView.getMinShortThreadListView().resetView();
        if (this.mBottomView.getPlateAbnormalChangeView() != null) {
            this.mBottomView.getPlateAbnormalChangeView().stopAutoRequest();
            this.mBottomView.getPlateAbnormalChangeView().resetViews();
        }
        updateLandDetailInfo();
        this.mPollInfo = null;
        this.mStockPollLayout.setVisibility(View.GONE);
        resetBottomDateTimes();
        this.isFirst = true;
    }

    /**
     * A time of 0 leaves the text empty; KeChuang stocks with the switch on show a fixed "15:30"
     * latest-close time.
     */
    public void resetBottomDateTimes() {
        if (this.mHolder != null) {
            this.mStockVo = this.mHolder.getStockVo();
            if (this.mStockVo != null) {
                if (this.mStockVo.getMinFirstOpen() != 0) {
                    this.mFirstOpenText.setText(StockChartUtility.formatTime(this.mStockVo.getMinFirstOpen()));
                } else {
                    this.mFirstOpenText.setText("");
                }
                int colseTime = this.mStockVo.getMinLatestColse();
                if (colseTime != 0) {
                    if (!StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) || !KChartParamManager.getInstance().getKeChuangOn()) {
                        this.mLatestCloseText.setText(StockChartUtility.formatTime(colseTime));
                    } else {
                        this.mLatestCloseText.setText("15:30");
                    }
                } else {
                    this.mLatestCloseText.setText("");
                }
            }
        }
    }

    /**
     * The banner shows "time  title" only when requested and a notice is given; any other case
     * hides it.
     */
    public void setStockPollInfo(StockPollInfo info, boolean requested) {
        this.mPollInfo = info;
        if (requested && this.mPollInfo != null) {
            this.mStockPollLayout.setVisibility(View.VISIBLE);
            this.mPollContentView.setText(this.mPollInfo.time + "  " + this.mPollInfo.title);
            return;
        }
        this.mStockPollLayout.setVisibility(View.GONE);
    }

    public boolean isMoveLineShow() {
        return this.mMoveLineView.getVisibility() == View.VISIBLE;
    }

    public int[] getMinChartTreadCurrentPrice() {
        return this.mTreadPriceView.getCurrentPrices();
    }

    public int getMinChartTreadPriceMaxValue() {
        return this.mTreadPriceView.getMaxPrice();
    }

    public int getMinChartTreadPriceMinValue() {
        return this.mTreadPriceView.getMinPrice();
    }

    public void setBuySellBottomVisiable(int visibability) {
        this.mBuySellBottomText.setVisibility(visibability);
    }

    public LinearLayout getThreadPriceLayout() {
        return this.priceLinearLayout;
    }

    public MinChartDetailSwitchView getDetailSwitchView() {
        return this.mBuySellView;
    }

    public StockCostView getStockCostView() {
        return this.mStockCostView;
    }

    public StockVo getDataModel() {
        return this.mHolder.getDataModel();
    }

    public View getmIndexLayoutView() {
        return this.mIndexLayoutView;
    }

    public void setmBuySellBottomText(String text) {
        this.mBuySellBottomText.setText(text);
    }

    public StockVo getStockVo() {
        if (this.mHolder != null) {
            this.mStockVo = this.mHolder.getStockVo();
        }
        return this.mStockVo;
    }

    public MinChartTradeVolumnView getTradeVolumnView() {
        return this.mTradeVolumnView;
    }

    public StockChartContainer getHolder() {
        return this.mHolder;
    }

    /**
     * Also hands the holder to the cost view as a minute-chart view; call this before the first
     * size change.
     */
    public void setHolder(StockChartContainer holder) {
        this.mHolder = holder;
        if (this.mStockCostView != null) {
            this.mStockCostView.setHolder(this.mHolder, StockChartContainer.SwitchType.MIN_CHART);
        }
    }

    /**
     * Argument 0 enters cursor mode: landscape updates the strip in this view, portrait shows the
     * holder's detail view. Any other value leaves cursor mode, hides the overlay, refreshes the
     * strip and resets the volume and index cursors to -1. Both paths reset the title through the
     * holder's holder.
     */
    public void setMoveViewVisibility(int visibility) {
        if (visibility == 0) {
            this.mMoveLineView.setVisibility(View.VISIBLE);
            this.mDisplayModel = MinDisplayModel.CURSOR;
            if (getResources().getConfiguration().orientation == 2) {
                this.mHolder.setMinChartDetailViewVisible(false);
                updateLandDetailInfo();
            } else {
                this.mHolder.setMinChartDetailViewVisible(true);
            }
        } else {
            this.mMoveLineView.setVisibility(View.GONE);
            this.mDisplayModel = MinDisplayModel.NORMAL;
            this.mHolder.setMinChartDetailViewVisible(false);
            updateLandDetailInfo();
            this.mTradeVolumnView.setCurrentPosition(-1);
            this.mIndexSwitchView.setCurrentPosition(-1);
        }
        if (this.mHolder.getHolder() != null) {
            this.mHolder.getHolder().resetTitleView();
        }
    }

    public MinChartTreadPrice getTreadPriceView() {
        return this.mTreadPriceView;
    }

    /**
     * Only a visible cost view is resized, to match the current price chart height.
     */
    public void updateCostViewHeight() {
        if (this.mStockCostView.getVisibility() == View.VISIBLE) {
            this.mStockCostView.updateLayoutParams(this.mTreadPriceView.getHeight());
        }
    }

    /**
     * Builds the landscape strip texts. In cursor mode a point in the day's data gives five items:
     * time, average, price, change and volume. A point at or past minTotalPoint gives four items
     * from the after-hours data, 3311 for ChuangYeBan and 3301 for KeChuang, e.g. index 250 with
     * minTotalPoint 241. Without a cursor it shows the latest time and average, and without data
     * "--".
     */
    public void updateLandDetailInfo() {
        if (this.mHolder == null) {
            return;
        }
        this.mStockVo = this.mHolder.getDataModel();
        String[] texts;
        int[] colors;
        if (this.mStockVo != null && this.mStockVo.getMinData() != null && this.mStockVo.getCurrentData() != null) {
            int[][] minData = this.mStockVo.getMinData();
            int[] tradeVolum = this.mStockVo.getTradeVolum();
            int cp = this.mStockVo.getCp();
            boolean isKeChuang = StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus());
            boolean isChuangYeBan = StockHelper.isChuangYeBan(this.mStockVo);
            if (isMoveLineShow() && this.mScreenIndex >= 0 && (this.mScreenIndex < this.mStockVo.getMinLength() || (isChuangYeBan && this.mScreenIndex < this.mStockVo.getMinTotalPoint() + this.mStockVo.getStock3311Vo().getCount()))) {
                if (this.mScreenIndex >= this.mStockVo.getMinTotalPoint()) {
                    // cursor is in the after-hours part of the chart
                    texts = new String[4];
                    colors = new int[4];
                    Stock3301Vo.Item item = this.mStockVo.getStock3311Vo().getItemByScreenIndex(this.mScreenIndex);
                    texts[0] = StockChartUtility.formatTime(item.getTime());
                    colors[0] = this.mDateTimeColor;
                    int price = item.getPrice();
                    texts[1] = "现 " + StockChartUtility.formatPrice(price, this.mStockVo.getmDecimalLen());
                    colors[1] = StockChartUtility.getFiveColor(price, cp);
                    texts[2] = "幅 " + StockChartUtility.formatRate(price, cp);
                    colors[2] = StockChartUtility.getFiveColor(price, cp);
                    texts[3] = "量" + CybVolManager.formatVolume(String.valueOf(item.getDeltaVol()), false);
                    colors[3] = this.mavPriceColor;
                } else {
                    texts = new String[5];
                    colors = new int[5];
                    texts[0] = StockChartUtility.formatTime(minData[this.mScreenIndex][0]);
                    colors[0] = this.mDateTimeColor;
                    texts[1] = "均 " + StockChartUtility.formatPrice(this.mStockVo.getmAveragePrice()[this.mScreenIndex], this.mStockVo.getmDecimalLen());
                    colors[1] = this.mavPriceColor;
                    texts[2] = "现 " + StockChartUtility.formatPrice(this.mStockVo.getCurrentData()[this.mScreenIndex], this.mStockVo.getmDecimalLen());
                    colors[2] = StockChartUtility.getFiveColor(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    texts[3] = "幅 " + StockChartUtility.formatRate(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    colors[3] = StockChartUtility.getFiveColor(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    String vol = String.valueOf(tradeVolum[this.mScreenIndex]);
                    texts[4] = "量" + (isKeChuang ? CybVolManager.formatVolume(vol, true) : vol);
                    colors[4] = this.mavPriceColor;
                }
            } else if (isMoveLineShow() && this.mScreenIndex >= 0 && (this.mScreenIndex < this.mStockVo.getMinLength() || (isKeChuang && this.mScreenIndex < this.mStockVo.getMinTotalPoint() + this.mStockVo.getStock3301Vo().getCount()))) {
                if (this.mScreenIndex >= this.mStockVo.getMinTotalPoint()) {
                    texts = new String[4];
                    colors = new int[4];
                    Stock3301Vo.Item item = this.mStockVo.getStock3301Vo().getItemByScreenIndex(this.mScreenIndex);
                    texts[0] = StockChartUtility.formatTime(item.getTime());
                    colors[0] = this.mDateTimeColor;
                    int price = item.getPrice();
                    texts[1] = "现 " + StockChartUtility.formatPrice(price, this.mStockVo.getmDecimalLen());
                    colors[1] = StockChartUtility.getFiveColor(price, cp);
                    texts[2] = "幅 " + StockChartUtility.formatRate(price, cp);
                    colors[2] = StockChartUtility.getFiveColor(price, cp);
                    texts[3] = "量" + KCVolManager.formatVolume(String.valueOf(item.getDeltaVol()), false);
                    colors[3] = this.mavPriceColor;
                } else {
                    texts = new String[5];
                    colors = new int[5];
                    texts[0] = StockChartUtility.formatTime(minData[this.mScreenIndex][0]);
                    colors[0] = this.mDateTimeColor;
                    texts[1] = "均 " + StockChartUtility.formatPrice(this.mStockVo.getmAveragePrice()[this.mScreenIndex], this.mStockVo.getmDecimalLen());
                    colors[1] = this.mavPriceColor;
                    texts[2] = "现 " + StockChartUtility.formatPrice(this.mStockVo.getCurrentData()[this.mScreenIndex], this.mStockVo.getmDecimalLen());
                    colors[2] = StockChartUtility.getFiveColor(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    texts[3] = "幅 " + StockChartUtility.formatRate(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    colors[3] = StockChartUtility.getFiveColor(this.mStockVo.getCurrentData()[this.mScreenIndex], cp);
                    String vol = String.valueOf(tradeVolum[this.mScreenIndex]);
                    texts[4] = "量" + (isKeChuang ? KCVolManager.formatVolume(vol, true) : vol);
                    colors[4] = this.mavPriceColor;
                }
            } else if (this.mStockVo.getMinLength() == 0) {
                texts = null;
                colors = null;
            } else {
                texts = new String[2];
                colors = new int[2];
                String time = StockChartUtility.formatTime(this.mStockVo.getMinData()[this.mStockVo.getMinLength() - 1][0]);
                String average = "均价 " + StockChartUtility.format(this.mStockVo.getMinData()[this.mStockVo.getMinLength() - 1][2], this.mStockVo.getmDecimalLen());
                texts[0] = time;
                texts[1] = average;
                colors[0] = this.mDateTimeColor;
                colors[1] = this.mavPriceColor;
            }
        } else {
            texts = null;
            colors = null;
        }
        if (texts == null) {
            colors = new int[2];
            texts = new String[]{"--", "均价 --"};
            colors[0] = this.mDateTimeColor;
            colors[1] = this.mavPriceColor;
        }
        this.mMinChartLandDetailView.setTextsAndColors(texts, colors);
    }

    /**
     * Chooses the popup entries: HS stocks (ACE variant when the switch is on), funds, HS indexes,
     * and SZ399006 only with ACE on; any other stock returns false, so no popup is shown. The grid
     * has one column per entry, is dip60 wide per entry and 2 x dip30 high, and the arrow's right
     * margin, half the button width minus 2 x dip5, places it under the button.
     */
    private boolean initL2Pop() {
        String[] popupNames;
        if (StockHelper.isHsStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
            if (KChartParamManager.getInstance().getIsACEOn()) {
                popupNames = getResources().getStringArray(R.array.minute_lv2_1);
            } else {
                popupNames = getResources().getStringArray(R.array.minute_lv2);
            }
        } else if (StockHelper.isFundStock(this.mStockVo.getType())) {
            popupNames = getResources().getStringArray(R.array.minute_lv2);
        } else if (StockHelper.isHSIndex(this.mStockVo.getCode())) {
            if (KChartParamManager.getInstance().getIsACEOn()) {
                popupNames = getResources().getStringArray(R.array.minute_lv2_dp_1);
            } else {
                popupNames = getResources().getStringArray(R.array.minute_lv2_dp);
            }
        } else if (!this.mStockVo.getCode().equals("SZ399006") || !KChartParamManager.getInstance().getIsACEOn()) {
            popupNames = null;
        } else {
            popupNames = getResources().getStringArray(R.array.minute_lv2_dp_2);
        }
        if (popupNames == null) {
            return false;
        }
        RelativeLayout windowsVIew;
        ArrayAdapter<String> adapter;
        if (this.mlookFace == LookFace.WHITE) {
            windowsVIew = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.stockchart_more_popup_white_style, null);
            adapter = new ArrayAdapter<>(this.mContext, R.layout.pup_item_ui_white_style, R.id.pupLsttv, popupNames);
        } else {
            windowsVIew = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.stockchart_more_popup, null);
            adapter = new ArrayAdapter<>(this.mContext, R.layout.pup_item_ui, R.id.pupLsttv, popupNames);
        }
        windowsVIew.setGravity(19);
        GridView gridView = (GridView) windowsVIew.findViewById(R.id.kline_popup);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(popupNames.length);
        this.mPopupDownArrow = (ImageView) windowsVIew.findViewById(R.id.down_arrow);
        this.mPopupDownArrow.setVisibility(View.VISIBLE);
        windowsVIew.findViewById(R.id.up_arrow).setVisibility(View.GONE);
        int popupHeight = (int) (getResources().getDimension(R.dimen.dip30) * 2.0f);
        int popupWidth = (int) (getResources().getDimension(R.dimen.dip60) * ((float) popupNames.length));
        View bgView = windowsVIew.findViewById(R.id.frame);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip18), getResources().getDimensionPixelOffset(R.dimen.dip15));
        layoutParams.addRule(RelativeLayout.BELOW, bgView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip3);
        layoutParams.rightMargin = (this.mVolBtn.getWidth() / 2) - (this.dip5 * 2);
        this.mPopupDownArrow.setLayoutParams(layoutParams);
        // A transparent background, focus and outside touch let a tap outside the popup dismiss
        // it.
        this.mPopupWindow = new PopupWindow(windowsVIew, popupWidth, popupHeight);
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        // Each list maps its positions to index modes in its own order; in the stock list only
        // position 3 (volume) keeps the volume labels shown. The button label becomes the chosen
        // name when the position fits the list, and funds use the list without ACE, as the popup
        // did.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                MinChartContainer.this.mPopupWindow.dismiss();
                String[] names = null;
                if (StockHelper.isHsStock(MinChartContainer.this.mStockVo.getType(), MinChartContainer.this.mStockVo.getMarketType()) || StockHelper.isFundStock(MinChartContainer.this.mStockVo.getType())) {
                    if (KChartParamManager.getInstance().getIsACEOn() && !StockHelper.isFundStock(MinChartContainer.this.mStockVo.getType())) {
                        names = MinChartContainer.this.getResources().getStringArray(R.array.minute_lv2_1);
                    } else {
                        names = MinChartContainer.this.getResources().getStringArray(R.array.minute_lv2);
                    }
                    MinChartContainer.this.dealVolTv.setVisibility(View.VISIBLE);
                    MinChartContainer.this.mXsTv.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DDX);
                        MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                        MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    } else if (position == 1) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DEAL_CHALIANG);
                        MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                        MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    } else if (position == 2) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.BS_VOLUM);
                        MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                        MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    } else if (position == 3) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DEAL_VOL);
                        MinChartContainer.this.dealVolTv.setVisibility(View.VISIBLE);
                        MinChartContainer.this.mXsTv.setVisibility(View.VISIBLE);
                    } else if (position == 4) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.ZJLX);
                        MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                        MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    }
                } else if (StockHelper.isHSIndex(MinChartContainer.this.mStockVo.getCode())) {
                    if (KChartParamManager.getInstance().getIsACEOn()) {
                        names = MinChartContainer.this.getResources().getStringArray(R.array.minute_lv2_dp_1);
                    } else {
                        names = MinChartContainer.this.getResources().getStringArray(R.array.minute_lv2_dp);
                    }
                    MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                    MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    if (position == 0) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DDX);
                    } else if (position == 1) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.BS_VOLUM);
                    } else if (position == 2) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DEAL_VOL);
                    } else if (position == 3) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.ZJLX);
                    }
                } else if (MinChartContainer.this.mStockVo.getCode().equals("SZ399006")) {
                    MinChartContainer.this.dealVolTv.setVisibility(View.GONE);
                    MinChartContainer.this.mXsTv.setVisibility(View.GONE);
                    if (KChartParamManager.getInstance().getIsACEOn()) {
                        names = MinChartContainer.this.getResources().getStringArray(R.array.minute_lv2_dp_2);
                    }
                    if (position == 0) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.DEAL_VOL);
                    } else if (position == 1) {
                        MinChartContainer.this.mIndexSwitchView.setMode(MinChartIndexSwitchView.SwitchModel.ZJLX);
                    }
                }
                if (names != null && position < names.length) {
                    MinChartContainer.this.mVolBtnTextView.setText(names[position]);
                }
            }
        });
        return true;
    }

    /**
     * Plate sections open the market list for the constituent market found by name and return when
     * it is missing. HS300/SZ50 open a list with id 26 for SZ399300 and SH000300 and 56 for any
     * other code. Index sections open linkage pages 38 or 34 or the contribution fragment, by
     * position.
     */
    @Override
    public void gotoMore(int type, int position) {
        if (this.mHolder == null) {
            return;
        }
        if (type == MinChartListView.PLATETYPE) {
            Bundle bundle = new Bundle();
            StockVo stockVo = this.mHolder.getHolder().getStockVo();
            MarketVo marketVo = MarketManager.get().getMarketVoByName("成分股资金");
            if (marketVo == null) {
                return;
            }
            bundle.putString("bkStockCode", stockVo.getCode());
            bundle.putString("bkStockName", stockVo.getName());
            bundle.putParcelable("market_vo", marketVo);
            Intent marketListIntent = Functions.getMarketListIntent(this.mHolder.getHolder().getActivity());
            marketListIntent.putExtras(bundle);
            this.mHolder.getHolder().getActivity().startActivity(marketListIntent);
        } else if (type == MinChartListView.HS300_SZ50) {
            Bundle bundle = new Bundle();
            StockVo stockVo = this.mHolder.getHolder().getStockVo();
            int marketId = !stockVo.getCode().equals("SH000016") && (stockVo.getCode().equals("SZ399300") || stockVo.getCode().equals("SH000300")) ? 26 : 56;
            bundle.putParcelable("market_vo", new MarketVo(stockVo.getName(), false, false, marketId));
            Intent marketListIntent = Functions.getMarketListIntent(this.mHolder.getHolder().getActivity());
            marketListIntent.putExtras(bundle);
            this.mHolder.getHolder().getActivity().startActivity(marketListIntent);
        } else if (type == MinChartListView.INDEXTYPE) {
            if (position == 0) {
                LinkageJumpUtil.gotoDigitLinkagePage(this.mHolder.getHolder().getActivity(), null, 38);
            } else if (position == 1) {
                LinkageJumpUtil.gotoDigitLinkagePage(this.mHolder.getHolder().getActivity(), null, 34);
            } else if (position == 2) {
                this.mHolder.switchContributeFragment();
            }
        }
    }

    public void hideShortThread() {
        if (!(this.mBottomView == null || this.mBottomView.getShort_thread_web_view() == null)) {
            this.mBottomView.getShort_thread_web_view().setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for a real positive size change: it stores the size, dismisses a showing popup and
     * relayouts with the holder's current type, so the holder must already be set.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
            this.mWidth = w;
            this.height = h;
            if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                this.mPopupWindow.dismiss();
            }
            this.mStockType = this.mHolder.getStockType();
            layoutAsNeeded();
        }
    }

    /**
     * Only the three chart views, and only when minute data exists, enter cursor mode; the view
     * then places the cursor itself. Returning true in every case consumes the long press, so no
     * click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if ((view != this.mTreadPriceView && view != this.mTradeVolumnView && view != this.mIndexSwitchView) || this.mHolder.getCurrentStockVo() == null || this.mHolder.getCurrentStockVo().getMinData() == null) {
            return true;
        }
        setMoveViewVisibility(0);
        ((MinStockChartBaseView) view).changePosition();
        return true;
    }

    /**
     * Dispatches by identity on the view that was tapped. The switch icon toggles the right column
     * and redraws the overlay for the new width. The volume button shows the popup right-aligned
     * above itself: x 600, button 120 and popup 360 give left edge 360.
     */
    @Override
    public void onClick(View v) {
        String str = null;
        if (v == this.mSwitchImg) {
            if (this.mStockVo != null) {
                str = this.mStockVo.getCode();
            }
            Functions.statisticsUserAction(str, 1216);
            if (this.mRightLayout.getVisibility() == View.VISIBLE) {
                this.mRightLayout.setVisibility(View.GONE);
                if (this.mlookFace == LookFace.BLACK) {
                    this.mSwitchImg.setImageResource(R.drawable.minute_mode_left);
                } else {
                    this.mSwitchImg.setImageResource(R.drawable.white_mode_left);
                }
                this.mMoveLineView.postInvalidate();
            } else {
                this.mRightLayout.setVisibility(View.VISIBLE);
                if (this.mlookFace == LookFace.BLACK) {
                    this.mSwitchImg.setImageResource(R.drawable.minute_mode_right);
                } else {
                    this.mSwitchImg.setImageResource(R.drawable.white_mode_right);
                }
                this.mMoveLineView.postInvalidate();
            }
        } else if (v == this.mVolBtn) {
            if (initL2Pop()) {
                int[] location = new int[2];
                this.mVolBtn.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int popupHeight = this.mPopupWindow.getHeight();
                int popupWidth = this.mPopupWindow.getWidth();
                this.mPopupWindow.showAtLocation(this.mVolBtn, 0, (x - popupWidth) + this.mVolBtn.getWidth(), y - popupHeight);
            }
        } else if (v == this.mPollCloseImg) {
            this.mStockPollLayout.setVisibility(View.GONE);
            if (!(this.mHolder == null || this.mHolder.getCurrentStockVo() == null || this.mHolder.getCurrentStockVo().getCode() == null)) {
                SettingManager.getInstance().putCloseMinChartStockPollMap(this.mHolder.getCurrentStockVo().getCode(), this.mPollInfo.version);
            }
        } else if (v == this.mStockPollLayout) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("nexturl", this.mPollInfo.url);
            mIntent.putExtras(mBundle);
            mIntent.setClass(getRootView().getContext(), BrowserActivity.class);
            if (Build.VERSION.SDK_INT >= 28) {
                mIntent.addFlags(268435456);
            }
            getRootView().getContext().startActivity(mIntent);
        } else if (v == this.mChangeLandView || v == this.mChangeUpLandView) {
            if (this.mStockVo != null) {
                str = this.mStockVo.getCode();
            }
            Functions.statisticsUserAction(str, 20349);
            if (this.mHolder != null) {
                this.mHolder.mStockLayout.scrollTo(0, 0);
                this.mHolder.getHolder().getActivity().setRequestedOrientation(0);
            }
        } else if (v == this.mStockCostView) {
            changeMenuTabSelection(0);
            this.mStockCostView.setVisibility(View.GONE);
        } else if (this.mHolder != null && (v == this.mTreadPriceView || v == this.mTradeVolumnView)) {
            if (getResources().getConfiguration().orientation == 1) {
                this.mHolder.changeTab(StockChartContainer.SwitchType.KLINE_CHART);
            }
        }
    }
}
