/*
 * Adds order cancellation on top of the FundNormalQueryFragment query list. handlerQueryCategory
 * fills the query with TradeHelper.getEndDate() for fields 1022 and 1023 and sets 1214 to "1".
 * isConfirm shows a confirmation dialog for a FundModel and its InfoModel, and the dialog's
 * confirm button sends request 11902 for that FundModel. handleResponse first lets the parent
 * class handle its own requests, then reports the 11902 outcome and refreshes the table on
 * success.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.fundnew.bean.FundModel;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

/**
 *
 * 基金撤单
 *
 */
public class FundCancelFragment extends FundNormalQueryFragment {

    /**
     * Kept so handleResponse can tell the cancellation reply apart from requests the parent class
     * sends.
     */
    private TradeNioRequest request_11902;

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (request == request_11902) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // On success, field 1208 of the first row is shown and the table is queried again.
            // Otherwise the server message is shown.
            if (dataHolder.isOK()) {
                String error = Functions.nonNull(dataHolder.getString(0, "1208"));
                promptTrade(error);
                refreshTable();
            } else {
                promptTrade(dataHolder.getMessage());
            }
        }
    }

    /**
     * 查询类型的参数处理
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder datasHolder) {
        // Fields 1022 and 1023 both receive the same value from TradeHelper.getEndDate().
        datasHolder.setString("1022", TradeHelper.getEndDate())
                .setString("1023", TradeHelper.getEndDate())
                .setString("1214", "1");
        return datasHolder;
    }

    @Override
    public void isConfirm(final FundModel fundModel, InfoModel infoModel,
                          String[] keys, String[] values) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("撤单提示");
        DialogModel dialogModel = DialogModel.create();
        Hashtable<String, String> table = infoModel.getDataTable();
        // keys and values are parallel: keys[i] is the row label and values[i] is the field key
        // looked up in the record's data table. values must be at least as long as keys. A blank
        // field shows "--"; otherwise TradeHelper.changeWithFields formats the raw value for that
        // field.
        for (int i = 0; i < keys.length; i++) {
            String value = Functions.nonNull(table.get(values[i]))
                    .trim();
            value = TextUtils.isEmpty(value) ? "--" : TradeHelper.changeWithFields(values[i], table.get(values[i]));
            dialogModel.add(keys[i], value);
        }
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setContent("是否确定撤单?");
        dialog.setWarnFlag(true);
        dialog.setStyle(2);
        // Only the confirm button sends the cancellation. The cancel button has no listener.
        dialog.setConfirm("撤单", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendFundCancel(fundModel);
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(getActivity());
    }

    /**
     * 11902 撤单请求
     */
    public void sendFundCancel(FundModel fundModel) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String fundcode = Functions.nonNull(fundModel.fundCode);//基金代码
        String tkvol = "0";//撤单量
        String tkno = Functions.nonNull(fundModel.tradeNo);//合同编号（确认编号）
        String tkdate = Functions.nonNull(fundModel.tradeDate);//委托日期(确认日期)
        // Each model field is passed through Functions.nonNull before it goes into the request.
        // The cancel volume is always sent as "0".
        String bourseType = Functions.nonNull(fundModel.str1800);

        DataHolder dataHolder = TradeHelper.getDataHolder("11902")
                .setString("1090", fundcode)//基金代码
                .setString("1092", tkvol)//撤单量
                .setString("1042", tkno)//合同号（确认编号）
                .setString("1038", tkdate)//委托日期（确认日期）
                .setString("1800", bourseType);

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] arr = {tradePack};
        request_11902 = new TradeNioRequest(arr);
        registRequestListener(request_11902);
        sendRequest(request_11902, true);
    }
}
