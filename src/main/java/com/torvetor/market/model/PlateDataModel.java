/*
 * Keeps the data behind a plate screen: minute data for the fixed code SH000001, plate
 * abnormal-change entries, and latest rate texts for registered codes. Requests are sent from a
 * main-looper Handler with three message kinds, and each request method re-posts its own message
 * to keep polling. Replies come back through handleResponse, which picks a parser by protocol
 * type; the parsers update PlateMinData and the maps, then notify PlateView or StockView.
 * setRequestDate fixes the day and day offset used by the requests, and responseDate from the last
 * minute reply decides whether a 3001 reply is accepted. startAutoRequest and stopAutoRequest turn
 * the refresh loops on and off.
 */
package com.torvetor.market.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockStatic;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.zip.ZipUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class PlateDataModel implements IRequestListener, NetworkManager.MarketDispatchListener {
    /**
     * Message kinds for mHandler; REQUEST_2955 runs request2955Data, which sends the quote-list
     * request answered under protocol 3402.
     */
    private static final int REQUEST_MIN = 0;
    private static final int REQUEST_3001 = 1;
    private static final int REQUEST_2955 = 2;
    /**
     * Shared formatter that setRequestDate uses to turn a Date into a yyyyMMdd integer, such as
     * 20220124.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
    /**
     * Registered codes in first-registration order with no duplicates; request2955Data sends them
     * in batches of 50.
     */
    private final Vector<String> codes = new Vector<>();
    /**
     * Latest TextData per code from 3402 replies; startAutoRequest clears it.
     */
    private final Map<String, TextData> textDataMap = new HashMap<>();
    private final Map<String, List<StockView>> stockViewMap = new HashMap<>();
    /**
     * Abnormal-change entries grouped by time with colons removed, so "09:31" is stored under
     * "0931".
     */
    private final Map<String, List<AbnormalChangeVo.dataItem>> mAbnormalChangeMap = new HashMap<>();
    /**
     * Type-to-label dictionary; entries are only added or overwritten, and
     * clearPlateAbnormalChangeData leaves them in place.
     */
    private final Map<Integer, String> mDictMap = new HashMap<>();
    private final String fromType;
    /**
     * Null until a 3001 reply for the current responseDate has been applied; handleResponse uses
     * null to trigger a 3001 request after each minute reply.
     */
    private List<AbnormalChangeVo.dataItem> mDataItems;
    // 当前请求的是哪一天的数据
    private int requestDate;
    // 当前返回的是哪一天的数据
    private int responseDate;
    /**
     * Whole days between the chosen date and now; only 0 lets sendAutoRequest keep polling minute
     * data.
     */
    private int requestPosition = 0;
    /**
     * Gates request3001Data; when false, that loop drops its pending message and stops.
     */
    private boolean isStartRequest = false;
    @NonNull
    private final PlateMinData plateMinData;

    @NonNull
    private final PlateView plateView;

    public PlateDataModel(@NonNull PlateView plateView, String fromType) {
        this.plateView = plateView;
        this.plateMinData = new PlateMinData();
        this.fromType = fromType;
    }

    /**
     * Before setRequestDate runs, requestDate is 0, so this is false and sendMinRequest sends the
     * literal 0.
     */
    private boolean isCurrentDay() {
        String todayDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date());
        return String.valueOf(requestDate).equals(todayDate);
    }

    private void parse2939Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        ParseResponse response = new ParseResponse(data);
        StockStatic stockStatic = StockStatic.parse2939(response);
        response.close();
        int[] dataInts = stockStatic.data2939;
        // decLen is taken from slot 1 and the previous close from slot 3 of the static reply.
        plateMinData.decLen = dataInts[1];
        int closePrice = dataInts[3];// 昨收
        // For these type values in slot 0, a non-zero slot 7 replaces the slot-3 close.
        if (dataInts[0] == 7 || dataInts[0] == 8 || dataInts[0] == 17 || dataInts[0] == 5) {
            if (dataInts[7] != 0) {
                closePrice = dataInts[7];
            }
        }
        plateMinData.closePrice = closePrice;
        // A direct minute request is needed here when sendAutoRequest would not send one: close
        // still -1, a past day, or data already full. For today with incomplete data, the
        // REQUEST_MIN below sends it instead.
        if (closePrice == -1 || requestPosition != 0 || plateMinData.dataLength >= plateMinData.totalPoint) {
            sendMinRequest();
        }
        // Re-posting REQUEST_MIN hands control back to sendAutoRequest, which either polls again
        // or re-fetches static data when close is still -1.
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.sendEmptyMessage(REQUEST_MIN);
    }

    private void parse2955Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(data);
        // Reply header: market key and market time, which every record's decode needs, then an
        // ignored short and the record count.
        int marketKey = response.readShort();
        long marketTime = response.readLong();
        response.readShort();
        int count = response.readShort();
        if (count > 0) {
            try {
                // A single Stock3402Vo is reused for every record, so each loop iteration has to
                // copy its values into a new TextData.
                Stock3402Vo vo = new Stock3402Vo();
                for (int i = 0; i < count; i++) {
                    vo.decode(response, marketKey, marketTime);
                    String rate = Drawer.formatRate2(vo.zx, vo.zshou);
                    int color = plateView.getColor(vo.zx, vo.zshou);
                    TextData textData = new TextData(rate, color);
                    // True only when the latest value is strictly above the previous close; an
                    // equal value leaves it false.
                    textData.up = vo.zx > vo.zshou;
                    // 更新Data数据
                    textDataMap.put(vo.code, textData);
                    // 更新View
                    List<StockView> stockViewList = stockViewMap.get(vo.code);
                    if (stockViewList != null && stockViewList.size() > 0) {
                        for (StockView stockView : stockViewList) {
                            stockView.onChange(vo.code, textData);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        response.close();
    }

    private void parse2985Data(byte[] data, boolean zipFlag) {
        try {
            // Reset first, so a reply that fails to parse leaves -1 and later 3001 replies whose
            // date differs are rejected.
            responseDate = -1;
            ParseResponse response = new ParseResponse(data);
            int min = response.readByte();
            int weight = response.readByte();
            int position = response.readShort();
            // A position of 0 or 1 lower than the last stored one means a new session; for
            // example, minIndex 1 followed by position 0 clears all points and drops this reply.
            if ((position == 0 || position == 1) && plateMinData.minIndex > position) {
                plateMinData.clean();
                plateView.onCleanMinData();
                response.close();
                return;
            }
            plateMinData.minIndex = position;
            int total = response.readShort();

            // Without the zip flag, only minIndex is updated and no points are read.
            if (!zipFlag) {
                return;
            }

            // Weight bits decide the record layout: 0x01 adds a trade-time table and a time per
            // point, 0x02 a volume, and 0x04 and 0x08 add ints that are read only to keep later
            // fields aligned.
            boolean hasTime = (weight & 0x01) != 0;
            if (hasTime) {
                int posCount = response.readShort();
                plateMinData.createTradeTime(posCount, min);
                for (int i = 0; i < posCount; i++) {
                    int posIndex = response.readShort();
                    int delay = response.readShort();
                    plateMinData.fill(i, posIndex, delay);
                }
            }

            plateMinData.calcTotalPoint();
            // The point count is capped at totalPoint so the copies below fit the arrays sized by
            // createMinDataIfNeed.
            total = Math.min(total, plateMinData.totalPoint);
            plateMinData.createMinDataIfNeed(plateMinData.totalPoint);

            // Column 0 holds the time (left 0 when bit 0x01 is clear) and column 1 the price.
            int[][] dataMinutes = new int[total][2];
            long[] volume = new long[total];
            // 读取数据
            for (int k = 0; k < dataMinutes.length; k++) {
                if (hasTime) {
                    dataMinutes[k][0] = response.readInt();
                }
                int price = response.readInt();
                int vol = (weight & 0x02) != 0 ? response.readInt() : 0;// 成交量
                if ((weight & 0x04) != 0) {
                    response.readInt();
                }
                if ((weight & 0x08) != 0) {
                    response.readInt();
                }

                dataMinutes[k][1] = price;
                volume[k] = StockChartUtility.parseLong(vol);
            }

            // Trailer after the points: the data's date, the previous close, and one skipped byte.
            responseDate = response.readInt();

            plateMinData.closePrice = response.readInt();// 返回昨收

            response.readByte();
            response.close();
            int len = dataMinutes.length;
            // With no minData array nothing is merged or reported to the view.
            if (plateMinData.minData == null) {
                return;
            }
            if (len > 0) {
                // 如果已经存在数据了，那么就要找到拼接点
                if (plateMinData.dataLength != 0) {
                    // 先找到新数据的第一个时间点
                    int firstTime = dataMinutes[0][0];
                    // Searching from the end for the first new time finds the splice point; if no
                    // stored point matches, cmpIndex stays at dataLength and the new points are
                    // appended.
                    int maxIndex = plateMinData.dataLength - 1;
                    int cmpIndex = plateMinData.dataLength;
                    for (int i = maxIndex; i >= 0; i--) {
                        if (plateMinData.minData[i][0] == firstTime) {
                            cmpIndex = i;
                            break;
                        }
                    }
                    int newCount = cmpIndex + len;
                    // For example, with dataLength 10 and index 9 matching a batch of 3, newCount
                    // is 12 and points 9 to 11 are overwritten. A batch that would end before the
                    // stored data is ignored, so the series never shrinks.
                    if (newCount >= plateMinData.dataLength) {

                        System.arraycopy(dataMinutes, 0, plateMinData.minData, cmpIndex, len);
                        System.arraycopy(volume, 0, plateMinData.totalVolume, cmpIndex, len);
                        plateMinData.dataLength = newCount;
                    }
                } else {
                    System.arraycopy(dataMinutes, 0, plateMinData.minData, 0, len);
                    System.arraycopy(volume, 0, plateMinData.totalVolume, 0, len);
                    plateMinData.dataLength = len;
                }
                plateMinData.updateForPalteAbnormalChange();
            }
            plateView.onMinDataChange(plateMinData);
        } catch (Exception ignore) {

        }
    }

    private void parse3001Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(data);
        int level = response.readByte();
        // Only level 2 replies are parsed; anything else is just closed.
        if (level == 2) {
            int authorization = response.readShort();
            int reserve = response.readShort();
            // Reply dropped when reserve bit 1 is set.
            if ((reserve & (1 << 1)) == (1 << 1)) {
                response.close();
                return;
            }
            response.readShort(); // 额外字节
            int subExtend = response.readInt();
            // The sub-extend value is stored so that the next request3001Data passes it to
            // writeSubWrapRequest.
            StockController.getInstance().setWarnSubExtend(subExtend);

            if (authorization == 401) {
                String dubiJson = null;
                // 响应异动信息
                int flag = response.readInt();
                response.readInt();
                // Flag bit 1 marks a zlib body prefixed by a short length; otherwise the body is a
                // plain string.
                if ((flag & (1 << 1)) == (1 << 1)) {// 压缩
                    try {
                        ParseResponse zipResponse = response;
                        byte[] dubiZ = zipResponse.readBytesWithLength(zipResponse.readShort());
                        dubiJson = new String(ZipUtil.decompressZlib(dubiZ));
                    } catch (Exception ignored) {
                    }
                } else {
                    dubiJson = response.readString();
                }
                if (!TextUtils.isEmpty(dubiJson)) {
                    AbnormalChangeVo changeVo = new AbnormalChangeVo();
                    changeVo.decodeJson(dubiJson);
                    // Applied only when the entries are for the same day as the last minute reply,
                    // so a reply for a previously selected day is discarded.
                    if (changeVo.date == responseDate) {
                        updateAbnormalChangeData(changeVo);
                        plateView.onPlateDataChange();
                    }
                }
            }
        }
        response.close();
    }

    public void cleanMinData() {
        plateMinData.clean();
    }

    /**
     * The dictionary in mDictMap is kept.
     */
    public void clearPlateAbnormalChangeData() {
        mDataItems = null;
        mAbnormalChangeMap.clear();
    }

    /**
     * With codes empty, request2955Data sends nothing and does not re-post, so quote polling ends.
     */
    public void clearStockView() {
        stockViewMap.clear();
        codes.clear();
    }

    /**
     * 刷新请求
     */
    @Override
    public void finishMarketDispatch() {
        // Called for each market dispatch while registered by startAutoRequest; it restarts the
        // minute loop.
        plateView.resetViews();
        mHandler.sendEmptyMessage(REQUEST_MIN);
    }

    public List<AbnormalChangeVo.dataItem> getAbnormalChangeByTime(String time) {
        // Pads with one leading zero so "931" matches the "0931" key built from "09:31".
        if (time.length() < 4) {
            time = 0 + time;
        }
        return mAbnormalChangeMap.get(time);
    }

    @Nullable
    public List<AbnormalChangeVo.dataItem> getAbnormalChangeDataList() {
        return mDataItems;
    }

    public String getAbnormalChangeDictByType(int type) {
        return mDictMap.get(type);
    }

    @Nullable
    public TextData getTextData(String code) {
        return textDataMap.get(code);
    }

    private void request2939Data() {
        NioRequest request = new NioRequest();
        request.setWhatThis("2939静态数据");
        // Static data for the fixed code; parse2939Data takes the previous close from the reply.
        WrapRequest wrapRequest = new WrapRequest(2939);// 2939协议包
        wrapRequest.writeString("SH000001");
        request.addWrapRequest(wrapRequest);
        request.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    private void request2955Data() {
        if (codes.size() > 0) {
            NioRequest nioRequest = new NioRequest();
            // Ceiling division: 120 codes give 3 wraps holding 50, 50 and 20 codes.
            int count = (codes.size() + 49) / 50;
            for (int i = 0; i < count; i++) {
                Vector<String> list = new Vector<>();
                for (int k = i * 50; k < (i + 1) * 50; k++) {
                    if (k < codes.size()) {
                        list.add(codes.get(k));
                    }
                }
                nioRequest.addWrapRequest(Stock3402Wrap.getStockListWrapBuilder(106)
                        .setProperty((long) 0)
                        .setVector(list)
                        .buildWrap());
            }
            nioRequest.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(nioRequest);
            mHandler.removeMessages(REQUEST_2955);
            // Re-posts itself every getTimeRank seconds while codes is not empty; isStartRequest
            // does not stop this loop.
            mHandler.sendEmptyMessageDelayed(REQUEST_2955, StockController.getInstance().getTimeRank() * 1000L);
        }
    }

    private void request3001Data() {
        if (!isStartRequest) {
            mHandler.removeMessages(REQUEST_3001);
            return;
        }

        WrapRequest baseWrapRequest = new WrapRequest(3001);
        // 打包协议
        baseWrapRequest.writeByte(2 + 1); // 上下文类型 1请求组+2请求子协议+3请求组和子协议
        baseWrapRequest.setWhatThis("PROTOCOL_3001_401");

        WrapRequest singleWrapRequest = new WrapRequest(401);
        singleWrapRequest.writeString(UserManager.getInstance().getUserName());
        singleWrapRequest.writeString(SettingManager.getInstance().getDeviceId());
        singleWrapRequest.writeByte(SettingManager.getInstance().getPlatformType());
        singleWrapRequest.writeString(SettingManager.getInstance().getVersion());

        // A switch value of 3 and the requested yyyyMMdd day follow the user and device fields of
        // the 401 sub-request.
        int switchByte = 3;
        singleWrapRequest.writeInt(switchByte);
        singleWrapRequest.writeInt(requestDate);
        baseWrapRequest.writeSubWrapRequest(singleWrapRequest, 1, StockController.getInstance().getWarnSubExtend());// 打包子协议
        AbstractRequest nioRequest = new NioRequest(baseWrapRequest, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        nioRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);
        mHandler.removeMessages(REQUEST_3001);
        mHandler.sendEmptyMessageDelayed(REQUEST_3001, StockController.getInstance().getTimeRank() * 1000L);
    }

    /**
     * Starts the minute loop at once and enables 3001 polling, which handleResponse triggers after
     * the first minute reply.
     */
    public void requestMinData() {
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.sendEmptyMessage(REQUEST_MIN);
        isStartRequest = true;
    }

    /**
     * 定时请求数据
     */
    public void requestStockData() {
        // 设置请求
        mHandler.sendEmptyMessage(REQUEST_2955);
    }

    public void registerStockView(StockView stockView, String code) {
        // The TextUtils check already covers null.
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        // A code is stored once, but the same view registered twice is notified twice; views are
        // only dropped by clearStockView.
        if (!codes.contains(code)) {
            codes.add(code);
        }
        List<StockView> stockViewList = stockViewMap.get(code);
        if (stockViewList == null) {
            stockViewList = new ArrayList<>();
        }
        stockViewList.add(stockView);
        stockViewMap.put(code, stockViewList);
    }

    private void sendAutoRequest() {
        // Close still -1 means static data is needed first, and parse2939Data re-posts REQUEST_MIN
        // afterwards.
        if (plateMinData.closePrice == -1) {
            request2939Data();
        } else if (requestPosition == 0 && plateMinData.dataLength < plateMinData.totalPoint) {
            sendMinRequest();
            mHandler.removeMessages(REQUEST_MIN);
            mHandler.sendEmptyMessageDelayed(REQUEST_MIN, StockController.getInstance()
                    .getTimeMinute() * 1000L);
        }
    }

    /**
     * 请求指数的分时数据
     */
    private void sendMinRequest() {
        // 拼装请求
        WrapRequest wrapRequest = new WrapRequest(2985);
        wrapRequest.writeString("SH000001");
        wrapRequest.writeByte(requestPosition);
        wrapRequest.writeByte(0);
        // Weight 0x07 asks for the time, volume and 0x04 fields that parse2985Data reads.
        wrapRequest.writeByte(0x07);

        // Starting from the last stored point makes the reply repeat it, which gives parse2985Data
        // its splice point; for example, dataLength 10 requests from 9, and an empty series
        // requests from 0.
        int curPosition = plateMinData.dataLength - 1;
        if (curPosition < 0) {
            curPosition = 0;
        }
        wrapRequest.writeShort(curPosition);// 请求点数
        wrapRequest.writeShort(0);
        // Today is sent as date 0; other days send the yyyyMMdd value.
        if (isCurrentDay()) {
            wrapRequest.writeInt(0);// 日期
        } else {
            wrapRequest.writeInt(requestDate);// 日期
        }

        String whatThis = "2985历史分时-SH000001;position=" + requestPosition;
        wrapRequest.setWhatThis(whatThis);

        NioRequest nioRequest = new NioRequest(wrapRequest);
        nioRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        nioRequest.setExtraData(requestPosition);// 标志请求是第几天的数据
        nioRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    public void setRequestDate(Date date) {
        int lastRequestDate = requestDate;
        long lastTime = date.getTime();
        long curTime = System.currentTimeMillis();
        // Counts elapsed 24-hour periods, truncated, not calendar days: 23:00 yesterday seen at
        // 08:00 today gives 0, and 36 hours earlier gives 1.
        requestPosition = (int) ((curTime - lastTime) / 24 / 60 / 60 / 1000);
        requestDate = Integer.parseInt(FORMAT.format(date));
        // A new day invalidates the abnormal-change list and map, and the view is told to redraw.
        if (lastRequestDate != requestDate) {
            clearPlateAbnormalChangeData();
            plateView.onPlateDataChange();
        }
    }

    /**
     * 开始自动刷新
     */
    public void startAutoRequest() {
        // No request is sent here; the first refresh comes from finishMarketDispatch or
        // requestMinData.
        textDataMap.clear();
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.removeMessages(REQUEST_3001);
        isStartRequest = true;
        NetworkManager.getInstance().addMarketDispatchListener(this);
    }

    /**
     * Pending REQUEST_2955 messages are not removed, so quote polling continues while codes is not
     * empty.
     */
    public void stopAutoRequest() {
        isStartRequest = false;
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.removeMessages(REQUEST_3001);
    }

    private void updateAbnormalChangeData(AbnormalChangeVo data) {
        if (data == null) {
            return;
        }
        // The list is replaced and the time map rebuilt only when the reply carries data; a reply
        // with only a dictionary keeps the previous entries.
        if (data.data != null) {
            mDataItems = data.data;
            mAbnormalChangeMap.clear();
            for (AbnormalChangeVo.dataItem abnormalChangeItem : data.data) {
                List<AbnormalChangeVo.dataItem> dataItems = mAbnormalChangeMap.get(abnormalChangeItem.time.replace(":", ""));
                if (dataItems == null) {
                    dataItems = new ArrayList<>();
                }
                dataItems.add(abnormalChangeItem);
                mAbnormalChangeMap.put(abnormalChangeItem.time.replace(":", ""), dataItems);
            }
        }
        if (data.dict != null) {
            for (AbnormalChangeVo.dictItem dictItem : data.dict) {
                mDictMap.put(dictItem.type, dictItem.show);
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response == null) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData responseData = nioResponse.getData();
            if (responseData == null) {
                return;
            }
            byte[] data = responseData.data;
            if (data == null) {
                return;
            }

            try {
                int protocolType = responseData.protocolType;
                if (protocolType == 2985) {//历史分时
                    parse2985Data(data, nioResponse.isZip());
                    // The 3001 request runs right after each minute reply until entries exist, so
                    // the date check in parse3001Data can use the responseDate just parsed.
                    if (mDataItems == null) {//如果盘面异动数据不存在,则请求
                        mHandler.removeMessages(REQUEST_3001);
                        mHandler.sendEmptyMessage(REQUEST_3001);
                    }
                } else if (protocolType == 2939) {// 静态数据
                    parse2939Data(data);
                } else if (protocolType == 3001) {//异动信息
                    parse3001Data(data);
                } else if (protocolType == 3402) {
                    parse2955Data(data);
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    /**
     * Handles each message by running the matching request method on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_MIN: {
                    sendAutoRequest();
                    break;
                }
                case REQUEST_3001: {
                    request3001Data();
                    break;
                }
                case REQUEST_2955: {
                    request2955Data();
                    break;
                }
            }

        }
    };

    public interface PlateView {

        /**
         * 清除所有的数据，刷新整个页面
         */
        void onCleanMinData();// 清除数据

        /**
         * 更新最新的盘面异动数据
         */
        void onPlateDataChange();

        /**
         * 更新其他的数据
         */
        void resetViews();

        /**
         * 更新分时图
         */
        void onMinDataChange(@NonNull PlateMinData plateMinData);

        @ColorInt
        int getColor(int c, int preClose);
    }

    public interface StockView {
        /**
         * 更新股票代码相关数据
         *
         * @param stockCode 股票代码
         * @param textData  显示的数据
         */
        void onChange(String stockCode, TextData textData);
    }

    /**
     * Rate text from Drawer.formatRate2 and color from PlateView.getColor; up is set after
     * construction.
     */
    public static class TextData {
        @NonNull
        public final String text;//显示的涨跌幅文字
        public final int color;//显示的颜色

        public boolean up = false;

        public TextData(@NonNull String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
