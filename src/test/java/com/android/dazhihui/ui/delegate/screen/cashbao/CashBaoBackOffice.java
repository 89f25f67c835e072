package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The 现金宝 lists' back office for the screens' tests: it holds a number of products
 * (codes 970000, 970001...) and answers a list query with the rows from its 1206 (start, 0 when
 * absent), at most 1277 of them (20 when absent, the page it gives unasked), and the total 1289.
 */
final class CashBaoBackOffice {
    private CashBaoBackOffice() {
    }

    /** The list columns of the function's dictionary: code, name and kept amount. */
    static void columns(String function) {
        DelegateDataBase.getInstance().insert("trade_dict", new String[]{TradeHelper.awalking_mode, "", function,
                "1090,1091,1098", "产品代码,产品名称,保留金额"});
    }

    /** Answers the query with the page it asks for out of total products, through the screen's listener. */
    static void answer(TradeNioRequest request, int total) {
        DataHolder asked = DataHolder.getFrom(request.getRequestTradeDatas()[0].getData());
        int start = asked.getString("1206") == null ? 0 : Integer.parseInt(asked.getString("1206"));
        int count = asked.getString("1277") == null ? 20 : Integer.parseInt(asked.getString("1277"));
        int to = Math.min(total, start + count);
        StringBuilder text = new StringBuilder("21004=" + asked.getString("21004") + "\u000121008=0\u00011289=" + total + "\u0001");
        text.append("21000=").append(Math.max(0, to - start)).append('\u0001');
        for (int i = start; i < to; i++) {
            text.append("21002=").append(i - start).append("\u00011090=").append(970000 + i)
                    .append("\u00011091=现金宝").append(i).append("\u00011098=1000.00\u000121003=").append(i - start).append('\u0001');
        }
        text.append("21001=").append(Math.max(0, to - start)).append('\u0001');
        byte[] payload = DataBuffer.encodeString(text.toString());
        DataBuffer frame = new DataBuffer();
        frame.putByte(5);
        frame.putShort(TradePack.TYPE_DATA);
        frame.putByte(TradePack.FLAG_PLAIN);
        frame.putInt(0);
        frame.putInt(0);
        frame.putInt(payload.length);
        frame.put(payload);
        request.getRequestListener().handleResponse(request, TradeNioResponse.analyzeData(frame.getData()).get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last of the screen's requests for the function. */
    static TradeNioRequest last(List<TradeNioRequest> sent, String function) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (function.equals(DataHolder.getFrom(sent.get(i).getRequestTradeDatas()[0].getData()).getString("21004"))) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + function + " request");
    }

    /** The product codes the table shows, in order. */
    static List<String> codes(TableLayoutGroup table) {
        List<String> codes = new ArrayList<>();
        for (TableLayoutGroup.TableLayoutData row : table.getDataModel()) {
            codes.add(row.rowData[0]);
        }
        return codes;
    }

    /** The codes of products from..to-1. */
    static List<String> codes(int from, int to) {
        List<String> codes = new ArrayList<>();
        for (int i = from; i < to; i++) {
            codes.add(String.valueOf(970000 + i));
        }
        return codes;
    }
}
