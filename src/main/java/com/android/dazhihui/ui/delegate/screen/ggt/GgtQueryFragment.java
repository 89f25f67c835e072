/*
 * Runs one query screen for Hong Kong connect trading: the "category" argument picks the request
 * fields, the list and table layout, the date range and what a row tap does. initCategory reads
 * category, title and sh_sz_type from the arguments, and handleQueryRequest plus setExtraData fill
 * each outgoing query from those values. Tapping a row or a list item's right field opens a detail
 * or cancel dialog. Confirming a cancel goes through sendCancel; handleResponse matches the reply
 * against request_cancel and can then open a trade screen using the type and stockCode fields that
 * the dialog buttons set beforehand.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.delegate.util.NonTradingPeriod;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class GgtQueryFragment extends TradeNormalQueryFragment {
    /**
     * Timestamp of the last accepted tap, used to drop repeated taps. Being static, it is shared
     * by every instance, so a tap on one query screen also throttles taps on another.
     */
    private static long beforeTime;
    private String accountCode;
    private String accountType;
    private String code;
    /**
     * Market selector from the arguments, default 0. It picks the account table in getTargetArr,
     * goes into field 6738 on most requests and is passed on to the trade screens.
     */
    private int sh_sz_type;
    private String mTitle = "";
    /**
     * Holds only the latest cancel request; handleResponse compares by reference, so replies to
     * earlier cancel requests are ignored.
     */
    private TradeNioRequest request_cancel;
    /**
     * Trade direction for the follow-up screen: 0 after "cancel and buy", 1 after "cancel and
     * sell". It is set just before the cancel is sent and read once the reply arrives.
     */
    private int type;
    private String stockCode;

    /**
     * Values other than 0 and 1 fall back to the same table as 0. The result can be null, and
     * initData handles that.
     */
    private String[][] getTargetArr(int sh_sz_type) {
        if (sh_sz_type == 0) {
            return GgtTradeMenu.SH_AND_HK_ACCOUNT;
        } else if (sh_sz_type == 1) {
            return GgtTradeMenu.SZ_AND_HK_ACCOUNT;
        } else {
            return GgtTradeMenu.SH_AND_HK_ACCOUNT;
        }
    }

    /**
     * Shows row pos of the current data in a read-only dialog. title and valArr are parallel
     * arrays; the loop runs over valArr.length, so title must be at least that long, and fields
     * with no value show as an empty string.
     */
    private void goToBuy(int pos, String[] title, String[] valArr) {
        final Hashtable<String, String> data = this.getmTradeData(pos);
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < valArr.length; i++) {
            dialogModel.add(title[i] + ":",
                    (data.get(valArr[i]) == null) ? "" : TradeHelper.changeWithFields(valArr[i], data.get(valArr[i])));
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("详情");
        dialog.setTableContent(dialogModel.getTableList());
        // The confirm button opens the trade screen for this row's field 1036 with type 0.
        // sh_sz_type is read when the button is tapped, not when the dialog is built.
        dialog.setConfirm("去交易", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                Bundle data1 = new Bundle();
                data1.putString("scode", data.get("1036"));
                data1.putInt("type", 0);
                data1.putInt("sh_sz_type", sh_sz_type);
                startActivity(TradeCommonStock2.class, data1);
            }
        });
        dialog.setCancel("确定", null);
        dialog.show(getActivity());
    }

    /**
     * Builds the same field table as goToBuy, but hands it to isConfirm so the user can cancel the
     * order instead of trading it.
     */
    private void goToOperate(int pos, String[] title, String[] valArr) {
        Hashtable<String, String> data = this.getmTradeData(pos);
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < valArr.length; i++) {
            dialogModel.add(title[i] + ":",
                    (data.get(valArr[i]) == null) ? "" : TradeHelper.changeWithFields(valArr[i], data.get(valArr[i])));
        }
        this.isConfirm(dialogModel.getTableList(), data);
    }

    /**
     * Picks the account type and code for queries from the first row of the market's account
     * table. If the table is null it is rebuilt once through GgtTradeMenu and read again.
     */
    private void initData() {
        String[][] targetArr = getTargetArr(sh_sz_type);
        if (targetArr == null) {
            GgtTradeMenu.dealShAandHkAccount();
            targetArr = getTargetArr(sh_sz_type);
        }
        if (targetArr != null && targetArr.length > 0) {
            accountType = targetArr[0][0];
            accountCode = targetArr[0][1];
        } else {
            // Fallback when there are still no accounts: sh_sz_type 1 gives type "21" and
            // sh_sz_type 0 gives "17", both with an empty account code.
            accountType = (sh_sz_type != 0) ? "21" : "17";
            accountCode = "";
        }
        // The code filter is cleared on every call, so queries that use it never narrow to one
        // stock.
        code = "";
    }

    /**
     * Cancel confirmation for a row, used by goToOperate. Field 1026 chooses the layout: "0" adds
     * a cancel-and-buy button, "1" adds a cancel-and-sell button, any other non-empty value gives
     * style 2 with no second button, and an empty or missing value gives style 1.
     */
    private void isConfirm(ArrayList<String[]> content, final Hashtable<String, String> dataTable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTableContent(content);
        if (!TextUtils.isEmpty(dataTable.get("1026"))) {
            dialog.setStyle(2);
            if (dataTable.get("1026").equals("0")) {
                dialog.setConfirm2(getString(R.string.cancelandbuy), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // type and stockCode must be set before sending, because handleResponse
                        // reads them after the reply arrives to open the follow-up screen.
                        type = 0;
                        stockCode = dataTable.get("1036");
                        sendCancelRequest(GgtQueryFragment.this, dataTable, true);
                    }
                });
            } else if (dataTable.get("1026").equals("1")) {
                dialog.setConfirm2(getString(R.string.cancelandsell), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        type = 1;
                        stockCode = dataTable.get("1036");
                        sendCancelRequest(GgtQueryFragment.this, dataTable, true);
                    }
                });
            }
        } else {
            dialog.setStyle(1);
        }
        // The main confirm button cancels only; passing false means no trade screen opens after
        // the reply.
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendCancelRequest(GgtQueryFragment.this, dataTable, false);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(GgtQueryFragment.this.getActivity());
    }

    /**
     * Builds and sends the cancel request for one order row. The account values come from
     * initData, so a query must have filled them first. When no one is logged in, nothing is sent
     * and no dialog follows.
     */
    private void sendCancel(Hashtable<String, String> dataTable, boolean isGoGgtEntrust) {
        // This local shadows the type field, which still holds the trade direction.
        String type = accountType;
        String code = accountCode;
        String wtbh = Functions.nonNull(dataTable.get("1800"));
        String stockCode = Functions.nonNull(dataTable.get("1036"));
        String entrustBs = Functions.nonNull(dataTable.get("6034"));
        String entrustProp = Functions.nonNull(dataTable.get("1738"));
        String entrustAmount = Functions.nonNull(dataTable.get("6036"));
        if (!TradeHelper.hasLogined())
            return;

        DataHolder holder;
        // Category 6 sends a 12772 request that carries the account, stock, entrust fields, the
        // market in 6738 and 6035 set to "1". Every other category sends a 12652 request with just
        // the order number from 1800 and 2315.
        if (mCategory == 6) {
            holder = TradeHelper.getDataHolder("12772");
            holder.setString("1021", type)
                    .setString("1019", code)
                    .setString("1036", stockCode)
                    .setString("6034", entrustBs)
                    .setString("1738", entrustProp)
                    .setString("6035", "1")
                    .setString("6036", entrustAmount)
                    .setString("2315", "3")
                    .setString("1800", wtbh)
                    .setInt("6738", sh_sz_type);
        } else {
            holder = TradeHelper.getDataHolder("12652");
            holder.setString("1800", wtbh);
            holder.setString("2315", "3");
        }
        final TradePack tPack = new TradePack(holder.getData());
        request_cancel = new TradeNioRequest(new TradePack[]{tPack});
        // The flag rides on the request so handleResponse knows whether to open a trade screen
        // once the cancel succeeds.
        request_cancel.setExtraData(isGoGgtEntrust);
        registRequestListener(request_cancel);
        sendRequest(request_cancel, true);
    }

    /**
     * Adds market details shared by all categories. For the listed categories field 6738 gets
     * sh_sz_type; for 12774, 3 and 4 on market 1, field 6035 is also set to 0. Example: category 4
     * with sh_sz_type 1 sets 6738=1 and 6035=0, while category 4 with sh_sz_type 0 sets 6738=0
     * only.
     */
    private void setExtraData(DataHolder holder, int mCategory) {
        if (mCategory == 3 || mCategory == 4 || mCategory == 5 || mCategory == 6 || mCategory == 7
                || mCategory == 12656 || mCategory == 12658 || mCategory == 12660 || mCategory == 12662
                || mCategory == 12664 || mCategory == 12676 || mCategory == 12774 || mCategory == 12776
                || mCategory == 12778 || mCategory == 12986) {
            holder.setInt("6738", sh_sz_type);
        }
        if ((mCategory == 12774 || mCategory == 3 || mCategory == 4) && sh_sz_type == 1) {
            holder.setInt("6035", 0);
        }
    }

    /**
     * Same cancel dialog as isConfirm, but for list items. It reads field 1026 through
     * infomodel.getStr1026() rather than from the table, and it applies the one-second tap
     * throttle itself.
     */
    private void showCancelDialog(InfoModel infomodel, String[] title, String[] valArr) {
        long currentTime = SystemClock.elapsedRealtime();
        // ignore repeated taps within one second
        if (beforeTime == 0 || currentTime - beforeTime >= 1000) {
            beforeTime = currentTime;
            final Hashtable<String, String> dataTable = infomodel.getDataTable();
            DialogModel dialogModel = DialogModel.create();
            for (int i = 0; i < valArr.length; i++) {
                dialogModel.add(title[i] + ":",
                        (dataTable.get(valArr[i]) == null) ? "" : TradeHelper.changeWithFields(valArr[i], dataTable.get(valArr[i])));
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getString(R.string.confirmcancel));
            dialog.setTableContent(dialogModel.getTableList());
            dialog.setContent(getString(R.string.ifwantcancel));
            if (!TextUtils.isEmpty(infomodel.getStr1026())) {
                dialog.setStyle(2);
                if (infomodel.getStr1026().equals("0")) {
                    dialog.setConfirm2(getString(R.string.cancelandbuy), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            type = 0;
                            stockCode = dataTable.get("1036");
                            sendCancelRequest(GgtQueryFragment.this, dataTable, true);
                        }
                    });
                } else if (infomodel.getStr1026().equals("1")) {
                    dialog.setConfirm2(getString(R.string.cancelandsell), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            type = 1;
                            stockCode = dataTable.get("1036");
                            sendCancelRequest(GgtQueryFragment.this, dataTable, true);
                        }
                    });
                }
            } else {
                dialog.setStyle(1);
            }
            dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    sendCancelRequest(GgtQueryFragment.this, dataTable, false);
                }
            });
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.show(GgtQueryFragment.this.getActivity());
        }
    }

    /**
     * Detail dialog for a list item in category 12778. It lists every dictHeaders entry against
     * the matching dictFields value, so both arrays must be the same length.
     */
    private void showDialog(InfoModel infomodel) {
        final Hashtable<String, String> dataTable = infomodel.getDataTable();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("详情");
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < dictHeaders.length; i++) {
            String title = dictHeaders[i] + ":";
            String value = "--";
            // A value that is missing or only whitespace shows as "--" and is not passed through
            // changeWithFields.
            if (!TextUtils.isEmpty(Functions.nonNull(dataTable.get(dictFields[i])).trim())) {
                value = TradeHelper.changeWithFields(dictFields[i], dataTable.get(dictFields[i]));
            }
            dialogModel.add(title, value);
        }
        dialog.setTableContent(dialogModel.getTableList());
        // The trade button is offered only when the new Hong Kong connect flow is supported;
        // otherwise the dialog can only be closed.
        if (DzhConstCustom.isSupportNewVersionGgt()) {
            dialog.setConfirm("去交易", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    Bundle extras = new Bundle();
                    extras.putString("scode", dataTable.get("1036"));
                    extras.putInt("type", 0);
                    extras.putInt("sh_sz_type", sh_sz_type);
                    startActivity(TradeCommonStock2.class, extras);
                }
            });
        }
        dialog.setCancel("确定", null);
        dialog.show(getActivity());
    }

    @Override
    public void gotoInfo(TableLayoutGroup.TableLayoutData titledto, int pos, String[] title, String[] valArr) {
        super.gotoInfo(titledto, pos, title, valArr);
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder holder) {
        switch (mCategory) {
            case 3:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("2315", "3")
                        .setString("1022", TradeHelper.getDate(0))
                        .setString("1023", TradeHelper.getDate(0));
                break;
            case 4:
            case 7:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("2315", "3");
                break;
            case 5:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("1022", "")
                        .setString("1023", "")
                        .setString("1026", "1")
                        .setString("2315", "3");
                break;
            case 6:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("2315", "3")
                        .setString("1214", "1");
                // style 2 is the value chosen in setQueryObj when the trade flag is 30; only then
                // is the single-day range added.
                if (queryObj.style == 2) {
                    holder.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
                }
                break;
            case 12656:
            case 12660:
            case 12662:
            case 12664:
                holder.setString("1026", "").setString("2315", "3");
                break;
            case 12658:
                // 1214 is written as an int here, while category 6 writes it as the string "1".
                holder.setString("1026", "").setInt("1214", 0).setString("2315", "3");
                break;
            case 12676:
                holder.setString("2315", "3");
                break;
            case 12774:
            case 12776:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("2315", "3");
                if (queryObj.style == 2) {
                    holder.setString("1022", TradeHelper.getDate(0))
                            .setString("1023", TradeHelper.getDate(0));
                }
                break;
            case 12778:
                initData();
                holder.setString("1021", accountType).setString("2315", "3");
                break;
            case 12986:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("1022", "")
                        .setString("1023", "")
                        .setString("1026", "0")
                        .setString("2315", "3");
                break;
            case 22220:
                initData();
                holder.setString("1021", accountType)
                        .setString("1019", accountCode)
                        .setString("1036", code)
                        .setString("1022", TradeHelper.getDate(0))
                        .setString("1023", TradeHelper.getDate(0))
                        .setString("6738", "0")
                        .setString("2315", "3");
                break;
            default:
                break;
        }
        // Runs after the switch, so its 6738 and 6035 values override anything a branch set for
        // the same keys.
        setExtraData(holder, mCategory);
        return holder;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The cast assumes every reply this fragment gets is a trade reply; the result is used
        // only when the request is the pending cancel.
        final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (request == request_cancel) {
            final DataHolder holder = DataHolder.getFrom(tradePack.getData());
            // Unboxes the flag set in sendCancel, so the cancel request must always carry a
            // Boolean extra.
            final boolean isGoGgtEntrust = (Boolean) request_cancel.getExtraData();
            if (holder.isOK()) {
                String content = holder.getString(0, "1208");
                String wtbh = holder.getString(0, "1042");
                // Server text in 1208 comes first; if it is missing, a success message is built
                // from order number 1042, and if that is missing too the dialog is empty.
                if (TextUtils.isEmpty(content)) {
                    content = TextUtils.isEmpty(wtbh) ? "" : ("委托成功，委托编号：" + wtbh + "。");
                }
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                dialog.setContent(content);
                // Confirm reloads the table so the cancelled order drops out. With the follow-up
                // flag set, it opens the new trade screen with "scode" or the older entrust screen
                // with "codes", using the saved type and stockCode.
                dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        refreshTable();
                        if (isGoGgtEntrust) {
                            if (DzhConstCustom.isSupportNewVersionGgt()) {
                                Bundle data = new Bundle();
                                data.putInt("type", type);
                                data.putInt("sh_sz_type", sh_sz_type);
                                data.putString("scode", stockCode);
                                startActivity(TradeCommonStock2.class, data);
                            } else {
                                Bundle data = new Bundle();
                                data.putInt("type", type);
                                data.putInt("sh_sz_type", sh_sz_type);
                                data.putString("codes", stockCode);
                                startActivity(GgtEntrust.class, data);
                            }
                        }
                    }
                });
                // The dialog can't be dismissed without pressing confirm, so the refresh and any
                // follow-up always run.
                dialog.setCancelable(false);
                dialog.show(getActivity());
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tablePojo, int pos, String[] title, String[] valArr) {
        super.handleTableRowClick(tablePojo, pos, title, valArr);
        // After the base handling, categories 4, 5, 7, 12662, 12664, 12676, 12774 and 12776 open
        // the info view, 6 and 12656 open the throttled cancel dialog, and 12778 opens the trade
        // detail. Other categories do nothing more.
        switch (mCategory) {
            case 4:
            case 5:
            case 7:
            case 12662:
            case 12664:
            case 12676:
            case 12774:
            case 12776:
                gotoInfo(tablePojo, pos, title, valArr);
                break;
            case 6:
            case 12656:
                long currentTime = SystemClock.elapsedRealtime();
                // ignore repeated taps within one second
                if (beforeTime == 0 || currentTime - beforeTime >= 1000) {
                    beforeTime = currentTime;
                    goToOperate(pos, title, valArr);
                }
                break;
            case 12778:
                goToBuy(pos, title, valArr);
                break;
        }
    }

    @Override
    public void initCategory() {
        // If there are no arguments the fields keep their defaults: category 0, an empty title and
        // market 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = bundle.getInt("category", 0);
            mTitle = bundle.getString("title");
            sh_sz_type = bundle.getInt("sh_sz_type", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showNonTradingPeriod();
        // The query style is read again from settings on every resume, so a change made elsewhere
        // applies when the user returns.
        showTableOrListView(queryStyle = SettingManager.getInstance().getQueryStyle());
    }

    /**
     * These static helpers give outside callers access to private members of a given fragment;
     * each setter returns the value it stored.
     */
    public static void openCancelDialog(GgtQueryFragment myGgtQueryFragment, InfoModel infoModel, String[] titles, String[] fields) {
        myGgtQueryFragment.showCancelDialog(infoModel, titles, fields);
    }

    public static void openDetailDialog(GgtQueryFragment myGgtQueryFragment, InfoModel infoModel) {
        myGgtQueryFragment.showDialog(infoModel);
    }

    public static int getShSzType(GgtQueryFragment myGgtQueryFragment) {
        return myGgtQueryFragment.sh_sz_type;
    }

    public static int getType(GgtQueryFragment myGgtQueryFragment) {
        return myGgtQueryFragment.type;
    }

    public static int setType(GgtQueryFragment myGgtQueryFragment, int type) {
        myGgtQueryFragment.type = type;
        return type;
    }

    public static String getStockCode(GgtQueryFragment myGgtQueryFragment) {
        return myGgtQueryFragment.stockCode;
    }

    public static String setStockCode(GgtQueryFragment myGgtQueryFragment, String stockCode) {
        myGgtQueryFragment.stockCode = stockCode;
        return stockCode;
    }

    public static void sendCancelRequest(GgtQueryFragment myGgtQueryFragment, Hashtable<String, String> hashtable, boolean isGoGgtEntrust) {
        myGgtQueryFragment.sendCancel(hashtable, isGoGgtEntrust);
    }

    @Override
    public int setDefaultRequestId(int req) {
        switch (mCategory) {
            case 3:
            case 4:
                return 12774;
            case 5:
                return 12986;
            case 6:
            case 7:
                return 12776;
            default:
                return super.setDefaultRequestId(req);
        }
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter infoAdapter) {
        super.setInfoAdapterProperty(infoAdapter);
        infoAdapter.setShowLeftIcon(true);
        if (mCategory == 12656) {
            infoAdapter.setShowType(3);
            infoAdapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel infomodel, String[] title, String[] valArr) {
                    openCancelDialog(GgtQueryFragment.this, infomodel, title, valArr);
                }
            });
        } else if (mCategory == 12676) {
            infoAdapter.setShowType(2);
        } else if (mCategory == 12774 || mCategory == 5 || mCategory == 4 || mCategory == 3) {
            infoAdapter.setShowType(9);
        } else if (mCategory == 12776 || mCategory == 7) {
            infoAdapter.setShowType(10);
        } else if (mCategory == 6) {
            infoAdapter.setShowType(11);
            infoAdapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel infomodel, String[] title, String[] valArr) {
                    openCancelDialog(GgtQueryFragment.this, infomodel, title, valArr);
                }
            });
        } else if (mCategory == 12778) {
            infoAdapter.setShowType(0);
            infoAdapter.setExtraView(R.layout.item_detail, new NewInfoInterface() {
                @Override
                public void initViews(View extraContainer, InfoModel info) {

                }

                @Override
                public void onClick(InfoModel infomodel, int pos) {
                    openDetailDialog(GgtQueryFragment.this, infomodel);
                }
            }, R.id.tv_detail);
        } else if (mCategory == 12660 || mCategory == 12658) {
            infoAdapter.setShowType(0);
            infoAdapter.setShowRightField(true);
            if (mCategory == 12658) {
                // The right column shows field 1039 for 12658 and 1046 for 12660.
                infoAdapter.setRightField("1039");
            } else {
                infoAdapter.setRightField("1046");
            }
        }
    }

    @Override
    public NormalQueryObj setQueryObj(NormalQueryObj queryObj) {
        switch (mCategory) {
            case 3:
                queryObj.style = 2;
                break;
            case 4:
            case 5:
            case 7:
            case 12662:
            case 12664:
            case 12676:
                queryObj.style = 16;
                queryObj.startDate = -6;
                queryObj.endDate = 0;
                break;
            case 6:
            case 12774:
                if (DzhConstCustom.getTradeGtflag() == 30) {
                    queryObj.style = 2;
                } else {
                    queryObj.style = 16;
                    queryObj.startDate = -6;
                    queryObj.endDate = 0;
                }
                break;
            case 12656:
                queryObj.style = 3;
                break;
            case 12776:
                if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8680 || DzhConstCustom.getFlag() == 8650
                    || DzhConstCustom.getFlag() == 8653 || DzhConstCustom.getFlag() == 8677
                    || DzhConstCustom.getFlag() == 8606 ||
                    (DzhConstCustom.getFlag() == 8664
                            && sh_sz_type == 0))
                {
                    queryObj.style = 16;
                    queryObj.startDate = -6;
                    queryObj.endDate = 0;
                } else {
                    queryObj.style = 2;
                }
                break;
            case 12778:
                queryObj.style = 6;
                break;
            default:
                queryObj.style = 2;
                break;
        }
        // For flag 8661 the tabs become one week, half a month and one month, with offsets -6, -15
        // and -30.
        if(DzhConstCustom.getFlag() == 8661){
            this.setTabDate("近一周","近半月","近一月",-6,-15,-30);
        }
        return queryObj;
    }

    @Override
    public void setSortField() {
    }

    @Override
    public void setTableFlag() {
        if (mCategory == 12656) {
            isSpecialTable = true;
        } else if (mCategory == 12676) {
            if (DzhConstCustom.getFlag() == 8628) {
                isSpecialTable = true;
            } else {
                isSortTable = true;
            }
        } else if (mCategory == 12774
                || mCategory == 12776
                || mCategory == 6) {
            if (DzhConstCustom.isSupportNewVersionGgt()) {
                isHolding = true;
            } else {
                isOtherTable = true;
                other_stock_code_field = "1738";
            }
        } else if (mCategory == 7
                || mCategory == 4) {
            isOtherTable = true;
            other_stock_code_field = "2533";
        } else {
            isHolding = true;
        }
    }

    @Override
    public void show() {
        super.show();
        // Without a table layout the method returns early, skipping the refresh, the style update
        // and the non-trading banner.
        if (tableLayout == null) {
            return;
        }
        // Categories 12778 and 22220 are not listed, so showing them does not reload data here.
        if (mCategory == 12656 || mCategory == 12660 || mCategory == 12658 || mCategory == 12664
                || mCategory == 12662 || mCategory == 12676 || mCategory == 12776 || mCategory == 12774
                || mCategory == 12986 || mCategory == 3 || mCategory == 4 || mCategory == 5
                || mCategory == 6 || mCategory == 7) {
            refreshTable();
        }
        showTableOrListView(queryStyle = SettingManager.getInstance().getQueryStyle());
        showNonTradingPeriod();
    }

    /**
     * Shows a banner outside trading hours. The first call builds the view and stores it in
     * rootView; if it comes back null, rootView stays null and the next call tries to build it
     * again.
     */
    public void showNonTradingPeriod() {
        try {
            if (rootView == null) {
                View view = NonTradingPeriod.nonTradingPeriodShow(getActivity(), mCategory);
                rootView = view;
                if (view != null) {
                    GgtQueryFragment.this.setTopView(view);
                }
            } else {//子页面显示时候，刷新该数据
                // Later calls build a new view only to test whether the banner applies, then
                // discard it and just toggle the stored one.
                if (NonTradingPeriod.nonTradingPeriodShow(getActivity(), mCategory) != null) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
        }
    }
}
