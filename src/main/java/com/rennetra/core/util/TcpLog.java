/*
 * Appends diagnostic text files to the root of external storage through one shared instance. The
 * constructor opens a quote file named with a month-to-second stamp in GMT+08 and writes a header
 * row. tcpLog then appends one '|'-separated line per quote, giving each price both scaled to an
 * integer and as received. levelLog, parserLog and codeIPLog each open their own file on first
 * call and append to it afterwards, while hkcodes writes each call to a fresh file. All writers
 * except hkcodes are synchronized on the instance, so concurrent lines do not interleave.
 */
package com.rennetra.core.util;

import android.os.Environment;
import android.text.TextUtils;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TcpLog implements SseSerializable {
    public boolean enabled = true;
    /**
     * Used as the time column when the quote's datetime is not 14 characters long; it has the same
     * 'MM-dd HH:mm:ss' shape that tcpLog builds.
     */
    private String defaultTime = "01-01 00:00:00";
    private File tcpFile;
    private File serverFile;
    private File levelFile;
    private File parserFile;
    /**
     * Opened in the constructor; the other three streams stay null until their method's first
     * call.
     */
    private FileOutputStream fileStream;
    private FileOutputStream serverStream;
    private FileOutputStream levelStream;
    private FileOutputStream parserStream;
    /**
     * volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TcpLog instance = null;

    private TcpLog() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = simpleDateFormat.format(new Date());
            this.tcpFile = new File(Environment.getExternalStorageDirectory(), "TCPStock" + time + ".txt");
            // Append mode adds to an existing file of the same stamp instead of truncating it.
            this.fileStream = new FileOutputStream(this.tcpFile, true);

            try {
                // 表头
                String header = " 时间|时间|股票代码|开盘价|最高价|最低价|最新价|总量|成交金额|均买价|均卖价|总买量|总卖量|最佳买价|最佳买量|最佳卖价|最佳卖量|买入队列|卖出队列|交易状态" +
                        "|开盘价|最高价|最低价|最新价|总量|成交金额|均买价|均卖价|总买量|总卖量|最佳买价|最佳买量|最佳卖价|最佳卖量|买入队列|卖出队列|交易状态";
                // The header has three leading columns, then the 17 quote fields twice, matching
                // the scaled and raw halves of each tcpLog line. The last three fields of a line
                // have no header column.
                this.fileStream.write(header.getBytes());
            } catch (IOException e) {
                L.printStackTrace(e);
            }
            String lineSeparator = System.getProperty("line.separator");
            try {
                this.fileStream.write(lineSeparator.getBytes());
            } catch (IOException e) {
                L.printStackTrace(e);
            }
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, fileStream stays null and every later tcpLog write
            // ends in that method's outer catch.
            L.printStackTrace(e);
        }
    }

    /**
     * Returns origin with ins placed before index pos. A null origin becomes seven spaces, and a
     * pos beyond the length throws StringIndexOutOfBoundsException.
     */
    private String insertAt(String origin, String ins, int pos) {
        if (origin == null) {
            origin = "       ";
        }
        return origin.substring(0, pos) + ins + origin.substring(pos, origin.length());
    }

    /**
     * The unsynchronized first test keeps later calls lock-free; the second test, inside the lock,
     * stops two threads from both building an instance.
     */
    public static TcpLog getInstance() {
        if (instance == null) {
            synchronized (TcpLog.class) {
                if (instance == null) {
                    instance = new TcpLog();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a decimal string into an integer string scaled by the market's retained digit count,
     * e.g. '12.34' with a retain length of 2 gives 12.34 × 100 = 1234, returned as '1234'. Input
     * that is empty, or is empty or 'null' after stripping '|' and '一', gives null.
     */
    public String formatPrice(QuoteItem item, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.replace("|", "");
        value = value.replace("一", "");
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return null;
        }

        int retainLength = FormatUtility.getSuffixRetainLen2(item.market, item.subtype);
        double f = FormatUtility.formatStringToFloat(value);
        f = f * Math.pow(10, retainLength);
        // Math.round of a double yields a long, so the result has no decimal point.
        return "" + Math.round(f);
    }

    /**
     * Ends a field with '|'. Null or empty text, and any text containing 'null' anywhere, is
     * written as 'null|'.
     */
    private String appendField(String field) {
        if (TextUtils.isEmpty(field) || field.contains("null")) {
            return "null" + "|";
        } else {
            return field + "|";
        }
    }

    /**
     * 记录行情数据
     */
    public synchronized void tcpLog(QuoteItem item, ArrayList<OrderQuantityItem> buyVector, ArrayList<OrderQuantityItem> sellVector) {
        // The whole body is guarded, so a bad quote only logs a stack trace and nothing reaches
        // the caller.
        try {
            if (enabled) {
                enabled = false;
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String curTime = simpleDateFormat.format(new Date());
            String logTimeString;
            String symbolId = "NULL";

            if (!symbolId.isEmpty() && symbolId.equals("")) {
            }
            String updateTime = item.datetime;
            // Only a 14-character datetime is reformatted, inserting from the highest index down
            // so earlier positions stay valid. Characters c0..c13 become c0..c5 '-' c6c7 ' ' c8c9
            // ':' c10c11 ':' c12c13. substring(4) then drops c0..c3, leaving the shape of
            // defaultTime.
            if (updateTime != null && updateTime.length() == 14) {
                String time = insertAt(updateTime, ":", 12);
                time = insertAt(time, ":", 10);
                time = insertAt(time, " ", 8);
                time = insertAt(time, "-", 6);
                logTimeString = time.substring(4);
            } else {
                logTimeString = defaultTime;
            }


            // Each price is scaled by formatPrice and followed by a space. A rejected price
            // appends the text 'null', which then makes appendField write the whole field as
            // 'null|'.
            StringBuilder buyPriceBuilder = new StringBuilder();
            if (item.buyPrices != null && !item.buyPrices.isEmpty()) {
                for (String price : item.buyPrices) {
                    buyPriceBuilder.append(formatPrice(item, price));
                    buyPriceBuilder.append(" ");
                }
            }

            // Volumes are copied as received, space-separated; an empty or null list leaves the
            // builder empty, which is logged as 'null|'.
            StringBuilder buyVolumeBuilder = new StringBuilder();
            if (item.buyVolumes != null && !item.buyVolumes.isEmpty()) {
                for (String quantity : item.buyVolumes) {
                    buyVolumeBuilder.append(quantity);
                    buyVolumeBuilder.append(" ");
                }
            }

            StringBuilder buySingleVolumeBuilder = new StringBuilder();
            if (item.buySingleVolumes != null && !item.buySingleVolumes.isEmpty()) {
                for (String quantity : item.buySingleVolumes) {
                    buySingleVolumeBuilder.append(quantity);
                    buySingleVolumeBuilder.append(" ");
                }
            }

            StringBuilder sellPriceBuilder = new StringBuilder();
            if (item.sellPrices != null && !item.sellPrices.isEmpty()) {
                for (String price : item.sellPrices) {
                    sellPriceBuilder.append(formatPrice(item, price));
                    sellPriceBuilder.append(" ");
                }
            }

            StringBuilder sellVolumeBuilder = new StringBuilder();
            if (item.sellVolumes != null && !item.sellVolumes.isEmpty()) {
                for (String quantity : item.sellVolumes) {
                    sellVolumeBuilder.append(quantity);
                    sellVolumeBuilder.append(" ");
                }
            }

            // Flattens the QUANTITY_ lists of every non-null order item, in list order, into one
            // space-separated string.
            StringBuilder buyQuantityStringBuilder = new StringBuilder();
            if (buyVector != null && buyVector.size() > 0) {
                for (int i = 0; i < buyVector.size(); i++) {
                    OrderQuantityItem item1 = buyVector.get(i);
                    if (item1 != null) {
                        if (item1.QUANTITY_ != null && !item1.QUANTITY_.isEmpty()) {
                            for (String quantity : item1.QUANTITY_) {
                                buyQuantityStringBuilder.append(quantity);
                                buyQuantityStringBuilder.append(" ");
                            }
                        }
                    }
                }
            }

            StringBuilder sellQuantityStringBuilder = new StringBuilder();
            if (sellVector != null && sellVector.size() > 0) {
                for (int i = 0; i < sellVector.size(); i++) {
                    OrderQuantityItem item1 = sellVector.get(i);
                    if (item1 != null) {
                        if (item1.QUANTITY_ != null && !item1.QUANTITY_.isEmpty()) {
                            for (String quantity : item1.QUANTITY_) {
                                sellQuantityStringBuilder.append(quantity);
                                sellQuantityStringBuilder.append(" ");
                            }
                        }
                    }
                }
            }

            String permission;
            String symbol = null;
            // For ids containing 'hk', the market key comes from MarketPermission. Otherwise it is
            // the text after the first '.', or the whole id when there is none, since indexOf
            // gives -1 and -1 + 1 is 0.
            if (item.id.contains("hk")) {
                permission = MarketPermission.getInstance().getPermission(item.id);
                symbol = MarketPermission.getInstance().getMarket(permission);
            } else {
                permission = item.id.substring(item.id.indexOf(".") + 1);
                symbol = MarketPermission.getInstance().getMarket(permission);
            }
            // The lookup key is 'tcp' plus the market symbol; a null symbol becomes 'tcpnull'
            // through string concatenation.
            String server = Network.getInstance().getServerIP("tcp" + symbol);
            // Field order is the formatted time, the raw datetime and the id. Then come 17 fields
            // with prices scaled and the same 17 as received, followed by market, server and
            // symbolId, the last with no trailing '|'.
            String log =
                    appendField(logTimeString) + // 格式化后的时间，去掉年份
                            appendField(item.datetime) +
                            appendField(item.id) +
                            appendField(formatPrice(item, item.openPrice)) +
                            appendField(formatPrice(item, item.highPrice)) +
                            appendField(formatPrice(item, item.lowPrice)) +
                            appendField(formatPrice(item, item.lastPrice)) +
                            appendField(item.volume) +
                            appendField(formatPrice(item, item.amount)) +
                            appendField(formatPrice(item, appendField(item.averageBuy))) +
                            appendField(formatPrice(item, item.averageSell)) +
                            appendField(item.sumBuy) +
                            appendField(item.sumSell) +
                            appendField(buyPriceBuilder.toString()) +
                            appendField(buyVolumeBuilder.toString()) +
                            appendField(sellPriceBuilder.toString()) +
                            appendField(sellVolumeBuilder.toString()) +
                            appendField(buyQuantityStringBuilder.toString()) +
                            appendField(sellQuantityStringBuilder.toString()) +
                            appendField(item.status) +
                            appendField(item.openPrice) +
                            appendField(item.highPrice) +
                            appendField(item.lowPrice) +
                            appendField(item.lastPrice) +
                            appendField(item.volume) +
                            appendField(item.amount) +
                            appendField(item.averageBuy) +
                            appendField(item.averageSell) +
                            appendField(item.sumBuy) +
                            appendField(item.sumSell) +
                            appendField(buyPriceBuilder.toString()) +
                            appendField(buyVolumeBuilder.toString()) +
                            appendField(sellPriceBuilder.toString()) +
                            appendField(sellVolumeBuilder.toString()) +
                            appendField(buyQuantityStringBuilder.toString()) +
                            appendField(sellQuantityStringBuilder.toString()) +
                            appendField(item.status) +
                            appendField(symbol) +
                            appendField(server) +
                            symbolId +
                            System.getProperty("line.separator");
            try {
                // A failed write is logged and the line is dropped.
                this.fileStream.write(log.getBytes());
            } catch (IOException e) {
                L.printStackTrace(e);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    public synchronized void levelLog(String clientInfo, String ctp_req) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = simpleDateFormat.format(new Date());
            // Opened on the first call and named with that call's time; later calls append to it,
            // each line carrying its own time.
            if (levelFile == null) {
                this.levelFile = new File(Environment.getExternalStorageDirectory(), "Level" + time + ".txt");
                this.levelStream = new FileOutputStream(this.levelFile, true);
            }
            // Line format: client info, then 'changeIp= ' with the request, then 'time= ' with the
            // stamp.
            String level = clientInfo + " " + "changeIp= " + ctp_req + " " + "time= " + time + "\n";
            this.levelStream.write(level.getBytes());
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    public synchronized void parserLog(String domain, String ip) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = simpleDateFormat.format(new Date());
            // Opened lazily as in levelLog; each line is time|domain|ip.
            if (parserFile == null) {
                this.parserFile = new File(Environment.getExternalStorageDirectory(), "Parser" + time + ".txt");
                this.parserStream = new FileOutputStream(this.parserFile, true);
            }
            String serverlog = time + "|" + domain + "|" + ip + "\n";
            this.parserStream.write(serverlog.getBytes());
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    public synchronized void codeIPLog(String codes, String serverIP) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = simpleDateFormat.format(new Date());
            // Opened lazily like the other two; each line is time|codes|server IP.
            if (serverFile == null) {
                this.serverFile = new File(Environment.getExternalStorageDirectory(), "Server" + time + ".txt");
                this.serverStream = new FileOutputStream(this.serverFile, true);
            }
            String serverlog = time + "|" + codes + "|" + serverIP + "\n";
            this.serverStream.write(serverlog.getBytes());
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }	
	/**
	 * Not synchronized: each call opens its own file named by the current second and closes it in
	 * finally, so two calls in the same second append to one file. The codes are written with no
	 * line ending.
	 */
	public void hkcodes(String codes) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = simpleDateFormat.format(new Date());
            
            File hktcpFile=new File(Environment.getExternalStorageDirectory(), "hkcodes" + time + ".txt");;
            FileOutputStream hkStream=new FileOutputStream(hktcpFile, true);
            try {
                hkStream.write(codes.getBytes());
            } finally {
                hkStream.close();
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }
}
