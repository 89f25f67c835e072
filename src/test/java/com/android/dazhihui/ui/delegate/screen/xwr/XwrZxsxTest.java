/*
 * Checks the 小微融风险测评 page with a multi-choice question followed by a single-choice one. The first
 * question shows its options as checkboxes, and the committed answers list each checked option.
 * Page records both sendRequest overloads, so the test can answer the question request and read
 * the final commit. The test answers the startup request with two question rows, ticks the first
 * and third options, presses next twice, and decodes 1333 from the last request's header.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** 小微融风险测评: the questions from the server and the answers sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class XwrZxsxTest {

    /** The page, with the requests it sends kept for the test's server. */
    public static class Page extends XwrZxsx {
        /**
         * Requests are kept in send order, and the last entry is read both for the question list
         * and for the commit.
         */
        final List<IRequest> sent = new ArrayList<>();

        @Override
        public void sendRequest(IRequest request) {
            sent.add(request);
        }

        @Override
        public void sendRequest(IRequest request, boolean showProgress) {
            sent.add(request);
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        TradeHelper.setDataHolder(new DataHolder());
    }

    @After
    public void tearDown() {
        TradeHelper.setDataHolder(null);
    }

    /**
     * 1381 holds the option count, and the options go under consecutive keys from 1361, so three
     * options fill 1361, 1362 and 1363.
     */
    private static Hashtable<String, String> question(String id, String type, String... options) {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1673", id);
        row.put("1360", "题目" + id);
        row.put("1381", String.valueOf(options.length));
        row.put("1672", type);
        for (int i = 0; i < options.length; i++) {
            row.put(String.valueOf(1361 + i), options[i]);
        }
        return row;
    }

    /** A multi-choice question shows its options as checkboxes, and each checked one is sent. */
    @Test
    public void multiChoiceQuestionSendsEachCheckedOption() {
        // Setup makes the page send its question request, which becomes the last recorded entry.
        Page page = Robolectric.buildActivity(Page.class,
                new Intent().putExtra("type", 1)).setup().get();
        TradeNioRequest titles = (TradeNioRequest) page.sent.get(page.sent.size() - 1);
        DataHolder reply = new DataHolder("12756").setString("21008", "0");
        // Question 1 is typed 1 with three options, and question 2 is typed 0 with two.
        reply.setBody(new Hashtable[]{question("1", "1", "股票", "基金", "债券"),
                question("2", "0", "是", "否")});
        page.handleResponse(titles, new TradeNioResponse(new TradePack(reply.getData()), 0));

        LinearLayout options = page.findViewById(R.id.ll);
        // The options sit at children 1 to 3 of ll, so child 1 is 股票 and child 3 is 债券; child 0 is
        // not an option.
        CheckBox stocks = (CheckBox) options.getChildAt(1);
        CheckBox bonds = (CheckBox) options.getChildAt(3);
        assertEquals(View.VISIBLE, stocks.getVisibility());
        assertEquals("股票", stocks.getText().toString());
        stocks.performClick();
        bonds.performClick();
        // The first press moves to question 2. The second press, with nothing clicked there, sends
        // the commit.
        page.findViewById(R.id.btnNext).performClick();
        page.findViewById(R.id.btnNext).performClick();

        TradeNioRequest commit = (TradeNioRequest) page.sent.get(page.sent.size() - 1);
        Hashtable<String, String> sentAnswers =
                DataHolder.getFrom(commit.getRequestTradeDatas()[0].getData()).getHead();
        // Each chosen index is followed by a comma, and each question ends in a semicolon. Checks
        // on options 1 and 3 give "1,3,;", and the untouched question 2 still yields "1,;".
        assertEquals("1,3,;1,;", sentAnswers.get("1333"));
    }
}
