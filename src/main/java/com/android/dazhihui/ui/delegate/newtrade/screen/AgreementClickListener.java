package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.view.View;

import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;

/**
 * The confirm button of AgreementScreen: sends the acceptance of the agreement for the chosen
 * screen (screenId) as the screen's agreementRequest; the reply opens that screen.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final AgreementScreen screen;

    public AgreementClickListener(AgreementScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!TradeHelper.hasLogined()) {
            screen.showShortToast("请先登录交易");
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("");
        holder.setInt("", screen.screenId);
        screen.agreementRequest = new TradeNioRequest(new TradePack[]{new TradePack(12, holder.getData())});
        screen.registRequestListener(screen.agreementRequest);
        screen.sendRequest(screen.agreementRequest, true);
    }
}
