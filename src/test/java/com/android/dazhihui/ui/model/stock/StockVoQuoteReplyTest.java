package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A quote reply fills a StockVo: the static record of a stock (2939) gives its name, type,
 * decimals, previous close, limits and margin flag; a list record (2955) gives the row quote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockVoQuoteReplyTest {

    /** A 2939 reply body as the server writes it (little endian, strings with a short length). */
    private static byte[] reply2939() {
        WrapRequest w = new WrapRequest();
        w.writeString("SH600000");
        w.writeString("浦发银行");
        w.writeByte(1);          // type: A share
        w.writeByte(2);          // decimals
        w.writeShort(0);
        w.writeInt(1052);        // previous close 10.52
        w.writeInt(1157);        // rise limit 11.57
        w.writeInt(947);         // fall limit 9.47
        w.writeInt(0);
        w.writeInt(0);
        w.writeByte(1);          // margin-tradable
        w.writeInt(100);         // unit
        w.writeByte(0);          // rank type
        w.writeShort(0);         // status
        w.writeInt(0);           // AH ratio
        w.writeString("");       // AH code
        w.writeShort(0);         // trader number
        w.writeByte(0);          // transfer type
        w.writeLong(0L);         // extended status
        w.writeShort(0);         // delay
        w.writeByte(0);          // state
        for (int i = 0; i < 8; i++) {
            w.writeInt(0);       // per-share values, market values, exchange rate
        }
        return w.getByteArray();
    }

    @Test
    public void static2939FillsTheStock() {
        StockVo vo = new StockVo("", "SH600000", -1, false);
        ParseResponse p = new ParseResponse(reply2939());
        StockStatic s = StockStatic.parse2939(p);
        p.close();
        vo.setStockStatic(s);

        assertEquals("浦发银行", vo.getName());
        assertEquals("SH600000", vo.getCode());
        assertEquals(1, vo.getType());
        assertEquals(2, vo.getmDecimalLen());
        assertEquals(1052, vo.getCp());
        assertEquals(100, vo.getUnit());
        assertEquals("11.57", vo.getRiseLimit());
        assertEquals("9.47", vo.getDownLimit());
        assertTrue(vo.getLoanable());
        assertEquals(0, vo.getMarketType());
    }

    @Test
    public void listRecordFillsTheRow() {
        WrapRequest w = new WrapRequest();
        w.writeString("SZ000001");
        w.writeString("平安银行");
        w.writeByte(2);          // decimals
        w.writeByte(1);          // type
        w.writeInt(1000);        // previous close
        w.writeInt(1001);        // open
        w.writeInt(1100);        // latest
        w.writeInt(1120);        // high
        w.writeInt(990);         // low
        w.writeInt(123456);      // turnover
        ParseResponse p = new ParseResponse(w.getByteArray());
        MarketStockVo row = new MarketStockVo();
        assertTrue(row.decode(p, 0, 0L));
        p.close();

        assertEquals("平安银行", row.getStockName());
        assertEquals("SZ000001", row.getStockCode());
        assertEquals("11.00", row.getZx());
        assertEquals(1000, row.getZs());
        assertTrue(row.getZf().contains("10.00"));
    }
}
