/*
 * Shows the give-up list as a table and turns a tapped row into a give-up order. The first request
 * and refresh both go through the inherited table methods. A row click builds a confirmation
 * dialog from that row's TradeData, and confirming sends one TradePack request, kept in
 * mGiveupRequest. handleResponse passes every response to the base table first, then acts only on
 * the give-up reply. Success prompts the contract number and reloads the table; failure prompts
 * the server's message.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Giving up won new-issue shares (中签放弃): the issues of the account in the query of "category"
 * (12924 / 12938, or the subscription information 12926 / 12940); tapping one asks whether to give
 * up its shares, and the give-up order goes to the function after the subscription information
 * (12928, credit account 12942) with the row's account, code and quantity.
 */
public class NewStockGiveup extends TradeTableBaseFragment {
    private TradeNioRequest mGiveupRequest;

    @Override
    public void initView() {
    }

    @Override
    public void sendFirstRequest() {
        sendTableRequest(true);
    }

    @Override
    public void doRefresh() {
        refreshTable();
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, String[] headers, String[] fields) {
        // No dialog appears when the row has no TradeData or the fragment is no longer attached to
        // an activity.
        final DelegateBaseActivity.TradeData data = getmTradeData(row);
        if (data == null || getActivity() == null) {
            return;
        }
        ArrayList<String[]> content = new ArrayList<String[]>();
        content.add(new String[]{"股东账号", Functions.nonNull(data.get("1019"))});
        content.add(new String[]{"证券代码", Functions.nonNull(data.get("1036"))});
        content.add(new String[]{"证券名称", Functions.nonNull(data.get("1037"))});
        content.add(new String[]{"放弃数量", Functions.nonNull(data.get("1040"))});
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("中签放弃确认");
        dialog.setTableContent(content);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendGiveup(data);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    private void sendGiveup(DelegateBaseActivity.TradeData data) {
        // When no one is logged in, nothing is sent and no message is shown.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // In the credit session (entrust_mode 1) the order goes to 12942, in every other mode to
        // 12928.
        String function = TradeHelper.entrust_mode == 1 ? "12942" : "12928";
        DataHolder holder = TradeHelper.getDataHolder(function)
                .setString("1021", Functions.nonNull(data.get("1021")))
                .setString("1019", Functions.nonNull(data.get("1019")))
                .setString("1036", Functions.nonNull(data.get("1036")))
                .setString("1040", Functions.nonNull(data.get("1040")));
        // The field keeps the latest give-up request so handleResponse can tell its reply apart
        // from the table's. A second give-up sent before the first reply replaces it, and the
        // earlier reply is then ignored.
        mGiveupRequest = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        registRequestListener(mGiveupRequest);
        sendRequest(mGiveupRequest, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class gets the reply first, so the table's own requests keep being handled on
        // this path.
        super.handleResponse(request, response);
        if (request != mGiveupRequest || !(response instanceof TradeNioResponse)) {
            return;
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Replies that TradePack.existDB rejects stop here, with no prompt from this method.
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(pack.getData());
        if (holder.isOK()) {
            promptTrade("委托请求提交成功。合同号为：" + Functions.nonNull(holder.getString(0, "1042")));
            // After a successful give-up the table is reloaded, so the list matches the server's
            // new state.
            refreshTable();
        } else {
            promptTrade(holder.getMessage());
        }
    }
}
