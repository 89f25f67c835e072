package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;

/**
 * Picks a search result on PorSearchStockScreen: the stock becomes stockItem, and its latest price
 * is asked for: a 2939 query tagged "zxj" (decimals and last price) and a 2940 query (current
 * price), whose reply returns the stock to the caller.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final PorSearchStockScreen screen;

    public SearchItemClickListener(PorSearchStockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (screen.codes == null || position < 0 || position >= screen.codes.length) {
            return;
        }
        screen.stockItem.code = screen.codes[position];
        screen.stockItem.name = screen.names[position];
        WrapRequest info = new WrapRequest(2939);
        info.writeString(screen.stockItem.code);
        NioRequest infoRequest = new NioRequest(info);
        infoRequest.setExtraData("zxj");
        infoRequest.setRequestListener(screen);
        NetworkManager.getInstance().sendRequest(infoRequest);
        WrapRequest price = new WrapRequest(2940);
        price.writeString(screen.stockItem.code);
        NioRequest priceRequest = new NioRequest(price);
        priceRequest.setExtraData("");
        priceRequest.setRequestListener(screen);
        NetworkManager.getInstance().sendRequest(priceRequest);
    }
}
