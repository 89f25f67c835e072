/*
 * Shows a horizontal strip of selectable buttons in a RecyclerView, with an optional explanation
 * row and title rows, all inflated from one layout. Callers fill the strip with setChilds. A
 * button tap stores the tapped index in the adapter, reports the item's name through the
 * registered IndicatorIndexInter, rebinds every row and smooth-scrolls to the tapped item. On each
 * scroll-state change the first visible item's position and left offset go to the same listener,
 * so a host can restore that scroll later with scrollToPosition. The adapter reads the face set by
 * changeLookFace on every bind, so a theme change takes effect through a full rebind.
 */
package com.torvetor.market.wight;

import android.annotation.SuppressLint;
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
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

public class USHKNewIndicatorLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so every instance shares it: once any instance's delete icon is tapped, it stays
     * false, and layouts built afterwards start with the explanation row hidden.
     */
    public static boolean isShowAHInfo =true;

    /**
     * The adapter is given this same list and reads items from it, so setChilds only appends here
     * and then notifies the adapter.
     */
    private List<IndicatorVo> datas;
    private RecyclerView recyclerView;
    private IndicatorAdapter adapter;

    private TextView explain_tv;
    private CenterLayoutManager centerLayoutManager;
    private View bottom_line;
    private RelativeLayout rl_explain;
    private RelativeLayout rl_title;
    private LinearLayout ll_bg;

    private Context context;
    private LinearLayout rl_ah_title;


    public USHKNewIndicatorLayout(Context context) {
        this(context, null);
    }

    public USHKNewIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, and init runs after super so that the layout can be
     * inflated into this view.
     */
    public USHKNewIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // Passing this as the root attaches the inflated views directly as children, so the
        // lookups below search that subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.market_new_uskh_header_indicator, this);
        ll_bg = view.findViewById(R.id.ll_bg);
        recyclerView = view.findViewById(R.id.recycler_view);
        rl_title = view.findViewById(R.id.rl_title);
        rl_ah_title = view.findViewById(R.id.rl_ah_title);
        explain_tv = view.findViewById(R.id.explain_tv);
        rl_explain = view.findViewById(R.id.rl_explain);
        bottom_line = view.findViewById(R.id.bottom_line);

        view.findViewById(R.id.img_delete).setOnClickListener(this);
        // Applies the shared dismissal flag only when the view is built; later changes to the flag
        // do not affect a live instance.
        if (!isShowAHInfo)
            rl_explain.setVisibility(GONE);
        // Horizontal and not reversed; the tap handler reuses this same manager for its smooth
        // scroll.
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on each scroll-state change, such as a drag start, settling or idle, and
                // not per pixel, because onScrolled adds nothing.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        datas = new ArrayList<>();
        adapter = new IndicatorAdapter(context, datas);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建IndicatorAdapter类
     */
    public class IndicatorAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private List<IndicatorVo> list;
        /**
         * Starts at 0, so the first item is highlighted until a tap or setSelected changes it. The
         * value is never range-checked, and an out-of-range value highlights no row.
         */
        public int selectedPosition = 0;

        public IndicatorAdapter(Context context, List<IndicatorVo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            IndicatorVo vo = datas.get(position);
            holder.btn_child.setText(vo.name);
            // There are four colour cases: selected or not, and the WHITE face or any other face.
            // Every face other than WHITE uses the dark colours.
            if (selectedPosition == position) {
                if (mLookFace == LookFace.WHITE) {
                    holder.btn_child.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_select))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border)).intoBackground();
                    holder.btn_child.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_tab_white))
                            .intoTextColor();
                } else {
                    holder.btn_child.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_select_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border)).intoBackground();
                    holder.btn_child.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab))
                            .intoTextColor();
                }
            } else {
                if (mLookFace == LookFace.WHITE) {
                    holder.btn_child.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.white))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal)).intoBackground();
                    holder.btn_child.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_child_normal))
                            .intoTextColor();
                } else {
                    holder.btn_child.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.torvetor_market_child_solid_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal_dark)).intoBackground();
                    holder.btn_child.getTextColorBuilder().setTextColor(getResources().getColor(R.color.torvetor_market_child_border))
                            .intoTextColor();
                }
            }
            holder.btn_child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound. It stays correct because
                    // every selection change rebinds all rows through notifyDataSetChanged.
                    selectedPosition = position;
                    // The listener is called before the rebind and receives the item's name, not
                    // its index.
                    if (indexInter != null) indexInter.indicatorIndex(vo.name);
                    IndicatorAdapter.this.notifyDataSetChanged();
                    // An empty new RecyclerView.State is passed because the call needs one and no
                    // existing state is kept here.
                    centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.torvetor_recycle_item_indicator, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * 创建ViewHolder继承自RecyclerView.ViewHolder，用于实例化控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ShapeButton btn_child;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_child = itemView.findViewById(R.id.btn_child);
        }
    }

    /**
     * Defaults to BLACK, so until changeLookFace is called the buttons are bound with the
     * non-WHITE colours.
     */
    private LookFace mLookFace = LookFace.BLACK;

    public void changeLookFace(LookFace mLookFace) {
        this.mLookFace = mLookFace;
        if (mLookFace == LookFace.WHITE) {
            explain_tv.setTextColor(context.getResources().getColor(R.color.gray66));
            bottom_line.setBackgroundColor(context.getResources().getColor(R.color.theme_white_market_divider_line));
            ll_bg.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
        } else {
            explain_tv.setTextColor(Color.parseColor("#8B9CB5"));
            bottom_line.setBackgroundColor(context.getResources().getColor(R.color.theme_black_market_divider_line));
            ll_bg.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
        }
        // Rebinds every button so that it picks up the new face.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only triggers a rebind of every button; this class changes nothing else here.
     */
    public void changeDzhFont() {
        adapter.notifyDataSetChanged();
    }

    /**
     * No bounds check is made. A value of 2 with three items highlights the third item.
     */
    public void setSelected(int pos) {
        adapter.selectedPosition = pos;
        adapter.notifyDataSetChanged();
    }

    //主要是根据其接口对外的实际 返回做操作的类
    public interface IndicatorIndexInter {
        public void indicatorIndex(String name);

        /**
         * Receives the first visible child's left edge in pixels and that child's adapter
         * position, in that order.
         */
        public void indicatorPisition(int left, int position);

    }

    //设置点击回调事件
    private IndicatorIndexInter indexInter;

    public void setIndexInter(IndicatorIndexInter indexInter) {
        this.indexInter = indexInter;
    }

    /**
     * 创建一个内部类IndicatorVo类
     */
    public class IndicatorVo {
        public int id;
        public String name;
        public int selected;

        public IndicatorVo(String name) {
            super();
            this.name = name;
        }

        public IndicatorVo(int id, String name) {
            super();
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Appends to the existing items without clearing them, so calling it twice with {"A","B"}
     * leaves four buttons: A, B, A, B. The highlight still follows the adapter's selectedPosition.
     */
    public void setChilds(String[] childs) {
        for (int i = 0; i < childs.length; i++) {
            IndicatorVo vo = new IndicatorVo(childs[i]);
            if (i == 0)
                vo.selected = 1;
            datas.add(vo);
        }
        adapter.notifyDataSetChanged();
    }

    public void setChilds(int[] ids, String[] names) {
        // The loop runs over names, so ids needs at least names.length entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < names.length; i++) {
            IndicatorVo vo = new IndicatorVo(ids[i], names[i]);
            if (i == 0)
                vo.selected = 1;
            datas.add(vo);
        }
        adapter.notifyDataSetChanged();
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = 0;       //获取到第一个可打到的Item的Position
        int leftOffset = 0;         //计算出左偏移的距离
        //获取到第一个可现实的View
        View firstView = layoutManager.getChildAt(0);
        // With no attached children, for example an empty list, the listener receives offset 0 and
        // position 0.
        if (firstView != null) {
            leftOffset = firstView.getLeft();
            firstPosition = layoutManager.getPosition(firstView);
        }
        if (indexInter != null)
            indexInter.indicatorPisition(leftOffset, firstPosition);
    }

    public void hideBottomLine() {
        bottom_line.setVisibility(GONE);
    }

    private boolean showTitle = true;

    /**
     * Only hides. Passing true later does not show the titles again, but it lets setType act
     * again.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if (!showTitle) {
            rl_title.setVisibility(GONE);
            rl_ah_title.setVisibility(GONE);
            bottom_line.setVisibility(GONE);
        }
    }

    /**
     * Whatever the type value, shows the main title and hides the second title. Does nothing once
     * titles have been turned off.
     */
    public void setType(String type) {
        if (!showTitle) {
            return;
        }
        rl_title.setVisibility(VISIBLE);
        rl_ah_title.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon registers this listener. Tapping it hides the row here and clears
        // the shared flag for future instances.
        if (v.getId() == R.id.img_delete){
            rl_explain.setVisibility(GONE);
            isShowAHInfo = false;
        }
    }

    public void scrollToPosition(int position, int offset) {
        // Negative positions are ignored. Passing the values reported to indicatorPisition
        // restores the same first item and pixel offset.
        if (recyclerView.getLayoutManager() != null && position >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }
}
