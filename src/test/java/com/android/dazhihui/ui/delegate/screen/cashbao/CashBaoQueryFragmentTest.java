package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

/** 现金宝's query lists and what their rows do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class CashBaoQueryFragmentTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** A confirmed row of the agreement list (12376) opens that agreement's signing page. */
    @Test
    public void confirmedAgreementOpensItsSigning() {
        CashBaoFragmentActivity page = Robolectric.buildActivity(CashBaoFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashBaoFragmentActivity.class)).setup().get();
        CashBaoQueryFragment agreements = new CashBaoQueryFragment();
        Bundle args = new Bundle();
        args.putInt("category", 12376);
        args.putString("title", "协议签署");
        agreements.setArguments(args);
        page.getSupportFragmentManager().beginTransaction().replace(R.id.trade_page_content, agreements).commitNow();
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1864", "XJBKQ01");
        row.put("1090", "970001");
        row.put("1115", "XJB01");
        row.put("1021", "0");
        row.put("1800", "S07");
        row.put("1867", "现金宝快速取现业务协议\u0002XJBKQ01\u00020\u0002");
        CashBaoQueryFragment.sendTrade(agreements, row);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("no signing page opened", started);
        assertEquals(CashBaoElectronSign.class.getName(), started.getComponent().getClassName());
        assertEquals("XJBKQ01", started.getStringExtra("id_protocol"));
        assertEquals("S07", started.getStringExtra("id_callARG"));
    }
}
