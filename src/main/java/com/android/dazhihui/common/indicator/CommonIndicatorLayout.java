/*
 * Shows a horizontal, themed strip of tabs built from ICommonTab items and keeps one of them
 * highlighted. Inflating common_indicator_layout into this view supplies the RecyclerView, which
 * is given a CenterLayoutManager and the inner adapter. The selected index lives in the adapter's
 * selectedPosition field, and convert reads it to bold and colour the matching row. A tap and
 * selectedPosition(int) both report the tab to the listener, redraw every row and smooth-scroll to
 * it. setTabData replaces the adapter's list, and changeLookface swaps the root background and
 * redraws the rows.
 */
package com.android.dazhihui.common.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;

import java.util.List;

/**
 * <pre>
 *     desc   : 指标
 * </pre>
 */

public class CommonIndicatorLayout extends LinearLayout {
    /**
     * Receives the index and tab of each selection made by a tap or by selectedPosition(int); it
     * may stay null, and the highlight still moves with no one told.
     */
    private IndicatorTabListener indicatorTabListener;
    private CommonIndicatorAdapter commonIndicatorAdapter;
    private RecyclerView recyclerView;
    private CenterLayoutManager centerLayoutManager;
    private View rootView;

    public CommonIndicatorLayout(Context context) {
        this(context, null);
    }

    public CommonIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as the parent attaches the layout's children here and returns
        // this view itself, so rootView refers to this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_indicator_layout, this);
        initView(rootView);
        // initView must run first because initData sets the manager and adapter on the
        // RecyclerView that initView found.
        initData(context);
    }

    private void initData(Context context) {
        centerLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        commonIndicatorAdapter = new CommonIndicatorAdapter(context);
        recyclerView.setAdapter(commonIndicatorAdapter);
    }

    private void initView(View inflate) {
        recyclerView = inflate.findViewById(R.id.recycler_view);
    }


    /**
     * 设置背景
     *
     * @param lookFace
     */
    public void changeLookface(LookFace lookFace) {
        if (rootView != null) {
            if (lookFace == LookFace.WHITE) {
                rootView.setBackgroundResource(R.color.white);
            } else {
                rootView.setBackgroundResource(R.color.theme_black_bottom_tab_bg);
            }
            // Every row is rebound because convert takes its colours from SettingManager's look
            // face, not from the lookFace passed here.
            commonIndicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据 position 移动到相应位置
     *
     * @param position
     * @param offset   左边偏移距离
     */
    public void scrollToPosition(int position, int offset) {
        // A negative position or a missing layout manager makes this a no-op. For example, (3, 20)
        // places item 3 twenty pixels in from the start edge.
        if (recyclerView.getLayoutManager() != null && position >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }


    /**
     * 选中某一项的时候
     *
     * @param position
     */
    public void selectedPosition(int position) {
        // The index is stored before the callback and the redraw so that convert bolds the new
        // row. Unlike a tap, this path runs even when position is already selected.
        commonIndicatorAdapter.setSelectedPosition(position);
        if (indicatorTabListener != null) {
            indicatorTabListener.onTabSelected(position, commonIndicatorAdapter.getItem(position));
        }
        commonIndicatorAdapter.notifyDataSetChanged();
        //移动到中间
        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

    /**
     * 选中某项时监听
     *
     * @param indicatorTabListener
     */
    public void setIndicatorTabListener(IndicatorTabListener indicatorTabListener) {
        this.indicatorTabListener = indicatorTabListener;
    }

    /**
     * 设置数据源
     *
     * @param <T>
     * @param tabList
     */
    public <T extends ICommonTab> void setTabData(List<T> tabList) {
        // setNewData replaces the whole list, but selectedPosition is not reset, so the old index
        // stays highlighted among the new tabs.
        if (commonIndicatorAdapter != null) {
            commonIndicatorAdapter.setNewData(tabList);
        }
    }

    /**
     * Called with the index and the tab object at that index.
     */
    public interface IndicatorTabListener<T> {
        void onTabSelected(int position, T tab);
    }


    /**
     * A non-static inner class, so its click handler can reach the layout's listener, RecyclerView
     * and CenterLayoutManager. Every item uses market_index_indicator_textview.
     */
    public class CommonIndicatorAdapter<T extends ICommonTab> extends BaseQuickAdapter<T, ViewHolder> {
        private Context context;
        /**
         * Layout position of the highlighted tab. It starts at 0, so the first tab is highlighted
         * before any selection.
         */
        public int selectedPosition = 0;//默认选中第 0 项

        public CommonIndicatorAdapter(Context context) {
            super(R.layout.market_index_indicator_textview);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder helper, T item) {
            helper.textView.setText(item.getTitle());
            // Compared with selectedPosition to choose a style. Every branch sets the typeface,
            // colour and background, so a recycled view never keeps another row's look.
            int itemPosition = helper.getLayoutPosition();
            LookFace lookFace = SettingManager.getInstance().getLookFace();
            if (selectedPosition == itemPosition) {
                helper.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (lookFace == LookFace.WHITE) {
                    // The selected text colour is the same in both themes; only the background
                    // drawable differs.
                    helper.textView.setTextColor(Color.parseColor("#286DF7"));
                    helper.textView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
                } else {
                    helper.textView.setTextColor(Color.parseColor("#286DF7"));
                    helper.textView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }
            } else {
                helper.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (lookFace == LookFace.WHITE) {
                    helper.textView.setTextColor(Color.parseColor("#999999"));
                    helper.textView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {
                    helper.textView.setTextColor(Color.parseColor("#697689"));
                    helper.textView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
                }
            }

            // A new listener is set on each bind. It reads the position again at click time
            // because the row may have moved since it was bound.
            helper.textView.setOnClickListener(v -> {
                int layoutPosition = helper.getLayoutPosition();
                // Tapping the already-selected tab does nothing: no callback, no redraw and no
                // scroll.
                if (selectedPosition != layoutPosition) {
                    //取消上次选中
                    if (indicatorTabListener != null) {
                        indicatorTabListener.onTabSelected(layoutPosition, item);
                    }
                    // notifyDataSetChanged only schedules the rebind, so assigning
                    // selectedPosition below still takes effect before the rows are redrawn.
                    notifyDataSetChanged();
                    //移动到中间
                    centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), layoutPosition);
                    selectedPosition = layoutPosition;
                }
            });
        }

        /**
         * Only stores the index. The caller must trigger a redraw, as selectedPosition(int) does.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }
}
