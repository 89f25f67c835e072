/*
 * Opens ShortThreadListActivity for any tap on the marquee; the position and the page's items are
 * not used.
 */
package com.android.dazhihui.ui.widget;

import android.content.Intent;

import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;

import java.util.List;

/**
 * A tap on a page of ShortThreadHomeView's marquee opens the full short-thread list.
 */
public class MarqueeItemClickListener implements VerticalMarqueeLayout.OnItemClickListener<List<ShortThreadVo>> {
    public final ShortThreadHomeView homeView;

    public MarqueeItemClickListener(ShortThreadHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onItemClick(int position, List<ShortThreadVo> item) {
        Intent intent = new Intent(homeView.getContext(), ShortThreadListActivity.class);
        if (!(homeView.getContext() instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        homeView.getContext().startActivity(intent);
    }
}
