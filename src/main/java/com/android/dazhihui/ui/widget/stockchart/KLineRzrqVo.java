package com.android.dazhihui.ui.widget.stockchart;

/**
 * 融资融券 on the K line: the margin balances of a day.
 */
public class KLineRzrqVo {

    /** One day: date, margin buy amount and balance, short sell volume, balance and remaining volume. */
    public static class RzrqItem {
        public String jzrq;
        public String rzmre;
        public String rzye;
        public String rqmcl;
        public String rqye;
        public String rqyl;
    }
}
