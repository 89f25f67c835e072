/*
 * Checks that a row of the major events dialog, bound to one event and then rebound to another,
 * shows the same as a row freshly bound to the second event. The two events have different
 * categories. The comparison covers the texts of the content and watch views, whether the content
 * view has a click listener, and the image's drawable.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.model.stock.StockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The stock's major events dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class MajorEventDialogTest {

    @Test
    public void reusedRowShowsNoTextOfTheEarlierEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stock3017Vo vo = new Stock3017Vo(new StockVo("浦发银行", "SH600000", 1, false));
        // Item is an inner class, so it is created on vo; apart from the category and the three
        // strings after the zeros, both events get identical arguments.
        Stock3017Vo.Item reminder = vo.new Item(1700000000L, Stock3017Vo.CAT_DSTX, 0, 0, "大盘提醒", "提醒", "沪指跌破3000点", "", "", "SH600000", 0, 0, null);
        Stock3017Vo.Item move = vo.new Item(1700000000L, Stock3017Vo.CAT_YDC, 0, 0, "异动", "快速拉升", "{{StkName}}五分钟涨3%", "", "", "SH600000", 0, 0, null);
        MajorEventDialog dialog = new MajorEventDialog(activity, Arrays.asList(reminder, move), "SH600000", 0, "浦发银行");
        RecyclerView.Adapter adapter = ((RecyclerView) dialog.findViewById(R.id.listview)).getAdapter();
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        // Binding one holder twice is what the list does when it reuses a row; anything the first
        // bind set and the second does not reset stays visible.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The reference row is created for the second event's own view type and bound only once.
        RecyclerView.ViewHolder fresh = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(fresh, 1);
        for (int id : new int[]{R.id.content, R.id.watch}) {
            assertEquals("the row shows what a new row shows for the same event",
                    ((TextView) fresh.itemView.findViewById(id)).getText().toString(),
                    ((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        assertEquals("no fold toggle on its text", fresh.itemView.findViewById(R.id.content).hasOnClickListeners(),
                row.itemView.findViewById(R.id.content).hasOnClickListeners());
        assertEquals("no icon of the earlier event", ((ImageView) fresh.itemView.findViewById(R.id.image)).getDrawable(),
                ((ImageView) row.itemView.findViewById(R.id.image)).getDrawable());
    }
}
