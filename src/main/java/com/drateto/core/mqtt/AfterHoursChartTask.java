package com.drateto.core.mqtt;

import com.drateto.core.QuoteItem;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.response.IResponseCallback;

/**
 * Fetches the one-day chart of a code with its after-hours part, for the periodic refresh while
 * after-hours trading is open.
 */
public class AfterHoursChartTask implements Runnable {
    private final QuoteItem item;
    private final IResponseCallback callback;

    public AfterHoursChartTask(QuoteItem item, IResponseCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    public String getName() {
        return ScheduleTaskExecutor.INSTANCE.buildTaskName(item.id);
    }

    @Override
    public void run() {
        new ChartRequestV2().send(item, "ChartTypeOneDay", callback, true);
    }
}
