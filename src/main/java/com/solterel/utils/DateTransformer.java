/*
 * Shifts a moment by the gap between two zones' raw UTC offsets and formats the result. It also
 * parses text to a Date, returning null when parsing fails. The shifted Date is rendered by the
 * caller's DateFormat in that format's own zone, so the offset arithmetic alone sets the displayed
 * change. main runs both calls on sample values.
 */
package com.solterel.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTransformer {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


    public static String dateTransformBetweenTimeZone(Date date, DateFormat dateFormat, TimeZone oldTimeZone, TimeZone newTimeZone)
    {
        Long sHour =date.getTime();

        // Raw offsets leave out daylight saving. Going from GMT+0 to GMT+8 adds 28,800,000 ms, so
        // a parsed 06:54:05 prints as 14:54:05.
        Long sTime = (sHour - oldTimeZone.getRawOffset() + newTimeZone.getRawOffset());
        Date sDate2 = new Date(sTime);
        return getTime(sDate2, dateFormat);
    }


    public static String getTime(Date date, DateFormat format) {
        return format.format(date);
    }

    public static Date getTime(String date, DateFormat format){
        Date ts = null;
        Date date2 = null;
        try {
            ts = format.parse(date);
            System.out.println(ts);

        } catch (ParseException e) {

                // Parse failures come back as null, so callers must check the result before using
                // it.
                return date2;

        }
        return ts;
    }



    public static void main(String[] args) {
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        Date date = Calendar.getInstance().getTime();
        System.out.println(date.toString());
        TimeZone oldTimeZone = TimeZone.getTimeZone("CTT");
        TimeZone newTimeZone = TimeZone.getTimeZone("GMT+8"); //中国时区

        String s1 = dateTransformBetweenTimeZone(date,sdf,oldTimeZone,newTimeZone);
        System.out.println(s1);

        Date date3 = getTime("2017-12-27 06:54:05", sdf);
        oldTimeZone = TimeZone.getTimeZone("GMT+0");

        System.out.println(dateTransformBetweenTimeZone(date3, sdf, oldTimeZone, newTimeZone));

    }

}
