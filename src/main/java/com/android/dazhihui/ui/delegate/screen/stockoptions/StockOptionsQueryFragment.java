/*
 * Runs options query tables whose request fields, layout and row-click behaviour depend on a
 * category read from the fragment arguments. For category 12574, tapping a row opens a
 * confirmation dialog listing that row. Confirming sends a cancel request carrying the row's
 * "1800" value, and the reply shows a prompt and reloads the table. Other categories open a detail
 * view on row tap. For one category, incoming rows can also be narrowed by the "filter" argument
 * when the build supports it.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class StockOptionsQueryFragment extends TradeNormalQueryFragment {


    /**
     * Kept so handleResponse can tell the cancel reply apart from replies the base class handles.
     */
    private TradeNioRequest request_cancel;

    @Override
    public void initCategory() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives category 0 and a null filter.
            mCategory = bundle.getInt("category", 0);
            extraText = bundle.getString("filter");
        }

    }

    @Override
    public NormalQueryObj setQueryObj(NormalQueryObj reObj) {
        // Unlisted categories leave the style as passed in. The two history categories also set
        // startDate to -6 and endDate to 0.
        switch (mCategory) {

            case 12572:
                reObj.style = 2;
                break;
            case 12574:
                reObj.style = 3;
                break;
            case 12576:
                reObj.style = 2;
                break;
            case 12588:
            case 12590:
                reObj.style = 16;
                reObj.startDate = -6;
                reObj.endDate = 0;
                break;
        }
        if (DzhConstCustom.getFlag() == 8661) {
            // Under this flag, the date tabs use offsets -6, -15 and -30.
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return reObj;
    }

    @Override
    public void show() {
        super.show();
        if (tableLayout == null)
            return;
        // Each show reloads data before choosing between table and list. Category 12574 is drawn
        // in the NEW style whatever the setting says.
        refreshTable();
        queryStyle = SettingManager.getInstance().getQueryStyle();
        if (mCategory == 12574)
            queryStyle = QueryStyle.NEW;
        showTableOrListView(queryStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reapplies the display style but does not reload data.
        queryStyle = SettingManager.getInstance().getQueryStyle();
        if (mCategory == 12574)
            queryStyle = QueryStyle.NEW;
        showTableOrListView(queryStyle);
    }

    @Override
    public void setSortField() {
    }

    @Override
    public void setStockOptionsFlag() {
        isMarketFlagTable = true;
    }

    @Override
    public List<TableLayoutGroup.TableLayoutData> dealData(List<TableLayoutGroup.TableLayoutData> data, DataHolder holder) {
        // Keeps only rows whose "6013" field equals extraText. Holder rows and data items are
        // matched by position: matches at holder rows 0 and 2 keep data items 0 and 2. With no
        // match, the table shows the no-record background and an empty list is returned.
        if (DzhConstCustom.isSupportGuoShengOTC() && mCategory == 12692) {
            List<TableLayoutGroup.TableLayoutData> list = new ArrayList<>();
            ArrayList<Integer> index = new ArrayList<>();
            for (int i = 0; i < holder.getRowCount(); i++) {
                if (extraText.equals(holder.getString(i, "6013"))) {
                    index.add(i);
                }
            }
            if (index.isEmpty()) {
                tableLayout.setBackgroundResource(R.drawable.norecord);
                return list;
            }

            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < index.size(); j++) {
                    if (index.get(j) == i) {
                        list.add(data.get(i));
                    }
                }

            }
            return list;
        }
        return data;
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder command) {
        // Blanks these request fields for the three daily categories, and 12572 also sends "0" in
        // "1214". Other categories pass through unchanged.
        switch (mCategory) {
            case 12572:
                command.setString("1214", "0");
                command.setString("2285", "");
                command.setString("2287", "");
                command.setString("1026", "");
                command.setString("1042", "");
                break;
            case 12574:
                command.setString("2285", "");
                command.setString("2287", "");
                command.setString("1026", "");
                command.setString("1042", "");
                break;
            case 12576:
                command.setString("2285", "");
                command.setString("2287", "");
                command.setString("1026", "");
                command.setString("1042", "");
                break;
        }
        return command;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Only the cancel reply gets extra handling. On success, the first row's "1208" text is
        // shown and the table is reloaded; on failure, the holder's message is shown.
        if (request == request_cancel) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (holder.isOK()) {
                promptTrade(holder.getString(0, "1208"));
                refreshTable();
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData clickData, int datacol,
                                       String[] titles, String[] keys) {
        super.handleTableRowClick(clickData, datacol, titles, keys);
        if (mCategory != 12574) {
            gotoInfo(clickData,datacol,titles,keys);
        } else {
            goToOperate(datacol,titles,keys);
        }
    }

    private void goToOperate(int datacol, String[] titles,
                             String[] keys) {
        final Hashtable<String, String> data = getmTradeData(datacol);
        DialogModel model = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            // Missing values show as empty text; present ones are formatted by TradeHelper
            // according to their key.
            String field = data.get(keys[i]) == null ? "" : TradeHelper.changeWithFields(keys[i],data.get(keys[i]));
            model.add(titles[i] + ":", field);
        }
        ArrayList<String[]> detailList = model.getTableList();
        isConfirm(detailList, data);
    }

    private void isConfirm(ArrayList<String[]> list, final Hashtable<String, String> hashtable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTableContent(list);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                sendCancel(hashtable);
            }
        });
        // The cancel button has no listener, so only the confirm button sends a request.
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());

    }

    public void sendCancel(Hashtable<String, String> hashtable) {
        // Returns silently when no trade session is logged in.
        if (!TradeHelper.hasLogined())
            return;
        DataHolder holder = TradeHelper.getDataHolder("12564");
        holder.setString("1800", Functions.nonNull(hashtable.get("1800")));
        TradePack pack = new TradePack(holder.getData());
        TradePack[] packes = new TradePack[]{pack};

        // Replaced on each send, so handleResponse matches only the most recent cancel reply.
        request_cancel = new TradeNioRequest(packes);
        registRequestListener(request_cancel);
        sendRequest(request_cancel, true);
    }
}
