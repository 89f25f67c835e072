/*
 * Builds a filter popup list that mixes title rows and content rows, where each content row holds
 * a nested three-column grid of options taken from item.getItemList(). onCreateDefViewHolder picks
 * the holder class by view type so that convert can cast to it. For each content row, convert
 * attaches a new grid adapter. Tapping an option toggles it and clears every other option in the
 * same group, so a group has at most one selection. The choice is stored in each BondFilterItem's
 * selected flag, which ContentAdapter reads to pick background and text color.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseCommonMultiItemQuickAdapter;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

// 规则集列表适配器
public class BondListFilterPopAdapter extends BaseCommonMultiItemQuickAdapter<BondFilterItem, BaseViewHolder> {
    private static final String TAG = "BondListFilterPopAdapter==>";
    //标题
    public static final int TITLE_VIEW = 0;
    //规则内容
    public static final int CONTENT_VIEW = 1;
    private Context context;

    public BondListFilterPopAdapter(Context context) {
        super();
        // Registers one layout per view type; each item reports its type through getItemType,
        // which convert switches on.
        addItemType(TITLE_VIEW, R.layout.bondlist_filter_dialog_title);
        addItemType(CONTENT_VIEW, R.layout.bondlist_filter_dialog_content);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // getLayoutId returns the layout registered for this type. When it is not positive, or the
        // type is neither constant, the base class creates a generic holder, and convert's
        // instanceof checks then skip binding.
        int layoutId = getLayoutId(viewType);
        if (layoutId > 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            if (viewType == TITLE_VIEW) {
                return new TitleViewHolder(itemView);
            } else if (viewType == CONTENT_VIEW) {
                return new ContentViewHolder(itemView);
            }
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }


    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BondFilterItem item) {
        switch (item.getItemType()) {
            case TITLE_VIEW:
                if (baseViewHolder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) baseViewHolder;
                    titleViewHolder.tvTitle.setText(item.getTitle());
                    // Titles use white text on the black theme and the default text color
                    // otherwise.
                    boolean isBlackTheme = SettingManager.getInstance().getLookFace() == LookFace.BLACK;
                    if (isBlackTheme) {
                        titleViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        titleViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color));
                    }
                }
                break;
            case CONTENT_VIEW:
                if (baseViewHolder instanceof ContentViewHolder) {
                    ContentViewHolder contentViewHolder = (ContentViewHolder) baseViewHolder;
                    List<BondFilterItem> contentList = item.getItemList();
                    // A null list leaves the grid's visibility as the recycled view had it; an
                    // empty list hides the grid.
                    if (contentList != null) {
                        if (contentList.size() == 0) {
                            contentViewHolder.rvContent.setVisibility(View.GONE);
                        } else {
                            contentViewHolder.rvContent.setVisibility(View.VISIBLE);
                            // Turning off vertical scrolling lets the grid lay out all its cells
                            // inside the outer popup list instead of scrolling on its own.
                            contentViewHolder.rvContent.setLayoutManager(new GridLayoutManager(context, 3) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            // A new adapter is created on every bind. Selection lives in the
                            // shared item objects, so it survives rebinding.
                            ContentAdapter adapter = new ContentAdapter(contentList, context);
                            contentViewHolder.rvContent.setAdapter(adapter);
                            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                                if (adapter != null) {
                                    List<BondFilterItem> data = adapter.getData();
                                    // Ignores a click whose position is beyond the current data,
                                    // for example after the data shrank.
                                    if (data == null || data.size() <= position) {
                                        return;
                                    }
                                    // Example: with three options where option 1 is selected,
                                    // tapping option 1 clears all three; tapping option 2 instead
                                    // selects it and clears options 0 and 1.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (position == i) {
                                            boolean selected = data.get(position).isSelected();
                                            data.get(position).setSelected(!selected);
                                        } else {
                                            BondFilterItem bondFilterItem = data.get(i);
                                            bondFilterItem.setSelected(false);
                                        }
                                    }
                                    // The whole grid is refreshed because up to two cells change:
                                    // the tapped one and the one that was selected before.
                                    adapter.notifyDataSetChanged();
                                    String logInfo = "筛选条件:" + data.get(position).getChooseType() + ",id:" + data.get(position).getId();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Grid adapter for one group's options; each cell shows the title and a theme-specific
     * selected or unselected background.
     */
    public class ContentAdapter extends BaseQuickAdapter<BondFilterItem, ContentAdapter.ViewHolder> {
        private Context context;

        public ContentAdapter(List<BondFilterItem> data, Context context) {
            super(R.layout.bond_list_filter_dialog_content_grid, data);
            this.context = context;
        }

        @Override
        public void convert(@NonNull ViewHolder baseViewHolder, BondFilterItem item) {
            baseViewHolder.title.setText(item.getTitle());
            boolean isBlackTheme = SettingManager.getInstance().getLookFace() == LookFace.BLACK;
            // Selected cells use blue text on both themes; unselected cells use white on black or
            // the default text color on white.
            if (item.isSelected()) {
                baseViewHolder.llRoot.setBackground(context.getResources().getDrawable(isBlackTheme ? R.drawable.shape_bond_list_filter_content_sel_bg_black : R.drawable.shape_bond_list_filter_content_sel_bg_white));
                baseViewHolder.title.setTextColor(context.getResources().getColor(R.color.common_color_blue));
            } else {
                baseViewHolder.llRoot.setBackground(context.getResources().getDrawable(isBlackTheme ? R.drawable.shape_bond_list_filter_content_unsel_bg_black : R.drawable.shape_bond_list_filter_content_unsel_bg_white));
                baseViewHolder.title.setTextColor(context.getResources().getColor(isBlackTheme ? R.color.white : R.color.text_color));
            }
        }

        public class ViewHolder extends BaseViewHolder {
            public TextView title;
            private LinearLayout llRoot;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                llRoot = itemView.findViewById(R.id.ll_root);
            }
        }
    }


    /**
     * Holder for title rows; convert sets only tvTitle.
     */
    public class TitleViewHolder extends BaseViewHolder {
        public TextView tvTitle;
        public LinearLayout titleRoot;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            titleRoot = itemView.findViewById(R.id.ll_title_root);
        }
    }

    /**
     * Holder for content rows; rvContent hosts the option grid that convert fills.
     */
    public class ContentViewHolder extends BaseViewHolder {
        public RecyclerView rvContent;
        public LinearLayout contentRoot;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rvContent = itemView.findViewById(R.id.rv_content);
            contentRoot = itemView.findViewById(R.id.ll_content_root);
        }
    }

}
