/*
 * Builds every bottom panel of the minute page as a child of one vertical layout and hands each
 * out through a getter, so the minute container can fill, show and hide them. This view itself
 * only switches panels when the two-tab bar changes. setHolder passes the container on to the
 * panels that take one, updataView redraws whichever children are visible, and changeLookFace
 * recolours the rows built here and forwards the look to each panel. The plate abnormal-change
 * view exists only after its stub is first made visible, so each use of it checks for null.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.torvetor.home.set.TypeFaceManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Drawer;

/**
 * The part of the minute page below the charts. It holds every bottom panel the minute container
 * may show for a stock (the container picks which are visible): the rise/fall count row, the fund
 * flow row, a two-tab bar (components / plate moves), the minute list, the elder merged list, the
 * big-order panel, the five-level trade control, the ten-speed control, the deal details, the HK
 * queue, the plate abnormal-change view (inflated on first show), the short-thread list and the
 * short-thread web page.
 */
public class MinuteChartChildView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * The minute container, stored by setHolder and also handed to each panel that takes one.
     */
    private MinChartContainer mHolder;

    private LinearLayout mZdMountView;
    private TextView mUpTv;
    private TextView mFairTv;
    private TextView mDownTv;
    /**
     * The three caption views of the rise/fall row, kept so changeLookFace can recolour them; the
     * matching value views are mUpTv, mFairTv and mDownTv.
     */
    private final TextView[] mZdLabels = new TextView[3];
    private LinearLayout mFlowView;
    private TextView mFlowLabel;
    private TextView mFlowTv;
    private RadioGroup radioGroupTabs;
    private RadioButton tab_1;
    private RadioButton tab_2;
    private MinChartListView mMinChartListView;
    private NoScrollListView mNoScrollListView;
    private MinListTabView mListTable;
    public MinuteTradeCtrl mMintueTradeCtrl;
    private TenSpeedControlView mTenSpeedControlView;
    private MinDealDetailsView mMinDealsView;
    private LinearLayout mHKQueuelistLayout;
    private HKQueueView mHKQueueView;
    private ViewStub mPlateAbnormalChangeViewStub;
    /**
     * Assigned only by the stub's inflate listener, which is why onCheckedChanged and
     * changeLookFace test it for null.
     */
    private PlateAbnormalChangeView mPlateAbnormalChangeView;
    private MinShortThreadListView mMinShortThreadListView;
    private MyWebView short_thread_web_view;

    /**
     * Each constructor ends in init, so a view built from code or from XML gets the same children
     * in the same order.
     */
    public MinuteChartChildView(Context context) {
        super(context);
        init();
    }

    public MinuteChartChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinuteChartChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Children are added in on-screen order from top to bottom and each starts hidden: most are
     * set GONE explicitly, and the ViewStub is GONE by default.
     */
    private void init() {
        setOrientation(VERTICAL);
        Context context = getContext();
        // The three fixed-height rows (rise/fall, fund flow, tabs) share this height, while the
        // panels below them wrap their content.
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.dip35);
        int dip5 = getResources().getDimensionPixelSize(R.dimen.dip5);

        mZdMountView = new LinearLayout(context);
        mZdMountView.setOrientation(HORIZONTAL);
        mZdMountView.setGravity(Gravity.CENTER_VERTICAL);
        String[] zdNames = {"上涨", "平盘", "下跌"};
        TextView[] zdValues = new TextView[3];
        // Each pass adds a caption and then its value, each with weight 1, so the row becomes six
        // equal columns. For example, i = 0 fills columns 0 and 1 with 上涨 and "--", and i = 2
        // fills columns 4 and 5.
        for (int i = 0; i < 3; i++) {
            mZdLabels[i] = createText(zdNames[i]);
            mZdMountView.addView(mZdLabels[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            zdValues[i] = createText("--");
            mZdMountView.addView(zdValues[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Value views are picked by position to match zdNames: index 0 is the up count, 1 the flat
        // count and 2 the down count.
        mUpTv = zdValues[0];
        mFairTv = zdValues[1];
        mDownTv = zdValues[2];
        mZdMountView.setVisibility(GONE);
        addView(mZdMountView, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        mFlowView = new LinearLayout(context);
        mFlowView.setOrientation(HORIZONTAL);
        mFlowView.setGravity(Gravity.CENTER_VERTICAL);
        mFlowView.setPadding(dip5, 0, dip5, 0);
        // The caption keeps to the left edge and the value to the right, each taking half the row
        // inside the dip5 side padding.
        mFlowLabel = createText("资金净流入");
        mFlowLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mFlowView.addView(mFlowLabel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mFlowTv = createText("--");
        mFlowTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mFlowView.addView(mFlowTv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mFlowView.setVisibility(GONE);
        addView(mFlowView, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        radioGroupTabs = new RadioGroup(context);
        radioGroupTabs.setOrientation(HORIZONTAL);
        // tab_1 keeps a fixed resource id while tab_2 gets a generated one; onCheckedChanged tells
        // the tabs apart only by comparing checkedId with each button's getId.
        tab_1 = createTab(R.id.tab_1, "成分股");
        radioGroupTabs.addView(tab_1, new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab_2 = createTab(View.generateViewId(), "板块异动");
        radioGroupTabs.addView(tab_2, new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The listener is registered after both tabs exist because onCheckedChanged reads both of
        // them.
        radioGroupTabs.setOnCheckedChangeListener(this);
        radioGroupTabs.setVisibility(GONE);
        addView(radioGroupTabs, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        mMinChartListView = new MinChartListView(context);
        mMinChartListView.setVisibility(GONE);
        // 1 px until its first draw sizes it (the scroll view above measures wrap_content as 0, and a view of no height is never drawn).
        addView(mMinChartListView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // This list is used in place of MinChartListView when the elder typeface is on; see
        // onCheckedChanged.
        mNoScrollListView = new NoScrollListView(context);
        mNoScrollListView.setVisibility(GONE);
        addView(mNoScrollListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMintueTradeCtrl = new MinuteTradeCtrl(context);
        mMintueTradeCtrl.setVisibility(GONE);
        addView(mMintueTradeCtrl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListTable = new MinListTabView(context);
        mListTable.setVisibility(GONE);
        addView(mListTable, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTenSpeedControlView = new TenSpeedControlView(context);
        mTenSpeedControlView.setVisibility(GONE);
        addView(mTenSpeedControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMinDealsView = new MinDealDetailsView(context);
        mMinDealsView.setVisibility(GONE);
        addView(mMinDealsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Visibility is set on this wrapper layout, while the HKQueueView inside it is never
        // hidden here.
        mHKQueuelistLayout = new LinearLayout(context);
        mHKQueuelistLayout.setOrientation(VERTICAL);
        mHKQueueView = new HKQueueView(context);
        mHKQueuelistLayout.addView(mHKQueueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHKQueuelistLayout.setVisibility(GONE);
        addView(mHKQueuelistLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflated the first time it is made visible; getPlateAbnormalChangeView is null until then.
        mPlateAbnormalChangeViewStub = new ViewStub(context, R.layout.plate_abnormal_change_view_stub);
        // The listener casts the inflated root to PlateAbnormalChangeView, so the stub's layout
        // must have that class as its root or inflation throws.
        mPlateAbnormalChangeViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mPlateAbnormalChangeView = (PlateAbnormalChangeView) inflated;
            }
        });
        addView(mPlateAbnormalChangeViewStub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMinShortThreadListView = new MinShortThreadListView(context);
        mMinShortThreadListView.setVisibility(GONE);
        addView(mMinShortThreadListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        short_thread_web_view = new MyWebView(context);
        short_thread_web_view.setVisibility(GONE);
        addView(short_thread_web_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Runs last because it touches child views created above; calling it earlier would hit
        // null fields.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * The text size is given in px from a dimension already converted to pixels, so it is not
     * scaled a second time.
     */
    private TextView createText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font12));
        return tv;
    }

    /**
     * setButtonDrawable(null) removes the radio indicator, leaving a text-only tab whose checked
     * state shows only through the colours from updateTabColors.
     */
    private RadioButton createTab(int id, String text) {
        RadioButton tab = new RadioButton(getContext());
        tab.setId(id);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setButtonDrawable(null);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font12));
        return tab;
    }

    /**
     * Tab 1 shows the component list (the merged list with the elder typeface); tab 2 shows the
     * plate abnormal-change view and starts its refresh. The tab's index is remembered so the
     * Shanghai composite reopens on it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The elder typeface decides which list holds the components on tab 1: the merged
        // NoScrollListView or MinChartListView.
        boolean first = checkedId == tab_1.getId();
        // Colours are refreshed before branching, so they follow the new check even when checkedId
        // matches neither tab.
        updateTabColors();
        if (first) {
            // Hiding a stub that was never inflated only changes its own visibility; stopping the
            // refresh applies only once the view exists.
            mPlateAbnormalChangeViewStub.setVisibility(GONE);
            if (mPlateAbnormalChangeView != null) {
                mPlateAbnormalChangeView.stopAutoRequest();
            }
            if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                mNoScrollListView.setVisibility(VISIBLE);
            } else {
                mMinChartListView.setVisibility(VISIBLE);
            }
        } else if (checkedId == tab_2.getId()) {
            mMinChartListView.setVisibility(GONE);
            mNoScrollListView.setVisibility(GONE);
            // The first VISIBLE on the stub inflates it and runs the inflate listener
            // synchronously, so the null check below already sees the new view on that first call.
            mPlateAbnormalChangeViewStub.setVisibility(VISIBLE);
            if (mPlateAbnormalChangeView != null) {
                mPlateAbnormalChangeView.startAutoRequest();
            }
        }
    }

    /**
     * The pairs are chosen by whether the global look is WHITE, and any other look uses the second
     * value of each pair. For example, WHITE with tab 2 checked gives tab 2 0xFF3A76D2 and tab 1
     * 0xFF666666.
     */
    private void updateTabColors() {
        boolean white = SettingManager.getInstance().getLookFace() == LookFace.WHITE;
        int normal = white ? 0xFF666666 : 0xFFADADAD;
        int selected = white ? 0xFF3A76D2 : Color.WHITE;
        tab_1.setTextColor(tab_1.isChecked() ? selected : normal);
        tab_2.setTextColor(tab_2.isChecked() ? selected : normal);
    }

    /**
     * Only these six panels receive the holder; the elder list, the HK queue, the plate view and
     * the web view are not given it here.
     */
    public void setHolder(MinChartContainer holder) {
        mHolder = holder;
        mMinChartListView.setHolder(holder);
        mListTable.setHolder(holder);
        mMintueTradeCtrl.setHolder(holder);
        mTenSpeedControlView.setHolder(holder);
        mMinDealsView.setHolder(holder);
        mMinShortThreadListView.setHolder(holder);
    }

    /**
     * New deal or quote data arrived: the panels that are showing are redrawn.
     */
    public void updataView() {
        // Only direct children are checked, so a GONE wrapper skips everything inside it;
        // postInvalidate allows the redraw to be requested from a non-UI thread.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.postInvalidate();
            }
        }
        // The list tab is re-fed its own current trade info on every call, whether or not it is
        // visible.
        mListTable.setTradeInfo(mListTable.getTradeInfo(), true);
    }

    public void changeLookFace(LookFace lookFace) {
        // The captions and the flat count share the look's text colour, while the up and down
        // counts take Drawer.getColor(1) and getColor(-1) whatever the look.
        int textColor = lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFADADAD;
        for (TextView label : mZdLabels) {
            label.setTextColor(textColor);
        }
        mFlowLabel.setTextColor(textColor);
        mUpTv.setTextColor(Drawer.getColor(1));
        mFairTv.setTextColor(textColor);
        mDownTv.setTextColor(Drawer.getColor(-1));
        updateTabColors();
        mMinChartListView.initColor(lookFace);
        mMintueTradeCtrl.initColor(lookFace);
        mTenSpeedControlView.initColor(lookFace);
        mMinDealsView.initColor(lookFace);
        mListTable.changeLookFace(lookFace);
        mHKQueueView.changeLookFace(lookFace);
        mMinShortThreadListView.applyLookFace(lookFace);
        if (mPlateAbnormalChangeView != null) {
            mPlateAbnormalChangeView.changeLookFace(lookFace);
        }
    }

    public LinearLayout getmZdMountView() {
        return mZdMountView;
    }

    public TextView getmUpTv() {
        return mUpTv;
    }

    public TextView getmFairTv() {
        return mFairTv;
    }

    public TextView getmDownTv() {
        return mDownTv;
    }

    public LinearLayout getmFlowView() {
        return mFlowView;
    }

    public TextView getmFlowTv() {
        return mFlowTv;
    }

    public RadioGroup getRadioGroupTabs() {
        return radioGroupTabs;
    }

    public RadioButton getTab_1() {
        return tab_1;
    }

    public RadioButton getTab_2() {
        return tab_2;
    }

    public MinChartListView getmMinChartListView() {
        return mMinChartListView;
    }

    public NoScrollListView getNoScrollListView() {
        return mNoScrollListView;
    }

    public MinListTabView getmListTable() {
        return mListTable;
    }

    public MinuteTradeCtrl getmMintueTradeCtrl() {
        return mMintueTradeCtrl;
    }

    public TenSpeedControlView getmTenSpeedControlView() {
        return mTenSpeedControlView;
    }

    public MinDealDetailsView getmMinDealsView() {
        return mMinDealsView;
    }

    public LinearLayout getHKQueuelistLayout() {
        return mHKQueuelistLayout;
    }

    public HKQueueView getHKQueueView() {
        return mHKQueueView;
    }

    /**
     * After inflation the stub leaves the layout, but setVisibility on it still reaches the
     * inflated view, which is why onCheckedChanged keeps toggling the stub.
     */
    public ViewStub getPlateAbnormalChangeViewStub() {
        return mPlateAbnormalChangeViewStub;
    }

    public PlateAbnormalChangeView getPlateAbnormalChangeView() {
        return mPlateAbnormalChangeView;
    }

    public MinShortThreadListView getMinShortThreadListView() {
        return mMinShortThreadListView;
    }

    /**
     * Returns the same view as getWebView.
     */
    public MyWebView getShort_thread_web_view() {
        return short_thread_web_view;
    }

    /**
     * The bottom web page is the short-thread page; the minute container hides it while it
     * rebuilds the bottom area and its handler shows it again.
     */
    public MyWebView getWebView() {
        return short_thread_web_view;
    }
}
