/*
 * Pages a SanBanFaXing list under request id 3330: getWrap builds the request, and getData maps
 * display fields to values with one fixed colour.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.WrapRequest;

public class Stock3330Vo extends SanBanFaXing {

    public Stock3330Vo(){
        super(3330);
    }

    /**
     * Writes page size and page number, then sort ahead of market type and type, then field; the
     * wire order differs from the parameter order.
     */
    public static WrapRequest getWrap(int pageSize, int pageNum, int marketType, int type,
                                      long field, int sort){
        WrapRequest request = new WrapRequest(3330);
        request.writeShort(pageSize);
        request.writeShort(pageNum);
        request.writeByte(sort);
        request.writeByte(marketType);
        request.writeByte(type);
        request.writeLong(field);
        return request;
    }

    public void getData(String[] fields, String[] datas, int[] colors){
        for(int i=0; i<fields.length; i++){
            // Column 0 always shows the issue short name, whatever field it holds.
            datas[i] = getData(i == 0? "发行简称" : getFullName(fields[i]));
            colors[i] = getColor(fields[i]);
        }
    }

    @Override
    public int getColor(String key){
        // Every field gets this one colour value, whatever key is passed.
        return -8616044;
    }
}
