/*
 * Hosts the abnormal-change chart and acts as the PlateView callback target of a PlateDataModel.
 * startAutoRequest starts the model's polling, then works out the latest trade date from server
 * time and the trade calendar. It passes that date to the model and requests minute data for it.
 * The model reports back through onMinDataChange, which hands data to the chart, and through
 * onPlateDataChange/onCleanMinData, which trigger a redraw. The chart holds this layout as its
 * holder, and this layout keeps the selected change key and the up/down/flat colours chosen by the
 * current LookFace.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.model.PlateDataModel;
import com.torvetor.market.model.PlateMinData;
import com.torvetor.market.model.TradeCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AbnormalLayout extends LinearLayout implements View.OnClickListener, PlateDataModel.PlateView {

    /**
     * Kept for the stock-chart jump in setSelectedChangeTime.
     */
    private Context context;
    /**
     * Created with this layout as its listener; it holds the request date, the minute data and the
     * abnormal-change data.
     */
    private PlateDataModel dataModel;
    /**
     * Null until setSelectedChangeTime receives a non-null value; once set, it is never cleared
     * here.
     */
    private String mSelectedChangeTime; // 当前时间

    private SimplifyAbnormalChangeChartView mChartView; // 图

    /**
     * These defaults match the BLACK palette in changeLookFace; getColor reads the three fields.
     */
    private int bottomTextColor = 0xffe5e5e5;
    private int bottomUpColor = 0xffef3939;
    private int bottomDownColor = 0xff0baf80;

    /**
     * Holds the date last passed to the model; updateSelectedDate replaces it with a fresh
     * Calendar.
     */
    private Calendar mCurrentCalendar;
    private LookFace mLookFace;

    public AbnormalLayout(Context context) {
        this(context, null, 0);
    }

    public AbnormalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AbnormalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        dataModel = new PlateDataModel(this, "HSJ");
        initView(context);
        // Runs last because it touches both dataModel and mChartView, which the two lines above
        // create.
        resetViews(true);
    }

    @Override
    public void resetViews() {
        resetViews(true);
    }

    /**
     * 重置所有数据
     *
     * @param cleanApiData 是否清除概念板块数据
     */
    public void resetViews(boolean cleanApiData) {
        // postInvalidate can be called off the UI thread, so model callbacks may reach this path
        // from any thread.
        dataModel.cleanMinData();
        mChartView.postInvalidate();
        if (cleanApiData) {
            dataModel.clearPlateAbnormalChangeData();
        }
    }

    private Context getCurrentActivityContext() {
        if (PushManager.getInstance().getCurrentActivity() != null) {
            return PushManager.getInstance().getCurrentActivity();
        } else {
            return getRootView().getContext();
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.abnormal_layout, this);
        mChartView = view.findViewById(R.id.chart_view);
        // Gives the chart a back-reference to this layout.
        mChartView.setHolder(this);
    }

    /**
     * 开始自动请求，并定位到最近的交易日
     */
    public void startAutoRequest() {

        // Polling is started before the date is computed, and updateSelectedDate below then issues
        // the first minute-data request.
        dataModel.startAutoRequest();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(StockController.getInstance().getServerTimeMillisGMT8());

        int day = calendar.get(Calendar.DATE);
        // Weekends roll back to Friday. The Calendar is lenient, so a Saturday falling on the 1st
        // sets DATE to 0, which becomes the last day of the previous month.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            calendar.set(Calendar.DATE, day - 1);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.set(Calendar.DATE, day - 2);
        }

                /* 查找最后一个交易日 */
        TradeCalendar tradeCalendar = SettingManager.getInstance().getTradeCalendar();
        // With no trade calendar loaded, the weekend-adjusted date is used as is and holidays are
        // not skipped.
        if (tradeCalendar != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            // Steps back one day at a time for at most 30 tries. If no trade date is found, the
            // calendar ends 30 days before the starting day.
            for (int i = 0; i < 30; i++) {
                String date = simpleDateFormat.format(calendar.getTime());
                if (tradeCalendar.isTradeDate(date)) {
                    break;
                }
                calendar.add(Calendar.DATE, -1);
            }
        }

        if (mCurrentCalendar != null) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
            String currentDate = sf.format(mCurrentCalendar.getTime());
            String showDate = sf.format(calendar.getTime());
            if (currentDate.equals(showDate)) {

            }
        }

        mCurrentCalendar = calendar;
        // forceRefresh is true here, so the abnormal-change data is cleared as well as the minute
        // data.
        updateSelectedDate(calendar.getTime(), true);
    }

    /**
     * 停止自动请求
     */
    public void stopAutoRequest() {
        dataModel.stopAutoRequest();
    }

    /**
     * 更新数据
     */
    private void updateSelectedDate(Date date, boolean forceRefresh) {

        // A new Calendar holding the same instant is built, so mCurrentCalendar does not share the
        // Calendar object used by the caller.
        Calendar setterCalendar = Calendar.getInstance();
        setterCalendar.setTime(date);
        mCurrentCalendar = setterCalendar;

        // The model receives the new date first, old data is cleared next, and minute data is
        // requested last.
        dataModel.setRequestDate(date);
        resetViews(forceRefresh);

        dataModel.requestMinData();

    }


    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        mChartView.changeLookFace(lookFace);
        // Only BLACK uses the dark palette. The up colour is the same in both palettes, while the
        // flat colour and the down green differ.
        if (lookFace == LookFace.BLACK) {
            bottomTextColor = 0xffe5e5e5;
            bottomUpColor = 0xffef3939;
            bottomDownColor = 0xff0baf80;
        } else {
            bottomTextColor = 0xff222222;
            bottomUpColor = 0xffef3939;
            bottomDownColor = 0xff1eac4e;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Stops the model's polling before detaching, so a removed view does not keep requesting.
        stopAutoRequest();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPlateDataChange() {
        mChartView.postInvalidate();
    }

    @Override
    public int getColor(int value, int prevalue) {
        // Compares the current value with the previous one. For example, value 105 against
        // prevalue 100 returns the up colour, 95 returns the down colour, and equal values return
        // the text colour.
        if (value > prevalue) {
            return bottomUpColor;
        } else if (value < prevalue) {
            return bottomDownColor;
        } else {
            return bottomTextColor;
        }
    }

    /**
     * 得到对象
     */
    public List<AbnormalChangeVo.dataItem> getAbnormalChangeByTime(String key) {
        return dataModel.getAbnormalChangeByTime(key);
    }

    /**
     * 得到对应板块
     */
    public String getAbnormalChangeDictByType(int plateTypeId) {
        return dataModel.getAbnormalChangeDictByType(plateTypeId);
    }

    /**
     * 得到选择的时间点
     */
    public String getSelectedChangeTime() {
        return mSelectedChangeTime;
    }

    /**
     * 设置当前的时间点
     */
    public void setSelectedChangeTime(String selectedChangeTime, boolean isgoto) {
        // A null key is ignored entirely. The chart is only redrawn when the key actually changes,
        // but the jump below runs on every call with isgoto, even for an unchanged key.
        if (selectedChangeTime != null) {
            if (!selectedChangeTime.equals(mSelectedChangeTime)) {
                mSelectedChangeTime = selectedChangeTime;
                mChartView.postInvalidate();
            }

            if (isgoto) {
                // The key is split on a literal "+", escaped because split takes a regex; for
                // example "key+code" jumps to the stock "code", and any segments after the second
                // are ignored.
                if (mSelectedChangeTime.contains("+")) {
                    String[] timecodeList = mSelectedChangeTime.split("\\+");
                    String stock = timecodeList[1];
                    LinkageJumpUtil.gotoStockChart(context, stock);
                }
            }

        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the view becomes visible the trade calendar is (re)loaded; startAutoRequest
        // reads it to skip non-trading days.
        if (visibility == VISIBLE) {
            /*交易日历*/
            SettingManager.getInstance().loadTradeCalendar();
        }
    }

    @Override
    public void onMinDataChange(@NonNull PlateMinData minData) {
        // New minute data goes straight to the chart, which takes care of its own redraw.
        mChartView.setData(minData);
    }

    @Override
    public void onCleanMinData() {
        mChartView.postInvalidate();
    }

}
