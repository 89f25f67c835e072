/*
 * Builds a header made of a horizontal strip of selectable text tabs, an optional title area and a
 * dismissible explanation row, all inflated from one layout in init. The tabs are a RecyclerView
 * whose IndicatorAdapter reads the datas list filled by setChilds and highlights the entry at its
 * selectedPosition. A tab click moves the selection, reports the tab name to the registered
 * IndicatorIndexInter, rebinds all rows and smooth-scrolls to that tab. Each scroll-state change
 * reports the first visible tab's position and left offset, and a caller can pass these back to
 * scrollToPosition to restore the strip.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

/***
 * 美港股指标模块
 */
public class USHKIndicatorLayout extends LinearLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private IndicatorAdapter adapter;
    private CenterLayoutManager centerLayoutManager;
    private List<IndicatorVo> datas;
    /**
     * The theme read by onBindViewHolder for tab colors; it stays BLACK until changeLookFace is
     * called.
     */
    private LookFace mLookFace = LookFace.BLACK;
    private LinearLayout ll_bg;
    private LinearLayout rl_ah_title;
    private RelativeLayout rl_title,rl_explain;
    private TextView explain_tv;
    private View bottom_line;
    private Context context;
    /**
     * Once this is false, setType leaves the title views untouched.
     */
    private boolean showTitle = true;

    public USHKIndicatorLayout(Context context) {
        this(context, null);
    }


    public USHKIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public USHKIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 切换字体大小
     */
    public void changeDzhFont() {
        // Only forces a rebind of every tab row; nothing else is changed here.
        adapter.notifyDataSetChanged();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // Passing true only records the flag; views already hidden by an earlier false call stay
        // GONE.
        if (!showTitle) {
            rl_title.setVisibility(GONE);
            rl_ah_title.setVisibility(GONE);
            bottom_line.setVisibility(GONE);
        }
    }

    public void setType(String type) {
        if (!showTitle) {
            return;
        }
        // The switch has only a default branch, so every type string shows rl_title and hides
        // rl_ah_title; a null string throws NullPointerException from the String switch.
        switch (type) {
            default:
                rl_title.setVisibility(VISIBLE);
                rl_ah_title.setVisibility(GONE);
                break;
        }
    }

    /**
     * 切换主题
     */
    public void changeLookFace(LookFace mLookFace) {
        // Stores the theme for onBindViewHolder, recolors the container, explanation text and
        // divider, then rebinds the tabs so their colors follow the new theme.
        this.mLookFace = mLookFace;
        if (mLookFace == LookFace.WHITE) {
            ll_bg.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
            explain_tv.setTextColor(context.getResources().getColor(R.color.gray66));
            bottom_line.setBackgroundColor(context.getResources().getColor(R.color.theme_white_market_divider_line));
        } else {
            ll_bg.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
            explain_tv.setTextColor(Color.parseColor("#8B9CB5"));
            bottom_line.setBackgroundColor(context.getResources().getColor(R.color.theme_black_market_divider_line));
        }
        adapter.notifyDataSetChanged();
    }

    public void hideBottomLine(){
        bottom_line.setVisibility(GONE);
    }

    public void setChilds(String[] names) {
        // Appends to datas without clearing it, so calling this twice lists the tabs twice;
        // adapter.selectedPosition is left unchanged.
        for (int i = 0; i < names.length; i++) {
            IndicatorVo vo = new IndicatorVo(names[i]);
            if (i == 0) {
                vo.selected = 1;
            }
            datas.add(vo);
        }
        adapter.notifyDataSetChanged();

    }

    public void setChilds(int[] ids, String[] names) {
        // The loop runs to names.length, so ids needs at least that many entries or
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < names.length; i++) {
            IndicatorVo vo = new IndicatorVo(ids[i], names[i]);
            if (i == 0) {
                vo.selected = 1;
            }
            datas.add(vo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Because this is static, one dismissal hides the explanation row here and in every layout
     * created afterwards in the same process; layouts already built keep their row.
     */
    public static boolean isShowAHInfo = true;

    private void init() {
        // Inflating with this as the root attaches the layout's content directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.market_new_uskh_header_indicator, this);
        ll_bg = view.findViewById(R.id.ll_bg);
        recyclerView = view.findViewById(R.id.recycler_view);
        rl_title = view.findViewById(R.id.rl_title);
        rl_ah_title = view.findViewById(R.id.rl_ah_title);
        explain_tv = view.findViewById(R.id.explain_tv);
        rl_explain = view.findViewById(R.id.rl_explain);
        bottom_line = view.findViewById(R.id.bottom_line);
        view.findViewById(R.id.img_delete).setOnClickListener(this);
        if(!isShowAHInfo){
            rl_explain.setVisibility(GONE);
        }
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        // Position is reported on each scroll-state change, including when scrolling settles, not
        // on each onScrolled step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(recyclerView.getLayoutManager() != null){
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The adapter holds this same list, so setChilds only has to add to datas and then call
        // notifyDataSetChanged.
        datas = new ArrayList<>();
        adapter = new IndicatorAdapter(context, datas);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Hides the row in this layout and clears the static flag, so layouts created later start
        // with the row hidden.
        if (v.getId() == R.id.img_delete) {
            rl_explain.setVisibility(GONE);
            isShowAHInfo = false;
        }
    }

    /***
     * @param offset 移动到指定item的偏移量
     */
    public void scrollToPosition(int position, int offset) {
        // A negative position or a missing layout manager is ignored; the offset places the item
        // that many pixels from the strip's start, matching the values getPositionAndOffset
        // reports.
        if (recyclerView.getLayoutManager() != null && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //滚动到指定item，同时指定偏移量offset
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }
    //回传第一个可见item的偏移量和位置
    private void getPositionAndOffset(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // getChildAt(0) is the first laid-out child, and its left edge is zero or negative when it
        // is partly scrolled off: -35 means 35 px are hidden. With no children, both values stay
        // 0.
        View topView = layoutManager.getChildAt(0);

        int offset = 0;
        int position = 0;
        if(topView != null){
            offset = topView.getLeft();
            position = layoutManager.getPosition(topView);
        }
        if(indexInter != null){
            indexInter.indicatorPisition(offset,position);
        }
    }

    public interface IndicatorIndexInter {
        void indicatorIndex(String name);
        void indicatorPisition(int offset,int position);
    }

    private IndicatorIndexInter indexInter;

    public void setIndexInter(IndicatorIndexInter indexInter) {
        this.indexInter = indexInter;
    }

    public void setSelected(int selectedPosition) {
        // Moves the highlight without calling indexInter and without scrolling.
        adapter.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }

    public class IndicatorAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The index of the highlighted tab, changed by setSelected and by tab clicks.
         */
        public int selectedPosition = 0;

        private List<IndicatorVo> list;
        private Context context;

        public IndicatorAdapter(Context context, List<IndicatorVo> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.market_index_indicator_textview, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Reads the outer datas list, which is the same list passed in as list.
            final IndicatorVo vo = datas.get(position);
            holder.tabTv.setText(vo.name);

            // The selected text color is the same in both themes and only the background drawable
            // changes; in the black theme, unselected tabs keep that text color too.
            if (selectedPosition == position) {
                if (mLookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#3E6AC5"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#3E6AC5"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }

            } else {
                if (mLookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#666666"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#3E6AC5"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
                }
            }

            // The listener captures the position it was bound with; every selection change calls
            // notifyDataSetChanged, so all rows are rebound and the captured positions stay
            // current.
            holder.tabTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    if (indexInter != null) {
                        indexInter.indicatorIndex(vo.name);
                    }
                    notifyDataSetChanged();
                    // A new RecyclerView.State is passed to the layout manager's smooth scroll
                    // instead of the RecyclerView's own state.
                    centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero tabs.
            return list == null ? 0 : list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tabTv;

        public ViewHolder(View view) {
            super(view);
            tabTv = view.findViewById(R.id.text);
        }
    }

    /**
     * Tab data; id is set only by the two-argument constructor and stays 0 otherwise.
     */
    public class IndicatorVo {
        public int id;
        public String name;
        public int selected;

        public IndicatorVo(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public IndicatorVo(String name) {
            this.name = name;
        }
    }
}
