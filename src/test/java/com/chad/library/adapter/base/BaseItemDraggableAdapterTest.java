package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows are bound through convert(), child taps report their position, a drag reorders the data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseItemDraggableAdapterTest {

    @Test
    public void bindsClicksAndDrags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        List<String> data = new ArrayList<>(Arrays.asList("a", "b", "c"));
        BaseItemDraggableAdapter<String, BaseViewHolder> adapter =
                new BaseItemDraggableAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text1);
                    }
                };
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals("b", ((TextView) rv.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        rv.getChildAt(2).findViewById(android.R.id.text1).performClick();
        assertEquals(2, clicked[0]);

        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rv);
        adapter.enableDragItem(helper, android.R.id.text1, false);
        final List<String> events = new ArrayList<>();
        adapter.setOnItemDragListener(new OnItemDragListener() {
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("start " + pos);
            }

            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                events.add("move " + from + " " + to);
            }

            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("end " + pos);
            }
        });
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMoved(rv, first, 0, rv.findViewHolderForAdapterPosition(1), 1, 0, 0);
        rv.layout(0, 0, 480, 800);
        callback.clearView(rv, first);
        assertEquals(Arrays.asList("b", "a", "c"), data);
        assertEquals(Arrays.asList("start 0", "move 0 1", "end 1"), events);
    }
}
