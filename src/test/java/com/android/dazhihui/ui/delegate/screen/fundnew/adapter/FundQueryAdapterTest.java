/*
 * Binds FundQueryAdapter rows under Robolectric and reads back the visible text of each line
 * inside linear_content, to check how a fund's child strings are laid out. The fund helper builds
 * a model with a fixed name and code and the given child strings. The lines helper walks each
 * line's TextView cells and joins the visible ones in brackets, so hidden cells drop out of the
 * expected strings. setUp must run before any adapter is built.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.bean.FundModel;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The fund query list's rows and the "header:  value" lines under each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class FundQueryAdapterTest {

    @Before
    public void setUp() {
        // Both libraries are set up against the Robolectric application before each test, ahead of
        // any view the adapter inflates.
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Only child varies between the rows, so the assertions depend on the child strings alone.
     */
    private static FundModel fund(String... child) {
        FundModel model = new FundModel();
        model.fundName = "星河货币";
        model.fundCode = "000001";
        model.child = child;
        return model;
    }

    /** The visible texts of a bound row's lines, line by line. */
    private static List<String> lines(View row) {
        // Every child of linear_content is assumed to be a LinearLayout of TextViews, and the
        // casts below throw ClassCastException otherwise.
        LinearLayout content = row.findViewById(R.id.linear_content);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) content.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < line.getChildCount(); j++) {
                TextView cell = (TextView) line.getChildAt(j);
                // Only VISIBLE cells count, so a two-cell line with its second cell hidden reads
                // as one bracket.
                if (cell.getVisibility() == View.VISIBLE) {
                    text.append('[').append(cell.getText()).append(']');
                }
            }
            lines.add(text.toString());
        }
        return lines;
    }

    /** Collapsed rows with two or three lines show them all, two to a line. */
    @Test
    public void collapsedRowsWithFewLinesShowThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FundQueryAdapter adapter = new FundQueryAdapter(activity);
        ArrayList<FundModel> funds = new ArrayList<>();
        funds.add(fund("委托日期:  20240105", "委托金额:  1000.00"));
        funds.add(fund("委托日期:  20240105", "委托金额:  1000.00", "委托状态:  已报"));
        adapter.setData(funds);
        LinearLayout parent = new LinearLayout(activity);

        // A null convertView makes the adapter inflate a fresh row. Two children fill exactly one
        // line. With three children, the third starts a second line that has a single visible
        // cell.
        assertEquals(List.of("[委托日期:  20240105][委托金额:  1000.00]"), lines(adapter.getView(0, null, parent)));
        assertEquals(List.of("[委托日期:  20240105][委托金额:  1000.00]", "[委托状态:  已报]"),
                lines(adapter.getView(1, null, parent)));
    }
}
