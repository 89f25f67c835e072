/*
 * Home-screen block that shows ShortThreadVo entries two at a time in a VerticalMarqueeLayout,
 * with a text view shown when nothing can be shown. init inflates the layout and keeps the marquee
 * and the empty view. setmShortThreadVos groups the entries into pairs depending on the hour and
 * loads the pairs into the marquee. It then builds the first one or two page views and starts the
 * marquee.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class ShortThreadHomeView extends RelativeLayout {
    public Context context;
    public VerticalMarqueeLayout<List<ShortThreadVo>> marqueeLayout;
    /**
     * Marquee pages, each a list of exactly two entries; rebuilt on every setmShortThreadVos call.
     */
    public List<List<ShortThreadVo>> pairedVos = new ArrayList();
    public TextView emptyView;
    public List<ShortThreadVo> shortThreadVos = new ArrayList();

    public ShortThreadHomeView(Context context) {
        super(context);
        init(context);
    }

    public ShortThreadHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortThreadHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        // The inflated layout fills the width and wraps its height.
        addView(LayoutInflater.from(this.context).inflate(R.layout.short_thread_home_view, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.short_thread_home_ll);
        this.marqueeLayout = (VerticalMarqueeLayout) findViewById(R.id.vmLayout);
        findViewById(R.id.div);
        ImageView rightImage = (ImageView) findViewById(R.id.right_iv);
        this.emptyView = (TextView) findViewById(R.id.empty_tv);
    }

    public void setFirstShow(boolean firstShow) {
        if (this.marqueeLayout != null) {
            this.marqueeLayout.setFirstShow(firstShow);
        }
    }

    public void setmShortThreadVos(List<ShortThreadVo> shortThreadVos) {
        this.shortThreadVos = shortThreadVos;
        this.pairedVos.clear();
        int k;
        List<ShortThreadVo> vos;
        if (this.shortThreadVos != null) {
            // Between 9 and 15 every item is paired up, otherwise only the first pair is used
            if (Functions.getCurrentHour() < 9 || Functions.getCurrentHour() >= 15) {
                // Outside those hours, fewer than two entries give no page at all.
                if (this.shortThreadVos.size() >= 2) {
                    vos = new ArrayList();
                    vos.add(this.shortThreadVos.get(0));
                    vos.add(this.shortThreadVos.get(1));
                    this.pairedVos.add(vos);
                }
            } else {
                k = 0;
                // Consecutive entries are paired and an odd last one is dropped. For example, 5
                // entries give pages (0,1) and (2,3), and entry 4 is not shown.
                while (k + 1 < this.shortThreadVos.size()) {
                    vos = new ArrayList();
                    vos.add(this.shortThreadVos.get(k));
                    vos.add(this.shortThreadVos.get(k + 1));
                    this.pairedVos.add(vos);
                    k += 2;
                }
            }
        }
        // Reset the marquee, then replace its items, item layout, builder and click listener
        // before any page view is built, because building reads itemLayout and itemBuilder.
        this.marqueeLayout.reset();
        VerticalMarqueeLayout verticalMarqueeLayout = this.marqueeLayout;
        List list = this.pairedVos;
        int layout = R.layout.short_thread_home_mv_item;
        verticalMarqueeLayout.items.clear();
        verticalMarqueeLayout.items.addAll(list);
        verticalMarqueeLayout.itemLayout = layout;
        verticalMarqueeLayout.itemBuilder = new MarqueeItemBuilder(this, this.marqueeLayout);
        verticalMarqueeLayout.itemClickListener = new MarqueeItemClickListener(this);
        if (verticalMarqueeLayout.itemBuilder == null) {
            throw new IllegalStateException("must invoke the method [builder(OnItemBuilder)]");
        }
        // Old page views are discarded. New views are built for page 0 and, when there are at
        // least two pages, page 1.
        verticalMarqueeLayout.itemViews.clear();
        verticalMarqueeLayout.removeAllViews();
        List items = verticalMarqueeLayout.items;
        if (items != null && items.size() != 0) {
            View firstView = View.inflate(verticalMarqueeLayout.getContext(), verticalMarqueeLayout.itemLayout, null);
            VerticalMarqueeLayout.OnItemBuilder builder = verticalMarqueeLayout.itemBuilder;
            if (builder != null) {
                builder.build(firstView, verticalMarqueeLayout.items.get(0));
            }
            verticalMarqueeLayout.itemViews.add(firstView);
            verticalMarqueeLayout.addItemView(firstView);
            if (verticalMarqueeLayout.items.size() > 1) {
                View secondView = View.inflate(verticalMarqueeLayout.getContext(), verticalMarqueeLayout.itemLayout, null);
                VerticalMarqueeLayout.OnItemBuilder secondBuilder = verticalMarqueeLayout.itemBuilder;
                if (secondBuilder != null) {
                    secondBuilder.build(secondView, verticalMarqueeLayout.items.get(1));
                }
                verticalMarqueeLayout.itemViews.add(secondView);
                verticalMarqueeLayout.addItemView(secondView);
            }
            // Reapplying the existing layout params requests a new layout for the views just
            // added.
            ViewGroup.LayoutParams layoutParams = verticalMarqueeLayout.getLayoutParams();
            if (layoutParams != null) {
                verticalMarqueeLayout.setLayoutParams(layoutParams);
                verticalMarqueeLayout.invalidate();
            }
            // Show from the first page.
            verticalMarqueeLayout.currentIndex = 0;
            verticalMarqueeLayout.setOnClickListener(new MarqueeLayoutClickListener(verticalMarqueeLayout));
        }
        this.marqueeLayout.start();
        // The empty text shows whenever no pair was formed, including a null list or a single
        // entry.
        if (this.pairedVos.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }
}
