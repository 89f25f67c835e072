package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;

import com.android.dazhihui.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A plate list row (3408) shows each PE valuation figure in the column named for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class Stock3408VoTest {

    @Test
    public void daysAboveAndBelowTheAverageInTheirColumns() {
        Stock3408Vo vo = new Stock3408Vo();
        vo.stockName = "银行";
        vo.listType = 1L << 11;
        vo.peAboveAverageDays = 12000; // 120 days above the historical average
        vo.peBelowAverageDays = 3000;  // 30 days below it
        List<String> columns = Arrays.asList("名称", "当前PE上历史平均停留天数", "当前PE下历史平均停留天数");
        String[] values = new String[3];
        vo.getData(columns, values, new int[3]);

        assertEquals("120", values[1]);
        assertEquals("30", values[2]);
    }
}
