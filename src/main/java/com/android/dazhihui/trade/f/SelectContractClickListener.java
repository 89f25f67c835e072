/*
 * Fetches open debt contracts when the contract button is pressed and lets the user pick some in a
 * multi-choice dialog. The click sends one request with this object as listener; handleResponse
 * builds parallel arrays of rows, labels and tick flags, one entry per answer row, and on OK
 * passes the ticked rows to fillContracts. Timeouts and network errors only show a message.
 */
package com.android.dazhihui.trade.f;

import android.app.AlertDialog;
import android.view.View;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.trade.protocol.PacketCodec;
import com.android.dazhihui.trade.protocol.TradePacket;
import com.android.dazhihui.trade.protocol.TradeResult;
import com.android.dazhihui.trade.protocol.TradeSessionState;
import com.android.dazhihui.ui.delegate.model.TradePack;

import java.util.Vector;

/**
 * Repaying by contract: asks the server for the open debts (12368), lets the user tick the
 * contracts to repay and hands them to the screen as rows {contract number (1042), amount due
 * (1463)}.
 */
public class SelectContractClickListener implements View.OnClickListener, IRequestListener {

    private final MarEntrust2 entrust;

    public SelectContractClickListener(MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View v) {
        // Starts from a request that carries the login fields, so it is sent for the logged-in
        // user.
        TradeResult request = TradeSessionState.newRequest("12368").put("1206", "0").put("1277", "100");
        TradeNioRequest nio = new TradeNioRequest(new TradePacket(request.build()));
        nio.setRequestListener(this);
        try {
            NetworkManager.getInstance().sendRequest(nio);
        } catch (RuntimeException e) {
            entrust.showMessage("　　连接失败，请重试!");
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Answers that arrive after the screen began finishing are dropped, so no dialog opens on
        // a closing activity.
        if (!(response instanceof TradeNioResponse) || entrust.isFinishing()) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            return;
        }
        TradeResult result = TradeResult.parse(PacketCodec.decode(pack.getData()));
        if (!result.isSuccess()) {
            entrust.showError(result.getMessage());
            return;
        }
        int count = result.getRowCount();
        if (count == 0) {
            entrust.showMessage("　　没有需要偿还的合约。");
            return;
        }
        final String[][] rows = new String[count][];
        String[] items = new String[count];
        final boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            String contract = result.getValue(i, "1042");
            String amount = result.getValue(i, "1463");
            // Missing fields become "" for the contract and "0" for the amount, so labels never
            // read "null"; contract A1 with amount 500 gives "A1  500".
            rows[i] = new String[]{contract == null ? "" : contract, amount == null ? "0" : amount};
            items[i] = rows[i][0] + "  " + rows[i][1];
        }
        // checked starts all false and serves both as the dialog's initial state and as the record
        // of ticks, since the listener writes into it.
        new AlertDialog.Builder(entrust).setTitle("选择合约")
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("确定", (dialog, which) -> {
                    Vector<String[]> chosen = new Vector<>();
                    for (int i = 0; i < rows.length; i++) {
                        if (checked[i]) {
                            chosen.add(rows[i]);
                        }
                    }
                    // With nothing ticked OK does nothing; otherwise the chosen rows keep answer
                    // order.
                    if (!chosen.isEmpty()) {
                        entrust.fillContracts(chosen, 0);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void handleTimeout(IRequest request) {
        entrust.showMessage("  网络连接超时请重试......");
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        entrust.showMessage("　　连接失败，请重试!");
    }
}
