/*
 * Builds a header view with a title row, a horizontal strip of selectable tab chips, and a content
 * area that can hold a row of subtitle labels. The title comes from the cl_title XML attribute
 * when it is non-empty, otherwise from a default string resource. The inner adapter tracks one
 * selected index and styles each chip by selection and the global look face. Clicking a different
 * chip tells the listener, scrolls that chip toward the center and redraws the strip.
 * changeLookFace recolors the title, the more label, the background, the chips and any subtitle
 * labels from the same setting.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.indicator.ICommonTab;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.util.Functions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;

import java.util.List;

public class CommonTopTitleLableNewLayout extends LinearLayout {

    private TextView tv_title;
    private TextView tv_more;
    /**
     * Title row; a click on it reports this view's id through onTopTitleClick.
     */
    private RelativeLayout layout_normal_top;

    /**
     * Created lazily by the first setSubtitleData call and reused afterwards; while it is null,
     * changeLookFace skips the subtitle recoloring.
     */
    private LinearLayout titleLinearLayout;
    private Context context;
    private View rootView;
    private String title;
    //tab栏
    private RecyclerView rvTab;

    //滑动居中
    private CenterLayoutManager centerLayoutManager;

    private LinearLayout llContentRoot;
    private LinearLayout llRootView;

    /**
     * Stored as a raw type; while it is null, chip clicks neither notify anyone nor change the
     * selection, because the selection update sits inside the null check.
     */
    private OnTabClickListener onTabClickListener;

    private IndicatorAdapter indicatorAdapter;

    public CommonTopTitleLableNewLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTopTitleLableNewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTopTitleLableNewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With the one-argument constructor attrs is null, so the title stays null and the default
        // text is kept; the TypedArray must be recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTopTitleLableLayout);
        title = typedArray.getString(R.styleable.CommonTopTitleLableLayout_cl_title);
        typedArray.recycle();
        // Because attachToRoot is true, inflate returns this layout itself, so rootView is this
        // view and every lookup below searches the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_top_title_new_layout, this, true);
        initView(rootView);
        // Must run after initView, since it needs rvTab to have been found.
        initTab(context);
    }

    private void initTab(Context context) {
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(centerLayoutManager);
        indicatorAdapter = new IndicatorAdapter(rvTab);
        rvTab.setAdapter(indicatorAdapter);
    }

    private void initView(View rootView) {
        llRootView = rootView.findViewById(R.id.ll_root);
        layout_normal_top = rootView.findViewById(R.id.layout_normal_top);
        //标记为吸顶视图
        layout_normal_top.setTag("sticky");
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        // The default text is set first so that a non-empty XML title can replace it just below.
        tv_title.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        rvTab = rootView.findViewById(R.id.rv_tab);
        llContentRoot = rootView.findViewById(R.id.ll_content_title_root);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        layout_normal_top.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                // Passing this view's id lets one listener tell apart several instances of this
                // header.
                onTabClickListener.onTopTitleClick(getId());
            }
        });
        // At this point initTab has not run yet, so indicatorAdapter is still null and the chip
        // refresh is skipped.
        changeLookFace();
    }

    /**
     * Leaves everything unchanged when the setting is null; WHITE uses the light palette and any
     * other value uses the dark one.
     */
    public void changeLookFace() {
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        if (lookFace == null) {
            return;
        }
        if (rootView != null && context != null) {
            if (lookFace == LookFace.WHITE) {
                tv_title.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                tv_more.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.white));
                tv_more.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
            }
            if (indicatorAdapter != null) {
                // Rebinding reruns convert, which reads the look face again for each chip.
                indicatorAdapter.notifyDataSetChanged();
            }
            if (titleLinearLayout != null) {
                // Only TextView children are recolored; subtitle labels use BLACK versus any other
                // value, unlike the WHITE test above.
                int childCount = titleLinearLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = titleLinearLayout.getChildAt(i);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(context.getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray99));
                    }
                }
            }
        }
    }


    public String getTitle() {
        // Returns whatever is displayed, whether that is the default text, the XML title or a
        // later setTitle value.
        return tv_title.getText().toString();
    }

    public <T extends ICommonTab> void setTabData(List<T> data) {
        // Replaces the list but keeps selectedPosition, so if 3 was selected and the new list
        // holds 2 items, no chip is highlighted.
        indicatorAdapter.setNewData(data);
    }

    public void setDefSelected(int defSelected) {
        if (indicatorAdapter != null) {
            // Stores the index without notifying the adapter, so chips that are already bound keep
            // their old styling until the next rebind.
            indicatorAdapter.setSelectedPosition(defSelected);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * onTabSelect receives the new index, the previous index, this view's id and the clicked item.
     */
    public interface OnTabClickListener<D extends ICommonTab> {
        void onTabSelect(int position, int oldPosition, int parentId, D data);

        void onTopTitleClick(int parentId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setSingleBottomTab(boolean isGone) {
        // Only hides the views; passing false leaves their current visibility unchanged.
        if (isGone) {
            layout_normal_top.setVisibility(GONE);
            llContentRoot.setVisibility(GONE);
        }
    }

    /**
     * A non-static inner class, so it reads colors through the outer view's getResources and
     * reaches its listener.
     */
    public class IndicatorAdapter<D extends ICommonTab> extends BaseQuickAdapter<D, IndicatorAdapter<D>.IndicatorAdapterNewViewHolder> {

        /**
         * Starts at 0, so the first chip is highlighted until another one is chosen.
         */
        public int selectedPosition = 0;
        private RecyclerView holderView;

        public IndicatorAdapter(RecyclerView rvTab) {
            super(R.layout.torvetor_recycle_item_indicator);
            this.holderView = rvTab;
        }

        @Override
        public void convert(@NonNull IndicatorAdapterNewViewHolder holder, D item) {
            holder.button.setText(item.getTitle());
            int position = holder.getLayoutPosition();
            LookFace lookFace = SettingManager.getInstance().getLookFace();
            // Four styles: selected or unselected, each in a WHITE or a non-WHITE variant.
            if (selectedPosition == position) {
                if (lookFace == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_select))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border)).intoBackground();
                    holder.button.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_tab_white)).intoTextColor();
                } else {
                    holder.button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_select_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border)).intoBackground();
                    holder.button.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab)).intoTextColor();
                }
            } else {
                if (lookFace == LookFace.WHITE) {
                    holder.button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.white))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal)).intoBackground();
                    holder.button.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_child_normal)).intoTextColor();
                } else {
                    holder.button.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_solid_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal_dark)).intoBackground();
                    holder.button.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_child_select)).intoTextColor();
                }
            }

            holder.button.setOnClickListener(v -> {
                // The position is read again at click time because the holder may have been
                // rebound to another item since this listener was set.
                int position1 = holder.getLayoutPosition();
                // Clicking the chip that is already selected does nothing.
                if (position1 != selectedPosition) {
                    if (getTabClickListener(CommonTopTitleLableNewLayout.this) != null) {
                        // The listener gets the old selection before it is updated; moving from
                        // chip 0 to chip 2 calls onTabSelect(2, 0, id, item).
                        getTabClickListener(CommonTopTitleLableNewLayout.this).onTabSelect(position1, selectedPosition, CommonTopTitleLableNewLayout.this.getId(), item);
                        getCenterLayoutManager(CommonTopTitleLableNewLayout.this).smoothScrollToPosition(holderView, new RecyclerView.State(), position1);
                        selectedPosition = position1;
                        // A full refresh restyles both the old and the new chip.
                        notifyDataSetChanged();
                    }
                }
            });

        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public class IndicatorAdapterNewViewHolder extends BaseViewHolder {

            public ShapeButton button;

            public IndicatorAdapterNewViewHolder(View view) {
                super(view);
                // The chip is a ShapeButton, so convert can rebuild its background and text color
                // through the builders.
                button = view.findViewById(R.id.btn_child);
            }
        }
    }

    public <T extends ICommonTab> void setSubtitleData(List<T> childNodes) {
        // -1 for both values gives every label a weight of 1.
        setSubtitleData(childNodes, -1, -1);
    }

    /**
     * 设置sticky header布局数据
     *
     * @param selectedPosition 选中的标题
     * @param weight           选中标题需要被设置的权重值
     */
    public <T extends ICommonTab> void setSubtitleData(List<T> childNodes, int selectedPosition, float weight) {
        // A null list is ignored; an empty list still replaces the content area with an empty row.
        if (childNodes == null) return;
        if (titleLinearLayout == null) {
            titleLinearLayout = new LinearLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleLinearLayout.setLayoutParams(params);
            titleLinearLayout.setOrientation(HORIZONTAL);
        }
        // Reusing the row means the labels from the previous call must be removed first.
        titleLinearLayout.removeAllViews();

        int paddingV = Functions.dip2px(context, 8f);
        int paddingH = Functions.dip2px(context, 15f);

        for (int i = 0; i < childNodes.size(); i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp;
            // Widths follow the weights: with 3 items, selectedPosition 1 and weight 2f, the ratio
            // is 1:2:1, that is 25%, 50% and 25%.
            if (selectedPosition != -1 && i == selectedPosition) {
                lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
            } else {
                lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            }
            textView.setLayoutParams(lp);
            textView.setTextColor(context.getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_new_style_item_name));
            textView.setText(childNodes.get(i).getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);


            // The first label hugs the left edge and the last hugs the right; with a single item
            // the i == 0 branch wins, so it is left-aligned.
            if (i == 0) {
                textView.setPadding(paddingH, paddingV, paddingV, paddingV);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (i == childNodes.size() - 1) {
                textView.setPadding(paddingV, paddingV, paddingH, paddingV);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                textView.setPadding(paddingV, paddingV, paddingV, paddingV);
                textView.setGravity(Gravity.CENTER);
            }
            titleLinearLayout.addView(textView);
        }
        // The reused row may still be attached from an earlier call, and adding a view that
        // already has a parent throws, so the content area is cleared first.
        llContentRoot.removeAllViews();
        llContentRoot.addView(titleLinearLayout);
    }

    /**
     * Static accessors that the adapter's click handler uses to reach the outer view's listener
     * and layout manager.
     */
    public static OnTabClickListener getTabClickListener(CommonTopTitleLableNewLayout commonTopTitleLableNewLayout) {
        return commonTopTitleLableNewLayout.onTabClickListener;
    }

    public static CenterLayoutManager getCenterLayoutManager(CommonTopTitleLableNewLayout commonTopTitleLableNewLayout) {
        return commonTopTitleLableNewLayout.centerLayoutManager;
    }

    public void setStickTag() {
        // Tags this whole view, while initView tags only the title row.
        setTag("sticky");
    }
}
