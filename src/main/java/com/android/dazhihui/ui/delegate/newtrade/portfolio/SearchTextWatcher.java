package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;

/**
 * Searches as the user types on PorSearchStockScreen: every new non-empty input goes out as a
 * 2939 query (its reply, 2943 or 2939, fills the result list); empty input clears the list. The
 * cancel button is shown while there is input.
 */
public class SearchTextWatcher implements TextWatcher {
    public final PorSearchStockScreen screen;

    public SearchTextWatcher(PorSearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        screen.cancelButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        if (input.length() == 0) {
            screen.lastInput = "";
            screen.codes = new String[0];
            screen.names = new String[0];
            screen.displayCodes = new String[0];
            screen.types = new int[0];
            screen.selfStockFlags = new boolean[0];
            screen.statusFlags = new boolean[0];
            screen.handler.sendEmptyMessage(1);
            return;
        }
        if (input.equals(String.valueOf(screen.lastInput))) {
            return;
        }
        screen.lastInput = input;
        WrapRequest wrap = new WrapRequest(2939);
        wrap.writeString(input.toUpperCase());
        NioRequest request = new NioRequest(wrap);
        request.setExtraData("");
        request.setRequestListener(screen);
        NetworkManager.getInstance().sendRequest(request);
    }
}
