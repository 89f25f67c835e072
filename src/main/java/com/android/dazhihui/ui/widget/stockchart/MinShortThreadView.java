/*
 * A collapsible panel of short stock alerts for the minute chart. Collapsed, it runs a vertical
 * marquee; expanded, a tab strip picks one of three lists and populateList inflates one row per
 * entry. State lives in public fields (expanded, currentTab2 and the three lists), and nothing
 * shown here adds items to those lists, so callers must fill them before refresh. setStockType
 * picks the starting tab and state, then refreshes; taps change these fields and call refresh
 * again. setHolder supplies the MinChartContainer whose stock sets the current tab label, the
 * extras for ShortThreadListActivity and the scroll after expanding.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.LinkageJumpUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class MinShortThreadView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    /**
     * Chooses between the two layouts refresh builds: the tab strip and row list when true, the
     * marquee when false.
     */
    public boolean expanded = false;//true为打开  false为关闭
    /**
     * 0 keeps the current-stock tab visible, starts expanded and allows the scroll after
     * expanding; any other value hides that tab and starts collapsed.
     */
    public int stockType = 0;
    /**
     * Stays null until setHolder is called, so every use below checks it for null before
     * dereferencing.
     */
    public MinChartContainer chartContainer;
    public ImageView openIcon,shortThreadIcon,moreIcon;
    public LinearLayout tabLayout,listLayout;
    public TextView allTab,selfStockTab,currentTab;
    public View divider,dividerLine1,dividerLine2,headView;
    public TextView emptyTextOne, emptyTextTwo;
    /**
     * Visible only while collapsed; refresh starts it when collapsing and stops it when expanding.
     */
    public VerticalMarqueeLayout<ShortThreadVo> marqueeLayout;

    public MinShortThreadView(Context context) {
        this(context,null);
    }

    public MinShortThreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with a null parent and then added with explicit
     * MATCH_PARENT/WRAP_CONTENT params, because inflating with no root drops the root's layout
     * params. Java runs field initializers after super() and before this body, so the three lists
     * and currentTab2 already exist when any method below reads them.
     */
    public MinShortThreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater factory = LayoutInflater.from(this.context);
        View child = factory.inflate(R.layout.short_thread_min_view, null);
        this.addView(child,params);

        openIcon = (ImageView) this.findViewById(R.id.open_iv);
        shortThreadIcon = (ImageView) this.findViewById(R.id.short_thread_iv);
        moreIcon = (ImageView) this.findViewById(R.id.min_more);
        tabLayout = (LinearLayout) this.findViewById(R.id.tab_ll);
        marqueeLayout = (VerticalMarqueeLayout) this.findViewById(R.id.vmLayout);
        allTab = (TextView) this.findViewById(R.id.all_tv);
        selfStockTab = (TextView) this.findViewById(R.id.self_stock_tv);
        currentTab = (TextView) this.findViewById(R.id.current_tv);
        listLayout = (LinearLayout) this.findViewById(R.id.listView_ll);
        headView = (View) this.findViewById(R.id.head);
        divider = (View) this.findViewById(R.id.div);
        dividerLine1 = (View) this.findViewById(R.id.div_line1);
        dividerLine2 = (View) this.findViewById(R.id.div_line2);
        emptyTextOne = (TextView) this.findViewById(R.id.empty_tv_one);
        emptyTextTwo = (TextView) this.findViewById(R.id.empty_tv_two);

        openIcon.setOnClickListener(this);
        shortThreadIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        allTab.setOnClickListener(this);
        selfStockTab.setOnClickListener(this);
        currentTab.setOnClickListener(this);

        if(chartContainer != null && chartContainer.getStockVo() != null){
            currentTab.setText(chartContainer.getStockVo().getName());
            if(Functions.isStockType(chartContainer.getStockVo().getType(),chartContainer.getStockVo().getMarketType())){
                expanded = true;
                currentTab2 = 2;
            }else{
                expanded = false;
                currentTab2 = 0;
            }
        }
        // Runs last because applyTheme colours the views that the findViewById calls above have
        // just looked up.
        applyTheme(SettingManager.getInstance().getLookFace());
    }

    /**
     * Rebuilds the whole panel from expanded and currentTab2. isAnim only controls the scroll
     * after expanding, so setStockType passes false to set up quietly while taps pass true. When
     * collapsed it does not call populateList, so rows built earlier stay in listLayout but are
     * hidden.
     */
    public void refresh(boolean isAnim){
        if(expanded){//展开状态
            listLayout.setVisibility(View.VISIBLE);
            openIcon.setImageResource(R.drawable.short_thread_min_open);
            marqueeLayout.setVisibility(View.GONE);
            marqueeLayout.stopMarquee();
            tabLayout.setVisibility(View.VISIBLE);
            // Exactly one tab is marked selected; any currentTab2 other than 1 or 2 falls through
            // to the all tab here, though populateList then finds no list for it.
            if(currentTab2 == 2){
                allTab.setSelected(false);
                selfStockTab.setSelected(false);
                currentTab.setSelected(true);
                populateList();
            }else if(currentTab2 == 1){
                allTab.setSelected(false);
                selfStockTab.setSelected(true);
                currentTab.setSelected(false);
                populateList();
            }else{
                allTab.setSelected(true);
                selfStockTab.setSelected(false);
                currentTab.setSelected(false);
                populateList();
            }
            // Only in current-stock mode (stockType 0) and only on a tapped refresh, the chart's
            // scroll view is moved down by 600 px. The scroll is posted 10 ms later rather than
            // run inline, and the Handler binds to the looper of the calling thread.
            if(stockType == 0 && isAnim && chartContainer != null && chartContainer.getHolder() != null){//向上滚动
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        chartContainer.getHolder().getScroolView().scrollBy(0, 600);
                    }
                }, 10);
            }
        }else{//收起状态
            openIcon.setImageResource(R.drawable.short_thread_min_close);
            tabLayout.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.VISIBLE);
            marqueeLayout.startMarquee();
            listLayout.setVisibility(View.GONE);
        }

        // Collapsed, only the first hint is used, and it depends on allThreads alone. Expanded,
        // the second hint follows the list of the active tab. For example, tab 1 with an empty
        // selfStockThreads shows emptyTextTwo even if allThreads has items.
        if(!expanded){
            emptyTextTwo.setVisibility(View.GONE);
            if(allThreads.size() > 0){
                emptyTextOne.setVisibility(View.GONE);
            }else {
                emptyTextOne.setVisibility(View.VISIBLE);
            }
        }else {
            emptyTextOne.setVisibility(View.GONE);
            if((currentTab2 == 2 && currentThreads.size() <= 0)
                    || (currentTab2 == 1 && selfStockThreads.size() <= 0)
                    || (currentTab2 == 0 && allThreads.size() <= 0)){
                emptyTextTwo.setVisibility(View.VISIBLE);
            }else {
                emptyTextTwo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.short_thread_iv || id == R.id.open_iv){
            //点击打开全部简单提醒
            expanded = !expanded;
            refresh(true);
        }else if(id == R.id.min_more){
            //查看更多简单提醒
            Intent intent=new Intent();
            // The name and code extras are added only when the container's stock passes
            // Functions.isStockType; otherwise the list activity starts with no extras.
            if (chartContainer != null && chartContainer.getStockVo() != null && Functions.isStockType(chartContainer.getStockVo().getType(),chartContainer.getStockVo().getMarketType())){
                Bundle bundle=new Bundle();
                bundle.putString("name",chartContainer.getStockVo().getName());
                bundle.putString("code",chartContainer.getStockVo().getCode());
                intent.putExtras(bundle);
            }
            intent.setClass(getRootView().getContext(), ShortThreadListActivity.class);
            // Android 9 and later reject starting an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK, and the root view's context may not be an activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getRootView().getContext().startActivity(intent);
        }else if(id == R.id.all_tv){
            //切换全部Tab
            if(currentTab2 != 0){
                currentTab2 = 0;
                refresh(true);
            }
        }else if(id == R.id.self_stock_tv){
            //切换自选股Tab
            if(currentTab2 != 1){
                currentTab2 = 1;
                refresh(true);
            }
        }else if(id == R.id.current_tv){
            //切换当前股Tab
            if(currentTab2 != 2){
                currentTab2 = 2;
                refresh(true);
            }
        }
    }

    /**
     * Stores the container that later taps and scrolls depend on, and labels the current-stock tab
     * with its stock name. Passing null just clears the container and leaves the label as it was.
     */
    public void setHolder(MinChartContainer container){
        this.chartContainer = container;
        if(container != null && container.getStockVo() != null){
            currentTab.setText(container.getStockVo().getName());
        }
    }

    /**
     * Public lists read by refresh, populateList and itemClickListener. Row tags are indexes into
     * whichever of these matches currentTab2 when the rows were built.
     */
    public List<ShortThreadVo> allThreads = new ArrayList<ShortThreadVo>();
    public List<ShortThreadVo> selfStockThreads = new ArrayList<ShortThreadVo>();
    public List<ShortThreadVo> currentThreads = new ArrayList<ShortThreadVo>();

    /**
     * Sets the mode and its defaults together: type 0 gives the current-stock tab, expanded; any
     * other type gives the all tab, collapsed, with the current tab hidden. It then refreshes
     * without the scroll.
     */
    public void setStockType(int type){
        this.stockType = type;
        if(stockType == 0){
            currentTab2 = 2;//默认切换到当前股
            currentTab.setVisibility(View.VISIBLE);
            expanded = true;
        }else {
            currentTab2 = 0;//默认切换到全部 tab
            currentTab.setVisibility(View.GONE);
            expanded = false;
        }
        refresh(false);
    }

    /**
     * Shared by every row. On tabs 0 and 1 it reads the row's index tag, builds a StockVo from
     * that entry's code and opens its chart. On tab 2 it ignores the tag and opens the full list
     * instead.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(currentTab2 == 0 && v.getTag() != null){//0全部  1自选股 2当前股
                int index = (int)v.getTag();
                // Bounds check, because the list may have shrunk since the rows were inflated
                // while the tags still hold the old indexes.
                if(index < allThreads.size()){
                    StockVo stockVo = new StockVo("",allThreads.get(index).code,1,false);
                    Bundle data = new Bundle();
                    data.putParcelable("stock_vo",stockVo);
                    // The activity is reached through two holder levels, and the jump is skipped
                    // silently if any link in that chain is null.
                    if(chartContainer != null && chartContainer.getHolder() != null && chartContainer.getHolder().getHolder() != null && chartContainer.getHolder().getHolder().getActivity() != null){
                        LinkageJumpUtil.gotoStockChart(chartContainer.getHolder().getHolder().getActivity(), stockVo, data);
                    }
                }
            }else if(currentTab2 == 1 && v.getTag() != null){
                int index = (int)v.getTag();
                if(index < selfStockThreads.size()){
                    StockVo stockVo = new StockVo("",selfStockThreads.get(index).code,1,false);
                    Bundle data = new Bundle();
                    data.putParcelable("stock_vo",stockVo);
                    if(chartContainer != null && chartContainer.getHolder() != null && chartContainer.getHolder().getHolder() != null && chartContainer.getHolder().getHolder().getActivity() != null){
                        LinkageJumpUtil.gotoStockChart(chartContainer.getHolder().getHolder().getActivity(), stockVo, data);
                    }
                }
            }else if(currentTab2 == 2){
                //查看更多简单提醒
                Intent intent=new Intent();
                // Same behaviour as the moreIcon branch of onClick: extras only for a stock-type
                // container, plus the new-task flag on Android 9 and later.
                if (chartContainer != null && chartContainer.getStockVo() != null && Functions.isStockType(chartContainer.getStockVo().getType(),chartContainer.getStockVo().getMarketType())){
                    Bundle bundle=new Bundle();
                    bundle.putString("name",chartContainer.getStockVo().getName());
                    bundle.putString("code",chartContainer.getStockVo().getCode());
                    intent.putExtras(bundle);
                }
                intent.setClass(getRootView().getContext(), ShortThreadListActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getRootView().getContext().startActivity(intent);
            }

        }
    };

    /**
     * Active tab: 0 all, 1 self-selected stocks, 2 current stock. It picks the list in
     * populateList and in the empty-hint check, and it picks which branch itemClickListener takes.
     */
    public int currentTab2 = 0;//0全部  1自选股 2当前股

    /**
     * Inflates one row per entry of the active list into listLayout. Each row takes its type name,
     * volume text and text colour from ShortThreadManager.
     */
    public final void populateList(){
        // Cleared before the expanded check, so a call while collapsed leaves listLayout empty
        // rather than stale.
        listLayout.removeAllViews();
        if(!expanded){
            return;
        }
        List<ShortThreadVo> currentList = null;
        if(currentTab2 == 0){
            currentList = allThreads;
        }else if(currentTab2 == 1){
            currentList = selfStockThreads;
        }else if(currentTab2 == 2){
            currentList = currentThreads;
        }
        // currentList is still null when currentTab2 is outside 0–2. Either that or an empty list
        // leaves no rows, and the empty hint comes from refresh.
        if(currentList == null || currentList.size() < 1) return;
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int count =0;
        for(int i=0;i<currentList.size();i++){
            View child = LayoutInflater.from(context).inflate(R.layout.short_thread_min_list_item, null);
            TextView time = (TextView) child.findViewById(R.id.title_item_time);
            TextView name = (TextView) child.findViewById(R.id.title_item_name);
            TextView type = (TextView) child.findViewById(R.id.title_item_type);
            TextView amount = (TextView) child.findViewById(R.id.title_item_amount);
            View divide = child.findViewById(R.id.div);
            time.setText(currentList.get(i).time);
            name.setText(currentList.get(i).name);
            type.setText(ShortThreadManager.getInstance().getTypeNameByType(currentList.get(i).type));
            // vol is cast to int before formatting, so any fractional part is dropped.
            amount.setText(ShortThreadManager.getInstance().getVolByType((int) currentList.get(i).vol, currentList.get(i).type));
            int color = ShortThreadManager.getInstance().getColorByType(currentList.get(i).type, SettingManager.getInstance().getLookFace());
            time.setTextColor(color);
            name.setTextColor(color);
            type.setTextColor(color);
            amount.setTextColor(color);
            // Row dividers get one colour on the BLACK look face and another on every other face.
            if(SettingManager.getInstance().getLookFace() == LookFace.BLACK){
                divide.setBackgroundColor(0xff1D2029);
            }else{
                divide.setBackgroundColor(0xffE5E5E5);
            }
            // count always equals i + 1, so only the final row hides its divider. With three
            // entries, the dividers of rows 0 and 1 show and row 2's is hidden.
            count++;
            if(count == currentList.size()){
                divide.setVisibility(View.GONE);
            }
            // Each of the four columns is set to a quarter of the screen width; with 1080 px that
            // is 270 px each, and integer division drops any remainder. A column whose layout
            // params are null keeps its layout width.
            ViewGroup.LayoutParams lp = time.getLayoutParams();
            if(lp != null) lp.width = SettingManager.getInstance().getScreenWidth() / 4;
            ViewGroup.LayoutParams lp1 = name.getLayoutParams();
            if(lp1 != null) lp1.width = SettingManager.getInstance().getScreenWidth() / 4;
            ViewGroup.LayoutParams lp2 = type.getLayoutParams();
            if(lp2 != null) lp2.width = SettingManager.getInstance().getScreenWidth() / 4;
            ViewGroup.LayoutParams lp3 = amount.getLayoutParams();
            if(lp3 != null) lp3.width = SettingManager.getInstance().getScreenWidth() / 4;

            // The position in currentList is stored as the tag so that itemClickListener can look
            // the entry up again.
            child.setTag(i);
            child.setOnClickListener(itemClickListener);
            listLayout.addView(child, params);
        }
        // postInvalidate queues a redraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * Recolours the header, dividers, list background, tabs and empty hints for the given look
     * face. Tab backgrounds and text colours come from drawable resources, the rest from fixed
     * ARGB values.
     */
    public void applyTheme(LookFace appStyle) {
        if (appStyle == LookFace.WHITE) {
            headView.setBackgroundColor(0xfff8f8f8);
            divider.setBackgroundColor(0xffD6D6D6);
            dividerLine1.setBackgroundColor(0xffEAEAEA);
            dividerLine2.setBackgroundColor(0xffEAEAEA);
            listLayout.setBackgroundColor(0xffffffff);
            allTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
            allTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
            selfStockTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
            selfStockTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
            currentTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
            currentTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
            emptyTextOne.setTextColor(0xff666666);
            emptyTextTwo.setTextColor(0xff666666);
            emptyTextTwo.setBackgroundColor(0xffffffff);
        } else {
            // Every look face other than WHITE, not just BLACK, gets this palette.
            headView.setBackgroundColor(0xff1E2024);
            divider.setBackgroundColor(0xff343948);
            dividerLine1.setBackgroundColor(0xff24262A);
            dividerLine2.setBackgroundColor(0xff24262A);
            listLayout.setBackgroundColor(0xff11141A);
            allTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
            allTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
            selfStockTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
            selfStockTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
            currentTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
            currentTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
            emptyTextOne.setTextColor(0xff7C8794);
            emptyTextTwo.setTextColor(0xff7C8794);
            emptyTextTwo.setBackgroundColor(0xff11141A);
        }
        // Queues a redraw, so the new colours appear on the next frame.
        postInvalidate();
    }

}
