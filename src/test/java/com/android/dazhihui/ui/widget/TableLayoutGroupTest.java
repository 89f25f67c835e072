/*
 * Drives a TableLayoutGroup end to end under Robolectric. A subclass records each string passed to
 * drawString, and three quote rows are loaded. The view is measured, laid out and drawn onto a 720
 * x 1000 bitmap, and then a down/up pair is dispatched in the middle of the second row. The
 * assertions tie together the data model, the drawn header and cell texts, and the row click
 * callback, which must report both row index 1 and that row's data.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The quote table draws its header and rows and reports a tap on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableLayoutGroupTest {

    /** Records every text the table draws. */
    static class RecordingTable extends TableLayoutGroup {
        /**
         * Filled during draw and read afterwards, to see which header and cell texts were painted.
         */
        final List<String> drawn = new ArrayList<>();

        RecordingTable(Activity activity) {
            super(activity);
        }

        /**
         * Records the text, then calls the real drawString, so the drawing itself is unchanged.
         */
        @Override
        public void drawString(String text, int x, int y, Paint.Align align, Canvas canvas, Paint paint) {
            drawn.add(text);
            super.drawString(text, x, y, align, canvas, paint);
        }
    }

    /**
     * Builds a three-column row whose colour array matches the strings one for one: a white name,
     * then a red price and a red rate.
     */
    private static TableLayoutGroup.TableLayoutData row(String name, String price, String rate) {
        return new TableLayoutGroup.TableLayoutData(new String[]{name, price, rate}, new int[]{0xFFFFFFFF, 0xFFFF0000, 0xFFFF0000});
    }

    @Test
    public void drawsRowsAndReportsRowClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingTable table = new RecordingTable(activity);
        table.setHeaderColumn(new String[]{"名称", "最新", "涨幅"});
        List<TableLayoutGroup.TableLayoutData> rows = new ArrayList<>();
        rows.add(row("平安银行", "10.50", "+1.20%"));
        rows.add(row("万科A", "8.30", "-0.50%"));
        rows.add(row("招商银行", "35.10", "+0.80%"));
        table.refreshData(rows, 0);

        final List<Integer> clickedRows = new ArrayList<>();
        final List<String> clickedNames = new ArrayList<>();
        // Only the row callback records anything. A tap reported as a header, column or plate
        // click would leave both lists empty and fail the test.
        table.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                clickedRows.add(row);
                clickedNames.add(data.rowData[0]);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int column) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
        });

        int width = 720;
        int height = 1000;
        // Exact specs force the table to 720 x 1000, the same size as the bitmap, so layout and
        // drawing work in known bounds.
        table.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, width, height);
        // A real draw pass is needed, since without it drawString is never called and the recorded
        // list stays empty.
        table.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));

        // All three rows reach the model, and the drawn texts include a header, a name, a price
        // and a rate.
        assertEquals(3, table.getDataModel().size());
        assertTrue(table.drawn.contains("最新"));
        assertTrue(table.drawn.contains("平安银行"));
        assertTrue(table.drawn.contains("8.30"));
        assertTrue(table.drawn.contains("+0.80%"));

        // a tap in the middle of the second row
        float y = table.getHeaderHeight() + table.getContentHeight() * 1.5f;
        // Down and up share one downTime and one point, 50 ms apart, so the pair reads as a short
        // tap with no movement. The y used for both lies 1.5 content heights below the header,
        // e.g. a 40 px header and 60 px rows give 40 + 90 = 130, which is half way into the second
        // row.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, width / 2f, y, 0);
        // Both events go through dispatchTouchEvent, the same path a real touch takes.
        table.dispatchTouchEvent(down);
        table.dispatchTouchEvent(up);

        // One callback, with the zero-based row index 1, the second row, carrying that row's name.
        assertEquals(1, clickedRows.size());
        assertEquals(1, (int) clickedRows.get(0));
        assertEquals("万科A", clickedNames.get(0));
    }
}
