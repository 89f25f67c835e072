/*
 * A Robolectric test hosts CashBaoQueryFragment in CashBaoFragmentActivity with a cancel-list
 * setup, feeds its info adapter a two-row reply and reads back each row's tv_name text to check
 * the titles.
 */
package com.android.dazhihui.ui.delegate.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQueryFragment;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

/** The trade query list's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class NewInfoAdapterTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Each row puts the name under 1091 and the code under 1090; 1017 gets the same fixed value in
     * every row.
     */
    private static Hashtable<String, String> row(String name, String code) {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1091", name);
        row.put("1090", code);
        row.put("1017", "100000001");
        return row;
    }

    /** 现金宝's 预约取款撤单 list titles each row by its product name and code, its show model's first pair. */
    @Test
    public void everyRowTitledByTheShowModel() {
        // setup() runs the activity through its lifecycle, so its layout, including
        // trade_page_content, exists before the fragment is put in.
        CashBaoFragmentActivity page = Robolectric.buildActivity(CashBaoFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashBaoFragmentActivity.class)).setup().get();
        CashBaoQueryFragment cancel = new CashBaoQueryFragment();
        Bundle args = new Bundle();
        args.putInt("category", 12314);
        args.putInt("trade_trade", 12316);
        args.putString("title", "预约取款撤单");
        cancel.setArguments(args);
        // commitNow runs the transaction at once instead of queuing it, so the fragment is
        // attached before its adapter is used below.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.trade_page_content, cancel).commitNow();
        DataHolder reply = new DataHolder("12315");
        reply.setBody(new Hashtable[]{row("星河现金宝", "970001"), row("星河现金宝二号", "970002")});
        cancel.infoAdapter.addDataList(reply, 0);
        String titles = "";
        for (int i = 0; i < cancel.infoAdapter.getCount(); i++) {
            // getView with no convert view and no parent inflates a fresh row each time, so every
            // title is read from its own view.
            titles += ((TextView) cancel.infoAdapter.getView(i, null, null).findViewById(R.id.tv_name)).getText() + ";";
        }
        // Ending each title with a semicolon lets one comparison check the count, the order and
        // the text together.
        assertEquals("星河现金宝;星河现金宝二号;", titles);
    }
}
