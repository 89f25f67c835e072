/*
 * Requests and reads convertible-bond quote data for either a bond or its underlying A-share
 * stock. getWrap picks the request field by the stock's kind, decode fills the parent's fields,
 * and the getters return the other side of the pair: the stock's data for a bond, the bond's data
 * for a stock. getRelatedStock builds a StockVo for that other side.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.StockHelper;

public class Stock3329Vo extends ConvertibleBond {
    public static final String TAG = "Stock3329Vo";
    public static final boolean PUBLISH = true;

    @NonNull private StockVo stock;

    public Stock3329Vo(@NonNull StockVo stock){
        this.stock = stock;
    }

    public StockVo getRelatedStock(){
        if (isStock(stock)){
            // For an A-share this returns the bond; for any other stock it returns the underlying
            // stock, even when the held stock is neither kind.
            return new StockVo(bondName, bondCode, 12, false);
        } else {
            return new StockVo(stockName, stockCode, 1, false);
        }
    }

    private static boolean isStock(@NonNull StockVo stock){
        return StockHelper.isHuShenJingAStock(stock.getType(), stock.getMarketType());
    }

    public static boolean isBond(@NonNull StockVo stock){
        return StockHelper.isConvertibleBond(stock);
    }

    @Nullable
    public static WrapRequest getWrap(@Nullable StockVo stock){
        if (stock != null){
            long field = 0l;
            String whatThis = "";
            if (isBond(stock)){
                field = 8523005383L;
                whatThis = "3329 可转债盘口请求";
            } else if (isStock(stock)){
                field = 8589934648L;
                whatThis = "3329 可转债正股盘口请求";
            }
            if (field != 0){
                WrapRequest request = new WrapRequest(3329);
                request.writeString(stock.getCode());
                request.writeLong(field);
                request.setWhatThis(whatThis);
                return request;
            }
        }
        return null;
    }

    @Nullable
    public String getName(){
        // A bond shows the underlying stock's name; any other stock shows the bond's.
        return getData(isBond(stock)? "正股简称" : "转债简称");
    }

    public String getPrice(){
        return getData(isBond(stock)? "正股价格" : "转债价格");
    }

    public String getZhangFuPercent(){
        return getData(isBond(stock)? "正股涨幅" : "转债涨幅");
    }

    public int getZhangFu(){
        // Raw change values from the parent, chosen the same way as the string getters.
        return isBond(stock)? stockZhangFu : bondZhangFu;
    }

    public boolean support(){
        return isStock(stock) || isBond(stock);
    }

    /**
     * Header layout: price decimals, rate decimals, then the field sign that parseData reads
     * against.
     */
    private void decodeHeader(ParseResponse response){
        priceDecimal = response.readByte();
        rateDecimal = response.readByte();
        sign = response.readLong();
    }

    private void parseContent(ParseResponse response){
        parseData(response);
    }

    public boolean isValid(){
        // True only when the other side's name was decoded; false for a stock of neither kind.
        if (isStock(stock)){
            return !TextUtils.isEmpty(bondName);
        } else if (isBond(stock)){
            return !TextUtils.isEmpty(stockName);
        }
        return false;
    }

    /**
     * Reads a 3329 reply from {@code response} (header, then the fields of its sign); the caller
     * closes the response.
     */
    public boolean decode(ParseResponse response){
        try {
            clear();
            decodeHeader(response);
            parseContent(response);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the ParseResponse overload, this one creates the response and closes it after success
     * and failure alike.
     */
    public boolean decode(byte[] data){
        StringBuilder builder = new StringBuilder();
        builder.append("data length = ").append(data.length);
        String content = builder.toString();

        ParseResponse response = new ParseResponse(data);
        boolean result = true;
        try {
            clear();
            decodeHeader(response);
            parseContent(response);
        } catch (Exception e) {
            result = false;
        }
        response.close();
        return result;
    }
}
