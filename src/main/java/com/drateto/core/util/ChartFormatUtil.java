/*
 * Sizes and fills intraday minute-chart data for one-day and five-day views from each market's two
 * trading sessions, which MarketInfo timezone tables hold as HHmm open/close pairs. Session bounds
 * become Date values by parsing "HH:mm" strings, so they all fall on one base day and their
 * differences give minute counts directly. addTodayDay passes response.dayList to initChartTime,
 * which builds the per-day session map in ChartResponse.tradingTime; calculationPoints reads that
 * map into point counts and then normalizes close times. mendOneDayTimes and mendFiveDayTimes get
 * the previous close through calculationMaxMin and work out how many points should exist by the
 * latest tick. They then build a flat series, trim extra items, or insert zero-volume copies into
 * the gaps of response.historyItems in place. Methods keep no state of their own and write into
 * the ChartResponse passed in; the one-day fill may also clear a cached chart.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.response.ChartResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds no fields; its methods read MarketInfo tables and write into the objects they are given.
 */
public class ChartFormatUtil implements SseSerializable {

    /**
     * Returns str1 with str2 placed before character index; here it turns HHmm into HH:mm, e.g.
     * "0930" with ":" at 2 gives "09:30". A null str1 is replaced by seven spaces.
     */
    public static String Stringinsert(String str1, String str2, int index) {
        if (str1 == null)
            str1 = "       ";
        // substring throws when index is past the end, so str1 needs at least index characters.
        return str1.substring(0, index) + str2 + str1.substring(index, str1.length());
    }

    /**
     * Counts minutes from the open HHmm to the close HHmm, where both arguments start with an
     * 8-character date and may carry an HHmm suffix. Example: suffixes 0930 and 1145 on the same
     * date give (11 - 9) * 60 + (45 - 30) = 135. A close earlier than the open on the same date
     * yields a negative count.
     */
    public static int calculateMinutesBetween(String openTime, String closeTime) {
        String openDate = openTime.substring(0, 8);
        String closeDate = closeTime.substring(0, 8);

        // A bare date with no time part counts as 0000; both strings must be at least 8 characters
        // or substring throws.
        String openhhmm = openTime.length() <= 8 ? "0000" : openTime.substring(8, openTime.length());

        String closehhmm = closeTime.length() <= 8 ? "0000" : closeTime.substring(8, closeTime.length());

        // When the dates differ, "2400" is combined with the close HHmm through FormatUtility.add;
        // the result must still give a two-digit hour at positions 0-2 and minutes at 2-4 for the
        // parsing below.
        if (!openDate.equals(closeDate)) {
            closehhmm = FormatUtility.add(closehhmm, "2400");
        }

        String openhour = openhhmm.substring(0, 2);
        String closehour = closehhmm.substring(0, 2);
        String openminute = openhhmm.substring(2, 4);
        String closeminute = closehhmm.substring(2, 4);

        // Hours and minutes are subtracted separately and then recombined, so a negative minute
        // part still works: 0945 to 1030 gives 1 * 60 + (30 - 45) = 45.
        int openMinute = Integer.parseInt(closehour) - Integer.parseInt(openhour);
        openMinute = 60 * openMinute + (Integer.parseInt(closeminute) - Integer.parseInt(openminute));
        return openMinute;
    }

    /**
     * 插入今天的某天
     *
     * @param quoteItem
     * @param response
     */
    public static void addTodayDay(QuoteItem quoteItem, ChartResponse response) {
        // Makes sure the trading day of the latest quote is in response.dayList, then rebuilds
        // response.tradingTime from that list. A null quoteItem makes the final call throw before
        // tradingTime is rebuilt; that and any other exception are only logged.
        try {
            // Today comes from the quote's datetime, then from response.mainTime, and stays empty
            // when neither has 8 characters.
            String today = "";
            if (quoteItem != null && quoteItem.datetime != null && quoteItem.datetime.length() >= 8) {
                today = quoteItem.datetime.substring(0, 8);
            } else if (response.mainTime != null && response.mainTime.length() >= 8) {
                today = response.mainTime.substring(0, 8);
            }
            // An empty today is never written: either the list holds an empty slot, so contains
            // matches, or the list has no free slot.
            if (response.dayList.contains(today)) {

            } else {
                // Counting non-empty entries finds the first free slot when filled days sit at the
                // front and empty strings follow, e.g. ["a","b","","",""] gives count 2 and today
                // lands at index 2; a full list is left as it is.
                int count = 0, j = response.dayList.size();
                for (int i = 0; i < j; i++) {
                    if (!TextUtils.isEmpty(response.dayList.get(i))) {
                        ++count;
                    }
                }
                if (count < response.dayList.size()) {
                    response.dayList.set(count, today);
                }
            }
            initChartTime(quoteItem.market, quoteItem.subtype, response, response.dayList);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Splits a session's close into a separate date and HHmm, rolling an hour of 24 or more onto
     * the next date through FormatUtility.addOneDay. Only sessions whose open and close share a
     * date are changed; for them closeTime keeps just the 8-character date and closeHhMm receives
     * the 4-digit time. Example: a close suffix of 2630 becomes 0230 on the following date.
     */
    public static void normalizeCloseTime(com.drateto.core.bean.exchange.TimeZone timeZone) {
        String openTime = timeZone.getOpenTime();
        String closeTime = timeZone.getCloseTime();

        String openDate = openTime.substring(0, 8);
        String closeDate = closeTime.substring(0, 8);

        String closeHHmm = closeTime.length() <= 8 ? "0000" : closeTime.substring(8, closeTime.length());
        String closeHH = closeHHmm.substring(0, 2);
        String closeMM = closeHHmm.substring(2, 4);

        if (openDate.equals(closeDate)) {
            int closeHHi = FormatUtility.formatStringToInt(closeHH);
            if (FormatUtility.formatStringToInt(closeHH) >= 24) {
                // Subtracting 24 and left-padding keeps two digits, so 24 becomes "00" and 26
                // becomes "02".
                closeHH = "" + (closeHHi - 24);
                if (closeHH.length() == 1) {
                    closeHH = "0" + closeHH;
                } else if (TextUtils.isEmpty(closeHH)) {
                    closeHH = "00";
                }
                closeDate = FormatUtility.addOneDay(closeDate);
            }
            timeZone.setCloseHhMm(closeHH + closeMM);
            timeZone.setCloseTime(closeDate);
        }
    }

    /**
     * 日期 取HHmm
     *
     * @param date
     * @return
     */
     public static String calculateDateEndWithHHmm(Date date) {
        // Formats only the hour and minute of date in the default time zone, e.g. 13:05 gives
        // "1305"; callers put an 8-character date in front to form a full minute key.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
        String now = simpleDateFormat.format(date);
        return now;
    }

    /**
     * 字符串HH:mm转日期
     *
     * @return
     */
    public static Date calculateStringEndWithHHmm(String dateStr) {
        // Parses "HH:mm" into a Date on the epoch day, so results compare and subtract in minutes
        // against session bounds parsed the same way. A string that does not parse is logged and
        // null is returned, and the callers then fall back to the clock time.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            L.printStackTrace(e);
        }
        return date;
    }

    /**
     * 计算最大最小值
     */
    public static float calculationMaxMin(QuoteItem quoteItem, ChartResponse response) {
        /***
         * 得到 昨日收盘价
         */
        String fPreCloseStr = null;

        // The previous close comes from quoteItem.srcPreClosePrice when a quote is given,
        // otherwise from the reference_price of the last history item; with neither it stays null.
        if (null == quoteItem) {
            if (null == response || response.historyItems == null || response.historyItems.isEmpty()) {

            } else {
                try {
                    fPreCloseStr = response.historyItems.get(response.historyItems.size() - 1).reference_price;
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        } else {
            fPreCloseStr = quoteItem.srcPreClosePrice;
        }

        // A missing or non-numeric price gives 0, which both mend methods take as the signal to
        // stop before touching the history.
        float fPreClose = 0;
        if (FormatUtility.couldNum(fPreCloseStr)) {
            fPreClose = FormatUtility.formatStringToFloat(fPreCloseStr);
        }

        //作图用到
        float[] maxMin = ChartCalculationUtil.caculateMaxMin(response.historyItems, fPreClose);
        response.maxClosePrice = maxMin[0];
        response.minClosePrice = maxMin[1];
        response.preCloceFloat = fPreClose;
        response.maxVolume = maxMin[3];


        // Returns the same value stored in preCloceFloat so callers can test it for 0.
        return response.preCloceFloat;
    }


    /**
     * Adds each day's session minutes into point counts and into response.totalTimes, then
     * normalizes every session's close. A day gets minutes + 1 points because both end minutes are
     * plotted, e.g. sessions of 120 and 120 minutes give 241 points. totalTimes is added to, not
     * reset, so it must already hold the starting value the caller wants.
     */
    public static void calculationPoints(ChartResponse response, String kLineType) {
        if (response.tradingTime != null) {
            //初始化总时间
            int[] pointCounts = new int[5];
            if ("ChartTypeFiveDay".equals(kLineType)) {
                pointCounts = new int[5];
            } else if ("ChartTypeOneDay".equals(kLineType)) {
                pointCounts = new int[1];
            }
            int index = 0;
            // When tradingTime is the HashMap built by initChartTime, days come in no set date
            // order, and slot order follows that iteration.
            for (Map.Entry<String, List<com.drateto.core.bean.exchange.TimeZone>> map : response.tradingTime.entrySet()) {
                /**
                 * 一個開收盤时间计算总时间，根据开盘收盘日期判断是否为第二天
                 */
                int time = 0;
                List<com.drateto.core.bean.exchange.TimeZone> timeZones = map.getValue();
                if (timeZones != null && !timeZones.isEmpty()) {
                    for (com.drateto.core.bean.exchange.TimeZone timeZone : timeZones) {
                        String openTime = timeZone.getOpenTime();
                        String closeTime = timeZone.getCloseTime();
                        int mintues = calculateMinutesBetween(openTime, closeTime);
                        time += mintues;
                    }
                }
                pointCounts[index] = time + 1;
                response.totalTimes += pointCounts[index];
                index++;
                // The log reads historyItems.size(), so the try keeps a null history from breaking
                // the count.
                try {
                    L.i("ExchangeParser", "parserChart= " + time + " " + response.tradingTime.size() + " " + response.historyItems.size());
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }

            /**
             * 其餘天數沿用最後一天的點數
             */
            if (index > 0) {
                // Slots past the last counted day copy that day's count, so a five-slot array
                // filled from fewer days still holds five values.
                for (int i = index; i < pointCounts.length; i++) {
                    pointCounts[i] = pointCounts[index - 1];
                    response.totalTimes += pointCounts[index];
                }
            }
            /**
             * 如果是跨日 则 前一天的收盘时刻从 2600 2700 开始
             */
            for (Map.Entry<String, List<com.drateto.core.bean.exchange.TimeZone>> map : response.tradingTime.entrySet()) {
                // Normalizing runs only after all counting, since normalizeCloseTime rewrites the
                // close fields that calculateMinutesBetween reads.
                List<com.drateto.core.bean.exchange.TimeZone> timeZones = map.getValue();
                if (timeZones != null && !timeZones.isEmpty()) {
                    for (com.drateto.core.bean.exchange.TimeZone timeZone : timeZones) {
                        normalizeCloseTime(timeZone);
                    }
                }
            }

        }
    }

    /**
     * Returns a point count from the market's session table alone: first-session minutes + 1 plus
     * second-session minutes. With 0930-1130 and 1300-1500 that is 121 + 120 = 241 for
     * ChartTypeOneDay and 1205 for ChartTypeFiveDay; any other type gives 0.
     */
    public static int getTotalTimes(String market, String subtype, String kLineType) {
        MarketInfoItem blue = null;
        if (!TextUtils.isEmpty(subtype)) {
            blue = MarketInfo.get(market + subtype);
        }

        // The market+subtype entry wins when it has a timezone; otherwise the plain market entry
        // is used and must exist, since this lookup sits outside the try.
        String[][] strTradingTime = blue == null || blue.timezone == null ? MarketInfo.get(market).timezone : blue.timezone;
        // Row 0 of the table holds the first session and row 1 the second, each as HHmm open then
        // close; the colon matches the HH:mm parser.
        String openTime1 = Stringinsert(strTradingTime[0][0], ":", 2);
        String closeTime1 = Stringinsert(strTradingTime[0][1], ":", 2);
        String openTime2 = Stringinsert(strTradingTime[1][0], ":", 2);
        String closeTime2 = Stringinsert(strTradingTime[1][1], ":", 2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date openDate1 = simpleDateFormat.parse(openTime1);
            Date closeDate1 = simpleDateFormat.parse(closeTime1);
            Date openDate2 = simpleDateFormat.parse(openTime2);
            Date closeDate2 = simpleDateFormat.parse(closeTime2);

            // Both values sit on the same base day, so the millisecond difference divided down
            // gives minutes; only the first session adds 1 for its inclusive end.
            int total = (int) (closeDate1.getTime() - openDate1.getTime()) / 1000 / 60 + 1;
            total += (int) (closeDate2.getTime() - openDate2.getTime()) / 1000 / 60;

            if ("ChartTypeFiveDay".equals(kLineType)) {
                total = total * 5;
            } else if ("ChartTypeOneDay".equals(kLineType)) {
                // 当日分时维持一天的点数
            } else {
                total = 0;
            }
            return total;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Replaces tickResponse.tradingTime with one entry per non-empty day in strDate, each holding
     * two TimeZone objects built from the two session rows of the market table. Open and close
     * times are set to the bare day, and the HHmm parts go into their own fields.
     */
    public static void initChartTime(String market, String subtype, ChartResponse tickResponse, ArrayList<String> strDate) {

        // A null or empty subtype looks up the market alone; an entry without a timezone falls
        // back to the market, and with neither the method returns and tradingTime is not touched.
        MarketInfoItem blue = MarketInfo.get(market + (TextUtils.isEmpty(subtype) ? "" : subtype));
        if (blue == null || blue.timezone == null) {
            blue = MarketInfo.get(market);
        }
        if (blue == null || blue.timezone == null) {
            return;
        }
        String[][] strTradingTime = blue.timezone;
        try {
            // The map is replaced before the loop, so a failure part-way, such as a null strDate
            // or a table with fewer than two rows, leaves a partly filled map and only a log
            // entry.
            tickResponse.tradingTime = new HashMap<>();
            for (String day : strDate) {
                if (!TextUtils.isEmpty(day)) {
                    List<com.drateto.core.bean.exchange.TimeZone> timeZones = new ArrayList<>();
                    com.drateto.core.bean.exchange.TimeZone timeZone1 = new com.drateto.core.bean.exchange.TimeZone();
                    timeZone1.setOpenHhMm(strTradingTime[0][0]);
                    timeZone1.setCloseHhMm(strTradingTime[0][1]);
                    timeZone1.setOpenTime(day);
                    timeZone1.setCloseTime(day);
                    timeZones.add(timeZone1);

                    com.drateto.core.bean.exchange.TimeZone timeZone2 = new com.drateto.core.bean.exchange.TimeZone();
                    timeZone2.setOpenHhMm(strTradingTime[1][0]);
                    timeZone2.setCloseHhMm(strTradingTime[1][1]);
                    timeZone2.setOpenTime(day);
                    timeZone2.setCloseTime(day);
                    timeZones.add(timeZone2);

                    // A repeated day replaces its earlier entry.
                    tickResponse.tradingTime.put(day, timeZones);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * 補齊五日走勢的分鐘資料
     */
    public static void mendFiveDayTimes(QuoteItem quoteItem, int lunchBreakFlag, ChartResponse response) {
        // Brings response.historyItems to the number of minute points expected for the days in
        // response.dayList up to the latest tick. Empty history becomes a flat one-day series at
        // the previous close, longer history is cut from the end, and shorter history gets an open
        // point per day plus zero-volume copies at each missing minute. The list is edited in
        // place, and inserts are checked against maxCount.
        int count = 0;
        int decimalLen = FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype);
        String preIOPV = null;
        // IOPV values are kept as integers scaled by 10^decimalLen: a preIOPV of "12.345" with
        // decimalLen 2 becomes Math.round(1234.5) = 1235, stored as "1235".
        if (quoteItem.preIOPV != null)
            preIOPV = "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.preIOPV) * Math.pow(10, decimalLen)));
        ArrayList<String> dayList = response.dayList;
        String mainTime = response.mainTime;

        // 昨日收盤價
        float fPreClose = calculationMaxMin(quoteItem, response);
        // calculationMaxMin has already filled the response's price range, so a 0 previous close
        // returns with those fields set but the history untouched.
        if (0 == fPreClose) {
            return;
        }

        // market+subtype is tried first and the plain market is the fallback; no timezone for
        // either ends the method.
        MarketInfoItem marketInfoItem = MarketInfo.get(quoteItem.market + quoteItem.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(quoteItem.market);
        }
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            return;
        }
        String[][] strTradingTime = marketInfoItem.timezone;

        String openTime1 = Stringinsert(strTradingTime[0][0], ":", 2);
        String closeTime1 = Stringinsert(strTradingTime[0][1], ":", 2);
        String openTime2 = Stringinsert(strTradingTime[1][0], ":", 2);
        String closeTime2 = Stringinsert(strTradingTime[1][1], ":", 2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date openDate1;
        Date closeDate1;
        Date openDate2;
        Date closeDate2;
        Date now;
        Date tickTime;
        int morningCount;
        int total;
        try {
            openDate1 = simpleDateFormat.parse(openTime1);
            closeDate1 = simpleDateFormat.parse(closeTime1);
            openDate2 = simpleDateFormat.parse(openTime2);
            closeDate2 = simpleDateFormat.parse(closeTime2);

            // morningCount includes both end minutes and afternoonCount only the span, e.g.
            // 0930-1130 gives 121 and 1300-1500 gives 120.
            morningCount = (int) (closeDate1.getTime() - openDate1.getTime()) / 1000 / 60 + 1;
            int afternoonCount = (int) (closeDate2.getTime() - openDate2.getTime()) / 1000 / 60;
            // The second session's open minute counts only when lunchBreakFlag is 2, so the
            // example above gives total 241 for flag 1 and 242 for flag 2.
            total = morningCount + (lunchBreakFlag == 2 ? afternoonCount + 1 : afternoonCount);
            // totalTimes is set to five full days however many days dayList holds.
            response.totalTimes = total * 5;

            // 最後一筆時間
            now = new Date();
            // Formatting and re-parsing the clock puts it on the same base day as the session
            // bounds, so it can be compared with them.
            tickTime = simpleDateFormat.parse(simpleDateFormat.format(now));
        } catch (ParseException e) {
            L.printStackTrace(e);
            return;
        }
        // clockTime is kept so a tick string that fails to parse can fall back to the clock.
        Date clockTime = tickTime;
        try {
            // The tick comes from mainTime, else the quote datetime, each only when longer than 12
            // characters, else the last history item, passed through
            // FormatUtility.formatToChartTime and given a colon; any error keeps the clock time.
            if (null != mainTime && mainTime.length() > 12) {
                tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(mainTime), ":", 2));
            } else if (null != quoteItem.datetime && quoteItem.datetime.length() > 12) {
                tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(quoteItem.datetime), ":", 2));
            } else if (null != response.historyItems && response.historyItems.size() > 0) {
                tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(response.historyItems.get(response.historyItems.size() - 1).datetime), ":", 2));
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }


        if (null == tickTime) {
            tickTime = clockTime;
        }

        // Eight spaces keep the later substring(0, 8) valid when no day is listed. The loop leaves
        // mainDate as the last non-empty day and count as the number of non-empty days; entries
        // must not be null.
        String mainDate = "        ";
        if (dayList != null) {
            for (int i = 0; i < dayList.size(); ++i) {
                if (!dayList.get(i).equals("")) {
                    mainDate = dayList.get(i);
                    ++count;
                }
            }
        }

        // maxCount is the number of points due by the tick: a full day for each listed day but the
        // last, then part of the current day. Example: count 5, total 241, tick 10:00 with an open
        // at 09:30 gives 4 * 241 + 31 = 995.
        int maxCount = 0;
        if (count > 0) {
            maxCount = total * (count - 1);
        }

        // A quote dated on a different day than the last listed one counts that listed day as
        // complete.
        if (null != quoteItem.datetime && !quoteItem.datetime.startsWith(mainDate.substring(0, 8)) &&
                count > 0) {
            maxCount += total;
        }

        // Before the first open nothing is added; in the first session the minutes since open plus
        // 1; in the break morningCount; in the second session morningCount plus minutes since its
        // open, plus 1 with flag 2; from the second close on a full day. Each window includes its
        // start and excludes its end.
        if ((tickTime.getTime() - openDate1.getTime()) >= 0 && (tickTime.getTime() - closeDate1.getTime()) < 0) {
            maxCount += (int) ((tickTime.getTime() - openDate1.getTime()) / 1000 / 60) + 1;
        } else if ((tickTime.getTime() - closeDate1.getTime()) >= 0 && (tickTime.getTime() - openDate2.getTime()) < 0) {
            maxCount += morningCount;
        } else if ((tickTime.getTime() - openDate2.getTime()) >= 0 && (tickTime.getTime() - closeDate2.getTime()) < 0) {
            maxCount += (int) (morningCount + (tickTime.getTime() - openDate2.getTime()) / 1000 / 60);
            if (lunchBreakFlag == 2) {
                maxCount++;
            }
        } else if ((tickTime.getTime() - closeDate2.getTime()) >= 0) {
            maxCount += total;
        }

        /** 第ㄧ筆資料為空 */
        if (response.historyItems == null || response.historyItems.size() <= 0) {
            // With no history a flat one-day series is built, dated from mainTime, else the quote
            // datetime, else the clock's date.
            response.historyItems = new CopyOnWriteArrayList<>();

            // 上午盤
            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
            String prevDate = yyyyMMdd.format(now);

            if (null == mainTime) {
                if (null != quoteItem.datetime) {
                    prevDate = quoteItem.datetime.substring(0, 8);
                }
            } else {
                prevDate = mainTime.substring(0, 8);
            }
            // Only points due by the tick are built: at most morningCount in the first session and
            // up to min(maxCount, total) in all.
            int morningMaxCount = maxCount >= morningCount ? morningCount : maxCount;
            for (int i = 0; i < morningMaxCount; ++i) {
                Date date = new Date();
                date.setTime(openDate1.getTime() + i * 1000 * 60);
                String datetime = prevDate + calculateDateEndWithHHmm(date);
                OHLCItem item = new OHLCItem();
                item.closePrice = quoteItem.srcPreClosePrice;
                item.datetime = datetime;
                item.tradeVolume = "0";
                item.reference_price = quoteItem.srcPreClosePrice;
                // Each built point has zero volume, close and reference equal to srcPreClosePrice,
                // and iopv scaled the same way as preIOPV.
                item.iopv = quoteItem.IOPV == null ? null : "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.IOPV) * Math.pow(10, decimalLen)));
                item.iopvPre = preIOPV;
                response.historyItems.add(item);
            }
            int afternoonEnd = maxCount < total ? maxCount : total;
            // With lunchBreakFlag 1 the loop starts and ends one index later, so the second
            // session begins one minute after its open. For an open at 1300 the first built point
            // is 1301 with flag 1 and 1300 with flag 2, and a day that reaches total holds total
            // points either way.
            int firstItemIndex = morningCount;
            if (lunchBreakFlag == 1) {
                firstItemIndex++;
                afternoonEnd++;
            }
            for (int i = firstItemIndex; i < afternoonEnd; ++i) {
                Date date = new Date();
                date.setTime(openDate2.getTime() + (i - morningCount) * 1000 * 60);
                String datetime = prevDate + calculateDateEndWithHHmm(date);
                OHLCItem item = new OHLCItem();
                item.closePrice = quoteItem.srcPreClosePrice;
                item.datetime = datetime;
                item.tradeVolume = "0";
                item.reference_price = quoteItem.srcPreClosePrice;
                item.iopv = quoteItem.IOPV == null ? null : "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.IOPV) * Math.pow(10, decimalLen)));
                item.iopvPre = preIOPV;
                response.historyItems.add(item);
            }

            // dayList must hold at least one slot; its first slot receives the built day.
            dayList.set(0, prevDate);
            return;

        } else if (response.historyItems.size() >= maxCount) { // 有收到斷點送過來的資料
            // Enough points already: items past maxCount are removed from the end and nothing is
            // filled.
            if (response.historyItems.size() > maxCount) {
                while (response.historyItems.size() > maxCount) {
                    response.historyItems.remove(response.historyItems.size() - 1);
                }
            }
            return;
        }

        // Walks the listed days in order until the first empty one; day i's points are expected to
        // start at index i * total, e.g. 482 for the third day when total is 241.
        for (int i = 0; i < dayList.size(); ++i) {

            if (dayList.get(i).equals("")) {
                break;
            }

            int count2 = i * total;

            // 每天第一筆若不是開盤時間就補上開盤點
            String dateFix = dayList.get(i).substring(0, 8);
            // The first day gets an open point at index 0 when its first item is not stamped with
            // the open HHmm. Its price comes from referencePrice for that date, else the previous
            // close, with zero volume and iopvPre from referenceIOPVPrice or preIOPV.
            if (i == 0) {
                OHLCItem item = response.historyItems.get(count2).datetime.substring(8, response.historyItems.get(count2).datetime.length()).equals(openTime1.replace(":", "")) ? response.historyItems.get(count2) : null;

                if (item == null || !response.historyItems.get(count2).datetime.substring(8, response.historyItems.get(count2).datetime.length()).equals(openTime1.replace(":", ""))) {
                    OHLCItem item2 = new OHLCItem();
                    //開盤點
                    item2.datetime = dateFix + openTime1.replace(":", "");
                    if (response.referencePrice != null && !TextUtils.isEmpty(response.referencePrice.get(item2.datetime.substring(0, 8)))) {
                        item2.reference_price = response.referencePrice.get(item2.datetime.substring(0, 8));
                    } else {
                        item2.reference_price = "" + fPreClose;
                    }
                    item2.closePrice = item2.reference_price;
                    item2.tradeVolume = "0";
                    //預估價
                    if (response.referenceIOPVPrice != null && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item2.datetime.substring(0, 8)))) {
                        item2.iopvPre = response.referenceIOPVPrice.get(item2.datetime.substring(0, 8));
                    } else
                        item2.iopvPre = preIOPV;

                    // Inserts happen only while the list is below maxCount, so filling never grows
                    // it past the expected count.
                    if (response.historyItems.size() < maxCount)
                        response.historyItems.add(0, item2);
                }
            } else {
                // For later days the item at i * total may be missing or not stamped with the
                // open; an open point is then inserted at that index.
                OHLCItem item = (response.historyItems.size() - 1 >= count2 ? response.historyItems.get(count2) : null);
                //下一天開盤點
                if (item == null || !response.historyItems.get(count2).datetime.substring(8,response.historyItems.get(count2).datetime.length()).equals(openTime1.replace(":",""))){
                    OHLCItem item2 = new OHLCItem();
                    //開盤點
                    item2.datetime = dateFix + openTime1.replace(":", "");
                    if (response.referencePrice != null && !TextUtils.isEmpty(response.referencePrice.get(item2.datetime.substring(0, 8)))) {
                        item2.reference_price = response.referencePrice.get(item2.datetime.substring(0, 8));
                    } else {
                        item2.reference_price = "" + fPreClose;
                    }
                    item2.closePrice = item2.reference_price;
                    item2.tradeVolume = "0";
                    if (response.referenceIOPVPrice != null && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item2.datetime.substring(0, 8)))) {
                        item2.iopvPre = response.referenceIOPVPrice.get(item2.datetime.substring(0, 8));
                    } else {
                        item2.iopvPre = preIOPV;
                    }


                    if (response.historyItems.size() < maxCount)
                        response.historyItems.add(count2, item2);
                }
            }

            // 上午盤補資料
            int currentCount = count2;
            // currentCount keeps the day's open index, while count2 walks the real items one
            // ahead, clamped to the last index so get never runs past the end.
            ++count2;
            if (count2 >= response.historyItems.size()) {
                count2--;
            }

            // morningEnd is the index just after the day's first session, e.g. 241 + 121 = 362 for
            // the second day.
            int morningEnd = morningCount + currentCount;

            int nextTimesCount = morningEnd;

            int endTimesCount = maxCount - currentCount;

            // On the last listed day the fill stops at maxCount when fewer than morningCount
            // points are due; endTimesCount is the number of points still expected from this day's
            // open.
            if (i == (count - 1) && endTimesCount < morningCount) {
                nextTimesCount = endTimesCount + currentCount;
            }

            // Each pass compares the item at count2 with the expected minute key. On a mismatch a
            // copy is inserted at temp, which pushes the unmatched item one place on, and the
            // count2++ below lands on it again for the next minute.
            for (int temp = currentCount + 1; temp < nextTimesCount; ++temp) {
                Date date = new Date();
                date.setTime(openDate1.getTime() + (temp - currentCount) * 1000 * 60);
                String str = dayList.get(i).substring(0, 8) + calculateDateEndWithHHmm(date);
                OHLCItem sourceItem = response.historyItems.get(count2);

                if (sourceItem == null) {
                    L.e("走势线数据异常");
                    break;
                }
                // The copy normally repeats the previous item's prices. Only when count2 is the
                // last index and temp has passed it does it repeat that last item, carrying the
                // series forward past the end of the data.
                if (!sourceItem.datetime.equals(str)) {
                    /** 如果目前temp是末端值，取最后一个位置接续资料，而不是向前取 */
                    if (temp <= count2 || count2 != (response.historyItems.size() - 1)) {
                        // 向前取
                        sourceItem = response.historyItems.get(count2 - 1);
                    }
                    // The copy keeps prices, average and IOPV fields but has zero volume, so gaps
                    // show as flat minutes with no trades.
                    OHLCItem item2 = new OHLCItem();
                    item2.averagePrice = sourceItem.averagePrice;
                    item2.closePrice = sourceItem.closePrice;
                    item2.datetime = str;
                    item2.tradeVolume = "0";
                    item2.reference_price = sourceItem.reference_price;
                    item2.iopv = sourceItem.iopv;
                    item2.iopvPre = sourceItem.iopvPre;

                    if (response.historyItems.size() < maxCount) {
                        response.historyItems.add(temp, item2);
                    }

                }
                count2++;
                if (count2 >= response.historyItems.size()) {
                    count2--;
                }
            }

            // afternoonEnd is the index just after the day's last point, cut to maxCount on the
            // last day when fewer points are due.
            int afternoonEnd = total + currentCount;
            if (i == (count - 1) && endTimesCount < total) {
                afternoonEnd = endTimesCount + currentCount;
            }
            if (morningEnd < afternoonEnd) {
                OHLCItem item = response.historyItems.get(count2);
                String itemStr = item.datetime;
                Date date = new Date();
                date.setTime(closeDate1.getTime() + 1000 * 60);
                Date date2 = new Date();
                date2.setTime(closeDate2.getTime() + 1000 * 60);
                // An item stamped one minute after either close is folded into the point at
                // morningEnd - 1: prices and IOPV fields are taken from it and the volumes are
                // summed, e.g. 200 and 50 give 250, then the item is removed.
                if (itemStr.endsWith(calculateDateEndWithHHmm(date)) || itemStr.endsWith(calculateDateEndWithHHmm(date2))) {
                    // 收盤後一分鐘的資料併入收盤那一分鐘
                    response.historyItems.get(morningEnd - 1).averagePrice = item.averagePrice;
                    response.historyItems.get(morningEnd - 1).closePrice = item.closePrice;
                    response.historyItems.get(morningEnd - 1).tradeVolume =
                            "" + (FormatUtility.formatStringToInt(response.historyItems.get(morningEnd - 1).tradeVolume) +
                                    FormatUtility.formatStringToInt(item.tradeVolume));
                    response.historyItems.get(morningEnd - 1).reference_price = item.reference_price;
                    response.historyItems.get(morningEnd - 1).iopv = item.iopv;
                    response.historyItems.get(morningEnd - 1).iopvPre = item.iopvPre;
                    response.historyItems.remove(item);

                    // The removal shrinks the list, so count2 is clamped again.
                    if (count2 >= response.historyItems.size()) {
                        count2--;
                    }
                }

            }

            // Flag 1 shifts both bounds by one so the minute offset starts at 1 and skips the
            // second session's open minute; inserts then go to j - 1, the actual list position.
            if (lunchBreakFlag == 1) {
                morningEnd++;
                afternoonEnd++;
            }
            //下午盤補點
            for (int j = morningEnd; j < afternoonEnd; ++j) {
                Date date = new Date();
                // j - currentCount - morningCount is the minute offset from the second open; with
                // flag 2 and j = 362 on the second day it is 0, the open minute itself.
                date.setTime(openDate2.getTime() + (j - currentCount - morningCount) * 1000 * 60);
                String str = dayList.get(i).substring(0, 8) + calculateDateEndWithHHmm(date);
                OHLCItem sourceItem = response.historyItems.get(count2);

                if (sourceItem == null) {
                    L.e("走势线数据异常");
                    break;
                }
                // Mismatches are handled as in the first session, with one extra case: with flag 1
                // at the tail, a last item more than 60 seconds after its predecessor is passed
                // over and the predecessor is copied instead.
                if (!sourceItem.datetime.equals(str)) {
                    /** 如果目前temp是末端值，取最后一个位置接续资料，而不是向前取 */
                    if (j <= count2 || count2 != (response.historyItems.size() - 1)) {
                        // 向前取
                        sourceItem = response.historyItems.get(count2 - 1);
                    } else if (1 == lunchBreakFlag) {
                        // 與前一筆相隔超過一分鐘時改取前一筆
                        try {
                            // Both datetimes must parse as yyyyMMddHHmm; a failure is logged and
                            // the last item stays the source.
                            SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
                            int prevIndex = count2 - 1;
                            long prevSeconds = yyyyMMddHHmm.parse(response.historyItems.get(prevIndex).datetime).getTime() / 1000L;
                            if (yyyyMMddHHmm.parse(sourceItem.datetime).getTime() / 1000L - prevSeconds > 60L) {
                                sourceItem = response.historyItems.get(prevIndex);
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                    OHLCItem item2 = new OHLCItem();
                    item2.averagePrice = sourceItem.averagePrice;
                    item2.closePrice = sourceItem.closePrice;
                    item2.datetime = str;
                    item2.tradeVolume = "0";
                    item2.reference_price = sourceItem.reference_price;
                    item2.iopv = sourceItem.iopv;
                    item2.iopvPre = sourceItem.iopvPre;

                    // This insert bound is <= maxCount, where the first-session fill uses <
                    // maxCount.
                    if (response.historyItems.size() <= maxCount) {
                        if (lunchBreakFlag == 2)
                            response.historyItems.add(j, item2);
                        else if (lunchBreakFlag == 1)
                            response.historyItems.add(j - 1, item2);
                    }
                }
                count2++;
                if (count2 >= response.historyItems.size()) {
                    count2--;
                }
            }

        }
    }

    /**
     * 補齊當日分時走勢的分鐘資料
     */
    public static void mendOneDayTimes(QuoteItem quoteItem, int lunchBreakFlag, ChartResponse response) {
        // Brings response.historyItems for a single day to the number of minute points due by the
        // latest tick. Unlike the five-day fill, maxCount is worked out before the previous-close
        // check, a tick before the open can drop stale history, and a full list can gain a
        // second-session open point when lunchBreakFlag is 2.
        int decimalLen = FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype);
        // 预估价
        String preIOPV = null;
        if (quoteItem.preIOPV != null)
            preIOPV = "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.preIOPV) * Math.pow(10, decimalLen)));
        String mainTime = response.mainTime;
        // get 时间并转化
        MarketInfoItem marketInfoItem = MarketInfo.get(quoteItem.market + quoteItem.subtype);
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            marketInfoItem = MarketInfo.get(quoteItem.market);
        }
        if (marketInfoItem == null || marketInfoItem.timezone == null) {
            return;
        }
        String[][] strTradingTime = marketInfoItem.timezone;

        String openTime1 = Stringinsert(strTradingTime[0][0], ":", 2);
        String closeTime1 = Stringinsert(strTradingTime[0][1], ":", 2);
        String openTime2 = Stringinsert(strTradingTime[1][0], ":", 2);
        String closeTime2 = Stringinsert(strTradingTime[1][1], ":", 2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date openDate1 = simpleDateFormat.parse(openTime1);
            Date closeDate1 = simpleDateFormat.parse(closeTime1);
            Date openDate2 = simpleDateFormat.parse(openTime2);
            Date closeDate2 = simpleDateFormat.parse(closeTime2);

            int morningCount = (int) (closeDate1.getTime() - openDate1.getTime()) / 1000 / 60 + 1;
            int afternoonCount = (int) (closeDate2.getTime() - openDate2.getTime()) / 1000 / 60;
            int total = morningCount + (lunchBreakFlag == 2 ? afternoonCount + 1 : afternoonCount);
            // totalTimes is one day's point count, e.g. 242 for sessions 0930-1130 and 1300-1500
            // with flag 2.
            response.totalTimes = total;

            int maxCount = 0;
            /**
             * 最后一笔时间
             */
            Date now = new Date();
            Date tickTime = simpleDateFormat.parse(simpleDateFormat.format(now));
            Date clockTime = tickTime;
            try {
                if (null != mainTime && mainTime.length() > 12) {
                    tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(mainTime), ":", 2));
                } else if (null != quoteItem.datetime && quoteItem.datetime.length() > 12) {
                    tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(quoteItem.datetime), ":", 2));
                } else if (null != response.historyItems && response.historyItems.size() > 0) {
                    tickTime = calculateStringEndWithHHmm(Stringinsert(FormatUtility.formatToChartTime(response.historyItems.get(response.historyItems.size() - 1).datetime), ":", 2));
                }
            } catch (Exception e) {
                L.printStackTrace(e);
            }

            // A tick string that failed to parse leaves tickTime null, so the clock time is used
            // instead.
            if (null == tickTime) {
                tickTime = clockTime;
            }

            // Before the open, a quote for which ExchangeUtil.futuresCode is false and whose last
            // history item is dated differently from mainTime has its cached one-day chart cleared
            // and its history dropped. maxCount then stays 0, so the empty-history branch builds
            // no points. Otherwise maxCount takes the current size, which keeps the items as they
            // are.
            if ((tickTime.getTime() - openDate1.getTime()) < 0) {// 沒有開盤
                if (!ExchangeUtil.futuresCode(quoteItem.id)) {
                    if (null != response.historyItems && response.historyItems.size() > 0) {
                        // historyFirstDate holds the datetime of the last item, not the first.
                        String historyFirstDate = response.historyItems.get(response.historyItems.size() - 1).datetime;
                        if (!TextUtils.isEmpty(mainTime) && !TextUtils.isEmpty(historyFirstDate) &&
                                mainTime.length() >= 8 && historyFirstDate.length() >= 8 &&
                                !mainTime.substring(0, 8).equals(historyFirstDate.substring(0, 8))) {
                            CacheChartModel.getInstance().clearChartCache("ChartTypeOneDay", quoteItem.id);
                            response.historyItems = null;
                        } else {
                            maxCount = response.historyItems.size();
                        }
                    }
                } else if (null != response.historyItems) {
                    maxCount = response.historyItems.size();
                }
            } else if (((tickTime.getTime() - openDate1.getTime()) >= 0) && ((tickTime.getTime() - closeDate1.getTime()) < 0)) {// 上午盤尚未收盤
                // In the first session the count is minutes since open plus 1, e.g. 10:15 with an
                // open at 09:30 gives 46; it is never below 1.
                maxCount = (int) (tickTime.getTime() - openDate1.getTime()) / 1000 / 60 + 1;
                if (maxCount < 1) {
                    maxCount = 1;
                }
            } else if (((tickTime.getTime() - closeDate1.getTime()) >= 0) && ((tickTime.getTime() - openDate2.getTime()) < 0)) {// 中午休盤時間
                maxCount += morningCount;
            } else if (((tickTime.getTime() - openDate2.getTime()) >= 0) && ((tickTime.getTime() - closeDate2.getTime()) < 0)) {// 下午盤尚未收盤
                // In the second session: morningCount plus minutes since its open, plus 1 with
                // flag 2; e.g. 13:10 with 121 morning points gives 121 + 10 + 1 = 132.
                maxCount += (int) (morningCount + (tickTime.getTime() - openDate2.getTime()) / 1000 / 60);
                if (lunchBreakFlag == 2) {
                    maxCount++;
                }
            } else if ((tickTime.getTime() - closeDate2.getTime()) >= 0) {// 收盤
                // From the second close on the whole day is due.
                maxCount += total;
            }

            // 昨日收盤價
            float fPreClose = calculationMaxMin(quoteItem, response);
            // Runs after any pre-open drop of the history, so the price range comes from what
            // remains; a 0 previous close stops here.
            if (0 == fPreClose) {
                return;
            }
            if (null != response.historyItems && response.historyItems.size() > 0) {

                /** 有資料(最正常的狀況) */
                if (response.historyItems.size() < maxCount) {
                    String historyFirstDate = response.historyItems.get(0).datetime;
                    String dateFix = "";

                    // 第一筆時間不是開盤時間就補上開盤點
                    if (!historyFirstDate.substring(8, historyFirstDate.length()).equals(openTime1.replace(":", ""))) {
                        dateFix = response.historyItems.get(0).datetime.substring(0, 8);
                        OHLCItem item2 = new OHLCItem();
                        //開盤點
                        item2.datetime = dateFix + openTime1.replace(":", "");
                        if (response.referencePrice != null && !TextUtils.isEmpty(response.referencePrice.get(item2.datetime.substring(0, 8)))) {
                            item2.reference_price = response.referencePrice.get(item2.datetime.substring(0, 8));
                        } else {
                            item2.reference_price = "" + fPreClose;
                        }
                        item2.closePrice = item2.reference_price;
                        item2.tradeVolume = "0";
                        //預估價
                        if (response.referenceIOPVPrice != null && !TextUtils.isEmpty(response.referenceIOPVPrice.get(item2.datetime.substring(0, 8)))) {
                            item2.iopvPre = response.referenceIOPVPrice.get(item2.datetime.substring(0, 8));
                        } else
                            item2.iopvPre = preIOPV;

                        if (response.historyItems.size() < maxCount)
                            response.historyItems.add(0, item2);
                    }

                    // Scanning starts at index 1 because index 0 is taken as the open point; a
                    // one-item list starts at 0.
                    int count2 = 1;
                    // 异常防呆
                    if (count2 >= response.historyItems.size()) {
                        count2 = 0;
                    }

                    // Every built key takes the date of the item at count2, so all filled points
                    // share one day.
                    String tempTime = response.historyItems.get(count2).datetime.substring(0, 8);
                    // for早盤補點
                    int morningMaxCount = maxCount >= morningCount ? morningCount : maxCount;
                    // Same gap filling as the five-day fill with the day starting at index 0: a
                    // mismatch inserts a zero-volume copy at i, and count2 then returns to the
                    // pushed item.
                    for (int i = 1; i < morningMaxCount; ++i) {
                        Date date = new Date();
                        date.setTime(openDate1.getTime() + i * 1000 * 60);
                        String str = tempTime + calculateDateEndWithHHmm(date);
                        OHLCItem sourceItem = response.historyItems.get(count2);

                        if (sourceItem == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        if (!sourceItem.datetime.equals(str)) {
                            /** 如果目前是末端值，取最后一个位置接续资料，而不是向前取 */
                            if (i <= count2 || count2 != (response.historyItems.size() - 1)) {
                                // 向前取
                                sourceItem = response.historyItems.get(count2 - 1);
                            }
                            OHLCItem item2 = new OHLCItem();
                            item2.averagePrice = sourceItem.averagePrice;
                            item2.closePrice = sourceItem.closePrice;
                            item2.datetime = str;
                            item2.tradeVolume = "0";
                            item2.reference_price = sourceItem.reference_price;
                            item2.iopv = sourceItem.iopv;
                            item2.iopvPre = sourceItem.iopvPre;

                            if (response.historyItems.size() < maxCount) {
                                response.historyItems.add(i, item2);
                            }
                        }
                        count2++;
                        if (count2 >= response.historyItems.size()) {
                            count2--;
                        }
                    }

                    // afternoonEnd is min(maxCount, total); a boundary between sessions exists
                    // only when it passes morningCount.
                    int afternoonEnd = maxCount < total ? maxCount : total;
                    // 判斷是否補到一盤分交界值
                    if (morningCount < afternoonEnd) {
                        OHLCItem item = response.historyItems.get(count2);
                        String itemStr = item.datetime;
                        Date date = new Date();
                        date.setTime(closeDate1.getTime() + 1000 * 60);
                        Date date2 = new Date();
                        date2.setTime(closeDate2.getTime() + 1000 * 60);

                        // 收盤後一分鐘的資料併入收盤那一分鐘
                        if (itemStr.endsWith(calculateDateEndWithHHmm(date)) || itemStr.endsWith(calculateDateEndWithHHmm(date2))) {
                            response.historyItems.get(morningCount - 1).averagePrice = item.averagePrice;
                            response.historyItems.get(morningCount - 1).closePrice = item.closePrice;
                            response.historyItems.get(morningCount - 1).tradeVolume =
                                    "" + (FormatUtility.formatStringToInt(response.historyItems.get(morningCount - 1).tradeVolume) +
                                            FormatUtility.formatStringToInt(item.tradeVolume));
                            response.historyItems.get(morningCount - 1).reference_price = item.reference_price;
                            response.historyItems.get(morningCount - 1).iopv = item.iopv;
                            response.historyItems.get(morningCount - 1).iopvPre = item.iopvPre;
                            response.historyItems.remove(item);

                            if (count2 >= response.historyItems.size()) {
                                count2--;
                            }
                        }

                    }

                    // 下午盤補點
                    int firstItemIndex = morningCount;
                    // Flag 1 skips the second session's open minute, so the offset j -
                    // morningCount starts at 1 and inserts go to j - 1.
                    if (lunchBreakFlag == 1) {
                        firstItemIndex++;
                        afternoonEnd++;
                    }
                    for (int j = firstItemIndex; j < afternoonEnd; ++j) {
                        Date date = new Date();
                        date.setTime(openDate2.getTime() + (j - morningCount) * 1000 * 60);
                        String str = tempTime + calculateDateEndWithHHmm(date);
                        OHLCItem sourceItem = response.historyItems.get(count2);

                        if (sourceItem == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        if (!sourceItem.datetime.equals(str)) {
                            /** 如果目前是末端值，取最后一个位置接续资料，而不是向前取 */
                            if (j <= count2 || count2 != (response.historyItems.size() - 1)) {
                                // 向前取
                                sourceItem = response.historyItems.get(count2 - 1);
                            }
                            OHLCItem item2 = new OHLCItem();
                            item2.averagePrice = sourceItem.averagePrice;
                            item2.closePrice = sourceItem.closePrice;
                            item2.datetime = str;
                            item2.tradeVolume = "0";
                            item2.reference_price = sourceItem.reference_price;
                            item2.iopv = sourceItem.iopv;
                            item2.iopvPre = sourceItem.iopvPre;

                            if (response.historyItems.size() <= maxCount) {
                                if (lunchBreakFlag == 2)
                                    response.historyItems.add(j, item2);
                                else if (lunchBreakFlag == 1)
                                    response.historyItems.add(j - 1, item2);
                            }
                        }
                        count2++;
                        if (count2 >= response.historyItems.size()) {
                            count2--;
                        }
                    }

                } /** 資料已經滿了 */
                else if (response.historyItems.size() >= maxCount) {
                    // Full list with flag 2: when the first session is complete, a copy of its
                    // last point stamped with the second session's open is inserted at
                    // morningCount, unless that open HHmm is 1300.
                    if (lunchBreakFlag == 2 && response.historyItems.size() > morningCount) {
                        OHLCItem lastTemp = response.historyItems.get(morningCount - 1);
                        String date = lastTemp.datetime.substring(0, 8);
                        Date tempDate = new Date();
                        tempDate.setTime(openDate2.getTime());

                        String str = date + calculateDateEndWithHHmm(tempDate);
                        if (!str.substring(8, 12).equals("1300")) {
                            OHLCItem newItem = new OHLCItem();
                            newItem.averagePrice = lastTemp.averagePrice;
                            newItem.closePrice = lastTemp.closePrice;
                            newItem.datetime = str;
                            newItem.tradeVolume = "0";
                            newItem.iopv = lastTemp.iopv;
                            newItem.iopvPre = lastTemp.iopvPre;
                            newItem.reference_price = lastTemp.reference_price;
                            if (response.historyItems.size() <= maxCount) {
                                response.historyItems.add(morningCount, newItem);
                            }
                        }
                    }

                    // Items past maxCount are then cut from the end.
                    if (response.historyItems.size() > maxCount) {
                        while (response.historyItems.size() > maxCount) {
                            response.historyItems.remove(response.historyItems.size() - 1);
                        }
                    }
                }

            } else {/** 第ㄧ筆資料為空 */
                // No history: a flat one-day series is built as in the five-day fill, but dayList
                // is left untouched.
                response.historyItems = new CopyOnWriteArrayList<>();

                // 上午盤
                SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
                String prevDate = yyyyMMdd.format(now);

                if (null == mainTime) {
                    if (null != quoteItem.datetime) {
                        prevDate = quoteItem.datetime.substring(0, 8);
                    }
                } else {
                    prevDate = mainTime.substring(0, 8);
                }
                int morningMaxCount = maxCount >= morningCount ? morningCount : maxCount;
                for (int i = 0; i < morningMaxCount; ++i) {
                    Date date = new Date();
                    date.setTime(openDate1.getTime() + i * 1000 * 60);
                    String datetime = prevDate + calculateDateEndWithHHmm(date);
                    OHLCItem item = new OHLCItem();
                    item.closePrice = quoteItem.srcPreClosePrice;
                    item.datetime = datetime;
                    item.tradeVolume = "0";
                    item.reference_price = quoteItem.srcPreClosePrice;
                    item.iopv = quoteItem.IOPV == null ? null : "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.IOPV) * Math.pow(10, decimalLen)));
                    item.iopvPre = preIOPV;
                    response.historyItems.add(item);
                }
                int afternoonEnd = maxCount < total ? maxCount : total;
                int firstItemIndex = morningCount;
                if (lunchBreakFlag == 1) {
                    firstItemIndex++;
                    afternoonEnd++;
                }
                for (int i = firstItemIndex; i < afternoonEnd; ++i) {
                    Date date = new Date();
                    date.setTime(openDate2.getTime() + (i - morningCount) * 1000 * 60);
                    String datetime = prevDate + calculateDateEndWithHHmm(date);
                    OHLCItem item = new OHLCItem();
                    item.closePrice = quoteItem.srcPreClosePrice;
                    item.datetime = datetime;
                    item.tradeVolume = "0";
                    item.reference_price = quoteItem.srcPreClosePrice;
                    item.iopv = quoteItem.IOPV == null ? null : "" + Math.round((FormatUtility.formatStringToDouble(quoteItem.IOPV) * Math.pow(10, decimalLen)));
                    item.iopvPre = preIOPV;
                    response.historyItems.add(item);
                }
            }

        } catch (ParseException e) {
            // Only ParseException is caught here; other runtime errors reach the caller.
            L.printStackTrace(e);
        }
    }
}
