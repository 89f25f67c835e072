/*
 * Binds two news items of different bean types, parsed with Gson, to one view holder in turn,
 * checking that the second bind overwrites what the first left behind.
 */
package com.torvetor.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torvetor.news.bean.JsonNewsData;
import com.torvetor.news.bean.NewsBaseBean;
import com.torvetor.news.bean.StockNewsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rows of a news column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class JsonNewsAdapterTest {

    /** A stock-news item bound to a row that showed an earlier item shows its own title, time and labels. */
    @Test
    public void recycledRowShowsTheStockNews() {
        // A real activity built by Robolectric gives the RecyclerView and the inflated rows a
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Gson gson = new Gson();
        List<NewsBaseBean> items = new ArrayList<>();
        // Only the first item sets resType and only the second sets source, so the second bind has
        // to hide the flag and fill the type label left over from the first.
        items.add(gson.fromJson("{\"id\":\"n1\",\"title\":\"置顶要闻\",\"otime\":\"2020-03-02 09:30:00\",\"resType\":\"置顶\"}",
                JsonNewsData.class));
        items.add(gson.fromJson("{\"id\":\"s1\",\"title\":\"平安银行发布年报\",\"otime\":\"2021-04-05 10:15:00\",\"source\":\"证券时报\"}",
                StockNewsData.class));
        JsonNewsAdapter adapter = new JsonNewsAdapter();
        adapter.setNewData(items);
        list.setAdapter(adapter);

        // The holder is made for item 0's view type and then reused for item 1, as a recycled row
        // would be.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals("平安银行发布年报", ((TextView) row.getView(R.id.tvTitle)).getText().toString());
        // Only the day part of otime, before the space, is expected in the time label.
        assertEquals("2021-04-05", ((TextView) row.getView(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, row.getView(R.id.tvFlag).getVisibility());
        assertEquals("证券时报", ((TextView) row.getView(R.id.tvType)).getText().toString());
    }
}
