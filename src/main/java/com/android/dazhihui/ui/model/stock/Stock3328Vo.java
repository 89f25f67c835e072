/*
 * Holds one convertible-bond row and maps display fields to values and colours. decodeHeader reads
 * decimals, the field sign, the total and this page's count, and must run before parseContent,
 * which clears the parent's data and resets the name counter. When name is "全部", successive
 * "已满足天数" columns take three fixed prefixes in turn.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.ParseResponse;

public class Stock3328Vo extends ConvertibleBond {
    public static final String TAG = "Stock3328Vo";

    private String name;
    private int total;
    private int count;

    private int times = 0;

    public Stock3328Vo(String name){
        if(TextUtils.isEmpty(name)){
            this.name = null;
        }else{
            this.name = name;
        }
    }

    /**
     * Prefixes name to the key only for "已满足天数". With name "全部", the first three such calls use
     * three fixed prefixes and later calls fall back to "全部". times is reset only by parseContent,
     * so calling getData and then getNewData on one row keeps counting.
     */
    private String getFullName(String key){
        String name = this.name;
        if("已满足天数".equals(key) && name != null){
            if("全部".equals(name)){
                times ++;
                switch (times) {
                    case 1:
                        name = "向下修正";
                        break;
                    case 2:
                        name = "提前回售";
                        break;
                    case 3:
                        name = "提前赎回";
                        break;
                }
            }
            return name + key;
        }
        return key;
    }

    /**
     * Closes the parse only on failure; on success the caller keeps reading the content from it.
     */
    public boolean decodeHeader(ParseResponse parse){
        try {
            priceDecimal = parse.readByte();
            rateDecimal = parse.readByte();
            sign = parse.readLong();
            total = parse.readShort(); //可转债总数
            count = parse.readShort();
            return true;
        } catch (Exception e) {
            parse.close();
            return false;
        }
    }

    public void parseContent(ParseResponse response){
        clear();
        times = 0;
        parseData(response);
    }

    public int getTotal(){
        return total;
    }

    public int getCount(){
        return count;
    }

    @Override
    public String getBondCode(){
        return getData("转债代码");
    }

    public void getData(String[] fields, String[] datas, int[] colors){
        for(int i=0; i<fields.length; i++){
            // Column 0 always shows the bond short name, whatever field it holds.
            datas[i] = getData(i == 0? "转债简称" : getFullName(fields[i]));
            colors[i] = getColor(fields[i]);
        }
    }

    public void getNewData(String[] fields, String[] datas, int[] colors) {
        for(int i=0; i<fields.length; i++){
            datas[i] = getData(i == 0? "转债简称" : getFullName(fields[i]));
            colors[i] = getNewColor(fields[i]);
        }
    }
}
