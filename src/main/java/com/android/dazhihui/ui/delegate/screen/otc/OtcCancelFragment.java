/*
 * Lists OTC orders as a table or a list and lets the user cancel one through a confirm dialog
 * followed by a trade request. In category 12698, both a list row's right-field tap and a table
 * row tap lead to goToOperate, which copies fields of the row into the dialog. isConfirm keeps the
 * row's "1800" value in str1800 until the dialog is answered. On confirm, the category picks the
 * request builder. The builder stores the request in cancelRequest so handleResponse can tell the
 * cancel reply apart from query replies, report the outcome and refresh the table.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class OtcCancelFragment extends TradeNormalQueryFragment {
    private TradeNioRequest cancelRequest;
    private String str1800;

    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj normalQueryObj) {
        normalQueryObj.style = 3;
        // The date tabs are changed only when the flag equals 8661. They become one week, half a
        // month and one month, with day offsets -6, -15 and -30.
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return normalQueryObj;
    }

    public void setInfoAdapterProperty(NewInfoAdapter newInfoAdapter) {
        super.setInfoAdapterProperty(newInfoAdapter);
        newInfoAdapter.setShowLeftIcon(true);
        // Only category 12698 switches the adapter to show type 13 and routes the right-field tap
        // into the cancel flow.
        if (this.mCategory == 12698) {
            newInfoAdapter.setShowType(13);
            newInfoAdapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                public void click(InfoModel infoModel, String[] titles, String[] fieldIds) {
                    OtcCancelFragment.this.goToOperate(infoModel.getDataTable(), titles, fieldIds);
                }
            });
        }
    }

    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex, String[] titles, String[] fieldIds) {
        super.handleTableRowClick(tableLayoutData, rowIndex, titles, fieldIds);
        if (this.mCategory == 12698) {
            goToOperate(getmTradeData(rowIndex), titles, fieldIds);
        }
    }

    private void goToOperate(Hashtable<String, String> rowData, String[] titles, String[] fieldIds) {
        // Each field id fills one labelled dialog row, and the rows are added in a fixed order
        // with the contract number first.
        String entrustTime = Functions.nonNull(rowData.get("1039"));
        String productCode = Functions.nonNull(rowData.get("6002"));
        String productName = Functions.nonNull(rowData.get("2363"));
        String quantity = Functions.nonNull(rowData.get("1040"));
        String price = Functions.nonNull(rowData.get("1041"));
        String contractNo = Functions.nonNull(rowData.get("1042"));
        String tradeSide = Functions.nonNull(rowData.get("1027"));
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("合同号:", contractNo);
        dialogModel.add("委托时间:", entrustTime);
        dialogModel.add("证券代码:", productCode);
        dialogModel.add("证券名称:", productName);
        dialogModel.add("买卖说明:", tradeSide);
        dialogModel.add("委托价格:", price);
        dialogModel.add("委托数量:", quantity);
        isConfirm(dialogModel.getTableList(), rowData);
    }

    private void isConfirm(ArrayList<String[]> tableRows, Hashtable<String, String> rowData) {
        // str1800 is shared between the dialog and the request builders. Cancel clears it, while
        // confirm leaves it set. If the row lacks "1800", it stays null, and the builders then
        // send an empty string.
        this.str1800 = rowData.get("1800");
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("您确认撤单么？");
        baseDialog.setTableContent(tableRows);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            public void onListener() {
                int category = OtcCancelFragment.this.mCategory;
                // Confirming in any category other than 12698 or 12714 sends nothing.
                if (category == 12698) {
                    OtcCancelFragment.this.sendCancelEntrust();
                } else if (category == 12714) {
                    OtcCancelFragment.this.sendCancelEntrust12716();
                }
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            public void onListener() {
                OtcCancelFragment.this.str1800 = null;
            }
        });
        baseDialog.show(getActivity());
    }

    private void sendCancelEntrust() {
        // Without a trade login, no request is built or sent.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12700");
        String str = this.str1800;
        if (str == null) {
            str = "";
        }
        // The packet carries the selected row's "1800" value and "2315" set to "2", the same pair
        // that handleQueryRequest adds to queries.
        TradePack[] tradePackArr = {new TradePack(dataHolder.setString("1800", str).setString("2315", "2").getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        // Keeping the request lets handleResponse match its reply by identity. A later cancel
        // replaces it, so only the newest cancel's reply is handled here.
        this.cancelRequest = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.cancelRequest, true);
    }

    private void sendCancelEntrust12716() {
        // Builds the same packet as sendCancelEntrust but from the "12716" holder, and it has no
        // login check.
        DataHolder dataHolder = TradeHelper.getDataHolder("12716");
        String str = this.str1800;
        if (str == null) {
            str = "";
        }
        TradePack[] tradePackArr = {new TradePack(dataHolder.setString("1800", str).setString("2315", "2").getData())};
        TradeNioRequest tradeNioRequest = new TradeNioRequest(tradePackArr);
        this.cancelRequest = tradeNioRequest;
        registRequestListener(tradeNioRequest);
        sendRequest(this.cancelRequest, true);
    }

    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        // Replies that fail existDB are not processed here, and neither are replies to requests
        // other than cancelRequest.
        if (TradePack.existDB(tradePack, getContext())) {
            if (request == this.cancelRequest) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                // On success, the "1208" field of row 0 is shown and the table is reloaded. On
                // failure, the holder's message is shown and the table is left as it was.
                if (dataHolder.isOK()) {
                    promptTrade(dataHolder.getString(0, "1208"));
                    refreshTable();
                    return;
                }
                promptTrade(dataHolder.getMessage());
            }
        }
    }

    public DataHolder handleQueryRequest(DataHolder dataHolder) {
        // Every query this fragment sends gets "2315" set to "2" before it goes out.
        dataHolder.setString("2315", "2");
        return dataHolder;
    }

    public void onResume() {
        super.onResume();
        // The query style is read again on each resume, so a change to the setting takes effect
        // when the fragment returns.
        QueryStyle queryStyle = SettingManager.getInstance().getQueryStyle();
        this.queryStyle = queryStyle;
        showTableOrListView(queryStyle);
    }

    public void show() {
        super.show();
        // tableLayout is null until the view exists, and in that case show runs only the base logic.
        if (this.tableLayout != null) {
            refreshTable();
            QueryStyle queryStyle = SettingManager.getInstance().getQueryStyle();
            this.queryStyle = queryStyle;
            showTableOrListView(queryStyle);
        }
    }
}
