/*
 * Builds a section header from the common_top_title_layout layout: a title label with a "more"
 * area, a horizontal tab strip in a RecyclerView, and an optional row of subtitle columns. The
 * title comes from the cl_title XML attribute or setTitle. Colors follow SettingManager's
 * LookFace; changeLookFace reapplies them to the header, tabs and subtitle row. Title and tab
 * clicks go to OnTabClickListener together with this view's id, so one listener can tell several
 * headers apart. The current tab lives in the adapter's selectedPosition, which a tap changes only
 * when a listener is set.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class CommonTopTitleLableLayout extends LinearLayout {

    /**
     * Views found in the inflated layout by initView; they are non-null only after init finishes.
     */
    private LinearLayout llRootView;
    private LinearLayout stockMore;
    private TextView stockTvMore;
    private ImageView stockRightArrow;

    private Context context;

    private View rootView;

    private String title;
    private RelativeLayout stockLabel;
    private TextView stockLabelTitle;
    private RecyclerView rvTab;
    private IndicatorAdapter indicatorAdapter;
    private CenterLayoutManager centerLayoutManager;
    private LinearLayout llContentRoot;
    /**
     * Receives tab taps and title-label taps; while it is null, tab taps change nothing.
     */
    private OnTabClickListener onTabClickListener;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }


    public CommonTopTitleLableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTopTitleLableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTopTitleLableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the attribute is unset, title is
        // null and the label keeps its layout text.
        this.context = context;
        //自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTopTitleLableLayout);
        // The title must be read before initView, which applies it to the label.
        title = typedArray.getString(R.styleable.CommonTopTitleLableLayout_cl_title);
        typedArray.recycle();

        // Inflating with attachToRoot true adds the layout under this view and returns this view
        // itself as rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_top_title_layout, this, true);
        // initView runs before initTab, so changeLookFace first runs while indicatorAdapter is
        // still null; its null check covers this.
        initView(rootView);
        initTab(context);
    }

    private void initTab(Context context) {
        centerLayoutManager = new CenterLayoutManager(context, HORIZONTAL, false);
        rvTab.setLayoutManager(centerLayoutManager);
        indicatorAdapter = new IndicatorAdapter<>(rvTab);
        rvTab.setAdapter(indicatorAdapter);
    }

    private void initView(View view) {
        llRootView = view.findViewById(R.id.ll_root);
        stockLabel = view.findViewById(R.id.stock_label);
        stockMore = view.findViewById(R.id.stock_more);
        stockTvMore = view.findViewById(R.id.stock_tv_more);
        stockRightArrow = view.findViewById(R.id.stock_right_arrow);
        stockLabelTitle = view.findViewById(R.id.stock_label_title);
        rvTab = view.findViewById(R.id.rv_tab);
        llContentRoot = view.findViewById(R.id.ll_content_title_root);

        // An empty or missing attribute leaves the label's text from the layout.
        if (!TextUtils.isEmpty(title)) {
            stockLabelTitle.setText(title);
        }
        stockLabel.setOnClickListener(v -> {
            if (onTabClickListener != null)
                onTabClickListener.onTopTitleClick(getId());
        });

        //颜色调整
        changeLookFace();
    }

    public void changeLookFace() {
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        // Returns early before init has inflated anything.
        if (lookFace == null || rootView == null || context == null)
            return;
        // WHITE gets light colors, and every other look face gets the dark set.
        if (lookFace == LookFace.WHITE) {
            stockLabel.setBackgroundColor(context.getResources().getColor(R.color.white));
            llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            stockLabelTitle.setTextColor(context.getResources().getColor(R.color.text_color));
            stockMore.setBackgroundResource(R.drawable.shape_hs_new_diagnose_market_bg);
            stockTvMore.setTextColor(getResources().getColor(R.color.text_color));
            stockRightArrow.setImageResource(R.drawable.icon_hs_new_right_arrow);
        } else {
            stockLabel.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selected_bg));
            llRootView.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selected_bg));
            stockLabelTitle.setTextColor(context.getResources().getColor(R.color.theme_black_market_list_label_name));
            stockMore.setBackgroundResource(R.drawable.shape_hs_new_diagnose_market_black_bg);
            stockTvMore.setTextColor(getResources().getColor(R.color.theme_black_highlight_text));
            stockRightArrow.setImageResource(R.drawable.icon_hs_new_right_arrow_black);
        }
        // Rebinding makes every tab run convert again with the new look face.
        if (indicatorAdapter != null)
            indicatorAdapter.notifyDataSetChanged();
        if (titleLinearLayout != null) {
            int childCount = titleLinearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = titleLinearLayout.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(context.getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray99));
                }
            }
        }
    }

    public void setSingleBottomTab(boolean isSingle) {
        // Passing false does not show the views again.
        if (isSingle) {
            stockLabel.setVisibility(GONE);
            llContentRoot.setVisibility(GONE);
        }
    }

    public String getTitle() {
        // Reads the label, so the result reflects setTitle and the XML title.
        return stockLabelTitle.getText().toString();
    }

    public void setTitle(String title) {
        this.stockLabelTitle.setText(title);
    }

    public void setDefSelected(int position) {
        if (indicatorAdapter != null)
            indicatorAdapter.setSelectedPosition(position);
    }

    /**
     * 设置标签栏
     *
     * @param dataList 标签数据
     */
    public <T extends ICommonTab> void setTabData(List<T> dataList) {
        // The adapter is created in init, so this can be called any time after construction.
        indicatorAdapter.setNewData(dataList);
    }


    private LinearLayout titleLinearLayout;

    /**
     * 子标题
     *
     * @param dataList 子标题数据
     */
    public <T extends ICommonTab> void setSubtitleData(List<T> dataList) {
        // -1 means no column gets a special weight.
        setSubtitleData(dataList, -1, -1);
    }

    /**
     * Example: three items with weightPosition 1 and weightValue 2 get weights 1, 2 and 1, so the
     * columns take 25%, 50% and 25% of the width. A null list leaves the current row unchanged,
     * and an empty list leaves an empty row.
     */
    public <T extends ICommonTab> void setSubtitleData(List<T> dataList, int weightPosition, float weightValue) {
        if (dataList != null) {
            // The row is created once and reused, and old columns are removed before refilling.
            if (titleLinearLayout == null) {
                titleLinearLayout = new LinearLayout(context);
                LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLinearLayout.setLayoutParams(layoutParams);
                titleLinearLayout.setOrientation(HORIZONTAL);
            }
            titleLinearLayout.removeAllViews();

            int dip = Functions.dip2px(context, 8f);
            int dipLeft = Functions.dip2px(context, 15f);

            for (int i = 0; i < dataList.size(); i++) {
                TextView titleTextView = new TextView(context);
                LayoutParams layoutParams;
                if (weightPosition != -1 && i == weightPosition) {
                    layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weightValue);
                } else {
                    layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                }
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setTextColor(context.getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray99));
                titleTextView.setText(dataList.get(i).getTitle());
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // The first column is left-aligned with 15dp outer padding and the last is
                // right-aligned the same way; middle columns are centered with 8dp. A single item
                // takes the first-column style.
                if (i == 0) {
                    titleTextView.setPadding(dipLeft, dip, dip, dip);
                    titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else if (i == dataList.size() - 1) {
                    titleTextView.setPadding(dip, dip, dipLeft, dip);
                    titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                } else {
                    titleTextView.setPadding(dip, dip, dip, dip);
                    titleTextView.setGravity(Gravity.CENTER);
                }
                titleLinearLayout.addView(titleTextView);
            }
            // Clearing the container first detaches the reused row, since addView throws when the
            // child still has a parent.
            llContentRoot.removeAllViews();
            llContentRoot.addView(titleLinearLayout);
        }
    }

    public void setStickTag() {
        // Replaces any existing tag on this view with the string "sticky".
        setTag("sticky");
    }

    public class IndicatorAdapter<D extends ICommonTab>
            extends BaseQuickAdapter<D, IndicatorAdapterViewHolder> {

        /**
         * Index of the highlighted tab, compared against each row's layout position in convert.
         */
        public int selectedPosition = 0;
        /**
         * The tab strip, kept so a tap can scroll it to the tapped tab.
         */
        private RecyclerView holderView;


        public IndicatorAdapter(RecyclerView holderView) {
            super(R.layout.market_index_indicator_textview);
            this.holderView = holderView;
        }

        /**
         * No rebind happens here, so call it before setTabData or follow it with a refresh.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public void convert(@NonNull final IndicatorAdapterViewHolder holder, final D tab) {
            holder.tabTv.setText(tab.getTitle());
            int layoutPosition = holder.getLayoutPosition();
            LookFace lookFace = SettingManager.getInstance().getLookFace();
            // The selected tab is bold with a fixed highlight color, and its background depends on
            // the look face; the others are normal weight with per-face gray text.
            if (selectedPosition == layoutPosition) {
                holder.tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (lookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#286DF7"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#286DF7"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }
            } else {
                holder.tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (lookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#999999"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#697689"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
                }
            }
            holder.tabTv.setOnClickListener(v -> {
                int adapterPosition = holder.getLayoutPosition();
                // Tapping the current tab does nothing.
                if (adapterPosition == selectedPosition) return;
                if (onTabClickListener != null) {
                    // The listener sees the new and old positions before selectedPosition changes.
                    onTabClickListener.onTabSelect(adapterPosition, selectedPosition, getId(), tab);
                    centerLayoutManager.smoothScrollToPosition(holderView, new RecyclerView.State(), adapterPosition);

                    selectedPosition = adapterPosition;
                    // Rebinding every row restyles both the old and the new tab.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnTabClickListener<D extends ICommonTab> {
        /**
         * topLayoutId is the header's view id, which is View.NO_ID (-1) if none was set.
         */
        void onTabSelect(int newSelectPosition, int oldSelectPosition, int topLayoutId, D bean);

        void onTopTitleClick(int topLayoutId);
    }

}
