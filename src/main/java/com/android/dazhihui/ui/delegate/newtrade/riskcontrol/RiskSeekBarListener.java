package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.network.packet.TradeNioRequest;

/**
 * Base of the three risk sliders of RiskControlScreen: the percent label follows the slider, and
 * letting go sends the three limits (loss, profit, position) as the screen's submitRequest.
 */
public abstract class RiskSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RiskControlScreen screen;

    public RiskSeekBarListener(RiskControlScreen screen) {
        this.screen = screen;
    }

    /** The label that shows this slider's percent. */
    public abstract TextView label();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView label = label();
        if (label != null) {
            label.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("");
        holder.setInt("", screen.lossSeekBar.getProgress());
        holder.setInt("", screen.profitSeekBar.getProgress());
        holder.setInt("", screen.posSeekBar.getProgress());
        screen.submitRequest = new TradeNioRequest(new TradePack[]{new TradePack(12, holder.getData())});
        screen.registRequestListener(screen.submitRequest);
        screen.sendRequest(screen.submitRequest, true);
    }
}
