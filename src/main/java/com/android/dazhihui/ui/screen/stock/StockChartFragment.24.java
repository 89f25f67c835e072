package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private StockChartContainer mCurrentContainer;
    private View mRootView;
    private StockVo mStockVo;
    private FixedPopupWindow mTipPopupWindow;
    private StockRefreshViewPager refreshStockChartPager;
    private int mPageCount = 0;

    /**
     * Shows a one-time guide tip over the chart, chosen by the given tip id.
     */
    public void showTheTipsPop(int messageId) {
        // Tip ids handled: 3, 6, 7, 10, 12 and 13. Id 6 falls back to 7 once its flag is set, 7
        // falls back to 11, and 11 shows nothing. Any other id returns without effect. Each tip is
        // shown at most once, tracked by a persisted flag.
        Context activity = getActivity();
        // getActivity() is checked for null before the second call, so a detached fragment or a
        // finishing activity never gets a popup.
        if (activity != null && !getActivity().isFinishing()) {
            boolean isScreenVertical;
            // 1 is Configuration.ORIENTATION_PORTRAIT; tips are shown in portrait only.
            if (getResources().getConfiguration().orientation == 1) {
                isScreenVertical = true;
            } else {
                isScreenVertical = false;
            }
            // No tip is shown while the controller reports isShanZhengScoolToSubIndex for the
            // current stock.
            if (isScreenVertical && !StockController.getInstance().isShanZhengScoolToSubIndex(this.mStockVo)) {
                // Any exception while building or showing a tip is swallowed, so the tip is simply
                // not shown. If it fails before the flag is committed, the tip is offered again on
                // a later call.
                try {
                    int popUpHeight;
                    int upPosition;
                    // Private preference file (mode 0) that holds the shown-once flags for tips 3,
                    // 7, 10, 12 and 13. Tip 6 keeps its flag in MarketDataBase instead.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("DzhStockChartTips", 0);
                    // One popup window is shared by all tips. Each branch resets its size,
                    // background and content view before showing it.
                    if (this.mTipPopupWindow == null) {
                        initTipPopupWindow();
                    }
                    RelativeLayout viewLayout = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    ImageView upImageView = new ImageView(activity);
                    ImageView fastTopTipView;
                    ImageView flagImage;
                    int fastStripInterval;
                    int width;
                    int[] location;
                    int outSideX;
                    int outSideY;
                    TextView minTextView;
                    if (messageId == 3) {
                        // The fast-deal tip applies only while the detail switch view shows
                        // trade-queue data. Otherwise it returns without setting the flag, so it
                        // can still appear later.
                        if (this.mCurrentContainer != null && this.mCurrentContainer.getMinChartContainer() != null && this.mCurrentContainer.getMinChartContainer().getDetailSwitchView() != null && this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().isTradeQueueData()) {
                            if (!sharedPreferences.getBoolean("showFastDeal", false)) {
                                fastTopTipView = new ImageView(activity);
                                fastTopTipView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The view's hash code serves as its id so that the BELOW rules
                                // further on can reference it.
                                fastTopTipView.setId(fastTopTipView.hashCode());
                                flagImage = upImageView;
                                // The smaller top image is used when either level-2 limit applies
                                // to the stock.
                                if (getLevel2Limit(this.mStockVo) || getSzyLevel2Limit(this.mStockVo)) {
                                    fastTopTipView.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top_small));
                                } else {
                                    fastTopTipView.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top));
                                }
                                upImageView.setImageDrawable(getResources().getDrawable(R.drawable.thetips_fastdeal_new));
                                // Width is a third of the root width. The dip20 height given here
                                // is replaced on the next lines by the switch view's item width.
                                RelativeLayout.LayoutParams topImageLayout = new RelativeLayout.LayoutParams(this.mRootView.getWidth() / 3, getResources().getDimensionPixelOffset(R.dimen.dip20));
                                fastStripInterval = this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().getTheItemWidth();
                                topImageLayout.height = fastStripInterval;
                                // Rules 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT.
                                topImageLayout.addRule(10);
                                topImageLayout.addRule(11);
                                // dip70 plus the switch view's own top offset lines the highlight
                                // up with the trade-queue strip.
                                topImageLayout.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70) + this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().getTheTopoffSet();
                                viewLayout.addView(fastTopTipView, topImageLayout);
                                // Rule 3 is BELOW: the arrow image sits under the highlight,
                                // right-aligned with a dip40 right margin.
                                layoutParams.addRule(3, fastTopTipView.getId());
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                                layoutParams.addRule(11);
                                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                                viewLayout.addView(flagImage, layoutParams);
                                viewLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                // Covers the whole root view so the dimmed background spans the
                                // chart; tapping anywhere dismisses it.
                                this.mTipPopupWindow.setHeight(this.mRootView.getHeight());
                                this.mTipPopupWindow.setWidth(this.mRootView.getWidth());
                                if (this.mLookFace == LookFace.WHITE) {
                                    this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
                                } else {
                                    // 1073741824 is 0x40000000, black at about 25% alpha, used for
                                    // every look other than WHITE.
                                    this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(1073741824));
                                }
                                this.mTipPopupWindow.setContentView(viewLayout);
                                // Gravity 17 is CENTER, pushed down by dip25.
                                this.mTipPopupWindow.showAtLocation(this.mRootView, 17, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                                this.mTipPopupWindow.update();
                                // The flag is committed only after the popup is shown.
                                sharedPreferences.edit().putBoolean("showFastDeal", true).commit();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (messageId == 6) {
                        MarketDataBase db = MarketDataBase.getInstance();
                        // A non-zero minClickToKline means this tip was already shown, so the call
                        // falls through to tip 7.
                        if (db.getInt("minClickToKline", 0) == 0) {
                            int bgWidth;
                            int bgHeight;
                            viewLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    StockChartFragment.this.mTipPopupWindow.dismiss();
                                }
                            });
                            LinearLayout layout = this.mCurrentContainer.getMinChartContainer().getThreadPriceLayout();
                            bgWidth = layout.getWidth();
                            bgHeight = layout.getHeight();
                            // Before the layout pass, getWidth and getHeight are 0, so the
                            // measured size is used instead. Both may still be 0.
                            if (bgWidth <= 0) {
                                bgWidth = layout.getMeasuredWidth();
                            }
                            if (bgHeight <= 0) {
                                bgHeight = layout.getMeasuredHeight();
                            }
                            ImageView threadImageView = new ImageView(activity);
                            threadImageView.setId(threadImageView.hashCode());
                            threadImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.stockchart_tip_point));
                            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            // Rule 13 centres the point image in both directions when a height is
                            // known. Otherwise rule 14 centres it horizontally only.
                            if (bgHeight > 0) {
                                layoutParams.addRule(13);
                            } else {
                                layoutParams.addRule(14);
                            }
                            viewLayout.addView(threadImageView, layoutParams);
                            upImageView.setId(upImageView.hashCode());
                            upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                            layoutParams.addRule(3, threadImageView.getId());
                            layoutParams.addRule(14);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            viewLayout.addView(upImageView, layoutParams);
                            int paddingRight = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView minfoTextView = new TextView(activity);
                            minfoTextView.setId(minfoTextView.hashCode());
                            minfoTextView.setTextColor(-1);
                            minfoTextView.setTextSize(1, 16.0f);
                            minfoTextView.setText("点击切换K线");
                            minfoTextView.setGravity(17);
                            minfoTextView.setPadding(paddingRight, paddingTopBottom, paddingRight, paddingTopBottom);
                            minfoTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.addRule(3, upImageView.getId());
                            layoutParams.addRule(14);
                            // The negative dip1 margin overlaps the arrow with the bubble so the
                            // two join without a seam.
                            layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                            viewLayout.addView(minfoTextView, layoutParams);
                            if (bgWidth > 0) {
                                viewLayout.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                                // The background is 1.5 times the price layout's height, e.g. a
                                // 200 px layout gives a 300 px tall tip (integer division).
                                viewLayout.setLayoutParams(new ViewGroup.LayoutParams(bgWidth, (bgHeight * 3) / 2));
                                this.mTipPopupWindow.setHeight((bgHeight * 3) / 2);
                                this.mTipPopupWindow.setWidth(bgWidth);
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                this.mTipPopupWindow.setContentView(viewLayout);
                                location = new int[2];
                                layout.getLocationOnScreen(location);
                                outSideX = location[0];
                                outSideY = location[1];
                                // Gravity 51 is TOP|LEFT, so the offsets are the price layout's
                                // screen position and the tip covers that layout.
                                this.mTipPopupWindow.showAtLocation(layout, 51, outSideX, outSideY);
                                this.mTipPopupWindow.update();
                            } else {
                                // Without a known width, the tip wraps its content and is placed
                                // relative to the pager instead.
                                viewLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                viewLayout.measure(-2, -2);
                                this.mTipPopupWindow.setHeight(viewLayout.getMeasuredHeight());
                                this.mTipPopupWindow.setWidth(viewLayout.getMeasuredWidth());
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                this.mTipPopupWindow.setContentView(viewLayout);
                                location = new int[2];
                                this.refreshStockChartPager.getLocationOnScreen(location);
                                outSideX = location[0];
                                outSideY = location[1];
                                // x is half the pager width minus the content width, and y is the
                                // pager top plus twice the content height. E.g. a 1080 px pager
                                // with 300 px content gives x = 240.
                                this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 51, (this.refreshStockChartPager.getWidth() / 2) - viewLayout.getMeasuredWidth(), outSideY + (viewLayout.getMeasuredHeight() * 2));
                                this.mTipPopupWindow.update();
                            }
                            // The flag is stored whether the tip used the layout-sized branch or
                            // the wrap-content branch.
                            db.put("minClickToKline", 1);
                        } else {
                            showTheTipsPop(7);
                        }
                        // The database is closed on both the shown and the fallback path.
                        db.close();
                        return;
                    } else if (messageId == 7) {
                        // panKouTip is an int flag: 0 means not yet shown. Once it is set, the
                        // call falls through to tip 11, which shows nothing.
                        if (sharedPreferences.getInt("panKouTip", 0) == 0) {
                            upImageView.setId(upImageView.hashCode());
                            upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                            // dip100 from the left points the arrow at its target above the
                            // bubble.
                            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip100);
                            viewLayout.addView(upImageView, layoutParams);
                            fastStripInterval = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            width = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            minTextView = new TextView(activity);
                            minTextView.setId(minTextView.hashCode());
                            minTextView.setTextColor(-1);
                            minTextView.setTextSize(1, 16.0f);
                            minTextView.setText("板块联动也能看");
                            minTextView.setGravity(17);
                            minTextView.setPadding(fastStripInterval, width, fastStripInterval, width);
                            minTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.addRule(3, upImageView.getId());
                            layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                            viewLayout.addView(minTextView, layoutParams);
                            viewLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                            viewLayout.measure(-2, -2);
                            this.mTipPopupWindow.setHeight(viewLayout.getMeasuredHeight());
                            this.mTipPopupWindow.setWidth(viewLayout.getMeasuredWidth());
                            this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            this.mTipPopupWindow.setContentView(viewLayout);
                            location = new int[2];
                            this.refreshStockChartPager.getLocationOnScreen(location);
                            outSideX = location[0];
                            outSideY = location[1];
                            // x puts the tip's right edge at the pager's right edge, and y puts it
                            // just below the detail view.
                            this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 51, this.refreshStockChartPager.getWidth() - viewLayout.getMeasuredWidth(), this.mCurrentContainer.getmDetailView().getHeight() + outSideY);
                            this.mTipPopupWindow.update();
                            sharedPreferences.edit().putInt("panKouTip", 1).commit();
                        } else {
                            showTheTipsPop(11);
                        }
                        return;
                    } else if (messageId == 10) {
                        // Already shown: return without building anything.
                        if (sharedPreferences.getBoolean("historyMinTip", false)) {
                            return;
                        }
                        upImageView.setId(upImageView.hashCode());
                        upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(11);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        viewLayout.addView(upImageView, layoutParams);
                        fastStripInterval = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        width = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        minTextView = new TextView(activity);
                        minTextView.setId(minTextView.hashCode());
                        minTextView.setTextColor(-1);
                        minTextView.setTextSize(1, 16.0f);
                        minTextView.setText("长按之后，这里可以查看历史分时哦！");
                        minTextView.setGravity(17);
                        minTextView.setPadding(fastStripInterval, width, fastStripInterval, width);
                        minTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                        layoutParams.addRule(3, upImageView.getId());
                        layoutParams.addRule(11);
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        viewLayout.addView(minTextView, layoutParams);
                        viewLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                        viewLayout.measure(-2, -2);
                        // Unlike tips 6 and 7, the window is sized to WRAP_CONTENT (-2) instead of
                        // the measured size.
                        this.mTipPopupWindow.setHeight(-2);
                        this.mTipPopupWindow.setWidth(-2);
                        this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        this.mTipPopupWindow.setContentView(viewLayout);
                        location = new int[2];
                        this.refreshStockChartPager.getLocationOnScreen(location);
                        outSideX = location[0];
                        outSideY = location[1];
                        // Gravity 53 is TOP|RIGHT, so the x offset is counted from the right edge,
                        // not the left.
                        this.mTipPopupWindow.showAtLocation(this.refreshStockChartPager, 53, this.refreshStockChartPager.getWidth() - viewLayout.getMeasuredWidth(), this.mCurrentContainer.getmDetailView().getHeight() + outSideY);
                        this.mTipPopupWindow.update();
                        sharedPreferences.edit().putBoolean("historyMinTip", true).commit();
                        return;
                    } else if (messageId == 11) {
                        // Tip 11 shows nothing. It exists only as the fallback target of tip 7.
                        return;
                    } else {
                        int width2;
                        int measuredWidth;
                        int measuredHeight;
                        if (messageId == 12) {
                            if (sharedPreferences.getBoolean("kchart_view_move_tip", false)) {
                                return;
                            }
                            View kLineView = this.mCurrentContainer.getKChartContainer().getKlineView();
                            // As with tip 6, the measured size is the fallback when the K-line
                            // view has not been laid out.
                            width = kLineView.getWidth();
                            popUpHeight = kLineView.getHeight();
                            if (width <= 0) {
                                width = kLineView.getMeasuredWidth();
                            }
                            if (popUpHeight <= 0) {
                                popUpHeight = kLineView.getMeasuredHeight();
                            }
                            viewLayout.setGravity(17);
                            ImageView imageView = new ImageView(activity);
                            imageView.setId(imageView.hashCode());
                            imageView.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216), getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(14);
                            viewLayout.addView(imageView, layoutParams);
                            upPosition = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView textView2 = new TextView(activity);
                            textView2.setId(textView2.hashCode());
                            textView2.setTextColor(-1);
                            textView2.setTypeface(Typeface.DEFAULT_BOLD);
                            // Unit 2 is sp, so this text follows the user's font scale.
                            textView2.setTextSize(2, 16.0f);
                            textView2.setText("滑动查看历史K线");
                            textView2.setGravity(17);
                            textView2.setPadding(upPosition, paddingTopBottom, upPosition, paddingTopBottom);
                            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.addRule(3, imageView.getId());
                            layoutParams.addRule(14);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            viewLayout.addView(textView2, layoutParams);
                            if (width > 0) {
                                location = new int[2];
                                kLineView.getLocationOnScreen(location);
                                // location[1] is the screen Y. outSideX holds the K-line view's Y
                                // and measuredWidth holds the root's Y, despite their names.
                                outSideX = location[1];
                                this.mRootView.getLocationOnScreen(location);
                                measuredWidth = location[1];
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout klineLayout = new RelativeLayout(activity);
                                RelativeLayout.LayoutParams kLayoutParams = new RelativeLayout.LayoutParams(width, popUpHeight);
                                // The K-line Y minus the root Y gives the K-line's offset inside
                                // the root, e.g. 400 − 100 = 300. The overlay therefore sits
                                // exactly over the K-line view.
                                kLayoutParams.topMargin = outSideX - measuredWidth;
                                klineLayout.addView(viewLayout, kLayoutParams);
                                viewLayout.setId(viewLayout.hashCode());
                                TextView knownTextView = new TextView(activity);
                                knownTextView.setTextColor(-1);
                                knownTextView.setTextSize(2, 16.0f);
                                knownTextView.setTypeface(Typeface.DEFAULT_BOLD);
                                knownTextView.setText("知道了");
                                knownTextView.setBackgroundResource(R.drawable.mark_close);
                                knownTextView.setGravity(17);
                                knownTextView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                // The button is 17 × 4 units of dip10, e.g. 510 × 120 px if dip10
                                // resolves to 30 px.
                                RelativeLayout.LayoutParams knownLayoutParams = new RelativeLayout.LayoutParams(upPosition * 17, upPosition * 4);
                                knownLayoutParams.addRule(3, viewLayout.getId());
                                knownLayoutParams.addRule(14);
                                knownLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                klineLayout.addView(knownTextView, knownLayoutParams);
                                klineLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                klineLayout.measure(-1, -1);
                                // A MATCH_PARENT window drawn from the root's top-left corner.
                                this.mTipPopupWindow.setHeight(-1);
                                this.mTipPopupWindow.setWidth(-1);
                                // -1291845632 is 0xB3000000, black at about 70% alpha, dimming
                                // everything outside the overlay.
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.mTipPopupWindow.setContentView(klineLayout);
                                this.mTipPopupWindow.showAtLocation(this.mRootView, 51, 0, 0);
                                this.mTipPopupWindow.update();
                            }
                            // The flag is set even when the view had no width and nothing was
                            // shown, so this tip is never offered again after the first call.
                            sharedPreferences.edit().putBoolean("kchart_view_move_tip", true).commit();
                            return;
                        } else if (messageId == 13 && !sharedPreferences.getBoolean("kchart_view_change_stock_tip", false) && mPageCount >= 2) {
                            View kLineView = this.mCurrentContainer.getKChartContainer().getKlineView();
                            // The overlay gets the height of the K-chart container minus the
                            // K-line view, not the K-line height itself.
                            int otherHeight = this.mCurrentContainer.getKChartContainer().getHeightExceptKlineView();
                            width2 = kLineView.getWidth();
                            // measuredWidth holds the K-line view's height here, despite its name.
                            measuredWidth = kLineView.getHeight();
                            if (width2 <= 0) {
                                width2 = kLineView.getMeasuredWidth();
                            }
                            if (measuredWidth <= 0) {
                                measuredWidth = kLineView.getMeasuredHeight();
                            }
                            viewLayout.setGravity(17);
                            ImageView imageView = new ImageView(activity);
                            imageView.setId(imageView.hashCode());
                            imageView.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216), getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(14);
                            viewLayout.addView(imageView, layoutParams);
                            upPosition = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView textView2 = new TextView(activity);
                            textView2.setId(textView2.hashCode());
                            textView2.setTextColor(-1);
                            textView2.setTypeface(Typeface.DEFAULT_BOLD);
                            textView2.setTextSize(1, 16.0f);
                            textView2.setText("左右滑动切换股票");
                            textView2.setGravity(17);
                            textView2.setPadding(upPosition, paddingTopBottom, upPosition, paddingTopBottom);
                            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.addRule(3, imageView.getId());
                            layoutParams.addRule(14);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            viewLayout.addView(textView2, layoutParams);
                            // Both the K-line width and the remaining height must be known before
                            // anything is drawn.
                            if (width2 > 0 && otherHeight > 0) {
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                location = new int[2];
                                kLineView.getLocationOnScreen(location);
                                outSideX = location[1];
                                this.mRootView.getLocationOnScreen(location);
                                measuredHeight = location[1];
                                viewLayout.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout klineLayout = new RelativeLayout(activity);
                                RelativeLayout.LayoutParams kLayoutParams = new RelativeLayout.LayoutParams(width2, otherHeight);
                                // The overlay starts just below the K-line view, e.g. Y 400, root
                                // 100 and height 500 give a top margin of 800.
                                kLayoutParams.topMargin = (outSideX - measuredHeight) + measuredWidth;
                                klineLayout.addView(viewLayout, kLayoutParams);
                                viewLayout.setId(viewLayout.hashCode());
                                TextView knownTextView = new TextView(activity);
                                knownTextView.setTextColor(-1);
                                knownTextView.setTextSize(2, 16.0f);
                                knownTextView.setTypeface(Typeface.DEFAULT_BOLD);
                                knownTextView.setText("知道了");
                                knownTextView.setBackgroundResource(R.drawable.mark_close);
                                knownTextView.setGravity(17);
                                knownTextView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        StockChartFragment.this.mTipPopupWindow.dismiss();
                                    }
                                });
                                RelativeLayout.LayoutParams knownLayoutParams = new RelativeLayout.LayoutParams(upPosition * 17, upPosition * 4);
                                knownLayoutParams.addRule(3, viewLayout.getId());
                                knownLayoutParams.addRule(14);
                                knownLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                klineLayout.addView(knownTextView, knownLayoutParams);
                                klineLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                klineLayout.measure(-1, -1);
                                this.mTipPopupWindow.setHeight(-1);
                                this.mTipPopupWindow.setWidth(-1);
                                this.mTipPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.mTipPopupWindow.setContentView(klineLayout);
                                this.mTipPopupWindow.showAtLocation(this.mRootView, 51, 0, 0);
                                this.mTipPopupWindow.update();
                            }
                            // As with tip 12, the flag is stored even when no overlay was drawn.
                            sharedPreferences.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
