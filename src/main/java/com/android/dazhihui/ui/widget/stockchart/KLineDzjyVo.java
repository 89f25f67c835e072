package com.android.dazhihui.ui.widget.stockchart;

/**
 * 大宗交易 on the K line: the block trades of a day.
 */
public class KLineDzjyVo {

    /** One block trade: date, price, premium rate, volume, amount, buyer, seller, close of the day. */
    public static class DzjyItem {
        public String jyrq;
        public String jg;
        public String zyjbl;
        public String cjl;
        public String cjje;
        public String mrf;
        public String mcf;
        public String drsp;
    }
}
