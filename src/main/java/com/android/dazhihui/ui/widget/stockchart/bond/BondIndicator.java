/*
 * Shows a fixed-height horizontal strip of bond label tabs built from BondConfigManager items and
 * keeps one of them selected. The selection index is one field shared by the adapter, the click
 * handler and select(), so each change to it is followed by a full adapter refresh that restyles
 * the old and the new tab. Taps and programmatic selection both report the chosen item's name and
 * type through IndicatorListener. Scroll-state changes report the first visible tab's offset and
 * position through the same listener. Labels are reloaded from BondConfigManager on mode or stock
 * changes, and the face given to changeLookFace drives both the strip background and each tab's
 * colours.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.BondConfigManager;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 债券类型选择
 */
public class BondIndicator extends RelativeLayout implements IBondView<BondContainer> {

    /**
     * Callback for the owner: onItemSelected gets the chosen item's name and its int type, and
     * onScrollChange gets the first visible tab's left edge and its adapter position.
     */
    public interface IndicatorListener {
        void onItemSelected(String name,int dealType);
        void onScrollChange(int offsetX,int position);
    }

    private BondContainer bondContainer;

    /**
     * One adapter made with the view; on every bind it reads list, selectedPosition and lookFace
     * from this outer view.
     */
    private final Adapter adapter = new Adapter();
    private RecyclerView recyclerView;
    private CenterLayoutManager centerLayoutManager;

    /**
     * Null until setLabelList receives a non-null list; while it is null the adapter reports zero
     * items.
     */
    private List<BondConfigManager.Item> list;

    /**
     * Index into list of the highlighted tab, starting at 0; written by select() and by tab
     * clicks, and read on every bind.
     */
    private int selectedPosition;
    private IndicatorListener listener;
    private LookFace lookFace;

    public BondIndicator(Context context) {
        super(context);
        init();
    }

    public BondIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BondIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        recyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the wrap-content row inside the fixed 30dp height that onMeasure forces.
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(recyclerView,params);
        // CenterLayoutManager lets a clicked tab be smooth-scrolled toward the middle of the
        // strip.
        centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(centerLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Runs on each scroll-state change (drag start, settling, idle), not on each
                    // scrolled pixel, because onScrolled only calls super.
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取rec列表偏移量
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int offsetX = 0;
        int position = 0;
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if(topView != null){
            //获取与该view的左边的偏移量
            offsetX = topView.getLeft();
            //得到该View的数组位置
            position = layoutManager.getPosition(topView);
        }
        if (listener!=null){
            listener.onScrollChange(offsetX,position);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        // Rebinds all tabs so they pick up the new colours; bind treats any face other than WHITE,
        // including null, as the dark style.
        adapter.notifyDataSetChanged();
        // White background for WHITE, a dark colour for every other face.
        if (lookFace == LookFace.WHITE) {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        } else {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black_style_black3, null));
        }
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        BondContainer container = getContainer();
        // Falls back to the global setting while no container is attached.
        return container != null ? container.getDisplayLookFace() : SettingManager.getInstance().getLookFace();
    }

    @Override
    public Activity getViewAttachedActivity() {
        BondContainer container = getContainer();
        return container != null ? container.getViewAttachedActivity() : null;
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        // Reloads labels for the new mode; selectedPosition is kept as it is, not remapped to the
        // new list.
        setLabelList(BondConfigManager.getInstance().getLabel());
    }

    @Override
    public void onChangeStock(@NonNull StockVo stock) {
        setLabelList(BondConfigManager.getInstance().getLabel());
        StockChartContainer mHolder;
        TabSelection selection = null;
        // Walks container, chart holder and that holder's holder, each checked for null, to reach
        // the tab selection kept across stocks.
        if(bondContainer!=null&&(mHolder = bondContainer.mHolder)!=null&&mHolder.getHolder()!=null){
            selection = bondContainer.mHolder.getHolder().getBondTabSelection();
        }
        // Restores the deal chosen before the stock change when it differs from the container's
        // current deal; select() then notifies the listener if the tab moves.
        if (selection!=null&&selection.getPreviousBondDeal()!=bondContainer.getDealType()){
            select(selection.getPreviousBondDeal());
        }
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal deal) {
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode, @NonNull BondConst.BondDeal deal) {
        onChangeMode(mode);
        // The one-argument onChangeType does nothing here, so only the mode change takes effect.
        onChangeType(deal);
    }

    @Override
    public void onDataChanged() {
        // Only asks Functions to redraw this view; labels and selection stay as they are.
        Functions.invalidateView(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly dip30, whatever the parent asks for; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip30),MeasureSpec.EXACTLY));
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder>{

        private Adapter() {
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Selection lives in the outer field, so changing it needs notifyDataSetChanged to
            // restyle both the old and the new tab.
            holder.bind(list.get(position), position == selectedPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indicator_bond_item, parent, false);
            return new ViewHolder(view);
        }
    }

    public void select(@NonNull BondConst.BondDeal type) {
        int newPosition = 0;
        if(list != null){
            for (int i = 0; i < list.size(); i++) {
                BondConfigManager.Item item = list.get(i);
                // Compares the item's int type with the enum's dealType; the first match wins, and
                // with no match newPosition stays 0, which selects the first tab.
                if(item != null && item.type == type.dealType){
                    newPosition = i;
                    break;
                }
            }
        }
        // Only a real move notifies the listener, so selecting the current deal again is silent.
        // Example: selected 0 and the match is at index 2, so selectedPosition becomes 2, the tabs
        // are rebound and onItemSelected gets item 2's name and type.
        if(newPosition != selectedPosition){
            selectedPosition = newPosition;
            adapter.notifyDataSetChanged();
            if(listener != null){
                BondConfigManager.Item item = list.get(selectedPosition);
                listener.onItemSelected(item.name,item.type);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView tab;
        /**
         * Item last bound to this holder, kept so onClick can report its name and type.
         */
        private BondConfigManager.Item item;

        public ViewHolder(View itemView) {
            super(itemView);
            tab = itemView.findViewById(R.id.text);
            tab.setOnClickListener(this);
        }

        public void bind(BondConfigManager.Item item, boolean isSelected) {
            this.item = item;
            tab.setText(item.name);
            Resources resources = getResources();
            // Four styles: bold or normal weight, each with a WHITE variant and a dark variant
            // used for every other face.
            if (isSelected) {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (lookFace == LookFace.WHITE) {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_selected_white, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_selected_white);
                } else {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_selected_black, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_selected_black);
                }
            } else {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (lookFace == LookFace.WHITE) {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_normal_white, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_normal_white);
                } else {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_normal_black, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_normal_black);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Keeps the old index so the listener and the refresh run only when a different tab
            // was tapped.
            int pre = selectedPosition;
            selectedPosition = getAdapterPosition();
            if(listener != null && item != null && pre != selectedPosition){
                // The listener hears of the change before the tabs are restyled.
                listener.onItemSelected(item.name,item.type);
            }
            if(pre != selectedPosition){
                adapter.notifyDataSetChanged();
            }
            // Runs even when the tapped tab was already selected, so re-tapping still scrolls it
            // toward the centre; a new State object is passed, not the RecyclerView's own.
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedPosition);
        }
    }

    public void setLabelList(List<BondConfigManager.Item> list) {
        // A null argument keeps the previous list, but the adapter is refreshed either way.
        if(list != null){
            this.list = list;
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public BondContainer getContainer() {
        return bondContainer;
    }

    @Override
    public void setContainer(@NonNull BondContainer container) {
        this.bondContainer = container;
    }
}
