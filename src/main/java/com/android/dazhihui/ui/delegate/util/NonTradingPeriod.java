/*
 * Builds a tip banner for the midday break, shown only when the login flag equals 1, the function
 * id is one of six listed values and the time falls in the window. nonTradingPeriodShow reduces
 * the current time to hours and minutes and asks timeCalendar whether it lies between 11:30 and
 * 13:00. It then inflates the banner and wires a click that opens an explanatory dialog. Any
 * exception is swallowed, so callers get null whenever no banner is built.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 非交易时段委托
 */
public class NonTradingPeriod {
    public static View nonTradingPeriodShow(final Context mContext, int functionId) {
        View btn = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Formatting then parsing with "HH:mm" drops the date and seconds, so all three Dates
            // share one base day and compare by clock time only; 12:05:40 becomes 12:05.
            Date date = sdf.parse(sdf.format(new Date()));
            Date startDate = sdf.parse("11:30");
            Date endDate = sdf.parse("13:00");
            if (TradeLogin.isStr6197 == 1
                    && (functionId == 11132 || functionId == 12600 || functionId == 12656
                    || functionId == 4097 || functionId == 12140 || functionId == 12180)
                    && timeCalendar(date, startDate, endDate)) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                btn = (LinearLayout) inflater.inflate(R.layout.layout_non_tading_period, null);
                SpannableStringBuilder style = new SpannableStringBuilder("温馨提示：当前为非交易时段，申报的撤单委托将统一于交易时间发送交易所，可能存在委托撤销不成功的情形，点击查看说明");
                // Colours characters 50 to 55 blue (end index exclusive); these offsets are tied
                // to this exact message text.
                style.setSpan(new ForegroundColorSpan(Color.BLUE), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((MarqueenText)btn.findViewById(R.id.tip_tv)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("关于非交易时间的撤单委托");
                        dialog.setContent("尊敬的投资者：\n为方便投资者操作，我司交易终端在每个交易日9：25至9：30、11:30至13:00之间的非交易时间，可接收投资者竞价交易指令及撤单指令的申报，但需要强调的是，此期间所有申报均将暂存于我司系统，并于接下来的交易时间按委托时间的先后顺序统一报送交易所主机处理。因此，投资者在前述非交易时间的撤单指令不会实时生效，且可能存在报送交易所交易主机时已无法成功撤单的情形，请您知悉该风险并做好相关安排。");
                        dialog.setConfirm("确定", null);
                        dialog.setCancelable(false);
                        // Requires the passed context to be an Activity; the cast runs at click
                        // time, outside the try block.
                        dialog.show((Activity) mContext);
                    }
                });
                ((MarqueenText)btn.findViewById(R.id.tip_tv)).setText(style);
            }
        } catch (Throwable e) {
        }
        return btn;
    }

    public static boolean timeCalendar(Date date, Date startDate, Date endDate) {
        Calendar _now = Calendar.getInstance();
        _now.setTime(date);
        Calendar _begin = Calendar.getInstance();
        _begin.setTime(startDate);
        Calendar _end = Calendar.getInstance();
        _end.setTime(endDate);
        // Both bounds are exclusive, so exactly 11:30 or 13:00 gives false and the banner shows
        // from 11:31 through 12:59.
        return _now.after(_begin) && _now.before(_end);
    }
}
