/*
 * Decodes a 3305 reply holding a state byte, a buy or sell sign, a count and that many volumes,
 * and turns it into display strings. decode fills the fields; getResult then rebuilds one reused
 * Result whose buy or sell list, chosen by sign, holds the formatted volumes, and only while state
 * is 'T'. Subclasses change only how a single volume is formatted, by overriding fillVol.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.KCVolManager;

import java.util.Arrays;

/**委买队列，或者盘后交易委卖队列
 */
public class Stock3305Vo {
    /**
     * Values read into sign; SIGN_INVALID marks a cleared or not yet decoded object.
     */
    public static final int SIGN_INVALID = -1;
    public static final int SIGN_BUY = 0;
    public static final int SIGN_SELL = 1;

    private char state;
    private int sign;
    public int count;

    public long[] vol;

    private Result result;

    private void clear(){
        state = 0;
        sign = SIGN_INVALID;
        count = 0;
        vol = null;
    }

    /**
     * Returns false when the bytes run out or parsing throws; fields read before the failure are
     * kept. vol stays null when count is zero or negative.
     */
    public boolean decode(byte[] data){
        clear();
        ParseResponse p = new ParseResponse(data);
        boolean flag = true;
        try {
            state = (char) p.readByte();
            sign = p.readByte();
            count = (int) p.readIntToLong();
            String s = "3305 state:"+ state +",sign:"+ sign +",count:"+ count;
            if(count > 0) {
                vol = new long[count];
                for(int i=0; i<count; i++){
                    vol[i] = p.readIntToLong();
                }
                s = "3305 "+ Arrays.toString(vol);
            }
        } catch (Exception e) {
            flag = false;
        }
        p.close();
        return flag;
    }

    public boolean isAfterHoursTradeTime(){
        return state == 'T';
    }

    public int getCount(){
        // Outside after-hours trading the queue counts as empty, so generate leaves every array
        // null.
        return isAfterHoursTradeTime()? count: 0;
    }

    public int getSign(){
        return sign;
    }

    /**
     * The same Result instance is regenerated on every call, so arrays handed out earlier are
     * replaced by new ones.
     */
    public Result getResult(){
        if(result == null){
            result = new Result();
        }
        result.generate(this);
        return result;
    }

    public void fillVol(@NonNull Stock3305Vo vo, @NonNull String[] strs){
        for(int i = 0; i< vo.count; i++){
            strs[i] = KCVolManager.formatDealQueueVol(vo.vol[i]);
        }
    }

    public class Result{
        public String[] buydata;
        public String[] buyList;
        public String[] selldata;
        public String[] sellList;

        private void clear(){
            selldata = null;
            sellList = null;
            buydata = null;
            buyList = null;
        }

        public void generate(@NonNull Stock3305Vo vo){
            clear();
            if(vo.getCount() > 0){
                if(vo.sign == SIGN_BUY){
                    // Buy gives an empty buydata plus a filled buyList; a sign that is neither buy
                    // nor sell leaves every array null.
                    buydata = new String[0];
                    buyList = new String[count];
                    fillVol(vo, buyList);
                } else if(vo.sign == SIGN_SELL){
                    selldata = new String[0];
                    sellList = new String[count];
                    fillVol(vo, sellList);
                }
            }
        }
    }
}
