/*
 * Keeps the pre-open auction series of one stock: history pages decoded by parse plus live items
 * added by addPushData. Each item is a long[6] of time, signed price, matched volume, unmatched
 * volume, seconds since the page's start time, and a colour. parse merges each page into
 * historyData, drops push items that history already covers, clears push data at position 0 when
 * sign is 1, and recomputes the price and volume extremes. The phase queries compare the last push
 * time, or sign when there is none, against 91500, 92500 and 93000. getWrapRequest asks for the
 * next page from the position saved by the last parse.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.StockMinDealUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Stock3320Vo implements Parcelable {
    private static final String TAG = "Stock3320Vo";
    private StockVo stockVo;

    /**
     * Phase byte from the last reply; -1 means no reply has been decoded, which canRequestMoreData
     * requires.
     */
    private int sign = -1;
    private List<long[]> historyData;
    private List<long[]> pushData;
    /**
     * Extremes use absolute prices, so a negative signed price counts by its size.
     */
    private long maxPrice = 0l;
    private long minPrice = 0l;
    private long maxMatchVol = 0l;
    private long maxUnmatchVol = 0l;
    /**
     * Vertical scale for volumes: 110% of the largest matched plus the largest unmatched volume.
     */
    private long maxVolume = 0l;
    private long lastHistoryIndex = -1l; //历史数据最后的时间索引

    private boolean emptyClosePrice; //一开始昨收为0，等到收到昨收，则要修改历史数据的颜色值

    /**
     * Index reported by the last non-empty reply; it is written into the next request.
     */
    private int position;

    public Stock3320Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    /**
     * Widens the running extremes. A zero price never lowers minPrice, and a minPrice of 0 is
     * never raised here, which is why callers seed it first.
     */
    private void compare(long price, long matchVol, long unmatchVol){
        if(maxPrice < price){
            maxPrice = price;
        }
        if(minPrice > price && price != 0){
            minPrice = price;
        }
        if(maxMatchVol < matchVol){
            maxMatchVol = matchVol;
        }
        if(maxUnmatchVol < unmatchVol){
            maxUnmatchVol = unmatchVol;
        }
    }

    //获取Push数据中最后一个数据的时间，-1表示没有
    private long getLastItemPushTime(){
        // A stock push time above 91500 takes precedence over stored items; otherwise the last
        // push item's time is used.
        int pushTime = stockVo.getPushTime();
        if(pushTime > 91500){
            return pushTime; //推送了91500以后
        }
        if(pushData != null && pushData.size() > 0){
            return pushData.get(pushData.size() - 1)[0];
        }
        return -1l;
    }

    /**
     * Moves startTime, in epoch seconds, to hour field 9, minute 15, second 0 in GMT+8 and returns
     * epoch seconds; a time below 1 gives -1.
     */
    private long getStartTime(long startTime){
        if(startTime < 1){
            return -1l;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(startTime * 1000);
        calendar.set(Calendar.HOUR, 9);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    //删除推送数据和历史数据中重叠部分的数据
    private void removeSameData(){
        if(pushData == null || lastHistoryIndex < 0){ //至少要有一条历史数据
            return;
        }
        int len = pushData.size();
        int sameIndex = -1;
        // Finds the last push item whose time index is not past the newest history index; it and
        // every item before it are dropped. Example: lastHistoryIndex 60 and push indexes 30, 60,
        // 90 give sameIndex 1, leaving only the item at 90.
        for (int i = 0; i < len; i++) {
            if (pushData.get(i)[4] <= lastHistoryIndex) {
                sameIndex = i;
            }
        }
        if (sameIndex == -1) {
            return;
        }
        if (sameIndex == len - 1) {
            pushData.clear();
        } else {
            pushData = pushData.subList(sameIndex + 1, len);
        }
    }

    /**
     * Extremes come from history and the remaining push items. maxMatchVol and maxUnmatchVol are
     * reset only when history has items. Example: 1000 + 500 gives maxVolume 1650.
     */
    private void resetMaxAndMin(){
        maxPrice = 0;
        minPrice = 0;
        maxVolume = 0;
        if(historyData != null){
            int len = historyData.size();
            for(int i=0; i<len; i++){
                long[] datas = historyData.get(i);
                long price = Math.abs(datas[1]);
                long matchVol = datas[2];
                long unmatchVol = datas[3];
                // The first history item seeds all four extremes, so compare starts from real
                // values.
                if(i == 0){
                    maxPrice = price;
                    minPrice = price;
                    maxMatchVol = matchVol;
                    maxUnmatchVol = unmatchVol;
                }else{
                    // An earlier zero price leaves minPrice at 0, which compare would never raise,
                    // so the next price seeds it.
                    if(minPrice == 0){
                        minPrice = price;
                    }
                    compare(price, matchVol, unmatchVol);
                }
            }
            if(pushData != null){
                for(long[] datas : pushData){
                    long price = Math.abs(datas[1]);
                    if(minPrice == 0){
                        minPrice = price;
                    }
                    compare(price, datas[2], datas[3]);
                }
            }
            maxVolume = (long) ((maxMatchVol + maxUnmatchVol) * 1.1f);
        }
    }

    // 位置为0且处于盘前交易时，清空推送数据
    private void resetPushData() {
        if (position == 0) {
            if (sign == 1) {
                if (pushData == null) {
                    pushData = new ArrayList<>();
                } else {
                    pushData.clear();
                }
            }
        }
    }

    public void addPushData(long[] datas){
        // Accepts an item only while no history index exists, or when its time index is newer than
        // the last history index, so pushes already covered by history are dropped.
        if(lastHistoryIndex == -1 || (lastHistoryIndex >= 0 && datas[4] > lastHistoryIndex)){
            if(pushData == null){
                pushData = new ArrayList<long[]>();
            }
            // Seeds minPrice from the first item when no extremes exist yet, since compare cannot
            // lower a zero minimum.
            if(maxPrice == minPrice && minPrice == 0){
                minPrice = Math.abs(datas[1]);
            }
            pushData.add(datas);
            compare(Math.abs(datas[1]), datas[2], datas[3]);
            // Recomputed on each item with the same 110% margin that resetMaxAndMin uses.
            maxVolume = (long) ((maxMatchVol + maxUnmatchVol) * 1.1f);
        }
    }

    public boolean needRequest(){
        long time = getLastItemPushTime();
        if(time == -1){
            //无数据，1盘前交易，2等待开盘，-1未初始化
            return sign == -1 || sign == 0 || sign == 1 || sign == 2;
        }
        // With push data present, requests continue from 91500 through 93000 inclusive; with none,
        // only sign 3 stops them.
        return time >= 91500 && time <= 93000;
    }

    //是否需要显示撮合成交的图或者表格
    public boolean needShow(){
        long time = getLastItemPushTime();
        if(time == -1){
            return sign == 1 || sign == 2;
        }
        return time >= 91500 && time <= 93000;
    }

    //true表示现在正在撮合成交中
    public boolean isDuringAggregateAuction(){
        long time = getLastItemPushTime();
        if(time == -1){
            return sign == 1;
        }
        // Ends before 92500, where isAggregateAuctionEnd begins.
        return time >= 91500 && time < 92500;
    }

    //true表示撮合成交结束或是开盘集合竞价
    public boolean isAfterAggregateAuction(){
        long time = getLastItemPushTime();
        if(time == -1){
            return sign == 2 || sign == 3;
        }
        // Strictly after 92500, while isAggregateAuctionEnd also includes 92500; both are true
        // between 92500 and 93000.
        return time > 92500;
    }

    //true表示撮合成交已经结束，开盘集合竞价正在进行
    public boolean isAggregateAuctionEnd(){
        long time = getLastItemPushTime();
        if(time == -1){
            return sign == 2;
        }
        return time >= 92500 && time < 93000;
    }

    //是否可以请求更多集竞历史数据
    public boolean canRequestMoreData(){
        StringBuilder b = new StringBuilder();
        b.append("canRequestMoreData: ")
                .append("Type=").append(stockVo.getType())
                .append(",MarketType=").append(stockVo.getMarketType())
                .append(",sign=").append(sign);
        String s = b.toString();
        // True only before any reply has been decoded (sign -1) and for stocks that
        // StockMinDealUtil supports.
        return StockMinDealUtil.supportBeforeTradeData(stockVo) && sign == -1;
    }

    public int getTotalSize(){
        return (historyData == null? 0 : historyData.size())
                + (pushData == null? 0 : pushData.size());
    }

    /**
     * A new list of history items followed by push items; the long[] items themselves are shared,
     * so changing one changes the stored series.
     */
    public List<long[]> getTotalData(){
        List<long[]> list = new ArrayList<>();
        if(historyData != null){
            list.addAll(historyData);
        }
        if(pushData != null){
            list.addAll(pushData);
        }
        return list;
    }

    public long[] getLatestPushItem(){
        long[] item = null;
        if(pushData != null && pushData.size() > 0){
            item = pushData.get(pushData.size() - 1);
        }
        return item;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public long getMaxVolume() {
        return maxVolume;
    }

    public int getHistorySize(){
        return historyData != null? historyData.size() : 0;
    }

    /**
     * Sends the stock code and, as a short, the position from the last non-empty reply.
     */
    public WrapRequest getWrapRequest(){
        WrapRequest request = new WrapRequest(3320);
        request.writeString(stockVo.getCode());
        request.writeShort(position);
        return request;
    }

    //不知道昨收价的处理
    public void processEmptyClosePrice(){
        // Acts once after a zero close price was seen: when a non-zero close price arrives, every
        // stored history item's colour is recomputed from it.
        int closePrice = stockVo.getCp();
        if(emptyClosePrice && closePrice != 0){
            emptyClosePrice = false;
            if(historyData != null){
                for(long[] datas : historyData){
                    if(datas != null){
                        datas[5] = Drawer.getColor5((int) Math.abs(datas[1]), closePrice);
                    }
                }
            }
        }
    }

    public int getTotal(){
        return 601;
    }

    /**
     * Reads sign, index and total, then up to total items; longVol selects 8-byte volumes instead
     * of 4-byte ones. Returns false when reading throws, and state changed before the failure
     * stays.
     */
    public boolean parse(byte[] bytes, boolean longVol){
        ParseResponse parse = new ParseResponse(bytes);
        boolean result = true;
        try {
            sign = parse.readByte(); // 0未初始化， 1盘前交易，2等待开盘，3开盘中
            int index = parse.readShort(); //本次数据的位置
            int total = parse.readShort(); //本次内容包含的个数(9:15开始)
            int closePrice = stockVo.getCp();
            if(closePrice == 0){
                emptyClosePrice = true;
            }else{
                processEmptyClosePrice();
            }
            // The header takes 5 bytes (one sign byte and two shorts), so a header-only reply
            // leaves the data untouched.
            if(total > 0 && bytes.length > 5){ // 避免空数据
                List<long[]> list = new ArrayList<long[]>(total);
                long[] item;
                long time, price, matchVol, unmatchVol, startTime = 0l;
                long timeIndex; //时间索引，距开始时间的秒数
                for(int i=0; i<total; i++){
                    item = new long[6];
                    time = parse.readInt();
                    price = parse.readSignInt();
                    if(longVol){
                        matchVol = parse.readLong();
                        unmatchVol = parse.readLong();
                    } else{
                        matchVol = parse.readIntToLong();
                        unmatchVol = parse.readIntToLong();
                    }
                    // The item's fields are read before this check, so a time of -1 consumes its
                    // bytes and ends the page.
                    if(time == -1l){
                        break;
                    }
                    if(i == 0){
                        // The first item fixes the start time for every later item in this page.
                        startTime = getStartTime(time);
                    }
                    timeIndex = time - startTime;
                    item[0] = time;
                    item[1] = price;
                    item[2] = matchVol;
                    item[3] = unmatchVol;
                    item[4] = timeIndex;
                    item[5] = Drawer.getColor5((int) Math.abs(price), closePrice);
                    list.add(item);
                    // Only priced items with a non-negative index raise lastHistoryIndex, which
                    // addPushData and removeSameData compare against.
                    if(price != 0 && timeIndex >= 0 && timeIndex > lastHistoryIndex){
                        lastHistoryIndex = timeIndex;
                    }
                }
                //与已有历史数据合并，从本次第一条数据所在位置开始覆盖
                if (historyData != null) {
                    long firstListtime = list.get(0)[0];
                    //找到本次第一条数据在历史数组中的下标
                    int len = historyData.size();
                    // Example: history times a, b, c and a page starting at b keep a and replace b
                    // and c with the page; a page starting at a time not in history is appended
                    // after c.
                    int firstIndex = len;
                    for (int i = 0; i < len; i++) {
                        if (firstListtime == historyData.get(i)[0]) {
                            firstIndex = i;
                            break;
                        }
                    }
                    List<long[]> totaList = new ArrayList<>();
                    if (firstIndex != len) {
                        totaList.addAll(historyData.subList(0, firstIndex));
                    } else {//历史数组中没有这条数据，直接追加
                        totaList.addAll(historyData);
                    }
                    totaList.addAll(list);
                    historyData = totaList;
                } else {
                    historyData = list;
                }
                // History is merged first so removeSameData sees the new lastHistoryIndex;
                // extremes are recomputed last, over the surviving push items.
                removeSameData();
                resetPushData();
                resetMaxAndMin();
                position = index;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            parse.close();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restores only the two lists; stockVo stays null and every other field keeps its default.
     */
    public Stock3320Vo(Parcel in){
        historyData = in.readArrayList(List.class.getClassLoader());
        pushData = in.readArrayList(List.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes history then push, the order in which the Parcel constructor reads them back.
        dest.writeList(historyData);
        dest.writeList(pushData);
    }

    public static final Creator<Stock3320Vo> CREATOR = new Creator<Stock3320Vo>() {
        @Override
        public Stock3320Vo createFromParcel(Parcel in) {
            return new Stock3320Vo(in);
        }

        @Override
        public Stock3320Vo[] newArray(int size) {
            return new Stock3320Vo[size];
        }
    };
}
