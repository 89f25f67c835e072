/*
 * Checks whether the logged-in user has any account already opened for offer repurchase and opens
 * the matching screen. startAuthOpenJudge stores the caller's context in the shared singleton,
 * sends a 12376 query with field 1026 set to "3", and shows that context's loading dialog.
 * handleResponse then reads the account list and starts OfferRepurchaseMain if any account is
 * opened, or OfferRepurchaseAgreementSign otherwise. The stored context is cleared after the 12376
 * response, a timeout or a network exception.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

public class OfferRepurchaseAuthOpenJudge implements IRequestListener {
    private Context ctx;
    private TradeNioRequest request_12376 = null;

    /**
     * The holder class is initialised only on the first getInstance call, and Java class
     * initialisation creates INSTANCE exactly once.
     */
    public static class SingletonHolder {
        private static final OfferRepurchaseAuthOpenJudge INSTANCE = new OfferRepurchaseAuthOpenJudge();

        private SingletonHolder() {
        }
    }

    public static OfferRepurchaseAuthOpenJudge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OfferRepurchaseAuthOpenJudge() {
    }

    /**
     * When not logged in, it returns before sending or showing the dialog, and ctx stays set.
     */
    private void send12376() {
        if (!TradeHelper.hasLogined())
            return;
        DataHolder req = TradeHelper.getDataHolder("12376").setString("1026", "3");
        TradePack[] packs = {new TradePack(req.getData())};
        request_12376 = new TradeNioRequest(packs);
        request_12376.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(request_12376);
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        // The loading dialog is used only when the context is a BaseActivity. It is skipped if
        // already showing, so a second call does not show it again.
        if(ctx != null && ctx instanceof BaseActivity) {
            Dialog d = ((BaseActivity) ctx).getLoadingDialog();
            if (d.isShowing())
                return;
            d.setCancelable(true);
            d.show();
        }
    }

    private void dismissLoadingDialog() {
        if(ctx != null && ctx instanceof BaseActivity) {
            Dialog d = ((BaseActivity) ctx).getLoadingDialog();
            d.setCancelable(true);
            d.dismiss();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // The context is copied to a local before the field is cleared. The rest of this method
        // still uses the caller's context, while the singleton stops holding it.
        Context ctx = this.ctx;
        if (request == request_12376) {
            this.ctx = null;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, ctx)) {
            return;
        }
        DataHolder data = DataHolder.getFrom(pack.getData());
        if (request == request_12376) {
            if (!data.isOK()) {
                Toast.makeText(ctx, data.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            if (data.getRowCount() > 0) {
                String accounts = Functions.nonNull(data.getString(0, "1326"));

                // Field 1326 holds entries split by "|", each "type,number,status", and entries
                // with fewer than three comma fields are skipped. Example: "A,123,0|B,456,1" opens
                // the main screen on the second entry.
                String[] items = accounts.split("\\|");
                for (String item : items) {
                    String[] subItems = item.split(",");
                    if(subItems.length < 3)
                        continue;
                    boolean isOpened = "1".equals(subItems[2]);
                    if(isOpened) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name_Mark", ctx.getString(R.string.TradeMenu_OfferRepurchase));
                        intent.setClass(ctx, OfferRepurchaseMain.class);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                        return;
                    }
                }
                // Reached only when no entry has status "1". A response with zero rows launches
                // nothing.
                Intent intent = new Intent(ctx, OfferRepurchaseAgreementSign.class);
                ctx.startActivity(intent);
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        dismissLoadingDialog();
        // Clearing ctx here means each new check starts from the context passed to
        // startAuthOpenJudge.
        ctx = null;
    }

    @Override
    public void netException(IRequest request, Exception e) {
        dismissLoadingDialog();
        ctx = null;
    }

    /**
     * ctx must be set before send12376, because both the loading dialog and the response handling
     * read it.
     */
    public void startAuthOpenJudge(Context context) {
        ctx = context;
        send12376();
    }
}
