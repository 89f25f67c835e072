/*
 * Handler that turns scheduled message codes into polling calls on a StockBondRequestManager. It
 * holds the manager only weakly, so queued messages do not keep the manager alive. Six codes start
 * a request in handleMessage, and onFragmentStop lets the owner drop pending messages of nine
 * codes at once. The class also holds shared period constants for the polling intervals.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;

import java.lang.ref.WeakReference;

public class StockBondHandler<F extends Fragment & IStockBondFragment,V extends View & IStockChartContainer<F>> extends Handler {
    public static final int MSG_MIN = 0;//分时图
    public static final int MSG_LEVEL2 = 1;//五档数据 or 列表数据
    public static final int MSG_KLINE = 2;//K线
    public static final int MSG_2978 = 3;
    public static final int MSG_2940 = 4;//2940 自动轮询
    public static final int MSG_LEVEL2_REGIST = 5;
    public static final int MSG_REFRESH = 7;//刷新逻辑标识

    /**
     * The periods are plain numbers for callers; PERIOD_INDEX_RELATED_FUND works out to 1*60*1000
     * = 60000, the same as MSG_3321_PERIOD and MSG_2978_PERIOD.
     */
    public static final int MSG_3344_PERIOD = 5000;
    public static final int MSG_LEVEL2_REGIST_PERIOD = 60000;
    public static final long MSG_LEVEL2_PERIOD = 2000L;
    public static final int MSG_3321_PERIOD = 60000;
    public static final long MSG_2978_PERIOD = 60000;

    public static final long PERIOD_INDEX_RELATED_FUND = 1*60*1000;
    public static final int MSG_AH_AND_PLATE_LINKAGE=400;//AH联动 / 所属板块联动
    public static final int MSG_REFRESH_3344=310;//3344刷新
    public static final int MSG_RELATE_PLATE=403;


    /**
     * Once the manager has been collected, get returns null and handleMessage drops the message.
     */
    private final WeakReference<StockBondRequestManager<F,V>> reference;

    /**
     * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
     * messages are handled on that thread.
     */
    public StockBondHandler(StockBondRequestManager<F,V> manager) {
        reference = new WeakReference<>(manager);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        StockBondRequestManager m = reference.get();
        if (null == m) {
            return;
        }
        switch (msg.what) {
            case MSG_MIN://分时图
                m.requestAutoMinChartData();
                break;
            case MSG_LEVEL2://五档数据 or 列表数据
                m.requestAutoLevel2Data();
                break;
            case MSG_KLINE://K线
                m.requestAutoKChartData();
                break;
            case MSG_2940://2940 自动轮询
                m.requestAuto2940();
                break;
            case MSG_REFRESH://刷新逻辑标识
                m.refresh();
                break;
            case MSG_RELATE_PLATE:
                m.requestPlateLinkage();
                break;
            // Codes without a case, such as MSG_2978, MSG_LEVEL2_REGIST, MSG_REFRESH_3344 and
            // MSG_AH_AND_PLATE_LINKAGE, end here and start no request.
            default:
                String logStr = "handleMessage msg.what=" + msg.what;
        }
    }

    public void onFragmentStop() {
        this.removeMessages(MSG_MIN);
        this.removeMessages(MSG_LEVEL2);
        this.removeMessages(MSG_LEVEL2_REGIST);
        this.removeMessages(MSG_KLINE);
        this.removeMessages(MSG_2940);
        this.removeMessages(MSG_REFRESH);
        this.removeMessages(MSG_REFRESH_3344);
        this.removeMessages(MSG_AH_AND_PLATE_LINKAGE);
        this.removeMessages(MSG_RELATE_PLATE);
    }
}
